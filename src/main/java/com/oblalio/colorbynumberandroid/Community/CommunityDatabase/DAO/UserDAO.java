/*
 * Room DAO for the users table, keyed by the _id column. Whole-row writes take User objects, while
 * the @Query updates change single columns, or merge a partial profile by id, without loading the
 * row first; getUser reads one row back.
 */
package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.DAO;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.User;

import java.util.Date;

@Dao
public interface UserDAO {

    @Insert()
    void insert(User user);

    /**
     * OnConflictStrategy.IGNORE skips the insert when a row with the same _id already exists, so
     * the stored data is kept; plain insert uses Room's default ABORT and throws on that
     * duplicate.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void createIfNotExists(User user);

    /**
     * Matches rows by primary key and writes every column, so a null field in the passed User
     * overwrites the stored value.
     */
    @Update
    void update(User... user);

    /**
     * Each CASE keeps the stored column when its argument is null, so callers pass only what
     * changed: calling with name "Ann" and every other argument null rewrites just name.
     */
    @Query("UPDATE users SET " +
            "name = CASE WHEN :name IS NOT NULL THEN :name ELSE name END, " +
            "profilePicture = CASE WHEN :profilePicture IS NOT NULL THEN :profilePicture ELSE profilePicture END, " +
            "followersCount = CASE WHEN :followersCount IS NOT NULL THEN :followersCount ELSE followersCount END, " +
            "followingCount = CASE WHEN :followingCount IS NOT NULL THEN :followingCount ELSE followingCount END, " +
            "totalImagesPublished = CASE WHEN :totalImagesPublished IS NOT NULL THEN :totalImagesPublished ELSE totalImagesPublished END, " +
            "totalLoved = CASE WHEN :totalLoved IS NOT NULL THEN :totalLoved ELSE totalLoved END, " +
            "totalLoves = CASE WHEN :totalLoves IS NOT NULL THEN :totalLoves ELSE totalLoves END, " +
            "totalRepaints = CASE WHEN :totalRepaints IS NOT NULL THEN :totalRepaints ELSE totalRepaints END, " +
            "updated_at = CASE WHEN :updatedAt IS NOT NULL THEN :updatedAt ELSE updated_at END, " +
            "followed = CASE WHEN :followed IS NOT NULL THEN :followed ELSE followed END, " +
            "following = CASE WHEN :following IS NOT NULL THEN :following ELSE following END " +
            "WHERE _id = :id")
    void updateUserNonNullFields(String id, String name, String profilePicture, Integer followersCount, Integer followingCount, Integer totalImagesPublished, Integer totalLoved, Integer totalLoves, Integer totalRepaints, Date updatedAt, Boolean followed, Boolean following);

    @Query("UPDATE users SET name = :name WHERE _id = :id")
    void updateUsername(String id, String name);

    @Query("UPDATE users SET profilePicture = :profilePicture WHERE _id = :id")
    void updateUserPicture(String id, String profilePicture);

    @Query("UPDATE users SET created_at = :createdAt WHERE _id = :id")
    void updateUserCreatedAt(String id, Date createdAt);

    @Delete
    void delete(User user);

    /**
     * _id is the primary key, so at most one row matches; Room returns null when none does.
     */
    @Query("SELECT DISTINCT * FROM users WHERE _id = :id")
    User getUser(String id);
}
