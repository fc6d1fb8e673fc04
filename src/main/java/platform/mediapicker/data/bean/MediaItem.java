/*
 * Wraps a MediaInfo as an adapter list entry with selection state. getItemType maps the grouped
 * flag to the view type the adapter uses, and selectable marks whether the entry may be chosen at
 * all.
 */
package platform.mediapicker.data.bean;

/**
 * 用于adapter绑定的列表项
 */
public class MediaItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
    private  MediaInfo mediaInfo;
    private boolean selected;
    private boolean grouped=false;
    private boolean selectable=true;//是否可选

    /**
     * The default constructor gives an ungrouped, selectable item, so getItemType() returns 2.
     */
    public MediaItem(){

    }
    /**
     * grouped fixes the item type for the item's lifetime, since no setter exists for it. selected
     * starts false with either constructor.
     */
    public MediaItem(boolean grouped, boolean selectable) {
        this.grouped=grouped;
        this.selectable=selectable;
    }
    public boolean isSelectable(){return selectable;}
    public void setSelectable(boolean selectable){this.selectable=selectable;}
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // 条目类型：分组项为1，普通项为2
    @Override
    public int getItemType() {
        return grouped?1:2;
    }
}
