/*
 * Maps Invitation objects to and from rows of the SQLite invitation table through Room. The
 * constructor builds four reusable statements on one RoomDatabase: an INSERT OR REPLACE adapter
 * for all eight columns, a DELETE adapter and an UPDATE OR REPLACE adapter that both match rows on
 * id, and a shared DELETE of the whole table. Each write method wraps its statement, or the
 * inherited method, in a transaction that commits only when the body returns without throwing. The
 * finders run a pooled query, turn each row into a fresh Invitation, and close the cursor and
 * release the query in finally.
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

import at.sollaria.knowledgepulse.common.Invitation;

import java.util.ArrayList;
import java.util.List;

/**
 * Room persistence for Invitation rows in the invitation table.
 */
@SuppressWarnings("unchecked")
public final class InvitationDao_Impl extends InvitationDao {
  /**
   * Database that every adapter and statement below is bound to; it also supplies the begin,
   * mark-successful and end calls that each write method places around its work.
   */
  private final RoomDatabase __db;

  /**
   * Writes all eight columns. Because of INSERT OR REPLACE, a row that clashes with an existing
   * row on a primary-key or unique constraint replaces that row instead of making the insert fail.
   */
  private final EntityInsertionAdapter<Invitation> __insertionAdapterOfInvitation;

  /**
   * Deletes by id alone; no other field of the passed Invitation is read.
   */
  private final EntityDeletionOrUpdateAdapter<Invitation> __deletionAdapterOfInvitation;

  /**
   * Rewrites every column of the row whose id matches; its binder explains why id is bound twice.
   */
  private final EntityDeletionOrUpdateAdapter<Invitation> __updateAdapterOfInvitation;

