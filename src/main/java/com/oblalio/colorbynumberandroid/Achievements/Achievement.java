/*
 * Defines each achievement as a constant carrying a numeric code, a string id and an ascending
 * list of milestone thresholds. The two static lookups resolve a constant from either key by
 * scanning values(). Unmatched keys raise IllegalArgumentException rather than returning null, so
 * callers must pass a key that exists.
 */
package com.oblalio.colorbynumberandroid.Achievements;

public enum Achievement {
    /**
     * Arguments are (code, id, milestones); codes and ids differ across all constants listed, so
     * each lookup below can match at most one constant.
     */
    Artist(0x02, "painted_images", new int[] { 1, 10, 25, 50, 100, 250, 500, 750 }),
    Region(0x1B, "painted_regions", new int[] { 250, 500, 2500, 5000, 10000, 20000, 30000, 50000 }),
    Pixels(0x03, "painted_pixels", new int[] { 500, 2500, 5000, 10000, 25000, 50000, 100000, 250000, 500000 }),
    BucketPainter(0x04, "bucket_use", new int[] { 5, 10, 25, 50, 100, 200, 300, 500 }),
    RegionFinder(0x1C, "region_finder_use", new int[] { 1, 5, 25, 50, 100, 200, 300, 500 }),
    PixelFinder(0x05, "pixel_finder_use", new int[] { 5, 10, 25, 50, 100, 200, 300, 500 }),
    Creator(0x08, "import_images", new int[] { 1, 3, 10, 25, 50 }),
    Explorer(0x0A, "explorer_ach", new int[] { 3, 6, 9, 12 }),
    ShareWithFriends(0x0C, "share_external", new int[] { 1 }),
    FrequentlyUser(0x0D, "frequent_user", new int[] { 5, 10, 20, 50, 100, 200, 300, 500 } ),
    Streak(0x0E, "frequent_user_streak", new int[] { 2, 4, 7, 15, 30, 45, 60, 90, 180 } ),
    Unstoppable(0x0F, "painted_images_in_day", new int[] { 5, 10, 15, 20, 25, 30 } ),
    SoCute(0x10, "cute_images", new int[] { 5 ,10, 15, 25, 50, 100 } ),
    MovieMaker(0x11, "animated_images", new int[] { 5 ,10, 15, 25, 50, 100 } ),
    Hungry(0x12, "food_images", new int[] { 5 ,10, 15, 25, 50, 100 } ),
    Gamer(0x13, "game_images", new int[] { 5 ,10, 15, 25, 50, 100 } ),
    Traveler(0x14, "places_images", new int[] { 5 ,10, 15, 25, 50, 100 } ),
    WildPainter(0x15, "animals_images", new int[] { 5 ,10, 15, 25, 50, 100 } ),
    Social(0x16, "people_images", new int[] { 5 ,10, 15, 25, 50, 100 } ),
    OnVacation(0x18, "holiday_images", new int[] { 5 ,10, 15, 25, 50, 100 } ),
    Naturally(0x19, "nature_images", new int[] { 5 ,10, 15, 25, 50, 100 } ),
    Fantasy(0x1A, "fantasy_images", new int[] { 5 ,10, 15, 25, 50, 100 } ),
    Florals(0x1D, "florals_images", new int[] { 5 ,10, 15, 25, 50, 100 } ),
    Famous(0x1E, "famous_images", new int[] { 5 ,10, 15, 25, 50, 100 } ),
    Lifestyle(0x1F, "lifestyle_images", new int[] { 5 ,10, 15, 25, 50, 100 } ),
    Mandalas(0x20, "mandalas_images", new int[] { 5 ,10, 15, 25, 50, 100 } ),
    Fun(0x21, "fun_images", new int[] { 5 ,10, 15, 25, 50, 100 } );

    private final int       hexCode;
    private final String    achievementId;
    /**
     * Thresholds in ascending order, e.g. Artist steps 1, 10, 25 and so on up to 750;
     * ShareWithFriends has a single step of 1.
     */
    private final int[]     milestones;

    Achievement(int hexCode, String id, int[] milestones) {
        this.hexCode = hexCode;
        this.achievementId = id;
        this.milestones = milestones;
    }

    public int hexCode() { return hexCode; }
    public String id() { return achievementId; }
    /**
     * Returns the stored array itself, so writes through the result change the thresholds seen by
     * every later caller.
     */
    public int[] milestones() { return milestones; }
    @Override
    public String toString() {
        // The '#' flag adds a "0X" prefix and width 2 is a minimum, so Artist (0x02) prints "0X2"
        // and Region (0x1B) prints "0X1B".
        return String.format("%#02X", hexCode);
    }

    /**
     * Linear scan of values(); any code not listed above, such as 0x06, ends in the exception.
     */
    public static Achievement getAchievement(int hex) {
        for (Achievement ach : Achievement.values()) {
            if (hex == ach.hexCode()) { return ach; }
        }
        throw new IllegalArgumentException("Achievement not found");
    }

    /**
     * The id is the argument of equals, so a null id matches nothing and throws
     * IllegalArgumentException.
     */
    public static Achievement getAchievementById(String id) {
        for (Achievement ach : Achievement.values()) {
            if (ach.id().equals(id)) { return ach; }
        }
        throw new IllegalArgumentException("Achievement not found");
    }
}
