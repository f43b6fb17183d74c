// Stand-in for the MiPush SDK's LoggerInterface: where the SDK writes its log.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String msg, Throwable t);

    void log(String msg);
}
