/*
 * Robolectric tests for the promo screens, the splash with its app slots, pager and grid, the
 * today-apps list and the privacy page, run against a JDK HttpServer on a free local port. setUp
 * points AppConfig's two URLs at that server, seeds both pages from the JSON files under
 * stubs/apps-server and clears AppConfig's static lists and links, so each test starts with
 * nothing loaded. Tests override a page in pages, open screens through start(), and read hits to
 * learn which requests were made.
 */
package com.weltalin.app2019.couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.NativeAd;
import com.google.common.util.concurrent.MoreExecutors;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.weltalin.app2019.couplephotosuit.activity.MainActivity;
import com.weltalin.app2019.couplephotosuit.activity.MyCreation;
import com.weltalin.app2019.couplephotosuit.splashexit.activity.ThirdSplashActivity;
import com.weltalin.app2019.couplephotosuit.splashexit.activity.TodayAppsActivity;
import com.weltalin.app2019.couplephotosuit.splashexit.activity.WebActivity;

import config.AppConfig;
import model.AppItem;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Promo screens against a local apps server; AsyncTasks run at once, their results on idle(). */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {
    /**
     * Request path to response body; static so the anonymous handler can reach it, and concurrent
     * because the server answers on its own thread. setUp rewrites both JSON pages before each
     * test, so one test's overrides don't carry into the next.
     */
    static Map<String, String> pages = new ConcurrentHashMap<>();
    /**
     * Every requested path in arrival order; written on the server thread and read by the test
     * thread. Tests clear it right before the step whose requests they check.
     */
    static List<String> hits = new CopyOnWriteArrayList<>();
    HttpServer server;

    @Before
    public void setUp() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        // Port 0 lets the system pick a free port, which is read back below to build the URLs.
        this.server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        this.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                hits.add(path);
                byte[] body = pages.getOrDefault(path, "").getBytes("UTF-8");
                // An unknown path or an empty body answers 404 with no data, so the empty body in
                // badAnswersShowNothingAndSaveNothing reaches the app as a failed fetch rather
                // than an empty 200.
                exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length);
                exchange.getResponseBody().write(body);
                // Closing ends the exchange; without it the client would keep waiting for the
                // body.
                exchange.close();
            }
        });
        this.server.start();
        String base = "http://localhost:" + this.server.getAddress().getPort();
        AppConfig.appsUrl = base + "/apps.json";
        AppConfig.extraAppsUrl = base + "/extra_apps.json";
        for (String name : new String[] {"apps.json", "extra_apps.json"}) {
            // Fixtures are read relative to the working directory; the icon URL is replaced by an
            // empty string so no item points at port 8080 instead of this server.
            pages.put("/" + name, new String(Files.readAllBytes(Paths.get("stubs/apps-server", name)), "UTF-8").replace("http://localhost:8080/icon.png", ""));
        }
        hits.clear();
        // AppConfig is static and survives from test to test, so links and lists are reset here;
        // null links let tests see whether a screen filled them.
        AppConfig.acLink = AppConfig.privacyLink = null;
        AppConfig.allApps = new ArrayList<>();
        AppConfig.extraApps = new ArrayList<>();
        AppConfig.recommendedApps.clear();
    }

    @After
    public void tearDown() {
        this.server.stop(0);
    }

    /**
     * setup() runs create, start and resume; idling the main looper then delivers the AsyncTask
     * results already computed on the direct executor, so the screen is filled when this returns.
     */
    static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * With no active network the screens take their offline path, which the tests expect to use
     * saved data and make no request.
     */
    static void offline() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    static String apps(boolean status, int count) {
        StringBuilder json = new StringBuilder("{\"status\": " + status + ", \"data\": [");
        for (int i = 0; i < count; i++) {
            json.append(i > 0 ? "," : "").append("{\"title\": \"A" + i + "\", \"image_url\": \"\", \"link\": \"market://a" + i + "\"}");
        }
        return json + "]}";
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int items(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    /**
     * Collects the four slot titles plus every recommended title into a set, so a duplicate title
     * counts once; with nine apps that is 4 slots + 5 recommended = 9 titles.
     */
    static Set<String> shown(Activity activity) {
        Set<String> titles = new HashSet<>();
        for (int id : new int[] {R.id.txtName1, R.id.txtName2, R.id.txtName3, R.id.txtName4}) {
            titles.add(text(activity.getWindow().getDecorView(), id));
        }
        for (AppItem app : AppConfig.recommendedApps) {
            titles.add(app.getTitle());
        }
        return titles;
    }

    @Test
    public void onlineStartFillsSlotsPagerAndGrid() {
        pages.put("/apps.json", apps(true, 9));
        ThirdSplashActivity activity = start(ThirdSplashActivity.class);
        assertEquals(9, shown(activity).size());
        FragmentPagerAdapter pager = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.mViewpager_ID)).getAdapter();
        // The five apps beyond the four slots fill the pager four to a page, giving two pages of 4
        // and 1, while the grid holds all five.
        assertEquals(2, pager.getCount());
        assertEquals(4, items(pager.getItem(0).getView()));
        assertEquals(1, items(pager.getItem(1).getView()));
        assertEquals(5, items(activity.findViewById(R.id.rvApplist)));

        // Two apps fill only slots 1 and 2, so slot 3 and the recommended section are hidden.
        pages.put("/apps.json", apps(true, 2));
        activity = start(ThirdSplashActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtName2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtName3).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recemmeded_layout).getVisibility());
    }

    @Test
    public void offlineStartShowsSavedAppsAndLinksWithoutFetching() {
        // The first, online start uses the seeded fixture and saves what it shows; its six titles
        // are the baseline for the offline start.
        Set<String> online = shown(start(ThirdSplashActivity.class));
        assertEquals(6, online.size());
        // Links are cleared so the offline start must restore them from saved data.
        AppConfig.acLink = AppConfig.privacyLink = null;
        offline();
        hits.clear();
        assertEquals(online, shown(start(ThirdSplashActivity.class)));
        assertEquals("market://search?q=pub:Example", AppConfig.acLink);
        assertEquals("http://localhost:8080/privacy.html", AppConfig.privacyLink);
        // No request reached the server, so the offline screen came from saved data alone.
        assertTrue(hits.isEmpty());
    }

    @Test
    public void badAnswersShowNothingAndSaveNothing() {
        // A false status, a body that isn't JSON and a 404 must each leave the new-apps section
        // hidden.
        for (String body : new String[] {apps(false, 1), "not json", ""}) {
            pages.put("/apps.json", body);
            assertEquals(View.GONE, start(ThirdSplashActivity.class).findViewById(R.id.new_update_apps).getVisibility());
        }
        // None of the three answers was saved under splash_json.
        assertEquals("", AppConfig.getSavedJson(RuntimeEnvironment.getApplication(), "splash_json"));
    }

    @Test
    public void slotAndGridTapsOpenLinksOrToast() {
        ThirdSplashActivity activity = start(ThirdSplashActivity.class);
        String title = text(activity.getWindow().getDecorView(), R.id.txtName1);
        activity.findViewById(R.id.app1).performClick();
        Intent intent = next(activity);
        assertEquals("market://details?id=com.example." + title.toLowerCase().replace(" ", ""), intent.getDataString());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        View item = ((RecyclerView) activity.findViewById(R.id.rvApplist)).findViewHolderForAdapterPosition(0).itemView;
        item.performClick();
        assertEquals(AppConfig.recommendedApps.get(0).getLink(), next(activity).getDataString());

        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so both taps now take the app's fallback and each shows the
        // toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.app1).performClick();
        item.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsOpenTheirScreensAndBackSets101() {
        ThirdSplashActivity activity = start(ThirdSplashActivity.class);
        activity.findViewById(R.id.ad_start).performClick();
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.ad_creation).performClick();
        assertEquals(MyCreation.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.ad_more).performClick();
        assertEquals("market://search?q=pub:Example", next(activity).getDataString());
        activity.onBackPressed();
        assertEquals(101, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeAdNoFillShowsBannerAndFillShowsAdUnit() {
        ThirdSplashActivity activity = start(ThirdSplashActivity.class);
        // With no fill queued, the NativeAd reports an error and the plain banner stays in place.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivBanner).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());

        // Queued before create() because the ad is requested during create; only create runs here,
        // so the filled ad is shown before start or resume.
        NativeAd.fillNextLoad("Advertiser", "Body", "Social", "Install", "Sponsored");
        ActivityController<ThirdSplashActivity> controller = Robolectric.buildActivity(ThirdSplashActivity.class).create();
        activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.ivBanner).getVisibility());
        ViewGroup ad = activity.findViewById(R.id.native_ad_container);
        assertEquals("Advertiser", text(ad, R.id.native_ad_title));
        assertEquals("Body", text(ad, R.id.native_ad_body));
        assertEquals("Install", text(ad, R.id.native_ad_call_to_action));
        // A second fill queued before start and resume shows the ad is loaded again there; a
        // single child with the new title means the old ad view was replaced, not added to.
        NativeAd.fillNextLoad("Second", "Body", "Social", "Install", "Sponsored");
        controller.start().resume();
        assertEquals(1, ad.getChildCount());
        assertEquals("Second", text(ad, R.id.native_ad_title));
    }

    @Test
    public void connectivityChangeReloadsBothScreens() {
        // Both screens stay alive and registered for the broadcast, so one connectivity change
        // makes each fetch apps.json once.
        start(ThirdSplashActivity.class);
        start(TodayAppsActivity.class);
        hits.clear();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("/apps.json", "/apps.json"), hits);
    }

    @Test
    public void todayAppsOnlineOfflineAndExtraOnlyWhileNoneHeld() {
        // The first start fetches both pages, and the extra page adds two apps to AppConfig.
        assertEquals(6, items(start(TodayAppsActivity.class).findViewById(R.id.rvApplist)));
        assertEquals(2, AppConfig.extraApps.size());
        hits.clear();
        // A second start requests only apps.json, since the extra apps are already held.
        start(TodayAppsActivity.class);
        assertEquals(Arrays.asList("/apps.json"), hits);

        offline();
        hits.clear();
        // Offline, the list is rebuilt from saved data with no request.
        assertEquals(6, items(start(TodayAppsActivity.class).findViewById(R.id.rvApplist)));
        assertTrue(hits.isEmpty());
    }

    @Test
    public void privacyPageLoadsLinkHandsOnOthersAndCloses() {
        AppConfig.privacyLink = "http://localhost/privacy.html";
        WebActivity activity = start(WebActivity.class);
        WebView web = activity.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(AppConfig.privacyLink, shadowOf(web).getLastLoadedUrl());
        // The page's client keeps mailto links out of the WebView and hands them on as an intent
        // to another app.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:a@example.com"));
        assertEquals("mailto:a@example.com", next(activity).getDataString());
        // With activity checking on, no app takes mailto, yet the client still reports the link
        // handled rather than throwing.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:a@example.com"));
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
