/*
 * Draws one frame of a page turn between two bitmaps and starts the Scroller run that finishes it,
 * in the style held by mode: both pages sliding, one page sliding over a fixed one, no motion, or
 * a curled corner. For the curl, drawPage has calcCurl turn the drag into the lifted corner, two
 * quadratic Bézier curves along the fold and the closed flap outline. All of these are stored in
 * fields that four draw steps then read in a fixed order. startScroll reads the same mode to
 * choose where the animation ends.
 */
package com.prirenix.app000005.reader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.Scroller;

class PageCurl {    

    /**
     * The field, not drawPage's same-named parameter: calcCurl sets it from clamped inputs and may
     * pull it toward the corner.
     */
    private final PointF touchPoint = new PointF();//当前触点坐标
    /**
     * calcCurl always sets x to the view width, so the lifted corner is on the right edge.
     */
    private final PointF cornerPoint = new PointF();//起始点坐标；如竖向翻页时，为页面右边或者左边顶点；如横向翻页时，为页面上边或者下边的顶点
    private final PointF startPoint = new PointF();//页面边界和页面弯曲处的起始点
    private final PointF controlPoint1 = new PointF();//页面弯曲处的控制点->第一部分
    private final PointF vertex1 = new PointF();//页面弯曲处的某个顶点->第一部分
    private final PointF midPoint = new PointF();//页面弯曲处的控制点所在线与页面边界的交点->第一部分

    private final PointF endPoint1 = new PointF();//页面边界终点->第二部分
    private final PointF controlPoint2 = new PointF();//页面弯曲处的控制点->第二部分
    private final PointF vertex2 = new PointF();//页面弯曲处的某个顶点->第二部分
    private final PointF endPoint2 = new PointF();//页面弯曲处的控制点所在线与页面边界的交点->第二部分

    private float diagonal;//view的对角线
    private float curlLength;//折痕长度
    private boolean cornerAtTop;//起始点是否位于顶部

    /**
     * Flap outline rebuilt by each calcCurl; every curl draw step clips with it or with its
     * outside.
     */
    private final Path pageClipPath = new Path();
    /**
     * Scratch path that each shadow step resets and rebuilds before clipping.
     */
    private final Path shadowClipPath = new Path();
    private int viewWidth,viewHeight;
    /**
     * 8 dp at the system density, e.g. 16 px at density 2; hidden by a same-named local in
     * drawFoldShadow.
     */
    private float shadowWidth = 8 * Resources.getSystem().getDisplayMetrics().density;//阴影宽度
    /**
     * Set by drawFoldShadow and read by drawFrontShadow in the same frame.
     */
    private float rotateDegrees;//折痕角度

    //镜像变换矩阵
    private final float[] matrixValues = new float[] {
            0.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f
    };
    private final Matrix bitmapMatrix = new Matrix();//位图矩阵
    /**
     * Only the mirrored flap is drawn with this paint; every other drawBitmap here passes null.
     */
    private final Paint bitmapPaint = new Paint();

    /**
     * Fold shadows fade from opaque dark to fully transparent (0x111111 has alpha 0); Left serves
     * a top corner, Right a bottom one.
     */
    private final GradientDrawable foldShadowLeft;
    private final GradientDrawable foldShadowRight;
    /**
     * Back shadows start at half alpha; Left and Top serve a top corner, Right and Bottom a bottom
     * one.
     */
    private final GradientDrawable backShadowLeft;
    private final GradientDrawable backShadowRight;
    private final GradientDrawable backShadowTop;
    private final GradientDrawable backShadowBottom;
    private final GradientDrawable frontShadowLeft;
    private final GradientDrawable frontShadowRight;
    /**
     * 0 slides both pages, 1 slides nextBitmap over a fixed currentBitmap, 2 draws currentBitmap
     * alone, 3 curls; for other values drawPage and startScroll do nothing.
     */
    private int mode;//翻页模式

