/*
 * Shows a match invitation opened from a link in the launching intent's data and lets the user
 * accept it. The invitation is loaded first and its expiry checked, then its match; from the
 * match, the course metadata and the opponent profile load independently and fill the screen.
 * Accepting sends the accept call, reloads the match and, by whose turn it is, either opens the
 * match intro screen or shows a waiting dialog. All loaded objects live in nullable fields filled
 * by asynchronous callbacks, and every subscription goes into one container that is cleared in
 * onDestroy. Each failure goes through handleException, whose dialogs close the screen.
 */
package at.sollaria.knowledgepulse.gui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Invitation
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.PublicUserProfile
import at.sollaria.knowledgepulse.common.SkinDialogHelper
import at.sollaria.knowledgepulse.feature.kmatch.KMIntroScreen
import at.sollaria.knowledgepulse.gui.helpers.UserProfileWidget
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog
import at.sollaria.parents.FoxToolbarActivity
import at.sollaria.knowledgepulse.webservice.exception.KPHostMissmatchException
import at.sollaria.knowledgepulse.webservice.exception.KPObjectNotFoundErrorException
import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException

import io.reactivex.disposables.CompositeDisposable

import javax.net.ssl.SSLException

import org.koin.java.KoinJavaComponent

import timber.log.Timber

class InvitationScreen : FoxToolbarActivity() {

    /**
     * The three managers are resolved lazily through Koin on first access, not at construction.
     */
    private val contextConstantsHelper: ContextConstantsHelper by KoinJavaComponent.inject(ContextConstantsHelper::class.java)
    private val matchManager: KnowledgeMatchManager by KoinJavaComponent.inject(KnowledgeMatchManager::class.java)
    private val userProfileManager: UserProfileManager by KoinJavaComponent.inject(UserProfileManager::class.java)

    /**
     * Holds every subscription started here, including nested ones, so onDestroy can cancel them
     * all at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * These four stay null until their asynchronous loads succeed; the accept button checks the
     * invitation, the match and the opponent profile before it does anything.
     */
    private var invitation: Invitation? = null
    private var match: Match? = null
    private var course: Course? = null
    private var opponentProfile: PublicUserProfile? = null

    private lateinit var acceptButton: Button

    /**
     * Guards against a second tap starting another accept while one is still running.
     */
    private var acceptingInvitation: Boolean = false

    private lateinit var opponentProfileWidget: UserProfileWidget
    private lateinit var invitationMessageTextView: TextView
    private lateinit var usernameTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initWidgets()

        // Without link data there is nothing to load, so the screen goes straight to the
        // invalid-invitation dialog, which finishes it.
        if (intent.data == null)
            showInvitationNoLongerValidDialog()
        else
            handleInvitationLink(intent.data!!)

