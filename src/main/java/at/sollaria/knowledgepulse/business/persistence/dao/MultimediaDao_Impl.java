/*
 * Stores Multimedia rows in the multimedia table and MultimediaLinkedBy rows in multimedia_link
 * through Room, and reads them back as MultimediaWithData objects. Writes bind entity fields to
 * prepared INSERT OR REPLACE, UPDATE OR REPLACE or DELETE statements, held in adapters that the
 * constructor builds once. The public insert, save, saveAll, update and saveAllWithData methods
 * wrap the superclass's own logic in a transaction. Reads make two passes over one cursor: the
 * first pass gathers multimedia ids into a map of empty lists, a helper fills those lists from
 * multimedia_link in batches, and the second pass builds each result with its matching list. Every
 * method uses the one RoomDatabase, and two converters turn media types and link locations into
 * stored strings and back.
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

import at.sollaria.knowledgepulse.business.model.domain.relations.MultimediaWithData;
import at.sollaria.knowledgepulse.business.persistence.converter.MultimediaLocationConverter;
import at.sollaria.knowledgepulse.business.persistence.converter.MultimediaTypeConverter;
import at.sollaria.knowledgepulse.common.Multimedia;
import at.sollaria.knowledgepulse.common.MultimediaLinkedBy;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete DAO over the abstract MultimediaDao. Each write opens and ends its own transaction on
 * __db. A transaction begun while another is open on the same database nests inside it, so work
 * started by a caller commits or rolls back as one unit.
 */
@SuppressWarnings("unchecked")
public final class MultimediaDao_Impl extends MultimediaDao {
  /**
   * Database that every adapter, shared statement and query below is tied to, so one DAO instance
   * serves exactly one database.
   */
  private final RoomDatabase __db;

  /**
   * Inserts with INSERT OR REPLACE, so a Multimedia that conflicts with a stored row replaces that
   * row instead of failing.
   */
  private final EntityInsertionAdapter<Multimedia> __insertionAdapterOfMultimedia;

  /**
   * Converts the media type to and from the string kept in the mediaType column; the insert and
   * update binders and both multimedia reads use it.
   */
  private final MultimediaTypeConverter __multimediaTypeConverter = new MultimediaTypeConverter();

  /**
   * Converts a link's location to and from the multimedia_location string, both when links are
   * bound and when they are read.
   */
  private final MultimediaLocationConverter __multimediaLocationConverter = new MultimediaLocationConverter();

  /**
   * Writes link rows into multimedia_link, also with INSERT OR REPLACE, so a conflicting link
   * overwrites the stored one.
   */
  private final EntityInsertionAdapter<MultimediaLinkedBy> __insertionAdapterOfMultimediaLinkedBy;

  /**
   * Deletes by id alone; every other field of the Multimedia passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Multimedia> __deletionAdapterOfMultimedia;

  /**
   * Rewrites all nine columns of the row whose id matches, including id itself.
   */
  private final EntityDeletionOrUpdateAdapter<Multimedia> __updateAdapterOfMultimedia;

