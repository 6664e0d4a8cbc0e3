/* Stand-in for the chart library (not served by any registry): only the members GraphFragment calls. */
package unnamed;

/** A data set the chart data holds. */
public interface xg {
}
