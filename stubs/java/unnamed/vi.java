/* Stand-in for the chart library (not served by any registry): only the members GraphFragment calls. */
package unnamed;

import android.graphics.Typeface;

/** A limit line at a value, with its label; the stand-in draws none. */
public class vi {
    public enum a { LEFT_TOP }

    public vi(float limit, String label) {
    }

    public void a(float width) {
    }

    public void a(float lineLength, float spaceLength, float phase) {
    }

    public void a(a position) {
    }

    public void a(int color) {
    }

    public void d(int color) {
    }

    public void e(float size) {
    }

    public void a(Typeface typeface) {
    }
}
