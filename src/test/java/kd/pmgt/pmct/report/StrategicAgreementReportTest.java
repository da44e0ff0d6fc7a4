/*
 * Drives the pmct_agreementrpt report through the host's ReportView as users 1, 2 and 3. It checks
 * filter choices, page cache entries, look-ups, search and refresh results, grid rows, and the
 * forms or notifications that clicks cause. Each test starts from open, which logs the user in and
 * builds a new page. The helpers read the first filter grid's combo values, the ids of a look-up's
 * data set, the report list's rows as text, and the contract entry grid.
 */
package kd.pmgt.pmct.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.filter.FilterParameter;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterContainer;
import kd.bos.filter.FilterGridView;
import kd.bos.form.control.AbstractGrid;
import kd.bos.orm.query.QFilter;
import kd.bos.report.ReportList;
import kd.bos.report.plugin.ReportView;

/** The report pmct_agreementrpt, its form and data plug-ins joined by the host's view. */
class StrategicAgreementReportTest {
    /**
     * Party A in the ids "1" and "2", the two orgs user 2 has grants on.
     */
    private static final QFilter BOTH_ORGS = new QFilter("parta.id", "in", List.of("1", "2"));

    private static ReportView open(long userId) throws Exception {
        TestData.login(userId);
        ReportView view = new ReportView("pmct_agreementrpt");
        view.open();
        return view;
    }

    /** Party A's and party B's choices, by value. */
    private static List<List<String>> choices(ReportView view) {
        // The filter grid is the first item of the filter container, and its columns give party
        // A's choices, then party B's.
        FilterGridView grid = (FilterGridView) ((FilterContainer) view.getControl("filtercontainerap")).getItems().get(0);
        return grid.getItems().stream().map(column -> ((CommonFilterColumn) column).getComboItems().stream()
                .map(item -> item.getValue()).toList()).toList();
    }

    private static List<Object> ids(DataSet dataSet) {
        List<Object> ids = new ArrayList<>();
        dataSet.iterator().forEachRemaining(row -> ids.add(row.get("id")));
        return ids;
    }

    /** The search click with these conditions, carried by the scheme filter or not. */
    private static boolean search(ReportView view, boolean scheme, QFilter... filters) throws Throwable {
        FilterParameter parameter = new FilterParameter();
        parameter.getQFilters().addAll(List.of(filters));
        // With scheme, one empty scheme map is passed, which is enough for the search to run.
        // Without it, the scheme list is empty and search returns false, as
        // noQueryWithoutSchemeOrWithoutCondition shows.
        return view.search(parameter, Map.of("schemefilter", scheme ? List.of(Map.of()) : List.of()));
    }

    private static List<String> rows(ReportView view, String... fields) {
        List<String> rows = new ArrayList<>();
        for (DynamicObject row : ((ReportList) view.getControl("reportlistap")).getRows()) {
            List<String> values = new ArrayList<>();
            for (String field : fields) {
                // A reference field shows the referenced object's name; anything else goes through
                // String.valueOf, so a missing org prints "null", as in "SA-006 null".
                values.add(row.get(field) instanceof DynamicObject d ? String.valueOf(d.get("name")) : String.valueOf(row.get(field)));
            }
            rows.add(String.join(" ", values));
        }
        return rows;
    }

    private static List<String> contracts(ReportView view) {
        List<String> contracts = new ArrayList<>();
        for (DynamicObject row : view.getModel().getEntryEntity("entryentity")) {
            // Each contract line is its bill number, its change amount and its applied amount.
            contracts.add(row.getDynamicObject("outcontract").get("billno") + " " + row.get("out_changeamount") + " "
                    + row.get("out_totalapplyoftaxamount"));
        }
        return contracts;
    }

    @Test
    void openGivesPermittedOrgsAndTheirSuppliers() throws Exception {
        // User 2 sees orgs 1 and 2 and suppliers 11 and 12, where the super user sees 1 to 3 and
        // 11 to 13.
        assertEquals(List.of(List.of("1", "2"), List.of("11", "12")), choices(open(2)));
    }

    @Test
    void superUserKeepsAllOrgsAndSuppliersAndCachesThem() throws Exception {
        ReportView view = open(1);
        assertEquals(List.of(List.of("1", "2", "3"), List.of("11", "12", "13")), choices(view));
        // The super user's choices are cached on the page too, under partACache and partBCache.
        assertNotNull(view.getPageCache().get("partACache"));
        assertNotNull(view.getPageCache().get("partBCache"));
    }

    @Test
    void noPermittedOrgGivesEmptyListsAndCachesNothing() throws Exception {
        ReportView view = open(3);
        assertEquals(List.of(List.of(), List.of()), choices(view));
        // User 3 has no permitted org, so both lists are empty and no partACache entry is written.
        assertNull(view.getPageCache().get("partACache"));
    }

    @Test
    void secondInitOnTheSamePageUsesTheCache() throws Exception {
        ReportView view = open(2);
        // Switching to user 3, who has no grants, and running initFilter on the same page still
        // gives user 2's choices, so a second init takes them from the page rather than from the
        // current user's permissions.
        TestData.login(3);
        view.initFilter();
        assertEquals(List.of(List.of("1", "2"), List.of("11", "12")), choices(view));
    }

    @Test
    void lookUpIsLimitedToCachedIdsExceptForSuperUser() throws Exception {
        ReportView view = open(2);
        // User 2's look-ups return only the cached ids 1, 2 and 11, 12, while the super user's
        // party A look-up returns all three orgs.
        assertEquals(List.of(1L, 2L), ids(view.f7("parta.id")));
        assertEquals(List.of(11L, 12L), ids(view.f7("partb.id")));
        assertEquals(List.of(1L, 2L, 3L), ids(open(1).f7("parta.id")));
    }

