/*
 * Holds one keyframe of a Bezier path: a segment type plus an endpoint and up to two control
 * points. Which fields matter depends on the type. Each constructor fills only the fields its kind
 * of segment uses and leaves the rest at 0.
 */
package com.calrizo.biz.widget.interaction.slideanimalview.bezier;

/**
 * 动画的一个节点
 */
public class BezierPoint {
    /**
     * BezierEvaluator compares against these values directly; any other type makes it return (0,
     * 0).
     */
    public static final int TYPE_MOVE = 0;
    public static final int TYPE_LINE = 1;
    public static final int TYPE_QUAD = 2;
    public static final int TYPE_CUBIC = 3;
    private int type;                   //标记当前是什么状态的path
                                        //TYPE_MOVE 移动点
                                        //TYPE_LINE 直线
                                        //TYPE_QUAD 二次贝塞尔曲线
                                        //TYPE_CUBIC 三次贝塞尔曲线

    private float x;
    private float y;                    //终点，所有线都有终点

    private float x1;
    private float y1;                   //第一个控制点，二次曲线 & 三次曲线都有这个点

    private float x2;
    private float y2;                   //第二个控制点，只有三次曲线有这个点

    /**
     * Used for moves and lines, so the control points stay 0. Here the endpoint comes first, but
     * in the longer constructors it comes last.
     */
    public BezierPoint(int type, float x, float y) {
        this.type = type;
        this.x = x;
        this.y = y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public float getX() {
        return x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }

    /**
     * Quadratic form: the first control point, then the endpoint; x2 and y2 stay 0. The type is
     * stored as given and is not checked against the fields supplied.
     */
    public BezierPoint(int type, float x1, float y1, float x, float y) {
        this.type = type;
        this.x1 = x1;
        this.y1 = y1;
        this.x = x;
        this.y = y;
    }

    /**
     * Cubic form: two control points in order, then the endpoint. BezierEvaluator reads x2 and y2
     * only when the type is TYPE_CUBIC.
     */
    public BezierPoint(int type, float x1, float y1, float x2, float y2, float x, float y) {
        this.type = type;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x = x;
        this.y = y;
    }

    public void setX1(float x1) {
        this.x1 = x1;
    }

    public void setY1(float y1) {
        this.y1 = y1;
    }

    public void setX2(float x2) {
        this.x2 = x2;
    }

    public void setY2(float y2) {
        this.y2 = y2;
    }

    public float getX1() {
        return x1;
    }

    public float getY1() {
        return y1;
    }

    public float getX2() {
        return x2;
    }

    public float getY2() {
        return y2;
    }
}
