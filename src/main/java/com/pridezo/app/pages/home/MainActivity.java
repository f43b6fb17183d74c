/*
 * The main screen: three pages (home, course, personal) in a pager with swiping disabled, so the
 * page changes only through a tab tap or the MAIN_TAB extra of the starting or a new intent. The
 * chosen tab is kept in tabIndex and applied whenever the pager exists. Fragments are reused from
 * the fragment manager when it already holds them, and each gets a presenter. Back must be pressed
 * twice within two seconds to close the screen.
 */
package com.pridezo.app.pages.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.android.material.tabs.TabLayout;
import com.pridezo.app.R;
import com.pridezo.app.ZApplication;
import com.pridezo.app.base.mvp.BaseActivity;
import com.pridezo.app.components.viewpager.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.CourseFragment;
import unnamed.CoursePresenter;
import unnamed.DefaultPresenter;
import unnamed.HomeFragment;
import unnamed.HomePresenter;
import unnamed.MainPagerAdapter;
import unnamed.PersonalFragment;
import unnamed.Repository;
import unnamed.ToastUtils;

public class MainActivity extends BaseActivity {
    public TabLayout tabLayout;
    public CustomViewPager viewPager;

    public List<BaseFragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    /**
     * Starting at zero makes the first back press always show the hint, since the current time
     * minus zero is above 2000.
     */
    public long lastBackTime = 0;
    public int tabIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.main_act;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tl_tab);
        viewPager = findViewById(R.id.vp_tab);

        selectTabFromIntent(getIntent());
    }

    @Override
    public void initData() {
        addFragments();
        addTitles();

        setupViewPager();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back must be pressed twice within two seconds to leave
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms shows the hint and stores 10000; a press at 11500 (1500
            // later) finishes; a press at 12500 instead (2500 later) shows the hint again.
            if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                ToastUtils.show(getString(R.string.logout_confirm_hint));
                lastBackTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Consuming the key stops the default back handling from closing the screen on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then return this intent, not the one the screen was started with.
        setIntent(intent);
        selectTabFromIntent(intent);
    }

    public final void addFragments() {
        // Reuses an instance the fragment manager already holds under the class's simple name;
        // only a missing one is created anew.
        HomeFragment homeFragment = (HomeFragment)
                getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        CourseFragment courseFragment = (CourseFragment)
                getSupportFragmentManager().findFragmentByTag(CourseFragment.class.getSimpleName());
        PersonalFragment personalFragment = (PersonalFragment)
                getSupportFragmentManager().findFragmentByTag(PersonalFragment.class.getSimpleName());

        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
        }

        if (courseFragment == null) {
            courseFragment = CourseFragment.newInstance();
        }

        if (personalFragment == null) {
            personalFragment = PersonalFragment.newInstance();
        }

        // List order fixes page positions 0, 1, 2 and must match the titles, the custom tab views
        // and the MAIN_TAB values.
        fragments.add(homeFragment);
        fragments.add(courseFragment);
        fragments.add(personalFragment);

        // The presenters are not stored here; a new one is built for each fragment every time this
        // runs.
        new HomePresenter(homeFragment, Repository.getInstance());
        new CoursePresenter(courseFragment, Repository.getInstance());
        new DefaultPresenter(personalFragment,Repository.getInstance());

    }

    public final void addTitles() {
        titles.add(ZApplication.getResString(R.string.tab_home));
        titles.add(ZApplication.getResString(R.string.tab_course));
        titles.add(ZApplication.getResString(R.string.tab_my));
    }

    public final void setupViewPager() {
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments, titles);

        // Pages change only by tab taps or setCurrentItem.
        viewPager.setScanScroll(false);
        viewPager.setAdapter(mainPagerAdapter);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs never destroys
        // one.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

        TabLayout.Tab tabHome = tabLayout.getTabAt(0);
        TabLayout.Tab tabCourse = tabLayout.getTabAt(1);
        TabLayout.Tab tabMy = tabLayout.getTabAt(2);

        // getTabAt returns null when the adapter has fewer pages, so each custom view is set only
        // on an existing tab.
        if(tabHome != null)
            tabHome.setCustomView(R.layout.main_tab_home);
        if(tabCourse != null)
            tabCourse.setCustomView(R.layout.main_tab_course);
        if(tabMy != null)
            tabMy.setCustomView(R.layout.main_tab_my);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab taps scroll with animation; selectCurrentTab jumps without one.
                viewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The MAIN_TAB extra read in initViews came before the adapter existed.
        selectCurrentTab();
    }

    public final void selectTabFromIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        if (extras == null) {
            return;
        }

        // A missing key gives 0, the home page; out-of-range values are not checked here, and
        // ViewPager clamps them to the page range.
        tabIndex = extras.getInt("MAIN_TAB", 0);
        selectCurrentTab();
    }

    public final void selectCurrentTab() {
        // viewPager is null until initViews has bound the views.
        if (viewPager != null) {
            viewPager.setCurrentItem(tabIndex, false);
        }
    }
}
