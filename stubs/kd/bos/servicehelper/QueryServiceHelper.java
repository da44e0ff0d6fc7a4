// Stand-in for the platform's QueryServiceHelper: an entity is the table of that name, a property its column.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters,
            String orderBy) {
        return new DataSet(query(entityName, selectFields, filters, orderBy));
    }

    /** The rows of the entity that all filters match; references come as their ids. */
    public static List<Map<String, Object>> query(String entityName, String selectFields, QFilter[] filters,
            String orderBy) {
        List<Object> params = new ArrayList<>();
        List<String> conditions = new ArrayList<>();
        for (QFilter filter : filters) {
            conditions.add(filter.toSql(params));
        }
        String sql = "select " + selectFields + " from " + entityName
                + (conditions.isEmpty() ? "" : " where " + String.join(" and ", conditions))
                + (orderBy == null ? "" : " order by " + orderBy);
        return DB.query(sql, params.toArray());
    }
}
