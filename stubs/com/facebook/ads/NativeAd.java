// Stand-in for Facebook Audience Network's NativeAd. No ad service is reached: loadAd answers "no fill"
// through onError, unless a test has called fillNextLoad, which makes the next loadAd deliver an ad
// with the texts that the test gives.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private static String[] nextFill;
    private NativeAdListener adListener;
    private String[] texts;

    public NativeAd(Context context, String placementId) {
    }

    /** Texts in order: advertiser name, body, social context, call to action (null for none), sponsored label. */
    public static void fillNextLoad(String... texts) {
        nextFill = texts;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Calls the listener synchronously inside loadAd, unlike the library, which loads over the
     * network and reports later.
     */
    public void loadAd() {
        this.texts = nextFill;
        nextFill = null;
        if (this.texts == null) {
            this.adListener.onError(this, new AdError(1001, "No fill"));
        } else {
            this.adListener.onAdLoaded(this);
        }
    }

    public void unregisterView() {
    }

    /**
     * Empty, so clicks and impressions are never reported, unlike the library, which registers
     * these views for them.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }

    public String getAdvertiserName() {
        return this.texts[0];
    }

    public String getAdBodyText() {
        return this.texts[1];
    }

    public String getAdSocialContext() {
        return this.texts[2];
    }

    public boolean hasCallToAction() {
        return this.texts[3] != null;
    }

    public String getAdCallToAction() {
        return this.texts[3];
    }

    public String getSponsoredTranslation() {
        return this.texts[4];
    }
}
