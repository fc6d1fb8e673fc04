/*
 * Holds compression options as public final fields that are set once by a constructor and cannot
 * change afterwards.
 */
package platform.mediapicker.data.bean;

/**
 * 压缩等选项配置
 * 可以只传前两项，其余采用默认的
 */
public class MediaOptions {
    public MediaOptions(boolean isCompressEnabled,
                        String compressOutputFileNameFirstStr
                        ){
      // The short form delegates with subtitle null, timeoutSeconds 60 and scale 0.8f.
      this(isCompressEnabled,compressOutputFileNameFirstStr,null,60,0.8f);
    }
    /**
     * Arguments are stored in order as compressEnabled, title, subtitle, timeoutSeconds and scale.
     * No range or null checks are made.
     */
    public MediaOptions(boolean isCompressEnabled,
                        String compressOutputFileNameFirstStr,
                        String compressOutputFileNameStr,
                        long compressShootingTimeUsUs,
                        float compressQualityFloat){
        this.compressEnabled=isCompressEnabled;
        this.title=compressOutputFileNameFirstStr;
        this.subtitle=compressOutputFileNameStr;
        this.timeoutSeconds =compressShootingTimeUsUs;
        this.scale=compressQualityFloat;
    }
    public final String title;
    public final String subtitle;
    public final boolean compressEnabled;//是否启用压缩
    public final long timeoutSeconds;//默认60
    public final float scale;//默认0.8

}
