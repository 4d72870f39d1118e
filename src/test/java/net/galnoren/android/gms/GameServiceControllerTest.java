/*
 * Robolectric test of the game service controller shared through MyApplication. It checks that
 * achievement calls reach the client only while connected. After connect and idling the main
 * looper, the application's own start-app achievement and event are recorded. An activity result
 * of 10001 then drops the connection, so later unlocks are not recorded.
 */
package net.galnoren.android.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.galnoren.android.kotaericcha.MyApplication;
import net.galnoren.android.kotaericcha.R;

@RunWith(RobolectricTestRunner.class)
public class GameServiceControllerTest {

    @Test
    public void achievementsAreSentOnlyWhileConnected() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final GameServiceController controller = MyApplication.getGameServiceController(activity);
        // The client records unlocked achievement ids, step counts by id and event counts by id.
        // The assertions read these records.
        final GoogleApiClient client = controller._googleApiClient;

        // Made before connect: the empty records two lines down show they did not reach the
        // client.
        controller.unlockAchievement("a");
        controller.incrementAchievement("b");
        assertFalse(controller.isConnected());
        assertTrue(client.unlockedAchievements.isEmpty());
        assertTrue(client.achievementSteps.isEmpty());

        controller.connect();
        // Runs the tasks posted to the main looper, so the connection callback has run before
        // isConnected is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isConnected());
        // the application's connect callback
        assertTrue(client.unlockedAchievements.contains(activity.getString(R.string.achievement_start_app)));
        // Exactly 1 shows the start-app event is counted once per connection in this run.
        assertEquals(Long.valueOf(1), client.eventCounts.get(activity.getString(R.string.event_start_app)));
        controller.unlockAchievement("a");
        controller.incrementAchievement("b", 3);
        assertTrue(client.unlockedAchievements.contains("a"));
        assertEquals(Integer.valueOf(3), client.achievementSteps.get("b"));

        controller.onActivityResult(10001); // reconnect required
        assertFalse(controller.isConnected());
        controller.unlockAchievement("c");
        assertFalse(client.unlockedAchievements.contains("c"));
    }
}
