// Stand-in for the platform's DynamicObject: values by property name; the id is the primary key.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObject extends DataEntityBase {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(DynamicObjectType type) {
    }

    public Object get(String name) {
        return values.get(name);
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public long getLong(String name) {
        Object value = values.get(name);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public BigDecimal getBigDecimal(String name) {
        return (BigDecimal) values.get(name);
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) values.get(name);
    }

    @Override
    public Object getPkValue() {
        return values.get("id");
    }

    /** Its values, a reference shown by its name, else its bill number, else its id. */
    @Override
    public String toString() {
        return values.entrySet().stream().map(e -> e.getKey() + "=" + (e.getValue() instanceof DynamicObject d
                ? d.values.getOrDefault("name", d.values.getOrDefault("billno", d.getPkValue())) : e.getValue()))
                .collect(Collectors.joining(", "));
    }
}
