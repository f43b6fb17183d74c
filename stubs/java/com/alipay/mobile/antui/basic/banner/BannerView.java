// Stand-in for the antui UI kit's BannerView: a pager that turns to the next page every interval.
package com.alipay.mobile.antui.basic.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class BannerView extends ViewPager {
    private final int interval;
    private boolean rotating;
    private BannerPageSelectedListener selectedListener;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (rotating && adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            if (rotating) {
                postDelayed(this, interval);
            }
        }
    };

    public BannerView(Context context, int interval) {
        super(context);
        this.interval = interval > 0 ? interval : 3000;
    }

    public void setAdapter(BaseBannerPagerAdapter adapter) {
        super.setAdapter(adapter);
        startRotation();
    }

    public void startRotation() {
        removeCallbacks(turn);
        rotating = true;
        postDelayed(turn, interval);
    }

    public void stopRotation() {
        rotating = false;
        removeCallbacks(turn);
    }

    /** The page shown first counts as selected once the banner is on screen. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (selectedListener != null && getAdapter() != null && getAdapter().getCount() > 0) {
            selectedListener.onPageSelected(getCurrentItem());
        }
    }

    public void setBannerPageSelectedListener(final BannerPageSelectedListener listener) {
        selectedListener = listener;
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }
        });
    }

    public static class BannerItem {
        public String id;
        public String imageUrl;
        public String actionUrl;
        public String contentDesc;
        public Object param;
    }

    public interface BannerItemClickListener {
        void onBannerAdClick(View view, int index);
    }

    public interface BannerPageSelectedListener {
        void onPageSelected(int index);
    }

    /** Each page is the subclass's view for the item; a tap on it goes to the item click listener. */
    public abstract static class BaseBannerPagerAdapter extends PagerAdapter {
        protected List<BannerItem> items;
        private BannerItemClickListener itemClickListener;

        public BaseBannerPagerAdapter(BannerView bannerView, List<BannerItem> items) {
            this.items = items;
        }

        public abstract View getView(ViewGroup containerView, int position);

        public void setItemClickListener(BannerItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = getView(container, position);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBannerAdClick(v, position);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
