// Stand-in for com.github.mikephil.charting.components.AxisBase (MPAndroidChart 3.0.x; not served): an axis's
// lines, grid, labels (count, forced count, granularity, formatter) and optional fixed range.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter mAxisValueFormatter;
    private int mGridColor = Color.GRAY;
    private float mGridLineWidth = 1f;
    private int mAxisLineColor = Color.GRAY;
    private float mAxisLineWidth = 1f;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawLabels = true;
    private DashPathEffect mGridDashPathEffect;
    private DashPathEffect mAxisLineDashPathEffect;
    private boolean mCustomAxisMin;
    private boolean mCustomAxisMax;
    private float mAxisMinimum;
    private float mAxisMaximum;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    /** Grid line width in dp. */
    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    /**
     * Keeps the width as given, in dp; the library's setter converts it to pixels, so its getter
     * returns pixels.
     */
    public void setGridLineWidth(float width) {
        mGridLineWidth = width;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    /** Axis line width in dp. */
    public float getAxisLineWidth() {
        return mAxisLineWidth;
    }

    /**
     * Kept in dp here too, where the library converts it to pixels.
     */
    public void setAxisLineWidth(float width) {
        mAxisLineWidth = width;
    }

    /** Number of labels (2..25); force puts exactly that many, evenly, from minimum to maximum. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDashPathEffect;
    }

    public void enableAxisLineDashedLine(float lineLength, float spaceLength, float phase) {
        mAxisLineDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getAxisLineDashPathEffect() {
        return mAxisLineDashPathEffect;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public boolean isAxisMinCustom() {
        return mCustomAxisMin;
    }

    public boolean isAxisMaxCustom() {
        return mCustomAxisMax;
    }

    /**
     * A minimum or maximum never set reads 0 here, as nothing computes it from the data the way
     * the library's chart does.
     */
    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setValueFormatter(IAxisValueFormatter f) {
        mAxisValueFormatter = f;
    }

    private static final DecimalFormat DEFAULT_FORMAT = new DecimalFormat("###,###,##0.#");

    /**
     * With no formatter set, this returns a new fixed one-decimal formatter on each call and keeps
     * none; the library stores a default formatter on the axis.
     */
    public IAxisValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null) {
            return new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return DEFAULT_FORMAT.format(value);
                }
            };
        }
        return mAxisValueFormatter;
    }
}
