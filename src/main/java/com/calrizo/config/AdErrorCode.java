/*
 * Pairs each negative int error code with a Chinese message, and each name's suffix matches the
 * code's absolute value. 1xxx codes cover SDK initialization, most 2xxx codes cover ad requests,
 * and 3xxx codes cover display and bid-notice rules. SdkConfig.validate wraps pairs such as
 * ERROR_CODE_1001 and its message in an AdError for ErrorDispatcher.
 */
package com.calrizo.config;

public interface AdErrorCode {

    int ERROR_CODE_2001 = -2001;
    String ERROR_MESSAGE_2001 = "广告容器不能为空";

    int ERROR_CODE_2002 = -2002;
    String ERROR_MESSAGE_2002 = "广告对象已被释放";

    int ERROR_CODE_2010 = -2010;
    String ERROR_MESSAGE_2010 = "获取广告超时";

    int ERROR_CODE_2011 = -2011;
    /**
     * The message tells the caller to check descList for why the position returned no ad.
     */
    String ERROR_MESSAGE_2011 = "当前广告位没有获取到广告，请结合descList排查原因";

    int ERROR_CODE_2012 = -2012;
    String ERROR_MESSAGE_2012 = "获取广告时发生未知异常";

    int ERROR_CODE_2013 = -2013;
    String ERROR_MESSAGE_2013 = "PosId不能为空";

    int ERROR_CODE_2014 = -2014;
    String ERROR_MESSAGE_2014 = "初始化数据为空，可能是没有本地缓存的初始化数据并且初始接口请求失败";

    int ERROR_CODE_2015 = -2015;
    String ERROR_MESSAGE_2015 = "AppId和包名不匹配";

    int ERROR_CODE_2016 = -2016;
    /**
     * The message names three causes: initialization failed with no cached config and a failed
     * remote fetch, a wrong PosId, or a PosId not configured on the server side.
     */
    String ERROR_MESSAGE_2016 = "没有找到当前PosId的配置信息，主要有以下三种情况 :\n" +
            "1、初始化失败，本地没有初始化配置信息并且远程拉取初始化配置失败了，请检查网络或AppId是否正确；\n" +
            "2、传入的PosId有误；\n" +
            "3、如果前两条均正常，请后台检查该PosId是否配置";

    int ERROR_CODE_2017 = -2017;
    String ERROR_MESSAGE_2017 = "平台的广告位信息为空";

    int ERROR_CODE_2018 = -2018;
    String ERROR_MESSAGE_2018 = "该PosId对应的广告类型不匹配";

    int ERROR_CODE_2019 = -2019;
    String ERROR_MESSAGE_2019 = "该PosId对应的广告渲染类型不匹配";

    int ERROR_CODE_2110 = -2110;
    String ERROR_MESSAGE_2110 = "返回的广告数据为空";

    int ERROR_CODE_1000 = -1000;
    String ERROR_MESSAGE_1000 = "初始化异常";

    int ERROR_CODE_3003 = -3003;
    /**
     * The message requires the ad to be shown within ten minutes.
     */
    String ERROR_MESSAGE_3003 = "广告超时展示，请在10分钟内展示广告";

    int ERROR_CODE_3004 = -3004;
    /**
     * The message tells the caller to call sendWinNotice to report a winning bid before rendering
     * or showing the ad.
     */
    String ERROR_MESSAGE_3004 = "广告未调用竞价成功上报，不予以展示请先调用"
            + "sendWinNotice方法通知服务端竞价成功，再进行广告的渲染或展示";

    int ERROR_CODE_3005 = -3005;
    String ERROR_MESSAGE_3005 = "广告已上报竞价失败，禁止展示";

    /**
     * Codes 3005 to 3009 together say that a win notice and a loss notice exclude each other, that
     * each may be sent once, and that an ad reported as lost may not be shown.
     */
    int ERROR_CODE_3006 = -3006;
    String ERROR_MESSAGE_3006 = "广告已上报竞价失败，请勿上报竞价成功";

    int ERROR_CODE_3007 = -3007;
    String ERROR_MESSAGE_3007 = "广告已上报竞价成功，请勿上报竞价失败";

    int ERROR_CODE_3008 = -3008;
    String ERROR_MESSAGE_3008 = "请勿重复上报竞价成功";

    int ERROR_CODE_3009 = -3009;
    String ERROR_MESSAGE_3009 = "请勿重复上报竞价失败";

