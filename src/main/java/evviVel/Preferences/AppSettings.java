/*
 * Keeps app-wide settings in static fields, loaded from a private SharedPreferences file and
 * refreshed from an XML response fetched from the server. Init reads the stored values first and
 * then initialises MobileAPI. updateInBackground, called after Init, runs updateFromServer on a
 * new thread when the network is up. updateFromServer writes the parsed values into the
 * preferences, reloads every field from there, and starts language and colour updates when their
 * version strings change. NewerAppVersionAvailable compares App.version with LatestVersion through
 * AppVersion.
 */
package evviVel.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.w3c.dom.Document;

import ca.pelvoria.BuildConfig;
import evviVel.Controllers.MobileAPI;
import evviVel.Utilities.Logging;
import evviVel.Utilities.Network;
import evviVel.Utilities.Utils;

/**
 * This class stores all the app specific information.
 * This class loads up in the begin and update from remote at the end.
 */
public class AppSettings {

    public static String ResellerId;
    public static String AppDescription;
    public static String API_Url;
    public static String API_Folder;
    public static String WebSite;
    public static String CopyRight;
    public static String AboutText;
    public static String CS_Email;
    public static String CS_Phone;
    /**
     * Kept as a string and compared only for equality in updateFromServer, so any change in value,
     * not only an increase, triggers a language update.
     */
    public static String LangResourcesVer;
    public static String LatestVersion;
    public static String InterfaceColorsVer;
    public static Boolean AllowFreeCall;

    /**
     * Stored as text rather than a boolean; it defaults to "true" when nothing is saved yet.
     */
    public static String ShowAddFunds;

    /**
     * Built once when the class loads, so App.PackageName has to be set before AppSettings is
     * first used, or the file name starts with "null".
     */
    private static String prefFileName = App.PackageName + ".app.pref";
    static String AppSignature;


    public static void Init() {
        // Loads the stored fields before MobileAPI.Init runs.
        LoadFromPrefrences();
        MobileAPI.Init();
    }

    private AppSettings() {
    }

    /**
     * Every field falls back to a default when its key is missing, so on a first run the fields
     * are empty strings, the two resource versions are "20160101" and LatestVersion is "1.0.0".
     */
    private static void LoadFromPrefrences() {
        Logging.logDebug("AppSettings.LoadFromPrefrences", "Loading app settings from Shared Preferences...");
        SharedPreferences appPrefs = App.context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        ResellerId = appPrefs.getString("ResellerId", "");
        AppDescription = appPrefs.getString("AppDescription", "");
        WebSite = appPrefs.getString("WebSite", "");
        CopyRight = appPrefs.getString("CopyRight", "");
        AboutText = appPrefs.getString("AboutText", "");
        CS_Email = appPrefs.getString("CS_Email", "");
        CS_Phone = appPrefs.getString("CS_Phone", "");
        LangResourcesVer = appPrefs.getString("LangResourcesVer", "20160101");
        InterfaceColorsVer = appPrefs.getString("InterfaceColorsVer", "20160101");
        LatestVersion = appPrefs.getString("LatestVersion", "1.0.0");
        String defaultUrl = "https://api.callture.net";
        String defaultFolder = "/mobi/Oye/";
        // With the flavor "malliTalk" the lowercased value is "mallitalk", which does not match,
        // so the first pair of defaults is kept.
        if (BuildConfig.FLAVOR.toLowerCase().equals("callture")) {
            defaultUrl = "https://bizapi.callture.net";
            defaultFolder = "/mobi/BizApp/";
        }
        API_Url = appPrefs.getString("ApiUrl", defaultUrl);
        API_Folder = appPrefs.getString("ApiFolder", defaultFolder);
        ShowAddFunds = appPrefs.getString("ShowAddFunds", "true");
        AllowFreeCall = appPrefs.getBoolean("AllowFreeCall", false);
        AppSignature = appPrefs.getString("AppSignature","");
    }

