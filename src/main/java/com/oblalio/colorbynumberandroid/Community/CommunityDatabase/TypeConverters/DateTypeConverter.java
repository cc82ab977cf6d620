package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.TypeConverters;

import androidx.room.TypeConverter;

import java.util.Date;

/** Dates are stored as epoch milliseconds; a missing date is stored as 0. */
public class DateTypeConverter {
    @TypeConverter
    public long convertDateToLong(Date date) {
        return date == null ? 0 : date.getTime();
    }

    @TypeConverter
    public Date convertLongToDate(long time) {
        return new Date(time);
    }
}
