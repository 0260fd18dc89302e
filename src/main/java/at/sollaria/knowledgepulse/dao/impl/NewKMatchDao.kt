/*
 * Implements KnowledgeMatchDAO by spreading each object across separate DAOs for matches, turns,
 * user profiles, rank entries and invitations. Saving a match or rank entry first runs
 * CollectionRepairKit on it. It then saves each referenced object itself before saving the parent.
 * The delete methods clear whole tables, and they differ in which related tables they clear along
 * with them.
 */
package at.sollaria.knowledgepulse.dao.impl

import at.sollaria.knowledgepulse.business.CollectionRepairKit
import at.sollaria.knowledgepulse.business.persistence.dao.InvitationDao
import at.sollaria.knowledgepulse.business.persistence.dao.MatchDao
import at.sollaria.knowledgepulse.business.persistence.dao.RankEntryDao
import at.sollaria.knowledgepulse.business.persistence.dao.TurnDao
import at.sollaria.knowledgepulse.business.persistence.dao.UserProfileDao
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.RankEntry
import at.sollaria.knowledgepulse.common.Turn
import at.sollaria.knowledgepulse.dao.interfaces.KnowledgeMatchDAO

class NewKMatchDao(private val matchDao: MatchDao,
                   private val turnDao: TurnDao,
                   private val userProfileDao: UserProfileDao,
                   private val rankEntryDao: RankEntryDao,
                   private val invitationDao: InvitationDao
) : KnowledgeMatchDAO {


    override fun saveOrUpdateMatch(match: Match) {
        // Runs before any save, so everything saved below is taken from the object after repair.
        CollectionRepairKit.repairMatch(match)

        // Invitation and users are saved only when non-null. Turns follow, and the match is saved
        // last.
        match.invitation?.let { invitationDao.save(it) }
        match.user1?.let { userProfileDao.save(it) }
        match.user2?.let { userProfileDao.save(it) }
        turnDao.saveAll(match.turnList)
        matchDao.save(match)
    }

    override fun loadMatches(): List<Match> {
        return matchDao.findAll()
    }

    override fun findMatch(matchId: Long): Match? {
        return matchDao.findById(matchId)
    }

    /**
     * Clears matches, turns and invitations but keeps user profiles.
     */
    override fun deleteAllMatches() {
        matchDao.deleteAll()
        turnDao.deleteAll()
        invitationDao.deleteAll()
    }

    /**
     * Clears only matches, leaving turns and invitations stored.
     */
    override fun deleteAllMatchStates() {
        matchDao.deleteAll()
    }

    override fun saveOrUpdateTurn(turn: Turn) {
        turnDao.save(turn)
    }

    override fun saveOrUpdateTurns(turn: List<Turn>) {
        turnDao.saveAll(turn)
    }

    override fun deleteAllTurns() {
        turnDao.deleteAll()
    }

    override fun saveOrUpdateRankEntry(rankEntry: RankEntry) {
        CollectionRepairKit.repairRankEntry(rankEntry)
        // The user is saved before the rank entry that refers to it.
        rankEntry.user?.let { userProfileDao.save(it) }
        rankEntryDao.save(rankEntry)
    }

    override fun loadRankEntry(userId: Long): RankEntry? {
        // The user id serves as the rank entry's key.
        return rankEntryDao.findById(userId)
    }

    override fun deleteAllRankEntries() {
        // Also deletes every user profile, including those saved for match players.
        rankEntryDao.deleteAll()
        userProfileDao.deleteAll()
    }

}
