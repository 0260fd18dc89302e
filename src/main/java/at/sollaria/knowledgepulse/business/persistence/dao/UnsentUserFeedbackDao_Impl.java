/*
 * Stores UserFeedback objects as rows of the user_feedback table through Room. It follows the same
 * pattern as the card-feedback store: insert-or-replace and update-or-replace holders that bind
 * seven columns, a delete by id, and a shared delete of every row. Every write is wrapped in its
 * own transaction, which rolls back if the statement or base-class call throws. findById and
 * findAll map cursor rows back to new UserFeedback objects by column name.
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

import at.sollaria.knowledgepulse.common.UserFeedback;

import java.util.ArrayList;
import java.util.List;

/**
 * Room persistence for UserFeedback rows in the user_feedback table.
 */
@SuppressWarnings("unchecked")
public final class UnsentUserFeedbackDao_Impl extends UnsentUserFeedbackDao {
  /**
   * Database that owns every statement, cursor and transaction in this class.
   */
  private final RoomDatabase __db;

  /**
   * Its bind fills placeholders in the same order as the column list in its createQuery; changing
   * one without the other would write values into the wrong columns.
   */
  private final EntityInsertionAdapter<UserFeedback> __insertionAdapterOfUserFeedback;

  /**
   * Deletes by id alone; the object's other fields are never read.
   */
  private final EntityDeletionOrUpdateAdapter<UserFeedback> __deletionAdapterOfUserFeedback;

  /**
   * Matches rows on id and rewrites all seven columns, id included.
   */
  private final EntityDeletionOrUpdateAdapter<UserFeedback> __updateAdapterOfUserFeedback;

