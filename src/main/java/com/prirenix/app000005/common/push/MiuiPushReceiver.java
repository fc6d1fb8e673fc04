package com.prirenix.app000005.common.push;

import b.q;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

@q(a = 1, b = {1, 1, 1}, c = {1, 0, 0}, d = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0006\n\u0002\u0010\t\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001c\u0010\u000f\u001a\u00020\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016J\u001c\u0010\u0015\u001a\u00020\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u0016H\u0016J\u001c\u0010\u0017\u001a\u00020\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u0016H\u0016J\u001c\u0010\u0018\u001a\u00020\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u0016H\u0016J\u001c\u0010\u0019\u001a\u00020\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\b\u001a\u0004\u0018\u00010\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\t\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082D\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\r\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000e\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001a", e = {"Lcom/prirenix/app000005/common/push/MiuiPushReceiver;", "Lcom/xiaomi/mipush/sdk/PushMessageReceiver;", "()V", "mAlias", "", "mCommand", "mEndTime", "mMessage", "mReason", "mRegId", "mResultCode", "", "mStartTime", "mTopic", "mUserAccount", "onCommandResult", "", "context", "Landroid/content/Context;", "message", "Lcom/xiaomi/mipush/sdk/MiPushCommandMessage;", "onNotificationMessageArrived", "Lcom/xiaomi/mipush/sdk/MiPushMessage;", "onNotificationMessageClicked", "onReceivePassThroughMessage", "onReceiveRegisterResult", "app_mianfeiRelease"})
public final class MiuiPushReceiver extends PushMessageReceiver {
    private String content;
    private String topic;
    private String alias;
    private String userAccount;
    private String regId;
    private String startTime;
    private String endTime;
    private String command;
    private String reason;
    private final long unsetTime = -1;

    @Override
    public void onReceivePassThroughMessage(@org.a.a.c_2 android.content.Context context, @org.a.a.c_2 com.xiaomi.mipush.sdk.MiPushMessage message) {
        this.content = message.getContent();
        if (!android.text.TextUtils.isEmpty(message.getTopic())) {
            this.topic = message.getTopic();
        }
        else if (!android.text.TextUtils.isEmpty(message.getAlias())) {
            this.alias = message.getAlias();
        }
        else if (!android.text.TextUtils.isEmpty(message.getUserAccount())) {
            this.userAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(@org.a.a.c_2 android.content.Context context, @org.a.a.c_2 com.xiaomi.mipush.sdk.MiPushMessage message) {
        this.content = message.getContent();
        if (!android.text.TextUtils.isEmpty(message.getTopic())) {
            this.topic = message.getTopic();
        }
        else if (!android.text.TextUtils.isEmpty(message.getAlias())) {
            this.alias = message.getAlias();
        }
        else if (!android.text.TextUtils.isEmpty(message.getUserAccount())) {
            this.userAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageArrived(@org.a.a.c_2 android.content.Context context, @org.a.a.c_2 com.xiaomi.mipush.sdk.MiPushMessage message) {
        this.content = message.getContent();
        if (!android.text.TextUtils.isEmpty(message.getTopic())) {
            this.topic = message.getTopic();
        }
        else if (!android.text.TextUtils.isEmpty(message.getAlias())) {
            this.alias = message.getAlias();
        }
        else if (!android.text.TextUtils.isEmpty(message.getUserAccount())) {
            this.userAccount = message.getUserAccount();
        }
        java.lang.String msgID;
        java.lang.String uri = message.getExtra().get("intent_uri");
        com.prirenix.app000005.common.utils.SchemaUrl schemaUrl = com.prirenix.app000005.common.utils.SchemaUrl.parse(uri == null ? "" : uri);
        java.lang.String msgIdParam;
        // prefer the msg_id carried in the intent uri, fall back to the push message id
        if (schemaUrl != null && (msgIdParam = schemaUrl.getParam("msg_id")) != null) {
            msgID = msgIdParam;
        }
        else {
            msgID = message.getMessageId();
        }
        com.prirenix.app000005.common.utils.Analytics.log("XIAOMI_PUSH_RECEIVE", msgID);
    }

    @Override
    public void onCommandResult(@org.a.a.c_2 android.content.Context context, @org.a.a.c_2 com.xiaomi.mipush.sdk.MiPushCommandMessage message) {
        java.lang.String command = message.getCommand();
        java.util.List<java.lang.String> arguments = message.getCommandArguments();
        java.lang.String cmdArg1 = arguments != null && arguments.size() > 0 ? arguments.get(0) : (java.lang.String)null;
        java.lang.String cmdArg2 = arguments != null && arguments.size() > 1 ? arguments.get(1) : (java.lang.String)null;
        if (b.g.b.ag.a((java.lang.Object)"register", (java.lang.Object)command)) {
            if (message.getResultCode() == 0) {
                this.regId = cmdArg1;
            }
        }
        else if (b.g.b.ag.a((java.lang.Object)"set-alias", (java.lang.Object)command)) {
            if (message.getResultCode() == 0) {
                this.alias = cmdArg1;
            }
        }
        else if (b.g.b.ag.a((java.lang.Object)"unset-alias", (java.lang.Object)command)) {
            if (message.getResultCode() == 0) {
                this.alias = cmdArg1;
            }
        }
        else if (b.g.b.ag.a((java.lang.Object)"subscribe-topic", (java.lang.Object)command)) {
            if (message.getResultCode() == 0) {
                this.topic = cmdArg1;
            }
        }
        else if (b.g.b.ag.a((java.lang.Object)"unsubscibe-topic", (java.lang.Object)command)) {
            if (message.getResultCode() == 0) {
                this.topic = cmdArg1;
            }
        }
        else if (b.g.b.ag.a((java.lang.Object)"accept-time", (java.lang.Object)command)) {
            if (message.getResultCode() == 0) {
                this.startTime = cmdArg1;
                this.endTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(@org.a.a.c_2 android.content.Context context, @org.a.a.c_2 com.xiaomi.mipush.sdk.MiPushCommandMessage message) {
        java.lang.String command = message.getCommand();
        java.util.List<java.lang.String> arguments = message.getCommandArguments();
        java.lang.String cmdArg1 = arguments != null && arguments.size() > 0 ? arguments.get(0) : (java.lang.String)null;
        java.lang.String cmdArg2 = arguments != null && arguments.size() > 1 ? arguments.get(1) : (java.lang.String)null;
        if (b.g.b.ag.a((java.lang.Object)"register", (java.lang.Object)command)) {
            if (message.getResultCode() == 0) {
                this.regId = cmdArg1;
                com.prirenix.app000005.common.PushTokenStore.regId = this.regId;
                com.prirenix.app000005.common.PushTokenSync.sync();
            }
        }
    }
}
