/* Stand-in for the chart library (not served by any registry): only the members GraphFragment calls. */
package unnamed;

import android.graphics.Typeface;

/** An axis: its maximum scales the chart; other styling is ignored. */
public class vc {
    public float maximum;

    public void b(float maximum) {
        this.maximum = maximum;
    }

    public void a(float minimum) {
    }

    public void f(float minimum) {
    }

    public void a(vi limitLine) {
    }

    public void m() {
    }

    public void a(wg formatter) {
    }

    public void a(boolean value) {
    }

    public void b(boolean value) {
    }

    public void c(boolean value) {
    }

    public void d(boolean value) {
    }

    public void e(boolean value) {
    }

    public void a(int color) {
    }

    public void d(int color) {
    }

    public void e(float size) {
    }

    public void a(int count, boolean force) {
    }

    public void a(float lineLength, float spaceLength, float phase) {
    }

    public void a(Typeface typeface) {
    }
}
