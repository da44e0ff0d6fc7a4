// Stand-in for the platform's BusinessDataServiceHelper: loads rows as DynamicObjects, references one level deep.
package kd.bos.servicehelper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    public static DynamicObject[] load(Object[] pkArray, DynamicObjectType type) {
        return load(type.getName(), "*", new QFilter[] {new QFilter("id", "in", pkArray)}, 1);
    }

    /** An empty select list loads the id alone. */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        return load(entityName, selectProperties.isEmpty() ? "id" : selectProperties, filters, 1);
    }

    public static DynamicObject loadSingle(Object pk, String entityName) {
        DynamicObject[] loaded = load(entityName, "*", new QFilter[] {new QFilter("id", "=", pk)}, 1);
        return loaded.length == 0 ? null : loaded[0];
    }

    private static DynamicObject[] load(String entityName, String columns, QFilter[] filters, int depth) {
        Map<String, String> references = references(entityName);
        List<Map<String, Object>> rows = QueryServiceHelper.query(entityName, columns, filters, null);
        DynamicObject[] loaded = new DynamicObject[rows.size()];
        for (int i = 0; i < loaded.length; i++) {
            loaded[i] = new DynamicObject(new DynamicObjectType(entityName));
            for (Map.Entry<String, Object> column : rows.get(i).entrySet()) {
                Object value = column.getValue();
                String target = references.get(column.getKey());
                if (target != null && depth > 0) {
                    DynamicObject[] referenced = value == null ? new DynamicObject[0]
                            : load(target, "*", new QFilter[] {new QFilter("id", "=", value)}, depth - 1);
                    value = referenced.length == 0 ? null : referenced[0];
                }
                loaded[i].set(column.getKey(), value);
            }
        }
        return loaded;
    }

    /** Column to the table its foreign key points to. */
    private static Map<String, String> references(String table) {
        Map<String, String> references = new HashMap<>();
        try (ResultSet keys = DB.getConnection().getMetaData().getImportedKeys(null, null, table)) {
            while (keys.next()) {
                references.put(keys.getString("FKCOLUMN_NAME"), keys.getString("PKTABLE_NAME"));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return references;
    }
}
