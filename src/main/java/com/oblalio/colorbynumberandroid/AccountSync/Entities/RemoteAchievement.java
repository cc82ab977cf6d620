/*
 * Carries one achievement's server-side state: an id, current and claimed counters and a free-form
 * metadata map. Gson reads the id from the JSON key "_id", and code builds instances through the
 * Builder, the only way past the private constructor.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Entities;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RemoteAchievement {
    @SerializedName("_id")
    private String id;
    private int current;
    private int claimed;
    private Map<String, Object> metadata;

    /**
     * Counters that were not set stay 0, and an unset id or metadata stays null.
     */
    private RemoteAchievement(Builder b) {
        this.id = b.id;
        this.current = b.current;
        this.claimed = b.claimed;
        this.metadata = b.metadata;
    }

    public String getId() {
        return id;
    }

    public int getCurrent() {
        return current;
    }

    public int getClaimed() {
        return claimed;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }

    public static class Builder {
        private String id;
        private int current;
        private int claimed;
        private Map<String, Object> metadata;
        public Builder setId(String id) {
            this.id = id;
            return this;
        }
        public Builder setCurrent(int current) {
            this.current = current;
            return this;
        }
        public Builder setClaimed(int claimed) {
            this.claimed = claimed;
            return this;
        }
        /**
         * Keeps the given map itself, so later changes to that map show through getMetadata().
         */
        public Builder setMetadata(Map<String, Object> metadata) {
            this.metadata = metadata;
            return this;
        }

        public RemoteAchievement build() {
            return new RemoteAchievement(this);
        }
    }
}
