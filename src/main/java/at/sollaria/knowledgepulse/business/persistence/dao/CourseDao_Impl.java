/*
 * Stores, updates, deletes and loads course rows in a SQLite database through the Room library,
 * supplying the abstract data-access methods that CourseDao declares. The constructor builds the
 * statement adapters and shared statements once, and every later call reuses them. Writes bind a
 * Course or Lesson field by field into positional parameters inside a transaction. Reads select
 * course rows and make a first pass to collect introduction multimedia ids and course ids. They
 * then batch-load the matching multimedia and lessons, where each lesson in turn pulls its own
 * multimedia and cards, and finally rewind the cursor and build one CourseWithData per row. Every
 * method wraps its work in a database transaction, so an exception before the success mark leaves
 * nothing committed.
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

import at.sollaria.knowledgepulse.business.model.domain.relations.CourseWithData;
import at.sollaria.knowledgepulse.business.model.domain.relations.LessonWithData;
import at.sollaria.knowledgepulse.business.persistence.converter.CardAnswerConverter;
import at.sollaria.knowledgepulse.business.persistence.converter.DateConverter;
import at.sollaria.knowledgepulse.business.persistence.converter.MultimediaTypeConverter;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.common.Lesson;
import at.sollaria.knowledgepulse.common.Multimedia;
import at.sollaria.knowledgepulse.common.Progress;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CourseDao against one RoomDatabase. All adapters, converters and prepared statements
 * are final fields set in the constructor and shared by every call, so an instance is tied to the
 * database it was created with.
 */
@SuppressWarnings("unchecked")
public final class CourseDao_Impl extends CourseDao {
  /**
   * Database that every statement here runs against. Its beginTransaction,
   * setTransactionSuccessful and endTransaction calls bracket each method, and all adapters and
   * shared statements below are bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Course insert using INSERT OR REPLACE. A row whose key or unique column clashes with an
   * existing row replaces that row instead of failing. insert_light, save_light and saveAll_light
   * use it.
   */
  private final EntityInsertionAdapter<Course> __insertionAdapterOfCourse;

  /**
   * Second Course insert with the same 35 columns and identical binding, but with INSERT OR ABORT.
   * A clash throws and the surrounding transaction is rolled back. Only insertWithLessons uses it.
   */
  private final EntityInsertionAdapter<Course> __insertionAdapterOfCourse_1;

  /**
   * Lesson insert using INSERT OR ABORT over 38 columns. The last 19 columns hold the lesson's
   * Progress, flattened into the lesson row. Only insertWithLessons uses it.
   */
  private final EntityInsertionAdapter<Lesson> __insertionAdapterOfLesson;

  /**
   * Converts the lastEdit and subscriptionDate values to and from the Long kept in their columns.
   * toTime is used when binding a Course or Lesson, and fromTime when a cursor row is turned back
   * into one.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Turns the multimedia mediaType column string into the Multimedia media type through
   * fromDatabase when multimedia rows are read. Nothing in this class writes that column.
   */
  private final MultimediaTypeConverter __multimediaTypeConverter = new MultimediaTypeConverter();

  /**
   * Turns the card answers column string into the card's answers through fromDatabase when cards
   * are read. Cards are only read here, never written.
   */
  private final CardAnswerConverter __cardAnswerConverter = new CardAnswerConverter();

  /**
   * Deletes one course row matched on its id alone. None of the other Course fields takes part in
   * the statement.
   */
  private final EntityDeletionOrUpdateAdapter<Course> __deletionAdapterOfCourse;

  /**
   * Rewrites every column of the course row whose id equals the Course's id, using UPDATE OR
   * REPLACE.
   */
  private final EntityDeletionOrUpdateAdapter<Course> __updateAdapterOfCourse;

  /**
   * Reusable statement that empties the course table. It takes no parameters.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable statement that removes only the rows whose meta_subscribed column equals 1.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSubscribedCourses;

  /**
   * Reusable statement that overwrites cardCount for one course. Its two parameters are bound on
   * every call by _updateCardCount.
   */
  private final SharedSQLiteStatement __preparedStmtOf_updateCardCount;

