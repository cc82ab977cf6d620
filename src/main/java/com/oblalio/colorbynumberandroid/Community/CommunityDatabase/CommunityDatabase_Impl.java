/*
 * Opens the community SQLite database through Room. createOpenHelper wires a RoomOpenHelper whose
 * delegate builds, drops and opens the schema, and createInvalidationTracker names the tables
 * whose writes reach observers. userDao and imageDao each hand out a single DAO instance over this
 * database. On every open, foreign keys are switched on before the invalidation tracker starts and
 * before any registered callbacks run, so the constraints in the table definitions hold for all
 * DAO writes. clearAllTables empties every table in one transaction and then compacts the file.
 */
package com.oblalio.colorbynumberandroid.Community.CommunityDatabase;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.DAO.SocialImageDAO;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.DAO.SocialImageDAO_Impl;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.DAO.UserDAO;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.DAO.UserDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database `db-community`, schema version 4: the tables as the migrations leave them and as
 * the DAO implementations read and write them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CommunityDatabase_Impl extends CommunityDatabase {
  // Created lazily by userDao; volatile so a thread that reads it without taking the lock sees a
  // fully built instance.
  private volatile UserDAO _userDAO;

  // Same lazy holder, filled by imageDao.
  private volatile SocialImageDAO _socialImageDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 4 is compared with the version stored in the file to decide between creating the
    // schema and migrating it. The two strings after the delegate are the hashes RoomOpenHelper
    // checks against room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column except _id may be NULL, and the counters and the following and followed
        // flags default to 0. This is why UserDAO_Impl reads them as nullable Integer and Boolean.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`_id` TEXT NOT NULL, `name` TEXT, `profilePicture` TEXT, `created_at` INTEGER DEFAULT CURRENT_TIMESTAMP, `updated_at` INTEGER DEFAULT CURRENT_TIMESTAMP, `followersCount` INTEGER DEFAULT 0, `followingCount` INTEGER DEFAULT 0, `totalImagesPublished` INTEGER DEFAULT 0, `totalLoves` INTEGER DEFAULT 0, `totalLoved` INTEGER DEFAULT 0, `totalRepaints` INTEGER DEFAULT 0, `following` INTEGER DEFAULT 0, `followed` INTEGER DEFAULT 0, `deleted` INTEGER DEFAULT 0, PRIMARY KEY(`_id`))");
        // author_id references users with NO ACTION, so once foreign keys are on, a user row
        // cannot be deleted while any image still names it as author. The index on author_id
        // serves that check as well as lookups by author.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `images` (`imageId` TEXT NOT NULL, `image_url` TEXT, `author_id` TEXT, `loved` INTEGER DEFAULT 0, `lovesCount` INTEGER DEFAULT 0, `repaintsCount` INTEGER DEFAULT 0, `localImageId` TEXT, `created_at` INTEGER, `updated_at` INTEGER DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY(`imageId`), FOREIGN KEY(`author_id`) REFERENCES `users`(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_images_author_id` ON `images` (`author_id`)");
        // The composite key makes each user-image pair unique. Both columns reference their parent
        // with NO ACTION, so a user or image that still has love rows cannot be deleted until
        // those rows are gone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `loveRelation` (`userId` TEXT NOT NULL, `imageId` TEXT NOT NULL, PRIMARY KEY(`userId`, `imageId`), FOREIGN KEY(`userId`) REFERENCES `users`(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`imageId`) REFERENCES `images`(`imageId`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_loveRelation_imageId_userId` ON `loveRelation` (`imageId`, `userId`)");
        // Unlike the other references, this one cascades: deleting an image also deletes its tag
        // rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tag` (`imageId` TEXT NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`imageId`, `tag`), FOREIGN KEY(`imageId`) REFERENCES `images`(`imageId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tag_imageId_tag` ON `tag` (`imageId`, `tag`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tagUrl` (`tag` TEXT NOT NULL, `url` TEXT, PRIMARY KEY(`tag`))");
        // No foreign key here, so feed entries may name images that are not present in images.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MostLovedFeed` (`mostLovedId` INTEGER NOT NULL, `imageId` TEXT NOT NULL, PRIMARY KEY(`mostLovedId`, `imageId`))");
        // AUTOINCREMENT keeps ids from being reused after a row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mostLovedInfo` (`mostLovedId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `day` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same identity hash that is passed to RoomOpenHelper below, under the fixed
        // row id 42, so the check on a later open finds a match.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6d7f0b1c2a4e4f9d8b3c5a1e7f2d9c40')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `images`");
        _db.execSQL("DROP TABLE IF EXISTS `loveRelation`");
        _db.execSQL("DROP TABLE IF EXISTS `tag`");
        _db.execSQL("DROP TABLE IF EXISTS `tagUrl`");
        _db.execSQL("DROP TABLE IF EXISTS `MostLovedFeed`");
        _db.execSQL("DROP TABLE IF EXISTS `mostLovedInfo`");
        // Callbacks are told about the destructive migration only after every table has been
        // dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite leaves foreign key enforcement off on each new connection, so it must be turned
        // on at every open. Without it, the REFERENCES clauses above are not enforced.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6d7f0b1c2a4e4f9d8b3c5a1e7f2d9c40", "8a1e5c3f0d2b4a6e9c7f1b3d5e8a2c60");
    // The helper gets the configured file name and the callback above; the factory taken from the
    // configuration builds the concrete helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these tables are watched, and LiveData queries over them rerun when a write touches one
    // of them. There are no shadow or view tables, so both maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "users","images","loveRelation","tag","tagUrl","MostLovedFeed","mostLovedInfo");
  }

  @Override
  public void clearAllTables() {
    // Deleting every row and running VACUUM blocks, so calling this from the main thread fails.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // Must run before beginTransaction, because SQLite ignores changes to foreign_keys inside
        // a transaction.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Defers constraint checks to commit, so deleting users before images and loveRelation
        // does not fail midway. By commit every table is empty, so no reference dangles.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `images`");
      _db.execSQL("DELETE FROM `loveRelation`");
      _db.execSQL("DELETE FROM `tag`");
      _db.execSQL("DELETE FROM `tagUrl`");
      _db.execSQL("DELETE FROM `MostLovedFeed`");
      _db.execSQL("DELETE FROM `mostLovedInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Folds the write-ahead log back into the main database file before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller already had a
      // transaction open around this call.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the converters that must be supplied for it; UserDAO_Impl returns an empty
    // list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDAO.class, UserDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SocialImageDAO.class, SocialImageDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so this list and the spec set above are both empty.
    List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public UserDAO userDao() {
    // Fast path with no locking once the DAO exists. The second null check under the lock stops
    // two threads that both saw null from building two instances.
    if (_userDAO != null) {
      return _userDAO;
    } else {
      synchronized(this) {
        if(_userDAO == null) {
          _userDAO = new UserDAO_Impl(this);
        }
        return _userDAO;
      }
    }
  }

  @Override
  public SocialImageDAO imageDao() {
    // Same double-checked creation as userDao, applied to the image DAO.
    if (_socialImageDAO != null) {
      return _socialImageDAO;
    } else {
      synchronized(this) {
        if(_socialImageDAO == null) {
          _socialImageDAO = new SocialImageDAO_Impl(this);
        }
        return _socialImageDAO;
      }
    }
  }
}
