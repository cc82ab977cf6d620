package com.oblalio.colorbynumberandroid.AccountSync.Repositories.DTOs;

/**
 * The server's hashes of the account's images and achievements; either may be null.
 */
public class RemoteProgressHashDTO {
    private String imagesHash;
    private String achievementsHash;

    public String getImagesHash() {
        return imagesHash;
    }

    public String getAchievementsHash() {
        return achievementsHash;
    }
}
