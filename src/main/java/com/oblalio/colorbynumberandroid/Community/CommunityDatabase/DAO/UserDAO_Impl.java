/*
 * Reads and writes rows of the users table for CommunityDatabase_Impl's userDao. Whole-object
 * writes go through Room adapters that share bindUser for the fourteen column values, while
 * single-field updates go through reusable shared statements. getUser maps one row back into a
 * User using read helpers that keep NULL columns as null. Each write first checks it is not inside
 * a suspending transaction, then runs in its own transaction that commits only if no exception was
 * thrown.
 */
package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.DAO;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.User;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.TypeConverters.DateTypeConverter;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Room-backed implementation of UserDAO, over the `users` table as CommunityDatabase_Impl and the
 * migrations create it (`_id`, `created_at`, `updated_at`).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDAO_Impl implements UserDAO {
  // The database that supplies connections and transactions to every adapter and statement below.
  private final RoomDatabase __db;

  // OR ABORT insert: a second row with an existing _id throws, and the surrounding transaction is
  // rolled back.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // Converts between Date and the long stored in created_at and updated_at.
  private final DateTypeConverter __dateTypeConverter = new DateTypeConverter();

  // OR IGNORE insert, used by createIfNotExists: a row with a duplicate _id is skipped and the
  // stored row is left as it is.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser_1;

  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  // Rewrites every column of the row whose _id equals the User's id. The same id is bound in SET
  // and in WHERE, so this cannot rename a user.
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  // Each shared statement compiles its SQL once and lends that statement out through acquire and
  // release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUserNonNullFields;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUsername;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUserPicture;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUserCreatedAt;

  public UserDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `users` (`_id`,`name`,`created_at`,`updated_at`,`deleted`,`profilePicture`,`totalImagesPublished`,`totalLoves`,`totalRepaints`,`totalLoved`,`followersCount`,`followingCount`,`followed`,`following`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        bindUser(stmt, value);
      }
    };
    this.__insertionAdapterOfUser_1 = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `users` (`_id`,`name`,`created_at`,`updated_at`,`deleted`,`profilePicture`,`totalImagesPublished`,`totalLoves`,`totalRepaints`,`totalLoved`,`followersCount`,`followingCount`,`followed`,`following`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        bindUser(stmt, value);
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `users` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // A null id binds NULL, and `_id = NULL` is never true in SQL, so nothing is deleted.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `users` SET `_id` = ?,`name` = ?,`created_at` = ?,`updated_at` = ?,`deleted` = ?,`profilePicture` = ?,`totalImagesPublished` = ?,`totalLoves` = ?,`totalRepaints` = ?,`totalLoved` = ?,`followersCount` = ?,`followingCount` = ?,`followed` = ?,`following` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        bindUser(stmt, value);
        // Slot 15 is the WHERE key; slots 1 to 14 come from bindUser in the insert column order.
        if (value.id == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.id);
        }
      }
    };
    this.__preparedStmtOfUpdateUserNonNullFields = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null argument leaves its column unchanged, so this statement can never clear a column
        // to NULL. Its 23 placeholders are 11 value pairs followed by the id.
        final String _query = "UPDATE users SET name = CASE WHEN ? IS NOT NULL THEN ? ELSE name END, profilePicture = CASE WHEN ? IS NOT NULL THEN ? ELSE profilePicture END, followersCount = CASE WHEN ? IS NOT NULL THEN ? ELSE followersCount END, followingCount = CASE WHEN ? IS NOT NULL THEN ? ELSE followingCount END, totalImagesPublished = CASE WHEN ? IS NOT NULL THEN ? ELSE totalImagesPublished END, totalLoved = CASE WHEN ? IS NOT NULL THEN ? ELSE totalLoved END, totalLoves = CASE WHEN ? IS NOT NULL THEN ? ELSE totalLoves END, totalRepaints = CASE WHEN ? IS NOT NULL THEN ? ELSE totalRepaints END, updated_at = CASE WHEN ? IS NOT NULL THEN ? ELSE updated_at END, followed = CASE WHEN ? IS NOT NULL THEN ? ELSE followed END, following = CASE WHEN ? IS NOT NULL THEN ? ELSE following END WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUsername = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE users SET name = ? WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserPicture = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE users SET profilePicture = ? WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserCreatedAt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE users SET created_at = ? WHERE _id = ?";
        return _query;
      }
    };
  }

  // Binds slots 1 to 14 in the column order shared by both insert queries and the update's SET
  // list, so moving a column in that SQL needs the same change here. Dates are always bound as
  // longs through the converter.
  private void bindUser(SupportSQLiteStatement stmt, User value) {
    bindString(stmt, 1, value.id);
    bindString(stmt, 2, value.name);
    stmt.bindLong(3, __dateTypeConverter.convertDateToLong(value.createdAt));
    stmt.bindLong(4, __dateTypeConverter.convertDateToLong(value.updatedAt));
    bindBoolean(stmt, 5, value.deleted);
    bindString(stmt, 6, value.profilePicture);
    bindInteger(stmt, 7, value.totalImagesPublished);
    bindInteger(stmt, 8, value.totalLoves);
    bindInteger(stmt, 9, value.totalRepaints);
    bindInteger(stmt, 10, value.totalLoved);
    bindInteger(stmt, 11, value.followersCount);
    bindInteger(stmt, 12, value.followingCount);
    bindBoolean(stmt, 13, value.followed);
    bindBoolean(stmt, 14, value.following);
  }

  // Sends a Java null as SQL NULL, so the plain bind calls are only ever given non-null values.
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  private static void bindInteger(SupportSQLiteStatement stmt, int index, Integer value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  // Stores true as 1 and false as 0, matching the INTEGER flags that default to 0; null stays
  // NULL.
  private static void bindBoolean(SupportSQLiteStatement stmt, int index, Boolean value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value ? 1 : 0);
    }
  }

  @Override
  public void insert(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With a duplicate _id this throws, the transaction is never marked successful, and
      // endTransaction rolls back.
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void createIfNotExists(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A duplicate _id is skipped without error, so this never overwrites the fields of an
      // existing user.
      __insertionAdapterOfUser_1.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With foreign keys on, this fails while images or loveRelation rows still reference the
      // user.
      __deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final User... user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once per argument inside a single transaction, so on an exception none of
      // the rows are written. An empty array changes nothing, and a User with no matching row
      // updates zero rows without error.
      __updateAdapterOfUser.handleMultiple(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUserNonNullFields(final String id, final String name, final String profilePicture,
      final Integer followersCount, final Integer followingCount, final Integer totalImagesPublished,
      final Integer totalLoved, final Integer totalLoves, final Integer totalRepaints, final Date updatedAt,
      final Boolean followed, final Boolean following) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserNonNullFields.acquire();
    // Each value is bound twice: once for the IS NOT NULL test and once as the new value.
    int _argIndex = 1;
    // Example: a new name with every other argument null binds the name to slots 1 and 2 and NULL
    // to slots 3 to 22, so only the name of row id changes.
    bindString(_stmt, _argIndex++, name);
    bindString(_stmt, _argIndex++, name);
    bindString(_stmt, _argIndex++, profilePicture);
    bindString(_stmt, _argIndex++, profilePicture);
    bindInteger(_stmt, _argIndex++, followersCount);
    bindInteger(_stmt, _argIndex++, followersCount);
    bindInteger(_stmt, _argIndex++, followingCount);
    bindInteger(_stmt, _argIndex++, followingCount);
    bindInteger(_stmt, _argIndex++, totalImagesPublished);
    bindInteger(_stmt, _argIndex++, totalImagesPublished);
    bindInteger(_stmt, _argIndex++, totalLoved);
    bindInteger(_stmt, _argIndex++, totalLoved);
    bindInteger(_stmt, _argIndex++, totalLoves);
    bindInteger(_stmt, _argIndex++, totalLoves);
    bindInteger(_stmt, _argIndex++, totalRepaints);
    bindInteger(_stmt, _argIndex++, totalRepaints);
    // A null date is bound directly as NULL, which keeps updated_at unchanged without passing null
    // to the converter.
    if (updatedAt == null) {
      _stmt.bindNull(_argIndex++);
      _stmt.bindNull(_argIndex++);
    } else {
      _stmt.bindLong(_argIndex++, __dateTypeConverter.convertDateToLong(updatedAt));
      _stmt.bindLong(_argIndex++, __dateTypeConverter.convertDateToLong(updatedAt));
    }
    bindBoolean(_stmt, _argIndex++, followed);
    bindBoolean(_stmt, _argIndex++, followed);
    bindBoolean(_stmt, _argIndex++, following);
    bindBoolean(_stmt, _argIndex++, following);
    // The 23rd and last slot is the WHERE key, bound only once.
    bindString(_stmt, _argIndex, id);
    // All values are bound before the transaction opens; the update itself runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing the statement lets the next call reuse the compiled SQL.
      __preparedStmtOfUpdateUserNonNullFields.release(_stmt);
    }
  }

  @Override
  public void updateUsername(final String id, final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUsername.acquire();
    // A null name binds NULL and clears the column, unlike updateUserNonNullFields.
    bindString(_stmt, 1, name);
    bindString(_stmt, 2, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUsername.release(_stmt);
    }
  }

  @Override
  public void updateUserPicture(final String id, final String profilePicture) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserPicture.acquire();
    bindString(_stmt, 1, profilePicture);
    bindString(_stmt, 2, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUserPicture.release(_stmt);
    }
  }

  @Override
  public void updateUserCreatedAt(final String id, final Date createdAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserCreatedAt.acquire();
    _stmt.bindLong(1, __dateTypeConverter.convertDateToLong(createdAt));
    bindString(_stmt, 2, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUserCreatedAt.release(_stmt);
    }
  }

  @Override
  public User getUser(final String id) {
    // _id is the primary key, so at most one row matches and DISTINCT changes nothing.
    final String _sql = "SELECT DISTINCT * FROM users WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied, and no cancellation signal is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final User _result;
      // When no row matches, including when id is null, the result is null.
      if (_cursor.moveToFirst()) {
        _result = new User();
        // _id is NOT NULL in the table, so it is read without the null check the other helpers
        // use.
        _result.id = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "_id"));
        _result.name = readString(_cursor, "name");
        _result.createdAt = __dateTypeConverter.convertLongToDate(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "created_at")));
        _result.updatedAt = __dateTypeConverter.convertLongToDate(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at")));
        _result.deleted = readBoolean(_cursor, "deleted");
        _result.profilePicture = readString(_cursor, "profilePicture");
        _result.totalImagesPublished = readInteger(_cursor, "totalImagesPublished");
        _result.totalLoves = readInteger(_cursor, "totalLoves");
        _result.totalRepaints = readInteger(_cursor, "totalRepaints");
        _result.totalLoved = readInteger(_cursor, "totalLoved");
        _result.followersCount = readInteger(_cursor, "followersCount");
        _result.followingCount = readInteger(_cursor, "followingCount");
        _result.followed = readBoolean(_cursor, "followed");
        _result.following = readBoolean(_cursor, "following");
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws, for example
      // when getColumnIndexOrThrow finds no such column.
      _cursor.close();
      _statement.release();
    }
  }

  private static String readString(Cursor cursor, String column) {
    final int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    return cursor.isNull(index) ? null : cursor.getString(index);
  }

  private static Integer readInteger(Cursor cursor, String column) {
    final int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    // Checking isNull first keeps NULL counters as null, instead of depending on what getInt
    // returns for a NULL value.
    return cursor.isNull(index) ? null : cursor.getInt(index);
  }

  private static Boolean readBoolean(Cursor cursor, String column) {
    final int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    // Any non-zero value reads as true.
    return cursor.isNull(index) ? null : cursor.getInt(index) != 0;
  }

  // Empty, because this class creates its date converter itself, so CommunityDatabase_Impl has no
  // converter to supply for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
