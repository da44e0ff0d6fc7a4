package kd.pmgt.pmct.report;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;

/** Loads the platform's tables, the schema and example/data.sql once, as the example's host does. */
final class TestData {
    static {
        try {
            DB.runScript(new InputStreamReader(TestData.class.getResourceAsStream("/bos.sql"), StandardCharsets.UTF_8));
            DB.runScript(new InputStreamReader(TestData.class.getResourceAsStream("/pmct.sql"), StandardCharsets.UTF_8));
            DB.runScript(new FileReader("example/data.sql", StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** 1 is the super user, 2 has grants on orgs 1 and 2, 3 has none. */
    static void login(long userId) {
        RequestContext.get().setCurrUserId(userId);
    }
}
