// Stand-in for the platform's CommonFilterColumn: a drop-down filter field, by default every row of its entity.
package kd.bos.filter;

import java.util.List;

import kd.bos.form.control.Control;
import kd.bos.form.field.ComboItem;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class CommonFilterColumn extends Control {
    private final String entityName;
    private List<ComboItem> comboItems;

    public CommonFilterColumn(String key, String entityName) {
        super(key);
        this.entityName = entityName;
        this.comboItems = QueryServiceHelper.query(entityName, "id,name", new QFilter[0], "id").stream()
                .map(row -> new ComboItem((String) row.get("name"), String.valueOf(row.get("id")))).toList();
    }

    public String getEntityName() {
        return entityName;
    }

    public List<ComboItem> getComboItems() {
        return comboItems;
    }

    public void setComboItems(List<ComboItem> comboItems) {
        this.comboItems = comboItems;
    }

    /** Nothing in the stand-in checks a mandatory filter field. */
    public void setMustInput(boolean mustInput) {
    }
}