  /**
   * Creates each adapter and shared statement once against the given database.
   * SharedSQLiteStatement, which the adapters also extend, compiles its SQL on first acquire and
   * then reuses the compiled statement, so the per-call cost is only binding and executing.
   */
  public CourseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourse = new EntityInsertionAdapter<Course>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 35 placeholders are positional: parameter n in bind below fills
        // the n-th named column. Adding, removing or reordering a column means changing the SQL
        // here, in the abort adapter and in the update adapter, and renumbering every bind call
        // after it.
        return "INSERT OR REPLACE INTO `course` (`externId`,`title`,`price`,`lessonCount`,`cardCount`,`appleProductIdentifier`,`productIdentifier`,`introduction`,`language`,`filename`,`lastEdit`,`description`,`isCompleted`,`subscribedUsers`,`subscriptionDate`,`isSearchEnabled`,`isIndexEnabled`,`isFeedbackEnabled`,`isCreateCardEnabled`,`isCurrentlyRepeated`,`isRepeatable`,`isSkipCardEnabled`,`isLearnable`,`isMatchable`,`categoryId`,`isIntroCourse`,`organizationId`,`completion`,`isFixedLessonOrder`,`meta_subscribed`,`meta_downloaded`,`meta_multimedia_id`,`id`,`created_at`,`modified_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Course value) {
        // Example: a course with a null externId and the title "Algebra" binds NULL at parameter 1
        // and the string at parameter 2.
        if (value.getExternId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getExternId());
        }
        // The title is read from the public field rather than through a getter, here and wherever
        // a Course is bound or filled in this class.
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        // Price, lesson count and card count are primitives, so this path always writes them and
        // can never store NULL in those columns.
        stmt.bindDouble(3, value.getPrice());
        stmt.bindLong(4, value.getLessonCount());
        stmt.bindLong(5, value.getCardCount());
        if (value.getAppleProductIdentifier() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAppleProductIdentifier());
        }
        if (value.getProductIdentifier() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProductIdentifier());
        }
        // Introduction, language and filename follow the same pattern as externId: a null string
        // becomes NULL, anything else is stored as text unchanged.
        if (value.getIntroduction() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIntroduction());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLanguage());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFilename());
        }
        // lastEdit goes through the date converter first. When the converter returns null the
        // column receives NULL; otherwise it receives the returned Long.
        final Long _tmp;
        _tmp = __dateConverter.toTime(value.getLastEdit());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDescription());
        }
        // Non-null booleans are stored as integers, true as 1 and false as 0. The readers below
        // turn any non-zero integer back into true.
        final int _tmp_1;
        _tmp_1 = value.isCompleted() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        // subscribedUsers is nullable. A null stays NULL, and a value is stored as an integer and
        // read back with getInt.
        if (value.getSubscribedUsers() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getSubscribedUsers());
        }
        // subscriptionDate uses the same converter and the same null rule as lastEdit, at
        // parameter 15.
        final Long _tmp_2;
        _tmp_2 = __dateConverter.toTime(value.getSubscriptionDate());
        if (_tmp_2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_2);
        }
        final int _tmp_3;
        _tmp_3 = value.isSearchEnabled() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isIndexEnabled() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isFeedbackEnabled() ? 1 : 0;
        stmt.bindLong(18, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isCreateCardEnabled() ? 1 : 0;
        stmt.bindLong(19, _tmp_6);
        // isCurrentlyRepeated is a nullable Boolean, so three states survive the round trip: null
        // to NULL, true to 1 and false to 0. The null check must come first because unboxing a
        // null Boolean throws a NullPointerException.
        final Integer _tmp_7;
        if (value.isCurrentlyRepeated() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.isCurrentlyRepeated() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_7);
        }
        final int _tmp_8;
        _tmp_8 = value.isRepeatable() ? 1 : 0;
        stmt.bindLong(21, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isSkipCardEnabled() ? 1 : 0;
        stmt.bindLong(22, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.isLearnable() ? 1 : 0;
        stmt.bindLong(23, _tmp_10);
        final int _tmp_11;
        _tmp_11 = value.isMatchable() ? 1 : 0;
        stmt.bindLong(24, _tmp_11);
        // categoryId and organizationId are nullable ids; a null leaves the column NULL rather
        // than storing 0.
        if (value.getCategoryId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getCategoryId());
        }
        final int _tmp_12;
        _tmp_12 = value.isIntroCourse() ? 1 : 0;
        stmt.bindLong(26, _tmp_12);
        if (value.getOrganizationId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getOrganizationId());
        }
        // completion is a nullable floating value bound with bindDouble. A null stays NULL rather
        // than becoming 0.0, and the readers keep that difference by returning a null Double.
        if (value.getCompletion() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, value.getCompletion());
        }
        // isFixedLessonOrder uses the same three-state encoding as isCurrentlyRepeated at
        // parameter 20.
        final Integer _tmp_13;
        if (value.isFixedLessonOrder() == null) {
          _tmp_13 = null;
        } else {
          _tmp_13 = value.isFixedLessonOrder() ? 1 : 0;
        }
        if (_tmp_13 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, _tmp_13);
        }
        // The two meta flags are plain booleans. meta_subscribed, written here as 0 or 1, is the
        // column that deleteSubscribedCourses, _findAllSubscribed and _findAllAvailable filter on.
        final int _tmp_14;
        _tmp_14 = value.getMetaSubscribed() ? 1 : 0;
        stmt.bindLong(30, _tmp_14);
        final int _tmp_15;
        _tmp_15 = value.getMetaDownloaded() ? 1 : 0;
        stmt.bindLong(31, _tmp_15);
        // The introduction multimedia id fills meta_multimedia_id. The readers later use this
        // column to look up the course's introduction multimedia.
        if (value.getMetaIntroductionMultimediaId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getMetaIntroductionMultimediaId());
        }
        // A null id is bound as NULL; what the column does with a NULL key depends on the table
        // definition, not on this code.
        if (value.getId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getId());
        }
        // created_at and modified_at are nullable Longs stored as plain integers, with no
        // converter involved.
        if (value.getCreatedAt() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getModifiedAt());
        }
      }
    };
    // Same 35-parameter binding as the REPLACE adapter; only the conflict clause in its SQL
    // differs.
    this.__insertionAdapterOfCourse_1 = new EntityInsertionAdapter<Course>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a duplicate key raise an exception instead of overwriting. That is
        // what lets insertWithLessons roll back the course and its lessons together.
        return "INSERT OR ABORT INTO `course` (`externId`,`title`,`price`,`lessonCount`,`cardCount`,`appleProductIdentifier`,`productIdentifier`,`introduction`,`language`,`filename`,`lastEdit`,`description`,`isCompleted`,`subscribedUsers`,`subscriptionDate`,`isSearchEnabled`,`isIndexEnabled`,`isFeedbackEnabled`,`isCreateCardEnabled`,`isCurrentlyRepeated`,`isRepeatable`,`isSkipCardEnabled`,`isLearnable`,`isMatchable`,`categoryId`,`isIntroCourse`,`organizationId`,`completion`,`isFixedLessonOrder`,`meta_subscribed`,`meta_downloaded`,`meta_multimedia_id`,`id`,`created_at`,`modified_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Course value) {
        if (value.getExternId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getExternId());
        }
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        stmt.bindDouble(3, value.getPrice());
        stmt.bindLong(4, value.getLessonCount());
        stmt.bindLong(5, value.getCardCount());
        if (value.getAppleProductIdentifier() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAppleProductIdentifier());
        }
        if (value.getProductIdentifier() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProductIdentifier());
        }
        if (value.getIntroduction() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIntroduction());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLanguage());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFilename());
        }
        final Long _tmp;
        _tmp = __dateConverter.toTime(value.getLastEdit());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDescription());
        }
        final int _tmp_1;
        _tmp_1 = value.isCompleted() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        if (value.getSubscribedUsers() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getSubscribedUsers());
        }
        final Long _tmp_2;
        _tmp_2 = __dateConverter.toTime(value.getSubscriptionDate());
        if (_tmp_2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_2);
        }
        final int _tmp_3;
        _tmp_3 = value.isSearchEnabled() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isIndexEnabled() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isFeedbackEnabled() ? 1 : 0;
        stmt.bindLong(18, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isCreateCardEnabled() ? 1 : 0;
        stmt.bindLong(19, _tmp_6);
        final Integer _tmp_7;
        if (value.isCurrentlyRepeated() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.isCurrentlyRepeated() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_7);
        }
        final int _tmp_8;
        _tmp_8 = value.isRepeatable() ? 1 : 0;
        stmt.bindLong(21, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isSkipCardEnabled() ? 1 : 0;
        stmt.bindLong(22, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.isLearnable() ? 1 : 0;
        stmt.bindLong(23, _tmp_10);
        final int _tmp_11;
        _tmp_11 = value.isMatchable() ? 1 : 0;
        stmt.bindLong(24, _tmp_11);
        if (value.getCategoryId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getCategoryId());
        }
        final int _tmp_12;
        _tmp_12 = value.isIntroCourse() ? 1 : 0;
        stmt.bindLong(26, _tmp_12);
        if (value.getOrganizationId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getOrganizationId());
        }
        if (value.getCompletion() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, value.getCompletion());
        }
        final Integer _tmp_13;
        if (value.isFixedLessonOrder() == null) {
          _tmp_13 = null;
        } else {
          _tmp_13 = value.isFixedLessonOrder() ? 1 : 0;
        }
        if (_tmp_13 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, _tmp_13);
        }
        final int _tmp_14;
        _tmp_14 = value.getMetaSubscribed() ? 1 : 0;
        stmt.bindLong(30, _tmp_14);
        final int _tmp_15;
        _tmp_15 = value.getMetaDownloaded() ? 1 : 0;
        stmt.bindLong(31, _tmp_15);
        if (value.getMetaIntroductionMultimediaId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getMetaIntroductionMultimediaId());
        }
        if (value.getId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getModifiedAt());
        }
      }
    };
    // Inserts Lesson rows and flattens each lesson's Progress object into progress_-prefixed
    // columns of the same lesson row.
    this.__insertionAdapterOfLesson = new EntityInsertionAdapter<Lesson>(__db) {
      @Override
      public String createQuery() {
        // There are 38 positional parameters: 19 for the lesson's own columns, then 19 progress
        // columns from progress_completion to progress_courseIteration.
        return "INSERT OR ABORT INTO `lesson` (`course_id`,`title`,`description`,`organizationId`,`lastEdit`,`priority`,`strategy`,`introduction`,`timeLimit`,`threshold`,`numberOfCards`,`numberOfRepeats`,`numberOfRecalls`,`xmlOrder`,`sort_order`,`meta_multimedia_id`,`id`,`created_at`,`modified_at`,`progress_completion`,`progress_courseId`,`progress_lessonId`,`progress_numberOfCardsLearned1Time`,`progress_numberOfCardsLearned2Times`,`progress_numberOfCardsLearned3Times`,`progress_numberOfCardsLearned4Times`,`progress_numberOfCardsNotLearnedYet`,`progress_numberOfCardsNotShownYet`,`progress_numberOfFinishedCards`,`progress_numberOfTotalCards`,`progress_strategy`,`progress_userId`,`progress_currentTestResult`,`progress_iteration`,`progress_isOfferRepeat`,`progress_testCompletion`,`progress_isOfferTestRepeat`,`progress_courseIteration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Lesson value) {
        // course_id is taken from the Lesson itself. Nothing in this adapter copies the owning
        // Course's id into it, so a lesson only shows up under its course later if this field was
        // set before insertion.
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
        // priority, timeLimit, threshold and the counters from numberOfCards through sortOrder are
        // primitives and always bound. Only the nullable references can receive NULL.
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
        // The lesson's own multimedia id goes to meta_multimedia_id, which the lesson loader later
        // uses to attach the lesson's multimedia list.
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
        // progress is read once into a local, so the null check and all 19 bindings see the same
        // object.
        final Progress progress = value.getProgress();
        if (progress != null) {
          // With a Progress present, completion and the counters are always written as numbers. A
          // stored progress therefore never has all 19 columns NULL, and the reader rebuilds a
          // Progress object for it instead of null.
          stmt.bindDouble(20, progress.getCompletion());
          if (progress.getCourseId() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindLong(21, progress.getCourseId());
          }
          if (progress.getLessonId() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindLong(22, progress.getLessonId());
          }
          stmt.bindLong(23, progress.getNumberOfCardsLearned1Time());
          stmt.bindLong(24, progress.getNumberOfCardsLearned2Times());
          stmt.bindLong(25, progress.getNumberOfCardsLearned3Times());
          stmt.bindLong(26, progress.getNumberOfCardsLearned4Times());
          stmt.bindLong(27, progress.getNumberOfCardsNotLearnedYet());
          stmt.bindLong(28, progress.getNumberOfCardsNotShownYet());
          stmt.bindLong(29, progress.getNumberOfFinishedCards());
          stmt.bindLong(30, progress.getNumberOfTotalCards());
          // Strategy, user id and current test result are the progress fields that can be NULL;
          // each is checked before binding.
          if (progress.getStrategy() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, progress.getStrategy());
          }
          if (progress.getUserId() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, progress.getUserId());
          }
          if (progress.getCurrentTestResult() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, progress.getCurrentTestResult());
          }
          stmt.bindLong(34, progress.getIteration());
          // Both progress offer flags use the usual 1 or 0 encoding.
          final int _tmp_1;
          _tmp_1 = progress.isOfferRepeat() ? 1 : 0;
          stmt.bindLong(35, _tmp_1);
          stmt.bindDouble(36, progress.getTestCompletion());
          final int _tmp_2;
          _tmp_2 = progress.isOfferTestRepeat() ? 1 : 0;
          stmt.bindLong(37, _tmp_2);
          stmt.bindLong(38, progress.getCourseIteration());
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
    // Deletes by id alone. handle binds the single parameter and executes the DELETE.
    this.__deletionAdapterOfCourse = new EntityDeletionOrUpdateAdapter<Course>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `course` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Course value) {
        // With a null id the statement becomes `id` = NULL. SQL never treats that comparison as
        // true, so no row is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Updates one course row. The new values come from the Course, and the row to change is chosen
    // by its id.
    this.__updateAdapterOfCourse = new EntityDeletionOrUpdateAdapter<Course>(__db) {
      @Override
      public String createQuery() {
        // The SET list covers the same 35 columns as the inserts, plus a 36th parameter for WHERE
        // `id`. With OR REPLACE, if the new values clash with another row's unique value, that
        // other row is removed instead of the update failing.
        return "UPDATE OR REPLACE `course` SET `externId` = ?,`title` = ?,`price` = ?,`lessonCount` = ?,`cardCount` = ?,`appleProductIdentifier` = ?,`productIdentifier` = ?,`introduction` = ?,`language` = ?,`filename` = ?,`lastEdit` = ?,`description` = ?,`isCompleted` = ?,`subscribedUsers` = ?,`subscriptionDate` = ?,`isSearchEnabled` = ?,`isIndexEnabled` = ?,`isFeedbackEnabled` = ?,`isCreateCardEnabled` = ?,`isCurrentlyRepeated` = ?,`isRepeatable` = ?,`isSkipCardEnabled` = ?,`isLearnable` = ?,`isMatchable` = ?,`categoryId` = ?,`isIntroCourse` = ?,`organizationId` = ?,`completion` = ?,`isFixedLessonOrder` = ?,`meta_subscribed` = ?,`meta_downloaded` = ?,`meta_multimedia_id` = ?,`id` = ?,`created_at` = ?,`modified_at` = ? WHERE `id` = ?";
      }

      // Parameters 1 to 35 are bound exactly as in the insert adapters; only parameter 36 is
      // extra.
      @Override
      public void bind(SupportSQLiteStatement stmt, Course value) {
        if (value.getExternId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getExternId());
        }
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        stmt.bindDouble(3, value.getPrice());
        stmt.bindLong(4, value.getLessonCount());
        stmt.bindLong(5, value.getCardCount());
        if (value.getAppleProductIdentifier() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAppleProductIdentifier());
        }
        if (value.getProductIdentifier() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProductIdentifier());
        }
        if (value.getIntroduction() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIntroduction());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLanguage());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFilename());
        }
        final Long _tmp;
        _tmp = __dateConverter.toTime(value.getLastEdit());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDescription());
        }
        final int _tmp_1;
        _tmp_1 = value.isCompleted() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        if (value.getSubscribedUsers() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getSubscribedUsers());
        }
        final Long _tmp_2;
        _tmp_2 = __dateConverter.toTime(value.getSubscriptionDate());
        if (_tmp_2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_2);
        }
        final int _tmp_3;
        _tmp_3 = value.isSearchEnabled() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isIndexEnabled() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isFeedbackEnabled() ? 1 : 0;
        stmt.bindLong(18, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isCreateCardEnabled() ? 1 : 0;
        stmt.bindLong(19, _tmp_6);
        final Integer _tmp_7;
        if (value.isCurrentlyRepeated() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.isCurrentlyRepeated() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_7);
        }
        final int _tmp_8;
        _tmp_8 = value.isRepeatable() ? 1 : 0;
        stmt.bindLong(21, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isSkipCardEnabled() ? 1 : 0;
        stmt.bindLong(22, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.isLearnable() ? 1 : 0;
        stmt.bindLong(23, _tmp_10);
        final int _tmp_11;
        _tmp_11 = value.isMatchable() ? 1 : 0;
        stmt.bindLong(24, _tmp_11);
        if (value.getCategoryId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getCategoryId());
        }
        final int _tmp_12;
        _tmp_12 = value.isIntroCourse() ? 1 : 0;
        stmt.bindLong(26, _tmp_12);
        if (value.getOrganizationId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getOrganizationId());
        }
        if (value.getCompletion() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, value.getCompletion());
        }
        final Integer _tmp_13;
        if (value.isFixedLessonOrder() == null) {
          _tmp_13 = null;
        } else {
          _tmp_13 = value.isFixedLessonOrder() ? 1 : 0;
        }
        if (_tmp_13 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, _tmp_13);
        }
        final int _tmp_14;
        _tmp_14 = value.getMetaSubscribed() ? 1 : 0;
        stmt.bindLong(30, _tmp_14);
        final int _tmp_15;
        _tmp_15 = value.getMetaDownloaded() ? 1 : 0;
        stmt.bindLong(31, _tmp_15);
        if (value.getMetaIntroductionMultimediaId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getMetaIntroductionMultimediaId());
        }
        // Parameter 33 writes the id column itself. It carries the same value as the WHERE clause,
        // so the row keeps its id: course 7 becomes SET `id` = 7 ... WHERE `id` = 7.
        if (value.getId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getModifiedAt());
        }
        // Parameter 36 selects the row to change. A null id matches nothing, so the update changes
        // no row.
        if (value.getId() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getId());
        }
      }
    };
    // The shared statements hold no state between calls beyond their bound parameters. One
    // compiled instance per statement is acquired and released around each use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM course";
        return _query;
      }
    };
    // Rows whose meta_subscribed is 0 or NULL are kept by this statement.
    this.__preparedStmtOfDeleteSubscribedCourses = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM course WHERE meta_subscribed = 1";
        return _query;
      }
    };
    // Parameter 1 is the new card count and parameter 2 is the course id, matching the order in
    // which _updateCardCount binds them.
    this.__preparedStmtOf_updateCardCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE course SET cardCount = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert_light(final Course course) {
    // Room check that throws if this blocking method is called inside a suspending transaction.
    // Every method that begins with it runs the check before opening its own transaction.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. If the caller already has a transaction open on this
    // database, this one nests inside it, and the write commits only when the outermost
    // transaction does.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourse.insert(course);
      // Marking success before endTransaction is what makes the write commit. If the insert
      // throws, this line is skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs whether or not the insert threw, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  @Override
  protected void save_light(final Course course) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourse.insert(course);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void saveAll_light(final List<? extends Course> courses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes its one prepared statement once per element, rather than
      // building a multi-row INSERT. A list of 50 courses is 50 executions inside the one
      // transaction.
      __insertionAdapterOfCourse.insert(courses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertWithLessons(final Course course, final List<Lesson> lessons) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The course goes in first. Its id is not copied into the lessons, which carry their own
      // course_id.
      __insertionAdapterOfCourse_1.insert(course);
      // Lessons follow in the same transaction, one execution per lesson; an empty list inserts
      // none and still commits the course.
      __insertionAdapterOfLesson.insert(lessons);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Course course) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the course's id and runs the DELETE. The affected-row count it returns is
      // discarded, so callers cannot tell whether a row existed.
      __deletionAdapterOfCourse.handle(course);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update_light(final Course course) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the number of rows changed is not passed back to the caller.
      __updateAdapterOfCourse.handle(course);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Course course) {
    // Unlike the _light methods, this one does not run the suspending-transaction check before
    // beginning.
    __db.beginTransaction();
    try {
      super.insert(course);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final Course course) {
    __db.beginTransaction();
    try {
      super.save(course);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final List<? extends Course> courses) {
    __db.beginTransaction();
    try {
      super.saveAll(courses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Course course) {
    __db.beginTransaction();
    try {
      super.update(course);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveWithLessons(final Course course) {
    __db.beginTransaction();
    try {
      super.saveWithLessons(course);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAllWithData(final List<? extends Course> courses) {
    __db.beginTransaction();
    try {
      super.saveAllWithData(courses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It is released in the finally block, so later calls can
    // acquire it again even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement goes back last, whatever happened
      // before it.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteSubscribedCourses() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSubscribedCourses.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSubscribedCourses.release(_stmt);
    }
  }

  @Override
  protected void _updateCardCount(final long courseId, final int cardCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOf_updateCardCount.acquire();
    int _argIndex = 1;
    // Parameters are bound before the transaction begins. The acquired statement belongs to this
    // call until it is released below.
    _stmt.bindLong(_argIndex, cardCount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, courseId);
    // The affected-row count from the update is discarded, so callers cannot tell whether the id
    // existed.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOf_updateCardCount.release(_stmt);
    }
  }

  @Override
  protected CourseWithData _findById(final long id) {
    // LIMIT 1 keeps the cursor to at most one row, even though the relation loaders below are
    // written for many.
    final String _sql = "SELECT * FROM course WHERE id = ? LIMIT 1";
    // The pooled query object is sized for one parameter. It must be released after use, which the
    // inner finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction, so the course row and the follow-up multimedia, lesson
    // and card queries all see the same database state.
    __db.beginTransaction();
    try {
      // Opened with the copy flag set, like the other course readers and the lesson loader; this
      // cursor is walked twice below.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // OrThrow lookups make an absent course column an immediate exception. The relation
        // loaders below, by contrast, skip columns they cannot find.
        final int _cursorIndexOfExternId = CursorUtil.getColumnIndexOrThrow(_cursor, "externId");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
        final int _cursorIndexOfLessonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonCount");
        final int _cursorIndexOfCardCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cardCount");
        final int _cursorIndexOfAppleProductIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "appleProductIdentifier");
        final int _cursorIndexOfProductIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "productIdentifier");
        final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
        final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
        final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
        final int _cursorIndexOfLastEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEdit");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
        final int _cursorIndexOfSubscribedUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribedUsers");
        final int _cursorIndexOfSubscriptionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionDate");
        final int _cursorIndexOfIsSearchEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearchEnabled");
        final int _cursorIndexOfIsIndexEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isIndexEnabled");
        final int _cursorIndexOfIsFeedbackEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isFeedbackEnabled");
        final int _cursorIndexOfIsCreateCardEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCreateCardEnabled");
        final int _cursorIndexOfIsCurrentlyRepeated = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentlyRepeated");
        final int _cursorIndexOfIsRepeatable = CursorUtil.getColumnIndexOrThrow(_cursor, "isRepeatable");
        final int _cursorIndexOfIsSkipCardEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isSkipCardEnabled");
        final int _cursorIndexOfIsLearnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearnable");
        final int _cursorIndexOfIsMatchable = CursorUtil.getColumnIndexOrThrow(_cursor, "isMatchable");
        final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
        final int _cursorIndexOfIsIntroCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "isIntroCourse");
        final int _cursorIndexOfOrganizationId = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationId");
        final int _cursorIndexOfCompletion = CursorUtil.getColumnIndexOrThrow(_cursor, "completion");
        final int _cursorIndexOfIsFixedLessonOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFixedLessonOrder");
        final int _cursorIndexOfMetaSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_subscribed");
        final int _cursorIndexOfMetaDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_downloaded");
        final int _cursorIndexOfMetaMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_multimedia_id");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
        // Each map is keyed by a value from the course row and holds one empty list per distinct
        // key: introduction multimedia by meta_multimedia_id, lessons by the course id. The
        // loaders fill those lists in place.
        final LongSparseArray<ArrayList<Multimedia>> _collectionmultimedia = new LongSparseArray<ArrayList<Multimedia>>();
        final LongSparseArray<ArrayList<LessonWithData>> _collectionlesson = new LongSparseArray<ArrayList<LessonWithData>>();
        // The first pass only gathers keys; no Course objects are built yet.
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          // A NULL meta_multimedia_id adds no key, so that course ends up with an empty
          // introduction list.
          if (!_cursor.isNull(_cursorIndexOfMetaMultimediaId)) {
            _tmpKey = _cursor.getLong(_cursorIndexOfMetaMultimediaId);
            // A key seen before reuses its existing list. Two rows with introduction multimedia 5
            // therefore share one entry and one list.
            ArrayList<Multimedia> _tmpMultimediaCollection = _collectionmultimedia.get(_tmpKey);
            if (_tmpMultimediaCollection == null) {
              _tmpMultimediaCollection = new ArrayList<Multimedia>();
              _collectionmultimedia.put(_tmpKey, _tmpMultimediaCollection);
            }
          }
          final long _tmpKey_1;
          // The course's own id becomes the key under which its lessons are gathered.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<LessonWithData> _tmpLessonsWithDataCollection = _collectionlesson.get(_tmpKey_1);
            if (_tmpLessonsWithDataCollection == null) {
              _tmpLessonsWithDataCollection = new ArrayList<LessonWithData>();
              _collectionlesson.put(_tmpKey_1, _tmpLessonsWithDataCollection);
            }
          }
        }
        // Rewinds to before the first row after the key pass.
        _cursor.moveToPosition(-1);
        // Both loaders fill the lists in place before any row is turned into a result, which is
        // why they run between the two passes.
        __fetchRelationshipmultimediaAsatSollariaKnowledgepulseCommonMultimedia(_collectionmultimedia);
        __fetchRelationshiplessonAsatSollariaKnowledgepulseBusinessModelDomainRelationsLessonWithData(_collectionlesson);
        final CourseWithData _result;
        // moveToFirst reports whether any row exists. An empty cursor yields a null result rather
        // than an empty CourseWithData.
        if (_cursor.moveToFirst()) {
          final ArrayList<Multimedia> _tmpIntroductionMultimedia;
          final Course _tmpCourse;
          // When every course column is NULL, no Course is built and the result carries a null
          // course, although the two lists are still attached.
          if ((_cursor.isNull(_cursorIndexOfExternId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfLessonCount) && _cursor.isNull(_cursorIndexOfCardCount) && _cursor.isNull(_cursorIndexOfAppleProductIdentifier) && _cursor.isNull(_cursorIndexOfProductIdentifier) && _cursor.isNull(_cursorIndexOfIntroduction) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfFilename) && _cursor.isNull(_cursorIndexOfLastEdit) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfIsCompleted) && _cursor.isNull(_cursorIndexOfSubscribedUsers) && _cursor.isNull(_cursorIndexOfSubscriptionDate) && _cursor.isNull(_cursorIndexOfIsSearchEnabled) && _cursor.isNull(_cursorIndexOfIsIndexEnabled) && _cursor.isNull(_cursorIndexOfIsFeedbackEnabled) && _cursor.isNull(_cursorIndexOfIsCreateCardEnabled) && _cursor.isNull(_cursorIndexOfIsCurrentlyRepeated) && _cursor.isNull(_cursorIndexOfIsRepeatable) && _cursor.isNull(_cursorIndexOfIsSkipCardEnabled) && _cursor.isNull(_cursorIndexOfIsLearnable) && _cursor.isNull(_cursorIndexOfIsMatchable) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfIsIntroCourse) && _cursor.isNull(_cursorIndexOfOrganizationId) && _cursor.isNull(_cursorIndexOfCompletion) && _cursor.isNull(_cursorIndexOfIsFixedLessonOrder) && _cursor.isNull(_cursorIndexOfMetaSubscribed) && _cursor.isNull(_cursorIndexOfMetaDownloaded) && _cursor.isNull(_cursorIndexOfMetaMultimediaId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt))) {
            _tmpCourse = null;
          } else {
            // Every column is copied through a setter except title, which is a public field. Text
            // columns go straight through getString without a NULL check.
            _tmpCourse = new Course();
            _tmpCourse.setExternId(_cursor.getString(_cursorIndexOfExternId));
            _tmpCourse.title = _cursor.getString(_cursorIndexOfTitle);
            _tmpCourse.setPrice(_cursor.getDouble(_cursorIndexOfPrice));
            _tmpCourse.setLessonCount(_cursor.getInt(_cursorIndexOfLessonCount));
            _tmpCourse.setCardCount(_cursor.getInt(_cursorIndexOfCardCount));
            _tmpCourse.setAppleProductIdentifier(_cursor.getString(_cursorIndexOfAppleProductIdentifier));
            _tmpCourse.setProductIdentifier(_cursor.getString(_cursorIndexOfProductIdentifier));
            _tmpCourse.setIntroduction(_cursor.getString(_cursorIndexOfIntroduction));
            _tmpCourse.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
            _tmpCourse.setFilename(_cursor.getString(_cursorIndexOfFilename));
            // lastEdit is checked for NULL first, so the converter receives null for a missing
            // time instead of a number.
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastEdit)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastEdit);
            }
            _tmpCourse.setLastEdit(__dateConverter.fromTime(_tmp));
            _tmpCourse.setDescription(_cursor.getString(_cursorIndexOfDescription));
            // Stored integers become booleans by comparison with zero: 1, or any other non-zero
            // value, gives true, and 0 gives false.
            final boolean _tmpIsCompleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCompleted);
            _tmpIsCompleted = _tmp_1 != 0;
            _tmpCourse.setCompleted(_tmpIsCompleted);
            // Nullable columns are tested with isNull first, so NULL becomes a null Integer, Long
            // or Double instead of a number.
            final Integer _tmpSubscribedUsers;
            if (_cursor.isNull(_cursorIndexOfSubscribedUsers)) {
              _tmpSubscribedUsers = null;
            } else {
              _tmpSubscribedUsers = _cursor.getInt(_cursorIndexOfSubscribedUsers);
            }
            _tmpCourse.setSubscribedUsers(_tmpSubscribedUsers);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSubscriptionDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfSubscriptionDate);
            }
            _tmpCourse.setSubscriptionDate(__dateConverter.fromTime(_tmp_2));
            final boolean _tmpIsSearchEnabled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSearchEnabled);
            _tmpIsSearchEnabled = _tmp_3 != 0;
            _tmpCourse.setSearchEnabled(_tmpIsSearchEnabled);
            final boolean _tmpIsIndexEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsIndexEnabled);
            _tmpIsIndexEnabled = _tmp_4 != 0;
            _tmpCourse.setIndexEnabled(_tmpIsIndexEnabled);
            final boolean _tmpIsFeedbackEnabled;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsFeedbackEnabled);
            _tmpIsFeedbackEnabled = _tmp_5 != 0;
            _tmpCourse.setFeedbackEnabled(_tmpIsFeedbackEnabled);
            final boolean _tmpIsCreateCardEnabled;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsCreateCardEnabled);
            _tmpIsCreateCardEnabled = _tmp_6 != 0;
            _tmpCourse.setCreateCardEnabled(_tmpIsCreateCardEnabled);
            // Three-state read: NULL gives a null Boolean, 0 gives false and any other integer
            // gives true, mirroring how the adapters wrote it.
            final Boolean _tmpIsCurrentlyRepeated;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIsCurrentlyRepeated)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsCurrentlyRepeated);
            }
            if (_tmp_7 == null) {
              _tmpIsCurrentlyRepeated = null;
            } else {
              _tmpIsCurrentlyRepeated = _tmp_7 != 0;
            }
            _tmpCourse.setCurrentlyRepeated(_tmpIsCurrentlyRepeated);
            final boolean _tmpIsRepeatable;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsRepeatable);
            _tmpIsRepeatable = _tmp_8 != 0;
            _tmpCourse.setRepeatable(_tmpIsRepeatable);
            final boolean _tmpIsSkipCardEnabled;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsSkipCardEnabled);
            _tmpIsSkipCardEnabled = _tmp_9 != 0;
            _tmpCourse.setSkipCardEnabled(_tmpIsSkipCardEnabled);
            final boolean _tmpIsLearnable;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsLearnable);
            _tmpIsLearnable = _tmp_10 != 0;
            _tmpCourse.setLearnable(_tmpIsLearnable);
            final boolean _tmpIsMatchable;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsMatchable);
            _tmpIsMatchable = _tmp_11 != 0;
            _tmpCourse.setMatchable(_tmpIsMatchable);
            // categoryId is read as a Long while organizationId below is read as an Integer,
            // matching the setters they feed.
            final Long _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            }
            _tmpCourse.setCategoryId(_tmpCategoryId);
            final boolean _tmpIsIntroCourse;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsIntroCourse);
            _tmpIsIntroCourse = _tmp_12 != 0;
            _tmpCourse.setIntroCourse(_tmpIsIntroCourse);
            final Integer _tmpOrganizationId;
            if (_cursor.isNull(_cursorIndexOfOrganizationId)) {
              _tmpOrganizationId = null;
            } else {
              _tmpOrganizationId = _cursor.getInt(_cursorIndexOfOrganizationId);
            }
            _tmpCourse.setOrganizationId(_tmpOrganizationId);
            final Double _tmpCompletion;
            if (_cursor.isNull(_cursorIndexOfCompletion)) {
              _tmpCompletion = null;
            } else {
              _tmpCompletion = _cursor.getDouble(_cursorIndexOfCompletion);
            }
            _tmpCourse.setCompletion(_tmpCompletion);
            final Boolean _tmpIsFixedLessonOrder;
            final Integer _tmp_13;
            if (_cursor.isNull(_cursorIndexOfIsFixedLessonOrder)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getInt(_cursorIndexOfIsFixedLessonOrder);
            }
            if (_tmp_13 == null) {
              _tmpIsFixedLessonOrder = null;
            } else {
              _tmpIsFixedLessonOrder = _tmp_13 != 0;
            }
            _tmpCourse.setFixedLessonOrder(_tmpIsFixedLessonOrder);
            final boolean _tmpMetaSubscribed;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfMetaSubscribed);
            _tmpMetaSubscribed = _tmp_14 != 0;
            _tmpCourse.setMetaSubscribed(_tmpMetaSubscribed);
            final boolean _tmpMetaDownloaded;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfMetaDownloaded);
            _tmpMetaDownloaded = _tmp_15 != 0;
            _tmpCourse.setMetaDownloaded(_tmpMetaDownloaded);
            final Long _tmpMetaIntroductionMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaMultimediaId)) {
              _tmpMetaIntroductionMultimediaId = null;
            } else {
              _tmpMetaIntroductionMultimediaId = _cursor.getLong(_cursorIndexOfMetaMultimediaId);
            }
            _tmpCourse.setMetaIntroductionMultimediaId(_tmpMetaIntroductionMultimediaId);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _tmpCourse.setId(_tmpId);
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCourse.setCreatedAt(_tmpCreatedAt);
            final Long _tmpModifiedAt;
            if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
              _tmpModifiedAt = null;
            } else {
              _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            }
            _tmpCourse.setModifiedAt(_tmpModifiedAt);
          }
          // The key is read again from the row to find the list that the multimedia loader filled.
          if (!_cursor.isNull(_cursorIndexOfMetaMultimediaId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfMetaMultimediaId);
            _tmpIntroductionMultimedia = _collectionmultimedia.get(_tmpKey_2);
          } else {
            _tmpIntroductionMultimedia = null;
          }
          // A course without an introduction multimedia id gets a fresh empty list, so callers
          // never receive null. A course with an id but no matching multimedia row gets the list
          // created in the first pass, which is also empty.
          final ArrayList<Multimedia> _tmpIntroductionMultimedia_1 = _tmpIntroductionMultimedia == null ? new ArrayList<Multimedia>() : _tmpIntroductionMultimedia;
          final ArrayList<LessonWithData> _tmpLessonsWithData;
          // Lessons are looked up with this row's course id.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpLessonsWithData = _collectionlesson.get(_tmpKey_3);
          } else {
            _tmpLessonsWithData = null;
          }
          // Same empty-list rule for lessons: a course id with no lesson rows still returns the
          // list from the first pass, empty.
          final ArrayList<LessonWithData> _tmpLessonsWithData_1 = _tmpLessonsWithData == null ? new ArrayList<LessonWithData>() : _tmpLessonsWithData;
          // Builds the result from the course (possibly null) and its two lists.
          _result = new CourseWithData();
          _result.setCourse(_tmpCourse);
          _result.setIntroductionMultimedia(_tmpIntroductionMultimedia_1);
          _result.setLessonsWithData(_tmpLessonsWithData_1);
        } else {
          // No row had the requested id.
          _result = null;
        }
        // Success is marked only after everything has been read. An exception in any loader skips
        // this line, and the transaction is rolled back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled query released before endTransaction, on success and
        // on failure alike.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the transaction opened at the top of the method.
      __db.endTransaction();
    }
  }

  @Override
  protected List<CourseWithData> _findAll() {
    // Rows with equal created_at values come back in an order SQL does not define, and SQLite
    // sorts NULL created_at values first in ascending order.
    final String _sql = "SELECT * FROM course ORDER BY created_at";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // One transaction covers the course query and every relation query it triggers.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfExternId = CursorUtil.getColumnIndexOrThrow(_cursor, "externId");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
        final int _cursorIndexOfLessonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonCount");
        final int _cursorIndexOfCardCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cardCount");
        final int _cursorIndexOfAppleProductIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "appleProductIdentifier");
        final int _cursorIndexOfProductIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "productIdentifier");
        final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
        final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
        final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
        final int _cursorIndexOfLastEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEdit");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
        final int _cursorIndexOfSubscribedUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribedUsers");
        final int _cursorIndexOfSubscriptionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionDate");
        final int _cursorIndexOfIsSearchEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearchEnabled");
        final int _cursorIndexOfIsIndexEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isIndexEnabled");
        final int _cursorIndexOfIsFeedbackEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isFeedbackEnabled");
        final int _cursorIndexOfIsCreateCardEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCreateCardEnabled");
        final int _cursorIndexOfIsCurrentlyRepeated = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentlyRepeated");
        final int _cursorIndexOfIsRepeatable = CursorUtil.getColumnIndexOrThrow(_cursor, "isRepeatable");
        final int _cursorIndexOfIsSkipCardEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isSkipCardEnabled");
        final int _cursorIndexOfIsLearnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearnable");
        final int _cursorIndexOfIsMatchable = CursorUtil.getColumnIndexOrThrow(_cursor, "isMatchable");
        final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
        final int _cursorIndexOfIsIntroCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "isIntroCourse");
        final int _cursorIndexOfOrganizationId = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationId");
        final int _cursorIndexOfCompletion = CursorUtil.getColumnIndexOrThrow(_cursor, "completion");
        final int _cursorIndexOfIsFixedLessonOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFixedLessonOrder");
        final int _cursorIndexOfMetaSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_subscribed");
        final int _cursorIndexOfMetaDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_downloaded");
        final int _cursorIndexOfMetaMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_multimedia_id");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
        // With several courses, the maps let one query per relation serve all rows. For example,
        // courses with ids 1, 2 and 3 lead to one lesson query with IN (?,?,?).
        final LongSparseArray<ArrayList<Multimedia>> _collectionmultimedia = new LongSparseArray<ArrayList<Multimedia>>();
        final LongSparseArray<ArrayList<LessonWithData>> _collectionlesson = new LongSparseArray<ArrayList<LessonWithData>>();
        // The first pass records keys for every row before any relation is loaded.
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          if (!_cursor.isNull(_cursorIndexOfMetaMultimediaId)) {
            _tmpKey = _cursor.getLong(_cursorIndexOfMetaMultimediaId);
            ArrayList<Multimedia> _tmpMultimediaCollection = _collectionmultimedia.get(_tmpKey);
            if (_tmpMultimediaCollection == null) {
              _tmpMultimediaCollection = new ArrayList<Multimedia>();
              _collectionmultimedia.put(_tmpKey, _tmpMultimediaCollection);
            }
          }
          final long _tmpKey_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<LessonWithData> _tmpLessonsWithDataCollection = _collectionlesson.get(_tmpKey_1);
            if (_tmpLessonsWithDataCollection == null) {
              _tmpLessonsWithDataCollection = new ArrayList<LessonWithData>();
              _collectionlesson.put(_tmpKey_1, _tmpLessonsWithDataCollection);
            }
          }
        }
        // The rewind is required because the first pass left the cursor after the last row.
        // Without it, the second loop would read nothing and return an empty list.
        _cursor.moveToPosition(-1);
        __fetchRelationshipmultimediaAsatSollariaKnowledgepulseCommonMultimedia(_collectionmultimedia);
        __fetchRelationshiplessonAsatSollariaKnowledgepulseBusinessModelDomainRelationsLessonWithData(_collectionlesson);
        // Capacity is set to the row count, since each cursor row becomes one result.
        final List<CourseWithData> _result = new ArrayList<CourseWithData>(_cursor.getCount());
        // The second pass builds one CourseWithData per row in cursor order, that is, by
        // created_at.
        while (_cursor.moveToNext()) {
          final CourseWithData _item;
          final ArrayList<Multimedia> _tmpIntroductionMultimedia;
          final Course _tmpCourse;
          // Same all-NULL rule as in _findById: such a row yields an item with a null course, and
          // that item is still added to the list.
          if ((_cursor.isNull(_cursorIndexOfExternId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfLessonCount) && _cursor.isNull(_cursorIndexOfCardCount) && _cursor.isNull(_cursorIndexOfAppleProductIdentifier) && _cursor.isNull(_cursorIndexOfProductIdentifier) && _cursor.isNull(_cursorIndexOfIntroduction) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfFilename) && _cursor.isNull(_cursorIndexOfLastEdit) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfIsCompleted) && _cursor.isNull(_cursorIndexOfSubscribedUsers) && _cursor.isNull(_cursorIndexOfSubscriptionDate) && _cursor.isNull(_cursorIndexOfIsSearchEnabled) && _cursor.isNull(_cursorIndexOfIsIndexEnabled) && _cursor.isNull(_cursorIndexOfIsFeedbackEnabled) && _cursor.isNull(_cursorIndexOfIsCreateCardEnabled) && _cursor.isNull(_cursorIndexOfIsCurrentlyRepeated) && _cursor.isNull(_cursorIndexOfIsRepeatable) && _cursor.isNull(_cursorIndexOfIsSkipCardEnabled) && _cursor.isNull(_cursorIndexOfIsLearnable) && _cursor.isNull(_cursorIndexOfIsMatchable) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfIsIntroCourse) && _cursor.isNull(_cursorIndexOfOrganizationId) && _cursor.isNull(_cursorIndexOfCompletion) && _cursor.isNull(_cursorIndexOfIsFixedLessonOrder) && _cursor.isNull(_cursorIndexOfMetaSubscribed) && _cursor.isNull(_cursorIndexOfMetaDownloaded) && _cursor.isNull(_cursorIndexOfMetaMultimediaId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt))) {
            _tmpCourse = null;
          } else {
            _tmpCourse = new Course();
            _tmpCourse.setExternId(_cursor.getString(_cursorIndexOfExternId));
            _tmpCourse.title = _cursor.getString(_cursorIndexOfTitle);
            _tmpCourse.setPrice(_cursor.getDouble(_cursorIndexOfPrice));
            _tmpCourse.setLessonCount(_cursor.getInt(_cursorIndexOfLessonCount));
            _tmpCourse.setCardCount(_cursor.getInt(_cursorIndexOfCardCount));
            _tmpCourse.setAppleProductIdentifier(_cursor.getString(_cursorIndexOfAppleProductIdentifier));
            _tmpCourse.setProductIdentifier(_cursor.getString(_cursorIndexOfProductIdentifier));
            _tmpCourse.setIntroduction(_cursor.getString(_cursorIndexOfIntroduction));
            _tmpCourse.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
            _tmpCourse.setFilename(_cursor.getString(_cursorIndexOfFilename));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastEdit)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastEdit);
            }
            _tmpCourse.setLastEdit(__dateConverter.fromTime(_tmp));
            _tmpCourse.setDescription(_cursor.getString(_cursorIndexOfDescription));
            final boolean _tmpIsCompleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCompleted);
            _tmpIsCompleted = _tmp_1 != 0;
            _tmpCourse.setCompleted(_tmpIsCompleted);
            final Integer _tmpSubscribedUsers;
            if (_cursor.isNull(_cursorIndexOfSubscribedUsers)) {
              _tmpSubscribedUsers = null;
            } else {
              _tmpSubscribedUsers = _cursor.getInt(_cursorIndexOfSubscribedUsers);
            }
            _tmpCourse.setSubscribedUsers(_tmpSubscribedUsers);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSubscriptionDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfSubscriptionDate);
            }
            _tmpCourse.setSubscriptionDate(__dateConverter.fromTime(_tmp_2));
            final boolean _tmpIsSearchEnabled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSearchEnabled);
            _tmpIsSearchEnabled = _tmp_3 != 0;
            _tmpCourse.setSearchEnabled(_tmpIsSearchEnabled);
            final boolean _tmpIsIndexEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsIndexEnabled);
            _tmpIsIndexEnabled = _tmp_4 != 0;
            _tmpCourse.setIndexEnabled(_tmpIsIndexEnabled);
            final boolean _tmpIsFeedbackEnabled;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsFeedbackEnabled);
            _tmpIsFeedbackEnabled = _tmp_5 != 0;
            _tmpCourse.setFeedbackEnabled(_tmpIsFeedbackEnabled);
            final boolean _tmpIsCreateCardEnabled;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsCreateCardEnabled);
            _tmpIsCreateCardEnabled = _tmp_6 != 0;
            _tmpCourse.setCreateCardEnabled(_tmpIsCreateCardEnabled);
            final Boolean _tmpIsCurrentlyRepeated;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIsCurrentlyRepeated)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsCurrentlyRepeated);
            }
            if (_tmp_7 == null) {
              _tmpIsCurrentlyRepeated = null;
            } else {
              _tmpIsCurrentlyRepeated = _tmp_7 != 0;
            }
            _tmpCourse.setCurrentlyRepeated(_tmpIsCurrentlyRepeated);
            final boolean _tmpIsRepeatable;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsRepeatable);
            _tmpIsRepeatable = _tmp_8 != 0;
            _tmpCourse.setRepeatable(_tmpIsRepeatable);
            final boolean _tmpIsSkipCardEnabled;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsSkipCardEnabled);
            _tmpIsSkipCardEnabled = _tmp_9 != 0;
            _tmpCourse.setSkipCardEnabled(_tmpIsSkipCardEnabled);
            final boolean _tmpIsLearnable;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsLearnable);
            _tmpIsLearnable = _tmp_10 != 0;
            _tmpCourse.setLearnable(_tmpIsLearnable);
            final boolean _tmpIsMatchable;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsMatchable);
            _tmpIsMatchable = _tmp_11 != 0;
            _tmpCourse.setMatchable(_tmpIsMatchable);
            final Long _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            }
            _tmpCourse.setCategoryId(_tmpCategoryId);
            final boolean _tmpIsIntroCourse;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsIntroCourse);
            _tmpIsIntroCourse = _tmp_12 != 0;
            _tmpCourse.setIntroCourse(_tmpIsIntroCourse);
            final Integer _tmpOrganizationId;
            if (_cursor.isNull(_cursorIndexOfOrganizationId)) {
              _tmpOrganizationId = null;
            } else {
              _tmpOrganizationId = _cursor.getInt(_cursorIndexOfOrganizationId);
            }
            _tmpCourse.setOrganizationId(_tmpOrganizationId);
            final Double _tmpCompletion;
            if (_cursor.isNull(_cursorIndexOfCompletion)) {
              _tmpCompletion = null;
            } else {
              _tmpCompletion = _cursor.getDouble(_cursorIndexOfCompletion);
            }
            _tmpCourse.setCompletion(_tmpCompletion);
            final Boolean _tmpIsFixedLessonOrder;
            final Integer _tmp_13;
            if (_cursor.isNull(_cursorIndexOfIsFixedLessonOrder)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getInt(_cursorIndexOfIsFixedLessonOrder);
            }
            if (_tmp_13 == null) {
              _tmpIsFixedLessonOrder = null;
            } else {
              _tmpIsFixedLessonOrder = _tmp_13 != 0;
            }
            _tmpCourse.setFixedLessonOrder(_tmpIsFixedLessonOrder);
            final boolean _tmpMetaSubscribed;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfMetaSubscribed);
            _tmpMetaSubscribed = _tmp_14 != 0;
            _tmpCourse.setMetaSubscribed(_tmpMetaSubscribed);
            final boolean _tmpMetaDownloaded;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfMetaDownloaded);
            _tmpMetaDownloaded = _tmp_15 != 0;
            _tmpCourse.setMetaDownloaded(_tmpMetaDownloaded);
            final Long _tmpMetaIntroductionMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaMultimediaId)) {
              _tmpMetaIntroductionMultimediaId = null;
            } else {
              _tmpMetaIntroductionMultimediaId = _cursor.getLong(_cursorIndexOfMetaMultimediaId);
            }
            _tmpCourse.setMetaIntroductionMultimediaId(_tmpMetaIntroductionMultimediaId);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _tmpCourse.setId(_tmpId);
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCourse.setCreatedAt(_tmpCreatedAt);
            final Long _tmpModifiedAt;
            if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
              _tmpModifiedAt = null;
            } else {
              _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            }
            _tmpCourse.setModifiedAt(_tmpModifiedAt);
          }
          if (!_cursor.isNull(_cursorIndexOfMetaMultimediaId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfMetaMultimediaId);
            _tmpIntroductionMultimedia = _collectionmultimedia.get(_tmpKey_2);
          } else {
            _tmpIntroductionMultimedia = null;
          }
          // Courses that share an introduction multimedia id receive the same list instance, so a
          // change to one item's list also shows in the other's.
          final ArrayList<Multimedia> _tmpIntroductionMultimedia_1 = _tmpIntroductionMultimedia == null ? new ArrayList<Multimedia>() : _tmpIntroductionMultimedia;
          final ArrayList<LessonWithData> _tmpLessonsWithData;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpLessonsWithData = _collectionlesson.get(_tmpKey_3);
          } else {
            _tmpLessonsWithData = null;
          }
          // Each course's lessons arrive in its own list, created in the first pass under that
          // course's id.
          final ArrayList<LessonWithData> _tmpLessonsWithData_1 = _tmpLessonsWithData == null ? new ArrayList<LessonWithData>() : _tmpLessonsWithData;
          _item = new CourseWithData();
          _item.setCourse(_tmpCourse);
          _item.setIntroductionMultimedia(_tmpIntroductionMultimedia_1);
          _item.setLessonsWithData(_tmpLessonsWithData_1);
          // Items are appended in the same order as the cursor rows.
          _result.add(_item);
        }
        // Success is marked only after all rows and relations have been assembled.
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

  @Override
  protected List<CourseWithData> _findAllSubscribed() {
    // There is no ORDER BY, so the rows come back in whatever order SQLite produces them.
    final String _sql = "SELECT * FROM course WHERE course.meta_subscribed = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfExternId = CursorUtil.getColumnIndexOrThrow(_cursor, "externId");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
        final int _cursorIndexOfLessonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonCount");
        final int _cursorIndexOfCardCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cardCount");
        final int _cursorIndexOfAppleProductIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "appleProductIdentifier");
        final int _cursorIndexOfProductIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "productIdentifier");
        final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
        final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
        final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
        final int _cursorIndexOfLastEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEdit");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
        final int _cursorIndexOfSubscribedUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribedUsers");
        final int _cursorIndexOfSubscriptionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionDate");
        final int _cursorIndexOfIsSearchEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearchEnabled");
        final int _cursorIndexOfIsIndexEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isIndexEnabled");
        final int _cursorIndexOfIsFeedbackEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isFeedbackEnabled");
        final int _cursorIndexOfIsCreateCardEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCreateCardEnabled");
        final int _cursorIndexOfIsCurrentlyRepeated = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentlyRepeated");
        final int _cursorIndexOfIsRepeatable = CursorUtil.getColumnIndexOrThrow(_cursor, "isRepeatable");
        final int _cursorIndexOfIsSkipCardEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isSkipCardEnabled");
        final int _cursorIndexOfIsLearnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearnable");
        final int _cursorIndexOfIsMatchable = CursorUtil.getColumnIndexOrThrow(_cursor, "isMatchable");
        final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
        final int _cursorIndexOfIsIntroCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "isIntroCourse");
        final int _cursorIndexOfOrganizationId = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationId");
        final int _cursorIndexOfCompletion = CursorUtil.getColumnIndexOrThrow(_cursor, "completion");
        final int _cursorIndexOfIsFixedLessonOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFixedLessonOrder");
        final int _cursorIndexOfMetaSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_subscribed");
        final int _cursorIndexOfMetaDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_downloaded");
        final int _cursorIndexOfMetaMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_multimedia_id");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
        final LongSparseArray<ArrayList<Multimedia>> _collectionmultimedia = new LongSparseArray<ArrayList<Multimedia>>();
        final LongSparseArray<ArrayList<LessonWithData>> _collectionlesson = new LongSparseArray<ArrayList<LessonWithData>>();
        // This key pass is the same as in _findAll; only the WHERE clause differs. A change to
        // relation handling has to be made in all four course readers.
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          if (!_cursor.isNull(_cursorIndexOfMetaMultimediaId)) {
            _tmpKey = _cursor.getLong(_cursorIndexOfMetaMultimediaId);
            ArrayList<Multimedia> _tmpMultimediaCollection = _collectionmultimedia.get(_tmpKey);
            if (_tmpMultimediaCollection == null) {
              _tmpMultimediaCollection = new ArrayList<Multimedia>();
              _collectionmultimedia.put(_tmpKey, _tmpMultimediaCollection);
            }
          }
          final long _tmpKey_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<LessonWithData> _tmpLessonsWithDataCollection = _collectionlesson.get(_tmpKey_1);
            if (_tmpLessonsWithDataCollection == null) {
              _tmpLessonsWithDataCollection = new ArrayList<LessonWithData>();
              _collectionlesson.put(_tmpKey_1, _tmpLessonsWithDataCollection);
            }
          }
        }
        // The rewind lets the assembly loop below start from the first row again.
        _cursor.moveToPosition(-1);
        __fetchRelationshipmultimediaAsatSollariaKnowledgepulseCommonMultimedia(_collectionmultimedia);
        __fetchRelationshiplessonAsatSollariaKnowledgepulseBusinessModelDomainRelationsLessonWithData(_collectionlesson);
        final List<CourseWithData> _result = new ArrayList<CourseWithData>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final CourseWithData _item;
          final ArrayList<Multimedia> _tmpIntroductionMultimedia;
          final Course _tmpCourse;
          if ((_cursor.isNull(_cursorIndexOfExternId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfLessonCount) && _cursor.isNull(_cursorIndexOfCardCount) && _cursor.isNull(_cursorIndexOfAppleProductIdentifier) && _cursor.isNull(_cursorIndexOfProductIdentifier) && _cursor.isNull(_cursorIndexOfIntroduction) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfFilename) && _cursor.isNull(_cursorIndexOfLastEdit) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfIsCompleted) && _cursor.isNull(_cursorIndexOfSubscribedUsers) && _cursor.isNull(_cursorIndexOfSubscriptionDate) && _cursor.isNull(_cursorIndexOfIsSearchEnabled) && _cursor.isNull(_cursorIndexOfIsIndexEnabled) && _cursor.isNull(_cursorIndexOfIsFeedbackEnabled) && _cursor.isNull(_cursorIndexOfIsCreateCardEnabled) && _cursor.isNull(_cursorIndexOfIsCurrentlyRepeated) && _cursor.isNull(_cursorIndexOfIsRepeatable) && _cursor.isNull(_cursorIndexOfIsSkipCardEnabled) && _cursor.isNull(_cursorIndexOfIsLearnable) && _cursor.isNull(_cursorIndexOfIsMatchable) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfIsIntroCourse) && _cursor.isNull(_cursorIndexOfOrganizationId) && _cursor.isNull(_cursorIndexOfCompletion) && _cursor.isNull(_cursorIndexOfIsFixedLessonOrder) && _cursor.isNull(_cursorIndexOfMetaSubscribed) && _cursor.isNull(_cursorIndexOfMetaDownloaded) && _cursor.isNull(_cursorIndexOfMetaMultimediaId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt))) {
            _tmpCourse = null;
          } else {
            _tmpCourse = new Course();
            _tmpCourse.setExternId(_cursor.getString(_cursorIndexOfExternId));
            _tmpCourse.title = _cursor.getString(_cursorIndexOfTitle);
            _tmpCourse.setPrice(_cursor.getDouble(_cursorIndexOfPrice));
            _tmpCourse.setLessonCount(_cursor.getInt(_cursorIndexOfLessonCount));
            _tmpCourse.setCardCount(_cursor.getInt(_cursorIndexOfCardCount));
            _tmpCourse.setAppleProductIdentifier(_cursor.getString(_cursorIndexOfAppleProductIdentifier));
            _tmpCourse.setProductIdentifier(_cursor.getString(_cursorIndexOfProductIdentifier));
            _tmpCourse.setIntroduction(_cursor.getString(_cursorIndexOfIntroduction));
            _tmpCourse.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
            _tmpCourse.setFilename(_cursor.getString(_cursorIndexOfFilename));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastEdit)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastEdit);
            }
            _tmpCourse.setLastEdit(__dateConverter.fromTime(_tmp));
            _tmpCourse.setDescription(_cursor.getString(_cursorIndexOfDescription));
            final boolean _tmpIsCompleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCompleted);
            _tmpIsCompleted = _tmp_1 != 0;
            _tmpCourse.setCompleted(_tmpIsCompleted);
            final Integer _tmpSubscribedUsers;
            if (_cursor.isNull(_cursorIndexOfSubscribedUsers)) {
              _tmpSubscribedUsers = null;
            } else {
              _tmpSubscribedUsers = _cursor.getInt(_cursorIndexOfSubscribedUsers);
            }
            _tmpCourse.setSubscribedUsers(_tmpSubscribedUsers);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSubscriptionDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfSubscriptionDate);
            }
            _tmpCourse.setSubscriptionDate(__dateConverter.fromTime(_tmp_2));
            final boolean _tmpIsSearchEnabled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSearchEnabled);
            _tmpIsSearchEnabled = _tmp_3 != 0;
            _tmpCourse.setSearchEnabled(_tmpIsSearchEnabled);
            final boolean _tmpIsIndexEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsIndexEnabled);
            _tmpIsIndexEnabled = _tmp_4 != 0;
            _tmpCourse.setIndexEnabled(_tmpIsIndexEnabled);
            final boolean _tmpIsFeedbackEnabled;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsFeedbackEnabled);
            _tmpIsFeedbackEnabled = _tmp_5 != 0;
            _tmpCourse.setFeedbackEnabled(_tmpIsFeedbackEnabled);
            final boolean _tmpIsCreateCardEnabled;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsCreateCardEnabled);
            _tmpIsCreateCardEnabled = _tmp_6 != 0;
            _tmpCourse.setCreateCardEnabled(_tmpIsCreateCardEnabled);
            final Boolean _tmpIsCurrentlyRepeated;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIsCurrentlyRepeated)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsCurrentlyRepeated);
            }
            if (_tmp_7 == null) {
              _tmpIsCurrentlyRepeated = null;
            } else {
              _tmpIsCurrentlyRepeated = _tmp_7 != 0;
            }
            _tmpCourse.setCurrentlyRepeated(_tmpIsCurrentlyRepeated);
            final boolean _tmpIsRepeatable;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsRepeatable);
            _tmpIsRepeatable = _tmp_8 != 0;
            _tmpCourse.setRepeatable(_tmpIsRepeatable);
            final boolean _tmpIsSkipCardEnabled;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsSkipCardEnabled);
            _tmpIsSkipCardEnabled = _tmp_9 != 0;
            _tmpCourse.setSkipCardEnabled(_tmpIsSkipCardEnabled);
            final boolean _tmpIsLearnable;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsLearnable);
            _tmpIsLearnable = _tmp_10 != 0;
            _tmpCourse.setLearnable(_tmpIsLearnable);
            final boolean _tmpIsMatchable;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsMatchable);
            _tmpIsMatchable = _tmp_11 != 0;
            _tmpCourse.setMatchable(_tmpIsMatchable);
            final Long _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            }
            _tmpCourse.setCategoryId(_tmpCategoryId);
            final boolean _tmpIsIntroCourse;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsIntroCourse);
            _tmpIsIntroCourse = _tmp_12 != 0;
            _tmpCourse.setIntroCourse(_tmpIsIntroCourse);
            final Integer _tmpOrganizationId;
            if (_cursor.isNull(_cursorIndexOfOrganizationId)) {
              _tmpOrganizationId = null;
            } else {
              _tmpOrganizationId = _cursor.getInt(_cursorIndexOfOrganizationId);
            }
            _tmpCourse.setOrganizationId(_tmpOrganizationId);
            final Double _tmpCompletion;
            if (_cursor.isNull(_cursorIndexOfCompletion)) {
              _tmpCompletion = null;
            } else {
              _tmpCompletion = _cursor.getDouble(_cursorIndexOfCompletion);
            }
            _tmpCourse.setCompletion(_tmpCompletion);
            final Boolean _tmpIsFixedLessonOrder;
            final Integer _tmp_13;
            if (_cursor.isNull(_cursorIndexOfIsFixedLessonOrder)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getInt(_cursorIndexOfIsFixedLessonOrder);
            }
            if (_tmp_13 == null) {
              _tmpIsFixedLessonOrder = null;
            } else {
              _tmpIsFixedLessonOrder = _tmp_13 != 0;
            }
            _tmpCourse.setFixedLessonOrder(_tmpIsFixedLessonOrder);
            final boolean _tmpMetaSubscribed;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfMetaSubscribed);
            _tmpMetaSubscribed = _tmp_14 != 0;
            _tmpCourse.setMetaSubscribed(_tmpMetaSubscribed);
            final boolean _tmpMetaDownloaded;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfMetaDownloaded);
            _tmpMetaDownloaded = _tmp_15 != 0;
            _tmpCourse.setMetaDownloaded(_tmpMetaDownloaded);
            final Long _tmpMetaIntroductionMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaMultimediaId)) {
              _tmpMetaIntroductionMultimediaId = null;
            } else {
              _tmpMetaIntroductionMultimediaId = _cursor.getLong(_cursorIndexOfMetaMultimediaId);
            }
            _tmpCourse.setMetaIntroductionMultimediaId(_tmpMetaIntroductionMultimediaId);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _tmpCourse.setId(_tmpId);
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCourse.setCreatedAt(_tmpCreatedAt);
            final Long _tmpModifiedAt;
            if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
              _tmpModifiedAt = null;
            } else {
              _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            }
            _tmpCourse.setModifiedAt(_tmpModifiedAt);
          }
          if (!_cursor.isNull(_cursorIndexOfMetaMultimediaId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfMetaMultimediaId);
            _tmpIntroductionMultimedia = _collectionmultimedia.get(_tmpKey_2);
          } else {
            _tmpIntroductionMultimedia = null;
          }
          final ArrayList<Multimedia> _tmpIntroductionMultimedia_1 = _tmpIntroductionMultimedia == null ? new ArrayList<Multimedia>() : _tmpIntroductionMultimedia;
          final ArrayList<LessonWithData> _tmpLessonsWithData;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpLessonsWithData = _collectionlesson.get(_tmpKey_3);
          } else {
            _tmpLessonsWithData = null;
          }
          final ArrayList<LessonWithData> _tmpLessonsWithData_1 = _tmpLessonsWithData == null ? new ArrayList<LessonWithData>() : _tmpLessonsWithData;
          _item = new CourseWithData();
          _item.setCourse(_tmpCourse);
          _item.setIntroductionMultimedia(_tmpIntroductionMultimedia_1);
          _item.setLessonsWithData(_tmpLessonsWithData_1);
          _result.add(_item);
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

  @Override
  protected List<CourseWithData> _findAllAvailable() {
    // The adapters above always write 0 or 1 to this column, so rows they stored fall into one of
    // the two queries.
    final String _sql = "SELECT * FROM course WHERE meta_subscribed = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfExternId = CursorUtil.getColumnIndexOrThrow(_cursor, "externId");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
        final int _cursorIndexOfLessonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonCount");
        final int _cursorIndexOfCardCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cardCount");
        final int _cursorIndexOfAppleProductIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "appleProductIdentifier");
        final int _cursorIndexOfProductIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "productIdentifier");
        final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
        final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
        final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
        final int _cursorIndexOfLastEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEdit");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
        final int _cursorIndexOfSubscribedUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribedUsers");
        final int _cursorIndexOfSubscriptionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionDate");
        final int _cursorIndexOfIsSearchEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearchEnabled");
        final int _cursorIndexOfIsIndexEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isIndexEnabled");
        final int _cursorIndexOfIsFeedbackEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isFeedbackEnabled");
        final int _cursorIndexOfIsCreateCardEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCreateCardEnabled");
        final int _cursorIndexOfIsCurrentlyRepeated = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentlyRepeated");
        final int _cursorIndexOfIsRepeatable = CursorUtil.getColumnIndexOrThrow(_cursor, "isRepeatable");
        final int _cursorIndexOfIsSkipCardEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isSkipCardEnabled");
        final int _cursorIndexOfIsLearnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearnable");
        final int _cursorIndexOfIsMatchable = CursorUtil.getColumnIndexOrThrow(_cursor, "isMatchable");
        final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
        final int _cursorIndexOfIsIntroCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "isIntroCourse");
        final int _cursorIndexOfOrganizationId = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationId");
        final int _cursorIndexOfCompletion = CursorUtil.getColumnIndexOrThrow(_cursor, "completion");
        final int _cursorIndexOfIsFixedLessonOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFixedLessonOrder");
        final int _cursorIndexOfMetaSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_subscribed");
        final int _cursorIndexOfMetaDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_downloaded");
        final int _cursorIndexOfMetaMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_multimedia_id");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
        final LongSparseArray<ArrayList<Multimedia>> _collectionmultimedia = new LongSparseArray<ArrayList<Multimedia>>();
        final LongSparseArray<ArrayList<LessonWithData>> _collectionlesson = new LongSparseArray<ArrayList<LessonWithData>>();
        // First pass over the available courses; it gathers keys only.
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          if (!_cursor.isNull(_cursorIndexOfMetaMultimediaId)) {
            _tmpKey = _cursor.getLong(_cursorIndexOfMetaMultimediaId);
            ArrayList<Multimedia> _tmpMultimediaCollection = _collectionmultimedia.get(_tmpKey);
            if (_tmpMultimediaCollection == null) {
              _tmpMultimediaCollection = new ArrayList<Multimedia>();
              _collectionmultimedia.put(_tmpKey, _tmpMultimediaCollection);
            }
          }
          final long _tmpKey_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<LessonWithData> _tmpLessonsWithDataCollection = _collectionlesson.get(_tmpKey_1);
            if (_tmpLessonsWithDataCollection == null) {
              _tmpLessonsWithDataCollection = new ArrayList<LessonWithData>();
              _collectionlesson.put(_tmpKey_1, _tmpLessonsWithDataCollection);
            }
          }
        }
        // Rewinds after the key pass so the assembly loop sees every row.
        _cursor.moveToPosition(-1);
        __fetchRelationshipmultimediaAsatSollariaKnowledgepulseCommonMultimedia(_collectionmultimedia);
        __fetchRelationshiplessonAsatSollariaKnowledgepulseBusinessModelDomainRelationsLessonWithData(_collectionlesson);
        final List<CourseWithData> _result = new ArrayList<CourseWithData>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final CourseWithData _item;
          final ArrayList<Multimedia> _tmpIntroductionMultimedia;
          final Course _tmpCourse;
          if ((_cursor.isNull(_cursorIndexOfExternId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfLessonCount) && _cursor.isNull(_cursorIndexOfCardCount) && _cursor.isNull(_cursorIndexOfAppleProductIdentifier) && _cursor.isNull(_cursorIndexOfProductIdentifier) && _cursor.isNull(_cursorIndexOfIntroduction) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfFilename) && _cursor.isNull(_cursorIndexOfLastEdit) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfIsCompleted) && _cursor.isNull(_cursorIndexOfSubscribedUsers) && _cursor.isNull(_cursorIndexOfSubscriptionDate) && _cursor.isNull(_cursorIndexOfIsSearchEnabled) && _cursor.isNull(_cursorIndexOfIsIndexEnabled) && _cursor.isNull(_cursorIndexOfIsFeedbackEnabled) && _cursor.isNull(_cursorIndexOfIsCreateCardEnabled) && _cursor.isNull(_cursorIndexOfIsCurrentlyRepeated) && _cursor.isNull(_cursorIndexOfIsRepeatable) && _cursor.isNull(_cursorIndexOfIsSkipCardEnabled) && _cursor.isNull(_cursorIndexOfIsLearnable) && _cursor.isNull(_cursorIndexOfIsMatchable) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfIsIntroCourse) && _cursor.isNull(_cursorIndexOfOrganizationId) && _cursor.isNull(_cursorIndexOfCompletion) && _cursor.isNull(_cursorIndexOfIsFixedLessonOrder) && _cursor.isNull(_cursorIndexOfMetaSubscribed) && _cursor.isNull(_cursorIndexOfMetaDownloaded) && _cursor.isNull(_cursorIndexOfMetaMultimediaId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt))) {
            _tmpCourse = null;
          } else {
            _tmpCourse = new Course();
            _tmpCourse.setExternId(_cursor.getString(_cursorIndexOfExternId));
            _tmpCourse.title = _cursor.getString(_cursorIndexOfTitle);
            _tmpCourse.setPrice(_cursor.getDouble(_cursorIndexOfPrice));
            _tmpCourse.setLessonCount(_cursor.getInt(_cursorIndexOfLessonCount));
            _tmpCourse.setCardCount(_cursor.getInt(_cursorIndexOfCardCount));
            _tmpCourse.setAppleProductIdentifier(_cursor.getString(_cursorIndexOfAppleProductIdentifier));
            _tmpCourse.setProductIdentifier(_cursor.getString(_cursorIndexOfProductIdentifier));
            _tmpCourse.setIntroduction(_cursor.getString(_cursorIndexOfIntroduction));
            _tmpCourse.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
            _tmpCourse.setFilename(_cursor.getString(_cursorIndexOfFilename));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastEdit)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastEdit);
            }
            _tmpCourse.setLastEdit(__dateConverter.fromTime(_tmp));
            _tmpCourse.setDescription(_cursor.getString(_cursorIndexOfDescription));
            final boolean _tmpIsCompleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCompleted);
            _tmpIsCompleted = _tmp_1 != 0;
            _tmpCourse.setCompleted(_tmpIsCompleted);
            final Integer _tmpSubscribedUsers;
            if (_cursor.isNull(_cursorIndexOfSubscribedUsers)) {
              _tmpSubscribedUsers = null;
            } else {
              _tmpSubscribedUsers = _cursor.getInt(_cursorIndexOfSubscribedUsers);
            }
            _tmpCourse.setSubscribedUsers(_tmpSubscribedUsers);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSubscriptionDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfSubscriptionDate);
            }
            _tmpCourse.setSubscriptionDate(__dateConverter.fromTime(_tmp_2));
            final boolean _tmpIsSearchEnabled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSearchEnabled);
            _tmpIsSearchEnabled = _tmp_3 != 0;
            _tmpCourse.setSearchEnabled(_tmpIsSearchEnabled);
            final boolean _tmpIsIndexEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsIndexEnabled);
            _tmpIsIndexEnabled = _tmp_4 != 0;
            _tmpCourse.setIndexEnabled(_tmpIsIndexEnabled);
            final boolean _tmpIsFeedbackEnabled;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsFeedbackEnabled);
            _tmpIsFeedbackEnabled = _tmp_5 != 0;
            _tmpCourse.setFeedbackEnabled(_tmpIsFeedbackEnabled);
            final boolean _tmpIsCreateCardEnabled;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsCreateCardEnabled);
            _tmpIsCreateCardEnabled = _tmp_6 != 0;
            _tmpCourse.setCreateCardEnabled(_tmpIsCreateCardEnabled);
            final Boolean _tmpIsCurrentlyRepeated;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIsCurrentlyRepeated)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsCurrentlyRepeated);
            }
            if (_tmp_7 == null) {
              _tmpIsCurrentlyRepeated = null;
            } else {
              _tmpIsCurrentlyRepeated = _tmp_7 != 0;
            }
            _tmpCourse.setCurrentlyRepeated(_tmpIsCurrentlyRepeated);
            final boolean _tmpIsRepeatable;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsRepeatable);
            _tmpIsRepeatable = _tmp_8 != 0;
            _tmpCourse.setRepeatable(_tmpIsRepeatable);
            final boolean _tmpIsSkipCardEnabled;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsSkipCardEnabled);
            _tmpIsSkipCardEnabled = _tmp_9 != 0;
            _tmpCourse.setSkipCardEnabled(_tmpIsSkipCardEnabled);
            final boolean _tmpIsLearnable;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsLearnable);
            _tmpIsLearnable = _tmp_10 != 0;
            _tmpCourse.setLearnable(_tmpIsLearnable);
            final boolean _tmpIsMatchable;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsMatchable);
            _tmpIsMatchable = _tmp_11 != 0;
            _tmpCourse.setMatchable(_tmpIsMatchable);
            final Long _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            }
            _tmpCourse.setCategoryId(_tmpCategoryId);
            final boolean _tmpIsIntroCourse;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsIntroCourse);
            _tmpIsIntroCourse = _tmp_12 != 0;
            _tmpCourse.setIntroCourse(_tmpIsIntroCourse);
            final Integer _tmpOrganizationId;
            if (_cursor.isNull(_cursorIndexOfOrganizationId)) {
              _tmpOrganizationId = null;
            } else {
              _tmpOrganizationId = _cursor.getInt(_cursorIndexOfOrganizationId);
            }
            _tmpCourse.setOrganizationId(_tmpOrganizationId);
            final Double _tmpCompletion;
            if (_cursor.isNull(_cursorIndexOfCompletion)) {
              _tmpCompletion = null;
            } else {
              _tmpCompletion = _cursor.getDouble(_cursorIndexOfCompletion);
            }
            _tmpCourse.setCompletion(_tmpCompletion);
            final Boolean _tmpIsFixedLessonOrder;
            final Integer _tmp_13;
            if (_cursor.isNull(_cursorIndexOfIsFixedLessonOrder)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getInt(_cursorIndexOfIsFixedLessonOrder);
            }
            if (_tmp_13 == null) {
              _tmpIsFixedLessonOrder = null;
            } else {
              _tmpIsFixedLessonOrder = _tmp_13 != 0;
            }
            _tmpCourse.setFixedLessonOrder(_tmpIsFixedLessonOrder);
            final boolean _tmpMetaSubscribed;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfMetaSubscribed);
            _tmpMetaSubscribed = _tmp_14 != 0;
            _tmpCourse.setMetaSubscribed(_tmpMetaSubscribed);
            final boolean _tmpMetaDownloaded;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfMetaDownloaded);
            _tmpMetaDownloaded = _tmp_15 != 0;
            _tmpCourse.setMetaDownloaded(_tmpMetaDownloaded);
            final Long _tmpMetaIntroductionMultimediaId;
            if (_cursor.isNull(_cursorIndexOfMetaMultimediaId)) {
              _tmpMetaIntroductionMultimediaId = null;
            } else {
              _tmpMetaIntroductionMultimediaId = _cursor.getLong(_cursorIndexOfMetaMultimediaId);
            }
            _tmpCourse.setMetaIntroductionMultimediaId(_tmpMetaIntroductionMultimediaId);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _tmpCourse.setId(_tmpId);
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCourse.setCreatedAt(_tmpCreatedAt);
            final Long _tmpModifiedAt;
            if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
              _tmpModifiedAt = null;
            } else {
              _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            }
            _tmpCourse.setModifiedAt(_tmpModifiedAt);
          }
          if (!_cursor.isNull(_cursorIndexOfMetaMultimediaId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfMetaMultimediaId);
            _tmpIntroductionMultimedia = _collectionmultimedia.get(_tmpKey_2);
          } else {
            _tmpIntroductionMultimedia = null;
          }
          final ArrayList<Multimedia> _tmpIntroductionMultimedia_1 = _tmpIntroductionMultimedia == null ? new ArrayList<Multimedia>() : _tmpIntroductionMultimedia;
          final ArrayList<LessonWithData> _tmpLessonsWithData;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpLessonsWithData = _collectionlesson.get(_tmpKey_3);
          } else {
            _tmpLessonsWithData = null;
          }
          final ArrayList<LessonWithData> _tmpLessonsWithData_1 = _tmpLessonsWithData == null ? new ArrayList<LessonWithData>() : _tmpLessonsWithData;
          _item = new CourseWithData();
          _item.setCourse(_tmpCourse);
          _item.setIntroductionMultimedia(_tmpIntroductionMultimedia_1);
          _item.setLessonsWithData(_tmpLessonsWithData_1);
          _result.add(_item);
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
   * Fills each list in _map with the multimedia rows whose id equals that list's key. Keys with no
   * row keep their empty list. The method runs inside the caller's transaction and opens none of
   * its own.
   */
  private void __fetchRelationshipmultimediaAsatSollariaKnowledgepulseCommonMultimedia(
      final LongSparseArray<ArrayList<Multimedia>> _map) {
    // An empty map means no row had a multimedia id, so no query is issued.
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are queried in batches of at most 999 keys.
    if (_map.size() > 999) {
      // Example: 2,500 keys are copied in ascending key order into inner maps. Recursive calls
      // flush them at 999 and again at 1,998 keys, and the last 502 are sent after the loop. This
      // keeps each IN list within SQLite's long-standing default limit of 999 bound parameters.
      LongSparseArray<ArrayList<Multimedia>> _tmpInnerMap = new LongSparseArray<ArrayList<Multimedia>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      while (_mapIndex < _map.size()) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // The recursive call receives at most 999 keys, so it skips this branch and runs its query
        // directly.
        if (_tmpIndex == 999) {
          __fetchRelationshipmultimediaAsatSollariaKnowledgepulseCommonMultimedia(_tmpInnerMap);
          // A new inner map is made after each flush. The lists it refers to are the same objects
          // as in _map, so the results still land in the caller's lists.
          _tmpInnerMap = new LongSparseArray<ArrayList<Multimedia>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the leftover keys. When the count is an exact multiple of 999 nothing is left over
      // and no extra call is made.
      if (_tmpIndex > 0) {
        __fetchRelationshipmultimediaAsatSollariaKnowledgepulseCommonMultimedia(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects only the multimedia columns that are copied into a Multimedia object, filtered on
    // id.
    _stringBuilder.append("SELECT `organizationId`,`extension`,`baseName`,`link`,`mediaType`,`content_uri`,`id`,`created_at`,`modified_at` FROM `multimedia` WHERE `id` IN (");
    final int _inputSize = _map.size();
    // Adds one comma-separated ? per key; three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The parameter count equals the number of keys, since the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's ascending key order, starting at parameter 1.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // This cursor is opened without the copy flag and walked once, front to back.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without an id column the rows cannot be matched to lists. The method returns, leaving
      // every list empty, and the finally block still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // getColumnIndex returns -1 for a column that is not there, and each field below is set only
      // when its column exists.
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
        final long _tmpKey;
        // Rows with a NULL id are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<Multimedia> _tmpRelation = _map.get(_tmpKey);
          // A row whose id has no list in the map is skipped; with the IN filter, only ids that
          // were asked for come back.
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
              final String _tmpMediaType;
              _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
              // The stored string goes through the media type converter, which alone decides how a
              // NULL or unrecognised value maps to a media type.
              _item_1.setMediaType(__multimediaTypeConverter.fromDatabase(_tmpMediaType));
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
            // One new Multimedia is added per matching row. Several courses or lessons that share
            // the key share one list, so the object is added once, not once per owner.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each lesson's card list with the cards whose lesson_id equals the list's key. Only the
   * lesson loader calls it, passing one key per lesson id, inside the same transaction.
   */
  private void __fetchRelationshipcardAsatSollariaKnowledgepulseCommonCard(
      final LongSparseArray<ArrayList<Card>> _map) {
    // With no lesson ids there is nothing to look up, so no card query is issued.
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are queried in batches of at most 999 keys.
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<Card>> _tmpInnerMap = new LongSparseArray<ArrayList<Card>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      while (_mapIndex < _map.size()) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // For 1,000 lesson ids, 999 are flushed here and the remaining 1 is sent after the loop.
        if (_tmpIndex == 999) {
          __fetchRelationshipcardAsatSollariaKnowledgepulseCommonCard(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Card>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipcardAsatSollariaKnowledgepulseCommonCard(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Cards are selected by lesson_id, so a card whose lesson_id is NULL is never loaded. The
    // column list mirrors the Card fields set below.
    _stringBuilder.append("SELECT `title`,`priority`,`type`,`lesson_id`,`course_id`,`question`,`question_context`,`answer_context`,`last_edit`,`release_status`,`editable`,`learning_status`,`last_learned`,`answers`,`meta_question_multimedia_id`,`meta_answer_multimedia_id`,`meta_question_context_multimedia_id`,`meta_answer_context_multimedia_id`,`id`,`created_at`,`modified_at` FROM `card` WHERE `lesson_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each lesson id in ascending order, one per placeholder.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // lesson_id is both the matching key and an ordinary column copied into the Card. Without
      // it, the method returns with every card list empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "lesson_id");
      if (_itemKeyIndex == -1) {
        return;
      }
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
        final long _tmpKey;
        // Cards are appended in the order SQLite returns them, since the query has no ORDER BY.
        if (!_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = _cursor.getLong(_itemKeyIndex);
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
            // The card's last_edit is stored as a nullable Long directly, without the date
            // converter used for courses and lessons.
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
            // editable is an integer flag; any non-zero value means true.
            if (_cursorIndexOfEditable != -1) {
              final boolean _tmpEditable;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfEditable);
              _tmpEditable = _tmp != 0;
              _item_1.setEditable(_tmpEditable);
            }
            // Learning status and last-learned time are read as plain numbers.
            if (_cursorIndexOfLearningStatus != -1) {
              final int _tmpLearningStatus;
              _tmpLearningStatus = _cursor.getInt(_cursorIndexOfLearningStatus);
              _item_1.setLearningStatus(_tmpLearningStatus);
            }
            if (_cursorIndexOfLastLearned != -1) {
              final long _tmpLastLearned;
              _tmpLastLearned = _cursor.getLong(_cursorIndexOfLastLearned);
              _item_1.setLastLearned(_tmpLastLearned);
            }
            if (_cursorIndexOfAnswers != -1) {
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfAnswers);
              // The answers column holds a string that CardAnswerConverter turns into the card's
              // answers.
              _item_1.setAnswers(__cardAnswerConverter.fromDatabase(_tmp_1));
            }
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
            // Each card row carries one lesson id, so it joins exactly one lesson's list.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each course's lesson list with LessonWithData items built from the lesson rows whose
   * course_id equals that list's key. For those lessons it loads their multimedia and cards one
   * level down before building the items.
   */
  private void __fetchRelationshiplessonAsatSollariaKnowledgepulseBusinessModelDomainRelationsLessonWithData(
      final LongSparseArray<ArrayList<LessonWithData>> _map) {
    // With no course ids there is nothing to look up, so no lesson query is issued.
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are queried in batches of at most 999 keys.
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<LessonWithData>> _tmpInnerMap = new LongSparseArray<ArrayList<LessonWithData>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      while (_mapIndex < _map.size()) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // For 1,500 course ids, 999 are flushed here and the remaining 501 after the loop. Each
        // flush loads those courses' lessons along with their own multimedia and cards.
        if (_tmpIndex == 999) {
          __fetchRelationshiplessonAsatSollariaKnowledgepulseBusinessModelDomainRelationsLessonWithData(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<LessonWithData>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshiplessonAsatSollariaKnowledgepulseBusinessModelDomainRelationsLessonWithData(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the lesson columns plus the 19 flattened progress columns, in the same order the
    // lesson adapter writes them.
    _stringBuilder.append("SELECT `course_id`,`title`,`description`,`organizationId`,`lastEdit`,`priority`,`strategy`,`introduction`,`timeLimit`,`threshold`,`numberOfCards`,`numberOfRepeats`,`numberOfRecalls`,`xmlOrder`,`sort_order`,`meta_multimedia_id`,`id`,`created_at`,`modified_at`,`progress_completion`,`progress_courseId`,`progress_lessonId`,`progress_numberOfCardsLearned1Time`,`progress_numberOfCardsLearned2Times`,`progress_numberOfCardsLearned3Times`,`progress_numberOfCardsLearned4Times`,`progress_numberOfCardsNotLearnedYet`,`progress_numberOfCardsNotShownYet`,`progress_numberOfFinishedCards`,`progress_numberOfTotalCards`,`progress_strategy`,`progress_userId`,`progress_currentTestResult`,`progress_iteration`,`progress_isOfferRepeat`,`progress_testCompletion`,`progress_isOfferTestRepeat`,`progress_courseIteration` FROM `lesson` WHERE `course_id` IN (");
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
    // Opened with the copy flag set, unlike the multimedia and card cursors; this cursor is walked
    // twice below.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // course_id is the matching key. Without it, no lesson can be attributed to a course, and
      // the method returns with all lists empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "course_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndex(_cursor, "course_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
      final int _cursorIndexOfOrganizationId = CursorUtil.getColumnIndex(_cursor, "organizationId");
      final int _cursorIndexOfLastEdit = CursorUtil.getColumnIndex(_cursor, "lastEdit");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndex(_cursor, "priority");
      final int _cursorIndexOfStrategy = CursorUtil.getColumnIndex(_cursor, "strategy");
      final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndex(_cursor, "introduction");
      final int _cursorIndexOfTimeLimit = CursorUtil.getColumnIndex(_cursor, "timeLimit");
      final int _cursorIndexOfThreshold = CursorUtil.getColumnIndex(_cursor, "threshold");
      final int _cursorIndexOfNumberOfCards = CursorUtil.getColumnIndex(_cursor, "numberOfCards");
      final int _cursorIndexOfNumberOfRepeats = CursorUtil.getColumnIndex(_cursor, "numberOfRepeats");
      final int _cursorIndexOfNumberOfRecalls = CursorUtil.getColumnIndex(_cursor, "numberOfRecalls");
      final int _cursorIndexOfXmlOrder = CursorUtil.getColumnIndex(_cursor, "xmlOrder");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndex(_cursor, "sort_order");
      final int _cursorIndexOfMetaMultimediaId = CursorUtil.getColumnIndex(_cursor, "meta_multimedia_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndex(_cursor, "modified_at");
      // The Progress fields come from progress_-prefixed columns. The _1 suffixes keep
      // progress_courseId and progress_strategy apart from the lesson's own course_id and
      // strategy.
      final int _cursorIndexOfCompletion = CursorUtil.getColumnIndex(_cursor, "progress_completion");
      final int _cursorIndexOfCourseId_1 = CursorUtil.getColumnIndex(_cursor, "progress_courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndex(_cursor, "progress_lessonId");
      final int _cursorIndexOfNumberOfCardsLearned1Time = CursorUtil.getColumnIndex(_cursor, "progress_numberOfCardsLearned1Time");
      final int _cursorIndexOfNumberOfCardsLearned2Times = CursorUtil.getColumnIndex(_cursor, "progress_numberOfCardsLearned2Times");
      final int _cursorIndexOfNumberOfCardsLearned3Times = CursorUtil.getColumnIndex(_cursor, "progress_numberOfCardsLearned3Times");
      final int _cursorIndexOfNumberOfCardsLearned4Times = CursorUtil.getColumnIndex(_cursor, "progress_numberOfCardsLearned4Times");
      final int _cursorIndexOfNumberOfCardsNotLearnedYet = CursorUtil.getColumnIndex(_cursor, "progress_numberOfCardsNotLearnedYet");
      final int _cursorIndexOfNumberOfCardsNotShownYet = CursorUtil.getColumnIndex(_cursor, "progress_numberOfCardsNotShownYet");
      final int _cursorIndexOfNumberOfFinishedCards = CursorUtil.getColumnIndex(_cursor, "progress_numberOfFinishedCards");
      final int _cursorIndexOfNumberOfTotalCards = CursorUtil.getColumnIndex(_cursor, "progress_numberOfTotalCards");
      final int _cursorIndexOfStrategy_1 = CursorUtil.getColumnIndex(_cursor, "progress_strategy");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "progress_userId");
      final int _cursorIndexOfCurrentTestResult = CursorUtil.getColumnIndex(_cursor, "progress_currentTestResult");
      final int _cursorIndexOfIteration = CursorUtil.getColumnIndex(_cursor, "progress_iteration");
      final int _cursorIndexOfOfferRepeat = CursorUtil.getColumnIndex(_cursor, "progress_isOfferRepeat");
      final int _cursorIndexOfTestCompletion = CursorUtil.getColumnIndex(_cursor, "progress_testCompletion");
      final int _cursorIndexOfOfferTestRepeat = CursorUtil.getColumnIndex(_cursor, "progress_isOfferTestRepeat");
      final int _cursorIndexOfCourseIteration = CursorUtil.getColumnIndex(_cursor, "progress_courseIteration");
      // These maps are for one level down: lesson multimedia keyed by the lesson's
      // meta_multimedia_id, and cards keyed by the lesson's id.
      final LongSparseArray<ArrayList<Multimedia>> _collectionmultimedias = new LongSparseArray<ArrayList<Multimedia>>();
      final LongSparseArray<ArrayList<Card>> _collectioncards = new LongSparseArray<ArrayList<Card>>();
      // The first pass collects lesson-level keys from every lesson row returned.
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        // A lesson without a multimedia id adds no key and later gets an empty list.
        if (!_cursor.isNull(_cursorIndexOfMetaMultimediaId)) {
          _tmpKey = _cursor.getLong(_cursorIndexOfMetaMultimediaId);
          ArrayList<Multimedia> _tmpMultimediasCollection = _collectionmultimedias.get(_tmpKey);
          if (_tmpMultimediasCollection == null) {
            _tmpMultimediasCollection = new ArrayList<Multimedia>();
            _collectionmultimedias.put(_tmpKey, _tmpMultimediasCollection);
          }
        }
        final long _tmpKey_1;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Card> _tmpCardsCollection = _collectioncards.get(_tmpKey_1);
          if (_tmpCardsCollection == null) {
            _tmpCardsCollection = new ArrayList<Card>();
            _collectioncards.put(_tmpKey_1, _tmpCardsCollection);
          }
        }
      }
      // Rewinds so the second pass sees every lesson row again after the nested loaders have run
      // their own queries.
      _cursor.moveToPosition(-1);
      // Both nested loads finish before any LessonWithData is built, so each lesson receives lists
      // that are already filled.
      __fetchRelationshipmultimediaAsatSollariaKnowledgepulseCommonMultimedia(_collectionmultimedias);
      __fetchRelationshipcardAsatSollariaKnowledgepulseCommonCard(_collectioncards);
      // Second pass: each lesson row whose course_id is non-NULL and present in _map becomes a
      // LessonWithData, appended to that course's list.
      while (_cursor.moveToNext()) {
        final long _tmpKey_2;
        if (!_cursor.isNull(_itemKeyIndex)) {
          _tmpKey_2 = _cursor.getLong(_itemKeyIndex);
          final ArrayList<LessonWithData> _tmpRelation = _map.get(_tmpKey_2);
          if (_tmpRelation != null) {
            final LessonWithData _item_1;
            final ArrayList<Multimedia> _tmpMultimedias;
            final Lesson _tmpLesson;
            final ArrayList<Card> _tmpCards;
            // If every lesson and progress column is absent or NULL, no Lesson is built and the
            // item carries a null lesson.
            if ((_cursorIndexOfCourseId == -1 || _cursor.isNull(_cursorIndexOfCourseId)) && (_cursorIndexOfTitle == -1 || _cursor.isNull(_cursorIndexOfTitle)) && (_cursorIndexOfDescription == -1 || _cursor.isNull(_cursorIndexOfDescription)) && (_cursorIndexOfOrganizationId == -1 || _cursor.isNull(_cursorIndexOfOrganizationId)) && (_cursorIndexOfLastEdit == -1 || _cursor.isNull(_cursorIndexOfLastEdit)) && (_cursorIndexOfPriority == -1 || _cursor.isNull(_cursorIndexOfPriority)) && (_cursorIndexOfStrategy == -1 || _cursor.isNull(_cursorIndexOfStrategy)) && (_cursorIndexOfIntroduction == -1 || _cursor.isNull(_cursorIndexOfIntroduction)) && (_cursorIndexOfTimeLimit == -1 || _cursor.isNull(_cursorIndexOfTimeLimit)) && (_cursorIndexOfThreshold == -1 || _cursor.isNull(_cursorIndexOfThreshold)) && (_cursorIndexOfNumberOfCards == -1 || _cursor.isNull(_cursorIndexOfNumberOfCards)) && (_cursorIndexOfNumberOfRepeats == -1 || _cursor.isNull(_cursorIndexOfNumberOfRepeats)) && (_cursorIndexOfNumberOfRecalls == -1 || _cursor.isNull(_cursorIndexOfNumberOfRecalls)) && (_cursorIndexOfXmlOrder == -1 || _cursor.isNull(_cursorIndexOfXmlOrder)) && (_cursorIndexOfSortOrder == -1 || _cursor.isNull(_cursorIndexOfSortOrder)) && (_cursorIndexOfMetaMultimediaId == -1 || _cursor.isNull(_cursorIndexOfMetaMultimediaId)) && (_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) && (_cursorIndexOfCreatedAt == -1 || _cursor.isNull(_cursorIndexOfCreatedAt)) && (_cursorIndexOfModifiedAt == -1 || _cursor.isNull(_cursorIndexOfModifiedAt)) && (_cursorIndexOfCompletion == -1 || _cursor.isNull(_cursorIndexOfCompletion)) && (_cursorIndexOfCourseId_1 == -1 || _cursor.isNull(_cursorIndexOfCourseId_1)) && (_cursorIndexOfLessonId == -1 || _cursor.isNull(_cursorIndexOfLessonId)) && (_cursorIndexOfNumberOfCardsLearned1Time == -1 || _cursor.isNull(_cursorIndexOfNumberOfCardsLearned1Time)) && (_cursorIndexOfNumberOfCardsLearned2Times == -1 || _cursor.isNull(_cursorIndexOfNumberOfCardsLearned2Times)) && (_cursorIndexOfNumberOfCardsLearned3Times == -1 || _cursor.isNull(_cursorIndexOfNumberOfCardsLearned3Times)) && (_cursorIndexOfNumberOfCardsLearned4Times == -1 || _cursor.isNull(_cursorIndexOfNumberOfCardsLearned4Times)) && (_cursorIndexOfNumberOfCardsNotLearnedYet == -1 || _cursor.isNull(_cursorIndexOfNumberOfCardsNotLearnedYet)) && (_cursorIndexOfNumberOfCardsNotShownYet == -1 || _cursor.isNull(_cursorIndexOfNumberOfCardsNotShownYet)) && (_cursorIndexOfNumberOfFinishedCards == -1 || _cursor.isNull(_cursorIndexOfNumberOfFinishedCards)) && (_cursorIndexOfNumberOfTotalCards == -1 || _cursor.isNull(_cursorIndexOfNumberOfTotalCards)) && (_cursorIndexOfStrategy_1 == -1 || _cursor.isNull(_cursorIndexOfStrategy_1)) && (_cursorIndexOfUserId == -1 || _cursor.isNull(_cursorIndexOfUserId)) && (_cursorIndexOfCurrentTestResult == -1 || _cursor.isNull(_cursorIndexOfCurrentTestResult)) && (_cursorIndexOfIteration == -1 || _cursor.isNull(_cursorIndexOfIteration)) && (_cursorIndexOfOfferRepeat == -1 || _cursor.isNull(_cursorIndexOfOfferRepeat)) && (_cursorIndexOfTestCompletion == -1 || _cursor.isNull(_cursorIndexOfTestCompletion)) && (_cursorIndexOfOfferTestRepeat == -1 || _cursor.isNull(_cursorIndexOfOfferTestRepeat)) && (_cursorIndexOfCourseIteration == -1 || _cursor.isNull(_cursorIndexOfCourseIteration))) {
              _tmpLesson = null;
            } else {
              final Progress _tmpProgress;
              // Progress is null only when all 19 progress columns are absent or NULL, which is
              // how the adapter stores a lesson without progress. A single non-NULL progress
              // column is enough to build a Progress.
              if ((_cursorIndexOfCompletion == -1 || _cursor.isNull(_cursorIndexOfCompletion)) && (_cursorIndexOfCourseId_1 == -1 || _cursor.isNull(_cursorIndexOfCourseId_1)) && (_cursorIndexOfLessonId == -1 || _cursor.isNull(_cursorIndexOfLessonId)) && (_cursorIndexOfNumberOfCardsLearned1Time == -1 || _cursor.isNull(_cursorIndexOfNumberOfCardsLearned1Time)) && (_cursorIndexOfNumberOfCardsLearned2Times == -1 || _cursor.isNull(_cursorIndexOfNumberOfCardsLearned2Times)) && (_cursorIndexOfNumberOfCardsLearned3Times == -1 || _cursor.isNull(_cursorIndexOfNumberOfCardsLearned3Times)) && (_cursorIndexOfNumberOfCardsLearned4Times == -1 || _cursor.isNull(_cursorIndexOfNumberOfCardsLearned4Times)) && (_cursorIndexOfNumberOfCardsNotLearnedYet == -1 || _cursor.isNull(_cursorIndexOfNumberOfCardsNotLearnedYet)) && (_cursorIndexOfNumberOfCardsNotShownYet == -1 || _cursor.isNull(_cursorIndexOfNumberOfCardsNotShownYet)) && (_cursorIndexOfNumberOfFinishedCards == -1 || _cursor.isNull(_cursorIndexOfNumberOfFinishedCards)) && (_cursorIndexOfNumberOfTotalCards == -1 || _cursor.isNull(_cursorIndexOfNumberOfTotalCards)) && (_cursorIndexOfStrategy_1 == -1 || _cursor.isNull(_cursorIndexOfStrategy_1)) && (_cursorIndexOfUserId == -1 || _cursor.isNull(_cursorIndexOfUserId)) && (_cursorIndexOfCurrentTestResult == -1 || _cursor.isNull(_cursorIndexOfCurrentTestResult)) && (_cursorIndexOfIteration == -1 || _cursor.isNull(_cursorIndexOfIteration)) && (_cursorIndexOfOfferRepeat == -1 || _cursor.isNull(_cursorIndexOfOfferRepeat)) && (_cursorIndexOfTestCompletion == -1 || _cursor.isNull(_cursorIndexOfTestCompletion)) && (_cursorIndexOfOfferTestRepeat == -1 || _cursor.isNull(_cursorIndexOfOfferTestRepeat)) && (_cursorIndexOfCourseIteration == -1 || _cursor.isNull(_cursorIndexOfCourseIteration))) {
                _tmpProgress = null;
              } else {
                // The course id, lesson id and user id keep NULL as null. The other progress
                // fields are read as plain numbers, strings or flags.
                _tmpProgress = new Progress();
                if (_cursorIndexOfCompletion != -1) {
                  final double _tmpCompletion;
                  _tmpCompletion = _cursor.getDouble(_cursorIndexOfCompletion);
                  _tmpProgress.setCompletion(_tmpCompletion);
                }
                if (_cursorIndexOfCourseId_1 != -1) {
                  final Long _tmpCourseId;
                  if (_cursor.isNull(_cursorIndexOfCourseId_1)) {
                    _tmpCourseId = null;
                  } else {
                    _tmpCourseId = _cursor.getLong(_cursorIndexOfCourseId_1);
                  }
                  _tmpProgress.setCourseId(_tmpCourseId);
                }
                if (_cursorIndexOfLessonId != -1) {
                  final Long _tmpLessonId;
                  if (_cursor.isNull(_cursorIndexOfLessonId)) {
                    _tmpLessonId = null;
                  } else {
                    _tmpLessonId = _cursor.getLong(_cursorIndexOfLessonId);
                  }
                  _tmpProgress.setLessonId(_tmpLessonId);
                }
                if (_cursorIndexOfNumberOfCardsLearned1Time != -1) {
                  final int _tmpNumberOfCardsLearned1Time;
                  _tmpNumberOfCardsLearned1Time = _cursor.getInt(_cursorIndexOfNumberOfCardsLearned1Time);
                  _tmpProgress.setNumberOfCardsLearned1Time(_tmpNumberOfCardsLearned1Time);
                }
                if (_cursorIndexOfNumberOfCardsLearned2Times != -1) {
                  final int _tmpNumberOfCardsLearned2Times;
                  _tmpNumberOfCardsLearned2Times = _cursor.getInt(_cursorIndexOfNumberOfCardsLearned2Times);
                  _tmpProgress.setNumberOfCardsLearned2Times(_tmpNumberOfCardsLearned2Times);
                }
                if (_cursorIndexOfNumberOfCardsLearned3Times != -1) {
                  final int _tmpNumberOfCardsLearned3Times;
                  _tmpNumberOfCardsLearned3Times = _cursor.getInt(_cursorIndexOfNumberOfCardsLearned3Times);
                  _tmpProgress.setNumberOfCardsLearned3Times(_tmpNumberOfCardsLearned3Times);
                }
                if (_cursorIndexOfNumberOfCardsLearned4Times != -1) {
                  final int _tmpNumberOfCardsLearned4Times;
                  _tmpNumberOfCardsLearned4Times = _cursor.getInt(_cursorIndexOfNumberOfCardsLearned4Times);
                  _tmpProgress.setNumberOfCardsLearned4Times(_tmpNumberOfCardsLearned4Times);
                }
                if (_cursorIndexOfNumberOfCardsNotLearnedYet != -1) {
                  final int _tmpNumberOfCardsNotLearnedYet;
                  _tmpNumberOfCardsNotLearnedYet = _cursor.getInt(_cursorIndexOfNumberOfCardsNotLearnedYet);
                  _tmpProgress.setNumberOfCardsNotLearnedYet(_tmpNumberOfCardsNotLearnedYet);
                }
                if (_cursorIndexOfNumberOfCardsNotShownYet != -1) {
                  final int _tmpNumberOfCardsNotShownYet;
                  _tmpNumberOfCardsNotShownYet = _cursor.getInt(_cursorIndexOfNumberOfCardsNotShownYet);
                  _tmpProgress.setNumberOfCardsNotShownYet(_tmpNumberOfCardsNotShownYet);
                }
                if (_cursorIndexOfNumberOfFinishedCards != -1) {
                  final int _tmpNumberOfFinishedCards;
                  _tmpNumberOfFinishedCards = _cursor.getInt(_cursorIndexOfNumberOfFinishedCards);
                  _tmpProgress.setNumberOfFinishedCards(_tmpNumberOfFinishedCards);
                }
                if (_cursorIndexOfNumberOfTotalCards != -1) {
                  final int _tmpNumberOfTotalCards;
                  _tmpNumberOfTotalCards = _cursor.getInt(_cursorIndexOfNumberOfTotalCards);
                  _tmpProgress.setNumberOfTotalCards(_tmpNumberOfTotalCards);
                }
                if (_cursorIndexOfStrategy_1 != -1) {
                  final String _tmpStrategy;
                  _tmpStrategy = _cursor.getString(_cursorIndexOfStrategy_1);
                  _tmpProgress.setStrategy(_tmpStrategy);
                }
                if (_cursorIndexOfUserId != -1) {
                  final Long _tmpUserId;
                  if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                  } else {
                    _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                  }
                  _tmpProgress.setUserId(_tmpUserId);
                }
                if (_cursorIndexOfCurrentTestResult != -1) {
                  final String _tmpCurrentTestResult;
                  _tmpCurrentTestResult = _cursor.getString(_cursorIndexOfCurrentTestResult);
                  _tmpProgress.setCurrentTestResult(_tmpCurrentTestResult);
                }
                if (_cursorIndexOfIteration != -1) {
                  final int _tmpIteration;
                  _tmpIteration = _cursor.getInt(_cursorIndexOfIteration);
                  _tmpProgress.setIteration(_tmpIteration);
                }
                // The offer flags decode as usual: non-zero means true.
                if (_cursorIndexOfOfferRepeat != -1) {
                  final boolean _tmpIsOfferRepeat;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfOfferRepeat);
                  _tmpIsOfferRepeat = _tmp_2 != 0;
                  _tmpProgress.setOfferRepeat(_tmpIsOfferRepeat);
                }
                if (_cursorIndexOfTestCompletion != -1) {
                  final double _tmpTestCompletion;
                  _tmpTestCompletion = _cursor.getDouble(_cursorIndexOfTestCompletion);
                  _tmpProgress.setTestCompletion(_tmpTestCompletion);
                }
                if (_cursorIndexOfOfferTestRepeat != -1) {
                  final boolean _tmpIsOfferTestRepeat;
                  final int _tmp_3;
                  _tmp_3 = _cursor.getInt(_cursorIndexOfOfferTestRepeat);
                  _tmpIsOfferTestRepeat = _tmp_3 != 0;
                  _tmpProgress.setOfferTestRepeat(_tmpIsOfferTestRepeat);
                }
                if (_cursorIndexOfCourseIteration != -1) {
                  final int _tmpCourseIteration;
                  _tmpCourseIteration = _cursor.getInt(_cursorIndexOfCourseIteration);
                  _tmpProgress.setCourseIteration(_tmpCourseIteration);
                }
              }
              // The Lesson is built after its Progress, so the finished progress can be attached
              // at the end.
              _tmpLesson = new Lesson();
              if (_cursorIndexOfCourseId != -1) {
                final Long _tmpCourseId_1;
                if (_cursor.isNull(_cursorIndexOfCourseId)) {
                  _tmpCourseId_1 = null;
                } else {
                  _tmpCourseId_1 = _cursor.getLong(_cursorIndexOfCourseId);
                }
                _tmpLesson.setCourseId(_tmpCourseId_1);
              }
              if (_cursorIndexOfTitle != -1) {
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _tmpLesson.setTitle(_tmpTitle);
              }
              if (_cursorIndexOfDescription != -1) {
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _tmpLesson.setDescription(_tmpDescription);
              }
              if (_cursorIndexOfOrganizationId != -1) {
                final Long _tmpOrganizationId;
                if (_cursor.isNull(_cursorIndexOfOrganizationId)) {
                  _tmpOrganizationId = null;
                } else {
                  _tmpOrganizationId = _cursor.getLong(_cursorIndexOfOrganizationId);
                }
                _tmpLesson.setOrganizationId(_tmpOrganizationId);
              }
              if (_cursorIndexOfLastEdit != -1) {
                final Long _tmp_4;
                if (_cursor.isNull(_cursorIndexOfLastEdit)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _cursor.getLong(_cursorIndexOfLastEdit);
                }
                // lastEdit uses the same date converter as the course readers, with NULL passed on
                // as null.
                _tmpLesson.setLastEdit(__dateConverter.fromTime(_tmp_4));
              }
              if (_cursorIndexOfPriority != -1) {
                final int _tmpPriority;
                _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                _tmpLesson.setPriority(_tmpPriority);
              }
              if (_cursorIndexOfStrategy != -1) {
                final String _tmpStrategy_1;
                _tmpStrategy_1 = _cursor.getString(_cursorIndexOfStrategy);
                _tmpLesson.setStrategy(_tmpStrategy_1);
              }
              if (_cursorIndexOfIntroduction != -1) {
                final String _tmpIntroduction;
                _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                _tmpLesson.setIntroduction(_tmpIntroduction);
              }
              if (_cursorIndexOfTimeLimit != -1) {
                final long _tmpTimeLimit;
                _tmpTimeLimit = _cursor.getLong(_cursorIndexOfTimeLimit);
                _tmpLesson.setTimeLimit(_tmpTimeLimit);
              }
              if (_cursorIndexOfThreshold != -1) {
                final double _tmpThreshold;
                _tmpThreshold = _cursor.getDouble(_cursorIndexOfThreshold);
                _tmpLesson.setThreshold(_tmpThreshold);
              }
              if (_cursorIndexOfNumberOfCards != -1) {
                final int _tmpNumberOfCards;
                _tmpNumberOfCards = _cursor.getInt(_cursorIndexOfNumberOfCards);
                _tmpLesson.setNumberOfCards(_tmpNumberOfCards);
              }
              if (_cursorIndexOfNumberOfRepeats != -1) {
                final int _tmpNumberOfRepeats;
                _tmpNumberOfRepeats = _cursor.getInt(_cursorIndexOfNumberOfRepeats);
                _tmpLesson.setNumberOfRepeats(_tmpNumberOfRepeats);
              }
              if (_cursorIndexOfNumberOfRecalls != -1) {
                final int _tmpNumberOfRecalls;
                _tmpNumberOfRecalls = _cursor.getInt(_cursorIndexOfNumberOfRecalls);
                _tmpLesson.setNumberOfRecalls(_tmpNumberOfRecalls);
              }
              if (_cursorIndexOfXmlOrder != -1) {
                final int _tmpXmlOrder;
                _tmpXmlOrder = _cursor.getInt(_cursorIndexOfXmlOrder);
                _tmpLesson.setXmlOrder(_tmpXmlOrder);
              }
              if (_cursorIndexOfSortOrder != -1) {
                final int _tmpSortOrder;
                _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
                _tmpLesson.setSortOrder(_tmpSortOrder);
              }
              if (_cursorIndexOfMetaMultimediaId != -1) {
                final Long _tmpMetaMultimediaId;
                if (_cursor.isNull(_cursorIndexOfMetaMultimediaId)) {
                  _tmpMetaMultimediaId = null;
                } else {
                  _tmpMetaMultimediaId = _cursor.getLong(_cursorIndexOfMetaMultimediaId);
                }
                _tmpLesson.setMetaMultimediaId(_tmpMetaMultimediaId);
              }
              if (_cursorIndexOfId != -1) {
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _tmpLesson.setId(_tmpId);
              }
              if (_cursorIndexOfCreatedAt != -1) {
                final Long _tmpCreatedAt;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmpCreatedAt = null;
                } else {
                  _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                }
                _tmpLesson.setCreatedAt(_tmpCreatedAt);
              }
              if (_cursorIndexOfModifiedAt != -1) {
                final Long _tmpModifiedAt;
                if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
                  _tmpModifiedAt = null;
                } else {
                  _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                }
                _tmpLesson.setModifiedAt(_tmpModifiedAt);
              }
              // Attaches the Progress, which may be null as decided above.
              _tmpLesson.setProgress(_tmpProgress);
            }
            // Lesson multimedia is looked up with the lesson's own meta_multimedia_id, so lessons
            // sharing an id share one list.
            if (!_cursor.isNull(_cursorIndexOfMetaMultimediaId)) {
              final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfMetaMultimediaId);
              _tmpMultimedias = _collectionmultimedias.get(_tmpKey_3);
            } else {
              _tmpMultimedias = null;
            }
            // A lesson without a multimedia id gets a fresh empty list.
            final ArrayList<Multimedia> _tmpMultimedias_1 = _tmpMultimedias == null ? new ArrayList<Multimedia>() : _tmpMultimedias;
            // Cards are found by the lesson id. A lesson with no cards gets the empty list created
            // in the first pass.
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
              _tmpCards = _collectioncards.get(_tmpKey_4);
            } else {
              _tmpCards = null;
            }
            final ArrayList<Card> _tmpCards_1 = _tmpCards == null ? new ArrayList<Card>() : _tmpCards;
            // Builds the item from the lesson (possibly null), its multimedia and its cards.
            _item_1 = new LessonWithData();
            _item_1.setLesson(_tmpLesson);
            _item_1.setMultimedias(_tmpMultimedias_1);
            _item_1.setCards(_tmpCards_1);
            // Lessons join their course's list in the order the lesson query returns them, which
            // has no ORDER BY.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closes the lesson cursor on every path, including the early return when course_id is not
      // present.
      _cursor.close();
    }
  }
}
