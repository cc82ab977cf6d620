/* Stand-in for the AppLovin MAX ads SDK 11.5.3 (no ad network can be reached here, and no registry serves it): called members only. */
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();
    String getAdUnitId();
    String getNetworkName();
    String getPlacement();
    String getNetworkPlacement();
    double getRevenue();
}
