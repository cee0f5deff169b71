/*
 * Stand-in for the Google Maps screen projection (a renderer that is not rebuilt here): the app
 * only declares a field of this type.
 */
package com.google.android.gms.maps;

public final class Projection {
}
