/*
 * Stores and reads Avatar rows in the avatar table through a RoomDatabase. The constructor builds
 * one insert, one delete and one update adapter, plus a shared delete-all statement, all tied to
 * __db. Each _light method and delete runs its single statement in its own transaction. insert,
 * save, saveAll and update instead wrap the superclass's logic in a transaction, so every write it
 * makes commits or rolls back together. findById and findAll read each column by name and copy it
 * into a new Avatar, keeping nullable Longs null.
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

import at.sollaria.knowledgepulse.common.Avatar;

import java.util.ArrayList;
import java.util.List;

/**
 * Room persistence for Avatar rows in the avatar table.
 */
@SuppressWarnings("unchecked")
public final class AvatarDao_Impl extends AvatarDao {
  /**
   * Database that every adapter and query here runs against, and whose transactions the methods
   * open and close.
   */
  private final RoomDatabase __db;

  /**
   * Inserts with conflict replacement. insert_light, save_light and saveAll_light all use it.
   */
  private final EntityInsertionAdapter<Avatar> __insertionAdapterOfAvatar;

  /**
   * Deletes the row matching the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<Avatar> __deletionAdapterOfAvatar;

  /**
   * Rewrites every column of the row matching the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<Avatar> __updateAdapterOfAvatar;

  /**
   * Reusable statement that empties the table. Acquire and release must be paired.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AvatarDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // All adapters compile their statements against __db, so the table must hold every column
    // named in them.
    this.__insertionAdapterOfAvatar = new EntityInsertionAdapter<Avatar>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a unique key, such as an existing id, is replaced
        // instead of failing. The column order fixes the bind indices 1 to 10 below.
        return "INSERT OR REPLACE INTO `avatar` (`avatar_id`,`name`,`file_name`,`mime_type`,`height`,`width`,`data`,`id`,`created_at`,`modified_at`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Avatar value) {
        // Nullable Long and String fields are bound as SQL NULL when null, since the bind methods
        // take only non-null values.
        if (value.getAvatarId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getAvatarId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMimeType());
        }
        // Height and width are primitives, so they are always bound; an unset size is written as
        // 0.
        stmt.bindLong(5, value.getHeight());
        stmt.bindLong(6, value.getWidth());
        if (value.getData() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.getData());
        }
        // The id goes last among the columns, after the entity's own fields, and is bound like
        // them.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getModifiedAt());
        }
      }
    };
    this.__deletionAdapterOfAvatar = new EntityDeletionOrUpdateAdapter<Avatar>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and "id = NULL" is never true in SQL, so such a delete removes
        // nothing.
        return "DELETE FROM `avatar` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Avatar value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfAvatar = new EntityDeletionOrUpdateAdapter<Avatar>(__db) {
      @Override
      public String createQuery() {
        // Parameter 11 is the id again, used to find the row. With OR REPLACE, setting columns
        // that clash with another row's unique key replaces that row instead of failing.
        return "UPDATE OR REPLACE `avatar` SET `avatar_id` = ?,`name` = ?,`file_name` = ?,`mime_type` = ?,`height` = ?,`width` = ?,`data` = ?,`id` = ?,`created_at` = ?,`modified_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Avatar value) {
        if (value.getAvatarId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getAvatarId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMimeType());
        }
        stmt.bindLong(5, value.getHeight());
        stmt.bindLong(6, value.getWidth());
        if (value.getData() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.getData());
        }
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getModifiedAt());
        }
        // Same value as parameter 8. The row is matched by its current id, so this update cannot
        // move a row to a new id.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getId());
        }
      }
    };
    // The query has no parameters, so one compiled statement can be shared across calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM avatar";
        return _query;
      }
    };
  }

  @Override
  public void insert_light(final Avatar model) {
    // Room's check, made before this blocking write, that no suspending transaction is open on the
    // database.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert did not throw. endTransaction in
    // finally then commits, or rolls back after an exception.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAvatar.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void save_light(final Avatar model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same statement as insert_light: saving a model whose id already exists replaces the whole
      // row.
      __insertionAdapterOfAvatar.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void saveAll_light(final List<? extends Avatar> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so one failing row leaves none of the list
      // written.
      __insertionAdapterOfAvatar.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Avatar model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the delete for the model. A missing id removes zero rows and does not throw.
      __deletionAdapterOfAvatar.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update_light(final Avatar model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An id with no matching row updates nothing and does not throw.
      __updateAdapterOfAvatar.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Avatar model) {
    // There is no suspending-transaction check here. When the superclass calls the _light methods,
    // their transactions nest inside this one, and everything commits only when this outer one
    // succeeds.
    __db.beginTransaction();
    try {
      super.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final Avatar model) {
    __db.beginTransaction();
    try {
      super.save(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final List<? extends Avatar> models) {
    __db.beginTransaction();
    try {
      super.saveAll(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Avatar model) {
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
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it is returned even when the delete throws.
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
  public Avatar findById(final long id) {
    final String _sql = "SELECT * FROM avatar WHERE id = ?";
    // Taken from Room's query pool with one argument slot; release in finally returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * must return every one of these columns, or getColumnIndexOrThrow throws before
      // any row is read.
      final int _cursorIndexOfAvatarId = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final Avatar _result;
      // Only the first row is read; if no row has this id, the result is null.
      if (_cursor.moveToFirst()) {
        final Avatar _item;
        _item = new Avatar();
        final Long _tmpAvatarId;
        // Checked with isNull first so that a NULL column stays null on the Avatar instead of
        // becoming a number.
        if (_cursor.isNull(_cursorIndexOfAvatarId)) {
          _tmpAvatarId = null;
        } else {
          _tmpAvatarId = _cursor.getLong(_cursorIndexOfAvatarId);
        }
        _item.setAvatarId(_tmpAvatarId);
        final String _tmpName;
        // getString gives null for a NULL column, so no check is needed.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpHeight;
        // Height, width and data are read without a null check. For a NULL size, the value is
        // whatever getInt returns.
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final byte[] _tmpData;
        _tmpData = _cursor.getBlob(_cursorIndexOfData);
        _item.setData(_tmpData);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(_tmpCreatedAt);
        final Long _tmpModifiedAt;
        if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
          _tmpModifiedAt = null;
        } else {
          _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
        }
        _item.setModifiedAt(_tmpModifiedAt);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both are released even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Avatar> findAll() {
    final String _sql = "SELECT * FROM avatar";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAvatarId = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      // The list is sized from the row count. An empty table gives an empty list, never null.
      final List<Avatar> _result = new ArrayList<Avatar>(_cursor.getCount());
      // moveToNext starts before the first row, so each row, including the first, is mapped once.
      while (_cursor.moveToNext()) {
        final Avatar _item;
        _item = new Avatar();
        final Long _tmpAvatarId;
        if (_cursor.isNull(_cursorIndexOfAvatarId)) {
          _tmpAvatarId = null;
        } else {
          _tmpAvatarId = _cursor.getLong(_cursorIndexOfAvatarId);
        }
        _item.setAvatarId(_tmpAvatarId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final byte[] _tmpData;
        _tmpData = _cursor.getBlob(_cursorIndexOfData);
        _item.setData(_tmpData);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(_tmpCreatedAt);
        final Long _tmpModifiedAt;
        if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
          _tmpModifiedAt = null;
        } else {
          _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
        }
        _item.setModifiedAt(_tmpModifiedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
