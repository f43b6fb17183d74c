/*
 * Subclasses put the work in run and report through isValid whether it may be submitted.
 */
package com.alipay.mobile.beehive.imagebase.base;

/**
 * One unit of work for OperPipeLine; a task that is not valid is refused on submit.
 */
public abstract class OperTask implements Runnable {

	public abstract boolean isValid();
}
