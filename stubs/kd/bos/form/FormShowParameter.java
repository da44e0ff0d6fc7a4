// Stand-in for the platform's FormShowParameter: which form to open, and how.
package kd.bos.form;

import java.util.Map;

import kd.bos.bill.OperationStatus;

public class FormShowParameter {
    private final OpenStyle openStyle = new OpenStyle();
    private String formId;
    private Object pkId;
    private String appId;
    private OperationStatus status;

    /** Reads formId and pkId. */
    public static FormShowParameter createFormShowParameter(Map<String, Object> map) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.formId = (String) map.get("formId");
        parameter.pkId = map.get("pkId");
        return parameter;
    }

    public OpenStyle getOpenStyle() {
        return openStyle;
    }

    public void setStatus(OperationStatus status) {
        this.status = status;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "form " + formId + " pkId=" + pkId + " showType=" + openStyle + " status=" + status;
    }
}
