/*
 * Holds a transfer task's ids and its state, which starts at STATUS_WAIT; there is no logic beyond
 * getters and setters.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api.data;

/**
 * A transfer task: its id, the cloud id it moves and its state.
 */
public class APMultimediaTaskModel {
    /**
     * setStatus accepts any int, and only these five values are defined here.
     */
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_CANCEL = 4;

    private String taskId;
    private String cloudId;
    /**
     * volatile, so a status written on one thread is seen by another thread reading getStatus
     * without a lock.
     */
    private volatile int status = STATUS_WAIT;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
