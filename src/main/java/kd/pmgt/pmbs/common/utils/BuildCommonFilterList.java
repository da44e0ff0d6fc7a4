/*
 * Turns the records of an entity that match one filter into drop-down items for a filter panel,
 * ordered by id. Each record's name becomes the caption and its id the value.
 */
package kd.pmgt.pmbs.common.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kd.bos.algo.Row;
import kd.bos.form.field.ComboItem;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 构建过滤面板下拉项
 */
public class BuildCommonFilterList {

    /**
     * 过滤条件匹配的每条数据一个下拉项：名称为标题，ID为值
     */
    public static List<ComboItem> buildComboItem(String entityNum, QFilter qFilter) {
        List<ComboItem> comboItems = new ArrayList<>();
        Iterator<Row> rows = QueryServiceHelper.queryDataSet(BuildCommonFilterList.class.getName(), entityNum,
                "id,name", new QFilter[] {qFilter}, "id").iterator();
        while (rows.hasNext()) {
            Row row = rows.next();
            // The long id is turned into text, so id 11 gives the value "11", the form the filter
            // choices are compared in.
            comboItems.add(new ComboItem(row.getString("name"), String.valueOf(row.getLong("id"))));
        }
        return comboItems;
    }
}
