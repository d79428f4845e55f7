/*
 * Stand-in for the MPAndroidChart library's PieData (old 2.x API), which no registry reachable
 * here serves.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

/** A pie chart's data set, the labels of its entries and how their values are written. */
public class PieData {
    private final List<String> mXVals;
    private final PieDataSet mDataSet;
    private float mValueTextSize = 13f;
    private int mValueTextColor = 0xFF000000;
    /**
     * This stays null until set, whereas MPAndroidChart falls back to a default value formatter.
     */
    private PercentFormatter mValueFormatter;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        mXVals = xVals;
        mDataSet = dataSet;
    }

    /** Size of the value text, in dp. */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public void setValueFormatter(PercentFormatter formatter) {
        mValueFormatter = formatter;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public PieDataSet getDataSet() {
        return mDataSet;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public PercentFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
