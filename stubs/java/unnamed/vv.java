/* Stand-in for the chart library (not served by any registry): only the members GraphFragment calls. */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The chart's data: the data sets it holds. */
public class vv {
    private final List<xg> dataSets;

    public vv(List<xg> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<xg> i() {
        return dataSets;
    }

    public void a(xg dataSet) {
        dataSets.add(dataSet);
    }

    /** Removes the data set at index; false when there is none there. */
    public boolean b(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return false;
        }
        dataSets.remove(index);
        return true;
    }

    public void j() {
        dataSets.clear();
    }

    public void b() {
    }
}
