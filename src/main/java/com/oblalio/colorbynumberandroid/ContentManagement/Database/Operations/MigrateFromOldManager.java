/*
 * Moves content from an older on-device layout into the content repository. The sources are loose
 * files in named folders under the app's files directory, a localImages.json listing, and
 * completed and shared id sets stored as JSON in the "colorbynumber" preferences. migrateCBN and
 * migratePBN run their steps in a fixed order inside one try block, report start, failure or end
 * to analytics, and return false on any exception caught there. Their final MyWorks steps are
 * posted to the disk executor, so those run after the method returns and outside that try block.
 * oldImagesWereMigrated later checks how many old completed ids the repository now counts as
 * completed.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database.Operations;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.ContentRepository;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class MigrateFromOldManager {

    /**
     * Threshold for oldImagesWereMigrated. The ratio must be strictly above it, so 401 of 500
     * (0.802) passes and 400 of 500 (0.8) fails.
     */
    public static final double ACCEPTABLE_MIGRATION_RATE = 0.8;

    /**
     * imageNumber counts every entry in MyWorks, files and subfolders alike, or is 0 when the
     * folder is missing; it is only reported to analytics. A true result means the synchronous
     * steps finished, while the MyWorks step may still be running.
     */
    public static boolean migrateCBN(Context context, ContentRepository contentRepository) {
        File folder = getFolderFile(context, "MyWorks");
        int imageNumber = 0;
        if(folder != null){
            File[] listOfImages = folder.listFiles();
            imageNumber = listOfImages != null ? listOfImages.length : 0;
        }

        UUID migrationUUID = UUID.randomUUID();
        ColoringAnalytics.getInstance().startedMigration(migrationUUID, imageNumber);

        try {
            loadLocalJson(context, contentRepository);
            migrateImport(context, contentRepository);
            migrateDraws(context, contentRepository);
            migrateMyWorksCBN(context, contentRepository);
        }catch (Exception e) {
            ColoringAnalytics.getInstance().migrationFailed(migrationUUID, imageNumber, e);
            return false;
        }

        ColoringAnalytics.getInstance().endMigration(migrationUUID, imageNumber);
        return true;
    }

    /**
     * Same flow for the PBN layout: it counts entries in the filter folder, takes imports from
     * rmtcontent, and has no drawings step.
     */
    public static boolean migratePBN(Context context, ContentRepository contentRepository) {
        File folder = getFolderFile(context, "filter");
        int imageNumber = 0;
        if(folder != null){
            File[] listOfImages = folder.listFiles();
            imageNumber = listOfImages != null ? listOfImages.length : 0;
        }

        UUID migrationUUID = UUID.randomUUID();
        ColoringAnalytics.getInstance().startedMigration(migrationUUID, imageNumber);

        try {
            loadLocalJson(context, contentRepository);
            migrateImportPBN(context, contentRepository);
            migrateMyWorksPBN(context, contentRepository);
        }catch (Exception e) {
            ColoringAnalytics.getInstance().migrationFailed(migrationUUID, imageNumber, e);
            return false;
        }

        ColoringAnalytics.getInstance().endMigration(migrationUUID, imageNumber);
        return true;
    }

    /**
     * A missing Json folder or file returns quietly, and an IOException while reading is
     * swallowed. Only other exceptions from loadImagesFromJson reach the caller's catch and fail
     * the migration.
     */
    private static void loadLocalJson(Context context, ContentRepository contentRepository){
        // Loads the images listed in localImages.json
        File jsonFolder = getFolderFile(context, "Json");
        if(jsonFolder == null){
            return;
        }
        File file = new File(jsonFolder, "localImages.json");

        if(!file.exists())
            return;

        FileInputStream stream = null;
        try {
            stream = FileUtils.openInputStream(file);
            InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
            contentRepository.loadImagesFromJson(new JsonReader(reader), context);
        } catch (IOException e) {
        } finally {
            // closeQuietly accepts the null stream left when opening fails.
            IOUtils.closeQuietly(stream);
        }
    }

    private static void migrateImport(Context context, ContentRepository contentRepository){
        File folder = getFolderFile(context, "Import");
        if(folder == null){
            return;
        }
        File[] listOfFiles = folder.listFiles();
        if (listOfFiles == null) {
            return;
        }

        for (File file : listOfFiles) {
            //Get the name of the file, without extension and path
            String fileName = FilenameUtils.getBaseName(file.getPath());
            //Files should not have a dot, but just in case
            if(fileName.contains(".")){
                // Keeps the part before the first dot: "photo.v2.png" has base name "photo.v2" and
                // becomes "photo".
                fileName = fileName.split("\\.", 2)[0];
            }
            //Try to get the created date, if not use the modified date
            Date dateCreated;
            // Creation time is read through java.nio.file, which needs API 26 (O). Older devices
            // and read failures fall back to the folder's modification time, not the file's.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try{
                    BasicFileAttributes attr = Files.readAttributes(file.toPath(), BasicFileAttributes.class);

                    FileTime fileTime = attr.creationTime();
                    dateCreated = new Date(fileTime.toMillis());
                } catch (IOException e) {
                    dateCreated = new Date(folder.lastModified());
                }
            } else {
                dateCreated = new Date(folder.lastModified());
            }
            // The completed date is the folder's modification time, so every file in one run gets
            // the same value.
            Date dateCompleted = new Date(folder.lastModified());

            contentRepository.unsafeAddImportImage(fileName, dateCreated, dateCompleted, file.getAbsolutePath());
        }
    }

    /**
     * Same as migrateImport but over the rmtcontent folder, and only names containing "import" are
     * added.
     */
    private static void migrateImportPBN(Context context, ContentRepository contentRepository){
        File folder = getFolderFile(context, "rmtcontent");
        if(folder == null){
            return;
        }
        File[] listOfFiles = folder.listFiles();
        if (listOfFiles == null) {
            return;
        }

        for (File file : listOfFiles) {
            //Get the name of the file, without extension and path
            String fileName = FilenameUtils.getBaseName(file.getPath());
            //Files should not have a dot, but just in case
            if(fileName.contains(".")){
                fileName = fileName.split("\\.", 2)[0];
            }
            //Filter by type
            if(!fileName.contains("import")){
               continue;
            }
            //Try to get the created date, if not use the modified date
            Date dateCreated;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try{
                    BasicFileAttributes attr = Files.readAttributes(file.toPath(), BasicFileAttributes.class);

                    FileTime fileTime = attr.creationTime();
                    dateCreated = new Date(fileTime.toMillis());
                } catch (IOException e) {
                    dateCreated = new Date(folder.lastModified());
                }
            } else {
                dateCreated = new Date(folder.lastModified());
            }
            Date dateCompleted = new Date(folder.lastModified());

            contentRepository.unsafeAddImportImage(fileName, dateCreated, dateCompleted, file.getAbsolutePath());
        }
    }

    /**
     * Same as migrateImport for the Drawings folder, except that each file becomes a drawing
     * through unsafeAddDrawImage.
     */
    private static void migrateDraws(Context context, ContentRepository contentRepository){
        File folder = getFolderFile(context, "Drawings");
        if(folder == null){
            return;
        }
        File[] listOfFiles = folder.listFiles();
        if (listOfFiles == null) {
            return;
        }

        for (File file : listOfFiles) {
            //Get the name of the file, without extension and path
            String fileName = FilenameUtils.getBaseName(file.getPath());
            //Files should not have a dot, but just in case
            if(fileName.contains(".")){
                fileName = fileName.split("\\.", 2)[0];
            }
            //Try to get the created date, if not use the modified date
            Date dateCreated;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try{
                    BasicFileAttributes attr = Files.readAttributes(file.toPath(), BasicFileAttributes.class);

                    FileTime fileTime = attr.creationTime();
                    dateCreated = new Date(fileTime.toMillis());
                } catch (IOException e) {
                    dateCreated = new Date(folder.lastModified());
                }
            } else {
                dateCreated = new Date(folder.lastModified());
            }
            Date dateCompleted = new Date(folder.lastModified());

            contentRepository.unsafeAddDrawImage(fileName, dateCreated, dateCompleted, file.getAbsolutePath());
        }
    }

    /**
     * Runs on the disk executor, so it returns at once, and an exception thrown inside the task is
     * not caught by migrateCBN. Each MyWorks file updates the progress of the image whose id is
     * its trimmed base name.
     */
    private static void migrateMyWorksCBN(Context context,
                                          ContentRepository contentRepository) {
        AppExecutors.getInstance().diskIO().execute(() ->{
            HashSet<String> completedImages = getOldPaintedImages(context);
            HashSet<String> sharedImages = getOldSharedImages(context);
            File folder = getFolderFile(context, "MyWorks");
            if(folder == null){
                return;
            }
            File[] listOfFiles = folder.listFiles();
            if (listOfFiles == null) {
                return;
            }
            File progressFolder = getFolderFile(context, "Progress");


            for (File file : listOfFiles) {
                //Get the name of the file, without extension and path
                String fileName = FilenameUtils.getBaseName(file.getPath());
                //Files should not have a dot, but just in case
                if(fileName.contains(".")){
                    fileName = fileName.split("\\.", 2)[0];
                }
                // Looks for the thumbnail at Progress/<name>.png. When it or the Progress folder
                // is missing, the path stays null and the update date is the current time;
                // otherwise the date is the thumbnail's modification time.
                File thumbnail = progressFolder == null ? null : new File(progressFolder, fileName + ".png");
                String thumbnailString = null;
                if(thumbnail != null
                        && thumbnail.exists()){
                    thumbnailString = thumbnail.getAbsolutePath();
                }

                Date updatedDate = thumbnailString == null ? new Date() : new Date(thumbnail.lastModified());

                // The flags come from membership in the old preference sets, compared against the
                // dot-trimmed name.
                boolean completed = completedImages.contains(fileName);
                boolean shared = sharedImages.contains(fileName);

                contentRepository.unsafeUpdateProgressForImage(fileName, file.getAbsolutePath(), thumbnailString, completed, shared, updatedDate);
            }
        });
    }

    /**
     * Reads the old shared ids from the "colorbynumber" preferences; a missing key gives an empty
     * set. Gson parses the JSON with the raw HashSet type.
     */
    public static HashSet<String> getOldSharedImages(Context context) {
        HashSet<String> sharedImages = new HashSet<>();

        SharedPreferences prefs = context.getSharedPreferences("colorbynumber",
                Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = prefs.getString("sharedImages", null);
        Type type = HashSet.class;
        if(json != null) {
            sharedImages = gson.fromJson(json, type);
        }

        return sharedImages;
    }

    /**
     * Same as getOldSharedImages but for the completedImages key.
     */
    public static HashSet<String> getOldPaintedImages(Context context) {
        HashSet<String> completedImages = new HashSet<>();
        SharedPreferences prefs = context.getSharedPreferences("colorbynumber", Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = prefs.getString("completedImages", null);
        Type type = HashSet.class;
        if(json != null) {
            completedImages = gson.fromJson(json, type);
        }
        return completedImages;
    }

    /**
     * Runs on the disk executor like migrateMyWorksCBN. Unlike it, the sets are parsed with a
     * typed HashSet<String> token, no thumbnail is passed, and every update uses the current time.
     */
    private static void migrateMyWorksPBN(Context context, ContentRepository contentRepository){
        AppExecutors.getInstance().diskIO().execute(() ->{
            SharedPreferences prefs = context.getSharedPreferences("colorbynumber",
                    Context.MODE_PRIVATE);

            Gson gson = new Gson();
            String json;
            HashSet<String> completedImages = new HashSet<>();
            Type type;
            HashSet<String> sharedImages = new HashSet<>();

            json = prefs.getString("completedImages", null);
            type = new TypeToken<HashSet<String>>() {
            }.getType();
            if(json != null) {
                completedImages = gson.fromJson(json, type);
            }

            json = prefs.getString("sharedImages", null);
            type = new TypeToken<HashSet<String>>() {
            }.getType();
            if(json != null) {
                sharedImages = gson.fromJson(json, type);
            }
            File folder = getFolderFile(context, "filter");
            if(folder == null){
                return;
            }
            File[] listOfFiles = folder.listFiles();
            if (listOfFiles == null) {
                return;
            }

            for (File file : listOfFiles) {
                //Get the name of the file, without extension and path
                String fileName = FilenameUtils.getBaseName(file.getPath());

                // Keep the part before the last underscore
                String[] filter = fileName.split("_(?!.*_)");
                // The lookahead rejects any underscore that has another one after it, so only the
                // last underscore splits. "rose_12_3" gives "rose_12" and "3", and a name with no
                // underscore is kept whole.
                fileName = filter[0];
                boolean completed = completedImages.contains(fileName);
                boolean shared = sharedImages.contains(fileName);

                contentRepository.unsafeUpdateProgressForImage(fileName, file.getAbsolutePath(), null, completed, shared, new Date());
            }
        });
    }

    /**
     * Builds the path under the app's files directory and returns null when nothing exists there.
     * A plain file with that name is returned as well; its listFiles gives null, which callers
     * check.
     */
    private static File getFolderFile(Context context, String folderName){
        String folderPath = context.getFilesDir() + File.separator + folderName;
        File folder = new File(folderPath);
        if(!folder.exists())
            return null;
        return folder;
    }

    /**
     * Returns true when there are no old completed ids. Otherwise it samples up to 500 of them in
     * the set's iteration order, counts how many the repository reports as completed, and requires
     * more than 80 percent. For example, with 1000 old ids, 500 are sampled; 450 found gives 0.9
     * and returns true.
     */
    public static boolean oldImagesWereMigrated(Context context, ContentRepository contentRepository){
        HashSet<String> oldPaintedImages = getOldPaintedImages(context);
        int imageCount = oldPaintedImages.size();
        List<String> paintedImages = new ArrayList<>(oldPaintedImages);

        if(imageCount == 0) return true; //There are no old images to migrate

        // Capping at 500 keeps the count to a single batch inside getCountCompletedImagesByIdList.
        if(imageCount > 500){
            imageCount = 500;
            paintedImages = paintedImages.subList(0, 500);
        }

        int count = contentRepository.getCountCompletedImagesByIdList(paintedImages);
        double ratio = ((double) count) / ((double) imageCount);
        return ratio > ACCEPTABLE_MIGRATION_RATE;
    }
}
