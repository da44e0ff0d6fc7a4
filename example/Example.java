/*
 * The host's part of the example: loads the platform stand-in's tables, the schema and a data file,
 * then reads commands, one a line, from standard input and prints what each gives.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.entity.filter.FilterParameter;
import kd.bos.entity.report.FastFilter;
import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.FilterItemInfo;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterContainer;
import kd.bos.filter.FilterGridView;
import kd.bos.form.control.AbstractGrid;
import kd.bos.orm.query.QFilter;
import kd.bos.report.ReportList;
import kd.bos.report.plugin.ReportView;
import kd.pmgt.pmct.report.query.OutContractReportQueryPlugin;

public class Example {
    /**
     * The one report page the commands share. It is null until the first open and again after
     * user, so f7, search, refresh, click and link need an open before them. A repeated open keeps
     * this page and only runs initFilter on it again.
     */
    private static ReportView view;

    /**
     * args[0] names the data file, which runs after the two bundled scripts. A missing argument
     * throws ArrayIndexOutOfBoundsException before any command is read.
     */
    public static void main(String[] args) throws Throwable {
        DB.runScript(new InputStreamReader(Example.class.getResourceAsStream("/bos.sql"), StandardCharsets.UTF_8));
        DB.runScript(new InputStreamReader(Example.class.getResourceAsStream("/pmct.sql"), StandardCharsets.UTF_8));
        DB.runScript(new FileReader(args[0], StandardCharsets.UTF_8));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // A blank or all-space line trims to "" and splits to [""], so the empty-first-word
            // check below skips it. Trimming first also keeps leading spaces from giving an empty
            // first word.
            String[] words = line.trim().split("\\s+");
            if (!words[0].isEmpty()) {
                System.out.println("> " + line.trim());
                run(words);
            }
        }
    }

    private static void run(String[] words) throws Throwable {
        switch (words[0]) {
            case "user" -> {
                // A new log-in: the report opens on a new page.
                RequestContext.get().setCurrUserId(Long.parseLong(words[1]));
                view = null;
            }
            case "outcontract" -> {
                ReportQueryParam param = new ReportQueryParam();
                FilterInfo filter = param.getFilter();
                FastFilter fastFilter = new FastFilter();
                // Words after the command are read three at a time as field, compare type and
                // value; a last group of one or two words is dropped. For "outcontract org.id =
                // 1,2 fast:originaloftaxamount > 1000" this adds the filter item org.id = [1, 2]
                // and the fast condition originaloftaxamount > "1000".
                for (int i = 1; i + 2 < words.length; i += 3) {
                    if (words[i].startsWith("fast:")) {
                        fastFilter.getQFilters().add(new QFilter(words[i].substring(5), words[i + 1], value(words[i + 2])));
                        // The fast filter is attached only once some triple carries the fast:
                        // prefix; later fast triples set the same object again.
                        filter.setFastFilter(fastFilter);
                    } else {
                        filter.getFilterItems().add(new FilterItemInfo(words[i], words[i + 1], value(words[i + 2])));
                    }
                }
                // The second argument is null, and each row of the result is printed on its own
                // line.
                print(new OutContractReportQueryPlugin().query(param, null));
            }
            case "open" -> {
                if (view == null) {
                    view = new ReportView("pmct_agreementrpt");
                    view.open();
                } else {
                    view.initFilter();
                }
                // The filter grid is taken as the first item of the filter container, and each of
                // its columns is printed with its drop-down items.
                FilterGridView grid = (FilterGridView) ((FilterContainer) view.getControl("filtercontainerap")).getItems().get(0);
                grid.getItems().forEach(column -> System.out.println(column.getKey() + ": "
                        + ((CommonFilterColumn) column).getComboItems()));
            }
            case "f7" -> print(view.f7(words[1]));
            case "search" -> {
                // With scheme as the second word, the triples start one word later and their
                // values, grouped by field, go in as a single scheme entry; without it,
                // schemefilter is an empty list. "search scheme parta.id in 1,2" gives the
                // condition parta.id in [1, 2] and schemefilter [{parta.id=[[1, 2]]}].
                boolean scheme = words.length > 1 && words[1].equals("scheme");
                FilterParameter parameter = new FilterParameter();
                Map<String, List<Object>> schemeValues = new HashMap<>();
                for (int i = scheme ? 2 : 1; i + 2 < words.length; i += 3) {
                    parameter.getQFilters().add(new QFilter(words[i], words[i + 1], value(words[i + 2])));
                    schemeValues.computeIfAbsent(words[i], key -> new ArrayList<>()).add(value(words[i + 2]));
                }
                printReport(view.search(parameter, Map.of("schemefilter", scheme ? List.of(schemeValues) : List.of())));
            }
            case "refresh" -> printReport(view.refresh());
            case "click" -> {
                ((ReportList) view.getControl("reportlistap")).clickRow(Integer.parseInt(words[1]));
                printShown();
            }
            case "link" -> {
                // The outcontract link is on the contract entry grid and any other field is on the
                // report list, so "link contractcount 2" clicks the count in report row 2.
                String grid = words[1].equals("outcontract") ? "entryentity" : "reportlistap";
                ((AbstractGrid) view.getControl(grid)).clickHyperLink(words[1], Integer.parseInt(words[2]));
                printShown();
            }
            default -> System.out.println("unknown command: " + words[0]);
        }
    }

    /** a,b is a list. */
    private static Object value(String word) {
        // A word without a comma stays a String even when it is a number. split drops trailing
        // empty strings, so "1," gives the list [1].
        return word.contains(",") ? List.of(word.split(",")) : word;
    }

    private static void print(DataSet dataSet) {
        for (Iterator<?> rows = dataSet.iterator(); rows.hasNext(); ) {
            System.out.println(rows.next());
        }
    }

    private static void printReport(boolean queried) {
        // When the search or refresh ran, the report list rows are printed. When it did not and no
        // notification explains why, "no query ran" says so.
        if (queried) {
            ((ReportList) view.getControl("reportlistap")).getRows().forEach(System.out::println);
        } else if (view.notifications.isEmpty()) {
            System.out.println("no query ran");
        }
        printNotices();
    }

    /** After a click: the form opened or the notification, else the contract grid. */
    private static void printShown() {
        if (view.shownForms.isEmpty() && view.notifications.isEmpty()) {
            // The contracts are printed either way, marked hidden while advconap1 is not visible.
            System.out.println("contracts" + (view.visible.get("advconap1") ? "" : " (hidden)") + ":");
            view.getModel().getEntryEntity("entryentity").forEach(row -> System.out.println("  " + row));
        }
        printNotices();
    }

    private static void printNotices() {
        view.shownForms.forEach(form -> System.out.println("opened " + form));
        view.notifications.forEach(message -> System.out.println("notification: " + message));
        // Both lists are cleared after printing, so each command shows only the forms and
        // notifications it caused.
        view.shownForms.clear();
        view.notifications.clear();
    }
}
