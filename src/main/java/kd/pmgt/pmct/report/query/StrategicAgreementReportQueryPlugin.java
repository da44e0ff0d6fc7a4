/*
 * Lists audited, latest-version strategic agreements that are not cancelled, each paired with the
 * organizations of audited outbound contracts that reference it. The agreements are queried first,
 * and their ids are passed to queryContract. The two sets are then left-joined and grouped, so
 * each agreement and org pair appears once.
 */
package kd.pmgt.pmct.report.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.FilterFunction;
import kd.bos.algo.Row;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.report.AbstractReportListDataPlugin;
import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.pmgt.pmbs.common.enums.AgreementStatusEnum;
import kd.pmgt.pmbs.common.enums.DefaultEnum;
import kd.pmgt.pmbs.common.enums.PayDirectionEnum;
import kd.pmgt.pmbs.common.enums.StatusEnum;

public class StrategicAgreementReportQueryPlugin extends AbstractReportListDataPlugin {

    @Override
    public DataSet query(ReportQueryParam reportQueryParam, Object obj) throws Throwable {
        FilterInfo filterInfo = reportQueryParam.getFilter();
        //查询报表基础信息表，不包括关联合同信息表
        List<QFilter> filterList = filterInfo.getQFilters();
        // Added to the list returned by the filter info, so the audited and latest-version
        // conditions are combined with whatever the user selected.
        QFilter filter = new QFilter("billstatus", "=", StatusEnum.CHECKED.getValue())
                .and("islatest", "=", DefaultEnum.YES.getValue());
        filterList.add(filter);
        String selectField = "id,billno,billname,agreementstate";
        DataSet agreementDataSet = QueryServiceHelper.queryDataSet(this.getClass().getName(),
                "pmct_strategicagreement", selectField, filterList.toArray(new QFilter[filterList.size()]), "auditdate desc");
        //排除作废的战略协议
        agreementDataSet = agreementDataSet.filter(new FilterFunction() {
            @Override
            public boolean test(Row row) {
                String state = row.getString("agreementstate");
                // Cancelled agreements are removed in memory after the query rather than by a
                // QFilter.
                return !StringUtils.equals(state, AgreementStatusEnum.CANCEL.getValue());
            }
        });
        // Reading the ids consumes an iterator, so it runs on a copy, and agreementDataSet can
        // still be read for the join.
        DataSet agreementDataSetTemp = agreementDataSet.copy();
        //获取战略协议id
        Iterator<Row> iterator = agreementDataSetTemp.iterator();
        List<Long> ids = new ArrayList<>();
        while (iterator.hasNext()) {
            ids.add(iterator.next().getLong("id"));
        }
        // An agreement with no contracts still yields one row with an empty org. One whose
        // contracts span two orgs yields two rows, and groupBy merges repeats from several
        // contracts in the same org.
        return agreementDataSet.leftJoin(queryContract(ids)).on("id", "strategicagreement")
                .select(new String[]{"id","billno","billname"},new String[]{"org"})
                .finish().groupBy(new String[] {"id","billno","billname", "org"}).finish();
    }

    /**
     * 获取对应的合同
     */
    protected DataSet queryContract( List<Long> ids){
        // Returns only audited outbound contracts linked to the given agreement ids, with just the
        // link field and org that the join needs.
        QFilter filter1 = new QFilter("strategicagreement", "in", ids);
        QFilter filter2 = new QFilter("billstatus", "=", StatusEnum.CHECKED.getValue());
        QFilter filter3 = new QFilter("paydirection", "=", PayDirectionEnum.OUT.getValue());
        return QueryServiceHelper.queryDataSet(this.getClass().getName(),
                "pmct_outcontract", "strategicagreement,org", new QFilter[] {filter1, filter2, filter3}, "auditdate desc");
    }
}
