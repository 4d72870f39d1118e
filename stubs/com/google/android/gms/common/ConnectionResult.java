/*
 * Stand-in for Google Play services' connection result. The local sign-in of the GoogleApiClient
 * stand-in never fails, so none is ever made.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
	private ConnectionResult() {
	}
}
