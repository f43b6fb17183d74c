/*
 * Eager singleton whose only job is to hand out XMediaConfiger's CommonConf. It holds no copy, so
 * each call asks XMediaConfiger again, and callers such as AppUtils read switches off the returned
 * object.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.config;

import com.alipay.xmedia.apmutils.config.CommonConf;
import com.alipay.xmedia.apmutils.config.XMediaConfiger;

/**
 * The media modules' config.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The media switches: the util config that XMediaConfiger registers.
     */
    public CommonConf getCommonConfigItem() {
        return XMediaConfiger.getUtilConf();
    }
}
