/*
 * Mutable holder only; all six longs start at 0, and the class fixes no units for them.
 */
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

/**
 * One item of live stream stats: totals and what changed over an interval.
 */
public class LiveData {
    public long mTotalFrames;
    public long mTotalSize;
    public long mTotalTime;
    public long mTimeInterval;
    public long mSizeInterval;
    public long mFramesInterval;
}
