package evviVel.Preferences;

import android.content.Context;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

import evviVel.Controllers.MobileAPI;
import evviVel.Utilities.Logging;
import evviVel.Utilities.Utils;

/**
 * The interface colours, stored by name and loaded for the screens to use.
 */
public class UiColors {

    public static Map<String, Integer> Colors = new HashMap<>();

    private static String prefFileName = App.PackageName + ".colors.pref";

    /**
     * Loads the stored colours; a value that does not parse is logged and left out.
     */
    public static void Init() {
        Map<String, Integer> colors = new HashMap<>();
        Map<String, ?> stored = App.context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : stored.entrySet()) {
            try {
                colors.put(entry.getKey(), Color.parseColor(String.valueOf(entry.getValue())));
            } catch (Exception ex) {
                Logging.logError("UiColors.Init", ex);
            }
        }
        Colors = colors;
    }

    public static void updateFromServer() {
        Logging.logDebug("UiColors.updateFromServer", "Updating interface colors from Server...");
        try {
            Utils.storeXmlElements(MobileAPI.getInterfaceColors(), prefFileName);
            Init();
        } catch (Exception ex) {
            Logging.logError("UiColors.updateFromServer", ex);
        }
    }
}
