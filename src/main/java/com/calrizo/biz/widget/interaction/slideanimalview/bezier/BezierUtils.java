package com.calrizo.biz.widget.interaction.slideanimalview.bezier;

/**
 * BezierUtils
 * Description:贝塞尔曲线相关的工具类
 */
public class BezierUtils {

    /**
     * 线性插值 最简单的贝塞尔曲线
     * @param t 比例 0 ~ 1
     * @param p0 起始点
     * @param p1 终点
     */
    public static float lerp(float t, float p0, float p1) {
        // t is not clamped, so values outside 0..1 extrapolate beyond the endpoints. Example: t =
        // 0.25, p0 = 0, p1 = 8 gives 2.
        return (1 - t) * p0 + t * p1;
    }

    /**
     * 画二次贝塞尔曲线
     * @param t 比例 0 ~ 1
     * @param p0 起始点
     * @param p1 控制点
     * @param p2 终点
     */
    public static float quadBezier(float t, float p0, float p1, float p2) {
        float dt = 1 - t;
        // The weights (1-t)², 2t(1-t) and t² always sum to 1. Example: t = 0.5, p0 = 0, p1 = 10,
        // p2 = 0 gives 5.
        return dt * dt * p0 + 2 * t * dt * p1 + t * t * p2;
    }

    /**
     * 画三次贝塞尔曲线
     *
     * @param t  比例 0 ~ 1
     * @param p0 起始点
     * @param p1 控制点1
     * @param p2 控制点2
     * @param p3 终点
     */
    public static float cubicBezier(float t, float p0, float p1, float p2, float p3) {
        float dt = 1 - t;
        return dt * dt * dt * p0 + 3 * p1 * t * dt * dt + 3 * p2 * t * t * dt + p3 * t * t * t;

    }

}
