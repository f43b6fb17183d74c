/*
 * Subclasses supply the case and seed ids, and may override the three params and fillExtParams,
 * which default to empty strings and no extras. submitRemoteAsync gathers these into one string on
 * the calling thread and queues it on a sender thread that all instances share.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.statistic;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A media telemetry record: case id, seed id, three params and ext params, sent through the
 * framework's logger off the caller's thread.
 */
public abstract class BaseStatistics {
    /**
     * One thread shared by every instance, so records are logged in the order they were queued; it
     * is never shut down here.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    public void fillExtParams(Map<String, String> exts) {
    }

    public abstract String getCaseId();

    public abstract String getSeedId();

    public String getParam1() {
        return "";
    }

    public String getParam2() {
        return "";
    }

    public String getParam3() {
        return "";
    }

    /**
     * The record is built now, on the caller's thread, and sent on the sender thread.
     */
    public void submitRemoteAsync() {
        // LinkedHashMap keeps the order in which fillExtParams put entries, so putting a=1 then
        // b=2 prints ext={a=1, b=2}.
        Map<String, String> exts = new LinkedHashMap<String, String>();
        fillExtParams(exts);
        // Built before queuing, so the record holds the object's values at submit time and later
        // changes to the object do not alter it.
        final String record = "caseId=" + getCaseId() + " seedId=" + getSeedId() + " param1=" + getParam1()
                + " param2=" + getParam2() + " param3=" + getParam3() + " ext=" + exts;
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                LoggerFactory.getTraceLogger().info("MediaStatistics", record);
            }
        });
    }
}
