/*
 * Stand-in for the MPAndroidChart library's PieDataSet (old 2.x API), which no registry reachable
 * here serves.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** The entries of a pie chart and the colours of their slices, used in turn. */
public class PieDataSet {
    private final List<Entry> mEntries;
    /**
     * This stays null until setColors is called, whereas MPAndroidChart's data sets start with one
     * default colour.
     */
    private int[] mColors;

    /** The label would name the set in a legend, which this stand-in does not draw. */
    public PieDataSet(List<Entry> entries, String label) {
        mEntries = entries;
    }

    /** Replaces the colours set before. */
    public void setColors(int[] colors) {
        mColors = colors;
    }

    public List<Entry> getEntries() {
        return mEntries;
    }

    public int[] getColors() {
        return mColors;
    }
}
