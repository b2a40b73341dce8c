package evviVel.Preferences;

import evviVel.Controllers.MobileAPI;
import evviVel.Utilities.Logging;
import evviVel.Utilities.Utils;

/**
 * The language resources: each string from the server is stored under its name.
 */
public class Lang {

    private static String prefFileName = App.PackageName + ".lang.pref";

    public static void updateFromServer() {
        Logging.logDebug("Lang.updateFromServer", "Updating language resources from Server...");
        try {
            Utils.storeXmlElements(MobileAPI.getLangResources(), prefFileName);
        } catch (Exception ex) {
            Logging.logError("Lang.updateFromServer", ex);
        }
    }
}
