/*
 * Stand-in for the Google Maps model (a renderer that is not rebuilt here): a line on the map.
 */
package com.google.android.gms.maps.model;

public final class Polyline {
}
