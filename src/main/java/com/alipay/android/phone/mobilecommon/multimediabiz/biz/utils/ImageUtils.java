/*
 * Uses getAllocationByteCount, so a reused bitmap counts its whole buffer; a null bitmap throws
 * NullPointerException.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils;

import android.graphics.Bitmap;

/**
 * Sizes of decoded images.
 */
public class ImageUtils {
    /** The bytes the bitmap's pixels take. */
    public static int getImageAllocSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }
}
