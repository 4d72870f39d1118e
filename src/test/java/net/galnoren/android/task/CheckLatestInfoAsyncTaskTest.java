/*
 * Serves a revision text from a local HTTP server and runs CheckLatestInfoAsyncTask against it
 * twice with the same preference key. The first run shows the news in a dialog and stores the
 * revision number. The second run, which finds that number already stored, shows nothing new.
 */
package net.galnoren.android.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import net.galnoren.android.kotaericcha.R;
import net.galnoren.android.kotaericcha.TestSupport;
import net.galnoren.android.util.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class CheckLatestInfoAsyncTaskTest {

    @Test
    public void newerRevisionIsAnnouncedOnce() throws Exception {
        // Port 0 lets the system choose a free port, which getAddress reports when the URL is
        // built.
        final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/revision.txt", exchange -> {
            // The number before " --- " is the revision stored under the key, and the text after
            // it fills the message.
            final byte[] body = "12 --- 新しいステージ".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final CheckLatestInfoAsyncTask.LatestInfoParam param = new CheckLatestInfoAsyncTask.LatestInfoParam();
            // The revision URL is looked up by locale; only "en" is mapped here.
            param._revisionUrlLocaleMap.put("en", "http://localhost:" + server.getAddress().getPort() + "/revision.txt");

            final CheckLatestInfoAsyncTask first = new CheckLatestInfoAsyncTask(activity, "revision", R.string.message_latest_information, param);
            first.execute2();
            // The task runs off the main thread, so the looper is pumped until the task reports
            // FINISHED.
            TestSupport.idleUntil(() -> CheckLatestInfoAsyncTask.Status.FINISHED == first.getStatus());
            final Dialog dialog = ShadowDialog.getLatestDialog();
            // The fetched text "新しいステージ" sits between the message's lead line and its closing
            // question.
            assertEquals("最新情報があります。\n新しいステージ\n\n詳しく見ますか？", shadowOf((AlertDialog) dialog).getMessage().toString());
            assertEquals(12, PreferenceUtils.getLong(activity, "revision"));

            final CheckLatestInfoAsyncTask second = new CheckLatestInfoAsyncTask(activity, "revision", R.string.message_latest_information, param);
            second.execute2();
            TestSupport.idleUntil(() -> CheckLatestInfoAsyncTask.Status.FINISHED == second.getStatus());
            // The same dialog object is still the latest one. With 12 already stored, fetching 12
            // again announces nothing.
            assertSame(dialog, ShadowDialog.getLatestDialog());
        } finally {
            // stop(0) shuts the server down at once, even when an assertion has failed.
            server.stop(0);
        }
    }
}
