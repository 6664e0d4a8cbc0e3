/* Stand-in for the chart library (not served by any registry): only the members GraphFragment calls. */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

/** The legend; its styling is ignored. */
public class Legend {
    /**
     * Only SQUARE here; the library also has CIRCLE and LINE.
     */
    public enum LegendForm { SQUARE }

    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendVerticalAlignment { TOP }

    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }

    public void setTypeface(Typeface typeface) {
    }

    public void setForm(LegendForm form) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }
}
