package evviVel.Preferences;

import android.app.Application;
import android.content.Context;

import ca.pelvoria.BuildConfig;

/**
 * The app's Application: its start loads the settings, checks the version and refreshes from the
 * server in the background.
 */
public class App extends Application {

    public static Context context;
    public static String PackageName = BuildConfig.APPLICATION_ID;
    public static String version = BuildConfig.VERSION_NAME;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        AppSettings.Init();
        AppSettings.NewerAppVersionAvailable();
        AppSettings.updateInBackground();
    }
}
