/* Stand-in for the chart library (not served by any registry): only the members GraphFragment calls. */
package unnamed;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** A line data set: its entries and colour are drawn, the flag set by c(boolean) reads back as R(); other styling is ignored. */
public class vw implements xg {
    public enum a { CUBIC_BEZIER }

    public final List<Entry> entries;
    public int color;
    private boolean flag;

    public vw(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public void b(int color) {
        this.color = color;
    }

    public void c(boolean flag) {
        this.flag = flag;
    }

    public boolean R() {
        return flag;
    }

    public void a(boolean value) {
    }

    public void b(boolean value) {
    }

    public void a(float value) {
    }

    public void c(float value) {
    }

    public void d(float value) {
    }

    public void c(int color) {
    }

    public void g(int color) {
    }

    public void h(int color) {
    }

    public void i(int color) {
    }

    public void j(int alpha) {
    }

    public void a(a mode) {
    }

    public void a(vk.a dependency) {
    }
}
