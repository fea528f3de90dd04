/*
 * Radar chart view: onDraw draws LAYERS concentric polygons and count spokes, then fills a
 * translucent polygon through the data values with a dot on each axis, then writes titles beyond
 * the axis ends. All shapes share one center, radius and angle step, with axis 0 pointing straight
 * up and later axes going clockwise. Setters only store their arguments, and changes appear on the
 * next draw.
 */
package patriarch.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图：count条轴，蛛网为背景，各轴数值(0-100)连成区域，轴端写标题
 */
public class RadarView extends View {

    private static final int LAYERS = 4;
    private static final float MAX_VALUE = 100f;

    /**
     * Number of axes; below 3 nothing is drawn, and it need not match the sizes of data or titles.
     */
    private int count = 5;
    private List<Integer> data = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();

    private final Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setColor(Color.GRAY);
        valuePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(List<Integer> data) {
        this.data = data;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    /** 各轴数据点的颜色，依次使用 */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** 蛛网颜色 */
    public void setMainPaintColor(int color) {
        mainPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A polygon needs at least three corners.
        if (count < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // 70% of half the shorter side, leaving a margin for titles outside the web.
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.7f;
        // Angle between axes: count 5 gives 72 degrees.
        double angle = 2 * Math.PI / count;

        // 蛛网
        for (int layer = 1; layer <= LAYERS; layer++) {
            float r = radius * layer / LAYERS;
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                float x = (float) (cx + r * Math.sin(angle * i));
                // sin for x and minus cos for y put i = 0 at the top and step clockwise, since
                // screen y grows downward.
                float y = (float) (cy - r * Math.cos(angle * i));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            canvas.drawPath(path, mainPaint);
        }
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, (float) (cx + radius * Math.sin(angle * i)), (float) (cy - radius * Math.cos(angle * i)), mainPaint);
        }

        // 数据区域
        Path valuePath = new Path();
        for (int i = 0; i < count; i++) {
            // Values above 100 are capped and missing entries count as 0: with radius 200, a value
            // of 50 sits at r 100.
            float value = i < data.size() ? Math.min(data.get(i), MAX_VALUE) : 0;
            float r = radius * value / MAX_VALUE;
            float x = (float) (cx + r * Math.sin(angle * i));
            float y = (float) (cy - r * Math.cos(angle * i));
            if (i == 0) {
                valuePath.moveTo(x, y);
            } else {
                valuePath.lineTo(x, y);
            }
        }
        valuePath.close();
        // The area uses the first color, or a fixed default when none are given, at alpha 110 of
        // 255 so the web shows through.
        int areaColor = colors.isEmpty() ? Color.parseColor("#98B63E") : colors.get(0);
        valuePaint.setColor(areaColor);
        valuePaint.setAlpha(110);
        canvas.drawPath(valuePath, valuePaint);
        for (int i = 0; i < count; i++) {
            float value = i < data.size() ? Math.min(data.get(i), MAX_VALUE) : 0;
            float r = radius * value / MAX_VALUE;
            // Dot colors cycle by i % size, so 2 colors on 5 axes give colors 0,1,0,1,0; alpha is
            // reset to full because the area left it at 110.
            valuePaint.setColor(colors.isEmpty() ? areaColor : colors.get(i % colors.size()));
            valuePaint.setAlpha(255);
            // The dot radius of 6 is in pixels, not dp.
            canvas.drawCircle((float) (cx + r * Math.sin(angle * i)), (float) (cy - r * Math.cos(angle * i)), 6, valuePaint);
        }

        // 标题
        float textRadius = radius + textPaint.getTextSize() * 1.5f;
        // Stops at the shorter of count and titles, so axes without a title stay unlabelled.
        for (int i = 0; i < count && i < titles.size(); i++) {
            float x = (float) (cx + textRadius * Math.sin(angle * i));
            // Adding half the text size to y roughly centers each label on its point, since
            // drawText places text on its baseline.
            float y = (float) (cy - textRadius * Math.cos(angle * i)) + textPaint.getTextSize() / 2;
            canvas.drawText(titles.get(i), x, y, textPaint);
        }
    }
}
