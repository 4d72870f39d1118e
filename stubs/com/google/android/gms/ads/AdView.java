/*
 * Stand-in for Google Play services' banner ad view: there is no ad network here, so no ad ever
 * loads and the listener never hears onAdLoaded. It is an empty view that
 * takes no room, as no ad ever fills it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(final Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	public void setAdUnitId(final String adUnitId) {
	}

	public void setAdSize(final AdSize adSize) {
	}

	public void setAdListener(final AdListener adListener) {
	}

	public void loadAd(final AdRequest adRequest) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
