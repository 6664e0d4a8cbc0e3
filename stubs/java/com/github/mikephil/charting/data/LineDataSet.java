/* Stand-in for the chart library (not served by any registry): only the members GraphFragment calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** A line data set: its entries and colour are drawn, the fill flag reads back; other styling is ignored. */
public class LineDataSet implements ILineDataSet {
    public enum Mode { CUBIC_BEZIER }

    public final List<Entry> entries;
    public int color;
    private boolean drawFilled;

    /**
     * The label is dropped, where the library shows it in the legend.
     */
    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawFilled(boolean enabled) {
        this.drawFilled = enabled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setValueTextSize(float size) {
    }

    public void setCircleRadius(float radius) {
    }

    public void setLineWidth(float width) {
    }

    public void setCircleColorHole(int color) {
    }

    public void setCircleColor(int color) {
    }

    public void setHighLightColor(int color) {
    }

    public void setFillColor(int color) {
    }

    public void setFillAlpha(int alpha) {
    }

    /**
     * Ignored: lines are drawn as straight segments, not cubic curves.
     */
    public void setMode(Mode mode) {
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }
}
