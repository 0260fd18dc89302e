/*
 * Maps UserProfile objects, including an optional embedded Image, to and from rows of the
 * user_profile table through Room's support SQLite API. The constructor builds one insert, delete,
 * update and clear-table statement holder, all bound to the same RoomDatabase. Writes flatten a
 * profile into fourteen columns, with the picture's six fields carrying a profile_picture_ prefix.
 * Reads rebuild the object column by column. Every public write runs inside a database
 * transaction, so a failure part-way rolls back. The insert, save, saveAll and update overrides
 * wrap the superclass logic in a transaction, while the _light variants issue a single statement
 * directly.
 */
package at.sollaria.knowledgepulse.business.persistence.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import at.sollaria.knowledgepulse.common.Image;
import at.sollaria.knowledgepulse.common.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Unchecked warnings are suppressed for the whole class because it works with raw Room adapter and
 * statement types.
 */
@SuppressWarnings("unchecked")
public final class UserProfileDao_Impl extends UserProfileDao {
  /**
   * The one database all adapters, shared statements and queries run against; its transaction
   * calls bracket every write here.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert statement holder; each insert binds a profile's fourteen values into the same
   * prepared SQL.
   */
  private final EntityInsertionAdapter<UserProfile> __insertionAdapterOfUserProfile;

  /**
   * Deletes by the id column only, so any other field of the passed profile is ignored when
   * deleting.
   */
  private final EntityDeletionOrUpdateAdapter<UserProfile> __deletionAdapterOfUserProfile;

  /**
   * Rewrites all fourteen columns of the row whose id matches the profile's id.
   */
  private final EntityDeletionOrUpdateAdapter<UserProfile> __updateAdapterOfUserProfile;

