/*
 * Builds a LiveData item from two MediaStats snapshots. The totals are taken from start, and the
 * interval fields are start's values minus end's, or start's own values when end is null. Segment
 * stats use size and frame count, while other stats sum the primary and secondary sizes and report
 * no frame figures.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.statistic;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.LiveData;

import unnamed.MediaStats;

public class LiveStatistic {

    public static LiveData convertToLiveStatsItem(MediaStats start, MediaStats end, long timeInterval){
        LiveData item = new LiveData();
        boolean isSegStats = start.isSegmentStats();
        if(isSegStats){
            item.mTotalFrames = start.frameCount;
            item.mTotalSize = start.size;
            // totalTime is cast to long, so any fractional part is dropped.
            item.mTotalTime = (long) start.totalTime;
            item.mTimeInterval = timeInterval;
            if(start != null && end != null){
                // For example, start.size=500 and end.size=200 give a size interval of 300. A
                // negative result is kept when end is larger.
                item.mSizeInterval = start.size - end.size;
                item.mFramesInterval = start.frameCount - end.frameCount;
            }else if(end == null){
                item.mSizeInterval = start.size;
                item.mFramesInterval = start.frameCount;
            }
        } else {
            // Only sizes and time are filled on this path. The frame fields keep whatever defaults
            // LiveData has.
            item.mTotalSize = start.primarySize + start.secondarySize;
            item.mTotalTime = start.elapsedTime;
            item.mTimeInterval = timeInterval;
            if(start != null && end != null){
                item.mSizeInterval = (start.primarySize + start.secondarySize) - (end.primarySize + end.secondarySize);
            } else if(end == null){
                item.mSizeInterval = (start.primarySize + start.secondarySize);
            }
        }
        return item;
    }

}
