/*
 * Prepares a knowledge match before its first card is shown. It either resumes a match named by
 * the "match_id" extra or starts a new one from a course and an opponent choice. It then shows the
 * course title and both players and loads the turns, cards and their pictures and audio. Both
 * routes from onCreate run inside guardOnlineKMatchWithToast and, when they succeed, reach
 * loadMatchData, which chains loadMatch, loadTurnsForMatch and loadCardsForRoundOfMatch into
 * loadMultimediasForCards. The go button stays disabled until loadingFinished runs. Pressing it
 * picks the next turn and hands off to the learning screen. Every subscription goes into one
 * CompositeDisposable, which is cleared in onDestroy.
 */
package at.sollaria.knowledgepulse.feature.kmatch

import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.architecture.ioc.koin.plusAssign
import at.sollaria.knowledgepulse.business.common.RxGuiHelper
import at.sollaria.knowledgepulse.business.exceptions.UserProfileMissingException
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase
import at.sollaria.knowledgepulse.business.usecase.MultimediaUseCase
import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.Multimedia
import at.sollaria.knowledgepulse.common.SkinDialogHelper
import at.sollaria.knowledgepulse.common.Turn
import at.sollaria.knowledgepulse.common.knowledgematch.OpponentType
import at.sollaria.knowledgepulse.feature.IntentLearningExtras
import at.sollaria.knowledgepulse.gui.helpers.AnimatedGoButton
import at.sollaria.knowledgepulse.gui.helpers.DialogHelper
import at.sollaria.knowledgepulse.gui.helpers.MultimediaObjectsManager
import at.sollaria.knowledgepulse.gui.helpers.UserProfileWidget
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog
import at.sollaria.knowledgepulse.service.interfaces.KPCardService

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicInteger

import org.koin.java.KoinJavaComponent.get

import timber.log.Timber

class KMIntroScreen : AbstractKMScreen() {
    // Basic UI to display which course it is, load cards if necessary, display users etc
    private lateinit var cardService: KPCardService
    private lateinit var userProfileManager: UserProfileManager
    private lateinit var user1Widget: UserProfileWidget
    /**
     * Shows the other player, whose profile loadMatchData picks from the match.
     */
    internal lateinit var profile2Widget: UserProfileWidget
    private lateinit var mCourseTitleTextView: TextView
    private lateinit var mLoadingTextView: TextView
    private lateinit var mGoButton: AnimatedGoButton
    private lateinit var multimediaUseCase: MultimediaUseCase
    private lateinit var coursesRepository: CoursesRepository
    private lateinit var courseUseCase: CourseUseCase

    /**
     * Collects every subscription made here so that onDestroy can drop them all at once; clear
     * keeps the container usable afterwards.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Assigned by prepareNextRound or startNewMatch before initViews, and replaced by the server's
     * match when startMatch succeeds.
     */
    internal lateinit var match: Match
    /**
     * Stays null until loadTurnsForMatch emits; showNextCard does nothing while it is null or
     * empty.
     */
    internal var turns: List<Turn>? = null
    internal lateinit var matchManager: KnowledgeMatchManager

