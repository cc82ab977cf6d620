/*
 * Holds one remote progress snapshot, made of image and achievement lists plus a time value.
 * RemoteUserRepository.getRemoteProgress returns it, and the sync manager reads its lists when it
 * replaces or merges local progress.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Repositories.DTOs;

import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteAchievement;
import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteImage;

import java.util.List;

public class RemoteProgressDTO{

    private List<RemoteImage> images;
    private List<RemoteAchievement> achievements;
    /**
     * Boxed, so it may be null; unlike the two lists it has a getter but no setter.
     */
    private Long time;

    public RemoteProgressDTO(List<RemoteImage> images, List<RemoteAchievement> achievements, Long time) {
        this.images = images;
        this.achievements = achievements;
        this.time = time;
    }

    public List<RemoteImage> getImages() {
        return images;
    }

    public void setImages(List<RemoteImage> images) {
        this.images = images;
    }

    public List<RemoteAchievement> getAchievements() {
        return achievements;
    }

    public void setAchievements(List<RemoteAchievement> achievements) {
        this.achievements = achievements;
    }

    public Long getTime() {
        return time;
    }
}
