/*
 * A relative-layout view for an ad space that hands all of its work to a logic object, which it
 * loads by class name and builds with this view. Each constructor calls super, then initLogic,
 * then initView. If loading fails, the error is logged and mLogic stays null, so initView and both
 * updateSpaceCode methods do nothing.
 */
package com.mpaas.cdp;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.mpaas.cdp.api.MCdpApi;

import java.util.Map;

/**
 * 获取广告内容的View，对外提供updateSpaceCode接口，用以更新广告位和附加参数
 *
 */
public class CdpAdvertisementView extends AURelativeLayout {

    public ICdpAdvertisementViewLogic mLogic;
    public static final String TAG = "CdpAdvertisementView";

    private void initLogic() {
        if (mLogic == null) {
            try {
                // The target class needs a public constructor that takes a CdpAdvertisementView. A
                // missing class, a missing constructor or an exception thrown inside it all fall
                // into the catch below.
                mLogic = (ICdpAdvertisementViewLogic) Class.forName("com.mpaas.cdp.ui.CdpAdvertisementViewLogic")
                        .getConstructor(CdpAdvertisementView.class).newInstance(this);
            } catch (Exception e) {
                // Only the exception message is logged, which may be null; mLogic keeps its null
                // value.
                MCdpApi.API.api().getMCdpLogApi().d("CdpAdvertisementView", e.getMessage());
            }
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        if (mLogic != null) {
            mLogic.initView(context, attrs);
        }
    }

    public ICdpAdvertisementViewLogic getLogic() {
        return mLogic;
    }

    public interface ICdpAdvertisementViewLogic {
        void initView(Context context, AttributeSet attrs);

        void updateSpaceCode(String spaceCode);

        void updateSpaceCode(String spaceCode, Map<String, String> extras, boolean isReload);
    }

    public CdpAdvertisementView(Context context) {
        super(context);
        // initLogic must run first, because initView only forwards when mLogic is already set.
        initLogic();
        initView(context, null);
    }

    public CdpAdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLogic();
        initView(context, attrs);
    }

    public CdpAdvertisementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLogic();
        initView(context, attrs);
    }

    public void updateSpaceCode(String spaceCode) {
        if (mLogic != null) {
            mLogic.updateSpaceCode(spaceCode);
        }
    }

    public void updateSpaceCode(String spaceCode, Map<String, String> extras, boolean isReload) {
        if (mLogic != null) {
            mLogic.updateSpaceCode(spaceCode, extras, isReload);
        }
    }

}
