/*
 * Runs the app's whole first start under Robolectric and saves screenshots along the way, and also
 * holds the helpers the other tests reuse to launch activities, answer permission requests and
 * wait for the next screen. start() follows the launcher's intent to the splash, agrees in the
 * consent dialog and grants what was asked. It then waits for the started intent, launches it and
 * prints each tab's text. Native graphics mode and a fixed 360 by 640 dp xhdpi screen make the
 * saved PNGs real pixels of a known size. The helpers share only the main looper and each
 * activity's shadow, which records permission requests and started intents.
 */
package com.pridezo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way a phone's launcher and its user do (README: mvn -B test -Dtest=StartApp):
 * launch intent, agree, grant the permissions, wait out the splash, then the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pridezo.app");
        Activity splash = launch(launch);
        Dialog consent = ShadowDialog.getLatestDialog();
        // At w360dp-h640dp and xhdpi, which is two pixels per dp, the screen is 720 by 1280
        // pixels. That size bounds each saved image.
        screenshot(consent.getWindow().getDecorView(), "1-consent");
        consent.findViewById(R.id.positive).performClick();
        grantRequestedPermissions(splash);
        screenshot(splash.getWindow().getDecorView(), "2-splash");
        // Robolectric only records the intent the splash starts and creates no activity for it.
        // launch(next) therefore builds the main screen from that intent.
        Intent next = waitForStartedActivity(splash, 5000);
        Activity main = launch(next);
        TabLayout tabs = main.findViewById(R.id.tl_tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab " + i + ": " + tabs.getTabAt(i).getText());
        }
        screenshot(main.getWindow().getDecorView(), "3-main");
    }

    /** Starts the activity an intent names and brings it to the resumed state. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so the intent must name one explicitly.
        // Class.forName fails with ClassNotFoundException for an unknown name, and asSubclass
        // fails with ClassCastException for a class that is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible in turn. The views are then
        // attached and laid out for findViewById and for screenshots.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs any work the activity posted to the main looper while starting, before the caller
        // looks at the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The system's part of a permission request: the user allows all, the result goes back. */
    public static void grantRequestedPermissions(Activity activity) {
        // The activity must have made a request earlier. With none, the shadow returns null and
        // the next line throws.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Granting on the application shadow makes later permission checks report granted, which
        // matches the result handed to the activity below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros and PERMISSION_GRANTED is 0, so for two permissions the
        // result is {0, 0}, with every one allowed. The request code is echoed back so the
        // activity can match the result to its own request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        // Runs any work the result handler posted before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the activity starts another one, or the time is up. */
    public static Intent waitForStartedActivity(Activity activity, long timeoutMs) throws InterruptedException {
        // The limit uses wall-clock time, not Robolectric's clock, so the wait is bounded in
        // actual seconds. A 5000 ms limit gives at most about 250 passes with a 20 ms sleep each.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Each pass runs the tasks the main looper holds for the current moment, then takes
            // the oldest recorded start. An intent without a component is removed this way and is
            // not seen again.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) { // not the system's permission screen
                return next;
            }
            Thread.sleep(20);
        }
        // null tells the caller that no activity naming a component was started in time.
        return null;
    }

    static void screenshot(View view, String name) throws Exception {
        // The view must already be laid out, since a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists, and that result is ignored. The PNG
        // with the same name is overwritten on each run.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
