/*
 * Maps TestInfo objects to and from rows of the test_info table in an Android Room database. The
 * constructor builds an insert-or-replace adapter, a delete-by-id adapter, an update-by-id adapter
 * and a shared delete-all statement. Each write method runs one of these, or the inherited insert,
 * save, saveAll or update, inside a transaction that commits only when no exception escapes. The
 * read methods look up the seven columns by name and rebuild TestInfo objects; getCurrent runs the
 * same unfiltered query as findAll but keeps only the first row. Nullable ids and timestamps
 * become SQL NULL, while test_started and the correct-card count are bound with no null branch.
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

import at.sollaria.knowledgepulse.common.TestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Room persistence for TestInfo rows in the test_info table.
 */
@SuppressWarnings("unchecked")
public final class TestInfoDao_Impl extends TestInfoDao {
  /**
   * The database that supplies the transactions, cursors and statements for every method here; all
   * adapters are bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole TestInfo with INSERT OR REPLACE, so a row clashing on a unique key is replaced
   * rather than causing a failure.
   */
  private final EntityInsertionAdapter<TestInfo> __insertionAdapterOfTestInfo;

  /**
   * Matches the row to delete only by the entry's id.
   */
  private final EntityDeletionOrUpdateAdapter<TestInfo> __deletionAdapterOfTestInfo;

  /**
   * Rewrites all seven columns of the row whose id equals the entry's id.
   */
  private final EntityDeletionOrUpdateAdapter<TestInfo> __updateAdapterOfTestInfo;

