/*
 * Maps Turn objects to and from rows of the turn table through statements run on one RoomDatabase.
 * The constructor prepares an insert adapter, a delete-by-id adapter, an update adapter and a
 * shared delete-all statement, and their bind methods fill placeholders in the order the SQL names
 * the columns. The two nullable Boolean correctness flags are stored as integers: true as 1, false
 * as 0 and null as SQL NULL, and the readers turn any nonzero integer back into true.
 * Single-adapter writes run in their own transaction, while insert, save, saveAll and update run
 * the superclass version inside one transaction. findById, findAll and findByMatch use the same
 * row-to-object mapping and differ only in their WHERE clause and in returning one object or a
 * list.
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

import at.sollaria.knowledgepulse.common.Turn;

import java.util.ArrayList;
import java.util.List;

/**
 * Room persistence for Turn rows in the turn table.
 */
@SuppressWarnings("unchecked")
public final class TurnDao_Impl extends TurnDao {
  /**
   * Database on which every transaction below starts and ends, and against which all adapters and
   * queries run.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert_light, save_light and saveAll_light; INSERT OR REPLACE turns a clash on id or
   * another unique key into replacement of the old row.
   */
  private final EntityInsertionAdapter<Turn> __insertionAdapterOfTurn;

  /**
   * Matches rows by id only; every other field of the model is ignored when deleting.
   */
  private final EntityDeletionOrUpdateAdapter<Turn> __deletionAdapterOfTurn;

  /**
   * Overwrites all nine columns of the row whose id equals the model's id.
   */
  private final EntityDeletionOrUpdateAdapter<Turn> __updateAdapterOfTurn;

