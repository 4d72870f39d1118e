/*
 * Stand-in for the Google Play games API. Calls made while the client is signed in are kept in the
 * GoogleApiClient stand-in; the intents it hands out name what they would show, and nothing on
 * this machine answers them.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
	public static final String API = "games";
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

	private Games() {
	}

	public static void signOut(final GoogleApiClient client) {
		client.disconnect();
	}

	public static final class Players {
		public static Player getCurrentPlayer(final GoogleApiClient client) {
			// Gives a fixed display name, where the real service returns the signed-in account's
			// player.
			return client.isConnected() ? new Player("Local player") : null;
		}
	}

	public static final class Achievements {
		public static void unlock(final GoogleApiClient client, final String achievementId) {
			client.unlockedAchievements.add(achievementId);
		}

		public static void increment(final GoogleApiClient client, final String achievementId, final int numSteps) {
			final Integer steps = client.achievementSteps.get(achievementId);
			client.achievementSteps.put(achievementId, (null == steps ? 0 : steps) + numSteps);
		}

		public static Intent getAchievementsIntent(final GoogleApiClient client) {
			return new Intent(ACTION_SHOW_ACHIEVEMENTS);
		}
	}

	public static final class Events {
		public static void increment(final GoogleApiClient client, final String eventId, final int incrementAmount) {
			final Long count = client.eventCounts.get(eventId);
			client.eventCounts.put(eventId, (null == count ? 0 : count) + incrementAmount);
		}
	}

	public static final class Leaderboards {
		public static Intent getLeaderboardIntent(final GoogleApiClient client, final String leaderboardId) {
			return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		}

		public static void submitScore(final GoogleApiClient client, final String leaderboardId, final long score) {
			final Long best = client.bestScores.get(leaderboardId);
			// Only a higher score replaces the stored best here, even though real leaderboards can
			// be set so that smaller scores rank better.
			if (null == best || best < score) {
				client.bestScores.put(leaderboardId, score);
			}
		}
	}
}
