/*
 * Maps PrivateProfile objects, together with an optional Image, to and from rows of the
 * private_profile table through Room. On write, a null Image puts NULL in all six picture columns.
 * On read, the Image is treated as absent only when all six are NULL, so any non-NULL picture
 * column brings an Image back. The knowledge-match flag is stored as the integer 1, 0 or NULL and
 * read back as true for any non-zero value. Writes run inside transactions that commit only on
 * normal return. Reads go by id, over the whole table, or through current, which maps the first
 * row of an unfiltered query.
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
import at.sollaria.knowledgepulse.common.PrivateProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Room persistence for the signed-in user's PrivateProfile in the private_profile table, with the
 * embedded Image stored flat in the six profile_picture_* columns.
 */
@SuppressWarnings("unchecked")
public final class PrivateProfileDao_Impl extends PrivateProfileDao {
  /**
   * Database that all adapters and the shared statement are bound to, and whose transaction calls
   * bracket every write method.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE of all nineteen columns. A row that clashes with an existing row on a
   * primary-key or unique constraint replaces that row instead of failing the insert.
   */
  private final EntityInsertionAdapter<PrivateProfile> __insertionAdapterOfPrivateProfile;

  /**
   * Deletes by id only; the other profile fields and the Image are not read.
   */
  private final EntityDeletionOrUpdateAdapter<PrivateProfile> __deletionAdapterOfPrivateProfile;

  /**
   * Rewrites all nineteen columns of the row whose id matches; id is bound twice.
   */
  private final EntityDeletionOrUpdateAdapter<PrivateProfile> __updateAdapterOfPrivateProfile;

