/*
 * The launch screen: it closes at once unless it is the root of its task, otherwise shows a splash
 * fragment in contentFrame and attaches a presenter to it. The back key is consumed so it cannot
 * close this screen.
 */
package com.pridezo.app.pages.splash;

import android.os.Bundle;
import android.view.KeyEvent;

import com.pridezo.app.R;
import com.pridezo.app.base.mvp.BaseActivity;

import unnamed.FragmentUtils;
import unnamed.Repository;
import unnamed.SplashFragment;
import unnamed.SplashPresenter;

public class SplashActivity extends BaseActivity {
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Started again on top of a running task: just close
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // After recreation the fragment already sits in contentFrame, so it is reused instead of
        // added twice.
        SplashFragment splashFragment = (SplashFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (splashFragment == null) {
            splashFragment = SplashFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(),
                    splashFragment, R.id.contentFrame);
        }
        new SplashPresenter(splashFragment, Repository.getInstance());
    }

    @Override
    public void initData() {

    }

    /**
     * Only a back key-down is consumed; key-up and every other key go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed while the splash is shown
        return (event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK) ||
                super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_act;
    }
}
