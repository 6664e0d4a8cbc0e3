/* Stand-in for the chart library (not served by any registry): only the members GraphFragment calls. */
package unnamed;

/** The x axis. */
public class vj extends vc {
    public enum a { BOTTOM }

    public void a(a position) {
    }
}
