/* Stand-in for the Localytics SDK's platform enum (no registry serves it): the values the app names. */
package com.localytics.android;

public enum SupportedPlatforms {
    GOOGLE, AMAZON, SAMSUNG
}
