/*
 * Maps `rank_entry` rows to and from RankEntry objects through Room and reads each entry together
 * with its user profile, that profile's embedded picture and an avatar. Writes use adapters built
 * once in the constructor. Each write runs inside its own transaction that commits only if the
 * statement or the superclass logic returns normally. Reads run the main query first and collect
 * the distinct keys it finds. They then call a private relation loader that fills those keys in
 * bulk, splitting oversized key sets into batches. The profile loader, in turn, calls the avatar
 * loader for the profile rows it has just read.
 */
package at.sollaria.knowledgepulse.business.persistence.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import at.sollaria.knowledgepulse.business.model.domain.relations.RankEntryWithUser;
import at.sollaria.knowledgepulse.business.model.domain.relations.UserProfileWithData;
import at.sollaria.knowledgepulse.common.Avatar;
import at.sollaria.knowledgepulse.common.Image;
import at.sollaria.knowledgepulse.common.RankEntry;
import at.sollaria.knowledgepulse.common.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public and protected method opens and closes its own transaction on `__db`, so callers
 * need no transaction of their own.
 */
public final class RankEntryDao_Impl extends RankEntryDao {
  /**
   * The database shared by all adapters, statements and relation queries; it also provides the
   * transaction calls that wrap each method.
   */
  private final RoomDatabase __db;

  /**
   * Binds all seven columns; `OR REPLACE` makes an insert whose `id` already exists overwrite that
   * row instead of failing.
   */
  private final EntityInsertionAdapter<RankEntry> __insertionAdapterOfRankEntry;

  /**
   * Deletes by `id` alone, so the other fields of the passed entity play no part in which row is
   * removed.
   */
  private final EntityDeletionOrUpdateAdapter<RankEntry> __deletionAdapterOfRankEntry;

  /**
   * Rewrites every column of the row matched by the entity's current `id`.
   */
  private final EntityDeletionOrUpdateAdapter<RankEntry> __updateAdapterOfRankEntry;

