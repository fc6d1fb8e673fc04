/*
 * Interpolates between two neighbouring BezierPoint keyframes for a value animator. The
 * destination point's type decides how the value moves from the start point's endpoint: it jumps,
 * moves in a straight line, or follows a quadratic or cubic curve. The result is always a new
 * TYPE_MOVE point that carries only x and y.
 */
package com.calrizo.biz.widget.interaction.slideanimalview.bezier;

import android.animation.TypeEvaluator;

public class BezierEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float v, Object previous, Object next) {
        float x = 0.f;
        float y = 0.f;
        // If next is not a BezierPoint, x and y stay 0 and the result sits at (0, 0); an unknown
        // type gives (0, 0) as well.
        if (next instanceof BezierPoint) {
            BezierPoint start = (BezierPoint) previous;
            BezierPoint end = (BezierPoint) next;
            int type = end.getType();
            // A move ignores the fraction and lands on the endpoint at once.
            if (type == BezierPoint.TYPE_MOVE){
                x = end.getX();
                y = end.getY();
            } else if (type == BezierPoint.TYPE_LINE) {
                x = BezierUtils.lerp(v, start.getX(), end.getX());
                y = BezierUtils.lerp(v, start.getY(), end.getY());
            } else if (type == BezierPoint.TYPE_QUAD) {
                x = BezierUtils.quadBezier(v, start.getX(), end.getX1(), end.getX());
                y = BezierUtils.quadBezier(v, start.getY(), end.getY1(), end.getY());
            } else if (type == BezierPoint.TYPE_CUBIC) {
                x = BezierUtils.cubicBezier(v, start.getX(), end.getX1(), end.getX2(), end.getX());
                y = BezierUtils.cubicBezier(v, start.getY(), end.getY1(), end.getY2(), end.getY());
            }
        }
        return new BezierPoint(BezierPoint.TYPE_MOVE, x, y);
    }
}
