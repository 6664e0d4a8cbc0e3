/* Stand-in for the chart library (not served by any registry): only the members GraphFragment calls. */
package unnamed;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/** An axis: its minimum, maximum, limit lines and label formatter; other styling is ignored. */
public class vc {
    public float minimum;
    public float maximum;
    public final List<vi> limitLines = new ArrayList<>();
    public wg formatter;

    public void a(float minimum) {
        this.minimum = minimum;
    }

    public void f(float minimum) {
        this.minimum = minimum;
    }

    public void b(float maximum) {
        this.maximum = maximum;
    }

    public void a(vi limitLine) {
        limitLines.add(limitLine);
    }

    public void m() {
        limitLines.clear();
    }

    public void a(wg formatter) {
        this.formatter = formatter;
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
