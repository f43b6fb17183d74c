/*
 * Drives a CdpAdvertisementView by keeping a current space code and loading that space's
 * SpaceInfo. It tries the in-memory cache first, then falls back to CdpAdvertisementServiceImpl,
 * and hands the result to AdHelper, which builds the child views on the UI thread. After a service
 * lookup, it registers an AdViewDataChangedCallback keyed by the space code plus the host
 * context's class name, so later data changes call updateSpaceCode and reload. It also reports
 * show results to an IonShowNotify, sends rotation feedback once per object id per shown space,
 * passes a scroll lock to the parent on touch, and starts or stops a banner found as the first
 * grandchild.
 */
package com.mpaas.cdp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.banner.BannerView;
import com.alipay.mobile.common.utils.StringUtils;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.CdpAdvertisementView;
import com.mpaas.cdp.fatbundle.api.R;
import com.mpaas.cdp.biz.IAdDataChangeCallBack;
import com.mpaas.cdp.biz.db.AdDBCacheSingleton;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.impl.AdSpaceBehaviorManager;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CdpAdvertisementViewLogic implements CdpAdvertisementView.ICdpAdvertisementViewLogic{
    public boolean scrollDisabled = false;//是否禁止手势上下滑动
    public CdpAdvertisementView adView;
    public String spaceCode;
    public IonShowNotify onShowNotify = null;
    public SpaceInfo lastShowSpaceInfo;
    public Map<String, Object> lastShowInfoMap;
    /**
     * Cleared each time showAd starts, so every shown space begins a new feedback round.
     */
    public List<String> rotationFeedbackCodes = new ArrayList<String>();//反馈数据过滤

    public CdpAdvertisementViewLogic(CdpAdvertisementView adView) {
        this.adView = adView;
    }

    /**
     * A cached entry is shown and the method returns without calling the service or registering
     * for changes. Only the service path registers the change callback.
     */
    private void loadAndShow(final Activity activity, String spaceCode, Map<String, String> extInfo, boolean immediately) {
        //新spaceCode为空时沿用原spaceCode，两者都为空则不处理
        if(StringUtils.isEmpty(spaceCode)){
            if(StringUtils.isEmpty(this.spaceCode)){
                return;
            }
        }else{
            this.spaceCode = spaceCode;
        }
        SpaceInfo localSpaceInfo = getLocalSpaceInfo();
        if(localSpaceInfo != null){
            AdLog.d("APAdvertisementView showLocalSpace " + localSpaceInfo);
            showAd(activity, localSpaceInfo);
            return;
        }
        if(CdpAdvertisementServiceImpl.getInstance() == null ){
            AdLog.w("CdpAdvertisementServiceImpl.getInstance() null");
            return;
        }
        CdpAdvertisementServiceImpl.getInstance().getSpaceInfoByCode(this.spaceCode, extInfo, immediately, new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            // Set for this one request, so a failure reported after a success does not send a
            // failed show result.
            boolean hasSucceeded = false;

            @Override
            public void onSuccess(SpaceInfo spaceInfo) {
                hasSucceeded = true;
                showAd(activity, spaceInfo);
            }

            @Override
            public void onFail() {
                if(!hasSucceeded){
                    returnShowResult(false);
                }
                AdLog.d("APAdvertisementView.getSpaceInfoByCode  onFail " + hasSucceeded);
            }

        });
        // 注册当前APAdvertisementView的数据变更回调
        registerAdvertisementViewCallBack(this.spaceCode);
    }

    private SpaceInfo getLocalSpaceInfo() {
        if(spaceCode != null){
            // Reads the shared cache map under the current code. It returns null for a code that
            // is not cached.
            return AdDBCacheSingleton.getInstance().viewAnnouncementSpaceInfoMap.get(spaceCode);
        }
        return null;
    }

    public void addView(View child) {
        adView.addView(child);
    }

    /**
     * With scrollDisabled set to true, the parent is asked not to intercept, so a scrolling parent
     * cannot take the gesture. The method always returns true.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(adView.getParent() != null){
            adView.getParent().requestDisallowInterceptTouchEvent(scrollDisabled);
        }
        return true;
    }

    /**
     * Empty ids are ignored. The first exposure of an id is sent, and repeats are dropped until
     * showAd clears the list.
     */
    public void feedbackRotationShow(String spaceId, String objectId, String spaceParams) {
        if(!TextUtils.isEmpty(objectId)){
            if(!rotationFeedbackCodes.contains(objectId)){
                rotationFeedbackCodes.add(objectId);
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback(spaceParams, spaceId, objectId);
                AdLog.d("feedbackRotationShow:"+objectId);
            }
        }
    }

    public Map<String,Object> getLastShowInfos() {
        return lastShowInfoMap;
    }

    public IonShowNotify getOnShowNotify() {
        return onShowNotify;
    }

    public String getSpaceCode() {
        return spaceCode;
    }

    @Override
    public void initView(Context context, AttributeSet attrs) {
        if(attrs != null){
            // Reads space_code from the ad styleable. A missing attribute gives null.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ad);
            setSpaceCode(a.getString(R.styleable.ad_space_code));
            a.recycle();
        }
        AdLog.d("APAdvertisementView initView spaceCode:"+spaceCode);
        // Passing null keeps the code just read. The context must be an Activity, or the cast
        // throws ClassCastException.
        loadAndShow((Activity) context, null, null, false);
    }

    public boolean isScrollDisable() {
        return scrollDisabled;
    }

    public void registerAdvertisementViewCallBack(String spaceCode) {
        if(TextUtils.isEmpty(spaceCode))
            return;
        if(CdpAdvertisementServiceImpl.getInstance() != null){
            // The key is code + "+" + context class name, for example
            // "S1+com.example.MainActivity". The same space in two activity classes gets two keys,
            // while two views of one space in the same activity class share one key.
            CdpAdvertisementServiceImpl.getInstance().registerAdvertisementViewCallBack(spaceCode+"+"+adView.getContext().getClass().getName(),
                    new AdViewDataChangedCallback(spaceCode, this));
        }
    }

    public void removeAllViews() {
        adView.removeAllViews();
    }

    public void returnShowResult(boolean showSuccess) {
        if(onShowNotify != null){
            onShowNotify.onShow(showSuccess);
        }
        AdLog.d("APAdvertisementView show success?" + showSuccess + " spaceCode:" + spaceCode);
    }

    public void setOnShowNotify(IonShowNotify onShowNotify) {
        this.onShowNotify = onShowNotify;
    }

    /**
     * Expects the layout to have a ViewGroup as the first child, with a BannerView as that group's
     * first child. Any other shape, or an exception, returns false.
     */
    public boolean setRotationViewRunning(boolean running) {
        try {
            if(adView.getChildCount() > 0 && adView.getChildAt(0) instanceof ViewGroup){
                ViewGroup viewGroup = (ViewGroup) adView.getChildAt(0);
                if(viewGroup != null && viewGroup.getChildCount() > 0){
                    View view = viewGroup.getChildAt(0);
                    if(view instanceof BannerView){
                        BannerView bannerView = (BannerView)view;
                        if(running){
                            bannerView.startRotation();
                        }else{
                            bannerView.stopRotation();
                        }
                        AdLog.d("setRotationViewRunning success running:"+running);
                        return true;
                    }
                }
            }
        }catch(Exception e){
            AdLog.e("setRotationViewRunning", e);
        }
        AdLog.d("setRotationViewRunning fail");
        return false;
    }

    public void setScrollDisable(boolean disable) {
        scrollDisabled = disable;
    }

    public void setSpaceCode(String spaceCode) {
        this.spaceCode = spaceCode;
    }

    public void setVisibility(int visibility) {
        adView.setVisibility(visibility);
    }

    /**
     * 解析SpaceInfo 并展示对应的视图
     */
    public void showAd(final Activity activity, final SpaceInfo spaceInfo) {
        if(activity == null || spaceInfo == null){
            return;
        }
        rotationFeedbackCodes.clear();


        adView.setTag(spaceInfo.spaceCode);
        // Bitmaps are decoded on the calling thread before the switch, so only view building runs
        // on the UI thread.
        final Map<String, android.graphics.Bitmap> preDecodeImgAd = AdHelper.preDecodeImgAd(spaceInfo);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdLog.i("start showAD(): " + Thread.currentThread().getName());
                    AdHelper.showAD(activity, CdpAdvertisementViewLogic.this, spaceInfo, preDecodeImgAd);
                } catch (Exception e) {
                    AdLog.e("showPitView error:", e);
                }
            }
        });
    }

    /**
     * Uses the current spaceCode, so it must run before the code changes. An older code has to be
     * unregistered with the overload that takes the code.
     */
    public void unregisterAdvertisementViewCallBack() {
        if(CdpAdvertisementServiceImpl.getInstance() != null){
            CdpAdvertisementServiceImpl.getInstance().unregisterAdvertisementViewCallBack(spaceCode+"+"+adView.getContext().getClass().getName());
        }
    }

    @Override
    public void updateSpaceCode(String spaceCode) {
        // Reloads with no extra info and immediately set to false, checking the cache first.
        updateSpaceCode(spaceCode, null, false);
    }

    public void addView(View child, ViewGroup.LayoutParams params) {
        adView.addView(child, params);
    }

    @Override
    public void updateSpaceCode(String spaceCode, Map<String, String> extInfo, boolean immediately) {
        AdLog.d("APAdvertisementView updateSpaceCode:"+spaceCode + " extInfo:"+ extInfo + " immediately:" + immediately);
        // The adView's context must be an Activity for this cast.
        loadAndShow((Activity) adView.getContext(), spaceCode, extInfo, immediately);
    }

    public void unregisterAdvertisementViewCallBack(String spaceCode) {
        if(CdpAdvertisementServiceImpl.getInstance() != null){
            CdpAdvertisementServiceImpl.getInstance().unregisterAdvertisementViewCallBack(spaceCode+"+"+adView.getContext().getClass().getName());
        }
    }

    /**
     * 接收到广告更新消息后，进行广告更新.
     */
    public static class AdViewDataChangedCallback implements IAdDataChangeCallBack{
        public String spaceCode;
        /**
         * Weak so that the callback, once handed to the service, does not keep this logic and its
         * view alive. Once the logic is collected, onChange does nothing.
         */
        public WeakReference<CdpAdvertisementViewLogic> logicRef;

        public AdViewDataChangedCallback(String spaceCode, CdpAdvertisementViewLogic advertisementViewLogic) {
            this.spaceCode = spaceCode;
            logicRef = new WeakReference<CdpAdvertisementViewLogic>(advertisementViewLogic);
        }

        @Override
        public void onChange(SpaceInfo spaceInfo) {
            // A null spaceInfo falls back to the code this callback was registered with.
            String spaceCode = spaceInfo == null ? this.spaceCode : spaceInfo.spaceCode;
            if(logicRef != null){
                CdpAdvertisementViewLogic cdpAdvertisementViewLogic = logicRef.get();
                if(cdpAdvertisementViewLogic != null){
                    // Runs the full loadAndShow path: the cache is checked first, and the callback
                    // is registered again under the same key after a service lookup.
                    cdpAdvertisementViewLogic.updateSpaceCode(spaceCode);
                    AdLog.d("APAdvertisementView onChange callback! spaceCode:"+spaceCode);
                }
            }
        }
    }

    public interface IonShowNotify {
        void onShow(boolean showSuccess);
    }

}
