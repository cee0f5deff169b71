/*
 * Holds the position where a journey ends, with a fixed public event tag string and a getter and
 * setter for that position.
 */
package com.fenvevo.rtg2.direction.models.events;

import com.google.android.gms.maps.model.LatLng;

public class EndJourneyEvent {
    public String event = "END_JOURNEY";
    private LatLng endJourneyLatLng;

    public LatLng getEndJourneyLatLng() {
        return endJourneyLatLng;
    }

    public void setEndJourneyLatLng(LatLng endJourneyLatLng) {
        this.endJourneyLatLng = endJourneyLatLng;
    }
}
