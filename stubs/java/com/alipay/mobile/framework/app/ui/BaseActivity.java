// Stand-in for the mPaaS framework's BaseActivity: an AppCompat activity whose onResume runs the advice registered for it.
package com.alipay.mobile.framework.app.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.mobile.aspect.FrameworkPointCutManager;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onResume() {
        super.onResume();
        FrameworkPointCutManager.getInstance().onExecutionAfter("void com.alipay.mobile.framework.app.ui.BaseActivity.onResume()", this, new Object[0]);
    }
}
