package net.galnoren.android.kotaericcha;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import net.galnoren.android.kotaericcha.database.KotaericchaSQLiteOpen;

/**
 * Robolectric keeps static fields for a whole run but gives every test new files and databases.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Forgets the database helper of an earlier test, so the next getDb builds a new one. */
    public static void forgetDatabase() throws Exception {
        final Field field = KotaericchaSQLiteOpen.class.getDeclaredField("s_instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds, while background tasks go on. */
    public static void idleUntil(final Callable<Boolean> condition) throws Exception {
        final long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
