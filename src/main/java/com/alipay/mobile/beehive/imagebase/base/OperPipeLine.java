/*
 * Runs each submitted OperTask on one background looper thread, one at a time. submit checks the
 * task and posts it as an OPER_RUN message, the handler callback unwraps and runs it while logging
 * the elapsed time, and quit drops queued tasks and stops the thread.
 */
package com.alipay.mobile.beehive.imagebase.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alipay.mobile.beehive.imagebase.utils.LogUtils;
import com.alipay.mobile.framework.handler.PausableHandler;

/**
 * 任务队列，在独立线程中依次执行提交的任务
 */
public class OperPipeLine {
	
	public static final String TAG = "OperPipeLine";
	public static final int OPER_RUN = 1000;
	
	public HandlerThread mRunnableThread;
	public Handler mHandler;

	public OperPipeLine() {
		mRunnableThread = new HandlerThread("oper-pipeline");
		// The thread must be started before getLooper is called, or no looper exists to build the
		// handler on.
		mRunnableThread.start();
		mHandler = new PausableHandler(mRunnableThread.getLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Messages with another code or a non-OperTask payload are ignored, but true still
				// marks them handled.
				if (msg.what != OPER_RUN) {
					return true;
				}
				
				Object obj = msg.obj;
				if (obj == null || !(obj instanceof OperTask)) {
					return true;
				}
				
				OperTask task = (OperTask)obj;
				LogUtils.d(TAG, "run, task=" + task);
				long startTime = System.currentTimeMillis();
				task.run();
				long usedTime = System.currentTimeMillis() - startTime;
				LogUtils.d(TAG, "run, task finished, taskes " + usedTime + " ms");
				
				return true;
			}
		});
	}

	public void quit() {
		if (mHandler != null) {
			// Clearing queued OPER_RUN messages discards tasks that have not started. A task
			// already running still finishes.
			mHandler.removeMessages(OPER_RUN);
		}
		if (mRunnableThread != null) {
			mRunnableThread.quit();
		}
	}

	public void submit(OperTask task) {
		// Null or invalid tasks are logged and dropped here, so they never reach the handler.
		if (task == null || !task.isValid()) {
			LogUtils.e(TAG, "submit, task is null or invalid, task=" + task);
			return;
		}
		
		Message msg = mHandler.obtainMessage();
		msg.what = OPER_RUN;
		msg.obj = task;
		mHandler.sendMessage(msg);
	}

}
