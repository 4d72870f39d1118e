/*
 * Listens for music player broadcasts and records what is playing. onReceive hands the intent to
 * onReceiveInner with the MediaPlayer key set. onReceiveInner reads artist, album and track from
 * the extras under the key names of the given PlayerType and stores them through
 * MediaPlayerPreference. It then calls getAlbumArtPath, which looks up the matching album-art path
 * in the MediaStore and stores it. Both helpers are static and take their inputs as arguments, so
 * they can be called with either PlayerType without a receiver instance.
 */
package net.galnoren.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

/**
 * MediaPlayerReceiverクラスです。<br />
 * <br />
 * {@link #onReceive(Context, Intent)} の実行例<br />
 * <pre>
 * key=com.android.music.playstatechanged,
 * value=Bundle[{
 * id=2806,
 * artist=エレファントカシマシ,
 * albumId=702,
 * track=命の洗濯,
 * album=扱いづらいもの}]
 *
 * key=command,
 * value=pause
 *
 * </pre>
 *
 * 再生完了？<br />
 * <pre>
 * key=com.android.music.playstatechanged,
 * value=Bundle[{id=-1, artist=null, albumId=-1, track=null, album=null}]
 *
 * key=command,
 * value=pause
 *
 * </pre>
 */
public class MediaPlayerReceiver extends BroadcastReceiver {

    /**
     * プレイヤーの種別です。
     *
     *
     */
    public enum PlayerType {
        /** メディアプレイヤー */
        MediaPlayer("artist", "album", "track"),
        /** SonyEricssonメディアプレイヤー */
        SonyEricssonMediaPlayer("ARTIST_NAME", "ALBUM_NAME", "TRACK_NAME");
        /** アーティストパラメータキー */
        public final String _artist;
        /** アルバムパラメータキー */
        public final String _album;
        /** トラックパラメータキー */
        public final String _track;

        /**
         * @param artist
         * @param album
         * @param track
         */
        PlayerType(final String artist, final String album, final String track) {
            // Each constant holds the extra names its player uses for the three values. For
            // example, MediaPlayer reads the artist from the extra "artist", while the other
            // constant reads "ARTIST_NAME".
            _artist = artist;
            _album = album;
            _track = track;
        }
    }

    /*
     * (非 Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The receiver's own entry point always uses the MediaPlayer key names.
        onReceiveInner(context, intent, PlayerType.MediaPlayer);
    }

    /**
     * 
     * @param context
     * @param intent
     * @param playerType
     */
    public static void onReceiveInner(final Context context, final Intent intent, final PlayerType playerType) {
        final Bundle bundle = intent.getExtras();
        // An intent without extras is ignored entirely, so the stored values keep their previous
        // contents.
        if (null != bundle) {
            final String action = intent.getAction();
            final String command = intent.getStringExtra("command");
            Log.d("mIntentReceiver.onReceive ", action + " / " + command);

            // A missing key yields null, and that null is passed to MediaPlayerPreference as it
            // is. In the end-of-playback broadcast shown in the class Javadoc, artist and album
            // are null, so the album-art lookup below is skipped.
            final String artist = bundle.getString(playerType._artist);
            final String album = bundle.getString(playerType._album);
            final String track = bundle.getString(playerType._track);

            MediaPlayerPreference.putArtist(context, artist);
            MediaPlayerPreference.putAlbum(context, album);
            MediaPlayerPreference.putTrack(context, track);

            getAlbumArtPath(context, artist, album);
        }
    }

    /**
     * アルバムアートのパスを取得して保存します。
     *
     * @param context {@link Context}
     * @param artist
     * @param album
     */
    public static void getAlbumArtPath(final Context context, final String artist, final String album) {
        // The path is reset to an empty string first. A lookup that finds no row, or one skipped
        // because artist or album is null, therefore leaves "" instead of the previous album's
        // art.
        MediaPlayerPreference.putAlbumArtPath(context, "");
        if ((null != artist) && (null != album)) {
            Cursor cursor = null;
            try {
                // Artist and album are bound as selection arguments, so both must match exactly.
                // If several album rows match, only the first one's ALBUM_ART column is used.
                cursor = context.getContentResolver().query(
                        MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                        null,
                        MediaStore.Audio.Albums.ARTIST + " = ? and " + MediaStore.Audio.Albums.ALBUM + " = ?",
                        new String[] {
                                artist, album
                        },
                        null);
                // The provider answers null when it is not there, e.g. storage unmounted.
                if (null != cursor && cursor.moveToFirst()) {
                    final int albumArtIndex = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
                    final String albumArtPath = cursor.getString(albumArtIndex);
                    Log.d(MediaPlayerReceiver.class.getSimpleName(), "albumArtPath:" + albumArtPath);
                    MediaPlayerPreference.putAlbumArtPath(context, albumArtPath);
                }
            } finally {
                // The finally block closes the cursor even when the query succeeded but reading
                // the column threw.
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
    }
}
