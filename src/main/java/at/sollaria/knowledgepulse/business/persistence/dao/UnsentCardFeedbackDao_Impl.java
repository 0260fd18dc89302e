/*
 * Stores UnsentCardFeedback objects as rows of the unsent_card_feedback table through Room. The
 * constructor builds four statement holders on the shared database: an insert-or-replace and an
 * update-or-replace that bind all eight columns, a delete keyed on id, and a delete of every row.
 * Each write method runs in its own transaction, which commits only if the statement or base-class
 * call returns normally. The two read methods build a fresh UnsentCardFeedback column by column
 * from a cursor and turn SQL NULL into null for the nullable Long fields.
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

import at.sollaria.knowledgepulse.common.UnsentCardFeedback;

import java.util.ArrayList;
import java.util.List;

/**
 * Room persistence for UnsentCardFeedback rows in the unsent_card_feedback table.
 */
@SuppressWarnings("unchecked")
public final class UnsentCardFeedbackDao_Impl extends UnsentCardFeedbackDao {
  /**
   * Database that owns every statement, cursor and transaction in this class.
   */
  private final RoomDatabase __db;

  /**
   * Its bind fills the eight placeholders in the same order as the column list in its createQuery,
   * so adding or moving a column means changing both together.
   */
  private final EntityInsertionAdapter<UnsentCardFeedback> __insertionAdapterOfUnsentCardFeedback;

  /**
   * Deletes by id alone; the other fields of the passed object are never read.
   */
  private final EntityDeletionOrUpdateAdapter<UnsentCardFeedback> __deletionAdapterOfUnsentCardFeedback;

  /**
   * Its WHERE clause matches on id, and it rewrites every column, id included.
   */
  private final EntityDeletionOrUpdateAdapter<UnsentCardFeedback> __updateAdapterOfUnsentCardFeedback;

