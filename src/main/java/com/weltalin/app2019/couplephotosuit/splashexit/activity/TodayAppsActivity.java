/*
 * Shows the promoted apps as a single-column vertical list through AppListAdapter. When online,
 * loadContent first shows AppConfig.allApps if it has items, shuffling it in place. It then
 * fetches the main list, and fetches the extra list only while AppConfig.extraApps is still empty;
 * both results come back through onAppsLoaded. When offline, it parses the cached "splash_json"
 * JSON instead. Each resume sets the app title in AppConfig and registers a connectivity receiver,
 * which is unregistered on pause.
 */
package com.weltalin.app2019.couplephotosuit.splashexit.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltalin.app2019.couplephotosuit.R;

import adapter.AppListAdapter;
import config.AppConfig;
import model.AppItem;
import loader.RemoteAppsLoader;
import receiver.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayAppsActivity extends AppCompatActivity implements RemoteAppsLoader.AppsLoadListener {
    RemoteAppsLoader appLoader;
    BroadcastReceiver connectivityReceiver;
    ArrayList<AppItem> appItems;
    private RecyclerView appList;
    private AppListAdapter appListAdapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ad_activity_today_apps);
        this.appLoader = new RemoteAppsLoader();
        initList();
        loadContent();
        // Runs after loadContent, so the adapter may already be set. The list lays out once the
        // layout manager is attached.
        setupGrid();
    }

    private void initList() {
        this.appItems = new ArrayList<>();
        this.appList = (RecyclerView) findViewById(R.id.rvApplist);
    }

    private void setupGrid() {
        this.appList.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        this.appList.setLayoutManager(gridLayoutManager);
    }

    private void loadRemoteApps() {
        this.appLoader.fetchApps(this, AppConfig.appsUrl, false);
    }

    private void loadExtraApps() {
        // The true flag sends the result to the extra branch of onAppsLoaded, which stores it
        // without showing it.
        this.appLoader.fetchApps(this, AppConfig.extraAppsUrl, true);
    }

    private void loadFromCache() {
        String savedJson = AppConfig.getSavedJson(this, "splash_json");
        // The cache is used only when it is non-empty and its "status" is true. A missing field
        // throws a JSONException, which is caught and printed, and nothing is shown.
        if (!TextUtils.isEmpty(savedJson)) {
            try {
                JSONObject jSONObject = new JSONObject(savedJson);
                if (jSONObject.getBoolean("status")) {
                    if (jSONObject.optString("ac_link") != null && !TextUtils.isEmpty(jSONObject.optString("ac_link"))) {
                        AppConfig.acLink = jSONObject.optString("ac_link");
                    }
                    if (jSONObject.optString("privacy_link") != null && !TextUtils.isEmpty(jSONObject.optString("privacy_link"))) {
                        AppConfig.privacyLink = jSONObject.optString("privacy_link");
                    }
                    JSONArray jSONArray = jSONObject.getJSONArray("data");
                    if (jSONArray.length() != 0) {
                        ArrayList<AppItem> parse = this.appLoader.parse(jSONArray);
                        // Shuffles the parsed list itself, since that list is not shared with
                        // AppConfig.
                        Collections.shuffle(parse);
                        showApps(parse);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showApps(ArrayList<AppItem> arrayList) {
        // Makes the list visible and replaces the adapter on every call, even for an empty list.
        this.appList.setVisibility(View.VISIBLE);
        this.appListAdapter = new AppListAdapter(this, arrayList);
        this.appList.setAdapter(this.appListAdapter);
    }

    private void initAppTitle() {
        AppConfig.setAppTitle(getResources().getString(R.string.app_name));
    }

    @Override
    protected void onResume() {
        super.onResume();
        initAppTitle();
        this.connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(this.connectivityReceiver);
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> arrayList, boolean extra) {
        if (!extra) {
            if (arrayList != null && arrayList.size() > 0) {
                // The shared field and the shown list are the same object, so the shuffle also
                // reorders AppConfig.allApps.
                AppConfig.allApps = arrayList;
                Collections.shuffle(arrayList);
            } else {
                // A null or empty result becomes a new empty list, which is stored and shown as an
                // empty adapter.
                AppConfig.allApps = new ArrayList<>();
                Collections.shuffle(AppConfig.allApps);
                arrayList = AppConfig.allApps;
            }
            showApps(arrayList);
        } else {
            if (arrayList == null || arrayList.size() <= 0) {
                arrayList = new ArrayList<>();
            }
            AppConfig.extraApps = arrayList;
        }
    }

    public void loadContent() {
        if (AppConfig.isOnline(this)) {
            if (AppConfig.allApps.size() > 0) {
                // Shuffles the shared list in place, so every screen that reads AppConfig.allApps
                // afterwards sees the new order.
                Collections.shuffle(AppConfig.allApps);
                showApps(AppConfig.allApps);
            }
            loadRemoteApps();
            // The extra list is fetched only once per process, while AppConfig.extraApps is still
            // empty.
            if (AppConfig.extraApps.size() <= 0) {
                loadExtraApps();
                return;
            }
            return;
        }
        loadFromCache();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
