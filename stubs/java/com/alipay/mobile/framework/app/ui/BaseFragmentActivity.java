// Stand-in for the mPaaS framework's BaseFragmentActivity: an AppCompat activity whose onResume runs the advice registered for it.
package com.alipay.mobile.framework.app.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.mobile.aspect.FrameworkPointCutManager;

public class BaseFragmentActivity extends AppCompatActivity {
    @Override
    protected void onResume() {
        super.onResume();
        FrameworkPointCutManager.getInstance().onExecutionAfter("void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onResume()", this, new Object[0]);
    }
}
