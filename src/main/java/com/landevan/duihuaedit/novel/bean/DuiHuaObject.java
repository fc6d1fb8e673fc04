/*
 * Models one dialogue chapter as fastjson reads and writes it: the roles, and the rows, each of
 * whose body names its speaker by roleId. A row uses its text, cover or audio according to its
 * type. body and audio start filled, while cover starts null, so only picture rows carry a cover.
 * NovelEditPresenter fills these objects and sends both lists back whole when saving.
 */
package com.landevan.duihuaedit.novel.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A dialogue chapter: its roles and its rows (type 1 text, 2 image, 3 audio, 101 aside text, 102
 * aside image).
 */
public class DuiHuaObject {

    @JSONField(name = "roles")
    public ArrayList<Role> roles = new ArrayList<>();

    @JSONField(name = "contents")
    public ArrayList<Content> contents = new ArrayList<>();

    /**
     * Serializable as a plain Java object. Its selectStatus is excluded from JSON both ways, so
     * saving and loading never carry the selection.
     */
    public static class Role implements Serializable {
        @JSONField(name = "id")
        public long id;

        @JSONField(name = "name")
        public String name;

        @JSONField(name = "head")
        public String head;

        /**
         * 1 while the role is the one the next row is spoken by.
         */
        @JSONField(serialize = false, deserialize = false)
        public int selectStatus;
    }

    public static class Content {
        @JSONField(name = "type")
        public int type;

        @JSONField(name = "body")
        public Body body = new Body();
    }

    public static class Body {
        @JSONField(name = "role_id")
        public long roleId;

        @JSONField(name = "text")
        public String text;

        @JSONField(name = "cover")
        public Cover cover;

        /**
         * Created up front so sendAudio can set duration and url with no null check. As a result,
         * every row, not only voice rows, writes an audio object.
         */
        @JSONField(name = "audio")
        public Audio audio = new Audio();
    }

    public static class Cover {
        @JSONField(name = "thumbnail")
        public Image thumbnail;

        @JSONField(name = "original")
        public Image original;
    }

    public static class Image {
        @JSONField(name = "width")
        public int width;

        @JSONField(name = "height")
        public int height;

        @JSONField(name = "url")
        public String url;
    }

    public static class Audio {
        @JSONField(name = "duration")
        public int duration;

        @JSONField(name = "url")
        public String url;
    }
}
