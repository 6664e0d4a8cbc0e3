/* Stand-in for the chart library (not served by any registry): only the members GraphFragment calls. */
package unnamed;

import android.graphics.Typeface;

/** The legend; its styling is ignored. */
public class vg {
    public enum b { SQUARE }

    public enum c { CENTER }

    public enum f { TOP }

    public void d(int color) {
    }

    public void e(float size) {
    }

    public void a(Typeface typeface) {
    }

    public void a(b form) {
    }

    public void a(c alignment) {
    }

    public void a(f alignment) {
    }
}