    int ERROR_CODE_3010 = -3010;
    String ERROR_MESSAGE_3010 = "广告竞价成功上报价格异常，禁止上报";

    int ERROR_CODE_3011 = -3011;
    String ERROR_MESSAGE_3011 = "广告已被使用，请勿重复展示";

    int ERROR_CODE_3012 = -3012;
    String ERROR_MESSAGE_3012 = "广告等待初始化完成超时";

    int ERROR_CODE_3013 = -3013;
    String ERROR_MESSAGE_3013 = "物料类型异常";

    int ERROR_CODE_3014 = -3014;
    String ERROR_MESSAGE_3014 = "图片渲染失败";

    int ERROR_CODE_2113 = -2113;
    String ERROR_MESSAGE_2113 = "初始化配置信息拉取失败并需要阻止广告加载";

    int ERROR_CODE_2115 = -2115;
    String ERROR_MESSAGE_2115 = "X5内核启动失败";

    int ERROR_CODE_2116 = -2116;
    String ERROR_MESSAGE_2116 = "SHA1值校验失败";

    int ERROR_CODE_2117 = -2117;
    String ERROR_MESSAGE_2117 = "广告接口数据解析失败";

    int ERROR_CODE_2118 = -2118;
    String ERROR_MESSAGE_2118 = "h5获取为空";

    int ERROR_CODE_2119 = -2119;
    String ERROR_MESSAGE_2119 = "加载器已被销毁";

    int ERROR_CODE_2120 = -2120;
    String ERROR_MESSAGE_2120 = "当前不支持gdtjs广告";

    int ERROR_CODE_2121 = -2121;
    String ERROR_MESSAGE_2121 = "广告素材下发类型错误（如视频类广告却下发图文类素材）";

    int ERROR_CODE_2122 = -2122;
    String ERROR_MESSAGE_2122 = "广告素材下发类型错误（激励视频数据异常）";

    int ERROR_CODE_2123 = -2123;
    String ERROR_MESSAGE_2123 = "请求广告时配置异常";

    int ERROR_CODE_2124 = -2124;
    String ERROR_MESSAGE_2124 = "广告正在获取中，请勿重复请求广告";

    int ERROR_CODE_3001 = -3001; // 开屏视图未添加进容器中
    String ERROR_MESSAGE_3001 = "开屏广告视图未添加进容器中进行展示";

    int ERROR_CODE_3002 = -3002; // 开屏容器高度小于屏幕高度的75%
    /**
     * Format string taking two ints through %1$d and %2$d, container height first and then screen
     * height, both in px. For example, a 1500px container on a 2400px screen is under the 75%
     * threshold of 1800px.
     */
    String ERROR_MESSAGE_3002 = "开屏广告容器高度小于屏幕高度的百分之75,当前广告容器高度%1$dpx,屏幕高度%2$dpx";

    int ERROR_CODE_1001 = -1001;
    String ERROR_MESSAGE_1001 = "AppId不能为空";

    int ERROR_CODE_1002 = -1002;
    /**
     * SdkConfig.validate pairs ERROR_CODE_1002 with this message when it runs off the main thread.
     */
    String ERROR_MESSAGE_1002 = "SDK初始化必须在主线程";

    int ERROR_CODE_1003 = -1003;
    String ERROR_MESSAGE_1003 = "请求过期";

    int ERROR_CODE_1006 = -1006;
    String ERROR_MESSAGE_1006 = "初始化接口数据为空";

    int ERROR_CODE_1007 = -1007;
    String ERROR_MESSAGE_1007 = "初始化接口KEY为空";

    int ERROR_CODE_1008 = -1008;
    String ERROR_MESSAGE_1008 = "初始化接口数据解密失败";

    int ERROR_CODE_1009 = -1009;
    String ERROR_MESSAGE_1009 = "初始化接口数据解析失败";

    int ERROR_CODE_1013 = -1013;
    String ERROR_MESSAGE_1013 = "请求的初始化数据为空";

    int ERROR_CODE_1014 = -1014;
    String ERROR_MESSAGE_1014 = "OAID适配器必须集成, 如已经集成请检查混淆是否正确";

    int ERROR_CODE_1015 = -1015;
    String ERROR_MESSAGE_1015 = "SDK还未初始化";

    int ERROR_CODE_1016 = -1016;
    String ERROR_MESSAGE_1016 = "SDK初始化必须在主进程";

    int ERROR_CODE_2000 = -2000;
    String ERROR_MESSAGE_2000 = "必须在主线程获取广告";
}
