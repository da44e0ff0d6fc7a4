// Stand-in for the platform's ReportList: the report's rows, with row-click and hyperlink listeners.
package kd.bos.report;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.entity.report.IReportListModel;
import kd.bos.form.control.AbstractGrid;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class ReportList extends AbstractGrid {
    /** Column key to the entity it references, or "" for a plain value. */
    private final Map<String, String> columns;
    private final List<RowClickEventListener> rowClickListeners = new ArrayList<>();
    private DynamicObjectCollection rows = new DynamicObjectCollection();

    public ReportList(String key, DataModel model, Map<String, String> columns) {
        super(key, model);
        this.columns = columns;
    }

    public void addRowClickListener(RowClickEventListener listener) {
        rowClickListeners.add(listener);
    }

    public IReportListModel getReportModel() {
        return (rowIndex, fieldName) -> rows.get(rowIndex).get(fieldName);
    }

    public DynamicObjectCollection getRows() {
        return rows;
    }

    /** The data plug-in's rows as the list's columns, reference columns loaded. */
    public DynamicObjectCollection setRows(DataSet dataSet) {
        DynamicObjectType type = new DynamicObjectType(getKey());
        rows = new DynamicObjectCollection(type);
        for (Iterator<Row> iterator = dataSet.iterator(); iterator.hasNext(); ) {
            Row row = iterator.next();
            DynamicObject item = new DynamicObject(type);
            columns.forEach((column, entity) -> {
                Object value = row.get(column);
                item.set(column, entity.isEmpty() || value == null ? value
                        : BusinessDataServiceHelper.loadSingle(value, entity));
            });
            rows.add(item);
        }
        return rows;
    }

    /** The host's click on a row. */
    public void clickRow(int rowIndex) {
        RowClickEvent event = new RowClickEvent(this, rowIndex);
        rowClickListeners.forEach(listener -> listener.entryRowClick(event));
    }
}
