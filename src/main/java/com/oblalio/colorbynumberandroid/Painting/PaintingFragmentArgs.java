/*
 * Holds the six navigation arguments of the painting screen in an untyped map and converts them to
 * and from an Android Bundle. fromBundle reads and validates an incoming Bundle, the typed getters
 * cast values back out of the map, and toBundle writes the same keys out again. Only openPS is
 * optional in fromBundle, where it defaults to false. Builder fills its own map, either from
 * explicit values or from an existing instance, and build copies that map into a new instance.
 * equals, hashCode and toString read through the getters, so they see exactly what the map holds.
 */
package com.oblalio.colorbynumberandroid.Painting;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PaintingFragmentArgs implements NavArgs {
    /**
     * Keys are the Bundle key strings, so the placement is stored under "location_placement", not
     * the getter's name. Values are boxed String, Boolean or Long, and each getter unboxes or
     * casts back to that type.
     */
    private final HashMap arguments = new HashMap();

    private PaintingFragmentArgs() {
    }

    /**
     * putAll copies the entries into this instance's own map, so later changes to a Builder do not
     * reach an instance it already built.
     */
    private PaintingFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    /**
     * Throws IllegalArgumentException if imageId, location_placement, column, row or path is
     * absent, or if imageId or location_placement is present but null. openPS is the only key that
     * may be missing.
     */
    public static PaintingFragmentArgs fromBundle(Bundle bundle) {
        PaintingFragmentArgs __result = new PaintingFragmentArgs();
        // The class loader is set before the first read so that any unparcelling of the Bundle's
        // contents uses this app's classes.
        bundle.setClassLoader(PaintingFragmentArgs.class.getClassLoader());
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
        if (bundle.containsKey("openPS")) {
            boolean openPS;
            openPS = bundle.getBoolean("openPS");
            __result.arguments.put("openPS", openPS);
        } else {
            // The default mirrors toBundle, which also writes false when openPS is absent, so a
            // round trip keeps the value.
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
        if (bundle.containsKey("path")) {
            String path;
            // Unlike imageId and location_placement, path gets no null check, so a null path is
            // stored and getPath can return null.
            path = bundle.getString("path");
            __result.arguments.put("path", path);
        } else {
            throw new IllegalArgumentException("Required argument \"path\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public String getImageId() {
        return (String) arguments.get("imageId");
    }

    /**
     * The stored Boolean is unboxed. fromBundle always stores one, either the Bundle's value or
     * false.
     */
    public boolean getOpenPS() {
        return (boolean) arguments.get("openPS");
    }

    public String getLocationPlacement() {
        return (String) arguments.get("location_placement");
    }

    /**
     * The Object is cast to long by unboxing the stored Long. column and row are always stored as
     * Long because they are written from long values.
     */
    public long getColumn() {
        return (long) arguments.get("column");
    }

    public long getRow() {
        return (long) arguments.get("row");
    }

    public String getPath() {
        return (String) arguments.get("path");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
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

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        PaintingFragmentArgs that = (PaintingFragmentArgs) object;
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
        int result = 1;
        result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
        result = 31 * result + (getOpenPS() ? 1 : 0);
        result = 31 * result + (getLocationPlacement() != null ? getLocationPlacement().hashCode() : 0);
        // Folds the 64-bit value into an int by xoring its high half into its low half. For column
        // 4294967296 (2^32), the shift gives 1, the xor gives 4294967297, and the int cast keeps
        // the low 32 bits, which equal 1.
        result = 31 * result + (int)(getColumn() ^ (getColumn() >>> 32));
        result = 31 * result + (int)(getRow() ^ (getRow() >>> 32));
        result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The label "locationPlacement" follows the getter name, not the Bundle key.
        return "PaintingFragmentArgs{"
            + "imageId=" + getImageId()
            + ", openPS=" + getOpenPS()
            + ", locationPlacement=" + getLocationPlacement()
            + ", column=" + getColumn()
            + ", row=" + getRow()
            + ", path=" + getPath()
            + "}";
    }

    /**
     * Collects arguments in its own map. Each build call copies that map, so one Builder can
     * produce several independent instances and keep being edited afterwards.
     */
    public static class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Starts from a copy of an existing instance's entries. Setters called here change only
         * the Builder, never the original.
         */
        public Builder(PaintingFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        /**
         * Takes the values fromBundle treats as required. openPS is left unstored until setOpenPS
         * is called, and path is accepted even when null.
         */
        public Builder(String imageId, String locationPlacement, long column, long row, String path) {
            // A null imageId is rejected before anything is stored, the same rule fromBundle
            // applies.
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

        public PaintingFragmentArgs build() {
            PaintingFragmentArgs result = new PaintingFragmentArgs(arguments);
            return result;
        }

        /**
         * Setters return this so calls can be chained. Like the constructor, it rejects a null
         * imageId.
         */
        public Builder setImageId(String imageId) {
            if (imageId == null) {
                throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("imageId", imageId);
            return this;
        }

        public Builder setOpenPS(boolean openPS) {
            this.arguments.put("openPS", openPS);
            return this;
        }

        public Builder setLocationPlacement(String locationPlacement) {
            if (locationPlacement == null) {
                throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("location_placement", locationPlacement);
            return this;
        }

        public Builder setColumn(long column) {
            this.arguments.put("column", column);
            return this;
        }

        public Builder setRow(long row) {
            this.arguments.put("row", row);
            return this;
        }

        /**
         * Like the constructor, it accepts null for path.
         */
        public Builder setPath(String path) {
            this.arguments.put("path", path);
            return this;
        }

        public String getImageId() {
            return (String) arguments.get("imageId");
        }

        /**
         * Reads the Builder's own map. openPS must already be present, from setOpenPS or from the
         * instance copied by the other constructor.
         */
        public boolean getOpenPS() {
            return (boolean) arguments.get("openPS");
        }

        public String getLocationPlacement() {
            return (String) arguments.get("location_placement");
        }

        public long getColumn() {
            return (long) arguments.get("column");
        }

        public long getRow() {
            return (long) arguments.get("row");
        }

        public String getPath() {
            return (String) arguments.get("path");
        }
    }
}
