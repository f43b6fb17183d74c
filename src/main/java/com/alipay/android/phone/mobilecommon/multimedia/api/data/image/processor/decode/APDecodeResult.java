/*
 * Carries one decode's output; MultimediaImageProcessor always returns an instance, though its
 * bitmap may be null.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode;

import android.graphics.Bitmap;

/**
 * The result of a local image decode: the bitmap, or null when the file is no image.
 */
public class APDecodeResult {
    public Bitmap bitmap;
}
