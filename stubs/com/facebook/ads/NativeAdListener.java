// Stand-in for Facebook Audience Network's NativeAdListener: the five callbacks that the app implements.
package com.facebook.ads;

public interface NativeAdListener {
    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onAdLoaded(Ad ad);

    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);
}
