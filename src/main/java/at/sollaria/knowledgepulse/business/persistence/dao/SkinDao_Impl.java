/*
 * Stores, reads and removes skin colour records in the SQLite table skin_colors through Room, as
 * the concrete form of the abstract SkinDao. The constructor builds four reusable statement
 * helpers over one RoomDatabase: an insert-or-replace writer, a delete by id, an update-or-replace
 * by id and a parameterless delete of every row. Each write method wraps one of them in its own
 * transaction; the public insert, save, saveAll and update instead open a transaction and hand off
 * to the SkinDao superclass. The four readers run SELECT * queries, copy each row column by column
 * onto a new LocalNeoSkinColors, turn the stored wheel entries text back into a list, and always
 * close their cursor and release their pooled query.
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

import at.sollaria.knowledgepulse.business.model.domain.LocalNeoSkinColors;
import at.sollaria.knowledgepulse.business.persistence.converter.StringListConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds nothing between calls beyond the database handle, the statement helpers built once in the
 * constructor and one converter instance. Every method is blocking: it runs on the caller's thread
 * and returns only after SQLite has finished.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SkinDao_Impl extends SkinDao {
  // Database that every statement and transaction here goes through; the adapters below are
  // created against this same instance, so their statements run inside the transactions this class
  // opens on it.
  private final RoomDatabase __db;

  // Writes a whole entity with INSERT OR REPLACE; insert_light, save_light and saveAll_light all
  // use it, so those three have the same effect on the table.
  private final EntityInsertionAdapter<LocalNeoSkinColors> __insertionAdapterOfLocalNeoSkinColors;

  // Deletes one row matched by the entity's id alone; the other 31 columns of the passed object
  // play no part in choosing the row.
  private final EntityDeletionOrUpdateAdapter<LocalNeoSkinColors> __deletionAdapterOfLocalNeoSkinColors;

  // Overwrites all 32 columns of the row whose id equals the entity's id, with OR REPLACE settling
  // any constraint clash the new values cause.
  private final EntityDeletionOrUpdateAdapter<LocalNeoSkinColors> __updateAdapterOfLocalNeoSkinColors;

  // Parameterless DELETE compiled once and lent out through acquire and release, so repeated
  // deleteAll calls reuse one statement instead of compiling it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Turns the wheelEntries list into one text value when writing and back into a list when
  // reading; one instance serves the insert binder, the update binder and all four readers, so
  // both directions use the same format.
  private final StringListConverter __stringListConverter = new StringListConverter();

  // Only builds the helper objects; nothing is sent to the database here, and each helper asks for
  // its SQL text only when its statement is first acquired.
  public SkinDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a new row that clashes with an existing one on a primary key or
    // unique constraint replaces it: the old row is deleted and the new one inserted, so writing
    // an entity whose id is already stored overwrites every column instead of failing.
    this.__insertionAdapterOfLocalNeoSkinColors = new EntityInsertionAdapter<LocalNeoSkinColors>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the parameter order the binder below must follow: position 1 is
        // onlineSkinId, 28 is wheelEntries, 30 is id and 32 is modified_at. Adding or moving a
        // column means renumbering every bind call after it in the same step, or values land in
        // the wrong columns.
        return "INSERT OR REPLACE INTO `skin_colors` (`onlineSkinId`,`onlineSkinLastModifiedDate`,`background`,`onBackground`,`surface`,`primary`,`onPrimary`,`secondary`,`onSecondary`,`error`,`onError`,`progress`,`onProgress`,`solutionCorrect`,`solutionWrong`,`appBar`,`onAppBar`,`launchScreenBackground`,`launchScreenText`,`launchScreenIcon`,`launchScreenDivider`,`launchScreenImageFringe`,`cockpitScreenBackground`,`cockpitScreenText`,`cockpitScreenIcon`,`cockpitScreenDivider`,`cockpitScreenImageFringe`,`wheelEntries`,`onWheelEntry`,`id`,`created_at`,`modified_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalNeoSkinColors value) {
        // The two online skin fields are Long and bind as integers; a null stores NULL, which the
        // readers turn back into null rather than 0.
        if (value.getOnlineSkinId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getOnlineSkinId());
        }
        if (value.getOnlineSkinLastModifiedDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getOnlineSkinLastModifiedDate());
        }
        // Positions 3 to 27 are colour values bound as text in the same order as the column list;
        // for example getPrimary goes to 6 because primary is the sixth column named.
        if (value.getBackground() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBackground());
        }
        if (value.getOnBackground() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOnBackground());
        }
        if (value.getSurface() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSurface());
        }
        if (value.getPrimary() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPrimary());
        }
        if (value.getOnPrimary() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOnPrimary());
        }
        if (value.getSecondary() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSecondary());
        }
        if (value.getOnSecondary() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOnSecondary());
        }
        if (value.getError() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getError());
        }
        if (value.getOnError() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOnError());
        }
        if (value.getProgress() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProgress());
        }
        if (value.getOnProgress() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOnProgress());
        }
        if (value.getSolutionCorrect() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSolutionCorrect());
        }
        if (value.getSolutionWrong() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSolutionWrong());
        }
        if (value.getAppBar() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAppBar());
        }
        if (value.getOnAppBar() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getOnAppBar());
        }
        // Positions 18 to 22 hold the five launch screen values and 23 to 27 the five cockpit
        // screen values, in matching order.
        if (value.getLaunchScreenBackground() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLaunchScreenBackground());
        }
        if (value.getLaunchScreenText() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLaunchScreenText());
        }
        if (value.getLaunchScreenIcon() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLaunchScreenIcon());
        }
        if (value.getLaunchScreenDivider() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLaunchScreenDivider());
        }
        if (value.getLaunchScreenImageFringe() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLaunchScreenImageFringe());
        }
        if (value.getCockpitScreenBackground() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCockpitScreenBackground());
        }
        if (value.getCockpitScreenText() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCockpitScreenText());
        }
        if (value.getCockpitScreenIcon() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCockpitScreenIcon());
        }
        if (value.getCockpitScreenDivider() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCockpitScreenDivider());
        }
        if (value.getCockpitScreenImageFringe() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCockpitScreenImageFringe());
        }
        // The list is converted before binding because SQLite has no list type; if the converter
        // returns null, position 28 stores NULL.
        final String _tmp = __stringListConverter.saveList(value.getWheelEntries());
        if (_tmp == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp);
        }
        // onWheelEntry sits after wheelEntries at 29, a plain text value with no conversion.
        if (value.getOnWheelEntry() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getOnWheelEntry());
        }
        // id, created_at and modified_at close the list at 30 to 32 and bind as integers like the
        // online skin fields.
        if (value.getId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getModifiedAt());
        }
      }
    };
    // Deletes by id only. A null id binds NULL, and because id = NULL is never true in SQL, such a
    // call removes nothing and raises no error.
    this.__deletionAdapterOfLocalNeoSkinColors = new EntityDeletionOrUpdateAdapter<LocalNeoSkinColors>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `skin_colors` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalNeoSkinColors value) {
        // Single parameter, the id; this must stay position 1 as the query has no other
        // placeholder.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Rewrites a stored row from an entity. The query has 33 placeholders: the 32 columns in the
    // same order as the insert, then the id once more for the WHERE clause.
    this.__updateAdapterOfLocalNeoSkinColors = new EntityDeletionOrUpdateAdapter<LocalNeoSkinColors>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE applies when the new values clash with another row on a unique constraint;
        // that other row is deleted so the update can proceed. A record whose id matches no row
        // changes nothing.
        return "UPDATE OR REPLACE `skin_colors` SET `onlineSkinId` = ?,`onlineSkinLastModifiedDate` = ?,`background` = ?,`onBackground` = ?,`surface` = ?,`primary` = ?,`onPrimary` = ?,`secondary` = ?,`onSecondary` = ?,`error` = ?,`onError` = ?,`progress` = ?,`onProgress` = ?,`solutionCorrect` = ?,`solutionWrong` = ?,`appBar` = ?,`onAppBar` = ?,`launchScreenBackground` = ?,`launchScreenText` = ?,`launchScreenIcon` = ?,`launchScreenDivider` = ?,`launchScreenImageFringe` = ?,`cockpitScreenBackground` = ?,`cockpitScreenText` = ?,`cockpitScreenIcon` = ?,`cockpitScreenDivider` = ?,`cockpitScreenImageFringe` = ?,`wheelEntries` = ?,`onWheelEntry` = ?,`id` = ?,`created_at` = ?,`modified_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalNeoSkinColors value) {
        if (value.getOnlineSkinId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getOnlineSkinId());
        }
        // Same null handling as on insert: a null Long stores NULL rather than being unboxed.
        if (value.getOnlineSkinLastModifiedDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getOnlineSkinLastModifiedDate());
        }
        if (value.getBackground() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBackground());
        }
        if (value.getOnBackground() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOnBackground());
        }
        if (value.getSurface() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSurface());
        }
        if (value.getPrimary() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPrimary());
        }
        if (value.getOnPrimary() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOnPrimary());
        }
        if (value.getSecondary() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSecondary());
        }
        if (value.getOnSecondary() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOnSecondary());
        }
        if (value.getError() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getError());
        }
        if (value.getOnError() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOnError());
        }
        if (value.getProgress() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProgress());
        }
        if (value.getOnProgress() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOnProgress());
        }
        if (value.getSolutionCorrect() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSolutionCorrect());
        }
        if (value.getSolutionWrong() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSolutionWrong());
        }
        if (value.getAppBar() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAppBar());
        }
        if (value.getOnAppBar() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getOnAppBar());
        }
        if (value.getLaunchScreenBackground() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLaunchScreenBackground());
        }
        if (value.getLaunchScreenText() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLaunchScreenText());
        }
        if (value.getLaunchScreenIcon() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLaunchScreenIcon());
        }
        if (value.getLaunchScreenDivider() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLaunchScreenDivider());
        }
        if (value.getLaunchScreenImageFringe() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLaunchScreenImageFringe());
        }
        if (value.getCockpitScreenBackground() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCockpitScreenBackground());
        }
        if (value.getCockpitScreenText() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCockpitScreenText());
        }
        if (value.getCockpitScreenIcon() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCockpitScreenIcon());
        }
        if (value.getCockpitScreenDivider() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCockpitScreenDivider());
        }
        if (value.getCockpitScreenImageFringe() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCockpitScreenImageFringe());
        }
        // Same conversion as on insert, so a list written by update reads back the same way as one
        // written by insert.
        final String _tmp = __stringListConverter.saveList(value.getWheelEntries());
        if (_tmp == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp);
        }
        if (value.getOnWheelEntry() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getOnWheelEntry());
        }
        // Position 30 sets the id column itself; binding the same id used in the WHERE clause
        // leaves the key unchanged.
        if (value.getId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getModifiedAt());
        }
        // Position 33 feeds WHERE id = ?. With a null id, id = NULL matches no row, so the update
        // has no effect and reports no error.
        if (value.getId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getId());
        }
      }
    };
    // Shared statement for deleteAll; it binds no arguments, so reusing it across calls needs no
    // clearing.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM skin_colors";
      }
    };
  }

  // Writes one record with INSERT OR REPLACE inside its own transaction. The assertion throws when
  // the caller is inside a suspending transaction on this database. setTransactionSuccessful is
  // reached only when the insert returns normally, so an exception skips it and the endTransaction
  // in finally rolls the write back.
  @Override
  public void insert_light(LocalNeoSkinColors record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalNeoSkinColors.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      // Runs in every case; without it the transaction would stay open on this database after an
      // exception.
      __db.endTransaction();
    }
  }

  // Takes the same insert-or-replace path as insert_light, so for this table saving one record and
  // inserting it have the same effect; being protected, it is reachable only from SkinDao and its
  // subclasses.
  @Override
  protected void save_light(LocalNeoSkinColors record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalNeoSkinColors.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts each element with one prepared statement inside a single transaction. If the third of
  // five records fails, the finally block ends the transaction without success and the first two
  // are rolled back too. An empty list simply commits an empty transaction.
  @Override
  protected void saveAll_light(List<? extends LocalNeoSkinColors> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalNeoSkinColors.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose id equals the record's id. handle returns the number of rows removed,
  // which is discarded here, so deleting a record that is not stored completes silently.
  @Override
  public void delete(LocalNeoSkinColors record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLocalNeoSkinColors.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row that shares the record's id; as with delete, the affected row count
  // is dropped, so an unmatched id updates nothing and reports nothing.
  @Override
  public void update_light(LocalNeoSkinColors record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLocalNeoSkinColors.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Opens a transaction and runs the SkinDao implementation of insert inside it, so the database
  // work that method does on this database commits together or not at all. Unlike the _light
  // methods there is no suspending-transaction assertion here.
  @Override
  public void insert(final LocalNeoSkinColors record) {
    __db.beginTransaction();
    try {
      // SkinDao_Impl.super selects the superclass body; calling insert(record) without it would
      // call this override again and recurse without end.
      SkinDao_Impl.super.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction wrapper as insert, around the superclass save; if save calls other methods of
  // this DAO, their own transactions nest inside this one, and on Android a nested transaction
  // that ends without success makes this outer one roll back as well.
  @Override
  public void save(final LocalNeoSkinColors record) {
    __db.beginTransaction();
    try {
      SkinDao_Impl.super.save(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the superclass saveAll in one transaction, so an exception thrown for any element leaves
  // none of the list's writes committed.
  @Override
  public void saveAll(final List<? extends LocalNeoSkinColors> records) {
    __db.beginTransaction();
    try {
      SkinDao_Impl.super.saveAll(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the superclass update in a transaction; the commit happens only if that call returns
  // without throwing.
  @Override
  public void update(final LocalNeoSkinColors record) {
    __db.beginTransaction();
    try {
      SkinDao_Impl.super.update(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties skin_colors with one statement inside a transaction. The statement is acquired before
  // the transaction starts and released only after it ends, in finally, so it goes back to the
  // shared holder even when execution throws.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which is ignored; an already empty table is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<LocalNeoSkinColors> findAll() {
    // Ascending by created_at, so the oldest record comes first. SQLite sorts NULL before every
    // number, so rows with no created_at lead the list, and rows with equal created_at come back
    // in no fixed order.
    final String _sql = "SELECT * FROM skin_colors ORDER BY created_at";
    // Borrows a pooled query object with room for zero arguments; it must be returned through
    // release, done in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws when called from within a suspending transaction context, before any query runs.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not first copied into memory and null means the query cannot be
    // cancelled; the live cursor therefore has to be closed, which the finally block does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException when a column is absent, so a table lacking any of the 32 columns
      // fails here rather than partway through a row.
      final int _cursorIndexOfOnlineSkinId = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineSkinId");
      final int _cursorIndexOfOnlineSkinLastModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineSkinLastModifiedDate");
      final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
      final int _cursorIndexOfOnBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "onBackground");
      final int _cursorIndexOfSurface = CursorUtil.getColumnIndexOrThrow(_cursor, "surface");
      final int _cursorIndexOfPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "primary");
      final int _cursorIndexOfOnPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "onPrimary");
      final int _cursorIndexOfSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary");
      final int _cursorIndexOfOnSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "onSecondary");
      final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
      final int _cursorIndexOfOnError = CursorUtil.getColumnIndexOrThrow(_cursor, "onError");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfOnProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "onProgress");
      final int _cursorIndexOfSolutionCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "solutionCorrect");
      final int _cursorIndexOfSolutionWrong = CursorUtil.getColumnIndexOrThrow(_cursor, "solutionWrong");
      final int _cursorIndexOfAppBar = CursorUtil.getColumnIndexOrThrow(_cursor, "appBar");
      final int _cursorIndexOfOnAppBar = CursorUtil.getColumnIndexOrThrow(_cursor, "onAppBar");
      final int _cursorIndexOfLaunchScreenBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenBackground");
      final int _cursorIndexOfLaunchScreenText = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenText");
      final int _cursorIndexOfLaunchScreenIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenIcon");
      final int _cursorIndexOfLaunchScreenDivider = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenDivider");
      final int _cursorIndexOfLaunchScreenImageFringe = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenImageFringe");
      final int _cursorIndexOfCockpitScreenBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenBackground");
      final int _cursorIndexOfCockpitScreenText = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenText");
      final int _cursorIndexOfCockpitScreenIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenIcon");
      final int _cursorIndexOfCockpitScreenDivider = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenDivider");
      final int _cursorIndexOfCockpitScreenImageFringe = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenImageFringe");
      // wheelEntries and onWheelEntry are looked up like the colour columns; only wheelEntries
      // needs conversion later.
      final int _cursorIndexOfWheelEntries = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelEntries");
      final int _cursorIndexOfOnWheelEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "onWheelEntry");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      // Initial capacity is the row count, so adding every row never resizes the list; an empty
      // table yields an empty list, never null.
      final List<LocalNeoSkinColors> _result = new ArrayList<LocalNeoSkinColors>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LocalNeoSkinColors _item;
        final Long _tmpOnlineSkinId;
        // Long columns are checked with isNull first because Cursor.getLong returns 0 for NULL;
        // without the check a missing onlineSkinId would read back as 0 and look like a real
        // value.
        if (_cursor.isNull(_cursorIndexOfOnlineSkinId)) {
          _tmpOnlineSkinId = null;
        } else {
          _tmpOnlineSkinId = _cursor.getLong(_cursorIndexOfOnlineSkinId);
        }
        final Long _tmpOnlineSkinLastModifiedDate;
        if (_cursor.isNull(_cursorIndexOfOnlineSkinLastModifiedDate)) {
          _tmpOnlineSkinLastModifiedDate = null;
        } else {
          _tmpOnlineSkinLastModifiedDate = _cursor.getLong(_cursorIndexOfOnlineSkinLastModifiedDate);
        }
        final String _tmpBackground;
        // Cursor.getString returns null for a NULL column, so the text fields need no separate
        // null test and a stored NULL becomes a null field.
        _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
        final String _tmpOnBackground;
        _tmpOnBackground = _cursor.getString(_cursorIndexOfOnBackground);
        final String _tmpSurface;
        _tmpSurface = _cursor.getString(_cursorIndexOfSurface);
        final String _tmpPrimary;
        _tmpPrimary = _cursor.getString(_cursorIndexOfPrimary);
        final String _tmpOnPrimary;
        _tmpOnPrimary = _cursor.getString(_cursorIndexOfOnPrimary);
        final String _tmpSecondary;
        _tmpSecondary = _cursor.getString(_cursorIndexOfSecondary);
        final String _tmpOnSecondary;
        _tmpOnSecondary = _cursor.getString(_cursorIndexOfOnSecondary);
        final String _tmpError;
        _tmpError = _cursor.getString(_cursorIndexOfError);
        final String _tmpOnError;
        _tmpOnError = _cursor.getString(_cursorIndexOfOnError);
        final String _tmpProgress;
        _tmpProgress = _cursor.getString(_cursorIndexOfProgress);
        final String _tmpOnProgress;
        _tmpOnProgress = _cursor.getString(_cursorIndexOfOnProgress);
        final String _tmpSolutionCorrect;
        _tmpSolutionCorrect = _cursor.getString(_cursorIndexOfSolutionCorrect);
        final String _tmpSolutionWrong;
        _tmpSolutionWrong = _cursor.getString(_cursorIndexOfSolutionWrong);
        final String _tmpAppBar;
        _tmpAppBar = _cursor.getString(_cursorIndexOfAppBar);
        final String _tmpOnAppBar;
        _tmpOnAppBar = _cursor.getString(_cursorIndexOfOnAppBar);
        final String _tmpLaunchScreenBackground;
        _tmpLaunchScreenBackground = _cursor.getString(_cursorIndexOfLaunchScreenBackground);
        final String _tmpLaunchScreenText;
        _tmpLaunchScreenText = _cursor.getString(_cursorIndexOfLaunchScreenText);
        final String _tmpLaunchScreenIcon;
        _tmpLaunchScreenIcon = _cursor.getString(_cursorIndexOfLaunchScreenIcon);
        final String _tmpLaunchScreenDivider;
        _tmpLaunchScreenDivider = _cursor.getString(_cursorIndexOfLaunchScreenDivider);
        final String _tmpLaunchScreenImageFringe;
        _tmpLaunchScreenImageFringe = _cursor.getString(_cursorIndexOfLaunchScreenImageFringe);
        final String _tmpCockpitScreenBackground;
        _tmpCockpitScreenBackground = _cursor.getString(_cursorIndexOfCockpitScreenBackground);
        final String _tmpCockpitScreenText;
        _tmpCockpitScreenText = _cursor.getString(_cursorIndexOfCockpitScreenText);
        final String _tmpCockpitScreenIcon;
        _tmpCockpitScreenIcon = _cursor.getString(_cursorIndexOfCockpitScreenIcon);
        final String _tmpCockpitScreenDivider;
        _tmpCockpitScreenDivider = _cursor.getString(_cursorIndexOfCockpitScreenDivider);
        final String _tmpCockpitScreenImageFringe;
        _tmpCockpitScreenImageFringe = _cursor.getString(_cursorIndexOfCockpitScreenImageFringe);
        // The entity is made with the no-argument constructor and filled by setters, so this
        // mapping relies on LocalNeoSkinColors keeping both.
        _item = new LocalNeoSkinColors();
        _item.setOnlineSkinId(_tmpOnlineSkinId);
        _item.setOnlineSkinLastModifiedDate(_tmpOnlineSkinLastModifiedDate);
        _item.setBackground(_tmpBackground);
        _item.setOnBackground(_tmpOnBackground);
        _item.setSurface(_tmpSurface);
        _item.setPrimary(_tmpPrimary);
        _item.setOnPrimary(_tmpOnPrimary);
        _item.setSecondary(_tmpSecondary);
        _item.setOnSecondary(_tmpOnSecondary);
        _item.setError(_tmpError);
        _item.setOnError(_tmpOnError);
        _item.setProgress(_tmpProgress);
        _item.setOnProgress(_tmpOnProgress);
        _item.setSolutionCorrect(_tmpSolutionCorrect);
        _item.setSolutionWrong(_tmpSolutionWrong);
        _item.setAppBar(_tmpAppBar);
        _item.setOnAppBar(_tmpOnAppBar);
        _item.setLaunchScreenBackground(_tmpLaunchScreenBackground);
        _item.setLaunchScreenText(_tmpLaunchScreenText);
        _item.setLaunchScreenIcon(_tmpLaunchScreenIcon);
        _item.setLaunchScreenDivider(_tmpLaunchScreenDivider);
        _item.setLaunchScreenImageFringe(_tmpLaunchScreenImageFringe);
        _item.setCockpitScreenBackground(_tmpCockpitScreenBackground);
        _item.setCockpitScreenText(_tmpCockpitScreenText);
        _item.setCockpitScreenIcon(_tmpCockpitScreenIcon);
        _item.setCockpitScreenDivider(_tmpCockpitScreenDivider);
        _item.setCockpitScreenImageFringe(_tmpCockpitScreenImageFringe);
        final String _tmpWheelEntries;
        _tmpWheelEntries = _cursor.getString(_cursorIndexOfWheelEntries);
        // restoreList receives whatever text was stored, including null for a NULL column; what it
        // returns then is decided by the converter.
        _item.setWheelEntries(__stringListConverter.restoreList(_tmpWheelEntries));
        final String _tmpOnWheelEntry;
        _tmpOnWheelEntry = _cursor.getString(_cursorIndexOfOnWheelEntry);
        _item.setOnWheelEntry(_tmpOnWheelEntry);
        final Long _tmpId;
        // id, created_at and modified_at use the same isNull test as the online fields, so a NULL
        // stays null instead of becoming 0.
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
        // Rows are appended in cursor order, which is the created_at order of the query.
        _result.add(_item);
      }
      // Returned only after every row is mapped; the finally block still closes the cursor and
      // releases the query afterwards.
      return _result;
    } finally {
      // Closing and releasing in finally keeps the cursor's resources and the pooled query from
      // leaking when a column lookup or the converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one record by its local id and returns null when none matches.
  @Override
  public LocalNeoSkinColors findById(long id) {
    final String _sql = "SELECT * FROM skin_colors WHERE id = ? LIMIT 1";
    // One argument slot; the index starts at 1 because SQLite numbers its parameters from 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound as an integer, so it compares with the integer ids the binders store; any long value,
    // negative ones included, is passed to SQLite unchanged.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same name-based column lookup as findAll; a missing column throws here even when no row
      // matches.
      final int _cursorIndexOfOnlineSkinId = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineSkinId");
      final int _cursorIndexOfOnlineSkinLastModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineSkinLastModifiedDate");
      final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
      final int _cursorIndexOfOnBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "onBackground");
      final int _cursorIndexOfSurface = CursorUtil.getColumnIndexOrThrow(_cursor, "surface");
      final int _cursorIndexOfPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "primary");
      final int _cursorIndexOfOnPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "onPrimary");
      final int _cursorIndexOfSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary");
      final int _cursorIndexOfOnSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "onSecondary");
      final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
      final int _cursorIndexOfOnError = CursorUtil.getColumnIndexOrThrow(_cursor, "onError");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfOnProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "onProgress");
      final int _cursorIndexOfSolutionCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "solutionCorrect");
      final int _cursorIndexOfSolutionWrong = CursorUtil.getColumnIndexOrThrow(_cursor, "solutionWrong");
      final int _cursorIndexOfAppBar = CursorUtil.getColumnIndexOrThrow(_cursor, "appBar");
      final int _cursorIndexOfOnAppBar = CursorUtil.getColumnIndexOrThrow(_cursor, "onAppBar");
      final int _cursorIndexOfLaunchScreenBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenBackground");
      final int _cursorIndexOfLaunchScreenText = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenText");
      final int _cursorIndexOfLaunchScreenIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenIcon");
      final int _cursorIndexOfLaunchScreenDivider = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenDivider");
      final int _cursorIndexOfLaunchScreenImageFringe = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenImageFringe");
      final int _cursorIndexOfCockpitScreenBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenBackground");
      final int _cursorIndexOfCockpitScreenText = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenText");
      final int _cursorIndexOfCockpitScreenIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenIcon");
      final int _cursorIndexOfCockpitScreenDivider = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenDivider");
      final int _cursorIndexOfCockpitScreenImageFringe = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenImageFringe");
      final int _cursorIndexOfWheelEntries = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelEntries");
      final int _cursorIndexOfOnWheelEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "onWheelEntry");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final LocalNeoSkinColors _result;
      // moveToFirst is false only when the query returned no row, the single case that yields
      // null; otherwise the first row is mapped and LIMIT 1 keeps any others out.
      if(_cursor.moveToFirst()) {
        // Each value is set on the entity right after it is read, rather than gathered first as
        // findAll does; the resulting object is the same.
        _result = new LocalNeoSkinColors();
        final Long _tmpOnlineSkinId;
        if (_cursor.isNull(_cursorIndexOfOnlineSkinId)) {
          _tmpOnlineSkinId = null;
        } else {
          _tmpOnlineSkinId = _cursor.getLong(_cursorIndexOfOnlineSkinId);
        }
        _result.setOnlineSkinId(_tmpOnlineSkinId);
        final Long _tmpOnlineSkinLastModifiedDate;
        if (_cursor.isNull(_cursorIndexOfOnlineSkinLastModifiedDate)) {
          _tmpOnlineSkinLastModifiedDate = null;
        } else {
          _tmpOnlineSkinLastModifiedDate = _cursor.getLong(_cursorIndexOfOnlineSkinLastModifiedDate);
        }
        _result.setOnlineSkinLastModifiedDate(_tmpOnlineSkinLastModifiedDate);
        final String _tmpBackground;
        _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
        _result.setBackground(_tmpBackground);
        final String _tmpOnBackground;
        _tmpOnBackground = _cursor.getString(_cursorIndexOfOnBackground);
        _result.setOnBackground(_tmpOnBackground);
        final String _tmpSurface;
        _tmpSurface = _cursor.getString(_cursorIndexOfSurface);
        _result.setSurface(_tmpSurface);
        final String _tmpPrimary;
        _tmpPrimary = _cursor.getString(_cursorIndexOfPrimary);
        _result.setPrimary(_tmpPrimary);
        final String _tmpOnPrimary;
        _tmpOnPrimary = _cursor.getString(_cursorIndexOfOnPrimary);
        _result.setOnPrimary(_tmpOnPrimary);
        final String _tmpSecondary;
        _tmpSecondary = _cursor.getString(_cursorIndexOfSecondary);
        _result.setSecondary(_tmpSecondary);
        final String _tmpOnSecondary;
        _tmpOnSecondary = _cursor.getString(_cursorIndexOfOnSecondary);
        _result.setOnSecondary(_tmpOnSecondary);
        final String _tmpError;
        _tmpError = _cursor.getString(_cursorIndexOfError);
        _result.setError(_tmpError);
        final String _tmpOnError;
        _tmpOnError = _cursor.getString(_cursorIndexOfOnError);
        _result.setOnError(_tmpOnError);
        final String _tmpProgress;
        _tmpProgress = _cursor.getString(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final String _tmpOnProgress;
        _tmpOnProgress = _cursor.getString(_cursorIndexOfOnProgress);
        _result.setOnProgress(_tmpOnProgress);
        final String _tmpSolutionCorrect;
        _tmpSolutionCorrect = _cursor.getString(_cursorIndexOfSolutionCorrect);
        _result.setSolutionCorrect(_tmpSolutionCorrect);
        final String _tmpSolutionWrong;
        _tmpSolutionWrong = _cursor.getString(_cursorIndexOfSolutionWrong);
        _result.setSolutionWrong(_tmpSolutionWrong);
        final String _tmpAppBar;
        _tmpAppBar = _cursor.getString(_cursorIndexOfAppBar);
        _result.setAppBar(_tmpAppBar);
        final String _tmpOnAppBar;
        _tmpOnAppBar = _cursor.getString(_cursorIndexOfOnAppBar);
        _result.setOnAppBar(_tmpOnAppBar);
        final String _tmpLaunchScreenBackground;
        _tmpLaunchScreenBackground = _cursor.getString(_cursorIndexOfLaunchScreenBackground);
        _result.setLaunchScreenBackground(_tmpLaunchScreenBackground);
        final String _tmpLaunchScreenText;
        _tmpLaunchScreenText = _cursor.getString(_cursorIndexOfLaunchScreenText);
        _result.setLaunchScreenText(_tmpLaunchScreenText);
        final String _tmpLaunchScreenIcon;
        _tmpLaunchScreenIcon = _cursor.getString(_cursorIndexOfLaunchScreenIcon);
        _result.setLaunchScreenIcon(_tmpLaunchScreenIcon);
        final String _tmpLaunchScreenDivider;
        _tmpLaunchScreenDivider = _cursor.getString(_cursorIndexOfLaunchScreenDivider);
        _result.setLaunchScreenDivider(_tmpLaunchScreenDivider);
        final String _tmpLaunchScreenImageFringe;
        _tmpLaunchScreenImageFringe = _cursor.getString(_cursorIndexOfLaunchScreenImageFringe);
        _result.setLaunchScreenImageFringe(_tmpLaunchScreenImageFringe);
        final String _tmpCockpitScreenBackground;
        _tmpCockpitScreenBackground = _cursor.getString(_cursorIndexOfCockpitScreenBackground);
        _result.setCockpitScreenBackground(_tmpCockpitScreenBackground);
        final String _tmpCockpitScreenText;
        _tmpCockpitScreenText = _cursor.getString(_cursorIndexOfCockpitScreenText);
        _result.setCockpitScreenText(_tmpCockpitScreenText);
        final String _tmpCockpitScreenIcon;
        _tmpCockpitScreenIcon = _cursor.getString(_cursorIndexOfCockpitScreenIcon);
        _result.setCockpitScreenIcon(_tmpCockpitScreenIcon);
        final String _tmpCockpitScreenDivider;
        _tmpCockpitScreenDivider = _cursor.getString(_cursorIndexOfCockpitScreenDivider);
        _result.setCockpitScreenDivider(_tmpCockpitScreenDivider);
        final String _tmpCockpitScreenImageFringe;
        _tmpCockpitScreenImageFringe = _cursor.getString(_cursorIndexOfCockpitScreenImageFringe);
        _result.setCockpitScreenImageFringe(_tmpCockpitScreenImageFringe);
        final String _tmpWheelEntries;
        _tmpWheelEntries = _cursor.getString(_cursorIndexOfWheelEntries);
        // Same converter path as in findAll, so the wheel list comes back in the same form from
        // every reader.
        _result.setWheelEntries(__stringListConverter.restoreList(_tmpWheelEntries));
        final String _tmpOnWheelEntry;
        _tmpOnWheelEntry = _cursor.getString(_cursorIndexOfOnWheelEntry);
        _result.setOnWheelEntry(_tmpOnWheelEntry);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _result.setCreatedAt(_tmpCreatedAt);
        final Long _tmpModifiedAt;
        if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
          _tmpModifiedAt = null;
        } else {
          _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
        }
        _result.setModifiedAt(_tmpModifiedAt);
      } else {
        // No exception marks a missing id; callers must handle the null.
        _result = null;
      }
      return _result;
    } finally {
      // Runs whether a row was found, none was found or mapping threw.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the record with the greatest created_at, or null when the table is empty.
  @Override
  public LocalNeoSkinColors getCurrentSkin() {
    // With DESC, SQLite puts NULL created_at values last, so a row without a timestamp is chosen
    // only when no row has one. Between rows sharing the highest value the choice is not fixed:
    // rows created at 100, 250 and 250 give one of the two 250 rows.
    final String _sql = "SELECT * FROM skin_colors ORDER BY created_at DESC LIMIT 1";
    // No arguments are bound, so the pooled query is taken with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookup as in findAll; the 32 names must match the table exactly.
      final int _cursorIndexOfOnlineSkinId = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineSkinId");
      final int _cursorIndexOfOnlineSkinLastModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineSkinLastModifiedDate");
      final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
      final int _cursorIndexOfOnBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "onBackground");
      final int _cursorIndexOfSurface = CursorUtil.getColumnIndexOrThrow(_cursor, "surface");
      final int _cursorIndexOfPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "primary");
      final int _cursorIndexOfOnPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "onPrimary");
      final int _cursorIndexOfSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary");
      final int _cursorIndexOfOnSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "onSecondary");
      final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
      final int _cursorIndexOfOnError = CursorUtil.getColumnIndexOrThrow(_cursor, "onError");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfOnProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "onProgress");
      final int _cursorIndexOfSolutionCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "solutionCorrect");
      final int _cursorIndexOfSolutionWrong = CursorUtil.getColumnIndexOrThrow(_cursor, "solutionWrong");
      final int _cursorIndexOfAppBar = CursorUtil.getColumnIndexOrThrow(_cursor, "appBar");
      final int _cursorIndexOfOnAppBar = CursorUtil.getColumnIndexOrThrow(_cursor, "onAppBar");
      final int _cursorIndexOfLaunchScreenBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenBackground");
      final int _cursorIndexOfLaunchScreenText = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenText");
      final int _cursorIndexOfLaunchScreenIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenIcon");
      final int _cursorIndexOfLaunchScreenDivider = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenDivider");
      final int _cursorIndexOfLaunchScreenImageFringe = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenImageFringe");
      final int _cursorIndexOfCockpitScreenBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenBackground");
      final int _cursorIndexOfCockpitScreenText = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenText");
      final int _cursorIndexOfCockpitScreenIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenIcon");
      final int _cursorIndexOfCockpitScreenDivider = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenDivider");
      final int _cursorIndexOfCockpitScreenImageFringe = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenImageFringe");
      final int _cursorIndexOfWheelEntries = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelEntries");
      final int _cursorIndexOfOnWheelEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "onWheelEntry");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final LocalNeoSkinColors _result;
      // An empty table leaves moveToFirst false and the method returns null rather than a default
      // skin.
      if(_cursor.moveToFirst()) {
        _result = new LocalNeoSkinColors();
        final Long _tmpOnlineSkinId;
        if (_cursor.isNull(_cursorIndexOfOnlineSkinId)) {
          _tmpOnlineSkinId = null;
        } else {
          _tmpOnlineSkinId = _cursor.getLong(_cursorIndexOfOnlineSkinId);
        }
        _result.setOnlineSkinId(_tmpOnlineSkinId);
        final Long _tmpOnlineSkinLastModifiedDate;
        if (_cursor.isNull(_cursorIndexOfOnlineSkinLastModifiedDate)) {
          _tmpOnlineSkinLastModifiedDate = null;
        } else {
          _tmpOnlineSkinLastModifiedDate = _cursor.getLong(_cursorIndexOfOnlineSkinLastModifiedDate);
        }
        _result.setOnlineSkinLastModifiedDate(_tmpOnlineSkinLastModifiedDate);
        final String _tmpBackground;
        _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
        _result.setBackground(_tmpBackground);
        final String _tmpOnBackground;
        _tmpOnBackground = _cursor.getString(_cursorIndexOfOnBackground);
        _result.setOnBackground(_tmpOnBackground);
        final String _tmpSurface;
        _tmpSurface = _cursor.getString(_cursorIndexOfSurface);
        _result.setSurface(_tmpSurface);
        final String _tmpPrimary;
        _tmpPrimary = _cursor.getString(_cursorIndexOfPrimary);
        _result.setPrimary(_tmpPrimary);
        final String _tmpOnPrimary;
        _tmpOnPrimary = _cursor.getString(_cursorIndexOfOnPrimary);
        _result.setOnPrimary(_tmpOnPrimary);
        final String _tmpSecondary;
        _tmpSecondary = _cursor.getString(_cursorIndexOfSecondary);
        _result.setSecondary(_tmpSecondary);
        final String _tmpOnSecondary;
        _tmpOnSecondary = _cursor.getString(_cursorIndexOfOnSecondary);
        _result.setOnSecondary(_tmpOnSecondary);
        final String _tmpError;
        _tmpError = _cursor.getString(_cursorIndexOfError);
        _result.setError(_tmpError);
        final String _tmpOnError;
        _tmpOnError = _cursor.getString(_cursorIndexOfOnError);
        _result.setOnError(_tmpOnError);
        final String _tmpProgress;
        _tmpProgress = _cursor.getString(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final String _tmpOnProgress;
        _tmpOnProgress = _cursor.getString(_cursorIndexOfOnProgress);
        _result.setOnProgress(_tmpOnProgress);
        final String _tmpSolutionCorrect;
        _tmpSolutionCorrect = _cursor.getString(_cursorIndexOfSolutionCorrect);
        _result.setSolutionCorrect(_tmpSolutionCorrect);
        final String _tmpSolutionWrong;
        _tmpSolutionWrong = _cursor.getString(_cursorIndexOfSolutionWrong);
        _result.setSolutionWrong(_tmpSolutionWrong);
        final String _tmpAppBar;
        _tmpAppBar = _cursor.getString(_cursorIndexOfAppBar);
        _result.setAppBar(_tmpAppBar);
        final String _tmpOnAppBar;
        _tmpOnAppBar = _cursor.getString(_cursorIndexOfOnAppBar);
        _result.setOnAppBar(_tmpOnAppBar);
        final String _tmpLaunchScreenBackground;
        _tmpLaunchScreenBackground = _cursor.getString(_cursorIndexOfLaunchScreenBackground);
        _result.setLaunchScreenBackground(_tmpLaunchScreenBackground);
        final String _tmpLaunchScreenText;
        _tmpLaunchScreenText = _cursor.getString(_cursorIndexOfLaunchScreenText);
        _result.setLaunchScreenText(_tmpLaunchScreenText);
        final String _tmpLaunchScreenIcon;
        _tmpLaunchScreenIcon = _cursor.getString(_cursorIndexOfLaunchScreenIcon);
        _result.setLaunchScreenIcon(_tmpLaunchScreenIcon);
        final String _tmpLaunchScreenDivider;
        _tmpLaunchScreenDivider = _cursor.getString(_cursorIndexOfLaunchScreenDivider);
        _result.setLaunchScreenDivider(_tmpLaunchScreenDivider);
        final String _tmpLaunchScreenImageFringe;
        _tmpLaunchScreenImageFringe = _cursor.getString(_cursorIndexOfLaunchScreenImageFringe);
        _result.setLaunchScreenImageFringe(_tmpLaunchScreenImageFringe);
        final String _tmpCockpitScreenBackground;
        _tmpCockpitScreenBackground = _cursor.getString(_cursorIndexOfCockpitScreenBackground);
        _result.setCockpitScreenBackground(_tmpCockpitScreenBackground);
        final String _tmpCockpitScreenText;
        _tmpCockpitScreenText = _cursor.getString(_cursorIndexOfCockpitScreenText);
        _result.setCockpitScreenText(_tmpCockpitScreenText);
        final String _tmpCockpitScreenIcon;
        _tmpCockpitScreenIcon = _cursor.getString(_cursorIndexOfCockpitScreenIcon);
        _result.setCockpitScreenIcon(_tmpCockpitScreenIcon);
        final String _tmpCockpitScreenDivider;
        _tmpCockpitScreenDivider = _cursor.getString(_cursorIndexOfCockpitScreenDivider);
        _result.setCockpitScreenDivider(_tmpCockpitScreenDivider);
        final String _tmpCockpitScreenImageFringe;
        _tmpCockpitScreenImageFringe = _cursor.getString(_cursorIndexOfCockpitScreenImageFringe);
        _result.setCockpitScreenImageFringe(_tmpCockpitScreenImageFringe);
        final String _tmpWheelEntries;
        _tmpWheelEntries = _cursor.getString(_cursorIndexOfWheelEntries);
        // wheelEntries is restored through the shared converter, as in the other readers.
        _result.setWheelEntries(__stringListConverter.restoreList(_tmpWheelEntries));
        final String _tmpOnWheelEntry;
        _tmpOnWheelEntry = _cursor.getString(_cursorIndexOfOnWheelEntry);
        _result.setOnWheelEntry(_tmpOnWheelEntry);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _result.setCreatedAt(_tmpCreatedAt);
        final Long _tmpModifiedAt;
        if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
          _tmpModifiedAt = null;
        } else {
          _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
        }
        _result.setModifiedAt(_tmpModifiedAt);
      } else {
        _result = null;
      }
      // Either the newest record or null; the cursor and query are released in finally in both
      // cases.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds a local record by the onlineSkinId stored with it. With no ORDER BY, when several rows
  // share that onlineSkinId LIMIT 1 returns one of them with no defined choice; a value that
  // matches nothing returns null.
  @Override
  public LocalNeoSkinColors findSkinByOnlineId(long onlineId) {
    final String _sql = "SELECT * FROM skin_colors WHERE onlineSkinId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound as an integer against the values bindLong wrote; rows whose onlineSkinId is NULL never
    // match, since NULL = value is not true in SQL.
    _statement.bindLong(_argIndex, onlineId);
    // Same check as the other readers, made before the query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookup as in the other readers; a schema missing one of these names throws before
      // any row is read.
      final int _cursorIndexOfOnlineSkinId = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineSkinId");
      final int _cursorIndexOfOnlineSkinLastModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineSkinLastModifiedDate");
      final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
      final int _cursorIndexOfOnBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "onBackground");
      final int _cursorIndexOfSurface = CursorUtil.getColumnIndexOrThrow(_cursor, "surface");
      final int _cursorIndexOfPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "primary");
      final int _cursorIndexOfOnPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "onPrimary");
      final int _cursorIndexOfSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary");
      final int _cursorIndexOfOnSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "onSecondary");
      final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
      final int _cursorIndexOfOnError = CursorUtil.getColumnIndexOrThrow(_cursor, "onError");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfOnProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "onProgress");
      final int _cursorIndexOfSolutionCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "solutionCorrect");
      final int _cursorIndexOfSolutionWrong = CursorUtil.getColumnIndexOrThrow(_cursor, "solutionWrong");
      final int _cursorIndexOfAppBar = CursorUtil.getColumnIndexOrThrow(_cursor, "appBar");
      final int _cursorIndexOfOnAppBar = CursorUtil.getColumnIndexOrThrow(_cursor, "onAppBar");
      final int _cursorIndexOfLaunchScreenBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenBackground");
      final int _cursorIndexOfLaunchScreenText = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenText");
      final int _cursorIndexOfLaunchScreenIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenIcon");
      final int _cursorIndexOfLaunchScreenDivider = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenDivider");
      final int _cursorIndexOfLaunchScreenImageFringe = CursorUtil.getColumnIndexOrThrow(_cursor, "launchScreenImageFringe");
      final int _cursorIndexOfCockpitScreenBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenBackground");
      final int _cursorIndexOfCockpitScreenText = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenText");
      final int _cursorIndexOfCockpitScreenIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenIcon");
      final int _cursorIndexOfCockpitScreenDivider = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenDivider");
      final int _cursorIndexOfCockpitScreenImageFringe = CursorUtil.getColumnIndexOrThrow(_cursor, "cockpitScreenImageFringe");
      final int _cursorIndexOfWheelEntries = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelEntries");
      final int _cursorIndexOfOnWheelEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "onWheelEntry");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final LocalNeoSkinColors _result;
      // False when no stored row carries that online id, which gives a null result.
      if(_cursor.moveToFirst()) {
        _result = new LocalNeoSkinColors();
        final Long _tmpOnlineSkinId;
        if (_cursor.isNull(_cursorIndexOfOnlineSkinId)) {
          _tmpOnlineSkinId = null;
        } else {
          _tmpOnlineSkinId = _cursor.getLong(_cursorIndexOfOnlineSkinId);
        }
        _result.setOnlineSkinId(_tmpOnlineSkinId);
        final Long _tmpOnlineSkinLastModifiedDate;
        if (_cursor.isNull(_cursorIndexOfOnlineSkinLastModifiedDate)) {
          _tmpOnlineSkinLastModifiedDate = null;
        } else {
          _tmpOnlineSkinLastModifiedDate = _cursor.getLong(_cursorIndexOfOnlineSkinLastModifiedDate);
        }
        _result.setOnlineSkinLastModifiedDate(_tmpOnlineSkinLastModifiedDate);
        final String _tmpBackground;
        _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
        _result.setBackground(_tmpBackground);
        final String _tmpOnBackground;
        _tmpOnBackground = _cursor.getString(_cursorIndexOfOnBackground);
        _result.setOnBackground(_tmpOnBackground);
        final String _tmpSurface;
        _tmpSurface = _cursor.getString(_cursorIndexOfSurface);
        _result.setSurface(_tmpSurface);
        final String _tmpPrimary;
        _tmpPrimary = _cursor.getString(_cursorIndexOfPrimary);
        _result.setPrimary(_tmpPrimary);
        final String _tmpOnPrimary;
        _tmpOnPrimary = _cursor.getString(_cursorIndexOfOnPrimary);
        _result.setOnPrimary(_tmpOnPrimary);
        final String _tmpSecondary;
        _tmpSecondary = _cursor.getString(_cursorIndexOfSecondary);
        _result.setSecondary(_tmpSecondary);
        final String _tmpOnSecondary;
        _tmpOnSecondary = _cursor.getString(_cursorIndexOfOnSecondary);
        _result.setOnSecondary(_tmpOnSecondary);
        final String _tmpError;
        _tmpError = _cursor.getString(_cursorIndexOfError);
        _result.setError(_tmpError);
        final String _tmpOnError;
        _tmpOnError = _cursor.getString(_cursorIndexOfOnError);
        _result.setOnError(_tmpOnError);
        final String _tmpProgress;
        _tmpProgress = _cursor.getString(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final String _tmpOnProgress;
        _tmpOnProgress = _cursor.getString(_cursorIndexOfOnProgress);
        _result.setOnProgress(_tmpOnProgress);
        final String _tmpSolutionCorrect;
        _tmpSolutionCorrect = _cursor.getString(_cursorIndexOfSolutionCorrect);
        _result.setSolutionCorrect(_tmpSolutionCorrect);
        final String _tmpSolutionWrong;
        _tmpSolutionWrong = _cursor.getString(_cursorIndexOfSolutionWrong);
        _result.setSolutionWrong(_tmpSolutionWrong);
        final String _tmpAppBar;
        _tmpAppBar = _cursor.getString(_cursorIndexOfAppBar);
        _result.setAppBar(_tmpAppBar);
        final String _tmpOnAppBar;
        _tmpOnAppBar = _cursor.getString(_cursorIndexOfOnAppBar);
        _result.setOnAppBar(_tmpOnAppBar);
        final String _tmpLaunchScreenBackground;
        _tmpLaunchScreenBackground = _cursor.getString(_cursorIndexOfLaunchScreenBackground);
        _result.setLaunchScreenBackground(_tmpLaunchScreenBackground);
        final String _tmpLaunchScreenText;
        _tmpLaunchScreenText = _cursor.getString(_cursorIndexOfLaunchScreenText);
        _result.setLaunchScreenText(_tmpLaunchScreenText);
        final String _tmpLaunchScreenIcon;
        _tmpLaunchScreenIcon = _cursor.getString(_cursorIndexOfLaunchScreenIcon);
        _result.setLaunchScreenIcon(_tmpLaunchScreenIcon);
        final String _tmpLaunchScreenDivider;
        _tmpLaunchScreenDivider = _cursor.getString(_cursorIndexOfLaunchScreenDivider);
        _result.setLaunchScreenDivider(_tmpLaunchScreenDivider);
        final String _tmpLaunchScreenImageFringe;
        _tmpLaunchScreenImageFringe = _cursor.getString(_cursorIndexOfLaunchScreenImageFringe);
        _result.setLaunchScreenImageFringe(_tmpLaunchScreenImageFringe);
        final String _tmpCockpitScreenBackground;
        _tmpCockpitScreenBackground = _cursor.getString(_cursorIndexOfCockpitScreenBackground);
        _result.setCockpitScreenBackground(_tmpCockpitScreenBackground);
        final String _tmpCockpitScreenText;
        _tmpCockpitScreenText = _cursor.getString(_cursorIndexOfCockpitScreenText);
        _result.setCockpitScreenText(_tmpCockpitScreenText);
        final String _tmpCockpitScreenIcon;
        _tmpCockpitScreenIcon = _cursor.getString(_cursorIndexOfCockpitScreenIcon);
        _result.setCockpitScreenIcon(_tmpCockpitScreenIcon);
        final String _tmpCockpitScreenDivider;
        _tmpCockpitScreenDivider = _cursor.getString(_cursorIndexOfCockpitScreenDivider);
        _result.setCockpitScreenDivider(_tmpCockpitScreenDivider);
        final String _tmpCockpitScreenImageFringe;
        _tmpCockpitScreenImageFringe = _cursor.getString(_cursorIndexOfCockpitScreenImageFringe);
        _result.setCockpitScreenImageFringe(_tmpCockpitScreenImageFringe);
        final String _tmpWheelEntries;
        _tmpWheelEntries = _cursor.getString(_cursorIndexOfWheelEntries);
        // Converted through the shared converter, so a list saved by insert or update reads back
        // the same way here.
        _result.setWheelEntries(__stringListConverter.restoreList(_tmpWheelEntries));
        final String _tmpOnWheelEntry;
        _tmpOnWheelEntry = _cursor.getString(_cursorIndexOfOnWheelEntry);
        _result.setOnWheelEntry(_tmpOnWheelEntry);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _result.setCreatedAt(_tmpCreatedAt);
        final Long _tmpModifiedAt;
        if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
          _tmpModifiedAt = null;
        } else {
          _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
        }
        _result.setModifiedAt(_tmpModifiedAt);
      } else {
        // null signals that no local record carries this online id.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query runs on every exit, including when a
      // lookup or the converter throws.
      _cursor.close();
      _statement.release();
    }
  }
}
