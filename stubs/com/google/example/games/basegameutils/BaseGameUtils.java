/*
 * Stand-in for the games sample's sign-in helper: with no sign-in service to resolve a failure
 * through, it shows the given error message and reports the failure as unresolved.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class BaseGameUtils {
	private BaseGameUtils() {
	}

	public static boolean resolveConnectionFailure(final Activity activity, final GoogleApiClient client,
			final ConnectionResult result, final int requestCode, final String fallbackErrorMessage) {
		new AlertDialog.Builder(activity).setMessage(fallbackErrorMessage).setNeutralButton(android.R.string.ok, null).show();
		return false;
	}
}
