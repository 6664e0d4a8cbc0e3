/* Stand-in for the chart library (not served by any registry): only the members GraphFragment calls. */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

/** A limit line at a value, with its label; the stand-in draws none. */
public class LimitLine {
    public enum LimitLabelPosition { LEFT_TOP }

    /**
     * Limit and label are dropped, where the library keeps and draws them.
     */
    public LimitLine(float limit, String label) {
    }

    public void setLineWidth(float width) {
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setLabelPosition(LimitLabelPosition position) {
    }

    public void setLineColor(int color) {
    }

    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }

    public void setTypeface(Typeface typeface) {
    }
}
