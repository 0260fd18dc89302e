/*
 * Maps TestMessage objects to and from rows of test_message through statements run on one
 * RoomDatabase. The constructor builds an insert, a delete and an update adapter plus a shared
 * delete-all statement. Each adapter's bind fills the ? placeholders in the order its SQL lists
 * the columns, and sends null wrapper fields and null converter output as SQL NULL. The _light
 * write methods and delete each run one adapter call in a transaction of their own, while insert,
 * save, saveAll and update run the superclass version inside a transaction so everything it writes
 * commits or rolls back as one unit. findById and findAll rebuild objects column by column from a
 * cursor, decoding result and type through the same converters used for writing.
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

import at.sollaria.knowledgepulse.business.persistence.converter.TestMessageTypeConverter;
import at.sollaria.knowledgepulse.business.persistence.converter.TestResultConverter;
import at.sollaria.knowledgepulse.common.TestMessage;
import at.sollaria.knowledgepulse.common.TestMessageType;
import at.sollaria.knowledgepulse.common.TestProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * Room persistence for TestMessage rows in the test_message table; result and type are stored by
 * name through their enum converters.
 */
@SuppressWarnings("unchecked")
public final class TestMessageDao_Impl extends TestMessageDao {
  /**
   * Database that begins, commits and ends every transaction below, and that all adapters and
   * queries execute against.
   */
  private final RoomDatabase __db;

  /**
   * Backs insert_light, save_light and saveAll_light; because its SQL is INSERT OR REPLACE, a row
   * that clashes on id or another unique key is replaced instead of raising an error.
   */
  private final EntityInsertionAdapter<TestMessage> __insertionAdapterOfTestMessage;

  /**
   * Deletes by the id of the given model only; the other fields are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<TestMessage> __deletionAdapterOfTestMessage;

  /**
   * Rewrites every column of the row whose id matches the model's id.
   */
  private final EntityDeletionOrUpdateAdapter<TestMessage> __updateAdapterOfTestMessage;

  /**
   * Pooled statement for deleteAll; each call acquires it and must release it so later calls can
   * reuse the compiled SQL.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * The binders and the readers share these converter instances, so a value written by one path
   * decodes the same way on the other.
   */
  private final TestResultConverter __testResultConverter = new TestResultConverter();

  private final TestMessageTypeConverter __testMessageTypeConverter = new TestMessageTypeConverter();

