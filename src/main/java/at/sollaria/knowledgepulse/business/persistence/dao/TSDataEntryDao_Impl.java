/*
 * Maps TSDataEntry objects to and from rows of the test_data_entry table in an Android Room
 * database. The constructor builds four reusable SQL statements: insert-or-replace, delete by id,
 * update by id and delete all. Their bind callbacks copy each field into a numbered parameter; a
 * null boxed value becomes SQL NULL, the answer list becomes text through the converter, and the
 * boolean becomes 1 or 0. Each write method runs one statement, or the inherited insert, save,
 * saveAll or update, inside a transaction that commits only if no exception escapes. The three
 * queries rebuild entries by reading every column by name and reversing those conversions.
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

import at.sollaria.knowledgepulse.business.persistence.converter.TestCardUserAnswerConverter;
import at.sollaria.knowledgepulse.common.TSDataEntry;
import at.sollaria.knowledgepulse.common.UserAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * Room persistence for TSDataEntry rows in the test_data_entry table; the user answers are stored
 * as text through TestCardUserAnswerConverter.
 */
@SuppressWarnings("unchecked")
public final class TSDataEntryDao_Impl extends TSDataEntryDao {
  /**
   * The database that supplies the transactions, cursors and statements used by every method; all
   * adapters below are bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole entries with INSERT OR REPLACE, so an entry that clashes with a stored row on a
   * unique key replaces that row instead of failing; insert_light, save_light and saveAll_light
   * all write through it.
   */
  private final EntityInsertionAdapter<TSDataEntry> __insertionAdapterOfTSDataEntry;

  /**
   * Matches the row to delete only by id; the other fields of the passed entry play no part.
   */
  private final EntityDeletionOrUpdateAdapter<TSDataEntry> __deletionAdapterOfTSDataEntry;

  /**
   * Rewrites all eight columns of the row whose id equals the entry's id.
   */
  private final EntityDeletionOrUpdateAdapter<TSDataEntry> __updateAdapterOfTSDataEntry;

  /**
   * Handed out by acquire and taken back by release, so deleteAll reuses one statement object
   * instead of preparing its SQL on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * A single converter instance serves every bind and read path, so user_answers is written and
   * read with the same encoding.
   */
  private final TestCardUserAnswerConverter __testCardUserAnswerConverter = new TestCardUserAnswerConverter();

