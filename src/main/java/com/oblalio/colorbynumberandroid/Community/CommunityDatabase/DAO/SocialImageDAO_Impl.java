/*
 * Reads and writes the community image tables through Room, using the RoomDatabase passed to the
 * constructor: images, tag, tagUrl, loveRelation, mostLovedInfo and the MostLovedFeed link table.
 * The constructor builds the insert, update and delete statements up front, as adapters or shared
 * statements. Each write method runs one of them inside its own transaction, so a thrown error
 * rolls back that whole call. Plain reads run a query once and copy each cursor row by hand into
 * model objects. LiveData reads hand a Callable to the invalidation tracker, which runs it again
 * whenever one of its listed tables changes. The most-loved feed reads first load the day rows and
 * then fill each row's image list through a second query over MostLovedFeed, split into chunks.
 */
package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.DAO;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.ImageTag;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.LoveRelation;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.MostLovedFeed;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.MostLovedInfo;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImageJoinData;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.Tag;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.RelationEntities.MostLovedFeedWithImages;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.TypeConverters.DateTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements SocialImageDAO with statements held in final fields and reused on every call to this
 * instance. Statement objects are tied to the single RoomDatabase given at construction, so an
 * instance only ever talks to that database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SocialImageDAO_Impl implements SocialImageDAO {
  // Used by every bind and every read in this class. Date fields are stored as longs through
  // convertDateToLong and rebuilt through convertLongToDate, so changing its encoding changes the
  // meaning of every timestamp already stored.
  private final DateTypeConverter __dateTypeConverter = new DateTypeConverter();

  // Supplies the transactions, the query execution and the invalidation tracker that the LiveData
  // reads register with; every adapter below is created against this same instance.
  private final RoomDatabase __db;

  // Adds MostLovedFeed link rows with INSERT OR IGNORE, so a link that conflicts with an existing
  // row is skipped without an error.
  private final EntityInsertionAdapter<MostLovedFeed> __insertionAdapterOfMostLovedFeed;

  private final EntityInsertionAdapter<LoveRelation> __insertionAdapterOfLoveRelation;

  // SocialImage insert that uses OR ABORT; it serves the insert methods, which therefore throw
  // when an image conflicts with a row already stored.
  private final EntityInsertionAdapter<SocialImage> __insertionAdapterOfSocialImage;

  private final EntityInsertionAdapter<ImageTag> __insertionAdapterOfImageTag;

  private final EntityInsertionAdapter<MostLovedInfo> __insertionAdapterOfMostLovedInfo;

  // Second SocialImage insert adapter with the same columns and binding as the one above. Its only
  // difference is OR IGNORE, so createIfNotExists keeps an existing row exactly as it is instead
  // of failing.
  private final EntityInsertionAdapter<SocialImage> __insertionAdapterOfSocialImage_1;

  private final EntityInsertionAdapter<Tag> __insertionAdapterOfTag;

  // Deletes a SocialImage by its imageId alone; the other fields of the object passed in play no
  // part.
  private final EntityDeletionOrUpdateAdapter<SocialImage> __deletionAdapterOfSocialImage;

  // Rewrites every column of an images row matched by imageId; fields that are null on the object
  // are written as NULL, unlike updateImageNonNullFields.
  private final EntityDeletionOrUpdateAdapter<SocialImage> __updateAdapterOfSocialImage;

  private final EntityDeletionOrUpdateAdapter<Tag> __updateAdapterOfTag;

  // Shared statements are compiled once and handed out through acquire/release; every method that
  // uses one must release it in a finally block, or later callers cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfClearLocalId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteImageById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateImageNonNullFields;

  // Only creates statement objects; nothing touches the database here. In every adapter, bind()
  // must set parameters in the same positions as the column list in its createQuery(), so adding
  // or reordering a column means editing both together.
  public SocialImageDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMostLovedFeed = new EntityInsertionAdapter<MostLovedFeed>(__db) {
      @Override
      public String createQuery() {
        // The two-column link between a most-loved day id and an image id; duplicates are dropped
        // by OR IGNORE according to the table's constraints.
        return "INSERT OR IGNORE INTO `MostLovedFeed` (`mostLovedId`,`imageId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MostLovedFeed value) {
        // mostLovedId is a primitive long and is always bound; imageId is an object and goes in as
        // SQL NULL when missing.
        stmt.bindLong(1, value.mostLovedId);
        if (value.imageId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.imageId);
        }
      }
    };
    this.__insertionAdapterOfLoveRelation = new EntityInsertionAdapter<LoveRelation>(__db) {
      @Override
      public String createQuery() {
        // Records a user/image love pair; inserting the same pair again is ignored, as far as the
        // table's constraints define a conflict.
        return "INSERT OR IGNORE INTO `loveRelation` (`userId`,`imageId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoveRelation value) {
        // Both columns are strings bound with a null branch, so a missing userId or imageId is
        // stored as NULL rather than rejected here.
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        if (value.imageId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.imageId);
        }
      }
    };
    this.__insertionAdapterOfSocialImage = new EntityInsertionAdapter<SocialImage>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw; because the calling method then never
        // reaches setTransactionSuccessful, its transaction is rolled back.
        return "INSERT OR ABORT INTO `images` (`imageId`,`image_url`,`author_id`,`loved`,`lovesCount`,`repaintsCount`,`localImageId`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SocialImage value) {
        if (value.imageId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.imageId);
        }
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
        if (value.authorId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.authorId);
        }
        // The Boolean is tri-state in storage: null becomes NULL, true becomes 1 and false becomes
        // 0. The readers below turn any non-zero value back into true.
        final Integer _tmp;
        if (value.loved == null) {
          _tmp = null;
        } else {
          _tmp = value.loved ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        // The two counters are Integer objects, so an unknown count is stored as NULL and not as
        // 0.
        if (value.lovesCount == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.lovesCount);
        }
        if (value.repaintsCount == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.repaintsCount);
        }
        if (value.localImageId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.localImageId);
        }
        // The two dates have no null branch; they go through the converter into bindLong, which
        // binds an integer.
        stmt.bindLong(8, __dateTypeConverter.convertDateToLong(value.createdAt));
        stmt.bindLong(9, __dateTypeConverter.convertDateToLong(value.updatedAt));
      }
    };
    this.__insertionAdapterOfImageTag = new EntityInsertionAdapter<ImageTag>(__db) {
      @Override
      public String createQuery() {
        // Adds an (imageId, tag) pair to the tag table; pairs that conflict with existing rows are
        // skipped.
        return "INSERT OR IGNORE INTO `tag` (`imageId`,`tag`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageTag value) {
        if (value.imageId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.imageId);
        }
        if (value.tag == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.tag);
        }
      }
    };
    this.__insertionAdapterOfMostLovedInfo = new EntityInsertionAdapter<MostLovedInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL in place of an id of 0, so an unset primitive id is not stored
        // as 0. If mostLovedId is an integer primary key, SQLite assigns the next rowid for that
        // NULL.
        return "INSERT OR IGNORE INTO `mostLovedInfo` (`mostLovedId`,`day`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MostLovedInfo value) {
        // mostLovedId is a primitive long and is always bound; position 1 feeds the nullif above.
        stmt.bindLong(1, value.mostLovedId);
        stmt.bindLong(2, __dateTypeConverter.convertDateToLong(value.day));
      }
    };
    this.__insertionAdapterOfSocialImage_1 = new EntityInsertionAdapter<SocialImage>(__db) {
      @Override
      public String createQuery() {
        // Same columns and binding as the OR ABORT insert; only the conflict clause differs.
        return "INSERT OR IGNORE INTO `images` (`imageId`,`image_url`,`author_id`,`loved`,`lovesCount`,`repaintsCount`,`localImageId`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SocialImage value) {
        if (value.imageId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.imageId);
        }
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
        if (value.authorId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.authorId);
        }
        final Integer _tmp;
        if (value.loved == null) {
          _tmp = null;
        } else {
          _tmp = value.loved ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.lovesCount == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.lovesCount);
        }
        if (value.repaintsCount == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.repaintsCount);
        }
        if (value.localImageId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.localImageId);
        }
        stmt.bindLong(8, __dateTypeConverter.convertDateToLong(value.createdAt));
        stmt.bindLong(9, __dateTypeConverter.convertDateToLong(value.updatedAt));
      }
    };
    this.__insertionAdapterOfTag = new EntityInsertionAdapter<Tag>(__db) {
      @Override
      public String createQuery() {
        // Maps a tag name to a url in tagUrl; an insert that conflicts with an existing row is
        // dropped, and update(Tag) is the path that changes an existing url.
        return "INSERT OR IGNORE INTO `tagUrl` (`tag`,`url`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tag value) {
        if (value.tag == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.tag);
        }
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
      }
    };
    this.__deletionAdapterOfSocialImage = new EntityDeletionOrUpdateAdapter<SocialImage>(__db) {
      @Override
      public String createQuery() {
        // The only parameter is the key, so deleting an object whose imageId is null matches no
        // row, because `= NULL` is never true in SQL.
        return "DELETE FROM `images` WHERE `imageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SocialImage value) {
        if (value.imageId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.imageId);
        }
      }
    };
    this.__updateAdapterOfSocialImage = new EntityDeletionOrUpdateAdapter<SocialImage>(__db) {
      @Override
      public String createQuery() {
        // imageId appears both in SET and in WHERE and is bound twice with the same value, so the
        // key never changes. An object whose imageId matches no row updates nothing and does not
        // raise an error.
        return "UPDATE OR ABORT `images` SET `imageId` = ?,`image_url` = ?,`author_id` = ?,`loved` = ?,`lovesCount` = ?,`repaintsCount` = ?,`localImageId` = ?,`created_at` = ?,`updated_at` = ? WHERE `imageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SocialImage value) {
        if (value.imageId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.imageId);
        }
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
        if (value.authorId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.authorId);
        }
        final Integer _tmp;
        if (value.loved == null) {
          _tmp = null;
        } else {
          _tmp = value.loved ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.lovesCount == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.lovesCount);
        }
        if (value.repaintsCount == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.repaintsCount);
        }
        if (value.localImageId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.localImageId);
        }
        stmt.bindLong(8, __dateTypeConverter.convertDateToLong(value.createdAt));
        stmt.bindLong(9, __dateTypeConverter.convertDateToLong(value.updatedAt));
        // Position 10 is the WHERE key and repeats the value bound at position 1.
        if (value.imageId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.imageId);
        }
      }
    };
    this.__updateAdapterOfTag = new EntityDeletionOrUpdateAdapter<Tag>(__db) {
      @Override
      public String createQuery() {
        // The tag is bound at positions 1 and 3, so only the url actually changes for the matched
        // row.
        return "UPDATE OR ABORT `tagUrl` SET `tag` = ?,`url` = ? WHERE `tag` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tag value) {
        if (value.tag == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.tag);
        }
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
        if (value.tag == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.tag);
        }
      }
    };
    this.__preparedStmtOfClearLocalId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Can match several rows: every image that carries the given local id loses it, not only
        // the first.
        final String _query = "UPDATE images SET localImageId = null WHERE localImageId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteImageById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by key alone. This is the string-id form of the delete adapter, for callers that
        // hold no SocialImage object.
        final String _query = "DELETE FROM images WHERE imageId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateImageNonNullFields = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Each column takes two placeholders: the first is tested with IS NULL to keep the stored
        // value, and the second supplies the new value. That gives 16 placeholders for 8 columns,
        // plus the imageId in WHERE as the 17th. The method below must bind each value twice in
        // exactly this order.
        final String _query = "UPDATE images SET image_url = (CASE WHEN ? IS NULL THEN image_url ELSE ? END),author_id = (CASE WHEN ? IS NULL THEN author_id ELSE ? END),loved = (CASE WHEN ? IS NULL THEN loved ELSE ? END),lovesCount = (CASE WHEN ? IS NULL THEN lovesCount ELSE ? END),repaintsCount = (CASE WHEN ? IS NULL THEN repaintsCount ELSE ? END),localImageId = (CASE WHEN ? IS NULL THEN localImageId ELSE ? END),created_at = (CASE WHEN ? IS NULL THEN created_at ELSE ? END),updated_at = (CASE WHEN ? IS NULL THEN updated_at ELSE ? END)WHERE imageId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MostLovedFeed mostLovedFeed) {
    // Room checks that this blocking call is not made from inside a suspending transaction, then
    // wraps the insert. If the adapter throws, setTransactionSuccessful is skipped and
    // endTransaction rolls the work back. The write methods below follow this same pattern.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses OR IGNORE, so inserting a link that already exists leaves the table unchanged and
      // raises no error.
      __insertionAdapterOfMostLovedFeed.insert(mostLovedFeed);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final LoveRelation loveRelation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses OR IGNORE, so loving an image twice stores a single relation only as far as the table
      // constraints enforce it.
      __insertionAdapterOfLoveRelation.insert(loveRelation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final SocialImage image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the OR ABORT adapter, so inserting an image whose key already exists throws instead
      // of overwriting.
      __insertionAdapterOfSocialImage.insert(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<SocialImage> image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction. With OR ABORT, one conflicting image throws, and
      // the rows inserted before it in the same list are rolled back too; for example, if the
      // third of five conflicts, none of the five stay.
      __insertionAdapterOfSocialImage.insert(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void createTagsIfNotExists(final List<ImageTag> tags) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All tags go in within one transaction, and any pair that conflicts is skipped
      // individually, so a list that partly overlaps stored tags still adds only the new pairs.
      __insertionAdapterOfImageTag.insert(tags);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void createIfNotExists(final MostLovedInfo mostLovedInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With an id of 0 the nullif in the adapter's SQL turns the id into NULL; with any other id,
      // an existing row with that id is left untouched.
      __insertionAdapterOfMostLovedInfo.insert(mostLovedInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void createIfNotExists(final SocialImage... image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // OR IGNORE adapter: images already stored keep their old values, including counts and loved
      // state, even if the objects passed in carry newer data.
      __insertionAdapterOfSocialImage_1.insert(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void createIfNotExists(final List<SocialImage> image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // List form of the call above, with the same ignore-on-conflict behaviour and one
      // transaction for the whole list.
      __insertionAdapterOfSocialImage_1.insert(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertIgnoreConflict(final Tag tag) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Never changes an existing tag's url; update(Tag) is the path for that.
      __insertionAdapterOfTag.insert(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SocialImage... image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each image by imageId inside one transaction; the affected-row count that
      // handleMultiple returns is not passed on.
      __deletionAdapterOfSocialImage.handleMultiple(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SocialImage... image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each object rewrites its whole row, so null fields on the object overwrite stored values
      // with NULL. Images with no matching row are skipped without error.
      __updateAdapterOfSocialImage.handleMultiple(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<SocialImage> image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // List form of the update above, in one transaction; the row count is discarded.
      __updateAdapterOfSocialImage.handleMultiple(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Tag tag) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rewrites the url for the row whose tag matches; a tag that is not stored is left absent
      // rather than being created.
      __updateAdapterOfTag.handle(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearLocalId(final String id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins; the release in the
    // finally block returns it to the shared slot even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLocalId.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and `localImageId = NULL` is never true, so a null id clears nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearLocalId.release(_stmt);
    }
  }

  @Override
  public void deleteImageById(final String id) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, execute and release cycle as clearLocalId; a null id deletes nothing for
    // the same NULL comparison reason.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteImageById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteImageById.release(_stmt);
    }
  }

  @Override
  public void updateImageNonNullFields(final String id, final String image_url,
      final String author_id, final Boolean loved, final Integer lovesCount,
      final Integer repaintsCount, final String localImageId, final Date createdAt,
      final Date updatedAt) {
    // Binds each value into two neighbouring placeholders that follow the CASE pairs in the shared
    // SQL. For example, with image_url null and lovesCount 5, positions 1 and 2 get NULL so
    // image_url keeps its stored value, and positions 7 and 8 get 5 so lovesCount becomes 5.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImageNonNullFields.acquire();
    int _argIndex = 1;
    if (image_url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, image_url);
    }
    // Position 2 is the replacement value; it repeats position 1 so that the CASE test and the
    // value can never disagree.
    _argIndex = 2;
    if (image_url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, image_url);
    }
    _argIndex = 3;
    if (author_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, author_id);
    }
    _argIndex = 4;
    if (author_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, author_id);
    }
    _argIndex = 5;
    // loved is converted to 1, 0 or null twice, once for each placeholder of its pair, by the same
    // rule the adapters use.
    final Integer _tmp;
    if (loved == null) {
      _tmp = null;
    } else {
      _tmp = loved ? 1 : 0;
    }
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 6;
    final Integer _tmp_1;
    if (loved == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = loved ? 1 : 0;
    }
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 7;
    // The counters are bound with bindLong from their Integer values, and null is kept as NULL so
    // the stored count stays.
    if (lovesCount == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, lovesCount);
    }
    _argIndex = 8;
    if (lovesCount == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, lovesCount);
    }
    _argIndex = 9;
    if (repaintsCount == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, repaintsCount);
    }
    _argIndex = 10;
    if (repaintsCount == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, repaintsCount);
    }
    _argIndex = 11;
    // A null localImageId keeps the stored one here; clearing it takes clearLocalId, because null
    // means "leave as is" in this method.
    if (localImageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, localImageId);
    }
    _argIndex = 12;
    if (localImageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, localImageId);
    }
    // Unlike the other fields, the dates have no null branch; they go through the converter into
    // bindLong for both placeholders of each pair.
    _argIndex = 13;
    _stmt.bindLong(_argIndex, __dateTypeConverter.convertDateToLong(createdAt));
    _argIndex = 14;
    _stmt.bindLong(_argIndex, __dateTypeConverter.convertDateToLong(createdAt));
    _argIndex = 15;
    _stmt.bindLong(_argIndex, __dateTypeConverter.convertDateToLong(updatedAt));
    _argIndex = 16;
    _stmt.bindLong(_argIndex, __dateTypeConverter.convertDateToLong(updatedAt));
    // Position 17 is the WHERE key; a null or unknown id matches no row, so nothing changes.
    _argIndex = 17;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The row count is not checked, so the caller gets no signal when the id matched nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateImageNonNullFields.release(_stmt);
    }
  }

  @Override
  public LiveData<MostLovedFeedWithImages> getMostLovedFeed(final Date day) {
    // The day is bound once here, and each rerun of the LiveData reuses this binding, so a
    // returned LiveData always follows the same day.
    final String _sql = "SELECT * FROM mostLovedInfo WHERE day = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, __dateTypeConverter.convertDateToLong(day));
    // Reruns when MostLovedFeed, images or mostLovedInfo change, because the result combines all
    // three. The true flag runs the Callable inside a transaction, so the day row and its images
    // are read consistently.
    return __db.getInvalidationTracker().createLiveData(new String[] {"MostLovedFeed","images","mostLovedInfo"}, true, new Callable<MostLovedFeedWithImages>() {
      @Override
      public MostLovedFeedWithImages call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfMostLovedId = CursorUtil.getColumnIndexOrThrow(_cursor, "mostLovedId");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            // Maps each mostLovedId to an image list. The first pass creates an empty list for
            // each distinct key so that the fetch helper knows which ids to query and where to put
            // the images.
            final LongSparseArray<ArrayList<SocialImage>> _collectionimages = new LongSparseArray<ArrayList<SocialImage>>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfMostLovedId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfMostLovedId);
                ArrayList<SocialImage> _tmpImagesCollection = _collectionimages.get(_tmpKey);
                if (_tmpImagesCollection == null) {
                  _tmpImagesCollection = new ArrayList<SocialImage>();
                  _collectionimages.put(_tmpKey, _tmpImagesCollection);
                }
              }
            }
            // Rewinds to before the first row so that the cursor can be walked again after the
            // first pass consumed it.
            _cursor.moveToPosition(-1);
            // Fills the lists in _collectionimages in place; the second pass below only looks them
            // up.
            __fetchRelationshipimagesAscomOblalioColorbynumberandroidCommunityCommunityDatabaseModelsSocialImage(_collectionimages);
            final MostLovedFeedWithImages _result;
            // Only the first matching row is used; any further rows for the same day are ignored.
            // With no row, the LiveData emits null.
            if(_cursor.moveToFirst()) {
              final MostLovedInfo _tmpMostLoved;
              // mostLoved becomes null only when both columns are NULL; a row with one of them set
              // still produces an object.
              if (!(_cursor.isNull(_cursorIndexOfMostLovedId) && _cursor.isNull(_cursorIndexOfDay))) {
                _tmpMostLoved = new MostLovedInfo();
                _tmpMostLoved.mostLovedId = _cursor.getLong(_cursorIndexOfMostLovedId);
                final long _tmp = _cursor.getLong(_cursorIndexOfDay);
                _tmpMostLoved.day = __dateTypeConverter.convertLongToDate(_tmp);
              } else {
                _tmpMostLoved = null;
              }
              ArrayList<SocialImage> _tmpImagesCollection_1 = null;
              if (!_cursor.isNull(_cursorIndexOfMostLovedId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfMostLovedId);
                _tmpImagesCollection_1 = _collectionimages.get(_tmpKey_1);
              }
              // An id with no linked images, or a NULL id, gets an empty list, so images is never
              // null on a returned feed.
              if (_tmpImagesCollection_1 == null) {
                _tmpImagesCollection_1 = new ArrayList<SocialImage>();
              }
              _result = new MostLovedFeedWithImages();
              _result.mostLoved = _tmpMostLoved;
              _result.images = _tmpImagesCollection_1;
            } else {
              _result = null;
            }
            // Marks the read-only transaction successful before returning; the finally blocks then
            // close the cursor and end the transaction in that order.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The query object cannot be released after one run because the LiveData may run it again;
      // it goes back to the pool only when the Callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<MostLovedFeedWithImages>> getMostLovedFeed(final long skip, final long limit) {
    // Pages through days from the newest id down. limit fills the first placeholder and skip the
    // second; for example skip 20 and limit 10 give the 21st to 30th rows in descending id order.
    final String _sql = "SELECT * FROM mostLovedInfo ORDER BY mostLovedId DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, skip);
    // Watches the same three tables as the single-day read and also runs in a transaction, so a
    // page and its images come from one read.
    return __db.getInvalidationTracker().createLiveData(new String[] {"MostLovedFeed","images","mostLovedInfo"}, true, new Callable<List<MostLovedFeedWithImages>>() {
      @Override
      public List<MostLovedFeedWithImages> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfMostLovedId = CursorUtil.getColumnIndexOrThrow(_cursor, "mostLovedId");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final LongSparseArray<ArrayList<SocialImage>> _collectionimages = new LongSparseArray<ArrayList<SocialImage>>();
            // Collects the distinct day ids on this page so that one helper call can load all
            // their images together instead of querying once per day.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfMostLovedId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfMostLovedId);
                ArrayList<SocialImage> _tmpImagesCollection = _collectionimages.get(_tmpKey);
                if (_tmpImagesCollection == null) {
                  _tmpImagesCollection = new ArrayList<SocialImage>();
                  _collectionimages.put(_tmpKey, _tmpImagesCollection);
                }
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipimagesAscomOblalioColorbynumberandroidCommunityCommunityDatabaseModelsSocialImage(_collectionimages);
            // Sized from the row count; the second pass adds one item per cursor row, keeping the
            // query's descending order.
            final List<MostLovedFeedWithImages> _result = new ArrayList<MostLovedFeedWithImages>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final MostLovedFeedWithImages _item;
              final MostLovedInfo _tmpMostLoved;
              if (!(_cursor.isNull(_cursorIndexOfMostLovedId) && _cursor.isNull(_cursorIndexOfDay))) {
                _tmpMostLoved = new MostLovedInfo();
                _tmpMostLoved.mostLovedId = _cursor.getLong(_cursorIndexOfMostLovedId);
                final long _tmp = _cursor.getLong(_cursorIndexOfDay);
                _tmpMostLoved.day = __dateTypeConverter.convertLongToDate(_tmp);
              } else {
                _tmpMostLoved = null;
              }
              ArrayList<SocialImage> _tmpImagesCollection_1 = null;
              // Days on the same page that share an id would get the same list object from the
              // map.
              if (!_cursor.isNull(_cursorIndexOfMostLovedId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfMostLovedId);
                _tmpImagesCollection_1 = _collectionimages.get(_tmpKey_1);
              }
              if (_tmpImagesCollection_1 == null) {
                _tmpImagesCollection_1 = new ArrayList<SocialImage>();
              }
              _item = new MostLovedFeedWithImages();
              _item.mostLoved = _tmpMostLoved;
              _item.images = _tmpImagesCollection_1;
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<ImageTag> getImageTags(final String imageId) {
    // A one-shot read with no LiveData; a null imageId binds NULL and returns an empty list.
    final String _sql = "SELECT * FROM tag WHERE imageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (imageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imageId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is closed and the query object is released in finally as soon as the list is
    // built, because nothing reruns this query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      // Each row becomes a fresh ImageTag; the list is empty, never null, when nothing matches.
      final List<ImageTag> _result = new ArrayList<ImageTag>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ImageTag _item;
        _item = new ImageTag();
        if (_cursor.isNull(_cursorIndexOfImageId)) {
          _item.imageId = null;
        } else {
          _item.imageId = _cursor.getString(_cursorIndexOfImageId);
        }
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item.tag = null;
        } else {
          _item.tag = _cursor.getString(_cursorIndexOfTag);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MostLovedInfo getMostLovedInfo(final long id) {
    // Looks up one day row by its numeric id; with no match the method returns null.
    final String _sql = "SELECT * FROM mostLovedInfo WHERE mostLovedId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMostLovedId = CursorUtil.getColumnIndexOrThrow(_cursor, "mostLovedId");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final MostLovedInfo _result;
      if(_cursor.moveToFirst()) {
        _result = new MostLovedInfo();
        // The id is read with getLong and has no null check, because the field is a primitive
        // long.
        _result.mostLovedId = _cursor.getLong(_cursorIndexOfMostLovedId);
        final long _tmp = _cursor.getLong(_cursorIndexOfDay);
        _result.day = __dateTypeConverter.convertLongToDate(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<SocialImage>> getUserImages(final String userId) {
    // Lists every image whose author_id equals userId; a null userId binds NULL and yields an
    // empty list.
    final String _sql = "SELECT * FROM images WHERE author_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Observes only the images table and runs without a transaction, since it is a single query
    // with no relation to fill.
    return __db.getInvalidationTracker().createLiveData(new String[]{"images"}, false, new Callable<List<SocialImage>>() {
      @Override
      public List<SocialImage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
          final int _cursorIndexOfLoved = CursorUtil.getColumnIndexOrThrow(_cursor, "loved");
          final int _cursorIndexOfLovesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lovesCount");
          final int _cursorIndexOfRepaintsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repaintsCount");
          final int _cursorIndexOfLocalImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "localImageId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          // Each row is copied into a new SocialImage; the list is empty, never null, when the
          // user has no images.
          final List<SocialImage> _result = new ArrayList<SocialImage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SocialImage _item;
            _item = new SocialImage();
            if (_cursor.isNull(_cursorIndexOfImageId)) {
              _item.imageId = null;
            } else {
              _item.imageId = _cursor.getString(_cursorIndexOfImageId);
            }
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _item.url = null;
            } else {
              _item.url = _cursor.getString(_cursorIndexOfUrl);
            }
            if (_cursor.isNull(_cursorIndexOfAuthorId)) {
              _item.authorId = null;
            } else {
              _item.authorId = _cursor.getString(_cursorIndexOfAuthorId);
            }
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfLoved)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfLoved);
            }
            // Restores the tri-state Boolean: NULL becomes null, 0 becomes false and any other
            // number becomes true.
            _item.loved = _tmp == null ? null : _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfLovesCount)) {
              _item.lovesCount = null;
            } else {
              _item.lovesCount = _cursor.getInt(_cursorIndexOfLovesCount);
            }
            if (_cursor.isNull(_cursorIndexOfRepaintsCount)) {
              _item.repaintsCount = null;
            } else {
              _item.repaintsCount = _cursor.getInt(_cursorIndexOfRepaintsCount);
            }
            if (_cursor.isNull(_cursorIndexOfLocalImageId)) {
              _item.localImageId = null;
            } else {
              _item.localImageId = _cursor.getString(_cursorIndexOfLocalImageId);
            }
            // Dates are read with getLong and no null check, then rebuilt through the shared
            // converter.
            final long _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.createdAt = __dateTypeConverter.convertLongToDate(_tmp_1);
            final long _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item.updatedAt = __dateTypeConverter.convertLongToDate(_tmp_2);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<SocialImage> getSocialImageAsLiveData(final String id) {
    // Returns the image with this id, or null when there is none; the LiveData emits again
    // whenever the images table changes.
    final String _sql = "SELECT * FROM images WHERE imageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Watches only images, so the result follows inserts, updates, deletes and clearLocalId on
    // that table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"images"}, false, new Callable<SocialImage>() {
      @Override
      public SocialImage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
          final int _cursorIndexOfLoved = CursorUtil.getColumnIndexOrThrow(_cursor, "loved");
          final int _cursorIndexOfLovesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lovesCount");
          final int _cursorIndexOfRepaintsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repaintsCount");
          final int _cursorIndexOfLocalImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "localImageId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final SocialImage _result;
          // The id is a single key, so only the first row is read; no row gives a null emission.
          if(_cursor.moveToFirst()) {
            _result = new SocialImage();
            if (_cursor.isNull(_cursorIndexOfImageId)) {
              _result.imageId = null;
            } else {
              _result.imageId = _cursor.getString(_cursorIndexOfImageId);
            }
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _result.url = null;
            } else {
              _result.url = _cursor.getString(_cursorIndexOfUrl);
            }
            if (_cursor.isNull(_cursorIndexOfAuthorId)) {
              _result.authorId = null;
            } else {
              _result.authorId = _cursor.getString(_cursorIndexOfAuthorId);
            }
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfLoved)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfLoved);
            }
            // Same tri-state mapping of loved as in the other readers.
            _result.loved = _tmp == null ? null : _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfLovesCount)) {
              _result.lovesCount = null;
            } else {
              _result.lovesCount = _cursor.getInt(_cursorIndexOfLovesCount);
            }
            if (_cursor.isNull(_cursorIndexOfRepaintsCount)) {
              _result.repaintsCount = null;
            } else {
              _result.repaintsCount = _cursor.getInt(_cursorIndexOfRepaintsCount);
            }
            if (_cursor.isNull(_cursorIndexOfLocalImageId)) {
              _result.localImageId = null;
            } else {
              _result.localImageId = _cursor.getString(_cursorIndexOfLocalImageId);
            }
            final long _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result.createdAt = __dateTypeConverter.convertLongToDate(_tmp_1);
            final long _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _result.updatedAt = __dateTypeConverter.convertLongToDate(_tmp_2);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<SocialImageJoinData> getSocialImageWithAuthorAsLiveData(final String id) {
    // The LEFT JOIN keeps the image even when no users row matches author_id; then _id, name and
    // profilePicture come back NULL. _id is taken from users, not from images.author_id.
    final String _sql = "SELECT imageId, image_url, _id, loved, lovesCount, repaintsCount, localImageId, name, profilePicture, images.created_at, images.updated_at FROM images LEFT JOIN users ON users._id = images.author_id WHERE images.imageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Watches both images and users, so a change to the author's name or picture also refreshes
    // the result.
    return __db.getInvalidationTracker().createLiveData(new String[]{"images","users"}, false, new Callable<SocialImageJoinData>() {
      @Override
      public SocialImageJoinData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final SocialImageJoinData _result;
          if(_cursor.moveToFirst()) {
            _result = new SocialImageJoinData();
            // Columns are read by position, so indexes 0 to 10 must follow the SELECT list
            // exactly; reordering or adding a column there shifts every read below.
            if (_cursor.isNull(0)) {
              _result.imageId = null;
            } else {
              _result.imageId = _cursor.getString(0);
            }
            if (_cursor.isNull(1)) {
              _result.image_url = null;
            } else {
              _result.image_url = _cursor.getString(1);
            }
            if (_cursor.isNull(2)) {
              // Index 2 is users._id, so it is null when the author has no users row even if the
              // image has an author_id.
              _result._id = null;
            } else {
              _result._id = _cursor.getString(2);
            }
            final Integer _tmp;
            if (_cursor.isNull(3)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(3);
            }
            _result.loved = _tmp == null ? null : _tmp != 0;
            if (_cursor.isNull(4)) {
              _result.lovesCount = null;
            } else {
              _result.lovesCount = _cursor.getInt(4);
            }
            if (_cursor.isNull(5)) {
              _result.repaintsCount = null;
            } else {
              _result.repaintsCount = _cursor.getInt(5);
            }
            if (_cursor.isNull(6)) {
              _result.localImageId = null;
            } else {
              _result.localImageId = _cursor.getString(6);
            }
            if (_cursor.isNull(7)) {
              _result.name = null;
            } else {
              _result.name = _cursor.getString(7);
            }
            if (_cursor.isNull(8)) {
              _result.profilePicture = null;
            } else {
              _result.profilePicture = _cursor.getString(8);
            }
            // Indexes 9 and 10 are images.created_at and images.updated_at, named in full in the
            // SELECT list.
            final long _tmp_1 = _cursor.getLong(9);
            _result.created_at = __dateTypeConverter.convertLongToDate(_tmp_1);
            final long _tmp_2 = _cursor.getLong(10);
            _result.updated_at = __dateTypeConverter.convertLongToDate(_tmp_2);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public SocialImage getSocialImage(final String id) {
    // Blocking one-shot version of getSocialImageAsLiveData: the same query, with no observation
    // and the statement released right away.
    final String _sql = "SELECT * FROM images WHERE imageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
      final int _cursorIndexOfLoved = CursorUtil.getColumnIndexOrThrow(_cursor, "loved");
      final int _cursorIndexOfLovesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lovesCount");
      final int _cursorIndexOfRepaintsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repaintsCount");
      final int _cursorIndexOfLocalImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "localImageId");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final SocialImage _result;
      // Returns null when no image has this id, including when id is null.
      if(_cursor.moveToFirst()) {
        _result = new SocialImage();
        if (_cursor.isNull(_cursorIndexOfImageId)) {
          _result.imageId = null;
        } else {
          _result.imageId = _cursor.getString(_cursorIndexOfImageId);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfAuthorId)) {
          _result.authorId = null;
        } else {
          _result.authorId = _cursor.getString(_cursorIndexOfAuthorId);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfLoved)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfLoved);
        }
        _result.loved = _tmp == null ? null : _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfLovesCount)) {
          _result.lovesCount = null;
        } else {
          _result.lovesCount = _cursor.getInt(_cursorIndexOfLovesCount);
        }
        if (_cursor.isNull(_cursorIndexOfRepaintsCount)) {
          _result.repaintsCount = null;
        } else {
          _result.repaintsCount = _cursor.getInt(_cursorIndexOfRepaintsCount);
        }
        if (_cursor.isNull(_cursorIndexOfLocalImageId)) {
          _result.localImageId = null;
        } else {
          _result.localImageId = _cursor.getString(_cursorIndexOfLocalImageId);
        }
        final long _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.createdAt = __dateTypeConverter.convertLongToDate(_tmp_1);
        final long _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result.updatedAt = __dateTypeConverter.convertLongToDate(_tmp_2);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SocialImage getImageByLocalImageId(final String id) {
    // Returns the first image with this local id. With no ORDER BY, SQLite decides which row
    // counts as first when several share the id.
    final String _sql = "SELECT * FROM images WHERE localImageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
      final int _cursorIndexOfLoved = CursorUtil.getColumnIndexOrThrow(_cursor, "loved");
      final int _cursorIndexOfLovesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lovesCount");
      final int _cursorIndexOfRepaintsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repaintsCount");
      final int _cursorIndexOfLocalImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "localImageId");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final SocialImage _result;
      // No match, or a null id, gives null.
      if(_cursor.moveToFirst()) {
        _result = new SocialImage();
        if (_cursor.isNull(_cursorIndexOfImageId)) {
          _result.imageId = null;
        } else {
          _result.imageId = _cursor.getString(_cursorIndexOfImageId);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfAuthorId)) {
          _result.authorId = null;
        } else {
          _result.authorId = _cursor.getString(_cursorIndexOfAuthorId);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfLoved)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfLoved);
        }
        _result.loved = _tmp == null ? null : _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfLovesCount)) {
          _result.lovesCount = null;
        } else {
          _result.lovesCount = _cursor.getInt(_cursorIndexOfLovesCount);
        }
        if (_cursor.isNull(_cursorIndexOfRepaintsCount)) {
          _result.repaintsCount = null;
        } else {
          _result.repaintsCount = _cursor.getInt(_cursorIndexOfRepaintsCount);
        }
        if (_cursor.isNull(_cursorIndexOfLocalImageId)) {
          _result.localImageId = null;
        } else {
          _result.localImageId = _cursor.getString(_cursorIndexOfLocalImageId);
        }
        final long _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.createdAt = __dateTypeConverter.convertLongToDate(_tmp_1);
        final long _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result.updatedAt = __dateTypeConverter.convertLongToDate(_tmp_2);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SocialImage> getImagesByLocalImageId(final String id) {
    // Same query as getImageByLocalImageId, but it returns every match; this matters because
    // clearLocalId shows several images can share a local id.
    final String _sql = "SELECT * FROM images WHERE localImageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
      final int _cursorIndexOfLoved = CursorUtil.getColumnIndexOrThrow(_cursor, "loved");
      final int _cursorIndexOfLovesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lovesCount");
      final int _cursorIndexOfRepaintsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repaintsCount");
      final int _cursorIndexOfLocalImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "localImageId");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<SocialImage> _result = new ArrayList<SocialImage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SocialImage _item;
        _item = new SocialImage();
        if (_cursor.isNull(_cursorIndexOfImageId)) {
          _item.imageId = null;
        } else {
          _item.imageId = _cursor.getString(_cursorIndexOfImageId);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfAuthorId)) {
          _item.authorId = null;
        } else {
          _item.authorId = _cursor.getString(_cursorIndexOfAuthorId);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfLoved)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfLoved);
        }
        _item.loved = _tmp == null ? null : _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfLovesCount)) {
          _item.lovesCount = null;
        } else {
          _item.lovesCount = _cursor.getInt(_cursorIndexOfLovesCount);
        }
        if (_cursor.isNull(_cursorIndexOfRepaintsCount)) {
          _item.repaintsCount = null;
        } else {
          _item.repaintsCount = _cursor.getInt(_cursorIndexOfRepaintsCount);
        }
        if (_cursor.isNull(_cursorIndexOfLocalImageId)) {
          _item.localImageId = null;
        } else {
          _item.localImageId = _cursor.getString(_cursorIndexOfLocalImageId);
        }
        final long _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.createdAt = __dateTypeConverter.convertLongToDate(_tmp_1);
        final long _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item.updatedAt = __dateTypeConverter.convertLongToDate(_tmp_2);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SocialImage> getRepaintedImages() {
    // Selects every image linked to a local copy, meaning any image with a non-null localImageId;
    // there are no parameters, so the query is acquired with zero arguments.
    final String _sql = "SELECT * FROM images WHERE localImageId IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
      final int _cursorIndexOfLoved = CursorUtil.getColumnIndexOrThrow(_cursor, "loved");
      final int _cursorIndexOfLovesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lovesCount");
      final int _cursorIndexOfRepaintsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repaintsCount");
      final int _cursorIndexOfLocalImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "localImageId");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // Each row becomes a fresh SocialImage; the list is empty when no image has a local id.
      final List<SocialImage> _result = new ArrayList<SocialImage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SocialImage _item;
        _item = new SocialImage();
        if (_cursor.isNull(_cursorIndexOfImageId)) {
          _item.imageId = null;
        } else {
          _item.imageId = _cursor.getString(_cursorIndexOfImageId);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfAuthorId)) {
          _item.authorId = null;
        } else {
          _item.authorId = _cursor.getString(_cursorIndexOfAuthorId);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfLoved)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfLoved);
        }
        _item.loved = _tmp == null ? null : _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfLovesCount)) {
          _item.lovesCount = null;
        } else {
          _item.lovesCount = _cursor.getInt(_cursorIndexOfLovesCount);
        }
        if (_cursor.isNull(_cursorIndexOfRepaintsCount)) {
          _item.repaintsCount = null;
        } else {
          _item.repaintsCount = _cursor.getInt(_cursorIndexOfRepaintsCount);
        }
        if (_cursor.isNull(_cursorIndexOfLocalImageId)) {
          _item.localImageId = null;
        } else {
          _item.localImageId = _cursor.getString(_cursorIndexOfLocalImageId);
        }
        final long _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.createdAt = __dateTypeConverter.convertLongToDate(_tmp_1);
        final long _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item.updatedAt = __dateTypeConverter.convertLongToDate(_tmp_2);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SocialImage> getImageList(final List<String> imageIds) {
    // Builds the IN list at call time because its length depends on the input; each id gets one
    // placeholder.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM images WHERE imageId IN (");
    // A null list throws a NullPointerException here, before any query runs.
    final int _inputSize = imageIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Exactly one bound argument per id, with no fixed parameters in front of the list.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds ids in list order to positions 1 to n; null entries bind NULL and never match.
    for (String _item : imageIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
      final int _cursorIndexOfLoved = CursorUtil.getColumnIndexOrThrow(_cursor, "loved");
      final int _cursorIndexOfLovesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lovesCount");
      final int _cursorIndexOfRepaintsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repaintsCount");
      final int _cursorIndexOfLocalImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "localImageId");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // Rows come in SQLite's scan order, not the order of imageIds, and a repeated id still
      // yields the row only once because IN is a membership test.
      final List<SocialImage> _result = new ArrayList<SocialImage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SocialImage _item_1;
        _item_1 = new SocialImage();
        if (_cursor.isNull(_cursorIndexOfImageId)) {
          _item_1.imageId = null;
        } else {
          _item_1.imageId = _cursor.getString(_cursorIndexOfImageId);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item_1.url = null;
        } else {
          _item_1.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfAuthorId)) {
          _item_1.authorId = null;
        } else {
          _item_1.authorId = _cursor.getString(_cursorIndexOfAuthorId);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfLoved)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfLoved);
        }
        _item_1.loved = _tmp == null ? null : _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfLovesCount)) {
          _item_1.lovesCount = null;
        } else {
          _item_1.lovesCount = _cursor.getInt(_cursorIndexOfLovesCount);
        }
        if (_cursor.isNull(_cursorIndexOfRepaintsCount)) {
          _item_1.repaintsCount = null;
        } else {
          _item_1.repaintsCount = _cursor.getInt(_cursorIndexOfRepaintsCount);
        }
        if (_cursor.isNull(_cursorIndexOfLocalImageId)) {
          _item_1.localImageId = null;
        } else {
          _item_1.localImageId = _cursor.getString(_cursorIndexOfLocalImageId);
        }
        final long _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item_1.createdAt = __dateTypeConverter.convertLongToDate(_tmp_1);
        final long _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item_1.updatedAt = __dateTypeConverter.convertLongToDate(_tmp_2);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<String> getTagUrl(final String tag) {
    // Reads only the url column, so the result is a single String and not a Tag.
    final String _sql = "SELECT url FROM tagUrl WHERE tag = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    // Watches only tagUrl; insertIgnoreConflict and update(Tag) both trigger a new emission.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tagUrl"}, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // Emits null both when the tag has no row and when its url is NULL, so a caller cannot
          // tell the two apart.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Lists no converter classes to be supplied from outside; the DateTypeConverter is created in a
  // field of this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills the lists in _map with the images linked to each mostLovedId through MostLovedFeed. The
  // lists are changed in place and nothing is returned, so callers must create the lists before
  // calling and read them afterwards.
  private void __fetchRelationshipimagesAscomOblalioColorbynumberandroidCommunityCommunityDatabaseModelsSocialImage(
      final LongSparseArray<ArrayList<SocialImage>> _map) {
    // No keys means nothing to fetch, and the query is skipped entirely.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite limits bound parameters, so large maps are fetched in chunks of 999 keys
    if (_map.size() > 999) {
      // Splits the keys into chunks and calls this method again for each one. For example, 2,100
      // keys become chunks of 999, 999 and 102.
      LongSparseArray<ArrayList<SocialImage>> _tmpInnerMap = new LongSparseArray<ArrayList<SocialImage>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk map holds the same list objects as _map, so images added during the recursive
        // call land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipimagesAscomOblalioColorbynumberandroidCommunityCommunityDatabaseModelsSocialImage(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SocialImage>>(999);
          _tmpIndex = 0;
        }
      }
      // Handles the last, partial chunk; in the 2,100 key example this is the final 102 keys.
      if (_tmpIndex > 0) {
        __fetchRelationshipimagesAscomOblalioColorbynumberandroidCommunityCommunityDatabaseModelsSocialImage(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The INNER JOIN drops link rows whose imageId has no images row, so such links add nothing to
    // the list. The junction's mostLovedId is selected last so each image row can be routed to its
    // day.
    _stringBuilder.append("SELECT `images`.`imageId` AS `imageId`,`images`.`image_url` AS `image_url`,`images`.`author_id` AS `author_id`,`images`.`loved` AS `loved`,`images`.`lovesCount` AS `lovesCount`,`images`.`repaintsCount` AS `repaintsCount`,`images`.`localImageId` AS `localImageId`,`images`.`created_at` AS `created_at`,`images`.`updated_at` AS `updated_at`,_junction.`mostLovedId` FROM `MostLovedFeed` AS _junction INNER JOIN `images` ON (_junction.`imageId` = `images`.`imageId`) WHERE _junction.`mostLovedId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // LongSparseArray keeps its keys sorted, so ids are bound in ascending order; the order does
    // not matter to the IN test.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.mostLovedId
      final int _itemKeyIndex = 9;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        // A link row with a NULL mostLovedId cannot be matched to any list and is skipped.
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        } else {
          _tmpKey = _cursor.getLong(_itemKeyIndex);
        }
        final ArrayList<SocialImage> _tmpRelation = _map.get(_tmpKey);
        // Rows are added only to lists already in the map; an image linked to several days becomes
        // a separate SocialImage object in each day's list.
        if (_tmpRelation != null) {
          final SocialImage _item_1;
          _item_1 = new SocialImage();
          if (_cursor.isNull(0)) {
            _item_1.imageId = null;
          } else {
            _item_1.imageId = _cursor.getString(0);
          }
          if (_cursor.isNull(1)) {
            _item_1.url = null;
          } else {
            _item_1.url = _cursor.getString(1);
          }
          if (_cursor.isNull(2)) {
            _item_1.authorId = null;
          } else {
            _item_1.authorId = _cursor.getString(2);
          }
          final Integer _tmp;
          if (_cursor.isNull(3)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(3);
          }
          // Same tri-state mapping of loved as the other readers, here by position, because the
          // aliased SELECT fixes the column order.
          _item_1.loved = _tmp == null ? null : _tmp != 0;
          if (_cursor.isNull(4)) {
            _item_1.lovesCount = null;
          } else {
            _item_1.lovesCount = _cursor.getInt(4);
          }
          if (_cursor.isNull(5)) {
            _item_1.repaintsCount = null;
          } else {
            _item_1.repaintsCount = _cursor.getInt(5);
          }
          if (_cursor.isNull(6)) {
            _item_1.localImageId = null;
          } else {
            _item_1.localImageId = _cursor.getString(6);
          }
          // Positions 7 and 8 are created_at and updated_at, read without a null check and rebuilt
          // through the shared converter.
          final long _tmp_1 = _cursor.getLong(7);
          _item_1.createdAt = __dateTypeConverter.convertLongToDate(_tmp_1);
          final long _tmp_2 = _cursor.getLong(8);
          _item_1.updatedAt = __dateTypeConverter.convertLongToDate(_tmp_2);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
