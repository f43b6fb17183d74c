// Stand-in for the MiPush SDK's MiPushMessage: a push message's content, pass-through or shown as a notification.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Holds only the content and a pass-through flag, both fixed at construction.
 */
public class MiPushMessage implements Serializable {
    private final String content;
    private final boolean passThrough;

    public MiPushMessage(String content, boolean passThrough) {
        this.content = content;
        this.passThrough = passThrough;
    }

    public String getContent() {
        return content;
    }

    public boolean isPassThrough() {
        return passThrough;
    }

    @Override
    public String toString() {
        return "MiPushMessage{passThrough=" + passThrough + ", content=" + content + "}";
    }
}
