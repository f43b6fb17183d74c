package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode;

/**
 * Options of a local image decode; the defaults decode the whole image at full size.
 */
public class APDecodeOptions {
}