  /**
   * Parameterless DELETE statement that is acquired and released on each deleteAll call, so the
   * compiled statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds every adapter once. Each adapter's SQL is compiled when Room first needs it and reused
   * afterwards, with bind() filling the parameters for each entity written.
   */
  public MultimediaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMultimedia = new EntityInsertionAdapter<Multimedia>(__db) {
      @Override
      public String createQuery() {
        // The column order in this string fixes bind indexes 1 to 9 below, so adding or moving a
        // column means renumbering every bind call.
        return "INSERT OR REPLACE INTO `multimedia`"
            + " (`organizationId`,`extension`,`baseName`,`link`,`mediaType`,`content_uri`,`id`,`created_at`,`modified_at`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Multimedia value) {
        // Boxed fields that are null become SQL NULL. Passing a null Long to bindLong would unbox
        // it and throw a NullPointerException.
        if (value.getOrganizationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getOrganizationId());
        }
        if (value.getExtension() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExtension());
        }
        if (value.getBaseName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBaseName());
        }
        if (value.getLink() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLink());
        }
        final String _tmp;
        // The converter's string is what gets stored, not the media type object; a null string
        // from the converter is written as NULL.
        _tmp = __multimediaTypeConverter.toDatabase(value.getMediaType());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getContentUri() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContentUri());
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
    this.__insertionAdapterOfMultimediaLinkedBy = new EntityInsertionAdapter<MultimediaLinkedBy>(__db) {
      @Override
      public String createQuery() {
        // Seven columns, bound by index 1 to 7 in exactly this order.
        return "INSERT OR REPLACE INTO `multimedia_link` (`multimedia_id`,`content_id`,`content_type`,`multimedia_location`,`id`,`created_at`,`modified_at`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MultimediaLinkedBy value) {
        // Both ids are written as plain longs with no NULL branch, unlike the nullable fields that
        // follow.
        stmt.bindLong(1, value.getMultimediaId());
        stmt.bindLong(2, value.getLinkedByContentId());
        // Content type and location are read as fields directly, not through getters.
        if (value.linkedByContentType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.linkedByContentType);
        }
        final String _tmp;
        _tmp = __multimediaLocationConverter.toDatabase(value.linkedByMultimediaLocation);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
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
      }
    };
    this.__deletionAdapterOfMultimedia = new EntityDeletionOrUpdateAdapter<Multimedia>(__db) {
      @Override
      public String createQuery() {
        // A null id is bound as WHERE id = NULL, which matches no row in SQL, so deleting a
        // Multimedia that has no id changes nothing.
        return "DELETE FROM `multimedia` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Multimedia value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfMultimedia = new EntityDeletionOrUpdateAdapter<Multimedia>(__db) {
      @Override
      public String createQuery() {
        // Ten parameters: the nine new column values, then the id again for the WHERE clause.
        // Because of OR REPLACE, a constraint clash during the update overwrites the clashing row
        // instead of aborting.
        return "UPDATE OR REPLACE `multimedia` SET `organizationId` = ?,`extension` = ?,`baseName` = ?,`link` = ?,`mediaType` = ?,`content_uri` = ?,`id` = ?,`created_at` = ?,`modified_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Multimedia value) {
        if (value.getOrganizationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getOrganizationId());
        }
        if (value.getExtension() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExtension());
        }
        if (value.getBaseName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBaseName());
        }
        if (value.getLink() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLink());
        }
        final String _tmp;
        _tmp = __multimediaTypeConverter.toDatabase(value.getMediaType());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getContentUri() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContentUri());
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
        // Index 10 feeds WHERE id = ?. The same id is written as the new value at index 7, so the
        // row keeps its id. A null id matches no row, and nothing is updated.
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
        // With no WHERE clause this removes every multimedia row; this statement does not touch
        // multimedia_link.
        final String _query = "DELETE FROM multimedia";
        return _query;
      }
    };
  }

  @Override
  public void insert_light(final Multimedia media) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMultimedia.insert(media);
      // Marked successful only after the insert returns. If the insert throws, endTransaction in
      // the finally block rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the same single-row INSERT OR REPLACE as insert_light, in its own transaction.
   */
  @Override
  protected void save_light(final Multimedia media) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMultimedia.insert(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction, so a failure on any element rolls back the elements
   * already written. An empty list commits a transaction with no changes.
   */
  @Override
  protected void saveAll_light(final List<? extends Multimedia> medias) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMultimedia.insert(medias);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes all links in one transaction; they are all kept or, if one insert throws, all rolled
   * back.
   */
  @Override
  protected void _saveAllMultimediaLinks(final List<MultimediaLinkedBy> multimediaLinkedBys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMultimediaLinkedBy.insert(multimediaLinkedBys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the Multimedia and then its links in a single transaction. If any link insert throws,
   * the multimedia row is rolled back along with it.
   */
  @Override
  protected void _saveMultimedia(final Multimedia multimedia,
      final List<MultimediaLinkedBy> multimediaLinkedBys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMultimedia.insert(multimedia);
      __insertionAdapterOfMultimediaLinkedBy.insert(multimediaLinkedBys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row matching media's id; when no row matches, the transaction still commits with
   * no change.
   */
  @Override
  public void delete(final Multimedia media) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMultimedia.handle(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates only an existing row with the same id. If none exists, nothing is written; this path
   * never inserts.
   */
  @Override
  public void update_light(final Multimedia media) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMultimedia.handle(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass's insert logic inside a transaction. Any database work it does on __db
   * joins this transaction and commits only if the call returns without throwing. Unlike the
   * statement methods, these wrappers skip the suspending-transaction check.
   */
  @Override
  public void insert(final Multimedia multimedia) {
    __db.beginTransaction();
    try {
      super.insert(multimedia);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same wrapping as insert: the superclass's save logic commits only if it returns without
   * throwing.
   */
  @Override
  public void save(final Multimedia multimedia) {
    __db.beginTransaction();
    try {
      super.save(multimedia);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is handled by the superclass inside one transaction, so a failure partway rolls
   * back every element.
   */
  @Override
  public void saveAll(final List<? extends Multimedia> multimedias) {
    __db.beginTransaction();
    try {
      super.saveAll(multimedias);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the superclass's update logic, so all the writes it makes succeed or fail together.
   */
  @Override
  public void update(final Multimedia multimedia) {
    __db.beginTransaction();
    try {
      super.update(multimedia);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the superclass's saveAllWithData in one transaction across the whole list.
   */
  @Override
  public void saveAllWithData(final List<Multimedia> multimedias) {
    __db.beginTransaction();
    try {
      super.saveAllWithData(multimedias);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released only after endTransaction, so the statement
    // goes back for reuse whether the delete succeeds or throws.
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
  protected MultimediaWithData _findById(final long multimediaId) {
    // LIMIT 1 yields at most one row, so the relation map below ends up with at most one key.
    final String _sql = "SELECT * FROM multimedia WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, multimediaId);
    __db.assertNotSuspendingTransaction();
    // The multimedia row and its links are read inside one transaction, so both queries see the
    // same data.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfOrganizationId = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationId");
        final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
        final int _cursorIndexOfBaseName = CursorUtil.getColumnIndexOrThrow(_cursor, "baseName");
        final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
        final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
        final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_uri");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
        // Maps each multimedia id to the list that its links will be appended to. It holds empty
        // lists after the first pass and is filled by the fetch helper.
        final LongSparseArray<ArrayList<MultimediaLinkedBy>> _collectionmultimediaLink = new LongSparseArray<ArrayList<MultimediaLinkedBy>>();
        // The first pass only collects ids; a row whose id is NULL gets no map entry.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<MultimediaLinkedBy> _tmpRelation = _collectionmultimediaLink.get(_tmpKey);
            if (_tmpRelation  == null) {
              _tmpRelation = new ArrayList<MultimediaLinkedBy>();
              _collectionmultimediaLink.put(_tmpKey, _tmpRelation);
            }
          }
        }
        // Rewinds to before the first row so the second pass can read the row again.
        _cursor.moveToPosition(-1);
        // Fills the lists in place; if the map is empty, the helper returns without issuing a
        // query.
        __fetchRelationshipmultimediaLinkAsatSollariaKnowledgepulseCommonMultimediaLinkedBy(_collectionmultimediaLink);
        final MultimediaWithData _result;
        if(_cursor.moveToFirst()) {
          final Multimedia _tmpMultimedia;
          // A Multimedia is built only when at least one of the nine columns is non-null. A row
          // with every column NULL yields a result whose multimedia is null.
          if (!(_cursor.isNull(_cursorIndexOfOrganizationId) && _cursor.isNull(_cursorIndexOfExtension) && _cursor.isNull(_cursorIndexOfBaseName) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfMediaType) && _cursor.isNull(_cursorIndexOfContentUri) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt))) {
            _tmpMultimedia = new Multimedia();
            final Long _tmpOrganizationId;
            if (_cursor.isNull(_cursorIndexOfOrganizationId)) {
              _tmpOrganizationId = null;
            } else {
              _tmpOrganizationId = _cursor.getLong(_cursorIndexOfOrganizationId);
            }
            _tmpMultimedia.setOrganizationId(_tmpOrganizationId);
            final String _tmpExtension;
            // getString already returns null for a NULL column, so String fields need no separate
            // null branch.
            _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            _tmpMultimedia.setExtension(_tmpExtension);
            final String _tmpBaseName;
            _tmpBaseName = _cursor.getString(_cursorIndexOfBaseName);
            _tmpMultimedia.setBaseName(_tmpBaseName);
            final String _tmpLink;
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
            _tmpMultimedia.setLink(_tmpLink);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfMediaType);
            // The stored string goes through the converter, and whatever it returns, null
            // included, is set as the media type.
            _tmpMultimedia.setMediaType(__multimediaTypeConverter.fromDatabase(_tmp));
            final String _tmpContentUri;
            _tmpContentUri = _cursor.getString(_cursorIndexOfContentUri);
            _tmpMultimedia.setContentUri(_tmpContentUri);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _tmpMultimedia.setId(_tmpId);
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpMultimedia.setCreatedAt(_tmpCreatedAt);
            final Long _tmpModifiedAt;
            if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
              _tmpModifiedAt = null;
            } else {
              _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            }
            _tmpMultimedia.setModifiedAt(_tmpModifiedAt);
          }  else  {
            _tmpMultimedia = null;
          }
          final ArrayList<MultimediaLinkedBy> _tmpLinkedBysCollection;
          final Long _tmpKey_1;
          // Looks up the list that the helper filled; a row whose id is NULL has no entry, so it
          // falls through to null.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            _tmpLinkedBysCollection = _collectionmultimediaLink.get(_tmpKey_1);
          }  else  {
            _tmpLinkedBysCollection = null;
          }
          ArrayList<MultimediaLinkedBy> _tmpLinkedBysResult = _tmpLinkedBysCollection;
          // linkedBys is never null. For example, id 7 with no multimedia_link row whose
          // multimedia_id is 7 gets an empty list.
          if(_tmpLinkedBysResult == null) {
            _tmpLinkedBysResult = new ArrayList<MultimediaLinkedBy>();
          }
          _result = new MultimediaWithData();
          _result.setMultimedia(_tmpMultimedia);
          _result.setLinkedBys(_tmpLinkedBysResult);
        }  else  {
          // When no row has the requested id, the method returns null rather than an empty
          // MultimediaWithData.
          _result = null;
        }
        // Marked successful just before returning. The inner finally closes the cursor and
        // releases the statement, and the outer finally then ends the transaction.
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
  protected List<MultimediaWithData> _findAll() {
    // Same two-pass shape as _findById but over every row; with more than 999 ids, the helper
    // splits the link lookup into batches.
    final String _sql = "SELECT * FROM multimedia";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfOrganizationId = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationId");
        final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
        final int _cursorIndexOfBaseName = CursorUtil.getColumnIndexOrThrow(_cursor, "baseName");
        final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
        final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
        final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_uri");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
        final LongSparseArray<ArrayList<MultimediaLinkedBy>> _collectionmultimediaLink = new LongSparseArray<ArrayList<MultimediaLinkedBy>>();
        // Collects the id of each row, giving duplicates a single shared list; rows whose id is
        // NULL are left out.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<MultimediaLinkedBy> _tmpRelation = _collectionmultimediaLink.get(_tmpKey);
            if (_tmpRelation  == null) {
              _tmpRelation = new ArrayList<MultimediaLinkedBy>();
              _collectionmultimediaLink.put(_tmpKey, _tmpRelation);
            }
          }
        }
        // Rewinds so the second while loop starts again from the first row.
        _cursor.moveToPosition(-1);
        __fetchRelationshipmultimediaLinkAsatSollariaKnowledgepulseCommonMultimediaLinkedBy(_collectionmultimediaLink);
        // Sized from the cursor's row count. The loop below adds exactly one item per row, in
        // cursor order.
        final List<MultimediaWithData> _result = new ArrayList<MultimediaWithData>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final MultimediaWithData _item;
          final Multimedia _tmpMultimedia;
          // Same all-NULL rule as _findById: a row with only NULL columns gives an item whose
          // multimedia is null.
          if (!(_cursor.isNull(_cursorIndexOfOrganizationId) && _cursor.isNull(_cursorIndexOfExtension) && _cursor.isNull(_cursorIndexOfBaseName) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfMediaType) && _cursor.isNull(_cursorIndexOfContentUri) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt))) {
            _tmpMultimedia = new Multimedia();
            final Long _tmpOrganizationId;
            if (_cursor.isNull(_cursorIndexOfOrganizationId)) {
              _tmpOrganizationId = null;
            } else {
              _tmpOrganizationId = _cursor.getLong(_cursorIndexOfOrganizationId);
            }
            _tmpMultimedia.setOrganizationId(_tmpOrganizationId);
            final String _tmpExtension;
            _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            _tmpMultimedia.setExtension(_tmpExtension);
            final String _tmpBaseName;
            _tmpBaseName = _cursor.getString(_cursorIndexOfBaseName);
            _tmpMultimedia.setBaseName(_tmpBaseName);
            final String _tmpLink;
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
            _tmpMultimedia.setLink(_tmpLink);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfMediaType);
            _tmpMultimedia.setMediaType(__multimediaTypeConverter.fromDatabase(_tmp));
            final String _tmpContentUri;
            _tmpContentUri = _cursor.getString(_cursorIndexOfContentUri);
            _tmpMultimedia.setContentUri(_tmpContentUri);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _tmpMultimedia.setId(_tmpId);
            final Long _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpMultimedia.setCreatedAt(_tmpCreatedAt);
            final Long _tmpModifiedAt;
            if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
              _tmpModifiedAt = null;
            } else {
              _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            }
            _tmpMultimedia.setModifiedAt(_tmpModifiedAt);
          }  else  {
            _tmpMultimedia = null;
          }
          final ArrayList<MultimediaLinkedBy> _tmpLinkedBysCollection;
          final Long _tmpKey_1;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            _tmpLinkedBysCollection = _collectionmultimediaLink.get(_tmpKey_1);
          }  else  {
            _tmpLinkedBysCollection = null;
          }
          // Rows without links, or with a NULL id, receive an empty list, never null.
          ArrayList<MultimediaLinkedBy> _tmpLinkedBysResult = _tmpLinkedBysCollection;
          if(_tmpLinkedBysResult == null) {
            _tmpLinkedBysResult = new ArrayList<MultimediaLinkedBy>();
          }
          _item = new MultimediaWithData();
          _item.setMultimedia(_tmpMultimedia);
          _item.setLinkedBys(_tmpLinkedBysResult);
          _result.add(_item);
        }
        // Committing the read-only transaction only ends it; the cursor and statement are freed in
        // the finally before it closes.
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
  public List<MultimediaLinkedBy> findAllMultimediaLinks() {
    // Reads every link row directly, without a transaction or the batching relation helper.
    final String _sql = "SELECT * FROM multimedia_link";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMultimediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "multimedia_id");
      final int _cursorIndexOfLinkedByContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_id");
      final int _cursorIndexOfLinkedByContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfLinkedByMultimediaLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "multimedia_location");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final List<MultimediaLinkedBy> _result = new ArrayList<MultimediaLinkedBy>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MultimediaLinkedBy _item;
        _item = new MultimediaLinkedBy();
        final long _tmpMultimediaId;
        // multimedia_id and content_id are read as plain longs, with no NULL check, matching the
        // non-null binding used when links are inserted.
        _tmpMultimediaId = _cursor.getLong(_cursorIndexOfMultimediaId);
        _item.setMultimediaId(_tmpMultimediaId);
        final long _tmpLinkedByContentId;
        _tmpLinkedByContentId = _cursor.getLong(_cursorIndexOfLinkedByContentId);
        _item.setLinkedByContentId(_tmpLinkedByContentId);
        _item.linkedByContentType = _cursor.getString(_cursorIndexOfLinkedByContentType);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLinkedByMultimediaLocation);
        // The stored location string is turned back into the link's location through the same
        // converter used for writing.
        _item.linkedByMultimediaLocation = __multimediaLocationConverter.fromDatabase(_tmp);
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
   * Appends to each list in _map the multimedia_link rows whose multimedia_id equals that list's
   * key. Lists are changed in place, so callers read the results through their own map, and the
   * method returns nothing.
   */
  private void __fetchRelationshipmultimediaLinkAsatSollariaKnowledgepulseCommonMultimediaLinkedBy(
      final LongSparseArray<ArrayList<MultimediaLinkedBy>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Fetch in batches of 999 keys to stay within SQLite's bind parameter limit
    if (_map.size() > 999) {
      // Each batch map holds the same list objects as _map, so links added while handling a batch
      // land in the caller's lists.
      LongSparseArray<ArrayList<MultimediaLinkedBy>> _tmpInnerMap = new LongSparseArray<ArrayList<MultimediaLinkedBy>>(999);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      // For example, 2500 keys are sent as batches of 999 and 999 inside the loop, then the
      // remaining 502 by the check after it.
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          // Recursive call with exactly 999 keys, which therefore takes the single-query branch
          // below.
          __fetchRelationshipmultimediaLinkAsatSollariaKnowledgepulseCommonMultimediaLinkedBy(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<MultimediaLinkedBy>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipmultimediaLinkAsatSollariaKnowledgepulseCommonMultimediaLinkedBy(_tmpInnerMap);
      }
      // Every batch has already been queried; falling through would run one query with all keys at
      // once.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `multimedia_id`,`content_id`,`content_type`,`multimedia_location`,`id`,`created_at`,`modified_at` FROM `multimedia_link` WHERE `multimedia_id` IN (");
    final int _inputSize = _map.size();
    // Adds one placeholder per key, so three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument per key and no other parameters, so the count equals the number of
    // placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in the map's index order starting at argument 1, one per placeholder.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // No transaction of its own; both read callers invoke this helper while their transaction is
    // open.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "multimedia_id");
      // Without a multimedia_id column, no row can be matched to a list, so nothing is added.
      if (_itemKeyIndex == -1) {
        return;
      }
      // getColumnIndex returns -1 for an absent column. Each field below is set only when its
      // column exists; otherwise it keeps the value a new MultimediaLinkedBy starts with.
      final int _cursorIndexOfMultimediaId = CursorUtil.getColumnIndex(_cursor, "multimedia_id");
      final int _cursorIndexOfLinkedByContentId = CursorUtil.getColumnIndex(_cursor, "content_id");
      final int _cursorIndexOfLinkedByContentType = CursorUtil.getColumnIndex(_cursor, "content_type");
      final int _cursorIndexOfLinkedByMultimediaLocation = CursorUtil.getColumnIndex(_cursor, "multimedia_location");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndex(_cursor, "modified_at");
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        // Rows whose multimedia_id is NULL or not a key in _map are skipped. Several rows for the
        // same id are all appended to that id's list, in cursor order.
        if (!_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<MultimediaLinkedBy> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final MultimediaLinkedBy _item_1;
            _item_1 = new MultimediaLinkedBy();
            if (_cursorIndexOfMultimediaId != -1) {
              final long _tmpMultimediaId;
              _tmpMultimediaId = _cursor.getLong(_cursorIndexOfMultimediaId);
              _item_1.setMultimediaId(_tmpMultimediaId);
            }
            if (_cursorIndexOfLinkedByContentId != -1) {
              final long _tmpLinkedByContentId;
              _tmpLinkedByContentId = _cursor.getLong(_cursorIndexOfLinkedByContentId);
              _item_1.setLinkedByContentId(_tmpLinkedByContentId);
            }
            if (_cursorIndexOfLinkedByContentType != -1) {
              _item_1.linkedByContentType = _cursor.getString(_cursorIndexOfLinkedByContentType);
            }
            if (_cursorIndexOfLinkedByMultimediaLocation != -1) {
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfLinkedByMultimediaLocation);
              // The location passes through the same converter used when links are written, so
              // stored strings round-trip.
              _item_1.linkedByMultimediaLocation = __multimediaLocationConverter.fromDatabase(_tmp);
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
            // Appends to the list shared with the caller's map, making the link visible in the
            // MultimediaWithData built later.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
