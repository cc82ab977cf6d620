/*
 * Decides whether the holiday offer is shown: both remote-config dates must be set, the current
 * time must fall between them, and the user must not be subscribed.
 */
package com.oblalio.colorbynumberandroid.Menu.LibraryBanner;

import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.Utils.NtpTime;

import java.util.Date;

public class HolidayOfferManager {

    public static boolean holidayOfferEnabled() {
        Date begin = ColoringRemoteConfig.getInstance().getHolidayBeginDate();
        Date end = ColoringRemoteConfig.getInstance().getHolidayEndDate();
        Date now = NtpTime.now();
        boolean enabled = false;

        if (begin == null || end == null) {
            return enabled;
        }

        long beginTime = begin.getTime();
        long endTime = end.getTime();
        // NTP time is used when available; when NtpTime.now() returns null, the device clock is
        // used instead.
        long nowTime = (now != null) ?  now.getTime() : new Date().getTime();

        boolean isSubscribed = ColoringBilling.getInstance().isUserSubscribed();

        // Both bounds are inclusive, so a time exactly equal to begin or end still enables the
        // offer.
        if(nowTime >= beginTime && nowTime <= endTime &&!isSubscribed){
            enabled = true;
        }

        return enabled;
    }
}