  /**
   * Pooled statement that empties the table; acquire and release must be paired so the next caller
   * can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Adapters are created eagerly and compile their SQL lazily through createQuery, so constructing
   * the DAO does not touch the database.
   */
  public UserProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserProfile = new EntityInsertionAdapter<UserProfile>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a constraint conflict replaces the existing row instead of throwing.
        // The column order fixes the 1-based bind positions used in bind below.
        return "INSERT OR REPLACE INTO `user_profile` (`user_id`,`nickname`,`displayname`,`avatar_id`,`profile_picture_url`,`id`,`created_at`,`modified_at`,`profile_picture_href`,`profile_picture_data`,`profile_picture_last_access`,`profile_picture_id`,`profile_picture_created_at`,`profile_picture_modified_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Bind positions must match the column list exactly: position 1 is user_id and position 14
      // is profile_picture_modified_at. Boxed fields are null-checked so a null becomes SQL NULL
      // instead of an unboxing exception.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserProfile value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUserId());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickname());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayName());
        }
        if (value.getAvatarId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getAvatarId());
        }
        if (value.getUserProfilePictureUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserProfilePictureUrl());
        }
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getModifiedAt());
        }
        // The embedded picture is read once into a local so that all six picture columns come from
        // the same object.
        final Image _tmpProfilePicture = value.getProfilePicture();
        if (_tmpProfilePicture != null) {
          if (_tmpProfilePicture.getHref() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpProfilePicture.getHref());
          }
          if (_tmpProfilePicture.getData() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindBlob(10, _tmpProfilePicture.getData());
          }
          // lastAccess has no null branch, so whenever a picture is present this column always
          // receives a number. The read side relies on that to tell a present picture from an
          // absent one.
          stmt.bindLong(11, _tmpProfilePicture.getLastAccess());
          if (_tmpProfilePicture.getId() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindLong(12, _tmpProfilePicture.getId());
          }
          if (_tmpProfilePicture.getCreatedAt() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmpProfilePicture.getCreatedAt());
          }
          if (_tmpProfilePicture.getModifiedAt() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindLong(14, _tmpProfilePicture.getModifiedAt());
          }
        } else {
          // With no picture, all six picture columns are NULL. That exact all-NULL pattern is what
          // the read code turns back into a null picture.
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
      }
    };
    // Binds only the id. If the id is null, the WHERE clause compares with NULL, matches nothing
    // and no row is deleted.
    this.__deletionAdapterOfUserProfile = new EntityDeletionOrUpdateAdapter<UserProfile>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_profile` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserProfile value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfUserProfile = new EntityDeletionOrUpdateAdapter<UserProfile>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders: fourteen SET values in insert order, plus the id again for the
        // WHERE clause. OR REPLACE resolves constraint conflicts caused by the new values by
        // replacing the conflicting row.
        return "UPDATE OR REPLACE `user_profile` SET `user_id` = ?,`nickname` = ?,`displayname` = ?,`avatar_id` = ?,`profile_picture_url` = ?,`id` = ?,`created_at` = ?,`modified_at` = ?,`profile_picture_href` = ?,`profile_picture_data` = ?,`profile_picture_last_access` = ?,`profile_picture_id` = ?,`profile_picture_created_at` = ?,`profile_picture_modified_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserProfile value) {
        // Positions 1 to 14 mirror the insert binding exactly, so any column added to one must be
        // added to the other in the same position.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUserId());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickname());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayName());
        }
        if (value.getAvatarId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getAvatarId());
        }
        if (value.getUserProfilePictureUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserProfilePictureUrl());
        }
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getModifiedAt());
        }
        final Image _tmpProfilePicture = value.getProfilePicture();
        if (_tmpProfilePicture != null) {
          if (_tmpProfilePicture.getHref() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpProfilePicture.getHref());
          }
          if (_tmpProfilePicture.getData() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindBlob(10, _tmpProfilePicture.getData());
          }
          // As with insert, lastAccess is always written as a number when a picture exists.
          stmt.bindLong(11, _tmpProfilePicture.getLastAccess());
          if (_tmpProfilePicture.getId() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindLong(12, _tmpProfilePicture.getId());
          }
          if (_tmpProfilePicture.getCreatedAt() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmpProfilePicture.getCreatedAt());
          }
          if (_tmpProfilePicture.getModifiedAt() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindLong(14, _tmpProfilePicture.getModifiedAt());
          }
        } else {
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
        // Position 15 feeds WHERE `id` = ?. The SET clause writes the same id back, so the row
        // keeps its key. A null id matches no row, and the update changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getId());
        }
      }
    };
    // Clears every row with no WHERE clause. The shared statement is compiled once and reused
    // across deleteAll calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_profile";
        return _query;
      }
    };
  }

  /**
   * Single-statement insert with replace-on-conflict, committed in its own transaction or joined
   * to an enclosing one.
   */
  @Override
  public void insert_light(final UserProfile model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserProfile.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same insert path as insert_light. It is protected, so only subclasses reach it, presumably
   * from save.
   */
  @Override
  protected void save_light(final UserProfile model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserProfile.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction, so either every profile is written or, on an
   * exception, none are. An empty list commits with no rows changed.
   */
  @Override
  protected void saveAll_light(final List<? extends UserProfile> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter reuses one prepared statement and rebinds it for each element.
      __insertionAdapterOfUserProfile.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The row count returned by handle is discarded, so deleting a profile that is not stored
   * completes silently.
   */
  @Override
  public void delete(final UserProfile model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserProfile.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The affected-row count is discarded, so updating a profile with no matching id is not
   * reported.
   */
  @Override
  public void update_light(final UserProfile model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUserProfile.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the superclass insert in a transaction, so any several writes it makes commit together.
   * An exception skips setTransactionSuccessful, and endTransaction then rolls everything back.
   */
  @Override
  public void insert(final UserProfile model) {
    __db.beginTransaction();
    try {
      super.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transactional wrapping for the superclass save. No suspending-transaction assertion is
   * made here before beginning.
   */
  @Override
  public void save(final UserProfile model) {
    __db.beginTransaction();
    try {
      super.save(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The superclass saveAll runs entirely inside this transaction. Nested calls to the _light
   * methods join it rather than committing on their own.
   */
  @Override
  public void saveAll(final List<? extends UserProfile> models) {
    __db.beginTransaction();
    try {
      super.saveAll(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Transactional wrapper around the superclass update, with the same rollback-on-exception
   * behaviour as the other wrappers.
   */
  @Override
  public void update(final UserProfile model) {
    __db.beginTransaction();
    try {
      super.update(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally, after
    // endTransaction, so it returns to the pool even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Runs the DELETE; the returned count of removed rows is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns every stored profile ordered by created_at ascending. In SQLite, rows with a NULL
   * created_at sort first. An empty table yields an empty list, not null.
   */
  @Override
  public List<UserProfile> findAll() {
    final String _sql = "SELECT * FROM user_profile ORDER BY created_at";
    // Pooled query object with zero bind arguments; it must be released in finally so it can be
    // recycled.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread. The cursor is not copied into memory and no cancellation signal
    // is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop, and a missing column throws
      // immediately. SELECT * is therefore safe against column-order changes but not against
      // renamed columns.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayname");
      final int _cursorIndexOfAvatarId = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_id");
      final int _cursorIndexOfUserProfilePictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture_url");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final int _cursorIndexOfProfilePictureHref = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture_href");
      final int _cursorIndexOfProfilePictureData = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture_data");
      final int _cursorIndexOfProfilePictureLastAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture_last_access");
      final int _cursorIndexOfProfilePictureId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture_id");
      final int _cursorIndexOfProfilePictureCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture_created_at");
      final int _cursorIndexOfProfilePictureModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture_modified_at");
      // Presized from the cursor's row count to avoid regrowing while rows are added.
      final List<UserProfile> _result = new ArrayList<UserProfile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserProfile _item;
        final Image _tmpProfilePicture;
        // The picture is treated as absent only when all six picture columns are NULL. Example: a
        // profile saved with a null picture writes six NULLs and reads back with a null picture. A
        // picture whose only set field is lastAccess still writes a number there, so it reads back
        // as a non-null Image.
        if (_cursor.isNull(_cursorIndexOfProfilePictureHref) && _cursor.isNull(_cursorIndexOfProfilePictureData) && _cursor.isNull(_cursorIndexOfProfilePictureLastAccess) && _cursor.isNull(_cursorIndexOfProfilePictureId) && _cursor.isNull(_cursorIndexOfProfilePictureCreatedAt) && _cursor.isNull(_cursorIndexOfProfilePictureModifiedAt)) {
          _tmpProfilePicture = null;
        } else {
          // Once any picture column is non-null, a full Image is built and its individually NULL
          // fields are passed through as nulls.
          _tmpProfilePicture = new Image();
          _tmpProfilePicture.setHref(_cursor.getString(_cursorIndexOfProfilePictureHref));
          _tmpProfilePicture.setData(_cursor.getBlob(_cursorIndexOfProfilePictureData));
          // Read without a NULL check, matching the write side, which always stores a number here
          // when a picture exists.
          _tmpProfilePicture.setLastAccess(_cursor.getLong(_cursorIndexOfProfilePictureLastAccess));
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfProfilePictureId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfProfilePictureId);
          }
          _tmpProfilePicture.setId(_tmpId);
          final Long _tmpCreatedAt;
          if (_cursor.isNull(_cursorIndexOfProfilePictureCreatedAt)) {
            _tmpCreatedAt = null;
          } else {
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfProfilePictureCreatedAt);
          }
          _tmpProfilePicture.setCreatedAt(_tmpCreatedAt);
          final Long _tmpModifiedAt;
          if (_cursor.isNull(_cursorIndexOfProfilePictureModifiedAt)) {
            _tmpModifiedAt = null;
          } else {
            _tmpModifiedAt = _cursor.getLong(_cursorIndexOfProfilePictureModifiedAt);
          }
          _tmpProfilePicture.setModifiedAt(_tmpModifiedAt);
        }
        // The profile's own boxed columns get explicit NULL checks so a stored NULL stays null
        // instead of becoming zero.
        _item = new UserProfile();
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpNickname;
        // String columns go straight to the setter with no NULL branch.
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _item.setNickname(_tmpNickname);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final Long _tmpAvatarId;
        if (_cursor.isNull(_cursorIndexOfAvatarId)) {
          _tmpAvatarId = null;
        } else {
          _tmpAvatarId = _cursor.getLong(_cursorIndexOfAvatarId);
        }
        _item.setAvatarId(_tmpAvatarId);
        final String _tmpUserProfilePictureUrl;
        _tmpUserProfilePictureUrl = _cursor.getString(_cursorIndexOfUserProfilePictureUrl);
        _item.setUserProfilePictureUrl(_tmpUserProfilePictureUrl);
        final Long _tmpId_1;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId_1);
        final Long _tmpCreatedAt_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt_1 = null;
        } else {
          _tmpCreatedAt_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(_tmpCreatedAt_1);
        final Long _tmpModifiedAt_1;
        if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
          _tmpModifiedAt_1 = null;
        } else {
          _tmpModifiedAt_1 = _cursor.getLong(_cursorIndexOfModifiedAt);
        }
        _item.setModifiedAt(_tmpModifiedAt_1);
        // The picture built earlier for this row is attached last; it may be null.
        _item.setProfilePicture(_tmpProfilePicture);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, on both the success path and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one profile by its id column and returns null when no row matches.
   */
  @Override
  public UserProfile findById(final long id) {
    // LIMIT 1 stops the scan after the first match, so at most one row is mapped even if several
    // share an id.
    final String _sql = "SELECT * FROM user_profile WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as argument 1, the only placeholder in the query.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayname");
      final int _cursorIndexOfAvatarId = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_id");
      final int _cursorIndexOfUserProfilePictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture_url");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final int _cursorIndexOfProfilePictureHref = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture_href");
      final int _cursorIndexOfProfilePictureData = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture_data");
      final int _cursorIndexOfProfilePictureLastAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture_last_access");
      final int _cursorIndexOfProfilePictureId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture_id");
      final int _cursorIndexOfProfilePictureCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture_created_at");
      final int _cursorIndexOfProfilePictureModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture_modified_at");
      final UserProfile _result;
      // moveToFirst is false on an empty result, which sends the lookup to the null branch instead
      // of throwing.
      if (_cursor.moveToFirst()) {
        final UserProfile _item;
        final Image _tmpProfilePicture;
        // Uses the same all-six-NULL rule as findAll, so a profile read by id and one read from
        // the full list map identically.
        if (_cursor.isNull(_cursorIndexOfProfilePictureHref) && _cursor.isNull(_cursorIndexOfProfilePictureData) && _cursor.isNull(_cursorIndexOfProfilePictureLastAccess) && _cursor.isNull(_cursorIndexOfProfilePictureId) && _cursor.isNull(_cursorIndexOfProfilePictureCreatedAt) && _cursor.isNull(_cursorIndexOfProfilePictureModifiedAt)) {
          _tmpProfilePicture = null;
        } else {
          _tmpProfilePicture = new Image();
          _tmpProfilePicture.setHref(_cursor.getString(_cursorIndexOfProfilePictureHref));
          _tmpProfilePicture.setData(_cursor.getBlob(_cursorIndexOfProfilePictureData));
          _tmpProfilePicture.setLastAccess(_cursor.getLong(_cursorIndexOfProfilePictureLastAccess));
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfProfilePictureId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfProfilePictureId);
          }
          _tmpProfilePicture.setId(_tmpId);
          final Long _tmpCreatedAt;
          if (_cursor.isNull(_cursorIndexOfProfilePictureCreatedAt)) {
            _tmpCreatedAt = null;
          } else {
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfProfilePictureCreatedAt);
          }
          _tmpProfilePicture.setCreatedAt(_tmpCreatedAt);
          final Long _tmpModifiedAt;
          if (_cursor.isNull(_cursorIndexOfProfilePictureModifiedAt)) {
            _tmpModifiedAt = null;
          } else {
            _tmpModifiedAt = _cursor.getLong(_cursorIndexOfProfilePictureModifiedAt);
          }
          _tmpProfilePicture.setModifiedAt(_tmpModifiedAt);
        }
        _item = new UserProfile();
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _item.setNickname(_tmpNickname);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final Long _tmpAvatarId;
        if (_cursor.isNull(_cursorIndexOfAvatarId)) {
          _tmpAvatarId = null;
        } else {
          _tmpAvatarId = _cursor.getLong(_cursorIndexOfAvatarId);
        }
        _item.setAvatarId(_tmpAvatarId);
        final String _tmpUserProfilePictureUrl;
        _tmpUserProfilePictureUrl = _cursor.getString(_cursorIndexOfUserProfilePictureUrl);
        _item.setUserProfilePictureUrl(_tmpUserProfilePictureUrl);
        final Long _tmpId_1;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId_1);
        final Long _tmpCreatedAt_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt_1 = null;
        } else {
          _tmpCreatedAt_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(_tmpCreatedAt_1);
        final Long _tmpModifiedAt_1;
        if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
          _tmpModifiedAt_1 = null;
        } else {
          _tmpModifiedAt_1 = _cursor.getLong(_cursorIndexOfModifiedAt);
        }
        _item.setModifiedAt(_tmpModifiedAt_1);
        _item.setProfilePicture(_tmpProfilePicture);
        _result = _item;
      } else {
        // Absence is reported as null rather than an exception, so callers must null-check the
        // result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