    /**
     * Dependencies are fetched from Koin first because both branches use them at once; the
     * presence of "match_id" alone decides between resuming and starting a match.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        matchManager = get(KnowledgeMatchManager::class.java)
        cardService = get(KPCardService::class.java)
        userProfileManager = get(UserProfileManager::class.java)
        multimediaUseCase = get(MultimediaUseCase::class.java)
        coursesRepository = get(CoursesRepository::class.java)
        courseUseCase = get(CourseUseCase::class.java)

        if (intent.hasExtra("match_id")) {
            guardOnlineKMatchWithToast(
                {
                    prepareNextRound()
                },
                {
                    redirectToOverview()
                }
            )
        } else {
            guardOnlineKMatchWithToast(
                {
                    startNewMatch()
                },
                {
                    redirectToOverview()
                }
            )
        }
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun onResume() {

        // Logs each extra's key and value for debugging; the list that map builds is discarded.
        intent.extras?.keySet()?.map {
            Timber.i("Got extra $it:${intent?.extras?.get(it)?.toString()}")
        }
        super.onResume()
    }

    /**
     * Loads the match with blockingGet, so the calling thread waits; a missing "match_id" extra
     * reads as 0.
     */
    private fun prepareNextRound() {
        val matchId = intent.getLongExtra("match_id", 0)
        match = matchManager.getMatch(matchId).blockingGet()
        initViews()
        setTitle(R.string.match_nextRound)
        // Get information on course from getSubscribedCourse
        val courseMetadata = coursesRepository.getSubscribedCourse(match.courseId).blockingGet()
        // With no local subscription, the course metadata is fetched and subscribed on the io
        // scheduler, and the title is set on the main thread. On failure only the offline dialog
        // appears and no match data is loaded.
        if (courseMetadata==null){
            //download
            compositeDisposable += Single.fromCallable {
                val course =matchManager.getCourseMetadata(match.courseId).blockingGet()
                val result = courseUseCase.subscribeCourse(course).blockingGet()
                Timber.d("subscribeCourse: $result")
                course
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ course ->
                    mCourseTitleTextView.text = course.title
                    loadMatchData()
                }, {
                    Timber.w(it)
                    DialogHelper.showOfflineTimeoutDialog(this)
                })
        }else {
            mCourseTitleTextView.text = courseMetadata.title
            loadMatchData()
        }


    }

    private fun startNewMatch() {
        // A missing course extra reads as 0.
        val courseId: Long = intent.getLongExtra("EXTRA_COURSE_ID", 0)
        val opponentType = intent.getStringExtra(EXTRA_OPPONENT_TYPE)
        match = Match().apply {
            this.courseId = courseId
            this.opponentType = OpponentType.byString(opponentType)

            // A selected opponent needs a positive id. For example, an absent opponent_id reads as
            // -1, so the match becomes RANDOM and user2Id stays unset.
            if (opponentType == OpponentType.SELECTED.name) {
                val userId = intent.getLongExtra(EXTRA_OPPONENT_ID, -1)
                if (userId < 1) {
                    this.opponentType = OpponentType.RANDOM
                } else {
                    this.user2Id = userId
                }
            }

        }

        // Views must be bound here, before the course title is written to the lateinit text view.
        initViews()

        val course = coursesRepository.getSingleSubscribedCourse(courseId, force = false).blockingGet()
        setTitle(R.string.match_Title)
        mCourseTitleTextView.text = course.title

        // The result is observed on the main thread; a null result is treated like a network
        // timeout.
        val startMatchDisposable = matchManager.startMatch(match).observeOn(AndroidSchedulers.mainThread()).subscribe({ result ->
            if (result != null) {
                match = result
                loadMatchData()
            } else {
                DialogHelper.showOfflineTimeoutDialog(this)
            }
        }, {
            Timber.w(it)
            DialogHelper.showOfflineTimeoutDialog(this)
        })

        compositeDisposable.add(startMatchDisposable)
    }

    /**
     * Binds the views, locks the go button until the media are ready, and runs the online guard
     * again on each press.
     */
    private fun initViews() {
        user1Widget = findViewById(R.id.user1ProfileView)
        profile2Widget = findViewById(R.id.user2ProfileView)
        mCourseTitleTextView = findViewById(R.id.coursetitle_view)
        mLoadingTextView = findViewById(R.id.loadingtext_view)
        mGoButton = findViewById(R.id.btn_go)
        mGoButton.isEnabled = false
        mGoButton.setOnClickListener {
            guardOnlineKMatchWithToast(
                {
                    showNextCard()
                },
                {
                    redirectToOverview()
                }
            )
        }
    }

    /**
     * Shows the current user as user1Widget and puts the other participant into profile2Widget,
     * then starts loading turns and cards; any exception thrown synchronously is routed to the
     * error helpers at the end.
     */
    private fun loadMatchData() {
        try {
            var user1Id: Long? = null

            // A missing profile throws, and the catch block below reports it.
            val myUserProfile = userProfileManager.getMyUserProfile().blockingGet().getOrNull()
                ?: throw UserProfileMissingException("This page can only be accessed with a logged in session")
            // The display name is replaced by the localized "you" label before the widget shows
            // it.
            myUserProfile.displayName = getString(R.string.match_you)

            val myUserId = myUserProfile.userId
            user1Widget.setUserProfile(myUserProfile)
            // Chooses the other player. With myUserId 5, user1Id 5 and user2Id 9, the else branch
            // gives 9. With myUserId 9, the first branch gives 5. A null own id always takes
            // user1Id.
            if (myUserId == null || myUserId != match.user1Id) {
                user1Id = match.user1Id
            } else {
                user1Id = match.user2Id
            }
            if (user1Id != null) {
                // A locally known profile is shown at once, and loadUserProfile refreshes it
                // later; that callback posts to the UI thread because no observeOn is applied.
                val user1Profile = userProfileManager.getUserProfile(user1Id).blockingGet()

                if (user1Profile != null) {
                    profile2Widget.setUserProfile(user1Profile)
                }

                val loadUserDisposable = userProfileManager.loadUserProfile(user1Id).subscribe({
                    runOnUiThread {
                        profile2Widget.setUserProfile(it)
                    }
                }, {
                    Timber.w(it)
                })

                compositeDisposable.add(loadUserDisposable)
            }

            // Load Turns to card and load cards/medias
            val loadMatchDisposable = matchManager.loadMatch(match, enforceTotalUpdate = false).subscribe { _ ->
                val matchId = match.matchId!!
                // Runs after loadMatch emits: stores the turns and then fetches the round's cards
                // with blockingGet inside the callback. The UI work is posted with runOnUiThread
                // because the thread of these callbacks is not fixed here.
                compositeDisposable += matchManager.loadTurnsForMatch(matchId).subscribe({ result ->
                    turns = result
                    val cards = matchManager.loadCardsForRoundOfMatch(matchId).blockingGet()

                    runOnUiThread {
                        loadMultimediasForCards(cards)
                    }
                }, {
                    Timber.w(it)
                    runOnUiThread {
                        DialogHelper.showOfflineTimeoutDialog(this)
                    }
                })
            }
            compositeDisposable.add(loadMatchDisposable)
        } catch (e: Exception) {
            // Offline errors are handled first; any other error gets the generic networking
            // message.
            if (!RxGuiHelper.handleOfflineErrorJava(this, e)) {
                val en = getString(R.string.Error_Networking)
                RxGuiHelper.handleGeneralErrorJava(this, en, e)
            }
        }
    }

    /**
     * The finally block enables the go button even if updating the text or starting the animation
     * throws.
     */
    private fun loadingFinished() {
        try {
            mLoadingTextView.setText(R.string.match_preparing_cards_done)
            mGoButton.startAnimation()
        } catch (e: Exception) {
            Timber.w(e)
        } finally {
            mGoButton.isEnabled = true
        }
    }

    /**
     * getNextTurn picks from the stored turns; a result without a turnId shows a load error whose
     * OK button closes this screen.
     */
    internal fun showNextCard() {
        if (turns == null || turns!!.isEmpty()) {
            Timber.d("Turns is null, ")
            return
        }

        val result = matchManager.getNextTurn(match, turns!!).blockingGet()
        if (result?.turnId != null) {
            val card: Card? = matchManager.getCardForTurn(result).blockingGet()

            // A card not stored locally is fetched through cardService; an error shows the offline
            // dialog on the UI thread.
            if (card == null) {
                Timber.w("Legacy! Should already have downloaded card at this point!")
                compositeDisposable += cardService.getCardById(result.cardId)
                    .doOnError {
                        runOnUiThread {
                            DialogHelper.showOfflineTimeoutDialog(this)
                        }
                    }.subscribe({ c ->
                        showCard(c, result.turnId!!)
                    }, {
                        Timber.w(it)
                    })

            } else {
                showCard(card, result.turnId!!)
            }

        } else {
            KPAlertDialog.Builder(this)
                .setTitle(R.string.match_LoadErrorTitle)
                .setMessage(R.string.match_LoadErrorMsg)
                .setNeutralButton(R.string.btn_ok) { _: DialogInterface, _: Int -> finish() }
                .show(SkinDialogHelper.getInstance() as KPAlertDialog.SkinningHook)

        }
    }

    /**
     * Starts the match learning screen for this turn and card, then finishes so that this intro is
     * not left on the back stack.
     */
    private fun showCard(card: Card, turnId: Long) {

        val data = Bundle().apply {
            this.putLong("turn_id", turnId)
        }

        IntentLearningExtras.startMatch(this, match.matchId, turnId, card)
        finish()
    }

    /**
     * Enables the go button only once the open-task counter has fallen to zero.
     */
    private fun handleLastCall(openTasks: AtomicInteger) {
         if (openTasks.get() == 0) {
             loadingFinished()
         }
    }

    internal fun loadMultimediasForCards(cards: Collection<Card>) {
        // Download the pictures and audio of all the cards; once the download
        // has finished, loadingFinished() enables the go button.

        val allMultimedias = ArrayList<Multimedia>()

        for (card in cards) {
            val multimedias = card.multimedias
            allMultimedias.addAll(multimedias)
        }

        // Only pictures and audio are downloaded; other media types on the cards are ignored.
        val imagesAndAudio = MultimediaObjectsManager.filterByTypes(allMultimedias, Multimedia.Type.PICTURE, Multimedia.Type.AUDIO)

        // Counts downloads still running. At most one is started here, and it is counted before
        // subscribing so the counter can never reach zero too early.
        val openTasks = AtomicInteger(0)

        if (imagesAndAudio.size > 0) {
            openTasks.incrementAndGet()
            val loadMediasDisposable = multimediaUseCase.downloadMediaOfList(imagesAndAudio.toMutableList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    Timber.i(result.toString())
                    // downloadMediaOfList may emit several results; only the finished one releases
                    // the task, and problems only trigger a toast, so loading still completes.
                    if (result.isFinished) {
                        openTasks.decrementAndGet()
                        handleLastCall(openTasks)
                        if (result.hasProblems()) {
                            Toast.makeText(
                                this,
                                getString(R.string.toastMessageProblems, result.problematic),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }, {
                    // A failed download also releases its task, so the go button is still enabled.
                    Timber.w(it)
                    openTasks.decrementAndGet()
                    handleLastCall(openTasks)
                })

            compositeDisposable.add(loadMediasDisposable)

        } else {
            // With no pictures or audio there is nothing to wait for.
            loadingFinished()
            handleLastCall(openTasks)
        }
    }

    /**
     * Layout that AbstractKMScreen inflates for this screen.
     */
    override fun createRootLayout(): Int {
        return R.layout.activity_matchintro
    }



    companion object {
        /**
         * Intent extra keys that startNewMatch reads for the opponent choice.
         */
        const val EXTRA_OPPONENT_ID: String = "opponent_id"
        const val EXTRA_OPPONENT_TYPE: String = "opponent_type"
    }
}
