/*
 * Saves the artist, album, track and album art path under fixed keys in the default shared
 * preferences. Each setter writes a single value through PreferenceUtils.putString.
 */
package net.galnoren.android.receiver;

import android.content.Context;

import net.galnoren.android.util.PreferenceUtils;

/**
 * What MediaPlayerReceiver last heard the music player play.
 */
public final class MediaPlayerPreference {
	/**
	 * Keys in the default shared preferences. Reading one with PreferenceUtils.getString gives ""
	 * until the matching put has run.
	 */
	public static final String KEY_ARTIST = "media_player_artist";
	public static final String KEY_ALBUM = "media_player_album";
	public static final String KEY_TRACK = "media_player_track";
	public static final String KEY_ALBUM_ART_PATH = "media_player_album_art_path";

	private MediaPlayerPreference() {
	}

	/**
	 * Each put saves with apply, so a read straight afterwards already sees the new value in
	 * memory while the disk write finishes in the background.
	 */
	public static void putArtist(final Context context, final String artist) {
		PreferenceUtils.putString(context, KEY_ARTIST, artist);
	}

	public static void putAlbum(final Context context, final String album) {
		PreferenceUtils.putString(context, KEY_ALBUM, album);
	}

	public static void putTrack(final Context context, final String track) {
		PreferenceUtils.putString(context, KEY_TRACK, track);
	}

	public static void putAlbumArtPath(final Context context, final String albumArtPath) {
		PreferenceUtils.putString(context, KEY_ALBUM_ART_PATH, albumArtPath);
	}
}
