/*
 * Holds the latest position of a journey in progress, beside a fixed event tag string, through a
 * getter and a setter.
 */
package com.fenvevo.rtg2.direction.models.events;

import com.google.android.gms.maps.model.LatLng;

public class CurrentJourneyEvent {

    private String event = "CURRENT_JOURNEY";
    private LatLng currentLatLng;

    public LatLng getCurrentLatLng() {
        return currentLatLng;
    }

    public void setCurrentLatLng(LatLng currentLatLng) {
        this.currentLatLng = currentLatLng;
    }
}
