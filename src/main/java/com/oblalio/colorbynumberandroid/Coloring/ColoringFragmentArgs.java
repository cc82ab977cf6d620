/*
 * Holds the navigation arguments for the colouring screen in a HashMap keyed by the bundle key
 * names, and moves them to and from a Bundle. fromBundle checks that the required keys exist and
 * that imageId and location_placement are non-null; openPS is optional and defaults to false. The
 * Builder fills the same kind of map, and build copies it into a new instance. Getters, equals,
 * hashCode and toString all read that map through the typed getters.
 */
package com.oblalio.colorbynumberandroid.Coloring;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ColoringFragmentArgs implements NavArgs {
    /**
     * Maps bundle keys to boxed values: String for imageId, location_placement and path, Boolean
     * for openPS, Long for column and row. The getters cast back to those types, so a value of any
     * other type here causes a ClassCastException.
     */
    private final HashMap arguments = new HashMap();

    private ColoringFragmentArgs() {
    }

    /**
     * Copies the entries, so later Builder setter calls don't affect this instance.
     */
    private ColoringFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static ColoringFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ColoringFragmentArgs __result = new ColoringFragmentArgs();
        // Sets the class loader before any read, because Bundle uses it when unparcelling values.
        bundle.setClassLoader(ColoringFragmentArgs.class.getClassLoader());
        // imageId must be present and non-null; either failure throws IllegalArgumentException and
        // no instance is returned.
        if (bundle.containsKey("imageId")) {
            String imageId;
            imageId = bundle.getString("imageId");
            if (imageId == null) {
                throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("imageId", imageId);
        } else {
            throw new IllegalArgumentException("Required argument \"imageId\" is missing and does not have an android:defaultValue");
        }
        // openPS is the only optional argument: a missing key stores false, the same default
        // toBundle writes.
        if (bundle.containsKey("openPS")) {
            boolean openPS;
            openPS = bundle.getBoolean("openPS");
            __result.arguments.put("openPS", openPS);
        } else {
            __result.arguments.put("openPS", false);
        }
        if (bundle.containsKey("location_placement")) {
            String locationPlacement;
            locationPlacement = bundle.getString("location_placement");
            if (locationPlacement == null) {
                throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("location_placement", locationPlacement);
        } else {
            throw new IllegalArgumentException("Required argument \"location_placement\" is missing and does not have an android:defaultValue");
        }
        // column and row must be present but get no null check, since getLong returns a primitive.
        if (bundle.containsKey("column")) {
            long column;
            column = bundle.getLong("column");
            __result.arguments.put("column", column);
        } else {
            throw new IllegalArgumentException("Required argument \"column\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("row")) {
            long row;
            row = bundle.getLong("row");
            __result.arguments.put("row", row);
        } else {
            throw new IllegalArgumentException("Required argument \"row\" is missing and does not have an android:defaultValue");
        }
        // path is required as a key but may hold null, which is stored as is.
        if (bundle.containsKey("path")) {
            String path;
            path = bundle.getString("path");
            __result.arguments.put("path", path);
        } else {
            throw new IllegalArgumentException("Required argument \"path\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getImageId() {
        return (String) arguments.get("imageId");
    }

    @SuppressWarnings("unchecked")
    public boolean getOpenPS() {
        // Unboxes the stored Boolean; every instance from fromBundle has an openPS entry here.
        return (boolean) arguments.get("openPS");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLocationPlacement() {
        return (String) arguments.get("location_placement");
    }

    @SuppressWarnings("unchecked")
    public long getColumn() {
        return (long) arguments.get("column");
    }

    @SuppressWarnings("unchecked")
    public long getRow() {
        return (long) arguments.get("row");
    }

    @SuppressWarnings("unchecked")
    public String getPath() {
        return (String) arguments.get("path");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        // Writes back only the keys present in the map, except openPS, which is written as false
        // when absent. For an instance made by fromBundle, passing the result to fromBundle gives
        // equal arguments.
        Bundle __result = new Bundle();
        if (arguments.containsKey("imageId")) {
            String imageId = (String) arguments.get("imageId");
            __result.putString("imageId", imageId);
        }
        if (arguments.containsKey("openPS")) {
            boolean openPS = (boolean) arguments.get("openPS");
            __result.putBoolean("openPS", openPS);
        } else {
            __result.putBoolean("openPS", false);
        }
        if (arguments.containsKey("location_placement")) {
            String locationPlacement = (String) arguments.get("location_placement");
            __result.putString("location_placement", locationPlacement);
        }
        if (arguments.containsKey("column")) {
            long column = (long) arguments.get("column");
            __result.putLong("column", column);
        }
        if (arguments.containsKey("row")) {
            long row = (long) arguments.get("row");
            __result.putLong("row", row);
        }
        if (arguments.containsKey("path")) {
            String path = (String) arguments.get("path");
            __result.putString("path", path);
        }
        return __result;
    }

    /**
     * Two instances are equal when each key is present in both or in neither and the values match:
     * strings by equals with null allowed, and openPS, column and row by value.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        ColoringFragmentArgs that = (ColoringFragmentArgs) object;
        if (arguments.containsKey("imageId") != that.arguments.containsKey("imageId")) {
            return false;
        }
        if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null) {
            return false;
        }
        if (arguments.containsKey("openPS") != that.arguments.containsKey("openPS")) {
            return false;
        }
        if (getOpenPS() != that.getOpenPS()) {
            return false;
        }
        if (arguments.containsKey("location_placement") != that.arguments.containsKey("location_placement")) {
            return false;
        }
        if (getLocationPlacement() != null ? !getLocationPlacement().equals(that.getLocationPlacement()) : that.getLocationPlacement() != null) {
            return false;
        }
        if (arguments.containsKey("column") != that.arguments.containsKey("column")) {
            return false;
        }
        if (getColumn() != that.getColumn()) {
            return false;
        }
        if (arguments.containsKey("row") != that.arguments.containsKey("row")) {
            return false;
        }
        if (getRow() != that.getRow()) {
            return false;
        }
        if (arguments.containsKey("path") != that.arguments.containsKey("path")) {
            return false;
        }
        if (getPath() != null ? !getPath().equals(that.getPath()) : that.getPath() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the six values with a multiply-by-31 chain; each long is folded by XOR of its
        // high and low 32 bits. Example: column 5 contributes 5, and column 4294967296 (1L << 32)
        // contributes 1. Equal instances give equal codes because both methods read the same
        // getters.
        int result = 1;
        result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
        result = 31 * result + (getOpenPS() ? 1 : 0);
        result = 31 * result + (getLocationPlacement() != null ? getLocationPlacement().hashCode() : 0);
        result = 31 * result + (int) (getColumn() ^ (getColumn() >>> 32));
        result = 31 * result + (int) (getRow() ^ (getRow() >>> 32));
        result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Reads each value through the getters, so a missing or null string argument shows as
        // null.
        return "ColoringFragmentArgs{"
                + "imageId=" + getImageId()
                + ", openPS=" + getOpenPS()
                + ", locationPlacement=" + getLocationPlacement()
                + ", column=" + getColumn()
                + ", row=" + getRow()
                + ", path=" + getPath()
                + "}";
    }

    /**
     * Mutable builder over its own map. The copy constructor takes an existing instance's entries,
     * and the full constructor sets every argument except openPS.
     */
    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(ColoringFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder(@NonNull String imageId, @NonNull String locationPlacement, long column, long row, String path) {
            if (imageId == null) {
                throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("imageId", imageId);
            if (locationPlacement == null) {
                throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("location_placement", locationPlacement);
            this.arguments.put("column", column);
            this.arguments.put("row", row);
            this.arguments.put("path", path);
        }

        @NonNull
        public ColoringFragmentArgs build() {
            // Each build call makes a new instance from a copy of the current map, so one builder
            // can produce several differing instances.
            ColoringFragmentArgs result = new ColoringFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setImageId(@NonNull String imageId) {
            if (imageId == null) {
                throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("imageId", imageId);
            return this;
        }

        @NonNull
        public Builder setOpenPS(boolean openPS) {
            // Stored boxed as a Boolean; a builder from the full constructor has no openPS entry
            // until this is called.
            this.arguments.put("openPS", openPS);
            return this;
        }

        @NonNull
        public Builder setLocationPlacement(@NonNull String locationPlacement) {
            if (locationPlacement == null) {
                throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("location_placement", locationPlacement);
            return this;
        }

        @NonNull
        public Builder setColumn(long column) {
            this.arguments.put("column", column);
            return this;
        }

        @NonNull
        public Builder setRow(long row) {
            this.arguments.put("row", row);
            return this;
        }

        @NonNull
        public Builder setPath(String path) {
            this.arguments.put("path", path);
            return this;
        }

        /**
         * The builder getters use the same map keys and casts as the instance getters, so they
         * return the values set so far.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public String getImageId() {
            return (String) arguments.get("imageId");
        }

        @SuppressWarnings("unchecked")
        public boolean getOpenPS() {
            return (boolean) arguments.get("openPS");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getLocationPlacement() {
            return (String) arguments.get("location_placement");
        }

        @SuppressWarnings("unchecked")
        public long getColumn() {
            return (long) arguments.get("column");
        }

        @SuppressWarnings("unchecked")
        public long getRow() {
            return (long) arguments.get("row");
        }

        @SuppressWarnings("unchecked")
        public String getPath() {
            return (String) arguments.get("path");
        }
    }
}
