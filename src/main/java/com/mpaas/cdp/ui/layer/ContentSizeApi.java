/*
 * Gives the popup layers their size limits: a width and height read from the app manifest's
 * meta-data, with defaults of 253 by 316. Values are converted as dp unless the meta-data sets the
 * mode to px. The enum's single instance caches the limits and the mode, and the static helpers
 * reach the application context through MCdpApi.
 */
package com.mpaas.cdp.ui.layer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.mpaas.cdp.api.MCdpApi;

public enum ContentSizeApi {
    API;

    ContentSizeApi() {
        // read from the manifest meta-data on first use
        dpMode = null;
    }

    public static final int IMG_WIDTH = 253;
    public static final int IMG_HEIGHT = 316;

    public Integer heightCache = null;
    public Integer widthCache = null;
    public String dpMode;

    private String resolveDpMode() {
        // An empty mode triggers a read, and that includes the null the constructor sets.
        if (TextUtils.isEmpty(dpMode)) {
            dpMode = readDpMode();
        }
        return dpMode;
    }

    public static String readDpMode() {
        String dpMode = "dp";
        Bundle bundle = readMetaData();
        if (bundle != null) {
            dpMode = bundle.getString("com.mpaas.cdp.space.dpmode", "dp");
        }
        return dpMode;
    }

    public static int readHeightLimit() {
        int height = IMG_HEIGHT;
        Bundle bundle = readMetaData();
        if (bundle != null) {
            height = bundle.getInt("com.mpaas.cdp.space.height", IMG_HEIGHT);
        }
        return height;
    }

    public static int readWidthLimit() {
        int width = IMG_WIDTH;
        Bundle bundle = readMetaData();
        if (bundle != null) {
            width = bundle.getInt("com.mpaas.cdp.space.width", IMG_WIDTH);
        }
        return width;
    }

    public static Bundle readMetaData() {
        Context ctx = getAppContext();
        Bundle bundle = null;
        try {
            // metaData is null when the manifest has none, and callers then keep the defaults.
            bundle = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    public static Context getAppContext() {
        return MCdpApi.API.api().getApplicationContext();
    }


    public static int size(double value) {
        return size(getAppContext(), value);
    }


    public final int height() {
        if (heightCache == null) {
            heightCache = readHeightLimit();
        }
        return heightCache;
    }

    /**
     * The limits are in pixels after conversion; for example, 316 dp at density 2 gives 632.
     */
    public final float heightLimit() {


        return size(height());
    }

    public final int width() {
        if (widthCache == null) {
            widthCache = readWidthLimit();
        }
        return widthCache;
    }

    public final float widthLimit() {
        return size(width());
    }

    // values are dp unless the meta data sets the mode to "px"
    public static int size(Context ctx, double value) {
        if (TextUtils.equals(API.resolveDpMode(), "px")) {
            // In px mode the value is only truncated to an int.
            return (int) value;
        }
        // The value is truncated to an int before conversion, so 52.9 is converted as 52.
        return DensityUtil.dip2px(ctx, (int) value);
    }
}
