/*
 * Eager singleton that builds video paths with ZFile.buildPath under the app's context.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.video;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.AppUtils;
import com.alipay.xmedia.apmutils.cache.ZFile;

/**
 * Where the app's video files go.
 */
public class VideoFileManager {
    private static final VideoFileManager INSTANCE = new VideoFileManager();

    public static VideoFileManager getInstance() {
        return INSTANCE;
    }

    /** The path of a local id's video: files/video/&lt;localId&gt;.mp4, the folder created. */
    public String generateVideoPath(String localId) {
        // localId becomes the file name as given; a null localId yields null.mp4, because string
        // concatenation prints null.
        return ZFile.buildPath(AppUtils.getApplicationContext(), "video", localId + ".mp4", null);
    }
}
