/*
 * Opens the file as a stream and passes it to BitmapFactory. It always returns a new result, even
 * on failure: a file that cannot be opened or read, or does not decode, leaves the bitmap null.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.graphics.BitmapFactory;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeOptions;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes local image files; offered in the framework's service registry under this class's name.
 */
public class MultimediaImageProcessor {

    public APDecodeResult decodeBitmap(File file, APDecodeOptions options) {
        APDecodeResult result = new APDecodeResult();
        // try-with-resources closes the stream whether the decode returns normally or throws.
        try (InputStream in = new FileInputStream(file)) {
            result.bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            result.bitmap = null;
        }
        return result;
    }
}
