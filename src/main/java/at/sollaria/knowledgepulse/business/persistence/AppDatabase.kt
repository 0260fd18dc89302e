/*
 * Declares the Room database as an abstract class with one abstract accessor per DAO, and keeps a
 * single lazily built instance in its companion. Callers reach it through buildDatabase, which
 * uses double-checked locking. It first does a fast read of the volatile field without a lock.
 * Only when that read is null does it take the lock and check again, so concurrent first calls end
 * up sharing one instance. The builder is given the application context, because the instance
 * lives as long as the process and must not hold an Activity.
 */
package at.sollaria.knowledgepulse.business.persistence

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import at.sollaria.knowledgepulse.business.persistence.dao.AvatarDao
import at.sollaria.knowledgepulse.business.persistence.dao.CardDao
import at.sollaria.knowledgepulse.business.persistence.dao.CourseDao
import at.sollaria.knowledgepulse.business.persistence.dao.ImageDao
import at.sollaria.knowledgepulse.business.persistence.dao.InvitationDao
import at.sollaria.knowledgepulse.business.persistence.dao.LessonDao
import at.sollaria.knowledgepulse.business.persistence.dao.MatchDao
import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao
import at.sollaria.knowledgepulse.business.persistence.dao.PrivateProfileDao
import at.sollaria.knowledgepulse.business.persistence.dao.RankEntryDao
import at.sollaria.knowledgepulse.business.persistence.dao.ServerInfoDao
import at.sollaria.knowledgepulse.business.persistence.dao.SkinDao
import at.sollaria.knowledgepulse.business.persistence.dao.TSDataEntryDao
import at.sollaria.knowledgepulse.business.persistence.dao.TestInfoDao
import at.sollaria.knowledgepulse.business.persistence.dao.TestMessageDao
import at.sollaria.knowledgepulse.business.persistence.dao.TurnDao
import at.sollaria.knowledgepulse.business.persistence.dao.UnsentCardFeedbackDao
import at.sollaria.knowledgepulse.business.persistence.dao.UnsentUserFeedbackDao
import at.sollaria.knowledgepulse.business.persistence.dao.UserProfileDao

/**
 * Room generates the concrete subclass, and each abstract accessor returns a DAO that works
 * against this one database.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun serverInfoDao(): ServerInfoDao
    abstract fun privateProfileDao(): PrivateProfileDao
    abstract fun skinDao(): SkinDao
    abstract fun avatarDao(): AvatarDao
    abstract fun publicProfileDao(): UserProfileDao
    abstract fun lessonDao(): LessonDao
    abstract fun courseDao(): CourseDao
    abstract fun cardDao(): CardDao
    abstract fun rankEntryDao(): RankEntryDao
    abstract fun matchDao(): MatchDao
    abstract fun turnDao(): TurnDao
    abstract fun imageDao(): ImageDao
    abstract fun multimediaDao(): MultimediaDao

    abstract fun testDataEntryDao(): TSDataEntryDao
    abstract fun unsentUserFeedbackDao(): UnsentUserFeedbackDao
    abstract fun unsentCardFeedbackDao(): UnsentCardFeedbackDao

    abstract fun invitationDao(): InvitationDao
    abstract fun testInfoDao(): TestInfoDao
    abstract fun testMessageDao(): TestMessageDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * The one database of the app, opened on first use from the "kfox-roomdb" file. A schema
         * version change without a migration drops all local tables.
         */
        @JvmStatic
        fun buildDatabase(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // Second null check: another thread may have built the database while this one
                // waited for the lock, and skipping it would open a second instance on the same
                // file.
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "kfox-roomdb")
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { instance = it }
            }
    }
}
