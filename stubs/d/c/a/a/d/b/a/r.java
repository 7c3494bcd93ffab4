// Stand-in for Drive's LogicalFilter: all (AND) or any (OR) of its filters.
package d.c.a.a.d.b.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import d.c.a.a.d.b.a_2;

public class r implements a_2 {
    public final x operator;
    public final List<a_2> filters = new ArrayList<>();

    public r(x operator, Iterable<a_2> filters) {
        this.operator = operator;
        filters.forEach(this.filters::add);
    }

    public r(x operator, a_2 first, a_2... more) {
        this.operator = operator;
        filters.add(first);
        filters.addAll(Arrays.asList(more));
    }

    @Override
    public boolean matches(Properties meta) {
        return operator == x.b ? filters.stream().allMatch(f -> f.matches(meta))
                : filters.stream().anyMatch(f -> f.matches(meta));
    }
}
