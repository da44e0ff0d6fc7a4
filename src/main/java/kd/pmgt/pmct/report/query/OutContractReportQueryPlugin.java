/*
 * Builds the outbound contract report rows. It turns the report's fast filter and filter items
 * into QFilters and queries pmct_outcontract for contracts with payment direction OUT, newest
 * audit date first. It then left-joins each contract with a per-contract sum of payable amounts,
 * which raw SQL reads from the payment apply tables. Contracts with no matching apply lines stay
 * in the result, with an empty totalapplyoftaxamount.
 */
package kd.pmgt.pmct.report.query;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.report.AbstractReportListDataPlugin;
import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.FilterItemInfo;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.pmgt.pmbs.common.enums.PayDirectionEnum;
import kd.pmgt.pmbs.common.utils.ProjectPermissionHelper;
import kd.sdk.annotation.SdkDeprecated;

import org.apache.commons.compress.utils.Lists;

/**
 * 对外合同信息批量查询
 *
 */
@SdkDeprecated
public class OutContractReportQueryPlugin extends AbstractReportListDataPlugin {
    @SdkDeprecated
    @Override
    public DataSet query(ReportQueryParam reportQueryParam, Object obj) throws Throwable {

        FilterInfo filterInfo = reportQueryParam.getFilter();
        List<FilterItemInfo> filterItemInfoList = filterInfo.getFilterItems();
        // Starts as an empty list, so the addAll below also works when the form has no fast
        // filter.
        List<QFilter> fastQFilters = Lists.newArrayList();
        if(filterInfo.getFastFilter() !=null){
            fastQFilters = filterInfo.getFastFilter().getQFilters();
        }

        List<QFilter> filterList = new ArrayList<>(10);
        filterList.addAll(fastQFilters);

        //若没有过滤项，则按当前用户有权限的组织筛选
        if(filterItemInfoList.size() == 0){
            // Only used when no filter item was chosen: rows are limited to the organizations the
            // current user has report permission for. If that list comes back empty, no row
            // matches.
            List<Long>allPermOrgs = ProjectPermissionHelper.getAllPermOrgs("15",
                    String.valueOf(RequestContext.get().getCurrUserId()), "pmct",
                    "pmct_outcontractrpt", "reportquery");
            QFilter filter = new QFilter("org", "in", allPermOrgs);
            filterList.add(filter);
        }
        else{
            for(FilterItemInfo item : filterItemInfoList){
                QFilter filter;
                String propName = item.getPropName();
                // The org item arrives as org.id but is applied to the org field with in, whatever
                // compare type the item carries. Every other item keeps its own property, compare
                // type and value.
                if("org.id".equals(propName)){
                    filter = new QFilter("org", "in", item.getValue());
                }
                else{
                    filter = new QFilter(propName, item.getCompareType(), item.getValue());
                }
                filterList.add(filter);
            }
        }

        //只查对外付款合同
        QFilter filter =
                new QFilter("paydirection", "=", PayDirectionEnum.OUT.getValue());
        // Added after all user-derived filters and on every call, so only outbound contracts are
        // ever returned, whatever filters were chosen.
        filterList.add(filter);

        String selectField = "currency,id,originaloftaxamount,project,totaloftaxamount,"
                + "totalsettleoftaxamount,totalinvoiceoftaxamount,totalrevisionoftaxamount,"
                + "totalclaimoftaxamount,auditdate,totaladditionoftaxamt,totalrealoftaxamount";

        DataSet contractDataSet =
                QueryServiceHelper.queryDataSet(this.getClass().getName(), "pmct_outcontract", selectField,
                        filterList.toArray(new QFilter[0]), "auditdate desc");

        // Produces one row per contractid, summing thispayableamount over entries whose header row
        // has bill status C. The report filters do not narrow this query, so it covers every
        // contract in that table.
        String selectPaymentApplySql = "select t.fcontractid contractid,sum(t.fthispayableamount) totalapplyoftaxamount"
                + " from t_pmct_payapplyentry t ,t_pmct_paytapply tp" + " where t.fid=tp.fid"
                + " and tp.fbillstatus ='C'" + " group by fcontractid" + " order by fcontractid";

        DataSet paymentApplyDataSet = DB.queryDataSet("OutContractReportQueryPlugin.query", DBRoute.of("cr"),
                selectPaymentApplySql);

        // The left join keeps every contract row, even one with no matching sum. It appends
        // totalapplyoftaxamount from the right side to the twelve contract fields.
        return contractDataSet.leftJoin(paymentApplyDataSet).on("id", "contractid").select(new String[] {
                "currency", "id", "originaloftaxamount", "project", "totaloftaxamount", "totalsettleoftaxamount",
                "totalinvoiceoftaxamount", "totalrevisionoftaxamount", "totalclaimoftaxamount", "auditdate",
                "totaladditionoftaxamt", "totalrealoftaxamount"}, new String[] {"totalapplyoftaxamount"}).finish();
    }
}
