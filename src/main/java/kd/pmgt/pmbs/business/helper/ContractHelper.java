/*
 * Sums the this-time payable amounts of a contract's entries on audited payment applications by
 * plain SQL on the cr route, optionally leaving one application out. The bind values follow the
 * placeholders in order: the audited status first, the contract second, and an excluded
 * application id third when one is given.
 */
package kd.pmgt.pmbs.business.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.pmgt.pmbs.common.enums.StatusEnum;

/**
 * 合同帮助类
 */
public class ContractHelper {

    /**
     * 合同在已审核付款申请上的本次应付金额合计，不含excludeApplyId（为空则不排除）；没有则为0
     */
    public static BigDecimal getPaymentApplyThisPayableAmount(Object contractId, Object excludeApplyId) {
        List<Object> params = new ArrayList<>();
        params.add(StatusEnum.CHECKED.getValue());
        params.add(contractId);
        String sql = "select sum(t.fthispayableamount) totalapplyoftaxamount"
                + " from t_pmct_payapplyentry t ,t_pmct_paytapply tp" + " where t.fid=tp.fid"
                + " and tp.fbillstatus = ?" + " and t.fcontractid = ?";
        if (excludeApplyId != null) {
            sql += " and tp.fid <> ?";
            params.add(excludeApplyId);
        }
        Iterator<Row> rows = DB.queryDataSet("ContractHelper.getPaymentApplyThisPayableAmount", DBRoute.of("cr"), sql,
                params.toArray()).iterator();
        // A SUM over no matching rows still yields one row whose value is null, and that null is
        // returned as zero.
        Object total = rows.next().get("totalapplyoftaxamount");
        return total == null ? BigDecimal.ZERO : (BigDecimal) total;
    }
}
