/*
 * Stores server configuration records in the server_info table, along with their public_server and
 * social_login_provider child rows, and reads them back as ServerInfo objects. The constructor
 * builds one reusable adapter per write shape: insert-or-replace for the three tables, plus delete
 * and update for server_info, plus a statement that empties server_info. The simple write methods
 * run one adapter call inside a database transaction. The composite methods call the superclass
 * logic inside a transaction, so its writes commit or roll back together. The read methods run a
 * SELECT, look up every column index by name, and copy each row field by field into a new
 * ServerInfo, rebuilding the embedded default skin from four prefixed columns.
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

import at.sollaria.knowledgepulse.business.model.domain.PublicServer;
import at.sollaria.knowledgepulse.business.model.domain.ServerInfo;
import at.sollaria.knowledgepulse.business.model.domain.SocialLoginProvider;
import at.sollaria.knowledgepulse.business.model.domain.embeddeds.DefaultSkinInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete DAO for server records. All SQL text and the field-to-column mapping live here, while
 * the superclass supplies the multi-step operations that the transactional overrides further down
 * delegate to. The warning suppression only silences compiler diagnostics and has no effect at run
 * time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ServerInfoDao_Impl extends ServerInfoDao {
  // Database handle shared by every adapter and method. Every transaction, query and statement in
  // the class goes through it, so all of them use the same connection pool and transaction state.
  private final RoomDatabase __db;

  // Writes one or many ServerInfo rows with INSERT OR REPLACE. insert_light, save_light and
  // saveAll_light all use it, so these three methods behave the same at the SQL level.
  private final EntityInsertionAdapter<ServerInfo> __insertionAdapterOfServerInfo;

  // Writes public_server rows for insertPublicServers. Each row carries a url and the numeric link
  // to its server record.
  private final EntityInsertionAdapter<PublicServer> __insertionAdapterOfPublicServer;

  // Writes social_login_provider rows for insertSocialProvider. Each row carries the provider
  // fields and the numeric link to its server record.
  private final EntityInsertionAdapter<SocialLoginProvider> __insertionAdapterOfSocialLoginProvider;

  // Deletes a server_info row chosen only by the uid column. The WHERE value is taken from the
  // entity's getId, and no other field of the passed object matters.
  private final EntityDeletionOrUpdateAdapter<ServerInfo> __deletionAdapterOfServerInfo;

  // Rewrites every server_info column of the row whose uid equals the entity's getId. update_light
  // uses it.
  private final EntityDeletionOrUpdateAdapter<ServerInfo> __updateAdapterOfServerInfo;

  // Reusable compiled DELETE without a WHERE clause. deleteAll acquires it and releases it on each
  // call, so the statement is shared instead of recompiled every time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds all adapters up front and runs no SQL. Each adapter supplies its SQL through
  // createQuery and its argument binding through bind. The positions used in bind must match the
  // placeholder order in that SQL.
  public ServerInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter for server_info. The 34 placeholders are filled from ServerInfo getters and
    // from its embedded DefaultSkinInfo.
    this.__insertionAdapterOfServerInfo = new EntityInsertionAdapter<ServerInfo>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the meaning of placeholder positions 1 to 34 in bind below.
        // Adding, removing or reordering a column means changing this list, the bind positions and
        // the matching UPDATE adapter together. OR REPLACE means a uniqueness conflict deletes the
        // existing row and inserts the new one, rather than failing.
        return "INSERT OR REPLACE INTO `server_info` (`uid`,`serverUrl`,`buildDate`,`buildName`,`buildType`,`defaultGroupId`,`defaultLanguage`,`skinningFile`,`skinningPath`,`version`,`clientLoggingEnabled`,`webServiceRegistrationEnabled`,`enableLearning`,`enableKnowledgeMatch`,`enableImagesCoursesView`,`auxDataPattern`,`voucherServiceUrl`,`videoLinkUrl`,`fixedLessonOrder`,`orgExpired`,`indexEnabled`,`searchEnabled`,`createCardEnabled`,`feedbackEnabled`,`nicknameEnabled`,`usernamePasswordLoginEnabled`,`hashAlgorithmType`,`id`,`created_at`,`modified_at`,`default_skin_id`,`default_skin_lastEdit`,`default_skin_name`,`default_skin_path`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServerInfo value) {
        // Position 1 is the uid column, filled from getId. A null id binds SQL NULL instead of
        // throwing on unboxing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Nullable String fields follow one rule: null binds NULL and anything else binds as text.
        // Reading them back with getString returns null again, so null survives the round trip.
        if (value.getServerUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerUrl());
        }
        if (value.getBuildDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBuildDate());
        }
        if (value.getBuildName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBuildName());
        }
        if (value.getBuildType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBuildType());
        }
        // defaultGroupId is a boxed Long. It gets the same null check as the strings and is bound
        // as an integer when present.
        if (value.getDefaultGroupId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDefaultGroupId());
        }
        if (value.getDefaultLanguage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDefaultLanguage());
        }
        if (value.getSkinningFile() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSkinningFile());
        }
        if (value.getSkinningPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSkinningPath());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVersion());
        }
        final Integer _tmp;
        // Tri-state flag encoding: null becomes NULL, true becomes 1 and false becomes 0. The read
        // methods turn NULL back into null and any non-zero integer into true. For example, a
        // stored 1 reads back as true and a stored NULL reads back as null.
        _tmp = value.getClientLoggingEnabled() == null ? null : (value.getClientLoggingEnabled() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        final Integer _tmp_1;
        // webServiceRegistrationEnabled keeps the same three states as clientLoggingEnabled. The
        // null check must come before unboxing, or a null Boolean would throw.
        _tmp_1 = value.getWebServiceRegistrationEnabled() == null ? null : (value.getWebServiceRegistrationEnabled() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        final int _tmp_2;
        // Flags read through a primitive-style getter are always stored as 0 or 1, never NULL.
        // Here, true binds 1.
        _tmp_2 = value.getEnableLearning() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getEnableKnowledgeMatch() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4;
        // enableImagesCoursesView is a two-state flag like enableLearning. Its column therefore
        // holds only 0 or 1 after a write through this adapter.
        _tmp_4 = value.getEnableImagesCoursesView() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        if (value.getAuxDataPattern() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAuxDataPattern());
        }
        if (value.getVoucherServiceUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVoucherServiceUrl());
        }
        if (value.getVideoLinkUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVideoLinkUrl());
        }
        final Integer _tmp_5;
        // fixedLessonOrder is the third nullable flag. Unlike the two-state flags, it keeps
        // "unknown" distinct from false in the database.
        _tmp_5 = value.getFixedLessonOrder() == null ? null : (value.getFixedLessonOrder() ? 1 : 0);
        if (_tmp_5 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_5);
        }
        final int _tmp_6;
        // Positions 20 to 26 are all two-state flags. Each takes the value 1 when its getter
        // returns true and 0 otherwise, with no NULL case.
        _tmp_6 = value.getOrgExpired() ? 1 : 0;
        stmt.bindLong(20, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getIndexEnabled() ? 1 : 0;
        stmt.bindLong(21, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.getSearchEnabled() ? 1 : 0;
        stmt.bindLong(22, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.getCreateCardEnabled() ? 1 : 0;
        stmt.bindLong(23, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.getFeedbackEnabled() ? 1 : 0;
        stmt.bindLong(24, _tmp_10);
        final int _tmp_11;
        _tmp_11 = value.getNicknameEnabled() ? 1 : 0;
        stmt.bindLong(25, _tmp_11);
        final int _tmp_12;
        _tmp_12 = value.getUsernamePasswordLoginEnabled() ? 1 : 0;
        stmt.bindLong(26, _tmp_12);
        // hashAlgorithmType is stored as free text exactly as the getter returns it. NULL is
        // stored when it is null.
        if (value.getHashAlgorithmType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getHashAlgorithmType());
        }
        // Position 28 is the separate id column, also taken from getId. A single insert therefore
        // writes the same number into both uid and id. For example, getId returning 7 stores uid 7
        // and id 7.
        if (value.getId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getId());
        }
        // Timestamps are stored as plain integers with no conversion. A null createdAt or
        // modifiedAt stores NULL, which the findAll ordering treats as lowest.
        if (value.getCreatedAt() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getModifiedAt());
        }
        // The embedded skin is flattened into the four default_skin_ columns. The getter is read
        // once into a local so that the null check and the four reads see the same object.
        final DefaultSkinInfo _tmpDefaultSkin = value.getDefaultSkin();
        if (_tmpDefaultSkin != null) {
          // The skin's id and lastEdit are bound as primitive longs with no null branch. So
          // whenever a skin object is present, both columns receive numbers.
          stmt.bindLong(31, _tmpDefaultSkin.getId());
          stmt.bindLong(32, _tmpDefaultSkin.getLastEdit());
          if (_tmpDefaultSkin.getName() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpDefaultSkin.getName());
          }
          if (_tmpDefaultSkin.getPath() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpDefaultSkin.getPath());
          }
        } else {
          // With no skin, all four columns become NULL. The read methods rely on exactly this
          // pattern: only when all four are NULL do they return a null skin instead of an empty
          // one.
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
        }
      }
    };
    // Insert adapter for public_server. It writes two columns per entity, and on a uniqueness
    // conflict OR REPLACE replaces the existing row.
    this.__insertionAdapterOfPublicServer = new EntityInsertionAdapter<PublicServer>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `public_server` (`url`,`server_info_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PublicServer value) {
        // A null url binds NULL. Whether the table accepts that depends on its schema constraints,
        // and a rejected row aborts the surrounding transaction in insertPublicServers.
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        // server_info_id links the row to a server record. A null id stores NULL and leaves the
        // row without a link.
        if (value.getServerInfoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getServerInfoId());
        }
      }
    };
    // Insert adapter for social_login_provider. It writes the seven columns in the order given by
    // its query, and OR REPLACE applies on conflicts.
    this.__insertionAdapterOfSocialLoginProvider = new EntityInsertionAdapter<SocialLoginProvider>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `social_login_provider` (`id`,`redirectUri`,`provider`,`providerUri`,`clientId`,`clientSecret`,`server_info_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SocialLoginProvider value) {
        // The provider id is a primitive and is always bound as a number. Two providers with the
        // same id and a unique id column would make the later one replace the earlier.
        stmt.bindLong(1, value.getId());
        if (value.getRedirectUri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRedirectUri());
        }
        // The provider, providerUri, clientId and clientSecret strings each bind NULL when absent
        // and text otherwise, in positions 3 to 6.
        if (value.getProvider() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProvider());
        }
        if (value.getProviderUri() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProviderUri());
        }
        if (value.getClientId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClientId());
        }
        if (value.getClientSecret() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClientSecret());
        }
        // Position 7 links the provider to its server record, with a NULL link when the id is
        // null.
        if (value.getServerInfoId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getServerInfoId());
        }
      }
    };
    // Delete adapter for server_info. It binds one value and needs no other field of the entity.
    this.__deletionAdapterOfServerInfo = new EntityDeletionOrUpdateAdapter<ServerInfo>(__db) {
      @Override
      public String createQuery() {
        // Matches on uid only. Rows in public_server or social_login_provider that point at this
        // server are not touched by this statement.
        return "DELETE FROM `server_info` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServerInfo value) {
        // With a null id, the condition becomes uid = NULL, which is never true in SQL. The delete
        // then removes zero rows and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Update adapter for server_info. SET covers all 34 columns, and the WHERE key is bound last.
    this.__updateAdapterOfServerInfo = new EntityDeletionOrUpdateAdapter<ServerInfo>(__db) {
      @Override
      public String createQuery() {
        // There are 35 placeholders: positions 1 to 34 follow the INSERT column order, and
        // position 35 is the uid in the WHERE clause. OR REPLACE means that if the new values
        // clash with another row's unique constraint, that other row is deleted so the update can
        // proceed.
        return "UPDATE OR REPLACE `server_info` SET `uid` = ?,`serverUrl` = ?,`buildDate` = ?,`buildName` = ?,`buildType` = ?,`defaultGroupId` = ?,`defaultLanguage` = ?,`skinningFile` = ?,`skinningPath` = ?,`version` = ?,`clientLoggingEnabled` = ?,`webServiceRegistrationEnabled` = ?,`enableLearning` = ?,`enableKnowledgeMatch` = ?,`enableImagesCoursesView` = ?,`auxDataPattern` = ?,`voucherServiceUrl` = ?,`videoLinkUrl` = ?,`fixedLessonOrder` = ?,`orgExpired` = ?,`indexEnabled` = ?,`searchEnabled` = ?,`createCardEnabled` = ?,`feedbackEnabled` = ?,`nicknameEnabled` = ?,`usernamePasswordLoginEnabled` = ?,`hashAlgorithmType` = ?,`id` = ?,`created_at` = ?,`modified_at` = ?,`default_skin_id` = ?,`default_skin_lastEdit` = ?,`default_skin_name` = ?,`default_skin_path` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServerInfo value) {
        // Positions 1 to 34 are bound exactly as in the insert adapter above. A change to one bind
        // method must be mirrored in the other, or the same entity would be stored differently by
        // insert and update.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getServerUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerUrl());
        }
        if (value.getBuildDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBuildDate());
        }
        if (value.getBuildName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBuildName());
        }
        if (value.getBuildType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBuildType());
        }
        if (value.getDefaultGroupId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDefaultGroupId());
        }
        if (value.getDefaultLanguage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDefaultLanguage());
        }
        if (value.getSkinningFile() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSkinningFile());
        }
        if (value.getSkinningPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSkinningPath());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVersion());
        }
        final Integer _tmp;
        // The nullable flags use the same null, 1 and 0 encoding as on insert. An update can
        // therefore reset a flag back to unknown by passing null.
        _tmp = value.getClientLoggingEnabled() == null ? null : (value.getClientLoggingEnabled() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getWebServiceRegistrationEnabled() == null ? null : (value.getWebServiceRegistrationEnabled() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        final int _tmp_2;
        // Two-state flags again always write 0 or 1. An update cannot leave these columns NULL.
        _tmp_2 = value.getEnableLearning() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getEnableKnowledgeMatch() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getEnableImagesCoursesView() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        if (value.getAuxDataPattern() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAuxDataPattern());
        }
        if (value.getVoucherServiceUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVoucherServiceUrl());
        }
        if (value.getVideoLinkUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVideoLinkUrl());
        }
        final Integer _tmp_5;
        _tmp_5 = value.getFixedLessonOrder() == null ? null : (value.getFixedLessonOrder() ? 1 : 0);
        if (_tmp_5 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_5);
        }
        final int _tmp_6;
        _tmp_6 = value.getOrgExpired() ? 1 : 0;
        stmt.bindLong(20, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getIndexEnabled() ? 1 : 0;
        stmt.bindLong(21, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.getSearchEnabled() ? 1 : 0;
        stmt.bindLong(22, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.getCreateCardEnabled() ? 1 : 0;
        stmt.bindLong(23, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.getFeedbackEnabled() ? 1 : 0;
        stmt.bindLong(24, _tmp_10);
        final int _tmp_11;
        _tmp_11 = value.getNicknameEnabled() ? 1 : 0;
        stmt.bindLong(25, _tmp_11);
        final int _tmp_12;
        _tmp_12 = value.getUsernamePasswordLoginEnabled() ? 1 : 0;
        stmt.bindLong(26, _tmp_12);
        if (value.getHashAlgorithmType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getHashAlgorithmType());
        }
        // Here too, the id column receives the same getId value as uid. After an update, both
        // columns hold the entity's id.
        if (value.getId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getCreatedAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getModifiedAt());
        }
        final DefaultSkinInfo _tmpDefaultSkin = value.getDefaultSkin();
        // The skin columns are overwritten in full. Passing a ServerInfo with no skin clears all
        // four columns to NULL.
        if (_tmpDefaultSkin != null) {
          stmt.bindLong(31, _tmpDefaultSkin.getId());
          stmt.bindLong(32, _tmpDefaultSkin.getLastEdit());
          if (_tmpDefaultSkin.getName() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpDefaultSkin.getName());
          }
          if (_tmpDefaultSkin.getPath() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpDefaultSkin.getPath());
          }
        } else {
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
        }
        // The WHERE key comes from the same getId as the SET value for uid. The update therefore
        // always targets the row whose uid already equals the new uid and never moves a row to a
        // different key. A null id matches nothing, so no row changes.
        if (value.getId() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getId());
        }
      }
    };
    // Statement that removes every server_info row. It has no arguments, so the compiled form can
    // be reused without rebinding.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only server_info is cleared. The public_server and social_login_provider tables are left
        // as they are by this statement itself.
        final String _query = "DELETE FROM server_info";
        return _query;
      }
    };
  }

  // Inserts or replaces one server_info row in its own transaction. Child rows are not written,
  // which is the difference from the composite insert paths that call into the superclass.
  @Override
  public void insert_light(final ServerInfo serverInfo) {
    // Rejects calls made from inside a suspending Room transaction. Only blocking callers reach
    // the transaction below.
    __db.assertNotSuspendingTransaction();
    // Order matters: begin, write, mark successful, then end in finally. If the insert throws, the
    // success mark is skipped, and endTransaction rolls the work back instead of committing it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfServerInfo.insert(serverInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the same insert adapter as insert_light, so saving and inserting are the same INSERT OR
  // REPLACE at the SQL level. It is protected, so only the superclass and subclasses call it.
  @Override
  protected void save_light(final ServerInfo serverInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfServerInfo.insert(serverInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts or replaces a whole list in a single transaction. One failing row rolls back every row
  // of the list. An empty list writes nothing and commits an empty transaction.
  @Override
  protected void saveAll_light(final List<? extends ServerInfo> serverInfos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfServerInfo.insert(serverInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts or replaces all given public_server rows atomically. Rows keep whatever server_info_id
  // the caller set, because this method links nothing itself.
  @Override
  public void insertPublicServers(final List<PublicServer> servers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list form of the adapter binds and executes once per element, reusing the same
      // compiled statement across the loop.
      __insertionAdapterOfPublicServer.insert(servers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts or replaces all given social_login_provider rows in one transaction. If one row fails,
  // none of the list is kept.
  @Override
  public void insertSocialProvider(final List<SocialLoginProvider> providers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSocialLoginProvider.insert(providers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the server_info row whose uid matches the entity's id, inside a transaction.
  @Override
  public void delete(final ServerInfo serverInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, which is discarded here. A caller cannot tell
      // from this method whether a row existed.
      __deletionAdapterOfServerInfo.handle(serverInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites one server_info row in place, keyed by uid. A missing row is not created, because
  // the update simply affects zero rows.
  @Override
  public void update_light(final ServerInfo serverInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, for example because of a constraint failure, the transaction rolls back
      // and the row keeps its previous values.
      __updateAdapterOfServerInfo.handle(serverInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the superclass insert in one transaction. Any writes made through this DAO during that
  // call join it, and if the superclass throws, everything it wrote is rolled back. Unlike the
  // _light methods, this path skips assertNotSuspendingTransaction.
  @Override
  public void insert(final ServerInfo serverInfo) {
    __db.beginTransaction();
    try {
      // With Android's nested transactions, inner begin and end calls reached from here commit
      // only when this outer transaction commits. An inner failure that does not mark success
      // makes the whole outer transaction roll back.
      super.insert(serverInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The superclass save runs inside one transaction, so a partial save cannot be committed.
  @Override
  public void save(final ServerInfo serverInfo) {
    __db.beginTransaction();
    try {
      super.save(serverInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list handled by the superclass commits as one unit. An exception for any element
  // discards the work done for earlier elements too.
  @Override
  public void saveAll(final List<? extends ServerInfo> summaries) {
    __db.beginTransaction();
    try {
      super.saveAll(summaries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The superclass update runs atomically. Its reads and writes through this DAO see one
  // consistent transaction.
  @Override
  public void update(final ServerInfo serverInfo) {
    __db.beginTransaction();
    try {
      super.update(serverInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the superclass membership logic in a transaction and returns its boolean result. The
  // result is captured inside try but returned only after endTransaction, so a true or false
  // reaches the caller only once the work has committed. An exception propagates and nothing is
  // returned.
  @Override
  public boolean addKnownServer(final ServerInfo serverInfo) {
    boolean _result;
    __db.beginTransaction();
    try {
      _result = super.addKnownServer(serverInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  // Same wrapping as addKnownServer. The boolean comes straight from the superclass, after the
  // transaction has ended successfully.
  @Override
  public boolean removeKnownServer(final ServerInfo serverInfo) {
    boolean _result;
    __db.beginTransaction();
    try {
      _result = super.removeKnownServer(serverInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  // Removal by URL runs inside one transaction. Whatever lookups and deletes the superclass
  // performs are therefore applied together or not at all.
  @Override
  public boolean removeServerWithUrl(final String serverUrl) {
    boolean _result;
    __db.beginTransaction();
    try {
      _result = super.removeServerWithUrl(serverUrl);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  // Runs the superclass full insert, which can involve several tables, as one transaction. A
  // failure in any step leaves all three tables as they were before.
  @Override
  public void insertFull(final ServerInfo serverInfo) {
    __db.beginTransaction();
    try {
      super.insertFull(serverInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties server_info in a transaction using the shared statement.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction. It therefore returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The deleted-row count from executeUpdateDelete is ignored. An already empty table is not
      // an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Loads every server_info row into a new list. The list is empty when the table is empty, never
  // null.
  @Override
  public List<ServerInfo> getServerInfos() {
    // There is no ORDER BY, so the order of the returned list is whatever SQLite produces and
    // callers should not rely on it. findAll is the ordered variant.
    final String _sql = "SELECT * FROM server_info";
    // The query object comes from a shared pool sized for zero arguments. It must be released in
    // finally, or the pool entry is never reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument means the cursor is returned as is, without copying rows into memory
    // first, and null means no cancellation signal. The cursor must therefore stay open while rows
    // are read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, by name, before the row loop. A renamed or missing
      // column throws IllegalArgumentException here instead of silently reading the wrong column.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "serverUrl");
      final int _cursorIndexOfBuildDate = CursorUtil.getColumnIndexOrThrow(_cursor, "buildDate");
      final int _cursorIndexOfBuildName = CursorUtil.getColumnIndexOrThrow(_cursor, "buildName");
      final int _cursorIndexOfBuildType = CursorUtil.getColumnIndexOrThrow(_cursor, "buildType");
      final int _cursorIndexOfDefaultGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultGroupId");
      final int _cursorIndexOfDefaultLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultLanguage");
      final int _cursorIndexOfSkinningFile = CursorUtil.getColumnIndexOrThrow(_cursor, "skinningFile");
      final int _cursorIndexOfSkinningPath = CursorUtil.getColumnIndexOrThrow(_cursor, "skinningPath");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfClientLoggingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "clientLoggingEnabled");
      final int _cursorIndexOfWebServiceRegistrationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "webServiceRegistrationEnabled");
      final int _cursorIndexOfEnableLearning = CursorUtil.getColumnIndexOrThrow(_cursor, "enableLearning");
      final int _cursorIndexOfEnableKnowledgeMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "enableKnowledgeMatch");
      final int _cursorIndexOfEnableImagesCoursesView = CursorUtil.getColumnIndexOrThrow(_cursor, "enableImagesCoursesView");
      final int _cursorIndexOfAuxDataPattern = CursorUtil.getColumnIndexOrThrow(_cursor, "auxDataPattern");
      final int _cursorIndexOfVoucherServiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voucherServiceUrl");
      final int _cursorIndexOfVideoLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLinkUrl");
      final int _cursorIndexOfFixedLessonOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedLessonOrder");
      final int _cursorIndexOfOrgExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "orgExpired");
      final int _cursorIndexOfIndexEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "indexEnabled");
      final int _cursorIndexOfSearchEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "searchEnabled");
      final int _cursorIndexOfCreateCardEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "createCardEnabled");
      final int _cursorIndexOfFeedbackEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "feedbackEnabled");
      final int _cursorIndexOfNicknameEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "nicknameEnabled");
      final int _cursorIndexOfUsernamePasswordLoginEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "usernamePasswordLoginEnabled");
      final int _cursorIndexOfHashAlgorithmType = CursorUtil.getColumnIndexOrThrow(_cursor, "hashAlgorithmType");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final int _cursorIndexOfDefaultSkinId = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_id");
      final int _cursorIndexOfDefaultSkinLastEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_lastEdit");
      final int _cursorIndexOfDefaultSkinName = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_name");
      final int _cursorIndexOfDefaultSkinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_path");
      // The list is presized to the cursor's row count, so adding rows in the loop does not force
      // the list to grow.
      final List<ServerInfo> _result = new ArrayList<ServerInfo>(_cursor.getCount());
      // moveToNext starts before the first row and returns false after the last. An empty result
      // skips the loop entirely.
      while(_cursor.moveToNext()) {
        final ServerInfo _item;
        final String _tmpServerUrl;
        // getString returns null for a NULL column, so nullable text fields need no isNull check,
        // unlike the numeric ones below.
        _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl);
        final String _tmpBuildDate;
        _tmpBuildDate = _cursor.getString(_cursorIndexOfBuildDate);
        final String _tmpBuildName;
        _tmpBuildName = _cursor.getString(_cursorIndexOfBuildName);
        final String _tmpBuildType;
        _tmpBuildType = _cursor.getString(_cursorIndexOfBuildType);
        final Long _tmpDefaultGroupId;
        // isNull is checked first because getLong on a NULL column returns 0. Without the check, a
        // missing group id would come back as 0 instead of null.
        if (_cursor.isNull(_cursorIndexOfDefaultGroupId)) {
          _tmpDefaultGroupId = null;
        } else {
          _tmpDefaultGroupId = _cursor.getLong(_cursorIndexOfDefaultGroupId);
        }
        final String _tmpDefaultLanguage;
        _tmpDefaultLanguage = _cursor.getString(_cursorIndexOfDefaultLanguage);
        final String _tmpSkinningFile;
        _tmpSkinningFile = _cursor.getString(_cursorIndexOfSkinningFile);
        final String _tmpSkinningPath;
        _tmpSkinningPath = _cursor.getString(_cursorIndexOfSkinningPath);
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final Boolean _tmpClientLoggingEnabled;
        final Integer _tmp;
        // Nullable flags are read as an Integer and then mapped: NULL gives null, and any non-zero
        // value gives true. For example, a stored 2 reads as true and a stored 0 as false.
        if (_cursor.isNull(_cursorIndexOfClientLoggingEnabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfClientLoggingEnabled);
        }
        _tmpClientLoggingEnabled = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpWebServiceRegistrationEnabled;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfWebServiceRegistrationEnabled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfWebServiceRegistrationEnabled);
        }
        _tmpWebServiceRegistrationEnabled = _tmp_1 == null ? null : _tmp_1 != 0;
        final boolean _tmpEnableLearning;
        final int _tmp_2;
        // Two-state flags have no NULL branch. A NULL read through getInt yields 0, so it becomes
        // false.
        _tmp_2 = _cursor.getInt(_cursorIndexOfEnableLearning);
        _tmpEnableLearning = _tmp_2 != 0;
        final boolean _tmpEnableKnowledgeMatch;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfEnableKnowledgeMatch);
        _tmpEnableKnowledgeMatch = _tmp_3 != 0;
        final boolean _tmpEnableImagesCoursesView;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfEnableImagesCoursesView);
        _tmpEnableImagesCoursesView = _tmp_4 != 0;
        final String _tmpAuxDataPattern;
        _tmpAuxDataPattern = _cursor.getString(_cursorIndexOfAuxDataPattern);
        final String _tmpVoucherServiceUrl;
        _tmpVoucherServiceUrl = _cursor.getString(_cursorIndexOfVoucherServiceUrl);
        final String _tmpVideoLinkUrl;
        _tmpVideoLinkUrl = _cursor.getString(_cursorIndexOfVideoLinkUrl);
        final Boolean _tmpFixedLessonOrder;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfFixedLessonOrder)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfFixedLessonOrder);
        }
        _tmpFixedLessonOrder = _tmp_5 == null ? null : _tmp_5 != 0;
        final boolean _tmpOrgExpired;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfOrgExpired);
        _tmpOrgExpired = _tmp_6 != 0;
        final boolean _tmpIndexEnabled;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIndexEnabled);
        _tmpIndexEnabled = _tmp_7 != 0;
        final boolean _tmpSearchEnabled;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfSearchEnabled);
        _tmpSearchEnabled = _tmp_8 != 0;
        final boolean _tmpCreateCardEnabled;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfCreateCardEnabled);
        _tmpCreateCardEnabled = _tmp_9 != 0;
        final boolean _tmpFeedbackEnabled;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfFeedbackEnabled);
        _tmpFeedbackEnabled = _tmp_10 != 0;
        final boolean _tmpNicknameEnabled;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfNicknameEnabled);
        _tmpNicknameEnabled = _tmp_11 != 0;
        final boolean _tmpUsernamePasswordLoginEnabled;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfUsernamePasswordLoginEnabled);
        _tmpUsernamePasswordLoginEnabled = _tmp_12 != 0;
        final String _tmpHashAlgorithmType;
        _tmpHashAlgorithmType = _cursor.getString(_cursorIndexOfHashAlgorithmType);
        final DefaultSkinInfo _tmpDefaultSkin;
        // The skin is null only when all four skin columns are NULL, which matches what the
        // writers store for a missing skin. If any one column has a value, a skin object is built.
        if (((_cursor.isNull(_cursorIndexOfDefaultSkinId)) && (_cursor.isNull(_cursorIndexOfDefaultSkinLastEdit)) && (_cursor.isNull(_cursorIndexOfDefaultSkinName)) && (_cursor.isNull(_cursorIndexOfDefaultSkinPath)))) {
          _tmpDefaultSkin = null;
        } else {
          // In the partly NULL case, missing numeric parts read as 0 and missing strings as null.
          // For example, name set with id NULL gives a skin with id 0 and that name.
          _tmpDefaultSkin = new DefaultSkinInfo();
          _tmpDefaultSkin.setId(_cursor.getLong(_cursorIndexOfDefaultSkinId));
          _tmpDefaultSkin.setLastEdit(_cursor.getLong(_cursorIndexOfDefaultSkinLastEdit));
          _tmpDefaultSkin.setName(_cursor.getString(_cursorIndexOfDefaultSkinName));
          _tmpDefaultSkin.setPath(_cursor.getString(_cursorIndexOfDefaultSkinPath));
        }
        // The object is built through its no-argument constructor and then filled by setters, so
        // every field gets a setter call, including the nullable ones.
        _item = new ServerInfo();
        final Long _tmpId;
        // The uid column is read with the same null check as other Long columns and passed to
        // setId first.
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfUid);
        }
        _item.setId(_tmpId);
        _item.setServerUrl(_tmpServerUrl);
        _item.setBuildDate(_tmpBuildDate);
        _item.setBuildName(_tmpBuildName);
        _item.setBuildType(_tmpBuildType);
        _item.setDefaultGroupId(_tmpDefaultGroupId);
        _item.setDefaultLanguage(_tmpDefaultLanguage);
        _item.setSkinningFile(_tmpSkinningFile);
        _item.setSkinningPath(_tmpSkinningPath);
        _item.setVersion(_tmpVersion);
        _item.setClientLoggingEnabled(_tmpClientLoggingEnabled);
        _item.setWebServiceRegistrationEnabled(_tmpWebServiceRegistrationEnabled);
        _item.setEnableLearning(_tmpEnableLearning);
        _item.setEnableKnowledgeMatch(_tmpEnableKnowledgeMatch);
        _item.setEnableImagesCoursesView(_tmpEnableImagesCoursesView);
        _item.setAuxDataPattern(_tmpAuxDataPattern);
        _item.setVoucherServiceUrl(_tmpVoucherServiceUrl);
        _item.setVideoLinkUrl(_tmpVideoLinkUrl);
        _item.setFixedLessonOrder(_tmpFixedLessonOrder);
        _item.setOrgExpired(_tmpOrgExpired);
        _item.setIndexEnabled(_tmpIndexEnabled);
        _item.setSearchEnabled(_tmpSearchEnabled);
        _item.setCreateCardEnabled(_tmpCreateCardEnabled);
        _item.setFeedbackEnabled(_tmpFeedbackEnabled);
        _item.setNicknameEnabled(_tmpNicknameEnabled);
        _item.setUsernamePasswordLoginEnabled(_tmpUsernamePasswordLoginEnabled);
        _item.setHashAlgorithmType(_tmpHashAlgorithmType);
        // setId is called a second time, now with the id column, after the uid value. The later
        // call receives the id column's value, and since the writers store the same getId in both
        // columns, the two normally agree.
        final Long _tmpId_1;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId_1);
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        // createdAt and modifiedAt keep NULL as null, instead of the 0 that getLong would return.
        _item.setCreatedAt(_tmpCreatedAt);
        final Long _tmpModifiedAt;
        if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
          _tmpModifiedAt = null;
        } else {
          _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
        }
        _item.setModifiedAt(_tmpModifiedAt);
        // The skin built before the object is attached last. It may be null as decided above.
        _item.setDefaultSkin(_tmpDefaultSkin);
        _result.add(_item);
      }
      // The list is fully built before the finally block closes the cursor, so the returned
      // objects do not depend on the cursor.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every exit, including when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Loads every server_info row ordered by created_at ascending. The row mapping is the same as in
  // getServerInfos.
  @Override
  public List<ServerInfo> findAll() {
    // In SQLite, rows with a NULL created_at sort before all timestamped rows in ascending order.
    // Rows with equal timestamps have no defined relative order.
    final String _sql = "SELECT * FROM server_info ORDER BY created_at";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query holds no arguments, so the pooled statement needs no binding before running.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Index lookups are repeated for this query. A schema change must keep every column name
      // found here, or findAll throws before reading any row.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "serverUrl");
      final int _cursorIndexOfBuildDate = CursorUtil.getColumnIndexOrThrow(_cursor, "buildDate");
      final int _cursorIndexOfBuildName = CursorUtil.getColumnIndexOrThrow(_cursor, "buildName");
      final int _cursorIndexOfBuildType = CursorUtil.getColumnIndexOrThrow(_cursor, "buildType");
      final int _cursorIndexOfDefaultGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultGroupId");
      final int _cursorIndexOfDefaultLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultLanguage");
      final int _cursorIndexOfSkinningFile = CursorUtil.getColumnIndexOrThrow(_cursor, "skinningFile");
      final int _cursorIndexOfSkinningPath = CursorUtil.getColumnIndexOrThrow(_cursor, "skinningPath");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfClientLoggingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "clientLoggingEnabled");
      final int _cursorIndexOfWebServiceRegistrationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "webServiceRegistrationEnabled");
      final int _cursorIndexOfEnableLearning = CursorUtil.getColumnIndexOrThrow(_cursor, "enableLearning");
      final int _cursorIndexOfEnableKnowledgeMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "enableKnowledgeMatch");
      final int _cursorIndexOfEnableImagesCoursesView = CursorUtil.getColumnIndexOrThrow(_cursor, "enableImagesCoursesView");
      final int _cursorIndexOfAuxDataPattern = CursorUtil.getColumnIndexOrThrow(_cursor, "auxDataPattern");
      final int _cursorIndexOfVoucherServiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voucherServiceUrl");
      final int _cursorIndexOfVideoLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLinkUrl");
      final int _cursorIndexOfFixedLessonOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedLessonOrder");
      final int _cursorIndexOfOrgExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "orgExpired");
      final int _cursorIndexOfIndexEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "indexEnabled");
      final int _cursorIndexOfSearchEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "searchEnabled");
      final int _cursorIndexOfCreateCardEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "createCardEnabled");
      final int _cursorIndexOfFeedbackEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "feedbackEnabled");
      final int _cursorIndexOfNicknameEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "nicknameEnabled");
      final int _cursorIndexOfUsernamePasswordLoginEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "usernamePasswordLoginEnabled");
      final int _cursorIndexOfHashAlgorithmType = CursorUtil.getColumnIndexOrThrow(_cursor, "hashAlgorithmType");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final int _cursorIndexOfDefaultSkinId = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_id");
      final int _cursorIndexOfDefaultSkinLastEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_lastEdit");
      final int _cursorIndexOfDefaultSkinName = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_name");
      final int _cursorIndexOfDefaultSkinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_path");
      // The capacity matches the number of rows the ordered query returned. The list order is the
      // sort order of the cursor.
      final List<ServerInfo> _result = new ArrayList<ServerInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ServerInfo _item;
        final String _tmpServerUrl;
        _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl);
        final String _tmpBuildDate;
        _tmpBuildDate = _cursor.getString(_cursorIndexOfBuildDate);
        final String _tmpBuildName;
        _tmpBuildName = _cursor.getString(_cursorIndexOfBuildName);
        final String _tmpBuildType;
        _tmpBuildType = _cursor.getString(_cursorIndexOfBuildType);
        final Long _tmpDefaultGroupId;
        if (_cursor.isNull(_cursorIndexOfDefaultGroupId)) {
          _tmpDefaultGroupId = null;
        } else {
          _tmpDefaultGroupId = _cursor.getLong(_cursorIndexOfDefaultGroupId);
        }
        final String _tmpDefaultLanguage;
        _tmpDefaultLanguage = _cursor.getString(_cursorIndexOfDefaultLanguage);
        final String _tmpSkinningFile;
        _tmpSkinningFile = _cursor.getString(_cursorIndexOfSkinningFile);
        final String _tmpSkinningPath;
        _tmpSkinningPath = _cursor.getString(_cursorIndexOfSkinningPath);
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final Boolean _tmpClientLoggingEnabled;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfClientLoggingEnabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfClientLoggingEnabled);
        }
        // Same tri-state mapping as in the unordered read, so null flags remain null in the
        // ordered list too.
        _tmpClientLoggingEnabled = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpWebServiceRegistrationEnabled;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfWebServiceRegistrationEnabled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfWebServiceRegistrationEnabled);
        }
        _tmpWebServiceRegistrationEnabled = _tmp_1 == null ? null : _tmp_1 != 0;
        final boolean _tmpEnableLearning;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEnableLearning);
        _tmpEnableLearning = _tmp_2 != 0;
        final boolean _tmpEnableKnowledgeMatch;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfEnableKnowledgeMatch);
        _tmpEnableKnowledgeMatch = _tmp_3 != 0;
        final boolean _tmpEnableImagesCoursesView;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfEnableImagesCoursesView);
        _tmpEnableImagesCoursesView = _tmp_4 != 0;
        final String _tmpAuxDataPattern;
        _tmpAuxDataPattern = _cursor.getString(_cursorIndexOfAuxDataPattern);
        final String _tmpVoucherServiceUrl;
        _tmpVoucherServiceUrl = _cursor.getString(_cursorIndexOfVoucherServiceUrl);
        final String _tmpVideoLinkUrl;
        _tmpVideoLinkUrl = _cursor.getString(_cursorIndexOfVideoLinkUrl);
        final Boolean _tmpFixedLessonOrder;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfFixedLessonOrder)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfFixedLessonOrder);
        }
        _tmpFixedLessonOrder = _tmp_5 == null ? null : _tmp_5 != 0;
        final boolean _tmpOrgExpired;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfOrgExpired);
        _tmpOrgExpired = _tmp_6 != 0;
        final boolean _tmpIndexEnabled;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIndexEnabled);
        _tmpIndexEnabled = _tmp_7 != 0;
        final boolean _tmpSearchEnabled;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfSearchEnabled);
        _tmpSearchEnabled = _tmp_8 != 0;
        final boolean _tmpCreateCardEnabled;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfCreateCardEnabled);
        _tmpCreateCardEnabled = _tmp_9 != 0;
        final boolean _tmpFeedbackEnabled;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfFeedbackEnabled);
        _tmpFeedbackEnabled = _tmp_10 != 0;
        final boolean _tmpNicknameEnabled;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfNicknameEnabled);
        _tmpNicknameEnabled = _tmp_11 != 0;
        final boolean _tmpUsernamePasswordLoginEnabled;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfUsernamePasswordLoginEnabled);
        _tmpUsernamePasswordLoginEnabled = _tmp_12 != 0;
        final String _tmpHashAlgorithmType;
        _tmpHashAlgorithmType = _cursor.getString(_cursorIndexOfHashAlgorithmType);
        final DefaultSkinInfo _tmpDefaultSkin;
        // The all-four-NULL test decides between a null skin and a built one, exactly as in
        // getServerInfos.
        if (((_cursor.isNull(_cursorIndexOfDefaultSkinId)) && (_cursor.isNull(_cursorIndexOfDefaultSkinLastEdit)) && (_cursor.isNull(_cursorIndexOfDefaultSkinName)) && (_cursor.isNull(_cursorIndexOfDefaultSkinPath)))) {
          _tmpDefaultSkin = null;
        } else {
          _tmpDefaultSkin = new DefaultSkinInfo();
          _tmpDefaultSkin.setId(_cursor.getLong(_cursorIndexOfDefaultSkinId));
          _tmpDefaultSkin.setLastEdit(_cursor.getLong(_cursorIndexOfDefaultSkinLastEdit));
          _tmpDefaultSkin.setName(_cursor.getString(_cursorIndexOfDefaultSkinName));
          _tmpDefaultSkin.setPath(_cursor.getString(_cursorIndexOfDefaultSkinPath));
        }
        _item = new ServerInfo();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfUid);
        }
        // The first setId receives uid, and the later one below receives the id column. The object
        // ends up with whatever the second call stores.
        _item.setId(_tmpId);
        _item.setServerUrl(_tmpServerUrl);
        _item.setBuildDate(_tmpBuildDate);
        _item.setBuildName(_tmpBuildName);
        _item.setBuildType(_tmpBuildType);
        _item.setDefaultGroupId(_tmpDefaultGroupId);
        _item.setDefaultLanguage(_tmpDefaultLanguage);
        _item.setSkinningFile(_tmpSkinningFile);
        _item.setSkinningPath(_tmpSkinningPath);
        _item.setVersion(_tmpVersion);
        _item.setClientLoggingEnabled(_tmpClientLoggingEnabled);
        _item.setWebServiceRegistrationEnabled(_tmpWebServiceRegistrationEnabled);
        _item.setEnableLearning(_tmpEnableLearning);
        _item.setEnableKnowledgeMatch(_tmpEnableKnowledgeMatch);
        _item.setEnableImagesCoursesView(_tmpEnableImagesCoursesView);
        _item.setAuxDataPattern(_tmpAuxDataPattern);
        _item.setVoucherServiceUrl(_tmpVoucherServiceUrl);
        _item.setVideoLinkUrl(_tmpVideoLinkUrl);
        _item.setFixedLessonOrder(_tmpFixedLessonOrder);
        _item.setOrgExpired(_tmpOrgExpired);
        _item.setIndexEnabled(_tmpIndexEnabled);
        _item.setSearchEnabled(_tmpSearchEnabled);
        _item.setCreateCardEnabled(_tmpCreateCardEnabled);
        _item.setFeedbackEnabled(_tmpFeedbackEnabled);
        _item.setNicknameEnabled(_tmpNicknameEnabled);
        _item.setUsernamePasswordLoginEnabled(_tmpUsernamePasswordLoginEnabled);
        _item.setHashAlgorithmType(_tmpHashAlgorithmType);
        final Long _tmpId_1;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId_1);
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        // A null createdAt stays null here. Such rows appear at the start of the list because of
        // the ORDER BY.
        _item.setCreatedAt(_tmpCreatedAt);
        final Long _tmpModifiedAt;
        if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
          _tmpModifiedAt = null;
        } else {
          _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
        }
        _item.setModifiedAt(_tmpModifiedAt);
        _item.setDefaultSkin(_tmpDefaultSkin);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Releasing in finally guarantees the pooled statement and cursor are freed even if a setter
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row whose id column equals the given number, or null when none matches. It
  // filters on id, not uid.
  @Override
  public ServerInfo findById(final long id) {
    final String _sql = "SELECT * FROM server_info WHERE id = ? LIMIT 1";
    // One argument slot is reserved in the pooled query and filled below. Argument indices start
    // at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The long is bound directly, so this is an exact numeric comparison. For example, 5 matches
    // id 5 but not id 50.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "serverUrl");
      final int _cursorIndexOfBuildDate = CursorUtil.getColumnIndexOrThrow(_cursor, "buildDate");
      final int _cursorIndexOfBuildName = CursorUtil.getColumnIndexOrThrow(_cursor, "buildName");
      final int _cursorIndexOfBuildType = CursorUtil.getColumnIndexOrThrow(_cursor, "buildType");
      final int _cursorIndexOfDefaultGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultGroupId");
      final int _cursorIndexOfDefaultLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultLanguage");
      final int _cursorIndexOfSkinningFile = CursorUtil.getColumnIndexOrThrow(_cursor, "skinningFile");
      final int _cursorIndexOfSkinningPath = CursorUtil.getColumnIndexOrThrow(_cursor, "skinningPath");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfClientLoggingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "clientLoggingEnabled");
      final int _cursorIndexOfWebServiceRegistrationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "webServiceRegistrationEnabled");
      final int _cursorIndexOfEnableLearning = CursorUtil.getColumnIndexOrThrow(_cursor, "enableLearning");
      final int _cursorIndexOfEnableKnowledgeMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "enableKnowledgeMatch");
      final int _cursorIndexOfEnableImagesCoursesView = CursorUtil.getColumnIndexOrThrow(_cursor, "enableImagesCoursesView");
      final int _cursorIndexOfAuxDataPattern = CursorUtil.getColumnIndexOrThrow(_cursor, "auxDataPattern");
      final int _cursorIndexOfVoucherServiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voucherServiceUrl");
      final int _cursorIndexOfVideoLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLinkUrl");
      final int _cursorIndexOfFixedLessonOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedLessonOrder");
      final int _cursorIndexOfOrgExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "orgExpired");
      final int _cursorIndexOfIndexEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "indexEnabled");
      final int _cursorIndexOfSearchEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "searchEnabled");
      final int _cursorIndexOfCreateCardEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "createCardEnabled");
      final int _cursorIndexOfFeedbackEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "feedbackEnabled");
      final int _cursorIndexOfNicknameEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "nicknameEnabled");
      final int _cursorIndexOfUsernamePasswordLoginEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "usernamePasswordLoginEnabled");
      final int _cursorIndexOfHashAlgorithmType = CursorUtil.getColumnIndexOrThrow(_cursor, "hashAlgorithmType");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final int _cursorIndexOfDefaultSkinId = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_id");
      final int _cursorIndexOfDefaultSkinLastEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_lastEdit");
      final int _cursorIndexOfDefaultSkinName = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_name");
      final int _cursorIndexOfDefaultSkinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_path");
      final ServerInfo _result;
      // With LIMIT 1 there is at most one row. moveToFirst returns false when there is none, which
      // leads to the null result.
      if(_cursor.moveToFirst()) {
        final String _tmpServerUrl;
        _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl);
        final String _tmpBuildDate;
        _tmpBuildDate = _cursor.getString(_cursorIndexOfBuildDate);
        final String _tmpBuildName;
        _tmpBuildName = _cursor.getString(_cursorIndexOfBuildName);
        final String _tmpBuildType;
        _tmpBuildType = _cursor.getString(_cursorIndexOfBuildType);
        final Long _tmpDefaultGroupId;
        if (_cursor.isNull(_cursorIndexOfDefaultGroupId)) {
          _tmpDefaultGroupId = null;
        } else {
          _tmpDefaultGroupId = _cursor.getLong(_cursorIndexOfDefaultGroupId);
        }
        final String _tmpDefaultLanguage;
        _tmpDefaultLanguage = _cursor.getString(_cursorIndexOfDefaultLanguage);
        final String _tmpSkinningFile;
        _tmpSkinningFile = _cursor.getString(_cursorIndexOfSkinningFile);
        final String _tmpSkinningPath;
        _tmpSkinningPath = _cursor.getString(_cursorIndexOfSkinningPath);
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final Boolean _tmpClientLoggingEnabled;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfClientLoggingEnabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfClientLoggingEnabled);
        }
        // The single row uses the same nullable-flag mapping as the list readers, so callers see
        // the same three states.
        _tmpClientLoggingEnabled = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpWebServiceRegistrationEnabled;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfWebServiceRegistrationEnabled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfWebServiceRegistrationEnabled);
        }
        _tmpWebServiceRegistrationEnabled = _tmp_1 == null ? null : _tmp_1 != 0;
        final boolean _tmpEnableLearning;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEnableLearning);
        _tmpEnableLearning = _tmp_2 != 0;
        final boolean _tmpEnableKnowledgeMatch;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfEnableKnowledgeMatch);
        _tmpEnableKnowledgeMatch = _tmp_3 != 0;
        final boolean _tmpEnableImagesCoursesView;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfEnableImagesCoursesView);
        _tmpEnableImagesCoursesView = _tmp_4 != 0;
        final String _tmpAuxDataPattern;
        _tmpAuxDataPattern = _cursor.getString(_cursorIndexOfAuxDataPattern);
        final String _tmpVoucherServiceUrl;
        _tmpVoucherServiceUrl = _cursor.getString(_cursorIndexOfVoucherServiceUrl);
        final String _tmpVideoLinkUrl;
        _tmpVideoLinkUrl = _cursor.getString(_cursorIndexOfVideoLinkUrl);
        final Boolean _tmpFixedLessonOrder;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfFixedLessonOrder)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfFixedLessonOrder);
        }
        _tmpFixedLessonOrder = _tmp_5 == null ? null : _tmp_5 != 0;
        final boolean _tmpOrgExpired;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfOrgExpired);
        _tmpOrgExpired = _tmp_6 != 0;
        final boolean _tmpIndexEnabled;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIndexEnabled);
        _tmpIndexEnabled = _tmp_7 != 0;
        final boolean _tmpSearchEnabled;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfSearchEnabled);
        _tmpSearchEnabled = _tmp_8 != 0;
        final boolean _tmpCreateCardEnabled;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfCreateCardEnabled);
        _tmpCreateCardEnabled = _tmp_9 != 0;
        final boolean _tmpFeedbackEnabled;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfFeedbackEnabled);
        _tmpFeedbackEnabled = _tmp_10 != 0;
        final boolean _tmpNicknameEnabled;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfNicknameEnabled);
        _tmpNicknameEnabled = _tmp_11 != 0;
        final boolean _tmpUsernamePasswordLoginEnabled;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfUsernamePasswordLoginEnabled);
        _tmpUsernamePasswordLoginEnabled = _tmp_12 != 0;
        final String _tmpHashAlgorithmType;
        _tmpHashAlgorithmType = _cursor.getString(_cursorIndexOfHashAlgorithmType);
        final DefaultSkinInfo _tmpDefaultSkin;
        // A skin is produced unless all four of its columns are NULL.
        if (((_cursor.isNull(_cursorIndexOfDefaultSkinId)) && (_cursor.isNull(_cursorIndexOfDefaultSkinLastEdit)) && (_cursor.isNull(_cursorIndexOfDefaultSkinName)) && (_cursor.isNull(_cursorIndexOfDefaultSkinPath)))) {
          _tmpDefaultSkin = null;
        } else {
          _tmpDefaultSkin = new DefaultSkinInfo();
          _tmpDefaultSkin.setId(_cursor.getLong(_cursorIndexOfDefaultSkinId));
          _tmpDefaultSkin.setLastEdit(_cursor.getLong(_cursorIndexOfDefaultSkinLastEdit));
          _tmpDefaultSkin.setName(_cursor.getString(_cursorIndexOfDefaultSkinName));
          _tmpDefaultSkin.setPath(_cursor.getString(_cursorIndexOfDefaultSkinPath));
        }
        _result = new ServerInfo();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfUid);
        }
        _result.setId(_tmpId);
        _result.setServerUrl(_tmpServerUrl);
        _result.setBuildDate(_tmpBuildDate);
        _result.setBuildName(_tmpBuildName);
        _result.setBuildType(_tmpBuildType);
        _result.setDefaultGroupId(_tmpDefaultGroupId);
        _result.setDefaultLanguage(_tmpDefaultLanguage);
        _result.setSkinningFile(_tmpSkinningFile);
        _result.setSkinningPath(_tmpSkinningPath);
        _result.setVersion(_tmpVersion);
        _result.setClientLoggingEnabled(_tmpClientLoggingEnabled);
        _result.setWebServiceRegistrationEnabled(_tmpWebServiceRegistrationEnabled);
        _result.setEnableLearning(_tmpEnableLearning);
        _result.setEnableKnowledgeMatch(_tmpEnableKnowledgeMatch);
        _result.setEnableImagesCoursesView(_tmpEnableImagesCoursesView);
        _result.setAuxDataPattern(_tmpAuxDataPattern);
        _result.setVoucherServiceUrl(_tmpVoucherServiceUrl);
        _result.setVideoLinkUrl(_tmpVideoLinkUrl);
        _result.setFixedLessonOrder(_tmpFixedLessonOrder);
        _result.setOrgExpired(_tmpOrgExpired);
        _result.setIndexEnabled(_tmpIndexEnabled);
        _result.setSearchEnabled(_tmpSearchEnabled);
        _result.setCreateCardEnabled(_tmpCreateCardEnabled);
        _result.setFeedbackEnabled(_tmpFeedbackEnabled);
        _result.setNicknameEnabled(_tmpNicknameEnabled);
        _result.setUsernamePasswordLoginEnabled(_tmpUsernamePasswordLoginEnabled);
        _result.setHashAlgorithmType(_tmpHashAlgorithmType);
        final Long _tmpId_1;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
        }
        // As in the list readers, the later setId receives the id column's value after the uid
        // one.
        _result.setId(_tmpId_1);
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
        _result.setDefaultSkin(_tmpDefaultSkin);
      } else {
        // An empty result is reported as null, not as an exception. Callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs whether a row was found or not.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first server_info row whose serverUrl matches the argument under LIKE, or null if
  // none does.
  @Override
  public ServerInfo findByServerUrl(final String serverUrl) {
    final String _sql = "SELECT * FROM server_info WHERE serverUrl LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null URL is bound as NULL. serverUrl LIKE NULL is never true, so the method then returns
    // null.
    if (serverUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverUrl);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "serverUrl");
      final int _cursorIndexOfBuildDate = CursorUtil.getColumnIndexOrThrow(_cursor, "buildDate");
      final int _cursorIndexOfBuildName = CursorUtil.getColumnIndexOrThrow(_cursor, "buildName");
      final int _cursorIndexOfBuildType = CursorUtil.getColumnIndexOrThrow(_cursor, "buildType");
      final int _cursorIndexOfDefaultGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultGroupId");
      final int _cursorIndexOfDefaultLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultLanguage");
      final int _cursorIndexOfSkinningFile = CursorUtil.getColumnIndexOrThrow(_cursor, "skinningFile");
      final int _cursorIndexOfSkinningPath = CursorUtil.getColumnIndexOrThrow(_cursor, "skinningPath");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfClientLoggingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "clientLoggingEnabled");
      final int _cursorIndexOfWebServiceRegistrationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "webServiceRegistrationEnabled");
      final int _cursorIndexOfEnableLearning = CursorUtil.getColumnIndexOrThrow(_cursor, "enableLearning");
      final int _cursorIndexOfEnableKnowledgeMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "enableKnowledgeMatch");
      final int _cursorIndexOfEnableImagesCoursesView = CursorUtil.getColumnIndexOrThrow(_cursor, "enableImagesCoursesView");
      final int _cursorIndexOfAuxDataPattern = CursorUtil.getColumnIndexOrThrow(_cursor, "auxDataPattern");
      final int _cursorIndexOfVoucherServiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voucherServiceUrl");
      final int _cursorIndexOfVideoLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLinkUrl");
      final int _cursorIndexOfFixedLessonOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedLessonOrder");
      final int _cursorIndexOfOrgExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "orgExpired");
      final int _cursorIndexOfIndexEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "indexEnabled");
      final int _cursorIndexOfSearchEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "searchEnabled");
      final int _cursorIndexOfCreateCardEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "createCardEnabled");
      final int _cursorIndexOfFeedbackEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "feedbackEnabled");
      final int _cursorIndexOfNicknameEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "nicknameEnabled");
      final int _cursorIndexOfUsernamePasswordLoginEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "usernamePasswordLoginEnabled");
      final int _cursorIndexOfHashAlgorithmType = CursorUtil.getColumnIndexOrThrow(_cursor, "hashAlgorithmType");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final int _cursorIndexOfDefaultSkinId = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_id");
      final int _cursorIndexOfDefaultSkinLastEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_lastEdit");
      final int _cursorIndexOfDefaultSkinName = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_name");
      final int _cursorIndexOfDefaultSkinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_path");
      final ServerInfo _result;
      // Only the first matching row is mapped. Any others are skipped by LIMIT 1.
      if(_cursor.moveToFirst()) {
        final String _tmpServerUrl;
        _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl);
        final String _tmpBuildDate;
        _tmpBuildDate = _cursor.getString(_cursorIndexOfBuildDate);
        final String _tmpBuildName;
        _tmpBuildName = _cursor.getString(_cursorIndexOfBuildName);
        final String _tmpBuildType;
        _tmpBuildType = _cursor.getString(_cursorIndexOfBuildType);
        final Long _tmpDefaultGroupId;
        if (_cursor.isNull(_cursorIndexOfDefaultGroupId)) {
          _tmpDefaultGroupId = null;
        } else {
          _tmpDefaultGroupId = _cursor.getLong(_cursorIndexOfDefaultGroupId);
        }
        final String _tmpDefaultLanguage;
        _tmpDefaultLanguage = _cursor.getString(_cursorIndexOfDefaultLanguage);
        final String _tmpSkinningFile;
        _tmpSkinningFile = _cursor.getString(_cursorIndexOfSkinningFile);
        final String _tmpSkinningPath;
        _tmpSkinningPath = _cursor.getString(_cursorIndexOfSkinningPath);
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final Boolean _tmpClientLoggingEnabled;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfClientLoggingEnabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfClientLoggingEnabled);
        }
        _tmpClientLoggingEnabled = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpWebServiceRegistrationEnabled;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfWebServiceRegistrationEnabled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfWebServiceRegistrationEnabled);
        }
        _tmpWebServiceRegistrationEnabled = _tmp_1 == null ? null : _tmp_1 != 0;
        final boolean _tmpEnableLearning;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEnableLearning);
        _tmpEnableLearning = _tmp_2 != 0;
        final boolean _tmpEnableKnowledgeMatch;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfEnableKnowledgeMatch);
        _tmpEnableKnowledgeMatch = _tmp_3 != 0;
        final boolean _tmpEnableImagesCoursesView;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfEnableImagesCoursesView);
        _tmpEnableImagesCoursesView = _tmp_4 != 0;
        final String _tmpAuxDataPattern;
        _tmpAuxDataPattern = _cursor.getString(_cursorIndexOfAuxDataPattern);
        final String _tmpVoucherServiceUrl;
        _tmpVoucherServiceUrl = _cursor.getString(_cursorIndexOfVoucherServiceUrl);
        final String _tmpVideoLinkUrl;
        _tmpVideoLinkUrl = _cursor.getString(_cursorIndexOfVideoLinkUrl);
        final Boolean _tmpFixedLessonOrder;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfFixedLessonOrder)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfFixedLessonOrder);
        }
        _tmpFixedLessonOrder = _tmp_5 == null ? null : _tmp_5 != 0;
        final boolean _tmpOrgExpired;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfOrgExpired);
        _tmpOrgExpired = _tmp_6 != 0;
        final boolean _tmpIndexEnabled;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIndexEnabled);
        _tmpIndexEnabled = _tmp_7 != 0;
        final boolean _tmpSearchEnabled;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfSearchEnabled);
        _tmpSearchEnabled = _tmp_8 != 0;
        final boolean _tmpCreateCardEnabled;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfCreateCardEnabled);
        _tmpCreateCardEnabled = _tmp_9 != 0;
        final boolean _tmpFeedbackEnabled;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfFeedbackEnabled);
        _tmpFeedbackEnabled = _tmp_10 != 0;
        final boolean _tmpNicknameEnabled;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfNicknameEnabled);
        _tmpNicknameEnabled = _tmp_11 != 0;
        final boolean _tmpUsernamePasswordLoginEnabled;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfUsernamePasswordLoginEnabled);
        _tmpUsernamePasswordLoginEnabled = _tmp_12 != 0;
        final String _tmpHashAlgorithmType;
        _tmpHashAlgorithmType = _cursor.getString(_cursorIndexOfHashAlgorithmType);
        final DefaultSkinInfo _tmpDefaultSkin;
        // The skin is rebuilt the same way as in the id lookups, so every reader treats a partial
        // skin identically.
        if (((_cursor.isNull(_cursorIndexOfDefaultSkinId)) && (_cursor.isNull(_cursorIndexOfDefaultSkinLastEdit)) && (_cursor.isNull(_cursorIndexOfDefaultSkinName)) && (_cursor.isNull(_cursorIndexOfDefaultSkinPath)))) {
          _tmpDefaultSkin = null;
        } else {
          _tmpDefaultSkin = new DefaultSkinInfo();
          _tmpDefaultSkin.setId(_cursor.getLong(_cursorIndexOfDefaultSkinId));
          _tmpDefaultSkin.setLastEdit(_cursor.getLong(_cursorIndexOfDefaultSkinLastEdit));
          _tmpDefaultSkin.setName(_cursor.getString(_cursorIndexOfDefaultSkinName));
          _tmpDefaultSkin.setPath(_cursor.getString(_cursorIndexOfDefaultSkinPath));
        }
        _result = new ServerInfo();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfUid);
        }
        _result.setId(_tmpId);
        _result.setServerUrl(_tmpServerUrl);
        _result.setBuildDate(_tmpBuildDate);
        _result.setBuildName(_tmpBuildName);
        _result.setBuildType(_tmpBuildType);
        _result.setDefaultGroupId(_tmpDefaultGroupId);
        _result.setDefaultLanguage(_tmpDefaultLanguage);
        _result.setSkinningFile(_tmpSkinningFile);
        _result.setSkinningPath(_tmpSkinningPath);
        _result.setVersion(_tmpVersion);
        _result.setClientLoggingEnabled(_tmpClientLoggingEnabled);
        _result.setWebServiceRegistrationEnabled(_tmpWebServiceRegistrationEnabled);
        _result.setEnableLearning(_tmpEnableLearning);
        _result.setEnableKnowledgeMatch(_tmpEnableKnowledgeMatch);
        _result.setEnableImagesCoursesView(_tmpEnableImagesCoursesView);
        _result.setAuxDataPattern(_tmpAuxDataPattern);
        _result.setVoucherServiceUrl(_tmpVoucherServiceUrl);
        _result.setVideoLinkUrl(_tmpVideoLinkUrl);
        _result.setFixedLessonOrder(_tmpFixedLessonOrder);
        _result.setOrgExpired(_tmpOrgExpired);
        _result.setIndexEnabled(_tmpIndexEnabled);
        _result.setSearchEnabled(_tmpSearchEnabled);
        _result.setCreateCardEnabled(_tmpCreateCardEnabled);
        _result.setFeedbackEnabled(_tmpFeedbackEnabled);
        _result.setNicknameEnabled(_tmpNicknameEnabled);
        _result.setUsernamePasswordLoginEnabled(_tmpUsernamePasswordLoginEnabled);
        _result.setHashAlgorithmType(_tmpHashAlgorithmType);
        final Long _tmpId_1;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
        }
        // The id column's value is passed to the later setId call, as in every other reader.
        _result.setId(_tmpId_1);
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
        _result.setDefaultSkin(_tmpDefaultSkin);
      } else {
        // No match, including a null argument, yields null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row whose id column matches the int argument under LIKE, or null when none
  // does.
  @Override
  public ServerInfo findById(final int id) {
    // LIKE compares the text forms of both sides. For example, the number 12 matches a stored 12,
    // since '12' LIKE '12' is true, but not 120. Case folding does not matter for digits.
    final String _sql = "SELECT * FROM server_info WHERE id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int widens to long for binding. Negative and large values keep their numeric value when
    // converted to text for the comparison.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "serverUrl");
      final int _cursorIndexOfBuildDate = CursorUtil.getColumnIndexOrThrow(_cursor, "buildDate");
      final int _cursorIndexOfBuildName = CursorUtil.getColumnIndexOrThrow(_cursor, "buildName");
      final int _cursorIndexOfBuildType = CursorUtil.getColumnIndexOrThrow(_cursor, "buildType");
      final int _cursorIndexOfDefaultGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultGroupId");
      final int _cursorIndexOfDefaultLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultLanguage");
      final int _cursorIndexOfSkinningFile = CursorUtil.getColumnIndexOrThrow(_cursor, "skinningFile");
      final int _cursorIndexOfSkinningPath = CursorUtil.getColumnIndexOrThrow(_cursor, "skinningPath");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfClientLoggingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "clientLoggingEnabled");
      final int _cursorIndexOfWebServiceRegistrationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "webServiceRegistrationEnabled");
      final int _cursorIndexOfEnableLearning = CursorUtil.getColumnIndexOrThrow(_cursor, "enableLearning");
      final int _cursorIndexOfEnableKnowledgeMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "enableKnowledgeMatch");
      final int _cursorIndexOfEnableImagesCoursesView = CursorUtil.getColumnIndexOrThrow(_cursor, "enableImagesCoursesView");
      final int _cursorIndexOfAuxDataPattern = CursorUtil.getColumnIndexOrThrow(_cursor, "auxDataPattern");
      final int _cursorIndexOfVoucherServiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voucherServiceUrl");
      final int _cursorIndexOfVideoLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLinkUrl");
      final int _cursorIndexOfFixedLessonOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedLessonOrder");
      final int _cursorIndexOfOrgExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "orgExpired");
      final int _cursorIndexOfIndexEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "indexEnabled");
      final int _cursorIndexOfSearchEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "searchEnabled");
      final int _cursorIndexOfCreateCardEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "createCardEnabled");
      final int _cursorIndexOfFeedbackEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "feedbackEnabled");
      final int _cursorIndexOfNicknameEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "nicknameEnabled");
      final int _cursorIndexOfUsernamePasswordLoginEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "usernamePasswordLoginEnabled");
      final int _cursorIndexOfHashAlgorithmType = CursorUtil.getColumnIndexOrThrow(_cursor, "hashAlgorithmType");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final int _cursorIndexOfDefaultSkinId = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_id");
      final int _cursorIndexOfDefaultSkinLastEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_lastEdit");
      final int _cursorIndexOfDefaultSkinName = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_name");
      final int _cursorIndexOfDefaultSkinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "default_skin_path");
      final ServerInfo _result;
      // moveToFirst decides between mapping one row and returning null.
      if(_cursor.moveToFirst()) {
        final String _tmpServerUrl;
        _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl);
        final String _tmpBuildDate;
        _tmpBuildDate = _cursor.getString(_cursorIndexOfBuildDate);
        final String _tmpBuildName;
        _tmpBuildName = _cursor.getString(_cursorIndexOfBuildName);
        final String _tmpBuildType;
        _tmpBuildType = _cursor.getString(_cursorIndexOfBuildType);
        final Long _tmpDefaultGroupId;
        if (_cursor.isNull(_cursorIndexOfDefaultGroupId)) {
          _tmpDefaultGroupId = null;
        } else {
          _tmpDefaultGroupId = _cursor.getLong(_cursorIndexOfDefaultGroupId);
        }
        final String _tmpDefaultLanguage;
        _tmpDefaultLanguage = _cursor.getString(_cursorIndexOfDefaultLanguage);
        final String _tmpSkinningFile;
        _tmpSkinningFile = _cursor.getString(_cursorIndexOfSkinningFile);
        final String _tmpSkinningPath;
        _tmpSkinningPath = _cursor.getString(_cursorIndexOfSkinningPath);
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final Boolean _tmpClientLoggingEnabled;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfClientLoggingEnabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfClientLoggingEnabled);
        }
        _tmpClientLoggingEnabled = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpWebServiceRegistrationEnabled;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfWebServiceRegistrationEnabled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfWebServiceRegistrationEnabled);
        }
        _tmpWebServiceRegistrationEnabled = _tmp_1 == null ? null : _tmp_1 != 0;
        final boolean _tmpEnableLearning;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEnableLearning);
        _tmpEnableLearning = _tmp_2 != 0;
        final boolean _tmpEnableKnowledgeMatch;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfEnableKnowledgeMatch);
        _tmpEnableKnowledgeMatch = _tmp_3 != 0;
        final boolean _tmpEnableImagesCoursesView;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfEnableImagesCoursesView);
        _tmpEnableImagesCoursesView = _tmp_4 != 0;
        final String _tmpAuxDataPattern;
        _tmpAuxDataPattern = _cursor.getString(_cursorIndexOfAuxDataPattern);
        final String _tmpVoucherServiceUrl;
        _tmpVoucherServiceUrl = _cursor.getString(_cursorIndexOfVoucherServiceUrl);
        final String _tmpVideoLinkUrl;
        _tmpVideoLinkUrl = _cursor.getString(_cursorIndexOfVideoLinkUrl);
        final Boolean _tmpFixedLessonOrder;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfFixedLessonOrder)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfFixedLessonOrder);
        }
        _tmpFixedLessonOrder = _tmp_5 == null ? null : _tmp_5 != 0;
        final boolean _tmpOrgExpired;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfOrgExpired);
        _tmpOrgExpired = _tmp_6 != 0;
        final boolean _tmpIndexEnabled;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIndexEnabled);
        _tmpIndexEnabled = _tmp_7 != 0;
        final boolean _tmpSearchEnabled;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfSearchEnabled);
        _tmpSearchEnabled = _tmp_8 != 0;
        final boolean _tmpCreateCardEnabled;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfCreateCardEnabled);
        _tmpCreateCardEnabled = _tmp_9 != 0;
        final boolean _tmpFeedbackEnabled;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfFeedbackEnabled);
        _tmpFeedbackEnabled = _tmp_10 != 0;
        final boolean _tmpNicknameEnabled;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfNicknameEnabled);
        _tmpNicknameEnabled = _tmp_11 != 0;
        final boolean _tmpUsernamePasswordLoginEnabled;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfUsernamePasswordLoginEnabled);
        _tmpUsernamePasswordLoginEnabled = _tmp_12 != 0;
        final String _tmpHashAlgorithmType;
        _tmpHashAlgorithmType = _cursor.getString(_cursorIndexOfHashAlgorithmType);
        final DefaultSkinInfo _tmpDefaultSkin;
        // Same rule as in the other readers: only four NULL skin columns give a null skin.
        if (((_cursor.isNull(_cursorIndexOfDefaultSkinId)) && (_cursor.isNull(_cursorIndexOfDefaultSkinLastEdit)) && (_cursor.isNull(_cursorIndexOfDefaultSkinName)) && (_cursor.isNull(_cursorIndexOfDefaultSkinPath)))) {
          _tmpDefaultSkin = null;
        } else {
          _tmpDefaultSkin = new DefaultSkinInfo();
          _tmpDefaultSkin.setId(_cursor.getLong(_cursorIndexOfDefaultSkinId));
          _tmpDefaultSkin.setLastEdit(_cursor.getLong(_cursorIndexOfDefaultSkinLastEdit));
          _tmpDefaultSkin.setName(_cursor.getString(_cursorIndexOfDefaultSkinName));
          _tmpDefaultSkin.setPath(_cursor.getString(_cursorIndexOfDefaultSkinPath));
        }
        _result = new ServerInfo();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfUid);
        }
        _result.setId(_tmpId);
        _result.setServerUrl(_tmpServerUrl);
        _result.setBuildDate(_tmpBuildDate);
        _result.setBuildName(_tmpBuildName);
        _result.setBuildType(_tmpBuildType);
        _result.setDefaultGroupId(_tmpDefaultGroupId);
        _result.setDefaultLanguage(_tmpDefaultLanguage);
        _result.setSkinningFile(_tmpSkinningFile);
        _result.setSkinningPath(_tmpSkinningPath);
        _result.setVersion(_tmpVersion);
        _result.setClientLoggingEnabled(_tmpClientLoggingEnabled);
        _result.setWebServiceRegistrationEnabled(_tmpWebServiceRegistrationEnabled);
        _result.setEnableLearning(_tmpEnableLearning);
        _result.setEnableKnowledgeMatch(_tmpEnableKnowledgeMatch);
        _result.setEnableImagesCoursesView(_tmpEnableImagesCoursesView);
        _result.setAuxDataPattern(_tmpAuxDataPattern);
        _result.setVoucherServiceUrl(_tmpVoucherServiceUrl);
        _result.setVideoLinkUrl(_tmpVideoLinkUrl);
        _result.setFixedLessonOrder(_tmpFixedLessonOrder);
        _result.setOrgExpired(_tmpOrgExpired);
        _result.setIndexEnabled(_tmpIndexEnabled);
        _result.setSearchEnabled(_tmpSearchEnabled);
        _result.setCreateCardEnabled(_tmpCreateCardEnabled);
        _result.setFeedbackEnabled(_tmpFeedbackEnabled);
        _result.setNicknameEnabled(_tmpNicknameEnabled);
        _result.setUsernamePasswordLoginEnabled(_tmpUsernamePasswordLoginEnabled);
        _result.setHashAlgorithmType(_tmpHashAlgorithmType);
        final Long _tmpId_1;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
        }
        // The final setId here receives the id column, the same column used for matching in this
        // method.
        _result.setId(_tmpId_1);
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
        _result.setDefaultSkin(_tmpDefaultSkin);
      } else {
        // A missing row produces null, so the caller cannot tell an unknown id apart from an empty
        // table.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and pooled statement are released on every path, leaving nothing open after the
      // method returns.
      _cursor.close();
      _statement.release();
    }
  }
}
