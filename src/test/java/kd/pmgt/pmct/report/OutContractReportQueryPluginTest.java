/*
 * Runs the out-contract report query plug-in on the example data as different users and compares
 * its rows, each written as contract id and applied sum, in the order the query returns them. The
 * helper logs the user in through TestData, whose static block loads the scripts on first use. It
 * then puts the filter items and an optional fast filter on a fresh query parameter and reads each
 * result row's id and totalapplyoftaxamount.
 */
package kd.pmgt.pmct.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.algo.Row;
import kd.bos.entity.report.FastFilter;
import kd.bos.entity.report.FilterItemInfo;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.orm.query.QFilter;
import kd.pmgt.pmct.report.query.OutContractReportQueryPlugin;

class OutContractReportQueryPluginTest {

    /** Each row as contract id and its applied sum. */
    private static List<String> query(long userId, List<FilterItemInfo> items, QFilter fast) throws Throwable {
        TestData.login(userId);
        ReportQueryParam param = new ReportQueryParam();
        param.getFilter().getFilterItems().addAll(items);
        if (fast != null) {
            FastFilter fastFilter = new FastFilter();
            fastFilter.getQFilters().add(fast);
            param.getFilter().setFastFilter(fastFilter);
        }
        List<String> rows = new ArrayList<>();
        for (Iterator<Row> it = new OutContractReportQueryPlugin().query(param, null).iterator(); it.hasNext(); ) {
            Row row = it.next();
            // A contract with nothing summed shows null here, as in 203:null, not zero.
            rows.add(row.get("id") + ":" + row.get("totalapplyoftaxamount"));
        }
        return rows;
    }

    @Test
    void listsOutContractsOfPermittedOrgsNewestAuditFirstWithAuditedApplySums() throws Throwable {
        assertEquals(List.of("203:null", "202:250.00", "207:null", "201:400.00", "204:null"),
                query(2, List.of(), null));
    }

    @Test
    void withNoPermittedOrgNoContractIsListed() throws Throwable {
        assertEquals(List.of(), query(3, List.of(), null));
    }

    @Test
    void orgItemIsAppliedAsInWhateverItsCompareType() throws Throwable {
        // An org.id = [2] item keeps only 202 of the five contracts user 2 sees unfiltered.
        assertEquals(List.of("202:250.00"), query(2, List.of(new FilterItemInfo("org.id", "=", List.of(2L))), null));
    }

    @Test
    void otherItemKeepsItsCompareTypeAndLiftsThePermittedOrgs() throws Throwable {
        // Compared with the unfiltered query, the billstatus item brings in 206 and drops 204.
        assertEquals(List.of("206:null", "203:null", "202:250.00", "207:null", "201:400.00"),
                query(2, List.of(new FilterItemInfo("billstatus", "=", "C")), null));
    }

    @Test
    void fastFilterNarrowsThePermittedOrgs() throws Throwable {
        // The amount condition keeps only 202 and 204 of the five contracts user 2 sees
        // unfiltered.
        assertEquals(List.of("202:250.00", "204:null"),
                query(2, List.of(), new QFilter("originaloftaxamount", ">", 1000)));
    }
}
