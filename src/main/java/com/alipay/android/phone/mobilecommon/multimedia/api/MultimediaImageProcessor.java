package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.graphics.BitmapFactory;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeOptions;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeResult;

import java.io.File;

/**
 * Decodes local image files; offered in the framework's service registry under this class's name.
 */
public class MultimediaImageProcessor {

    public APDecodeResult decodeBitmap(File file, APDecodeOptions options) {
        APDecodeResult result = new APDecodeResult();
        result.bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        return result;
    }
}
