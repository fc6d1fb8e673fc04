/*
 * Receives callbacks from the push SDK's PushMessageReceiver and keeps the latest values in
 * instance fields. Message callbacks record the content and one of topic, alias or user account,
 * and a notification arrival also logs an analytics event keyed by a message id. Command results
 * store the returned arguments on success, and a successful registration result additionally
 * publishes the registration id to PushTokenStore and triggers PushTokenSync.
 */
package com.prirenix.app000005.common.push;


import com.xiaomi.mipush.sdk.PushMessageReceiver;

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
    public void onReceivePassThroughMessage(@org.jetbrains.annotations.Nullable android.content.Context context, @org.jetbrains.annotations.Nullable com.xiaomi.mipush.sdk.MiPushMessage message) {
        this.content = message.getContent();
        // Only the first non-empty of topic, alias and user account is stored, in that order; a
        // message with both a topic and an alias updates topic and leaves alias unchanged.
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
    public void onNotificationMessageClicked(@org.jetbrains.annotations.Nullable android.content.Context context, @org.jetbrains.annotations.Nullable com.xiaomi.mipush.sdk.MiPushMessage message) {
        this.content = message.getContent();
        // Same first-non-empty selection as for pass-through messages, applied when the user taps
        // a notification.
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
    public void onNotificationMessageArrived(@org.jetbrains.annotations.Nullable android.content.Context context, @org.jetbrains.annotations.Nullable com.xiaomi.mipush.sdk.MiPushMessage message) {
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
        // A missing intent_uri is parsed as an empty string; the null test on schemaUrl below
        // covers a parse that yields no schema.
        java.lang.String uri = message.getExtra().get("intent_uri");
        com.prirenix.app000005.common.utils.Schema schemaUrl = com.prirenix.app000005.common.utils.Schema.parse(uri == null ? "" : uri);
        java.lang.String msgIdParam;
        // prefer the msg_id carried in the intent uri, fall back to the push message id
        if (schemaUrl != null && (msgIdParam = schemaUrl.getQueryPart("msg_id")) != null) {
            msgID = msgIdParam;
        }
        else {
            msgID = message.getMessageId();
        }
        // The event name is fixed, so every arrival is logged under it with whichever id was
        // chosen above.
        com.prirenix.app000005.common.utils.Analytics.log("XIAOMI_PUSH_RECEIVE", msgID);
    }

    @Override
    public void onCommandResult(@org.jetbrains.annotations.Nullable android.content.Context context, @org.jetbrains.annotations.Nullable com.xiaomi.mipush.sdk.MiPushCommandMessage message) {
        java.lang.String command = message.getCommand();
        java.util.List<java.lang.String> arguments = message.getCommandArguments();
        // Missing or short argument lists give null instead of throwing: with one argument,
        // cmdArg1 is set and cmdArg2 is null.
        java.lang.String cmdArg1 = arguments != null && arguments.size() > 0 ? arguments.get(0) : (java.lang.String)null;
        java.lang.String cmdArg2 = arguments != null && arguments.size() > 1 ? arguments.get(1) : (java.lang.String)null;
        // Each branch acts only on result code 0, leaving the fields untouched otherwise;
        // comparing from the literal means a null command matches no branch.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                this.regId = cmdArg1;
            }
        }
        else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                this.alias = cmdArg1;
            }
        }
        else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                this.alias = cmdArg1;
            }
        }
        else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                this.topic = cmdArg1;
            }
        }
        else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                this.topic = cmdArg1;
            }
        }
        else if ("accept-time".equals(command)) {
            // The accept-time command returns its window as two arguments, stored as start and
            // end.
            if (message.getResultCode() == 0) {
                this.startTime = cmdArg1;
                this.endTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(@org.jetbrains.annotations.Nullable android.content.Context context, @org.jetbrains.annotations.Nullable com.xiaomi.mipush.sdk.MiPushCommandMessage message) {
        java.lang.String command = message.getCommand();
        java.util.List<java.lang.String> arguments = message.getCommandArguments();
        java.lang.String cmdArg1 = arguments != null && arguments.size() > 0 ? arguments.get(0) : (java.lang.String)null;
        java.lang.String cmdArg2 = arguments != null && arguments.size() > 1 ? arguments.get(1) : (java.lang.String)null;
        // Unlike onCommandResult, this path also publishes the id: on result code 0 the static
        // PushTokenStore.regId is written before PushTokenSync.sync() is called.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                this.regId = cmdArg1;
                com.prirenix.app000005.common.PushTokenStore.regId = this.regId;
                com.prirenix.app000005.common.PushTokenSync.sync();
            }
        }
    }
}
