/*
 * Finds the organizations on which a user holds a permission item for an app and entity. The
 * lookup by item number first resolves the number to the item's id in perm_permitem, then hands
 * off to the id-based method. That method parses the user id and asks the platform's permission
 * service.
 */
package kd.pmgt.pmbs.common.utils;

import java.util.Iterator;
import java.util.List;

import kd.bos.algo.Row;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * 项目权限：用户在应用、实体的权限项上有权的组织
 */
public class ProjectPermissionHelper {

    /**
     * 按权限项编码取有权组织，任意组织视图
     */
    public static List<Long> getAllPermOrgs(String userId, String appId, String entityNum, String permItemNumber) {
        // A null view type is passed through unchanged to the permission service.
        return getAllPermOrgs(null, userId, appId, entityNum, permItemNumber);
    }

    /**
     * 按权限项编码取有权组织，没有则为空
     */
    public static List<Long> getAllPermOrgs(String orgViewType, String userId, String appId, String entityNum,
            String permItemNumber) {
        Iterator<Row> items = QueryServiceHelper.queryDataSet(ProjectPermissionHelper.class.getName(), "perm_permitem",
                "id", new QFilter[] {new QFilter("number", "=", permItemNumber)}, null).iterator();
        // An unknown item number gives a null item id, which is still passed on to the service.
        String permItemId = items.hasNext() ? items.next().getString("id") : null;
        return getAllPermOrgsByPermItem(orgViewType, userId, appId, entityNum, permItemId);
    }

    /**
     * 按权限项ID取有权组织，没有则为空
     */
    public static List<Long> getAllPermOrgsByPermItem(String orgViewType, String userId, String appId,
            String entityNum, String permItemId) {
        // Long.parseLong throws NumberFormatException for a user id that is not a decimal number.
        return PermissionServiceHelper.getAllPermOrgs(Long.parseLong(userId), orgViewType, appId, entityNum,
                permItemId);
    }
}
