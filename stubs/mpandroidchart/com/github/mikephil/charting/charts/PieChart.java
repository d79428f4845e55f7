/*
 * Stand-in for the pie chart of the MPAndroidChart library (old 2.x API), which no registry
 * reachable here serves: only the members that the app calls, plus getData() for its tests.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

import java.util.List;

/**
 * Draws one slice an entry, in proportion to its value, each labelled with its x value and its
 * formatted value.
 */
public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData mData;
    private String mDescription = "";
    private float mPhaseY = 1f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Grows the slices from nothing to their full size over durationMillis. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Nothing is cached from the data: every draw reads it anew. */
    public void notifyDataSetChanged() {
    }

    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public PieData getData() {
        return mData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            return;
        }
        List<Entry> entries = mData.getDataSet().getEntries();
        int[] colors = mData.getDataSet().getColors();
        float total = 0;
        for (Entry entry : entries) {
            total += entry.getVal();
        }
        float radius = Math.min(getWidth(), getHeight()) * 0.45f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextSize(mData.getValueTextSize() * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            float sweep = entry.getVal() / total * 360f * mPhaseY;
            paint.setColor(colors[i % colors.length]);
            // Each slice is a full wedge with no hole in the middle, whereas MPAndroidChart's
            // PieChart draws a centre hole by default.
            canvas.drawArc(oval, angle, sweep, true, paint);
            double middle = Math.toRadians(angle + sweep / 2);
            paint.setColor(mData.getValueTextColor());
            canvas.drawText(mData.getXVals().get(entry.getXIndex()) + " "
                            + mData.getValueFormatter().getFormattedValue(entry.getVal()),
                    cx + (float) Math.cos(middle) * radius * 0.6f,
                    cy + (float) Math.sin(middle) * radius * 0.6f, paint);
            angle += sweep;
        }
        paint.setTextAlign(Paint.Align.LEFT);
        // The description goes at the bottom left here, whereas MPAndroidChart 2.x draws it at the
        // bottom right by default.
        canvas.drawText(mDescription, 0, getHeight() - paint.descent(), paint);
    }
}
