/*
 * Deletes all locally stored match data and reports the outcome through a Single. clearData runs
 * every DAO deletion in sequence inside a blocking coroutine, then asks the match manager to drop
 * its stored data and resets the cache timers. Success is emitted only after all of these steps
 * finish, and any exception is routed to onError. prepareData does no work and simply succeeds.
 * Both Singles pass through wrap with the uniform offline mode, and the refresh delay comes from a
 * single constant that is the same for every key.
 */
package at.sollaria.knowledgepulse.business.repository

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.common.HasOfflineMode
import at.sollaria.knowledgepulse.business.common.OfflineMode
import at.sollaria.knowledgepulse.business.persistence.dao.AvatarDao
import at.sollaria.knowledgepulse.business.persistence.dao.ImageDao
import at.sollaria.knowledgepulse.business.persistence.dao.InvitationDao
import at.sollaria.knowledgepulse.business.persistence.dao.MatchDao
import at.sollaria.knowledgepulse.business.persistence.dao.RankEntryDao
import at.sollaria.knowledgepulse.business.persistence.dao.TurnDao
import at.sollaria.knowledgepulse.business.persistence.dao.UserProfileDao
import at.sollaria.knowledgepulse.dao.interfaces.KnowledgeMatchDAO
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager

import io.reactivex.Single

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class DefaultKnowledgeMatchIntermediateRepository(
    internal val knowledgeMatchDao: KnowledgeMatchDAO,
    internal val avatarDao: AvatarDao,
    internal val imageDao: ImageDao,
    internal val invitationDao: InvitationDao,
    internal val matchDao: MatchDao,
    internal val rankEntryDao: RankEntryDao,
    internal val turnDao: TurnDao,
    internal val userProfileDao: UserProfileDao,
    internal val knowledgeMatchManager: KnowledgeMatchManager,
    private val settingsManager: SettingsManager
) :
    CachedRepository(settingsManager = settingsManager),
    KnowledgeMatchIntermediateRepository {

    override fun resetCache() {
        resetCacheTimers()
    }

    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun clearData(): Single<Boolean> {
        return Single.create<Boolean> {
            try {
                // runBlocking has no dispatcher here, so the deletions run on whatever thread
                // subscribes. The calls are sequential, so if one throws, the deletions after it
                // are skipped and those already done are not undone.
                runBlocking {
                    knowledgeMatchDao.deleteAllMatches()
                    knowledgeMatchDao.deleteAllMatchStates()
                    knowledgeMatchDao.deleteAllRankEntries()
                    knowledgeMatchDao.deleteAllTurns()
                    avatarDao.deleteAll()
                    imageDao.deleteAll()
                    invitationDao.deleteAll()
                    matchDao.deleteAll()
                    rankEntryDao.deleteAll()
                    turnDao.deleteAll()
                    userProfileDao.deleteAll()
                    knowledgeMatchManager.deleteStoredData()
                    // Timers are reset only after every store has been emptied, so the cache state
                    // no longer refers to the deleted data.
                    resetCache()
                    it.onSuccess(true)
                }
            }catch (e: Throwable) {
                // Exceptions thrown inside runBlocking propagate out of it and are caught here.
                it.onError(e)
            }
        }.wrap(OfflineMode.UNIFORM)
    }

    @Deprecated(message = "not used anymore")
    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun prepareData(): Single<Boolean> {
        return Single.create<Boolean> {
            try {
                // Nothing is loaded; the only effect is emitting true.
                runBlocking(Dispatchers.IO) {
                    it.onSuccess(true)
                }
            }catch (e: Throwable) {
                it.onError(e)
            }
        }.wrap(OfflineMode.UNIFORM)
    }

    /**
     * Return the refreshDelay in milliseconds for a given key
     */
    override fun getRefreshDelay(key: String): Long {
        // The key is ignored, so every key gets 5000 ms.
        return VAR_REFRESH_DELAY
    }

    companion object {
        const val VAR_REFRESH_DELAY: Long = 5 * 1000 //5 seconds in ms
    }
}
