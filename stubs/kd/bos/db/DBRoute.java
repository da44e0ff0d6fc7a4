// Stand-in for the platform's DBRoute: one database serves every route.
package kd.bos.db;

public class DBRoute {
    public static DBRoute of(String routeKey) {
        return new DBRoute();
    }
}
