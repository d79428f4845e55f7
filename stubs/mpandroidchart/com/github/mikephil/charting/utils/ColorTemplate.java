/*
 * Stand-in for the MPAndroidChart library's ColorTemplate (old 2.x API), which no registry
 * reachable here serves: its colour sets, chosen here, light enough for dark value text.
 */
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    public static final int[] COLORFUL_COLORS = {0xFFF08080, 0xFF87CEEB, 0xFFF0E68C, 0xFF98FB98};
    public static final int[] VORDIPLOM_COLORS = {0xFFFFDAB9, 0xFFB0E0E6, 0xFFFFFACD, 0xFFD8BFD8};
    public static final int[] JOYFUL_COLORS = {0xFFFFB74D, 0xFF81C784, 0xFF64B5F6, 0xFFE57373};
}
