/*
 * Orders content for sorting calls. Index 17 sorts leagues by name, ignoring case, with null names
 * last. Every other index sorts movies or series by a numeric timestamp string, newest first.
 */
package lib;

import com.lanvefen.LeagueData;
import com.lanvefen.SeriesStream;
import com.lanvefen.VodStream;

import java.util.Comparator;

public final class SortComparator implements Comparator<Object> {
    public final int index;

    public SortComparator(int index) {
        this.index = index;
    }

    @Override
    public final int compare(Object a, Object b) {
        if (index == 17) {
            String x = ((LeagueData) a).getName();
            String y = ((LeagueData) b).getName();
            if (x == null || y == null) {
                // For example, if x is null and y is "Serie A", the result is 1, so the null name
                // sorts after it.
                return x == null ? (y == null ? 0 : 1) : -1;
            }
            return x.compareToIgnoreCase(y);
        }
        // 7, 8 and 16: newest first.
        return Long.compare(added(b), added(a));
    }

    private static long added(Object item) {
        // Movies use their added time and series their last-modified time. Anything that is not a
        // VodStream is cast to SeriesStream.
        String value = item instanceof VodStream ? ((VodStream) item).getAdded() : ((SeriesStream) item).getLastModified();
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
