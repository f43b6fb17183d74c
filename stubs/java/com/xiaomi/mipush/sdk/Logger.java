// Stand-in for the MiPush SDK's Logger: keeps the app's LoggerInterface, which the SDK logs through.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static volatile LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface loggerInterface) {
        logger = loggerInterface;
    }

    static void log(String msg) {
        if (logger != null) logger.log(msg);
    }
}
