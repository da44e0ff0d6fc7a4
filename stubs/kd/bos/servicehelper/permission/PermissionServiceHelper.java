// Stand-in for the platform's PermissionServiceHelper: super users and grants from the platform's tables.
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kd.bos.algo.Row;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class PermissionServiceHelper {
    public static boolean isSuperUser(long userId) {
        return !QueryServiceHelper.query("bos_user", "id",
                new QFilter[] {new QFilter("id", "=", userId).and("issuperuser", "=", true)}, null).isEmpty();
    }

    /** The orgs where the user is granted the item on the entity of the app; a null org view type means any. */
    public static List<Long> getAllPermOrgs(long userId, String orgViewType, String appId, String entityNum,
            String permItemId) {
        QFilter filter = new QFilter("userid", "=", userId).and("appid", "=", appId)
                .and("entitytype", "=", entityNum).and("permitem", "=", permItemId);
        if (orgViewType != null) {
            filter.and("orgviewtype", "=", orgViewType);
        }
        List<Long> orgs = new ArrayList<>();
        Iterator<Row> rows = QueryServiceHelper.queryDataSet("PermissionServiceHelper", "perm_userperm", "org",
                new QFilter[] {filter}, "org").groupBy(new String[] {"org"}).finish().iterator();
        rows.forEachRemaining(row -> orgs.add(row.getLong("org")));
        return orgs;
    }
}