  /**
   * One compiled DELETE shared across calls; each use must pair acquire with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UnsentUserFeedbackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserFeedback = new EntityInsertionAdapter<UserFeedback>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing one on a primary key or unique
        // constraint makes SQLite delete the old row first, so repeated saves of one id keep a
        // single, newest row.
        return "INSERT OR REPLACE INTO `user_feedback` (`cardId`,`category`,`comment`,`timestamp`,`id`,`created_at`,`modified_at`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserFeedback value) {
        // Placeholder order is 1 cardId, 2 category, 3 comment, 4 timestamp, 5 id, 6 created_at, 7
        // modified_at. cardId, category and timestamp are bound with no null branch. Only comment,
        // id and the two audit times can become NULL.
        stmt.bindLong(1, value.getCardId());
        // The category is bound as a long and read back with getInt, so a category of 3 is written
        // as 3 and restored as 3.
        stmt.bindLong(2, value.getFeedbackCategory());
        if (value.getComment() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getComment());
        }
        stmt.bindLong(4, value.getTimestamp());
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
    this.__deletionAdapterOfUserFeedback = new EntityDeletionOrUpdateAdapter<UserFeedback>(__db) {
      @Override
      public String createQuery() {
        // Binding a null id yields `id = NULL`, which matches nothing in SQL, so deleting an
        // unsaved object is a silent no-op.
        return "DELETE FROM `user_feedback` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserFeedback value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfUserFeedback = new EntityDeletionOrUpdateAdapter<UserFeedback>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 5 sets id and placeholder 8 selects the row, both taken from getId, so the
        // row's id is unchanged. OR REPLACE removes any other row whose unique values the update
        // would duplicate, instead of aborting.
        return "UPDATE OR REPLACE `user_feedback` SET `cardId` = ?,`category` = ?,`comment` = ?,`timestamp` = ?,`id` = ?,`created_at` = ?,`modified_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserFeedback value) {
        stmt.bindLong(1, value.getCardId());
        stmt.bindLong(2, value.getFeedbackCategory());
        if (value.getComment() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getComment());
        }
        stmt.bindLong(4, value.getTimestamp());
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
        // For example, id 42 updates only the row with id 42. A null id matches no row, and the
        // call changes nothing.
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
        // There is no WHERE clause, so every row is removed; an empty table just yields zero
        // affected rows.
        final String _query = "DELETE FROM user_feedback";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one row. If the insert throws before setTransactionSuccessful,
   * endTransaction in finally rolls the transaction back and the exception reaches the caller.
   */
  @Override
  public void insert_light(final UserFeedback model) {
    // Room check that rejects this blocking call when it is made inside a suspending,
    // coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserFeedback.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Behaves exactly like insert_light, including the replace-on-conflict rule.
   */
  @Override
  protected void save_light(final UserFeedback model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserFeedback.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list goes through one compiled statement in one transaction: either every row is
   * stored, or none are if one insert fails. An empty list commits nothing.
   */
  @Override
  protected void saveAll_light(final List<? extends UserFeedback> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserFeedback.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes at most the one row whose id equals the model's id.
   */
  @Override
  public void delete(final UserFeedback model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserFeedback.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * When no row carries the model's id, the update touches nothing and creates no row.
   */
  @Override
  public void update_light(final UserFeedback model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUserFeedback.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Everything the base-class insert writes happens in this one transaction. Because Android
   * transactions nest, an inner transaction that ends unmarked rolls back this outer one too.
   */
  @Override
  public void insert(final UserFeedback model) {
    __db.beginTransaction();
    try {
      super.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The base-class save is made all-or-nothing by this enclosing transaction.
   */
  @Override
  public void save(final UserFeedback model) {
    __db.beginTransaction();
    try {
      super.save(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * A single transaction spans the whole list processed by the base-class saveAll.
   */
  @Override
  public void saveAll(final List<? extends UserFeedback> models) {
    __db.beginTransaction();
    try {
      super.saveAll(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The base-class update commits only if it returns normally.
   */
  @Override
  public void update(final UserFeedback model) {
    __db.beginTransaction();
    try {
      super.update(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the table. The statement is taken before the transaction and given back in finally
   * after endTransaction, so a throwing delete still returns it. The deleted-row count is
   * discarded.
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

  /**
   * Returns the row with the given id, or null if there is none. The cursor and then the pooled
   * query are freed in finally whether reading succeeds or throws.
   */
  @Override
  public UserFeedback findById(final long id) {
    final String _sql = "SELECT * FROM user_feedback WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name, so the SELECT * column order is irrelevant, and a
      // missing column throws at once.
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
      final int _cursorIndexOfFeedbackCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final UserFeedback _result;
      // With LIMIT 1, moveToFirst is false only when no row has this id, which makes the result
      // null.
      if (_cursor.moveToFirst()) {
        final UserFeedback _item;
        _item = new UserFeedback();
        final long _tmpCardId;
        // Columns that the writers never set to NULL are read directly, without an isNull test.
        _tmpCardId = _cursor.getLong(_cursorIndexOfCardId);
        _item.setCardId(_tmpCardId);
        final int _tmpFeedbackCategory;
        _tmpFeedbackCategory = _cursor.getInt(_cursorIndexOfFeedbackCategory);
        _item.setFeedbackCategory(_tmpFeedbackCategory);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final Long _tmpId;
        // id, created_at and modified_at are nullable: isNull maps NULL to null, and any other
        // value is boxed into a Long.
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
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the whole table into a new list in cursor order, with no ORDER BY. An empty table
   * returns an empty list, not null.
   */
  @Override
  public List<UserFeedback> findAll() {
    final String _sql = "SELECT * FROM user_feedback";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
      final int _cursorIndexOfFeedbackCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      // The list is presized to the cursor's row count.
      final List<UserFeedback> _result = new ArrayList<UserFeedback>(_cursor.getCount());
      // Each pass moves to the next row, starting from before the first, until the rows run out.
      while (_cursor.moveToNext()) {
        final UserFeedback _item;
        _item = new UserFeedback();
        final long _tmpCardId;
        _tmpCardId = _cursor.getLong(_cursorIndexOfCardId);
        _item.setCardId(_tmpCardId);
        final int _tmpFeedbackCategory;
        _tmpFeedbackCategory = _cursor.getInt(_cursorIndexOfFeedbackCategory);
        _item.setFeedbackCategory(_tmpFeedbackCategory);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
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
