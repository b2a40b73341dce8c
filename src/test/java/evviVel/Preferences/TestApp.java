package evviVel.Preferences;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashSet;
import java.util.Set;

import stubs.ApiServer;

/**
 * The app as the tests start it: its stored ApiUrl points at the stand-in API server on 127.0.0.1,
 * and the start returns once the background refresh it began has ended.
 */
public class TestApp extends App {

    static final ApiServer server = start();

    private static ApiServer start() {
        try {
            return new ApiServer(ApiServer.PORT, new File("stubs/api"));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    @Override
    public void onCreate() {
        storeApiUrl(server);
        joinThreadsStartedBy(super::onCreate);
    }

    void storeApiUrl(ApiServer api) {
        getSharedPreferences(PackageName + ".app.pref", MODE_PRIVATE).edit()
                .putString("ApiUrl", "http://127.0.0.1:" + api.port()).commit();
    }

    static void joinThreadsStartedBy(Runnable action) {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        action.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                try {
                    thread.join(10000);
                } catch (InterruptedException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }
}
