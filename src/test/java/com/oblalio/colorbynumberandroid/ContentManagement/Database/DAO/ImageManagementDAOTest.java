/*
 * Checks the image DAO against an in-memory Room database that is built before each test and
 * closed after it, so every test starts with no rows. Tests insert library, import, drawing and
 * community pictures, then read them back through counts, synchronous lookups and LiveData
 * queries. For LiveData they observe forever and idle the main looper, so the value arrives before
 * the assertions run. One test writes a version 2 file to disk and reopens it through
 * MIGRATION_2_3. The community tests go through ContentManager and ContentRepository and poll the
 * looper for up to five seconds for the result.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database.DAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.database.sqlite.SQLiteConstraintException;

import androidx.lifecycle.LiveData;
import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.stream.JsonReader;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.FileManagement.ContentFileRepository;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.ContentRepository;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.OriginType;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.ImageManagementDatabase;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.ImageModel;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Operations.ParseImageJson;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.QueryObjects.TagImageCount;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.Mediators.LibraryImageObject;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The db-image rules the library, gallery and daily screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ImageManagementDAOTest {
    /**
     * Robolectric's application context, shared by the database builders, the remote config and
     * ContentManager.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ImageManagementDatabase db;
    private ImageManagementDAO dao;

    @Before
    public void open() {
        // ImageObject reads the remote config's locked-images switch (defaults here).
        ColoringRemoteConfig.init(context, null);
        // setQueryExecutor(Runnable::run) runs Room's background queries on the calling thread, so
        // LiveData results come as soon as the main looper is idled. allowMainThreadQueries lets
        // the synchronous DAO calls run straight from the test thread.
        db = Room.inMemoryDatabaseBuilder(context, ImageManagementDatabase.class).allowMainThreadQueries().setQueryExecutor(Runnable::run).build();
        dao = db.imageDao();
    }

    @After
    public void close() {
        // Drops the in-memory database, so the next @Before builds an empty one.
        db.close();
    }

    /**
     * Builds a painting-type library entry with the given free flag, release date and tags. The
     * varargs are copied into a mutable ArrayList.
     */
    private static LibraryImageObject library(String id, boolean free, Date release, String... tags) {
        return new LibraryImageObject(id, ImageType.ImageTypePainting, release, free, 1024, new ArrayList<>(Arrays.asList(tags)));
    }

    @Test
    public void libraryImagesAreStoredOnceWithTheirTags() {
        // One day (86 400 000 ms) before now, so both pictures count as released.
        Date past = new Date(System.currentTimeMillis() - 86_400_000L);
        dao.insertLibraryImages(Arrays.asList(library("a", true, past, "animals", "cute"), library("b", false, past, "animals")));
        // A second parse with the same id changes nothing (no second library row, no duplicate tag links).
        dao.insertLibraryImages(Arrays.asList(library("a", false, past, "animals", "florals")));

        // Maps each tag name to its picture count. Expected: animals 2 (a and b), cute 1, and no
        // florals, because the second insert of a was ignored.
        Map<String, Integer> counts = new HashMap<>();
        for (TagImageCount count : dao.getImageCountPerTags()) counts.put(count.tagName, count.count);
        assertEquals(Integer.valueOf(2), counts.get("animals"));
        assertEquals(Integer.valueOf(1), counts.get("cute"));
        assertNull(counts.get("florals"));

        // a keeps the free flag and tags of its first insert, which shows that the second insert
        // did not overwrite the row.
        ImageObject a = dao.getImageSynchronous("a");
        assertTrue(a.isFromLibrary());
        assertTrue(a.isFree());
        assertEquals(Arrays.asList("animals", "cute"), a.getTagList());
        assertFalse(dao.getImageSynchronous("b").isFree());

        // A tag lists its released pictures only, newest first.
        dao.insertLibraryImages(Arrays.asList(library("later", true, new Date(System.currentTimeMillis() + 86_400_000L), "animals"),
                library("c", true, new Date(0), "animals")));
        List<String> listed = new ArrayList<>();
        // With now as the cutoff, "later" (released a day ahead) is left out, and c (time 0) comes
        // after a and b (a day ago).
        LiveData<List<ImageObject>> animals = dao.getLibraryImagesWithTag("animals", new Date());
        // Each emission replaces the contents of listed, so only the latest list is checked.
        animals.observeForever(list -> { listed.clear(); for (ImageObject o : list) listed.add(o.imageId); });
        // Idling the main looper delivers the pending LiveData value before the assertion reads
        // listed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("a", "b", "c"), listed);
        // For a stored tag name, the lookup returns an Integer equal to getTagId for that name.
        // For an unknown name it returns null.
        assertEquals(dao.getTagId("animals"), dao.getRandomTagImageByTagId("animals").intValue());
        assertNull(dao.getRandomTagImageByTagId("none"));
        // An existing tag name answers -1, which callers read as "already stored".
        assertNotEquals(-1, dao.insertTag("bonus"));
        assertEquals(-1, dao.insertTag("bonus"));
    }

    @Test
    public void progressRowIsUniquePerImageAndDrivesCompletion() {
        // Two free pictures released at time 0, so both count as available.
        dao.insertLibraryImages(Arrays.asList(library("a", true, new Date(0), "animals"), library("b", true, new Date(0), "animals")));
        dao.insertProgressWithThumbnail("a", "/thumb.png");
        // The second insert for a must throw SQLiteConstraintException, because only one progress
        // row is allowed per image. The empty catch is the passing path.
        try {
            // ContentRepository falls back to the update when this insert hits the unique index.
            dao.insertProgressWithCompletion("a");
            fail("second progress row for one image");
        } catch (SQLiteConstraintException expected) {
        }
        // a has progress but is not complete, so the unfinished count is 1 and the completed count
        // is 0.
        assertEquals(Integer.valueOf(1), dao.getUnfinishedImagesCount());
        assertEquals(0, dao.getCompletedCount());

        dao.updateAsCompleted("a");
        assertEquals(1, dao.getCompletedCount());
        // b has no progress row, so of the ids a and b only a counts as completed.
        assertEquals(1, dao.getCountCompletedImagesByIdList(Arrays.asList("a", "b")));
        ImageObject a = dao.getImageSynchronous("a");
        assertTrue(a.isCompleted());
        // The thumbnail path from the first progress insert survives marking the picture complete.
        assertEquals("/thumb.png", a.thumbnailPath);
        // The next picture offered skips the one just painted.
        assertEquals("b", dao.getFirstAvailableFreeImage("x").imageId);

        // After the reset, a is unfinished again. Deleting it then brings the unfinished count
        // back to 0.
        dao.resetCompletion("a");
        assertFalse(dao.getImageSynchronous("a").isCompleted());
        dao.deleteImage("a");
        assertFalse(dao.imageExists("a"));
        assertEquals(Integer.valueOf(0), dao.getUnfinishedImagesCount());
    }

    /** My works (the gallery's "All") holds the pictures with progress and every import and drawing, even without progress. */
    @Test
    public void myWorksHoldsProgressImportsAndDrawings() {
        // Only "started" gets a progress row. "untouched" must stay out of My works.
        dao.insertLibraryImages(Arrays.asList(library("started", true, new Date(0), "animals"), library("untouched", true, new Date(0), "animals")));
        dao.insertProgressWithThumbnail("started", "/thumb.png");
        dao.insertImportImage("import_1", OriginType.IMPORT_PNG_REAR, "/import.png");
        // The drawing is inserted as a bare ImageModel with only its id, type and origin set, and
        // no progress row.
        ImageModel drawing = new ImageModel();
        drawing.imageId = "draw_1";
        drawing.imageType = ImageType.ImageTypeDrawing;
        drawing.originType = OriginType.CANVAS_32;
        dao.insert(drawing);

        List<String> listed = new ArrayList<>();
        dao.getMyWorks().observeForever(list -> { listed.clear(); for (ImageObject o : list) listed.add(o.imageId); });
        shadowOf(Looper.getMainLooper()).idle();
        // "started" must come first. The set comparison checks the rest without fixing their
        // order, and it leaves out "untouched".
        assertEquals("started", listed.get(0));
        assertEquals(new HashSet<>(Arrays.asList("started", "import_1", "draw_1")), new HashSet<>(listed));
    }

    /** A version 2 file (no unsupported_images, no backup table) opens as version 3 through MIGRATION_2_3. */
    @Test
    public void version2FileMigratesToTheSchemaRoomExpects() {
        String name = "db-image-v2";
        // Deleting first removes any file left by an earlier run, so the helper's onCreate runs
        // and builds the version 2 schema.
        context.deleteDatabase(name);
        // Opens the file through the framework helper at version 2, without Room, so the schema is
        // exactly what onCreate writes.
        SupportSQLiteOpenHelper v2 = new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(context)
                .name(name).callback(new SupportSQLiteOpenHelper.Callback(2) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        // The version 3 tables less the two that MIGRATION_2_3 adds.
                        ImageManagementDatabase fresh = Room.inMemoryDatabaseBuilder(context, ImageManagementDatabase.class).allowMainThreadQueries().build();
                        // Copies every CREATE statement of a fresh version 3 Room database. It
                        // skips names with "unsupported" or "backup", the bookkeeping tables and
                        // one community index. ORDER BY type DESC runs table statements before
                        // index statements.
                        Cursor c = fresh.getOpenHelper().getWritableDatabase().query(
                                "SELECT sql FROM sqlite_master WHERE sql IS NOT NULL AND name NOT LIKE '%unsupported%' AND name NOT LIKE '%backup%'"
                                        + " AND name NOT IN ('room_master_table', 'android_metadata', 'sqlite_sequence', 'index_community_images_remote_image_id') ORDER BY type DESC");
                        while (c.moveToNext()) db.execSQL(c.getString(0));
                        c.close();
                        fresh.close();
                        // A row that must still be there after the migration.
                        db.execSQL("INSERT INTO images (image_id, image_type) VALUES ('kept', 'ImageTypeImport')");
                    }

                    // Left empty because the file is always created fresh at version 2 and never
                    // upgraded by this helper.
                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                }).build());
        // Opening for writing runs onCreate. Closing frees the file before Room opens it.
        v2.getWritableDatabase();
        v2.close();

        // Room finds version 2 on disk and runs MIGRATION_2_3 before any query. After migrating,
        // Room checks the resulting schema against its entities.
        ImageManagementDatabase migrated = Room.databaseBuilder(context, ImageManagementDatabase.class, name)
                .addMigrations(ImageManagementDatabase.MIGRATION_2_3).allowMainThreadQueries().build();
        try {
            assertTrue(migrated.imageDao().imageExists("kept"));
            assertTrue(migrated.imageDao().getUnsupportedCollectionSynchronous().isEmpty());
        } finally {
            migrated.close();
        }
    }

    /** The catalog's release times are on the 24-hour clock: a noon release stays at noon. */
    @Test
    public void catalogReleaseTimeIsReadOnTheTwentyFourHourClock() {
        // Parses a one-picture catalog whose release time is half past noon, written as 12:30:00,
        // and stores the result as library rows.
        dao.insertLibraryImages(ParseImageJson.parseJsonCbn(new JsonReader(new StringReader(
                "{\"images\":[{\"id\":\"noon\",\"free\":\"true\",\"release_date\":\"2024-01-01 12:30:00\",\"tags\":[\"animals\"]}]}"))).imageObjects);
        // Formatting the stored date with HH must give back the hour and minute from the JSON. A
        // 12-hour reading of the hour would shift the result.
        assertEquals("2024-01-01 12:30", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(dao.getImageSynchronous("noon").getReleaseDate()));
    }

    /** Repainting a community picture already stored here hands back the stored copy. */
    @Test
    public void repaintOfAStoredCommunityPictureFindsIt() {
        ImageModel stored = new ImageModel();
        // The stored copy uses the id that the convention rule derives from the social image id,
        // so the lookup can find it.
        stored.imageId = ContentManager.ConventionRules.imageIdForCommunityImage("s1");
        stored.imageType = ImageType.ImageTypeImage;
        stored.originType = OriginType.COMMUNITY_PNG;
        dao.insert(stored);
        SocialImage social = new SocialImage();
        social.imageId = "s1";
        AtomicReference<ImageObject> found = new AtomicReference<>();
        // No bitmap is passed. The callback must hand back the already stored row.
        new ContentManager(context, db, new ContentRepository(db)).getOrCreateLocalImageForSocialImage(social, null, (image, created) -> found.set(image));
        // Idles the main looper until the callback fills found, for at most five seconds.
        for (long end = System.currentTimeMillis() + 5000; found.get() == null && System.currentTimeMillis() < end; ) shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored.imageId, found.get().imageId);
    }

    /** Repainting a community picture not stored here stores it and hands it back. */
    @Test
    public void repaintOfANewCommunityPictureStoresIt() {
        // Registers a ContentFileRepository in Get before the create path runs.
        Get.putUnchecked(ContentFileRepository.class, new ContentFileRepository(context));
        SocialImage social = new SocialImage();
        social.imageId = "s3";
        AtomicReference<ImageObject> created = new AtomicReference<>();
        // An 8×8 ARGB bitmap serves as the picture content for the new local copy.
        new ContentManager(context, db, new ContentRepository(db)).getOrCreateLocalImageForSocialImage(social, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), (image, isNew) -> created.set(image));
        for (long end = System.currentTimeMillis() + 5000; created.get() == null && System.currentTimeMillis() < end; ) shadowOf(Looper.getMainLooper()).idle();
        // The created image's id follows the same convention rule as a stored community picture.
        assertEquals(ContentManager.ConventionRules.imageIdForCommunityImage("s3"), created.get().imageId);
    }

    /** Looking up a community picture stored here, but not yet loaded, hands back the stored copy. */
    @Test
    public void lookupOfAStoredCommunityPictureFindsIt() {
        ImageModel stored = new ImageModel();
        stored.imageId = ContentManager.ConventionRules.imageIdForCommunityImage("s2");
        stored.imageType = ImageType.ImageTypeImage;
        stored.originType = OriginType.COMMUNITY_PNG;
        dao.insert(stored);
        SocialImage social = new SocialImage();
        social.imageId = "s2";
        // No observer is attached. The loop below polls getValue while idling the looper.
        LiveData<ImageObject> found = new ContentManager(context, db, new ContentRepository(db)).getImageObjectForSocialImage(social);
        for (long end = System.currentTimeMillis() + 5000; found.getValue() == null && System.currentTimeMillis() < end; ) shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored.imageId, found.getValue().imageId);
    }
}