  /**
   * Reusable compiled statement that empties the whole table; it is acquired and released per call
   * in deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RankEntryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRankEntry = new EntityInsertionAdapter<RankEntry>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 7 used in bind below; changing one
        // requires changing the other.
        return "INSERT OR REPLACE INTO `rank_entry` (`user_id`,`position`,`rank`,`points`,`id`,`created_at`,`modified_at`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RankEntry value) {
        // Nullable wrapper fields bind SQL NULL when unset, whereas position, rank and points are
        // bound directly as numbers with no null check.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUserId());
        }
        stmt.bindLong(2, value.getPosition());
        stmt.bindLong(3, value.getRank());
        stmt.bindLong(4, value.getPoints());
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getModifiedAt());
        }
      }
    };
    this.__deletionAdapterOfRankEntry = new EntityDeletionOrUpdateAdapter<RankEntry>(__db) {
      @Override
      public String createQuery() {
        // With a null id, the bound parameter is NULL, `id = NULL` matches nothing and no row is
        // deleted.
        return "DELETE FROM `rank_entry` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RankEntry value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfRankEntry = new EntityDeletionOrUpdateAdapter<RankEntry>(__db) {
      @Override
      public String createQuery() {
        // Parameter 8 repeats the id for the WHERE clause; because `id` is also written in the SET
        // list, the row keeps the same key.
        return "UPDATE OR REPLACE `rank_entry` SET `user_id` = ?,`position` = ?,`rank` = ?,`points` = ?,`id` = ?,`created_at` = ?,`modified_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RankEntry value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUserId());
        }
        stmt.bindLong(2, value.getPosition());
        stmt.bindLong(3, value.getRank());
        stmt.bindLong(4, value.getPoints());
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getModifiedAt());
        }
        // Binds the WHERE key; a null id binds NULL, so the update affects no row.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every rank entry is removed.
        final String _query = "DELETE FROM rank_entry";
        return _query;
      }
    };
  }

  /**
   * Inserts one entity through the insert-or-replace adapter directly, without the superclass
   * logic that insert below delegates to.
   */
  @Override
  public void insert_light(final RankEntry quiz) {
    // Room throws here if the calling thread is inside a suspending transaction, where a blocking
    // transaction could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRankEntry.insert(quiz);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same single-row insert-or-replace as insert_light; the superclass save logic reaches the table
   * through this method.
   */
  @Override
  protected void save_light(final RankEntry entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRankEntry.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The adapter inserts the whole list inside this one transaction, so a failure on any element
   * rolls back the rows written before it.
   */
  @Override
  protected void saveAll_light(final List<? extends RankEntry> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRankEntry.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id matches the entity; a missing id or an unknown id leaves the table
   * unchanged.
   */
  @Override
  public void delete(final RankEntry quiz) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRankEntry.handle(quiz);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the row with the entity's id; if no row has that id, nothing is written, unlike
   * insert_light, which would add the row.
   */
  @Override
  public void update_light(final RankEntry entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRankEntry.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the superclass insert in a transaction, so every statement it issues commits or rolls
   * back together.
   */
  @Override
  public void insert(final RankEntry quiz) {
    __db.beginTransaction();
    try {
      super.insert(quiz);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Delegates to the superclass save within one transaction; an exception from it skips
   * setTransactionSuccessful, so its writes are rolled back.
   */
  @Override
  public void save(final RankEntry quizWithContent) {
    __db.beginTransaction();
    try {
      super.save(quizWithContent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The superclass saveAll runs in a single outer transaction, so a failure midway rolls back the
   * entries already saved.
   */
  @Override
  public void saveAll(final List<? extends RankEntry> quizWithContents) {
    __db.beginTransaction();
    try {
      super.saveAll(quizWithContents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Delegates to the superclass update inside a transaction, with the same all-or-nothing rule as
   * save.
   */
  @Override
  public void update(final RankEntry quizWithContentDto) {
    __db.beginTransaction();
    try {
      super.update(quizWithContentDto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the rank table in a single statement inside a transaction.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and returned to the shared pool in the
    // finally block, so it is released even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release comes after endTransaction, so the statement stays valid until the transaction
      // is closed.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns every entry ordered by created_at, each paired with its user profile; returns an empty
   * list when the table is empty.
   */
  @Override
  public List<RankEntryWithUser> _findAll() {
    final String _sql = "SELECT * FROM rank_entry ORDER BY created_at";
    // Zero bind arguments: the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The main query and the relation queries run inside one transaction, so they all read the
    // same state of the database.
    __db.beginTransaction();
    try {
      // getColumnIndexOrThrow below fails fast if an expected rank_entry column is absent, unlike
      // the relation loaders, which tolerate missing columns.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
        final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
        final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
        // Keys are user ids and the values start as null; the relation loader replaces each null
        // with the matching profile, if one is found.
        final LongSparseArray<UserProfileWithData> _collectionUserProfile = new LongSparseArray<UserProfileWithData>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfUserId)) {
            // Duplicate user ids collapse into one key, so users 5, 5 and 9 lead to one lookup
            // with two placeholders. Entries with a null user_id are not added.
            _collectionUserProfile.put(_cursor.getLong(_cursorIndexOfUserId), null);
          }
        }
        // Rewinds to just before the first row, so the second moveToNext loop starts again at row
        // one.
        _cursor.moveToPosition(-1);
        // Loads all referenced profiles in one pass (in batches if there are many), instead of
        // running one query per rank entry.
        __fetchRelationshipuserProfileAsatSollariaKnowledgepulseBusinessModelDomainRelationsUserProfileWithData(_collectionUserProfile);
        // Sizes the list with the row count, since each cursor row produces exactly one result
        // item.
        final List<RankEntryWithUser> _result = new ArrayList<RankEntryWithUser>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final RankEntryWithUser _item;
          final RankEntry _tmpRankEntry;
          // The entry is left null only when all seven columns are NULL; a row with any non-null
          // column becomes a RankEntry.
          if (!(_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfRank) && _cursor.isNull(_cursorIndexOfPoints) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt))) {
            _tmpRankEntry = new RankEntry();
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpRankEntry.setUserId(null);
            } else {
              _tmpRankEntry.setUserId(_cursor.getLong(_cursorIndexOfUserId));
            }
            // These three columns are read with getInt and no null check, unlike the nullable long
            // columns around them.
            _tmpRankEntry.setPosition(_cursor.getInt(_cursorIndexOfPosition));
            _tmpRankEntry.setRank(_cursor.getInt(_cursorIndexOfRank));
            _tmpRankEntry.setPoints(_cursor.getInt(_cursorIndexOfPoints));
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpRankEntry.setId(null);
            } else {
              _tmpRankEntry.setId(_cursor.getLong(_cursorIndexOfId));
            }
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpRankEntry.setCreatedAt(null);
            } else {
              _tmpRankEntry.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
            }
            if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
              _tmpRankEntry.setModifiedAt(null);
            } else {
              _tmpRankEntry.setModifiedAt(_cursor.getLong(_cursorIndexOfModifiedAt));
            }
          }  else  {
            _tmpRankEntry = null;
          }
          // The profile is null either when the row has no user_id or when the loader found no
          // user_profile with that id.
          final UserProfileWithData _tmpUserProfileWithData;
          if (!_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserProfileWithData = _collectionUserProfile.get(_cursor.getLong(_cursorIndexOfUserId));
          } else {
            _tmpUserProfileWithData = null;
          }
          _item = new RankEntryWithUser();
          _item.setRankEntry(_tmpRankEntry);
          _item.setProfileWithData(_tmpUserProfileWithData);
          _result.add(_item);
        }
        // Reading commits nothing, but marking success lets endTransaction close the transaction
        // without a rollback.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled query released before the transaction ends, whether
        // or not mapping threw.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Looks up one entry by id together with its profile; returns null when no row matches.
   */
  @Override
  public RankEntryWithUser _findById(final long id) {
    final String _sql = "SELECT * FROM rank_entry WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Room bind indexes start at 1, so the single id fills the only placeholder.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
        final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
        final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
        final LongSparseArray<UserProfileWithData> _collectionUserProfile = new LongSparseArray<UserProfileWithData>();
        // LIMIT 1 means this loop sees at most one row, so the map holds at most one user id.
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfUserId)) {
            _collectionUserProfile.put(_cursor.getLong(_cursorIndexOfUserId), null);
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipuserProfileAsatSollariaKnowledgepulseBusinessModelDomainRelationsUserProfileWithData(_collectionUserProfile);
        final RankEntryWithUser _result;
        // moveToFirst both rewinds the cursor and reports whether any row exists; false falls
        // through to a null result.
        if (_cursor.moveToFirst()) {
          final RankEntry _tmpRankEntry;
          if (!(_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfRank) && _cursor.isNull(_cursorIndexOfPoints) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt))) {
            _tmpRankEntry = new RankEntry();
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpRankEntry.setUserId(null);
            } else {
              _tmpRankEntry.setUserId(_cursor.getLong(_cursorIndexOfUserId));
            }
            _tmpRankEntry.setPosition(_cursor.getInt(_cursorIndexOfPosition));
            _tmpRankEntry.setRank(_cursor.getInt(_cursorIndexOfRank));
            _tmpRankEntry.setPoints(_cursor.getInt(_cursorIndexOfPoints));
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpRankEntry.setId(null);
            } else {
              _tmpRankEntry.setId(_cursor.getLong(_cursorIndexOfId));
            }
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpRankEntry.setCreatedAt(null);
            } else {
              _tmpRankEntry.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
            }
            if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
              _tmpRankEntry.setModifiedAt(null);
            } else {
              _tmpRankEntry.setModifiedAt(_cursor.getLong(_cursorIndexOfModifiedAt));
            }
          }  else  {
            _tmpRankEntry = null;
          }
          final UserProfileWithData _tmpUserProfileWithData;
          if (!_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserProfileWithData = _collectionUserProfile.get(_cursor.getLong(_cursorIndexOfUserId));
          } else {
            _tmpUserProfileWithData = null;
          }
          _result = new RankEntryWithUser();
          _result.setRankEntry(_tmpRankEntry);
          _result.setProfileWithData(_tmpUserProfileWithData);
        } else {
          // An unknown id yields null, not an empty RankEntryWithUser.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Fills `_map` in place. For each key, it stores an Avatar built from the `avatar` row whose
   * avatar_id equals that key. Keys with no match keep their null value.
   */
  private void __fetchRelationshipavatarAsatSollariaKnowledgepulseCommonAvatar(
      final LongSparseArray<Avatar> _map) {
    // With no keys, this returns before building a query that would end in `IN ()`.
    if (_map.isEmpty()) {
      return;
    }
    // Key sets larger than Room's bind-parameter limit are split into batches of at most that
    // size. With a limit of 999, 2100 keys are loaded as 999, 999 and 102.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<Avatar> _tmpInnerMap = new LongSparseArray<Avatar>(
          RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Copies only the key; the batch's values start as null, like the caller's.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        // A full batch is loaded by a recursive call, which takes the single-query path below
        // because its size equals the limit.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipavatarAsatSollariaKnowledgepulseCommonAvatar(_tmpInnerMap);
          // Merges the batch's results back under the same keys, so the caller's map gains the
          // loaded avatars.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<Avatar>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the last, partial batch; when the key count is an exact multiple of the limit,
      // `_tmpIndex` is 0 and nothing is left over.
      if (_tmpIndex > 0) {
        __fetchRelationshipavatarAsatSollariaKnowledgepulseCommonAvatar(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    // Builds `IN (?,?,...)` with one placeholder per key. For three keys, this gives `IN (?,?,?)`.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `avatar_id`,`name`,`file_name`,`mime_type`,`height`,`width`,`data`,`id`,`created_at`,`modified_at` FROM `avatar` WHERE `avatar_id` IN (");
    final int _inputSize = _map.size();
    // The placeholder count must equal the number of bind calls in the loop below, since both use
    // the map size.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // LongSparseArray keeps its keys sorted, so the bind order follows ascending key order; order
    // does not matter for IN.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without the key column, no row can be matched to a map key, so the method stops and all
      // values stay null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "avatar_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfAvatarId = CursorUtil.getColumnIndex(_cursor, "avatar_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(_cursor, "file_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndex(_cursor, "mime_type");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndex(_cursor, "height");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndex(_cursor, "width");
      final int _cursorIndexOfData = CursorUtil.getColumnIndex(_cursor, "data");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndex(_cursor, "modified_at");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Rows whose key was not requested are skipped, so the map never gains new keys.
          if (_map.containsKey(_tmpKey)) {
            final Avatar _item_1;
            _item_1 = new Avatar();
            // Each column is optional: a missing column leaves that field at the Avatar default
            // instead of throwing.
            if (_cursorIndexOfAvatarId != -1) {
              if (_cursor.isNull(_cursorIndexOfAvatarId)) {
                _item_1.setAvatarId(null);
              } else {
                _item_1.setAvatarId(_cursor.getLong(_cursorIndexOfAvatarId));
              }
            }
            if (_cursorIndexOfName != -1) {
              _item_1.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursorIndexOfFileName != -1) {
              _item_1.setFileName(_cursor.getString(_cursorIndexOfFileName));
            }
            if (_cursorIndexOfMimeType != -1) {
              _item_1.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
            }
            if (_cursorIndexOfHeight != -1) {
              _item_1.setHeight(_cursor.getInt(_cursorIndexOfHeight));
            }
            if (_cursorIndexOfWidth != -1) {
              _item_1.setWidth(_cursor.getInt(_cursorIndexOfWidth));
            }
            if (_cursorIndexOfData != -1) {
              _item_1.setData(_cursor.getBlob(_cursorIndexOfData));
            }
            if (_cursorIndexOfId != -1) {
              if (_cursor.isNull(_cursorIndexOfId)) {
                _item_1.setId(null);
              } else {
                _item_1.setId(_cursor.getLong(_cursorIndexOfId));
              }
            }
            if (_cursorIndexOfCreatedAt != -1) {
              if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                _item_1.setCreatedAt(null);
              } else {
                _item_1.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
              }
            }
            if (_cursorIndexOfModifiedAt != -1) {
              if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
                _item_1.setModifiedAt(null);
              } else {
                _item_1.setModifiedAt(_cursor.getLong(_cursorIndexOfModifiedAt));
              }
            }
            // If two avatar rows share a key, the one read later replaces the earlier one.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills `_map` in place. For each requested user_profile id, it stores a UserProfileWithData
   * that combines the profile, its embedded picture and an avatar. Ids with no row stay null.
   */
  private void __fetchRelationshipuserProfileAsatSollariaKnowledgepulseBusinessModelDomainRelationsUserProfileWithData(
      final LongSparseArray<UserProfileWithData> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Same batching rule as the avatar loader: key sets over the bind limit are loaded as full
    // batches plus one remainder, and the results are merged back into `_map`.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<UserProfileWithData> _tmpInnerMap = new LongSparseArray<UserProfileWithData>(
          RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipuserProfileAsatSollariaKnowledgepulseBusinessModelDomainRelationsUserProfileWithData(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<UserProfileWithData>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipuserProfileAsatSollariaKnowledgepulseBusinessModelDomainRelationsUserProfileWithData(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The profile_picture_* columns hold the embedded Image, and they are mapped separately from
    // the UserProfile's own columns below.
    _stringBuilder.append("SELECT `user_id`,`nickname`,`displayname`,`avatar_id`,`profile_picture_url`,`id`,`created_at`,`modified_at`,`profile_picture_href`,`profile_picture_data`,`profile_picture_last_access`,`profile_picture_id`,`profile_picture_created_at`,`profile_picture_modified_at` FROM `user_profile` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // The profile's `id` column is both the lookup key and the value matched against `_map`;
      // without it, nothing can be filled in.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "user_id");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndex(_cursor, "nickname");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndex(_cursor, "displayname");
      final int _cursorIndexOfAvatarId = CursorUtil.getColumnIndex(_cursor, "avatar_id");
      final int _cursorIndexOfUserProfilePictureUrl = CursorUtil.getColumnIndex(_cursor, "profile_picture_url");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndex(_cursor, "modified_at");
      final int _cursorIndexOfHref = CursorUtil.getColumnIndex(_cursor, "profile_picture_href");
      final int _cursorIndexOfData = CursorUtil.getColumnIndex(_cursor, "profile_picture_data");
      final int _cursorIndexOfLastAccess = CursorUtil.getColumnIndex(_cursor, "profile_picture_last_access");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndex(_cursor, "profile_picture_id");
      final int _cursorIndexOfCreatedAt_1 = CursorUtil.getColumnIndex(_cursor, "profile_picture_created_at");
      final int _cursorIndexOfModifiedAt_1 = CursorUtil.getColumnIndex(_cursor, "profile_picture_modified_at");
      // The avatar keys are the profile `id` values read from this cursor, and the avatar loader
      // matches them against `avatar.avatar_id`.
      final LongSparseArray<Avatar> _collectionAvatar = new LongSparseArray<Avatar>();
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          // Collects every returned profile id, including rows whose id was not requested, before
          // any profile is built.
          _collectionAvatar.put(_cursor.getLong(_itemKeyIndex), null);
        }
      }
      // Rewinds so the second pass can build profiles after the avatars are loaded; the avatar map
      // must be filled before the lookups below.
      _cursor.moveToPosition(-1);
      __fetchRelationshipavatarAsatSollariaKnowledgepulseCommonAvatar(_collectionAvatar);
      // The second pass builds one UserProfileWithData for each row whose id is in the map.
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
          // Rows whose id is not a requested key are ignored, so `_map` never gains keys.
          if (_map.containsKey(_tmpKey_1)) {
            final UserProfileWithData _item_1;
            final UserProfile _tmpUser;
            Image _tmpProfilePicture;
            // The user is null only when every column is either absent from the cursor or NULL. An
            // absent column counts the same as a NULL one.
            if (!((_cursorIndexOfUserId == -1 || _cursor.isNull(_cursorIndexOfUserId)) && (_cursorIndexOfNickname == -1 || _cursor.isNull(_cursorIndexOfNickname)) && (_cursorIndexOfDisplayName == -1 || _cursor.isNull(_cursorIndexOfDisplayName)) && (_cursorIndexOfAvatarId == -1 || _cursor.isNull(_cursorIndexOfAvatarId)) && (_cursorIndexOfUserProfilePictureUrl == -1 || _cursor.isNull(_cursorIndexOfUserProfilePictureUrl)) && (_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) && (_cursorIndexOfCreatedAt == -1 || _cursor.isNull(_cursorIndexOfCreatedAt)) && (_cursorIndexOfModifiedAt == -1 || _cursor.isNull(_cursorIndexOfModifiedAt)) && (_cursorIndexOfHref == -1 || _cursor.isNull(_cursorIndexOfHref)) && (_cursorIndexOfData == -1 || _cursor.isNull(_cursorIndexOfData)) && (_cursorIndexOfLastAccess == -1 || _cursor.isNull(_cursorIndexOfLastAccess)) && (_cursorIndexOfId_1 == -1 || _cursor.isNull(_cursorIndexOfId_1)) && (_cursorIndexOfCreatedAt_1 == -1 || _cursor.isNull(_cursorIndexOfCreatedAt_1)) && (_cursorIndexOfModifiedAt_1 == -1 || _cursor.isNull(_cursorIndexOfModifiedAt_1)))) {
              _tmpUser = new UserProfile();
              if (_cursorIndexOfUserId != -1) {
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                  _tmpUser.setUserId(null);
                } else {
                  _tmpUser.setUserId(_cursor.getLong(_cursorIndexOfUserId));
                }
              }
              if (_cursorIndexOfNickname != -1) {
                _tmpUser.setNickname(_cursor.getString(_cursorIndexOfNickname));
              }
              if (_cursorIndexOfDisplayName != -1) {
                _tmpUser.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
              }
              if (_cursorIndexOfAvatarId != -1) {
                if (_cursor.isNull(_cursorIndexOfAvatarId)) {
                  _tmpUser.setAvatarId(null);
                } else {
                  _tmpUser.setAvatarId(_cursor.getLong(_cursorIndexOfAvatarId));
                }
              }
              if (_cursorIndexOfUserProfilePictureUrl != -1) {
                _tmpUser.setUserProfilePictureUrl(_cursor.getString(_cursorIndexOfUserProfilePictureUrl));
              }
              if (_cursorIndexOfId != -1) {
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpUser.setId(null);
                } else {
                  _tmpUser.setId(_cursor.getLong(_cursorIndexOfId));
                }
              }
              if (_cursorIndexOfCreatedAt != -1) {
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmpUser.setCreatedAt(null);
                } else {
                  _tmpUser.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
                }
              }
              if (_cursorIndexOfModifiedAt != -1) {
                if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
                  _tmpUser.setModifiedAt(null);
                } else {
                  _tmpUser.setModifiedAt(_cursor.getLong(_cursorIndexOfModifiedAt));
                }
              }
              // The picture is built only if at least one of its six columns is present and
              // non-null. A profile whose picture columns are all NULL gets a null picture, not an
              // empty Image.
              if (((_cursorIndexOfHref != -1 && !_cursor.isNull(_cursorIndexOfHref)) || (_cursorIndexOfData != -1 && !_cursor.isNull(_cursorIndexOfData)) || (_cursorIndexOfLastAccess != -1 && !_cursor.isNull(_cursorIndexOfLastAccess)) || (_cursorIndexOfId_1 != -1 && !_cursor.isNull(_cursorIndexOfId_1)) || (_cursorIndexOfCreatedAt_1 != -1 && !_cursor.isNull(_cursorIndexOfCreatedAt_1)) || (_cursorIndexOfModifiedAt_1 != -1 && !_cursor.isNull(_cursorIndexOfModifiedAt_1)))) {
                _tmpProfilePicture = new Image();
                if (_cursorIndexOfHref != -1) {
                  _tmpProfilePicture.setHref(_cursor.getString(_cursorIndexOfHref));
                }
                if (_cursorIndexOfData != -1) {
                  _tmpProfilePicture.setData(_cursor.getBlob(_cursorIndexOfData));
                }
                if (_cursorIndexOfLastAccess != -1) {
                  // lastAccess is read with getLong and no null check, unlike the nullable id and
                  // timestamp fields that follow.
                  _tmpProfilePicture.setLastAccess(_cursor.getLong(_cursorIndexOfLastAccess));
                }
                if (_cursorIndexOfId_1 != -1) {
                  if (_cursor.isNull(_cursorIndexOfId_1)) {
                    _tmpProfilePicture.setId(null);
                  } else {
                    _tmpProfilePicture.setId(_cursor.getLong(_cursorIndexOfId_1));
                  }
                }
                if (_cursorIndexOfCreatedAt_1 != -1) {
                  if (_cursor.isNull(_cursorIndexOfCreatedAt_1)) {
                    _tmpProfilePicture.setCreatedAt(null);
                  } else {
                    _tmpProfilePicture.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt_1));
                  }
                }
                if (_cursorIndexOfModifiedAt_1 != -1) {
                  if (_cursor.isNull(_cursorIndexOfModifiedAt_1)) {
                    _tmpProfilePicture.setModifiedAt(null);
                  } else {
                    _tmpProfilePicture.setModifiedAt(_cursor.getLong(_cursorIndexOfModifiedAt_1));
                  }
                }
              }  else  {
                _tmpProfilePicture = null;
              }
              _tmpUser.setProfilePicture(_tmpProfilePicture);
            }  else  {
              _tmpUser = null;
            }
            final Avatar _tmpAvatar;
            // The avatar is looked up under the profile's id, which is the same key that filled
            // `_collectionAvatar`; it is null if no avatar row had that value.
            if (!_cursor.isNull(_itemKeyIndex)) {
              _tmpAvatar = _collectionAvatar.get(_cursor.getLong(_itemKeyIndex));
            } else {
              _tmpAvatar = null;
            }
            _item_1 = new UserProfileWithData();
            _item_1.setUser(_tmpUser);
            _item_1.setAvatar(_tmpAvatar);
            // Replaces the null placeholder for this id; a duplicate id row later in the cursor
            // would overwrite this entry.
            _map.put(_tmpKey_1, _item_1);
          }
        }
      }
    } finally {
      // Only the cursor is closed here; the query from RoomSQLiteQuery.acquire is not released in
      // this method.
      _cursor.close();
    }
  }
}
