// Stand-in for the platform's AbstractGrid: a grid over the form's data model, with hyperlink listeners.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.datamodel.DataModel;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;

public abstract class AbstractGrid extends Control {
    private final DataModel model;
    private final List<HyperLinkClickListener> hyperLinkListeners = new ArrayList<>();

    protected AbstractGrid(String key, DataModel model) {
        super(key);
        this.model = model;
    }

    public DataModel getModel() {
        return model;
    }

    public void addHyperClickListener(HyperLinkClickListener listener) {
        hyperLinkListeners.add(listener);
    }

    /** The host's click on the hyperlink of a field in a row. */
    public void clickHyperLink(String fieldName, int rowIndex) {
        HyperLinkClickEvent event = new HyperLinkClickEvent(this, fieldName, rowIndex);
        hyperLinkListeners.forEach(listener -> listener.hyperLinkClick(event));
    }
}
