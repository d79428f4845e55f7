/*
 * Stand-in for the MPAndroidChart library's Entry (old 2.x API), which no registry reachable here
 * serves.
 */
package com.github.mikephil.charting.data;

/** A value and the index of its label in the chart data's x values. */
public class Entry {
    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
