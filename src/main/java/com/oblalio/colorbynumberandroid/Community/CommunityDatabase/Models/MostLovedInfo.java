package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/** One day of the most loved feed; its id is the day's start in epoch milliseconds. */
@Entity(tableName = "mostLovedInfo")
public class MostLovedInfo {
    @PrimaryKey(autoGenerate = true)
    public long mostLovedId;
    public Date day;
}
