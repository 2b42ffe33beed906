/*
 * Draws a radar chart whose axis count is the number of vertex labels: a web of four nested
 * polygons and spokes, one filled and outlined polygon per dataset scaled by value over maxValue,
 * labels with raw scores beneath, and either the centre text or the empty hint. Setters only store
 * state and invalidate, and onDraw rebuilds all geometry from the current size, so they can be
 * called in any order. Each added dataset is handed to AnimeUtil, built on this view, as it is
 * added. Fewer than three labels draw only the hint.
 */
package com.pelnotro.android.lib_common.widget.radarchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelnotro.android.lib_common.widget.radarchart.util.AnimeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图：每个顶点一个维度（setVertexText），网格按 maxValue 分层，数据集（RadarData）画成多边形，
 * 中心显示总分，顶点文字下方显示各维度的原始分（setValues）；没有数据时显示提示文字
 */
public class RadarView extends View {
    private static final int LAYER_COUNT = 4;
    private static final int ZOOM_DURATION = 600;

    /**
     * Its size sets the number of axes; each dataset's values and each raw score are matched to
     * labels by index.
     */
    private final List<String> vertexText = new ArrayList<>();
    private final List<RadarData> dataList = new ArrayList<>();
    private List<Float> values = new ArrayList<>();
    private float maxValue = 100;
    private String centerText;
    private int centerTextColor = Color.BLACK;
    private String emptyHint;

    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final AnimeUtil animeUtil;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setColor(0xFFDDDDDD);
        webPaint.setStrokeWidth(sp(1));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(sp(13));
        animeUtil = new AnimeUtil(this);
    }

    /**
     * 顶点文字，决定维度数
     */
    public void setVertexText(List<String> vertexText) {
        this.vertexText.clear();
        this.vertexText.addAll(vertexText);
        invalidate();
    }

    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
        invalidate();
    }

    /**
     * 外圈代表的值
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
        invalidate();
    }

    /**
     * 各维度的原始分，显示在顶点文字下方
     */
    public void setValues(List<Float> values) {
        // Null becomes an empty list so onDraw can index it; a non-null list is kept by reference.
        this.values = values == null ? new ArrayList<Float>() : values;
        invalidate();
    }

    /**
     * 加入一个数据集，从中心放大显示
     */
    public void addData(RadarData data) {
        dataList.add(data);
        animeUtil.animate(AnimeUtil.AnimeType.ZOOM, ZOOM_DURATION, data);
        invalidate();
    }

    /**
     * 没有数据集时显示的文字
     */
    public void setEmptyHint(String emptyHint) {
        this.emptyHint = emptyHint;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int count = vertexText.size();
        // A polygon needs at least three vertices; with fewer, only the empty hint, if set, is
        // drawn.
        if (count < 3) {
            drawHint(canvas, cx, cy);
            return;
        }
        // Three text heights are kept free around the web for labels and scores; e.g. a 600 by 500
        // px view with 40 px text gives 250 - 120 = 130, and a view too small for that draws
        // nothing.
        float radius = Math.min(getWidth(), getHeight()) / 2f - textPaint.getTextSize() * 3;
        if (radius <= 0) {
            return;
        }
        // 网格
        for (int layer = 1; layer <= LAYER_COUNT; layer++) {
            // Layer k of four has k/4 of the full radius; null values make a regular polygon.
            canvas.drawPath(polygon(cx, cy, radius * layer / LAYER_COUNT, count, null), webPaint);
        }
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i, count), y(cy, radius, i, count), webPaint);
        }
        // 数据
        for (RadarData data : dataList) {
            Path path = polygon(cx, cy, radius, count, data.getValues());
            dataPaint.setStyle(Paint.Style.FILL);
            dataPaint.setColor(data.getColor());
            canvas.drawPath(path, dataPaint);
            dataPaint.setStyle(Paint.Style.STROKE);
            dataPaint.setStrokeWidth(sp(data.getLineWidth()));
            // The outline uses the same colour made opaque, so a translucent fill gets a solid
            // edge.
            dataPaint.setColor(data.getColor() | 0xFF000000);
            canvas.drawPath(path, dataPaint);
        }
        // 顶点文字和原始分
        DecimalFormat format = new DecimalFormat("#");
        float lineHeight = textPaint.getTextSize() * 1.2f;
        for (int i = 0; i < count; i++) {
            // Labels sit one line height outside the outer ring on their own spoke, and each score
            // one line below its label.
            float tx = x(cx, radius + lineHeight, i, count);
            float ty = y(cy, radius + lineHeight, i, count);
            canvas.drawText(vertexText.get(i), tx, ty, textPaint);
            // Scores are optional per axis: a missing or null entry draws no score.
            if (i < values.size() && values.get(i) != null) {
                canvas.drawText(format.format(values.get(i)), tx, ty + lineHeight, textPaint);
            }
        }
        // The hint shows over the web while no dataset exists; the centre text appears only once
        // at least one dataset is added.
        if (dataList.isEmpty()) {
            drawHint(canvas, cx, cy);
        } else if (centerText != null) {
            float size = textPaint.getTextSize();
            int color = textPaint.getColor();
            // textPaint is shared with the labels, so its size and colour are switched for the
            // double-size centre text and restored afterwards; the baseline is moved down by 0.7
            // of the normal size to centre the larger text.
            textPaint.setTextSize(size * 2);
            textPaint.setColor(centerTextColor);
            canvas.drawText(centerText, cx, cy + size * 0.7f, textPaint);
            textPaint.setTextSize(size);
            textPaint.setColor(color);
        }
    }

    private void drawHint(Canvas canvas, float cx, float cy) {
        if (emptyHint != null) {
            canvas.drawText(emptyHint, cx, cy, textPaint);
        }
    }

    /**
     * 多边形：values 为空时是整圈，否则每个顶点按 value / maxValue 缩放
     */
    private Path polygon(float cx, float cy, float radius, int count, List<Float> values) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float r = radius;
            if (values != null) {
                float value = i < values.size() && values.get(i) != null ? values.get(i) : 0f;
                // Each vertex's fraction is clamped to 0..1; e.g. value 80 with maxValue 100 puts
                // it at 0.8 of the radius, while a missing or null value puts it at the centre.
                r = radius * Math.max(0f, Math.min(1f, value / maxValue));
            }
            if (i == 0) {
                path.moveTo(x(cx, r, i, count), y(cy, r, i, count));
            } else {
                path.lineTo(x(cx, r, i, count), y(cy, r, i, count));
            }
        }
        path.close();
        return path;
    }

    /**
     * 第一个顶点在正上方，按顺时针排列
     */
    private static float x(float cx, float r, int i, int count) {
        // The angle 2πi/count is measured from the top; sin gives x and minus cos gives y because
        // screen y grows downward, so with four axes i = 1 lands at (cx + r, cy).
        return (float) (cx + r * Math.sin(2 * Math.PI * i / count));
    }

    private static float y(float cy, float r, int i, int count) {
        return (float) (cy - r * Math.cos(2 * Math.PI * i / count));
    }

    /**
     * Converts sp to pixels with the current display metrics; it sizes stroke widths as well as
     * text.
     */
    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
