/*
 * Implements the app's Room database. It declares 23 data tables plus Room's master table, checks
 * an existing database file against that schema, tracks table changes for observers, wipes all
 * rows on request, and hands out one lazily built DAO of each kind. When the file is opened, the
 * RoomOpenHelper built in createOpenHelper drives the delegate: createAllTables on a new file,
 * onPreMigrate and onPostMigrate around migrations, onValidateSchema to compare the live tables
 * with the expected shape, and onOpen to switch on foreign keys and start invalidation tracking.
 * The DAO accessors share one lock on this instance and cache each DAO in a volatile field. Each
 * DAO is built with this database as its only constructor argument.
 */
package at.sollaria.knowledgepulse.business.persistence;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import at.sollaria.knowledgepulse.business.persistence.dao.AvatarDao;
import at.sollaria.knowledgepulse.business.persistence.dao.AvatarDao_Impl;
import at.sollaria.knowledgepulse.business.persistence.dao.CardDao;
import at.sollaria.knowledgepulse.business.persistence.dao.CardDao_Impl;
import at.sollaria.knowledgepulse.business.persistence.dao.CourseDao;
import at.sollaria.knowledgepulse.business.persistence.dao.CourseDao_Impl;
import at.sollaria.knowledgepulse.business.persistence.dao.ImageDao;
import at.sollaria.knowledgepulse.business.persistence.dao.ImageDao_Impl;
import at.sollaria.knowledgepulse.business.persistence.dao.InvitationDao;
import at.sollaria.knowledgepulse.business.persistence.dao.InvitationDao_Impl;
import at.sollaria.knowledgepulse.business.persistence.dao.LessonDao;
import at.sollaria.knowledgepulse.business.persistence.dao.LessonDao_Impl;
import at.sollaria.knowledgepulse.business.persistence.dao.MatchDao;
import at.sollaria.knowledgepulse.business.persistence.dao.MatchDao_Impl;
import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao;
import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao_Impl;
import at.sollaria.knowledgepulse.business.persistence.dao.PrivateProfileDao;
import at.sollaria.knowledgepulse.business.persistence.dao.PrivateProfileDao_Impl;
import at.sollaria.knowledgepulse.business.persistence.dao.RankEntryDao;
import at.sollaria.knowledgepulse.business.persistence.dao.RankEntryDao_Impl;
import at.sollaria.knowledgepulse.business.persistence.dao.ServerInfoDao;
import at.sollaria.knowledgepulse.business.persistence.dao.ServerInfoDao_Impl;
import at.sollaria.knowledgepulse.business.persistence.dao.SkinDao;
import at.sollaria.knowledgepulse.business.persistence.dao.SkinDao_Impl;
import at.sollaria.knowledgepulse.business.persistence.dao.TSDataEntryDao;
import at.sollaria.knowledgepulse.business.persistence.dao.TSDataEntryDao_Impl;
import at.sollaria.knowledgepulse.business.persistence.dao.TestInfoDao;
import at.sollaria.knowledgepulse.business.persistence.dao.TestInfoDao_Impl;
import at.sollaria.knowledgepulse.business.persistence.dao.TestMessageDao;
import at.sollaria.knowledgepulse.business.persistence.dao.TestMessageDao_Impl;
import at.sollaria.knowledgepulse.business.persistence.dao.TurnDao;
import at.sollaria.knowledgepulse.business.persistence.dao.TurnDao_Impl;
import at.sollaria.knowledgepulse.business.persistence.dao.UnsentCardFeedbackDao;
import at.sollaria.knowledgepulse.business.persistence.dao.UnsentCardFeedbackDao_Impl;
import at.sollaria.knowledgepulse.business.persistence.dao.UnsentUserFeedbackDao;
import at.sollaria.knowledgepulse.business.persistence.dao.UnsentUserFeedbackDao_Impl;
import at.sollaria.knowledgepulse.business.persistence.dao.UserProfileDao;
import at.sollaria.knowledgepulse.business.persistence.dao.UserProfileDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class. The overrides below are the hooks RoomDatabase calls while opening,
 * tracking and clearing the database, plus one accessor for each DAO type that AppDatabase
 * declares abstract.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is assigned at most once, by its own accessor and inside the
  // lock on this instance. Volatile makes a thread that reads the field outside the lock see the
  // fully constructed object that another thread stored.
  private volatile AvatarDao _avatarDao;

  // Set only by cardDao(), which wraps this database in a CardDao_Impl on first use.
  private volatile CardDao _cardDao;

  // Set only by courseDao() on first use.
  private volatile CourseDao _courseDao;

  // Set only by imageDao() on first use.
  private volatile ImageDao _imageDao;

  // Set only by invitationDao() on first use.
  private volatile InvitationDao _invitationDao;

  // Set only by lessonDao() on first use.
  private volatile LessonDao _lessonDao;

  // Set only by matchDao() on first use.
  private volatile MatchDao _matchDao;

  // Set only by multimediaDao() on first use.
  private volatile MultimediaDao _multimediaDao;

  // Set only by privateProfileDao() on first use.
  private volatile PrivateProfileDao _privateProfileDao;

  // Set only by rankEntryDao() on first use.
  private volatile RankEntryDao _rankEntryDao;

  // Set only by serverInfoDao() on first use.
  private volatile ServerInfoDao _serverInfoDao;

  // Set only by skinDao() on first use.
  private volatile SkinDao _skinDao;

  // Set only by testDataEntryDao(); the accessor's name differs from the field and type names,
  // which is easy to miss when searching.
  private volatile TSDataEntryDao _tSDataEntryDao;

  // Set only by testInfoDao() on first use.
  private volatile TestInfoDao _testInfoDao;

  // Set only by testMessageDao() on first use.
  private volatile TestMessageDao _testMessageDao;

  // Set only by turnDao() on first use.
  private volatile TurnDao _turnDao;

  // Set only by unsentCardFeedbackDao() on first use.
  private volatile UnsentCardFeedbackDao _unsentCardFeedbackDao;

  // Set only by unsentUserFeedbackDao() on first use.
  private volatile UnsentUserFeedbackDao _unsentUserFeedbackDao;

  // Set only by publicProfileDao(), whose name does not match this field's type name.
  private volatile UserProfileDao _userProfileDao;

  // RoomDatabase calls this during its initialisation. It wraps a RoomOpenHelper, which carries
  // the schema delegate and two hash strings, into the SQLite open configuration, then lets the
  // configured factory build the real helper. Schema creation, migration checks, validation and
  // open-time setup all run through the delegate defined inline here.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper.Delegate takes the schema version as its argument. RoomOpenHelper compares it
    // with the version stored in the file to choose between creating, migrating or just opening.
    // Because of that, any change to the tables below has to go with a new version number and a
    // matching migration, or a destructive fallback.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5560003) {
      // Runs when the file is new or has just been reset by a destructive migration. It issues
      // every CREATE statement and then records the identity hash. IF NOT EXISTS keeps a repeated
      // call from failing on tables that are already there.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Course table with 35 columns. `id` is the sole INTEGER primary key, so SQLite uses it as
        // the rowid and assigns a new value when a row is inserted with a null id. Every NOT NULL
        // here has to match a `true` flag for the same column in onValidateSchema, or validation
        // reports course as changed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course` (`externId` TEXT, `title` TEXT, `price` REAL NOT NULL, `lessonCount` INTEGER NOT NULL, `cardCount` INTEGER NOT NULL, `appleProductIdentifier` TEXT, `productIdentifier` TEXT, `introduction` TEXT NOT NULL, `language` TEXT NOT NULL, `filename` TEXT, `lastEdit` INTEGER, `description` TEXT NOT NULL, `isCompleted` INTEGER NOT NULL, `subscribedUsers` INTEGER, `subscriptionDate` INTEGER, `isSearchEnabled` INTEGER NOT NULL, `isIndexEnabled` INTEGER NOT NULL, `isFeedbackEnabled` INTEGER NOT NULL, `isCreateCardEnabled` INTEGER NOT NULL, `isCurrentlyRepeated` INTEGER, `isRepeatable` INTEGER NOT NULL, `isSkipCardEnabled` INTEGER NOT NULL, `isLearnable` INTEGER NOT NULL, `isMatchable` INTEGER NOT NULL, `categoryId` INTEGER, `isIntroCourse` INTEGER NOT NULL, `organizationId` INTEGER, `completion` REAL, `isFixedLessonOrder` INTEGER, `meta_subscribed` INTEGER NOT NULL, `meta_downloaded` INTEGER NOT NULL, `meta_multimedia_id` INTEGER, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, PRIMARY KEY(`id`))");
        // Lessons point at their course through `course_id` with ON DELETE CASCADE. Once onOpen
        // has switched foreign keys on, deleting course 7 also deletes every lesson whose
        // course_id is 7. All the `progress_` columns are nullable, so a lesson row can exist with
        // no progress values at all.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lesson` (`course_id` INTEGER, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `organizationId` INTEGER, `lastEdit` INTEGER, `priority` INTEGER NOT NULL, `strategy` TEXT, `introduction` TEXT NOT NULL, `timeLimit` INTEGER NOT NULL, `threshold` REAL NOT NULL, `numberOfCards` INTEGER NOT NULL, `numberOfRepeats` INTEGER NOT NULL, `numberOfRecalls` INTEGER NOT NULL, `xmlOrder` INTEGER NOT NULL, `sort_order` INTEGER NOT NULL, `meta_multimedia_id` INTEGER, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, `progress_completion` REAL, `progress_courseId` INTEGER, `progress_lessonId` INTEGER, `progress_numberOfCardsLearned1Time` INTEGER, `progress_numberOfCardsLearned2Times` INTEGER, `progress_numberOfCardsLearned3Times` INTEGER, `progress_numberOfCardsLearned4Times` INTEGER, `progress_numberOfCardsNotLearnedYet` INTEGER, `progress_numberOfCardsNotShownYet` INTEGER, `progress_numberOfFinishedCards` INTEGER, `progress_numberOfTotalCards` INTEGER, `progress_strategy` TEXT, `progress_userId` INTEGER, `progress_currentTestResult` TEXT, `progress_iteration` INTEGER, `progress_isOfferRepeat` INTEGER, `progress_testCompletion` REAL, `progress_isOfferTestRepeat` INTEGER, `progress_courseIteration` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`course_id`) REFERENCES `course`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Non-unique index on the foreign-key column. It speeds up lookups of lessons by course
        // and lets SQLite find child rows quickly when a course deletion runs the cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_lesson_course_id` ON `lesson` (`course_id`)");
        // Media records referenced from `multimedia_link` and from the `meta_..._multimedia_id`
        // columns of other tables. Only the link table declares a foreign key to it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `multimedia` (`organizationId` INTEGER, `extension` TEXT, `baseName` TEXT, `link` TEXT, `mediaType` TEXT, `content_uri` TEXT, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, PRIMARY KEY(`id`))");
        // Keyed by content_id, content_type and multimedia_location together. One piece of content
        // of one type can have one link per location: content 5 at two locations gives two rows,
        // and a second link at the same location is a key conflict. `id` is outside the key here,
        // so it is not a rowid alias and stays null unless written. Deleting a multimedia row
        // cascades to its links.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `multimedia_link` (`multimedia_id` INTEGER NOT NULL, `content_id` INTEGER NOT NULL, `content_type` TEXT NOT NULL, `multimedia_location` TEXT NOT NULL, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, PRIMARY KEY(`content_id`, `content_type`, `multimedia_location`), FOREIGN KEY(`multimedia_id`) REFERENCES `multimedia`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on the referencing column, so the cascade from multimedia and lookups by media id
        // do not scan the whole link table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_multimedia_link_multimedia_id` ON `multimedia_link` (`multimedia_id`)");
        // Colour set of a skin, stored as text values. Every colour column is nullable except
        // `wheelEntries`, which needs a value on every insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `skin_colors` (`onlineSkinId` INTEGER, `onlineSkinLastModifiedDate` INTEGER, `background` TEXT, `onBackground` TEXT, `surface` TEXT, `primary` TEXT, `onPrimary` TEXT, `secondary` TEXT, `onSecondary` TEXT, `error` TEXT, `onError` TEXT, `progress` TEXT, `onProgress` TEXT, `solutionCorrect` TEXT, `solutionWrong` TEXT, `appBar` TEXT, `onAppBar` TEXT, `launchScreenBackground` TEXT, `launchScreenText` TEXT, `launchScreenIcon` TEXT, `launchScreenDivider` TEXT, `launchScreenImageFringe` TEXT, `cockpitScreenBackground` TEXT, `cockpitScreenText` TEXT, `cockpitScreenIcon` TEXT, `cockpitScreenDivider` TEXT, `cockpitScreenImageFringe` TEXT, `wheelEntries` TEXT NOT NULL, `onWheelEntry` TEXT, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, PRIMARY KEY(`id`))");
        // Here the primary key is `uid`, not `id`. `id`, `created_at` and `modified_at` are
        // ordinary nullable columns, and both child tables reference `uid`. The `default_skin_`
        // columns sit flat in this row rather than in a table of their own.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `server_info` (`uid` INTEGER, `serverUrl` TEXT NOT NULL, `buildDate` TEXT NOT NULL, `buildName` TEXT NOT NULL, `buildType` TEXT NOT NULL, `defaultGroupId` INTEGER, `defaultLanguage` TEXT NOT NULL, `skinningFile` TEXT NOT NULL, `skinningPath` TEXT NOT NULL, `version` TEXT NOT NULL, `clientLoggingEnabled` INTEGER, `webServiceRegistrationEnabled` INTEGER, `enableLearning` INTEGER NOT NULL, `enableKnowledgeMatch` INTEGER NOT NULL, `enableImagesCoursesView` INTEGER NOT NULL, `auxDataPattern` TEXT, `voucherServiceUrl` TEXT, `videoLinkUrl` TEXT, `fixedLessonOrder` INTEGER, `orgExpired` INTEGER NOT NULL, `indexEnabled` INTEGER NOT NULL, `searchEnabled` INTEGER NOT NULL, `createCardEnabled` INTEGER NOT NULL, `feedbackEnabled` INTEGER NOT NULL, `nicknameEnabled` INTEGER NOT NULL, `usernamePasswordLoginEnabled` INTEGER NOT NULL, `hashAlgorithmType` TEXT NOT NULL, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, `default_skin_id` INTEGER, `default_skin_lastEdit` INTEGER, `default_skin_name` TEXT, `default_skin_path` TEXT, PRIMARY KEY(`uid`))");
        // Unique index on serverUrl, so two rows for the same URL cannot coexist. Saving a known
        // server again conflicts, and what happens next depends on the conflict strategy of the
        // insert that does it.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_server_info_serverUrl` ON `server_info` (`serverUrl`)");
        // Child of server_info through server_info_id, which references `uid`. With foreign keys
        // on, deleting a server_info row removes its provider row too.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `social_login_provider` (`id` INTEGER NOT NULL, `redirectUri` TEXT, `provider` TEXT, `providerUri` TEXT, `clientId` TEXT, `clientSecret` TEXT, `server_info_id` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`server_info_id`) REFERENCES `server_info`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Unique on server_info_id, so each server_info row owns at most one provider row. Rows
        // with a null server_info_id never clash with each other, because SQLite treats NULLs as
        // distinct in unique indexes.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_social_login_provider_server_info_id` ON `social_login_provider` (`server_info_id`)");
        // Keyed by its URL text. Like the provider table, it hangs off server_info by `uid` and is
        // cascaded away with its parent row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `public_server` (`url` TEXT NOT NULL, `server_info_id` INTEGER, PRIMARY KEY(`url`), FOREIGN KEY(`server_info_id`) REFERENCES `server_info`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Unique again, so one server_info row has at most one public_server row.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_public_server_server_info_id` ON `public_server` (`server_info_id`)");
        // Token table with a rowid-alias `id`. Uniqueness is enforced by the two indexes created
        // next, not by the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `auth_token` (`token` TEXT NOT NULL, `client` TEXT NOT NULL, `expirationDate` INTEGER, `serverName` TEXT NOT NULL, `username` TEXT NOT NULL, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, PRIMARY KEY(`id`))");
        // Allows one token per username and server pair: a second row for the same pair violates
        // this index. Column order is username, then serverName.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_auth_token_username_serverName` ON `auth_token` (`username`, `serverName`)");
        // The token text itself is also unique across all rows, independent of user and server.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_auth_token_token` ON `auth_token` (`token`)");
        // Cards carry lesson_id and course_id but declare no foreign keys. Cascades from course
        // and lesson therefore never reach this table, and a card row may keep a lesson id that no
        // longer exists. The `meta_` columns hold media ids for the question, answer and their
        // contexts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `card` (`title` TEXT NOT NULL, `priority` INTEGER NOT NULL, `type` TEXT NOT NULL, `lesson_id` INTEGER, `course_id` INTEGER, `question` TEXT NOT NULL, `question_context` TEXT, `answer_context` TEXT, `last_edit` INTEGER, `release_status` TEXT NOT NULL, `editable` INTEGER NOT NULL, `learning_status` INTEGER NOT NULL, `last_learned` INTEGER NOT NULL, `answers` TEXT NOT NULL, `meta_question_multimedia_id` INTEGER, `meta_answer_multimedia_id` INTEGER, `meta_question_context_multimedia_id` INTEGER, `meta_answer_context_multimedia_id` INTEGER, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, PRIMARY KEY(`id`))");
        // One answered card per row, tagged with lesson, course and card ids, all nullable and
        // without foreign keys. Only answered_correctly is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `test_data_entry` (`lesson_id` INTEGER, `course_id` INTEGER, `card_id` INTEGER, `user_answers` TEXT, `answered_correctly` INTEGER NOT NULL, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, PRIMARY KEY(`id`))");
        // test_started and cards_correct_count are NOT NULL, so every row needs both even before
        // any card is answered.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `test_info` (`test_started` INTEGER NOT NULL, `lesson_id` INTEGER, `course_id` INTEGER, `cards_correct_count` INTEGER NOT NULL, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, PRIMARY KEY(`id`))");
        // lesson_id and type are required; timestamp and result may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `test_message` (`lesson_id` INTEGER NOT NULL, `timestamp` INTEGER, `result` TEXT, `type` TEXT NOT NULL, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, PRIMARY KEY(`id`))");
        // Feedback waiting to be sent. card_response, card_id and lesson_id are required, while
        // course_id and timestamp may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `unsent_card_feedback` (`card_response` TEXT NOT NULL, `card_id` INTEGER NOT NULL, `lesson_id` INTEGER NOT NULL, `course_id` INTEGER, `timestamp` INTEGER, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, PRIMARY KEY(`id`))");
        // All four content columns are NOT NULL, including comment, so a row without a comment
        // must still store a text value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_feedback` (`cardId` INTEGER NOT NULL, `category` INTEGER NOT NULL, `comment` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, PRIMARY KEY(`id`))");
        // Image data is a nullable BLOB, while mime_type, height and width are required.
        // `avatar_id` is a separate nullable column, distinct from the row key `id`.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `avatar` (`avatar_id` INTEGER, `name` TEXT, `file_name` TEXT, `mime_type` TEXT NOT NULL, `height` INTEGER NOT NULL, `width` INTEGER NOT NULL, `data` BLOB, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, PRIMARY KEY(`id`))");
        // Cached images: href, data and last_access are all required, so a row cannot exist
        // without its bytes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `image` (`href` TEXT NOT NULL, `data` BLOB NOT NULL, `last_access` INTEGER NOT NULL, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, PRIMARY KEY(`id`))");
        // Every invitation column except the key is nullable. match_id is not a foreign key to
        // kmatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `invitation` (`invitation_id` INTEGER, `match_id` INTEGER, `uid` TEXT, `expiration_date` INTEGER, `link_url` TEXT, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, PRIMARY KEY(`id`))");
        // `kmatch` is the table name the rest of the code queries. user1_id is required, while
        // user2_id may be null. The numbers that shape a match (rounds, cards per round, answer
        // time) are all NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `kmatch` (`match_id` INTEGER, `user1_id` INTEGER NOT NULL, `user2_id` INTEGER, `course_id` INTEGER NOT NULL, `num_rounds` INTEGER NOT NULL, `num_cards_per_round` INTEGER NOT NULL, `max_answer_time` INTEGER NOT NULL, `creation_date` INTEGER NOT NULL, `opponent_type` TEXT, `last_edit` INTEGER NOT NULL, `next_user_id` INTEGER, `round` INTEGER, `status` TEXT, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, PRIMARY KEY(`id`))");
        // The `profile_picture_` columns repeat the image table's columns (href, data,
        // last_access, id, created_at, modified_at) flat inside the profile row. Unlike in
        // `image`, they are all nullable here, so a profile can have no picture.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_profile` (`user_id` INTEGER, `nickname` TEXT NOT NULL, `displayname` TEXT NOT NULL, `avatar_id` INTEGER, `profile_picture_url` TEXT, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, `profile_picture_href` TEXT, `profile_picture_data` BLOB, `profile_picture_last_access` INTEGER, `profile_picture_id` INTEGER, `profile_picture_created_at` INTEGER, `profile_picture_modified_at` INTEGER, PRIMARY KEY(`id`))");
        // Same profile and picture columns as user_profile, plus private fields that are all
        // nullable. nickname and displayname are the only required text columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `private_profile` (`user_id` INTEGER, `match_enabled` INTEGER, `firstname` TEXT, `lastname` TEXT, `birth_date` INTEGER, `aux_data` TEXT, `nickname` TEXT NOT NULL, `displayname` TEXT NOT NULL, `avatar_id` INTEGER, `profile_picture_url` TEXT, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, `profile_picture_href` TEXT, `profile_picture_data` BLOB, `profile_picture_last_access` INTEGER, `profile_picture_id` INTEGER, `profile_picture_created_at` INTEGER, `profile_picture_modified_at` INTEGER, PRIMARY KEY(`id`))");
        // position, rank and points are required integers; user_id may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rank_entry` (`user_id` INTEGER, `position` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `points` INTEGER NOT NULL, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, PRIMARY KEY(`id`))");
        // A turn needs match_id and position. card_id and both correctness flags may be null until
        // the turn is played.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `turn` (`turn_id` INTEGER, `match_id` INTEGER NOT NULL, `card_id` INTEGER, `position` INTEGER NOT NULL, `user1_correct` INTEGER, `user2_correct` INTEGER, `id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, PRIMARY KEY(`id`))");
        // Room's bookkeeping table, holding the identity hash checked on each open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is replaced rather than added, so the table keeps a single hash row. This
        // string must equal the identity hash passed to RoomOpenHelper after the delegate;
        // RoomOpenHelper compares the two on every open and refuses the file on a mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd3cdf9cb6c2c6b723eb9192f1e17134a')");
      }

      // Called by the destructive-migration fallback before createAllTables runs again. It drops
      // all 23 data tables but not room_master_table, whose row the next createAllTables
      // overwrites.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `course`");
        _db.execSQL("DROP TABLE IF EXISTS `lesson`");
        _db.execSQL("DROP TABLE IF EXISTS `multimedia`");
        _db.execSQL("DROP TABLE IF EXISTS `multimedia_link`");
        _db.execSQL("DROP TABLE IF EXISTS `skin_colors`");
        _db.execSQL("DROP TABLE IF EXISTS `server_info`");
        _db.execSQL("DROP TABLE IF EXISTS `social_login_provider`");
        _db.execSQL("DROP TABLE IF EXISTS `public_server`");
        _db.execSQL("DROP TABLE IF EXISTS `auth_token`");
        _db.execSQL("DROP TABLE IF EXISTS `card`");
        _db.execSQL("DROP TABLE IF EXISTS `test_data_entry`");
        _db.execSQL("DROP TABLE IF EXISTS `test_info`");
        _db.execSQL("DROP TABLE IF EXISTS `test_message`");
        _db.execSQL("DROP TABLE IF EXISTS `unsent_card_feedback`");
        _db.execSQL("DROP TABLE IF EXISTS `user_feedback`");
        _db.execSQL("DROP TABLE IF EXISTS `avatar`");
        _db.execSQL("DROP TABLE IF EXISTS `image`");
        _db.execSQL("DROP TABLE IF EXISTS `invitation`");
        _db.execSQL("DROP TABLE IF EXISTS `kmatch`");
        _db.execSQL("DROP TABLE IF EXISTS `user_profile`");
        _db.execSQL("DROP TABLE IF EXISTS `private_profile`");
        _db.execSQL("DROP TABLE IF EXISTS `rank_entry`");
        _db.execSQL("DROP TABLE IF EXISTS `turn`");
        // mCallbacks holds the RoomDatabase.Callback objects registered when the database was
        // built and may be null. Each one is told about the destructive migration only after every
        // table has been dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after a new file's tables exist. It only forwards to the registered callbacks, which
      // can then seed data into the fresh schema.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs every time a connection is opened, after any creation, migration and validation.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in RoomDatabase first, so isOpen and later operations see it
        // before the setup steps below run.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracking table and triggers the InvalidationTracker uses to detect writes to
        // the tables listed in createInvalidationTracker. It needs the live connection, so it
        // comes after mDatabase is set.
        internalInitInvalidationTracker(_db);
        // Callbacks run last, so they see a connection with foreign keys enforced and change
        // tracking in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called by RoomOpenHelper before any migration runs.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text content-sync triggers so that migration statements do not fire
        // them while tables change. No table in this schema is a full-text table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks each table in turn. It builds the expected TableInfo from column, foreign-key and
      // index descriptions, reads the actual one from the file and compares the two. The first
      // difference returns an invalid result carrying both descriptions; a valid result comes back
      // only after all 23 tables match. RoomOpenHelper treats an invalid result as a failed
      // migration and aborts the open with the message.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Initial capacity equals the 35 columns put below; it is only a sizing hint and does not
        // limit the map.
        final HashMap<String, TableInfo.Column> _columnsCourse = new HashMap<String, TableInfo.Column>(35);
        // Column arguments are name, SQLite type, NOT NULL flag, primary-key position (0 means not
        // a key column), default value and origin marker. externId is nullable TEXT, matching the
        // CREATE statement.
        _columnsCourse.put("externId", new TableInfo.Column("externId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // `true` mirrors `price REAL NOT NULL` in createAllTables. Changing one without the other
        // makes validation report course as changed on every checked open.
        _columnsCourse.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("lessonCount", new TableInfo.Column("lessonCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("cardCount", new TableInfo.Column("cardCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("appleProductIdentifier", new TableInfo.Column("appleProductIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("productIdentifier", new TableInfo.Column("productIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("introduction", new TableInfo.Column("introduction", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("lastEdit", new TableInfo.Column("lastEdit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("isCompleted", new TableInfo.Column("isCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("subscribedUsers", new TableInfo.Column("subscribedUsers", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("subscriptionDate", new TableInfo.Column("subscriptionDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("isSearchEnabled", new TableInfo.Column("isSearchEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("isIndexEnabled", new TableInfo.Column("isIndexEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("isFeedbackEnabled", new TableInfo.Column("isFeedbackEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("isCreateCardEnabled", new TableInfo.Column("isCreateCardEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("isCurrentlyRepeated", new TableInfo.Column("isCurrentlyRepeated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("isRepeatable", new TableInfo.Column("isRepeatable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("isSkipCardEnabled", new TableInfo.Column("isSkipCardEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("isLearnable", new TableInfo.Column("isLearnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("isMatchable", new TableInfo.Column("isMatchable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("isIntroCourse", new TableInfo.Column("isIntroCourse", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("organizationId", new TableInfo.Column("organizationId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("completion", new TableInfo.Column("completion", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("isFixedLessonOrder", new TableInfo.Column("isFixedLessonOrder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("meta_subscribed", new TableInfo.Column("meta_subscribed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("meta_downloaded", new TableInfo.Column("meta_downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("meta_multimedia_id", new TableInfo.Column("meta_multimedia_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Key position 1 marks id as the first and only primary-key column. Its notNull flag is
        // false because the CREATE statement does not declare id NOT NULL.
        _columnsCourse.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // course declares no foreign keys or indices, so both sets stay empty. TableInfo.read must
        // also find none for the comparison to pass.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCourse = new TableInfo("course", _columnsCourse, _foreignKeysCourse, _indicesCourse);
        final TableInfo _existingCourse = TableInfo.read(_db, "course");
        // Compares the expected and actual definitions; any difference in a column, foreign key or
        // index makes them unequal.
        if (! _infoCourse.equals(_existingCourse)) {
          // The message names the table and its entity class, then prints the expected and found
          // definitions, so a failure shows which column or key differs.
          return new RoomOpenHelper.ValidationResult(false, "course(at.sollaria.knowledgepulse.common.Course).\n"
                  + " Expected:\n" + _infoCourse + "\n"
                  + " Found:\n" + _existingCourse);
        }
        // 38 columns: the lesson's own 19 and the 19 `progress_` columns.
        final HashMap<String, TableInfo.Column> _columnsLesson = new HashMap<String, TableInfo.Column>(38);
        _columnsLesson.put("course_id", new TableInfo.Column("course_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("organizationId", new TableInfo.Column("organizationId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("lastEdit", new TableInfo.Column("lastEdit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("strategy", new TableInfo.Column("strategy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("introduction", new TableInfo.Column("introduction", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("timeLimit", new TableInfo.Column("timeLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("threshold", new TableInfo.Column("threshold", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("numberOfCards", new TableInfo.Column("numberOfCards", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("numberOfRepeats", new TableInfo.Column("numberOfRepeats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("numberOfRecalls", new TableInfo.Column("numberOfRecalls", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("xmlOrder", new TableInfo.Column("xmlOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("meta_multimedia_id", new TableInfo.Column("meta_multimedia_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The progress columns are checked as nullable, matching the CREATE statement, where none
        // of them carries NOT NULL.
        _columnsLesson.put("progress_completion", new TableInfo.Column("progress_completion", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("progress_courseId", new TableInfo.Column("progress_courseId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("progress_lessonId", new TableInfo.Column("progress_lessonId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("progress_numberOfCardsLearned1Time", new TableInfo.Column("progress_numberOfCardsLearned1Time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("progress_numberOfCardsLearned2Times", new TableInfo.Column("progress_numberOfCardsLearned2Times", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("progress_numberOfCardsLearned3Times", new TableInfo.Column("progress_numberOfCardsLearned3Times", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("progress_numberOfCardsLearned4Times", new TableInfo.Column("progress_numberOfCardsLearned4Times", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("progress_numberOfCardsNotLearnedYet", new TableInfo.Column("progress_numberOfCardsNotLearnedYet", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("progress_numberOfCardsNotShownYet", new TableInfo.Column("progress_numberOfCardsNotShownYet", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("progress_numberOfFinishedCards", new TableInfo.Column("progress_numberOfFinishedCards", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("progress_numberOfTotalCards", new TableInfo.Column("progress_numberOfTotalCards", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("progress_strategy", new TableInfo.Column("progress_strategy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("progress_userId", new TableInfo.Column("progress_userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("progress_currentTestResult", new TableInfo.Column("progress_currentTestResult", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("progress_iteration", new TableInfo.Column("progress_iteration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("progress_isOfferRepeat", new TableInfo.Column("progress_isOfferRepeat", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("progress_testCompletion", new TableInfo.Column("progress_testCompletion", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("progress_isOfferTestRepeat", new TableInfo.Column("progress_isOfferTestRepeat", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("progress_courseIteration", new TableInfo.Column("progress_courseIteration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // lesson is the first table here with a non-empty foreign-key set.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLesson = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are referenced table, ON DELETE action, ON UPDATE action, local columns and
        // referenced columns. They match `FOREIGN KEY(course_id) REFERENCES course(id) ON UPDATE
        // NO ACTION ON DELETE CASCADE`.
        _foreignKeysLesson.add(new TableInfo.ForeignKey("course", "CASCADE", "NO ACTION", Arrays.asList("course_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesLesson = new HashSet<TableInfo.Index>(1);
        // Index name, unique flag and column list must match the CREATE INDEX statement; the flag
        // is false because index_lesson_course_id is not unique.
        _indicesLesson.add(new TableInfo.Index("index_lesson_course_id", false, Arrays.asList("course_id")));
        final TableInfo _infoLesson = new TableInfo("lesson", _columnsLesson, _foreignKeysLesson, _indicesLesson);
        final TableInfo _existingLesson = TableInfo.read(_db, "lesson");
        if (! _infoLesson.equals(_existingLesson)) {
          return new RoomOpenHelper.ValidationResult(false, "lesson(at.sollaria.knowledgepulse.common.Lesson).\n"
                  + " Expected:\n" + _infoLesson + "\n"
                  + " Found:\n" + _existingLesson);
        }
        // Nine columns, all nullable apart from nothing: only `id` has a key position.
        final HashMap<String, TableInfo.Column> _columnsMultimedia = new HashMap<String, TableInfo.Column>(9);
        _columnsMultimedia.put("organizationId", new TableInfo.Column("organizationId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimedia.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimedia.put("baseName", new TableInfo.Column("baseName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimedia.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimedia.put("mediaType", new TableInfo.Column("mediaType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimedia.put("content_uri", new TableInfo.Column("content_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimedia.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimedia.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimedia.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMultimedia = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMultimedia = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMultimedia = new TableInfo("multimedia", _columnsMultimedia, _foreignKeysMultimedia, _indicesMultimedia);
        final TableInfo _existingMultimedia = TableInfo.read(_db, "multimedia");
        if (! _infoMultimedia.equals(_existingMultimedia)) {
          return new RoomOpenHelper.ValidationResult(false, "multimedia(at.sollaria.knowledgepulse.common.Multimedia).\n"
                  + " Expected:\n" + _infoMultimedia + "\n"
                  + " Found:\n" + _existingMultimedia);
        }
        // Seven columns, four of them required.
        final HashMap<String, TableInfo.Column> _columnsMultimediaLink = new HashMap<String, TableInfo.Column>(7);
        _columnsMultimediaLink.put("multimedia_id", new TableInfo.Column("multimedia_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // content_id, content_type and multimedia_location get key positions 1, 2 and 3 in the
        // order of PRIMARY KEY(...) in the CREATE statement. Reordering either side breaks the
        // match.
        _columnsMultimediaLink.put("content_id", new TableInfo.Column("content_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimediaLink.put("content_type", new TableInfo.Column("content_type", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimediaLink.put("multimedia_location", new TableInfo.Column("multimedia_location", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        // Key position 0 confirms that id is an ordinary column in this table, unlike in most
        // others.
        _columnsMultimediaLink.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimediaLink.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimediaLink.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMultimediaLink = new HashSet<TableInfo.ForeignKey>(1);
        // Cascade on delete from multimedia, as declared in the CREATE statement.
        _foreignKeysMultimediaLink.add(new TableInfo.ForeignKey("multimedia", "CASCADE", "NO ACTION", Arrays.asList("multimedia_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMultimediaLink = new HashSet<TableInfo.Index>(1);
        _indicesMultimediaLink.add(new TableInfo.Index("index_multimedia_link_multimedia_id", false, Arrays.asList("multimedia_id")));
        final TableInfo _infoMultimediaLink = new TableInfo("multimedia_link", _columnsMultimediaLink, _foreignKeysMultimediaLink, _indicesMultimediaLink);
        final TableInfo _existingMultimediaLink = TableInfo.read(_db, "multimedia_link");
        if (! _infoMultimediaLink.equals(_existingMultimediaLink)) {
          return new RoomOpenHelper.ValidationResult(false, "multimedia_link(at.sollaria.knowledgepulse.common.MultimediaLinkedBy).\n"
                  + " Expected:\n" + _infoMultimediaLink + "\n"
                  + " Found:\n" + _existingMultimediaLink);
        }
        // 32 columns for the skin colour table.
        final HashMap<String, TableInfo.Column> _columnsSkinColors = new HashMap<String, TableInfo.Column>(32);
        _columnsSkinColors.put("onlineSkinId", new TableInfo.Column("onlineSkinId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("onlineSkinLastModifiedDate", new TableInfo.Column("onlineSkinLastModifiedDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("background", new TableInfo.Column("background", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("onBackground", new TableInfo.Column("onBackground", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("surface", new TableInfo.Column("surface", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("primary", new TableInfo.Column("primary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("onPrimary", new TableInfo.Column("onPrimary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("secondary", new TableInfo.Column("secondary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("onSecondary", new TableInfo.Column("onSecondary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("error", new TableInfo.Column("error", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("onError", new TableInfo.Column("onError", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("progress", new TableInfo.Column("progress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("onProgress", new TableInfo.Column("onProgress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("solutionCorrect", new TableInfo.Column("solutionCorrect", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("solutionWrong", new TableInfo.Column("solutionWrong", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("appBar", new TableInfo.Column("appBar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("onAppBar", new TableInfo.Column("onAppBar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("launchScreenBackground", new TableInfo.Column("launchScreenBackground", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("launchScreenText", new TableInfo.Column("launchScreenText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("launchScreenIcon", new TableInfo.Column("launchScreenIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("launchScreenDivider", new TableInfo.Column("launchScreenDivider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("launchScreenImageFringe", new TableInfo.Column("launchScreenImageFringe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("cockpitScreenBackground", new TableInfo.Column("cockpitScreenBackground", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("cockpitScreenText", new TableInfo.Column("cockpitScreenText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("cockpitScreenIcon", new TableInfo.Column("cockpitScreenIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("cockpitScreenDivider", new TableInfo.Column("cockpitScreenDivider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("cockpitScreenImageFringe", new TableInfo.Column("cockpitScreenImageFringe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The only `true` flag among the skin colours, matching `wheelEntries TEXT NOT NULL`.
        _columnsSkinColors.put("wheelEntries", new TableInfo.Column("wheelEntries", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("onWheelEntry", new TableInfo.Column("onWheelEntry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkinColors.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSkinColors = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSkinColors = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSkinColors = new TableInfo("skin_colors", _columnsSkinColors, _foreignKeysSkinColors, _indicesSkinColors);
        final TableInfo _existingSkinColors = TableInfo.read(_db, "skin_colors");
        if (! _infoSkinColors.equals(_existingSkinColors)) {
          return new RoomOpenHelper.ValidationResult(false, "skin_colors(at.sollaria.knowledgepulse.business.model.domain.LocalNeoSkinColors).\n"
                  + " Expected:\n" + _infoSkinColors + "\n"
                  + " Found:\n" + _existingSkinColors);
        }
        // 34 columns, including the flat `default_skin_` ones.
        final HashMap<String, TableInfo.Column> _columnsServerInfo = new HashMap<String, TableInfo.Column>(34);
        // uid carries key position 1, so validation confirms uid, not id, is the primary key.
        _columnsServerInfo.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("serverUrl", new TableInfo.Column("serverUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("buildDate", new TableInfo.Column("buildDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("buildName", new TableInfo.Column("buildName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("buildType", new TableInfo.Column("buildType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("defaultGroupId", new TableInfo.Column("defaultGroupId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("defaultLanguage", new TableInfo.Column("defaultLanguage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("skinningFile", new TableInfo.Column("skinningFile", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("skinningPath", new TableInfo.Column("skinningPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("clientLoggingEnabled", new TableInfo.Column("clientLoggingEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("webServiceRegistrationEnabled", new TableInfo.Column("webServiceRegistrationEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("enableLearning", new TableInfo.Column("enableLearning", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("enableKnowledgeMatch", new TableInfo.Column("enableKnowledgeMatch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("enableImagesCoursesView", new TableInfo.Column("enableImagesCoursesView", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("auxDataPattern", new TableInfo.Column("auxDataPattern", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("voucherServiceUrl", new TableInfo.Column("voucherServiceUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("videoLinkUrl", new TableInfo.Column("videoLinkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("fixedLessonOrder", new TableInfo.Column("fixedLessonOrder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("orgExpired", new TableInfo.Column("orgExpired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("indexEnabled", new TableInfo.Column("indexEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("searchEnabled", new TableInfo.Column("searchEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("createCardEnabled", new TableInfo.Column("createCardEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("feedbackEnabled", new TableInfo.Column("feedbackEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("nicknameEnabled", new TableInfo.Column("nicknameEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("usernamePasswordLoginEnabled", new TableInfo.Column("usernamePasswordLoginEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("hashAlgorithmType", new TableInfo.Column("hashAlgorithmType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 0: in server_info, id is an ordinary column.
        _columnsServerInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("default_skin_id", new TableInfo.Column("default_skin_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("default_skin_lastEdit", new TableInfo.Column("default_skin_lastEdit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("default_skin_name", new TableInfo.Column("default_skin_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerInfo.put("default_skin_path", new TableInfo.Column("default_skin_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServerInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServerInfo = new HashSet<TableInfo.Index>(1);
        // Unique flag true, matching CREATE UNIQUE INDEX on serverUrl.
        _indicesServerInfo.add(new TableInfo.Index("index_server_info_serverUrl", true, Arrays.asList("serverUrl")));
        final TableInfo _infoServerInfo = new TableInfo("server_info", _columnsServerInfo, _foreignKeysServerInfo, _indicesServerInfo);
        final TableInfo _existingServerInfo = TableInfo.read(_db, "server_info");
        if (! _infoServerInfo.equals(_existingServerInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "server_info(at.sollaria.knowledgepulse.business.model.domain.ServerInfo).\n"
                  + " Expected:\n" + _infoServerInfo + "\n"
                  + " Found:\n" + _existingServerInfo);
        }
        // Seven columns for the provider table.
        final HashMap<String, TableInfo.Column> _columnsSocialLoginProvider = new HashMap<String, TableInfo.Column>(7);
        // notNull true mirrors `id INTEGER NOT NULL`, and key position 1 marks it as the primary
        // key.
        _columnsSocialLoginProvider.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialLoginProvider.put("redirectUri", new TableInfo.Column("redirectUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialLoginProvider.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialLoginProvider.put("providerUri", new TableInfo.Column("providerUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialLoginProvider.put("clientId", new TableInfo.Column("clientId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialLoginProvider.put("clientSecret", new TableInfo.Column("clientSecret", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialLoginProvider.put("server_info_id", new TableInfo.Column("server_info_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSocialLoginProvider = new HashSet<TableInfo.ForeignKey>(1);
        // References `uid` in server_info, not `id`; both columns exist there, so the referenced
        // column matters.
        _foreignKeysSocialLoginProvider.add(new TableInfo.ForeignKey("server_info", "CASCADE", "NO ACTION", Arrays.asList("server_info_id"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesSocialLoginProvider = new HashSet<TableInfo.Index>(1);
        // Unique flag true, matching the one-provider-per-server index.
        _indicesSocialLoginProvider.add(new TableInfo.Index("index_social_login_provider_server_info_id", true, Arrays.asList("server_info_id")));
        final TableInfo _infoSocialLoginProvider = new TableInfo("social_login_provider", _columnsSocialLoginProvider, _foreignKeysSocialLoginProvider, _indicesSocialLoginProvider);
        final TableInfo _existingSocialLoginProvider = TableInfo.read(_db, "social_login_provider");
        if (! _infoSocialLoginProvider.equals(_existingSocialLoginProvider)) {
          return new RoomOpenHelper.ValidationResult(false, "social_login_provider(at.sollaria.knowledgepulse.business.model.domain.SocialLoginProvider).\n"
                  + " Expected:\n" + _infoSocialLoginProvider + "\n"
                  + " Found:\n" + _existingSocialLoginProvider);
        }
        // Two columns for the public server table.
        final HashMap<String, TableInfo.Column> _columnsPublicServer = new HashMap<String, TableInfo.Column>(2);
        // url is both required and the only key column.
        _columnsPublicServer.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicServer.put("server_info_id", new TableInfo.Column("server_info_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPublicServer = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPublicServer.add(new TableInfo.ForeignKey("server_info", "CASCADE", "NO ACTION", Arrays.asList("server_info_id"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesPublicServer = new HashSet<TableInfo.Index>(1);
        // Unique flag true, matching the CREATE UNIQUE INDEX on server_info_id.
        _indicesPublicServer.add(new TableInfo.Index("index_public_server_server_info_id", true, Arrays.asList("server_info_id")));
        final TableInfo _infoPublicServer = new TableInfo("public_server", _columnsPublicServer, _foreignKeysPublicServer, _indicesPublicServer);
        final TableInfo _existingPublicServer = TableInfo.read(_db, "public_server");
        if (! _infoPublicServer.equals(_existingPublicServer)) {
          return new RoomOpenHelper.ValidationResult(false, "public_server(at.sollaria.knowledgepulse.business.model.domain.PublicServer).\n"
                  + " Expected:\n" + _infoPublicServer + "\n"
                  + " Found:\n" + _existingPublicServer);
        }
        // Eight columns for the token table.
        final HashMap<String, TableInfo.Column> _columnsAuthToken = new HashMap<String, TableInfo.Column>(8);
        _columnsAuthToken.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthToken.put("client", new TableInfo.Column("client", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthToken.put("expirationDate", new TableInfo.Column("expirationDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthToken.put("serverName", new TableInfo.Column("serverName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthToken.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthToken.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthToken.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthToken.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAuthToken = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAuthToken = new HashSet<TableInfo.Index>(2);
        // Columns listed as username, then serverName, the same order as in CREATE INDEX.
        _indicesAuthToken.add(new TableInfo.Index("index_auth_token_username_serverName", true, Arrays.asList("username", "serverName")));
        // Second unique index, on the token text alone.
        _indicesAuthToken.add(new TableInfo.Index("index_auth_token_token", true, Arrays.asList("token")));
        final TableInfo _infoAuthToken = new TableInfo("auth_token", _columnsAuthToken, _foreignKeysAuthToken, _indicesAuthToken);
        final TableInfo _existingAuthToken = TableInfo.read(_db, "auth_token");
        if (! _infoAuthToken.equals(_existingAuthToken)) {
          return new RoomOpenHelper.ValidationResult(false, "auth_token(at.sollaria.knowledgepulse.business.model.domain.AuthToken).\n"
                  + " Expected:\n" + _infoAuthToken + "\n"
                  + " Found:\n" + _existingAuthToken);
        }
        // 21 columns for cards.
        final HashMap<String, TableInfo.Column> _columnsCard = new HashMap<String, TableInfo.Column>(21);
        _columnsCard.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("lesson_id", new TableInfo.Column("lesson_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("course_id", new TableInfo.Column("course_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("question", new TableInfo.Column("question", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("question_context", new TableInfo.Column("question_context", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("answer_context", new TableInfo.Column("answer_context", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("last_edit", new TableInfo.Column("last_edit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("release_status", new TableInfo.Column("release_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("editable", new TableInfo.Column("editable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("learning_status", new TableInfo.Column("learning_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("last_learned", new TableInfo.Column("last_learned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("answers", new TableInfo.Column("answers", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("meta_question_multimedia_id", new TableInfo.Column("meta_question_multimedia_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("meta_answer_multimedia_id", new TableInfo.Column("meta_answer_multimedia_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("meta_question_context_multimedia_id", new TableInfo.Column("meta_question_context_multimedia_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("meta_answer_context_multimedia_id", new TableInfo.Column("meta_answer_context_multimedia_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCard.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key set: validation expects card to have no foreign keys, as created.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCard = new TableInfo("card", _columnsCard, _foreignKeysCard, _indicesCard);
        final TableInfo _existingCard = TableInfo.read(_db, "card");
        if (! _infoCard.equals(_existingCard)) {
          return new RoomOpenHelper.ValidationResult(false, "card(at.sollaria.knowledgepulse.common.Card).\n"
                  + " Expected:\n" + _infoCard + "\n"
                  + " Found:\n" + _existingCard);
        }
        // Eight columns for test data entries.
        final HashMap<String, TableInfo.Column> _columnsTestDataEntry = new HashMap<String, TableInfo.Column>(8);
        _columnsTestDataEntry.put("lesson_id", new TableInfo.Column("lesson_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestDataEntry.put("course_id", new TableInfo.Column("course_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestDataEntry.put("card_id", new TableInfo.Column("card_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestDataEntry.put("user_answers", new TableInfo.Column("user_answers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // answered_correctly is the only required content column of this table.
        _columnsTestDataEntry.put("answered_correctly", new TableInfo.Column("answered_correctly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestDataEntry.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestDataEntry.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestDataEntry.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTestDataEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTestDataEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTestDataEntry = new TableInfo("test_data_entry", _columnsTestDataEntry, _foreignKeysTestDataEntry, _indicesTestDataEntry);
        final TableInfo _existingTestDataEntry = TableInfo.read(_db, "test_data_entry");
        if (! _infoTestDataEntry.equals(_existingTestDataEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "test_data_entry(at.sollaria.knowledgepulse.common.TSDataEntry).\n"
                  + " Expected:\n" + _infoTestDataEntry + "\n"
                  + " Found:\n" + _existingTestDataEntry);
        }
        // Seven columns for test info.
        final HashMap<String, TableInfo.Column> _columnsTestInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsTestInfo.put("test_started", new TableInfo.Column("test_started", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestInfo.put("lesson_id", new TableInfo.Column("lesson_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestInfo.put("course_id", new TableInfo.Column("course_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestInfo.put("cards_correct_count", new TableInfo.Column("cards_correct_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestInfo.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestInfo.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTestInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTestInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTestInfo = new TableInfo("test_info", _columnsTestInfo, _foreignKeysTestInfo, _indicesTestInfo);
        final TableInfo _existingTestInfo = TableInfo.read(_db, "test_info");
        if (! _infoTestInfo.equals(_existingTestInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "test_info(at.sollaria.knowledgepulse.common.TestInfo).\n"
                  + " Expected:\n" + _infoTestInfo + "\n"
                  + " Found:\n" + _existingTestInfo);
        }
        // Seven columns for test messages.
        final HashMap<String, TableInfo.Column> _columnsTestMessage = new HashMap<String, TableInfo.Column>(7);
        // Unlike most lesson_id columns elsewhere, this one is NOT NULL.
        _columnsTestMessage.put("lesson_id", new TableInfo.Column("lesson_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestMessage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestMessage.put("result", new TableInfo.Column("result", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestMessage.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestMessage.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestMessage.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestMessage.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTestMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTestMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTestMessage = new TableInfo("test_message", _columnsTestMessage, _foreignKeysTestMessage, _indicesTestMessage);
        final TableInfo _existingTestMessage = TableInfo.read(_db, "test_message");
        if (! _infoTestMessage.equals(_existingTestMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "test_message(at.sollaria.knowledgepulse.common.TestMessage).\n"
                  + " Expected:\n" + _infoTestMessage + "\n"
                  + " Found:\n" + _existingTestMessage);
        }
        // Eight columns for unsent card feedback.
        final HashMap<String, TableInfo.Column> _columnsUnsentCardFeedback = new HashMap<String, TableInfo.Column>(8);
        _columnsUnsentCardFeedback.put("card_response", new TableInfo.Column("card_response", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnsentCardFeedback.put("card_id", new TableInfo.Column("card_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnsentCardFeedback.put("lesson_id", new TableInfo.Column("lesson_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnsentCardFeedback.put("course_id", new TableInfo.Column("course_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnsentCardFeedback.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnsentCardFeedback.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnsentCardFeedback.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnsentCardFeedback.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnsentCardFeedback = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnsentCardFeedback = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnsentCardFeedback = new TableInfo("unsent_card_feedback", _columnsUnsentCardFeedback, _foreignKeysUnsentCardFeedback, _indicesUnsentCardFeedback);
        final TableInfo _existingUnsentCardFeedback = TableInfo.read(_db, "unsent_card_feedback");
        if (! _infoUnsentCardFeedback.equals(_existingUnsentCardFeedback)) {
          return new RoomOpenHelper.ValidationResult(false, "unsent_card_feedback(at.sollaria.knowledgepulse.common.UnsentCardFeedback).\n"
                  + " Expected:\n" + _infoUnsentCardFeedback + "\n"
                  + " Found:\n" + _existingUnsentCardFeedback);
        }
        // Seven columns for user feedback.
        final HashMap<String, TableInfo.Column> _columnsUserFeedback = new HashMap<String, TableInfo.Column>(7);
        _columnsUserFeedback.put("cardId", new TableInfo.Column("cardId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserFeedback.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserFeedback.put("comment", new TableInfo.Column("comment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserFeedback.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserFeedback.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserFeedback.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserFeedback.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserFeedback = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserFeedback = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserFeedback = new TableInfo("user_feedback", _columnsUserFeedback, _foreignKeysUserFeedback, _indicesUserFeedback);
        final TableInfo _existingUserFeedback = TableInfo.read(_db, "user_feedback");
        if (! _infoUserFeedback.equals(_existingUserFeedback)) {
          return new RoomOpenHelper.ValidationResult(false, "user_feedback(at.sollaria.knowledgepulse.common.UserFeedback).\n"
                  + " Expected:\n" + _infoUserFeedback + "\n"
                  + " Found:\n" + _existingUserFeedback);
        }
        // Ten columns for avatars.
        final HashMap<String, TableInfo.Column> _columnsAvatar = new HashMap<String, TableInfo.Column>(10);
        _columnsAvatar.put("avatar_id", new TableInfo.Column("avatar_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvatar.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvatar.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvatar.put("mime_type", new TableInfo.Column("mime_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvatar.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvatar.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // BLOB type with notNull false: an avatar row may lack image bytes.
        _columnsAvatar.put("data", new TableInfo.Column("data", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvatar.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvatar.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvatar.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAvatar = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAvatar = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAvatar = new TableInfo("avatar", _columnsAvatar, _foreignKeysAvatar, _indicesAvatar);
        final TableInfo _existingAvatar = TableInfo.read(_db, "avatar");
        if (! _infoAvatar.equals(_existingAvatar)) {
          return new RoomOpenHelper.ValidationResult(false, "avatar(at.sollaria.knowledgepulse.common.Avatar).\n"
                  + " Expected:\n" + _infoAvatar + "\n"
                  + " Found:\n" + _existingAvatar);
        }
        // Six columns for cached images.
        final HashMap<String, TableInfo.Column> _columnsImage = new HashMap<String, TableInfo.Column>(6);
        _columnsImage.put("href", new TableInfo.Column("href", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Required BLOB here, in contrast with the nullable `profile_picture_data` copies in the
        // profile tables.
        _columnsImage.put("data", new TableInfo.Column("data", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImage.put("last_access", new TableInfo.Column("last_access", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImage.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImage.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImage.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImage = new TableInfo("image", _columnsImage, _foreignKeysImage, _indicesImage);
        final TableInfo _existingImage = TableInfo.read(_db, "image");
        if (! _infoImage.equals(_existingImage)) {
          return new RoomOpenHelper.ValidationResult(false, "image(at.sollaria.knowledgepulse.common.Image).\n"
                  + " Expected:\n" + _infoImage + "\n"
                  + " Found:\n" + _existingImage);
        }
        // Eight columns for invitations.
        final HashMap<String, TableInfo.Column> _columnsInvitation = new HashMap<String, TableInfo.Column>(8);
        _columnsInvitation.put("invitation_id", new TableInfo.Column("invitation_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvitation.put("match_id", new TableInfo.Column("match_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvitation.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvitation.put("expiration_date", new TableInfo.Column("expiration_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvitation.put("link_url", new TableInfo.Column("link_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvitation.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvitation.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvitation.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInvitation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInvitation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInvitation = new TableInfo("invitation", _columnsInvitation, _foreignKeysInvitation, _indicesInvitation);
        final TableInfo _existingInvitation = TableInfo.read(_db, "invitation");
        if (! _infoInvitation.equals(_existingInvitation)) {
          return new RoomOpenHelper.ValidationResult(false, "invitation(at.sollaria.knowledgepulse.common.Invitation).\n"
                  + " Expected:\n" + _infoInvitation + "\n"
                  + " Found:\n" + _existingInvitation);
        }
        // 16 columns for the `kmatch` table.
        final HashMap<String, TableInfo.Column> _columnsKmatch = new HashMap<String, TableInfo.Column>(16);
        _columnsKmatch.put("match_id", new TableInfo.Column("match_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // user1_id is required, while user2_id below is nullable.
        _columnsKmatch.put("user1_id", new TableInfo.Column("user1_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKmatch.put("user2_id", new TableInfo.Column("user2_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKmatch.put("course_id", new TableInfo.Column("course_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKmatch.put("num_rounds", new TableInfo.Column("num_rounds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKmatch.put("num_cards_per_round", new TableInfo.Column("num_cards_per_round", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKmatch.put("max_answer_time", new TableInfo.Column("max_answer_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKmatch.put("creation_date", new TableInfo.Column("creation_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKmatch.put("opponent_type", new TableInfo.Column("opponent_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKmatch.put("last_edit", new TableInfo.Column("last_edit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKmatch.put("next_user_id", new TableInfo.Column("next_user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKmatch.put("round", new TableInfo.Column("round", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKmatch.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKmatch.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKmatch.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKmatch.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKmatch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKmatch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKmatch = new TableInfo("kmatch", _columnsKmatch, _foreignKeysKmatch, _indicesKmatch);
        final TableInfo _existingKmatch = TableInfo.read(_db, "kmatch");
        if (! _infoKmatch.equals(_existingKmatch)) {
          return new RoomOpenHelper.ValidationResult(false, "kmatch(at.sollaria.knowledgepulse.common.Match).\n"
                  + " Expected:\n" + _infoKmatch + "\n"
                  + " Found:\n" + _existingKmatch);
        }
        // 14 columns for user profiles.
        final HashMap<String, TableInfo.Column> _columnsUserProfile = new HashMap<String, TableInfo.Column>(14);
        _columnsUserProfile.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("displayname", new TableInfo.Column("displayname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("avatar_id", new TableInfo.Column("avatar_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("profile_picture_url", new TableInfo.Column("profile_picture_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The embedded picture columns follow the profile's own columns, matching their order in
        // the CREATE statement. The map lookup does not depend on order, though.
        _columnsUserProfile.put("profile_picture_href", new TableInfo.Column("profile_picture_href", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("profile_picture_data", new TableInfo.Column("profile_picture_data", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("profile_picture_last_access", new TableInfo.Column("profile_picture_last_access", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("profile_picture_id", new TableInfo.Column("profile_picture_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("profile_picture_created_at", new TableInfo.Column("profile_picture_created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("profile_picture_modified_at", new TableInfo.Column("profile_picture_modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserProfile = new TableInfo("user_profile", _columnsUserProfile, _foreignKeysUserProfile, _indicesUserProfile);
        final TableInfo _existingUserProfile = TableInfo.read(_db, "user_profile");
        if (! _infoUserProfile.equals(_existingUserProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "user_profile(at.sollaria.knowledgepulse.common.UserProfile).\n"
                  + " Expected:\n" + _infoUserProfile + "\n"
                  + " Found:\n" + _existingUserProfile);
        }
        // 19 columns for private profiles.
        final HashMap<String, TableInfo.Column> _columnsPrivateProfile = new HashMap<String, TableInfo.Column>(19);
        _columnsPrivateProfile.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateProfile.put("match_enabled", new TableInfo.Column("match_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateProfile.put("firstname", new TableInfo.Column("firstname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateProfile.put("lastname", new TableInfo.Column("lastname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateProfile.put("birth_date", new TableInfo.Column("birth_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateProfile.put("aux_data", new TableInfo.Column("aux_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateProfile.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateProfile.put("displayname", new TableInfo.Column("displayname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateProfile.put("avatar_id", new TableInfo.Column("avatar_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateProfile.put("profile_picture_url", new TableInfo.Column("profile_picture_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateProfile.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateProfile.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateProfile.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateProfile.put("profile_picture_href", new TableInfo.Column("profile_picture_href", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateProfile.put("profile_picture_data", new TableInfo.Column("profile_picture_data", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateProfile.put("profile_picture_last_access", new TableInfo.Column("profile_picture_last_access", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateProfile.put("profile_picture_id", new TableInfo.Column("profile_picture_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateProfile.put("profile_picture_created_at", new TableInfo.Column("profile_picture_created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivateProfile.put("profile_picture_modified_at", new TableInfo.Column("profile_picture_modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrivateProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrivateProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrivateProfile = new TableInfo("private_profile", _columnsPrivateProfile, _foreignKeysPrivateProfile, _indicesPrivateProfile);
        final TableInfo _existingPrivateProfile = TableInfo.read(_db, "private_profile");
        if (! _infoPrivateProfile.equals(_existingPrivateProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "private_profile(at.sollaria.knowledgepulse.common.PrivateProfile).\n"
                  + " Expected:\n" + _infoPrivateProfile + "\n"
                  + " Found:\n" + _existingPrivateProfile);
        }
        // Seven columns for rank entries.
        final HashMap<String, TableInfo.Column> _columnsRankEntry = new HashMap<String, TableInfo.Column>(7);
        _columnsRankEntry.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRankEntry.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRankEntry.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRankEntry.put("points", new TableInfo.Column("points", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRankEntry.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRankEntry.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRankEntry.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRankEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRankEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRankEntry = new TableInfo("rank_entry", _columnsRankEntry, _foreignKeysRankEntry, _indicesRankEntry);
        final TableInfo _existingRankEntry = TableInfo.read(_db, "rank_entry");
        if (! _infoRankEntry.equals(_existingRankEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "rank_entry(at.sollaria.knowledgepulse.common.RankEntry).\n"
                  + " Expected:\n" + _infoRankEntry + "\n"
                  + " Found:\n" + _existingRankEntry);
        }
        // Nine columns for turns.
        final HashMap<String, TableInfo.Column> _columnsTurn = new HashMap<String, TableInfo.Column>(9);
        _columnsTurn.put("turn_id", new TableInfo.Column("turn_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // match_id is required but is not declared as a foreign key to kmatch.
        _columnsTurn.put("match_id", new TableInfo.Column("match_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTurn.put("card_id", new TableInfo.Column("card_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTurn.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTurn.put("user1_correct", new TableInfo.Column("user1_correct", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTurn.put("user2_correct", new TableInfo.Column("user2_correct", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTurn.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTurn.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTurn.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTurn = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTurn = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTurn = new TableInfo("turn", _columnsTurn, _foreignKeysTurn, _indicesTurn);
        final TableInfo _existingTurn = TableInfo.read(_db, "turn");
        if (! _infoTurn.equals(_existingTurn)) {
          return new RoomOpenHelper.ValidationResult(false, "turn(at.sollaria.knowledgepulse.common.Turn).\n"
                  + " Expected:\n" + _infoTurn + "\n"
                  + " Found:\n" + _existingTurn);
        }
        // Reached only when every table matched its expected definition.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // No post-migration step: nothing that onPreMigrate removed needs rebuilding, since the
      // schema has no full-text tables.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "d3cdf9cb6c2c6b723eb9192f1e17134a", "60ff0186e141fbacc772819d4e67ef8d");
    // Builds the open configuration from the application context and the database name given to
    // the builder, and attaches the RoomOpenHelper so the delegate methods above run when the file
    // is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen in the database configuration creates the helper. Android's open helpers
    // open the file only when a readable or writable database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that lets observers learn when rows in these tables change.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No full-text tables, so there are no shadow tables to map.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No database views, so no view depends on these tables.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the same 23 tables that createAllTables creates. A table missing here would get no
    // tracking triggers, so observers of queries on it would not be notified when it changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "course","lesson","multimedia","multimedia_link","skin_colors","server_info","social_login_provider","public_server","auth_token","card","test_data_entry","test_info","test_message","unsent_card_feedback","user_feedback","avatar","image","invitation","kmatch","user_profile","private_profile","rank_entry","turn");
  }

  // Deletes every row of every data table inside one transaction, then compacts the file. The
  // schema and room_master_table stay as they are.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    // Opens or reuses the writable connection; all statements below run on it.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // defer_foreign_keys is used from API 21 (LOLLIPOP) on; older devices switch foreign keys off
    // instead.
    boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      // On older devices foreign keys are switched off before the transaction begins, because
      // SQLite ignores a change to foreign_keys inside a transaction.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // Begins the single transaction that holds all 23 deletes.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Each table is emptied in turn. By commit every table is empty, so no deferred foreign-key
      // violation is left to report.
      _db.execSQL("DELETE FROM `course`");
      _db.execSQL("DELETE FROM `lesson`");
      _db.execSQL("DELETE FROM `multimedia`");
      _db.execSQL("DELETE FROM `multimedia_link`");
      _db.execSQL("DELETE FROM `skin_colors`");
      _db.execSQL("DELETE FROM `server_info`");
      _db.execSQL("DELETE FROM `social_login_provider`");
      _db.execSQL("DELETE FROM `public_server`");
      _db.execSQL("DELETE FROM `auth_token`");
      _db.execSQL("DELETE FROM `card`");
      _db.execSQL("DELETE FROM `test_data_entry`");
      _db.execSQL("DELETE FROM `test_info`");
      _db.execSQL("DELETE FROM `test_message`");
      _db.execSQL("DELETE FROM `unsent_card_feedback`");
      _db.execSQL("DELETE FROM `user_feedback`");
      _db.execSQL("DELETE FROM `avatar`");
      _db.execSQL("DELETE FROM `image`");
      _db.execSQL("DELETE FROM `invitation`");
      _db.execSQL("DELETE FROM `kmatch`");
      _db.execSQL("DELETE FROM `user_profile`");
      _db.execSQL("DELETE FROM `private_profile`");
      _db.execSQL("DELETE FROM `rank_entry`");
      _db.execSQL("DELETE FROM `turn`");
      // Marked successful only after all 23 deletes. If any delete throws, endTransaction in the
      // finally block rolls all of them back.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back, depending on whether setTransactionSuccessful was reached.
      super.endTransaction();
      // Turns foreign keys back on for older devices whether or not the deletes succeeded.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint writes logged changes into the main file before vacuuming. The
      // returned cursor is closed at once because its rows are not used.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection. Otherwise it rebuilds the file and frees the space the
      // deleted rows used.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation. The unlocked read returns the cached DAO on the fast path, and
  // the second null check inside the lock stops two threads that both saw null from each building
  // a CourseDao_Impl.
  @Override
  public CourseDao courseDao() {
    if (_courseDao != null) {
      return _courseDao;
    } else {
      // Locks on the database instance itself, the same monitor every accessor here uses, so DAO
      // construction is serialised across all kinds.
      synchronized(this) {
        if(_courseDao == null) {
          _courseDao = new CourseDao_Impl(this);
        }
        return _courseDao;
      }
    }
  }

  // Same lazy pattern for the lesson DAO; after the first call every caller gets the same
  // LessonDao_Impl.
  @Override
  public LessonDao lessonDao() {
    if (_lessonDao != null) {
      return _lessonDao;
    } else {
      synchronized(this) {
        if(_lessonDao == null) {
          _lessonDao = new LessonDao_Impl(this);
        }
        return _lessonDao;
      }
    }
  }

  // Builds the MultimediaDao_Impl on first use and returns the cached one afterwards.
  @Override
  public MultimediaDao multimediaDao() {
    if (_multimediaDao != null) {
      return _multimediaDao;
    } else {
      synchronized(this) {
        if(_multimediaDao == null) {
          _multimediaDao = new MultimediaDao_Impl(this);
        }
        return _multimediaDao;
      }
    }
  }

  // Lazy accessor for the skin DAO, guarded by the shared lock on this instance.
  @Override
  public SkinDao skinDao() {
    if (_skinDao != null) {
      return _skinDao;
    } else {
      synchronized(this) {
        if(_skinDao == null) {
          _skinDao = new SkinDao_Impl(this);
        }
        return _skinDao;
      }
    }
  }

  // Lazy accessor for the card DAO; the volatile read outside the lock is what keeps later calls
  // lock-free.
  @Override
  public CardDao cardDao() {
    if (_cardDao != null) {
      return _cardDao;
    } else {
      synchronized(this) {
        if(_cardDao == null) {
          _cardDao = new CardDao_Impl(this);
        }
        return _cardDao;
      }
    }
  }

  // Named testDataEntryDao but builds and caches a TSDataEntryDao_Impl in _tSDataEntryDao.
  @Override
  public TSDataEntryDao testDataEntryDao() {
    if (_tSDataEntryDao != null) {
      return _tSDataEntryDao;
    } else {
      synchronized(this) {
        if(_tSDataEntryDao == null) {
          _tSDataEntryDao = new TSDataEntryDao_Impl(this);
        }
        return _tSDataEntryDao;
      }
    }
  }

  // Lazy accessor for the test info DAO, built once with this database.
  @Override
  public TestInfoDao testInfoDao() {
    if (_testInfoDao != null) {
      return _testInfoDao;
    } else {
      synchronized(this) {
        if(_testInfoDao == null) {
          _testInfoDao = new TestInfoDao_Impl(this);
        }
        return _testInfoDao;
      }
    }
  }

  // Lazy accessor for the server info DAO; concurrent first calls still produce a single instance
  // because of the check inside the lock.
  @Override
  public ServerInfoDao serverInfoDao() {
    if (_serverInfoDao != null) {
      return _serverInfoDao;
    } else {
      synchronized(this) {
        if(_serverInfoDao == null) {
          _serverInfoDao = new ServerInfoDao_Impl(this);
        }
        return _serverInfoDao;
      }
    }
  }

  // Lazy accessor for the test message DAO.
  @Override
  public TestMessageDao testMessageDao() {
    if (_testMessageDao != null) {
      return _testMessageDao;
    } else {
      synchronized(this) {
        if(_testMessageDao == null) {
          _testMessageDao = new TestMessageDao_Impl(this);
        }
        return _testMessageDao;
      }
    }
  }

  // Lazy accessor for the unsent card feedback DAO.
  @Override
  public UnsentCardFeedbackDao unsentCardFeedbackDao() {
    if (_unsentCardFeedbackDao != null) {
      return _unsentCardFeedbackDao;
    } else {
      synchronized(this) {
        if(_unsentCardFeedbackDao == null) {
          _unsentCardFeedbackDao = new UnsentCardFeedbackDao_Impl(this);
        }
        return _unsentCardFeedbackDao;
      }
    }
  }

  // Lazy accessor for the unsent user feedback DAO, cached in _unsentUserFeedbackDao.
  @Override
  public UnsentUserFeedbackDao unsentUserFeedbackDao() {
    if (_unsentUserFeedbackDao != null) {
      return _unsentUserFeedbackDao;
    } else {
      synchronized(this) {
        if(_unsentUserFeedbackDao == null) {
          _unsentUserFeedbackDao = new UnsentUserFeedbackDao_Impl(this);
        }
        return _unsentUserFeedbackDao;
      }
    }
  }

  // Lazy accessor for the invitation DAO.
  @Override
  public InvitationDao invitationDao() {
    if (_invitationDao != null) {
      return _invitationDao;
    } else {
      synchronized(this) {
        if(_invitationDao == null) {
          _invitationDao = new InvitationDao_Impl(this);
        }
        return _invitationDao;
      }
    }
  }

  // Lazy accessor for the match DAO, built once as a MatchDao_Impl.
  @Override
  public MatchDao matchDao() {
    if (_matchDao != null) {
      return _matchDao;
    } else {
      synchronized(this) {
        if(_matchDao == null) {
          _matchDao = new MatchDao_Impl(this);
        }
        return _matchDao;
      }
    }
  }

  // Lazy accessor for the rank entry DAO.
  @Override
  public RankEntryDao rankEntryDao() {
    if (_rankEntryDao != null) {
      return _rankEntryDao;
    } else {
      synchronized(this) {
        if(_rankEntryDao == null) {
          _rankEntryDao = new RankEntryDao_Impl(this);
        }
        return _rankEntryDao;
      }
    }
  }

  // Lazy accessor for the turn DAO.
  @Override
  public TurnDao turnDao() {
    if (_turnDao != null) {
      return _turnDao;
    } else {
      synchronized(this) {
        if(_turnDao == null) {
          _turnDao = new TurnDao_Impl(this);
        }
        return _turnDao;
      }
    }
  }

  // Lazy accessor for the avatar DAO.
  @Override
  public AvatarDao avatarDao() {
    if (_avatarDao != null) {
      return _avatarDao;
    } else {
      synchronized(this) {
        if(_avatarDao == null) {
          _avatarDao = new AvatarDao_Impl(this);
        }
        return _avatarDao;
      }
    }
  }

  // Lazy accessor for the image DAO.
  @Override
  public ImageDao imageDao() {
    if (_imageDao != null) {
      return _imageDao;
    } else {
      synchronized(this) {
        if(_imageDao == null) {
          _imageDao = new ImageDao_Impl(this);
        }
        return _imageDao;
      }
    }
  }

  // Named publicProfileDao but returns a UserProfileDao, building a UserProfileDao_Impl on first
  // call and caching it in _userProfileDao.
  @Override
  public UserProfileDao publicProfileDao() {
    if (_userProfileDao != null) {
      return _userProfileDao;
    } else {
      synchronized(this) {
        if(_userProfileDao == null) {
          _userProfileDao = new UserProfileDao_Impl(this);
        }
        return _userProfileDao;
      }
    }
  }

  // Lazy accessor for the private profile DAO; like the others, it returns the same instance for
  // the life of this database object.
  @Override
  public PrivateProfileDao privateProfileDao() {
    if (_privateProfileDao != null) {
      return _privateProfileDao;
    } else {
      synchronized(this) {
        if(_privateProfileDao == null) {
          _privateProfileDao = new PrivateProfileDao_Impl(this);
        }
        return _privateProfileDao;
      }
    }
  }
}
