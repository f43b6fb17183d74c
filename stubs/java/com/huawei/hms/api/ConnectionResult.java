// Stand-in for the HMS 2.x SDK's ConnectionResult: why a client could not connect.
package com.huawei.hms.api;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
