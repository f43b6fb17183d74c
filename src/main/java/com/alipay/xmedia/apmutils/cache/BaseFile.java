/*
 * A File subclass whose formatPath builds the middle of a media path: with separator "/", a null
 * or empty id gives "/", and the id "abc" gives "/abc/".
 */
package com.alipay.xmedia.apmutils.cache;

import android.text.TextUtils;

import java.io.File;

/**
 * A file of the media modules.
 */
public class BaseFile extends File {

    public BaseFile(String path) {
        super(path);
    }

    /**
     * The part between a function directory and a file name: a separator, or the resource's own
     * folder between separators when it has an id.
     */
    public static String formatPath(String resID) {
        return TextUtils.isEmpty(resID) ? File.separator : File.separator + resID + File.separator;
    }
}
