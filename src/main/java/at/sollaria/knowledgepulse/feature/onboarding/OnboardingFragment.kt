/*
 * Base for onboarding fragments. onViewCreated casts the host activity to OnboardingScreen, finds
 * an optional spinner, and turns on CHANGING layout animations for an optional content group.
 * indicateLoading shows or hides the spinner, and the spinner is forced hidden on every resume and
 * pause. showOnboardingError maps a Throwable to a dialog title and message, logs most kinds
 * through Timber, and shows an alert with a single OK button.
 */
package at.sollaria.knowledgepulse.feature.onboarding

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.annotation.StringRes

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.common.RxGuiHelper
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper
import at.sollaria.knowledgepulse.common.SkinDialogHelper
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog
import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException
import at.sollaria.knowledgepulse.webservice.exception.ResourceOKMessage
import at.sollaria.parents.BaseFoxFragment

import java.net.ConnectException
import java.net.UnknownHostException

import javax.net.ssl.SSLException

import org.apache.commons.lang3.StringUtils
import org.koin.android.ext.android.inject

import timber.log.Timber

abstract class OnboardingFragment : BaseFoxFragment() {

	protected lateinit var screen: OnboardingScreen
	private var spinner: ProgressBar? = null
	private val contextConstantsHelper: ContextConstantsHelper by inject()

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Throws ClassCastException under any other host activity; screen is lateinit, so
		// subclasses must not read it before this runs.
		screen = activity as OnboardingScreen

		// Stays null when the layout has no R.id.spinner, which makes indicateLoading a no-op.
		spinner = view.findViewById(R.id.spinner)

		val fragmentContent: ViewGroup? = view.findViewById(R.id.fragment_content)

		// Animates size changes of children as well as additions and removals; skipped if
		// fragment_content is absent or has no LayoutTransition.
		fragmentContent?.layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
	}

	override fun onResume() {
		super.onResume()

		// Clears a spinner left visible by a load that never finished.
		indicateLoading(false)
	}

	override fun onPause() {
		super.onPause()

		indicateLoading(false)
	}

	fun indicateLoading(state: OnboardingViewModel.LoadingState) {
		// Only LOADING shows the spinner; every other state hides it.
		indicateLoading(state == OnboardingViewModel.LoadingState.LOADING)
	}

	fun indicateLoading(loading: Boolean) {
		val loadingView = loadingView

		loadingView?.visibility = if (loading) {
			View.VISIBLE
		} else {
			View.GONE
		}
	}

	private val loadingView: View?
		get() = spinner

	/**
	 * ResourceOKMessage and offline errors are filtered out first and get no dialog. isSoftError
	 * only changes the title, and the hint text is prefixed to web-service and generic messages
	 * but not to the fixed connection and SSL strings.
	 */
	protected open fun showOnboardingError(error: Throwable, isSoftError: Boolean = false, @StringRes errorHintResourceId: Int? = null) {
		if (error is ResourceOKMessage) {
			return //this is no real error
		}

		if (RxGuiHelper.handleOfflineError(requireContext(), error)) {
			return //don't show any error dialog when device is offline
		}

		val title: Int = if (isSoftError) {
			R.string.error_dialog_title_oops
		} else {
			R.string.error_dialog_title
		}

		val prefixText = if (errorHintResourceId != null) {
			context?.getText(errorHintResourceId).toString() + ". "
		} else {
			""
		}

		// Always uses the hard error title, ignoring isSoftError, and is not logged.
		if (error is ConnectException || error is UnknownHostException) {
			launchErrorDialog(R.string.error_dialog_title, R.string.error_server_communication_error)
		} else if (error is KPWebServiceException) {
			val kpwsException = error as KPWebServiceException
			val errorCode = kpwsException.errorCode

			val realError = contextConstantsHelper.getWebServiceExceptionString(kpwsException)
			// Error code 1 is still shown but not logged.
			if (errorCode != 1) {
				Timber.e(realError)
			}
			launchErrorDialog(title, prefixText + realError)
		} else if (error is SSLException) {
			Timber.e(error, "SSL problem occurred in onboarding")
			launchErrorDialog(title, R.string.error_ssl_problem)
		} else if (!StringUtils.isEmpty(error.localizedMessage)) {
			Timber.e(error, "General error occurred in onboarding")
			launchErrorDialog(title, "$prefixText${error.localizedMessage}")
		} else {
			Timber.e(error, "General error occurred in onboarding")
			// Reached when localizedMessage is null or empty; falls back to message, or to the
			// prefix alone.
			launchErrorDialog(title, prefixText + (error.message ?: ""))
		}
	}

	/**
	 * Both overloads resolve resources through requireContext, which throws once the fragment is
	 * detached.
	 */
	protected fun launchErrorDialog(titleResId: Int, msg: String) {
		val title = requireContext().getString(titleResId)
		launchErrorDialog(title, msg)
	}


	protected fun launchErrorDialog(titleResId: Int, msgResId: Int) {
		val title = requireContext().getString(titleResId)
		val msg = requireContext().getString(msgResId)
		launchErrorDialog(title, msg)
	}

	private fun launchErrorDialog(title: String, msg: String) {
		val listeners = SkinDialogHelper.getInstance()
		// The SkinDialogHelper singleton is passed as the skinning hook, and the OK button has no
		// listener.
		KPAlertDialog.Builder(context).setTitle(title).setMessage(msg).setNeutralButton(R.string.btn_ok, null).show(listeners as KPAlertDialog.SkinningHook?)
	}
}