    @Test
    void searchGivesARowPerAuditedLatestAgreementAndOrg() throws Throwable {
        ReportView view = open(2);
        assertTrue(search(view, true, BOTH_ORGS));
        // 103 is cancelled, 104 unaudited, 105 not latest; 106 has no contracts.
        assertEquals(List.of("SA-006 null", "SA-002 East Co", "SA-001 West Co", "SA-001 East Co"),
                rows(view, "billno", "org"));
    }

    @Test
    void rowFiguresSumAuditedContractsOfTheAgreementFamilyInTheRowsOrg() throws Throwable {
        ReportView view = open(2);
        search(view, true, BOTH_ORGS);
        // SA-002 is a child of SA-001: it counts OC-001 of its parent and OC-006 of its cancelled sibling.
        assertEquals(List.of("0 0 0 0 0 0 CNY", "3 1600.00 500.00 400.00 600.00 600.00 USD",
                "1 2000.00 800.00 250.00 700.00 700.00 CNY", "1 1000.00 500.00 400.00 600.00 600.00 CNY"),
                rows(view, "contractcount", "originaloftaxamount", "totalsettleamount", "totalapplyamount",
                        "totalrealamount", "newtotalrealamount", "currency"));
    }

    @Test
    void dateConditionsAreCachedApartAndAddedBackToTheQuery() throws Throwable {
        ReportView view = open(2);
        assertTrue(search(view, true, new QFilter("agreementvaliddate", ">=", "2026-02-01"),
                new QFilter("agreementexpiredate", "<=", "2026-12-31")));
        // The two date conditions are taken out of the cached qFilters, which become "[]", and
        // kept under validDateFilterCache. Only SA-002 matches them.
        assertEquals("[]", view.getPageCache().get("qFilters"));
        assertNotNull(view.getPageCache().get("validDateFilterCache"));
        assertEquals(List.of("SA-002"), rows(view, "billno"));
    }

    @Test
    void noQueryWithoutSchemeOrWithoutCondition() throws Throwable {
        ReportView view = open(2);
        // A search without a scheme entry does not run even with a condition, and a scheme with no
        // condition does not run either, so the report list stays empty.
        assertFalse(search(view, false, BOTH_ORGS));
        assertFalse(search(view, true));
        assertEquals(List.of(), rows(view, "billno"));
    }

    @Test
    void refreshWithoutConditionEmptiesTheGridAndAsksForOne() throws Throwable {
        ReportView view = open(2);
        search(view, true, BOTH_ORGS);
        ((ReportList) view.getControl("reportlistap")).clickRow(1);
        search(view, false);
        // After a search with no condition, refresh has nothing to run: it returns false, asks for
        // a filter condition and empties the contract grid left by the row click.
        assertFalse(view.refresh());
        assertEquals(List.of("请选择过滤条件。"), view.notifications);
        assertEquals(List.of(), contracts(view));
    }

    @Test
    void refreshQueriesAgainAndEmptiesTheGrid() throws Throwable {
        ReportView view = open(2);
        search(view, false, BOTH_ORGS);
        // The conditions of a search that did not run are still used by refresh, which queries and
        // finds the four rows.
        assertTrue(view.refresh());
        ((ReportList) view.getControl("reportlistap")).clickRow(1);
        assertTrue(view.refresh());
        assertEquals(4, rows(view, "billno").size());
        // A refresh after a row click empties the contract grid it filled.
        assertEquals(List.of(), contracts(view));
    }

    @Test
    void rowClickAndCountLinkListTheRowsContracts() throws Throwable {
        ReportView view = open(2);
        search(view, true, BOTH_ORGS);
        // The contract panel advconap1 stays hidden until a report row is clicked.
        assertFalse(view.visible.get("advconap1"));
        ((ReportList) view.getControl("reportlistap")).clickRow(1);
        assertTrue(view.visible.get("advconap1"));
        // Change amount is claim + revision + addition.
        assertEquals(List.of("OC-001 100.00 400.00", "OC-003 20.00 0", "OC-006 0.00 0"), contracts(view));
        ((ReportList) view.getControl("reportlistap")).clickHyperLink("contractcount", 2);
        // The count link of row 2 lists only that row's contract, OC-002.
        assertEquals(List.of("OC-002 0.00 250.00"), contracts(view));
    }

    @Test
    void linksOpenTheContractOnlyWhereTheUserMayViewIt() throws Throwable {
        ReportView view = open(2);
        search(view, true, BOTH_ORGS);
        AbstractGrid entries = view.getControl("entryentity");
        ((ReportList) view.getControl("reportlistap")).clickRow(3);
        entries.clickHyperLink("outcontract", 0);
        ((ReportList) view.getControl("reportlistap")).clickRow(2);
        entries.clickHyperLink("outcontract", 0);
        ((ReportList) view.getControl("reportlistap")).clickHyperLink("billno", 0);
        // Row 3's first contract opens as contract 201 in view mode, row 2's first contract gives
        // the permission notification instead, and the bill number link of row 0 opens agreement
        // 106 with no status.
        assertEquals(List.of("form pmct_outcontract pkId=201 showType=MainNewTabPage status=VIEW",
                "form pmct_strategicagreement pkId=106 showType=MainNewTabPage status=null"),
                view.shownForms.stream().map(String::valueOf).toList());
        assertEquals(List.of("无“支出合同”的“查看”权限，请联系管理员。"), view.notifications);
    }
}
