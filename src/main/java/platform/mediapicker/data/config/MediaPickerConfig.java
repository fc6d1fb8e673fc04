/*
 * Collects the picker's settings (media type, count and size limits, preselected paths, grid
 * columns, feature switches, theme, image loader and filter) and passes them between components as
 * a Parcelable. Instances start from the authority constructor's defaults and are adjusted through
 * MediaPickerConfigBuilder, which wraps one config and writes its fields directly. writeToParcel
 * and the Parcel constructor must agree field by field, with the theme flattened to ints at the
 * end. A config rebuilt from a Parcel holds null for imageLoader and mediaFilter.
 */
package platform.mediapicker.data.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import platform.mediapicker.loader.ImageLoader;
import platform.mediapicker.data.constants.MediaType;
import platform.mediapicker.feature.loader.DefaultImageLoader;

/**
 * 媒体选择器配置，可通过 MediaPickerConfigBuilder 构建
 */
public class MediaPickerConfig implements Parcelable {
    // 基础配置
    private MediaType mediaType;          // 选择的媒体类型
    private int maxCount;                 // 最大选择数量
    private long minSize;           // 最小文件大小
    private long maxSize;        // 最大文件大小
    private List<String> selectedPaths;   // 已选中的媒体路径
    private boolean showCamera;              // 是否显示相机
    private boolean multiSelect;             // 是否支持多选

    // 显示设置
    private int columnCount;                   // 媒体网格列数
    private boolean previewEnabled;             // 是否启用预览

    private String authority;//供Fileprovider获取 uri

    // 功能设置
    private boolean cameraEnabled;               // 是否启用拍摄入口
    private boolean cropEnabled;//是否启用裁剪

    // 主题配置
    private ThemeConfig theme;             // 主题配置

    // 图片加载器
    private ImageLoader imageLoader;       // 自定义图片加载器

    // 媒体过滤器
    private MediaFilter mediaFilter;       // 自定义文件过滤器





    /**
     * Starts from fixed defaults: images, maxCount 1, minSize and maxSize -1, 4 columns, camera
     * enabled, preview off, the light theme and a DefaultImageLoader. showCamera, multiSelect and
     * cropEnabled stay false, and selectedPaths and mediaFilter stay null.
     */
    public MediaPickerConfig(String authorityStr) {
        // The authority is required: a null or empty string throws IllegalArgumentException before
        // any field is set.
        if (authorityStr==null||authorityStr.length()<1) throw new IllegalArgumentException("authorityStr 不可为空。");
        this.authority = authorityStr;
        this.mediaType = MediaType.TYPE_IMAGE;
        this.maxCount=1;
        this.minSize=-1;
        this.maxSize=-1;
        this.columnCount=4;
        this.cameraEnabled=true;
        this.previewEnabled=false;

        theme=new ThemeConfig.ThemeConfigBuilder().lightTheme();
        imageLoader=new DefaultImageLoader();
    }


