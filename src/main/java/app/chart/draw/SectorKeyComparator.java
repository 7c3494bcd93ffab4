package app.chart.draw;

import java.util.Comparator;

/**
 * Orders sector lineage keys by generation (shorter key first), then alphabetically, so that the
 * sectors are visited breadth-first and the copy of a person nearest the root comes first.
 */
public class SectorKeyComparator implements Comparator<String> {

    /**
     * The owner is not kept, so the order depends only on the two keys.
     */
    public SectorKeyComparator(SectorLayout owner) {
    }

    @Override
    public int compare(String left, String right) {
        // Both lengths are non-negative, so the difference cannot overflow. For example, "b" sorts
        // before "ab".
        if (left.length() != right.length())
            return left.length() - right.length();
        return left.compareTo(right);
    }
}
