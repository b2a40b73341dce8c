/*
 * Robolectric tests of the app start, the version check, an incomplete settings answer and an
 * offline refresh, all run against a local HTTP server. By the time a test runs, the app start has
 * already refreshed from that server.
 */
package evviVel.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads a key from the preferences file named by the package plus the suffix, or null when the
     * key is absent.
     */
    private static String stored(String file, String key) {
        return App.context.getSharedPreferences(App.PackageName + file, Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void startLoadsSettingsAndRefreshesFromServer() {
        // The request path shows the folder part of the address ahead of the method name.
        assertTrue(TestApp.server.requests.contains("/mobi/Oye/GetAppSettings"));
        // Each value is checked both as stored and as held in memory.
        assertEquals("1001", stored(".app.pref", "ResellerId"));
        assertEquals("1001", AppSettings.ResellerId);
        assertEquals("2.0.1", AppSettings.LatestVersion);
        assertTrue(AppSettings.AllowFreeCall);
        assertEquals("Contacts", stored(".lang.pref", "Contacts"));
        // The colour was stored as text and parsed into an ARGB int.
        assertEquals(Integer.valueOf(0xFF202020), UiColors.Colors.get("Text"));
    }

    @Test
    public void versionRules() {
        // App.version is BuildConfig's "2.0".
        String[] newer = {"2.1.0", "2.0.1"};
        // "2.0" equals App.version, so it is not newer; text that is not a version also gives
        // false.
        String[] notNewer = {"1.9.9", "2.0", "1.9.5", "not a version"};
        for (String latest : newer) {
            AppSettings.LatestVersion = latest;
            assertTrue(latest, AppSettings.NewerAppVersionAvailable());
        }
        for (String latest : notNewer) {
            AppSettings.LatestVersion = latest;
            assertFalse(latest, AppSettings.NewerAppVersionAvailable());
        }
        // Parts compare as numbers, so 10 is newer than 9, although "10" sorts before "9" as text.
        assertTrue(new AppSettings.AppVersion("2.10.0").IsNewerThan(new AppSettings.AppVersion("2.9.0")));
    }

    @Test
    public void missingTagStoresNothingAndAsksForNoLanguage() throws Exception {
        Files.writeString(new File(folder.getRoot(), "GetAppSettings.xml").toPath(),
                "<AppSettings><ResellerId>2002</ResellerId><ResourcesVer>20990101</ResourcesVer></AppSettings>");
        // Port 0 lets the system choose a free port.
        ApiServer broken = new ApiServer(0, folder.getRoot());
        try {
            ((TestApp) App.context).storeApiUrl(broken);
            AppSettings.Init();
            AppSettings.updateFromServer();
            // Only GetAppSettings was asked for, so no language or colour request followed.
            assertEquals(List.of("/mobi/Oye/GetAppSettings"), broken.requests);
        } finally {
            broken.stop();
        }
        // The values from the earlier start stay, both stored and in memory.
        assertEquals("1001", stored(".app.pref", "ResellerId"));
        assertEquals("1001", AppSettings.ResellerId);
    }

    @Test
    public void offlineStartsNoRefresh() {
        shadowOf((ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int asked = TestApp.server.requests.size();
        // Waits for any thread the call starts, so a late request would still be counted.
        TestApp.joinThreadsStartedBy(AppSettings::updateInBackground);
        assertEquals(asked, TestApp.server.requests.size());
    }
}
