/*
 * Supplies the current time as epoch milliseconds in a boxed Long.
 */
package com.oblalio.colorbynumberandroid.Utils;

import java.util.Date;

public class DateTimeProvider {
    public Long getDateNowInMilliseconds() {
        return new Date().getTime();
    }
}
