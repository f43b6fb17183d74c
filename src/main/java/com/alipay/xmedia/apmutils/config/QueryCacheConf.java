package com.alipay.xmedia.apmutils.config;

/**
 * Config bean, filled from the JSON value of its config key.
 */
public class QueryCacheConf {
}
