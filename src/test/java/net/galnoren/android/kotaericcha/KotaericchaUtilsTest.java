/*
 * Checks when KotaericchaUtils treats content as enabled, using two limits that fall on either
 * side of the present moment. isEnabled needs status 0 and a limit that is still ahead.
 * isAdsEnabled also needs a link URL. checkEnabled shows a warning dialog only when the limit has
 * already passed.
 */
package net.galnoren.android.kotaericcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import net.galnoren.android.kotaericcha.database.entity.AdsByLinkMasterEntity;
import net.galnoren.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class KotaericchaUtilsTest {
    /**
     * Both limits are computed once, when the class loads. The assertions only need PAST to lie
     * before each check and FUTURE to lie after it.
     */
    private static final Date PAST = DateUtils.getAddedDate(null, 0, 0, -1);
    private static final Date FUTURE = DateUtils.getAddedDate(null, 0, 0, 1);

    @Test
    public void isEnabledNeedsStatusAndFutureLimit() {
        assertTrue(KotaericchaUtils.isEnabled(0, FUTURE));
        assertFalse(KotaericchaUtils.isEnabled(0, PAST));
        // A missing limit counts as not enabled, just like a limit that has passed.
        assertFalse(KotaericchaUtils.isEnabled(0, null));
        // Status -1 fails even when the limit is in the future.
        assertFalse(KotaericchaUtils.isEnabled(-1, FUTURE));
    }

    @Test
    public void isAdsEnabledNeedsLinkUrl() {
        final AdsByLinkMasterEntity ads = new AdsByLinkMasterEntity();
        ads._enableLimit = FUTURE;
        // The same entity is changed step by step below, so the order of these assertions matters.
        // Here the limit is in the future, but there is no _linkUrl yet.
        assertFalse(KotaericchaUtils.isAdsEnabled(ads));
        ads._linkUrl = "http://author.example/";
        assertTrue(KotaericchaUtils.isAdsEnabled(ads));
        ads._enableLimit = PAST;
        assertFalse(KotaericchaUtils.isAdsEnabled(ads));
    }

    @Test
    public void checkEnabledWarnsOnlyPastLimits() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(KotaericchaUtils.checkEnabled(activity, FUTURE));
        // The future case must run before the past case. Otherwise getLatestDialog would return
        // the dialog that the past case shows.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(KotaericchaUtils.checkEnabled(activity, PAST));
        assertEquals("公開期間が終了しました。", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}
