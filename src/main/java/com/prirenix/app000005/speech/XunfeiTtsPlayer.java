/*
 * Wraps one com.iflytek.cloud SpeechSynthesizer set up for local synthesis from asset voice files.
 * Calls must go in order: init keeps the Context and sets up the SDK utility, then
 * createSynthesizer builds the engine and applies parameters that read that Context. Until the
 * synthesizer exists, every other public method returns without effect. The playing flag pairs
 * pause with resume so that repeated calls act once, and destroy drops the engine so
 * createSynthesizer can build a new one.
 */
package com.prirenix.app000005.speech;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;

/**
 * 语音合成封装
 */

public class XunfeiTtsPlayer {
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * access.
     */
    private static XunfeiTtsPlayer instance = new XunfeiTtsPlayer();

    private static final String DEFAULT_VOICE = "xiaofeng";
    private static final String FEMALE_VOICE = "xiaoyan";

    private Context context;

    private String tag = "SpeakXFInit--";
    private SpeechSynthesizer synthesizer;
    private String voiceName = DEFAULT_VOICE;
    /**
     * Starts true, so a resume before any pause does nothing.
     */
    private boolean playing = true;

    private XunfeiTtsPlayer() {
    }

    public static XunfeiTtsPlayer getInstance() {
        return instance;
    }

    /**
     * 初始化Android 开放平台的运行环境
     */
    protected void init(Context context) {
        // Once context is set, later calls are ignored, so the SDK utility is created only once.
        if (this.context == null) {
            this.context = context;

            SpeechUtility.createUtility(this.context, "appid" + "=" + "YOUR_IFLYTEK_APP_ID");
        }
    }

    /**
     * 创建合成处理类
     */
    protected void createSynthesizer() {
        // Builds the engine only once; onInit just logs a non-zero result code.
        if (synthesizer == null) {
            // 1. 创建 SpeechSynthesizer 对象, 第二个参数：本地合成时传 InitListener
            synthesizer = SpeechSynthesizer.createSynthesizer(context, new InitListener() {
                @Override
                public void onInit(int code) {
                    logDebug("InitListener init() code = " + code);
                    if (code != 0) {
                        logDebug("初始化失败,错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
                    }
                }
            });

            // 2.合成参数设置
            applyParams();
        }
    }

    /**
     * 参数设置
     */
    protected void applyParams() {
        if (synthesizer != null) {
            // 设置使用本地引擎
            synthesizer.setParameter("engine_type", "local");
            // 设置发音人资源路径
            synthesizer.setParameter("tts_res_path", resourcePath());
            // 设置发音人
            synthesizer.setParameter("voice_name", voiceName);

            // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
            synthesizer.setParameter("audio_format", "wav");
            // getExternalFilesDir needs the Context stored by init.
            synthesizer.setParameter("tts_audio_path", context.getExternalFilesDir("msc").getAbsolutePath() + "/tts.pcm");
        }
    }

    /**
     * voiceName is assigned before resourcePath() because that path is built from it.
     */
    public void useDefaultVoice() {
        if (synthesizer == null) return;

        voiceName = DEFAULT_VOICE;
        synthesizer.setParameter("tts_res_path", resourcePath());
        synthesizer.setParameter("voice_name", voiceName);
    }

    public void useFemaleVoice() {
        if (synthesizer == null) return;

        voiceName = FEMALE_VOICE;
        synthesizer.setParameter("tts_res_path", resourcePath());
        synthesizer.setParameter("voice_name", FEMALE_VOICE);
    }

    public void setSpeed(String speed) {
        if (synthesizer == null) return;
        synthesizer.setParameter("speed", speed);
    }

    /**
     * 获取发音人资源路径
     */
    private String resourcePath() {
        // Joins the shared common.jet path and the current voice's .jet path with ';'. For the
        // default voice, the second part points at tts/xiaofeng.jet.
        StringBuffer tempBuffer = new StringBuffer();
        //合成通用资源
        tempBuffer.append(ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "tts" + "/common.jet"));
        tempBuffer.append(";");
        //发音人资源
        tempBuffer.append(ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "tts/" + voiceName + ".jet"));

        return tempBuffer.toString();
    }

    /**
     * 开始合成
     */
    public void speak(String text, SynthesizerListener listener) {
        // Null or empty text is ignored. Starting speech sets playing to true, so a later pause
        // takes effect.
        if (synthesizer == null || TextUtils.isEmpty(text)) return;
        synthesizer.startSpeaking(text, listener);
        playing = true;
    }

    /**
     * 终止合成
     */
    public void stop() {
        // Interrupts only while the engine reports it is speaking; playing is not changed.
        if (synthesizer != null && synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }
    }

    /**
     * 暂停合成播放
     */
    public void pause() {
        if (synthesizer == null) return;
        if (playing) {
            playing = false;
            synthesizer.pauseSpeaking();
        }
    }

    /**
     * 恢复合成播放
     */
    public void resume() {
        if (synthesizer == null) return;
        if (!playing) {
            playing = true;
            synthesizer.resumeSpeaking();
        }
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // Nulling the field lets createSynthesizer build a fresh engine; context and voiceName are
        // kept.
        if (synthesizer == null) return;
        synthesizer.destroy();
        synthesizer = null;
    }

    private void logDebug(String txt) {
    }
}
