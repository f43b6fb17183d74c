// Stand-in for the vivo push SDK's VivoPushException: the app's manifest lacks what vivo push needs.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
