/*
 * Stores and loads match records in the `kmatch` SQLite table through Room, and assembles each
 * match with its two user profiles, its invitation and its turns. The constructor prepares one
 * insert, one delete, one update and one delete-all statement, and the write methods run each of
 * them inside its own database transaction. The two match readers make two passes over one cursor.
 * The first pass collects foreign keys into LongSparseArray maps, batched IN queries fill those
 * maps, and the second pass builds MatchWithData objects from the rows and the filled maps. Two
 * converter instances turn the opponent type and the status into strings for storage and back
 * again, and both writing and reading use them.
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

import at.sollaria.knowledgepulse.business.model.domain.relations.MatchWithData;
import at.sollaria.knowledgepulse.business.persistence.converter.MatchStatusEnumConverter;
import at.sollaria.knowledgepulse.business.persistence.converter.OpponentTypeConverter;
import at.sollaria.knowledgepulse.common.Image;
import at.sollaria.knowledgepulse.common.Invitation;
import at.sollaria.knowledgepulse.common.Match;
import at.sollaria.knowledgepulse.common.Turn;
import at.sollaria.knowledgepulse.common.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the abstract members of MatchDao against the RoomDatabase passed to the constructor,
 * and holds no state beyond the prepared adapters, the shared statement and the converters.
 */
@SuppressWarnings("unchecked")
public final class MatchDao_Impl extends MatchDao {
  /**
   * Every adapter, statement and query in this class runs against this database, and its
   * beginTransaction/endTransaction pairs bracket each write and each match read.
   */
  private final RoomDatabase __db;

  /**
   * Writes a Match with INSERT OR REPLACE, so a row that clashes on a unique or primary key is
   * deleted and the new row takes its place instead of the insert failing.
   */
  private final EntityInsertionAdapter<Match> __insertionAdapterOfMatch;

  /**
   * Deletes one kmatch row chosen by the Match's `id` value.
   */
  private final EntityDeletionOrUpdateAdapter<Match> __deletionAdapterOfMatch;

  /**
   * Rewrites every column of one kmatch row chosen by the Match's `id` value.
   */
  private final EntityDeletionOrUpdateAdapter<Match> __updateAdapterOfMatch;

  /**
   * Holds the compiled DELETE FROM kmatch statement so that repeated deleteAll calls can reuse it
   * through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Turns the Match opponent type into the string stored in `opponent_type`, and back again when
   * rows are read.
   */
  private final OpponentTypeConverter __opponentTypeConverter = new OpponentTypeConverter();

  /**
   * Turns the Match status into the string stored in `status`, and back again when rows are read.
   */
  private final MatchStatusEnumConverter __matchStatusEnumConverter = new MatchStatusEnumConverter();

