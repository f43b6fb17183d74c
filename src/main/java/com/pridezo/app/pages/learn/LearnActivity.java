package com.pridezo.app.pages.learn;

import android.os.Bundle;
import android.view.KeyEvent;

import com.pridezo.app.R;
import com.pridezo.app.base.mvp.BaseActivity;

import unnamed.FragmentUtils;
import unnamed.LearnFragment;
import unnamed.LearnPresenter;
import unnamed.Repository;

public class LearnActivity extends BaseActivity {
    public LearnFragment contentFragment;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // After recreation the fragment already sits in contentFrame and is reused. A new one is
        // built from the intent extras only when absent.
        contentFragment = (LearnFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (contentFragment == null) {
            contentFragment = LearnFragment.newInstance(getIntent().getExtras());
            FragmentUtils.addFragment(getSupportFragmentManager(),
                    contentFragment, R.id.contentFrame);
        }
        // A presenter is attached on every call, including to a restored fragment.
        new LearnPresenter(contentFragment, Repository.getInstance());
    }

    @Override
    public void initData() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment decides how the back key is handled
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Key down goes to the fragment first; a key it does not consume gets the default
            // handling, which closes the screen.
            return contentFragment.onBackPressed() || super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public int getLayoutId() {
        return R.layout.common_act;
    }
}
