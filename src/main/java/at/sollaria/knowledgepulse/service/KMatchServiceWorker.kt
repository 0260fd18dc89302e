package at.sollaria.knowledgepulse.service

import android.app.NotificationManager
import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.PrivateUserProfile
import at.sollaria.knowledgepulse.common.knowledgematch.MatchStatus
import at.sollaria.knowledgepulse.helpers.Optional
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager
import at.sollaria.knowledgepulse.logic.reminders.MatchNotificationBuilder

import org.koin.java.KoinJavaComponent

import timber.log.Timber

class KMatchServiceWorker(val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * Errors inside updateKmatchInformation are caught and logged there, so this normally returns
     * success and no retry is requested.
     */
    override fun doWork(): Result {
        return try {
            updateKmatchInformation()
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }

    private fun updateKmatchInformation() {
        try {
            val knowledgeMatchManager: KnowledgeMatchManager = KoinJavaComponent.get(KnowledgeMatchManager::class.java)
            val settingsManager: SettingsManager = KoinJavaComponent.get(SettingsManager::class.java)
            val userProfileManager: UserProfileManager = KoinJavaComponent.get(UserProfileManager::class.java)

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            if (!settingsManager.checkIsLoggedin()) {
                Timber.d("Skipping KMatchServiceWorker, no valid auth token set")
                return
            }

            val allOutdatedMatchHistoryIDs =
                knowledgeMatchManager.fetchUpdatedMatchHistory(true)
                    .blockingGet()
            Timber.i("Fetch OUTDATED match-history: ${allOutdatedMatchHistoryIDs.size}")

            // With no outdated history nothing is counted and no notification is shown, even when
            // turns are pending.
            if (allOutdatedMatchHistoryIDs.isNotEmpty()) {

                // Snapshot taken before loadMatch refreshes matches below; invites are only
                // counted for matches already in it.
                val allMatchesBeforeUpdate = knowledgeMatchManager.getAllMatchesAssertUpdate().blockingGet()

                // High-water mark of lastEdit; it only ever increases.
                var newGreatestMatchLastEditTime =
                    settingsManager.greatestMatchLastEditTime //Store latest edit-time of match from current fetch

                var finishedCounter = 0
                var newMatchInviteCounter = 0

                allOutdatedMatchHistoryIDs.forEachIndexed { _, matchHistoryItemId ->
                    val m: Match = knowledgeMatchManager.loadMatch(matchHistoryItemId, true).blockingGet() //load/refresh specified match
                    val s: MatchStatus? = m.status

                    if (MatchStatus.FINISHED == s) {
                        finishedCounter++
                    }

                    // Counts invites from other users that still wait for my move.
                    if (
                        isInCollection(m, allMatchesBeforeUpdate) &&
                            knowledgeMatchManager.isMyTurn(m) &&
                            MatchStatus.INITIALIZED == s &&
                            !knowledgeMatchManager.isInitiatedByMe(m)
                    ) {
                        //every new match with status INITIATED AND where my user is the receiver
                        //existing/active matches in INITIATED status (those which are pending user action)
                        newMatchInviteCounter++
                    }

                    if (m.lastEdit > newGreatestMatchLastEditTime) {
                        newGreatestMatchLastEditTime = m.lastEdit
                    }
                }
                // Saved only after the whole loop; if one loadMatch throws, the mark stays
                // unchanged.
                settingsManager.greatestMatchLastEditTime = newGreatestMatchLastEditTime

                var myTurnCounter = 0
                //All matches not just the last updated
                val allMatches: List<Match> = knowledgeMatchManager.getMatches().blockingGet()
                // Turns are counted over all matches, not only the refreshed ones.
                allMatches.forEachIndexed { _, m ->
                    val status: MatchStatus? = m.status
                    if ((MatchStatus.RUNNING == status || MatchStatus.INITIALIZED == status) && knowledgeMatchManager.isMyTurn(m)) {
                        //every match in running or initialized state AND where it is my user's turn
                        myTurnCounter++
                    }
                }


                val userProfileOptional: Optional<PrivateUserProfile?>? = userProfileManager.loadMyUserProfile().blockingGet()

                val privateUserProfile: PrivateUserProfile? = userProfileOptional?.getOrNull()

                Timber.i("newMatchInviteCounter: $newMatchInviteCounter; myTurnCounter: $myTurnCounter; finishedCounter: $finishedCounter")

                // A missing profile or null flag counts as disabled, so no notification.
                if (privateUserProfile?.knowledgeMatchEnabled == true) {
                    Timber.i("getKnowledgeMatchEnabled true")
                    if (!(newMatchInviteCounter > 0 || myTurnCounter > 0 || finishedCounter > 0)) {
                        Timber.i("nothing to do")
                    } else {
                        val n = MatchNotificationBuilder(context, newMatchInviteCounter, myTurnCounter, finishedCounter).build()
                        Timber.i("CREATE NOTIFICATION")
                        // Fixed id 2 makes each new summary replace the previous one.
                        notificationManager.notify(2, n)
                    }

                } else {
                    Timber.i("getKnowledgeMatchEnabled false or null")
                }
            }
        } catch (e: Exception) {
            Timber.w("Sync attempt failed: %s", e.message)
        }
    }


    /**
     * Matches by matchId only, with a linear scan per call.
     */
    fun isInCollection(m: Match, c: Collection<Match>): Boolean {
        var isInCollection = false
        for (collMatch in c) {
            if (collMatch.matchId == m.matchId) {
                isInCollection = true
                break
            }
        }
        return isInCollection
    }

}
