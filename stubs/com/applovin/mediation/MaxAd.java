// Stand-in for the AppLovin MAX SDK's MaxAd (not served here): a loaded ad of one ad unit.
package com.applovin.mediation;

/**
 * The SDK's MaxAd also reports format, network name and revenue; this stub declares only the ad
 * unit id.
 */
public interface MaxAd {
    String getAdUnitId();
}