    /**
     * Need to call after init, to make sure that data is updated in up in background
     */
    public static void updateInBackground() {
        if (Network.isConnected()) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    updateFromServer();
                }
            });
            thread.start();
        }
    }

    public static void updateFromServer() {
        Logging.logDebug("AppSettings.updateFromServer", "Updating app settings from Server...");
        // Captured before the server call because LoadFromPrefrences in the finally block
        // overwrites both fields, and the later comparisons need the old values.
        String currentLangRes = AppSettings.LangResourcesVer;
        String CurrentColorRes = AppSettings.InterfaceColorsVer;
        try {
            String response = MobileAPI.getAppSettings();
            Logging.logDebug("AppSettings.updateFromServer", "Response Received: " + response);
            Document doc = Utils.getXmlDocument(response);
            if (doc != null) {
                SharedPreferences appPrefs = App.context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
                SharedPreferences.Editor prefEditor = appPrefs.edit();
                // If any tag is missing, item(0) returns null and getTextContent throws, so
                // nothing is committed and the catch logs the error.
                prefEditor.putString("ResellerId", doc.getElementsByTagName("ResellerId").item(0).getTextContent());
                prefEditor.putString("AppDescription", doc.getElementsByTagName("AppDescription").item(0).getTextContent());
                prefEditor.putString("ApiUrl", doc.getElementsByTagName("ApiUrl").item(0).getTextContent());
                prefEditor.putString("ApiFolder", doc.getElementsByTagName("ApiFolder").item(0).getTextContent());
                prefEditor.putString("WebSite", doc.getElementsByTagName("WebSite").item(0).getTextContent());
                prefEditor.putString("CopyRight", doc.getElementsByTagName("CopyRight").item(0).getTextContent());
                prefEditor.putString("AboutText", doc.getElementsByTagName("AboutText").item(0).getTextContent());
                prefEditor.putString("CS_Email", doc.getElementsByTagName("CS_Email").item(0).getTextContent());
                prefEditor.putString("CS_Phone", doc.getElementsByTagName("CS_Phone").item(0).getTextContent());
                // The XML tag names differ from the preference keys here and in the next two
                // lines, for example ResourcesVer is saved under LangResourcesVer.
                prefEditor.putString("LangResourcesVer", doc.getElementsByTagName("ResourcesVer").item(0).getTextContent());
                prefEditor.putString("InterfaceColorsVer", doc.getElementsByTagName("InterfaceVer").item(0).getTextContent());
                prefEditor.putString("LatestVersion", doc.getElementsByTagName("LatestAndroidVersion").item(0).getTextContent());
                prefEditor.putString("ShowAddFunds", doc.getElementsByTagName("ShowAddFunds").item(0).getTextContent());
                prefEditor.putBoolean("AllowFreeCall", Boolean.valueOf(doc.getElementsByTagName("AllowFreeCall").item(0).getTextContent()));
                prefEditor.putString("AppSignature", doc.getElementsByTagName("AppSignature").item(0).getTextContent());
                // commit writes synchronously, so the reload in the finally block reads the new
                // values.
                prefEditor.commit();
            }
        } catch (Exception ex) {
            Logging.logError("AppSettings.updateFromServer", ex);
        } finally {
            // Runs whether or not the fetch or parse failed; on failure the fields reload
            // unchanged, the version checks find no difference, and only UiColors.Init runs.
            LoadFromPrefrences();

            if (!currentLangRes.equals(AppSettings.LangResourcesVer)) {
                Logging.logDebug("AppSettings.updateFromServer", "Updating Language from Server");
                Lang.updateFromServer();
            }
            UiColors.Init();
            if (!CurrentColorRes.equals(AppSettings.InterfaceColorsVer)) {
                Logging.logDebug("AppSettings.updateFromServer", "Updating resources from Server");
                UiColors.updateFromServer();
            }

        }
    }

    public static boolean NewerAppVersionAvailable() {
        // For example, installed "1.9.3" and latest "1.10.0" give Majors of 2^32+9 and 2^32+10, so
        // the latest counts as newer and this returns true.
        AppVersion installedVer = new AppVersion(App.version);
        AppVersion latestVer = new AppVersion(LatestVersion);
        boolean isLatestNewer = latestVer.IsNewerThan(installedVer);
        Logging.logInfo("Startup.AppVersionCheck", (isLatestNewer ? "New version available." : "Latest version installed") + "  Installed ver: " + installedVer.ver + "    Latest ver: " + latestVer.ver);
        return isLatestNewer;
    }

    /**
     * Parses "a.b.c" into Major = a.b, packed as a * 2^32 + b so that 1.10 is above 1.9, and Minor
     * = c. For example, "1.2.5" gives Major 1.2 and Minor 5.
     */
    static class AppVersion {
        long Major;
        long Minor;
        String ver;

        public AppVersion(String _ver) {
            try {
                this.ver = _ver;
                String[] parts = this.ver.split("\\.");
                // Major is set before parts[2] is read, so "1.2" keeps Major 2^32+2 and Minor 0. A
                // null or non-numeric string throws first, and both stay 0.
                this.Major = (Long.parseLong(parts[0]) << 32) + Long.parseLong(parts[1]);
                this.Minor = Long.parseLong(parts[2]);
            } catch (Exception ex) {
            }
        }

        /**
         * For example, "2.0.1" against "2.0.0" has equal Majors and Minor 1 above 0, giving true,
         * while "2.0.0" against itself gives false.
         */
        public boolean IsNewerThan(AppVersion other) {
            if (this.Major > other.Major) {
                return true;
            } else {
                // The minor part only counts when the major parts are equal
                return this.Major == other.Major && this.Minor > other.Minor;
            }
        }
    }
    
}
