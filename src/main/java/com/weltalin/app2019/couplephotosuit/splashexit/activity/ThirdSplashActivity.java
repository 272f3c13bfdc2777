/*
 * Builds a full-screen page of promoted apps with a native ad, plus buttons that open the main
 * editor, the creations screen or a store link. initViews must run after setContentView; it finds
 * the views and then calls loadContent. When offline, loadContent reads the cached "splash_json"
 * JSON. When online, it loads the native ad, shows a shuffled copy of AppConfig.allApps if that
 * list has items, and asks the RemoteAppsLoader for a fresh list, which comes back through
 * onAppsLoaded. showApps fills four fixed slots from the first four items. It moves the rest into
 * the static AppConfig.recommendedApps, which feeds the pager and the horizontal grid. The screen
 * reads and writes static state in AppConfig: allApps, extraApps, recommendedApps, acLink and
 * privacyLink.
 */
package com.weltalin.app2019.couplephotosuit.splashexit.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.weltalin.app2019.couplephotosuit.R;
import com.weltalin.app2019.couplephotosuit.activity.MainActivity;
import com.weltalin.app2019.couplephotosuit.activity.MyCreation;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import adapter.AppsAdapter;
import pager.AdPageFragment;
import pager.AdPagerAdapter;
import config.AppConfig;
import model.AppItem;
import loader.RemoteAppsLoader;
import receiver.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSplashActivity extends AppCompatActivity implements View.OnClickListener, RemoteAppsLoader.AppsLoadListener {
    /**
     * Number of pages of recommended apps, set in setupPager from the size of
     * AppConfig.recommendedApps; it is static, so every instance shares the same value.
     */
    public static int pageCount;
    ViewPager adPager;
    ImageView bannerImage;
    private CardView newUpdateCard, recommendedCard;
    private ConnectivityReceiver connectivityReceiver;
    private AppsAdapter appsAdapter;
    private RemoteAppsLoader appsLoader;
    private Dialog loadingDialog;
    private ImageView logoImage1, logoImage2, logoImage3, logoImage4, adOneImage, adTwoImage, adThreeImage, adFourImage, adStartButton, adCreationButton, adMoreButton;
    private TextView appNameText1, appNameText2, appNameText3, appNameText4;
    private LinearLayout starLayout1, starLayout2, starLayout3, starLayout4;
    private RelativeLayout appLayout1, appLayout2, appLayout3, appLayout4;
    private RecyclerView appList;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature must be requested before setContentView, or the request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_third_splash);
        // Replaces the process-wide VM policy with one that has no checks enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Created before initViews, because initViews calls loadContent, which uses this loader.
        this.appsLoader = new RemoteAppsLoader();
        initViews();
        createLoadingDialog();
    }

    /**
     * The list must not be null, since size() is called on it. Slot n shows item n-1 when the list
     * has at least n items, and is hidden otherwise. For example, with 7 items, slots 1 to 4 show
     * indices 0 to 3, and indices 4 to 6 become recommended apps. With 2 items, slots 3 and 4 are
     * hidden and the recommended card is hidden at the end.
     */
    private void showApps(final ArrayList<AppItem> arrayList) {
        // An empty list hides both cards; the slot code below then hides every slot as well.
        if (arrayList.size() == 0) {
            this.newUpdateCard.setVisibility(View.GONE);
            this.recommendedCard.setVisibility(View.GONE);
        } else {
            this.newUpdateCard.setVisibility(View.VISIBLE);
            this.recommendedCard.setVisibility(View.VISIBLE);
            this.newUpdateCard.setVisibility(View.VISIBLE);
        }
        // Any exception while filling the slots, such as a missing view, hides both cards. The
        // recommended section below still runs and may show its card again.
        try {
            if (arrayList.size() >= 1) {
                this.adOneImage.setVisibility(View.VISIBLE);
                this.starLayout1.setVisibility(View.VISIBLE);
                this.appNameText1.setVisibility(View.VISIBLE);
                this.logoImage1.setVisibility(View.VISIBLE);
                this.appNameText1.setText(arrayList.get(0).getTitle());
                // The launcher icon stays as a placeholder until Glide finishes loading the logo;
                // a failed load leaves the placeholder in place.
                Glide.with(this).load(arrayList.get(0).getImageUrl()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(this.logoImage1);
                // The listener captures the list passed in, so a later call to showApps must set
                // the listener again for the slot to follow the new item.
                this.appLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Opens the item's link with ACTION_VIEW. When no app can handle the
                            // URI, the catch shows a toast instead of crashing.
                            ThirdSplashActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(arrayList.get(0).getLink())));
                        } catch (ActivityNotFoundException unused) {
                            Toast.makeText(ThirdSplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                this.adOneImage.setVisibility(View.GONE);
                this.starLayout1.setVisibility(View.GONE);
                this.appNameText1.setVisibility(View.GONE);
                this.logoImage1.setVisibility(View.GONE);
            }
            if (arrayList.size() >= 2) {
                this.adTwoImage.setVisibility(View.VISIBLE);
                this.starLayout2.setVisibility(View.VISIBLE);
                this.appNameText2.setVisibility(View.VISIBLE);
                this.logoImage2.setVisibility(View.VISIBLE);
                this.appNameText2.setText(arrayList.get(1).getTitle());
                Glide.with(this).load(arrayList.get(1).getImageUrl()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(this.logoImage2);
                this.appLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ThirdSplashActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(arrayList.get(1).getLink())));
                        } catch (ActivityNotFoundException unused) {
                            Toast.makeText(ThirdSplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                this.adTwoImage.setVisibility(View.GONE);
                this.starLayout2.setVisibility(View.GONE);
                this.appNameText2.setVisibility(View.GONE);
                this.logoImage2.setVisibility(View.GONE);
            }
            if (arrayList.size() >= 3) {
                this.adThreeImage.setVisibility(View.VISIBLE);
                this.starLayout3.setVisibility(View.VISIBLE);
                this.appNameText3.setVisibility(View.VISIBLE);
                this.logoImage3.setVisibility(View.VISIBLE);
                this.appNameText3.setText(arrayList.get(2).getTitle());
                Glide.with(this).load(arrayList.get(2).getImageUrl()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(this.logoImage3);
                this.appLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ThirdSplashActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(arrayList.get(2).getLink())));
                        } catch (ActivityNotFoundException unused) {
                            Toast.makeText(ThirdSplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                this.adThreeImage.setVisibility(View.GONE);
                this.starLayout3.setVisibility(View.GONE);
                this.appNameText3.setVisibility(View.GONE);
                this.logoImage3.setVisibility(View.GONE);
            }
            if (arrayList.size() >= 4) {
                this.adFourImage.setVisibility(View.VISIBLE);
                this.starLayout4.setVisibility(View.VISIBLE);
                this.appNameText4.setVisibility(View.VISIBLE);
                this.logoImage4.setVisibility(View.VISIBLE);
                this.appNameText4.setText(arrayList.get(3).getTitle());
                Glide.with(this).load(arrayList.get(3).getImageUrl()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(this.logoImage4);
                this.appLayout4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ThirdSplashActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(arrayList.get(3).getLink())));
                        } catch (ActivityNotFoundException unused) {
                            Toast.makeText(ThirdSplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                this.adFourImage.setVisibility(View.GONE);
                this.starLayout4.setVisibility(View.GONE);
                this.appNameText4.setVisibility(View.GONE);
                this.logoImage4.setVisibility(View.GONE);
            }
        } catch (Exception unused) {
            this.newUpdateCard.setVisibility(View.GONE);
            this.recommendedCard.setVisibility(View.GONE);
        }
        // recommendedApps is a shared static list, so it is cleared on every call; without this,
        // repeated calls would add the same items again.
        AppConfig.recommendedApps.clear();
        // Only items after the first four go to the recommended section. For example, 6 items put
        // indices 4 and 5 into the section; 4 or fewer items leave the card hidden.
        if (arrayList.size() > 4) {
            this.recommendedCard.setVisibility(View.VISIBLE);
            for (int i = 4; i < arrayList.size(); i++) {
                AppConfig.recommendedApps.add(arrayList.get(i));
            }
            // Must run after the list is filled, because the page count comes from the size of
            // recommendedApps.
            setupPager();
            // The adapter gets the shared static list itself, so a later clear or refill changes
            // what the adapter holds.
            this.appsAdapter = new AppsAdapter(this, AppConfig.recommendedApps);
            this.appList.setAdapter(this.appsAdapter);
            return;
        }
        this.recommendedCard.setVisibility(View.GONE);
    }

    private void createLoadingDialog() {
        // A translucent, full-screen, title-less dialog, stretched to match the parent in both
        // directions just below.
        this.loadingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.loadingDialog.setContentView(R.layout.ad_loding_dailog);
        this.loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Consumes every key event except the release of the back key
                return keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP;
            }
        });
    }

    private void setupPager() {
        AdPagerAdapter pagerAdapter = new AdPagerAdapter(getSupportFragmentManager());
        // Four recommended apps per page
        pageCount = (int) Math.ceil(AppConfig.recommendedApps.size() / 4.0f);
        // Pages are numbered from 1. For example, 9 recommended apps give 9 / 4.0 = 2.25, rounded
        // up to 3 pages, so fragments 1, 2 and 3. This runs only when more than four apps exist,
        // so there is always at least one page.
        for (int i = 1; i <= pageCount; i++) {
            pagerAdapter.addFragment(new AdPageFragment(i));
        }
        this.adPager.setAdapter(pagerAdapter);
        ((InkPageIndicator) findViewById(R.id.indicator)).setViewPager(this.adPager);
    }

    /**
     * Finds every view used by showApps and onClick, and routes the three buttons to this
     * activity's onClick. It is called from onCreate and again from each onResume, so the lookups
     * and the content load repeat on every resume.
     */
    private void initViews() {
        this.starLayout1 = (LinearLayout) findViewById(R.id.star_one);
        this.starLayout2 = (LinearLayout) findViewById(R.id.star_two);
        this.starLayout3 = (LinearLayout) findViewById(R.id.star_three);
        this.starLayout4 = (LinearLayout) findViewById(R.id.star_four);
        this.bannerImage = (ImageView) findViewById(R.id.ivBanner);
        this.newUpdateCard = (CardView) findViewById(R.id.new_update_apps);
        this.recommendedCard = (CardView) findViewById(R.id.recemmeded_layout);
        this.adPager = (ViewPager) findViewById(R.id.mViewpager_ID);
        this.logoImage1 = (ImageView) findViewById(R.id.imgLogo1);
        this.logoImage2 = (ImageView) findViewById(R.id.imgLogo2);
        this.logoImage3 = (ImageView) findViewById(R.id.imgLogo3);
        this.logoImage4 = (ImageView) findViewById(R.id.imgLogo4);
        this.adOneImage = (ImageView) findViewById(R.id.ad_one);
        this.adTwoImage = (ImageView) findViewById(R.id.ad_two);
        this.adThreeImage = (ImageView) findViewById(R.id.ad_three);
        this.adFourImage = (ImageView) findViewById(R.id.ad_four);
        this.appNameText1 = (TextView) findViewById(R.id.txtName1);
        this.appNameText2 = (TextView) findViewById(R.id.txtName2);
        this.appNameText3 = (TextView) findViewById(R.id.txtName3);
        this.appNameText4 = (TextView) findViewById(R.id.txtName4);
        this.appLayout1 = (RelativeLayout) findViewById(R.id.app1);
        this.appLayout2 = (RelativeLayout) findViewById(R.id.app2);
        this.appLayout3 = (RelativeLayout) findViewById(R.id.app3);
        this.appLayout4 = (RelativeLayout) findViewById(R.id.app4);
        this.adStartButton = (ImageView) findViewById(R.id.ad_start);
        this.adStartButton.setOnClickListener(this);
        this.adCreationButton = (ImageView) findViewById(R.id.ad_creation);
        this.adCreationButton.setOnClickListener(this);
        this.adMoreButton = (ImageView) findViewById(R.id.ad_more);
        this.adMoreButton.setOnClickListener(this);
        this.appList = (RecyclerView) findViewById(R.id.rvApplist);
        // Runs after every field above is assigned, because showApps may use them right away. A
        // synchronous cache load would otherwise hit null views.
        loadContent();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // Looks up the same view again before attaching the layout manager.
        this.appList = (RecyclerView) findViewById(R.id.rvApplist);
        this.appList.setHasFixedSize(true);
        // In horizontal orientation the span count of 2 means two rows, and the grid scrolls
        // sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        this.appList.setLayoutManager(gridLayoutManager);
    }

    private void loadApps() {
        // The false flag marks this as the main list, so onAppsLoaded stores the result in
        // AppConfig.allApps and shows it.
        this.appsLoader.fetchApps(this, AppConfig.appsUrl, false);
    }

    /**
     * Works only when the saved JSON is non-empty and its "status" field is true. A missing or
     * malformed field throws a JSONException, which is caught and printed, leaving the screen
     * unchanged.
     */
    private void loadAppsFromCache() {
        String savedJson = AppConfig.getSavedJson(this, "splash_json");
        if (!TextUtils.isEmpty(savedJson)) {
            try {
                JSONObject jSONObject = new JSONObject(savedJson);
                if (jSONObject.getBoolean("status")) {
                    // The saved links are overwritten only by non-empty values, so the previous
                    // values stay when the cache has none.
                    if (jSONObject.optString("ac_link") != null && !TextUtils.isEmpty(jSONObject.optString("ac_link"))) {
                        AppConfig.acLink = jSONObject.optString("ac_link");
                    }
                    if (jSONObject.optString("privacy_link") != null && !TextUtils.isEmpty(jSONObject.optString("privacy_link"))) {
                        AppConfig.privacyLink = jSONObject.optString("privacy_link");
                    }
                    JSONArray jSONArray = jSONObject.getJSONArray("data");
                    // An empty "data" array shows nothing and leaves the slots in their current
                    // state.
                    if (jSONArray.length() != 0) {
                        ArrayList<AppItem> parse = this.appsLoader.parse(jSONArray);
                        // Shuffles a copy, so the list returned by parse keeps its order.
                        ArrayList<AppItem> shuffled = new ArrayList<>();
                        shuffled.addAll(parse);
                        Collections.shuffle(shuffled);
                        showApps(shuffled);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each successful load hides the fallback banner and puts a new ad_unit view in place of the
     * one in nativeAdLayout. An error shows the banner again.
     */
    public void loadNativeAd(final Context context, final NativeAdLayout nativeAdLayout) {
        // The ad placement id comes from the fb_native string resource.
        final NativeAd nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A loaded ad replaces the fallback banner.
                ThirdSplashActivity.this.bannerImage.setVisibility(View.GONE);
                // Unregisters any earlier view before the ad is bound to the new view inflated
                // below.
                nativeAd.unregisterView();
                // Inflated with attachToRoot false, then added by hand once the container has been
                // cleared, so only one ad view stays in it.
                LinearLayout adView = (LinearLayout) LayoutInflater.from(ThirdSplashActivity.this).inflate(R.layout.ad_unit, nativeAdLayout, false);
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(adView);
                LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                // The ad options control is put first in the choices container, after that
                // container is cleared.
                AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);
                AdIconView adIconView = (AdIconView) adView.findViewById(R.id.native_ad_icon);
                TextView titleText = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView mediaView = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView socialContextText = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView bodyText = (TextView) adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
                Button callToActionButton = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                titleText.setText(nativeAd.getAdvertiserName());
                bodyText.setText(nativeAd.getAdBodyText());
                socialContextText.setText(nativeAd.getAdSocialContext());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                callToActionButton.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                callToActionButton.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                // Only the title and the call-to-action button are registered as clickable.
                ArrayList clickableViews = new ArrayList();
                clickableViews.add(titleText);
                clickableViews.add(callToActionButton);
                // Binds the ad to the inflated view and hands over the media and icon views for
                // the SDK to fill.
                nativeAd.registerViewForInteraction(adView, mediaView, adIconView, clickableViews);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                ThirdSplashActivity.this.bannerImage.setVisibility(View.VISIBLE);
                Log.e("ari's", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }
        });
        // Loading is asynchronous, and the result arrives in onAdLoaded or onError on the listener
        // above.
        nativeAd.loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initViews();
        // A new receiver is registered on each resume and unregistered in onPause, so each
        // registration is paired with one removal.
        this.connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(this.connectivityReceiver);
    }

    /**
     * Only the main list (extra false) changes the screen. A null or empty result becomes an empty
     * list, which showApps treats as "hide both cards". An extra list is only stored in
     * AppConfig.extraApps.
     */
    @Override
    public void onAppsLoaded(ArrayList<AppItem> arrayList, boolean extra) {
        if (!extra) {
            if (arrayList == null || arrayList.size() <= 0) {
                arrayList = new ArrayList<>();
            }
            // Stores the list object itself; the shuffle below works on a copy, so the stored
            // order is kept.
            AppConfig.allApps = arrayList;
            ArrayList<AppItem> shuffled = new ArrayList<>();
            shuffled.addAll(AppConfig.allApps);
            Collections.shuffle(shuffled);
            showApps(shuffled);
        } else {
            if (arrayList == null || arrayList.size() <= 0) {
                arrayList = new ArrayList<>();
            }
            AppConfig.extraApps = arrayList;
        }
    }

    /**
     * When offline, only the cache is read and no ad is requested. When online, any list already
     * in memory is shown right away, and the fresh fetch then redraws the screen through
     * onAppsLoaded.
     */
    public void loadContent() {
        if (!AppConfig.isOnline(this)) {
            loadAppsFromCache();
            return;
        }
        loadNativeAd(this, (NativeAdLayout) findViewById(R.id.native_ad_container));
        // Skipped on the first load in a process, while allApps is still empty, so the slots keep
        // their layout defaults until the fetch returns.
        if (AppConfig.allApps.size() > 0) {
            ArrayList<AppItem> arrayList = new ArrayList<>();
            arrayList.addAll(AppConfig.allApps);
            Collections.shuffle(arrayList);
            showApps(arrayList);
        }
        loadApps();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Sets result code 101, which the caller receives if it started this activity for a
        // result.
        setResult(101);
        finish();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // ad_creation and ad_more return inside their cases. Only ad_start reaches the
        // startActivity call after the switch, and any other id returns without doing anything.
        switch (view.getId()) {
            case R.id.ad_creation:
                startActivity(new Intent(this, MyCreation.class));
                return;
            case R.id.ad_more:
                try {
                    // Opens AppConfig.acLink, which may have been set from the cached JSON. Any
                    // exception from building or starting the intent is caught and shown as a
                    // toast.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.acLink)));
                    return;
                } catch (Exception unused) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.ad_start:
                intent = new Intent(this, MainActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }
}
