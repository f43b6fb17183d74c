/*
 * Holds the media switches, with defaults that apply when the config lacks a value; each int
 * switch counts as on only when it equals 1, as the boolean getters show.
 */
package com.alipay.xmedia.apmutils.config;

/**
 * The media switches, filled from the JSON value of APM_XMEDIA_CONFIG_UTIL_CONF.
 */
public class CommonConf {
    /**
     * The nested groups start as default instances, so code that reads them before any config
     * arrives sees the defaults.
     */
    public CacheConf cache = new CacheConf();
    public VideoConf videoConf = new VideoConf();
    /** 1: a tiny process may look a local id's path up in the db. */
    public int loacalIdQueryDbSwitch = 1;
    /** 1: the refactored transfer (bundle xmedia-dynamic-refract) is used. */
    public int refractTransferSwitch = 0;

    public static class CacheConf {
        /**
         * Any value other than 1, for example 2, counts as off.
         */
        public int useCachLog = 0;

        public boolean isUseCachLog() {
            return useCachLog == 1;
        }
    }

    public static class VideoConf {
        public int pathSearchLocalIdFromDB = 0;
        public int decodePathAddKVForPathLocalId = 1;

        public boolean pathSearchLocalIdFromDBSwitch() {
            return pathSearchLocalIdFromDB == 1;
        }

        public boolean decodePathAddKVForPathLocalIdSwitch() {
            return decodePathAddKVForPathLocalId == 1;
        }
    }
}
