// Stand-in for the Facebook Audience Network SDK (not served by any registry here): an ad.
package com.facebook.ads;

/**
 * Declares no members, unlike the SDK's Ad, which declares loadAd and destroy.
 */
public interface Ad {
}
