// Stand-in for the patch engine's DPMonitor: its monitoring plug-in point.
package com.alipay.dexpatch.util;

import java.util.Map;

public class DPMonitor {

    public interface DPMonitorImpl {
        void footprint(String eventId, String arg1, String arg2, String arg3, String arg4, Map<String, String> extParams);

        void mtBizReport(String eventId, String arg1, String arg2, Map<String, String> extParams);
    }
}
