/*
 * Subclasses do the work in taskRun; any exception it throws goes straight to the caller.
 */
package com.alipay.xmedia.transfer.biz.task;

/**
 * A transfer task run on the caller's thread; its result is T.
 */
public abstract class FileMMTask<T> {
    public abstract T taskRun() throws Exception;
}
