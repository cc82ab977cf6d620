package com.oblalio.colorbynumberandroid.AccountSync.Repositories.DTOs;

import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteAchievement;
import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteImage;

import java.util.List;

/**
 * Body of a progress sync. Gson leaves a null list out, so achievements are only sent when given.
 */
public class SyncProgressDTO {
    private List<RemoteAchievement> achievements;
    private List<RemoteImage> images;

    public SyncProgressDTO(List<RemoteAchievement> achievements, List<RemoteImage> images) {
        this.achievements = achievements;
        this.images = images;
    }
}
