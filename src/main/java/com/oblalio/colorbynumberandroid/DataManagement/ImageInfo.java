/*
 * Represents one catalog image and turns catalog JSON into lists of such images, then groups those
 * images by tag for display. Two input formats are handled, each from either an org.json
 * JSONObject or a streaming Gson JsonReader: a flat "images" array and a "galleries" array whose
 * paintings inherit the gallery id as a tag. Whether an image is free comes from the remote-config
 * locked list, the user's subscription state and the entry's own "free" field, and images whose
 * release date is still in the future are dropped. parseTagMap then builds a tag-to-images map and
 * rewrites the caller's tag list in place, choosing between a regular ordering and a session-based
 * ordering held in remote config.
 */
package com.oblalio.colorbynumberandroid.DataManagement;

import android.content.Context;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.RemoteConfig.TagOrderBySessionConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.Utils.NtpTime;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.jcodec.common.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Immutable except for lastModified and the tag list; the tag list is kept by reference, so the
 * parsers can append gallery tags to it after construction.
 */
public class ImageInfo {
    private String imageID;
    private ImageType imageType;
    private Date releaseDate;
    private Date lastModified;
    private boolean free;
    private List<String> tagList;

    /**
     * A null tags argument becomes an empty ArrayList, so getTagList never returns null and the
     * tag-map builders can call size() and contains() without checks.
     */
    public ImageInfo(String imageID, ImageType imageType, Date releaseDate, Date lastModified, boolean free, List<String> tags) {
        this.imageID = imageID;
        this.releaseDate = releaseDate;
        this.lastModified = lastModified;
        this.free = free;
        this.tagList = tags;
        this.imageType = imageType;
        if (tags == null){
            tagList = new ArrayList<String>();
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers show up in every map
     * that holds this image.
     */
    public List<String> getTagList() {
        return tagList;
    }

    public String getImageID() {
        return imageID;
    }

    public Date getReleaseDate() {
        return releaseDate;
    }

    /**
     * Every parser here passes null for lastModified, so it stays null until this setter is
     * called.
     */
    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public boolean isFree() {
        return free;
    }

    public ImageType getImageType() {
        return imageType;
    }

    /**
     * Painting and texture images count as paint-by-number; image, gif and drawing types do not.
     */
    public boolean isPBNImageType(){
        return imageType == ImageType.ImageTypePainting || imageType == ImageType.ImageTypeTexture;
    }

    /**
     * Assigns a fresh one-element list instead of clearing the old one, so a list shared with
     * other code is left as it was.
     */
    public void forceTag(String tag){
        this.tagList = new ArrayList<>();
        this.tagList.add(tag);
    }

    public enum ImageType {
        ImageTypeImage, ImageTypeGif, ImageTypePainting, ImageTypeDrawing, ImageTypeTexture;
    }


    /**
     * Equality rests on imageID alone: two images with the same id but different tags or dates are
     * equal, and two images with null ids are also equal.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }


        // Exact class match, so an instance of a subclass never equals an ImageInfo.
        if (!obj.getClass().equals(this.getClass())) {
            return false;
        }


        ImageInfo imgObj = (ImageInfo) obj;


        String thatID = imgObj.imageID;
        // Settles the null-id cases first so that the final equals call runs only when both ids
        // are non-null.
        if ((thatID == null) && (this.imageID == null)) {
            return true;
        } else if ((thatID != null) && (this.imageID == null) || (thatID == null) && (this.imageID != null)) {
            return false;
        }

        return (thatID.equals(this.imageID));
    }


    /**
     * Copies the array into a set, so duplicate ids collapse and later lookups are constant time;
     * the array itself must not be null.
     */
    public static HashSet<String> generateSetOfLockedImages(String[] array) {
        HashSet<String> set = new HashSet<String>();
        for (int i = 0; i < array.length; i++) {
            set.add(array[i]);
        }

        return set;
    }


    /**
     * Returns null when the "images" key is missing or is not an array; a bad single entry is
     * skipped, and the other entries are still parsed.
     */
    public static List<ImageInfo> parseImageArray(JSONObject jsonObject) {

        if (jsonObject.has("galleries")) {
            return parsePBNImageArray(jsonObject);
        }

        // The locked set stays empty unless remote config enables locked images, so contains()
        // below is always safe to call.
        ColoringRemoteConfig crc = ColoringRemoteConfig.getInstance();
        HashSet<String> setOfLockedImages = new HashSet<>();
        if (crc.isLockedImagesEnabled()) {

            setOfLockedImages = generateSetOfLockedImages(crc.getLockedImages());
        }


            try {
                JSONArray imageArray = jsonObject.getJSONArray("images");
                List<ImageInfo> imageList = new ArrayList<ImageInfo>();

                for (int i = 0; i < imageArray.length(); i++) {
                    try {
                        JSONObject imageJSON = imageArray.getJSONObject(i);

                        ImageType imageType = ImageType.ImageTypeImage;
                        String imageID = null;
                        try {
                            // A missing id leaves imageID null, and the image is still built.
                            imageID = imageJSON.getString("id");
                        } catch (JSONException e) {
                        }
                        boolean free;
                        // Example: with locking on, an unsubscribed user and "a1" in the locked
                        // list, image "a1" gets free=false and any other id gets free=true. With
                        // locking off, or for a subscriber, the entry's "free" boolean decides
                        // unless the user is subscribed, and a missing or non-boolean value gives
                        // false.
                        if (ColoringRemoteConfig.getInstance().isLockedImagesEnabled() && !(ColoringBilling.getInstance().isUserSubscribed())) {
                            //Locked images enabled: free unless listed as locked.
                            free = !setOfLockedImages.contains(imageID);

                        } else {
                            try {
                                free = ColoringBilling.getInstance().isUserSubscribed() || imageJSON.getBoolean("free");

                            } catch (JSONException e) {
                                free = false;
                            }
                        }

                        Date releaseDate = null;
                        try {
                            String releaseDateString = imageJSON.getString("release_date");
                            // Parsed in the English locale so the date text does not depend on the
                            // device language; a date later than now skips the whole entry through
                            // continue.
                            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                            releaseDate = simpleDate.parse(releaseDateString);
                            Date date = new Date();
                            if (date.compareTo(releaseDate) < 0) {
                                continue;
                            }

                        } catch (JSONException | ParseException e) {
                        }
                        // A missing or unparseable date is treated as released now, which also
                        // makes the image count as new in updateTagNew.
                        if (releaseDate == null) {
                            releaseDate = new Date();
                        }
                        List<String> tags;
                        try {
                            // The catch covers the whole loop, so one bad tag makes tags null, and
                            // the constructor then gives the image an empty tag list.
                            JSONArray tagsJSON = imageJSON.getJSONArray("tags");
                            tags = new ArrayList<>();
                            if (tagsJSON != null) {
                                for (int tagCounter = 0; tagCounter < tagsJSON.length(); tagCounter++) {
                                    tags.add(tagsJSON.getString(tagCounter));
                                }
                            }
                        } catch (JSONException e) {
                            tags = null;
                        }

                        try {
                            // Only an explicit gif=true makes a gif; a missing or non-boolean
                            // value keeps the plain image type.
                            imageType = imageJSON.getBoolean("gif") ? ImageType.ImageTypeGif : ImageType.ImageTypeImage;
                        } catch (JSONException e) {
                            //Not a gif.
                        }


                        ImageInfo image = new ImageInfo(imageID, imageType, releaseDate, null, free, tags);
                        imageList.add(image);
                    } catch (JSONException e) {
                    }

                }
                return imageList;
            } catch (JSONException e) {
                return null;
            }


    }

    /**
     * Shape that Gson fills for one flat image entry; free is transient so Gson ignores it, and
     * the JSON "free" value is read into freeString and converted by hand after parsing.
     */
    class ImageJsonSpecification {
        String id;
        boolean gif;
        transient boolean free;//placeholder not parsed in gson;
        @SerializedName("free")
        String freeString;

        @SerializedName("release_date")
        Date releaseDate;

        List<String> tags;
    }

    /**
     * Streaming form of the flat-array parser: at the top level only the "images" key is read and
     * every other value is skipped. Any exception is logged and reported to analytics, and the
     * images collected up to that point are returned. The reader is always closed at the end, so
     * the caller must not use it again.
     */
    public static List<ImageInfo> parseImageArray(JsonReader reader) {
        List<ImageInfo> imageList = new ArrayList<>();
        HashSet<String> setOfLockedImages = new HashSet<String>();
        // Prefers network time over the device clock for the release check, and falls back to the
        // device clock when NtpTime has none.
        Date today = NtpTime.now();
        if (today == null) {
            today = new Date();
        }
        ColoringRemoteConfig crc = ColoringRemoteConfig.getInstance();
        if (crc.isLockedImagesEnabled()) {
            setOfLockedImages = generateSetOfLockedImages(crc.getLockedImages());
        }
        try {
            // The date format must match the release_date text, or Gson fails and parsing stops at
            // the catch.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            ImageInfo image;
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equalsIgnoreCase("images")) {
                    reader.beginArray();//Begin the array

                    while (reader.hasNext()) {
                        ImageJsonSpecification imageSpec = gson.fromJson(reader, ImageJsonSpecification.class);
                        ImageType imageType = imageSpec.gif ? ImageType.ImageTypeGif : ImageType.ImageTypeImage;

                        // A release date after today drops the entry; Gson has already consumed
                        // it, so the reader stays in step.
                        if (today.compareTo(imageSpec.releaseDate) < 0) {
                            continue;
                        }
                        // Unlike the JSONObject parser, a subscription does not force free here
                        // when locking is off; the value comes only from freeString.
                        if (crc.isLockedImagesEnabled() && !(ColoringBilling.getInstance().isUserSubscribed())) {
                            //Locked images enabled: free unless listed as locked.
                            imageSpec.free = !setOfLockedImages.contains(imageSpec.id);
                        } else {
                            // Case-insensitive text compare: "true" or "TRUE" gives free, and a
                            // missing or any other value gives not free.
                            imageSpec.free = "true".equalsIgnoreCase(imageSpec.freeString);
                        }

                        image = new ImageInfo(imageSpec.id, imageType, imageSpec.releaseDate, null, imageSpec.free, imageSpec.tags);
                        imageList.add(image);
                    }

                    reader.endArray();//End Array
                } else {
                    //Skip it
                    reader.skipValue();
                }
            }

            reader.endObject();

        } catch (Exception e) {
            e.printStackTrace();
            ColoringAnalytics.getInstance().onException(e);
        }
        IOUtils.closeQuietly(reader);
        return imageList;
    }

