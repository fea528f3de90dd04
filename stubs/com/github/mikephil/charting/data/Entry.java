// Stand-in for com.github.mikephil.charting.data.Entry (MPAndroidChart 3.0.x; not served): one (x, y) point.
package com.github.mikephil.charting.data;

/**
 * Holds x and y only; the library's Entry also holds data.
 */
public class Entry {

    private float x;
    private float y;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
