/*
 * A ViewPager whose swiping can be switched off through scanScroll. While it is false, both touch
 * methods skip the superclass and return false, so the pager neither claims nor consumes touches.
 * Any exception thrown by the superclass touch handling is printed and counted as not handled.
 */
package com.pridezo.app.components.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    // When false, the pager ignores touch and cannot be swiped
    public boolean scanScroll = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Starts false, so a disabled pager never intercepts and its child views get the gesture.
        boolean hasIntercept = false;
        try {
            if(scanScroll){
                hasIntercept = super.onInterceptTouchEvent(event);
            }
        }catch ( Exception e){
            // The exception is only printed, and the method goes on to return false as if the
            // event were ignored.
            e.printStackTrace();
        }
        return hasIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean hasTouchEvent = false;
        try {
            if(scanScroll){
                hasTouchEvent = super.onTouchEvent(event);
            }
        }catch ( Exception e){
            e.printStackTrace();
        }
        return hasTouchEvent;
    }

    /**
     * Takes effect from the next touch event; setCurrentItem still changes pages while swiping is
     * off.
     */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }
}
