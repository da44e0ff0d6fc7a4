// Stand-in for the platform's data model of a form: the rows of each entry.
package kd.bos.entity.datamodel;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DataModel {
    private final Map<String, DynamicObjectCollection> entries = new HashMap<>();

    public DynamicObjectCollection getEntryEntity(String entryKey) {
        return entries.computeIfAbsent(entryKey, key -> new DynamicObjectCollection(new DynamicObjectType(key)));
    }

    public void deleteEntryData(String entryKey) {
        getEntryEntity(entryKey).clear();
    }

    public void updateEntryCache(DynamicObjectCollection rows) {
        entries.put(rows.getDynamicObjectType().getName(), rows);
    }

    /** The property's value on that row of the entry that holds it. */
    public Object getValue(String propName, int rowIndex) {
        return entries.values().stream().filter(rows -> rowIndex < rows.size())
                .map(rows -> rows.get(rowIndex).get(propName)).filter(Objects::nonNull).findFirst().orElse(null);
    }
}
