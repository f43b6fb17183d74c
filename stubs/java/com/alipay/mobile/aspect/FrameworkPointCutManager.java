// Stand-in for the mPaaS aspect hook: advices registered by point name, called by the framework's classes at those points.
package com.alipay.mobile.aspect;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FrameworkPointCutManager {
    private static final FrameworkPointCutManager INSTANCE = new FrameworkPointCutManager();
    private final Map<String, List<Advice>> advices = new ConcurrentHashMap<>();

    public static FrameworkPointCutManager getInstance() {
        return INSTANCE;
    }

    public void registerPointCutAdvice(String[] pointCuts, Advice advice) {
        for (String pointCut : pointCuts) {
            List<Advice> list = advices.computeIfAbsent(pointCut, k -> new CopyOnWriteArrayList<>());
            if (!list.contains(advice)) {
                list.add(advice);
            }
        }
    }

    /** Called once the method named by pointCut has run on target. */
    public void onExecutionAfter(String pointCut, Object target, Object[] args) {
        List<Advice> list = advices.get(pointCut);
        if (list != null) {
            for (Advice advice : list) {
                advice.onExecutionAfter(pointCut, target, args);
            }
        }
    }
}
