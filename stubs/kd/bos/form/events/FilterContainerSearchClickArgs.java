// Stand-in for the platform's FilterContainerSearchClickArgs: the conditions of a search click.
package kd.bos.form.events;

import java.util.List;
import java.util.Map;

import kd.bos.entity.filter.FilterParameter;

public class FilterContainerSearchClickArgs {
    private final FilterParameter filterParameter;
    private final Map<String, List<Map<String, List<Object>>>> filterValues;

    public FilterContainerSearchClickArgs(FilterParameter filterParameter,
            Map<String, List<Map<String, List<Object>>>> filterValues) {
        this.filterParameter = filterParameter;
        this.filterValues = filterValues;
    }

    public FilterParameter getFilterParameter() {
        return filterParameter;
    }

    public Map<String, List<Map<String, List<Object>>>> getFilterValues() {
        return filterValues;
    }
}
