/*
 * Builds and checks the SQLite schema behind the image store and wires it into Room's open and
 * invalidation machinery. There are eight tables: image records, community links, progress and
 * backup progress, library entries, tags, image-tag links and unsupported image ids. The delegate
 * handed to RoomOpenHelper creates them on first open, switches on foreign keys at every open and,
 * after a migration, compares each live table with the expected columns, foreign keys and indices.
 * clearAllTables empties every table in one transaction. imageDao lazily builds one DAO bound to
 * this database. The DDL strings, the expected TableInfo values and the invalidation table list
 * describe one schema, so they must change together.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.oblalio.colorbynumberandroid.ContentManagement.Database.DAO.ImageManagementDAO;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DAO.ImageManagementDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The unchecked and deprecation warnings come from the raw collection and Room helper calls below;
 * the class is final, so this class is the whole schema behaviour.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageManagementDatabase_Impl extends ImageManagementDatabase {
  // Holds the single DAO instance that imageDao creates. It is volatile so that, in the
  // double-checked lock, a thread that sees a non-null value also sees a fully constructed DAO.
  private volatile ImageManagementDAO _imageManagementDAO;

  // Room calls this once, while it builds the database, to get the helper that opens the file.
  // Every create, upgrade, validation and open callback below runs through the RoomOpenHelper made
  // here.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 3 is passed to the delegate. RoomOpenHelper compares it with the version
    // stored in the file to decide whether to run migrations, create the tables or only open the
    // database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each timestamp default yields epoch milliseconds. %s is whole epoch seconds, %S the
        // seconds field and %f the seconds field with its fraction. For example, with 5000, 20 and
        // 20.456 the sum is 5000 − 20 + 20.456 = 5000.456, and multiplying by 1000 gives 5000456.
        // image_id is a TEXT primary key, so the caller must supply it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `images` (`image_id` TEXT NOT NULL, `origin_type` TEXT, `image_type` TEXT, `blueprint_path` TEXT, `pixel_count` INTEGER, `updated_at` INTEGER DEFAULT ((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000), `created_at` INTEGER DEFAULT ((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000), PRIMARY KEY(`image_id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_images_origin_type` ON `images` (`origin_type`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_images_image_type` ON `images` (`image_type`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_images_updated_at` ON `images` (`updated_at`)");
        // Deleting an images row cascades to its community_images row through local_image_id. The
        // column may be null, and then no image is linked.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `community_images` (`image_community_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remote_image_id` TEXT, `local_image_id` TEXT, `url` TEXT, `updated_at` INTEGER DEFAULT ((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000), `created_at` INTEGER DEFAULT ((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000), FOREIGN KEY(`local_image_id`) REFERENCES `images`(`image_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This unique index allows at most one community row per local image. A second insert with
        // the same local_image_id fails unless the DAO's conflict strategy replaces the row.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_community_images_local_image_id` ON `community_images` (`local_image_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_community_images_remote_image_id` ON `community_images` (`remote_image_id`)");
        // completed is stored as an INTEGER that defaults to 0. completed_at carries the same
        // millisecond default as the other timestamps, so a row inserted without it gets the
        // insert time even if completed stays 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `image_progress` (`image_progress_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_id` TEXT, `thumbnail_path` TEXT, `progress_path` TEXT, `timelapse_path` TEXT, `completed` INTEGER NOT NULL DEFAULT 0, `completed_at` INTEGER DEFAULT ((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000), `updated_at` INTEGER DEFAULT ((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000), `created_at` INTEGER DEFAULT ((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000), FOREIGN KEY(`image_id`) REFERENCES `images`(`image_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The unique index keeps progress to at most one row per image.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_image_progress_image_id` ON `image_progress` (`image_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_image_progress_updated_at` ON `image_progress` (`updated_at`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_image_progress_completed` ON `image_progress` (`completed`)");
        // Unlike the other tables, these timestamp columns default to CURRENT_TIMESTAMP. The
        // expected schema in onValidateSchema uses the same literal, so it only holds if the two
        // strings stay identical.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `backup_image_progress` (`image_progress_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_id` TEXT, `thumbnail_path` TEXT, `progress_path` TEXT, `timelapse_path` TEXT, `completed` INTEGER NOT NULL DEFAULT 0, `completed_at` INTEGER DEFAULT CURRENT_TIMESTAMP, `updated_at` INTEGER DEFAULT CURRENT_TIMESTAMP, `created_at` INTEGER DEFAULT CURRENT_TIMESTAMP, FOREIGN KEY(`image_id`) REFERENCES `images`(`image_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_backup_image_progress_image_id` ON `backup_image_progress` (`image_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_backup_image_progress_updated_at` ON `backup_image_progress` (`updated_at`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_backup_image_progress_completed` ON `backup_image_progress` (`completed`)");
        // free is NOT NULL with no default, so every insert must supply it. release_date is
        // nullable and indexed for date-ordered queries.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `library_images` (`library_image_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_id` TEXT, `free` INTEGER NOT NULL, `release_date` INTEGER, `updated_at` INTEGER DEFAULT ((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000), `created_at` INTEGER DEFAULT ((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000), FOREIGN KEY(`image_id`) REFERENCES `images`(`image_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_library_images_image_id` ON `library_images` (`image_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_library_images_release_date` ON `library_images` (`release_date`)");
        // tag_id autoincrements, so a deleted tag's id is never reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`tag_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tag_name` TEXT, `updated_at` INTEGER DEFAULT ((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000), `created_at` INTEGER DEFAULT ((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000))");
        // The unique index makes tag_name distinct. Several rows may still hold null, because
        // SQLite treats nulls as distinct in unique indices.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tags_tag_name` ON `tags` (`tag_name`)");
        // The composite primary key (image_id, tag_id) lets each image-tag pair appear once.
        // Deleting either the image or the tag cascades to the link row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `image_tag_relation` (`image_id` TEXT NOT NULL, `tag_id` INTEGER NOT NULL, PRIMARY KEY(`image_id`, `tag_id`), FOREIGN KEY(`image_id`) REFERENCES `images`(`image_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tag_id`) REFERENCES `tags`(`tag_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_image_tag_relation_image_id` ON `image_tag_relation` (`image_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_image_tag_relation_tag_id` ON `image_tag_relation` (`tag_id`)");
        // This table has no foreign key to images, so its rows survive image deletion. Its
        // timestamps have no default and stay null unless set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `unsupported_images` (`unsupported_image_id` TEXT NOT NULL, `from_community` INTEGER NOT NULL DEFAULT 0, `updated_at` INTEGER, `completed_at` INTEGER, PRIMARY KEY(`unsupported_image_id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_unsupported_images_from_community` ON `unsupported_images` (`from_community`)");
        // Room keeps its bookkeeping in room_master_table. That table is left out of
        // dropAllTables, clearAllTables and the invalidation tracker.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under id 42. The stored hash equals the first hash
        // argument passed to RoomOpenHelper below, which Room compares on open to detect a schema
        // mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '553c161b880180d51534742193d020bb')");
      }

      // Runs only during a destructive migration, when no migration path exists and the builder
      // allows dropping. The listed callbacks are told via onDestructiveMigration after the tables
      // are gone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `images`");
        _db.execSQL("DROP TABLE IF EXISTS `community_images`");
        _db.execSQL("DROP TABLE IF EXISTS `image_progress`");
        _db.execSQL("DROP TABLE IF EXISTS `backup_image_progress`");
        _db.execSQL("DROP TABLE IF EXISTS `library_images`");
        _db.execSQL("DROP TABLE IF EXISTS `tags`");
        _db.execSQL("DROP TABLE IF EXISTS `image_tag_relation`");
        _db.execSQL("DROP TABLE IF EXISTS `unsupported_images`");
        // mCallbacks comes from RoomDatabase and is null when the builder registered no callbacks.
        // Callbacks are run in their registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file and only forwards the event to the
      // registered callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migrate step. mDatabase must be set before the
      // invalidation tracker is initialized, because the tracker works through this connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // This sets up the tracking table and triggers that let observers learn which of the eight
        // tables changed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before the migrations. The trigger drop is a general Room step; this schema declares
      // no FTS tables, since the shadow table map is empty.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs to happen after the migrations, because validation has already run.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Each table follows the same steps: build the expected TableInfo, read the live one with
      // TableInfo.read, and compare the two. The first mismatch returns an invalid result whose
      // message prints both, and the later tables are not checked. Room calls this after
      // migrations, and a failed result makes the open fail.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // A Column takes name, declared type, not-null flag, primary key position (0 when not part
        // of the key), default SQL text and origin. Equality compares these, so a changed default
        // string alone is a mismatch.
        final HashMap<String, TableInfo.Column> _columnsImages = new HashMap<String, TableInfo.Column>(7);
        // image_id is not-null and key position 1, matching PRIMARY KEY(`image_id`) in the DDL.
        _columnsImages.put("image_id", new TableInfo.Column("image_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImages.put("origin_type", new TableInfo.Column("origin_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImages.put("image_type", new TableInfo.Column("image_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImages.put("blueprint_path", new TableInfo.Column("blueprint_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImages.put("pixel_count", new TableInfo.Column("pixel_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default must be the exact text from the CREATE statement, because TableInfo.read
        // reports the default as written in the schema.
        _columnsImages.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, "((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000)", TableInfo.CREATED_FROM_ENTITY));
        _columnsImages.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, "((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000)", TableInfo.CREATED_FROM_ENTITY));
        // An empty set means the images table must have no foreign keys.
        final HashSet<TableInfo.ForeignKey> _foreignKeysImages = new HashSet<TableInfo.ForeignKey>(0);
        // Each index's uniqueness flag, column list and ASC orders are compared as well. Renaming
        // an index in the DDL without changing it here fails validation.
        final HashSet<TableInfo.Index> _indicesImages = new HashSet<TableInfo.Index>(3);
        _indicesImages.add(new TableInfo.Index("index_images_origin_type", false, Arrays.asList("origin_type"), Arrays.asList("ASC")));
        _indicesImages.add(new TableInfo.Index("index_images_image_type", false, Arrays.asList("image_type"), Arrays.asList("ASC")));
        _indicesImages.add(new TableInfo.Index("index_images_updated_at", false, Arrays.asList("updated_at"), Arrays.asList("ASC")));
        final TableInfo _infoImages = new TableInfo("images", _columnsImages, _foreignKeysImages, _indicesImages);
        final TableInfo _existingImages = TableInfo.read(_db, "images");
        // The check is negated: a mismatch returns at once with both descriptions for diagnosis,
        // and a match falls through to the next table.
        if (! _infoImages.equals(_existingImages)) {
          return new RoomOpenHelper.ValidationResult(false, "images(com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.ImageModel).\n"
                  + " Expected:\n" + _infoImages + "\n"
                  + " Found:\n" + _existingImages);
        }
        // The capacity of 6 equals the number of columns put below.
        final HashMap<String, TableInfo.Column> _columnsCommunityImages = new HashMap<String, TableInfo.Column>(6);
        _columnsCommunityImages.put("image_community_id", new TableInfo.Column("image_community_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityImages.put("remote_image_id", new TableInfo.Column("remote_image_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityImages.put("local_image_id", new TableInfo.Column("local_image_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityImages.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityImages.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, "((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000)", TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityImages.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, "((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000)", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommunityImages = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey takes the referenced table, the on-delete action, the on-update action, the
        // local columns and the referenced columns. Here that is CASCADE on delete and NO ACTION
        // on update, as in the DDL.
        _foreignKeysCommunityImages.add(new TableInfo.ForeignKey("images", "CASCADE", "NO ACTION", Arrays.asList("local_image_id"), Arrays.asList("image_id")));
        final HashSet<TableInfo.Index> _indicesCommunityImages = new HashSet<TableInfo.Index>(2);
        // The true flag marks this index unique, matching CREATE UNIQUE INDEX. Dropping the
        // uniqueness in either place alone breaks validation.
        _indicesCommunityImages.add(new TableInfo.Index("index_community_images_local_image_id", true, Arrays.asList("local_image_id"), Arrays.asList("ASC")));
        _indicesCommunityImages.add(new TableInfo.Index("index_community_images_remote_image_id", false, Arrays.asList("remote_image_id"), Arrays.asList("ASC")));
        final TableInfo _infoCommunityImages = new TableInfo("community_images", _columnsCommunityImages, _foreignKeysCommunityImages, _indicesCommunityImages);
        final TableInfo _existingCommunityImages = TableInfo.read(_db, "community_images");
        if (! _infoCommunityImages.equals(_existingCommunityImages)) {
          return new RoomOpenHelper.ValidationResult(false, "community_images(com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.CommunityImageModel).\n"
                  + " Expected:\n" + _infoCommunityImages + "\n"
                  + " Found:\n" + _existingCommunityImages);
        }
        // This repeats the progress table column for column, including the millisecond default on
        // completed_at.
        final HashMap<String, TableInfo.Column> _columnsImageProgress = new HashMap<String, TableInfo.Column>(9);
        _columnsImageProgress.put("image_progress_id", new TableInfo.Column("image_progress_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageProgress.put("image_id", new TableInfo.Column("image_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageProgress.put("thumbnail_path", new TableInfo.Column("thumbnail_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageProgress.put("progress_path", new TableInfo.Column("progress_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageProgress.put("timelapse_path", new TableInfo.Column("timelapse_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // completed is not-null with default "0", matching `NOT NULL DEFAULT 0`.
        _columnsImageProgress.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsImageProgress.put("completed_at", new TableInfo.Column("completed_at", "INTEGER", false, 0, "((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000)", TableInfo.CREATED_FROM_ENTITY));
        _columnsImageProgress.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, "((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000)", TableInfo.CREATED_FROM_ENTITY));
        _columnsImageProgress.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, "((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000)", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageProgress = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysImageProgress.add(new TableInfo.ForeignKey("images", "CASCADE", "NO ACTION", Arrays.asList("image_id"), Arrays.asList("image_id")));
        final HashSet<TableInfo.Index> _indicesImageProgress = new HashSet<TableInfo.Index>(3);
        _indicesImageProgress.add(new TableInfo.Index("index_image_progress_image_id", true, Arrays.asList("image_id"), Arrays.asList("ASC")));
        _indicesImageProgress.add(new TableInfo.Index("index_image_progress_updated_at", false, Arrays.asList("updated_at"), Arrays.asList("ASC")));
        _indicesImageProgress.add(new TableInfo.Index("index_image_progress_completed", false, Arrays.asList("completed"), Arrays.asList("ASC")));
        final TableInfo _infoImageProgress = new TableInfo("image_progress", _columnsImageProgress, _foreignKeysImageProgress, _indicesImageProgress);
        final TableInfo _existingImageProgress = TableInfo.read(_db, "image_progress");
        if (! _infoImageProgress.equals(_existingImageProgress)) {
          return new RoomOpenHelper.ValidationResult(false, "image_progress(com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.ImageProgressModel).\n"
                  + " Expected:\n" + _infoImageProgress + "\n"
                  + " Found:\n" + _existingImageProgress);
        }
        // The backup table has the same layout as image_progress, with different timestamp
        // defaults.
        final HashMap<String, TableInfo.Column> _columnsBackupImageProgress = new HashMap<String, TableInfo.Column>(9);
        _columnsBackupImageProgress.put("image_progress_id", new TableInfo.Column("image_progress_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackupImageProgress.put("image_id", new TableInfo.Column("image_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackupImageProgress.put("thumbnail_path", new TableInfo.Column("thumbnail_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackupImageProgress.put("progress_path", new TableInfo.Column("progress_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackupImageProgress.put("timelapse_path", new TableInfo.Column("timelapse_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackupImageProgress.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // These three columns expect the CURRENT_TIMESTAMP literal, unlike the matching columns of
        // image_progress.
        _columnsBackupImageProgress.put("completed_at", new TableInfo.Column("completed_at", "INTEGER", false, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        _columnsBackupImageProgress.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        _columnsBackupImageProgress.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBackupImageProgress = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysBackupImageProgress.add(new TableInfo.ForeignKey("images", "CASCADE", "NO ACTION", Arrays.asList("image_id"), Arrays.asList("image_id")));
        final HashSet<TableInfo.Index> _indicesBackupImageProgress = new HashSet<TableInfo.Index>(3);
        _indicesBackupImageProgress.add(new TableInfo.Index("index_backup_image_progress_image_id", true, Arrays.asList("image_id"), Arrays.asList("ASC")));
        _indicesBackupImageProgress.add(new TableInfo.Index("index_backup_image_progress_updated_at", false, Arrays.asList("updated_at"), Arrays.asList("ASC")));
        _indicesBackupImageProgress.add(new TableInfo.Index("index_backup_image_progress_completed", false, Arrays.asList("completed"), Arrays.asList("ASC")));
        final TableInfo _infoBackupImageProgress = new TableInfo("backup_image_progress", _columnsBackupImageProgress, _foreignKeysBackupImageProgress, _indicesBackupImageProgress);
        final TableInfo _existingBackupImageProgress = TableInfo.read(_db, "backup_image_progress");
        if (! _infoBackupImageProgress.equals(_existingBackupImageProgress)) {
          return new RoomOpenHelper.ValidationResult(false, "backup_image_progress(com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.BackupImageProgressModel).\n"
                  + " Expected:\n" + _infoBackupImageProgress + "\n"
                  + " Found:\n" + _existingBackupImageProgress);
        }
        // This repeats library_images from its DDL.
        final HashMap<String, TableInfo.Column> _columnsLibraryImages = new HashMap<String, TableInfo.Column>(6);
        _columnsLibraryImages.put("library_image_id", new TableInfo.Column("library_image_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLibraryImages.put("image_id", new TableInfo.Column("image_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // free is not-null with no default, so its default argument is null.
        _columnsLibraryImages.put("free", new TableInfo.Column("free", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLibraryImages.put("release_date", new TableInfo.Column("release_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLibraryImages.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, "((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000)", TableInfo.CREATED_FROM_ENTITY));
        _columnsLibraryImages.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, "((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000)", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLibraryImages = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysLibraryImages.add(new TableInfo.ForeignKey("images", "CASCADE", "NO ACTION", Arrays.asList("image_id"), Arrays.asList("image_id")));
        final HashSet<TableInfo.Index> _indicesLibraryImages = new HashSet<TableInfo.Index>(2);
        _indicesLibraryImages.add(new TableInfo.Index("index_library_images_image_id", true, Arrays.asList("image_id"), Arrays.asList("ASC")));
        _indicesLibraryImages.add(new TableInfo.Index("index_library_images_release_date", false, Arrays.asList("release_date"), Arrays.asList("ASC")));
        final TableInfo _infoLibraryImages = new TableInfo("library_images", _columnsLibraryImages, _foreignKeysLibraryImages, _indicesLibraryImages);
        final TableInfo _existingLibraryImages = TableInfo.read(_db, "library_images");
        if (! _infoLibraryImages.equals(_existingLibraryImages)) {
          return new RoomOpenHelper.ValidationResult(false, "library_images(com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.LibraryImageModel).\n"
                  + " Expected:\n" + _infoLibraryImages + "\n"
                  + " Found:\n" + _existingLibraryImages);
        }
        // tags has no foreign keys; its only index is the unique one on tag_name.
        final HashMap<String, TableInfo.Column> _columnsTags = new HashMap<String, TableInfo.Column>(4);
        _columnsTags.put("tag_id", new TableInfo.Column("tag_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("tag_name", new TableInfo.Column("tag_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, "((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000)", TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, "((STRFTIME('%s', 'NOW') - STRFTIME('%S', 'NOW') + STRFTIME('%f', 'NOW')) * 1000)", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTags = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTags = new HashSet<TableInfo.Index>(1);
        // The unique flag here enforces one row per tag name.
        _indicesTags.add(new TableInfo.Index("index_tags_tag_name", true, Arrays.asList("tag_name"), Arrays.asList("ASC")));
        final TableInfo _infoTags = new TableInfo("tags", _columnsTags, _foreignKeysTags, _indicesTags);
        final TableInfo _existingTags = TableInfo.read(_db, "tags");
        if (! _infoTags.equals(_existingTags)) {
          return new RoomOpenHelper.ValidationResult(false, "tags(com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.TagModel).\n"
                  + " Expected:\n" + _infoTags + "\n"
                  + " Found:\n" + _existingTags);
        }
        // These are the two columns of the link table.
        final HashMap<String, TableInfo.Column> _columnsImageTagRelation = new HashMap<String, TableInfo.Column>(2);
        _columnsImageTagRelation.put("image_id", new TableInfo.Column("image_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // tag_id is key position 2, so the key is ordered (image_id, tag_id), as declared in
        // PRIMARY KEY(`image_id`, `tag_id`). Swapping the positions causes a mismatch.
        _columnsImageTagRelation.put("tag_id", new TableInfo.Column("tag_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageTagRelation = new HashSet<TableInfo.ForeignKey>(2);
        // The link table has two foreign keys, one to images and one to tags, and both cascade on
        // delete.
        _foreignKeysImageTagRelation.add(new TableInfo.ForeignKey("images", "CASCADE", "NO ACTION", Arrays.asList("image_id"), Arrays.asList("image_id")));
        _foreignKeysImageTagRelation.add(new TableInfo.ForeignKey("tags", "CASCADE", "NO ACTION", Arrays.asList("tag_id"), Arrays.asList("tag_id")));
        final HashSet<TableInfo.Index> _indicesImageTagRelation = new HashSet<TableInfo.Index>(2);
        _indicesImageTagRelation.add(new TableInfo.Index("index_image_tag_relation_image_id", false, Arrays.asList("image_id"), Arrays.asList("ASC")));
        _indicesImageTagRelation.add(new TableInfo.Index("index_image_tag_relation_tag_id", false, Arrays.asList("tag_id"), Arrays.asList("ASC")));
        final TableInfo _infoImageTagRelation = new TableInfo("image_tag_relation", _columnsImageTagRelation, _foreignKeysImageTagRelation, _indicesImageTagRelation);
        final TableInfo _existingImageTagRelation = TableInfo.read(_db, "image_tag_relation");
        if (! _infoImageTagRelation.equals(_existingImageTagRelation)) {
          return new RoomOpenHelper.ValidationResult(false, "image_tag_relation(com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.ImageTagRelation).\n"
                  + " Expected:\n" + _infoImageTagRelation + "\n"
                  + " Found:\n" + _existingImageTagRelation);
        }
        // unsupported_images has four columns and an index only on from_community.
        final HashMap<String, TableInfo.Column> _columnsUnsupportedImages = new HashMap<String, TableInfo.Column>(4);
        _columnsUnsupportedImages.put("unsupported_image_id", new TableInfo.Column("unsupported_image_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // from_community is not-null with default "0".
        _columnsUnsupportedImages.put("from_community", new TableInfo.Column("from_community", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsUnsupportedImages.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnsupportedImages.put("completed_at", new TableInfo.Column("completed_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnsupportedImages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnsupportedImages = new HashSet<TableInfo.Index>(1);
        _indicesUnsupportedImages.add(new TableInfo.Index("index_unsupported_images_from_community", false, Arrays.asList("from_community"), Arrays.asList("ASC")));
        final TableInfo _infoUnsupportedImages = new TableInfo("unsupported_images", _columnsUnsupportedImages, _foreignKeysUnsupportedImages, _indicesUnsupportedImages);
        final TableInfo _existingUnsupportedImages = TableInfo.read(_db, "unsupported_images");
        if (! _infoUnsupportedImages.equals(_existingUnsupportedImages)) {
          return new RoomOpenHelper.ValidationResult(false, "unsupported_images(com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.UnsupportedImageModel).\n"
                  + " Expected:\n" + _infoUnsupportedImages + "\n"
                  + " Found:\n" + _existingUnsupportedImages);
        }
        // Valid is returned only when all eight tables have matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "553c161b880180d51534742193d020bb", "8618d085359516aa54f8884acf8c4fa5");
    // A null configuration.name makes the framework helper open an in-memory database. The
    // callback built above receives every create, upgrade and open event.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the SQLite implementation is chosen
    // there rather than here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The eight names must match the real table names. A table missing from this list would change
  // without notifying observers.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The empty maps mean there are no FTS shadow tables and no views whose reads depend on
    // underlying tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "images","community_images","image_progress","backup_image_progress","library_images","tags","image_tag_relation","unsupported_images");
  }

  // Deletes every row from the eight tables but keeps the tables, indices and room_master_table.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // On API 21 and later, foreign key checks can be deferred within the transaction. Older
    // versions instead turn foreign keys off before it begins.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // The transaction makes the deletes all-or-nothing. If one fails, endTransaction in the
      // finally block rolls all of them back.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferred checks run only at commit, when all rows are gone, so deletion order cannot
        // cause a violation.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // With foreign keys on, deleting images cascades to the dependent tables first. The later
      // deletes then clear what remains, such as tags and unsupported_images.
      _db.execSQL("DELETE FROM `images`");
      _db.execSQL("DELETE FROM `community_images`");
      _db.execSQL("DELETE FROM `image_progress`");
      _db.execSQL("DELETE FROM `backup_image_progress`");
      _db.execSQL("DELETE FROM `library_images`");
      _db.execSQL("DELETE FROM `tags`");
      _db.execSQL("DELETE FROM `image_tag_relation`");
      _db.execSQL("DELETE FROM `unsupported_images`");
      // Without this call, endTransaction would roll back every delete.
      super.setTransactionSuccessful();
    } finally {
      // This commits or rolls back, and then the steps below run whether or not a delete threw.
      super.endTransaction();
      // Restores foreign keys only where they were turned off above.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint writes the WAL contents into the main database file. The returned cursor
      // is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller is still in an outer
      // one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Room uses this map to check that each type converter the DAO needs was supplied to the
  // builder.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The converter list comes from the DAO implementation itself, so the two stay in step.
    _typeConvertersMap.put(ImageManagementDAO.class, ImageManagementDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // The empty set means no auto-migration specs are needed.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // There are no auto-migrations. Any path to version 3 must come from migrations added to the
  // builder or from a destructive fallback.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // Uses double-checked locking: a quick unlocked read first, then a locked check so that only one
  // DAO is ever created for this database.
  @Override
  public ImageManagementDAO imageDao() {
    // This is the fast path once the DAO exists; it takes no lock.
    if (_imageManagementDAO != null) {
      return _imageManagementDAO;
    } else {
      // Locking on this instance makes threads that race past the first check create the DAO one
      // at a time.
      synchronized(this) {
        // The second check stops a thread that waited for the lock from replacing a DAO another
        // thread just created.
        if(_imageManagementDAO == null) {
          _imageManagementDAO = new ImageManagementDAO_Impl(this);
        }
        return _imageManagementDAO;
      }
    }
  }
}
