/* Stand-in for the chart library (not served by any registry): only the members GraphFragment calls. */
package unnamed;

/** Formats an axis value as its label. */
public interface wg {
    String getFormattedValue(float value, vc axis);
}
