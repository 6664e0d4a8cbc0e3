/* Stand-in for the chart library (not served by any registry): only the members GraphFragment calls. */
package unnamed;

/** A y axis. */
public class vk extends vc {
    public enum a { LEFT }
}
