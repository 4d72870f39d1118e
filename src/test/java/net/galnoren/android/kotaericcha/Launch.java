/*
 * Starts the app the way a launcher would. It resolves the launcher activity through the package
 * manager, builds that activity with the same intent, and pumps the main looper until the category
 * list has an adapter. It then walks the visible view tree to print every non-empty text and
 * renders the decor view into a PNG. The wait has to come first: the list's adapter is not in
 * place straight after setup, so an earlier dump would leave out its rows.
 */
package net.galnoren.android.kotaericcha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program under Robolectric as its host, as a launcher would: the activity that the
 * manifest names for ACTION_MAIN / CATEGORY_LAUNCHER, in the real application. It prints the texts
 * on the screen and saves target/screenshot.png. Not part of the test run: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h592dp-xxhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        final ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        // Naming the component makes the intent address exactly the activity that was resolved, as
        // a launcher's intent does.
        intent.setClassName(context, launcher.activityInfo.name);
        // The class is loaded by the name the manifest gives, so this class has no compile-time
        // tie to one activity. asSubclass throws at once if that name is not an Activity.
        final Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
        System.out.println("application: " + activity.getApplication().getClass().getName());
        System.out.println("started: " + launcher.activityInfo.name);

        final ListView listView = (ListView) activity.findViewById(R.id.categoryListView);
        TestSupport.idleUntil(() -> null != listView.getAdapter());
        final View root = activity.getWindow().getDecorView();
        printTexts(root);

        // setup has already laid out the decor view, so its size follows the configured
        // qualifiers. At w360dp and xxhdpi (3x), the width is 1080 pixels.
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream throws if the target
        // folder does not exist there.
        final File file = new File("target/screenshot.png");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(final View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (View.VISIBLE != view.getVisibility()) {
            return;
        }
        // A TextView with text is printed as a leaf. Empty text prints nothing, and only
        // ViewGroups are descended into.
        if (view instanceof TextView && 0 < ((TextView) view).getText().length()) {
            System.out.println("| " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
