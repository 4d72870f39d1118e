/*
 * Stand-in for a Google Play games player: the local player the GoogleApiClient stand-in signs in.
 */
package com.google.android.gms.games;

public final class Player {
	private final String _displayName;

	Player(final String displayName) {
		_displayName = displayName;
	}

	public String getDisplayName() {
		return _displayName;
	}
}
