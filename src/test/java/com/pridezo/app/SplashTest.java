/*
 * Robolectric tests of the first screen the launcher opens: the consent dialog, the stored
 * agreement, the permission request, the minimum splash time and the hand-over to MainActivity.
 * Each test starts the package's launch intent through StartApp, so the splash is resumed and the
 * main looper has been run before any check. Agreement is read and seeded through SpUtils under
 * the AGREE_SERVICE key. The dialog is found as Robolectric's latest dialog and driven through its
 * positive, negative and message views, while StartApp's helpers give the permission answer and
 * wait for the next started activity.
 */
package com.pridezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.pridezo.app.pages.home.MainActivity;
import com.pridezo.app.pages.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Uses the launch intent the package manager holds for this package. The test thus starts
     * whichever activity the manifest marks as the launcher entry, as a phone's launcher would.
     */
    private Activity launchSplash() throws Exception {
        return StartApp.launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pridezo.app"));
    }

    @Test
    public void firstLaunchAgreeGrantsThenOpensMainAfterMinimumTime() throws Exception {
        // The time is taken before launching, so the measured span includes the dialog and the
        // permission steps. The check below needs at least 1500 ms of real time between this point
        // and the start of MainActivity.
        long resumed = System.currentTimeMillis();
        Activity splash = launchSplash();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // A plain TextView in the same context carries the default typeface. The title must differ
        // from it, which shows that a font of its own was applied.
        assertNotEquals("fonts/fzssjt.ttf is set on the title", new TextView(splash).getTypeface(),
                ((TextView) splash.findViewById(R.id.iv_text)).getTypeface());
        consent.findViewById(R.id.positive).performClick();
        // The agreement must be stored at the click itself, before any permission is granted.
        assertTrue(SpUtils.getInstance().getBoolean("AGREE_SERVICE", false));
        StartApp.grantRequestedPermissions(splash);
        // Waits up to 5000 ms of real time, running the main looper meanwhile. The first started
        // intent that names a component is taken as the next screen.
        Intent next = StartApp.waitForStartedActivity(splash, 5000);
        assertTrue(System.currentTimeMillis() - resumed >= 1500);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeClosesTheApp() throws Exception {
        Activity splash = launchSplash();
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(SpUtils.getInstance().getBoolean("AGREE_SERVICE", false));
    }

    @Test
    public void secondLaunchShowsNoDialogAndADuplicateSplashFinishes() throws Exception {
        // Seeding the key before launch acts as an earlier agreement. No dialog should then
        // appear, and the permission request should be made straight away.
        SpUtils.getInstance().putBoolean("AGREE_SERVICE", true);
        Activity splash = launchSplash();
        // Robolectric clears its dialog record between tests, so null here means this launch
        // showed no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(shadowOf(splash).getLastRequestedPermission());

        // A second splash is built with the task root flag cleared and is taken only through
        // create. It must already be finishing at that point and must not have added any fragment.
        ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class);
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
        assertTrue(second.get().getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void consentLinksOpenTheAgreementPages() throws Exception {
        launchSplash();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        // Collects every ClickableSpan across the whole message. The test expects exactly two,
        // with the i-th one opening the web base url followed by paths[i].
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        String[] paths = {"/user-service", "/user-privacy"};
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(message);
            // The click may post its start to the main looper, so the queue is run before the
            // started intent is read. getNextStartedActivity removes the intent it returns, so
            // each pass sees only the page for its own link.
            shadowOf(Looper.getMainLooper()).idle();
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.web_base_url) + paths[i],
                    page.getStringExtra("url"));
        }
        assertEquals(2, links.length);
    }
}
