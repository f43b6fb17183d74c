/*
 * Supplies the pages of an ad banner, building each page as an ad image view from the
 * SpaceObjectInfo in its BannerItem, using bitmaps the caller passed in. When the pager removes a
 * view, it is kept in imageViews at its position and handed back the next time that position is
 * requested. A page's view is therefore built once and then moved in and out of the container.
 */
package com.mpaas.cdp.ui.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.mobile.antui.basic.banner.BannerView;
import com.mpaas.cdp.impl.AdContent;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.util.AccessibilityUtil;
import com.mpaas.cdp.util.AdLog;

import java.util.List;
import java.util.Map;

/**
 * Pager adapter that supplies the image views of an ad banner.
 */
public class AdBannerPagerAdapter extends BannerView.BaseBannerPagerAdapter {

    public ViewGroup.LayoutParams childParams;
    /**
     * One slot per banner item; a slot holds a detached view waiting for reuse and is emptied when
     * that view is added back.
     */
    public ImageView               imageViews[];
    public Map<String, Bitmap> bitmaps;

    public AdBannerPagerAdapter(BannerView bannerView, List<BannerView.BannerItem> items, Map<String, Bitmap> bitmaps){
        super(bannerView,items);
        this.childParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        this.imageViews = new ImageView[items.size()];
        this.bitmaps = bitmaps;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        try{
            View v = (View)view;
            collection.removeView(v);
            // The tag is the position that getView set. A view with no Integer tag, or one that is
            // not an ImageView, throws here and is caught below, so it is not kept.
            int tag = (Integer)v.getTag();
            // keep the removed view so it can be reused for the same position
            if (imageViews != null && tag < imageViews.length) {
                imageViews[tag] = (ImageView)v;
            }
        } catch (Exception e) {}
    }

    @Override
    public View getView(ViewGroup containerView, int position) {
        ImageView cachedView;
        if (imageViews != null && position < imageViews.length && imageViews[position] != null) {
            cachedView = imageViews[position];
            // Clearing the slot stops the same view from being handed out a second time while it
            // is attached.
            imageViews[position] = null;
            containerView.addView(cachedView,this.childParams);
            return cachedView;
        }
        BannerView.BannerItem item = this.items.get(position);
        // The item's param must be a SpaceObjectInfo and the container's context an Activity, or
        // these casts throw.
        SpaceObjectInfo info = (SpaceObjectInfo) item.param;
        View imageView = AdContent.getImgView(
                (Activity)containerView.getContext(),
                info.getHrefUrl(),
                info,
                false,
                null,
                this.bitmaps);
        if (imageView == null) {
            // An empty ImageView still fills the page when no ad view can be built.
            imageView = new ImageView(containerView.getContext());
            AdLog.e("AdBannerPagerAdapter imageView null");
        }
        containerView.addView(imageView,this.childParams);
        if (!TextUtils.isEmpty(item.contentDesc)) {
            imageView.setContentDescription(item.contentDesc);
        }
        AccessibilityUtil.setDisable(imageView);
        // destroyItem reads this position tag to put the view back into its slot.
        imageView.setTag(position);
        return imageView;
    }
}