  /**
   * Pooled DELETE FROM turn statement, acquired and released around each deleteAll call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TurnDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTurn = new EntityInsertionAdapter<Turn>(__db) {
      @Override
      public String createQuery() {
        // Nine columns and nine placeholders; bind below must supply positions 1 to 9 in exactly
        // this order.
        return "INSERT OR REPLACE INTO `turn` (`turn_id`,`match_id`,`card_id`,`position`,`user1_correct`,`user2_correct`,`id`,`created_at`,`modified_at`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Turn value) {
        // turn_id is nullable and separate from id, which is the column that delete, update and
        // findById match on.
        if (value.getTurnId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTurnId());
        }
        // match_id and position are bound without a null check, while every other column has a
        // NULL branch.
        stmt.bindLong(2, value.getMatchId());
        if (value.getCardId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCardId());
        }
        stmt.bindLong(4, value.getPosition());
        // Worked example: getUser1Correct() returning true binds 1, false binds 0, and null binds
        // SQL NULL, so null stays distinct from false in storage.
        final Integer _tmp = value.getUser1Correct() == null ? null : (value.getUser1Correct() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        // user2_correct uses the same three-way encoding as user1_correct.
        final Integer _tmp_1 = value.getUser2Correct() == null ? null : (value.getUser2Correct() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getModifiedAt());
        }
      }
    };
    this.__deletionAdapterOfTurn = new EntityDeletionOrUpdateAdapter<Turn>(__db) {
      @Override
      public String createQuery() {
        // A model with a null id binds NULL here, and id = NULL is never true in SQL, so such a
        // model deletes nothing.
        return "DELETE FROM `turn` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Turn value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfTurn = new EntityDeletionOrUpdateAdapter<Turn>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: if the new values clash with a different row's unique key, SQLite removes
        // that row rather than aborting the update.
        return "UPDATE OR REPLACE `turn` SET `turn_id` = ?,`match_id` = ?,`card_id` = ?,`position` = ?,`user1_correct` = ?,`user2_correct` = ?,`id` = ?,`created_at` = ?,`modified_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Turn value) {
        if (value.getTurnId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTurnId());
        }
        stmt.bindLong(2, value.getMatchId());
        if (value.getCardId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCardId());
        }
        stmt.bindLong(4, value.getPosition());
        final Integer _tmp = value.getUser1Correct() == null ? null : (value.getUser1Correct() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1 = value.getUser2Correct() == null ? null : (value.getUser2Correct() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getModifiedAt());
        }
        // Parameter 10 repeats the id for the WHERE clause; since SET writes the same id at
        // parameter 7, the row keeps its key. With a null id no row matches and nothing is
        // updated.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM turn";
        return _query;
      }
    };
  }

  @Override
  public void insert_light(final Turn model) {
    // Throws when this blocking write is attempted from inside a suspending Room transaction on
    // this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The transaction is marked successful only if the insert returns normally; endTransaction
      // in finally commits in that case and rolls back otherwise.
      __insertionAdapterOfTurn.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void save_light(final Turn model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Identical statement to insert_light: saving a Turn whose id already exists replaces the
      // stored row.
      __insertionAdapterOfTurn.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void saveAll_light(final List<? extends Turn> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so an exception on any Turn rolls back the ones
      // already inserted.
      __insertionAdapterOfTurn.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Turn model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle executes the DELETE for this model and returns the affected row count, which is not
      // used.
      __deletionAdapterOfTurn.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update_light(final Turn model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE once; a model whose id matches no row changes nothing and raises no
      // error.
      __updateAdapterOfTurn.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Turn model) {
    // This wrapper skips the suspending-transaction assertion. Any transaction the superclass
    // insert starts on the same database nests inside this one, so its writes commit only when
    // this outer transaction is marked successful.
    __db.beginTransaction();
    try {
      super.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final Turn model) {
    __db.beginTransaction();
    try {
      super.save(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final List<? extends Turn> models) {
    __db.beginTransaction();
    try {
      // If the superclass saveAll throws partway, everything it wrote for the list is rolled back.
      super.saveAll(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Turn model) {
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
    // Acquired before beginTransaction and released in finally after endTransaction, so the pooled
    // statement is returned even when the delete fails.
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
  public Turn findById(final long id) {
    // LIMIT 1 stops after one row; if no row has this id the method returns null.
    final String _sql = "SELECT * FROM turn WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name; a missing column makes getColumnIndexOrThrow throw
      // before any row is read.
      final int _cursorIndexOfTurnId = CursorUtil.getColumnIndexOrThrow(_cursor, "turn_id");
      final int _cursorIndexOfMatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "match_id");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfUser1Correct = CursorUtil.getColumnIndexOrThrow(_cursor, "user1_correct");
      final int _cursorIndexOfUser2Correct = CursorUtil.getColumnIndexOrThrow(_cursor, "user2_correct");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final Turn _result;
      // moveToFirst returns false on an empty result, which selects the null branch below.
      if (_cursor.moveToFirst()) {
        final Turn _item;
        _item = new Turn();
        final Long _tmpTurnId;
        if (_cursor.isNull(_cursorIndexOfTurnId)) {
          _tmpTurnId = null;
        } else {
          _tmpTurnId = _cursor.getLong(_cursorIndexOfTurnId);
        }
        _item.setTurnId(_tmpTurnId);
        final long _tmpMatchId;
        // match_id is read as a primitive long with no isNull check, matching the write side,
        // where it is bound without a NULL branch.
        _tmpMatchId = _cursor.getLong(_cursorIndexOfMatchId);
        _item.setMatchId(_tmpMatchId);
        final Long _tmpCardId;
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _tmpCardId = null;
        } else {
          _tmpCardId = _cursor.getLong(_cursorIndexOfCardId);
        }
        _item.setCardId(_tmpCardId);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final Boolean _tmpUser1Correct;
        final Integer _tmp;
        // isNull is checked first because getInt alone cannot express NULL; the null then carries
        // through to a null Boolean.
        if (_cursor.isNull(_cursorIndexOfUser1Correct)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUser1Correct);
        }
        // Worked example: a stored 1 reads back as true, 0 as false and NULL as null, and any
        // other nonzero value such as 2 also reads as true.
        _tmpUser1Correct = _tmp == null ? null : _tmp != 0;
        _item.setUser1Correct(_tmpUser1Correct);
        final Boolean _tmpUser2Correct;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUser2Correct)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUser2Correct);
        }
        // Same decoding for the second user's flag, kept in step with the 1/0/NULL encoding in the
        // binders.
        _tmpUser2Correct = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setUser2Correct(_tmpUser2Correct);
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
      // The cursor and the query object are released on the found path, the not-found path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Turn> findAll() {
    final String _sql = "SELECT * FROM turn";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTurnId = CursorUtil.getColumnIndexOrThrow(_cursor, "turn_id");
      final int _cursorIndexOfMatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "match_id");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfUser1Correct = CursorUtil.getColumnIndexOrThrow(_cursor, "user1_correct");
      final int _cursorIndexOfUser2Correct = CursorUtil.getColumnIndexOrThrow(_cursor, "user2_correct");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      // The list is pre-sized to the row count; an empty table gives an empty list rather than
      // null.
      final List<Turn> _result = new ArrayList<Turn>(_cursor.getCount());
      // moveToNext walks each row once, starting from before the first row; without ORDER BY the
      // row order is whatever SQLite yields.
      while (_cursor.moveToNext()) {
        final Turn _item;
        _item = new Turn();
        final Long _tmpTurnId;
        if (_cursor.isNull(_cursorIndexOfTurnId)) {
          _tmpTurnId = null;
        } else {
          _tmpTurnId = _cursor.getLong(_cursorIndexOfTurnId);
        }
        _item.setTurnId(_tmpTurnId);
        final long _tmpMatchId;
        _tmpMatchId = _cursor.getLong(_cursorIndexOfMatchId);
        _item.setMatchId(_tmpMatchId);
        final Long _tmpCardId;
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _tmpCardId = null;
        } else {
          _tmpCardId = _cursor.getLong(_cursorIndexOfCardId);
        }
        _item.setCardId(_tmpCardId);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final Boolean _tmpUser1Correct;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUser1Correct)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUser1Correct);
        }
        _tmpUser1Correct = _tmp == null ? null : _tmp != 0;
        _item.setUser1Correct(_tmpUser1Correct);
        final Boolean _tmpUser2Correct;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUser2Correct)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUser2Correct);
        }
        _tmpUser2Correct = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setUser2Correct(_tmpUser2Correct);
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
  public List<Turn> findByMatch(final long matchId) {
    // Filters on match_id, not on id or turn_id; no ORDER BY is applied, so the list is not
    // guaranteed to follow position.
    final String _sql = "SELECT * FROM turn WHERE match_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // matchId is bound as parameter 1 rather than concatenated into the SQL string.
    _statement.bindLong(_argIndex, matchId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTurnId = CursorUtil.getColumnIndexOrThrow(_cursor, "turn_id");
      final int _cursorIndexOfMatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "match_id");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfUser1Correct = CursorUtil.getColumnIndexOrThrow(_cursor, "user1_correct");
      final int _cursorIndexOfUser2Correct = CursorUtil.getColumnIndexOrThrow(_cursor, "user2_correct");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      // A match with no turns yields an empty list, not null.
      final List<Turn> _result = new ArrayList<Turn>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Turn _item;
        _item = new Turn();
        final Long _tmpTurnId;
        if (_cursor.isNull(_cursorIndexOfTurnId)) {
          _tmpTurnId = null;
        } else {
          _tmpTurnId = _cursor.getLong(_cursorIndexOfTurnId);
        }
        _item.setTurnId(_tmpTurnId);
        final long _tmpMatchId;
        _tmpMatchId = _cursor.getLong(_cursorIndexOfMatchId);
        _item.setMatchId(_tmpMatchId);
        final Long _tmpCardId;
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _tmpCardId = null;
        } else {
          _tmpCardId = _cursor.getLong(_cursorIndexOfCardId);
        }
        _item.setCardId(_tmpCardId);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final Boolean _tmpUser1Correct;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUser1Correct)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUser1Correct);
        }
        _tmpUser1Correct = _tmp == null ? null : _tmp != 0;
        _item.setUser1Correct(_tmpUser1Correct);
        final Boolean _tmpUser2Correct;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUser2Correct)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUser2Correct);
        }
        _tmpUser2Correct = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setUser2Correct(_tmpUser2Correct);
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
      // The cursor is closed and the statement released here even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
