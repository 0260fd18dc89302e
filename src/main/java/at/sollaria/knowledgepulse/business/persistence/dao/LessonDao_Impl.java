/*
 * Stores lesson rows in SQLite through Room and reads them back together with the multimedia and
 * card rows linked to them. Writes go through three prebuilt statements (insert-or-replace, delete
 * by id, update-or-replace by id) and two reusable delete statements, and each write runs in its
 * own transaction; four public write methods instead wrap the parent class's method in a
 * transaction. Each read runs its lesson query, collects the distinct meta_multimedia_id values
 * and lesson ids from the rows, fills per-key lists with batched IN queries, then rewinds the
 * cursor and builds one LessonWithData per row. Progress is flattened into the lesson row as
 * nineteen progress_ columns, written and read as a block that is all NULL when a lesson has no
 * Progress.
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

import at.sollaria.knowledgepulse.business.model.domain.relations.LessonWithData;
import at.sollaria.knowledgepulse.business.persistence.converter.CardAnswerConverter;
import at.sollaria.knowledgepulse.business.persistence.converter.DateConverter;
import at.sollaria.knowledgepulse.business.persistence.converter.MultimediaTypeConverter;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.common.Lesson;
import at.sollaria.knowledgepulse.common.Multimedia;
import at.sollaria.knowledgepulse.common.Progress;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete LessonDao bound to one RoomDatabase. Every adapter, statement and converter is created
 * once in the constructor and kept in a final field, so calls share these objects and the class
 * keeps no other state between calls.
 */
@SuppressWarnings("unchecked")
public final class LessonDao_Impl extends LessonDao {
  /**
   * Every statement, cursor and transaction in this class runs against this database, including
   * the relation fetches, which therefore run inside whichever transaction the calling read method
   * has opened.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Lesson with INSERT OR REPLACE, binding 38 values in the column order of its
   * query. If the new row clashes with an existing row on a unique or primary key, the old row is
   * replaced instead of a conflict error being raised.
   */
  private final EntityInsertionAdapter<Lesson> __insertionAdapterOfLesson;

  /**
   * Deletes by the lesson's id only; every other field of the passed Lesson is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Lesson> __deletionAdapterOfLesson;

  /**
   * Overwrites every column of the row whose id matches, binding 39 values: the 38 column values
   * followed by the id a second time for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<Lesson> __updateAdapterOfLesson;

  /**
   * Compiled once and handed out through acquire and release, so repeated deleteAll calls reuse
   * the same statement instead of preparing it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Uses the same reuse scheme as the statement above, with the course id bound as its only
   * parameter before each run.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByCourseId;

  /**
   * Converts the lesson's lastEdit to a Long for the lastEdit column and back again; both write
   * adapters and all three readers use it, so changing it changes how stored values are read.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Maps the text of the multimedia mediaType column to the value stored on Multimedia when
   * multimedia rows are attached to lessons.
   */
  private final MultimediaTypeConverter __multimediaTypeConverter = new MultimediaTypeConverter();

  /**
   * Decodes the text of the card answers column into the value stored on Card when cards are
   * attached to lessons.
   */
  private final CardAnswerConverter __cardAnswerConverter = new CardAnswerConverter();

