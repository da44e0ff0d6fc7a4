// Stand-in for the platform's FilterGridView: the filter columns, in the layout's order.
package kd.bos.filter;

import java.util.List;
import java.util.Map;

import kd.bos.form.control.Control;

public class FilterGridView extends Control {
    private final List<Control> items;

    public FilterGridView(Map<String, String> columns) {
        super("filtergridview");
        this.items = columns.entrySet().stream()
                .<Control>map(column -> new CommonFilterColumn(column.getKey(), column.getValue())).toList();
    }

    public List<Control> getItems() {
        return items;
    }
}
