// Stand-in for the platform's QFilter: a condition on an entity's property, turned into SQL with ? parameters.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.serialization.SerializationUtils;

public class QFilter {
    private static final Set<String> COMPARE_TYPES = Set.of("=", "!=", "<>", ">", ">=", "<", "<=", "like", "in");

    private String property;
    private String cp;
    private Object value;
    /** Conditions chained left to right, each with the "and" or "or" at the same index. */
    private List<QFilter> nests = new ArrayList<>();
    private List<String> ops = new ArrayList<>();

    private QFilter() {
    }

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public QFilter and(String property, String cp, Object value) {
        return chain("and", new QFilter(property, cp, value));
    }

    public QFilter or(String property, String cp, Object value) {
        return chain("or", new QFilter(property, cp, value));
    }

    private QFilter chain(String op, QFilter filter) {
        ops.add(op);
        nests.add(filter);
        return this;
    }

    public String toSerializedString() {
        return SerializationUtils.toJsonString(this);
    }

    public static QFilter fromSerializedString(String serialized) {
        return SerializationUtils.fromJsonString(serialized, QFilter.class);
    }

    /** The SQL of this filter and its chain; the values are appended to params. */
    public String toSql(List<Object> params) {
        String sql = condition(params);
        for (int i = 0; i < nests.size(); i++) {
            sql = "(" + sql + " " + ops.get(i) + " " + nests.get(i).toSql(params) + ")";
        }
        return sql;
    }

    private String condition(List<Object> params) {
        // x.id names the reference column x itself.
        String column = property.endsWith(".id") ? property.substring(0, property.length() - 3) : property;
        if (!column.matches("\\w+") || !COMPARE_TYPES.contains(cp)) {
            throw new IllegalArgumentException("Unsupported filter: " + property + " " + cp);
        }
        if (!"in".equals(cp)) {
            params.add(value);
            return column + " " + cp + " ?";
        }
        Collection<?> values = value instanceof Collection<?> c ? c
                : value instanceof Object[] a ? Arrays.asList(a) : List.of(value);
        if (values.isEmpty()) {
            return "1 = 0";
        }
        params.addAll(values);
        return column + " in (" + String.join(",", Collections.nCopies(values.size(), "?")) + ")";
    }
}
