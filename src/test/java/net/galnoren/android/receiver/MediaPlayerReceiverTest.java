/*
 * Delivers a music play-state broadcast to MediaPlayerReceiver while the media provider returns no
 * rows. It then checks which track details the receiver stores in preferences.
 */
package net.galnoren.android.receiver;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import net.galnoren.android.util.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerReceiverTest {

    /** A media provider that has nothing to answer, as while storage is unmounted. */
    private static class UnmountedMediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * A null cursor from every query is how the receiver sees a media store with nothing to
         * answer.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void playedTrackIsKeptWhenTheMediaProviderAnswersNothing() {
        final Context context = RuntimeEnvironment.getApplication();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new UnmountedMediaProvider());
        // An earlier art path is stored first, so the test can show that it is cleared rather than
        // left over.
        PreferenceUtils.putString(context, MediaPlayerPreference.KEY_ALBUM_ART_PATH, "/old.jpg");
        final Intent intent = new Intent("com.android.music.playstatechanged")
                .putExtra("artist", "artist1").putExtra("album", "album1").putExtra("track", "track1");
        new MediaPlayerReceiver().onReceive(context, intent);
        assertEquals("artist1", PreferenceUtils.getString(context, MediaPlayerPreference.KEY_ARTIST));
        assertEquals("track1", PreferenceUtils.getString(context, MediaPlayerPreference.KEY_TRACK));
        // The art path ends up empty, not "/old.jpg", because the provider gave back nothing for
        // the album. Artist and track are still kept.
        assertEquals("", PreferenceUtils.getString(context, MediaPlayerPreference.KEY_ALBUM_ART_PATH));
    }
}
