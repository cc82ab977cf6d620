/*
 * Plain holder that carries one parsed picture's id, type, release date, free flag, pixel count
 * and tag names until it is written to the database.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Objects.Mediators;

import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType;

import java.util.Date;
import java.util.List;

/** One picture parsed from the content JSON, on its way into the database. */
public class LibraryImageObject {
    public String imageId;
    public ImageType imageType;
    public Date releaseDate;
    public boolean free;
    /**
     * A boxed Integer, so unlike the other numeric and flag fields it can hold null.
     */
    public Integer pixelCount;
    public List<String> tags;

    /**
     * Keeps the given tags list as it is passed, without copying it.
     */
    public LibraryImageObject(String imageId, ImageType imageType, Date releaseDate, boolean free, Integer pixelCount, List<String> tags) {
        this.imageId = imageId;
        this.imageType = imageType;
        this.releaseDate = releaseDate;
        this.free = free;
        this.pixelCount = pixelCount;
        this.tags = tags;
    }
}
