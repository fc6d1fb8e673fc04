/*
 * Describes one media file (path, names, type, MIME type, folder, size, duration, added time,
 * title, album) and carries it between Android components as a Parcelable. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, and the framework reaches that
 * constructor through CREATOR. MediaInfoBuilder wraps a single MediaInfo and writes its private
 * fields directly, returning itself so calls can be chained. build hands back that same instance.
 */
package platform.mediapicker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import platform.mediapicker.data.constants.MediaType;

/**
 * 媒体文件信息
 */
public class MediaInfo implements Parcelable {

    /** 文件路径 */
    private String filePath;

    /** 文件名 */
    private String fileName;

    /** 媒体类型 */
    private MediaType mediaType;

    private String mimeType;

    /** 文件夹名 */
    private String folderName;

    /** 文件夹路径 */
    private String folderPath;

    /** 文件大小 */
    private long size;

    /** 媒体时长，如视频和音乐 */
    private long duration;

    /** 添加时间戳 */
    private long dateAdded;

    /** 标题 */
    private String title;

    /**
     * 媒体所属专辑
     */
    private String album;


    /**
     * Leaves every field unset: strings and mediaType are null and the longs are 0. Such an
     * instance cannot be written to a Parcel until a media type is set.
     */
    public MediaInfo() {}

    /**
     * Reads in writeToParcel's order: filePath, fileName, type ordinal, mimeType, folderName,
     * folderPath, size, duration, dateAdded, title, album. A change on either side must be
     * mirrored on the other, or every later field is read from the wrong position.
     */
    protected MediaInfo(Parcel in) {
        filePath = in.readString();
        fileName = in.readString();
        // The type travels as its ordinal, so TYPE_VIDEO is written as 2 and read back as
        // MediaType.values()[2]. Reordering MediaType's constants changes what stored ordinals
        // mean, and an out-of-range int throws ArrayIndexOutOfBoundsException.
        mediaType = MediaType.values()[in.readInt()];
        mimeType = in.readString();
        folderName = in.readString();
        folderPath = in.readString();
        size = in.readLong();
        duration = in.readLong();
        dateAdded = in.readLong();
        title = in.readString();
        album=in.readString();
    }

    /**
     * Parcelable needs this static field: createFromParcel rebuilds one MediaInfo through the
     * Parcel constructor, and newArray allocates a typed array of the requested length.
     */
    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };

    // 基础字段的getter/setter
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }

    public MediaType getMediaType() { return mediaType; }
    public void setMediaType(MediaType mediaType) { this.mediaType = mediaType; }

    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }

    public String getFolderName() { return folderName; }
    public void setFolderName(String folderName) { this.folderName = folderName; }

    public String getFolderPath() { return folderPath; }
    public void setFolderPath(String folderPath) { this.folderPath = folderPath; }

    // 扩展字段的getter/setter
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }

    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }

    public long getDateAdded() { return dateAdded; }
    public void setDateAdded(long dateAdded) { this.dateAdded = dateAdded; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getAlbum() { return album; }
    public void setAlbum(String album) { this.album = album; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(fileName);
        // mediaType must be set before writing, because ordinal() is called on it and a null type
        // throws NullPointerException.
        dest.writeInt(mediaType.ordinal());
        dest.writeString(mimeType);
        dest.writeString(folderName);
        dest.writeString(folderPath);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeLong(dateAdded);
        dest.writeString(title);
        dest.writeString(album);
    }

    /**
     * Each builder owns one MediaInfo created when the builder is made. build does not copy it, so
     * setter calls made after build still change the object already returned. The getters read the
     * fields set so far.
     */
    public static class MediaInfoBuilder{
        private MediaInfo mediaInfo=new MediaInfo();


        public MediaInfo build(){return mediaInfo;}
        public String getFilePath(){return mediaInfo.filePath;}
        public MediaInfoBuilder filePath(String filePath){
            mediaInfo.filePath = filePath;
            return this;
        }

        public String getFileName(){return mediaInfo.fileName;}
        public MediaInfoBuilder fileName(String fileName){
            mediaInfo.fileName = fileName;
            return this;
        }

        public MediaType getMediaType(){return mediaInfo.mediaType;}
        public MediaInfoBuilder mediaType(MediaType mediaType){
            mediaInfo.mediaType = mediaType;
            return this;
        }

        public String getMimeType(){return mediaInfo.mimeType;}
        public MediaInfoBuilder mimeType(String mimeType){
            mediaInfo.mimeType = mimeType;
            return this;
        }

        public String getFolderName(){return mediaInfo.folderName;}
        public MediaInfoBuilder folderName(String folderName){
            mediaInfo.folderName = folderName;
            return this;
        }

        public String getFolderPath(){return mediaInfo.folderPath;}
        public MediaInfoBuilder folderPath(String folderPath){
            mediaInfo.folderPath = folderPath;
            return this;
        }

        public long getSize(){return mediaInfo.size;}
        public MediaInfoBuilder size(long size){
            mediaInfo.size = size;
            return this;
        }

        public long getDuration(){return mediaInfo.duration;}
        public MediaInfoBuilder duration(long duration){
            mediaInfo.duration = duration;
            return this;
        }

        public long getDateAdded(){return mediaInfo.dateAdded;}
        public MediaInfoBuilder dateAdded(long dateAdded){
            mediaInfo.dateAdded = dateAdded;
            return this;
        }

        public String getTitle(){return mediaInfo.title;}
        public MediaInfoBuilder title(String title){
            mediaInfo.title = title;
            return this;
        }

        public String getAlbum(){return mediaInfo.album;}
        public MediaInfoBuilder album(String album){
            mediaInfo.album = album;
            return this;
        }
    }
}
