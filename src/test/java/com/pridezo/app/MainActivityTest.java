/*
 * Robolectric tests that drive the home screen's tabs, its MAIN_TAB extra and its back handling,
 * and the learn screen, all through the real layouts. Each test builds its activity with
 * Robolectric, finds views by resource id and acts on them as a user or the system would: a tab
 * click, a new intent or back key events. Results are read from the pager's current page, the
 * latest toast, the finishing flag and the fragment placed in contentFrame.
 */
package com.pridezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.material.tabs.TabLayout;
import com.pridezo.app.components.viewpager.CustomViewPager;
import com.pridezo.app.pages.home.MainActivity;
import com.pridezo.app.pages.learn.LearnActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.LearnFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Builds an intent that opens MainActivity with the MAIN_TAB extra. The tests expect the
     * activity to select the page with that index, counting from 0.
     */
    private static Intent mainIntent(int tab) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("MAIN_TAB", tab);
    }

    @Test
    public void threeTabsTapChangesPageSwipeDoesNot() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tl_tab);
        CustomViewPager pager = main.findViewById(R.id.vp_tab);
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull(tabs.getTabAt(i).getCustomView());
        }
        // The click goes to the tab's own view, as a finger would. This covers the tab listener
        // that moves the pager, rather than a direct setCurrentItem.
        tabs.getTabAt(2).view.performClick();
        assertEquals(2, pager.getCurrentItem());
        // A down event at (300, 300) with times of 0 is enough here. A pager that refuses to
        // intercept or consume the first event of a gesture can never start a swipe, so two false
        // results mean swiping does not change the page.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
    }

    @Test
    public void mainTabExtraSelectsTabOnStartAndOnNewIntent() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, mainIntent(1)).setup();
        CustomViewPager pager = controller.get().findViewById(R.id.vp_tab);
        assertEquals(1, pager.getCurrentItem());
        // newIntent delivers the second intent to the running activity through onNewIntent. The
        // page must therefore move from 1 to 2 without a new activity being created.
        controller.newIntent(mainIntent(2));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void backOnceShowsHintTwiceWithinTwoSecondsFinishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown is called directly, twice in a row with no clock advance. The second press
        // therefore falls well inside the two-second window the test name states.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.logout_confirm_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void learnScreenShowsFragmentFromExtrasAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearnActivity.class).putExtra("title", "Lesson 1");
        LearnActivity learn = Robolectric.buildActivity(LearnActivity.class, intent).setup().get();
        // The fragment is looked up in contentFrame, so the activity must have added it there by
        // the end of setup. The title extra must reach the fragment's arguments unchanged.
        LearnFragment fragment = (LearnFragment) learn.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertEquals("Lesson 1", fragment.getArguments().getString("title"));
        assertNotNull(fragment.presenter);
        // Both events carry the same uptime. The Activity base class handles back on the key up
        // that follows a tracked down, so sending only the down would not close the screen.
        long now = SystemClock.uptimeMillis();
        learn.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        learn.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        assertTrue(learn.isFinishing());
    }
}
