/*
 * Stand-in for Google Play services (a device service that is not rebuilt here): the result code
 * the app compares with.
 */
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
