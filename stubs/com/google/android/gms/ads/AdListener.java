/*
 * Stand-in for Google Play services' ad listener: the events AdMobController overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
