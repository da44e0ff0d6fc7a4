// Stand-in for the platform's report form view: controls from the form's layout, and the host's order of events.
package kd.bos.report.plugin;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.entity.filter.FilterParameter;
import kd.bos.entity.report.AbstractReportListDataPlugin;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.exception.KDBizException;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterContainer;
import kd.bos.filter.FilterGridView;
import kd.bos.form.FormShowParameter;
import kd.bos.form.PageCache;
import kd.bos.form.control.AbstractGrid;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.FilterContainerInitEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.FilterContainerSearchClickArgs;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.orm.query.QFilter;
import kd.bos.report.ReportList;
import kd.bos.servicehelper.QueryServiceHelper;

public class ReportView {
    private final DataModel model = new DataModel();
    private final PageCache pageCache = new PageCache();
    private final FormShowParameter formShowParameter = new FormShowParameter();
    private final ReportQueryParam queryParam = new ReportQueryParam();
    private final Map<String, Control> controls = new HashMap<>();
    private final AbstractReportFormPlugin plugin;
    private AbstractReportListDataPlugin dataPlugin;
    private ReportList reportList;
    private FilterContainer filterContainer;
    /** What the form shows, for the host to print. */
    public final Map<String, Boolean> visible = new HashMap<>();
    public final List<FormShowParameter> shownForms = new ArrayList<>();
    public final List<String> notifications = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public ReportView(String formId) throws Exception {
        Map<String, Object> layout = new ObjectMapper().readValue(ReportView.class.getResource("/" + formId + ".json"), Map.class);
        formShowParameter.setAppId((String) layout.get("app"));
        plugin = (AbstractReportFormPlugin) create(layout.get("plugin"));
        plugin.setView(this);
        for (Map.Entry<String, Map<String, Object>> entry : ((Map<String, Map<String, Object>>) layout.get("controls")).entrySet()) {
            String key = entry.getKey();
            Map<String, Object> control = entry.getValue();
            Map<String, String> columns = (Map<String, String>) control.get("columns");
            switch ((String) control.get("type")) {
                case "filtercontainer" -> controls.put(key, filterContainer = new FilterContainer(key, columns));
                case "reportlist" -> {
                    controls.put(key, reportList = new ReportList(key, model, columns));
                    dataPlugin = (AbstractReportListDataPlugin) create(control.get("plugin"));
                }
                case "entrygrid" -> controls.put(key, new AbstractGrid(key, model) { });
                default -> controls.put(key, new Control(key));
            }
            visible.put(key, !Boolean.FALSE.equals(control.get("visible")));
        }
    }

    private static Object create(Object className) throws Exception {
        return Class.forName((String) className).getDeclaredConstructor().newInstance();
    }

    public DataModel getModel() {
        return model;
    }

    public PageCache getPageCache() {
        return pageCache;
    }

    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        return (T) controls.get(key);
    }

    /** Nothing to redraw: the host prints what it needs. */
    public void updateView(String key) {
    }

    public void setVisible(Boolean visible, String... keys) {
        for (String key : keys) {
            this.visible.put(key, visible);
        }
    }

    public void showForm(FormShowParameter parameter) {
        shownForms.add(parameter);
    }

    public void showErrorNotification(String message) {
        notifications.add(message);
    }

    /** Opening the form: the listeners, then the filter panel. */
    public void open() {
        plugin.registerListener(new EventObject(this));
        initFilter();
    }

    public void initFilter() {
        plugin.filterContainerInit(new FilterContainerInitEvent(), queryParam);
    }

    /** The F7 look-up of a filter field such as parta.id: the rows of its column's entity that it lists. */
    public DataSet f7(String fieldName) {
        BeforeFilterF7SelectEvent event = new BeforeFilterF7SelectEvent(fieldName);
        plugin.filterContainerBeforeF7Select(event);
        CommonFilterColumn column = ((FilterGridView) filterContainer.getItems().get(0)).getItems().stream()
                .map(CommonFilterColumn.class::cast).filter(c -> fieldName.startsWith(c.getKey() + "."))
                .findFirst().orElseThrow();
        return QueryServiceHelper.queryDataSet("f7", column.getEntityName(), "id,name",
                event.getQfilters().toArray(new QFilter[0]), "id");
    }

    /** The search click, then the query; true when the query ran. */
    public boolean search(FilterParameter filterParameter, Map<String, List<Map<String, List<Object>>>> filterValues)
            throws Throwable {
        plugin.filterContainerSearchClick(new FilterContainerSearchClickArgs(filterParameter, filterValues));
        return query();
    }

    /** The data plug-in runs only when verifyQuery gives true; true when it ran. */
    public boolean query() throws Throwable {
        if (!plugin.verifyQuery(queryParam)) {
            return false;
        }
        DynamicObjectCollection rows = reportList.setRows(dataPlugin.query(queryParam, null));
        plugin.processRowData("id", rows, queryParam);
        plugin.afterQuery(queryParam);
        return true;
    }

    /** A business error before the operation is shown and stops it; true when the query ran. */
    public boolean refresh() throws Throwable {
        FormOperate operate = new FormOperate("refresh");
        try {
            plugin.beforeDoOperation(new BeforeDoOperationEventArgs(operate));
        } catch (KDBizException e) {
            notifications.add(e.getMessage());
            return false;
        }
        boolean queried = query();
        plugin.afterDoOperation(new AfterDoOperationEventArgs(operate));
        return queried;
    }
}
