/*
 * Stores and reads Image rows, each holding an href, its bytes and a last-access time, in the
 * image table through a RoomDatabase. The constructor builds insert, delete and update adapters
 * and a shared delete-all statement against __db. The _light methods and delete each run one
 * statement in their own transaction. insert, save, saveAll and update wrap the superclass's logic
 * in a transaction so all its writes commit together. The three finders map each row, column by
 * column, into a new Image, and findByHref adds a lookup by href string.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Room persistence for Image rows in the image table.
 */
@SuppressWarnings("unchecked")
public final class ImageDao_Impl extends ImageDao {
  /**
   * Database whose transactions every method here opens and ends, and that every adapter runs
   * against.
   */
  private final RoomDatabase __db;

  /**
   * Replace-on-conflict insert shared by insert_light, save_light and saveAll_light.
   */
  private final EntityInsertionAdapter<Image> __insertionAdapterOfImage;

  /**
   * Removes the row matching the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<Image> __deletionAdapterOfImage;

  /**
   * Rewrites all six columns of the row matching the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<Image> __updateAdapterOfImage;

  /**
   * Shared table-clearing statement. Every acquire needs a matching release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImage = new EntityInsertionAdapter<Image>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes bind indices 1 to 6. OR REPLACE replaces a row that clashes on a
        // unique key, such as the same id, instead of failing.
        return "INSERT OR REPLACE INTO `image` (`href`,`data`,`last_access`,`id`,`created_at`,`modified_at`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Image value) {
        // Nullable href and data are bound as SQL NULL when null.
        if (value.getHref() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHref());
        }
        if (value.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.getData());
        }
        // lastAccess is a primitive long, so it is always bound; an unset value is stored as 0.
        stmt.bindLong(3, value.getLastAccess());
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getModifiedAt());
        }
      }
    };
    this.__deletionAdapterOfImage = new EntityDeletionOrUpdateAdapter<Image>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, which matches no row in SQL, so such a delete does nothing.
        return "DELETE FROM `image` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Image value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfImage = new EntityDeletionOrUpdateAdapter<Image>(__db) {
      @Override
      public String createQuery() {
        // The seventh parameter repeats the id to find the row. OR REPLACE lets the update replace
        // another row whose unique key it would clash with.
        return "UPDATE OR REPLACE `image` SET `href` = ?,`data` = ?,`last_access` = ?,`id` = ?,`created_at` = ?,`modified_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Image value) {
        if (value.getHref() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHref());
        }
        if (value.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.getData());
        }
        stmt.bindLong(3, value.getLastAccess());
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getModifiedAt());
        }
        // Same id as parameter 4, so the update keeps the row's id.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
      }
    };
    // Shared because the text has no parameters.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM image";
        return _query;
      }
    };
  }

  @Override
  public void insert_light(final Image model) {
    __db.assertNotSuspendingTransaction();
    // Marked successful only after the insert returns. endTransaction in finally commits, or rolls
    // back after an exception.
    __db.beginTransaction();
    try {
      __insertionAdapterOfImage.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void save_light(final Image model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Identical to insert_light: saving an Image whose id exists replaces the stored row.
      __insertionAdapterOfImage.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void saveAll_light(final List<? extends Image> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole list: either every Image is written or none is.
      __insertionAdapterOfImage.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Image model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A missing id deletes zero rows without throwing.
      __deletionAdapterOfImage.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update_light(final Image model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // No matching id means nothing is updated, and no error is raised.
      __updateAdapterOfImage.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Image model) {
    // Wraps the superclass's insert. Nested transactions from the _light methods join this one, so
    // nothing commits unless the outer transaction succeeds.
    __db.beginTransaction();
    try {
      super.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final Image model) {
    __db.beginTransaction();
    try {
      super.save(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final List<? extends Image> models) {
    __db.beginTransaction();
    try {
      super.saveAll(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Image model) {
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
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is returned even if the delete throws.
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
  public Image findById(final long id) {
    final String _sql = "SELECT * FROM image WHERE id = ?";
    // Pooled query with one argument slot, returned by release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column is looked up by name. A column missing from SELECT * throws here, before any
      // row is read.
      final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfLastAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "last_access");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final Image _result;
      // Only the first row is used. An unknown id yields null.
      if (_cursor.moveToFirst()) {
        final Image _item;
        _item = new Image();
        final String _tmpHref;
        _tmpHref = _cursor.getString(_cursorIndexOfHref);
        _item.setHref(_tmpHref);
        final byte[] _tmpData;
        _tmpData = _cursor.getBlob(_cursorIndexOfData);
        _item.setData(_tmpData);
        final long _tmpLastAccess;
        // last_access is read without a null check because the field is a primitive long.
        _tmpLastAccess = _cursor.getLong(_cursorIndexOfLastAccess);
        _item.setLastAccess(_tmpLastAccess);
        final Long _tmpId;
        // isNull keeps a NULL id as null on the Image rather than a number.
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
      // Cursor and statement are freed even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Image> findAll() {
    final String _sql = "SELECT * FROM image";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfLastAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "last_access");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      // Sized from the row count. An empty table returns an empty list, never null.
      final List<Image> _result = new ArrayList<Image>(_cursor.getCount());
      // Starts before the first row, so every row is mapped exactly once.
      while (_cursor.moveToNext()) {
        final Image _item;
        _item = new Image();
        final String _tmpHref;
        _tmpHref = _cursor.getString(_cursorIndexOfHref);
        _item.setHref(_tmpHref);
        final byte[] _tmpData;
        _tmpData = _cursor.getBlob(_cursorIndexOfData);
        _item.setData(_tmpData);
        final long _tmpLastAccess;
        _tmpLastAccess = _cursor.getLong(_cursorIndexOfLastAccess);
        _item.setLastAccess(_tmpLastAccess);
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

  @Override
  public Image findByHref(final String href) {
    final String _sql = "SELECT * FROM image WHERE href = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null href binds NULL, and "href = NULL" matches nothing in SQL, so findByHref(null)
    // returns null.
    if (href == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, href);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfLastAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "last_access");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final Image _result;
      // If several rows share the href, only the first is returned. Without ORDER BY, SQL does not
      // define which one that is.
      if (_cursor.moveToFirst()) {
        final Image _item;
        _item = new Image();
        final String _tmpHref;
        _tmpHref = _cursor.getString(_cursorIndexOfHref);
        _item.setHref(_tmpHref);
        final byte[] _tmpData;
        _tmpData = _cursor.getBlob(_cursorIndexOfData);
        _item.setData(_tmpData);
        final long _tmpLastAccess;
        _tmpLastAccess = _cursor.getLong(_cursorIndexOfLastAccess);
        _item.setLastAccess(_tmpLastAccess);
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
      // null when no stored image has this href.
      return _result;
    } finally {
      // Released on every path, including a throw while mapping.
      _cursor.close();
      _statement.release();
    }
  }
}
