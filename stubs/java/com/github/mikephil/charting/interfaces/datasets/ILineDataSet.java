/* Stand-in for the chart library (not served by any registry): only the members GraphFragment calls. */
package com.github.mikephil.charting.interfaces.datasets;

/** A data set the chart data holds. */
public interface ILineDataSet {
}
