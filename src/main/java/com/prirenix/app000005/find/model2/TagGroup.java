/*
 * A three-level tag tree read by fastjson: a group holds TagItems, each TagItem holds one
 * TagSection, and each section holds its TagOptions. The group's selectedIndex and each section's
 * index carry no JSONField annotation and start at 0.
 */
package com.prirenix.app000005.find.model2;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class TagGroup {
    public static class TagOption {
        @JSONField(name = "id")
        public String id = "";
        @JSONField(name = "name")
        public String name = "";
    }

    public static class TagItem {
        public TagItem() {
        }

        @JSONField(name = "id")
        public String id = "";
        @JSONField(name = "name")
        public String name = "";
        /**
         * Starts as an empty TagSection, so reading its options after a missing tag_info key meets
         * an empty list rather than null.
         */
        @JSONField(name = "tag_info")
        public TagSection tagInfo = new TagSection();
    }

    public static class TagSection {
        public TagSection() {
        }

        @JSONField(name = "name")
        public String sectionName = "";
        @JSONField(name = "key")
        public String sectionKey = "";
        @JSONField(name = "values")
        public ArrayList<TagOption> options = new ArrayList<>();

        public int index;
    }

    @JSONField(name = "name")
    public String groupName = "";
    @JSONField(name = "key")
    public String groupKey = "";
    @JSONField(name = "values")
    public ArrayList<TagItem> tags = new ArrayList<>();

    public int selectedIndex;
}
