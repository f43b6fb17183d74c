/*
 * Holds the media module's remote configs, each a ConfigRegister keyed by a config name with a
 * default object. registerConfig registers all five, and the static getters read the current value
 * from the shared instance. The converge-domain setting arrives as a raw string, and a listener
 * parses it into a ConvergeDomainConf that getConvergeTargetDomain queries per business tag.
 */
package com.alipay.xmedia.apmutils.config;

import com.alipay.xmedia.apmutils.net.ConvergeDomainConf;
import com.alipay.xmedia.common.biz.config.APMConfigRegisterListener;
import com.alipay.xmedia.common.biz.config.ConfigRegister;

public class XMediaConfiger {

    public ConfigRegister<Net> netConfigRegister = new ConfigRegister<>("APM_XMEDIA_CONFIG_NET", new Net());
    public ConfigRegister<QueryCacheConf> queryCacheConfigRegister = new ConfigRegister<>("APM_XMEDIA_CONFIG_QUERY", new QueryCacheConf());
    public ConfigRegister<AftsLinkConf> aftsLinkConfigRegister = new ConfigRegister<>("APM_AFTS_NETLINK", new AftsLinkConf());
    public ConvergeDomainConf convergeDomainConf;
    /**
     * MULTIMEDIA_CONVERGE_DOMAIN is a compile-time constant, so it can be used here even though it
     * is declared further down.
     */
    public ConfigRegister<String> convergeDomainRegister = new ConfigRegister<>(MULTIMEDIA_CONVERGE_DOMAIN, "");
    public ConfigRegister<CommonConf> utilConfigRegister = new ConfigRegister<>("APM_XMEDIA_CONFIG_UTIL_CONF", new CommonConf());

    /**
     * 多媒体aftsDNS收敛域名列表
     */
    public final static String MULTIMEDIA_CONVERGE_DOMAIN = "APMULTIMEDIA_CONVERGE_DOMAIN";

    /**
     * Holder class: the JVM creates instance once, when getInstance first touches InnerClass, and
     * class initialization makes that creation thread-safe.
     */
    public static class InnerClass {
        public static final XMediaConfiger instance = new XMediaConfiger();
    }

    public XMediaConfiger() {
        // Starts from an empty-string config so lookups have an object before any update arrives.
        convergeDomainConf = new ConvergeDomainConf("");

        convergeDomainRegister.setConfigListener(new APMConfigRegisterListener<String>() {
            @Override
            public void onUpdateConfig(String config) {
                // Each update swaps in a new parsed object instead of changing the old one, so a
                // reader holding the previous object is unaffected.
                convergeDomainConf = new ConvergeDomainConf(config);
            }
        });
    }

    public static XMediaConfiger getInstance() {
        return XMediaConfiger.InnerClass.instance;
    }

    /**
     * Each ConfigRegister is registered here, in this order. The listener set in the constructor
     * is already attached when the converge-domain register is registered.
     */
    public void registerConfig() {
        netConfigRegister.registerConfig();
        queryCacheConfigRegister.registerConfig();
        aftsLinkConfigRegister.registerConfig();
        convergeDomainRegister.registerConfig();
        utilConfigRegister.registerConfig();
    }

    public static Net getNetConf() {
        return XMediaConfiger.getInstance().netConfigRegister.getConfig();
    }

    public static QueryCacheConf getQueryConf() {
        return XMediaConfiger.getInstance().queryCacheConfigRegister.getConfig();
    }

    public static AftsLinkConf getAftsConf() {
        return XMediaConfiger.getInstance().aftsLinkConfigRegister.getConfig();
    }

    public static String getConvergeTargetDomain(String bizTag) {
        ConvergeDomainConf domainConf = getInstance().convergeDomainConf;
        if(domainConf != null)
        {
            return domainConf.getConvergeTargetDomain(bizTag);
        }
        return null;
    }

    public static CommonConf getUtilConf() {
        return XMediaConfiger.getInstance().utilConfigRegister.getConfig();
    }
}
