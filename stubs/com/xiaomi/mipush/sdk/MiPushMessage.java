// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which is not served: nothing registers
// with a push server; the receiver is reached by broadcasts carrying a message in the extra "message".
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private final String messageId;
    private final String content;
    private final String topic;
    private final String alias;
    private final String userAccount;
    private final boolean passThrough;
    private final HashMap<String, String> extra;

    public MiPushMessage(String messageId, String content, String topic, String alias, String userAccount,
                         boolean passThrough, Map<String, String> extra) {
        this.messageId = messageId;
        this.content = content;
        this.topic = topic;
        this.alias = alias;
        this.userAccount = userAccount;
        this.passThrough = passThrough;
        this.extra = new HashMap<>(extra);
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public boolean isPassThrough() {
        return passThrough;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
