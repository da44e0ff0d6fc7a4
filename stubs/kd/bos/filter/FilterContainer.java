// Stand-in for the platform's FilterContainer: the filter panel, one grid view of its columns.
package kd.bos.filter;

import java.util.List;
import java.util.Map;

import kd.bos.form.control.Control;

public class FilterContainer extends Control {
    private final List<Control> items;

    /** columns: field key to the entity that its choices come from. */
    public FilterContainer(String key, Map<String, String> columns) {
        super(key);
        this.items = List.of(new FilterGridView(columns));
    }

    public List<Control> getItems() {
        return items;
    }
}
