/*
 * Stand-in for Google Play services' ad sizes: only the one AdMobController asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
