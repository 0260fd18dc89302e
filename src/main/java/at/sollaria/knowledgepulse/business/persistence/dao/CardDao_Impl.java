/*
 * Stores and loads rows of the `card` table through Room and attaches each loaded card to its
 * multimedia records. Writes use three statement adapters and two shared delete statements, all
 * built once in the constructor. Each write runs in its own transaction, or, for the heavier entry
 * points, one transaction wraps the superclass logic. Every read works in two cursor passes. The
 * first pass gathers card ids and four optional multimedia ids. Batched IN queries then fill those
 * keys with multimedia records. The cursor is rewound and a second pass builds one CardWithData
 * per row. Each read holds a transaction, so the card rows and the follow-up multimedia queries
 * see one database state.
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

import at.sollaria.knowledgepulse.business.model.domain.relations.CardWithData;
import at.sollaria.knowledgepulse.business.persistence.converter.CardAnswerConverter;
import at.sollaria.knowledgepulse.business.persistence.converter.MultimediaTypeConverter;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.common.Multimedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete CardDao bound to a single RoomDatabase. Every adapter, shared statement and query here
 * runs against that one database. The transactions it opens nest with any transaction the caller
 * already holds on the same thread.
 */
@SuppressWarnings("unchecked")
public final class CardDao_Impl extends CardDao {
  /**
   * Database that executes every statement and brackets every transaction. The adapters and shared
   * statements are created from this same instance, so they compile against its connection.
   */
  private final RoomDatabase __db;

  /**
   * Writes a card with INSERT OR REPLACE. When a row clashes on a unique key such as id, SQLite
   * deletes the old row and inserts the new one. The insert therefore acts as an upsert on id.
   */
  private final EntityInsertionAdapter<Card> __insertionAdapterOfCard;

  /**
   * Deletes by primary key only. No card field other than id affects which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<Card> __deletionAdapterOfCard;

  /**
   * Overwrites all columns of the row whose id matches. It binds 22 parameters because id appears
   * once in SET and once in WHERE.
   */
  private final EntityDeletionOrUpdateAdapter<Card> __updateAdapterOfCard;

  /**
   * Shared statement that empties the card table. acquire/release let back-to-back calls reuse one
   * compiled statement whenever it isn't already in use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared delete scoped to one course. Its single placeholder is bound anew on every call to
   * deleteAllByCourseId.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByCourseId;

  /**
   * Turns the card's answers into the one string kept in the answers column and back again. The
   * insert and update adapters use it on write, and all four finders use it on read.
   */
  private final CardAnswerConverter __cardAnswerConverter = new CardAnswerConverter();

  /**
   * Turns the stored mediaType text into the Multimedia media type. Only the two multimedia fetch
   * helpers at the end use it.
   */
  private final MultimediaTypeConverter __multimediaTypeConverter = new MultimediaTypeConverter();

