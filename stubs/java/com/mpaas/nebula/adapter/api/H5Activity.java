// Stand-in for the Nebula H5 container's page: shows the registered H5Service's page for the intent's extras ("url").
package com.mpaas.nebula.adapter.api;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;

public class H5Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        H5Service service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(H5Service.class.getName());
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(getIntent().getExtras());
        setContentView(service.createPage(this, bundle).getContentView());
    }
}
