package com.alipay.dexpatch.util;

import java.util.Map;

/**
 * The patch engine's monitoring plug-in point.
 */
public class DPMonitor {

    public interface DPMonitorImpl {
        void footprint(String eventId, String arg1, String arg2, String arg3, String arg4, Map<String, String> extParams);

        void mtBizReport(String eventId, String arg1, String arg2, Map<String, String> extParams);
    }
}
