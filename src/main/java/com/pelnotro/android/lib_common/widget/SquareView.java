/*
 * Draws a progress stroke around a rounded rectangle inset by half the stroke width. A full track
 * outline is drawn first; then, for a percent progress, a path starts at the top middle and runs
 * clockwise over the straight runs and quarter-circle corners in proportion to that progress.
 * setProgress, setGradientColors, setCustomCorner and setWidthInDp store their values and
 * invalidate, and onDraw recomputes all geometry from the canvas size on every draw.
 * computePosition separately maps a distance along a square-cornered outline to a side and an
 * offset.
 */
package com.pelnotro.android.lib_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class SquareView extends View {
    /**
     * Last canvas passed to onDraw, stored at the start of each draw.
     */
    private Canvas canvas;
    /**
     * Percent of the outline to cover; exactly 100.0 draws the whole outline, and zero or below
     * draws only the track.
     */
    private double progress;
    private Paint arcPaint;
    private Paint trackPaint;
    //渐变色
    private int gradientStart = -1;
    private int gradientEnd = -1;

    /**
     * Stroke width in dp, shared by both paints; strokeWidthPx holds its pixel value, refreshed in
     * onDraw and in computePosition.
     */
    private float strokeWidthDp = 9;
    private float strokeWidthPx = 0;
    //是否显示百分比
    private boolean showProgress = false;
    private boolean flagSet = false;
    //是否使用自定义圆角
    private boolean customCorner = false;
    //圆角半径
    private float cornerRadius = dpToPx(25, getContext());
    //是否进度清零
    private boolean clearOnHundred = false;

    // 百分比颜色和字号设置
    private TextStyle percentStyle = new TextStyle(Paint.Align.CENTER, 150, true);
    /**
     * Side of the outline reported by computePosition.
     */
    public enum Place {
        TOP,
        RIGHT,
        BOTTOM,
        LEFT
    }
    /**
     * Result of computePosition: the side reached and the offset along it.
     */
    private class PlacePosition {
        private Place place;
        private float offset;
    }

    public SquareView(Context context) {
        super(context);
        initPaints(context);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public SquareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    /**
     * Both paints stroke at the same width, but only the arc paint has round caps, so the moving
     * end of the progress looks rounded; setWidthInDp later updates only arcPaint's width.
     */
    private void initPaints(Context context) {
        arcPaint = new Paint();
        arcPaint.setColor(context.getResources().getColor(android.R.color.holo_green_dark));
        arcPaint.setStrokeWidth(dpToPx(strokeWidthDp, getContext()));
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        trackPaint = new Paint();
        trackPaint.setColor(context.getResources().getColor(android.R.color.white));
        trackPaint.setStrokeWidth(dpToPx(strokeWidthDp, getContext()));
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        this.canvas = canvas;
        super.onDraw(canvas);

        // Recomputed on each draw so that a width changed through setWidthInDp also moves the
        // inset geometry.
        strokeWidthPx = dpToPx(strokeWidthDp, getContext());

        // Getting measurements
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Rebuilt on every draw so the diagonal gradient matches the current size. Both ends stay
        // -1 until setGradientColors is called, and until then the plain arc colour is used.
        LinearGradient linearGradient = new LinearGradient(0, 0, width, height, new int[] { gradientStart, gradientEnd }, null, Shader.TileMode.CLAMP);
        arcPaint.setShader(gradientStart == -1 && gradientEnd == -1 ? null : linearGradient);

        // The outline is inset by half the stroke so that the whole stroke stays inside the view.
        float halfLineWidth = strokeWidthPx / 2;
        // Each straight run is an inset side minus two corner radii; arcLength is one full circle,
        // which is the sum of the four quarter corners.
        float sideLength = height - strokeWidthPx - cornerRadius * 2;
        float topWidth = width - strokeWidthPx - cornerRadius * 2;
        float arcLength = cornerRadius * 2 * (float) Math.PI;
        float perimeter = topWidth * 2 + sideLength * 2 + arcLength;
        // Percent becomes a distance: with the perimeter of about 477.1 from the example below,
        // progress 10 gives about 47.7, which is under topWidth / 2 of 65, so only the first
        // branch's line is drawn. The double reaches float through its string form.
        float needLength = perimeter / 100 * Float.valueOf(String.valueOf(progress));
        // The track is always drawn first so that the arc covers it.
        canvas.drawRoundRect(new RectF(halfLineWidth, halfLineWidth, width - halfLineWidth, height - halfLineWidth), cornerRadius, cornerRadius, trackPaint);
        // Exact comparison, so 99.99 still goes through the path branches.
        if (progress == 100.0) {
            canvas.drawRoundRect(new RectF(halfLineWidth, halfLineWidth, width - halfLineWidth, height - halfLineWidth), cornerRadius, cornerRadius, arcPaint);
        } else if(progress <= 0.00) {
            canvas.drawRoundRect(new RectF(halfLineWidth, halfLineWidth, width - halfLineWidth, height - halfLineWidth), cornerRadius, cornerRadius, trackPaint);
        } else {
            // Progress runs clockwise from the top middle. Each branch rebuilds every finished
            // segment, then adds the partial one. Example: width 200, height 100, strokeWidthPx 20
            // and cornerRadius 25 give topWidth 130, sideLength 30, arcLength about 157.1 and
            // perimeter about 477.1. Progress 50 gives needLength about 238.5, which falls in the
            // bottom branch (173.5 to 303.5).
            Path drawPath = new Path();

                // Each threshold adds the next segment's length in clockwise order: topWidth / 2,
                // arcLength / 4, sideLength, arcLength / 4, topWidth, arcLength / 4, sideLength,
                // arcLength / 4, then the rest of the top.
                if(needLength < topWidth / 2) {  //x轴上方1/2
                    drawPath.moveTo(width / 2, halfLineWidth);
                    // First half of the top run, going right from the middle.
                    drawPath.lineTo(width / 2 + needLength, halfLineWidth);
                } else if(needLength < topWidth / 2 + arcLength / 4) { //右上圆角
                    // arcTo joins the current point to the arc start with a straight line, which
                    // is how the right half of the top run gets drawn without its own lineTo.
                    drawPath.moveTo(width / 2, halfLineWidth);
                    // The sweep angle gives 90 degrees for every arcLength / 4 of distance past
                    // the corner start.
                    drawPath.arcTo(new RectF(width - halfLineWidth - cornerRadius * 2, halfLineWidth, width - halfLineWidth, halfLineWidth + cornerRadius * 2), -90, (needLength - topWidth / 2) / (arcLength / 4) * 90);
                } else if(needLength < topWidth / 2 + arcLength / 4 + sideLength) { //右侧
                    drawPath.moveTo(width / 2, halfLineWidth);
                    // Full top-right corner: its oval is a 2 × cornerRadius square in that corner
                    // of the inset rectangle, starting at -90 degrees, its top point, and sweeping
                    // 90 degrees clockwise on screen.
                    drawPath.arcTo(new RectF(width - halfLineWidth - cornerRadius * 2, halfLineWidth, width - halfLineWidth, halfLineWidth + cornerRadius * 2), -90, 90);
                    // moveTo starts a new contour at the bottom of the finished corner, so no
                    // joining line is added before the next segment.
                    drawPath.moveTo(width - halfLineWidth, halfLineWidth + cornerRadius);
                    // The right side runs downward by the distance left after the top half run and
                    // the first corner.
                    drawPath.lineTo(width - halfLineWidth, halfLineWidth + cornerRadius + (needLength - topWidth / 2 - arcLength / 4));
                } else if(needLength < topWidth / 2 + arcLength / 2 + sideLength) { // 右下圆角
                    drawPath.moveTo(width / 2, halfLineWidth);
                    drawPath.arcTo(new RectF(width - halfLineWidth - cornerRadius * 2, halfLineWidth, width - halfLineWidth, halfLineWidth + cornerRadius * 2), -90, 90);
                    drawPath.moveTo(width - halfLineWidth, halfLineWidth + cornerRadius);
                    // The bottom-right corner starts at 0 degrees, its rightmost point, and sweeps
                    // clockwise toward the bottom edge in proportion to the leftover distance.
                    drawPath.arcTo(new RectF(width - halfLineWidth - cornerRadius * 2, height - halfLineWidth - cornerRadius * 2, width - halfLineWidth, height - halfLineWidth), 0, (needLength - topWidth / 2 - arcLength /4 - sideLength)/ (arcLength / 4) * 90);
                } else if(needLength < topWidth / 2 * 3 + arcLength / 2 + sideLength) { //底部
                    drawPath.moveTo(width / 2, halfLineWidth);
                    drawPath.arcTo(new RectF(width - halfLineWidth - cornerRadius * 2, halfLineWidth, width - halfLineWidth, halfLineWidth + cornerRadius * 2), -90, 90);
                    drawPath.moveTo(width - halfLineWidth, halfLineWidth + cornerRadius);
                    drawPath.arcTo(new RectF(width - halfLineWidth - cornerRadius * 2, height - halfLineWidth - cornerRadius * 2, width - halfLineWidth, height - halfLineWidth), 0, 90);
                    drawPath.moveTo(width - cornerRadius - halfLineWidth, height - halfLineWidth);
                    // The bottom run goes left from the end of the bottom-right corner; in the
                    // example above, progress 50 leaves 65 past that corner, so the line ends at x
                    // 165 minus 65, which is 100, the bottom middle.
                    drawPath.lineTo(width - cornerRadius - halfLineWidth - (needLength - topWidth / 2 - arcLength /2 - sideLength), height - halfLineWidth);
                } else if(needLength < topWidth / 2 * 3 + sideLength + arcLength - arcLength / 4) { // 左下圆角
                    drawPath.moveTo(width / 2, halfLineWidth);
                    drawPath.arcTo(new RectF(width - halfLineWidth - cornerRadius * 2, halfLineWidth, width - halfLineWidth, halfLineWidth + cornerRadius * 2), -90, 90);
                    drawPath.moveTo(width - halfLineWidth, halfLineWidth + cornerRadius);
                    drawPath.arcTo(new RectF(width - halfLineWidth - cornerRadius * 2, height - halfLineWidth - cornerRadius * 2, width - halfLineWidth, height - halfLineWidth), 0, 90);
                    drawPath.moveTo(width - cornerRadius - halfLineWidth, height - halfLineWidth);
                    // The bottom-left corner starts at 90 degrees, its bottom point, and sweeps
                    // clockwise up toward the left side.
                    drawPath.arcTo(new RectF(halfLineWidth, height - halfLineWidth - cornerRadius * 2, halfLineWidth + cornerRadius * 2, height - halfLineWidth), 90, (needLength - topWidth / 2 * 3 - sideLength -  arcLength / 2)/ (arcLength / 4) * 90);
                } else if(needLength < topWidth / 2 * 3 + sideLength * 2 + arcLength - arcLength / 4) { // y左侧
                    drawPath.moveTo(width / 2, halfLineWidth);
                    drawPath.arcTo(new RectF(width - halfLineWidth - cornerRadius * 2, halfLineWidth, width - halfLineWidth, halfLineWidth + cornerRadius * 2), -90, 90);
                    drawPath.moveTo(width - halfLineWidth, halfLineWidth + cornerRadius);
                    drawPath.arcTo(new RectF(width - halfLineWidth - cornerRadius * 2, height - halfLineWidth - cornerRadius * 2, width - halfLineWidth, height - halfLineWidth), 0, 90);
                    drawPath.moveTo(width - cornerRadius - halfLineWidth, height - halfLineWidth);
                    drawPath.arcTo(new RectF(halfLineWidth, height - halfLineWidth - cornerRadius * 2, halfLineWidth + cornerRadius * 2, height - halfLineWidth), 90, 90);
                    drawPath.moveTo(halfLineWidth, height - halfLineWidth - cornerRadius);
                    // The left side runs upward from the end of the bottom-left corner.
                    drawPath.lineTo(halfLineWidth, height - halfLineWidth - cornerRadius - (needLength - topWidth / 2 * 3 - sideLength - arcLength / 4 * 3));
                } else if(needLength < topWidth / 2 * 3 + sideLength * 2 + arcLength) { //左上圆角
                    drawPath.moveTo(width / 2, halfLineWidth);
                    drawPath.arcTo(new RectF(width - halfLineWidth - cornerRadius * 2, halfLineWidth, width - halfLineWidth, halfLineWidth + cornerRadius * 2), -90, 90);
                    drawPath.moveTo(width - halfLineWidth, halfLineWidth + cornerRadius);
                    drawPath.arcTo(new RectF(width - halfLineWidth - cornerRadius * 2, height - halfLineWidth - cornerRadius * 2, width - halfLineWidth, height - halfLineWidth), 0, 90);
                    drawPath.moveTo(width - cornerRadius - halfLineWidth, height - halfLineWidth);
                    drawPath.arcTo(new RectF(halfLineWidth, height - halfLineWidth - cornerRadius * 2, halfLineWidth + cornerRadius * 2, height - halfLineWidth), 90, 90);
                    drawPath.moveTo(halfLineWidth, height - halfLineWidth - cornerRadius);
                    // The top-left corner starts at 180 degrees, its leftmost point, and sweeps
                    // toward the top edge.
                    drawPath.arcTo(new RectF(halfLineWidth, halfLineWidth, halfLineWidth + cornerRadius * 2, halfLineWidth + cornerRadius * 2), 180, (needLength - topWidth / 2 * 3 - sideLength * 2 -  arcLength / 4 * 3) / (arcLength / 4) * 90);
                } else {
                    // The last top run draws the whole length remaining after the top-left
                    // corner.
                    drawPath.moveTo(width / 2, halfLineWidth);
                    drawPath.arcTo(new RectF(width - halfLineWidth - cornerRadius * 2, halfLineWidth, width - halfLineWidth, halfLineWidth + cornerRadius * 2), -90, 90);
                    drawPath.moveTo(width - halfLineWidth, halfLineWidth + cornerRadius);
                    drawPath.arcTo(new RectF(width - halfLineWidth - cornerRadius * 2, height - halfLineWidth - cornerRadius * 2, width - halfLineWidth, height - halfLineWidth), 0, 90);
                    drawPath.moveTo(width - cornerRadius - halfLineWidth, height - halfLineWidth);
                    drawPath.arcTo(new RectF(halfLineWidth, height - halfLineWidth - cornerRadius * 2, halfLineWidth + cornerRadius * 2, height - halfLineWidth), 90, 90);
                    drawPath.moveTo(halfLineWidth, height - halfLineWidth - cornerRadius);
                    drawPath.arcTo(new RectF(halfLineWidth, halfLineWidth, halfLineWidth + cornerRadius * 2, halfLineWidth + cornerRadius * 2), 180, 90);
                    drawPath.moveTo(cornerRadius + halfLineWidth, halfLineWidth);
                    // The end x is the leftover distance added to the top-left corner's end point
                    // at cornerRadius + halfLineWidth.
                    drawPath.lineTo((needLength - topWidth / 2 * 3 - sideLength * 2 - arcLength) + (cornerRadius + halfLineWidth), halfLineWidth);
                }

            // Drawn with arcPaint, which carries the gradient shader when one is set.
            canvas.drawPath(drawPath, arcPaint);
        }
    }

    /**
     * Walks the distance clockwise from the top middle along a rectangle whose sides are the
     * canvas sides minus the stroke width, ignoring corner rounding, and also overwrites
     * strokeWidthPx. Example: a 200 by 100 canvas and a 20 px stroke give remain 90; distance 150
     * leaves remainRight 60, within the right side of 80, so the result is RIGHT with offset 20 +
     * 60 = 80.
     */
    public PlacePosition computePosition(float distance, Canvas canvas) {
        PlacePosition placePosition = new PlacePosition();
        // 获取线宽
        strokeWidthPx = dpToPx(strokeWidthDp, getContext());
        // Half the top run, from the middle to the right end.
        float remain = canvas.getWidth() / 2 - strokeWidthPx / 2;
        // 进行位置判断
        if(distance > remain){
            // 点在右侧
            float remainRight = distance - remain;
            if(remainRight > canvas.getHeight() - strokeWidthPx){
                // 点在底部
                float remainBottom = remainRight - (canvas.getHeight() - strokeWidthPx);
                if(remainBottom > canvas.getWidth() - strokeWidthPx){
                    // 点在左侧
                    float remainLeft = remainBottom - (canvas.getWidth() - strokeWidthPx);
                    if(remainLeft > canvas.getHeight() - strokeWidthPx){
                        // 点在顶部
                        float remainTop = remainLeft - (canvas.getHeight() - strokeWidthPx);
                        if(remainTop == remain){
                            placePosition.place = Place.TOP;
                            placePosition.offset = remain;
                        } else {
                            placePosition.place = Place.TOP;
                            placePosition.offset = remainTop;
                        }
                    } else {
                        placePosition.place = Place.LEFT;
                        // Travel on the left side is upward, so the offset is turned back into a
                        // distance from the top.
                        placePosition.offset = canvas.getHeight() - strokeWidthPx - remainLeft;
                    }
                } else {
                    placePosition.place = Place.BOTTOM;
                    // Travel along the bottom is leftward, so the offset becomes a distance from
                    // the left.
                    placePosition.offset = canvas.getWidth() - strokeWidthPx - remainBottom;
                }
            } else {
                placePosition.place = Place.RIGHT;
                placePosition.offset = strokeWidthPx + remainRight;
            }
        } else {
            // 点在顶部
            placePosition.place = Place.TOP;
            // Top offsets are measured from the left, so the half run is added: with remain 90,
            // distance 30 gives 120.
            placePosition.offset = remain + distance;
        }

        return placePosition;
    }

    /**
     * 获取当前百分比
     */
    public double getProgress() {
        return progress;
    }

    /**
     * 设置显示百分比
     *
     * @param progress 结束百分比
     */
    public void setProgress(double progress) {
        // No range check; onDraw treats exactly 100 and values at or below 0 specially.
        this.progress = progress;
        this.invalidate();
    }

    /**
     * 设置自定义圆角
     */
    public void setCustomCorner(boolean customCorner, float cornerRadius) {
        // cornerRadius is used in pixels as given; the customCorner flag only records the choice.
        this.customCorner = customCorner;
        this.cornerRadius = cornerRadius;
        this.invalidate();
    }

    public boolean isCustomCorner() {
        return customCorner;
    }

    /**
     * 设置渐变色
     *
     * @param gradientStart 渐变开始色
     * @param gradientEnd 渐变结束色
     */
    public void setGradientColors(int gradientStart, int gradientEnd) {
        // Passing -1 for both ends turns the gradient off again, since onDraw treats that pair as
        // unset.
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
        this.invalidate();
    }

    /**
     * 设置画笔宽度
     *
     * @param width dp
     */
    public void setWidthInDp(int width) {
        // Only arcPaint gets the new width here; onDraw recomputes strokeWidthPx from
        // strokeWidthDp for the inset.
        strokeWidthDp = width;
        arcPaint.setStrokeWidth(dpToPx(strokeWidthDp, getContext()));
        this.invalidate();
    }

    /**
     * 是否显示百分比文字
     *
     * @return 是否显示
     */
    public boolean isShowProgress() {
        return showProgress;
    }

    /**
     * 设置是否显示百分比文字
     *
     * @param showProgress 是否显示
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        this.invalidate();
    }

    public void setPercentStyle(TextStyle percentStyle) {
        this.percentStyle = percentStyle;
        invalidate();
    }

    public TextStyle getPercentStyle() {
        return percentStyle;
    }

    public void setClearOnHundred(boolean isClearOnHundred) {
        this.clearOnHundred = isClearOnHundred;
        this.invalidate();
    }

    public boolean isClearOnHundred() {
        return this.clearOnHundred;
    }

    public boolean isFlagSet() {
        return flagSet;
    }

    public static int dpToPx(float dp, Context context) {
        // The int cast truncates: 9 dp at density 2.75 is 24.75 and becomes 24.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
