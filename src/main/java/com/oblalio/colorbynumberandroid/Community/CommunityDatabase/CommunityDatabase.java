/*
 * Defines the Room database that caches community users and images, exposes the user and image
 * DAOs, and supplies the schema migrations from version 1 to 4. Room chains the migrations by
 * version, so a version 1 database passes through MIGRATION_1_2, then MIGRATION_2_3, then
 * MIGRATION_3_4. They run only if they are registered with the database builder.
 */
package com.oblalio.colorbynumberandroid.Community.CommunityDatabase;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.DAO.SocialImageDAO;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.DAO.UserDAO;

public abstract class CommunityDatabase extends RoomDatabase
{
    /**
     * Room generates the implementations of these DAO accessors.
     */
    public abstract UserDAO userDao();
    public abstract SocialImageDAO imageDao();

    /**
     * Rebuilds the images and users tables with the create, copy, drop, rename pattern, because
     * SQLite's ALTER TABLE cannot add foreign keys or new column defaults in place. It then adds
     * the loveRelation, tag and tagUrl tables.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE new_images (imageId TEXT PRIMARY KEY NOT NULL, image_url TEXT, author_id TEXT, loved INTEGER DEFAULT 0, lovesCount INTEGER DEFAULT 0, repaintsCount INTEGER DEFAULT 0, localImageId TEXT, created_at INTEGER, updated_at INTEGER DEFAULT CURRENT_TIMESTAMP," +
                    "FOREIGN KEY(author_id) REFERENCES users(_id))");

            // Only five old columns are copied, so existing rows get repaintsCount 0, NULL
            // localImageId and created_at, and updated_at set to the current timestamp.
            database.execSQL("INSERT INTO new_images (imageId, image_url, author_id, loved, lovesCount) SELECT imageId, image_url, author_id, loved, lovesCount FROM images");

            database.execSQL("DROP TABLE images");

            // The rename comes after the drop, so the name images is free.
            database.execSQL("ALTER TABLE new_images RENAME TO images");

            database.execSQL("CREATE TABLE `loveRelation` (`userId` TEXT NOT NULL, `imageId` TEXT NOT NULL, " +
                    "FOREIGN KEY(`userId`) REFERENCES users(_id)," +
                    "FOREIGN KEY(`imageId`) REFERENCES images(imageId)," +
                    "PRIMARY KEY(`userId`, `imageId`))");

            // The composite primary key leads with userId, and this index serves lookups that
            // start from imageId.
            database.execSQL("CREATE INDEX index_loveRelation_imageId_userId ON loveRelation(imageId, userId)");

            // ON DELETE CASCADE removes an image's tags along with the image row whenever foreign
            // keys are enforced.
            database.execSQL("CREATE TABLE `tag` (`imageId` TEXT NOT NULL, `tag` TEXT NOT NULL," +
                    "FOREIGN KEY(`imageId`) REFERENCES images(imageId) ON DELETE CASCADE," +
                    "PRIMARY KEY(`imageId`, `tag`))");

            database.execSQL("CREATE INDEX index_tag_imageId_tag ON tag(imageId, tag)");

            database.execSQL("CREATE TABLE `tagUrl` (`tag` TEXT NOT NULL, `url` TEXT," +
                    "PRIMARY KEY(`tag`))");

            database.execSQL("CREATE TABLE new_users (_id TEXT PRIMARY KEY NOT NULL, name TEXT, profilePicture TEXT, created_at INTEGER DEFAULT CURRENT_TIMESTAMP, updated_at INTEGER DEFAULT CURRENT_TIMESTAMP," +
                    "followersCount INTEGER DEFAULT 0, followingCount INTEGER DEFAULT 0, totalImagesPublished INTEGER DEFAULT 0, totalLoves INTEGER DEFAULT 0, totalLoved INTEGER DEFAULT 0, totalRepaints INTEGER DEFAULT 0, following INTEGER DEFAULT 0, followed INTEGER DEFAULT 0)");

            // profilePicture, updated_at and the newer counters are not copied, so they take their
            // defaults of NULL, the current timestamp and 0.
            database.execSQL("INSERT INTO new_users (_id, name, created_at, followersCount, followingCount, totalImagesPublished, totalLoves) SELECT _id, name, created_at, followersCount, followingCount, totalImagesPublished, totalLoves FROM users");

            database.execSQL("DROP TABLE users");

            database.execSQL("ALTER TABLE new_users RENAME TO users");
        }
    };

    /**
     * IF NOT EXISTS lets this step run on a database that already has the index without failing.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Add index for author_id
            database.execSQL("CREATE INDEX IF NOT EXISTS index_images_author_id ON images(author_id)");
        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Check if deleted column exists before attempting to add it
            boolean deletedColumnExists;
            // The check matches the substring deleted anywhere in the users table's CREATE
            // statement text, not in a parsed list of columns.
            Cursor cursor = database.query(
                "SELECT * FROM sqlite_master WHERE type='table' AND name='users' AND sql LIKE '%deleted%'");
            deletedColumnExists = cursor.getCount() > 0;
            cursor.close();

            // Skipping the step when a match is found avoids the duplicate column error that
            // SQLite raises when ADD COLUMN repeats an existing name.
            if (!deletedColumnExists) {
                // Only add column if it doesn't already exist
                database.execSQL("ALTER TABLE users ADD COLUMN deleted INTEGER DEFAULT 0");
            }
        }
    };
}
