/*
 * Streams a catalog JSON object through a JsonReader and turns each image entry into a
 * LibraryImageObject, in two variants: one reads a top-level "images" array and the other reads a
 * "galleries" array whose entries hold paintings. Both variants set each entry's free flag from
 * the remote locked-image list or from the entry's own value. Both then normalise tags through
 * processTags and send each object to the accepted list or, if a tag is blocked by remote config,
 * to the invalidated id list. Other top-level keys are skipped. The reader is closed on success
 * and on failure, and an exception returns whatever was parsed so far with completed set to false.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database.Operations;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.Mediators.LibraryImageObject;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.Utils.NtpTime;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jcodec.common.io.IOUtils;

public class ParseImageJson {
    /**
     * Expects the reader to sit before the opening brace of an object. Each array element is bound
     * on its own with Gson, so the whole array is never built as a tree in memory.
     */
    public static ParseImagesResponse parseJsonCbn(JsonReader reader) {
        List<LibraryImageObject> imageObjects = new ArrayList<>(15000);
        List<String> invalidatedImages = new ArrayList<>();
        Set<String> lockedImages = new HashSet<>();
        ColoringRemoteConfig coloringRemoteConfig = ColoringRemoteConfig.getInstance();
        // lockedImages stays empty unless locking is enabled, so the lookup below only matters
        // when the feature is on.
        if (coloringRemoteConfig.isLockedImagesEnabled()) {
            lockedImages = new HashSet<>(Arrays.asList(coloringRemoteConfig.getLockedImages()));
        }

        try {
            // Release dates in the JSON must match "yyyy-MM-dd HH:mm:ss", or Gson throws and the
            // parse ends through the catch.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equalsIgnoreCase("images")) {
                    reader.beginArray();

                    while (reader.hasNext()) {
                        ImageObject.ImageJsonSpecificationCBN imgObject = gson.fromJson(reader, ImageObject.ImageJsonSpecificationCBN.class);
                        // Entries whose contentType is "3d" (any case) are dropped and go to
                        // neither list.
                        if (imgObject.contentType != null && imgObject.contentType.equalsIgnoreCase("3d")) {
                            continue;
                        }

                        // contentType takes precedence and the gif flag is only consulted when
                        // contentType is absent. For example, contentType "image" with gif true
                        // gives ImageTypeImage.
                        ImageType type = (imgObject.contentType == null && imgObject.gif) || (imgObject.contentType != null && imgObject.contentType.equalsIgnoreCase("gif")) ? ImageType.ImageTypeGif : ImageType.ImageTypeImage;

                        // For a non-subscriber with locking on, free comes only from the locked
                        // list and freeString is ignored. Otherwise freeString must equal "true",
                        // ignoring case.
                        if (coloringRemoteConfig.isLockedImagesEnabled() && !ColoringBilling.getInstance().isUserSubscribed()) {
                            imgObject.free = !lockedImages.contains(imgObject.id);
                        } else {
                            imgObject.free = imgObject.freeString.equalsIgnoreCase("true");
                        }

                        LibraryImageObject object = new LibraryImageObject(imgObject.id, type, imgObject.releaseDate, imgObject.free, imgObject.pixelCount, imgObject.tags);

                        // Tags are normalised before validation, so a blocked "surprise" tag never
                        // invalidates an image, while the "other" fallback is checked against the
                        // blocked list.
                        processTags(object);

                        if (isValidContent(object)) {
                            imageObjects.add(object);
                        } else {
                            invalidatedImages.add(object.imageId);
                        }
                    }

                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
        } catch (Exception e) {
            ColoringAnalytics.getInstance().onException(e);
            IOUtils.closeQuietly(reader);
            return new ParseImagesResponse(imageObjects, invalidatedImages, false);
        }

        IOUtils.closeQuietly(reader);

        return new ParseImagesResponse(imageObjects, invalidatedImages, true);
    }

    /**
     * Differs from the CBN variant in three ways: it filters by release time, it adds the gallery
     * id as a tag, and it applies the lock rule whether or not the user is subscribed.
     */
    public static ParseImagesResponse parseJsonPbn(JsonReader reader) {
        List<LibraryImageObject> imageObjects = new ArrayList<>(15000);
        List<String> invalidatedImages = new ArrayList<>();
        Set<String> lockedImages = new HashSet<>();


        // NTP time is preferred, and the device clock is used when NtpTime gives null.
        Date currentReleaseTime = NtpTime.now();
        if (currentReleaseTime == null) {
            currentReleaseTime = new Date();
        }
        ColoringRemoteConfig coloringRemoteConfig = ColoringRemoteConfig.getInstance();
        if (coloringRemoteConfig.isLockedImagesEnabled()) {
            lockedImages = new HashSet<>(Arrays.asList(coloringRemoteConfig.getLockedImages()));
        }

        try {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equalsIgnoreCase("galleries")) {
                    reader.beginArray();

                    while (reader.hasNext()) {
                        ImageObject.GalleryJsonSpecification currGallery = gson.fromJson(reader, ImageObject.GalleryJsonSpecification.class);
                        // A whole gallery object is bound at once, then its paintings are walked
                        // in order.
                        for (ImageObject.ImageJsonSpecificationPBN currImage : currGallery.paintings) {
                            ImageType type = ImageType.ImageTypePainting;


                            // skip paintings whose release date is still in the future
                            if (currentReleaseTime.compareTo(currImage.releaseDate) < 0) {
                                continue;
                            }

                            // Future paintings skipped above reach neither list. A null tag list
                            // is replaced so the gallery id can be appended.
                            if (currImage.tags == null) {
                                currImage.tags = new ArrayList<>();
                            }
                            // Appending the gallery id lets the painting be counted and listed
                            // under that gallery's tag.
                            if (currGallery.id != null) {
                                currImage.tags.add(currGallery.id);
                            }
                            // When locking is off, an explicit free value from the JSON is kept
                            // and only a missing one defaults to true.
                            if (ColoringRemoteConfig.getInstance().isLockedImagesEnabled()) {
                                currImage.free = !lockedImages.contains(currImage.id);
                            } else if (currImage.free == null) {
                                currImage.free = true;
                            }

                            // texture is a nullable Boolean, and null is treated as false.
                            if (currImage.texture != null && currImage.texture) {
                                type = ImageType.ImageTypeTexture;
                            }

                            LibraryImageObject object = new LibraryImageObject(currImage.id, type, currImage.releaseDate, currImage.free, currImage.size, currImage.tags);
                            processTags(object);
                            if (isValidContent(object)) {
                                imageObjects.add(object);
                            } else {
                                invalidatedImages.add(object.imageId);
                            }
                        }
                    }

                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
        } catch (Exception e) {
            e.printStackTrace();
            ColoringAnalytics.getInstance().onException(e);
            IOUtils.closeQuietly(reader);
            return new ParseImagesResponse(imageObjects, invalidatedImages, false);
        }

        IOUtils.closeQuietly(reader);

        return new ParseImagesResponse(imageObjects, invalidatedImages, true);
    }

    /**
     * Mutates the object's tags in place. For example, tags ["surprise"] become ["other"], so
     * every image ends with at least one tag.
     */
    private static void processTags(LibraryImageObject object) {
        object.tags.remove("surprise");
        if (object.tags.isEmpty()) {
            object.tags.add("other");
        }
    }

    /**
     * Returns false when any tag exactly equals any blocked tag; the comparison is case-sensitive.
     * The blocked list is read from remote config on each call, and an empty list accepts
     * everything.
     */
    private static boolean isValidContent(LibraryImageObject object) {
        String[] blockedTags = ColoringRemoteConfig.getInstance().getBlockedTags();
        return !object.tags.stream().anyMatch(tag -> {
            for (String str : blockedTags) {
                if (tag.equals(str)) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * completed is false only when parsing stopped on an exception.
     */
    public static class ParseImagesResponse {
        public List<LibraryImageObject> imageObjects;
        public List<String> invalidatedImages;
        public boolean completed;

        public ParseImagesResponse(List<LibraryImageObject> imageObjects, List<String> invalidatedImages, boolean completed) {
            this.imageObjects = imageObjects;
            this.invalidatedImages = invalidatedImages;
            this.completed = completed;
        }
    }
}
