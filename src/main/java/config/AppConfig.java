/*
 * Process-wide static state for the promo screens: the feed URLs, the links that RemoteAppsLoader
 * may replace from a server reply, and the app lists. All of it resets when the process restarts.
 * Only the JSON saved in the private promo SharedPreferences file lasts beyond that.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import model.AppItem;

import java.util.ArrayList;

/**
 * Promo settings and the apps held for this process. The two URLs point at the apps server stand-in in stubs/apps-server.
 */
public class AppConfig {
    public static String appsUrl = "http://localhost:8080/apps.json";
    public static String extraAppsUrl = "http://localhost:8080/extra_apps.json";
    public static String acLink;
    public static String privacyLink = "http://localhost:8080/privacy.html";
    public static String appTitle;
    public static ArrayList<AppItem> allApps = new ArrayList<>();
    public static ArrayList<AppItem> extraApps = new ArrayList<>();
    public static ArrayList<AppItem> recommendedApps = new ArrayList<>();

    public static void setAppTitle(String title) {
        appTitle = title;
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Null network info means no active network, which counts as offline.
        return info != null && info.isConnected();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("promo", Context.MODE_PRIVATE);
    }

    public static String getSavedJson(Context context, String key) {
        // Returns an empty string when nothing is saved under the key, never null.
        return prefs(context).getString(key, "");
    }

    public static void saveJson(Context context, String key, String json) {
        // apply writes in the background and reports no failure.
        prefs(context).edit().putString(key, json).apply();
    }
}