  public TestMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTestMessage = new EntityInsertionAdapter<TestMessage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `test_message` (`lesson_id`,`timestamp`,`result`,`type`,`id`,`created_at`,`modified_at`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestMessage value) {
        // Only lesson_id is bound without a null check; every other column has a NULL branch.
        stmt.bindLong(1, value.getLessonId());
        if (value.getTimeStamp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTimeStamp());
        }
        final String _tmp;
        // A null result, or a null returned by the converter, is stored as SQL NULL rather than
        // failing the bind.
        _tmp = __testResultConverter.toDatabase(value.getResult());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __testMessageTypeConverter.toDatabase(value.getType());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        // Parameter 5 is id because id is the fifth name in the column list above; reordering
        // either the list or these binds on its own would write values into the wrong columns.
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
    this.__deletionAdapterOfTestMessage = new EntityDeletionOrUpdateAdapter<TestMessage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `test_message` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestMessage value) {
        // With a null id the statement becomes WHERE id = NULL, which SQL treats as unknown, so no
        // row is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfTestMessage = new EntityDeletionOrUpdateAdapter<TestMessage>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values clash with another row's unique key, SQLite
        // deletes that other row instead of aborting the update.
        return "UPDATE OR REPLACE `test_message` SET `lesson_id` = ?,`timestamp` = ?,`result` = ?,`type` = ?,`id` = ?,`created_at` = ?,`modified_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestMessage value) {
        stmt.bindLong(1, value.getLessonId());
        if (value.getTimeStamp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTimeStamp());
        }
        final String _tmp;
        _tmp = __testResultConverter.toDatabase(value.getResult());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __testMessageTypeConverter.toDatabase(value.getType());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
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
        // Parameter 8 feeds the WHERE clause with the same id that parameter 5 writes to SET, so
        // the row keeps its key; for a null id nothing matches and no row changes.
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
        final String _query = "DELETE FROM test_message";
        return _query;
      }
    };
  }

  @Override
  public void insert_light(final TestMessage model) {
    // Room check that rejects this blocking call when the thread is inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert returns normally; endTransaction in
      // finally then commits, and otherwise rolls the insert back.
      __insertionAdapterOfTestMessage.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same statement as insert_light, so saving a model whose id already exists overwrites that row.
   */
  @Override
  protected void save_light(final TestMessage model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTestMessage.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is written in one transaction, so an exception on any element undoes the rows
   * already written for the list.
   */
  @Override
  protected void saveAll_light(final List<? extends TestMessage> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTestMessage.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TestMessage model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE once for this model; the affected-row count it returns is
      // discarded.
      __deletionAdapterOfTestMessage.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update_light(final TestMessage model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTestMessage.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final TestMessage model) {
    // Unlike the _light methods, this path skips assertNotSuspendingTransaction. Any transaction
    // the superclass method opens on the same database nests inside this one, so its writes become
    // permanent only once this outer transaction is marked successful.
    __db.beginTransaction();
    try {
      super.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final TestMessage model) {
    __db.beginTransaction();
    try {
      super.save(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final List<? extends TestMessage> models) {
    // A failure anywhere in the superclass saveAll rolls back everything it wrote for the list.
    __db.beginTransaction();
    try {
      super.saveAll(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TestMessage model) {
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
    // The statement is acquired before the transaction begins and released in finally after it
    // ends, so it goes back to the pool even when the delete throws.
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
  public TestMessage findById(final long id) {
    // LIMIT 1 caps the result at one row; when no row has this id the method returns null rather
    // than throwing.
    final String _sql = "SELECT * FROM test_message WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query; getColumnIndexOrThrow throws if a
      // column is missing from the result, for example after a schema change that this mapping
      // does not match.
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final TestMessage _result;
      if (_cursor.moveToFirst()) {
        final TestMessage _item;
        _item = new TestMessage();
        final long _tmpLessonId;
        _tmpLessonId = _cursor.getLong(_cursorIndexOfLessonId);
        _item.setLessonId(_tmpLessonId);
        final Long _tmpTimeStamp;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmpTimeStamp = null;
        } else {
          _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        _item.setTimeStamp(_tmpTimeStamp);
        final TestProgress.TestResult _tmpResult;
        final String _tmp;
        // A NULL result column reaches the converter as null; what comes back in that case depends
        // on the converter.
        _tmp = _cursor.getString(_cursorIndexOfResult);
        _tmpResult = __testResultConverter.fromDatabase(_tmp);
        _item.setResult(_tmpResult);
        final TestMessageType _tmpType;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfType);
        _tmpType = __testMessageTypeConverter.fromDatabase(_tmp_1);
        _item.setType(_tmpType);
        final Long _tmpId;
        // Nullable columns are checked with isNull first, so a stored NULL becomes a null Long
        // instead of a number.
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
      // The cursor is closed and the query object released on the found path, the not-found path,
      // and when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TestMessage> findAll() {
    final String _sql = "SELECT * FROM test_message";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      // Capacity comes from the cursor's row count; an empty table yields an empty list, not null.
      final List<TestMessage> _result = new ArrayList<TestMessage>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once; no ORDER BY is
      // given, so the row order is not fixed.
      while (_cursor.moveToNext()) {
        final TestMessage _item;
        _item = new TestMessage();
        final long _tmpLessonId;
        _tmpLessonId = _cursor.getLong(_cursorIndexOfLessonId);
        _item.setLessonId(_tmpLessonId);
        final Long _tmpTimeStamp;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmpTimeStamp = null;
        } else {
          _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        _item.setTimeStamp(_tmpTimeStamp);
        final TestProgress.TestResult _tmpResult;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfResult);
        _tmpResult = __testResultConverter.fromDatabase(_tmp);
        _item.setResult(_tmpResult);
        final TestMessageType _tmpType;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfType);
        _tmpType = __testMessageTypeConverter.fromDatabase(_tmp_1);
        _item.setType(_tmpType);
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
