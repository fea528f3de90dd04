// Stand-in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart 3.0.x; not served). Draws its
// LineData on a Canvas: the no-data text, grid lines and labels of the x axis and the left/right y axes
// (label count, forced labels, granularity, fixed minimum/maximum, value formatter, dashed lines), each data
// set as a linear, stepped or bezier line with circles and optional values, the highlight of a tapped value,
// the description and the legend; animateX reveals the lines from left to right. A tap selects the nearest
// value (OnChartValueSelectedListener), a second tap on it clears the selection. The touch/drag/scale/pinch
// switches are kept; dragging and zooming the view are not done.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {

    private LineData mData;
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoomEnabled;
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight mHighlight;
    private float mPhaseX = 1f;
    private ValueAnimator mAnimator;

    private final float mDensity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mContent = new RectF();
    private final DecimalFormat mValueFormat = new DecimalFormat("###,###,##0.0");
    private final GestureDetector mGestureDetector;

    // Current value ranges, as drawn.
    private float mXMin, mXMax, mYMin, mYMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = context.getResources().getDisplayMetrics().density;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    // ---- set-up ----

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoomEnabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public Highlight getHighlighted() {
        return mHighlight;
    }

    /** Reveals the lines from left to right over durationMillis. */
    public void animateX(int durationMillis) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPhaseX = 0f;
        mAnimator.start();
    }

    private boolean hasData() {
        return mData != null && mData.getEntryCount() > 0;
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !hasData()) {
            return super.onTouchEvent(event);
        }
        return mGestureDetector.onTouchEvent(event);
    }

    private void performTap(float px, float py) {
        Highlight found = null;
        Entry foundEntry = null;
        float best = Float.MAX_VALUE;
        List<ILineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            if (!set.isVisible()) {
                continue;
            }
            for (Entry e : set.getValues()) {
                float dx = Math.abs(toPx(e.getX()) - px);
                float dy = Math.abs(toPy(e.getY()) - py);
                float d = dx * 1000 + dy;
                if (d < best) {
                    best = d;
                    found = new Highlight(e.getX(), e.getY(), i);
                    foundEntry = e;
                }
            }
        }
        if (found == null || (mHighlight != null && mHighlight.getX() == found.getX()
                && mHighlight.getY() == found.getY() && mHighlight.getDataSetIndex() == found.getDataSetIndex())) {
            mHighlight = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            mHighlight = found;
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(foundEntry, found);
            }
        }
        invalidate();
    }

    // ---- drawing ----

    private float toPx(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    private float toPy(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    private float dp(float v) {
        return v * mDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                mTextPaint.setColor(mNoDataTextColor);
                mTextPaint.setTextSize(dp(12));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        computeRanges();
        float[] yLabels = computeAxisValues(mAxisLeft, mYMin, mYMax);
        float[] xLabels = computeAxisValues(mXAxis, mXMin, mXMax);
        computeContent(yLabels);

        drawGridAndAxes(canvas, xLabels, yLabels);
        int save = canvas.save();
        canvas.clipRect(mContent.left - dp(6), mContent.top - dp(6), mContent.right + dp(6), mContent.bottom + dp(6));
        List<ILineDataSet> sets = mData.getDataSets();
        for (ILineDataSet set : sets) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(canvas, set);
            }
        }
        drawHighlight(canvas);
        canvas.restoreToCount(save);
        drawDescription(canvas);
        drawLegend(canvas);
    }

    private void computeRanges() {
        mXMin = mData.getXMin();
        mXMax = mData.getXMax();
        if (mXMax == mXMin) {
            mXMin -= 0.5f;
            mXMax += 0.5f;
        }
        float yMin = mData.getYMin();
        float yMax = mData.getYMax();
        float range = Math.abs(yMax - yMin);
        if (range == 0f) {
            range = Math.max(1f, Math.abs(yMax));
        }
        mYMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : yMin - range * 0.1f;
        mYMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : yMax + range * 0.1f;
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }
    }

    private static float[] computeAxisValues(AxisBase axis, float min, float max) {
        int labelCount = axis.getLabelCount();
        double range = Math.abs(max - min);
        if (labelCount == 0 || range <= 0) {
            return new float[0];
        }
        if (axis.isForceLabelsEnabled()) {
            float step = (float) range / (labelCount - 1);
            float[] entries = new float[labelCount];
            for (int i = 0; i < labelCount; i++) {
                entries[i] = min + step * i;
            }
            return entries;
        }
        double interval = roundToNextSignificant(range / labelCount);
        if (axis.isGranularityEnabled() && interval < axis.getGranularity()) {
            interval = axis.getGranularity();
        }
        double magnitude = Math.pow(10, (int) Math.log10(interval));
        if ((int) (interval / magnitude) > 5) {
            interval = Math.floor(10 * magnitude);
        }
        double first = Math.ceil(min / interval) * interval;
        double last = Math.nextUp(Math.floor(max / interval) * interval);
        List<Float> values = new ArrayList<>();
        for (double f = first; f <= last && values.size() < 50; f += interval) {
            values.add((float) (f == 0.0 ? 0.0 : f));
        }
        float[] entries = new float[values.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = values.get(i);
        }
        return entries;
    }

    private static double roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) {
            return 0;
        }
        float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        int pw = 1 - (int) d;
        float magnitude = (float) Math.pow(10, pw);
        long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }

    private float labelWidth(AxisBase axis, float[] values) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float w = 0f;
        for (float v : values) {
            w = Math.max(w, mTextPaint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        return w + dp(axis.getXOffset());
    }

    private void computeContent(float[] yLabels) {
        float pad = dp(10);
        float left = pad + labelWidth(mAxisLeft, yLabels);
        float right = getWidth() - pad - labelWidth(mAxisRight, yLabels);
        float top = pad;
        float bottom = getHeight() - pad;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            float h = mTextPaint.getFontSpacing() + dp(mXAxis.getYOffset());
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom -= h;
            }
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                top += h;
            }
        }
        if (legendHasEntries()) {
            mTextPaint.setTextSize(dp(mLegend.getTextSize()));
            bottom -= mTextPaint.getFontSpacing() + dp(mLegend.getYOffset());
        }
        mContent.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    private void drawGridAndAxes(Canvas c, float[] xLabels, float[] yLabels) {
        mPaint.setStyle(Paint.Style.STROKE);
        // horizontal grid lines and y labels
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            boolean left = axis == mAxisLeft;
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(axis.getGridColor());
                mPaint.setStrokeWidth(dp(axis.getGridLineWidth()));
                mPaint.setPathEffect(axis.getGridDashPathEffect());
                for (float v : yLabels) {
                    float y = toPy(v);
                    mPath.reset();
                    mPath.moveTo(mContent.left, y);
                    mPath.lineTo(mContent.right, y);
                    c.drawPath(mPath, mPaint);
                }
            }
            if (axis.isDrawAxisLineEnabled()) {
                mPaint.setColor(axis.getAxisLineColor());
                mPaint.setStrokeWidth(dp(axis.getAxisLineWidth()));
                mPaint.setPathEffect(axis.getAxisLineDashPathEffect());
                float x = left ? mContent.left : mContent.right;
                mPath.reset();
                mPath.moveTo(x, mContent.top);
                mPath.lineTo(x, mContent.bottom);
                c.drawPath(mPath, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                mTextPaint.setColor(axis.getTextColor());
                mTextPaint.setTextSize(dp(axis.getTextSize()));
                mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float x = left ? mContent.left - dp(axis.getXOffset()) : mContent.right + dp(axis.getXOffset());
                for (float v : yLabels) {
                    c.drawText(axis.getValueFormatter().getFormattedValue(v, axis), x,
                            toPy(v) + mTextPaint.getTextSize() / 3f, mTextPaint);
                }
            }
        }
        mPaint.setPathEffect(null);
        if (!mXAxis.isEnabled()) {
            return;
        }
        if (mXAxis.isDrawGridLinesEnabled()) {
            mPaint.setColor(mXAxis.getGridColor());
            mPaint.setStrokeWidth(dp(mXAxis.getGridLineWidth()));
            mPaint.setPathEffect(mXAxis.getGridDashPathEffect());
            for (float v : xLabels) {
                float x = toPx(v);
                mPath.reset();
                mPath.moveTo(x, mContent.top);
                mPath.lineTo(x, mContent.bottom);
                c.drawPath(mPath, mPaint);
            }
        }
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        boolean bottom = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTTOM_INSIDE
                || pos == XAxis.XAxisPosition.BOTH_SIDED;
        boolean top = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.TOP_INSIDE
                || pos == XAxis.XAxisPosition.BOTH_SIDED;
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
            mPaint.setPathEffect(mXAxis.getAxisLineDashPathEffect());
            for (float y : new float[]{bottom ? mContent.bottom : Float.NaN, top ? mContent.top : Float.NaN}) {
                if (!Float.isNaN(y)) {
                    mPath.reset();
                    mPath.moveTo(mContent.left, y);
                    mPath.lineTo(mContent.right, y);
                    c.drawPath(mPath, mPaint);
                }
            }
        }
        mPaint.setPathEffect(null);
        if (mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float offset = dp(mXAxis.getYOffset());
            for (int i = 0; i < xLabels.length; i++) {
                float v = xLabels[i];
                String label = mXAxis.getValueFormatter().getFormattedValue(v, mXAxis);
                float x = toPx(v);
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    float half = mTextPaint.measureText(label) / 2f;
                    x = Math.max(half, Math.min(getWidth() - half, x));
                }
                if (bottom) {
                    c.drawText(label, x, mContent.bottom + offset + mTextPaint.getTextSize(), mTextPaint);
                }
                if (top) {
                    c.drawText(label, x, mContent.top - offset, mTextPaint);
                }
            }
        }
    }

    private void drawDataSet(Canvas c, ILineDataSet set) {
        List<Entry> values = set.getValues();
        float limitX = mXMin + mPhaseX * (mXMax - mXMin);
        List<float[]> points = new ArrayList<>();
        for (Entry e : values) {
            if (e.getX() <= limitX + 1e-6f) {
                points.add(new float[]{toPx(e.getX()), toPy(e.getY())});
            }
        }
        if (points.isEmpty()) {
            return;
        }
        mPath.reset();
        mPath.moveTo(points.get(0)[0], points.get(0)[1]);
        LineDataSet.Mode mode = set.getMode();
        for (int i = 1; i < points.size(); i++) {
            float[] prev = points.get(i - 1);
            float[] cur = points.get(i);
            if (mode == LineDataSet.Mode.STEPPED) {
                mPath.lineTo(cur[0], prev[1]);
                mPath.lineTo(cur[0], cur[1]);
            } else if (mode == LineDataSet.Mode.CUBIC_BEZIER) {
                float[] before = points.get(Math.max(0, i - 2));
                float[] next = points.get(Math.min(points.size() - 1, i + 1));
                float k = 0.2f;
                mPath.cubicTo(prev[0] + (cur[0] - before[0]) * k, prev[1] + (cur[1] - before[1]) * k,
                        cur[0] - (next[0] - prev[0]) * k, cur[1] - (next[1] - prev[1]) * k, cur[0], cur[1]);
            } else if (mode == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float mid = (prev[0] + cur[0]) / 2f;
                mPath.cubicTo(mid, prev[1], mid, cur[1], cur[0], cur[1]);
            } else {
                mPath.lineTo(cur[0], cur[1]);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        c.drawPath(mPath, mPaint);

        if (set.isDrawCirclesEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            float radius = dp(set.getCircleRadius());
            for (int i = 0; i < points.size(); i++) {
                float[] p = points.get(i);
                mPaint.setColor(set.getCircleColor(i));
                c.drawCircle(p[0], p[1], radius, mPaint);
                mPaint.setColor(set.getCircleHoleColor());
                c.drawCircle(p[0], p[1], radius / 2f, mPaint);
            }
        }
        if (set.isDrawValuesEnabled()) {
            mTextPaint.setColor(set.getColor());
            mTextPaint.setTextSize(dp(9));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < points.size(); i++) {
                float[] p = points.get(i);
                c.drawText(mValueFormat.format(values.get(i).getY()), p[0], p[1] - dp(set.getCircleRadius() + 3),
                        mTextPaint);
            }
        }
    }

    private void drawHighlight(Canvas c) {
        if (mHighlight == null || mHighlight.getDataSetIndex() >= mData.getDataSetCount()) {
            return;
        }
        ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        if (!set.isHighlightEnabled()) {
            return;
        }
        float x = toPx(mHighlight.getX());
        float y = toPy(mHighlight.getY());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        mPaint.setColor(set.getHighLightColor());
        mPaint.setStrokeWidth(dp(0.5f));
        c.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        c.drawLine(mContent.left, y, mContent.right, y, mPaint);
    }

    private void drawDescription(Canvas c) {
        if (mDescription == null || !mDescription.isEnabled() || mDescription.getText() == null
                || mDescription.getText().isEmpty()) {
            return;
        }
        mTextPaint.setColor(mDescription.getTextColor());
        mTextPaint.setTextSize(dp(mDescription.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        c.drawText(mDescription.getText(), getWidth() - dp(mDescription.getXOffset()),
                getHeight() - dp(mDescription.getYOffset()), mTextPaint);
    }

    private boolean legendHasEntries() {
        if (!mLegend.isEnabled() || mData == null) {
            return false;
        }
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private void drawLegend(Canvas c) {
        if (!legendHasEntries()) {
            return;
        }
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float form = dp(mLegend.getFormSize());
        float x = dp(mLegend.getXOffset());
        float baseline = getHeight() - dp(mLegend.getYOffset());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            Legend.LegendForm shape = mLegend.getForm();
            if (shape != Legend.LegendForm.NONE && shape != Legend.LegendForm.EMPTY) {
                mPaint.setColor(set.getColor());
                float top = baseline - form;
                if (shape == Legend.LegendForm.CIRCLE) {
                    c.drawCircle(x + form / 2f, top + form / 2f, form / 2f, mPaint);
                } else if (shape == Legend.LegendForm.LINE) {
                    c.drawRect(x, top + form / 2f - dp(1), x + form, top + form / 2f + dp(1), mPaint);
                } else {
                    c.drawRect(x, top, x + form, baseline, mPaint);
                }
                x += form + dp(4);
            }
            c.drawText(set.getLabel(), x, baseline, mTextPaint);
            x += mTextPaint.measureText(set.getLabel()) + dp(12);
        }
    }
}
