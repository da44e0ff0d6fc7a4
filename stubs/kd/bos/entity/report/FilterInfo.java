// Stand-in for the platform's FilterInfo: filter items, the fast filter and one mutable QFilter list.
package kd.bos.entity.report;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;

public class FilterInfo {
    private final List<FilterItemInfo> filterItems = new ArrayList<>();
    private final List<QFilter> qFilters = new ArrayList<>();
    private FastFilter fastFilter;

    public List<FilterItemInfo> getFilterItems() {
        return filterItems;
    }

    public List<QFilter> getQFilters() {
        return qFilters;
    }

    public FastFilter getFastFilter() {
        return fastFilter;
    }

    public void setFastFilter(FastFilter fastFilter) {
        this.fastFilter = fastFilter;
    }
}
