/*
 * Template for screens: onCreate fixes the order as layout, then views, then data, so initData can
 * rely on the views existing.
 */
package com.pridezo.app.base.mvp;

import android.os.Bundle;

import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

/**
 * Every screen sets its layout, then builds its views, then loads its data.
 */
public abstract class BaseActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // savedInstanceState goes only to initViews, and it is null on a first start.
        initViews(savedInstanceState);
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initData();
}
