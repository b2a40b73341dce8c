/*
 * Fetches text answers from the API server by plain HTTP GET. Init builds the base address from
 * the URL and folder in AppSettings, and each getter appends its method name to that address. Init
 * must run before any getter so that address is set.
 */
package evviVel.Controllers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import evviVel.Preferences.AppSettings;

/**
 * Calls to the API server, at the address that AppSettings loaded.
 */
public class MobileAPI {

    private static String address;

    public static void Init() {
        // No separator is added, so the folder must end where a method name can follow directly.
        address = AppSettings.API_Url + AppSettings.API_Folder;
    }

    public static String getAppSettings() throws IOException {
        return get("GetAppSettings");
    }

    public static String getLangResources() throws IOException {
        return get("GetLangResources");
    }

    public static String getInterfaceColors() throws IOException {
        return get("GetInterfaceColors");
    }

    /**
     * GETs the method's answer as text; an HTTP error throws.
     */
    private static String get(String method) throws IOException {
        // An HTTP error status such as 404 makes getInputStream throw.
        HttpURLConnection connection = (HttpURLConnection) new URL(address + method).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            // Runs after success or failure.
            connection.disconnect();
        }
    }
}
