// Stand-in for the mPaaS framework's TaskScheduleService: hands out an ordered executor and thread pools.
package com.alipay.mobile.framework.service.common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduleService {

    public enum ScheduleType { URGENT }

    private final OrderedExecutor orderedExecutor = new OrderedExecutor();

    public OrderedExecutor acquireOrderedExecutor() {
        return orderedExecutor;
    }

    public ThreadPoolExecutor acquireExecutor(ScheduleType type) {
        // The type is ignored and each call builds a new pool, unlike the framework's shared pool
        // per type.
        return new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
