/*
 * Stores and reads local image records for the library, the user's own works and shared community
 * images, across the images, image_progress, library_images, community_images, tags,
 * image_tag_relation, unsupported_images and backup_image_progress tables. The constructor sets up
 * every insert adapter and shared statement once. Each write then runs through __execute,
 * __executeInsert or __insertAll, each inside its own transaction. Reads build a RoomSQLiteQuery
 * with __query and either read one number, map rows by hand, or hand an ImageObject query to
 * __readImageObjects, which adds each image's tags. LiveData readers keep their query and rerun it
 * whenever a watched table changes.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database.DAO;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.OriginType;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.CommunityImageModel;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.ImageModel;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.ImageProgressModel;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.ImageTagRelation;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.LibraryImageModel;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.TagModel;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.UnsupportedImageModel;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.QueryObjects.ImageIdHolder;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.QueryObjects.TagImageCount;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style implementation of ImageManagementDAO over the db-image schema of
 * ImageManagementDatabase_Impl. Enums are stored by name, dates as epoch milliseconds and
 * booleans as 0/1. Every value reaches SQLite as a bound parameter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageManagementDAO_Impl extends ImageManagementDAO {
  /** Same text as the table defaults: the current time in epoch milliseconds. */
  private static final String NOW = "((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000)";

  // Base projection for every ImageObject read. Callers append a WHERE and ORDER BY, which is why
  // the text ends with a space. The LEFT JOINs keep images that have no progress, library or
  // community row, giving NULL for those columns. updated_at and created_at come from images,
  // while image_progress.updated_at is renamed last_modified so lists can sort by the last
  // painting change.
  private static final String SELECT_IMAGE_OBJECT = "SELECT images.image_id, origin_type, image_type, blueprint_path, thumbnail_path,"
      + "timelapse_path, progress_path, pixel_count, remote_image_id, url, free, completed, image_progress_id, release_date, completed_at, "
      + "images.updated_at, images.created_at, image_progress.updated_at as last_modified, community_images.image_community_id as community_image_id "
      + "FROM images LEFT JOIN image_progress ON images.image_id = image_progress.image_id "
      + "LEFT JOIN library_images ON images.image_id = library_images.image_id "
      + "LEFT JOIN community_images ON images.image_id = community_images.local_image_id ";

  // Tables the LiveData queries watch. tags and image_tag_relation are included because
  // __readImageObjects also reads them, so a tag change reruns the query.
  private static final String[] IMAGE_OBJECT_TABLES = {"tags", "image_tag_relation", "images", "image_progress", "library_images", "community_images"};

  // Matches library images that have never been started (no progress row) and are not the image
  // bound to the single placeholder.
  private static final String AVAILABLE = "WHERE library_images.library_image_id IS NOT NULL AND images.image_id != ? AND image_progress.image_progress_id IS NULL ";

  // Appended after AVAILABLE, so its placeholder is bound second, after the excluded image id.
  private static final String WITH_TAG_ID = "AND images.image_id IN (SELECT image_id FROM image_tag_relation WHERE tag_id = ?) ";

  // Newest release first, so the "first available" reads return the most recently released
  // candidate, or no row.
  private static final String FIRST_BY_RELEASE = "ORDER BY release_date DESC LIMIT 1";

  private final RoomDatabase __db;

  // Plain inserts abort and throw on a conflict; the _1 adapter below uses INSERT OR IGNORE for
  // insertOrIgnore.
  private final EntityInsertionAdapter<ImageModel> __insertionAdapterOfImageModel;

  private final EntityInsertionAdapter<ImageModel> __insertionAdapterOfImageModel_1;

  private final EntityInsertionAdapter<CommunityImageModel> __insertionAdapterOfCommunityImageModel;

  private final EntityInsertionAdapter<LibraryImageModel> __insertionAdapterOfLibraryImageModel;

  private final EntityInsertionAdapter<ImageProgressModel> __insertionAdapterOfImageProgressModel;

  private final EntityInsertionAdapter<TagModel> __insertionAdapterOfTagModel;

  private final EntityInsertionAdapter<ImageTagRelation> __insertionAdapterOfImageTagRelation;

  private final EntityInsertionAdapter<UnsupportedImageModel> __insertionAdapterOfUnsupportedImageModel;

  // Deletes images rows using only the imageId field of each holder.
  private final EntityDeletionOrUpdateAdapter<ImageIdHolder> __deletionAdapterOfImageIdHolderAsImageModel;

  // Each SharedSQLiteStatement keeps its compiled SQL and is reused through acquire and release,
  // one statement per write for the life of the DAO.
  private final SharedSQLiteStatement __preparedStmtOfUpdateProgressThumbnailPath;
  private final SharedSQLiteStatement __preparedStmtOfUpdateProgressThumbnailPathAndProgress;
  private final SharedSQLiteStatement __preparedStmtOfUpdateProgressFilePath;
  private final SharedSQLiteStatement __preparedStmtOfUpdateTimelapsePath;
  private final SharedSQLiteStatement __preparedStmtOfUpdateAsCompleted;
  private final SharedSQLiteStatement __preparedStmtOfUpdateBlueprintPath;
  private final SharedSQLiteStatement __preparedStmtOfUpdateUrlForImage;
  private final SharedSQLiteStatement __preparedStmtOfInsertCommunityImageModelOrIgnore;
  private final SharedSQLiteStatement __preparedStmtOfInsertCommunityImageModel;
  private final SharedSQLiteStatement __preparedStmtOfUpdateCommunityImageModel;
  private final SharedSQLiteStatement __preparedStmtOfRemoveCommunityImageModel;
  private final SharedSQLiteStatement __preparedStmtOfInsertLibraryImageModel;
  private final SharedSQLiteStatement __preparedStmtOfRemoveUnsupportedImage;
  private final SharedSQLiteStatement __preparedStmtOfRemoveUnsupportedImage_1;
  private final SharedSQLiteStatement __preparedStmtOfBackupAllProgress;
  private final SharedSQLiteStatement __preparedStmtOfApplyBackupProgress;
  private final SharedSQLiteStatement __preparedStmtOfClearAllBackupProgress;
  private final SharedSQLiteStatement __preparedStmtOfDeleteImage;
  private final SharedSQLiteStatement __preparedStmtOfDeleteImagesByRemoteId;
  private final SharedSQLiteStatement __preparedStmtOfRemoveAllTags;
  private final SharedSQLiteStatement __preparedStmtOfRemoveAllImages;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllImageProgress;
  private final SharedSQLiteStatement __preparedStmtOfDeleteImageProgress;
  private final SharedSQLiteStatement __preparedStmtOfRemoveAllUnsupportedImages;
  private final SharedSQLiteStatement __preparedStmtOfInsertTag;
  private final SharedSQLiteStatement __preparedStmtOfInsertTagRelation;
  private final SharedSQLiteStatement __preparedStmtOfInsertTagRelation_1;
  private final SharedSQLiteStatement __preparedStmtOfResetCompletion;
  private final SharedSQLiteStatement __preparedStmtOfInsertProgressWithProgressFile;
  private final SharedSQLiteStatement __preparedStmtOfInsertProgressWithCompletion;
  private final SharedSQLiteStatement __preparedStmtOfInsertProgressWithThumbnail;
  private final SharedSQLiteStatement __preparedStmtOfInsertProgressWithThumbnailAndProgress;
  private final SharedSQLiteStatement __preparedStmtOfInsertProgressWithTimelapse;

  // Builds every adapter and statement up front; each one compiles its SQL only when first
  // acquired.
  public ImageManagementDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Both ImageModel adapters share one column list from __imageModelAdapter; only the conflict
    // clause differs.
    this.__insertionAdapterOfImageModel = __imageModelAdapter("INSERT OR ABORT");
    this.__insertionAdapterOfImageModel_1 = __imageModelAdapter("INSERT OR IGNORE");
    this.__insertionAdapterOfCommunityImageModel = new EntityInsertionAdapter<CommunityImageModel>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL, so a new model left at its default 0 id is not stored
        // under key 0, while an id of 7 is kept as 7. The library, progress and tag adapters use
        // the same pattern.
        return "INSERT OR ABORT INTO `community_images` (`image_community_id`,`remote_image_id`,`local_image_id`,`url`,`updated_at`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommunityImageModel value) {
        // Values go in the same order as the column list, because __bind numbers placeholders by
        // position.
        __bind(stmt, value.imageCommunityId, value.remoteImageId, value.localImageId, value.url, value.updatedAt, value.createdAt);
      }
    };
    this.__insertionAdapterOfLibraryImageModel = new EntityInsertionAdapter<LibraryImageModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `library_images` (`library_image_id`,`image_id`,`free`,`release_date`,`updated_at`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LibraryImageModel value) {
        __bind(stmt, value.libraryImageId, value.imageId, value.free, value.releaseDate, value.updatedAt, value.createdAt);
      }
    };
    this.__insertionAdapterOfImageProgressModel = new EntityInsertionAdapter<ImageProgressModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `image_progress` (`image_progress_id`,`image_id`,`thumbnail_path`,`progress_path`,`timelapse_path`,`completed`,`completed_at`,`updated_at`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageProgressModel value) {
        __bind(stmt, value.imageProgressId, value.imageId, value.thumbnailPath, value.progressPath, value.timelapsePath, value.completed, value.completedAt, value.updatedAt, value.createdAt);
      }
    };
    this.__insertionAdapterOfTagModel = new EntityInsertionAdapter<TagModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `tags` (`tag_id`,`tag_name`,`updated_at`,`created_at`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TagModel value) {
        __bind(stmt, value.tagId, value.tagName, value.updatedAt, value.createdAt);
      }
    };
    this.__insertionAdapterOfImageTagRelation = new EntityInsertionAdapter<ImageTagRelation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `image_tag_relation` (`image_id`,`tag_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageTagRelation value) {
        __bind(stmt, value.imageId, value.tagId);
      }
    };
    this.__insertionAdapterOfUnsupportedImageModel = new EntityInsertionAdapter<UnsupportedImageModel>(__db) {
      @Override
      public String createQuery() {
        // The id is a string, so it is bound as given with no nullif; the boolean flag is stored
        // as 0 or 1.
        return "INSERT OR ABORT INTO `unsupported_images` (`unsupported_image_id`,`from_community`,`updated_at`,`completed_at`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnsupportedImageModel value) {
        __bind(stmt, value.unsupportedImageId, value.isFromCommunity, value.updatedAt, value.completedAt);
      }
    };
    this.__deletionAdapterOfImageIdHolderAsImageModel = new EntityDeletionOrUpdateAdapter<ImageIdHolder>(__db) {
      @Override
      public String createQuery() {
        // Matches by image_id alone; a holder whose id has no row deletes nothing.
        return "DELETE FROM `images` WHERE `image_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageIdHolder value) {
        __bind(stmt, value.imageId);
      }
    };
    // NOW gives epoch milliseconds: %s is whole epoch seconds, %S the seconds of the minute and %f
    // those seconds with a fraction, so %s - %S + %f adds the milliseconds. With %s = 1062 and %f
    // = 42.517 it gives (1062 - 42 + 42.517) * 1000 = 1062517. The new value is the first
    // placeholder and the image id the last, so the methods pass their arguments in reverse.
    this.__preparedStmtOfUpdateProgressThumbnailPath = __statement("UPDATE image_progress SET thumbnail_path = ?, updated_at = " + NOW + " WHERE image_id = ?");
    // completed is bound as 0 or 1 and completed_at as epoch milliseconds, or NULL when the date
    // is null.
    this.__preparedStmtOfUpdateProgressThumbnailPathAndProgress = __statement("UPDATE image_progress SET thumbnail_path = ?, progress_path = ?, completed = ?, completed_at = ?, updated_at = " + NOW + " WHERE image_id = ?");
    this.__preparedStmtOfUpdateProgressFilePath = __statement("UPDATE image_progress SET progress_path = ?, updated_at = " + NOW + " WHERE image_id = ?");
    this.__preparedStmtOfUpdateTimelapsePath = __statement("UPDATE image_progress SET timelapse_path = ?, updated_at = " + NOW + " WHERE image_id = ?");
    // Both timestamps come from NOW in the same statement, so completed_at and updated_at are set
    // together.
    this.__preparedStmtOfUpdateAsCompleted = __statement("UPDATE image_progress SET completed = 1, completed_at = " + NOW + ", updated_at = " + NOW + " WHERE image_id = ?");
    this.__preparedStmtOfUpdateBlueprintPath = __statement("UPDATE images SET blueprint_path = ?, updated_at = " + NOW + " WHERE image_id = ?");
    this.__preparedStmtOfUpdateUrlForImage = __statement("UPDATE community_images SET url = ?, updated_at = " + NOW + " WHERE image_community_id = ?");
    // Only three columns are named, so updated_at and created_at take their table defaults. On a
    // conflict the row is skipped without an error, unlike the plain INSERT below.
    this.__preparedStmtOfInsertCommunityImageModelOrIgnore = __statement("INSERT OR IGNORE INTO community_images (remote_image_id, local_image_id, url) VALUES (?, ?, ?)");
    this.__preparedStmtOfInsertCommunityImageModel = __statement("INSERT INTO community_images (remote_image_id, local_image_id, url) VALUES (?, ?, ?)");
    // Finds the row by local_image_id and overwrites its remote id and url.
    this.__preparedStmtOfUpdateCommunityImageModel = __statement("UPDATE community_images SET remote_image_id = ?, url = ?, updated_at = " + NOW + " WHERE local_image_id = ?");
    this.__preparedStmtOfRemoveCommunityImageModel = __statement("DELETE FROM community_images WHERE local_image_id = ?");
    this.__preparedStmtOfInsertLibraryImageModel = __statement("INSERT INTO library_images (image_id, free, release_date) VALUES (?, ?, ?)");
    this.__preparedStmtOfRemoveUnsupportedImage = __statement("DELETE FROM unsupported_images WHERE unsupported_image_id = ?");
    this.__preparedStmtOfRemoveUnsupportedImage_1 = __statement("DELETE FROM unsupported_images WHERE unsupported_image_id = ? AND from_community = ?");
    // SELECT * copies columns by position, so backup_image_progress must have the same columns in
    // the same order as image_progress. OR REPLACE overwrites backup rows that have the same key.
    this.__preparedStmtOfBackupAllProgress = __statement("INSERT OR REPLACE INTO backup_image_progress SELECT * FROM image_progress");
    // Restores the backup over image_progress: rows with a matching key are replaced, and rows
    // found only in image_progress stay.
    this.__preparedStmtOfApplyBackupProgress = __statement("INSERT OR REPLACE INTO image_progress SELECT * FROM backup_image_progress");
    // Empties the backup. Nothing links it to the apply step, so the caller decides when to clear.
    this.__preparedStmtOfClearAllBackupProgress = __statement("DELETE FROM backup_image_progress");
    this.__preparedStmtOfDeleteImage = __statement("DELETE FROM images WHERE image_id = ?");
    // Deletes every local image linked to the remote id through community_images; a remote id with
    // no link deletes nothing.
    this.__preparedStmtOfDeleteImagesByRemoteId = __statement("DELETE FROM images WHERE image_id IN (SELECT local_image_id FROM community_images WHERE remote_image_id = ?)");
    this.__preparedStmtOfRemoveAllTags = __statement("DELETE FROM tags");
    this.__preparedStmtOfRemoveAllImages = __statement("DELETE FROM images");
    this.__preparedStmtOfDeleteAllImageProgress = __statement("DELETE FROM image_progress");
    this.__preparedStmtOfDeleteImageProgress = __statement("DELETE FROM image_progress WHERE image_id = ?");
    this.__preparedStmtOfRemoveAllUnsupportedImages = __statement("DELETE FROM unsupported_images");
    // OR IGNORE: if the new tag conflicts with an existing row, nothing is added and no error is
    // raised.
    this.__preparedStmtOfInsertTag = __statement("INSERT OR IGNORE INTO tags (tag_name) VALUES (?)");
    // Looks up the tag id by name inside the insert; a name absent from tags inserts no relation
    // and raises no error.
    this.__preparedStmtOfInsertTagRelation = __statement("INSERT OR IGNORE INTO image_tag_relation (image_id, tag_id) SELECT ?, tag_id FROM tags WHERE tag_name = ?");
    this.__preparedStmtOfInsertTagRelation_1 = __statement("INSERT OR IGNORE INTO image_tag_relation (image_id, tag_id) VALUES (?, ?)");
    // Clears completion only: completed becomes 0 and completed_at NULL, and the file paths stay.
    this.__preparedStmtOfResetCompletion = __statement("UPDATE image_progress SET completed = 0, completed_at = NULL, updated_at = " + NOW + " WHERE image_id = ?");
    this.__preparedStmtOfInsertProgressWithProgressFile = __statement("INSERT INTO image_progress (image_id, progress_path) VALUES (?, ?)");
    // The completed flag is written as the literal 1; only the image id is bound.
    this.__preparedStmtOfInsertProgressWithCompletion = __statement("INSERT INTO image_progress (image_id, completed) VALUES (?, 1)");
    this.__preparedStmtOfInsertProgressWithThumbnail = __statement("INSERT INTO image_progress (image_id, thumbnail_path) VALUES (?, ?)");
    this.__preparedStmtOfInsertProgressWithThumbnailAndProgress = __statement("INSERT INTO image_progress (image_id, thumbnail_path, progress_path, completed, completed_at) VALUES (?, ?, ?, ?, ?)");
    this.__preparedStmtOfInsertProgressWithTimelapse = __statement("INSERT INTO image_progress (image_id, timelapse_path) VALUES (?, ?)");
  }

  //region Entity inserts
  @Override
  public void insert(final ImageModel... image) {
    // All entities go in through one transaction, so a conflict on any of them aborts and rolls
    // back the whole batch.
    __insertAll(__insertionAdapterOfImageModel, image);
  }

  @Override
  public void insert(final CommunityImageModel... image) {
    __insertAll(__insertionAdapterOfCommunityImageModel, image);
  }

  @Override
  public void insert(final LibraryImageModel... image) {
    __insertAll(__insertionAdapterOfLibraryImageModel, image);
  }

  @Override
  public void insert(final ImageProgressModel... progress) {
    __insertAll(__insertionAdapterOfImageProgressModel, progress);
  }

  @Override
  public void insert(final TagModel... tag) {
    __insertAll(__insertionAdapterOfTagModel, tag);
  }

  @Override
  public void insert(final ImageTagRelation... imageTagRelation) {
    __insertAll(__insertionAdapterOfImageTagRelation, imageTagRelation);
  }

  @Override
  public void insert(final UnsupportedImageModel... unsupportedImageModel) {
    __insertAll(__insertionAdapterOfUnsupportedImageModel, unsupportedImageModel);
  }

  @Override
  public long insertOrIgnore(final ImageModel image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The new row id, or -1 when OR IGNORE skipped the row because of a conflict.
      final long _result = __insertionAdapterOfImageModel_1.insertAndReturnId(image);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteImages(final List<ImageIdHolder> imageIds) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes every holder's row in one transaction; holders with unknown ids are skipped
      // without error.
      __deletionAdapterOfImageIdHolderAsImageModel.handleMultiple(imageIds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
  //endregion

  //region Writes
  @Override
  public void updateProgressThumbnailPath(final String imageId, final String thumbnailUrl) {
    __execute(__preparedStmtOfUpdateProgressThumbnailPath, thumbnailUrl, imageId);
  }

  @Override
  public void updateProgressThumbnailPathAndProgress(final String imageId, final String thumbnailPath, final String progressPath, final boolean completed, final Date completedAt) {
    // Five values in placeholder order: both paths, completed as 0 or 1, completedAt as
    // milliseconds or NULL, then the image id.
    __execute(__preparedStmtOfUpdateProgressThumbnailPathAndProgress, thumbnailPath, progressPath, completed, completedAt, imageId);
  }

  @Override
  public void updateProgressFilePath(final String imageId, final String progressFilePath) {
    __execute(__preparedStmtOfUpdateProgressFilePath, progressFilePath, imageId);
  }

  @Override
  public void updateTimelapsePath(final String imageId, final String timelapsePath) {
    __execute(__preparedStmtOfUpdateTimelapsePath, timelapsePath, imageId);
  }

  @Override
  public void updateAsCompleted(final String imageId) {
    // Changes an existing progress row only; when the image has no progress row nothing changes,
    // and insertProgressWithCompletion is the insert form.
    __execute(__preparedStmtOfUpdateAsCompleted, imageId);
  }

  @Override
  public void updateBlueprintPath(final String imageId, final String blueprintPath) {
    __execute(__preparedStmtOfUpdateBlueprintPath, blueprintPath, imageId);
  }

  @Override
  public void updateUrlForImage(final Long imageId, final String remoteId) {
    __execute(__preparedStmtOfUpdateUrlForImage, remoteId, imageId);
  }

  @Override
  public void insertCommunityImageModelOrIgnore(final String imageCommunityId, final String imageId, final String url) {
    // Arguments follow the column list: the community id goes into remote_image_id, then the local
    // id, then the url.
    __execute(__preparedStmtOfInsertCommunityImageModelOrIgnore, imageCommunityId, imageId, url);
  }

  @Override
  public void insertCommunityImageModel(final String imageCommunityId, final String imageId, final String url) {
    __execute(__preparedStmtOfInsertCommunityImageModel, imageCommunityId, imageId, url);
  }

  @Override
  public void updateCommunityImageModel(final String imageCommunityId, final String imageId, final String url) {
    // The community id becomes remote_image_id and the row is found by local_image_id, so the
    // image id is bound last.
    __execute(__preparedStmtOfUpdateCommunityImageModel, imageCommunityId, url, imageId);
  }

  @Override
  public void removeCommunityImageModel(final String imageId) {
    __execute(__preparedStmtOfRemoveCommunityImageModel, imageId);
  }

  @Override
  public void insertLibraryImageModel(final String imageId, final boolean free, final Date releaseDate) {
    // free is stored as 0 or 1 and releaseDate as epoch milliseconds; a null date is bound as
    // NULL.
    __execute(__preparedStmtOfInsertLibraryImageModel, imageId, free, releaseDate);
  }

  @Override
  public void removeUnsupportedImage(final String imageId) {
    __execute(__preparedStmtOfRemoveUnsupportedImage, imageId);
  }

  @Override
  public void removeUnsupportedImage(final String imageId, final boolean deleteFile) {
    __execute(__preparedStmtOfRemoveUnsupportedImage_1, imageId, deleteFile);
  }

  @Override
  public void backupAllProgress() {
    // Backup, apply and clear are separate calls, each in its own transaction, so a caller that
    // needs them together must order them itself.
    __execute(__preparedStmtOfBackupAllProgress);
  }

  @Override
  public void applyBackupProgress() {
    __execute(__preparedStmtOfApplyBackupProgress);
  }

  @Override
  public void clearAllBackupProgress() {
    __execute(__preparedStmtOfClearAllBackupProgress);
  }

  @Override
  public void deleteImage(final String imageId) {
    // Removes one images row by id; a missing id is silent, since the changed-row count is
    // dropped.
    __execute(__preparedStmtOfDeleteImage, imageId);
  }

  @Override
  public void deleteImagesByRemoteId(final String remoteImageId) {
    __execute(__preparedStmtOfDeleteImagesByRemoteId, remoteImageId);
  }

  @Override
  public void removeAllTags() {
    __execute(__preparedStmtOfRemoveAllTags);
  }

  @Override
  public void removeAllImages() {
    __execute(__preparedStmtOfRemoveAllImages);
  }

  @Override
  public void deleteAllImageProgress() {
    __execute(__preparedStmtOfDeleteAllImageProgress);
  }

  @Override
  public void deleteImageProgress(final String imageId) {
    __execute(__preparedStmtOfDeleteImageProgress, imageId);
  }

  @Override
  public void removeAllUnsupportedImages() {
    __execute(__preparedStmtOfRemoveAllUnsupportedImages);
  }

  @Override
  public long insertTag(final String tag) {
    // Returns -1 when the name was ignored; getTagId then reads the existing id by name.
    return __executeInsert(__preparedStmtOfInsertTag, tag);
  }

  @Override
  public void insertTagRelation(final String imageId, final String tagName) {
    __executeInsert(__preparedStmtOfInsertTagRelation, imageId, tagName);
  }

  @Override
  public void insertTagRelation(final String imageId, final long tagId) {
    // Links by a known tag id instead of a name; an existing link is ignored.
    __executeInsert(__preparedStmtOfInsertTagRelation_1, imageId, tagId);
  }

  @Override
  public void resetCompletion(final String imageId) {
    __execute(__preparedStmtOfResetCompletion, imageId);
  }

  @Override
  public void insertProgressWithProgressFile(final String imageId, final String filePath) {
    // Plain INSERT: if the new progress row conflicts with an existing one this throws instead of
    // updating; the update methods change an existing row.
    __executeInsert(__preparedStmtOfInsertProgressWithProgressFile, imageId, filePath);
  }

  @Override
  public void insertProgressWithCompletion(final String imageId) {
    __executeInsert(__preparedStmtOfInsertProgressWithCompletion, imageId);
  }

  @Override
  public void insertProgressWithThumbnail(final String imageId, final String thumbnailPath) {
    __executeInsert(__preparedStmtOfInsertProgressWithThumbnail, imageId, thumbnailPath);
  }

  @Override
  public void insertProgressWithThumbnailAndProgress(final String imageId, final String thumbnailPath, final String progressPath, final boolean completed, final Date completedAt) {
    // Creates the progress row with all its values at once; completed and completedAt are bound
    // the same way as in updateProgressThumbnailPathAndProgress.
    __executeInsert(__preparedStmtOfInsertProgressWithThumbnailAndProgress, imageId, thumbnailPath, progressPath, completed, completedAt);
  }

  @Override
  public void insertProgressWithTimelapse(final String imageId, final String timelapsePath) {
    __executeInsert(__preparedStmtOfInsertProgressWithTimelapse, imageId, timelapsePath);
  }
  //endregion

  //region ImageObject queries
  @Override
  public LiveData<ImageObject> getImage(final String imageId) {
    // The query is bound once and kept by the LiveData, which reruns it after each change to
    // IMAGE_OBJECT_TABLES.
    final RoomSQLiteQuery _statement = __query(SELECT_IMAGE_OBJECT + "WHERE images.image_id = ?", imageId);
    // The true flag runs each refresh in a transaction; __readImageObjects opens its own as well,
    // which nests inside it.
    return __db.getInvalidationTracker().createLiveData(IMAGE_OBJECT_TABLES, true, new Callable<ImageObject>() {
      @Override
      public ImageObject call() throws Exception {
        final List<ImageObject> _result = __readImageObjects(_statement);
        // null when no image has that id; when the joins give several rows for it, the first one
        // is used.
        return _result.isEmpty() ? null : _result.get(0);
      }

      @Override
      protected void finalize() {
        // Released only when the callable is finalized, since the LiveData may rerun the query at
        // any time until then.
        _statement.release();
      }
    });
  }

  @Override
  public ImageObject getImageSynchronous(final String imageId) {
    // One-shot read on the calling thread; null when the image does not exist.
    return __firstImageObject(SELECT_IMAGE_OBJECT + "WHERE images.image_id = ?", imageId);
  }

  @Override
  public ImageObject getFirstAvailableImage(final String excludedImageId) {
    // The newest released library image that was never started and is not excludedImageId, or null
    // when none is left.
    return __firstImageObject(SELECT_IMAGE_OBJECT + AVAILABLE + FIRST_BY_RELEASE, excludedImageId);
  }

  @Override
  public ImageObject getFirstAvailableImageWithTag(final String excludedImageId, final long tagId) {
    // The excluded id fills AVAILABLE's placeholder and tagId fills WITH_TAG_ID's, in that order.
    return __firstImageObject(SELECT_IMAGE_OBJECT + AVAILABLE + WITH_TAG_ID + FIRST_BY_RELEASE, excludedImageId, tagId);
  }

  @Override
  public ImageObject getFirstAvailableFreeImage(final String excludedImageId) {
    // Same as getFirstAvailableImage, but limited to rows whose library free flag is 1.
    return __firstImageObject(SELECT_IMAGE_OBJECT + AVAILABLE + "AND free = 1 " + FIRST_BY_RELEASE, excludedImageId);
  }

  @Override
  public ImageObject getFirstAvailableFreeImageWithTag(final String excludedImageId, final long tagId) {
    return __firstImageObject(SELECT_IMAGE_OBJECT + AVAILABLE + "AND free = 1 " + WITH_TAG_ID + FIRST_BY_RELEASE, excludedImageId, tagId);
  }

  @Override
  public LiveData<List<ImageObject>> getMyWorks() {
    // Every started image, plus imported and canvas images even before they have a progress row.
    // Enums bind by name, so the five placeholders match the stored origin_type text. Images with
    // no progress have a NULL last_modified, which SQLite sorts last in DESC order.
    return __liveImageObjects(SELECT_IMAGE_OBJECT + "WHERE image_progress.image_progress_id IS NOT NULL OR images.origin_type IN (?, ?, ?, ?, ?) "
        + "ORDER BY last_modified DESC",
        OriginType.IMPORT_PNG_FRONTAL, OriginType.IMPORT_PNG_REAR, OriginType.CANVAS_32, OriginType.CANVAS_64, OriginType.CANVAS_96);
  }

  @Override
  public LiveData<List<ImageObject>> getShareableImages() {
    // Rear imports and canvases that have progress and no community_images row yet; frontal
    // imports are left out.
    return __liveImageObjects(SELECT_IMAGE_OBJECT + "WHERE images.origin_type IN (?, ?, ?, ?) AND community_images.image_community_id IS NULL "
        + "AND image_progress.image_progress_id IS NOT NULL ORDER BY last_modified DESC",
        OriginType.IMPORT_PNG_REAR, OriginType.CANVAS_32, OriginType.CANVAS_64, OriginType.CANVAS_96);
  }

  @Override
  public LiveData<List<ImageObject>> getDrawingImages() {
    // Drawings sorted by creation time, newest first.
    return __liveImageObjects(SELECT_IMAGE_OBJECT + "WHERE images.image_type = ? ORDER BY images.created_at DESC", ImageType.ImageTypeDrawing);
  }

  @Override
  public LiveData<List<ImageObject>> getImportedImages() {
    return __liveImageObjects(SELECT_IMAGE_OBJECT + "WHERE images.origin_type IN (?, ?) ORDER BY images.created_at DESC", OriginType.IMPORT_PNG_FRONTAL, OriginType.IMPORT_PNG_REAR);
  }

  @Override
  public LiveData<List<ImageObject>> getCompletedImages() {
    // Only rows with completed = 1; images without progress have NULL there and are left out.
    return __liveImageObjects(SELECT_IMAGE_OBJECT + "WHERE image_progress.completed = 1 ORDER BY completed_at DESC");
  }

  @Override
  public LiveData<List<ImageObject>> getNewImages(final Date startDate, final Date endDate) {
    // BETWEEN includes both ends; both dates are bound as epoch milliseconds to match
    // release_date.
    return __liveImageObjects(SELECT_IMAGE_OBJECT + "WHERE release_date BETWEEN ? AND ? ORDER BY release_date DESC", startDate, endDate);
  }

  @Override
  public List<ImageObject> getCompletedImagesForFirstSync() {
    // Returns the same rows as getCompletedImagesSynchronous.
    return getCompletedImagesSynchronous();
  }

  @Override
  public List<ImageObject> getCompletedImagesSynchronous() {
    // Synchronous form of getCompletedImages, with the same filter and order.
    return __listImageObjects(SELECT_IMAGE_OBJECT + "WHERE image_progress.completed = 1 ORDER BY completed_at DESC");
  }

  @Override
  public LiveData<List<ImageObject>> getUnfinishedImages() {
    // Started but not finished: a progress row is required, so images never opened are not listed.
    return __liveImageObjects(SELECT_IMAGE_OBJECT + "WHERE image_progress.image_progress_id IS NOT NULL AND image_progress.completed = 0 ORDER BY last_modified DESC");
  }

  @Override
  public LiveData<List<ImageObject>> getLibraryImagesWithTag(final String tagName, final Date date) {
    // Images carrying the tag name, without those whose release_date is after the given date,
    // newest release first.
    return __liveImageObjects(SELECT_IMAGE_OBJECT + "WHERE images.image_id IN (SELECT image_tag_relation.image_id FROM image_tag_relation "
        + "INNER JOIN tags ON image_tag_relation.tag_id = tags.tag_id WHERE tags.tag_name = ?) "
        + "AND release_date <= ? ORDER BY release_date DESC", tagName, date);
  }

  @Override
  public List<ImageObject> getImagesByRemoteId(final String imageId) {
    // All local images linked to one remote community id through the community_images join.
    return __listImageObjects(SELECT_IMAGE_OBJECT + "WHERE community_images.remote_image_id = ?", imageId);
  }
  //endregion

  //region Counts and plain queries
  @Override
  public boolean imageExists(final String imageId) {
    // EXISTS yields 0 or 1, so any nonzero value means the images row is present.
    return __queryLong("SELECT EXISTS(SELECT 1 FROM images WHERE image_id = ?)", imageId) != 0;
  }

  @Override
  public int getImportedImagesCountById(final String imageId) {
    // Counts the community rows for the remote id, that is, how many local images are linked to
    // it.
    return (int) __queryLong("SELECT COUNT(*) FROM community_images WHERE remote_image_id = ?", imageId);
  }

  @Override
  public int getCompletedCount() {
    return (int) __queryLong("SELECT COUNT(*) FROM image_progress WHERE completed = 1");
  }

  @Override
  public int getNewImagesCount(final Date startDate, final Date endDate) {
    // Counts library rows released within the inclusive range, without the ImageObject joins.
    return (int) __queryLong("SELECT COUNT(*) FROM library_images WHERE release_date BETWEEN ? AND ?", startDate, endDate);
  }

  @Override
  public Integer getUnfinishedImagesCount() {
    // The long count is cast to int and then boxed, so this never returns null.
    return (int) __queryLong("SELECT COUNT(*) FROM image_progress WHERE completed = 0");
  }

  @Override
  public Integer getSharedImagesCount() {
    // Counts community rows whose local image is an import or a canvas.
    return (int) __queryLong("SELECT COUNT(*) FROM community_images INNER JOIN images ON community_images.local_image_id = images.image_id "
        + "WHERE images.origin_type IN (?, ?, ?, ?, ?)",
        OriginType.IMPORT_PNG_FRONTAL, OriginType.IMPORT_PNG_REAR, OriginType.CANVAS_32, OriginType.CANVAS_64, OriginType.CANVAS_96);
  }

  @Override
  public int getDrawingsCount() {
    return (int) __queryLong("SELECT COUNT(*) FROM images WHERE image_type = ?", ImageType.ImageTypeDrawing);
  }

  @Override
  public int getTagId(final String tagName) {
    // Returns 0 when no tag has that name, since __queryLong yields 0 for an empty result.
    return (int) __queryLong("SELECT tag_id FROM tags WHERE tag_name = ?", tagName);
  }

  @Override
  public Integer getRandomTagImageByTagId(final String tagName) {
    // Same query as getTagId, but read here so that a missing tag gives null instead of 0.
    final RoomSQLiteQuery _statement = __query("SELECT tag_id FROM tags WHERE tag_name = ?", tagName);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No row, or a NULL value, gives null.
      return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  int queryCountCompletedImagesByIdList(final List<String> imageIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) FROM image_progress WHERE completed = 1 AND image_id IN (");
    // One placeholder per id, bound below from the list. An empty list gives IN (), which SQLite
    // accepts and which matches nothing, so the count is 0.
    StringUtil.appendPlaceholders(_stringBuilder, imageIds.size());
    _stringBuilder.append(")");
    return (int) __queryLong(_stringBuilder.toString(), imageIds.toArray());
  }

  @Override
  public List<TagImageCount> getImageCountPerTags() {
    // Inner joins drop tags that are not on any library image, so only tags used by library images
    // appear, each with its count of matching relation rows.
    final RoomSQLiteQuery _statement = __query("SELECT tags.tag_name AS tag_name, COUNT(*) AS count FROM tags "
        + "INNER JOIN image_tag_relation ON tags.tag_id = image_tag_relation.tag_id "
        + "INNER JOIN library_images ON image_tag_relation.image_id = library_images.image_id GROUP BY tags.tag_id");
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      // Sized from the cursor, then filled row by row; a NULL tag name stays null.
      final List<TagImageCount> _result = new ArrayList<TagImageCount>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TagImageCount _item = new TagImageCount();
        _item.tagName = _cursor.isNull(_cursorIndexOfTagName) ? null : _cursor.getString(_cursorIndexOfTagName);
        _item.count = _cursor.getInt(_cursorIndexOfCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UnsupportedImageModel> getUnsupportedCollectionSynchronous() {
    return __unsupportedImages("SELECT * FROM unsupported_images");
  }

  @Override
  public List<UnsupportedImageModel> getUnsupportedLibraryCollectionSynchronous() {
    // Only entries whose from_community flag is 0.
    return __unsupportedImages("SELECT * FROM unsupported_images WHERE from_community = 0");
  }

  @Override
  public CommunityImageModel getCommunityImageFromLocalImageIdSynchronous(final String imageId) {
    final RoomSQLiteQuery _statement = __query("SELECT * FROM community_images WHERE local_image_id = ?", imageId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No community row for that local image gives null.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final CommunityImageModel _result = new CommunityImageModel();
      // Columns are looked up by name, so the mapping does not depend on the table's column order.
      _result.imageCommunityId = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "image_community_id"));
      _result.remoteImageId = __string(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "remote_image_id"));
      _result.localImageId = __string(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "local_image_id"));
      _result.url = __string(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "url"));
      _result.updatedAt = __date(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at"));
      _result.createdAt = __date(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "created_at"));
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
  //endregion

  public static List<Class<?>> getRequiredConverters() {
    // No Room type converters are used; dates, booleans and enums are converted inline by __bind
    // and the read helpers.
    return Collections.emptyList();
  }

  //region Helpers
  private EntityInsertionAdapter<ImageModel> __imageModelAdapter(final String insert) {
    // Builds one ImageModel adapter: insert is the leading conflict clause, such as "INSERT OR
    // IGNORE", put in front of the shared column list.
    return new EntityInsertionAdapter<ImageModel>(__db) {
      @Override
      public String createQuery() {
        // The seven placeholders must match the seven values bound below.
        return insert + " INTO `images` (`image_id`,`origin_type`,`image_type`,`blueprint_path`,`pixel_count`,`updated_at`,`created_at`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageModel value) {
        __bind(stmt, value.imageId, value.originType, value.imageType, value.blueprintPath, value.pixelCount, value.updatedAt, value.createdAt);
      }
    };
  }

  // Wraps raw SQL as a reusable statement; the text is returned unchanged whenever the statement
  // is created.
  private SharedSQLiteStatement __statement(final String sql) {
    return new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return sql;
      }
    };
  }

  // Inserts all entities in one transaction; an exception skips setTransactionSuccessful, so
  // endTransaction rolls everything back.
  private <T> void __insertAll(final EntityInsertionAdapter<T> adapter, final T[] entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      adapter.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private int __execute(final SharedSQLiteStatement statement, final Object... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    __bind(_stmt, args);
    try {
      __db.beginTransaction();
      try {
        // The number of rows changed; every write method drops it.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Gives the statement back for reuse whether execution succeeded or threw.
      statement.release(_stmt);
    }
  }

  /** Returns the new row id, or -1 when the row was ignored. */
  private long __executeInsert(final SharedSQLiteStatement statement, final Object... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    __bind(_stmt, args);
    try {
      __db.beginTransaction();
      try {
        // executeInsert returns the rowid of the new row.
        final long _result = _stmt.executeInsert();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      statement.release(_stmt);
    }
  }

  private static RoomSQLiteQuery __query(final String sql, final Object... args) {
    // acquire sizes the query for args.length bindings, so the SQL must contain exactly that many
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
    __bind(_statement, args);
    return _statement;
  }

  // Binds args to placeholders in order, testing null, String, Boolean, Date and Enum, and
  // treating anything else as a Number: true becomes 1, a Date its epoch milliseconds,
  // OriginType.CANVAS_32 the text "CANVAS_32", and 5L the number 5. Any other type throws
  // ClassCastException.
  private static void __bind(final SupportSQLiteProgram program, final Object... args) {
    for (int _i = 0; _i < args.length; _i++) {
      final Object _arg = args[_i];
      // SQLite numbers placeholders from 1, so args[0] binds to the first ?.
      final int _argIndex = _i + 1;
      if (_arg == null) {
        program.bindNull(_argIndex);
      } else if (_arg instanceof String) {
        program.bindString(_argIndex, (String) _arg);
      } else if (_arg instanceof Boolean) {
        program.bindLong(_argIndex, ((Boolean) _arg) ? 1 : 0);
      } else if (_arg instanceof Date) {
        program.bindLong(_argIndex, ((Date) _arg).getTime());
      } else if (_arg instanceof Enum) {
        program.bindString(_argIndex, ((Enum<?>) _arg).name());
      } else {
        program.bindLong(_argIndex, ((Number) _arg).longValue());
      }
    }
  }

  private long __queryLong(final String sql, final Object... args) {
    final RoomSQLiteQuery _statement = __query(sql, args);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Reads the first column of the first row; no row gives 0.
      return _cursor.moveToFirst() ? _cursor.getLong(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<UnsupportedImageModel> __unsupportedImages(final String sql) {
    final RoomSQLiteQuery _statement = __query(sql);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so both SELECT * queries map the same way.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "unsupported_image_id");
      final int _cursorIndexOfFromCommunity = CursorUtil.getColumnIndexOrThrow(_cursor, "from_community");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_at");
      final List<UnsupportedImageModel> _result = new ArrayList<UnsupportedImageModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UnsupportedImageModel _item = new UnsupportedImageModel();
        _item.unsupportedImageId = _cursor.getString(_cursorIndexOfId);
        // The stored 0 or 1 becomes a boolean; any nonzero value is true.
        _item.isFromCommunity = _cursor.getInt(_cursorIndexOfFromCommunity) != 0;
        _item.updatedAt = __date(_cursor, _cursorIndexOfUpdatedAt);
        _item.completedAt = __date(_cursor, _cursorIndexOfCompletedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private ImageObject __firstImageObject(final String sql, final Object... args) {
    final List<ImageObject> _result = __listImageObjects(sql, args);
    // null when the query matched nothing, otherwise the first row in the query's order.
    return _result.isEmpty() ? null : _result.get(0);
  }

  private List<ImageObject> __listImageObjects(final String sql, final Object... args) {
    final RoomSQLiteQuery _statement = __query(sql, args);
    try {
      return __readImageObjects(_statement);
    } finally {
      // One-shot queries release their statement as soon as the rows are read.
      _statement.release();
    }
  }

  private LiveData<List<ImageObject>> __liveImageObjects(final String sql, final Object... args) {
    // Unlike __listImageObjects, the statement stays bound for the life of the LiveData and is
    // released in finalize.
    final RoomSQLiteQuery _statement = __query(sql, args);
    return __db.getInvalidationTracker().createLiveData(IMAGE_OBJECT_TABLES, true, new Callable<List<ImageObject>>() {
      @Override
      public List<ImageObject> call() throws Exception {
        return __readImageObjects(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /** Reads the rows of an IMAGE_OBJECT_PROJECTION query with the tags of each image, in one transaction. */
  private List<ImageObject> __readImageObjects(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // The transaction keeps the main rows and the tag rows read from one state of the database.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
        final int _cursorIndexOfOriginType = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_type");
        final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
        final int _cursorIndexOfBlueprintPath = CursorUtil.getColumnIndexOrThrow(_cursor, "blueprint_path");
        final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
        final int _cursorIndexOfTimelapsePath = CursorUtil.getColumnIndexOrThrow(_cursor, "timelapse_path");
        final int _cursorIndexOfProgressPath = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_path");
        final int _cursorIndexOfPixelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pixel_count");
        final int _cursorIndexOfRemoteImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_image_id");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
        final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
        final int _cursorIndexOfImageProgressId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_progress_id");
        final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "release_date");
        final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_at");
        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
        final int _cursorIndexOfCommunityImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "community_image_id");
        // First pass: one empty tag list per distinct image id, so an image without tags still
        // ends up with an empty list.
        final ArrayMap<String, ArrayList<TagModel>> _collectionTags = new ArrayMap<String, ArrayList<TagModel>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfImageId);
          if (!_collectionTags.containsKey(_tmpKey)) {
            _collectionTags.put(_tmpKey, new ArrayList<TagModel>());
          }
        }
        // Rewinds to before the first row so the second pass's moveToNext starts again at row one.
        _cursor.moveToPosition(-1);
        // Fills all the lists with batched queries instead of one query per image.
        __fetchRelationshiptagsAsTagModel(_collectionTags);
        final List<ImageObject> _result = new ArrayList<ImageObject>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final String _tmpImageId = _cursor.getString(_cursorIndexOfImageId);
          // Positional constructor: the argument order must match ImageObject's. Nullable number
          // and flag columns become null instead of 0 or false.
          final ImageObject _item = new ImageObject(_tmpImageId,
              __OriginType_stringToEnum(__string(_cursor, _cursorIndexOfOriginType)),
              __ImageType_stringToEnum(__string(_cursor, _cursorIndexOfImageType)),
              __string(_cursor, _cursorIndexOfBlueprintPath),
              __string(_cursor, _cursorIndexOfThumbnailPath),
              __string(_cursor, _cursorIndexOfProgressPath),
              __string(_cursor, _cursorIndexOfTimelapsePath),
              _cursor.isNull(_cursorIndexOfPixelCount) ? null : _cursor.getInt(_cursorIndexOfPixelCount),
              __string(_cursor, _cursorIndexOfRemoteImageId),
              __string(_cursor, _cursorIndexOfUrl),
              _cursor.isNull(_cursorIndexOfFree) ? null : _cursor.getInt(_cursorIndexOfFree) != 0,
              _cursor.isNull(_cursorIndexOfCompleted) ? null : _cursor.getInt(_cursorIndexOfCompleted) != 0,
              __string(_cursor, _cursorIndexOfImageProgressId),
              __date(_cursor, _cursorIndexOfReleaseDate),
              __date(_cursor, _cursorIndexOfCompletedAt),
              __date(_cursor, _cursorIndexOfUpdatedAt),
              __date(_cursor, _cursorIndexOfCreatedAt),
              __date(_cursor, _cursorIndexOfLastModified),
              _cursor.isNull(_cursorIndexOfCommunityImageId) ? null : _cursor.getLong(_cursorIndexOfCommunityImageId),
              _collectionTags.get(_tmpImageId));
          // Rows that repeat an image id receive the same tag list object.
          _result.add(_item);
        }
        // The read changes nothing, but marking success lets endTransaction commit instead of
        // rolling back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /** Fills each image's tag list through image_tag_relation, at most 999 ids a query. */
  private void __fetchRelationshiptagsAsTagModel(final ArrayMap<String, ArrayList<TagModel>> _map) {
    final List<String> _keys = new ArrayList<String>(_map.keySet());
    // Steps through the ids in chunks of MAX_BIND_PARAMETER_CNT so no query passes SQLite's
    // placeholder limit; 2100 ids give chunks of 999, 999 and 102.
    for (int _start = 0; _start < _keys.size(); _start += RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      final List<String> _chunk = _keys.subList(_start, Math.min(_keys.size(), _start + RoomDatabase.MAX_BIND_PARAMETER_CNT));
      final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("SELECT `tags`.`tag_id` AS `tag_id`,`tags`.`tag_name` AS `tag_name`,`tags`.`updated_at` AS `updated_at`,`tags`.`created_at` AS `created_at`,_junction.`image_id` FROM `image_tag_relation` AS _junction INNER JOIN `tags` ON (_junction.`tag_id` = `tags`.`tag_id`) WHERE _junction.`image_id` IN (");
      StringUtil.appendPlaceholders(_stringBuilder, _chunk.size());
      _stringBuilder.append(")");
      final RoomSQLiteQuery _stmt = __query(_stringBuilder.toString(), _chunk.toArray());
      final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
      try {
        // Index 4 is _junction.image_id, the fifth column of the SELECT above, which names the
        // owning image.
        final int _itemKeyIndex = 4;
        while (_cursor.moveToNext()) {
          final ArrayList<TagModel> _tmpRelation = _map.get(_cursor.getString(_itemKeyIndex));
          // A row whose id is not in the map is skipped.
          if (_tmpRelation != null) {
            final TagModel _item_1 = new TagModel();
            // Tag fields are read by position 0 to 3, in the SELECT's order.
            _item_1.tagId = _cursor.getLong(0);
            _item_1.tagName = __string(_cursor, 1);
            _item_1.updatedAt = __date(_cursor, 2);
            _item_1.createdAt = __date(_cursor, 3);
            _tmpRelation.add(_item_1);
          }
        }
      } finally {
        _cursor.close();
        _stmt.release();
      }
    }
  }

  private static String __string(final Cursor cursor, final int index) {
    // NULL stays null instead of being read as text.
    return cursor.isNull(index) ? null : cursor.getString(index);
  }

  private static Date __date(final Cursor cursor, final int index) {
    // NULL becomes a null Date; any other value is epoch milliseconds, so 0 reads as the epoch
    // itself.
    return cursor.isNull(index) ? null : new Date(cursor.getLong(index));
  }

  private static ImageType __ImageType_stringToEnum(final String _value) {
    // valueOf throws IllegalArgumentException for a stored name that is not a constant of the
    // enum; NULL maps to null.
    return _value == null ? null : ImageType.valueOf(_value);
  }

  private static OriginType __OriginType_stringToEnum(final String _value) {
    return _value == null ? null : OriginType.valueOf(_value);
  }
  //endregion
}
