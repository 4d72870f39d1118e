/*
 * Robolectric tests of two view helpers: hiding the soft keyboard must not fail when nothing has
 * focus, and scaling a layout must reach the item views a list adapter creates.
 */
package net.galnoren.android.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {

    @Test
    public void keyboardHidesWithNoFocusedView() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A freshly set-up activity has no focused view, so the hide call below takes the
        // null-focus path; the test passes if it does not throw.
        assertEquals(null, activity.getCurrentFocus());
        AndroidUtils.hideSoftInput(activity);
    }

    @Test
    public void scaleReachesTheItemsOfAList() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LinearLayout layout = new LinearLayout(activity);
        final ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        layout.addView(listView, new LinearLayout.LayoutParams(200, 400));
        activity.setContentView(layout);
        // Measuring and laying out by hand makes the ListView build its item views from the
        // adapter; without this, getChildAt(0) finds no child.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        final TextView item = (TextView) listView.getChildAt(0);
        final float textSize = item.getTextSize();

        ViewUtils.setScale(layout, 2.0f);
        // The list was given a width of 200, so a scale of 2.0 gives 200 * 2 = 400.
        assertEquals(400, listView.getLayoutParams().width);
        assertEquals(textSize * 2, item.getTextSize(), 0.01);
    }
}
