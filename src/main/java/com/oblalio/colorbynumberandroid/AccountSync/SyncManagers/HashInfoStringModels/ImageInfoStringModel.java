package com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.HashInfoStringModels;

/**
 * The JSON of one completed image that is hashed: {"id"} for a remote image or {"lId"} for a
 * library image, plus its status. Gson leaves the unset id out.
 */
public class ImageInfoStringModel {
    private String id;
    private String lId;
    private String status;

    public void setId(String id) {
        this.id = id;
    }

    public void setlId(String lId) {
        this.lId = lId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
