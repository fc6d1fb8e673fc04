/*
 * Collects animation keyframes as an ordered list of BezierPoint entries. Each entry stores its
 * segment type, its control points and the endpoint the segment reaches. BezierEvaluator
 * interpolates between neighbouring entries, so the order of calls to these methods fixes the
 * order of the segments.
 */
package com.calrizo.biz.widget.interaction.slideanimalview.bezier;

import java.util.ArrayList;
import java.util.List;

public class BezierPath {
    private List points = new ArrayList<>();

    /**
     * Returns the list itself, not a copy, so changes made through it alter this path.
     */
    public List getPoints() {
        return points;
    }

    public BezierPath() {

    }

    /**
     * 重置
     */
    public void reset(){
        points.clear();
    }

    /**
     * 添加一个点
     */
    public void addPoint(float x, float y) {
        // Behaves the same as moveTo: both append a TYPE_MOVE point.
        BezierPoint point = new BezierPoint(BezierPoint.TYPE_MOVE, x, y);
        points.add(point);
    }

    /**
     * 移动到 (x, y)点
     */
    public void moveTo(float x, float y) {
        BezierPoint point = new BezierPoint(BezierPoint.TYPE_MOVE, x, y);
        points.add(point);
    }

    /**
     * 直线到 (x, y)点
     */
    public void lineTo(float x, float y) {
        BezierPoint point = new BezierPoint(BezierPoint.TYPE_LINE, x, y);
        points.add(point);
    }

    /**
     * 二次贝塞尔曲线到 (x, y)点
     * x1, y1 为控制点
     */
    public void quadTo(float x1, float y1, float x, float y) {
        // The control point comes first and the endpoint last, matching the five-argument
        // BezierPoint constructor.
        BezierPoint point = new BezierPoint(BezierPoint.TYPE_QUAD, x1, y1, x, y);
        points.add(point);
    }

    /**
     * 三次贝塞尔曲线到 (x, y)点
     * x1, y1 为控制点1
     * x2, y2 为控制点2
     */
    public void cubicTo(float x1, float y1, float x2 ,float y2, float x, float y) {
        BezierPoint point = new BezierPoint(BezierPoint.TYPE_CUBIC, x1, y1, x2, y2, x, y);
        points.add(point);
    }

}
