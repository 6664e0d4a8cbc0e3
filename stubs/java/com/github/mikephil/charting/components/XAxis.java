/* Stand-in for the chart library (not served by any registry): only the members GraphFragment calls. */
package com.github.mikephil.charting.components;

/** The x axis. */
public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    /**
     * Ignored; the library places the labels there.
     */
    public void setPosition(XAxisPosition position) {
    }
}
