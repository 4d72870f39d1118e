/*
 * Stand-in for the Google Play games sign-in client. connect() signs in a local player at once and
 * reports onConnected on the main thread. It keeps what it is sent (unlocked achievements, achievement
 * steps, event counts and best scores) so that they can be seen.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
	}

	public static final class Builder {
		private final List<ConnectionCallbacks> _connectionCallbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(final Context context) {
		}

		public Builder addConnectionCallbacks(final ConnectionCallbacks callbacks) {
			_connectionCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(final OnConnectionFailedListener listener) {
			return this;
		}

		public Builder addApi(final String api) {
			return this;
		}

		public Builder addScope(final String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(_connectionCallbacks);
		}
	}

	public final Set<String> unlockedAchievements = new HashSet<String>();
	public final Map<String, Integer> achievementSteps = new HashMap<String, Integer>();
	public final Map<String, Long> eventCounts = new HashMap<String, Long>();
	public final Map<String, Long> bestScores = new HashMap<String, Long>();

	private final List<ConnectionCallbacks> _connectionCallbacks;
	private volatile boolean _isConnected = false;

	private GoogleApiClient(final List<ConnectionCallbacks> connectionCallbacks) {
		_connectionCallbacks = connectionCallbacks;
	}

	/**
	 * May be called from any thread; the sign-in completes on the main thread.
	 */
	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!_isConnected) {
					_isConnected = true;
					for (final ConnectionCallbacks callbacks : _connectionCallbacks) {
						callbacks.onConnected(null);
					}
				}
			}
		});
	}

	public void disconnect() {
		_isConnected = false;
	}

	public boolean isConnected() {
		return _isConnected;
	}
}
