/*
 * Models a chat message in JSON form, with a status code and a data body holding content, timing,
 * type and sender details. The two static builders create text or audio messages, and both finish
 * in buildInterval, which stamps the creation time, a zero message id, a fresh uuid and the
 * current account's identity. MessageType gives the values used for mtype, and toString prints the
 * main data fields for logs.
 */
package com.landevan.duihuaedit.novel.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.account.AccountManager;

import java.io.Serializable;

import platform.push.util.SequenceNumberMaker;

/**
 * MessageEntity
 */
public class MessageEntity implements Serializable {

    @JSONField(name = "status")
    public int status;

    @JSONField(name = "data")
    public IMMessageObject data = new IMMessageObject();

    /**
     * 消息实体
     */
    public static class IMMessageObject implements Serializable {

        @JSONField(name = "audio_duration")
        public int audio_duration;

        @JSONField(name = "role")
        public String role;

        @JSONField(name = "role_name")
        public String role_name;

        @JSONField(name = "audio_format")
        public String audio_format;

        @JSONField(name = "audio_text")
        public String audio_text;

        @JSONField(name = "content")
        public String content;

        @JSONField(name = "createdt")
        public long createdt;

        @JSONField(name = "meeting_id")
        public long meeting_id;

        @JSONField(name = "mid")
        public long mid;

        @JSONField(name = "mtype")
        public int mtype;


        @JSONField(name = "user_info")
        public UserInfo user_info = new UserInfo();

        @JSONField(name = "uuid")
        public String uuid;

        @JSONField(name = "from_chatting")
        public int from_chatting;

    }

    /**
     * 创建一个文本消息本体；
     *
     * @param content
     */
    public static MessageEntity buildTextEntity(String content, long meetingId, String is_question) {
        // The is_question argument is not copied into the entity; from_chatting keeps its default
        // of 0.
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.data = new IMMessageObject();
        messageEntity.data.mtype = MessageType.TEXT;
        messageEntity.data.content = content;
        messageEntity.data.meeting_id = meetingId;
        return buildInterval(messageEntity);
    }

    /**
     * 创建一个语音消息本体；
     *
     * @param audio
     */
    public static MessageEntity buildAudioEntity(String audio, int duration, String audio_format) {
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.data = new IMMessageObject();
        messageEntity.data.mtype = MessageType.AUDIO;
        messageEntity.data.content = audio;
        // A zero or negative duration is stored as 1, so 0 or -5 becomes 1 while 12 stays 12.
        messageEntity.data.audio_duration = (duration <= 0 ? 1 : duration);
        messageEntity.data.audio_format = audio_format;
        return buildInterval(messageEntity);
    }

    private static MessageEntity buildInterval(MessageEntity msg) {
        // Whole seconds since the epoch, because integer division drops the milliseconds: a clock
        // reading of 1234567 ms stores 1234.
        msg.data.createdt = System.currentTimeMillis() / 1000;
        msg.data.mid = 0;

        // Replaces any existing sender object, so every built message carries only the current
        // account's details.
        msg.data.user_info = new UserInfo();
        msg.data.user_info.userId = AccountManager.getInstance().getUserId();
        msg.data.uuid = SequenceNumberMaker.getInstance().makeUniqueId();
        // Avatar and nickname are filled only when the account has user info; otherwise they stay
        // null, while userId is still set.
        if (AccountManager.getInstance().getUserInfo() != null) {
            msg.data.user_info.avatar = AccountManager.getInstance().getUserInfo().headImgUrl;
            msg.data.user_info.nickName = AccountManager.getInstance().getUserInfo().nickname;
        }

        return msg;
    }

    public interface MessageKeys {
        String MSG_KEY = "msg";
        String CHATTING_KEY = "chatting";
    }

    /**
     * 消息类型
     */
    public interface MessageType {
        /**
         * Values for IMMessageObject.mtype; the builders here set only TEXT and AUDIO.
         */
        int TEXT = 1;
        int IMAGE = 2;
        int AUDIO = 3;
        int FILE = 4;
    }

    public interface Role {
        int ROLE_A = 1;
        int ROLE_B = 2;
        int ROLE_C = 3;
    }

    /**
     * user_info
     */
    public static class UserInfo implements Serializable {
        @JSONField(name = "avatar")
        public String avatar;

        @JSONField(name = "sname")
        public String nickName;

        @JSONField(name = "uid")
        public String userId;

        @JSONField(name = "company")
        public String company;
        //公司

        @JSONField(name = "company_job")
        public String companyJob;

        /**
         * Adds the thumbnail suffix to the avatar URL as plain text, with no check for an empty or
         * missing avatar.
         */
        public String getAvatarThumb() {
            return avatar + "@!thumb0";
        }
    }

    @Override
    public String toString() {
        // Reads data.user_info directly, so it relies on data and its user_info being non-null, as
        // the field initializers and buildInterval leave them.
        return "MessageEntity{" +
                "meeting_id=" + data.meeting_id +
                ", msgId=" + data.mid +
                ", fromId=" + data.user_info.userId +
                ", content='" + data.content + '\'' +
                ", audioText=" + data.audio_text +
                ", msgType=" + data.mtype +
                ", is_question=" + data.from_chatting +
                ", createdt=" + data.createdt +
                '}';
    }

    public boolean isPlainTextExpended;
}