  /**
   * One compiled DELETE reused across calls; each use must acquire it and release it afterwards so
   * the next caller can take it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UnsentCardFeedbackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnsentCardFeedback = new EntityInsertionAdapter<UnsentCardFeedback>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a new row that collides with an existing row on a primary key or
        // unique constraint makes SQLite delete the old row and insert this one. Saving the same
        // id twice therefore leaves one row holding the latest values instead of failing.
        return "INSERT OR REPLACE INTO `unsent_card_feedback` (`card_response`,`card_id`,`lesson_id`,`course_id`,`timestamp`,`id`,`created_at`,`modified_at`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnsentCardFeedback value) {
        // Placeholders are numbered from 1 and follow the column list: 1 card_response, 2 card_id,
        // 3 lesson_id, 4 course_id, 5 timestamp, 6 id, 7 created_at, 8 modified_at. Each nullable
        // field takes an explicit bindNull branch, so an absent value is stored as SQL NULL.
        if (value.getCardResponse() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCardResponse());
        }
        // card_id and lesson_id have no null branch, so this statement always writes an integer
        // into these two columns.
        stmt.bindLong(2, value.getCardId());
        stmt.bindLong(3, value.getLessonId());
        if (value.getCourseId() == null) {
          stmt.bindNull(4);
        } else {
          // Example: courseId 12 is bound as 12, while a null courseId is stored as NULL and comes
          // back from findById as null rather than 0, because the readers test isNull first.
          stmt.bindLong(4, value.getCourseId());
        }
        if (value.getTimeStamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTimeStamp());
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
      }
    };
    this.__deletionAdapterOfUnsentCardFeedback = new EntityDeletionOrUpdateAdapter<UnsentCardFeedback>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and `id = NULL` is never true in SQL. Deleting an object that has
        // no id therefore removes no row and raises no error.
        return "DELETE FROM `unsent_card_feedback` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnsentCardFeedback value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfUnsentCardFeedback = new EntityDeletionOrUpdateAdapter<UnsentCardFeedback>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: as a SET value at placeholder 6 and in the WHERE clause at
        // placeholder 9. Both come from the same getter, so the row keeps its id. With OR REPLACE,
        // new values that collide with a unique constraint on another row make SQLite delete that
        // other row instead of failing the update.
        return "UPDATE OR REPLACE `unsent_card_feedback` SET `card_response` = ?,`card_id` = ?,`lesson_id` = ?,`course_id` = ?,`timestamp` = ?,`id` = ?,`created_at` = ?,`modified_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnsentCardFeedback value) {
        if (value.getCardResponse() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCardResponse());
        }
        stmt.bindLong(2, value.getCardId());
        stmt.bindLong(3, value.getLessonId());
        if (value.getCourseId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCourseId());
        }
        if (value.getTimeStamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTimeStamp());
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
        // Placeholder 9 feeds WHERE id = ?. An object with id 7 updates only the row whose id is
        // 7. A null id matches no row, so nothing changes and no row is created.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed; on an empty table the statement just
        // affects zero rows.
        final String _query = "DELETE FROM unsent_card_feedback";
        return _query;
      }
    };
  }

  /**
   * Writes one object with the insert-or-replace statement. The transaction commits only once
   * setTransactionSuccessful is reached. If the insert throws, endTransaction in finally rolls it
   * back and the exception propagates to the caller.
   */
  @Override
  public void insert_light(final UnsentCardFeedback model) {
    // Room check that fails at once if this blocking call is made from inside a suspending,
    // coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnsentCardFeedback.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the same statement and transaction handling as insert_light, so saving follows the same
   * replace-on-conflict rule.
   */
  @Override
  protected void save_light(final UnsentCardFeedback model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnsentCardFeedback.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Every object goes through the one compiled insert inside a single transaction. Either all rows
   * are written or, if any insert throws, none are. An empty list commits an empty transaction.
   */
  @Override
  protected void saveAll_light(final List<? extends UnsentCardFeedback> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnsentCardFeedback.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id equals the model's id; the null-id case is described at the delete
   * statement.
   */
  @Override
  public void delete(final UnsentCardFeedback model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUnsentCardFeedback.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the update-or-replace statement for one object; when no row has that id, nothing changes.
   */
  @Override
  public void update_light(final UnsentCardFeedback model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUnsentCardFeedback.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the base-class insert in a transaction, so everything it writes commits or rolls back
   * together. Transactions nest on Android: if an inner one ends without being marked successful,
   * the enclosing one is rolled back as a whole.
   */
  @Override
  public void insert(final UnsentCardFeedback model) {
    __db.beginTransaction();
    try {
      super.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Whatever the base-class save writes is rolled back if it throws partway through.
   */
  @Override
  public void save(final UnsentCardFeedback model) {
    __db.beginTransaction();
    try {
      super.save(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * A single transaction covers the whole list handled by the base-class saveAll.
   */
  @Override
  public void saveAll(final List<? extends UnsentCardFeedback> models) {
    __db.beginTransaction();
    try {
      super.saveAll(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The base-class update runs inside this transaction and shares its commit-or-rollback outcome.
   */
  @Override
  public void update(final UnsentCardFeedback model) {
    __db.beginTransaction();
    try {
      super.update(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Clears the table. The shared statement is acquired before the transaction starts and released
   * in finally after endTransaction, so it is handed back even when the delete throws. The row
   * count returned by executeUpdateDelete is not used.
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
   * Looks up one row by id and returns null when none matches. The pooled query object is released
   * only after the cursor is closed, and both happen in finally, so an exception while reading
   * still frees them.
   */
  @Override
  public UnsentCardFeedback findById(final long id) {
    final String _sql = "SELECT * FROM unsent_card_feedback WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so their order under SELECT * doesn't matter. A missing
      // column throws instead of reading the wrong field.
      final int _cursorIndexOfCardResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "card_response");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final UnsentCardFeedback _result;
      // LIMIT 1 together with moveToFirst reads at most one row; an empty result gives null.
      if (_cursor.moveToFirst()) {
        final UnsentCardFeedback _item;
        _item = new UnsentCardFeedback();
        final String _tmpCardResponse;
        _tmpCardResponse = _cursor.getString(_cursorIndexOfCardResponse);
        _item.setCardResponse(_tmpCardResponse);
        // card_id and lesson_id are read with a plain getLong and no isNull test, matching writers
        // that never bind NULL into them.
        final long _tmpCardId;
        _tmpCardId = _cursor.getLong(_cursorIndexOfCardId);
        _item.setCardId(_tmpCardId);
        final long _tmpLessonId;
        _tmpLessonId = _cursor.getLong(_cursorIndexOfLessonId);
        _item.setLessonId(_tmpLessonId);
        final Long _tmpCourseId;
        // Each nullable Long column is tested with isNull first. For example, a row with course_id
        // NULL and timestamp 1000 yields courseId null and timeStamp 1000.
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getLong(_cursorIndexOfCourseId);
        }
        _item.setCourseId(_tmpCourseId);
        final Long _tmpTimeStamp;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmpTimeStamp = null;
        } else {
          _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        _item.setTimeStamp(_tmpTimeStamp);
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
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row in a new list, in whatever order the cursor yields them, since the query has
   * no ORDER BY. An empty table gives an empty list, never null.
   */
  @Override
  public List<UnsentCardFeedback> findAll() {
    final String _sql = "SELECT * FROM unsent_card_feedback";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCardResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "card_response");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      // Capacity is set to the row count so the list doesn't need to grow while it fills.
      final List<UnsentCardFeedback> _result = new ArrayList<UnsentCardFeedback>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop stops after the last row.
      while (_cursor.moveToNext()) {
        final UnsentCardFeedback _item;
        _item = new UnsentCardFeedback();
        final String _tmpCardResponse;
        _tmpCardResponse = _cursor.getString(_cursorIndexOfCardResponse);
        _item.setCardResponse(_tmpCardResponse);
        final long _tmpCardId;
        _tmpCardId = _cursor.getLong(_cursorIndexOfCardId);
        _item.setCardId(_tmpCardId);
        final long _tmpLessonId;
        _tmpLessonId = _cursor.getLong(_cursorIndexOfLessonId);
        _item.setLessonId(_tmpLessonId);
        final Long _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getLong(_cursorIndexOfCourseId);
        }
        _item.setCourseId(_tmpCourseId);
        final Long _tmpTimeStamp;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmpTimeStamp = null;
        } else {
          _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        _item.setTimeStamp(_tmpTimeStamp);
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