  /**
   * Only builds the statement holders for the given database; no SQL runs in the constructor.
   */
  public LessonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLesson = new EntityInsertionAdapter<Lesson>(__db) {
      @Override
      public String createQuery() {
        // This column list fixes the bind positions used in bind below: course_id is 1, id is 17,
        // progress_completion is 20 and progress_courseIteration is 38. Adding, removing or
        // reordering a column means changing this list and every bind index together, or values
        // land in the wrong columns.
        return "INSERT OR REPLACE INTO `lesson` (`course_id`,`title`,`description`,`organizationId`,`lastEdit`,`priority`,`strategy`,`introduction`,`timeLimit`,`threshold`,`numberOfCards`,`numberOfRepeats`,`numberOfRecalls`,`xmlOrder`,`sort_order`,`meta_multimedia_id`,`id`,`created_at`,`modified_at`,`progress_completion`,`progress_courseId`,`progress_lessonId`,`progress_numberOfCardsLearned1Time`,`progress_numberOfCardsLearned2Times`,`progress_numberOfCardsLearned3Times`,`progress_numberOfCardsLearned4Times`,`progress_numberOfCardsNotLearnedYet`,`progress_numberOfCardsNotShownYet`,`progress_numberOfFinishedCards`,`progress_numberOfTotalCards`,`progress_strategy`,`progress_userId`,`progress_currentTestResult`,`progress_iteration`,`progress_isOfferRepeat`,`progress_testCompletion`,`progress_isOfferTestRepeat`,`progress_courseIteration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one Lesson into the statement. Boxed fields that are null bind NULL; primitive
      // fields are bound directly, so they never produce NULL while the Lesson or its Progress
      // exists.
      @Override
      public void bind(SupportSQLiteStatement stmt, Lesson value) {
        if (value.getCourseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getCourseId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getOrganizationId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getOrganizationId());
        }
        // The date converter runs first; whatever Long it returns, null included, decides between
        // NULL and a number at position 5.
        final Long _tmp;
        _tmp = __dateConverter.toTime(value.getLastEdit());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        // Priority is a primitive, so it is always bound as a number, 0 included.
        stmt.bindLong(6, value.getPriority());
        if (value.getStrategy() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStrategy());
        }
        if (value.getIntroduction() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIntroduction());
        }
        stmt.bindLong(9, value.getTimeLimit());
        // Threshold is the only lesson column bound as a REAL; positions 9 and 11 to 15 hold whole
        // numbers.
        stmt.bindDouble(10, value.getThreshold());
        stmt.bindLong(11, value.getNumberOfCards());
        stmt.bindLong(12, value.getNumberOfRepeats());
        stmt.bindLong(13, value.getNumberOfRecalls());
        stmt.bindLong(14, value.getXmlOrder());
        stmt.bindLong(15, value.getSortOrder());
        if (value.getMetaMultimediaId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getMetaMultimediaId());
        }
        // The id goes in as a normal column at position 17; with INSERT OR REPLACE, an id that
        // already exists makes this write replace that row.
        if (value.getId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getModifiedAt());
        }
        // Progress is embedded in the lesson row, not kept in a table of its own, so its nineteen
        // fields fill positions 20 to 38.
        final Progress _tmpProgress = value.getProgress();
        if (_tmpProgress != null) {
          // Completion is bound as a REAL; the eight card counters at 23 to 30 are bound as
          // integers.
          stmt.bindDouble(20, _tmpProgress.getCompletion());
          if (_tmpProgress.getCourseId() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindLong(21, _tmpProgress.getCourseId());
          }
          if (_tmpProgress.getLessonId() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindLong(22, _tmpProgress.getLessonId());
          }
          stmt.bindLong(23, _tmpProgress.getNumberOfCardsLearned1Time());
          stmt.bindLong(24, _tmpProgress.getNumberOfCardsLearned2Times());
          stmt.bindLong(25, _tmpProgress.getNumberOfCardsLearned3Times());
          stmt.bindLong(26, _tmpProgress.getNumberOfCardsLearned4Times());
          stmt.bindLong(27, _tmpProgress.getNumberOfCardsNotLearnedYet());
          stmt.bindLong(28, _tmpProgress.getNumberOfCardsNotShownYet());
          stmt.bindLong(29, _tmpProgress.getNumberOfFinishedCards());
          stmt.bindLong(30, _tmpProgress.getNumberOfTotalCards());
          if (_tmpProgress.getStrategy() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpProgress.getStrategy());
          }
          if (_tmpProgress.getUserId() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, _tmpProgress.getUserId());
          }
          if (_tmpProgress.getCurrentTestResult() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpProgress.getCurrentTestResult());
          }
          stmt.bindLong(34, _tmpProgress.getIteration());
          final int _tmp_1;
          // Booleans are stored as 1 or 0; the readers turn any nonzero value back into true.
          _tmp_1 = _tmpProgress.isOfferRepeat() ? 1 : 0;
          stmt.bindLong(35, _tmp_1);
          stmt.bindDouble(36, _tmpProgress.getTestCompletion());
          final int _tmp_2;
          _tmp_2 = _tmpProgress.isOfferTestRepeat() ? 1 : 0;
          stmt.bindLong(37, _tmp_2);
          stmt.bindLong(38, _tmpProgress.getCourseIteration());
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
        }
      }
    };
    this.__deletionAdapterOfLesson = new EntityDeletionOrUpdateAdapter<Lesson>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, which makes the comparison id = NULL unknown in SQL, so no row is
        // deleted and no error is raised.
        return "DELETE FROM `lesson` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Lesson value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfLesson = new EntityDeletionOrUpdateAdapter<Lesson>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: once in the SET list at position 17 and once in the WHERE clause
        // at position 39. Both come from the same getter, so the matched row keeps its id. OR
        // REPLACE means that if the new values clash with another row on a unique key, that other
        // row is removed instead of the update failing.
        return "UPDATE OR REPLACE `lesson` SET `course_id` = ?,`title` = ?,`description` = ?,`organizationId` = ?,`lastEdit` = ?,`priority` = ?,`strategy` = ?,`introduction` = ?,`timeLimit` = ?,`threshold` = ?,`numberOfCards` = ?,`numberOfRepeats` = ?,`numberOfRecalls` = ?,`xmlOrder` = ?,`sort_order` = ?,`meta_multimedia_id` = ?,`id` = ?,`created_at` = ?,`modified_at` = ?,`progress_completion` = ?,`progress_courseId` = ?,`progress_lessonId` = ?,`progress_numberOfCardsLearned1Time` = ?,`progress_numberOfCardsLearned2Times` = ?,`progress_numberOfCardsLearned3Times` = ?,`progress_numberOfCardsLearned4Times` = ?,`progress_numberOfCardsNotLearnedYet` = ?,`progress_numberOfCardsNotShownYet` = ?,`progress_numberOfFinishedCards` = ?,`progress_numberOfTotalCards` = ?,`progress_strategy` = ?,`progress_userId` = ?,`progress_currentTestResult` = ?,`progress_iteration` = ?,`progress_isOfferRepeat` = ?,`progress_testCompletion` = ?,`progress_isOfferTestRepeat` = ?,`progress_courseIteration` = ? WHERE `id` = ?";
      }

      // Binds the same 38 values in the same order as the insert adapter, then the id for the
      // WHERE clause; keep the two bind methods in step when columns change.
      @Override
      public void bind(SupportSQLiteStatement stmt, Lesson value) {
        if (value.getCourseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getCourseId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getOrganizationId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getOrganizationId());
        }
        final Long _tmp;
        _tmp = __dateConverter.toTime(value.getLastEdit());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        stmt.bindLong(6, value.getPriority());
        if (value.getStrategy() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStrategy());
        }
        if (value.getIntroduction() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIntroduction());
        }
        stmt.bindLong(9, value.getTimeLimit());
        stmt.bindDouble(10, value.getThreshold());
        stmt.bindLong(11, value.getNumberOfCards());
        stmt.bindLong(12, value.getNumberOfRepeats());
        stmt.bindLong(13, value.getNumberOfRecalls());
        stmt.bindLong(14, value.getXmlOrder());
        stmt.bindLong(15, value.getSortOrder());
        if (value.getMetaMultimediaId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getMetaMultimediaId());
        }
        if (value.getId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getModifiedAt());
        }
        // The same nineteen-column Progress block as on insert, written as all NULL when the
        // lesson has none.
        final Progress _tmpProgress = value.getProgress();
        if (_tmpProgress != null) {
          stmt.bindDouble(20, _tmpProgress.getCompletion());
          if (_tmpProgress.getCourseId() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindLong(21, _tmpProgress.getCourseId());
          }
          if (_tmpProgress.getLessonId() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindLong(22, _tmpProgress.getLessonId());
          }
          stmt.bindLong(23, _tmpProgress.getNumberOfCardsLearned1Time());
          stmt.bindLong(24, _tmpProgress.getNumberOfCardsLearned2Times());
          stmt.bindLong(25, _tmpProgress.getNumberOfCardsLearned3Times());
          stmt.bindLong(26, _tmpProgress.getNumberOfCardsLearned4Times());
          stmt.bindLong(27, _tmpProgress.getNumberOfCardsNotLearnedYet());
          stmt.bindLong(28, _tmpProgress.getNumberOfCardsNotShownYet());
          stmt.bindLong(29, _tmpProgress.getNumberOfFinishedCards());
          stmt.bindLong(30, _tmpProgress.getNumberOfTotalCards());
          if (_tmpProgress.getStrategy() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpProgress.getStrategy());
          }
          if (_tmpProgress.getUserId() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, _tmpProgress.getUserId());
          }
          if (_tmpProgress.getCurrentTestResult() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpProgress.getCurrentTestResult());
          }
          stmt.bindLong(34, _tmpProgress.getIteration());
          final int _tmp_1;
          _tmp_1 = _tmpProgress.isOfferRepeat() ? 1 : 0;
          stmt.bindLong(35, _tmp_1);
          stmt.bindDouble(36, _tmpProgress.getTestCompletion());
          final int _tmp_2;
          _tmp_2 = _tmpProgress.isOfferTestRepeat() ? 1 : 0;
          stmt.bindLong(37, _tmp_2);
          stmt.bindLong(38, _tmpProgress.getCourseIteration());
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
        }
        // Binding NULL here matches no row, so updating a lesson that has no id changes nothing
        // and does not insert a row.
        if (value.getId() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every lesson row is removed whatever course it belongs to.
        final String _query = "DELETE FROM lesson";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllByCourseId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder takes the course id, which is bound again on each call before the
        // statement runs.
        final String _query = "DELETE FROM lesson WHERE course_id = ?";
        return _query;
      }
    };
  }

  /**
   * Writes this one lesson row with insert-or-replace and touches no multimedia or card rows.
   * endTransaction in finally commits only after setTransactionSuccessful has run, so an exception
   * from the adapter rolls the write back.
   */
  @Override
  public void insert_light(final Lesson lesson) {
    // Room's guard that stops this blocking database call from running inside a coroutine-based
    // transaction on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLesson.insert(lesson);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The same single-row insert-or-replace as insert_light, offered to the parent class as a
   * protected method.
   */
  @Override
  protected void save_light(final Lesson lesson) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLesson.insert(lesson);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces each lesson in the list inside one transaction: if any row fails, none of
   * the rows are kept. An empty list runs no statement and commits an empty transaction.
   */
  @Override
  protected void saveAll_light(final List<? extends Lesson> lessons) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLesson.insert(lessons);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The same batch insert-or-replace as saveAll_light, for a List<Lesson>.
   */
  @Override
  protected void _saveAllLessons(final List<Lesson> lessons) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLesson.insert(lessons);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id matches the lesson's id, in its own transaction; an id that is null
   * or not present removes nothing and raises no error.
   */
  @Override
  public void delete(final Lesson lesson) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLesson.handle(lesson);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the matching row's columns with the lesson's values in one transaction; if the id
   * is not in the table, no row is created.
   */
  @Override
  public void update_light(final Lesson lesson) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLesson.handle(lesson);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the parent's insert inside one transaction, so everything it writes through this database
   * commits together or, if it throws, is rolled back together. Unlike the _light methods, this
   * one makes no suspending-transaction check before starting.
   */
  @Override
  public void insert(final Lesson lesson) {
    __db.beginTransaction();
    try {
      super.insert(lesson);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the parent's save in one transaction, with the same all-or-nothing result as insert.
   */
  @Override
  public void save(final Lesson lesson) {
    __db.beginTransaction();
    try {
      super.save(lesson);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the parent's saveAll in one transaction, so a failure partway through the list leaves
   * none of the list's writes committed.
   */
  @Override
  public void saveAll(final List<? extends Lesson> lessons) {
    __db.beginTransaction();
    try {
      super.saveAll(lessons);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the parent's update in one transaction; an exception from super skips
   * setTransactionSuccessful, so the work is rolled back.
   */
  @Override
  public void update(final Lesson item) {
    __db.beginTransaction();
    try {
      super.update(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every lesson row. The statement is acquired before the transaction and released only
   * after endTransaction, so it is never given out for reuse while it is still part of this call.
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
   * Deletes every lesson of one course. For example, courseId 7 binds 7 to the single placeholder
   * and removes each row whose course_id is 7; rows with a NULL course_id never match.
   */
  @Override
  public void deleteAllByCourseId(final long courseId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByCourseId.acquire();
    // Bind positions start at 1, not 0.
    int _argIndex = 1;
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

  @Override
  public List<LessonWithData> _findAll() {
    // Oldest created_at comes first, and lessons with the same created_at are ordered by
    // sort_order. SQLite sorts NULL before every other value in ascending order, so lessons
    // without created_at come first.
    final String _sql = "SELECT * FROM lesson ORDER BY created_at, sort_order";
    // Pooled query holder with no bind arguments; it is handed back by release in the finally
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The lesson query and both relation queries run in one transaction, so the lessons and the
    // rows attached to them are read from the same database state.
    __db.beginTransaction();
    try {
      final Cursor _cursorIndices = DBUtil.query(__db, _statement, true, null);
      try {
        // Each index is looked up by name and throws if the column is absent, so a table missing
        // any of the 38 lesson columns fails here instead of returning wrong values.
        final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "course_id");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "title");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "description");
        final int _cursorIndexOfOrganizationId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "organizationId");
        final int _cursorIndexOfLastEdit = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "lastEdit");
        final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "priority");
        final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "strategy");
        final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "introduction");
        final int _cursorIndexOfTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "timeLimit");
        final int _cursorIndexOfThreshold = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "threshold");
        final int _cursorIndexOfNumberOfCards = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "numberOfCards");
        final int _cursorIndexOfNumberOfRepeats = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "numberOfRepeats");
        final int _cursorIndexOfNumberOfRecalls = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "numberOfRecalls");
        final int _cursorIndexOfXmlOrder = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "xmlOrder");
        final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "sort_order");
        final int _cursorIndexOfMetaMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "meta_multimedia_id");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "created_at");
        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "modified_at");
        // The progress_ columns get their own index variables; the _1 suffixes keep them apart
        // from the lesson's own course_id and strategy columns.
        final int _cursorIndexOfCompletion = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_completion");
        final int _cursorIndexOfCourseId_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_courseId");
        final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_lessonId");
        final int _cursorIndexOfNumberOfCardsLearned1Time = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfCardsLearned1Time");
        final int _cursorIndexOfNumberOfCardsLearned2Times = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfCardsLearned2Times");
        final int _cursorIndexOfNumberOfCardsLearned3Times = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfCardsLearned3Times");
        final int _cursorIndexOfNumberOfCardsLearned4Times = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfCardsLearned4Times");
        final int _cursorIndexOfNumberOfCardsNotLearnedYet = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfCardsNotLearnedYet");
        final int _cursorIndexOfNumberOfCardsNotShownYet = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfCardsNotShownYet");
        final int _cursorIndexOfNumberOfFinishedCards = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfFinishedCards");
        final int _cursorIndexOfNumberOfTotalCards = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfTotalCards");
        final int _cursorIndexOfStrategy_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_strategy");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_userId");
        final int _cursorIndexOfCurrentTestResult = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_currentTestResult");
        final int _cursorIndexOfIteration = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_iteration");
        final int _cursorIndexOfOfferRepeat = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_isOfferRepeat");
        final int _cursorIndexOfTestCompletion = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_testCompletion");
        final int _cursorIndexOfOfferTestRepeat = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_isOfferTestRepeat");
        final int _cursorIndexOfCourseIteration = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_courseIteration");
        // Keyed by meta_multimedia_id and by lesson id. A key gets one list however many rows
        // share it, so two lessons with the same meta_multimedia_id end up holding the same list
        // object.
        final LongSparseArray<ArrayList<Multimedia>> _collectionMultimedias = new LongSparseArray<ArrayList<Multimedia>>();
        final LongSparseArray<ArrayList<Card>> _collectionCards = new LongSparseArray<ArrayList<Card>>();
        // The first pass only collects keys. Rows whose key column is NULL get no map entry and
        // later receive a new empty list.
        while (_cursorIndices.moveToNext()) {
          if (!_cursorIndices.isNull(_cursorIndexOfMetaMultimediaId)) {
            final long _tmpKey = _cursorIndices.getLong(_cursorIndexOfMetaMultimediaId);
            ArrayList<Multimedia> _tmpMultimediasCollection = _collectionMultimedias.get(_tmpKey);
            if (_tmpMultimediasCollection == null) {
              _tmpMultimediasCollection = new ArrayList<Multimedia>();
              _collectionMultimedias.put(_tmpKey, _tmpMultimediasCollection);
            }
          }
          if (!_cursorIndices.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursorIndices.getLong(_cursorIndexOfId);
            ArrayList<Card> _tmpCardsCollection = _collectionCards.get(_tmpKey_1);
            if (_tmpCardsCollection == null) {
              _tmpCardsCollection = new ArrayList<Card>();
              _collectionCards.put(_tmpKey_1, _tmpCardsCollection);
            }
          }
        }
        // Rewinds to before the first row so that the building loop's moveToNext starts again at
        // row 0; without this the second loop would find no rows.
        _cursorIndices.moveToPosition(-1);
        // Both calls fill the lists already stored in the two maps; the building loop then takes
        // them back out by the same keys.
        __fetchRelationshipmultimediaAsatSollariaKnowledgepulseCommonMultimedia(_collectionMultimedias);
        __fetchRelationshipcardAsatSollariaKnowledgepulseCommonCard(_collectionCards);
        // Sized to the row count, since exactly one item is added per row.
        final List<LessonWithData> _result = new ArrayList<LessonWithData>(_cursorIndices.getCount());
        while (_cursorIndices.moveToNext()) {
          final LessonWithData _item;
          final Lesson _tmpLesson;
          // The Lesson is null only when all 38 columns of this row are NULL; a single non-NULL
          // value produces a Lesson.
          if (! (_cursorIndices.isNull(_cursorIndexOfCourseId) && _cursorIndices.isNull(_cursorIndexOfTitle) && _cursorIndices.isNull(_cursorIndexOfDescription) && _cursorIndices.isNull(_cursorIndexOfOrganizationId) && _cursorIndices.isNull(_cursorIndexOfLastEdit) && _cursorIndices.isNull(_cursorIndexOfPriority) && _cursorIndices.isNull(_cursorIndexOfStrategy) && _cursorIndices.isNull(_cursorIndexOfIntroduction) && _cursorIndices.isNull(_cursorIndexOfTimeLimit) && _cursorIndices.isNull(_cursorIndexOfThreshold) && _cursorIndices.isNull(_cursorIndexOfNumberOfCards) && _cursorIndices.isNull(_cursorIndexOfNumberOfRepeats) && _cursorIndices.isNull(_cursorIndexOfNumberOfRecalls) && _cursorIndices.isNull(_cursorIndexOfXmlOrder) && _cursorIndices.isNull(_cursorIndexOfSortOrder) && _cursorIndices.isNull(_cursorIndexOfMetaMultimediaId) && _cursorIndices.isNull(_cursorIndexOfId) && _cursorIndices.isNull(_cursorIndexOfCreatedAt) && _cursorIndices.isNull(_cursorIndexOfModifiedAt) && _cursorIndices.isNull(_cursorIndexOfCompletion) && _cursorIndices.isNull(_cursorIndexOfCourseId_1) && _cursorIndices.isNull(_cursorIndexOfLessonId) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned1Time) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned2Times) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned3Times) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned4Times) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsNotLearnedYet) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsNotShownYet) && _cursorIndices.isNull(_cursorIndexOfNumberOfFinishedCards) && _cursorIndices.isNull(_cursorIndexOfNumberOfTotalCards) && _cursorIndices.isNull(_cursorIndexOfStrategy_1) && _cursorIndices.isNull(_cursorIndexOfUserId) && _cursorIndices.isNull(_cursorIndexOfCurrentTestResult) && _cursorIndices.isNull(_cursorIndexOfIteration) && _cursorIndices.isNull(_cursorIndexOfOfferRepeat) && _cursorIndices.isNull(_cursorIndexOfTestCompletion) && _cursorIndices.isNull(_cursorIndexOfOfferTestRepeat) && _cursorIndices.isNull(_cursorIndexOfCourseIteration))) {
            final Progress _tmpProgress;
            // Progress is rebuilt when at least one of its nineteen columns is non-NULL, matching
            // the insert and update adapters, which write all nineteen as NULL for a missing
            // Progress.
            if (! (_cursorIndices.isNull(_cursorIndexOfCompletion) && _cursorIndices.isNull(_cursorIndexOfCourseId_1) && _cursorIndices.isNull(_cursorIndexOfLessonId) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned1Time) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned2Times) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned3Times) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned4Times) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsNotLearnedYet) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsNotShownYet) && _cursorIndices.isNull(_cursorIndexOfNumberOfFinishedCards) && _cursorIndices.isNull(_cursorIndexOfNumberOfTotalCards) && _cursorIndices.isNull(_cursorIndexOfStrategy_1) && _cursorIndices.isNull(_cursorIndexOfUserId) && _cursorIndices.isNull(_cursorIndexOfCurrentTestResult) && _cursorIndices.isNull(_cursorIndexOfIteration) && _cursorIndices.isNull(_cursorIndexOfOfferRepeat) && _cursorIndices.isNull(_cursorIndexOfTestCompletion) && _cursorIndices.isNull(_cursorIndexOfOfferTestRepeat) && _cursorIndices.isNull(_cursorIndexOfCourseIteration))) {
              _tmpProgress = new Progress();
              // Primitive fields such as completion and the card counters are read with no NULL
              // check; if only some progress columns are NULL, what getDouble or getInt returns
              // for them is left to the Cursor implementation.
              _tmpProgress.setCompletion(_cursorIndices.getDouble(_cursorIndexOfCompletion));
              final Long _tmpCourseId;
              if (_cursorIndices.isNull(_cursorIndexOfCourseId_1)) {
                _tmpCourseId = null;
              } else {
                _tmpCourseId = _cursorIndices.getLong(_cursorIndexOfCourseId_1);
              }
              _tmpProgress.setCourseId(_tmpCourseId);
              final Long _tmpLessonId;
              if (_cursorIndices.isNull(_cursorIndexOfLessonId)) {
                _tmpLessonId = null;
              } else {
                _tmpLessonId = _cursorIndices.getLong(_cursorIndexOfLessonId);
              }
              _tmpProgress.setLessonId(_tmpLessonId);
              _tmpProgress.setNumberOfCardsLearned1Time(_cursorIndices.getInt(_cursorIndexOfNumberOfCardsLearned1Time));
              _tmpProgress.setNumberOfCardsLearned2Times(_cursorIndices.getInt(_cursorIndexOfNumberOfCardsLearned2Times));
              _tmpProgress.setNumberOfCardsLearned3Times(_cursorIndices.getInt(_cursorIndexOfNumberOfCardsLearned3Times));
              _tmpProgress.setNumberOfCardsLearned4Times(_cursorIndices.getInt(_cursorIndexOfNumberOfCardsLearned4Times));
              _tmpProgress.setNumberOfCardsNotLearnedYet(_cursorIndices.getInt(_cursorIndexOfNumberOfCardsNotLearnedYet));
              _tmpProgress.setNumberOfCardsNotShownYet(_cursorIndices.getInt(_cursorIndexOfNumberOfCardsNotShownYet));
              _tmpProgress.setNumberOfFinishedCards(_cursorIndices.getInt(_cursorIndexOfNumberOfFinishedCards));
              _tmpProgress.setNumberOfTotalCards(_cursorIndices.getInt(_cursorIndexOfNumberOfTotalCards));
              final String _tmpStrategy;
              _tmpStrategy = _cursorIndices.getString(_cursorIndexOfStrategy_1);
              _tmpProgress.setStrategy(_tmpStrategy);
              final Long _tmpUserId;
              if (_cursorIndices.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = _cursorIndices.getLong(_cursorIndexOfUserId);
              }
              _tmpProgress.setUserId(_tmpUserId);
              final String _tmpCurrentTestResult;
              _tmpCurrentTestResult = _cursorIndices.getString(_cursorIndexOfCurrentTestResult);
              _tmpProgress.setCurrentTestResult(_tmpCurrentTestResult);
              _tmpProgress.setIteration(_cursorIndices.getInt(_cursorIndexOfIteration));
              final boolean _tmpOfferRepeat;
              // Any nonzero stored value, not only 1, becomes true; 0 becomes false.
              _tmpOfferRepeat = _cursorIndices.getInt(_cursorIndexOfOfferRepeat) != 0;
              _tmpProgress.setOfferRepeat(_tmpOfferRepeat);
              _tmpProgress.setTestCompletion(_cursorIndices.getDouble(_cursorIndexOfTestCompletion));
              final boolean _tmpOfferTestRepeat;
              _tmpOfferTestRepeat = _cursorIndices.getInt(_cursorIndexOfOfferTestRepeat) != 0;
              _tmpProgress.setOfferTestRepeat(_tmpOfferTestRepeat);
              _tmpProgress.setCourseIteration(_cursorIndices.getInt(_cursorIndexOfCourseIteration));
            } else {
              _tmpProgress = null;
            }
            // Every lesson column is then copied; boxed fields get null for NULL, while primitives
            // are read directly.
            _tmpLesson = new Lesson();
            final Long _tmpCourseId_1;
            if (_cursorIndices.isNull(_cursorIndexOfCourseId)) {
              _tmpCourseId_1 = null;
            } else {
              _tmpCourseId_1 = _cursorIndices.getLong(_cursorIndexOfCourseId);
            }
            _tmpLesson.setCourseId(_tmpCourseId_1);
            final String _tmpTitle;
            _tmpTitle = _cursorIndices.getString(_cursorIndexOfTitle);
            _tmpLesson.setTitle(_tmpTitle);
            final String _tmpDescription;
            _tmpDescription = _cursorIndices.getString(_cursorIndexOfDescription);
            _tmpLesson.setDescription(_tmpDescription);
            final Long _tmpOrganizationId;
            if (_cursorIndices.isNull(_cursorIndexOfOrganizationId)) {
              _tmpOrganizationId = null;
            } else {
              _tmpOrganizationId = _cursorIndices.getLong(_cursorIndexOfOrganizationId);
            }
            _tmpLesson.setOrganizationId(_tmpOrganizationId);
            final Long _tmp;
            if (_cursorIndices.isNull(_cursorIndexOfLastEdit)) {
              _tmp = null;
            } else {
              _tmp = _cursorIndices.getLong(_cursorIndexOfLastEdit);
            }
            // The date converter decides what a NULL lastEdit becomes on the Lesson.
            _tmpLesson.setLastEdit(__dateConverter.fromTime(_tmp));
            _tmpLesson.setPriority(_cursorIndices.getInt(_cursorIndexOfPriority));
            final String _tmpStrategy_1;
            _tmpStrategy_1 = _cursorIndices.getString(_cursorIndexOfStrategy);
            _tmpLesson.setStrategy(_tmpStrategy_1);
            final String _tmpIntroduction;
            _tmpIntroduction = _cursorIndices.getString(_cursorIndexOfIntroduction);
            _tmpLesson.setIntroduction(_tmpIntroduction);
            _tmpLesson.setTimeLimit(_cursorIndices.getLong(_cursorIndexOfTimeLimit));
            _tmpLesson.setThreshold(_cursorIndices.getDouble(_cursorIndexOfThreshold));
            _tmpLesson.setNumberOfCards(_cursorIndices.getInt(_cursorIndexOfNumberOfCards));
            _tmpLesson.setNumberOfRepeats(_cursorIndices.getInt(_cursorIndexOfNumberOfRepeats));
            _tmpLesson.setNumberOfRecalls(_cursorIndices.getInt(_cursorIndexOfNumberOfRecalls));
            _tmpLesson.setXmlOrder(_cursorIndices.getInt(_cursorIndexOfXmlOrder));
            _tmpLesson.setSortOrder(_cursorIndices.getInt(_cursorIndexOfSortOrder));
            final Long _tmpMetaMultimediaId;
            if (_cursorIndices.isNull(_cursorIndexOfMetaMultimediaId)) {
              _tmpMetaMultimediaId = null;
            } else {
              _tmpMetaMultimediaId = _cursorIndices.getLong(_cursorIndexOfMetaMultimediaId);
            }
            _tmpLesson.setMetaMultimediaId(_tmpMetaMultimediaId);
            final Long _tmpId;
            if (_cursorIndices.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursorIndices.getLong(_cursorIndexOfId);
            }
            _tmpLesson.setId(_tmpId);
            final Long _tmpCreatedAt;
            if (_cursorIndices.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursorIndices.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpLesson.setCreatedAt(_tmpCreatedAt);
            final Long _tmpModifiedAt;
            if (_cursorIndices.isNull(_cursorIndexOfModifiedAt)) {
              _tmpModifiedAt = null;
            } else {
              _tmpModifiedAt = _cursorIndices.getLong(_cursorIndexOfModifiedAt);
            }
            _tmpLesson.setModifiedAt(_tmpModifiedAt);
            // Null when every progress column of the row was NULL.
            _tmpLesson.setProgress(_tmpProgress);
          } else {
            _tmpLesson = null;
          }
          // A row with a NULL meta_multimedia_id has no map entry and gets a new empty list, so
          // the item's multimedia list is never null.
          ArrayList<Multimedia> _tmpMultimediasCollection_1 = null;
          if (!_cursorIndices.isNull(_cursorIndexOfMetaMultimediaId)) {
            final long _tmpKey_2 = _cursorIndices.getLong(_cursorIndexOfMetaMultimediaId);
            _tmpMultimediasCollection_1 = _collectionMultimedias.get(_tmpKey_2);
          }
          if (_tmpMultimediasCollection_1 == null) {
            _tmpMultimediasCollection_1 = new ArrayList<Multimedia>();
          }
          // Cards are matched on the lesson's own id; a row whose id is NULL gets a new empty list
          // instead of null.
          ArrayList<Card> _tmpCardsCollection_1 = null;
          if (!_cursorIndices.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursorIndices.getLong(_cursorIndexOfId);
            _tmpCardsCollection_1 = _collectionCards.get(_tmpKey_3);
          }
          if (_tmpCardsCollection_1 == null) {
            _tmpCardsCollection_1 = new ArrayList<Card>();
          }
          _item = new LessonWithData();
          _item.setLesson(_tmpLesson);
          _item.setMultimedias(_tmpMultimediasCollection_1);
          _item.setCards(_tmpCardsCollection_1);
          _result.add(_item);
        }
        // Marked successful only after every row is built; an exception before this point lets
        // endTransaction roll back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled query handed back before the transaction ends, on
        // success and on failure alike.
        _cursorIndices.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Looks up one lesson by id together with its multimedia and cards; returns null when no lesson
   * has that id.
   */
  @Override
  public LessonWithData _findById(final long lessonId) {
    // LIMIT 1 stops at the first matching row, so at most one item is ever built.
    final String _sql = "SELECT * FROM lesson WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder takes the lesson id at position 1.
    _statement.bindLong(_argIndex, lessonId);
    __db.assertNotSuspendingTransaction();
    // One transaction covers the lesson lookup and both relation queries, as in _findAll.
    __db.beginTransaction();
    try {
      final Cursor _cursorIndices = DBUtil.query(__db, _statement, true, null);
      try {
        // The 38 lookups throw if a column is absent, as in _findAll.
        final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "course_id");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "title");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "description");
        final int _cursorIndexOfOrganizationId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "organizationId");
        final int _cursorIndexOfLastEdit = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "lastEdit");
        final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "priority");
        final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "strategy");
        final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "introduction");
        final int _cursorIndexOfTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "timeLimit");
        final int _cursorIndexOfThreshold = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "threshold");
        final int _cursorIndexOfNumberOfCards = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "numberOfCards");
        final int _cursorIndexOfNumberOfRepeats = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "numberOfRepeats");
        final int _cursorIndexOfNumberOfRecalls = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "numberOfRecalls");
        final int _cursorIndexOfXmlOrder = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "xmlOrder");
        final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "sort_order");
        final int _cursorIndexOfMetaMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "meta_multimedia_id");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "created_at");
        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "modified_at");
        final int _cursorIndexOfCompletion = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_completion");
        final int _cursorIndexOfCourseId_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_courseId");
        final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_lessonId");
        final int _cursorIndexOfNumberOfCardsLearned1Time = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfCardsLearned1Time");
        final int _cursorIndexOfNumberOfCardsLearned2Times = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfCardsLearned2Times");
        final int _cursorIndexOfNumberOfCardsLearned3Times = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfCardsLearned3Times");
        final int _cursorIndexOfNumberOfCardsLearned4Times = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfCardsLearned4Times");
        final int _cursorIndexOfNumberOfCardsNotLearnedYet = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfCardsNotLearnedYet");
        final int _cursorIndexOfNumberOfCardsNotShownYet = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfCardsNotShownYet");
        final int _cursorIndexOfNumberOfFinishedCards = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfFinishedCards");
        final int _cursorIndexOfNumberOfTotalCards = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfTotalCards");
        final int _cursorIndexOfStrategy_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_strategy");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_userId");
        final int _cursorIndexOfCurrentTestResult = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_currentTestResult");
        final int _cursorIndexOfIteration = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_iteration");
        final int _cursorIndexOfOfferRepeat = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_isOfferRepeat");
        final int _cursorIndexOfTestCompletion = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_testCompletion");
        final int _cursorIndexOfOfferTestRepeat = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_isOfferTestRepeat");
        final int _cursorIndexOfCourseIteration = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_courseIteration");
        // The same key-collecting pass as in _findAll, here over at most one row, so each map
        // holds at most one key.
        final LongSparseArray<ArrayList<Multimedia>> _collectionMultimedias = new LongSparseArray<ArrayList<Multimedia>>();
        final LongSparseArray<ArrayList<Card>> _collectionCards = new LongSparseArray<ArrayList<Card>>();
        while (_cursorIndices.moveToNext()) {
          if (!_cursorIndices.isNull(_cursorIndexOfMetaMultimediaId)) {
            final long _tmpKey = _cursorIndices.getLong(_cursorIndexOfMetaMultimediaId);
            ArrayList<Multimedia> _tmpMultimediasCollection = _collectionMultimedias.get(_tmpKey);
            if (_tmpMultimediasCollection == null) {
              _tmpMultimediasCollection = new ArrayList<Multimedia>();
              _collectionMultimedias.put(_tmpKey, _tmpMultimediasCollection);
            }
          }
          if (!_cursorIndices.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursorIndices.getLong(_cursorIndexOfId);
            ArrayList<Card> _tmpCardsCollection = _collectionCards.get(_tmpKey_1);
            if (_tmpCardsCollection == null) {
              _tmpCardsCollection = new ArrayList<Card>();
              _collectionCards.put(_tmpKey_1, _tmpCardsCollection);
            }
          }
        }
        // Rewinds so moveToFirst below can land on the single row again.
        _cursorIndices.moveToPosition(-1);
        // Attaches multimedia and cards to the lists stored in the two maps before the row is
        // mapped.
        __fetchRelationshipmultimediaAsatSollariaKnowledgepulseCommonMultimedia(_collectionMultimedias);
        __fetchRelationshipcardAsatSollariaKnowledgepulseCommonCard(_collectionCards);
        final LessonWithData _result;
        // moveToFirst is false on an empty cursor, giving a null result; otherwise the single row
        // is mapped exactly as in _findAll.
        if(_cursorIndices.moveToFirst()) {
          final LessonWithData _item;
          final Lesson _tmpLesson;
          // The Lesson is null only when all 38 columns are NULL.
          if (! (_cursorIndices.isNull(_cursorIndexOfCourseId) && _cursorIndices.isNull(_cursorIndexOfTitle) && _cursorIndices.isNull(_cursorIndexOfDescription) && _cursorIndices.isNull(_cursorIndexOfOrganizationId) && _cursorIndices.isNull(_cursorIndexOfLastEdit) && _cursorIndices.isNull(_cursorIndexOfPriority) && _cursorIndices.isNull(_cursorIndexOfStrategy) && _cursorIndices.isNull(_cursorIndexOfIntroduction) && _cursorIndices.isNull(_cursorIndexOfTimeLimit) && _cursorIndices.isNull(_cursorIndexOfThreshold) && _cursorIndices.isNull(_cursorIndexOfNumberOfCards) && _cursorIndices.isNull(_cursorIndexOfNumberOfRepeats) && _cursorIndices.isNull(_cursorIndexOfNumberOfRecalls) && _cursorIndices.isNull(_cursorIndexOfXmlOrder) && _cursorIndices.isNull(_cursorIndexOfSortOrder) && _cursorIndices.isNull(_cursorIndexOfMetaMultimediaId) && _cursorIndices.isNull(_cursorIndexOfId) && _cursorIndices.isNull(_cursorIndexOfCreatedAt) && _cursorIndices.isNull(_cursorIndexOfModifiedAt) && _cursorIndices.isNull(_cursorIndexOfCompletion) && _cursorIndices.isNull(_cursorIndexOfCourseId_1) && _cursorIndices.isNull(_cursorIndexOfLessonId) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned1Time) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned2Times) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned3Times) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned4Times) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsNotLearnedYet) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsNotShownYet) && _cursorIndices.isNull(_cursorIndexOfNumberOfFinishedCards) && _cursorIndices.isNull(_cursorIndexOfNumberOfTotalCards) && _cursorIndices.isNull(_cursorIndexOfStrategy_1) && _cursorIndices.isNull(_cursorIndexOfUserId) && _cursorIndices.isNull(_cursorIndexOfCurrentTestResult) && _cursorIndices.isNull(_cursorIndexOfIteration) && _cursorIndices.isNull(_cursorIndexOfOfferRepeat) && _cursorIndices.isNull(_cursorIndexOfTestCompletion) && _cursorIndices.isNull(_cursorIndexOfOfferTestRepeat) && _cursorIndices.isNull(_cursorIndexOfCourseIteration))) {
            final Progress _tmpProgress;
            // Progress is rebuilt only if at least one of its nineteen columns holds a value.
            if (! (_cursorIndices.isNull(_cursorIndexOfCompletion) && _cursorIndices.isNull(_cursorIndexOfCourseId_1) && _cursorIndices.isNull(_cursorIndexOfLessonId) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned1Time) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned2Times) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned3Times) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned4Times) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsNotLearnedYet) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsNotShownYet) && _cursorIndices.isNull(_cursorIndexOfNumberOfFinishedCards) && _cursorIndices.isNull(_cursorIndexOfNumberOfTotalCards) && _cursorIndices.isNull(_cursorIndexOfStrategy_1) && _cursorIndices.isNull(_cursorIndexOfUserId) && _cursorIndices.isNull(_cursorIndexOfCurrentTestResult) && _cursorIndices.isNull(_cursorIndexOfIteration) && _cursorIndices.isNull(_cursorIndexOfOfferRepeat) && _cursorIndices.isNull(_cursorIndexOfTestCompletion) && _cursorIndices.isNull(_cursorIndexOfOfferTestRepeat) && _cursorIndices.isNull(_cursorIndexOfCourseIteration))) {
              _tmpProgress = new Progress();
              _tmpProgress.setCompletion(_cursorIndices.getDouble(_cursorIndexOfCompletion));
              final Long _tmpCourseId;
              if (_cursorIndices.isNull(_cursorIndexOfCourseId_1)) {
                _tmpCourseId = null;
              } else {
                _tmpCourseId = _cursorIndices.getLong(_cursorIndexOfCourseId_1);
              }
              _tmpProgress.setCourseId(_tmpCourseId);
              final Long _tmpLessonId;
              if (_cursorIndices.isNull(_cursorIndexOfLessonId)) {
                _tmpLessonId = null;
              } else {
                _tmpLessonId = _cursorIndices.getLong(_cursorIndexOfLessonId);
              }
              _tmpProgress.setLessonId(_tmpLessonId);
              _tmpProgress.setNumberOfCardsLearned1Time(_cursorIndices.getInt(_cursorIndexOfNumberOfCardsLearned1Time));
              _tmpProgress.setNumberOfCardsLearned2Times(_cursorIndices.getInt(_cursorIndexOfNumberOfCardsLearned2Times));
              _tmpProgress.setNumberOfCardsLearned3Times(_cursorIndices.getInt(_cursorIndexOfNumberOfCardsLearned3Times));
              _tmpProgress.setNumberOfCardsLearned4Times(_cursorIndices.getInt(_cursorIndexOfNumberOfCardsLearned4Times));
              _tmpProgress.setNumberOfCardsNotLearnedYet(_cursorIndices.getInt(_cursorIndexOfNumberOfCardsNotLearnedYet));
              _tmpProgress.setNumberOfCardsNotShownYet(_cursorIndices.getInt(_cursorIndexOfNumberOfCardsNotShownYet));
              _tmpProgress.setNumberOfFinishedCards(_cursorIndices.getInt(_cursorIndexOfNumberOfFinishedCards));
              _tmpProgress.setNumberOfTotalCards(_cursorIndices.getInt(_cursorIndexOfNumberOfTotalCards));
              final String _tmpStrategy;
              _tmpStrategy = _cursorIndices.getString(_cursorIndexOfStrategy_1);
              _tmpProgress.setStrategy(_tmpStrategy);
              final Long _tmpUserId;
              if (_cursorIndices.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = _cursorIndices.getLong(_cursorIndexOfUserId);
              }
              _tmpProgress.setUserId(_tmpUserId);
              final String _tmpCurrentTestResult;
              _tmpCurrentTestResult = _cursorIndices.getString(_cursorIndexOfCurrentTestResult);
              _tmpProgress.setCurrentTestResult(_tmpCurrentTestResult);
              _tmpProgress.setIteration(_cursorIndices.getInt(_cursorIndexOfIteration));
              final boolean _tmpOfferRepeat;
              // Nonzero means true.
              _tmpOfferRepeat = _cursorIndices.getInt(_cursorIndexOfOfferRepeat) != 0;
              _tmpProgress.setOfferRepeat(_tmpOfferRepeat);
              _tmpProgress.setTestCompletion(_cursorIndices.getDouble(_cursorIndexOfTestCompletion));
              final boolean _tmpOfferTestRepeat;
              _tmpOfferTestRepeat = _cursorIndices.getInt(_cursorIndexOfOfferTestRepeat) != 0;
              _tmpProgress.setOfferTestRepeat(_tmpOfferTestRepeat);
              _tmpProgress.setCourseIteration(_cursorIndices.getInt(_cursorIndexOfCourseIteration));
            } else {
              _tmpProgress = null;
            }
            _tmpLesson = new Lesson();
            final Long _tmpCourseId_1;
            if (_cursorIndices.isNull(_cursorIndexOfCourseId)) {
              _tmpCourseId_1 = null;
            } else {
              _tmpCourseId_1 = _cursorIndices.getLong(_cursorIndexOfCourseId);
            }
            _tmpLesson.setCourseId(_tmpCourseId_1);
            final String _tmpTitle;
            _tmpTitle = _cursorIndices.getString(_cursorIndexOfTitle);
            _tmpLesson.setTitle(_tmpTitle);
            final String _tmpDescription;
            _tmpDescription = _cursorIndices.getString(_cursorIndexOfDescription);
            _tmpLesson.setDescription(_tmpDescription);
            final Long _tmpOrganizationId;
            if (_cursorIndices.isNull(_cursorIndexOfOrganizationId)) {
              _tmpOrganizationId = null;
            } else {
              _tmpOrganizationId = _cursorIndices.getLong(_cursorIndexOfOrganizationId);
            }
            _tmpLesson.setOrganizationId(_tmpOrganizationId);
            final Long _tmp;
            if (_cursorIndices.isNull(_cursorIndexOfLastEdit)) {
              _tmp = null;
            } else {
              _tmp = _cursorIndices.getLong(_cursorIndexOfLastEdit);
            }
            // The converter turns the stored Long, or null, into the Lesson's lastEdit.
            _tmpLesson.setLastEdit(__dateConverter.fromTime(_tmp));
            _tmpLesson.setPriority(_cursorIndices.getInt(_cursorIndexOfPriority));
            final String _tmpStrategy_1;
            _tmpStrategy_1 = _cursorIndices.getString(_cursorIndexOfStrategy);
            _tmpLesson.setStrategy(_tmpStrategy_1);
            final String _tmpIntroduction;
            _tmpIntroduction = _cursorIndices.getString(_cursorIndexOfIntroduction);
            _tmpLesson.setIntroduction(_tmpIntroduction);
            _tmpLesson.setTimeLimit(_cursorIndices.getLong(_cursorIndexOfTimeLimit));
            _tmpLesson.setThreshold(_cursorIndices.getDouble(_cursorIndexOfThreshold));
            _tmpLesson.setNumberOfCards(_cursorIndices.getInt(_cursorIndexOfNumberOfCards));
            _tmpLesson.setNumberOfRepeats(_cursorIndices.getInt(_cursorIndexOfNumberOfRepeats));
            _tmpLesson.setNumberOfRecalls(_cursorIndices.getInt(_cursorIndexOfNumberOfRecalls));
            _tmpLesson.setXmlOrder(_cursorIndices.getInt(_cursorIndexOfXmlOrder));
            _tmpLesson.setSortOrder(_cursorIndices.getInt(_cursorIndexOfSortOrder));
            final Long _tmpMetaMultimediaId;
            if (_cursorIndices.isNull(_cursorIndexOfMetaMultimediaId)) {
              _tmpMetaMultimediaId = null;
            } else {
              _tmpMetaMultimediaId = _cursorIndices.getLong(_cursorIndexOfMetaMultimediaId);
            }
            _tmpLesson.setMetaMultimediaId(_tmpMetaMultimediaId);
            final Long _tmpId;
            if (_cursorIndices.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursorIndices.getLong(_cursorIndexOfId);
            }
            _tmpLesson.setId(_tmpId);
            final Long _tmpCreatedAt;
            if (_cursorIndices.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursorIndices.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpLesson.setCreatedAt(_tmpCreatedAt);
            final Long _tmpModifiedAt;
            if (_cursorIndices.isNull(_cursorIndexOfModifiedAt)) {
              _tmpModifiedAt = null;
            } else {
              _tmpModifiedAt = _cursorIndices.getLong(_cursorIndexOfModifiedAt);
            }
            _tmpLesson.setModifiedAt(_tmpModifiedAt);
            _tmpLesson.setProgress(_tmpProgress);
          } else {
            _tmpLesson = null;
          }
          // The lists come from the maps when a key exists and are created empty otherwise, so
          // neither list on the item is null.
          ArrayList<Multimedia> _tmpMultimediasCollection_1 = null;
          if (!_cursorIndices.isNull(_cursorIndexOfMetaMultimediaId)) {
            final long _tmpKey_2 = _cursorIndices.getLong(_cursorIndexOfMetaMultimediaId);
            _tmpMultimediasCollection_1 = _collectionMultimedias.get(_tmpKey_2);
          }
          if (_tmpMultimediasCollection_1 == null) {
            _tmpMultimediasCollection_1 = new ArrayList<Multimedia>();
          }
          ArrayList<Card> _tmpCardsCollection_1 = null;
          if (!_cursorIndices.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursorIndices.getLong(_cursorIndexOfId);
            _tmpCardsCollection_1 = _collectionCards.get(_tmpKey_3);
          }
          if (_tmpCardsCollection_1 == null) {
            _tmpCardsCollection_1 = new ArrayList<Card>();
          }
          _item = new LessonWithData();
          _item.setLesson(_tmpLesson);
          _item.setMultimedias(_tmpMultimediasCollection_1);
          _item.setCards(_tmpCardsCollection_1);
          _result = _item;
        } else {
          // No lesson with this id: the caller receives null, not an empty LessonWithData.
          _result = null;
        }
        // Marked successful only once the result is built; a failure before this rolls back in
        // endTransaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursorIndices.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns one course's lessons with their multimedia and cards, one item per row; a course with
   * no lessons gives an empty list, not null.
   */
  @Override
  public List<LessonWithData> _findLessonsByCourseId(final long courseId) {
    // Lessons with the same sort_order come back in an order SQL does not define.
    final String _sql = "SELECT * FROM lesson WHERE course_id = ? ORDER BY sort_order";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The course id goes to position 1; rows with a NULL course_id never match.
    _statement.bindLong(_argIndex, courseId);
    __db.assertNotSuspendingTransaction();
    // One transaction spans the lesson query and both relation fetches, so the result reflects one
    // database state.
    __db.beginTransaction();
    try {
      final Cursor _cursorIndices = DBUtil.query(__db, _statement, true, null);
      try {
        // Each lookup throws if its column is absent, as in the other readers.
        final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "course_id");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "title");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "description");
        final int _cursorIndexOfOrganizationId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "organizationId");
        final int _cursorIndexOfLastEdit = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "lastEdit");
        final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "priority");
        final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "strategy");
        final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "introduction");
        final int _cursorIndexOfTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "timeLimit");
        final int _cursorIndexOfThreshold = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "threshold");
        final int _cursorIndexOfNumberOfCards = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "numberOfCards");
        final int _cursorIndexOfNumberOfRepeats = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "numberOfRepeats");
        final int _cursorIndexOfNumberOfRecalls = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "numberOfRecalls");
        final int _cursorIndexOfXmlOrder = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "xmlOrder");
        final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "sort_order");
        final int _cursorIndexOfMetaMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "meta_multimedia_id");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "created_at");
        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "modified_at");
        final int _cursorIndexOfCompletion = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_completion");
        final int _cursorIndexOfCourseId_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_courseId");
        final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_lessonId");
        final int _cursorIndexOfNumberOfCardsLearned1Time = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfCardsLearned1Time");
        final int _cursorIndexOfNumberOfCardsLearned2Times = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfCardsLearned2Times");
        final int _cursorIndexOfNumberOfCardsLearned3Times = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfCardsLearned3Times");
        final int _cursorIndexOfNumberOfCardsLearned4Times = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfCardsLearned4Times");
        final int _cursorIndexOfNumberOfCardsNotLearnedYet = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfCardsNotLearnedYet");
        final int _cursorIndexOfNumberOfCardsNotShownYet = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfCardsNotShownYet");
        final int _cursorIndexOfNumberOfFinishedCards = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfFinishedCards");
        final int _cursorIndexOfNumberOfTotalCards = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_numberOfTotalCards");
        final int _cursorIndexOfStrategy_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_strategy");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_userId");
        final int _cursorIndexOfCurrentTestResult = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_currentTestResult");
        final int _cursorIndexOfIteration = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_iteration");
        final int _cursorIndexOfOfferRepeat = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_isOfferRepeat");
        final int _cursorIndexOfTestCompletion = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_testCompletion");
        final int _cursorIndexOfOfferTestRepeat = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_isOfferTestRepeat");
        final int _cursorIndexOfCourseIteration = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "progress_courseIteration");
        // One list per distinct key, shared by every row with that key, so lessons in this course
        // that point at the same meta_multimedia_id share one multimedia list.
        final LongSparseArray<ArrayList<Multimedia>> _collectionMultimedias = new LongSparseArray<ArrayList<Multimedia>>();
        final LongSparseArray<ArrayList<Card>> _collectionCards = new LongSparseArray<ArrayList<Card>>();
        // First pass: register keys only; rows are not mapped yet.
        while (_cursorIndices.moveToNext()) {
          if (!_cursorIndices.isNull(_cursorIndexOfMetaMultimediaId)) {
            final long _tmpKey = _cursorIndices.getLong(_cursorIndexOfMetaMultimediaId);
            ArrayList<Multimedia> _tmpMultimediasCollection = _collectionMultimedias.get(_tmpKey);
            if (_tmpMultimediasCollection == null) {
              _tmpMultimediasCollection = new ArrayList<Multimedia>();
              _collectionMultimedias.put(_tmpKey, _tmpMultimediasCollection);
            }
          }
          if (!_cursorIndices.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursorIndices.getLong(_cursorIndexOfId);
            ArrayList<Card> _tmpCardsCollection = _collectionCards.get(_tmpKey_1);
            if (_tmpCardsCollection == null) {
              _tmpCardsCollection = new ArrayList<Card>();
              _collectionCards.put(_tmpKey_1, _tmpCardsCollection);
            }
          }
        }
        // Rewinds so the building loop starts at row 0.
        _cursorIndices.moveToPosition(-1);
        // Fills the shared lists for every key gathered above before any item is built.
        __fetchRelationshipmultimediaAsatSollariaKnowledgepulseCommonMultimedia(_collectionMultimedias);
        __fetchRelationshipcardAsatSollariaKnowledgepulseCommonCard(_collectionCards);
        // Capacity matches the row count; each row adds one item.
        final List<LessonWithData> _result = new ArrayList<LessonWithData>(_cursorIndices.getCount());
        while (_cursorIndices.moveToNext()) {
          final LessonWithData _item;
          final Lesson _tmpLesson;
          // A Lesson is built unless all 38 columns of the row are NULL.
          if (! (_cursorIndices.isNull(_cursorIndexOfCourseId) && _cursorIndices.isNull(_cursorIndexOfTitle) && _cursorIndices.isNull(_cursorIndexOfDescription) && _cursorIndices.isNull(_cursorIndexOfOrganizationId) && _cursorIndices.isNull(_cursorIndexOfLastEdit) && _cursorIndices.isNull(_cursorIndexOfPriority) && _cursorIndices.isNull(_cursorIndexOfStrategy) && _cursorIndices.isNull(_cursorIndexOfIntroduction) && _cursorIndices.isNull(_cursorIndexOfTimeLimit) && _cursorIndices.isNull(_cursorIndexOfThreshold) && _cursorIndices.isNull(_cursorIndexOfNumberOfCards) && _cursorIndices.isNull(_cursorIndexOfNumberOfRepeats) && _cursorIndices.isNull(_cursorIndexOfNumberOfRecalls) && _cursorIndices.isNull(_cursorIndexOfXmlOrder) && _cursorIndices.isNull(_cursorIndexOfSortOrder) && _cursorIndices.isNull(_cursorIndexOfMetaMultimediaId) && _cursorIndices.isNull(_cursorIndexOfId) && _cursorIndices.isNull(_cursorIndexOfCreatedAt) && _cursorIndices.isNull(_cursorIndexOfModifiedAt) && _cursorIndices.isNull(_cursorIndexOfCompletion) && _cursorIndices.isNull(_cursorIndexOfCourseId_1) && _cursorIndices.isNull(_cursorIndexOfLessonId) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned1Time) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned2Times) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned3Times) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned4Times) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsNotLearnedYet) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsNotShownYet) && _cursorIndices.isNull(_cursorIndexOfNumberOfFinishedCards) && _cursorIndices.isNull(_cursorIndexOfNumberOfTotalCards) && _cursorIndices.isNull(_cursorIndexOfStrategy_1) && _cursorIndices.isNull(_cursorIndexOfUserId) && _cursorIndices.isNull(_cursorIndexOfCurrentTestResult) && _cursorIndices.isNull(_cursorIndexOfIteration) && _cursorIndices.isNull(_cursorIndexOfOfferRepeat) && _cursorIndices.isNull(_cursorIndexOfTestCompletion) && _cursorIndices.isNull(_cursorIndexOfOfferTestRepeat) && _cursorIndices.isNull(_cursorIndexOfCourseIteration))) {
            final Progress _tmpProgress;
            // Progress stays null when all nineteen progress columns are NULL, the shape the write
            // adapters produce for a lesson without Progress.
            if (! (_cursorIndices.isNull(_cursorIndexOfCompletion) && _cursorIndices.isNull(_cursorIndexOfCourseId_1) && _cursorIndices.isNull(_cursorIndexOfLessonId) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned1Time) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned2Times) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned3Times) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsLearned4Times) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsNotLearnedYet) && _cursorIndices.isNull(_cursorIndexOfNumberOfCardsNotShownYet) && _cursorIndices.isNull(_cursorIndexOfNumberOfFinishedCards) && _cursorIndices.isNull(_cursorIndexOfNumberOfTotalCards) && _cursorIndices.isNull(_cursorIndexOfStrategy_1) && _cursorIndices.isNull(_cursorIndexOfUserId) && _cursorIndices.isNull(_cursorIndexOfCurrentTestResult) && _cursorIndices.isNull(_cursorIndexOfIteration) && _cursorIndices.isNull(_cursorIndexOfOfferRepeat) && _cursorIndices.isNull(_cursorIndexOfTestCompletion) && _cursorIndices.isNull(_cursorIndexOfOfferTestRepeat) && _cursorIndices.isNull(_cursorIndexOfCourseIteration))) {
              _tmpProgress = new Progress();
              _tmpProgress.setCompletion(_cursorIndices.getDouble(_cursorIndexOfCompletion));
              final Long _tmpCourseId;
              if (_cursorIndices.isNull(_cursorIndexOfCourseId_1)) {
                _tmpCourseId = null;
              } else {
                _tmpCourseId = _cursorIndices.getLong(_cursorIndexOfCourseId_1);
              }
              _tmpProgress.setCourseId(_tmpCourseId);
              final Long _tmpLessonId;
              if (_cursorIndices.isNull(_cursorIndexOfLessonId)) {
                _tmpLessonId = null;
              } else {
                _tmpLessonId = _cursorIndices.getLong(_cursorIndexOfLessonId);
              }
              _tmpProgress.setLessonId(_tmpLessonId);
              _tmpProgress.setNumberOfCardsLearned1Time(_cursorIndices.getInt(_cursorIndexOfNumberOfCardsLearned1Time));
              _tmpProgress.setNumberOfCardsLearned2Times(_cursorIndices.getInt(_cursorIndexOfNumberOfCardsLearned2Times));
              _tmpProgress.setNumberOfCardsLearned3Times(_cursorIndices.getInt(_cursorIndexOfNumberOfCardsLearned3Times));
              _tmpProgress.setNumberOfCardsLearned4Times(_cursorIndices.getInt(_cursorIndexOfNumberOfCardsLearned4Times));
              _tmpProgress.setNumberOfCardsNotLearnedYet(_cursorIndices.getInt(_cursorIndexOfNumberOfCardsNotLearnedYet));
              _tmpProgress.setNumberOfCardsNotShownYet(_cursorIndices.getInt(_cursorIndexOfNumberOfCardsNotShownYet));
              _tmpProgress.setNumberOfFinishedCards(_cursorIndices.getInt(_cursorIndexOfNumberOfFinishedCards));
              _tmpProgress.setNumberOfTotalCards(_cursorIndices.getInt(_cursorIndexOfNumberOfTotalCards));
              final String _tmpStrategy;
              _tmpStrategy = _cursorIndices.getString(_cursorIndexOfStrategy_1);
              _tmpProgress.setStrategy(_tmpStrategy);
              final Long _tmpUserId;
              if (_cursorIndices.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = _cursorIndices.getLong(_cursorIndexOfUserId);
              }
              _tmpProgress.setUserId(_tmpUserId);
              final String _tmpCurrentTestResult;
              _tmpCurrentTestResult = _cursorIndices.getString(_cursorIndexOfCurrentTestResult);
              _tmpProgress.setCurrentTestResult(_tmpCurrentTestResult);
              _tmpProgress.setIteration(_cursorIndices.getInt(_cursorIndexOfIteration));
              final boolean _tmpOfferRepeat;
              // Any nonzero value is true.
              _tmpOfferRepeat = _cursorIndices.getInt(_cursorIndexOfOfferRepeat) != 0;
              _tmpProgress.setOfferRepeat(_tmpOfferRepeat);
              _tmpProgress.setTestCompletion(_cursorIndices.getDouble(_cursorIndexOfTestCompletion));
              final boolean _tmpOfferTestRepeat;
              _tmpOfferTestRepeat = _cursorIndices.getInt(_cursorIndexOfOfferTestRepeat) != 0;
              _tmpProgress.setOfferTestRepeat(_tmpOfferTestRepeat);
              _tmpProgress.setCourseIteration(_cursorIndices.getInt(_cursorIndexOfCourseIteration));
            } else {
              _tmpProgress = null;
            }
            _tmpLesson = new Lesson();
            final Long _tmpCourseId_1;
            if (_cursorIndices.isNull(_cursorIndexOfCourseId)) {
              _tmpCourseId_1 = null;
            } else {
              _tmpCourseId_1 = _cursorIndices.getLong(_cursorIndexOfCourseId);
            }
            _tmpLesson.setCourseId(_tmpCourseId_1);
            final String _tmpTitle;
            _tmpTitle = _cursorIndices.getString(_cursorIndexOfTitle);
            _tmpLesson.setTitle(_tmpTitle);
            final String _tmpDescription;
            _tmpDescription = _cursorIndices.getString(_cursorIndexOfDescription);
            _tmpLesson.setDescription(_tmpDescription);
            final Long _tmpOrganizationId;
            if (_cursorIndices.isNull(_cursorIndexOfOrganizationId)) {
              _tmpOrganizationId = null;
            } else {
              _tmpOrganizationId = _cursorIndices.getLong(_cursorIndexOfOrganizationId);
            }
            _tmpLesson.setOrganizationId(_tmpOrganizationId);
            final Long _tmp;
            if (_cursorIndices.isNull(_cursorIndexOfLastEdit)) {
              _tmp = null;
            } else {
              _tmp = _cursorIndices.getLong(_cursorIndexOfLastEdit);
            }
            // The lastEdit Long, or null, goes through the date converter.
            _tmpLesson.setLastEdit(__dateConverter.fromTime(_tmp));
            _tmpLesson.setPriority(_cursorIndices.getInt(_cursorIndexOfPriority));
            final String _tmpStrategy_1;
            _tmpStrategy_1 = _cursorIndices.getString(_cursorIndexOfStrategy);
            _tmpLesson.setStrategy(_tmpStrategy_1);
            final String _tmpIntroduction;
            _tmpIntroduction = _cursorIndices.getString(_cursorIndexOfIntroduction);
            _tmpLesson.setIntroduction(_tmpIntroduction);
            _tmpLesson.setTimeLimit(_cursorIndices.getLong(_cursorIndexOfTimeLimit));
            _tmpLesson.setThreshold(_cursorIndices.getDouble(_cursorIndexOfThreshold));
            _tmpLesson.setNumberOfCards(_cursorIndices.getInt(_cursorIndexOfNumberOfCards));
            _tmpLesson.setNumberOfRepeats(_cursorIndices.getInt(_cursorIndexOfNumberOfRepeats));
            _tmpLesson.setNumberOfRecalls(_cursorIndices.getInt(_cursorIndexOfNumberOfRecalls));
            _tmpLesson.setXmlOrder(_cursorIndices.getInt(_cursorIndexOfXmlOrder));
            _tmpLesson.setSortOrder(_cursorIndices.getInt(_cursorIndexOfSortOrder));
            final Long _tmpMetaMultimediaId;
            if (_cursorIndices.isNull(_cursorIndexOfMetaMultimediaId)) {
              _tmpMetaMultimediaId = null;
            } else {
              _tmpMetaMultimediaId = _cursorIndices.getLong(_cursorIndexOfMetaMultimediaId);
            }
            _tmpLesson.setMetaMultimediaId(_tmpMetaMultimediaId);
            final Long _tmpId;
            if (_cursorIndices.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursorIndices.getLong(_cursorIndexOfId);
            }
            _tmpLesson.setId(_tmpId);
            final Long _tmpCreatedAt;
            if (_cursorIndices.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursorIndices.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpLesson.setCreatedAt(_tmpCreatedAt);
            final Long _tmpModifiedAt;
            if (_cursorIndices.isNull(_cursorIndexOfModifiedAt)) {
              _tmpModifiedAt = null;
            } else {
              _tmpModifiedAt = _cursorIndices.getLong(_cursorIndexOfModifiedAt);
            }
            _tmpLesson.setModifiedAt(_tmpModifiedAt);
            _tmpLesson.setProgress(_tmpProgress);
          } else {
            _tmpLesson = null;
          }
          // Falls back to a new empty list when the row has no meta_multimedia_id.
          ArrayList<Multimedia> _tmpMultimediasCollection_1 = null;
          if (!_cursorIndices.isNull(_cursorIndexOfMetaMultimediaId)) {
            final long _tmpKey_2 = _cursorIndices.getLong(_cursorIndexOfMetaMultimediaId);
            _tmpMultimediasCollection_1 = _collectionMultimedias.get(_tmpKey_2);
          }
          if (_tmpMultimediasCollection_1 == null) {
            _tmpMultimediasCollection_1 = new ArrayList<Multimedia>();
          }
          // Falls back to a new empty list when the row has no id.
          ArrayList<Card> _tmpCardsCollection_1 = null;
          if (!_cursorIndices.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursorIndices.getLong(_cursorIndexOfId);
            _tmpCardsCollection_1 = _collectionCards.get(_tmpKey_3);
          }
          if (_tmpCardsCollection_1 == null) {
            _tmpCardsCollection_1 = new ArrayList<Card>();
          }
          _item = new LessonWithData();
          _item.setLesson(_tmpLesson);
          _item.setMultimedias(_tmpMultimediasCollection_1);
          _item.setCards(_tmpCardsCollection_1);
          _result.add(_item);
        }
        // Success is recorded only after all items are built.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Cursor and pooled query are released on every path before endTransaction runs.
        _cursorIndices.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Adds to each list in _map the multimedia rows whose id equals that list's key. The keys come
   * from lessons' meta_multimedia_id values, so a list receives only rows with that one id. The
   * map's keys and list objects are left unchanged; only the lists grow.
   */
  private void __fetchRelationshipmultimediaAsatSollariaKnowledgepulseCommonMultimedia(
      final LongSparseArray<ArrayList<Multimedia>> _map) {
    // No keys: no query is run.
    if (_map.isEmpty()) {
      return;
    }
    // An IN list needs one bind parameter per key and RoomDatabase.MAX_BIND_PARAMETER_CNT caps
    // them, so larger maps are split. With a cap of 999, 2,500 keys become chunks of 999, 999 and
    // 502, each passed back into this method.
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<Multimedia>> _tmpInnerMap = new LongSparseArray<ArrayList<Multimedia>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk holds the same list objects as _map, so rows added while handling a chunk
        // appear in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is sent at once and a new one started. A chunk of exactly the cap size is
        // not above it, so the recursive call takes the single-query path and does not split
        // again.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipmultimediaAsatSollariaKnowledgepulseCommonMultimedia(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Multimedia>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the leftover keys, such as the final 502 in the example above; a key count that is
      // an exact multiple of the cap leaves nothing here.
      if (_tmpIndex > 0) {
        __fetchRelationshipmultimediaAsatSollariaKnowledgepulseCommonMultimedia(_tmpInnerMap);
      }
      // Every chunk has been handled, so the single-query path below is skipped for the whole map.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `organizationId`,`extension`,`baseName`,`link`,`mediaType`,`content_uri`,`id`,`created_at`,`modified_at` FROM `multimedia` WHERE `id` IN (");
    final int _inputSize = _map.size();
    // Appends one placeholder per key, separated by commas, so three keys give ?,?,?.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per key and none besides.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in keyAt order, ascending for a LongSparseArray; the order does not change
    // which rows match.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Runs without a transaction of its own; when called from the readers it is inside theirs.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The id column serves both as the matching key and as the Multimedia's own id.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      // Without an id column nothing can be matched to a list, so every list stays empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      // getColumnIndex returns -1 for an absent column; each field below is set only when its
      // column exists, otherwise the field keeps whatever value new Multimedia() gives it.
      final int _cursorIndexOfOrganizationId = CursorUtil.getColumnIndex(_cursor, "organizationId");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndex(_cursor, "extension");
      final int _cursorIndexOfBaseName = CursorUtil.getColumnIndex(_cursor, "baseName");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndex(_cursor, "link");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndex(_cursor, "mediaType");
      final int _cursorIndexOfContentUri = CursorUtil.getColumnIndex(_cursor, "content_uri");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndex(_cursor, "modified_at");
      while (_cursor.moveToNext()) {
        // Rows with a NULL id are skipped; they cannot match a list key.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // A row whose id has no list in _map adds nothing.
          final ArrayList<Multimedia> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Multimedia _item_1;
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
              // The mediaType text goes through the converter, whose handling of NULL decides the
              // field's value.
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
            // The new Multimedia goes into the list for its key; lessons that share that key all
            // see it, since they hold the same list.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed on every path, including the early return when the id column is
      // absent.
      _cursor.close();
    }
  }

  /**
   * Adds to each list in _map, keyed by lesson id, the card rows whose lesson_id equals that key,
   * and follows the same empty-map, chunking and missing-column rules as the multimedia fetch.
   */
  private void __fetchRelationshipcardAsatSollariaKnowledgepulseCommonCard(
      final LongSparseArray<ArrayList<Card>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Splits into chunks of RoomDatabase.MAX_BIND_PARAMETER_CNT keys, for the same bind-parameter
    // limit as the multimedia fetch; each chunk reuses the caller's list objects.
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<Card>> _tmpInnerMap = new LongSparseArray<ArrayList<Card>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipcardAsatSollariaKnowledgepulseCommonCard(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Card>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipcardAsatSollariaKnowledgepulseCommonCard(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // There is no ORDER BY, so the order of cards within a lesson's list is whatever order SQLite
    // returns the rows in.
    _stringBuilder.append("SELECT `title`,`priority`,`type`,`lesson_id`,`course_id`,`question`,`question_context`,`answer_context`,`last_edit`,`release_status`,`editable`,`learning_status`,`last_learned`,`answers`,`meta_question_multimedia_id`,`meta_answer_multimedia_id`,`meta_question_context_multimedia_id`,`meta_answer_context_multimedia_id`,`id`,`created_at`,`modified_at` FROM `card` WHERE `lesson_id` IN (");
    final int _inputSize = _map.size();
    // One placeholder per lesson id in this batch.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each lesson id in ascending key order.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Runs inside the calling reader's transaction when there is one; this method opens none
    // itself.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // lesson_id is the grouping key: each card joins the list of the lesson it refers to.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "lesson_id");
      // Without a lesson_id column no card can be placed, so the lists stay empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      // As with multimedia, a column that is absent yields -1 and the matching Card field is left
      // unset.
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndex(_cursor, "priority");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndex(_cursor, "lesson_id");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndex(_cursor, "course_id");
      final int _cursorIndexOfQuestion = CursorUtil.getColumnIndex(_cursor, "question");
      final int _cursorIndexOfQuestionContext = CursorUtil.getColumnIndex(_cursor, "question_context");
      final int _cursorIndexOfAnswerContext = CursorUtil.getColumnIndex(_cursor, "answer_context");
      final int _cursorIndexOfLastEdit = CursorUtil.getColumnIndex(_cursor, "last_edit");
      final int _cursorIndexOfReleaseStatus = CursorUtil.getColumnIndex(_cursor, "release_status");
      final int _cursorIndexOfEditable = CursorUtil.getColumnIndex(_cursor, "editable");
      final int _cursorIndexOfLearningStatus = CursorUtil.getColumnIndex(_cursor, "learning_status");
      final int _cursorIndexOfLastLearned = CursorUtil.getColumnIndex(_cursor, "last_learned");
      final int _cursorIndexOfAnswers = CursorUtil.getColumnIndex(_cursor, "answers");
      final int _cursorIndexOfMetaQuestionMultimediaId = CursorUtil.getColumnIndex(_cursor, "meta_question_multimedia_id");
      final int _cursorIndexOfMetaAnswerMultimediaId = CursorUtil.getColumnIndex(_cursor, "meta_answer_multimedia_id");
      final int _cursorIndexOfMetaQuestionContextMultimediaId = CursorUtil.getColumnIndex(_cursor, "meta_question_context_multimedia_id");
      final int _cursorIndexOfMetaAnswerContextMultimediaId = CursorUtil.getColumnIndex(_cursor, "meta_answer_context_multimedia_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndex(_cursor, "modified_at");
      while (_cursor.moveToNext()) {
        // Cards whose lesson_id is NULL are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // A card whose lesson_id has no list in _map adds nothing.
          final ArrayList<Card> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Card _item_1;
            _item_1 = new Card();
            if (_cursorIndexOfTitle != -1) {
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              _item_1.setTitle(_tmpTitle);
            }
            if (_cursorIndexOfPriority != -1) {
              final int _tmpPriority;
              // Priority is read as an int with no NULL check.
              _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
              _item_1.setPriority(_tmpPriority);
            }
            if (_cursorIndexOfType != -1) {
              final String _tmpType;
              _tmpType = _cursor.getString(_cursorIndexOfType);
              _item_1.setType(_tmpType);
            }
            if (_cursorIndexOfLessonId != -1) {
              final Long _tmpLessonId;
              if (_cursor.isNull(_cursorIndexOfLessonId)) {
                _tmpLessonId = null;
              } else {
                _tmpLessonId = _cursor.getLong(_cursorIndexOfLessonId);
              }
              _item_1.setLessonId(_tmpLessonId);
            }
            if (_cursorIndexOfCourseId != -1) {
              final Long _tmpCourseId;
              if (_cursor.isNull(_cursorIndexOfCourseId)) {
                _tmpCourseId = null;
              } else {
                _tmpCourseId = _cursor.getLong(_cursorIndexOfCourseId);
              }
              _item_1.setCourseId(_tmpCourseId);
            }
            if (_cursorIndexOfQuestion != -1) {
              final String _tmpQuestion;
              _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
              _item_1.setQuestion(_tmpQuestion);
            }
            if (_cursorIndexOfQuestionContext != -1) {
              final String _tmpQuestionContext;
              _tmpQuestionContext = _cursor.getString(_cursorIndexOfQuestionContext);
              _item_1.setQuestionContext(_tmpQuestionContext);
            }
            if (_cursorIndexOfAnswerContext != -1) {
              final String _tmpAnswerContext;
              _tmpAnswerContext = _cursor.getString(_cursorIndexOfAnswerContext);
              _item_1.setAnswerContext(_tmpAnswerContext);
            }
            // The card's last_edit is copied as a plain Long and does not pass through the date
            // converter that the lesson's lastEdit uses.
            if (_cursorIndexOfLastEdit != -1) {
              final Long _tmpLastEdit;
              if (_cursor.isNull(_cursorIndexOfLastEdit)) {
                _tmpLastEdit = null;
              } else {
                _tmpLastEdit = _cursor.getLong(_cursorIndexOfLastEdit);
              }
              _item_1.setLastEdit(_tmpLastEdit);
            }
            if (_cursorIndexOfReleaseStatus != -1) {
              final String _tmpReleaseStatus;
              _tmpReleaseStatus = _cursor.getString(_cursorIndexOfReleaseStatus);
              _item_1.setReleaseStatus(_tmpReleaseStatus);
            }
            if (_cursorIndexOfEditable != -1) {
              final boolean _tmpEditable;
              // Any nonzero value becomes true.
              _tmpEditable = _cursor.getInt(_cursorIndexOfEditable) != 0;
              _item_1.setEditable(_tmpEditable);
            }
            if (_cursorIndexOfLearningStatus != -1) {
              final int _tmpLearningStatus;
              // The learning status is read as a plain int.
              _tmpLearningStatus = _cursor.getInt(_cursorIndexOfLearningStatus);
              _item_1.setLearningStatus(_tmpLearningStatus);
            }
            if (_cursorIndexOfLastLearned != -1) {
              final long _tmpLastLearned;
              // last_learned goes into a primitive long with no NULL check, unlike last_edit
              // above.
              _tmpLastLearned = _cursor.getLong(_cursorIndexOfLastLearned);
              _item_1.setLastLearned(_tmpLastLearned);
            }
            if (_cursorIndexOfAnswers != -1) {
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfAnswers);
              // The answers text is decoded by the card answer converter.
              _item_1.setAnswers(__cardAnswerConverter.fromDatabase(_tmp));
            }
            // Each of the four multimedia references is copied as a nullable id; these ids are not
            // resolved into Multimedia objects here.
            if (_cursorIndexOfMetaQuestionMultimediaId != -1) {
              final Long _tmpMetaQuestionMultimediaId;
              if (_cursor.isNull(_cursorIndexOfMetaQuestionMultimediaId)) {
                _tmpMetaQuestionMultimediaId = null;
              } else {
                _tmpMetaQuestionMultimediaId = _cursor.getLong(_cursorIndexOfMetaQuestionMultimediaId);
              }
              _item_1.setMetaQuestionMultimediaId(_tmpMetaQuestionMultimediaId);
            }
            if (_cursorIndexOfMetaAnswerMultimediaId != -1) {
              final Long _tmpMetaAnswerMultimediaId;
              if (_cursor.isNull(_cursorIndexOfMetaAnswerMultimediaId)) {
                _tmpMetaAnswerMultimediaId = null;
              } else {
                _tmpMetaAnswerMultimediaId = _cursor.getLong(_cursorIndexOfMetaAnswerMultimediaId);
              }
              _item_1.setMetaAnswerMultimediaId(_tmpMetaAnswerMultimediaId);
            }
            if (_cursorIndexOfMetaQuestionContextMultimediaId != -1) {
              final Long _tmpMetaQuestionContextMultimediaId;
              if (_cursor.isNull(_cursorIndexOfMetaQuestionContextMultimediaId)) {
                _tmpMetaQuestionContextMultimediaId = null;
              } else {
                _tmpMetaQuestionContextMultimediaId = _cursor.getLong(_cursorIndexOfMetaQuestionContextMultimediaId);
              }
              _item_1.setMetaQuestionContextMultimediaId(_tmpMetaQuestionContextMultimediaId);
            }
            if (_cursorIndexOfMetaAnswerContextMultimediaId != -1) {
              final Long _tmpMetaAnswerContextMultimediaId;
              if (_cursor.isNull(_cursorIndexOfMetaAnswerContextMultimediaId)) {
                _tmpMetaAnswerContextMultimediaId = null;
              } else {
                _tmpMetaAnswerContextMultimediaId = _cursor.getLong(_cursorIndexOfMetaAnswerContextMultimediaId);
              }
              _item_1.setMetaAnswerContextMultimediaId(_tmpMetaAnswerContextMultimediaId);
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
            // Adds the card to its lesson's list, which is the same list object the reader
            // attaches to that lesson's LessonWithData.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed on every path, including the early return when lesson_id is absent.
      _cursor.close();
    }
  }
}
