/*
 * Holds the state of one match screen as LiveData: the current match, both players' profiles, turn
 * results, points and whether the next round may start. initForMatch must run first, because the
 * other methods read match.value and myProfile.value with !!. It blocks while loading my profile
 * and the refreshed match, then starts asynchronous loads for rankings, turns and the opponent.
 * All subscriptions go into disposables, which cleanup clears.
 */
package at.sollaria.knowledgepulse.feature.kmatch.logic

import androidx.lifecycle.MutableLiveData

import at.sollaria.knowledgepulse.architecture.ioc.koin.plusAssign
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.PrivateUserProfile
import at.sollaria.knowledgepulse.common.PublicUserProfile
import at.sollaria.knowledgepulse.common.Turn
import at.sollaria.knowledgepulse.common.knowledgematch.MatchStatus
import at.sollaria.knowledgepulse.feature.common.KFoxViewModel
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager

import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

class CurrentMatchViewModel(
	private val matchManager: KnowledgeMatchManager,
	private val userProfileManager: UserProfileManager,
) : KFoxViewModel() {

	val opponentProfile = MutableLiveData<PublicUserProfile?>()
	val myProfile = MutableLiveData<PrivateUserProfile?>()
	val match = MutableLiveData<Match?>()
	val acceptedMatchStatus = MutableLiveData<MatchStatus?>()
	val myPoints = MutableLiveData<Int?>()
	val turns = MutableLiveData<List<Turn?>?>()
	val turnResult = MutableLiveData<TurnResult>()
	val canStartNextRound = MutableLiveData<Boolean>()

	val disposables = CompositeDisposable()

	fun initForMatch(match: Match, isRoundResult: Boolean) {
		myProfile.value = loadMyProfile()
		// Set synchronously, because executeRefreshMatchDataTask reads match.value right away.
		this.match.value = match

		// The refreshed match, not the passed one, feeds the results, so the screen shows current
		// data.
		val finishedMatch = executeRefreshMatchDataTask()
		loadAndPrepareResults(finishedMatch, isRoundResult)

		loadOpponent()
	}

	private fun loadMyProfile(): PrivateUserProfile? {
		return userProfileManager.loadMyUserProfile().blockingGet().getOrNull()
	}

	private fun loadOpponent() {
		val match = match.value!!
		val myProfile = myProfile.value!!
		// The opponent is whichever player id is not mine; if my id matches neither, user1Id is
		// chosen.
		val opponentId = if (myProfile.userId == match.user1Id) {
			match.user2Id
		} else {
			match.user1Id
		}

		if (opponentId != null) {
			val opponent = userProfileManager.getUserProfile(opponentId).blockingGet()
            	opponentProfile.value = opponent
            	// The profile from getUserProfile is shown first; when loadUserProfile emits, its
            	// picture is downloaded and it replaces that profile through postValue.
            	disposables += userProfileManager.loadUserProfile(opponentId).subscribe { publicUserProfile ->
            		if (publicUserProfile.userProfilePictureUrl != null) {
            			publicUserProfile.profilePicture = userProfileManager.downloadImageForUrl(publicUserProfile.userProfilePictureUrl!!).blockingGet()
            		}
            		// also set the picture on the previously loaded opponent profile, if one was stored
            		if (opponent?.userProfilePictureUrl != null) {
            			opponent.profilePicture = userProfileManager.downloadImageForUrl(opponent.userProfilePictureUrl!!).blockingGet()
            		}
            		opponentProfile.postValue(publicUserProfile)
            	}
		}
	}

	fun isFirstUserMyUser(): Boolean {
		val match = match.value!!
		val myProfile = myProfile.value!!
		return match.user1Id == myProfile.userId
	}

	private fun executeAcceptMatch(callback: () -> Unit) {
		val currentMatch = match.value!!
		disposables += matchManager.acceptMatch(currentMatch, true)
			.subscribe { it ->
				acceptedMatchStatus.postValue(it.status)
				match.postValue(currentMatch)
				callback()
			}
	}

	private fun executeGetRankings() {
		// The ranking result itself is ignored; the points are read from matchManager once loading
		// completes.
		disposables += matchManager.loadRankings(0, 1).subscribe { _ ->
			myPoints.postValue(matchManager.getMyPoints())
		}
	}

	private fun executeGetTurnsOfMatchTask(match: Match) {
		val disposable = matchManager
			.loadTurnsForMatch(match.matchId!!)
			.subscribe { turnList: List<Turn> ->
			if (turnList.isNotEmpty()) {
				val result = TurnResult(match, turnList)
				turnResult.postValue(result)
			} else {
				Timber.w("TurnList was null")
			}
		}
		disposables.add(disposable)
	}

	private fun loadAndPrepareResults(result: Match, showScore: Boolean) {
		if (showScore) {
			executeGetRankings()
		}

		result.let {
			// This gives an immediate result from the turns stored in the match, which
			// executeGetTurnsOfMatchTask later replaces if the loaded list is not empty.
			val newResult = TurnResult(it, it.turnList)
			executeGetTurnsOfMatchTask(it)
			turnResult.postValue(newResult)
		}
	}

	private fun executeRefreshMatchDataTask(): Match {
		// Blocks the calling thread until the refreshed match arrives.
		val match = matchManager.loadMatch(match.value!!, true).blockingGet()
		refreshMatch(match)
		this.match.postValue(match)
		return match
	}

	private fun refreshMatch(result: Match?) {
		val notFinished = result!!.isRunningOrInit
		val myTurn = matchManager.isMyTurn(result)
		// Example: a finished match gives false even on my turn; a running match where it is my
		// turn gives true.
		canStartNextRound.postValue(myTurn && notFinished)
	}

	override fun handleBackPressedState(): Boolean {
		return true
	}

	override fun cleanup() {
		// clear disposes all pending subscriptions but leaves the container usable for later
		// additions.
		disposables.clear()
	}

	fun startNextRound(callback: () -> Unit) {
		// When acceptance is needed, the callback runs only after acceptMatch emits; otherwise it
		// runs at once.
		if (isStartedByOpponentAndNeedsAccept()) {
			// Accept the match first if it was started by the opponent
			executeAcceptMatch(callback)
		} else {
			callback()
		}
	}

	fun isStartedByOpponentAndNeedsAccept(): Boolean {
		val currentMatch = match.value!!
		val acceptPending = currentMatch.status
		// Needs acceptance only while the status is INITIALIZED and the match was not initiated by
		// me.
		return MatchStatus.INITIALIZED == acceptPending && !matchManager.isInitiatedByMe(currentMatch)
	}

}