    PageCurl() {
        final int foldBackShadowColor = 0xff111111;
        final int foldFrontShadowColor = 0x111111;
        int[] colors = {foldBackShadowColor, foldFrontShadowColor};
        foldShadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        foldShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        foldShadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        foldShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        colors = new int[] {0x80111111, foldFrontShadowColor};
        backShadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        backShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backShadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        backShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backShadowTop = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        backShadowTop.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backShadowBottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        backShadowBottom.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        colors = new int[] {0x333333, 0xb0333333};
        frontShadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        frontShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        frontShadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        frontShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // Red, green and blue each become 0.55 × value + 80 and alpha becomes 0.2 × alpha: white
        // turns to about 220 and black to 80, drawn at a fifth of its opacity.
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                0.550f, 0.000f, 0.000f, 0.000f, 80.000f,
                0.000f, 0.550f, 0.000f, 0.000f, 80.000f,
                0.000f, 0.000f, 0.550f, 0.000f, 80.000f,
                0.000f, 0.000f, 0.000f, 0.200f, 0.0f});
        bitmapPaint.setStyle(Paint.Style.FILL);//填充模式
        bitmapPaint.setColorFilter(new ColorMatrixColorFilter(cm));

    }

    void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 当前页:currentBitmap<br>
     * 下一页：nextBitmap
     */
    void drawPage(Canvas canvas, Bitmap currentBitmap, Bitmap nextBitmap, Rect rect, Rect desRect, PointF touchPoint, PointF tempPoint, float originScrollX) {
        // The touchPoint parameter hides the field here; mode 3 passes on only its y, with
        // tempPoint giving x and the corner y.
        switch (mode) {
            case 0:
                canvas.save();
                // Both branches keep currentBitmap one width right of nextBitmap: at width 1080,
                // originScrollX 300 puts them at 300 and -780, and -200 puts them at 880 and -200;
                // zero takes the else branch.
                if (originScrollX > 0) {
                    //当前页往右拖动
                    canvas.translate(originScrollX, 0);//上一页应该在上面,先把当前页移动到边上
                } else {
                    //往左拖动
                    canvas.translate(canvas.getWidth() + originScrollX, 0);
                }
                canvas.drawBitmap(currentBitmap, rect, desRect, null);
                canvas.restore();

                canvas.save();
                if (originScrollX > 0) {
                    //上一页,往右拖动,先回到原位置
                    canvas.translate(originScrollX - canvas.getWidth(), 0);
                } else {
                    //下一页,往左拖动
                    canvas.translate(originScrollX, 0);
                }
                canvas.drawBitmap(nextBitmap, rect, desRect, null);
                canvas.restore();
                break;

            case 3:
                // 1.计算贝塞尔曲线控制点坐标/页面顶点坐标
                calcCurl(canvas.getWidth(), canvas.getHeight(), touchPoint.y, tempPoint.x, tempPoint.y, originScrollX);

                // 2.绘制当前页下一层阴影
                drawFoldShadow(canvas, currentBitmap, rect, desRect);

                // 3.绘制背面页面
                drawBackPage(canvas, nextBitmap, rect, desRect);

                // 4.绘制下一页阴影
                drawFrontShadow(canvas, nextBitmap, rect, desRect);

                // 5.绘制当前页阴影/背面阴影
                drawBackShadow(canvas);
                break;

            case 1:
                canvas.drawBitmap(currentBitmap, rect, desRect, null);
                canvas.save();
                // currentBitmap stays put while nextBitmap slides over it: at width 1080,
                // originScrollX 300 draws it at -780, showing its right 300 px.
                if (originScrollX > 0) {
                    //往右拖动,上一页位于上方,当前页已经在边上了,不用移动,让上一页先回到原位置,然后画
                    canvas.translate(originScrollX - canvas.getWidth(), 0);
                } else {
                    canvas.translate(originScrollX, 0);
                }
                canvas.drawBitmap(nextBitmap, rect, desRect, null);
                canvas.restore();
                break;

            case 2:
                canvas.drawBitmap(currentBitmap, rect, desRect, null);
                break;
        }
    }   

    private void calcCurl(int w,int h,float originTouchY,float originTouchX,float originCornerY, float originScrollX) {

        viewWidth = w;
        viewHeight = h;

        diagonal = ((float)Math.hypot(w,h));//对角线长度

        touchPoint.x = originTouchX < 0 ? originTouchX * 1.2f : originTouchX;

        // A rightward drag pins y at 0.1, lifting the top corner; 0.1 rather than 0 keeps
        // cornerPoint.y - middleY1, a divisor for controlPoint2, nonzero.
        if(originScrollX > 0) {
            touchPoint.y = 0.1f;
        } else {
            // Touches in the top or bottom 30% take originCornerY limited to that band, e.g. h
            // 2000, originTouchY 300 and originCornerY 900 give 600; the middle 40% also pins y at
            // 0.1.
            if (originTouchY < 0.3d * h) {
                touchPoint.y = (float)Math.min(originCornerY,0.3d * h);
            } else if (originTouchY > 0.7d * h) {
                touchPoint.y = (float)Math.max(originCornerY, 0.7d * h);
            } else {
                touchPoint.y = 0.1f;
            }
        }

        cornerPoint.x = w;
        // h / 2 is integer division; a y exactly at it lifts the bottom corner.
        if (touchPoint.y < h / 2) {
            // Y坐标在中点的上面，则说明在上面翻页，起点设置为PageView的顶部
            cornerPoint.y = 0;
            cornerAtTop = true;
        } else {
            // 所以剩下的一种情况就是Y坐标在中点的下方，在底部翻页，起点设置为PageView的底部
            cornerPoint.y = h;
            cornerAtTop = false;
        }

        //2.中点C1、C2
        //以上得到，起始点，手指触点。但在贝塞尔曲线方程中，还需要得到一个控制点。
        //中部控制点为起点和手指触点的中间点，因此这部分计算如下：
        float middleX1 = (touchPoint.x + cornerPoint.x) / 2;//可以更改，当前为中点
        float middleY1 = (touchPoint.y + cornerPoint.y) / 2;//可以更改，当前为中点
        // Both control points lie on the perpendicular bisector of touch and corner, one on the
        // corner's horizontal edge and one on the right edge. Example w 1000, h 2000, touch (600,
        // 200): middle (800, 100), controlPoint1.x = 800 - 100²/200 = 750, controlPoint2.y = 100 +
        // 200²/100 = 500.
        controlPoint1.x = middleX1 - (cornerPoint.y - middleY1) * (cornerPoint.y - middleY1)
                / (cornerPoint.x - middleX1);
        controlPoint1.y = cornerPoint.y;
        controlPoint2.x = cornerPoint.x;
        controlPoint2.y = middleY1 - (cornerPoint.x - middleX1) * (cornerPoint.x - middleX1)
                / (cornerPoint.y - middleY1);

        // startPoint lies beyond controlPoint1 by half its distance from the corner: 750 - 250 / 2
        // = 625 in the example.
        startPoint.x = controlPoint1.x - (cornerPoint.x - controlPoint1.x) / 2;
        startPoint.y = cornerPoint.y;
        if (touchPoint.x > 0 && touchPoint.x < w) {
            // If startPoint leaves the page, both touch offsets from the corner shrink by w /
            // startPoint.x, with a negative startPoint.x first becoming w - startPoint.x, and the
            // points are recomputed. Example w 1000, top touch (100, 900): startPoint.x -350
            // becomes 1350, so the touch moves to about (333, 667).
            if (startPoint.x < 0 || startPoint.x > w) {
                //起始点超出视图范围，按比例缩小触点
                if (startPoint.x < 0) {
                    startPoint.x = w - startPoint.x;
                }
                float touchDistanceX = Math.abs(cornerPoint.x - touchPoint.x);
                float scaledDistanceX = w * touchDistanceX / startPoint.x;
                touchPoint.x = Math.abs(cornerPoint.x - scaledDistanceX);

                float scaledDistanceY = Math.abs(cornerPoint.x - touchPoint.x) * Math.abs(cornerPoint.y - touchPoint.y) / touchDistanceX;
                touchPoint.y = Math.abs(cornerPoint.y - scaledDistanceY);

                middleX1 = (touchPoint.x + cornerPoint.x) / 2;
                middleY1 = (touchPoint.y + cornerPoint.y) / 2;

                controlPoint1.x = middleX1 - (cornerPoint.y - middleY1) * (cornerPoint.y - middleY1)
                        / (cornerPoint.x - middleX1);
                controlPoint1.y = cornerPoint.y;
                controlPoint2.x = cornerPoint.x;
                controlPoint2.y = middleY1 - (cornerPoint.x - middleX1) * (cornerPoint.x - middleX1)
                        / (cornerPoint.y - middleY1);
                startPoint.x = controlPoint1.x - (cornerPoint.x - controlPoint1.x) / 2;
            }
        }

        endPoint1.x = cornerPoint.x;
        // endPoint1 mirrors startPoint on the right edge: 500 - (0 - 500) / 2 = 750 in the
        // example.
        endPoint1.y = controlPoint2.y - (cornerPoint.y - controlPoint2.y) / 2;

        curlLength = (float) Math.hypot(touchPoint.x - cornerPoint.x, touchPoint.y - cornerPoint.y);
        // midPoint and endPoint2 are where the lines from the touch through each control point
        // cross the line from startPoint to endPoint1; they end the two curves.
        getIntersection(touchPoint, controlPoint1, startPoint, endPoint1, midPoint);
        getIntersection(touchPoint, controlPoint2, startPoint, endPoint1, endPoint2);
        //3.中点C0、C1、C2的位置计算完成，绘制界面的主体元素
        vertex1.x = (startPoint.x + 2 * controlPoint1.x + midPoint.x) / 4;
        vertex1.y = (2 * controlPoint1.y + startPoint.y + midPoint.y) / 4;
        vertex2.x = (endPoint1.x + 2 * controlPoint2.x + endPoint2.x) / 4;
        vertex2.y = (2 * controlPoint2.y + endPoint1.y + endPoint2.y) / 4;

        //由贝塞尔曲线算出的点构成翻起区域的闭合路径
        pageClipPath.reset();
        // Runs startPoint, curve to midPoint, touch, endPoint2, curve to endPoint1, corner,
        // enclosing the turned-over part of the page.
        pageClipPath.moveTo(startPoint.x, startPoint.y);
        pageClipPath.quadTo(controlPoint1.x, controlPoint1.y, midPoint.x, midPoint.y);
        pageClipPath.lineTo(touchPoint.x, touchPoint.y);
        pageClipPath.lineTo(endPoint2.x, endPoint2.y);
        pageClipPath.quadTo(controlPoint2.x, controlPoint2.y, endPoint1.x, endPoint1.y);
        pageClipPath.lineTo(cornerPoint.x, cornerPoint.y);
        pageClipPath.close();
    }  

    //计算直线相交的点
    private void getIntersection(PointF p1, PointF p2, PointF p3, PointF p4, PointF cross) {
        //K1是直线p1，p2的斜率
        float k1 = (p2.y - p1.y) / (p2.x - p1.x);
        //此公式是根据 （y = k1 * x + b1）求得的
        float b1 = (p1.x * p2.y - p2.x * p1.y) / (p1.x - p2.x);
        //K2是直线p3，p4的斜率
        float k2 = (p4.y - p3.y) / (p4.x - p3.x);
        // Lines are taken as y = kx + b, so neither may be vertical and they may not be parallel;
        // such input yields infinity or NaN, not an exception.
        float b2 = (p3.x * p4.y - p4.x * p3.y) / (p3.x - p4.x);
        /* k1 * x + b1 = k2 * x + b2
        x = （ b2 - b1 ） / （ k1 - k2 ）
        y = k1 * x + b1
        */
        cross.x = (b2 - b1) / (k1 - k2);
        cross.y = k1 * cross.x + b1;
    }

    /**
     * Draws currentBitmap where the flap outline meets the polygon startPoint, vertex1, vertex2,
     * endPoint1, corner, then a fold gradient over it.
     */
    private void drawFoldShadow(Canvas canvas,Bitmap currentBitmap,Rect rect, Rect desRect) {
        //Element position. Order is important!
        shadowClipPath.reset();
        shadowClipPath.moveTo(startPoint.x, startPoint.y);
        shadowClipPath.lineTo(vertex1.x, vertex1.y);
        shadowClipPath.lineTo(vertex2.x, vertex2.y);
        shadowClipPath.lineTo(endPoint1.x, endPoint1.y);
        shadowClipPath.lineTo(cornerPoint.x, cornerPoint.y);
        shadowClipPath.close();
        // Fold tilt from the two control point offsets, e.g. atan2(-250, 500) ≈ -26.6 degrees in
        // the example.
        rotateDegrees = (float) Math.toDegrees(Math.atan2(controlPoint1.x - cornerPoint.x, controlPoint2.y
                - cornerPoint.y));
        // The int cast applies before the × 4; the cap uses curlLength cut to an int, e.g. 447.2
        // gives 447 / 4 = 111.
        int shadowWidth = (int) (vertex1.x < vertex2.x ? vertex1.x : vertex2.x) * 4;//阴影范围
        if (shadowWidth > curlLength / 4) {
            shadowWidth = (int) curlLength / 4;
        }
        int leftl, rightr;
        GradientDrawable dropShadow;
        // A top corner's strip starts at startPoint and extends right, while a bottom corner's
        // strip ends there; its diagonal length still spans the fold after rotation.
        if (cornerAtTop) {
            leftl = (int) startPoint.x;
            rightr = (int) (startPoint.x + shadowWidth);
            dropShadow = foldShadowLeft;
        } else {
            leftl = (int) (startPoint.x - shadowWidth);
            rightr = (int) startPoint.x;
            dropShadow = foldShadowRight;
        }

        dropShadow.setBounds(leftl, (int) startPoint.y, rightr, (int) (startPoint.y + diagonal));

        //画当前页下一层阴影
        canvas.save();
        canvas.clipPath(pageClipPath);
        canvas.clipPath(shadowClipPath, Region.Op.INTERSECT);
        canvas.drawBitmap(currentBitmap, rect, desRect, null);
        canvas.rotate(rotateDegrees, startPoint.x, startPoint.y);
        dropShadow.draw(canvas);
        canvas.restore();
    }

    /**
     * Draws nextBitmap outside the flap outline. From API 28 Canvas accepts only INTERSECT and
     * DIFFERENCE for apps targeting it; earlier, XOR against the full-canvas clip leaves the same
     * area.
     */
    private void drawBackPage(Canvas canvas,Bitmap nextBitmap,Rect rect, Rect desRect) {
        canvas.save();
        if (Build.VERSION.SDK_INT >= 28) {
            canvas.clipPath(pageClipPath, Region.Op.DIFFERENCE);
        } else {
            canvas.clipPath(pageClipPath, Region.Op.XOR);
        }
        canvas.drawBitmap(nextBitmap, rect, desRect, null);
        canvas.restore();
    }    

    //绘制翻起页阴影步骤：
    //绘制翻起页背面页面阴影（含2个阴影）
    private void drawBackShadow(Canvas canvas) {
        // Angle from controlPoint1 to the touch, with y flipped for a top corner; its difference
        // from π/4 orients the offset below.
        double angle;
        if (cornerAtTop) {
            angle = Math.atan2(controlPoint1.y - touchPoint.y,
                    touchPoint.x - controlPoint1.x);
        } else {
            angle = Math.atan2(touchPoint.y - controlPoint1.y,
                    touchPoint.x - controlPoint1.x);
        }
        angle = Math.PI / 4 - angle;

        // Offsets are shadowWidth × √2 long, using the 8 dp field; p lies that far from the touch,
        // with its y offset subtracted for a bottom corner.
        float offsetX = (float) (shadowWidth * 1.4142135623 * Math.cos(angle));
        float offsetY = (float) (shadowWidth * 1.4142135623 * Math.sin(angle));
        float px = touchPoint.x + offsetX;
        float py;
        if (cornerAtTop) {
            py = touchPoint.y + offsetY;
        } else {
            py = touchPoint.y - offsetY;
        }
        // Polygon p, touch, controlPoint1, startPoint bounds the shadow beside the flap edge that
        // ends on the horizontal edge.
        shadowClipPath.reset();
        shadowClipPath.moveTo(px, py);
        shadowClipPath.lineTo(touchPoint.x, touchPoint.y);
        shadowClipPath.lineTo(controlPoint1.x, controlPoint1.y);
        shadowClipPath.lineTo(startPoint.x, startPoint.y);
        shadowClipPath.close();
        float degrees = (float) Math.toDegrees(Math.atan2(touchPoint.x - controlPoint1.x,
                controlPoint1.y - touchPoint.y));
        // 由不同方向定义坐标
        int leftl, rightr;
        GradientDrawable dropShadow;
        // The strip is shadowWidth wide beside controlPoint1.x and reaches diagonal upward;
        // rotating it about controlPoint1 lays it along the edge to the touch.
        if (cornerAtTop) {
            leftl = (int) (controlPoint1.x);
            rightr = (int) (controlPoint1.x + shadowWidth);
            dropShadow = backShadowLeft;
        } else {
            leftl = (int) (controlPoint1.x - shadowWidth);
            rightr = (int) controlPoint1.x + 1;
            dropShadow = backShadowRight;
        }
        // 定义矩形
        dropShadow.setBounds(leftl,
                (int) (controlPoint1.y - diagonal), rightr,
                (int) (controlPoint1.y));

        // 画阴影
        canvas.save();
        // Drawn only outside the flap and inside the polygon, with the same API split as
        // drawBackPage.
        if (Build.VERSION.SDK_INT >= 28) {
            canvas.clipPath(pageClipPath, Region.Op.DIFFERENCE);
        } else {
            canvas.clipPath(pageClipPath, Region.Op.XOR);
        }
        canvas.clipPath(shadowClipPath, Region.Op.INTERSECT);
        canvas.rotate(degrees, controlPoint1.x, controlPoint1.y);
        dropShadow.draw(canvas);
        canvas.restore();

        shadowClipPath.reset();
        shadowClipPath.moveTo(px, py);
        shadowClipPath.lineTo(touchPoint.x, touchPoint.y);
        shadowClipPath.lineTo(controlPoint2.x, controlPoint2.y);
        shadowClipPath.lineTo(endPoint1.x, endPoint1.y);
        shadowClipPath.close();
        int controlLength = (int) Math.hypot(controlPoint2.x, controlPoint2.y < 0 ? controlPoint2.y
                - viewHeight : controlPoint2.y);
        // Here leftl and rightr are the strip's top and bottom: a shadowWidth band below
        // controlPoint2.y for a top corner, above it for a bottom one.
        if (cornerAtTop) {
            leftl = (int) controlPoint2.y;
            rightr = (int) (controlPoint2.y + shadowWidth);
            dropShadow = backShadowTop;
        } else {
            leftl = (int) (controlPoint2.y - shadowWidth);
            rightr = (int) (controlPoint2.y + 1);
            dropShadow = backShadowBottom;
        }
        // controlLength is the distance from the origin to controlPoint2, with y shifted by
        // viewHeight when negative; beyond the diagonal it moves the strip left by itself,
        // otherwise the strip spans the diagonal left of controlPoint2.x.
        if (controlLength > diagonal) {
            dropShadow.setBounds(
                    (int) (controlPoint2.x - shadowWidth) - controlLength,
                    leftl,
                    (int) (controlPoint2.x + diagonal) - controlLength,
                    rightr);
        } else {
            dropShadow.setBounds(
                    (int) (controlPoint2.x - diagonal),
                    leftl,
                    (int) (controlPoint2.x),
                    rightr);
        }

        // 旋转角度
        degrees = (float) Math.toDegrees(Math.atan2(controlPoint2.y - touchPoint.y,
                controlPoint2.x - touchPoint.x));

        // 画阴影
        canvas.save();
        if (Build.VERSION.SDK_INT >= 28) {
            canvas.clipPath(pageClipPath, Region.Op.DIFFERENCE);
        } else {
            canvas.clipPath(pageClipPath, Region.Op.XOR);
        }
        canvas.clipPath(shadowClipPath, Region.Op.INTERSECT);
        canvas.rotate(degrees, controlPoint2.x, controlPoint2.y);
        dropShadow.draw(canvas);
        canvas.restore();
    }    

    //绘制下一页阴影步骤：
    //绘制当前页的背面的背面（下一页）阴影
    private void drawFrontShadow(Canvas canvas,Bitmap nextBitmap,Rect rect, Rect desRect) {
        //阴影的范围
        float dragDistance = Math.min(
                Math.abs((startPoint.x - controlPoint1.x) / 2),
                Math.abs((endPoint1.y - controlPoint2.y) / 2));
        //Element position. Order is important!
        shadowClipPath.reset();
        // Polygon vertex2, vertex1, midPoint, touch, endPoint2 is the flap beyond the curve
        // midpoints, where the mirrored page shows.
        shadowClipPath.moveTo(vertex2.x, vertex2.y);
        shadowClipPath.lineTo(vertex1.x, vertex1.y);
        shadowClipPath.lineTo(midPoint.x, midPoint.y);
        shadowClipPath.lineTo(touchPoint.x, touchPoint.y);
        shadowClipPath.lineTo(endPoint2.x, endPoint2.y);
        shadowClipPath.close();
        //折痕方向的正弦、余弦，用于构造镜像矩阵
        float d1 = (float) Math.hypot(cornerPoint.x - controlPoint1.x, controlPoint2.y - cornerPoint.y);
        float cosAngle = (cornerPoint.x - controlPoint1.x) / d1;
        float sinAngle = (controlPoint2.y - cornerPoint.y) / d1;
        matrixValues[Matrix.MSCALE_X] = 1 - 2 * sinAngle * sinAngle;
        matrixValues[Matrix.MSKEW_Y] = matrixValues[Matrix.MSKEW_X] = 2 * sinAngle * cosAngle;
        matrixValues[Matrix.MSCALE_Y] = 1 - 2 * cosAngle * cosAngle;
        
        // Translation slots stay 0, so this is a pure reflection; the translations by
        // controlPoint1 put its axis on the fold, and preScale first maps the source rect to
        // desRect's size. The corner (1000, 0) thus lands on the touch (600, 200).
        bitmapMatrix.reset();
        bitmapMatrix.setValues(matrixValues);
        bitmapMatrix.preTranslate(-controlPoint1.x, -controlPoint1.y);
        bitmapMatrix.postTranslate(controlPoint1.x, controlPoint1.y);
        bitmapMatrix.preScale((float)desRect.width() / (float)rect.width(), (float)desRect.height() / (float)rect.height());

        // The strip is dragDistance wide plus a pixel on each side; in the example min(|625 - 750|
        // / 2, |750 - 500| / 2) = 62.5.
        int leftl, rightr;
        GradientDrawable dropShadow;
        if (cornerAtTop) {
            leftl = (int) (startPoint.x - 1);
            rightr = (int) (startPoint.x + dragDistance + 1);
            dropShadow = frontShadowLeft;
        } else {
            leftl = (int) (startPoint.x - dragDistance - 1);
            rightr = (int) (startPoint.x + 1);
            dropShadow = frontShadowRight;
        }
        dropShadow.setBounds(leftl, (int) startPoint.y, rightr,(int) (startPoint.y + diagonal));

        // 绘制阴影
        canvas.save();
        canvas.clipPath(pageClipPath);
        canvas.clipPath(shadowClipPath, Region.Op.INTERSECT);
        //通过矩阵将bitmap镜像变形
        canvas.drawBitmap(nextBitmap, bitmapMatrix, bitmapPaint);
        //绘制渐变阴影
        canvas.rotate(rotateDegrees, startPoint.x, startPoint.y);
        dropShadow.draw(canvas);
        canvas.restore();
    }   

    /**
     * Starts scroller from the last drag position vector toward the end position for the current
     * mode; other modes start nothing.
     */
    void startScroll(Scroller scroller, int width, int height, PointF offset, PointF vector, int originScrollX) {
        int dx, dy;
        switch (mode) {
            case 0:
                //vector的值是拖动过程中最后一个move位置
                if (originScrollX > 0) {
                    // Start plus dx cancels vector.x, so the run ends at offset.x + width after a
                    // rightward drag, else at offset.x - width.
                    dx = (int) (width - vector.x + offset.x);
                } else {
                    dx = (int) (offset.x - vector.x - width);
                }
                scroller.startScroll((int) vector.x, 0, dx, 0);
                break;

            case 1:
                // Modes 1 and 2 end at x = width after a rightward drag, else at 0, over the
                // Scroller's default duration.
                scroller.startScroll((int) vector.x, 0,
                        (int) (originScrollX > 0 ? width - vector.x : -vector.x), 0);
                break;

            case 2:
                scroller.startScroll((int) vector.x, 0,
                        (int) (originScrollX > 0 ? width - vector.x : -vector.x), 0);
                break;

            case 3:
                // 1.确定拖拽的x/y坐标的起止点
                if (originScrollX > 0) {
                    // Ends at x = width, or at -width / 2 (integer division) otherwise.
                    dx = (int) (width - vector.x);
                } else {
                    dx = (int) (-vector.x - width / 2);
                }

                // 设置y坐标终点(如果Y坐标在中线以上,则最终点为1,否则为屏幕高度-1)
                if (vector.y < height / 2) {
                    dy = (int) (1 - vector.y);
                } else {
                    dy = (int) (height - vector.y - 1);
                }

                // 2.确定自动拖拽的速度
                // --公式为: 拖拽时间 = 需要拖拽的像素值/屏幕像素值 × 总时间
                int duration;
                // 250 ms scaled by the share of width travelled, in int arithmetic: dx -1080 at
                // width 1080 gives 250, and -540 gives 125.
                if (originScrollX > 0) {
                    duration = Math.abs(dx) * 250 / width;
                } else {
                    duration = Math.abs(dx) * 250 / width;
                }

                // 3.拖拽
                scroller.startScroll((int) vector.x, (int) vector.y, dx, dy, duration);
                break;
        }
    }  

}