  /**
   * Reused between deleteAll calls through acquire and release instead of being prepared again
   * each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TestInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTestInfo = new EntityInsertionAdapter<TestInfo>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes parameter indices 1 to 7 in bind; changing the column list means
        // renumbering every bind call below to match.
        return "INSERT OR REPLACE INTO `test_info` (`test_started`,`lesson_id`,`course_id`,`cards_correct_count`,`id`,`created_at`,`modified_at`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestInfo value) {
        // test_started is bound with no null branch, unlike the boxed columns; the read side also
        // stores it into a primitive long.
        stmt.bindLong(1, value.getTestStarted());
        if (value.getLessonId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getLessonId());
        }
        // courseId is read as a public field, while lessonId goes through its getter; both turn
        // null into SQL NULL.
        if (value.courseId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.courseId);
        }
        // The field cardsAnsweredCorrectly is stored in the column named cards_correct_count, and
        // it is bound with no null branch.
        stmt.bindLong(4, value.cardsAnsweredCorrectly);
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
    this.__deletionAdapterOfTestInfo = new EntityDeletionOrUpdateAdapter<TestInfo>(__db) {
      @Override
      public String createQuery() {
        // The delete relies on id alone; a null id binds NULL, which matches no row, so nothing is
        // removed.
        return "DELETE FROM `test_info` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfTestInfo = new EntityDeletionOrUpdateAdapter<TestInfo>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 7 set every column, with id set to its own value, and parameter 8
        // selects the row; with OR REPLACE, a unique-key clash during the update removes the
        // clashing row.
        return "UPDATE OR REPLACE `test_info` SET `test_started` = ?,`lesson_id` = ?,`course_id` = ?,`cards_correct_count` = ?,`id` = ?,`created_at` = ?,`modified_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestInfo value) {
        stmt.bindLong(1, value.getTestStarted());
        if (value.getLessonId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getLessonId());
        }
        if (value.courseId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.courseId);
        }
        stmt.bindLong(4, value.cardsAnsweredCorrectly);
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
        // The entry's id is bound a second time for the WHERE clause; a null id matches no row and
        // leaves the table unchanged.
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
        // There is no WHERE clause, so this empties the whole test_info table.
        final String _query = "DELETE FROM test_info";
        return _query;
      }
    };
  }

  @Override
  public void insert_light(final TestInfo model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTestInfo.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void save_light(final TestInfo model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTestInfo.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void saveAll_light(final List<? extends TestInfo> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTestInfo.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TestInfo model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTestInfo.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update_light(final TestInfo model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTestInfo.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final TestInfo model) {
    __db.beginTransaction();
    try {
      super.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final TestInfo model) {
    __db.beginTransaction();
    try {
      super.save(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final List<? extends TestInfo> models) {
    __db.beginTransaction();
    try {
      super.saveAll(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TestInfo model) {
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
  public TestInfo findById(final long id) {
    final String _sql = "SELECT * FROM test_info WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name before any row is read, so SELECT * column order does
      // not matter; a missing column throws here.
      final int _cursorIndexOfTestStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "test_started");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      // The column cards_correct_count feeds the field cardsAnsweredCorrectly; the two names
      // differ, so renaming either side means changing this lookup.
      final int _cursorIndexOfCardsAnsweredCorrectly = CursorUtil.getColumnIndexOrThrow(_cursor, "cards_correct_count");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final TestInfo _result;
      // An empty result makes moveToFirst false, and the method returns null.
      if (_cursor.moveToFirst()) {
        final TestInfo _item;
        _item = new TestInfo();
        final long _tmpTestStarted;
        _tmpTestStarted = _cursor.getLong(_cursorIndexOfTestStarted);
        _item.setTestStarted(_tmpTestStarted);
        final Long _tmpLessonId;
        if (_cursor.isNull(_cursorIndexOfLessonId)) {
          _tmpLessonId = null;
        } else {
          _tmpLessonId = _cursor.getLong(_cursorIndexOfLessonId);
        }
        _item.setLessonId(_tmpLessonId);
        final Long _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getLong(_cursorIndexOfCourseId);
        }
        _item.courseId = _tmpCourseId;
        final int _tmpCardsAnsweredCorrectly;
        _tmpCardsAnsweredCorrectly = _cursor.getInt(_cursorIndexOfCardsAnsweredCorrectly);
        _item.cardsAnsweredCorrectly = _tmpCardsAnsweredCorrectly;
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
      // Closing the cursor and releasing the query in finally frees both even when reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TestInfo> findAll() {
    final String _sql = "SELECT * FROM test_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTestStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "test_started");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCardsAnsweredCorrectly = CursorUtil.getColumnIndexOrThrow(_cursor, "cards_correct_count");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      // The list is sized up front to the cursor's row count.
      final List<TestInfo> _result = new ArrayList<TestInfo>(_cursor.getCount());
      // The cursor starts before the first row, so each row is visited once and the loop ends
      // after the last.
      while (_cursor.moveToNext()) {
        final TestInfo _item;
        _item = new TestInfo();
        final long _tmpTestStarted;
        _tmpTestStarted = _cursor.getLong(_cursorIndexOfTestStarted);
        _item.setTestStarted(_tmpTestStarted);
        final Long _tmpLessonId;
        if (_cursor.isNull(_cursorIndexOfLessonId)) {
          _tmpLessonId = null;
        } else {
          _tmpLessonId = _cursor.getLong(_cursorIndexOfLessonId);
        }
        _item.setLessonId(_tmpLessonId);
        final Long _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getLong(_cursorIndexOfCourseId);
        }
        _item.courseId = _tmpCourseId;
        final int _tmpCardsAnsweredCorrectly;
        _tmpCardsAnsweredCorrectly = _cursor.getInt(_cursorIndexOfCardsAnsweredCorrectly);
        _item.cardsAnsweredCorrectly = _tmpCardsAnsweredCorrectly;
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
  public TestInfo getCurrent() {
    final String _sql = "SELECT * FROM test_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTestStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "test_started");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCardsAnsweredCorrectly = CursorUtil.getColumnIndexOrThrow(_cursor, "cards_correct_count");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final TestInfo _result;
      // Only the first row is mapped; any further rows stay unread and are discarded when the
      // cursor closes.
      if (_cursor.moveToFirst()) {
        final TestInfo _item;
        _item = new TestInfo();
        final long _tmpTestStarted;
        _tmpTestStarted = _cursor.getLong(_cursorIndexOfTestStarted);
        _item.setTestStarted(_tmpTestStarted);
        final Long _tmpLessonId;
        if (_cursor.isNull(_cursorIndexOfLessonId)) {
          _tmpLessonId = null;
        } else {
          _tmpLessonId = _cursor.getLong(_cursorIndexOfLessonId);
        }
        _item.setLessonId(_tmpLessonId);
        final Long _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getLong(_cursorIndexOfCourseId);
        }
        _item.courseId = _tmpCourseId;
        final int _tmpCardsAnsweredCorrectly;
        _tmpCardsAnsweredCorrectly = _cursor.getInt(_cursorIndexOfCardsAnsweredCorrectly);
        _item.cardsAnsweredCorrectly = _tmpCardsAnsweredCorrectly;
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
      // The cursor and query are freed even when mapping the first row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
