/*
 * Declares the Room database for image content. It exposes its DAO and a schema migration from
 * version 2 to 3 that adds the unsupported-image and backup-progress tables and an index on
 * community images.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.oblalio.colorbynumberandroid.ContentManagement.Database.DAO.ImageManagementDAO;

public abstract class ImageManagementDatabase extends RoomDatabase {

    /**
     * Room generates the implementation, so callers get the DAO here instead of constructing one.
     */
    public abstract ImageManagementDAO imageDao();

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS lets each statement succeed when the table or index is already there,
            // so the migration does not fail on an existing object.
            database.execSQL("CREATE TABLE IF NOT EXISTS `unsupported_images` (`unsupported_image_id` TEXT NOT NULL, `from_community` INTEGER NOT NULL DEFAULT 0, `updated_at` INTEGER, `completed_at` INTEGER, PRIMARY KEY(`unsupported_image_id`))");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_unsupported_images_from_community` ON `unsupported_images` (`from_community`)");

            // Rows cascade-delete when the referenced images row is removed. The timestamp columns
            // default to the insert time.
            database.execSQL("CREATE TABLE IF NOT EXISTS `backup_image_progress` (`image_progress_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_id` TEXT, `thumbnail_path` TEXT, `progress_path` TEXT, `timelapse_path` TEXT, `completed` INTEGER NOT NULL DEFAULT 0, `completed_at` INTEGER DEFAULT CURRENT_TIMESTAMP, `updated_at` INTEGER DEFAULT CURRENT_TIMESTAMP, `created_at` INTEGER DEFAULT CURRENT_TIMESTAMP, FOREIGN KEY(`image_id`) REFERENCES `images`(`image_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            // The unique index allows at most one backup progress row for each non-null image_id.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_backup_image_progress_image_id` ON `backup_image_progress` (`image_id`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_backup_image_progress_updated_at` ON `backup_image_progress` (`updated_at`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_backup_image_progress_completed` ON `backup_image_progress` (`completed`)");

            database.execSQL("CREATE INDEX IF NOT EXISTS `index_community_images_remote_image_id` ON `community_images` (`remote_image_id`)");
        }
    };

}