  /**
   * A single compiled DELETE of the whole table, lent to deleteAll through acquire and given back
   * through release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * All four statements are built once here and reused for as long as this DAO lives.
   */
  public InvitationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInvitation = new EntityInsertionAdapter<Invitation>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind indexes 1 to 8 in bind below. Adding or moving a column
        // means renumbering both together.
        return "INSERT OR REPLACE INTO `invitation` (`invitation_id`,`match_id`,`uid`,`expiration_date`,`link_url`,`id`,`created_at`,`modified_at`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Invitation value) {
        if (value.getInvitationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getInvitationId());
        }
        if (value.getMatchId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMatchId());
        }
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          // uid and link_url are bound as text; the other six fields are bound as integers.
          stmt.bindString(3, value.getUid());
        }
        if (value.getExpirationDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getExpirationDate());
        }
        if (value.getLinkUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLinkUrl());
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
    this.__deletionAdapterOfInvitation = new EntityDeletionOrUpdateAdapter<Invitation>(__db) {
      @Override
      public String createQuery() {
        // With a null id the condition becomes id = NULL, which matches no row in SQL, so nothing
        // is deleted.
        return "DELETE FROM `invitation` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Invitation value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfInvitation = new EntityDeletionOrUpdateAdapter<Invitation>(__db) {
      @Override
      public String createQuery() {
        // With UPDATE OR REPLACE, if the new values clash with a unique constraint held by another
        // row, SQLite removes that other row so the update can proceed. Indexes 1 to 8 set the
        // columns and index 9 selects the row.
        return "UPDATE OR REPLACE `invitation` SET `invitation_id` = ?,`match_id` = ?,`uid` = ?,`expiration_date` = ?,`link_url` = ?,`id` = ?,`created_at` = ?,`modified_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Invitation value) {
        if (value.getInvitationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getInvitationId());
        }
        if (value.getMatchId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMatchId());
        }
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUid());
        }
        if (value.getExpirationDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getExpirationDate());
        }
        if (value.getLinkUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLinkUrl());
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
        // id is bound a second time, here for the WHERE clause. Index 6 writes the same value
        // back, so the row keeps its key. A null id matches no row and the update changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getId());
        }
      }
    };
    // Takes no arguments, so one compiled statement can be handed out again and again by acquire.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM invitation";
        return _query;
      }
    };
  }

  /**
   * Runs the insert adapter in its own transaction. If insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the insert back.
   */
  @Override
  public void insert_light(final Invitation model) {
    // Room's guard against running this blocking call from inside a suspending (coroutine)
    // transaction context; in that case it throws instead of going on.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInvitation.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same statement and transaction as insert_light, so saving an Invitation is an INSERT OR
   * REPLACE of all its columns.
   */
  @Override
  protected void save_light(final Invitation model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInvitation.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts every element inside one transaction, so if one insert throws, none of the rows stay
   * written.
   */
  @Override
  protected void saveAll_light(final List<? extends Invitation> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInvitation.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id matches the model's id, in one transaction.
   */
  @Override
  public void delete(final Invitation model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfInvitation.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the matched row in one transaction; a throw from the adapter rolls it back.
   */
  @Override
  public void update_light(final Invitation model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfInvitation.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the inherited insert in a transaction, so everything it writes through this database
   * commits or rolls back as one unit. Transactions opened by methods it calls nest inside this
   * one.
   */
  @Override
  public void insert(final Invitation model) {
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
  public void save(final Invitation model) {
    __db.beginTransaction();
    try {
      super.save(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * One transaction covers the whole inherited saveAll, however many models it writes.
   */
  @Override
  public void saveAll(final List<? extends Invitation> models) {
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
  public void update(final Invitation model) {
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
   * endTransaction, so it is returned even when execution throws. An empty table just deletes
   * nothing.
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
  public Invitation findById(final long id) {
    // The query has no LIMIT, but only the first row the cursor yields is mapped. No matching row
    // returns null.
    final String _sql = "SELECT * FROM invitation WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; getColumnIndexOrThrow
      // throws if a column is missing from the result.
      final int _cursorIndexOfInvitationId = CursorUtil.getColumnIndexOrThrow(_cursor, "invitation_id");
      final int _cursorIndexOfMatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "match_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_url");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final Invitation _result;
      if (_cursor.moveToFirst()) {
        final Invitation _item;
        _item = new Invitation();
        final Long _tmpInvitationId;
        // isNull is checked before getLong so a NULL column stays null instead of turning into a
        // number.
        if (_cursor.isNull(_cursorIndexOfInvitationId)) {
          _tmpInvitationId = null;
        } else {
          _tmpInvitationId = _cursor.getLong(_cursorIndexOfInvitationId);
        }
        _item.setInvitationId(_tmpInvitationId);
        final Long _tmpMatchId;
        if (_cursor.isNull(_cursorIndexOfMatchId)) {
          _tmpMatchId = null;
        } else {
          _tmpMatchId = _cursor.getLong(_cursorIndexOfMatchId);
        }
        _item.setMatchId(_tmpMatchId);
        final String _tmpUid;
        // String columns are read with getString directly, with no isNull check.
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final Long _tmpExpirationDate;
        if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
          _tmpExpirationDate = null;
        } else {
          _tmpExpirationDate = _cursor.getLong(_cursorIndexOfExpirationDate);
        }
        _item.setExpirationDate(_tmpExpirationDate);
        final String _tmpLinkUrl;
        _tmpLinkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        _item.setLinkUrl(_tmpLinkUrl);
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
      // The cursor is closed and the pooled query released in finally, so both happen even if
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Invitation> findAll() {
    final String _sql = "SELECT * FROM invitation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInvitationId = CursorUtil.getColumnIndexOrThrow(_cursor, "invitation_id");
      final int _cursorIndexOfMatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "match_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_url");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      // Capacity comes from getCount so the list never regrows. An empty table gives an empty
      // list, not null.
      final List<Invitation> _result = new ArrayList<Invitation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Invitation _item;
        _item = new Invitation();
        final Long _tmpInvitationId;
        if (_cursor.isNull(_cursorIndexOfInvitationId)) {
          _tmpInvitationId = null;
        } else {
          _tmpInvitationId = _cursor.getLong(_cursorIndexOfInvitationId);
        }
        _item.setInvitationId(_tmpInvitationId);
        final Long _tmpMatchId;
        if (_cursor.isNull(_cursorIndexOfMatchId)) {
          _tmpMatchId = null;
        } else {
          _tmpMatchId = _cursor.getLong(_cursorIndexOfMatchId);
        }
        _item.setMatchId(_tmpMatchId);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final Long _tmpExpirationDate;
        if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
          _tmpExpirationDate = null;
        } else {
          _tmpExpirationDate = _cursor.getLong(_cursorIndexOfExpirationDate);
        }
        _item.setExpirationDate(_tmpExpirationDate);
        final String _tmpLinkUrl;
        _tmpLinkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        _item.setLinkUrl(_tmpLinkUrl);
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
  public List<Invitation> findByMatch(final long matchId) {
    // Newest first by created_at. SQLite sorts NULL lowest, so created_at values 300, NULL and 100
    // come back as 300, 100, then the NULL row.
    final String _sql = "SELECT * FROM invitation WHERE match_id = ? ORDER BY created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, matchId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInvitationId = CursorUtil.getColumnIndexOrThrow(_cursor, "invitation_id");
      final int _cursorIndexOfMatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "match_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_url");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final List<Invitation> _result = new ArrayList<Invitation>(_cursor.getCount());
      // Each row is mapped the same way as in findAll.
      while (_cursor.moveToNext()) {
        final Invitation _item;
        _item = new Invitation();
        final Long _tmpInvitationId;
        if (_cursor.isNull(_cursorIndexOfInvitationId)) {
          _tmpInvitationId = null;
        } else {
          _tmpInvitationId = _cursor.getLong(_cursorIndexOfInvitationId);
        }
        _item.setInvitationId(_tmpInvitationId);
        final Long _tmpMatchId;
        if (_cursor.isNull(_cursorIndexOfMatchId)) {
          _tmpMatchId = null;
        } else {
          _tmpMatchId = _cursor.getLong(_cursorIndexOfMatchId);
        }
        _item.setMatchId(_tmpMatchId);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final Long _tmpExpirationDate;
        if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
          _tmpExpirationDate = null;
        } else {
          _tmpExpirationDate = _cursor.getLong(_cursorIndexOfExpirationDate);
        }
        _item.setExpirationDate(_tmpExpirationDate);
        final String _tmpLinkUrl;
        _tmpLinkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        _item.setLinkUrl(_tmpLinkUrl);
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
