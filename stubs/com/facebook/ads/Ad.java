// Stand-in for Facebook Audience Network's Ad (the ad service is not served here and is not rebuilt).
package com.facebook.ads;

/**
 * Declares no methods, unlike the Audience Network Ad, which declares loadAd, destroy and
 * getPlacementId.
 */
public interface Ad {
}
