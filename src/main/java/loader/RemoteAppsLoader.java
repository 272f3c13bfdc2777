/*
 * Downloads one JSON document in a background AsyncTask, turns its data array into AppItem objects
 * and delivers them on the main thread to the activity. That activity must implement
 * AppsLoadListener. The parsed object is kept in a field of the task, so onPostExecute can save
 * the whole reply and read its links after doInBackground has parsed it.
 */
package loader;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import config.AppConfig;
import model.AppItem;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches apps from the apps server: {"status": true, "ac_link", "privacy_link", "data": [{"title", "image_url", "link"}]}.
 */
public class RemoteAppsLoader {

    public interface AppsLoadListener {
        void onAppsLoaded(ArrayList<AppItem> arrayList, boolean extra);
    }

    /**
     * Hands the apps, or null on any failure, to the activity's onAppsLoaded. A good main list is also saved
     * for offline starts and its links applied.
     */
    public void fetchApps(final Activity activity, final String url, final boolean extra) {
        new AsyncTask<Void, Void, ArrayList<AppItem>>() {
            JSONObject json;

            @Override
            protected ArrayList<AppItem> doInBackground(Void... voids) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // The \A delimiter makes next() return the whole stream as one token.
                    this.json = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                    connection.disconnect();
                    // A false status, a missing field, bad JSON or any network error all come out
                    // as null.
                    return this.json.getBoolean("status") ? parse(this.json.getJSONArray("data")) : null;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ArrayList<AppItem> apps) {
                // Only a successful main list is saved and may change the links; the extra list
                // and any failure leave both untouched.
                if (apps != null && !extra) {
                    AppConfig.saveJson(activity, "splash_json", this.json.toString());
                    // optString returns an empty string for a missing key, so an absent or empty
                    // link keeps the current value.
                    if (!TextUtils.isEmpty(this.json.optString("ac_link"))) {
                        AppConfig.acLink = this.json.optString("ac_link");
                    }
                    if (!TextUtils.isEmpty(this.json.optString("privacy_link"))) {
                        AppConfig.privacyLink = this.json.optString("privacy_link");
                    }
                }
                ((AppsLoadListener) activity).onAppsLoaded(apps, extra);
            }
        }.execute();
    }

    public ArrayList<AppItem> parse(JSONArray data) throws JSONException {
        ArrayList<AppItem> apps = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject app = data.getJSONObject(i);
            // getString throws on a missing field, which fails the whole list instead of skipping
            // one entry.
            apps.add(new AppItem(app.getString("title"), app.getString("image_url"), app.getString("link")));
        }
        return apps;
    }
}
