package com.alipay.android.phone.mobilecommon.multimedia.api;

import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.IFileService;

/**
 * The file service as the framework's service registry offers it, under this interface's name.
 */
public interface MultimediaFileService extends IFileService {
}
