/*
 * Wraps a MultimediaFileAnalyzer, created in the constructor, and forwards init and analyze calls
 * to it, logging each analyzed path and extra info first.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.security;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;
import com.alipay.secfw.api.MultimediaFileAnalyzer;

/**
 * 安全文件分析
 * @ClassName: SecurityAnalyzer
 * @Description: 调用MultimediaFileAnalyzer接口
 */
public class SecurityAnalyzer {

    public static final String TAG = "SecurityAnalyzer";
    public static final Logger logger = Logger.getLogger(TAG);

    public MultimediaFileAnalyzer analyzer = null;

    public SecurityAnalyzer(){
        analyzer = new MultimediaFileAnalyzer();
    }

    public void init(String gatherInfo){
        analyzer.init(gatherInfo);
    }

    /**
     * Returns the wrapped analyzer's verdict unchanged.
     */
    public boolean analyze(String filePath, String extInfo){
        logger.d("analyze path=" + filePath + ";extra=" + extInfo);
        return analyzer.analyze(filePath, extInfo);
    }
}
