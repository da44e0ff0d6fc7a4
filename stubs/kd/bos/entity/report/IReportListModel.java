// Stand-in for the platform's IReportListModel: the values of a report list's rows.
package kd.bos.entity.report;

public interface IReportListModel {
    Object getValue(int rowIndex, String fieldName);
}