  /**
   * Java runs the converter field initializers before this body, so the anonymous adapters can
   * already use __cardAnswerConverter when they bind. __db is assigned first and passed to every
   * adapter and shared statement. Nothing touches the database until a method runs.
   */
  public CardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCard = new EntityInsertionAdapter<Card>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind positions used in bind(). title is 1, priority 2, answers
        // 14, id 19 and modified_at 21. Adding, removing or reordering a column means renumbering
        // every bind call below, and the update adapter's list as well.
        return "INSERT OR REPLACE INTO `card` (`title`,`priority`,`type`,`lesson_id`,`course_id`,`question`,`question_context`,`answer_context`,`last_edit`,`release_status`,`editable`,`learning_status`,`last_learned`,`answers`,`meta_question_multimedia_id`,`meta_answer_multimedia_id`,`meta_question_context_multimedia_id`,`meta_answer_context_multimedia_id`,`id`,`created_at`,`modified_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Card value) {
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        // Statements bind integers only as 64-bit values, so the int priority is widened to long.
        // A priority of 3 is stored as 3.
        stmt.bindLong(2, (long)value.getPriority());
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getLessonId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getLessonId());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCourseId());
        }
        if (value.getQuestion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getQuestion());
        }
        if (value.getQuestionContext() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getQuestionContext());
        }
        if (value.getAnswerContext() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAnswerContext());
        }
        if (value.getLastEdit() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getLastEdit());
        }
        if (value.getReleaseStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getReleaseStatus());
        }
        // Booleans are stored as integers: true binds 1 and false binds 0. The finders turn any
        // non-zero stored value back into true.
        final int _tmp = value.getEditable() ? 1 : 0;
        stmt.bindLong(11, (long)_tmp);
        stmt.bindLong(12, value.getLearningStatus());
        stmt.bindLong(13, value.getLastLearned());
        // The converter runs first. Only a null from the converter produces SQL NULL; any string
        // it returns, even an empty one, is stored as given.
        final String _tmp_1 = __cardAnswerConverter.toDatabase(value.getAnswers());
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_1);
        }
        if (value.getMetaQuestionMultimediaId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getMetaQuestionMultimediaId());
        }
        if (value.getMetaAnswerMultimediaId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getMetaAnswerMultimediaId());
        }
        if (value.getMetaQuestionContextMultimediaId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getMetaQuestionContextMultimediaId());
        }
        if (value.getMetaAnswerContextMultimediaId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getMetaAnswerContextMultimediaId());
        }
        // A null id is bound as NULL, so the table definition decides how the key of the new row
        // is chosen.
        if (value.getId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getModifiedAt());
        }
      }
    };
    // Only the id matters to this adapter. The card passed in may hold stale or partial fields and
    // still deletes the right row.
    this.__deletionAdapterOfCard = new EntityDeletionOrUpdateAdapter<Card>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `card` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Card value) {
        // With a null id the WHERE clause compares id to NULL. In SQL that comparison is never
        // true, so no row is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Update adapter. It rewrites every column from the card object, so a null field in the card
    // clears the matching column in the stored row.
    this.__updateAdapterOfCard = new EntityDeletionOrUpdateAdapter<Card>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a unique-constraint clash overwrite the other row instead of aborting
        // the update. id is set at position 19 and matched at 22 with the same value, so the key
        // of the row never changes through this path.
        return "UPDATE OR REPLACE `card` SET `title` = ?,`priority` = ?,`type` = ?,`lesson_id` = ?,`course_id` = ?,`question` = ?,`question_context` = ?,`answer_context` = ?,`last_edit` = ?,`release_status` = ?,`editable` = ?,`learning_status` = ?,`last_learned` = ?,`answers` = ?,`meta_question_multimedia_id` = ?,`meta_answer_multimedia_id` = ?,`meta_question_context_multimedia_id` = ?,`meta_answer_context_multimedia_id` = ?,`id` = ?,`created_at` = ?,`modified_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Card value) {
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        stmt.bindLong(2, (long)value.getPriority());
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getLessonId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getLessonId());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCourseId());
        }
        if (value.getQuestion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getQuestion());
        }
        if (value.getQuestionContext() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getQuestionContext());
        }
        if (value.getAnswerContext() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAnswerContext());
        }
        if (value.getLastEdit() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getLastEdit());
        }
        if (value.getReleaseStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getReleaseStatus());
        }
        // Same boolean encoding as on insert: 1 for true, 0 for false.
        final int _tmp = value.getEditable() ? 1 : 0;
        stmt.bindLong(11, (long)_tmp);
        stmt.bindLong(12, value.getLearningStatus());
        stmt.bindLong(13, value.getLastLearned());
        // The answers are converted again here, independently of the insert path, so both writers
        // store the same string form.
        final String _tmp_1 = __cardAnswerConverter.toDatabase(value.getAnswers());
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_1);
        }
        if (value.getMetaQuestionMultimediaId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getMetaQuestionMultimediaId());
        }
        if (value.getMetaAnswerMultimediaId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getMetaAnswerMultimediaId());
        }
        if (value.getMetaQuestionContextMultimediaId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getMetaQuestionContextMultimediaId());
        }
        if (value.getMetaAnswerContextMultimediaId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getMetaAnswerContextMultimediaId());
        }
        if (value.getId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getModifiedAt());
        }
        // Parameter 22 feeds the WHERE clause. A null id matches no row, so the update changes
        // nothing and no row is inserted.
        if (value.getId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getId());
        }
      }
    };
    // The statement has no placeholders, so deleteAll can execute it right after acquire.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM card";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllByCourseId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The course_id placeholder is bound in deleteAllByCourseId before each execution.
        final String _query = "DELETE FROM card where course_id = ?";
        return _query;
      }
    };
  }

  /**
   * Writes one card through the insert-or-replace adapter inside its own transaction. The assert
   * rejects a blocking call made from within a suspending Room transaction on this thread. If
   * insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write back.
   */
  @Override
  public void insert_light(final Card card) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert acquires the adapter's shared statement, binds this card, executes it and releases
      // the statement again.
      __insertionAdapterOfCard.insert(card);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same body as insert_light. When an outer transaction is already open on this thread, this
   * begin/end pair nests inside it, so the row becomes permanent only when the outer transaction
   * commits.
   */
  @Override
  protected void save_light(final Card card) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCard.insert(card);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list under one transaction, so either every card is stored or none is. An
   * empty list binds nothing and commits an empty transaction.
   */
  @Override
  protected void saveAll_light(final List<? extends Card> cards) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Cards are bound and executed in list order. Because of OR REPLACE, a later card in the
      // list with the same id as an earlier one overwrites it.
      __insertionAdapterOfCard.insert(cards);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single insert-or-replace, identical in effect to save_light. It is protected, so only CardDao
   * and its subclasses can reach it.
   */
  @Override
  protected void _saveCard(final Card card) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCard.insert(card);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id equals card.getId(). A card with no stored row, or with a null id,
   * leaves the table unchanged. handle's affected-row count is not returned to the caller.
   */
  @Override
  public void delete(final Card card) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle acquires the delete statement, binds only the id, executes it and releases the
      // statement.
      __deletionAdapterOfCard.handle(card);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row with every field of card, nulls included, so a partly filled card
   * clears the columns it leaves null. If no row has the id, nothing is written.
   */
  @Override
  public void update_light(final Card card) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCard.handle(card);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass insert logic inside one transaction. Any light method it calls here nests
   * into that transaction, so all its writes commit together or roll back together on an
   * exception. Unlike the light methods, it makes no suspending-transaction assert.
   */
  @Override
  public void insert(final Card card) {
    __db.beginTransaction();
    try {
      // The call is qualified with super, so CardDao's own body runs and not this override again,
      // which would recurse.
      CardDao_Impl.super.insert(card);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the superclass save in one transaction. The nested begin/end pairs of any light method
   * it calls join this transaction instead of committing on their own.
   */
  @Override
  public void save(final Card card) {
    __db.beginTransaction();
    try {
      CardDao_Impl.super.save(card);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the superclass batch save, so a failure partway through leaves none of the list stored.
   */
  @Override
  public void saveAll(final List<? extends Card> cards) {
    __db.beginTransaction();
    try {
      CardDao_Impl.super.saveAll(cards);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass update atomically. The outer endTransaction decides whether every nested
   * change made during the call is kept.
   */
  @Override
  public void update(final Card card) {
    __db.beginTransaction();
    try {
      CardDao_Impl.super.update(card);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass routine that handles cards together with lessonId inside one transaction.
   * lessonId is passed through unchanged, null included.
   */
  @Override
  public void saveAllCards(final List<Card> cards, final Long lessonId) {
    __db.beginTransaction();
    try {
      CardDao_Impl.super.saveAllCards(cards, lessonId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the whole card table in one transaction. The statement is acquired before the
   * transaction begins and released in the finally block after the transaction ends, so it goes
   * back to the shared slot even when the delete throws.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded; callers get no report of how many cards were
      // removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, keeping the acquire/release pairing intact
      // on both the success path and the failure path.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes every card whose course_id equals courseId. Rows with a NULL course_id never match and
   * are kept.
   */
  @Override
  public void deleteAllByCourseId(final long courseId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByCourseId.acquire();
    int _argIndex = 1;
    // The course id is bound on every call before the transaction opens. A statement reused from
    // an earlier call therefore always carries this call's value.
    _stmt.bindLong(_argIndex, courseId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllByCourseId.release(_stmt);
    }
  }

  /**
   * Loads one card and its multimedia. It runs the LIMIT 1 query, then one batch per relation, all
   * inside one transaction so the card and its media come from the same state. It returns null
   * when no row has the id.
   */
  @Override
  protected CardWithData _findById(final long id) {
    final String _sql = "SELECT * FROM card WHERE id = ? LIMIT 1";
    // Pooled query object with one bind slot. The inner finally returns it to the pool through
    // release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The assert comes before beginTransaction, so a forbidden call fails before any transaction
    // or cursor is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The rows are read in two passes. The true flag lets the library copy the result into
      // memory when needed so both passes see the same rows.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Indexes are looked up by name once, so the SELECT * column order doesn't matter. A
        // column missing from the result throws right away instead of being read from the wrong
        // index.
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
        final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
        final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
        final int _cursorIndexOfQuestionContext = CursorUtil.getColumnIndexOrThrow(_cursor, "question_context");
        final int _cursorIndexOfAnswerContext = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_context");
        final int _cursorIndexOfLastEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edit");
        final int _cursorIndexOfReleaseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "release_status");
        final int _cursorIndexOfEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "editable");
        final int _cursorIndexOfLearningStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "learning_status");
        final int _cursorIndexOfLastLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "last_learned");
        final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
        final int _cursorIndexOfMetaQuestionMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_question_multimedia_id");
        final int _cursorIndexOfMetaAnswerMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_answer_multimedia_id");
        final int _cursorIndexOfMetaQuestionContextMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_question_context_multimedia_id");
        final int _cursorIndexOfMetaAnswerContextMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_answer_context_multimedia_id");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
        // One map per relation. Each card id maps to its multimedia list, and each of the four
        // meta multimedia ids maps to a null placeholder that the fetch step replaces with the
        // loaded record.
        final LongSparseArray<ArrayList<Multimedia>> _collectionMultimedias = new LongSparseArray<ArrayList<Multimedia>>();
        final LongSparseArray<Multimedia> _collectionMetaQuestionMultimediaId = new LongSparseArray<Multimedia>();
        final LongSparseArray<Multimedia> _collectionMetaAnswerMultimediaId = new LongSparseArray<Multimedia>();
        final LongSparseArray<Multimedia> _collectionMetaQuestionContextMultimediaId = new LongSparseArray<Multimedia>();
        final LongSparseArray<Multimedia> _collectionMetaAnswerContextMultimediaId = new LongSparseArray<Multimedia>();
        // The first pass only records keys. For a row with id 5 and meta_question_multimedia_id
        // 12, it stores 5 → empty list and 12 → null. A NULL key column adds nothing.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            // get-then-put keeps exactly one list per card id, even when the same id appears on
            // more than one row.
            ArrayList<Multimedia> _tmpMultimediasCollection = _collectionMultimedias.get(_tmpKey);
            if (_tmpMultimediasCollection == null) {
              _tmpMultimediasCollection = new ArrayList<Multimedia>();
              _collectionMultimedias.put(_tmpKey, _tmpMultimediasCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfMetaQuestionMultimediaId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfMetaQuestionMultimediaId);
            // Cards that share a meta id collapse into one key. One query row serves all of them,
            // and each of those cards receives the same Multimedia object.
            _collectionMetaQuestionMultimediaId.put(_tmpKey_1, null);
          }
          if (!_cursor.isNull(_cursorIndexOfMetaAnswerMultimediaId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfMetaAnswerMultimediaId);
            _collectionMetaAnswerMultimediaId.put(_tmpKey_2, null);
          }
          if (!_cursor.isNull(_cursorIndexOfMetaQuestionContextMultimediaId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfMetaQuestionContextMultimediaId);
            _collectionMetaQuestionContextMultimediaId.put(_tmpKey_3, null);
          }
          if (!_cursor.isNull(_cursorIndexOfMetaAnswerContextMultimediaId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfMetaAnswerContextMultimediaId);
            _collectionMetaAnswerContextMultimediaId.put(_tmpKey_4, null);
          }
        }
        // Rewinds after the key pass. moveToFirst below then reads the single row again.
        _cursor.moveToPosition(-1);
        // Fills each card's list from the link table. A card with no links keeps the empty list
        // created in the first pass.
        __fetchMultimediasByCardId(_collectionMultimedias);
        // Each call swaps null placeholders for loaded records. An id that matches no multimedia
        // row stays null.
        __fetchMultimediaById(_collectionMetaQuestionMultimediaId);
        __fetchMultimediaById(_collectionMetaAnswerMultimediaId);
        __fetchMultimediaById(_collectionMetaQuestionContextMultimediaId);
        __fetchMultimediaById(_collectionMetaAnswerContextMultimediaId);
        // Assigned exactly once on both branches, so the result is either a fully built
        // CardWithData or null.
        final CardWithData _result;
        // No row means no card with this id, and the method returns null.
        if(_cursor.moveToFirst()) {
          final Card _tmpCard;
          final boolean _tmpIsNull;
          // The card is null only when all 21 columns are NULL. If even one column holds a value,
          // a Card is built and the other fields are filled from whatever the row holds.
          _tmpIsNull = _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfPriority) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfLessonId) && _cursor.isNull(_cursorIndexOfCourseId) && _cursor.isNull(_cursorIndexOfQuestion) && _cursor.isNull(_cursorIndexOfQuestionContext) && _cursor.isNull(_cursorIndexOfAnswerContext) && _cursor.isNull(_cursorIndexOfLastEdit) && _cursor.isNull(_cursorIndexOfReleaseStatus) && _cursor.isNull(_cursorIndexOfEditable) && _cursor.isNull(_cursorIndexOfLearningStatus) && _cursor.isNull(_cursorIndexOfLastLearned) && _cursor.isNull(_cursorIndexOfAnswers) && _cursor.isNull(_cursorIndexOfMetaQuestionMultimediaId) && _cursor.isNull(_cursorIndexOfMetaAnswerMultimediaId) && _cursor.isNull(_cursorIndexOfMetaQuestionContextMultimediaId) && _cursor.isNull(_cursorIndexOfMetaAnswerContextMultimediaId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt);
          if (_tmpIsNull) {
            _tmpCard = null;
          } else {
            _tmpCard = new Card();
            // Strings are copied as they are, NULL included. Nullable numeric columns go through
            // an explicit isNull check because getLong returns a primitive and cannot return null.
            _tmpCard.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _tmpCard.setPriority(_cursor.getInt(_cursorIndexOfPriority));
            _tmpCard.setType(_cursor.getString(_cursorIndexOfType));
            // The NULL check keeps a missing lesson as null instead of turning it into a numeric
            // id.
            final Long _tmpLessonId;
            if (_cursor.isNull(_cursorIndexOfLessonId)) {
              _tmpLessonId = null;
            } else {
              _tmpLessonId = _cursor.getLong(_cursorIndexOfLessonId);
            }
            _tmpCard.setLessonId(_tmpLessonId);
            final Long _tmpCourseId;
            if (_cursor.isNull(_cursorIndexOfCourseId)) {
              _tmpCourseId = null;
            } else {
              _tmpCourseId = _cursor.getLong(_cursorIndexOfCourseId);
            }
            _tmpCard.setCourseId(_tmpCourseId);
            _tmpCard.setQuestion(_cursor.getString(_cursorIndexOfQuestion));
            _tmpCard.setQuestionContext(_cursor.getString(_cursorIndexOfQuestionContext));
            _tmpCard.setAnswerContext(_cursor.getString(_cursorIndexOfAnswerContext));
            final Long _tmpLastEdit;
            if (_cursor.isNull(_cursorIndexOfLastEdit)) {
              _tmpLastEdit = null;
            } else {
              _tmpLastEdit = _cursor.getLong(_cursorIndexOfLastEdit);
            }
            _tmpCard.setLastEdit(_tmpLastEdit);
            _tmpCard.setReleaseStatus(_cursor.getString(_cursorIndexOfReleaseStatus));
            final boolean _tmpEditable;
            final int _tmp;
            // Any non-zero stored value reads as true, so the 1 written by the adapters comes back
            // as true.
            _tmp = _cursor.getInt(_cursorIndexOfEditable);
            _tmpEditable = _tmp != 0;
            _tmpCard.setEditable(_tmpEditable);
            _tmpCard.setLearningStatus(_cursor.getInt(_cursorIndexOfLearningStatus));
            _tmpCard.setLastLearned(_cursor.getLong(_cursorIndexOfLastLearned));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAnswers);
            // The stored answers string goes back through the same converter that produced it on
            // write.
            _tmpCard.setAnswers(__cardAnswerConverter.fromDatabase(_tmp_1));
            final Long _tmpMetaQuestionMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaQuestionMultimediaId)) {
              _tmpMetaQuestionMultimediaId = null;
            } else {
              _tmpMetaQuestionMultimediaId = _cursor.getLong(_cursorIndexOfMetaQuestionMultimediaId);
            }
            _tmpCard.setMetaQuestionMultimediaId(_tmpMetaQuestionMultimediaId);
            final Long _tmpMetaAnswerMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaAnswerMultimediaId)) {
              _tmpMetaAnswerMultimediaId = null;
            } else {
              _tmpMetaAnswerMultimediaId = _cursor.getLong(_cursorIndexOfMetaAnswerMultimediaId);
            }
            _tmpCard.setMetaAnswerMultimediaId(_tmpMetaAnswerMultimediaId);
            final Long _tmpMetaQuestionContextMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaQuestionContextMultimediaId)) {
              _tmpMetaQuestionContextMultimediaId = null;
            } else {
              _tmpMetaQuestionContextMultimediaId = _cursor.getLong(_cursorIndexOfMetaQuestionContextMultimediaId);
            }
            _tmpCard.setMetaQuestionContextMultimediaId(_tmpMetaQuestionContextMultimediaId);
            final Long _tmpMetaAnswerContextMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaAnswerContextMultimediaId)) {
              _tmpMetaAnswerContextMultimediaId = null;
            } else {
              _tmpMetaAnswerContextMultimediaId = _cursor.getLong(_cursorIndexOfMetaAnswerContextMultimediaId);
            }
            _tmpCard.setMetaAnswerContextMultimediaId(_tmpMetaAnswerContextMultimediaId);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _tmpCard.setId(_tmpId);
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCard.setCreatedAt(_tmpCreatedAt);
            final Long _tmpModifiedAt;
            if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
              _tmpModifiedAt = null;
            } else {
              _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            }
            _tmpCard.setModifiedAt(_tmpModifiedAt);
          }
          final ArrayList<Multimedia> _tmpMultimediasCollection_1;
          // The list is looked up by the row's id column, not through the Card object, so it is
          // attached even when the card itself came out null.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpMultimediasCollection_1 = _collectionMultimedias.get(_tmpKey_5);
          } else {
            _tmpMultimediasCollection_1 = null;
          }
          ArrayList<Multimedia> _tmpMultimediasCollection_2;
          // A NULL id left no map entry, so a fresh empty list is used instead. The result never
          // carries a null multimedia list.
          if (_tmpMultimediasCollection_1 == null) {
            _tmpMultimediasCollection_2 = new ArrayList<Multimedia>();
          } else {
            _tmpMultimediasCollection_2 = _tmpMultimediasCollection_1;
          }
          final Multimedia _tmpMetaQuestionMultimediaId_1;
          // A NULL meta id gives null. A set id gives the loaded record, or null when no
          // multimedia row has that id.
          _tmpMetaQuestionMultimediaId_1 = !_cursor.isNull(_cursorIndexOfMetaQuestionMultimediaId) ? _collectionMetaQuestionMultimediaId.get(_cursor.getLong(_cursorIndexOfMetaQuestionMultimediaId)) : null;
          final Multimedia _tmpMetaAnswerMultimediaId_1;
          _tmpMetaAnswerMultimediaId_1 = !_cursor.isNull(_cursorIndexOfMetaAnswerMultimediaId) ? _collectionMetaAnswerMultimediaId.get(_cursor.getLong(_cursorIndexOfMetaAnswerMultimediaId)) : null;
          final Multimedia _tmpMetaQuestionContextMultimediaId_1;
          _tmpMetaQuestionContextMultimediaId_1 = !_cursor.isNull(_cursorIndexOfMetaQuestionContextMultimediaId) ? _collectionMetaQuestionContextMultimediaId.get(_cursor.getLong(_cursorIndexOfMetaQuestionContextMultimediaId)) : null;
          final Multimedia _tmpMetaAnswerContextMultimediaId_1;
          _tmpMetaAnswerContextMultimediaId_1 = !_cursor.isNull(_cursorIndexOfMetaAnswerContextMultimediaId) ? _collectionMetaAnswerContextMultimediaId.get(_cursor.getLong(_cursorIndexOfMetaAnswerContextMultimediaId)) : null;
          // The CardWithData wrapper is created even when _tmpCard is null, as long as the row
          // exists.
          _result = new CardWithData();
          _result.setCard(_tmpCard);
          _result.setMultimedias(_tmpMultimediasCollection_2);
          _result.setMetaQuestionMultimedia(_tmpMetaQuestionMultimediaId_1);
          _result.setMetaAnswerMultimedia(_tmpMetaAnswerMultimediaId_1);
          _result.setMetaQuestionContextMultimedia(_tmpMetaQuestionContextMultimediaId_1);
          _result.setMetaAnswerContextMultimedia(_tmpMetaAnswerContextMultimediaId_1);
        } else {
          _result = null;
        }
        // Marked successful only after the result is fully built. An exception anywhere above
        // skips this call, and endTransaction then rolls back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor and the pooled query are released before the outer finally ends the
        // transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Loads every card with its multimedia using the same two-pass scheme as _findById, but keeps
   * all rows. An empty table yields an empty list, and the fetch helpers return at once on their
   * empty maps.
   */
  @Override
  protected List<CardWithData> _findAll() {
    final String _sql = "SELECT * FROM card";
    // Zero bind arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The cursor spans the whole table and is walked twice, so its rows must stay readable after
      // the rewind below.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
        final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
        final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
        final int _cursorIndexOfQuestionContext = CursorUtil.getColumnIndexOrThrow(_cursor, "question_context");
        final int _cursorIndexOfAnswerContext = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_context");
        final int _cursorIndexOfLastEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edit");
        final int _cursorIndexOfReleaseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "release_status");
        final int _cursorIndexOfEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "editable");
        final int _cursorIndexOfLearningStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "learning_status");
        final int _cursorIndexOfLastLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "last_learned");
        final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
        final int _cursorIndexOfMetaQuestionMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_question_multimedia_id");
        final int _cursorIndexOfMetaAnswerMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_answer_multimedia_id");
        final int _cursorIndexOfMetaQuestionContextMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_question_context_multimedia_id");
        final int _cursorIndexOfMetaAnswerContextMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_answer_context_multimedia_id");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
        final LongSparseArray<ArrayList<Multimedia>> _collectionMultimedias = new LongSparseArray<ArrayList<Multimedia>>();
        final LongSparseArray<Multimedia> _collectionMetaQuestionMultimediaId = new LongSparseArray<Multimedia>();
        final LongSparseArray<Multimedia> _collectionMetaAnswerMultimediaId = new LongSparseArray<Multimedia>();
        final LongSparseArray<Multimedia> _collectionMetaQuestionContextMultimediaId = new LongSparseArray<Multimedia>();
        final LongSparseArray<Multimedia> _collectionMetaAnswerContextMultimediaId = new LongSparseArray<Multimedia>();
        // The key pass runs over every row. The maps grow to as many distinct card ids and meta
        // ids as the table holds, and the fetchers then split them into batches.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<Multimedia> _tmpMultimediasCollection = _collectionMultimedias.get(_tmpKey);
            if (_tmpMultimediasCollection == null) {
              _tmpMultimediasCollection = new ArrayList<Multimedia>();
              _collectionMultimedias.put(_tmpKey, _tmpMultimediasCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfMetaQuestionMultimediaId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfMetaQuestionMultimediaId);
            _collectionMetaQuestionMultimediaId.put(_tmpKey_1, null);
          }
          if (!_cursor.isNull(_cursorIndexOfMetaAnswerMultimediaId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfMetaAnswerMultimediaId);
            _collectionMetaAnswerMultimediaId.put(_tmpKey_2, null);
          }
          if (!_cursor.isNull(_cursorIndexOfMetaQuestionContextMultimediaId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfMetaQuestionContextMultimediaId);
            _collectionMetaQuestionContextMultimediaId.put(_tmpKey_3, null);
          }
          if (!_cursor.isNull(_cursorIndexOfMetaAnswerContextMultimediaId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfMetaAnswerContextMultimediaId);
            _collectionMetaAnswerContextMultimediaId.put(_tmpKey_4, null);
          }
        }
        // Required here: without the rewind, the second moveToNext loop would start after the last
        // row and the method would return an empty list.
        _cursor.moveToPosition(-1);
        __fetchMultimediasByCardId(_collectionMultimedias);
        __fetchMultimediaById(_collectionMetaQuestionMultimediaId);
        __fetchMultimediaById(_collectionMetaAnswerMultimediaId);
        __fetchMultimediaById(_collectionMetaQuestionContextMultimediaId);
        __fetchMultimediaById(_collectionMetaAnswerContextMultimediaId);
        // Capacity equals the row count, since each row adds exactly one item.
        final List<CardWithData> _result = new ArrayList<CardWithData>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final CardWithData _item;
          final Card _tmpCard;
          final boolean _tmpIsNull;
          // Same all-columns-NULL test as in _findById. Such a row still yields an item, with a
          // null card and an empty list.
          _tmpIsNull = _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfPriority) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfLessonId) && _cursor.isNull(_cursorIndexOfCourseId) && _cursor.isNull(_cursorIndexOfQuestion) && _cursor.isNull(_cursorIndexOfQuestionContext) && _cursor.isNull(_cursorIndexOfAnswerContext) && _cursor.isNull(_cursorIndexOfLastEdit) && _cursor.isNull(_cursorIndexOfReleaseStatus) && _cursor.isNull(_cursorIndexOfEditable) && _cursor.isNull(_cursorIndexOfLearningStatus) && _cursor.isNull(_cursorIndexOfLastLearned) && _cursor.isNull(_cursorIndexOfAnswers) && _cursor.isNull(_cursorIndexOfMetaQuestionMultimediaId) && _cursor.isNull(_cursorIndexOfMetaAnswerMultimediaId) && _cursor.isNull(_cursorIndexOfMetaQuestionContextMultimediaId) && _cursor.isNull(_cursorIndexOfMetaAnswerContextMultimediaId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt);
          if (_tmpIsNull) {
            _tmpCard = null;
          } else {
            // Fields are filled in the same order and with the same null rules as in _findById. A
            // mapping change has to be repeated in all four finders.
            _tmpCard = new Card();
            _tmpCard.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _tmpCard.setPriority(_cursor.getInt(_cursorIndexOfPriority));
            _tmpCard.setType(_cursor.getString(_cursorIndexOfType));
            final Long _tmpLessonId;
            if (_cursor.isNull(_cursorIndexOfLessonId)) {
              _tmpLessonId = null;
            } else {
              _tmpLessonId = _cursor.getLong(_cursorIndexOfLessonId);
            }
            _tmpCard.setLessonId(_tmpLessonId);
            final Long _tmpCourseId;
            if (_cursor.isNull(_cursorIndexOfCourseId)) {
              _tmpCourseId = null;
            } else {
              _tmpCourseId = _cursor.getLong(_cursorIndexOfCourseId);
            }
            _tmpCard.setCourseId(_tmpCourseId);
            _tmpCard.setQuestion(_cursor.getString(_cursorIndexOfQuestion));
            _tmpCard.setQuestionContext(_cursor.getString(_cursorIndexOfQuestionContext));
            _tmpCard.setAnswerContext(_cursor.getString(_cursorIndexOfAnswerContext));
            final Long _tmpLastEdit;
            if (_cursor.isNull(_cursorIndexOfLastEdit)) {
              _tmpLastEdit = null;
            } else {
              _tmpLastEdit = _cursor.getLong(_cursorIndexOfLastEdit);
            }
            _tmpCard.setLastEdit(_tmpLastEdit);
            _tmpCard.setReleaseStatus(_cursor.getString(_cursorIndexOfReleaseStatus));
            final boolean _tmpEditable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEditable);
            _tmpEditable = _tmp != 0;
            _tmpCard.setEditable(_tmpEditable);
            _tmpCard.setLearningStatus(_cursor.getInt(_cursorIndexOfLearningStatus));
            _tmpCard.setLastLearned(_cursor.getLong(_cursorIndexOfLastLearned));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAnswers);
            _tmpCard.setAnswers(__cardAnswerConverter.fromDatabase(_tmp_1));
            final Long _tmpMetaQuestionMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaQuestionMultimediaId)) {
              _tmpMetaQuestionMultimediaId = null;
            } else {
              _tmpMetaQuestionMultimediaId = _cursor.getLong(_cursorIndexOfMetaQuestionMultimediaId);
            }
            _tmpCard.setMetaQuestionMultimediaId(_tmpMetaQuestionMultimediaId);
            final Long _tmpMetaAnswerMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaAnswerMultimediaId)) {
              _tmpMetaAnswerMultimediaId = null;
            } else {
              _tmpMetaAnswerMultimediaId = _cursor.getLong(_cursorIndexOfMetaAnswerMultimediaId);
            }
            _tmpCard.setMetaAnswerMultimediaId(_tmpMetaAnswerMultimediaId);
            final Long _tmpMetaQuestionContextMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaQuestionContextMultimediaId)) {
              _tmpMetaQuestionContextMultimediaId = null;
            } else {
              _tmpMetaQuestionContextMultimediaId = _cursor.getLong(_cursorIndexOfMetaQuestionContextMultimediaId);
            }
            _tmpCard.setMetaQuestionContextMultimediaId(_tmpMetaQuestionContextMultimediaId);
            final Long _tmpMetaAnswerContextMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaAnswerContextMultimediaId)) {
              _tmpMetaAnswerContextMultimediaId = null;
            } else {
              _tmpMetaAnswerContextMultimediaId = _cursor.getLong(_cursorIndexOfMetaAnswerContextMultimediaId);
            }
            _tmpCard.setMetaAnswerContextMultimediaId(_tmpMetaAnswerContextMultimediaId);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _tmpCard.setId(_tmpId);
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCard.setCreatedAt(_tmpCreatedAt);
            final Long _tmpModifiedAt;
            if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
              _tmpModifiedAt = null;
            } else {
              _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            }
            _tmpCard.setModifiedAt(_tmpModifiedAt);
          }
          final ArrayList<Multimedia> _tmpMultimediasCollection_1;
          // Every non-null card id got a list in the first pass, so this lookup finds it whenever
          // the id is set.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpMultimediasCollection_1 = _collectionMultimedias.get(_tmpKey_5);
          } else {
            _tmpMultimediasCollection_1 = null;
          }
          ArrayList<Multimedia> _tmpMultimediasCollection_2;
          // The empty-list fallback covers only rows whose id is NULL.
          if (_tmpMultimediasCollection_1 == null) {
            _tmpMultimediasCollection_2 = new ArrayList<Multimedia>();
          } else {
            _tmpMultimediasCollection_2 = _tmpMultimediasCollection_1;
          }
          final Multimedia _tmpMetaQuestionMultimediaId_1;
          // Items whose cards point at the same multimedia id share one Multimedia object, so a
          // change made through one CardWithData shows up in the others.
          _tmpMetaQuestionMultimediaId_1 = !_cursor.isNull(_cursorIndexOfMetaQuestionMultimediaId) ? _collectionMetaQuestionMultimediaId.get(_cursor.getLong(_cursorIndexOfMetaQuestionMultimediaId)) : null;
          final Multimedia _tmpMetaAnswerMultimediaId_1;
          _tmpMetaAnswerMultimediaId_1 = !_cursor.isNull(_cursorIndexOfMetaAnswerMultimediaId) ? _collectionMetaAnswerMultimediaId.get(_cursor.getLong(_cursorIndexOfMetaAnswerMultimediaId)) : null;
          final Multimedia _tmpMetaQuestionContextMultimediaId_1;
          _tmpMetaQuestionContextMultimediaId_1 = !_cursor.isNull(_cursorIndexOfMetaQuestionContextMultimediaId) ? _collectionMetaQuestionContextMultimediaId.get(_cursor.getLong(_cursorIndexOfMetaQuestionContextMultimediaId)) : null;
          final Multimedia _tmpMetaAnswerContextMultimediaId_1;
          _tmpMetaAnswerContextMultimediaId_1 = !_cursor.isNull(_cursorIndexOfMetaAnswerContextMultimediaId) ? _collectionMetaAnswerContextMultimediaId.get(_cursor.getLong(_cursorIndexOfMetaAnswerContextMultimediaId)) : null;
          // Each row gets its own CardWithData; the only objects shared between items are meta
          // Multimedia records.
          _item = new CardWithData();
          _item.setCard(_tmpCard);
          _item.setMultimedias(_tmpMultimediasCollection_2);
          _item.setMetaQuestionMultimedia(_tmpMetaQuestionMultimediaId_1);
          _item.setMetaAnswerMultimedia(_tmpMetaAnswerMultimediaId_1);
          _item.setMetaQuestionContextMultimedia(_tmpMetaQuestionContextMultimediaId_1);
          _item.setMetaAnswerContextMultimedia(_tmpMetaAnswerContextMultimediaId_1);
          _result.add(_item);
        }
        // Committing a read-only transaction changes no data; it marks the reads as finished
        // normally before endTransaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Closing the cursor releases its memory; release returns the query object to the pool for
        // reuse.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same two-pass loading, limited to rows whose course_id equals courseId. Rows with a NULL
   * course_id never match, and no match yields an empty list.
   */
  @Override
  protected List<CardWithData> _findAllByCourseId(final long courseId) {
    final String _sql = "SELECT * FROM card where course_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound before the transaction begins. Until DBUtil.query runs it, the query is only an
    // in-memory object.
    _statement.bindLong(_argIndex, courseId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
        final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
        final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
        final int _cursorIndexOfQuestionContext = CursorUtil.getColumnIndexOrThrow(_cursor, "question_context");
        final int _cursorIndexOfAnswerContext = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_context");
        final int _cursorIndexOfLastEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edit");
        final int _cursorIndexOfReleaseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "release_status");
        final int _cursorIndexOfEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "editable");
        final int _cursorIndexOfLearningStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "learning_status");
        final int _cursorIndexOfLastLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "last_learned");
        final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
        final int _cursorIndexOfMetaQuestionMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_question_multimedia_id");
        final int _cursorIndexOfMetaAnswerMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_answer_multimedia_id");
        final int _cursorIndexOfMetaQuestionContextMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_question_context_multimedia_id");
        final int _cursorIndexOfMetaAnswerContextMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_answer_context_multimedia_id");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
        final LongSparseArray<ArrayList<Multimedia>> _collectionMultimedias = new LongSparseArray<ArrayList<Multimedia>>();
        final LongSparseArray<Multimedia> _collectionMetaQuestionMultimediaId = new LongSparseArray<Multimedia>();
        final LongSparseArray<Multimedia> _collectionMetaAnswerMultimediaId = new LongSparseArray<Multimedia>();
        final LongSparseArray<Multimedia> _collectionMetaQuestionContextMultimediaId = new LongSparseArray<Multimedia>();
        final LongSparseArray<Multimedia> _collectionMetaAnswerContextMultimediaId = new LongSparseArray<Multimedia>();
        // Keys come only from the matching course rows, so the follow-up multimedia queries stay
        // limited to those cards.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<Multimedia> _tmpMultimediasCollection = _collectionMultimedias.get(_tmpKey);
            if (_tmpMultimediasCollection == null) {
              _tmpMultimediasCollection = new ArrayList<Multimedia>();
              _collectionMultimedias.put(_tmpKey, _tmpMultimediasCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfMetaQuestionMultimediaId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfMetaQuestionMultimediaId);
            _collectionMetaQuestionMultimediaId.put(_tmpKey_1, null);
          }
          if (!_cursor.isNull(_cursorIndexOfMetaAnswerMultimediaId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfMetaAnswerMultimediaId);
            _collectionMetaAnswerMultimediaId.put(_tmpKey_2, null);
          }
          if (!_cursor.isNull(_cursorIndexOfMetaQuestionContextMultimediaId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfMetaQuestionContextMultimediaId);
            _collectionMetaQuestionContextMultimediaId.put(_tmpKey_3, null);
          }
          if (!_cursor.isNull(_cursorIndexOfMetaAnswerContextMultimediaId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfMetaAnswerContextMultimediaId);
            _collectionMetaAnswerContextMultimediaId.put(_tmpKey_4, null);
          }
        }
        // Rewinds after the key pass so the loop below starts again at row 0.
        _cursor.moveToPosition(-1);
        __fetchMultimediasByCardId(_collectionMultimedias);
        __fetchMultimediaById(_collectionMetaQuestionMultimediaId);
        __fetchMultimediaById(_collectionMetaAnswerMultimediaId);
        __fetchMultimediaById(_collectionMetaQuestionContextMultimediaId);
        __fetchMultimediaById(_collectionMetaAnswerContextMultimediaId);
        // One item per matching row, in the order the cursor returns them. The query has no ORDER
        // BY.
        final List<CardWithData> _result = new ArrayList<CardWithData>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final CardWithData _item;
          final Card _tmpCard;
          final boolean _tmpIsNull;
          // A row matched course_id, so its course_id column is non-null. The all-NULL branch
          // therefore cannot fire here.
          _tmpIsNull = _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfPriority) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfLessonId) && _cursor.isNull(_cursorIndexOfCourseId) && _cursor.isNull(_cursorIndexOfQuestion) && _cursor.isNull(_cursorIndexOfQuestionContext) && _cursor.isNull(_cursorIndexOfAnswerContext) && _cursor.isNull(_cursorIndexOfLastEdit) && _cursor.isNull(_cursorIndexOfReleaseStatus) && _cursor.isNull(_cursorIndexOfEditable) && _cursor.isNull(_cursorIndexOfLearningStatus) && _cursor.isNull(_cursorIndexOfLastLearned) && _cursor.isNull(_cursorIndexOfAnswers) && _cursor.isNull(_cursorIndexOfMetaQuestionMultimediaId) && _cursor.isNull(_cursorIndexOfMetaAnswerMultimediaId) && _cursor.isNull(_cursorIndexOfMetaQuestionContextMultimediaId) && _cursor.isNull(_cursorIndexOfMetaAnswerContextMultimediaId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt);
          if (_tmpIsNull) {
            _tmpCard = null;
          } else {
            _tmpCard = new Card();
            _tmpCard.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _tmpCard.setPriority(_cursor.getInt(_cursorIndexOfPriority));
            _tmpCard.setType(_cursor.getString(_cursorIndexOfType));
            final Long _tmpLessonId;
            if (_cursor.isNull(_cursorIndexOfLessonId)) {
              _tmpLessonId = null;
            } else {
              _tmpLessonId = _cursor.getLong(_cursorIndexOfLessonId);
            }
            _tmpCard.setLessonId(_tmpLessonId);
            final Long _tmpCourseId;
            if (_cursor.isNull(_cursorIndexOfCourseId)) {
              _tmpCourseId = null;
            } else {
              _tmpCourseId = _cursor.getLong(_cursorIndexOfCourseId);
            }
            _tmpCard.setCourseId(_tmpCourseId);
            _tmpCard.setQuestion(_cursor.getString(_cursorIndexOfQuestion));
            _tmpCard.setQuestionContext(_cursor.getString(_cursorIndexOfQuestionContext));
            _tmpCard.setAnswerContext(_cursor.getString(_cursorIndexOfAnswerContext));
            final Long _tmpLastEdit;
            if (_cursor.isNull(_cursorIndexOfLastEdit)) {
              _tmpLastEdit = null;
            } else {
              _tmpLastEdit = _cursor.getLong(_cursorIndexOfLastEdit);
            }
            _tmpCard.setLastEdit(_tmpLastEdit);
            _tmpCard.setReleaseStatus(_cursor.getString(_cursorIndexOfReleaseStatus));
            final boolean _tmpEditable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEditable);
            _tmpEditable = _tmp != 0;
            _tmpCard.setEditable(_tmpEditable);
            _tmpCard.setLearningStatus(_cursor.getInt(_cursorIndexOfLearningStatus));
            _tmpCard.setLastLearned(_cursor.getLong(_cursorIndexOfLastLearned));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAnswers);
            _tmpCard.setAnswers(__cardAnswerConverter.fromDatabase(_tmp_1));
            final Long _tmpMetaQuestionMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaQuestionMultimediaId)) {
              _tmpMetaQuestionMultimediaId = null;
            } else {
              _tmpMetaQuestionMultimediaId = _cursor.getLong(_cursorIndexOfMetaQuestionMultimediaId);
            }
            _tmpCard.setMetaQuestionMultimediaId(_tmpMetaQuestionMultimediaId);
            final Long _tmpMetaAnswerMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaAnswerMultimediaId)) {
              _tmpMetaAnswerMultimediaId = null;
            } else {
              _tmpMetaAnswerMultimediaId = _cursor.getLong(_cursorIndexOfMetaAnswerMultimediaId);
            }
            _tmpCard.setMetaAnswerMultimediaId(_tmpMetaAnswerMultimediaId);
            final Long _tmpMetaQuestionContextMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaQuestionContextMultimediaId)) {
              _tmpMetaQuestionContextMultimediaId = null;
            } else {
              _tmpMetaQuestionContextMultimediaId = _cursor.getLong(_cursorIndexOfMetaQuestionContextMultimediaId);
            }
            _tmpCard.setMetaQuestionContextMultimediaId(_tmpMetaQuestionContextMultimediaId);
            final Long _tmpMetaAnswerContextMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaAnswerContextMultimediaId)) {
              _tmpMetaAnswerContextMultimediaId = null;
            } else {
              _tmpMetaAnswerContextMultimediaId = _cursor.getLong(_cursorIndexOfMetaAnswerContextMultimediaId);
            }
            _tmpCard.setMetaAnswerContextMultimediaId(_tmpMetaAnswerContextMultimediaId);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _tmpCard.setId(_tmpId);
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCard.setCreatedAt(_tmpCreatedAt);
            final Long _tmpModifiedAt;
            if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
              _tmpModifiedAt = null;
            } else {
              _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            }
            _tmpCard.setModifiedAt(_tmpModifiedAt);
          }
          final ArrayList<Multimedia> _tmpMultimediasCollection_1;
          // The list from the first pass is found by the row's id and already filled by
          // __fetchMultimediasByCardId.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpMultimediasCollection_1 = _collectionMultimedias.get(_tmpKey_5);
          } else {
            _tmpMultimediasCollection_1 = null;
          }
          ArrayList<Multimedia> _tmpMultimediasCollection_2;
          if (_tmpMultimediasCollection_1 == null) {
            _tmpMultimediasCollection_2 = new ArrayList<Multimedia>();
          } else {
            _tmpMultimediasCollection_2 = _tmpMultimediasCollection_1;
          }
          final Multimedia _tmpMetaQuestionMultimediaId_1;
          _tmpMetaQuestionMultimediaId_1 = !_cursor.isNull(_cursorIndexOfMetaQuestionMultimediaId) ? _collectionMetaQuestionMultimediaId.get(_cursor.getLong(_cursorIndexOfMetaQuestionMultimediaId)) : null;
          final Multimedia _tmpMetaAnswerMultimediaId_1;
          _tmpMetaAnswerMultimediaId_1 = !_cursor.isNull(_cursorIndexOfMetaAnswerMultimediaId) ? _collectionMetaAnswerMultimediaId.get(_cursor.getLong(_cursorIndexOfMetaAnswerMultimediaId)) : null;
          final Multimedia _tmpMetaQuestionContextMultimediaId_1;
          _tmpMetaQuestionContextMultimediaId_1 = !_cursor.isNull(_cursorIndexOfMetaQuestionContextMultimediaId) ? _collectionMetaQuestionContextMultimediaId.get(_cursor.getLong(_cursorIndexOfMetaQuestionContextMultimediaId)) : null;
          final Multimedia _tmpMetaAnswerContextMultimediaId_1;
          _tmpMetaAnswerContextMultimediaId_1 = !_cursor.isNull(_cursorIndexOfMetaAnswerContextMultimediaId) ? _collectionMetaAnswerContextMultimediaId.get(_cursor.getLong(_cursorIndexOfMetaAnswerContextMultimediaId)) : null;
          _item = new CardWithData();
          _item.setCard(_tmpCard);
          _item.setMultimedias(_tmpMultimediasCollection_2);
          _item.setMetaQuestionMultimedia(_tmpMetaQuestionMultimediaId_1);
          _item.setMetaAnswerMultimedia(_tmpMetaAnswerMultimediaId_1);
          _item.setMetaQuestionContextMultimedia(_tmpMetaQuestionContextMultimediaId_1);
          _item.setMetaAnswerContextMultimedia(_tmpMetaAnswerContextMultimediaId_1);
          _result.add(_item);
        }
        // Reached only after every row has been converted; any earlier exception leaves the
        // transaction unmarked.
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
   * Same loading as _findAllByCourseId, filtered on lesson_id instead. Cards with a NULL lesson_id
   * never match.
   */
  @Override
  protected List<CardWithData> _findAllByLessonId(final long lessonId) {
    final String _sql = "SELECT * FROM card where lesson_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The lesson id fills the only placeholder at position 1.
    _statement.bindLong(_argIndex, lessonId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
        final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
        final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
        final int _cursorIndexOfQuestionContext = CursorUtil.getColumnIndexOrThrow(_cursor, "question_context");
        final int _cursorIndexOfAnswerContext = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_context");
        final int _cursorIndexOfLastEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edit");
        final int _cursorIndexOfReleaseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "release_status");
        final int _cursorIndexOfEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "editable");
        final int _cursorIndexOfLearningStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "learning_status");
        final int _cursorIndexOfLastLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "last_learned");
        final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
        final int _cursorIndexOfMetaQuestionMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_question_multimedia_id");
        final int _cursorIndexOfMetaAnswerMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_answer_multimedia_id");
        final int _cursorIndexOfMetaQuestionContextMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_question_context_multimedia_id");
        final int _cursorIndexOfMetaAnswerContextMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_answer_context_multimedia_id");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
        final LongSparseArray<ArrayList<Multimedia>> _collectionMultimedias = new LongSparseArray<ArrayList<Multimedia>>();
        final LongSparseArray<Multimedia> _collectionMetaQuestionMultimediaId = new LongSparseArray<Multimedia>();
        final LongSparseArray<Multimedia> _collectionMetaAnswerMultimediaId = new LongSparseArray<Multimedia>();
        final LongSparseArray<Multimedia> _collectionMetaQuestionContextMultimediaId = new LongSparseArray<Multimedia>();
        final LongSparseArray<Multimedia> _collectionMetaAnswerContextMultimediaId = new LongSparseArray<Multimedia>();
        // The key pass covers only this lesson's rows, so the batches stay as small as the lesson.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<Multimedia> _tmpMultimediasCollection = _collectionMultimedias.get(_tmpKey);
            if (_tmpMultimediasCollection == null) {
              _tmpMultimediasCollection = new ArrayList<Multimedia>();
              _collectionMultimedias.put(_tmpKey, _tmpMultimediasCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfMetaQuestionMultimediaId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfMetaQuestionMultimediaId);
            _collectionMetaQuestionMultimediaId.put(_tmpKey_1, null);
          }
          if (!_cursor.isNull(_cursorIndexOfMetaAnswerMultimediaId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfMetaAnswerMultimediaId);
            _collectionMetaAnswerMultimediaId.put(_tmpKey_2, null);
          }
          if (!_cursor.isNull(_cursorIndexOfMetaQuestionContextMultimediaId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfMetaQuestionContextMultimediaId);
            _collectionMetaQuestionContextMultimediaId.put(_tmpKey_3, null);
          }
          if (!_cursor.isNull(_cursorIndexOfMetaAnswerContextMultimediaId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfMetaAnswerContextMultimediaId);
            _collectionMetaAnswerContextMultimediaId.put(_tmpKey_4, null);
          }
        }
        // Rewinds after the key pass so the second loop sees every row again.
        _cursor.moveToPosition(-1);
        __fetchMultimediasByCardId(_collectionMultimedias);
        __fetchMultimediaById(_collectionMetaQuestionMultimediaId);
        __fetchMultimediaById(_collectionMetaAnswerMultimediaId);
        __fetchMultimediaById(_collectionMetaQuestionContextMultimediaId);
        __fetchMultimediaById(_collectionMetaAnswerContextMultimediaId);
        // The list is sized to the rows of this lesson.
        final List<CardWithData> _result = new ArrayList<CardWithData>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final CardWithData _item;
          final Card _tmpCard;
          final boolean _tmpIsNull;
          // Only a row with all 21 columns NULL gives a null card. A row matched here has a
          // non-null lesson_id, so this check never succeeds in this method.
          _tmpIsNull = _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfPriority) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfLessonId) && _cursor.isNull(_cursorIndexOfCourseId) && _cursor.isNull(_cursorIndexOfQuestion) && _cursor.isNull(_cursorIndexOfQuestionContext) && _cursor.isNull(_cursorIndexOfAnswerContext) && _cursor.isNull(_cursorIndexOfLastEdit) && _cursor.isNull(_cursorIndexOfReleaseStatus) && _cursor.isNull(_cursorIndexOfEditable) && _cursor.isNull(_cursorIndexOfLearningStatus) && _cursor.isNull(_cursorIndexOfLastLearned) && _cursor.isNull(_cursorIndexOfAnswers) && _cursor.isNull(_cursorIndexOfMetaQuestionMultimediaId) && _cursor.isNull(_cursorIndexOfMetaAnswerMultimediaId) && _cursor.isNull(_cursorIndexOfMetaQuestionContextMultimediaId) && _cursor.isNull(_cursorIndexOfMetaAnswerContextMultimediaId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt);
          if (_tmpIsNull) {
            _tmpCard = null;
          } else {
            _tmpCard = new Card();
            _tmpCard.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _tmpCard.setPriority(_cursor.getInt(_cursorIndexOfPriority));
            _tmpCard.setType(_cursor.getString(_cursorIndexOfType));
            final Long _tmpLessonId;
            if (_cursor.isNull(_cursorIndexOfLessonId)) {
              _tmpLessonId = null;
            } else {
              _tmpLessonId = _cursor.getLong(_cursorIndexOfLessonId);
            }
            _tmpCard.setLessonId(_tmpLessonId);
            final Long _tmpCourseId;
            if (_cursor.isNull(_cursorIndexOfCourseId)) {
              _tmpCourseId = null;
            } else {
              _tmpCourseId = _cursor.getLong(_cursorIndexOfCourseId);
            }
            _tmpCard.setCourseId(_tmpCourseId);
            _tmpCard.setQuestion(_cursor.getString(_cursorIndexOfQuestion));
            _tmpCard.setQuestionContext(_cursor.getString(_cursorIndexOfQuestionContext));
            _tmpCard.setAnswerContext(_cursor.getString(_cursorIndexOfAnswerContext));
            final Long _tmpLastEdit;
            if (_cursor.isNull(_cursorIndexOfLastEdit)) {
              _tmpLastEdit = null;
            } else {
              _tmpLastEdit = _cursor.getLong(_cursorIndexOfLastEdit);
            }
            _tmpCard.setLastEdit(_tmpLastEdit);
            _tmpCard.setReleaseStatus(_cursor.getString(_cursorIndexOfReleaseStatus));
            final boolean _tmpEditable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEditable);
            _tmpEditable = _tmp != 0;
            _tmpCard.setEditable(_tmpEditable);
            _tmpCard.setLearningStatus(_cursor.getInt(_cursorIndexOfLearningStatus));
            _tmpCard.setLastLearned(_cursor.getLong(_cursorIndexOfLastLearned));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAnswers);
            _tmpCard.setAnswers(__cardAnswerConverter.fromDatabase(_tmp_1));
            final Long _tmpMetaQuestionMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaQuestionMultimediaId)) {
              _tmpMetaQuestionMultimediaId = null;
            } else {
              _tmpMetaQuestionMultimediaId = _cursor.getLong(_cursorIndexOfMetaQuestionMultimediaId);
            }
            _tmpCard.setMetaQuestionMultimediaId(_tmpMetaQuestionMultimediaId);
            final Long _tmpMetaAnswerMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaAnswerMultimediaId)) {
              _tmpMetaAnswerMultimediaId = null;
            } else {
              _tmpMetaAnswerMultimediaId = _cursor.getLong(_cursorIndexOfMetaAnswerMultimediaId);
            }
            _tmpCard.setMetaAnswerMultimediaId(_tmpMetaAnswerMultimediaId);
            final Long _tmpMetaQuestionContextMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaQuestionContextMultimediaId)) {
              _tmpMetaQuestionContextMultimediaId = null;
            } else {
              _tmpMetaQuestionContextMultimediaId = _cursor.getLong(_cursorIndexOfMetaQuestionContextMultimediaId);
            }
            _tmpCard.setMetaQuestionContextMultimediaId(_tmpMetaQuestionContextMultimediaId);
            final Long _tmpMetaAnswerContextMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaAnswerContextMultimediaId)) {
              _tmpMetaAnswerContextMultimediaId = null;
            } else {
              _tmpMetaAnswerContextMultimediaId = _cursor.getLong(_cursorIndexOfMetaAnswerContextMultimediaId);
            }
            _tmpCard.setMetaAnswerContextMultimediaId(_tmpMetaAnswerContextMultimediaId);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _tmpCard.setId(_tmpId);
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCard.setCreatedAt(_tmpCreatedAt);
            final Long _tmpModifiedAt;
            if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
              _tmpModifiedAt = null;
            } else {
              _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            }
            _tmpCard.setModifiedAt(_tmpModifiedAt);
          }
          final ArrayList<Multimedia> _tmpMultimediasCollection_1;
          // Card id 0 is a valid key too, since only a NULL id column makes the lookup fall back
          // to an empty list.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpMultimediasCollection_1 = _collectionMultimedias.get(_tmpKey_5);
          } else {
            _tmpMultimediasCollection_1 = null;
          }
          ArrayList<Multimedia> _tmpMultimediasCollection_2;
          if (_tmpMultimediasCollection_1 == null) {
            _tmpMultimediasCollection_2 = new ArrayList<Multimedia>();
          } else {
            _tmpMultimediasCollection_2 = _tmpMultimediasCollection_1;
          }
          final Multimedia _tmpMetaQuestionMultimediaId_1;
          // Meta lookups reuse the maps filled by the four __fetchMultimediaById calls above.
          _tmpMetaQuestionMultimediaId_1 = !_cursor.isNull(_cursorIndexOfMetaQuestionMultimediaId) ? _collectionMetaQuestionMultimediaId.get(_cursor.getLong(_cursorIndexOfMetaQuestionMultimediaId)) : null;
          final Multimedia _tmpMetaAnswerMultimediaId_1;
          _tmpMetaAnswerMultimediaId_1 = !_cursor.isNull(_cursorIndexOfMetaAnswerMultimediaId) ? _collectionMetaAnswerMultimediaId.get(_cursor.getLong(_cursorIndexOfMetaAnswerMultimediaId)) : null;
          final Multimedia _tmpMetaQuestionContextMultimediaId_1;
          _tmpMetaQuestionContextMultimediaId_1 = !_cursor.isNull(_cursorIndexOfMetaQuestionContextMultimediaId) ? _collectionMetaQuestionContextMultimediaId.get(_cursor.getLong(_cursorIndexOfMetaQuestionContextMultimediaId)) : null;
          final Multimedia _tmpMetaAnswerContextMultimediaId_1;
          _tmpMetaAnswerContextMultimediaId_1 = !_cursor.isNull(_cursorIndexOfMetaAnswerContextMultimediaId) ? _collectionMetaAnswerContextMultimediaId.get(_cursor.getLong(_cursorIndexOfMetaAnswerContextMultimediaId)) : null;
          _item = new CardWithData();
          _item.setCard(_tmpCard);
          _item.setMultimedias(_tmpMultimediasCollection_2);
          _item.setMetaQuestionMultimedia(_tmpMetaQuestionMultimediaId_1);
          _item.setMetaAnswerMultimedia(_tmpMetaAnswerMultimediaId_1);
          _item.setMetaQuestionContextMultimedia(_tmpMetaQuestionContextMultimediaId_1);
          _item.setMetaAnswerContextMultimedia(_tmpMetaAnswerContextMultimediaId_1);
          _result.add(_item);
        }
        // The result is complete at this point, so the transaction is marked successful before the
        // return.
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
   * Fills the lists keyed by card id with multimedia joined through multimedia_link, matching the
   * link's multimedia_id against the keys. The lists are the caller's own objects, so results land
   * in them directly and nothing is returned.
   */
  private void __fetchMultimediasByCardId(final LongSparseArray<ArrayList<Multimedia>> _map) {
    // With no keys there is nothing to look up, and skipping the query avoids building an empty IN
    // () clause.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite caps the number of bound parameters per statement, so larger key sets are split into
    // chunks of MAX_BIND_PARAMETER_CNT and each chunk recurses. With the cap at 999, 2100 card ids
    // go out as chunks of 999, 999 and 102.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // A fresh chunk map is sized to the cap so it doesn't grow while being filled.
      LongSparseArray<ArrayList<Multimedia>> _tmpInnerMap = new LongSparseArray<ArrayList<Multimedia>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk holds the caller's own list objects, so rows added during the recursive call
        // need no copy-back.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is sent right away, and a new map is started for the next keys.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchMultimediasByCardId(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Multimedia>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk. When the key count is an exact multiple of the cap,
      // _tmpIndex is 0 and this is skipped.
      if (_tmpIndex > 0) {
        __fetchMultimediasByCardId(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The link key is the tenth selected column, index 9 counting from 0, which is the fixed index
    // read below. Adding a column before it would shift that index.
    _stringBuilder.append("SELECT `multimedia`.`organizationId` AS `organizationId`,`multimedia`.`extension` AS `extension`,`multimedia`.`baseName` AS `baseName`,`multimedia`.`link` AS `link`,`multimedia`.`mediaType` AS `mediaType`,`multimedia`.`content_uri` AS `content_uri`,`multimedia`.`id` AS `id`,`multimedia`.`created_at` AS `created_at`,`multimedia`.`modified_at` AS `modified_at`,_junction.`multimedia_id` FROM `multimedia_link` AS _junction INNER JOIN `multimedia` ON (_junction.`content_id` = `multimedia`.`id`) WHERE _junction.`multimedia_id` IN (");
    final int _inputSize = _map.size();
    // Writes one ? per key, comma-separated, matching the bind loop below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count, since the query has no other placeholders.
    final int _argCount = 0 + _inputSize;
    // Pooled query sized to the exact number of bound keys.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in map order. LongSparseArray keeps its keys sorted, so the ids bind in
    // ascending order.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // false: the cursor is read only once, so no copy is requested. The query runs inside whatever
    // transaction the calling finder holds.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.multimedia_id;
      final int _itemKeyIndex = 9;
      // getColumnIndex returns -1 for a missing column. Each field below is set only when its
      // index is valid, so an absent column leaves that Multimedia field at its default.
      final int _cursorIndexOfOrganizationId = CursorUtil.getColumnIndex(_cursor, "organizationId");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndex(_cursor, "extension");
      final int _cursorIndexOfBaseName = CursorUtil.getColumnIndex(_cursor, "baseName");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndex(_cursor, "link");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndex(_cursor, "mediaType");
      final int _cursorIndexOfContentUri = CursorUtil.getColumnIndex(_cursor, "content_uri");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndex(_cursor, "modified_at");
      // A single pass: each link row adds one multimedia item to one card's list.
      while (_cursor.moveToNext()) {
        // Link rows with a NULL key are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<Multimedia> _tmpRelation = _map.get(_tmpKey);
          // Keys not in this map are ignored, so a chunk only fills its own cards' lists.
          if (_tmpRelation != null) {
            final Multimedia _item_1;
            // A new Multimedia is built for every row, so a media item linked to two cards becomes
            // two separate objects, unlike the shared objects from the by-id fetch.
            _item_1 = new Multimedia();
            if (_cursorIndexOfOrganizationId != -1) {
              final Long _tmpOrganizationId;
              if (_cursor.isNull(_cursorIndexOfOrganizationId)) {
                _tmpOrganizationId = null;
              } else {
                _tmpOrganizationId = _cursor.getLong(_cursorIndexOfOrganizationId);
              }
              _item_1.setOrganizationId(_tmpOrganizationId);
            }
            if (_cursorIndexOfExtension != -1) {
              final String _tmpExtension;
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
              _item_1.setExtension(_tmpExtension);
            }
            if (_cursorIndexOfBaseName != -1) {
              final String _tmpBaseName;
              _tmpBaseName = _cursor.getString(_cursorIndexOfBaseName);
              _item_1.setBaseName(_tmpBaseName);
            }
            if (_cursorIndexOfLink != -1) {
              final String _tmpLink;
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
              _item_1.setLink(_tmpLink);
            }
            if (_cursorIndexOfMediaType != -1) {
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfMediaType);
              // The mediaType text goes through the converter; what a NULL turns into is decided
              // by the converter.
              _item_1.setMediaType(__multimediaTypeConverter.fromDatabase(_tmp));
            }
            if (_cursorIndexOfContentUri != -1) {
              final String _tmpContentUri;
              _tmpContentUri = _cursor.getString(_cursorIndexOfContentUri);
              _item_1.setContentUri(_tmpContentUri);
            }
            // id, created_at and modified_at keep NULL as null rather than reading it as a number.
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
            // Items are appended in cursor order. The query has no ORDER BY, so list order is
            // whatever SQLite returns, and a duplicated link row adds the item twice.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Only the cursor is closed here.
      _cursor.close();
    }
  }

  /**
   * Replaces each key's placeholder with the multimedia row whose id equals the key. Keys with no
   * matching row keep their null value. Results are written back into _map, and the caller reads
   * them by key afterwards.
   */
  private void __fetchMultimediaById(final LongSparseArray<Multimedia> _map) {
    // An empty map means no card in the batch used this relation, so no query is run.
    if (_map.isEmpty()) {
      return;
    }
    // Same chunking rule as the list fetch, 999 keys at most per statement, but the results need
    // an explicit copy-back.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<Multimedia> _tmpInnerMap = new LongSparseArray<Multimedia>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Only keys are copied. The values are null placeholders, so a chunk's loaded records live
        // only in _tmpInnerMap until putAll moves them into _map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          // The recursive call fills _tmpInnerMap in place, using the same containsKey test on the
          // chunk's keys.
          __fetchMultimediaById(_tmpInnerMap);
          // putAll writes the chunk's entries over the caller's, including keys that are still
          // null because no row was found.
          _map.putAll((LongSparseArray<Multimedia>) _tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<Multimedia>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Handles the final partial chunk. It is skipped when the key count is an exact multiple of
      // the cap.
      if (_tmpIndex > 0) {
        __fetchMultimediaById(_tmpInnerMap);
        _map.putAll((LongSparseArray<Multimedia>) _tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // A plain primary-key lookup with no join; the key column is id itself.
    _stringBuilder.append("SELECT `organizationId`,`extension`,`baseName`,`link`,`mediaType`,`content_uri`,`id`,`created_at`,`modified_at` FROM `multimedia` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // No copy is requested, since the result is walked in a single pass.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without an id column no row could be matched, so the method returns and every placeholder
      // stays null. The finally block still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfOrganizationId = CursorUtil.getColumnIndex(_cursor, "organizationId");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndex(_cursor, "extension");
      final int _cursorIndexOfBaseName = CursorUtil.getColumnIndex(_cursor, "baseName");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndex(_cursor, "link");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndex(_cursor, "mediaType");
      final int _cursorIndexOfContentUri = CursorUtil.getColumnIndex(_cursor, "content_uri");
      // id is looked up a second time to fill the record's own id field; its value equals _tmpKey
      // on any row that gets this far.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndex(_cursor, "modified_at");
      // Each row found replaces exactly one placeholder.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // The test is containsKey, not get, because every value is still null at this point.
          if (_map.containsKey(_tmpKey)) {
            final Multimedia _item_1;
            // One object per id. The finder hands this same instance to every card that references
            // the id.
            _item_1 = new Multimedia();
            if (_cursorIndexOfOrganizationId != -1) {
              final Long _tmpOrganizationId;
              if (_cursor.isNull(_cursorIndexOfOrganizationId)) {
                _tmpOrganizationId = null;
              } else {
                _tmpOrganizationId = _cursor.getLong(_cursorIndexOfOrganizationId);
              }
              _item_1.setOrganizationId(_tmpOrganizationId);
            }
            if (_cursorIndexOfExtension != -1) {
              final String _tmpExtension;
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
              _item_1.setExtension(_tmpExtension);
            }
            if (_cursorIndexOfBaseName != -1) {
              final String _tmpBaseName;
              _tmpBaseName = _cursor.getString(_cursorIndexOfBaseName);
              _item_1.setBaseName(_tmpBaseName);
            }
            if (_cursorIndexOfLink != -1) {
              final String _tmpLink;
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
              _item_1.setLink(_tmpLink);
            }
            if (_cursorIndexOfMediaType != -1) {
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfMediaType);
              _item_1.setMediaType(__multimediaTypeConverter.fromDatabase(_tmp));
            }
            if (_cursorIndexOfContentUri != -1) {
              final String _tmpContentUri;
              _tmpContentUri = _cursor.getString(_cursorIndexOfContentUri);
              _item_1.setContentUri(_tmpContentUri);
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
            // Replaces the null placeholder. Since id is the lookup key, no other row should hit
            // the same key.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      // The cursor is closed on every path, including the early return when the id column is
      // missing.
      _cursor.close();
    }
  }
}
