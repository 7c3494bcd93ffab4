// Stand-in for Drive's LogicalFilter: all (AND) or any (OR) of its filters.
package com.google.android.gms.drive.query.internal;

import com.google.android.gms.drive.query.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class LogicalFilter implements Filter {
    public final Operator operator;
    public final List<Filter> filters = new ArrayList<>();

    public LogicalFilter(Operator operator, Iterable<Filter> filters) {
        this.operator = operator;
        filters.forEach(this.filters::add);
    }

    public LogicalFilter(Operator operator, Filter first, Filter... more) {
        this.operator = operator;
        filters.add(first);
        filters.addAll(Arrays.asList(more));
    }

    @Override
    public boolean matches(Properties meta) {
        return operator == Operator.AND ? filters.stream().allMatch(f -> f.matches(meta))
                : filters.stream().anyMatch(f -> f.matches(meta));
    }
}