    /**
     * Must read in writeToParcel's order: type ordinal, maxCount, minSize, maxSize, selectedPaths,
     * showCamera, multiSelect, columnCount, previewEnabled, cameraEnabled, authority, cropEnabled,
     * then the theme. A mismatch shifts every later read. No defaults and no authority check run
     * here.
     */
    protected MediaPickerConfig(Parcel in) {
        // The ordinal indexes MediaType.values(), so 0 becomes TYPE_IMAGE; an out-of-range int
        // throws ArrayIndexOutOfBoundsException.
        mediaType = MediaType.values()[in.readInt()];
        maxCount = in.readInt();
        minSize = in.readLong();
        maxSize = in.readLong();
        selectedPaths = in.createStringArrayList();
        // Flags are stored as single bytes: 0 reads as false and any other value as true.
        showCamera = in.readByte() != 0;
        multiSelect = in.readByte() != 0;
        columnCount=in.readInt();
        previewEnabled = in.readByte() != 0;
        cameraEnabled = in.readByte() != 0;
        authority= in.readString();
        cropEnabled=in.readByte() != 0;
        readThemeFromParcel(in);
    }
    public MediaType getMediaType() {
        return mediaType;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public long getMinSize() {
        return minSize;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public MediaFilter getMediaFilter() {
        return mediaFilter;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    public ThemeConfig getTheme() {
        return theme;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
    public boolean isCameraEnabled(){return cameraEnabled;}
    public String getAuthority(){return authority;}
    public boolean isCropEnabled(){return cropEnabled;}

    public static final Parcelable.Creator<MediaPickerConfig> CREATOR = new Parcelable.Creator<MediaPickerConfig>() {
        /**
         * 重写接口的创建对象方法，从序列化对象中创建原始对象
         */
        @Override
        public MediaPickerConfig createFromParcel(Parcel source) {
            return new MediaPickerConfig(source);
        }
        /**
         * 重写接口的创建对象数组方法，从序列化对象中创建原始对象数组
         */
        @Override
        public MediaPickerConfig[] newArray(int size) {
            return new MediaPickerConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * mediaType and theme must be non-null when writing, since ordinal() and the theme getters are
     * called on them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 写入枚举类型（转换为索引）
        dest.writeInt(mediaType.ordinal());

        // 写入基本类型
        dest.writeInt(maxCount);
        dest.writeLong(minSize);
        dest.writeLong(maxSize);

        // 写入列表
        dest.writeStringList(selectedPaths);

        // 写入布尔类型（转换为字节）
        dest.writeByte((byte) (showCamera ? 1 : 0));
        dest.writeByte((byte) (multiSelect ? 1 : 0));
        dest.writeInt(columnCount);
        dest.writeByte((byte) (previewEnabled ? 1 : 0));
        dest.writeByte((byte) (cameraEnabled ? 1 : 0));
        dest.writeString(authority);
        dest.writeByte((byte) (cropEnabled ? 1 : 0));

        // 写入自定义对象
        writeThemeToParcel(dest);

        // 注意：imageLoader和mediaFilter在Parcelable中不序列化
    }

    /**
     * 将ThemeConfig写入Parcel
     */
    private void writeThemeToParcel(Parcel dest) {

        // Seven ints go out in this order, and readThemeFromParcel reads them back one for one in
        // the same order.
        dest.writeInt(theme.getPrimaryColor());
        dest.writeInt(theme.getStatusBarColor());
        dest.writeInt(theme.getTextColor());
        dest.writeInt(theme.getAccentColor());
        dest.writeInt(theme.getBackIconRes());
        dest.writeInt(theme.getUpTriangleRes());
        dest.writeInt(theme.getDownTriangleRes());
    }

    /**
     * 从Parcel读取ThemeConfig
     */
    private void readThemeFromParcel(Parcel in) {
        // Java evaluates each chained call's argument just before that call, so the readInt calls
        // run top to bottom and match writeThemeToParcel's order. The result is a new ThemeConfig
        // built from those values.
        theme = new ThemeConfig.ThemeConfigBuilder()
                .primaryColor(in.readInt())
                .statusBarColor(in.readInt())
                .textColor(in.readInt())
                .accentColor(in.readInt())
                .backIconRes(in.readInt())
                .upTriangleRes(in.readInt())
                .downTriangleRes(in.readInt())
                .build();
    }

    // 便捷构建器类
    public static class MediaPickerConfigBuilder {
        /**
         * Holds one config made by the public constructor, so its defaults and authority check
         * apply. build returns that same instance without copying, so later builder calls still
         * change it.
         */
        private MediaPickerConfig config;

        public MediaPickerConfigBuilder(String authority) {
            config = new MediaPickerConfig(authority);
        }

        public MediaPickerConfig build() {
            return  config;
        }



        public MediaType getMediaType() {
            return config.mediaType;
        }

        public MediaPickerConfigBuilder mediaType(MediaType mediaType) {
            config.mediaType=mediaType;
            return this;
        }
        public int getMaxCount() {
            return config.maxCount;
        }

        public MediaPickerConfigBuilder maxCount(int maxCount) {
            config.maxCount=maxCount;
            return this;
        }
        public long getMinSize() {
            return config.minSize;
        }

        public MediaPickerConfigBuilder minSize(long minSize) {
            config.minSize=minSize;
            return this;
        }
        public long getMaxSize() {
            return config.maxSize;
        }

        public MediaPickerConfigBuilder maxSize(long maxSize) {
            config.maxSize=maxSize;
            return this;
        }

        public List<String> getSelectedPaths() {
            return config.selectedPaths;
        }

        /**
         * The list is stored by reference, as passed in.
         */
        public MediaPickerConfigBuilder selectedPaths(List<String> selectedPaths) {
            config.selectedPaths=selectedPaths;
            return this;
        }
        public MediaFilter getMediaFilter() {
            return config.mediaFilter;
        }

        public MediaPickerConfigBuilder mediaFilter(MediaFilter mediaFilter) {
            config.mediaFilter=mediaFilter;
            return this;
        }
        public boolean isShowCamera() {
            return config.showCamera;
        }

        public MediaPickerConfigBuilder showCamera(boolean showCamera) {
            config.showCamera=showCamera;
            return this;
        }
        public boolean isMultiSelect() {
            return config.multiSelect;
        }

        public MediaPickerConfigBuilder multiSelect(boolean multiSelect) {
            config.multiSelect=multiSelect;
            return this;
        }
        public int getColumnCount() {
            return config.columnCount;
        }

        public MediaPickerConfigBuilder columnCount(int columnCount) {
            config.columnCount=columnCount;
            return this;
        }
        public boolean isPreviewEnabled() {
            return config.previewEnabled;
        }

        public MediaPickerConfigBuilder previewEnabled(boolean previewEnabled) {
            config.previewEnabled=previewEnabled;
            return this;
        }

        public MediaPickerConfigBuilder cameraEnabled(boolean cameraEnabled) {
            config.cameraEnabled=cameraEnabled;
            return this;
        }
        /**
         * enableCamera and cameraEnabled set the same field, so whichever is called last decides
         * the value.
         */
        public MediaPickerConfigBuilder enableCamera(boolean cameraEnabled) {
            config.cameraEnabled=cameraEnabled;
            return this;
        }
        public ThemeConfig getTheme() {
            return config.theme;
        }

        /**
         * The theme is stored as given; writeToParcel later reads all seven of its values when the
         * config is parcelled.
         */
        public MediaPickerConfigBuilder theme(ThemeConfig theme) {
            config.theme=theme;
            return this;
        }
        public ImageLoader getImageLoader() {
            return config.imageLoader;
        }

        public MediaPickerConfigBuilder imageLoader(ImageLoader imageLoader) {
            config.imageLoader=imageLoader;
            return this;
        }
    }
}