  /**
   * Creating the adapters runs no SQL; each statement takes its text from createQuery and its
   * parameters from bind when a method uses it.
   */
  public TSDataEntryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTSDataEntry = new EntityInsertionAdapter<TSDataEntry>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes parameter indices 1 to 8 in bind below; adding or reordering
        // a column means renumbering every bind call to match.
        return "INSERT OR REPLACE INTO `test_data_entry` (`lesson_id`,`course_id`,`card_id`,`user_answers`,`answered_correctly`,`id`,`created_at`,`modified_at`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TSDataEntry value) {
        // The ids are boxed and may be null; the null branch stores SQL NULL instead of unboxing,
        // which would throw a NullPointerException.
        if (value.lessonId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.lessonId);
        }
        if (value.courseId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.courseId);
        }
        if (value.cardId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.cardId);
        }
        final String _tmp;
        // The answer list is stored as the converter's text form, and a null result from the
        // converter becomes SQL NULL in parameter 4.
        _tmp = __testCardUserAnswerConverter.toDatabase(value.userAnswers);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the read side turns
        // any nonzero value back into true.
        final int _tmp_1 = value.answeredCorrectly ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        // id, created_at and modified_at are read through getters rather than fields, but they
        // follow the same null-to-NULL rule.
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
    this.__deletionAdapterOfTSDataEntry = new EntityDeletionOrUpdateAdapter<TSDataEntry>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row; an entry with a null id binds NULL, and because id =
        // NULL is never true in SQL, nothing is deleted.
        return "DELETE FROM `test_data_entry` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TSDataEntry value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfTSDataEntry = new EntityDeletionOrUpdateAdapter<TSDataEntry>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 8 set every column, with id set to its own value, and parameter 9 picks
        // the row; with OR REPLACE, a unique-key clash during the update removes the clashing row
        // instead of aborting.
        return "UPDATE OR REPLACE `test_data_entry` SET `lesson_id` = ?,`course_id` = ?,`card_id` = ?,`user_answers` = ?,`answered_correctly` = ?,`id` = ?,`created_at` = ?,`modified_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TSDataEntry value) {
        if (value.lessonId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.lessonId);
        }
        if (value.courseId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.courseId);
        }
        if (value.cardId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.cardId);
        }
        final String _tmp;
        _tmp = __testCardUserAnswerConverter.toDatabase(value.userAnswers);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final int _tmp_1 = value.answeredCorrectly ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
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
        // The same id goes into the WHERE clause as parameter 9; a null id matches no row, so the
        // update changes nothing.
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
        // There is no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM test_data_entry";
        return _query;
      }
    };
  }

  @Override
  public void insert_light(final TSDataEntry model) {
    // Room's check, which throws if this blocking call is made while a suspending transaction is
    // running on the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTSDataEntry.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void save_light(final TSDataEntry model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTSDataEntry.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void saveAll_light(final List<? extends TSDataEntry> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTSDataEntry.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TSDataEntry model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTSDataEntry.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update_light(final TSDataEntry model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTSDataEntry.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final TSDataEntry model) {
    __db.beginTransaction();
    try {
      super.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final TSDataEntry model) {
    __db.beginTransaction();
    try {
      super.save(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final List<? extends TSDataEntry> models) {
    __db.beginTransaction();
    try {
      super.saveAll(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TSDataEntry model) {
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
  public TSDataEntry findById(final long id) {
    final String _sql = "SELECT * FROM test_data_entry WHERE id = ? LIMIT 1";
    // Borrows a query object with one argument slot; the finally block releases it again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before any row is read, so the mapping does
      // not depend on the column order of SELECT *; a missing column throws here.
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
      final int _cursorIndexOfUserAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "user_answers");
      final int _cursorIndexOfAnsweredCorrectly = CursorUtil.getColumnIndexOrThrow(_cursor, "answered_correctly");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final TSDataEntry _result;
      // moveToFirst is false on an empty result, which gives a null return instead of an
      // exception.
      if (_cursor.moveToFirst()) {
        final TSDataEntry _item;
        _item = new TSDataEntry();
        final Long _tmpLessonId;
        if (_cursor.isNull(_cursorIndexOfLessonId)) {
          _tmpLessonId = null;
        } else {
          _tmpLessonId = _cursor.getLong(_cursorIndexOfLessonId);
        }
        _item.lessonId = _tmpLessonId;
        final Long _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getLong(_cursorIndexOfCourseId);
        }
        _item.courseId = _tmpCourseId;
        final Long _tmpCardId;
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _tmpCardId = null;
        } else {
          _tmpCardId = _cursor.getLong(_cursorIndexOfCardId);
        }
        _item.cardId = _tmpCardId;
        final List<UserAnswer> _tmpUserAnswers;
        final String _tmp;
        // The stored text goes straight to the converter with no null check here, so fromDatabase
        // receives whatever the column holds, NULL included.
        _tmp = _cursor.getString(_cursorIndexOfUserAnswers);
        _tmpUserAnswers = __testCardUserAnswerConverter.fromDatabase(_tmp);
        _item.userAnswers = _tmpUserAnswers;
        final boolean _tmpAnsweredCorrectly;
        final int _tmp_1;
        // For example, a stored 1 or 2 both read back as true, and 0 reads back as false.
        _tmp_1 = _cursor.getInt(_cursorIndexOfAnsweredCorrectly);
        _tmpAnsweredCorrectly = _tmp_1 != 0;
        _item.answeredCorrectly = _tmpAnsweredCorrectly;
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
      // Closing the cursor and releasing the query in finally frees both even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TSDataEntry> findAll() {
    final String _sql = "SELECT * FROM test_data_entry";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
      final int _cursorIndexOfUserAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "user_answers");
      final int _cursorIndexOfAnsweredCorrectly = CursorUtil.getColumnIndexOrThrow(_cursor, "answered_correctly");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      // The list is sized up front to the cursor's row count.
      final List<TSDataEntry> _result = new ArrayList<TSDataEntry>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // returns false after the last.
      while (_cursor.moveToNext()) {
        final TSDataEntry _item;
        _item = new TSDataEntry();
        final Long _tmpLessonId;
        if (_cursor.isNull(_cursorIndexOfLessonId)) {
          _tmpLessonId = null;
        } else {
          _tmpLessonId = _cursor.getLong(_cursorIndexOfLessonId);
        }
        _item.lessonId = _tmpLessonId;
        final Long _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getLong(_cursorIndexOfCourseId);
        }
        _item.courseId = _tmpCourseId;
        final Long _tmpCardId;
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _tmpCardId = null;
        } else {
          _tmpCardId = _cursor.getLong(_cursorIndexOfCardId);
        }
        _item.cardId = _tmpCardId;
        final List<UserAnswer> _tmpUserAnswers;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUserAnswers);
        _tmpUserAnswers = __testCardUserAnswerConverter.fromDatabase(_tmp);
        _item.userAnswers = _tmpUserAnswers;
        final boolean _tmpAnsweredCorrectly;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAnsweredCorrectly);
        _tmpAnsweredCorrectly = _tmp_1 != 0;
        _item.answeredCorrectly = _tmpAnsweredCorrectly;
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
  public List<TSDataEntry> findAllByLessonId(final long lessonId) {
    final String _sql = "SELECT * FROM test_data_entry WHERE lesson_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lessonId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
      final int _cursorIndexOfUserAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "user_answers");
      final int _cursorIndexOfAnsweredCorrectly = CursorUtil.getColumnIndexOrThrow(_cursor, "answered_correctly");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final List<TSDataEntry> _result = new ArrayList<TSDataEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TSDataEntry _item;
        _item = new TSDataEntry();
        final Long _tmpLessonId;
        if (_cursor.isNull(_cursorIndexOfLessonId)) {
          _tmpLessonId = null;
        } else {
          _tmpLessonId = _cursor.getLong(_cursorIndexOfLessonId);
        }
        _item.lessonId = _tmpLessonId;
        final Long _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getLong(_cursorIndexOfCourseId);
        }
        _item.courseId = _tmpCourseId;
        final Long _tmpCardId;
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _tmpCardId = null;
        } else {
          _tmpCardId = _cursor.getLong(_cursorIndexOfCardId);
        }
        _item.cardId = _tmpCardId;
        final List<UserAnswer> _tmpUserAnswers;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUserAnswers);
        _tmpUserAnswers = __testCardUserAnswerConverter.fromDatabase(_tmp);
        _item.userAnswers = _tmpUserAnswers;
        final boolean _tmpAnsweredCorrectly;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAnsweredCorrectly);
        _tmpAnsweredCorrectly = _tmp_1 != 0;
        _item.answeredCorrectly = _tmpAnsweredCorrectly;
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