    /**
     * Boxed Boolean fields let a missing "free" or "tex" be told apart from false.
     */
    class PbNJsonImageSpec {
        String id;
        Boolean free;

        @SerializedName("date")
        Date releaseDate;
        @SerializedName("extra_tags")
        List<String> tags;

        @SerializedName("tex")
        Boolean texture;
    }

    /**
     * Streaming paint-by-number parser: walks each gallery object, reads its "id" and "paintings"
     * in either order, and skips all other keys. Errors are handled as in the flat streaming
     * parser: they are logged and reported, and the paintings gathered so far are returned after
     * the reader is closed.
     */
    public static List<ImageInfo> parsePBNImageArray(JsonReader reader) {
        List<ImageInfo> result = new ArrayList<>();
        HashSet<String> setOfLockedImages = new HashSet<>();
        if (ColoringRemoteConfig.getInstance().isLockedImagesEnabled()) {
            setOfLockedImages = generateSetOfLockedImages(ColoringRemoteConfig.getInstance().getLockedImages());
        }

        Date today = NtpTime.now();
        if (today == null) {
            today = new Date();
        }

        try {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equalsIgnoreCase("galleries")) { //Galleries
                    reader.beginArray();
                    while (reader.hasNext()) {//gallery iterator
                        reader.beginObject();//start reading gallery.

                        List<ImageInfo> galleryList = null;
                        String galleryID = null;

                        while (reader.hasNext()) {
                            String gallery_name = reader.nextName();

                            // When the id comes after the paintings, the tag is appended to the
                            // images already built; because result holds the same objects, they
                            // gain the tag too. Example: {"paintings":[p1,p2],"id":"animals"} ends
                            // with "animals" in both p1's and p2's tags.
                            if (gallery_name.equalsIgnoreCase("id")) {
                                galleryID = reader.nextString();
                                if (galleryList != null) {
                                    for (ImageInfo imageInfo : galleryList) {
                                        imageInfo.tagList.add(galleryID);//add tag to paintings.
                                    }
                                }
                            } else if (gallery_name.equalsIgnoreCase("paintings")) {
                                // A new list per paintings array, so a later "id" tags only this
                                // gallery's paintings.
                                galleryList = new ArrayList<>();
                                reader.beginArray();//start painting array
                                while (reader.hasNext()) {//iterate painting array


                                    PbNJsonImageSpec jsonImageSpec = gson.fromJson(reader, PbNJsonImageSpec.class);
                                    ImageInfo imageInfo;

                                    ImageType imageType = ImageType.ImageTypePainting;

                                    // Future paintings are skipped after Gson has consumed them,
                                    // so the array position stays correct.
                                    if (today.compareTo(jsonImageSpec.releaseDate) < 0) {
                                        continue;//discard from the array.
                                    }

                                    if (jsonImageSpec.tags == null) {
                                        jsonImageSpec.tags = new ArrayList<>();
                                    }

                                    // When the id came first, the gallery tag is added here during
                                    // parsing instead of afterward.
                                    if (galleryID != null) {
                                        jsonImageSpec.tags.add(galleryID);
                                    }

                                    // Here the locked list applies whether or not the user is
                                    // subscribed; with locking off, a missing "free" defaults to
                                    // true, while an explicit false stays false.
                                    if (ColoringRemoteConfig.getInstance().isLockedImagesEnabled()) {
                                        jsonImageSpec.free = !setOfLockedImages.contains(jsonImageSpec.id);
                                    } else if (jsonImageSpec.free == null) {
                                        jsonImageSpec.free = true;
                                    }

                                    // Only an explicit tex=true makes a texture; a null or false
                                    // value keeps the painting type.
                                    if (jsonImageSpec.texture != null && jsonImageSpec.texture) {
                                        imageType = ImageType.ImageTypeTexture;
                                    }

                                    imageInfo = new ImageInfo(jsonImageSpec.id, imageType, jsonImageSpec.releaseDate, null, jsonImageSpec.free, jsonImageSpec.tags);
                                    galleryList.add(imageInfo);
                                }
                                reader.endArray();//end painting array

                                result.addAll(galleryList);

                            } else {
                                reader.skipValue();
                            }
                        }

                        reader.endObject();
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
        }

        IOUtils.closeQuietly(reader);
        return result;
    }

    /**
     * Tree-based paint-by-number parser. A gallery lacking "paintings" or "id" makes the whole
     * method return null, a non-object gallery entry is skipped, and paintings that parsePBNImage
     * rejects (null) are left out.
     */
    public static List<ImageInfo> parsePBNImageArray(JSONObject jsonObject) {
        HashSet<String> setOfLockedImages = new HashSet<>();
        if (ColoringRemoteConfig.getInstance().isLockedImagesEnabled()) {
            setOfLockedImages = generateSetOfLockedImages(ColoringRemoteConfig.getInstance().getLockedImages());
        }

        try {


            JSONArray galleries = jsonObject.getJSONArray("galleries");
            List<ImageInfo> imageList = new ArrayList<>();

            for (int i = 0; i < galleries.length(); i++) {
                JSONObject aGallery;
                try {
                    aGallery = galleries.getJSONObject(i);
                    //Parse the gallery
                    JSONArray paintings;
                    String galleryTag;
                    try {
                        paintings = aGallery.getJSONArray("paintings");
                        galleryTag = aGallery.getString("id");

                    } catch (JSONException e) {
                        return null;
                    }

                    for (int p = 0; p < paintings.length(); p++) {
                        JSONObject painting;

                        try {
                            painting = paintings.getJSONObject(p);
                            ImageInfo image = parsePBNImage(painting, setOfLockedImages, galleryTag);

                            if (image != null) {
                                imageList.add(image);
                            }


                        } catch (JSONException e) {
                        }
                    }//for


                } catch (JSONException e) {
                    continue;
                }
            }

            return imageList;

        } catch (JSONException e) {
            return null;
        }

    }

    /**
     * Builds one painting and returns null when its date is in the future. The gallery id is
     * always the first tag, and any "extra_tags" follow it in their JSON order.
     */
    private static ImageInfo parsePBNImage(JSONObject jsonImage, HashSet<String> setOfLockedImages, String galleryID) {
        List<String> tags = new ArrayList<>();

        tags.add(galleryID);
        ImageType imageType = ImageType.ImageTypePainting;


        String imageID = null;
        try {
            imageID = jsonImage.getString("id");
        } catch (JSONException e) {
        }
        boolean free = false;
        // With locking on and an unsubscribed user, freeness comes from the locked list; otherwise
        // the painting is free for subscribers or when it has no "free" key at all.
        if (ColoringRemoteConfig.getInstance().isLockedImagesEnabled() && !(ColoringBilling.getInstance().isUserSubscribed())) {
            //Locked images enabled: free unless listed as locked.
            free = !setOfLockedImages.contains(imageID);
        } else {
            free = ColoringBilling.getInstance().isUserSubscribed() || !jsonImage.has("free");
        }

        Date releaseDate = null;
        try {
            String releaseDateString = jsonImage.getString("date");
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            releaseDate = simpleDate.parse(releaseDateString);
            Date date = new Date();
            if (date.compareTo(releaseDate) < 0) {
                return null;
            }

        } catch (JSONException | ParseException e) {
        }
        // As in the flat parser, a missing or unparseable date counts as released now.
        if (releaseDate == null) {
            releaseDate = new Date();
        }

        //additional tags
        try {
            // A bad extra tag stops adding extra tags there but keeps the tags already added,
            // including the gallery id.
            if (jsonImage.has("extra_tags")) {
                JSONArray tagsJSON = jsonImage.getJSONArray("extra_tags");
                if (tagsJSON != null) {
                    for (int tagCounter = 0; tagCounter < tagsJSON.length(); tagCounter++) {
                        tags.add(tagsJSON.getString(tagCounter));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // This parser reads the key "texture", while the streaming parser maps "tex".
            if (jsonImage.has("texture")) {
                imageType = jsonImage.getBoolean("texture") ? ImageType.ImageTypeTexture : ImageType.ImageTypePainting;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return new ImageInfo(imageID, imageType, releaseDate, null, free, tags);
    }


    /**
     * Uses session-based ordering when remote config supplies a non-empty list of session orders,
     * and regular ordering otherwise. Either way, tagList is cleared and refilled in place as the
     * ordered list of tabs to show.
     */
    public static HashMap<String, List<ImageInfo>> parseTagMap(List<ImageInfo> allImages, List<String> tagList, Context c) {
        TagOrderBySessionConfig config = ColoringRemoteConfig.getInstance().getTagOrderBySession();
        if (config == null || config.getOrdersBySession() == null || config.getOrdersBySession().size() <= 0) {
            return parseRegularTagMap(allImages, tagList, c);
        } else {
            return parseTagOrderBySession(allImages, tagList, config.getOrdersBySession(), c);
        }
    }

    /**
     * Puts each image into buckets and then orders the tabs. Images tagged "dailyImage" go only
     * into that bucket. Images tagged "hidden" or "giant" go nowhere, not even "new". Other tagged
     * images go into "all" and into one bucket per tag. An image with no tags, or with none of the
     * remote-config listed tags, also goes into "other".
     */
    private static HashMap<String, List<ImageInfo>> parseRegularTagMap(List<ImageInfo> allImages, List<String> tagList, Context c) {
        List<String> arrayOfListedTags = new ArrayList<>(Arrays.asList(ColoringRemoteConfig.getInstance().getListedTags()));

        HashMap<String, List<ImageInfo>> tagHashMap = new HashMap<>();

        //Initialize all list
        List<ImageInfo> allList = tagHashMap.get("all");
        // The map is still empty here, so this always creates a new list; it is stored under "all"
        // only once some tagged image reaches it.
        if (allList == null) {
            allList = new ArrayList<>();
        }


        for (ImageInfo img : allImages) {
            boolean hasListedTag = false;
            //Is a tagged image. Note not all images are tagged images.
            if (img.getTagList().size() > 0) {
                if(img.getTagList().contains("dailyImage")){
                    List<ImageInfo> list = tagHashMap.get("dailyImage");
                    if(list == null){
                        list = new ArrayList<>();
                    }
                    list.add(img);
                    tagHashMap.put("dailyImage", list);
                    // continue also skips updateTagNew, so daily images never appear under "new".
                    continue;

                }

                if(img.getTagList().contains("hidden") || img.getTagList().contains("giant")){//do not add to any of the rest.
                    continue;
                }

                //Is a tagged image.
                allList.add(img);
                tagHashMap.put("all", allList);

                for (String imgTag : img.getTagList()) {

                    //check if listed.
                    if (arrayOfListedTags.contains(imgTag)) {
                        hasListedTag = true;
                    }

                    List<ImageInfo> imgListOfTags = tagHashMap.get(imgTag);
                    if (imgListOfTags == null) {
                        imgListOfTags = new ArrayList<>();
                    }

                    imgListOfTags.add(img);
                    tagHashMap.put(imgTag, imgListOfTags);
                }
            }

            // Untagged images never reach "all", but they do land in "other" and can still count
            // as new.
            if (img.getTagList().size() == 0 || !hasListedTag) {
                List<ImageInfo> imgListOfOtherTags = tagHashMap.get("other");
                if (imgListOfOtherTags == null) {
                    imgListOfOtherTags = new ArrayList<>();
                }
                imgListOfOtherTags.add(img);
                tagHashMap.put("other", imgListOfOtherTags);
            }

            // 'new' tag
            updateTagNew(img, tagHashMap);

        }

        // After this call tagList holds the listed tags that have images, in remote-config order;
        // the steps below then add the special tabs around them.
        updateTagList(tagList, arrayOfListedTags, tagHashMap);

        List<ImageInfo> newImage = tagHashMap.get("new");

        if (newImage != null && newImage.size()>0){
            // "new" is inserted at the front, and "bonus" goes just after whatever is first.
            tagList.add(0,"new");
        }

        List<ImageInfo> bonusImagelist = tagHashMap.get("bonus");

        if (bonusImagelist != null && bonusImagelist.size()>0){
            tagList.add(1,"bonus");
        }

        List<ImageInfo> otherImage = tagHashMap.get("other");

        if (otherImage != null && otherImage.size()>0){
            // Removing before adding moves "other" to the end even if it was already among the
            // listed tags.
            tagList.remove("other");
            tagList.add("other");
        }
        tagList.remove("surprise");

        List<ImageInfo> bonused = tagHashMap.get("basic");
        if (bonused != null && bonused.size() >0 && !tagList.contains("basic")) {
            int basicPosition;
            // Early sessions use one configured position and later sessions another. Example:
            // tagList of size 4 and position 2 gives index 2; position 7 or a negative one appends
            // "basic" at the end.
            if (EventManager.getInstance().getSession() < ColoringRemoteConfig.getInstance().getBasicSessionCount()) {
                basicPosition = ColoringRemoteConfig.getInstance().getBasicPositionBeforeSessionCount();
            } else {
                basicPosition = ColoringRemoteConfig.getInstance().getBasicPositionAfterSessionCount();
            }

            if (basicPosition >= 0 && basicPosition <= tagList.size()) {
                tagList.add(basicPosition, "basic");
            } else {
                tagList.add("basic");
            }
        }

        return tagHashMap;
    }

    /**
     * Picks the first configured order whose maxSession is at least the current session, so the
     * orders are expected in rising maxSession order. Example: maxSessions 3 and 10 with session 5
     * choose the second; session 12 matches none and falls back to the regular ordering.
     */
    private static HashMap<String, List<ImageInfo>> parseTagOrderBySession(List<ImageInfo> allImages, List<String> tagList, List<TagOrderBySessionConfig.OrderBySession> orderBySessions, Context c) {
        int currentSession = EventManager.getInstance().getSession();
        TagOrderBySessionConfig.OrderBySession currentOrder = null;
        for (TagOrderBySessionConfig.OrderBySession orderBySession : orderBySessions) {
            if (currentSession <= orderBySession.getMaxSession()) {
                currentOrder = orderBySession;
                break;
            }
        }

        if (currentOrder == null) {
            return parseRegularTagMap(allImages, tagList, c);
        }

        // This order alone decides the tabs: there is no "other" bucket, and "new", "bonus" and
        // "basic" are not inserted, so "new" shows only if the order itself lists it.
        List<String> arrayOfListedTags = new ArrayList<>(Arrays.asList(currentOrder.getOrder()));

        HashMap<String, List<ImageInfo>> tagHashMap = new HashMap<>();

        List<ImageInfo> allList = tagHashMap.get("all");

        if (allList == null) {
            allList = new ArrayList<>();
        }

        for (ImageInfo img : allImages) {
            // Is a tagged image. Note not all images are tagged images.
            if (img.getTagList().size() > 0) {

                if(img.getTagList().contains("dailyImage")){
                    List<ImageInfo> dailyList = tagHashMap.get("dailyImage");
                    if(dailyList == null){
                        dailyList = new ArrayList<>();
                    }
                    dailyList.add(img);
                    tagHashMap.put("dailyImage", dailyList);
                    continue;
                }

                if(img.getTagList().contains("hidden") || img.getTagList().contains("giant")){//do not add to any of the rest.
                    continue;
                }



                allList.add(img);
                tagHashMap.put("all", allList);

                for (String imgTag : img.getTagList()) {
                    List<ImageInfo> imgList = tagHashMap.get(imgTag);

                    if (imgList == null) {
                        imgList = new ArrayList<>();
                    }

                    imgList.add(img);
                    tagHashMap.put(imgTag, imgList);
                }
            }

            // Runs for untagged images too, but not for daily, hidden or giant ones, which reach
            // continue first.
            updateTagNew(img, tagHashMap);
        }

        updateTagList(tagList, arrayOfListedTags, tagHashMap);

        return tagHashMap;
    }

    /**
     * Adds the image to "new" when its release date is within the window. The window is 1 day by
     * default, 10 days in the paint-by-number app, and replaced by any positive remote-config
     * value. Example: paint-by-number with no override and a release 4 days ago gives 4 < 10, so
     * the image is new.
     */
    private static void updateTagNew(ImageInfo image, HashMap<String, List<ImageInfo>> tagHashMap) {
        int toDays = 1;
        if (AppInfo.isPBN()) {
            toDays = 10;// update new tag for 10 days from release of image
        }
        int dayTimespan = toDays;
        int customTimespan = ColoringRemoteConfig.getInstance().imageDayTimespanInNew();
        if (customTimespan > 0) {
            dayTimespan = customTimespan;
        }

        long oneDayInMillis = 24 * 60 * 60 * 1000; // 24 hours * 60 mins * 60 sec * 1000 milliseconds
        // The absolute difference counts dates on either side of now; oneDayInMillis is a long, so
        // the product is computed as a long and cannot overflow int.
        if (Math.abs(image.releaseDate.getTime() - new Date().getTime()) < dayTimespan * oneDayInMillis) {

            List<ImageInfo> newList = tagHashMap.get("new");
            if (newList == null) {
                newList = new ArrayList<>();
            }
            newList.add(image);
            tagHashMap.put("new", newList);
        }
    }

    /**
     * Clears and refills tagList in listed order with only the tags that have images. Example:
     * listed [animals, food, cars] with only animals and cars filled gives [animals, cars].
     */
    private static void updateTagList(List<String> tagList, List<String> arrayOfListedTags, HashMap<String, List<ImageInfo>> tagHashMap) {
        if (tagList != null) {
            tagList.clear();
        }

        for (String tag : arrayOfListedTags) {
            List<ImageInfo> imgListOfTags = tagHashMap.get(tag);
            if (imgListOfTags != null && imgListOfTags.size() > 0) {
                tagList.add(tag);
            }
        }
    }

    /**
     * Appends a fixed "_0" suffix to the id; a null id gives "null_0" through string
     * concatenation.
     */
    public String getVersionImgFileName(){
        return imageID + "_" + "0";
    }
}
