/*
 * Stand-in for the Google Maps model (a renderer that is not rebuilt here): a marker icon, named by
 * its drawable resource.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof BitmapDescriptor && ((BitmapDescriptor) other).resourceId == resourceId;
	}

	@Override
	public int hashCode() {
		return resourceId;
	}
}
