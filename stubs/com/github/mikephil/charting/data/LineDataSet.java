// Stand-in for com.github.mikephil.charting.data.LineDataSet (MPAndroidChart 3.0.x; not served): a line's
// entries and its look (mode, widths and radii in dp, colours).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public enum Mode {
        LINEAR,
        STEPPED,
        CUBIC_BEZIER,
        HORIZONTAL_BEZIER
    }

    private Mode mMode = Mode.LINEAR;
    private float mLineWidth = 1f;
    private float mCircleRadius = 4f;
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private List<Integer> mCircleColors = new ArrayList<>();
    private int mCircleHoleColor = Color.WHITE;
    private boolean mDrawCircles = true;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
        mCircleColors.add(Color.rgb(140, 234, 255));
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    @Override
    public Mode getMode() {
        return mMode;
    }

    /**
     * Keeps the clamped width in dp, while MPAndroidChart converts it to pixels here, so its
     * getter returns pixels.
     */
    public void setLineWidth(float widthDp) {
        mLineWidth = Math.max(0.2f, Math.min(10f, widthDp));
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    /**
     * Keeps dp as given, while MPAndroidChart stores the radius in pixels and logs an error below
     * 1.
     */
    public void setCircleRadius(float radiusDp) {
        if (radiusDp >= 1f) {
            mCircleRadius = radiusDp;
        }
    }

    @Override
    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    @Override
    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setCircleColor(int color) {
        mCircleColors = new ArrayList<>();
        mCircleColors.add(color);
    }

    @Override
    public int getCircleColor(int index) {
        return mCircleColors.get(index % mCircleColors.size());
    }

    public void setCircleColorHole(int color) {
        mCircleHoleColor = color;
    }

    @Override
    public int getCircleHoleColor() {
        return mCircleHoleColor;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }
}
