/*
 * Stand-in for the MPAndroidChart library's PercentFormatter (old 2.x API), which no registry
 * reachable here serves.
 */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Writes a value with one decimal and a percent sign. */
public class PercentFormatter {
    /**
     * Lacks the grouping separators of MPAndroidChart's own pattern.
     */
    private final DecimalFormat mFormat = new DecimalFormat("0.0");

    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