        // The title is set while the loads started above are still running.
        setTitle(R.string.match_invitations)
    }

    private fun initWidgets() {
        //this is the avatar of the match opponent
        opponentProfileWidget = findViewById(R.id.invitation_userProfile)
        invitationMessageTextView = findViewById(R.id.invitation_message)
        usernameTextView = findViewById(R.id.usernameTextView)
        acceptButton = findViewById(R.id.invitation_acceptButton)
        // Each tap runs the accept flow in fetchInvitation, which ignores the tap until the
        // required data is present.
        acceptButton.setOnClickListener { fetchInvitation() }
    }

    private fun fetchInvitation() {
        // Accepting does nothing until the invitation, its match and the opponent profile have
        // loaded, and while an earlier accept is still running or reloading the match.
        if (invitation == null || match == null || opponentProfile == null || acceptingInvitation)
            return

        // Cleared on both the success and the error path of the accept and the reload below, so
        // the button works again after either one.
        acceptingInvitation = true

        // The accept call runs asynchronously. Its result is only logged, and the match is
        // reloaded whatever it is.
        disposables.add(
            matchManager
                .acceptInvitation(invitation!!)
                .subscribe(
                    { didAccept ->
                        Timber.i("Accepted invitation: %s -> %s", invitation!!.linkUrl, didAccept)

                        // The reload starts only after the accept call succeeds, and it joins the
                        // same container so onDestroy also cancels it.
                        disposables.add(
                            matchManager
                                .loadMatch(match!!, false)
                                .subscribe(
                                    { updatedMatch ->
                                        match = updatedMatch
                                        runOnUiThread {
                                            // The reloaded match, not the one loaded with the
                                            // invitation, decides whether the user plays first.
                                            if (matchManager.isMyTurn(match!!))
                                                showMatchIntroScreen()
                                            else
                                                showWaitingForOpponentDialog()

                                            // The flag is reset on the UI thread after navigation
                                            // starts, so a tap queued behind this block still sees
                                            // the accept as running.
                                            acceptingInvitation = false
                                        }
                                    },
                                    {
                                        // A failed reload re-enables the button before the error
                                        // dialog appears.
                                        acceptingInvitation = false
                                        handleException(it)
                                    }
                                )
                        )
                    },
                    {
                        acceptingInvitation = false
                        handleException(it)
                    }
                )
        )
    }

    private fun handleInvitationLink(invitationLink: Uri) {
        // Errors from loading the invitation are reported once by doOnError; the subscribe error
        // handler is deliberately empty so they are not shown twice.
        disposables.add(
            matchManager
                .loadInvitation(invitationLink)
                .doOnError { handleException(it) }
                .subscribe(
                    { invite ->
                        invitation = invite

                        // A missing expiry date counts as expired, and so does an expiry exactly
                        // equal to the current time in milliseconds, because the test is
                        // less-than-or-equal.
                        if (invite.expirationDate == null || invite.expirationDate!! <=  System.currentTimeMillis()) {
                            runOnUiThread {
                                showInvitationNoLongerValidDialog()
                            }
                        } else {
                            // The match is requested only for an unexpired invitation, and its
                            // errors go to the subscribe error handler because this chain has no
                            // doOnError.
                            disposables.add(
                                matchManager
                                    .loadMatchForInvitation(invite)
                                    .subscribe({ matchObject ->
                                        match = matchObject
                                        // Course metadata and the opponent profile load in
                                        // parallel and can finish in either order; accepting waits
                                        // for the profile but not for the course.
                                        disposables.add(
                                            matchManager
                                                .getCourseMetadata(matchObject.courseId)
                                                .doOnError { handleException(it) }
                                                .subscribe({ courseObject ->
                                                    course = courseObject

                                                    runOnUiThread {
                                                        // The course was assigned just before this block, so
                                                        // the message uses its title.
                                                        invitationMessageTextView.text = getString(
                                                            R.string.match_invitation_message,
                                                            course!!.title
                                                        )
                                                    }
                                                }, { /* reported by doOnError above */ })
                                        )

                                        // The opponent is taken from the match's user1Id.
                                        disposables.add(
                                            userProfileManager
                                                .loadUserProfile(matchObject.user1Id)
                                                .doOnError { handleException(it) }
                                                .subscribe({
                                                    runOnUiThread {
                                                        // The profile is stored on the UI thread, the same
                                                        // thread the accept button's gate reads it from.
                                                        opponentProfile = it
                                                        opponentProfileWidget.setUserProfile(opponentProfile)

                                                        // A profile without a display name leaves the
                                                        // username view as the layout defines it.
                                                        it?.displayName?.let { displayName ->
                                                            usernameTextView.text = displayName
                                                        }
                                                    }
                                                }, { /* reported by doOnError above */ })
                                        )
                                    }, { handleException(it) })
                            )
                        }
                    },
                    { /* reported by doOnError above */ }
                )
        )
    }

    private fun showMatchIntroScreen() {
        // The match was non-null when fetchInvitation passed its gate and was then replaced by the
        // reloaded match, so the id comes from the latest load.
        val introScreenMatch = Intent().apply {
            setClass(applicationContext, KMIntroScreen::class.java)
            putExtra("match_id", match!!.matchId)
            putExtra(
                "EXTRA_LEARN_MODE",
                "EXTRA_LEARN_MODE_VALUE_MATCH"
            )

            putExtra("MATCH_INVITATION", "MATCH_INVITATION")
        }

        startActivity(introScreenMatch)
        // Finishing removes the invitation screen, so going back from the intro does not return
        // here.
        finish()
    }

    private fun showWaitingForOpponentDialog() {
        // Reached only after fetchInvitation's gate, so the opponent profile used in the message
        // is already loaded.
        KPAlertDialog.Builder(this)
            .setTitle(R.string.match_waitingForOpponent)
            .setMessage(getString(R.string.match_opponentPlaysRoundOne, opponentProfile!!.displayName))
            .setNeutralButton(R.string.btn_ok) { dialog, _ ->
                dialog.dismiss()
                this@InvitationScreen.finish()
            }
            .show(SkinDialogHelper.getInstance() as KPAlertDialog.SkinningHook)
    }

    /**
     * Can be called from any callback thread; the dialogs are built on the UI thread. The branches
     * are tested top-down and the first type that matches wins.
     */
    private fun handleException(e: Throwable) {
        runOnUiThread {
            when (e) {
                is KPHostMissmatchException -> {
                    KPAlertDialog.Builder(this)
                        .setTitle(R.string.error_dialog_title)
                        .setMessage(R.string.Error_HostMissmatch)
                        .setNeutralButton(R.string.btn_ok) { dialog, _ ->
                            dialog.dismiss()
                            this@InvitationScreen.finish()
                        }
                        .show(SkinDialogHelper.getInstance() as KPAlertDialog.SkinningHook)
                }
                is KPObjectNotFoundErrorException -> {
                    // A missing object on the server shows the same dialog as an expired or absent
                    // invitation.
                    showInvitationNoLongerValidDialog()
                }
                is KPWebServiceException -> {
                    // The helper turns the web service exception into user-facing text.
                    val webServiceExceptionString =
                        contextConstantsHelper.getWebServiceExceptionString(e)
                    launchErrorDialog(webServiceExceptionString)
                }
                is SSLException -> {
                    // With no arguments, both defaults apply: the generic error title and the SSL
                    // problem message.
                    launchErrorDialog()
                }
                else -> {
                    // Falls back to toString when the exception has no localized message.
                    launchErrorDialog(e.localizedMessage ?: e.toString())
                }
            }
        }
    }

    /**
     * Shared by the missing-link, expired and not-found cases; confirming closes the screen.
     */
    private fun showInvitationNoLongerValidDialog() {
        KPAlertDialog.Builder(this)
            .setTitle(R.string.error_dialog_title)
            .setMessage(R.string.match_invitationNoLongerValid)
            .setNeutralButton(R.string.btn_ok) { dialog, _ ->
                dialog.dismiss()
                this@InvitationScreen.finish()
            }
            .show(SkinDialogHelper.getInstance() as KPAlertDialog.SkinningHook)
    }

    /**
     * A call with one string resolves to this overload, because Kotlin prefers a candidate that
     * needs no default arguments, so the string becomes the message and the title stays the
     * generic one.
     */
    private fun launchErrorDialog(msg: String) {
        launchErrorDialog(getString(R.string.error_dialog_title), msg)
    }

    private fun launchErrorDialog(
        title: String = getString(R.string.error_dialog_title),
        msg: String = getString(R.string.error_ssl_problem)
    ) {
        // Every error dialog ends the screen when confirmed, so no error leaves the user on a
        // half-loaded invitation.
        KPAlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setNeutralButton(R.string.btn_ok) { dialog, _ ->
                dialog.dismiss()
                this@InvitationScreen.finish()
            }
            .show(SkinDialogHelper.getInstance() as KPAlertDialog.SkinningHook)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes every pending load and accept so their callbacks no longer reach this
        // finished activity; the container itself stays usable.
        disposables.clear()
    }

    /**
     * The view ids looked up in initWidgets must exist in this layout.
     */
    override fun createRootLayout(): Int = R.layout.activity_matchinvitation
}
