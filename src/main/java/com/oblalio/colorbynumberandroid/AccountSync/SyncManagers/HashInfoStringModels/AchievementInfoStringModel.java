/*
 * A plain bean holding an achievement's id, its current and claimed counts, and a metadata map of
 * values of any type, read and filled through its getters and setters. The counts start at 0, and
 * the id and metadata stay null until set.
 */
package com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.HashInfoStringModels;

import java.util.Map;

/**
 * One achievement as it is hashed; AchievementInfoSerializer writes it.
 */
public class AchievementInfoStringModel {
    private String _id;
    private int current;
    private int claimed;
    private Map<String, Object> metadata;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getClaimed() {
        return claimed;
    }

    public void setClaimed(int claimed) {
        this.claimed = claimed;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, Object> metadata) {
        this.metadata = metadata;
    }
}
