/* Stand-in for the chart library (not served by any registry): only the members GraphFragment calls. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Formats an axis value as its label. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
