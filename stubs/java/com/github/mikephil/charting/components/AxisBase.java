/* Stand-in for the chart library (not served by any registry): only the members GraphFragment calls. */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** An axis: its maximum scales the chart; other styling is ignored. */
public class AxisBase {
    public float maximum;

    public void setAxisMaximum(float maximum) {
        this.maximum = maximum;
    }

    /**
     * Ignored: the chart always scales from zero, unlike the library, which starts the axis here.
     */
    public void setAxisMinimum(float minimum) {
    }

    public void setAxisMinValue(float minimum) {
    }

    /**
     * Limit lines are dropped and never drawn.
     */
    public void addLimitLine(LimitLine limitLine) {
    }

    public void removeAllLimitLines() {
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
    }

    public void setEnabled(boolean enabled) {
    }

    public void setGridColor(int color) {
    }

    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }

    public void setLabelCount(int count, boolean force) {
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setTypeface(Typeface typeface) {
    }
}