  public MatchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the 16 Match fields to the placeholders of the insert statement, in the exact column
    // order of the statement text.
    this.__insertionAdapterOfMatch = new EntityInsertionAdapter<Match>(__db) {
      @Override
      public String createQuery() {
        // Placeholder n stands for the n-th column in this list, so a column added here needs a
        // matching bind at the same position in bind(), or every later value lands in the wrong
        // column.
        return "INSERT OR REPLACE INTO `kmatch` (`match_id`,`user1_id`,`user2_id`,`course_id`,`num_rounds`,`num_cards_per_round`,`max_answer_time`,`creation_date`,`opponent_type`,`last_edit`,`next_user_id`,`round`,`status`,`id`,`created_at`,`modified_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Match value) {
        // Boxed fields such as matchId can be null and are written as SQL NULL; calling bindLong
        // with a null Long would throw while unboxing.
        if (value.getMatchId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getMatchId());
        }
        // user1Id, courseId, numRounds, numCardsPerRound, maxAnswerTime, creationDate and lastEdit
        // are bound with no null check, so the getters' values are bound as plain numbers.
        stmt.bindLong(2, value.getUser1Id());
        if (value.getUser2Id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUser2Id());
        }
        stmt.bindLong(4, value.getCourseId());
        stmt.bindLong(5, value.getNumRounds());
        stmt.bindLong(6, value.getNumCardsPerRound());
        stmt.bindLong(7, value.getMaxAnswerTime());
        stmt.bindLong(8, value.getCreationDate());
        final String _tmp;
        // The converter may return null, which is then stored as NULL in `opponent_type`; the
        // reading side hands that NULL back to fromDatabase as a null string.
        _tmp = __opponentTypeConverter.toDatabase(value.getOpponentType());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        stmt.bindLong(10, value.getLastEdit());
        if (value.getNextUserId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getNextUserId());
        }
        if (value.getRound() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getRound());
        }
        final String _tmp_1;
        // The status is converted the same way as the opponent type, and a null result becomes
        // NULL in `status`.
        _tmp_1 = __matchStatusEnumConverter.toDatabase(value.getStatus());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getModifiedAt());
        }
      }
    };
    // Deletion matches only on `id`, so the other fields of the passed Match do not affect which
    // row is removed.
    this.__deletionAdapterOfMatch = new EntityDeletionOrUpdateAdapter<Match>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `kmatch` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Match value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so such a Match removes no
        // row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Updates the row whose `id` equals the Match's id. OR REPLACE means that if the new values
    // clash with another row's unique key, that other row is deleted so the update can go ahead.
    this.__updateAdapterOfMatch = new EntityDeletionOrUpdateAdapter<Match>(__db) {
      @Override
      public String createQuery() {
        // The 16 SET placeholders follow the same column order as the insert, and a 17th
        // placeholder for the WHERE clause is appended after them.
        return "UPDATE OR REPLACE `kmatch` SET `match_id` = ?,`user1_id` = ?,`user2_id` = ?,`course_id` = ?,`num_rounds` = ?,`num_cards_per_round` = ?,`max_answer_time` = ?,`creation_date` = ?,`opponent_type` = ?,`last_edit` = ?,`next_user_id` = ?,`round` = ?,`status` = ?,`id` = ?,`created_at` = ?,`modified_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Match value) {
        if (value.getMatchId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getMatchId());
        }
        stmt.bindLong(2, value.getUser1Id());
        if (value.getUser2Id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUser2Id());
        }
        stmt.bindLong(4, value.getCourseId());
        stmt.bindLong(5, value.getNumRounds());
        stmt.bindLong(6, value.getNumCardsPerRound());
        stmt.bindLong(7, value.getMaxAnswerTime());
        stmt.bindLong(8, value.getCreationDate());
        final String _tmp;
        _tmp = __opponentTypeConverter.toDatabase(value.getOpponentType());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        stmt.bindLong(10, value.getLastEdit());
        if (value.getNextUserId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getNextUserId());
        }
        if (value.getRound() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getRound());
        }
        final String _tmp_1;
        _tmp_1 = __matchStatusEnumConverter.toDatabase(value.getStatus());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getModifiedAt());
        }
        // Placeholder 17 is the WHERE key. Both it and placeholder 14 come from getId(), so the
        // row keeps its id; a null id matches no row and nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getId());
        }
      }
    };
    // A SharedSQLiteStatement compiles its SQL once and hands the same statement to one caller at
    // a time; acquire and release in deleteAll must stay paired.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM kmatch";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces a single Match row in its own transaction, without loading or writing any
   * related profile, invitation or turn.
   */
  @Override
  public void insert_light(final Match match) {
    // Throws if a suspending (coroutine) Room transaction is active on this thread, because this
    // blocking call must not run inside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
      // block rolls the write back.
      __insertionAdapterOfMatch.insert(match);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the same INSERT OR REPLACE as insert_light, so saving a Match that already has a row
   * replaces that row rather than adding a second one.
   */
  @Override
  protected void save_light(final Match match) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMatch.insert(match);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts every Match in the list inside one transaction. If the 30th of 50 rows fails, the
   * exception skips setTransactionSuccessful and the 29 rows already written are rolled back as
   * well.
   */
  @Override
  protected void saveAll_light(final List<? extends Match> matches) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMatch.insert(matches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose `id` equals match.getId() in a transaction; a Match with no stored row
   * changes nothing.
   */
  @Override
  public void delete(final Match match) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMatch.handle(match);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row that has the same id with all of the Match's current field values in
   * a transaction.
   */
  @Override
  public void update_light(final Match match) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMatch.handle(match);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the base-class insert inside one transaction, so every write it makes either commits
   * together or, if it throws, is rolled back together.
   */
  @Override
  public void insert(final Match match) {
    __db.beginTransaction();
    try {
      super.insert(match);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the base-class save in one transaction, committing all of its writes only if it returns
   * normally.
   */
  @Override
  public void save(final Match match) {
    __db.beginTransaction();
    try {
      super.save(match);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    } 
  }

  /**
   * Wraps the base-class saveAll in one transaction, so a failure partway through the list undoes
   * every write made for it.
   */
  @Override
  public void saveAll(final List<? extends Match> matches) {
    __db.beginTransaction();
    try {
      super.saveAll(matches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    } 
  }

  /**
   * Wraps the base-class update in one transaction, committing only when it returns without
   * throwing.
   */
  @Override
  public void update(final Match match) {
    __db.beginTransaction();
    try {
      super.update(match);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    } 
  }

  /**
   * Removes every row of kmatch in one transaction and leaves rows of other tables alone.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and is released only after
    // endTransaction, in the finally block, so it goes back to the shared holder even when the
    // delete throws.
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
   * Loads every match ordered by `created_at` together with its user profiles, invitation and
   * turns, all inside one transaction, and returns an empty list when the table is empty.
   */
  @Override
  public List<MatchWithData> _findAll() {
    final String _sql = "SELECT * FROM kmatch ORDER BY created_at";
    // The query has no placeholders, so the pooled statement is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Running the match query and the four relation queries in one transaction makes them all read
    // the same database state, so a match is not paired with relations written after it was read.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // getColumnIndexOrThrow throws if the column is absent, so a schema without any of these
        // 16 columns fails here instead of reading wrong data.
        final int _cursorIndexOfMatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "match_id");
        final int _cursorIndexOfUser1Id = CursorUtil.getColumnIndexOrThrow(_cursor, "user1_id");
        final int _cursorIndexOfUser2Id = CursorUtil.getColumnIndexOrThrow(_cursor, "user2_id");
        final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
        final int _cursorIndexOfNumRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "num_rounds");
        final int _cursorIndexOfNumCardsPerRound = CursorUtil.getColumnIndexOrThrow(_cursor, "num_cards_per_round");
        final int _cursorIndexOfMaxAnswerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "max_answer_time");
        final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
        final int _cursorIndexOfOpponentType = CursorUtil.getColumnIndexOrThrow(_cursor, "opponent_type");
        final int _cursorIndexOfLastEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edit");
        final int _cursorIndexOfNextUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "next_user_id");
        final int _cursorIndexOfRound = CursorUtil.getColumnIndexOrThrow(_cursor, "round");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
        // Each map is keyed by a foreign-key value. The profile and invitation maps start with
        // null values that the fetch helpers replace, while the turn map starts with empty lists
        // that the turn helper fills.
        final LongSparseArray<UserProfile> _collectionUser1 = new LongSparseArray<UserProfile>();
        final LongSparseArray<UserProfile> _collectionUser2 = new LongSparseArray<UserProfile>();
        final LongSparseArray<Invitation> _collectionInvitation = new LongSparseArray<Invitation>();
        final LongSparseArray<ArrayList<Turn>> _collectionTurnList = new LongSparseArray<ArrayList<Turn>>();
        // First pass: only gathers keys. A LongSparseArray keeps one entry per key, so three
        // matches that share user1_id 7 add a single key and cause a single lookup.
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfUser1Id)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfUser1Id);
            // The null value marks the key as requested; the profile helper only writes rows whose
            // key is already present.
            _collectionUser1.put(_tmpKey, null);
          }
          if (!_cursor.isNull(_cursorIndexOfUser2Id)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfUser2Id);
            _collectionUser2.put(_tmpKey_1, null);
          }
          // Invitations are looked up by the match's `match_id` column, not by its `id` column.
          if (!_cursor.isNull(_cursorIndexOfMatchId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfMatchId);
            _collectionInvitation.put(_tmpKey_2, null);
          }
          // One list is created per distinct match_id and kept in the map, so the turn helper can
          // append into it and the second pass can hand that same list to each match with this
          // key.
          if (!_cursor.isNull(_cursorIndexOfMatchId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfMatchId);
            ArrayList<Turn> _tmpTurnListCollection = _collectionTurnList.get(_tmpKey_3);
            if (_tmpTurnListCollection == null) {
              _tmpTurnListCollection = new ArrayList<Turn>();
              _collectionTurnList.put(_tmpKey_3, _tmpTurnListCollection);
            }
          }
        }
        // Rewinds to before the first row so that the second loop's moveToNext starts again at row
        // one.
        _cursor.moveToPosition(-1);
        // user1 and user2 keys go to separate maps and separate queries, so a user who appears as
        // user1 in one match and as user2 in another is fetched twice.
        __fetchRelationshipuserProfileAsatSollariaKnowledgepulseCommonUserProfile(_collectionUser1);
        __fetchRelationshipuserProfileAsatSollariaKnowledgepulseCommonUserProfile(_collectionUser2);
        __fetchRelationshipinvitationAsatSollariaKnowledgepulseCommonInvitation(_collectionInvitation);
        __fetchRelationshipturnAsatSollariaKnowledgepulseCommonTurn(_collectionTurnList);
        // The list is sized by the cursor's row count, which is also the number of items it will
        // hold, one per row.
        final List<MatchWithData> _result = new ArrayList<MatchWithData>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Match _tmpMatch;
          // A Match object is built only if at least one of the 16 columns is non-null; otherwise
          // the item's match is null, though the relations below are still looked up.
          if (_cursor.isNull(_cursorIndexOfMatchId) && _cursor.isNull(_cursorIndexOfUser1Id) && _cursor.isNull(_cursorIndexOfUser2Id) && _cursor.isNull(_cursorIndexOfCourseId) && _cursor.isNull(_cursorIndexOfNumRounds) && _cursor.isNull(_cursorIndexOfNumCardsPerRound) && _cursor.isNull(_cursorIndexOfMaxAnswerTime) && _cursor.isNull(_cursorIndexOfCreationDate) && _cursor.isNull(_cursorIndexOfOpponentType) && _cursor.isNull(_cursorIndexOfLastEdit) && _cursor.isNull(_cursorIndexOfNextUserId) && _cursor.isNull(_cursorIndexOfRound) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt)) {
            _tmpMatch = null;
          } else {
            _tmpMatch = new Match();
            final Long _tmpMatchId;
            if (_cursor.isNull(_cursorIndexOfMatchId)) {
              _tmpMatchId = null;
            } else {
              _tmpMatchId = _cursor.getLong(_cursorIndexOfMatchId);
            }
            _tmpMatch.setMatchId(_tmpMatchId);
            final long _tmpUser1Id;
            // user1Id, courseId and the other primitive fields are read without an isNull check,
            // because their setters take primitive values.
            _tmpUser1Id = _cursor.getLong(_cursorIndexOfUser1Id);
            _tmpMatch.setUser1Id(_tmpUser1Id);
            final Long _tmpUser2Id;
            if (_cursor.isNull(_cursorIndexOfUser2Id)) {
              _tmpUser2Id = null;
            } else {
              _tmpUser2Id = _cursor.getLong(_cursorIndexOfUser2Id);
            }
            _tmpMatch.setUser2Id(_tmpUser2Id);
            final long _tmpCourseId;
            _tmpCourseId = _cursor.getLong(_cursorIndexOfCourseId);
            _tmpMatch.setCourseId(_tmpCourseId);
            final int _tmpNumRounds;
            _tmpNumRounds = _cursor.getInt(_cursorIndexOfNumRounds);
            _tmpMatch.setNumRounds(_tmpNumRounds);
            final int _tmpNumCardsPerRound;
            _tmpNumCardsPerRound = _cursor.getInt(_cursorIndexOfNumCardsPerRound);
            _tmpMatch.setNumCardsPerRound(_tmpNumCardsPerRound);
            final int _tmpMaxAnswerTime;
            _tmpMaxAnswerTime = _cursor.getInt(_cursorIndexOfMaxAnswerTime);
            _tmpMatch.setMaxAnswerTime(_tmpMaxAnswerTime);
            final long _tmpCreationDate;
            _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
            _tmpMatch.setCreationDate(_tmpCreationDate);
            final String _tmp;
            // getString may return null for a NULL column, and the converter's fromDatabase
            // receives that null as it is.
            _tmp = _cursor.getString(_cursorIndexOfOpponentType);
            _tmpMatch.setOpponentType(__opponentTypeConverter.fromDatabase(_tmp));
            final long _tmpLastEdit;
            _tmpLastEdit = _cursor.getLong(_cursorIndexOfLastEdit);
            _tmpMatch.setLastEdit(_tmpLastEdit);
            final Long _tmpNextUserId;
            if (_cursor.isNull(_cursorIndexOfNextUserId)) {
              _tmpNextUserId = null;
            } else {
              _tmpNextUserId = _cursor.getLong(_cursorIndexOfNextUserId);
            }
            _tmpMatch.setNextUserId(_tmpNextUserId);
            final Integer _tmpRound;
            if (_cursor.isNull(_cursorIndexOfRound)) {
              _tmpRound = null;
            } else {
              _tmpRound = _cursor.getInt(_cursorIndexOfRound);
            }
            _tmpMatch.setRound(_tmpRound);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
            // The status string is turned back into the status value by the same converter
            // instance that wrote it.
            _tmpMatch.setStatus(__matchStatusEnumConverter.fromDatabase(_tmp_1));
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _tmpMatch.setId(_tmpId);
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpMatch.setCreatedAt(_tmpCreatedAt);
            final Long _tmpModifiedAt;
            if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
              _tmpModifiedAt = null;
            } else {
              _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            }
            _tmpMatch.setModifiedAt(_tmpModifiedAt);
          }
          // A user1_id with no matching user_profile row stays at its null placeholder, so user1
          // is null for that match.
          final UserProfile _tmpUser1;
          if (!_cursor.isNull(_cursorIndexOfUser1Id)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfUser1Id);
            _tmpUser1 = _collectionUser1.get(_tmpKey_4);
          } else {
            _tmpUser1 = null;
          }
          final UserProfile _tmpUser2;
          if (!_cursor.isNull(_cursorIndexOfUser2Id)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfUser2Id);
            _tmpUser2 = _collectionUser2.get(_tmpKey_5);
          } else {
            _tmpUser2 = null;
          }
          // A match with a NULL match_id gets a null invitation and, below, no shared turn list.
          final Invitation _tmpInvitation;
          if (!_cursor.isNull(_cursorIndexOfMatchId)) {
            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfMatchId);
            _tmpInvitation = _collectionInvitation.get(_tmpKey_6);
          } else {
            _tmpInvitation = null;
          }
          final ArrayList<Turn> _tmpTurnListCollection_1;
          if (!_cursor.isNull(_cursorIndexOfMatchId)) {
            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfMatchId);
            _tmpTurnListCollection_1 = _collectionTurnList.get(_tmpKey_7);
          } else {
            _tmpTurnListCollection_1 = null;
          }
          // When there is no list for the key, a fresh empty list is used, so every returned item
          // has a non-null turn list.
          final ArrayList<Turn> _tmpTurnList;
          if(_tmpTurnListCollection_1 != null) {
            _tmpTurnList = _tmpTurnListCollection_1;
          } else {
            _tmpTurnList = new ArrayList<Turn>();
          }
          final MatchWithData _item;
          _item = new MatchWithData();
          _item.setMatch(_tmpMatch);
          _item.setUser1(_tmpUser1);
          _item.setUser2(_tmpUser2);
          _item.setInvitation(_tmpInvitation);
          _item.setTurnList(_tmpTurnList);
          _result.add(_item);
        }
        // The transaction is marked successful before returning. The inner finally then closes the
        // cursor and releases the statement, and the outer finally ends the transaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed before the query is released back to its pool, on both the normal
        // and the exception path.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Loads one match by its `id` column with its profiles, invitation and turns, or returns null
   * when no row has that id.
   */
  @Override
  public MatchWithData _findById(final long id) {
    final String _sql = "SELECT * FROM kmatch WHERE id = ? LIMIT 1";
    // One placeholder is reserved for the id, and it is bound at index 1 because SQLite bind
    // indices start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The same single-transaction read as _findAll, so the match row and its relations come from
    // one database state.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfMatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "match_id");
        final int _cursorIndexOfUser1Id = CursorUtil.getColumnIndexOrThrow(_cursor, "user1_id");
        final int _cursorIndexOfUser2Id = CursorUtil.getColumnIndexOrThrow(_cursor, "user2_id");
        final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
        final int _cursorIndexOfNumRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "num_rounds");
        final int _cursorIndexOfNumCardsPerRound = CursorUtil.getColumnIndexOrThrow(_cursor, "num_cards_per_round");
        final int _cursorIndexOfMaxAnswerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "max_answer_time");
        final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
        final int _cursorIndexOfOpponentType = CursorUtil.getColumnIndexOrThrow(_cursor, "opponent_type");
        final int _cursorIndexOfLastEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edit");
        final int _cursorIndexOfNextUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "next_user_id");
        final int _cursorIndexOfRound = CursorUtil.getColumnIndexOrThrow(_cursor, "round");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
        final LongSparseArray<UserProfile> _collectionUser1 = new LongSparseArray<UserProfile>();
        final LongSparseArray<UserProfile> _collectionUser2 = new LongSparseArray<UserProfile>();
        final LongSparseArray<Invitation> _collectionInvitation = new LongSparseArray<Invitation>();
        final LongSparseArray<ArrayList<Turn>> _collectionTurnList = new LongSparseArray<ArrayList<Turn>>();
        // With LIMIT 1 this loop sees at most one row, so each map holds zero or one key before
        // the relation queries run.
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfUser1Id)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfUser1Id);
            _collectionUser1.put(_tmpKey, null);
          }
          if (!_cursor.isNull(_cursorIndexOfUser2Id)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfUser2Id);
            _collectionUser2.put(_tmpKey_1, null);
          }
          if (!_cursor.isNull(_cursorIndexOfMatchId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfMatchId);
            _collectionInvitation.put(_tmpKey_2, null);
          }
          if (!_cursor.isNull(_cursorIndexOfMatchId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfMatchId);
            ArrayList<Turn> _tmpTurnListCollection = _collectionTurnList.get(_tmpKey_3);
            if (_tmpTurnListCollection == null) {
              _tmpTurnListCollection = new ArrayList<Turn>();
              _collectionTurnList.put(_tmpKey_3, _tmpTurnListCollection);
            }
          }
        }
        // Rewinds so that moveToFirst below can reposition onto the single row.
        _cursor.moveToPosition(-1);
        __fetchRelationshipuserProfileAsatSollariaKnowledgepulseCommonUserProfile(_collectionUser1);
        __fetchRelationshipuserProfileAsatSollariaKnowledgepulseCommonUserProfile(_collectionUser2);
        __fetchRelationshipinvitationAsatSollariaKnowledgepulseCommonInvitation(_collectionInvitation);
        __fetchRelationshipturnAsatSollariaKnowledgepulseCommonTurn(_collectionTurnList);
        final MatchWithData _result;
        // moveToFirst returns false for an empty result, and that case produces the null result
        // below.
        if(_cursor.moveToFirst()) {
          final Match _tmpMatch;
          // As in _findAll, the Match is set to null only when all 16 columns of the row are NULL.
          if (_cursor.isNull(_cursorIndexOfMatchId) && _cursor.isNull(_cursorIndexOfUser1Id) && _cursor.isNull(_cursorIndexOfUser2Id) && _cursor.isNull(_cursorIndexOfCourseId) && _cursor.isNull(_cursorIndexOfNumRounds) && _cursor.isNull(_cursorIndexOfNumCardsPerRound) && _cursor.isNull(_cursorIndexOfMaxAnswerTime) && _cursor.isNull(_cursorIndexOfCreationDate) && _cursor.isNull(_cursorIndexOfOpponentType) && _cursor.isNull(_cursorIndexOfLastEdit) && _cursor.isNull(_cursorIndexOfNextUserId) && _cursor.isNull(_cursorIndexOfRound) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt)) {
            _tmpMatch = null;
          } else {
            _tmpMatch = new Match();
            final Long _tmpMatchId;
            if (_cursor.isNull(_cursorIndexOfMatchId)) {
              _tmpMatchId = null;
            } else {
              _tmpMatchId = _cursor.getLong(_cursorIndexOfMatchId);
            }
            _tmpMatch.setMatchId(_tmpMatchId);
            final long _tmpUser1Id;
            _tmpUser1Id = _cursor.getLong(_cursorIndexOfUser1Id);
            _tmpMatch.setUser1Id(_tmpUser1Id);
            final Long _tmpUser2Id;
            if (_cursor.isNull(_cursorIndexOfUser2Id)) {
              _tmpUser2Id = null;
            } else {
              _tmpUser2Id = _cursor.getLong(_cursorIndexOfUser2Id);
            }
            _tmpMatch.setUser2Id(_tmpUser2Id);
            final long _tmpCourseId;
            _tmpCourseId = _cursor.getLong(_cursorIndexOfCourseId);
            _tmpMatch.setCourseId(_tmpCourseId);
            final int _tmpNumRounds;
            _tmpNumRounds = _cursor.getInt(_cursorIndexOfNumRounds);
            _tmpMatch.setNumRounds(_tmpNumRounds);
            final int _tmpNumCardsPerRound;
            _tmpNumCardsPerRound = _cursor.getInt(_cursorIndexOfNumCardsPerRound);
            _tmpMatch.setNumCardsPerRound(_tmpNumCardsPerRound);
            final int _tmpMaxAnswerTime;
            _tmpMaxAnswerTime = _cursor.getInt(_cursorIndexOfMaxAnswerTime);
            _tmpMatch.setMaxAnswerTime(_tmpMaxAnswerTime);
            final long _tmpCreationDate;
            _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
            _tmpMatch.setCreationDate(_tmpCreationDate);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfOpponentType);
            _tmpMatch.setOpponentType(__opponentTypeConverter.fromDatabase(_tmp));
            final long _tmpLastEdit;
            _tmpLastEdit = _cursor.getLong(_cursorIndexOfLastEdit);
            _tmpMatch.setLastEdit(_tmpLastEdit);
            final Long _tmpNextUserId;
            if (_cursor.isNull(_cursorIndexOfNextUserId)) {
              _tmpNextUserId = null;
            } else {
              _tmpNextUserId = _cursor.getLong(_cursorIndexOfNextUserId);
            }
            _tmpMatch.setNextUserId(_tmpNextUserId);
            final Integer _tmpRound;
            if (_cursor.isNull(_cursorIndexOfRound)) {
              _tmpRound = null;
            } else {
              _tmpRound = _cursor.getInt(_cursorIndexOfRound);
            }
            _tmpMatch.setRound(_tmpRound);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
            _tmpMatch.setStatus(__matchStatusEnumConverter.fromDatabase(_tmp_1));
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _tmpMatch.setId(_tmpId);
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpMatch.setCreatedAt(_tmpCreatedAt);
            final Long _tmpModifiedAt;
            if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
              _tmpModifiedAt = null;
            } else {
              _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            }
            _tmpMatch.setModifiedAt(_tmpModifiedAt);
          }
          final UserProfile _tmpUser1;
          if (!_cursor.isNull(_cursorIndexOfUser1Id)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfUser1Id);
            _tmpUser1 = _collectionUser1.get(_tmpKey_4);
          } else {
            _tmpUser1 = null;
          }
          final UserProfile _tmpUser2;
          if (!_cursor.isNull(_cursorIndexOfUser2Id)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfUser2Id);
            _tmpUser2 = _collectionUser2.get(_tmpKey_5);
          } else {
            _tmpUser2 = null;
          }
          final Invitation _tmpInvitation;
          if (!_cursor.isNull(_cursorIndexOfMatchId)) {
            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfMatchId);
            _tmpInvitation = _collectionInvitation.get(_tmpKey_6);
          } else {
            _tmpInvitation = null;
          }
          final ArrayList<Turn> _tmpTurnListCollection_1;
          if (!_cursor.isNull(_cursorIndexOfMatchId)) {
            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfMatchId);
            _tmpTurnListCollection_1 = _collectionTurnList.get(_tmpKey_7);
          } else {
            _tmpTurnListCollection_1 = null;
          }
          final ArrayList<Turn> _tmpTurnList;
          if(_tmpTurnListCollection_1 != null) {
            _tmpTurnList = _tmpTurnListCollection_1;
          } else {
            // A match without a match_id still gets an empty turn list rather than null.
            _tmpTurnList = new ArrayList<Turn>();
          }
          _result = new MatchWithData();
          _result.setMatch(_tmpMatch);
          _result.setUser1(_tmpUser1);
          _result.setUser2(_tmpUser2);
          _result.setInvitation(_tmpInvitation);
          _result.setTurnList(_tmpTurnList);
        } else {
          // No row with this id: null is returned, and the transaction is still marked successful.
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
   * Returns every turn row whose match_id equals the argument, in the order SQLite yields them,
   * since the query has no ORDER BY; an unknown id gives an empty list.
   */
  @Override
  public List<Turn> findTurnsByMatch(final long matchIdentifier) {
    final String _sql = "SELECT * FROM turn WHERE match_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, matchIdentifier);
    __db.assertNotSuspendingTransaction();
    // This read runs without a transaction, and the third argument, false, asks the helper not to
    // copy the cursor.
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
      // One Turn is created per cursor row, and the list is pre-sized to the row count.
      final List<Turn> _result = new ArrayList<Turn>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
        // match_id is read without a null check because setMatchId takes a primitive long.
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
        // Stored integers become Booleans: 0 gives false, any other value such as 1 or 2 gives
        // true, and NULL gives null.
        _tmpUser1Correct = _tmp == null ? null : _tmp != 0;
        _item.setUser1Correct(_tmpUser1Correct);
        final Boolean _tmpUser2Correct;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUser2Correct)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUser2Correct);
        }
        // user2_correct follows the same mapping as user1_correct: NULL gives null, 0 gives false
        // and any other number gives true.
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

  /**
   * Replaces the null placeholder for each user_id key in the map with the UserProfile read from
   * `user_profile`; keys without a matching row keep their null value.
   */
  private void __fetchRelationshipuserProfileAsatSollariaKnowledgepulseCommonUserProfile(
      final LongSparseArray<UserProfile> _map) {
    // An empty map would produce `IN ()`, so the method returns before building any query.
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one statement are split into batches of MAX_BIND_PARAMETER_CNT. With a
    // limit of 999 and 2,000 keys, the recursive calls handle 999, 999 and then 2 keys.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<UserProfile> _tmpInnerMap = new LongSparseArray<UserProfile>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The batch map gets fresh null placeholders; its filled values are copied back into the
        // caller's map after each recursive call.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipuserProfileAsatSollariaKnowledgepulseCommonUserProfile(_tmpInnerMap);
          // putAll writes the batch's results back under the same keys, replacing the caller's
          // placeholders.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<UserProfile>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Handles the last partial batch, which is smaller than the limit and which the loop above
      // never sent.
      if (_tmpIndex > 0) {
        __fetchRelationshipuserProfileAsatSollariaKnowledgepulseCommonUserProfile(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The profile picture columns are selected alongside the profile columns and are rebuilt as a
    // nested Image below.
    _stringBuilder.append("SELECT `user_id`,`nickname`,`displayname`,`avatar_id`,`profile_picture_url`,`id`,`created_at`,`modified_at`,`profile_picture_href`,`profile_picture_data`,`profile_picture_last_access`,`profile_picture_id`,`profile_picture_created_at`,`profile_picture_modified_at` FROM `user_profile` WHERE `user_id` IN (");
    final int _inputSize = _map.size();
    // One `?` placeholder is appended per key, so 3 keys give `IN (?,?,?)`.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count because the statement has no other placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // keyAt walks the keys in ascending order, and each key is bound to the next placeholder
    // starting at 1.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Unlike getColumnIndexOrThrow, getColumnIndex does not throw when the column is absent, so
      // every read below checks for -1 first.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "user_id");
      // -1 means the key column couldn't be found.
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
      final int _cursorIndexOfProfilePictureHref = CursorUtil.getColumnIndex(_cursor, "profile_picture_href");
      final int _cursorIndexOfProfilePictureData = CursorUtil.getColumnIndex(_cursor, "profile_picture_data");
      final int _cursorIndexOfProfilePictureLastAccess = CursorUtil.getColumnIndex(_cursor, "profile_picture_last_access");
      final int _cursorIndexOfProfilePictureId = CursorUtil.getColumnIndex(_cursor, "profile_picture_id");
      final int _cursorIndexOfProfilePictureCreatedAt = CursorUtil.getColumnIndex(_cursor, "profile_picture_created_at");
      final int _cursorIndexOfProfilePictureModifiedAt = CursorUtil.getColumnIndex(_cursor, "profile_picture_modified_at");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Rows whose user_id was not requested are skipped, so only placeholders in this map are
          // replaced.
          if (_map.containsKey(_tmpKey)) {
            final UserProfile _item_1;
            final Image _tmpProfilePicture;
            // The Image is null only when each of the six picture columns is either missing from
            // the cursor or NULL in this row; one non-null picture column is enough to build it.
            if (((_cursorIndexOfProfilePictureHref == -1 || _cursor.isNull(_cursorIndexOfProfilePictureHref)) && (_cursorIndexOfProfilePictureData == -1 || _cursor.isNull(_cursorIndexOfProfilePictureData)) && (_cursorIndexOfProfilePictureLastAccess == -1 || _cursor.isNull(_cursorIndexOfProfilePictureLastAccess)) && (_cursorIndexOfProfilePictureId == -1 || _cursor.isNull(_cursorIndexOfProfilePictureId)) && (_cursorIndexOfProfilePictureCreatedAt == -1 || _cursor.isNull(_cursorIndexOfProfilePictureCreatedAt)) && (_cursorIndexOfProfilePictureModifiedAt == -1 || _cursor.isNull(_cursorIndexOfProfilePictureModifiedAt)))) {
              _tmpProfilePicture = null;
            } else {
              _tmpProfilePicture = new Image();
              if (_cursorIndexOfProfilePictureHref != -1) {
                final String _tmpHref;
                _tmpHref = _cursor.getString(_cursorIndexOfProfilePictureHref);
                _tmpProfilePicture.setHref(_tmpHref);
              }
              if (_cursorIndexOfProfilePictureData != -1) {
                final byte[] _tmpData;
                _tmpData = _cursor.getBlob(_cursorIndexOfProfilePictureData);
                _tmpProfilePicture.setData(_tmpData);
              }
              if (_cursorIndexOfProfilePictureLastAccess != -1) {
                final long _tmpLastAccess;
                // lastAccess is read without an isNull check because setLastAccess takes a
                // primitive long.
                _tmpLastAccess = _cursor.getLong(_cursorIndexOfProfilePictureLastAccess);
                _tmpProfilePicture.setLastAccess(_tmpLastAccess);
              }
              if (_cursorIndexOfProfilePictureId != -1) {
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfProfilePictureId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getLong(_cursorIndexOfProfilePictureId);
                }
                _tmpProfilePicture.setId(_tmpId);
              }
              if (_cursorIndexOfProfilePictureCreatedAt != -1) {
                final Long _tmpCreatedAt;
                if (_cursor.isNull(_cursorIndexOfProfilePictureCreatedAt)) {
                  _tmpCreatedAt = null;
                } else {
                  _tmpCreatedAt = _cursor.getLong(_cursorIndexOfProfilePictureCreatedAt);
                }
                _tmpProfilePicture.setCreatedAt(_tmpCreatedAt);
              }
              if (_cursorIndexOfProfilePictureModifiedAt != -1) {
                final Long _tmpModifiedAt;
                if (_cursor.isNull(_cursorIndexOfProfilePictureModifiedAt)) {
                  _tmpModifiedAt = null;
                } else {
                  _tmpModifiedAt = _cursor.getLong(_cursorIndexOfProfilePictureModifiedAt);
                }
                _tmpProfilePicture.setModifiedAt(_tmpModifiedAt);
              }
            }
            // Each profile field is set only when its column exists, so a missing column leaves
            // the UserProfile default for that field.
            _item_1 = new UserProfile();
            if (_cursorIndexOfUserId != -1) {
              final Long _tmpUserId;
              if (_cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
              }
              _item_1.setUserId(_tmpUserId);
            }
            if (_cursorIndexOfNickname != -1) {
              final String _tmpNickname;
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
              _item_1.setNickname(_tmpNickname);
            }
            if (_cursorIndexOfDisplayName != -1) {
              final String _tmpDisplayName;
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              _item_1.setDisplayName(_tmpDisplayName);
            }
            if (_cursorIndexOfAvatarId != -1) {
              final Long _tmpAvatarId;
              if (_cursor.isNull(_cursorIndexOfAvatarId)) {
                _tmpAvatarId = null;
              } else {
                _tmpAvatarId = _cursor.getLong(_cursorIndexOfAvatarId);
              }
              _item_1.setAvatarId(_tmpAvatarId);
            }
            if (_cursorIndexOfUserProfilePictureUrl != -1) {
              final String _tmpUserProfilePictureUrl;
              _tmpUserProfilePictureUrl = _cursor.getString(_cursorIndexOfUserProfilePictureUrl);
              _item_1.setUserProfilePictureUrl(_tmpUserProfilePictureUrl);
            }
            if (_cursorIndexOfId != -1) {
              final Long _tmpId_1;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
              }
              _item_1.setId(_tmpId_1);
            }
            if (_cursorIndexOfCreatedAt != -1) {
              final Long _tmpCreatedAt_1;
              if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmpCreatedAt_1 = null;
              } else {
                _tmpCreatedAt_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
              }
              _item_1.setCreatedAt(_tmpCreatedAt_1);
            }
            if (_cursorIndexOfModifiedAt != -1) {
              final Long _tmpModifiedAt_1;
              if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
                _tmpModifiedAt_1 = null;
              } else {
                _tmpModifiedAt_1 = _cursor.getLong(_cursorIndexOfModifiedAt);
              }
              _item_1.setModifiedAt(_tmpModifiedAt_1);
            }
            _item_1.setProfilePicture(_tmpProfilePicture);
            // If several rows share one user_id, each put replaces the last, so the last row
            // returned wins.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Replaces the null placeholder for each match_id key with the Invitation read from
   * `invitation`, so each match gets at most one invitation.
   */
  private void __fetchRelationshipinvitationAsatSollariaKnowledgepulseCommonInvitation(
      final LongSparseArray<Invitation> _map) {
    // An empty map means no match_id was present, and no `IN ()` query is run.
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<Invitation> _tmpInnerMap = new LongSparseArray<Invitation>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Keys are copied in batches with null values, and each batch's results are merged back by
        // putAll.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipinvitationAsatSollariaKnowledgepulseCommonInvitation(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<Invitation>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the remainder batch left after the last full batch of MAX_BIND_PARAMETER_CNT keys.
      if (_tmpIndex > 0) {
        __fetchRelationshipinvitationAsatSollariaKnowledgepulseCommonInvitation(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `invitation_id`,`match_id`,`uid`,`expiration_date`,`link_url`,`id`,`created_at`,`modified_at` FROM `invitation` WHERE `match_id` IN (");
    final int _inputSize = _map.size();
    // The placeholder count matches the key count, and each key is bound in keyAt order starting
    // at index 1.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Rows are matched back to the map through the invitation's `match_id` column, the same
      // value that the match readers used as the key.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "match_id");
      // -1 means the key column couldn't be found.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfInvitationId = CursorUtil.getColumnIndex(_cursor, "invitation_id");
      final int _cursorIndexOfMatchId = CursorUtil.getColumnIndex(_cursor, "match_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndex(_cursor, "uid");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndex(_cursor, "expiration_date");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndex(_cursor, "link_url");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndex(_cursor, "modified_at");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Only keys requested by the caller are written, so rows outside this batch cannot slip
          // into the map.
          if (_map.containsKey(_tmpKey)) {
            final Invitation _item_1;
            _item_1 = new Invitation();
            if (_cursorIndexOfInvitationId != -1) {
              final Long _tmpInvitationId;
              if (_cursor.isNull(_cursorIndexOfInvitationId)) {
                _tmpInvitationId = null;
              } else {
                _tmpInvitationId = _cursor.getLong(_cursorIndexOfInvitationId);
              }
              _item_1.setInvitationId(_tmpInvitationId);
            }
            if (_cursorIndexOfMatchId != -1) {
              final Long _tmpMatchId;
              if (_cursor.isNull(_cursorIndexOfMatchId)) {
                _tmpMatchId = null;
              } else {
                _tmpMatchId = _cursor.getLong(_cursorIndexOfMatchId);
              }
              _item_1.setMatchId(_tmpMatchId);
            }
            if (_cursorIndexOfUid != -1) {
              final String _tmpUid;
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
              _item_1.setUid(_tmpUid);
            }
            if (_cursorIndexOfExpirationDate != -1) {
              final Long _tmpExpirationDate;
              if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
                _tmpExpirationDate = null;
              } else {
                _tmpExpirationDate = _cursor.getLong(_cursorIndexOfExpirationDate);
              }
              _item_1.setExpirationDate(_tmpExpirationDate);
            }
            if (_cursorIndexOfLinkUrl != -1) {
              final String _tmpLinkUrl;
              _tmpLinkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
              _item_1.setLinkUrl(_tmpLinkUrl);
            }
            if (_cursorIndexOfId != -1) {
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfId);
              }
              _item_1.setId(_tmpId);
            }
            if (_cursorIndexOfCreatedAt != -1) {
              final Long _tmpCreatedAt;
              if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmpCreatedAt = null;
              } else {
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
              }
              _item_1.setCreatedAt(_tmpCreatedAt);
            }
            if (_cursorIndexOfModifiedAt != -1) {
              final Long _tmpModifiedAt;
              if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
                _tmpModifiedAt = null;
              } else {
                _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
              }
              _item_1.setModifiedAt(_tmpModifiedAt);
            }
            // Two invitation rows with the same match_id both reach this put, and the one the
            // cursor returns last is kept.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends every turn row whose match_id is a key in the map to that key's list; keys with no
   * turns keep their empty list.
   */
  private void __fetchRelationshipturnAsatSollariaKnowledgepulseCommonTurn(
      final LongSparseArray<ArrayList<Turn>> _map) {
    // An empty map means no match had a match_id, and no query is sent.
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<Turn>> _tmpInnerMap = new LongSparseArray<ArrayList<Turn>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The batch map holds the same list objects as the caller's map, so turns appended during
        // the recursive call already appear there and no putAll is needed.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipturnAsatSollariaKnowledgepulseCommonTurn(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Turn>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the leftover keys that did not fill a complete batch.
      if (_tmpIndex > 0) {
        __fetchRelationshipturnAsatSollariaKnowledgepulseCommonTurn(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // All nine turn columns are selected for the rows whose match_id is in the bound key list.
    _stringBuilder.append("SELECT `turn_id`,`match_id`,`card_id`,`position`,`user1_correct`,`user2_correct`,`id`,`created_at`,`modified_at` FROM `turn` WHERE `match_id` IN (");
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
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column is `match_id`; if the cursor lacks it, no turns are added and every list
      // stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "match_id");
      // -1 means the key column couldn't be found.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfTurnId = CursorUtil.getColumnIndex(_cursor, "turn_id");
      final int _cursorIndexOfMatchId = CursorUtil.getColumnIndex(_cursor, "match_id");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndex(_cursor, "card_id");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "position");
      final int _cursorIndexOfUser1Correct = CursorUtil.getColumnIndex(_cursor, "user1_correct");
      final int _cursorIndexOfUser2Correct = CursorUtil.getColumnIndex(_cursor, "user2_correct");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndex(_cursor, "modified_at");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // get returns null for a match_id that is not in this batch, and such rows are skipped.
          final ArrayList<Turn> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Turn _item_1;
            _item_1 = new Turn();
            if (_cursorIndexOfTurnId != -1) {
              final Long _tmpTurnId;
              if (_cursor.isNull(_cursorIndexOfTurnId)) {
                _tmpTurnId = null;
              } else {
                _tmpTurnId = _cursor.getLong(_cursorIndexOfTurnId);
              }
              _item_1.setTurnId(_tmpTurnId);
            }
            if (_cursorIndexOfMatchId != -1) {
              final long _tmpMatchId;
              _tmpMatchId = _cursor.getLong(_cursorIndexOfMatchId);
              // match_id is read without an isNull check because setMatchId takes a primitive
              // long.
              _item_1.setMatchId(_tmpMatchId);
            }
            if (_cursorIndexOfCardId != -1) {
              final Long _tmpCardId;
              if (_cursor.isNull(_cursorIndexOfCardId)) {
                _tmpCardId = null;
              } else {
                _tmpCardId = _cursor.getLong(_cursorIndexOfCardId);
              }
              _item_1.setCardId(_tmpCardId);
            }
            if (_cursorIndexOfPosition != -1) {
              final int _tmpPosition;
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
              _item_1.setPosition(_tmpPosition);
            }
            if (_cursorIndexOfUser1Correct != -1) {
              final Boolean _tmpUser1Correct;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfUser1Correct)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfUser1Correct);
              }
              // As in findTurnsByMatch, 0 becomes false, any other integer becomes true, and NULL
              // becomes null.
              _tmpUser1Correct = _tmp == null ? null : _tmp != 0;
              _item_1.setUser1Correct(_tmpUser1Correct);
            }
            if (_cursorIndexOfUser2Correct != -1) {
              final Boolean _tmpUser2Correct;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfUser2Correct)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfUser2Correct);
              }
              _tmpUser2Correct = _tmp_1 == null ? null : _tmp_1 != 0;
              _item_1.setUser2Correct(_tmpUser2Correct);
            }
            if (_cursorIndexOfId != -1) {
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfId);
              }
              _item_1.setId(_tmpId);
            }
            if (_cursorIndexOfCreatedAt != -1) {
              final Long _tmpCreatedAt;
              if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmpCreatedAt = null;
              } else {
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
              }
              _item_1.setCreatedAt(_tmpCreatedAt);
            }
            if (_cursorIndexOfModifiedAt != -1) {
              final Long _tmpModifiedAt;
              if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
                _tmpModifiedAt = null;
              } else {
                _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
              }
              _item_1.setModifiedAt(_tmpModifiedAt);
            }
            // Turns are appended in cursor order. The query has no ORDER BY, so callers should not
            // rely on the order of turns within a match.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
