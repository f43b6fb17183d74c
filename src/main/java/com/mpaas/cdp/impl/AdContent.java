/*
 * Turns a CDP ad space (a SpaceInfo and its SpaceObjectInfo items) into Android views: list grids,
 * rotating banners, single banners, announcement and notify bars, H5 pages and notice dialogs.
 * Space builders first size the space through getViewHeight, then hand each item to getItemView,
 * which picks a text, image, URL or HTML view by contentType. Clicks, closes and shown pages are
 * reported to AdSpaceBehaviorManager as AdClick, AdClose or AdShow. Close handlers walk up the
 * view parents to the hosting CdpAdvertisementView and its CdpAdvertisementViewLogic to clear
 * lastShowSpaceInfo and fire the show notifier, and H5 pages are recorded in
 * CdpAdvertisementServiceImpl's h5PageMap.
 */
package com.mpaas.cdp.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeOptions;
import com.alipay.mobile.antui.basic.banner.BannerView;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.util.DisplayMetricsUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.multimedia.widget.APMGifView;
import com.mpaas.cdp.CdpAdvertisementView;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.misc.TemplateHelper;
import com.mpaas.cdp.biz.model.DrawItem;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectBehavior;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.trigger.DelayShowWebViewTrigger;
import com.mpaas.cdp.ui.APAnnouncementView;
import com.mpaas.cdp.ui.APNotifyView;
import com.mpaas.cdp.ui.CdpAdvertisementViewLogic;
import com.mpaas.cdp.ui.adcontent.TextTemplateImageView;
import com.mpaas.cdp.ui.banner.AdBannerPagerAdapter;
import com.mpaas.cdp.util.AccessibilityUtil;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.MicroServiceUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdContent {
    public static final int DEFAULT_ANNOUNCE_HEIGHT = 36;

    /**
     * Lays items out in a vertical grid of two per row, every row at the single height from
     * getViewHeight. With an odd count the first item takes a full-width row alone. For example,
     * five items give a single row for item 0, then rows (1,2) and (3,4); each pair row is
     * preceded by a 1px horizontal divider and split by a 1px vertical divider. Returns null for a
     * missing activity or an empty list. An item whose view can't be built is skipped, which
     * leaves its row with one cell or none.
     */
    public static View getListView(final Activity activity, final SpaceInfo info, Map<String, Bitmap> bitmapMap) {
        if (activity == null) {
            return null;
        }
        if (info == null || info.spaceObjectList == null || info.spaceObjectList.size() <= 0) {
            return null;
        }
        List<SpaceObjectInfo> objectList = info.spaceObjectList;
        if (objectList == null || objectList.isEmpty()) {
            return null;
        }
        int height = getViewHeight(activity, info);
        AdLog.d("AdContent.getList code:" + info.spaceCode + " " + height + "px");

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#dddddd"));

        View itemView = null;

        for (int i = 0; i < objectList.size(); i++) {
            //如果总条数为奇数,第一条单独显示
            if (i == 0 && (objectList.size() % 2 == 1)) {
                itemView = getItemView(activity, info, objectList.get(i), false, bitmapMap);
                if (itemView == null){
                    AdLog.w("List:item == null" + objectList.get(i).contentType);
                    continue;
                }
                LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                layout.addView(itemView, lparam);
                // This continue skips the i++ at the bottom of the loop, so pairing starts at
                // index 1 and the remaining count is even.
                continue;
            }
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // An even-sized list gets no divider above its first pair row. In the odd case, index
            // 1 gets a divider below the single item.
            if (i != 0) {
                View line = getDividerLine(activity);
                LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                layout.addView(line, lparam);
            }
            // objectList.get(i + j) stays in range because each pair starts at an index with an
            // even number of items left.
            for (int j = 0; j < 2; j++) {
                itemView = getItemView(activity, info, objectList.get(i + j), true, bitmapMap);
                if (itemView == null) {
                    AdLog.d("List:item == null" + objectList.get(i).contentType);
                    continue;
                }
                LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height, 1);
                // The vertical divider is added just before the second cell, so it sits between
                // the two cells. If the second item view is null, the continue above skips both
                // the divider and the cell.
                if (1 == j) {
                    View line = getDividerLine(activity);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1, height);
                    line.setLayoutParams(lineParams);
                    row.addView(line);
                }
                row.addView(itemView, lparam);
            }
            layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Together with the loop's own increment, this advances i by two, past both members of
            // the pair just added.
            i++;
        }
        return layout;
    }

    /**
     * isOfflineH5 only checks whether this key is present in bizExtInfo; its value is not read
     * there.
     */
    public static String offlineH5Key = "CDP_OFFLINE_H5";
    /**
     * Decodes an image file with the framework's multimedia image processor. The service is looked
     * up on first use and kept in the static imageProcessor. Any throwable, including a failed
     * lookup or decode, is logged and gives null, so callers may end up setting a null bitmap.
     */
    public static Bitmap decodeBitmap(File temp) {
        try {
            if (imageProcessor == null) {
                imageProcessor = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageProcessor.class.getName());
            }
            return imageProcessor.decodeBitmap(temp, new APDecodeOptions()).bitmap;
        } catch (Throwable e) {
            AdLog.e("decodeBitmap ", e);
        }
        return null;
    }

    /**
     * Builds the compact announcement used for TEXT items in lists and banners. Text and button
     * colors fall back to #a5a5a5, and background colors to #ffffff and #ececec, when the item's
     * value is empty or Color.parseColor rejects it, so a bad color string never aborts the view.
     * The close and jump callbacks send AdClose or AdClick feedback; a jump runs the action only
     * when actionUrl is set.
     */
    public static View createAnnouncementView(final Activity activity, final SpaceInfo info, final SpaceObjectInfo objectInfo) {
        if (activity == null || objectInfo == null) {
            return null;
        }
        final APAnnouncementView textView = new APAnnouncementView(activity, false);
        final ShowType showType = getShowType(objectInfo);
        textView.setAnnouncementType(showType.behaviorFlags, showType.showTimes, 0);
        textView.setAnnouncement(objectInfo.content);
        textView.setTextSize(16f);

        try {
            if (!StringUtils.isEmpty(objectInfo.textColor)) {
                int tColor = Color.parseColor(objectInfo.textColor);
                textView.setTextColor(tColor);
            } else {
                int tColor = Color.parseColor("#a5a5a5");
                textView.setTextColor(tColor);
            }
        } catch(Exception e) {
            int tColor = Color.parseColor("#a5a5a5");
            textView.setTextColor(tColor);
        }
        textView.setTextEllipsize(TextUtils.TruncateAt.END);
        textView.setHorizontalMargin(16, 16);

        try {
            if (!StringUtils.isEmpty(objectInfo.widgetColor)) {
                int wColor = Color.parseColor(objectInfo.widgetColor);
                textView.setBtnColor(wColor);
            } else {
                int wColor = Color.parseColor("#a5a5a5");
                textView.setBtnColor(wColor);
            }
        } catch (Exception e) {
            int wColor = Color.parseColor("#a5a5a5");
            textView.setBtnColor(wColor);
        }

        int defaultBgColor = Color.parseColor("#ffffff");
        int defaultFgColor = Color.parseColor("#ececec");

        int bgColor = defaultBgColor;
        int fgColor = defaultFgColor;

        try {
            if (!StringUtils.isEmpty(objectInfo.bgColor)) {
                bgColor = Color.parseColor(objectInfo.bgColor);
            }
        } catch (Exception e) {
            bgColor = defaultBgColor;
        }

        try {
            if (!StringUtils.isEmpty(objectInfo.fgColor)) {
                fgColor = Color.parseColor(objectInfo.fgColor);
            }
        } catch (Exception e) {
            fgColor = defaultFgColor;
        }

        // Without an action URL, both colors passed to setBackgroundColor are the same.
        if (StringUtils.isEmpty(objectInfo.actionUrl)) {
            fgColor = bgColor;
        }

        textView.setBackgroundColor(bgColor, fgColor);
        textView.setSpeakerIconVisibility(View.GONE);
        textView.setCallBack(new APAnnouncementView.UserBehaviorCallBack() {
            public void onAutoHide() {
                AdLog.d("textView onAutoHide!");
            }

            public void onCloseButtonClick() {
                AdLog.d("textView onCloseButtonClick!");
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose", info.spaceCode, objectInfo.objectId);
            }

            public void onJump() {
                AdLog.d("textView onJump!");
                if (!StringUtils.isEmpty(objectInfo.actionUrl)) {
                    AdMisc.executeAction(info, objectInfo, objectInfo.actionUrl);
                }
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClick", info.spaceCode, objectInfo.objectId);
            }
        });
        return textView;
    }

    /**
     * Builds an auto-rotating banner with one page per item, taking its image from getHrefUrl and
     * its click action from actionUrl. rotationTime is in seconds and is converted to
     * milliseconds, so 3 gives a 3000 ms interval. The banner is wrapped in a RelativeLayout at
     * the getViewHeight height; the page-selected listener relies on that wrapper to find the
     * CdpAdvertisementView two parents up.
     */
    public static View getRotationView(final Activity activity, final SpaceInfo info, Map<String, Bitmap> bitmapMap) {
        if (activity == null || info == null || info.spaceObjectList == null) {
            return null;
        }
        int height = getViewHeight(activity, info);
        AdLog.d("AdContent.getRotationView code:" + info.spaceCode + " " + height + "px");

        List<SpaceObjectInfo> objectList = info.spaceObjectList;
        List<BannerView.BannerItem> itemList = new ArrayList<>();

        // itemList is built in list order with one entry per item, so a banner index maps directly
        // onto info.spaceObjectList.
        for (SpaceObjectInfo objectInfo : objectList) {
            BannerView.BannerItem item = new BannerView.BannerItem();
            item.id = objectInfo.objectId;
            item.imageUrl = objectInfo.getHrefUrl();
            item.actionUrl = objectInfo.actionUrl;
            item.contentDesc = AdMisc.getAccessibilityInfo(objectInfo);
            item.param = objectInfo;
            itemList.add(item);
        }
        final BannerView bannerView = new BannerView(activity, info.rotationTime * 1000);
        BannerView.BaseBannerPagerAdapter adapter = new AdBannerPagerAdapter(bannerView, itemList, bitmapMap);
        adapter.setItemClickListener(new BannerView.BannerItemClickListener() {
            @Override
            public void onBannerAdClick(View view, int index) {
                // Bounds-checks the index against the current list before the lookup.
                if (index < 0 || index >= info.spaceObjectList.size()) {
                    return;
                }
                SpaceObjectInfo sObjectInfo = info.spaceObjectList.get(index);
                if (sObjectInfo == null) {
                    return;
                }

                AdMisc.executeAction(info, sObjectInfo, sObjectInfo.actionUrl);
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClick", info.spaceCode, sObjectInfo.objectId);
                AdLog.d("Rotation clicked:" + sObjectInfo);
            }
        });
        bannerView.setAdapter(adapter);

        bannerView.setBannerPageSelectedListener(new BannerView.BannerPageSelectedListener() {
            @Override
            public void onPageSelected(int newPosition) {
                if (newPosition < 0 || newPosition >= info.spaceObjectList.size()) {
                    return;
                }
                SpaceObjectInfo sObjectInfo = info.spaceObjectList.get(newPosition);
                if (sObjectInfo == null) {
                    return;
                }
                try {
                    // bannerView's parent is the RelativeLayout built below, and that layout's
                    // parent is the hosting ad view. Each newly selected page reports AdShow
                    // through the host's logic; any other parent shape sends nothing.
                    if (bannerView.getParent() != null && bannerView.getParent().getParent() instanceof CdpAdvertisementView) {
                        CdpAdvertisementView adView = (CdpAdvertisementView) bannerView.getParent().getParent();
                        if (adView.getLogic() instanceof CdpAdvertisementViewLogic) {
                            ((CdpAdvertisementViewLogic)adView.getLogic()).feedbackRotationShow(info.spaceCode, sObjectInfo.objectId, "AdShow");
                        }
                    }
                } catch (Exception e) {
                    AdLog.e(e);
                }
            }
        });
        AccessibilityUtil.setDisable(bannerView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        bannerView.setLayoutParams(params);
        RelativeLayout rLayout = new RelativeLayout(activity);
        rLayout.addView(bannerView, params);
        return rLayout;
    }

    /**
     * Returns a plain View filled with #EDEDEE, which callers size to 1px wide or tall through
     * layout params. A null context gives null.
     */
    public static View getDividerLine(Context context) {
        if (context == null) {
            return null;
        }
        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#EDEDEE"));
        return view;
    }

    /**
     * Builds an image view for one PIC item, using a text-over-image template view when
     * TemplateHelper says so. Sources are tried in this order: an APK asset for URLs starting with
     * cdp/; a bitmap cached in bitmapMap under imgUrl; then the local file mapped in
     * AdMisc.imageLocalPathCache, played as a GIF when bitmapMap holds the isGif_ marker. With
     * hasCloseButton, the image is wrapped with a close icon, falling back to the bare image if
     * the icon can't be loaded.
     */
    public static View getImgView(final Activity activity, String imgUrl, SpaceObjectInfo spaceObjectInfo, boolean hasCloseButton, final String code, Map<String, Bitmap> bitmapMap) {
        if (StringUtils.isEmpty(imgUrl)) {
            AdLog.w("imgPath is empty:" + imgUrl);
            return null;
        }

        APMGifView imageView;
        if (TemplateHelper.isTextImageTemplate(spaceObjectInfo)) {
            List<DrawItem> list = TemplateHelper.resolve(spaceObjectInfo.bizExtInfo.get("layoutTextElements"));
            imageView = new TextTemplateImageView(activity, list);
        } else {
            imageView = new APMGifView(activity);
        }
        imageView.setId(imageView.hashCode());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Built-in asset images return here, before the close-button wrapping below, so they never
        // get a close icon.
        if (imgUrl.startsWith("cdp/")) {
            AdLog.d("use buildin image " + imgUrl);
            InputStream is = null;
            try {
                is = activity.getAssets().open(imgUrl);
                // An IOException while reading the asset is only logged; the view is still
                // returned, without a drawable.
                Drawable draw = Drawable.createFromStream(is, null);
                imageView.setImageDrawable(draw);
            } catch (IOException e) {
                AdLog.e(e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
            return imageView;
        }

        try {
            if (bitmapMap != null && bitmapMap.get(imgUrl) != null) {
                imageView.setImageBitmap(bitmapMap.get(imgUrl));
                AdLog.d("getImgView,use cache bitmap");
            } else {
                String imgPath = AdMisc.imageLocalPathCache.get(imgUrl);
                File temp = new File(imgPath);
                AdLog.d("img localPath " + imgPath);

                // The GIF marker is looked up by the item's href URL, even when imgUrl is the
                // short image URL used for list items.
                if (bitmapMap != null && bitmapMap.containsKey("isGif_" + spaceObjectInfo.getHrefUrl())) {
                    imageView.init(imgPath);
                    imageView.startAnimation();
                    AdLog.d("getImgView,isGif");
                } else {
                    imageView.setImageBitmap(decodeBitmap(temp));
                    AdLog.w("getImgView,decode bitmap");
                }
            }
        } catch (Exception e) {
            // Any exception while loading gives null rather than an empty image view, so
            // getItemView returns null and the grid and banner builders drop the item.
            AdLog.e("AdContent.getImgView error:", e);
            return null;
        }

        if (hasCloseButton) {
            View rImageView = getImageViewWithCloseBtn(activity, imageView, code, spaceObjectInfo.objectId);
            if (rImageView != null) {
                return rImageView;
            }
        }
        return imageView;
    }

    /**
     * Converts density-independent pixels to pixels, adding 0.5 before the int cast to round half
     * up for non-negative values. At density 1.5, 31dp becomes 46.5 + 0.5 = 47px.
     */
    public static int dip2px(final Context context, final double dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dipValue * scale + 0.5);
    }

    /**
     * Inverse of dip2px with the same rounding. At density 2.0, 45px becomes 22.5 + 0.5, which
     * casts to 23dp.
     */
    public static int px2dip(final Context context, final double pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (pxValue / scale + 0.5);
    }


    /**
     * Builds the full-screen H5 view from the first item only. When bizExtInfo has startType set
     * to startApp, an empty View is returned as a placeholder so the caller still gets a non-null
     * view. Otherwise getWebView runs with isFullScreen true, which always selects delayed
     * display.
     */
    public static View getFullScreenH5(Activity activity, SpaceInfo si) {
        if (activity == null || activity.isFinishing()) {
            AdLog.w("getFullScreenH5 param null");
            return null;
        }
        SpaceObjectInfo objectInfo = si.spaceObjectList.get(0);
        if (objectInfo == null) {
            AdLog.w("getFullScreenH5 param null");
            return null;
        }
        Map<String, String> bizExtInfo = objectInfo.bizExtInfo;
        if (bizExtInfo != null && TextUtils.equals(bizExtInfo.get("startType"), "startApp")) {
            AdLog.d("getFullScreenH5 startApp");
            return new View(activity);
        }
        View view = getWebView(activity, objectInfo.content, objectInfo, si, true);
        AdMisc.setAccessibilityInfo(view, objectInfo);
        return view;
    }

    /**
     * Builds a single-item banner from the first item at the height from getViewHeight. URL and
     * BIRD_NEST items marked selfAdapt use WRAP_CONTENT instead, letting the content set its own
     * height. URL and HTML items sit on a transparent background; other types sit on light gray.
     * Returns null when no item view can be built.
     */
    public static View getBannerView(Activity activity, SpaceInfo si, Map<String, Bitmap> bitmapMap) {
        if (activity == null || si == null) {
            return null;
        }
        List<SpaceObjectInfo> objectList = si.spaceObjectList;
        if (objectList == null || objectList.isEmpty()) {
            return null;
        }
        List<SpaceObjectInfo> spaceObjectInfoList = si.spaceObjectList;
        if (spaceObjectInfoList == null || spaceObjectInfoList.isEmpty()) {
            AdLog.d("getAnnouncementItem failed,spaceInfo:" + spaceObjectInfoList);
            return null;
        }
        SpaceObjectInfo objectInfo = spaceObjectInfoList.get(0);
        int height;
        if (objectInfo.selfAdapt && (TextUtils.equals(objectInfo.contentType, "URL")
                || TextUtils.equals(objectInfo.contentType, "BIRD_NEST"))) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
            AdLog.d("AdContent.getBannerView code:" + si.spaceCode + " height selfAdapt");
        } else {
            height = getViewHeight(activity, si);
            AdLog.d("AdContent.getBannerView code:" + si.spaceCode + " height:" + height + "px");
        }

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        if (TextUtils.equals(objectInfo.contentType, "URL") || TextUtils.equals(objectInfo.contentType, "HTML")) {
            layout.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        } else {
            layout.setBackgroundColor(Color.LTGRAY);
        }

        View itemView = getItemView(activity, si, objectInfo, false, bitmapMap);
        if (itemView == null) {
            AdLog.w("view==null " + si.spaceCode);
            return null;
        }
        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        if (itemView != null) {
            // LOTTIE items also carry their layout params as the view's tag.
            if (TextUtils.equals(objectInfo.contentType, "LOTTIE")) {
                itemView.setTag(lparam);
            }
        }

        layout.addView(itemView, lparam);
        return layout;
    }

    /**
     * Builds the full announcement bar from the first item. Colors come from calcColor, which
     * applies optional alpha from the bizExtInfo keys CDP_TEXT_ALPHA, CDP_WIDGET_ALPHA,
     * CDP_BG_ALPHA and CDP_FG_ALPHA, with fixed defaults when a color is empty or of another
     * length. The callbacks report AdClose or AdClick, and the close paths notify the hosting ad
     * view's logic.
     */
    public static View getAnnouncementView(final Activity activity, final SpaceInfo info) {
        if (activity == null || info == null) {
            return null;
        }
        List<SpaceObjectInfo> spaceObjectInfos = info.spaceObjectList;
        if (spaceObjectInfos == null || spaceObjectInfos.isEmpty()) {
            return null;
        }
        List<SpaceObjectInfo> objectList = info.spaceObjectList;
        if (objectList == null || objectList.isEmpty()) {
            AdLog.d("getAnnouncementItem failed,spaceInfo:" + objectList);
            return null;
        }
        final SpaceObjectInfo objectInfo = objectList.get(0);
        final APAnnouncementView textView = new APAnnouncementView(activity);
        textView.setAnnouncement(objectInfo.content);
        final ShowType showType = getShowType(objectInfo);

        textView.setAnnouncementType(showType.behaviorFlags, showType.showTimes, 0);

        String tcolor = calcColor(objectInfo.textColor, objectInfo.bizExtInfo, "CDP_TEXT_ALPHA", "#F76A24");
        textView.setTextColor(Color.parseColor(tcolor));

        String wcolor = calcColor(objectInfo.widgetColor, objectInfo.bizExtInfo, "CDP_WIDGET_ALPHA", "#F86E21");
        textView.setBtnColor(Color.parseColor(wcolor));

        String bgColor = calcColor(objectInfo.bgColor, objectInfo.bizExtInfo, "CDP_BG_ALPHA", APAnnouncementView.COLORNORMAL);
        String fgColor = calcColor(objectInfo.fgColor, objectInfo.bizExtInfo, "CDP_FG_ALPHA", APAnnouncementView.COLORPRESS);

        if (StringUtils.isEmpty(objectInfo.actionUrl)) {
            fgColor = bgColor;
        }
        textView.setBackgroundColor(Color.parseColor(bgColor), Color.parseColor(fgColor));
        textView.setCallBack(new APAnnouncementView.UserBehaviorCallBack() {

            public void onAutoHide() {
                // 自动消失不视为用户关闭，不移除公告
                closeAnnouncement(false);
            }

            public void onCloseButtonClick() {
                closeAnnouncement(true);
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose", info.spaceCode, objectInfo.objectId);
            }

            public void onJump() {
                AdMisc.executeAction(info, objectInfo, objectInfo.actionUrl);
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClick", info.spaceCode, objectInfo.objectId);
            }

            // Unlike the banner handlers, this expects the announcement to be a direct child of
            // CdpAdvertisementView and logs and stops otherwise. It clears lastShowSpaceInfo and
            // calls onShow(false) on the notifier if one is set. Only a close-button click also
            // asks CdpAdvertisementServiceImpl to remove the announcement by spaceCode.
            private void closeAnnouncement(boolean isUserCloseBtnClick) {
                try {
                    if (!(textView.getParent() instanceof CdpAdvertisementView)) {
                        AdLog.e("announcementView.getParent() not instanceof CdpAdvertisementView");
                        return;
                    }
                    CdpAdvertisementView adView = (CdpAdvertisementView) textView.getParent();
                    if (!(adView.getLogic() instanceof CdpAdvertisementViewLogic)) {
                        AdLog.e("adView.getLogic() not instanceof CdpAdvertisementViewLogic");
                        return;
                    }
                    CdpAdvertisementViewLogic adLogic = (CdpAdvertisementViewLogic) adView.getLogic();
                    adLogic.lastShowSpaceInfo = null;

                    if (adLogic.getOnShowNotify() != null) {
                        adLogic.getOnShowNotify().onShow(false);
                        AdLog.d("OnShowNotify close:" + info.spaceCode + " " + objectInfo.objectId);
                    }
                    if (isUserCloseBtnClick && CdpAdvertisementServiceImpl.getInstance() != null) {
                        CdpAdvertisementServiceImpl.getInstance().removeAnnouncement(info.spaceCode);
                    }

                } catch (Exception e) {
                    AdLog.e("onCloseButtonClick onShowNotify callback error:" + info.spaceCode, e);
                }
            }

        });
        return textView;
    }

    /**
     * Builds the notify bar from the first item; with no item it still returns an empty
     * APNotifyView. The view is tagged with spaceCode, which showDialog uses to find and remove it
     * from the content root. Accessibility is disabled on every return path.
     */
    public static View getNotifyView(final Activity activity, final SpaceInfo info) {
        final APNotifyView notifyView = new APNotifyView(activity);
        notifyView.setTag(info.spaceCode);
        if (info == null) {
            AccessibilityUtil.setDisable(notifyView);
            return notifyView;
        }
        List<SpaceObjectInfo> objectList = info.spaceObjectList;
        if (objectList == null || objectList.isEmpty()) {
            AccessibilityUtil.setDisable(notifyView);
            return notifyView;
        }
        final SpaceObjectInfo objectInfo = info.spaceObjectList.get(0);
        notifyView.setContent(objectInfo.content);

        final int defaultBgColor = Color.parseColor("#801b1b11");
        final int defaultFgColor = Color.parseColor("#801b1b11");

        int bgColor = defaultBgColor;
        int fgColor = defaultFgColor;

        if (!StringUtils.isEmpty(objectInfo.bgColor)) {
            // Inserting 80 after the hash gives the color an alpha of 0x80, about half opacity:
            // #112233 becomes #80112233. The defaults above carry the same alpha.
            bgColor = Color.parseColor(objectInfo.bgColor.replace("#", "#80"));
        }

        if (!StringUtils.isEmpty(objectInfo.fgColor)) {
            fgColor = Color.parseColor(objectInfo.fgColor.replace("#", "#80"));
        }

        if (!StringUtils.isEmpty(objectInfo.widgetColor)) {
            notifyView.setRightIconColor(objectInfo.widgetColor);
        }
        notifyView.setBackgroundColor(bgColor, fgColor);

        if (!StringUtils.isEmpty(objectInfo.textColor)) {
            notifyView.setContentColor(objectInfo.textColor);
        }

        final ShowType showType = getShowType(objectInfo);
        notifyView.setType(showType.behaviorFlags, showType.showTimes);

        notifyView.setCallBack(new APAnnouncementView.UserBehaviorCallBack() {
            public void onAutoHide() {

            }

            public void onCloseButtonClick() {
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose", info.spaceCode, objectInfo.objectId, false);
                // checkHasMoreNotify is submitted as a task to AdExecutorService instead of
                // running inside the click callback.
                AdExecutorService.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        notifyView.checkHasMoreNotify();
                    }
                });
            }

            public void onJump() {
                AdMisc.executeAction(info, objectInfo, objectInfo.actionUrl);
                // Besides running the action, a jump broadcasts the click together with the item's
                // bizExtInfo before reporting AdClick.
                AdMisc.onClickNotifyBroadcast(activity, info.spaceCode, objectInfo.objectId, objectInfo.bizExtInfo);
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClick", info.spaceCode, objectInfo.objectId);
            }
        });
        AccessibilityUtil.setDisable(notifyView);
        return notifyView;
    }

    /**
     * Renders a raw HTML string in a new H5 page with a transparent background, no scroll bar and
     * the space's extLogInfo. The page is recorded in h5PageMap under its content view's hash code
     * through a WeakReference, so the map alone does not keep the page reachable. Returns null
     * when the activity or HTML is null or when the H5 service is absent.
     */
    public static View getH5View(Activity activity, String html, SpaceInfo info) {
        if (activity == null || html == null) {
            return null;
        }
        H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
        if (h5Service == null) {
            AdLog.w("H5service == null");
            return null;
        }
        H5Bundle bundle = new H5Bundle();
        Bundle params = new Bundle();
        params.putString("bizType", "Advertisement");
        params.putBoolean("enableScrollBar", false);
        params.putInt("backgroundColor", Color.TRANSPARENT);
        setH5ExtInfo(params, info);
        bundle.setParams(params);
        H5Page h5Page = h5Service.createPage(activity, bundle);

        h5Page.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        View contentView = h5Page.getContentView();
        if (CdpAdvertisementServiceImpl.getInstance() != null){
            CdpAdvertisementServiceImpl.getInstance().h5PageMap.put(contentView.hashCode(), new WeakReference<>(h5Page));
        }
        return contentView;
    }

    /**
     * Folds an item's behaviors into bit flags for the announcement views. ALWAYS, the three
     * close-after-close variants, CLOSE_AFTER_MOMENT and CLOSE_AFTER_JUMP each OR in their own
     * style; unknown behaviors add nothing. Only CLOSE_AFTER_MOMENT sets showTimes, and the last
     * such behavior wins. With no behaviors the result is all zero, and the early return means
     * STYLE_JUMP_ENABLE is not added even when actionUrl is set.
     */
    public static ShowType getShowType(SpaceObjectInfo info) {
        ShowType type = new ShowType();
        List<SpaceObjectBehavior> behaviors = info.behaviors;
        if (behaviors == null || behaviors.isEmpty()) {
            return type;
        }
        for (SpaceObjectBehavior bv : info.behaviors) {
            if ("ALWAYS".equals(bv.behavior)) {
                type.behaviorFlags = type.behaviorFlags | APAnnouncementView.STYLE_HIDE_NONE;
            }else if ("CLOSE_AFTER_SHUT".equals(bv.behavior) || "CLOSE_AFTER_CLOSE".equals(bv.behavior)
                    || "CLOSE_EVERYDAY_CLOSE".equals(bv.behavior)) {
                type.behaviorFlags = type.behaviorFlags | APAnnouncementView.STYLE_HIDE_BY_CLICK_CLOSE;
            }else if ("CLOSE_AFTER_MOMENT".equals(bv.behavior)) {
                type.behaviorFlags = type.behaviorFlags | APAnnouncementView.STYLE_HIDE_AUTO;
                type.showTimes = bv.showTimes;
            }else if ("CLOSE_AFTER_JUMP".equals(bv.behavior)) {
                type.behaviorFlags = type.behaviorFlags | APAnnouncementView.STYLE_HIDE_BY_CLICK;
            }
        }
        if (!TextUtils.isEmpty(info.actionUrl)) {
            type.behaviorFlags = type.behaviorFlags | APAnnouncementView.STYLE_JUMP_ENABLE;
        }
        return type;
    }

    /**
     * Fallback heights by content type, converted to px: 44dp for TEXT and 72dp for URL and HTML.
     * Any other type, or missing input, gives WRAP_CONTENT.
     */
    public static int getDefaultHeight(Context context, SpaceObjectInfo objInfo) {
        if (context == null || objInfo == null || TextUtils.isEmpty(objInfo.contentType)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (TextUtils.equals(objInfo.contentType, "TEXT")) {
            return dip2px(context, 44);
        }else if (TextUtils.equals(objInfo.contentType, "URL") || TextUtils.equals(objInfo.contentType, "HTML")) {
            return dip2px(context, 72);
        }else {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * True when bizExtInfo contains offlineH5Key; getWebView then passes appId and url in the page
     * bundle instead of calling loadUrl.
     */
    public static boolean isOfflineH5(SpaceObjectInfo objectInfo){
        if(objectInfo != null && objectInfo.bizExtInfo != null && objectInfo.bizExtInfo.containsKey(offlineH5Key))
        {
            return true;
        }
        return false;
    }

    /**
     * 适用于纯图片的计算像素高度
     * @param context
     * @param objInfo
     * @return
     */
    public static int getPicHeightPx(Context context, SpaceObjectInfo objInfo) {
        int bannerHeight = 0;
        Map<String, String> bizExtInfo = objInfo.bizExtInfo;
        if (bizExtInfo == null) {
            return bannerHeight;
        }
        // A missing or non-numeric picWidth or picHeight makes parseInt throw. The exception is
        // swallowed and the method returns 0, which getViewHeight treats as having no picture
        // height.
        try {
            String picWidth = objInfo.bizExtInfo.get("picWidth");
            String picHeight = objInfo.bizExtInfo.get("picHeight");

            int pWidth = Integer.parseInt(picWidth);
            int pHeight = Integer.parseInt(picHeight);

            bannerHeight = scaleHeight(context, pWidth, pHeight);
        } catch (Exception e) {
        }
        return bannerHeight;
    }

    /**
     * Scales the picture's height to the screen width with integer math, keeping the aspect ratio.
     * A 750x300 picture on a 1080px-wide screen gives 300*1080/750 = 432px. A zero width or height
     * gives 0, which also avoids dividing by zero.
     */
    public static int scaleHeight(Context context, int picWidth, int picHeight) {
        if (picHeight == 0 || picWidth == 0) {
            return 0;
        }
        int fullWidth = DisplayMetricsUtil.getWidthPixels(context);
        return picHeight * fullWidth / picWidth;
    }

    /**
     * Picks a view by contentType. TEXT gives createAnnouncementView, URL a web view and HTML an
     * H5 view. PIC gives an image view using the short image URL in lists and the href URL
     * otherwise, with a close button for BANNER spaces with CLOSE_AFTER_SHUT. Text and picture
     * views also get a click listener that runs the action when set and reports AdClick.
     * Accessibility info is set on every view returned.
     */
    public static View getItemView(final Activity activity, final SpaceInfo info, final SpaceObjectInfo objectInfo, boolean listItemFlag, Map<String, Bitmap> bitmaps) {
        if (activity == null || objectInfo == null) {
            return null;
        }
        View itemView = null;
        if (TextUtils.equals(objectInfo.contentType, "TEXT")) {
            itemView = createAnnouncementView(activity, info, objectInfo);
        }

        if (TextUtils.equals(objectInfo.contentType, "PIC")) {
            boolean hasCloseButton = hasCloseAfterShut(info, objectInfo);
            if (listItemFlag) {
                itemView = getImgView(activity, SpaceObjectInfo.shortImgUrl(objectInfo), objectInfo, hasCloseButton, info.spaceCode, bitmaps);
            } else {
                itemView = getImgView(activity, SpaceObjectInfo.hrefUrl(objectInfo), objectInfo, hasCloseButton, info.spaceCode, bitmaps);
            }
        }

        // A web view failure is caught and logged, so the item simply yields null.
        if (TextUtils.equals(objectInfo.contentType, "URL")) {
            try {
                itemView = getWebView(activity, objectInfo.content, objectInfo, info, false);
            } catch (Exception e) {
                AdLog.e("getListItem.url ", e);
            }
        }

        if (TextUtils.equals(objectInfo.contentType, "HTML")) {
            itemView = getH5View(activity, objectInfo.content, info);
        }

        // Types without a branch above, such as BIRD_NEST and LOTTIE, leave itemView null and return null
        // here.
        if (itemView == null) {
            return null;
        }
        if (!TextUtils.equals(objectInfo.contentType, "URL")
                && !TextUtils.equals(objectInfo.contentType, "HTML")
                && !TextUtils.equals(objectInfo.contentType, "BIRD_NEST")) {
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AdLog.d("listItem clicked!objectid:" + objectInfo.objectId);
                    if (!TextUtils.isEmpty(objectInfo.actionUrl)) {
                        AdMisc.executeAction(info, objectInfo, objectInfo.actionUrl);
                    }
                    AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClick", info.spaceCode, objectInfo.objectId);
                }
            });
        }
        AdMisc.setAccessibilityInfo(itemView, objectInfo);
        return itemView;
    }

    /**
     * Loads the close icon from assets and stacks it over the image in a RelativeLayout. The icon
     * is 31dp square, placed top-right 10dp from both edges, with 3dp padding. Returns null when
     * the asset can't be read or decoded, so getImgView shows the bare image instead. Clicking the
     * icon hides the whole wrapper, clears the host logic's lastShowSpaceInfo, fires onShow(false)
     * and sends AdClose.
     */
    public static View getImageViewWithCloseBtn(final Activity activity, final ImageView image, final String spaceId, final String objectId) {
        Drawable draw = null;
        InputStream is = null;
        try {
            is = activity.getAssets().open("cdp/cdp_banner_close_btn.webp");
            draw = Drawable.createFromStream(is, null);
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                    AdLog.w("AdContent.getImageViewWithCloseBtn error:" + ioe);
                }
            }
        }

        if (draw == null) {
            return null;
        }

        final RelativeLayout rlParent = new RelativeLayout(activity);
        ImageView closeIcon = new ImageView(activity);
        closeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        closeIcon.setImageDrawable(draw);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rlParent.setVisibility(View.GONE);

                try {
                    // When the banner is built by getBannerView, this wrapper sits inside that
                    // method's LinearLayout, so the ad view is expected two parents up. If that
                    // shape doesn't hold, only the AdClose feedback below is sent.
                    if (rlParent.getParent() != null && rlParent.getParent().getParent() instanceof CdpAdvertisementView) {
                        CdpAdvertisementView adView = (CdpAdvertisementView) rlParent.getParent().getParent();
                        if (adView.getLogic() instanceof CdpAdvertisementViewLogic) {
                            CdpAdvertisementViewLogic adLogic = (CdpAdvertisementViewLogic) adView.getLogic();
                            adLogic.lastShowSpaceInfo = null;
                            if (adLogic.getOnShowNotify() != null) {
                                adLogic.getOnShowNotify().onShow(false);
                                AdLog.d("OnShowNotify close:" + spaceId + " " + objectId);
                            }
                        }
                    }
                } catch (Exception e) {
                    AdLog.e("getImageViewWithCloseBtn onShowNotify callback error:" + spaceId + " " + objectId, e);
                }
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose", spaceId, objectId);
            }
        });

        rlParent.addView(image, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        int margin = 0;
        int btnWidth = dip2px(activity, 31);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(btnWidth, btnWidth);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rllp.rightMargin = dip2px(activity, 10);
        rllp.topMargin = dip2px(activity, 10);
        rlParent.addView(closeIcon, rllp);
        margin = dip2px(activity, 3);
        closeIcon.setPadding(margin, margin, margin, margin);

        return rlParent;
    }

    /**
     * True only for a BANNER space whose item has a CLOSE_AFTER_SHUT behavior; null entries in
     * behaviors are skipped.
     */
    public static boolean hasCloseAfterShut(SpaceInfo info, SpaceObjectInfo objectInfo) {
        if(objectInfo == null || info == null || !"BANNER".equals(info.multiStyle)) {
            return false;
        }
        List<SpaceObjectBehavior> behaviors = objectInfo.behaviors;
        if(behaviors == null) {
            return false;
        }
        for(SpaceObjectBehavior behavior : behaviors) {
            if(behavior != null && "CLOSE_AFTER_SHUT".equals(behavior.behavior)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the pixel height for a whole space; FULL location fills the parent. Otherwise it uses
     * the first non-zero of: the largest item contentHeight in dp, the space's own height in dp,
     * the largest picture height scaled from picWidth and picHeight, and the largest per-type
     * default from getDefaultHeight. Example at density 2: items PIC 0dp and PIC 100dp give 100dp,
     * returned as 200px.
     */
    public static int getViewHeight(Context context, SpaceInfo info) {
        if(context == null || info == null) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        List<SpaceObjectInfo> objectInfoList = info.spaceObjectList;
        if (objectInfoList == null || objectInfoList.size() == 0){
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if ("FULL".equalsIgnoreCase(info.location)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // height in dp
        int maxHeightDp = 0;
        // height in px
        int maxPicDefaultHeightPx = 0;

        boolean hasPicSpace = false;
        for (SpaceObjectInfo spaceObjectInfo : info.spaceObjectList) {
            if (spaceObjectInfo == null) {
                continue;
            }
            int height = spaceObjectInfo.contentHeight;

            // The first PIC item replaces any height taken from earlier non-PIC items, and later
            // non-PIC items are ignored. Non-PIC heights therefore count only in a space with no
            // pictures: TEXT 50dp followed by PIC 30dp yields 30dp.
            if (TextUtils.equals(spaceObjectInfo.contentType, "PIC")) {
                if (!hasPicSpace) {
                    maxHeightDp = height;
                    hasPicSpace = true;
                }else {
                    if (height > maxHeightDp) {
                        maxHeightDp = height;
                    }
                }
                // Only PIC items with no contentHeight contribute a scaled picture size. That size
                // is used only when no dp height is found.
                if (height == 0) {
                    int picHeightPx = getPicHeightPx(context, spaceObjectInfo);
                    if (picHeightPx > maxPicDefaultHeightPx) {
                        maxPicDefaultHeightPx = picHeightPx;
                    }
                }

                continue;
            }
            // 已出现图片内容时，忽略非图片内容的高度
            if (!hasPicSpace && height > maxHeightDp) {
                maxHeightDp = height;
            }

        }

        if (maxHeightDp > 0) {
            int realHeight = dip2px(context, maxHeightDp);
            AdLog.d("AdContent.getViewHeight code:" + info.spaceCode + "use maxContentHeight:" + maxHeightDp);
            return realHeight;
        }

        if (info.height > 0) {
            int realHeight = dip2px(context, info.height);
            AdLog.d("AdContent.getViewHeight code:" + info.spaceCode + "use spaceInfo.Height:" + info.height);
            return realHeight;
        }

        if (hasPicSpace && maxPicDefaultHeightPx > 0) {
            AdLog.d("AdContent.getViewHeight code:" + info.spaceCode + "use maxExtHeightPX:" + maxPicDefaultHeightPx + "px");
            return maxPicDefaultHeightPx;
        }

        // Starting from WRAP_CONTENT (-2) lets any positive default replace it, so a single TEXT
        // item among unlisted types still yields 44dp in px.
        int defaultHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        for (SpaceObjectInfo spaceObjectInfo : info.spaceObjectList) {
            if (spaceObjectInfo == null) {
                continue;
            }
            int tempHeight = getDefaultHeight(context, spaceObjectInfo);
            if (tempHeight > defaultHeight) {
                defaultHeight = tempHeight;
            }
        }
        AdLog.d("AdContent.getViewHeight code:" + info.spaceCode + "use maxDefaultHeight:" + defaultHeight);
        return defaultHeight;
    }

    /**
     * Creates an H5 page for a URL item and returns its content view, tagged with the page.
     * Parameters identify the space and item, and add a per-call cdpPageToken made of objectId and
     * the current time. Offline H5 items pass appId and url in the bundle and skip loadUrl. Before
     * the page is created, the URL is registered with DelayShowWebViewTrigger under a session id
     * that is also stored in AdHelper.pendingSessionID; full-screen pages always use delayed
     * display.
     */
    public static View getWebView(final Activity activity, final String url, final SpaceObjectInfo objectInfo, final SpaceInfo info, boolean isFullScreen) {
        if (activity == null || url == null) {
            return null;
        }
        H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
        if (h5Service == null) {
            AdLog.w("H5Service == null,error in getWebViewByURL");
            return null;
        }

        boolean isOfflineH5 = isOfflineH5(objectInfo);

        H5Bundle bundle = new H5Bundle();
        Bundle params = new Bundle();
        params.putString("bizType", "Advertisement");
        // Pages created from an activity whose class name contains .H5Activity or .H5TransActivity
        // are marked through createPageSence.
        if (activity.getClass().getName().contains(".H5Activity")
                || activity.getClass().getName().contains(".H5TransActivity")) {
            params.putString("createPageSence", "H5Activity");
        }

        params.putBoolean("enableScrollBar", false);
        params.putInt("backgroundColor", Color.TRANSPARENT);
        params.putString("spaceCode", info.spaceCode);
        params.putString("objectId", objectInfo.objectId);
        String selfDefineToken = objectInfo.objectId + "_" + System.currentTimeMillis();
        params.putString("cdpPageToken", selfDefineToken);
        if (isOfflineH5) {
            params.putString("appId", objectInfo.widgetId);
            params.putString("url", url);
            AdLog.d("offlineH5 id:" + objectInfo.widgetId + " url:" + url);
        }
        setH5ExtInfo(params, info);
        bundle.setParams(params);
        //当发现url中CDPNotification=YES的时候，强制使用延迟显示网页模式
        boolean isDelayShow = isFullScreen;
        if (!isDelayShow && url.contains("CDPNotification=YES")) {
            isDelayShow = true;
        }
        String sessionid = info.spaceCode + "_" + System.currentTimeMillis();
        DelayShowWebViewTrigger.register(activity, url, info, isDelayShow, sessionid, isOfflineH5, objectInfo.widgetId, selfDefineToken); // 延迟显示

        final H5Page h5Page = h5Service.createPage(activity, bundle);
        if (h5Page == null) {
            AdLog.w("H5Page == null,error in getWebViewByURL");
            return null;
        }
        if(!isOfflineH5) {
            h5Page.loadUrl(url);
        }
        View contentView = h5Page.getContentView();
        contentView.setTag(h5Page);
        AdHelper.pendingSessionID = sessionid;
        if (CdpAdvertisementServiceImpl.getInstance() != null) {
            CdpAdvertisementServiceImpl.getInstance().h5PageMap.put(contentView.hashCode(), new WeakReference<>(h5Page));
        }
        return contentView;
    }

    /**
     * Copies only extLogInfo from the space's extInfo into the page parameters. A null extInfo
     * leaves params unchanged.
     */
    public static void setH5ExtInfo(Bundle params, SpaceInfo info) {
        if(info.extInfo == null) {
            return;
        }
        if(info.extInfo.containsKey("extLogInfo")) {
            params.putString("extLogInfo", info.extInfo.get("extLogInfo"));
            AdLog.d("setH5ExtInfo:"+ params.get("extLogInfo") + "  bundle:" + params);
        }
    }

    /**
     * Shows a notice dialog for one item. It needs bizExtInfo, non-empty content and at least one
     * of the action and cancel button names; otherwise it logs and returns. Before showing, it
     * removes any view tagged with the spaceCode from the content root, such as the bar from
     * getNotifyView, and calls AdHelper.removeDialogs for that space. The new dialog is kept as a
     * weak reference in AdHelper.dialogRefs, and AdShow is reported.
     */
    public static void showDialog(final Activity activity, final SpaceInfo info, final SpaceObjectInfo objectInfo) {
        Map<String, String> bizExtInfo = objectInfo.bizExtInfo;
        if (bizExtInfo == null
                || (TextUtils.isEmpty(bizExtInfo.get("CDP_DIALOG_ACTION_BTN_NAME"))
                    && TextUtils.isEmpty(objectInfo.bizExtInfo.get("CDP_CANCEL_ACTION_BTN_NAME")))
                || TextUtils.isEmpty(objectInfo.content)) {
            AdLog.w("showDialog param null");
            return;
        }
        String title = objectInfo.bizExtInfo.get("CDP_DIALOG_TITLE");
        String content = objectInfo.content;
        String positiveBtnName = objectInfo.bizExtInfo.get("CDP_DIALOG_ACTION_BTN_NAME");
        final String actionUrl = objectInfo.actionUrl;
        String cancelBtnName = objectInfo.bizExtInfo.get("CDP_CANCEL_ACTION_BTN_NAME");

        final AUNoticeDialog dialog = new AUNoticeDialog(activity, title, content, positiveBtnName, cancelBtnName,
         false);
        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            public void onClick() {
                AdLog.d("showDialog:dialog click " + objectInfo.objectId);
                if (!TextUtils.isEmpty(actionUrl)) {
                    AdMisc.executeAction(info, objectInfo, actionUrl);
                }

                dialog.dismiss();
                // The confirm button counts as a click only when there is an action URL; otherwise
                // pressing it is reported as AdClose.
                String tag = "AdClick";
                if (TextUtils.isEmpty(actionUrl)) {
                    tag = "AdClose";
                }
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback(tag, info.spaceCode, objectInfo.objectId);
            }
        });

        dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            public void onClick() {
                AdLog.d("showDialog:dialog close " + objectInfo.objectId);
                dialog.dismiss();
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose", info.spaceCode, objectInfo.objectId);
            }
        });

        ViewGroup rootView = activity.findViewById(android.R.id.content);
        View viewWithTag = rootView.findViewWithTag(info.spaceCode);
        if (viewWithTag != null) {
            rootView.removeView(viewWithTag);
        }
        AdHelper.removeDialogs(info.spaceCode);
        dialog.show();
        AdHelper.dialogRefs.put(info.spaceCode, new WeakReference<AUNoticeDialog>(dialog));
        AdLog.d("showDialog:dialog show " + objectInfo.objectId);
        AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdShow", info.spaceCode, objectInfo.objectId);
    }

    /**
     * Result of getShowType: the OR-ed APAnnouncementView style flags and the auto-hide showTimes,
     * both 0 by default.
     */
    public static class ShowType {
        public int behaviorFlags;
        public int showTimes;
    }

    /**
     *
     * @param colorHex 颜色值,如果没有，则使用默认值
     * @param bizExtInfo 拓展字段
     * @param alphaKey 透明度信息map 的key
     * @param defaultColor 默认值
     * @return 返回最终的值 计算方法：
     *   如果 alpha存在 value=alpha*255 ,取值为 00->FF , 不足2位时补0,如果是00，则用FF
     */
    public static String calcColor(String colorHex, Map<String, String> bizExtInfo, String alphaKey, String
            defaultColor) {
        String newColorHex = colorHex;
        if (StringUtils.isEmpty(newColorHex)) {
            newColorHex = defaultColor;
        }
        newColorHex = newColorHex.trim();

        if (newColorHex.length() == 7) {
            if (bizExtInfo != null && bizExtInfo.get(alphaKey) != null) {
                String aStr = bizExtInfo.get(alphaKey);
                try {

                    // Alpha is a fraction scaled to 0–255 and rounded, so "0.5" gives 128, hex 80,
                    // and #F76A24 becomes #80F76A24. A result above 255, or a negative one, gives
                    // a hex string longer than two digits. That case throws and falls back to the
                    // color without alpha.
                    String value = Long.toHexString(Math.round(Double.parseDouble(aStr) * 255));

                    switch(value.length()){
                        case 1:
                            value = "0"+value;
                            break;
                        case 2:
                            break;
                        default:
                            throw new Exception("alpha length illeagle");
                    }
                    // A computed 00 is changed to FF, so an alpha of 0 gives a fully opaque color
                    // instead of an invisible one.
                    if("00".equals(value)){
                        value = "FF";
                    }
                    String aColorHex = ("#" + value + newColorHex.substring(1)).toUpperCase();
                    AdLog.d("calcColor argb " + aColorHex);
                    return aColorHex;
                } catch (Exception e) {
                    AdLog.e("calcColor", e);
                }
            }
            return newColorHex;
        }

        // Nine-character values are treated as already holding alpha and returned unchanged. Any
        // other length gives defaultColor as passed, untrimmed and without alpha.
        if (newColorHex.length() == 9) {
            return newColorHex;
        }
        return defaultColor;
    }

    /**
     * Set lazily by decodeBitmap and shared by all its callers; it stays null until the first
     * decode.
     */
    public static MultimediaImageProcessor imageProcessor;


}