  /**
   * Compiled once and lent to deleteAll through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * All four statements are built once here and reused for as long as this DAO lives.
   */
  public PrivateProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrivateProfile = new EntityInsertionAdapter<PrivateProfile>(__db) {
      @Override
      public String createQuery() {
        // Bind indexes follow this column order: 1 to 13 are the profile's own fields and 14 to 19
        // are the Image fields. Moving a column here means renumbering bind to match.
        return "INSERT OR REPLACE INTO `private_profile` (`user_id`,`match_enabled`,`firstname`,`lastname`,`birth_date`,`aux_data`,`nickname`,`displayname`,`avatar_id`,`profile_picture_url`,`id`,`created_at`,`modified_at`,`profile_picture_href`,`profile_picture_data`,`profile_picture_last_access`,`profile_picture_id`,`profile_picture_created_at`,`profile_picture_modified_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrivateProfile value) {
        // Nullable fields are checked first so a missing value becomes SQL NULL instead of a
        // failed unboxing in bindLong or an empty bind.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUserId());
        }
        // A three-way Boolean becomes an integer: true gives 1, false gives 0, and null stays
        // null, so an unset flag is stored as NULL rather than as false.
        final Integer _tmp = value.getKnowledgeMatchEnabled() == null ? null : (value.getKnowledgeMatchEnabled() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastName());
        }
        if (value.getDateOfBirth() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDateOfBirth());
        }
        if (value.getAuxData() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAuxData());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNickname());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDisplayName());
        }
        if (value.getAvatarId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getAvatarId());
        }
        // profile_picture_url is a plain profile column, separate from the six Image columns bound
        // below.
        if (value.getUserProfilePictureUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserProfilePictureUrl());
        }
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getModifiedAt());
        }
        // The Image is read once into a local so all six bindings come from the same object.
        final Image _tmpProfilePicture = value.getProfilePicture();
        if (_tmpProfilePicture != null) {
          if (_tmpProfilePicture.getHref() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpProfilePicture.getHref());
          }
          if (_tmpProfilePicture.getData() == null) {
            stmt.bindNull(15);
          } else {
            // The picture bytes are stored as a blob in profile_picture_data.
            stmt.bindBlob(15, _tmpProfilePicture.getData());
          }
          // last access is bound with no null check, so any non-null Image writes a non-NULL value
          // at index 16. On read this means a stored Image always comes back as non-null, even one
          // whose other five fields were all null.
          stmt.bindLong(16, _tmpProfilePicture.getLastAccess());
          if (_tmpProfilePicture.getId() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindLong(17, _tmpProfilePicture.getId());
          }
          if (_tmpProfilePicture.getCreatedAt() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindLong(18, _tmpProfilePicture.getCreatedAt());
          }
          if (_tmpProfilePicture.getModifiedAt() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindLong(19, _tmpProfilePicture.getModifiedAt());
          }
        } else {
          // With no Image, all six picture columns are NULL, which is exactly the test the finders
          // use to restore a null Image.
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
      }
    };
    this.__deletionAdapterOfPrivateProfile = new EntityDeletionOrUpdateAdapter<PrivateProfile>(__db) {
      @Override
      public String createQuery() {
        // A null id becomes id = NULL, which matches no row, so nothing is deleted.
        return "DELETE FROM `private_profile` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrivateProfile value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfPrivateProfile = new EntityDeletionOrUpdateAdapter<PrivateProfile>(__db) {
      @Override
      public String createQuery() {
        // Indexes 1 to 19 set the columns and index 20 picks the row. Under UPDATE OR REPLACE,
        // another row that clashes on a unique constraint is removed so the update can go ahead.
        return "UPDATE OR REPLACE `private_profile` SET `user_id` = ?,`match_enabled` = ?,`firstname` = ?,`lastname` = ?,`birth_date` = ?,`aux_data` = ?,`nickname` = ?,`displayname` = ?,`avatar_id` = ?,`profile_picture_url` = ?,`id` = ?,`created_at` = ?,`modified_at` = ?,`profile_picture_href` = ?,`profile_picture_data` = ?,`profile_picture_last_access` = ?,`profile_picture_id` = ?,`profile_picture_created_at` = ?,`profile_picture_modified_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrivateProfile value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUserId());
        }
        // Same 1, 0 or NULL encoding of the match flag as in the insert binder.
        final Integer _tmp = value.getKnowledgeMatchEnabled() == null ? null : (value.getKnowledgeMatchEnabled() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastName());
        }
        if (value.getDateOfBirth() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDateOfBirth());
        }
        if (value.getAuxData() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAuxData());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNickname());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDisplayName());
        }
        if (value.getAvatarId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getAvatarId());
        }
        if (value.getUserProfilePictureUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserProfilePictureUrl());
        }
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getModifiedAt());
        }
        // The Image is flattened the same way as in the insert, including the unconditional
        // last-access bind at index 16.
        final Image _tmpProfilePicture = value.getProfilePicture();
        if (_tmpProfilePicture != null) {
          if (_tmpProfilePicture.getHref() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpProfilePicture.getHref());
          }
          if (_tmpProfilePicture.getData() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindBlob(15, _tmpProfilePicture.getData());
          }
          stmt.bindLong(16, _tmpProfilePicture.getLastAccess());
          if (_tmpProfilePicture.getId() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindLong(17, _tmpProfilePicture.getId());
          }
          if (_tmpProfilePicture.getCreatedAt() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindLong(18, _tmpProfilePicture.getCreatedAt());
          }
          if (_tmpProfilePicture.getModifiedAt() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindLong(19, _tmpProfilePicture.getModifiedAt());
          }
        } else {
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
        // id is bound again for the WHERE clause. It equals the value set at index 11, so the row
        // keeps its key; a null id updates nothing.
        if (value.getId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getId());
        }
      }
    };
    // Takes no arguments, so the same compiled statement serves every call to deleteAll.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM private_profile";
        return _query;
      }
    };
  }

  /**
   * Runs the insert adapter alone in a transaction; a throw skips setTransactionSuccessful and
   * endTransaction rolls back.
   */
  @Override
  public void insert_light(final PrivateProfile model) {
    // Room's guard that throws if this blocking call runs from within a suspending (coroutine)
    // transaction context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPrivateProfile.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Identical to insert_light: both use the INSERT OR REPLACE adapter, so a save replaces a
   * clashing row.
   */
  @Override
  protected void save_light(final PrivateProfile model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPrivateProfile.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list goes into one transaction, so one failing element rolls back every row written
   * before it.
   */
  @Override
  protected void saveAll_light(final List<? extends PrivateProfile> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPrivateProfile.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id matches the model's id, in one transaction.
   */
  @Override
  public void delete(final PrivateProfile model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPrivateProfile.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the matched row, Image columns included, in one transaction.
   */
  @Override
  public void update_light(final PrivateProfile model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPrivateProfile.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Puts the inherited insert inside a transaction so all of its writes commit or roll back
   * together. Transactions begun by methods it calls nest within this one.
   */
  @Override
  public void insert(final PrivateProfile model) {
    __db.beginTransaction();
    try {
      super.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transactional wrapper, here around the inherited save.
   */
  @Override
  public void save(final PrivateProfile model) {
    __db.beginTransaction();
    try {
      super.save(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * One transaction spans the inherited saveAll, whatever number of models it handles.
   */
  @Override
  public void saveAll(final List<? extends PrivateProfile> models) {
    __db.beginTransaction();
    try {
      super.saveAll(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transactional wrapper, here around the inherited update.
   */
  @Override
  public void update(final PrivateProfile model) {
    __db.beginTransaction();
    try {
      super.update(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The shared statement is acquired before the transaction and released in finally after
   * endTransaction, so it is returned even if the delete throws.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public PrivateProfile findById(final long id) {
    // LIMIT 1 caps the result at one row; when no row has this id, the method returns null.
    final String _sql = "SELECT * FROM private_profile WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All nineteen column positions are resolved by name before reading. A missing column makes
      // getColumnIndexOrThrow throw rather than read the wrong data.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfKnowledgeMatchEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "match_enabled");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
      final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "birth_date");
      final int _cursorIndexOfAuxData = CursorUtil.getColumnIndexOrThrow(_cursor, "aux_data");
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
      final PrivateProfile _result;
      if (_cursor.moveToFirst()) {
        final PrivateProfile _item;
        // The Image is rebuilt first so it can be attached to the profile after all plain fields
        // are set.
        final Image _tmpProfilePicture;
        // The Image is absent only if all six picture columns are NULL. For example, a row with
        // only href set still yields an Image, with the other fields null or read as stored.
        if (_cursor.isNull(_cursorIndexOfProfilePictureHref) && _cursor.isNull(_cursorIndexOfProfilePictureData) && _cursor.isNull(_cursorIndexOfProfilePictureLastAccess) && _cursor.isNull(_cursorIndexOfProfilePictureId) && _cursor.isNull(_cursorIndexOfProfilePictureCreatedAt) && _cursor.isNull(_cursorIndexOfProfilePictureModifiedAt)) {
          _tmpProfilePicture = null;
        } else {
          _tmpProfilePicture = new Image();
          // href and data are read with getString and getBlob directly, with no isNull check.
          _tmpProfilePicture.setHref(_cursor.getString(_cursorIndexOfProfilePictureHref));
          _tmpProfilePicture.setData(_cursor.getBlob(_cursorIndexOfProfilePictureData));
          // last access is read with getLong and no isNull check, unlike the Image's id and
          // timestamps below.
          _tmpProfilePicture.setLastAccess(_cursor.getLong(_cursorIndexOfProfilePictureLastAccess));
          // _tmpId and its neighbours hold the Image's id and timestamps; the profile's own id and
          // timestamps use the _1 names further down.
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
        _item = new PrivateProfile();
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Boolean _tmpKnowledgeMatchEnabled;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfKnowledgeMatchEnabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfKnowledgeMatchEnabled);
        }
        // Any non-zero integer becomes true: a stored 1 or 5 reads as true, 0 as false, and NULL
        // as null.
        _tmpKnowledgeMatchEnabled = _tmp == null ? null : _tmp != 0;
        _item.setKnowledgeMatchEnabled(_tmpKnowledgeMatchEnabled);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final Long _tmpDateOfBirth;
        if (_cursor.isNull(_cursorIndexOfDateOfBirth)) {
          _tmpDateOfBirth = null;
        } else {
          _tmpDateOfBirth = _cursor.getLong(_cursorIndexOfDateOfBirth);
        }
        _item.setDateOfBirth(_tmpDateOfBirth);
        final String _tmpAuxData;
        _tmpAuxData = _cursor.getString(_cursorIndexOfAuxData);
        _item.setAuxData(_tmpAuxData);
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
        // Read from its own column; it does not depend on whether an Image was rebuilt above.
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
        // The Image, or null when all six columns were NULL, is attached last.
        _item.setProfilePicture(_tmpProfilePicture);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, so both happen even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PrivateProfile> findAll() {
    final String _sql = "SELECT * FROM private_profile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfKnowledgeMatchEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "match_enabled");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
      final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "birth_date");
      final int _cursorIndexOfAuxData = CursorUtil.getColumnIndexOrThrow(_cursor, "aux_data");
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
      // Sized by getCount, so adding rows never regrows the list.
      final List<PrivateProfile> _result = new ArrayList<PrivateProfile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PrivateProfile _item;
        final Image _tmpProfilePicture;
        // The Image rule is applied per row, and each row with any non-NULL picture column gets
        // its own new Image.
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
        // A fresh PrivateProfile per row, so the list never shares objects between rows.
        _item = new PrivateProfile();
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Boolean _tmpKnowledgeMatchEnabled;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfKnowledgeMatchEnabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfKnowledgeMatchEnabled);
        }
        _tmpKnowledgeMatchEnabled = _tmp == null ? null : _tmp != 0;
        _item.setKnowledgeMatchEnabled(_tmpKnowledgeMatchEnabled);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final Long _tmpDateOfBirth;
        if (_cursor.isNull(_cursorIndexOfDateOfBirth)) {
          _tmpDateOfBirth = null;
        } else {
          _tmpDateOfBirth = _cursor.getLong(_cursorIndexOfDateOfBirth);
        }
        _item.setDateOfBirth(_tmpDateOfBirth);
        final String _tmpAuxData;
        _tmpAuxData = _cursor.getString(_cursorIndexOfAuxData);
        _item.setAuxData(_tmpAuxData);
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
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PrivateProfile current() {
    final String _sql = "SELECT * FROM private_profile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfKnowledgeMatchEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "match_enabled");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
      final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "birth_date");
      final int _cursorIndexOfAuxData = CursorUtil.getColumnIndexOrThrow(_cursor, "aux_data");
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
      final PrivateProfile _result;
      // moveToFirst returns false on an empty result, which leads to the null branch below.
      if (_cursor.moveToFirst()) {
        final PrivateProfile _item;
        final Image _tmpProfilePicture;
        // The all-NULL test decides whether the current profile comes back with a picture, the
        // same as in findById.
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
        _item = new PrivateProfile();
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Boolean _tmpKnowledgeMatchEnabled;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfKnowledgeMatchEnabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfKnowledgeMatchEnabled);
        }
        // The same non-zero-is-true rule turns the stored integer back into the three-way flag.
        _tmpKnowledgeMatchEnabled = _tmp == null ? null : _tmp != 0;
        _item.setKnowledgeMatchEnabled(_tmpKnowledgeMatchEnabled);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final Long _tmpDateOfBirth;
        if (_cursor.isNull(_cursorIndexOfDateOfBirth)) {
          _tmpDateOfBirth = null;
        } else {
          _tmpDateOfBirth = _cursor.getLong(_cursorIndexOfDateOfBirth);
        }
        _item.setDateOfBirth(_tmpDateOfBirth);
        final String _tmpAuxData;
        _tmpAuxData = _cursor.getString(_cursorIndexOfAuxData);
        _item.setAuxData(_tmpAuxData);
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
        // The Image is attached after every plain field is set, matching the order in the other
        // finders.
        _item.setProfilePicture(_tmpProfilePicture);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup in finally closes the cursor and releases the query even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
