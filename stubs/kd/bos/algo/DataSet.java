// Stand-in for the platform's DataSet: rows in memory, each with its field names.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DataSet {
    private final List<Map<String, Object>> rows;

    public DataSet(List<Map<String, Object>> rows) {
        this.rows = rows;
    }

    public DataSet filter(FilterFunction function) {
        return new DataSet(rows.stream().filter(row -> function.test(new Row(row))).toList());
    }

    public DataSet copy() {
        return new DataSet(rows);
    }

    /**
     * Each call here starts a new pass over the same rows, unlike the platform's DataSet, which
     * can be iterated only once and needs copy() for another pass. This copy() shares the same row
     * list.
     */
    public Iterator<Row> iterator() {
        return rows.stream().map(Row::new).iterator();
    }

    public Join leftJoin(DataSet right) {
        return new Join(right);
    }

    public GroupBy groupBy(String[] fields) {
        return new GroupBy(fields);
    }

    private static Map<String, Object> pick(Map<String, Object> row, String[] fields, Map<String, Object> into) {
        for (String field : fields) {
            into.put(field, row.get(field));
        }
        return into;
    }

    /** A left join: every left row with each matching right row, or with nulls when none matches. */
    public class Join {
        private final DataSet right;
        private String leftKey;
        private String rightKey;
        private String[] leftFields;
        private String[] rightFields;

        Join(DataSet right) {
            this.right = right;
        }

        public Join on(String leftKey, String rightKey) {
            this.leftKey = leftKey;
            this.rightKey = rightKey;
            return this;
        }

        public Join select(String[] leftFields, String[] rightFields) {
            this.leftFields = leftFields;
            this.rightFields = rightFields;
            return this;
        }

        public DataSet finish() {
            List<Map<String, Object>> joined = new ArrayList<>();
            for (Map<String, Object> left : rows) {
                List<Map<String, Object>> matches = right.rows.stream()
                        .filter(r -> Objects.equals(left.get(leftKey), r.get(rightKey))).toList();
                for (Map<String, Object> match : matches.isEmpty() ? List.of(Map.<String, Object>of()) : matches) {
                    joined.add(pick(match, rightFields, pick(left, leftFields, new LinkedHashMap<>())));
                }
            }
            return new DataSet(joined);
        }
    }

    /** The distinct rows of the given fields, in first-seen order. */
    public class GroupBy {
        private final String[] fields;

        GroupBy(String[] fields) {
            this.fields = fields;
        }

        public DataSet finish() {
            return new DataSet(rows.stream().map(row -> pick(row, fields, new LinkedHashMap<>())).distinct().toList());
        }
    }
}
