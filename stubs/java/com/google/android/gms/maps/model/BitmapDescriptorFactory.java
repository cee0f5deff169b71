/*
 * Stand-in for the Google Maps model (a renderer that is not rebuilt here): icons from drawables.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
