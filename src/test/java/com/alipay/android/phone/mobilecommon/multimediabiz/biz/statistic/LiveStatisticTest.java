/*
 * Checks how LiveStatistic.convertToLiveStatsItem builds a LiveData from a current MediaStats, an
 * optional previous one and an interval. Segment stats give frame and size totals and their change
 * since the previous snapshot. Other stats use primary plus secondary size and elapsed time. With
 * no previous snapshot, the change equals the total.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.statistic;

import static org.junit.Assert.assertEquals;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.LiveData;

import org.junit.Test;

import unnamed.MediaStats;

public class LiveStatisticTest {

    private static MediaStats stats(boolean segment, long frames, long size, long primary, long secondary) {
        MediaStats s = new MediaStats();
        s.segmentStats = segment;
        s.frameCount = frames;
        s.size = size;
        s.totalTime = 12.7;
        s.primarySize = primary;
        s.secondarySize = secondary;
        s.elapsedTime = 9000;
        return s;
    }

    @Test
    public void segmentStatsGiveTotalsAndTheChangeOverTheInterval() {
        LiveData item = LiveStatistic.convertToLiveStatsItem(stats(true, 90, 5000, 0, 0), stats(true, 60, 3000, 0, 0), 1000);
        assertEquals(90, item.mTotalFrames);
        assertEquals(5000, item.mTotalSize);
        // totalTime 12.7 comes out as 12, cut down rather than rounded.
        assertEquals(12, item.mTotalTime);
        assertEquals(1000, item.mTimeInterval);
        // 5000 - 3000 = 2000 bytes, and 90 - 60 = 30 frames.
        assertEquals(2000, item.mSizeInterval);
        assertEquals(30, item.mFramesInterval);

        item = LiveStatistic.convertToLiveStatsItem(stats(true, 90, 5000, 0, 0), null, 1000);
        assertEquals(5000, item.mSizeInterval);
        assertEquals(90, item.mFramesInterval);
    }

    @Test
    public void otherStatsAddPrimaryAndSecondarySizes() {
        LiveData item = LiveStatistic.convertToLiveStatsItem(stats(false, 90, 0, 300, 200), stats(false, 0, 0, 100, 50), 500);
        assertEquals(500, item.mTotalSize);
        assertEquals(9000, item.mTotalTime);
        // (300 + 200) - (100 + 50) = 350; frames stay 0 even though frameCount is 90.
        assertEquals(350, item.mSizeInterval);
        assertEquals(0, item.mFramesInterval);
        assertEquals(500, LiveStatistic.convertToLiveStatsItem(stats(false, 0, 0, 300, 200), null, 500).mSizeInterval);
    }
}
