/*
 * Lets the user confirm the server offered during onboarding or enter a different one, using an
 * OnboardingViewModel shared with the hosting activity. onViewCreated binds the views and wires
 * the buttons either to view-model actions or to local switches between the confirm and change
 * panels. Each onResume resets the server, pre-fills the URL field and re-attaches observers for
 * server info, state and two error streams. updateUiForSubstate decides which panels and buttons
 * are visible. Submitted URLs go through parseValidUrl and then actionChangeServer. Errors from
 * the view model become dialogs in showOnboardingError.
 */
package at.sollaria.knowledgepulse.feature.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.common.RxGuiHelper
import at.sollaria.knowledgepulse.helpers.KAppUtil
import at.sollaria.knowledgepulse.webservice.exception.ResourceOKMessage
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.schedulers.Schedulers
import java.net.ConnectException
import java.net.UnknownHostException
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import retrofit2.HttpException
import timber.log.Timber

class ChangeServerFragment : OnboardingFragment() {
    /**
     * Scoped to the activity's ViewModelStore, so flags such as doneServerChosen and the live data
     * outlive this fragment and are shared with other onboarding screens.
     */
    private val viewModel: OnboardingViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

    private lateinit var txtServerUrl: TextView
    private lateinit var containerContinue: ViewGroup
    private lateinit var txtErrorRegisterNotPossible: TextView
    private lateinit var btnContinue: Button
    private lateinit var containerChange: ViewGroup
    private lateinit var txtExplanation: TextView
    private lateinit var editServerUrl: TextInputEditText
    private lateinit var editServerUrlLayout: TextInputLayout
    private lateinit var btnChange: Button
    private lateinit var txtErrorServerNotUsable: TextView
    private lateinit var btnSubmit: Button
    private lateinit var btnCancel: Button

    private lateinit var onboardingImage: ImageView
    private lateinit var btnContinueLoginFallback: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_neo_onboarding_change_server, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All views are lateinit, so touching any of them before this method runs throws
        // UninitializedPropertyAccessException.
        containerContinue = requireView().findViewById(R.id.containerContinue)
        onboardingImage = requireView().findViewById(R.id.onboardingImage)

        txtServerUrl = requireView().findViewById(R.id.txtServerUrl)

        btnContinue = requireView().findViewById(R.id.btnContinue)
        btnContinueLoginFallback = requireView().findViewById(R.id.btnContinueLoginFallback)
        btnChange = requireView().findViewById(R.id.btnChange)
        containerChange = requireView().findViewById(R.id.containerChange)
        txtErrorRegisterNotPossible = requireView().findViewById(R.id.txtErrorRegisterNotPossible)

        txtExplanation = requireView().findViewById(R.id.txtExplanation)
        editServerUrl = requireView().findViewById(R.id.editServerUrl)
        editServerUrlLayout = requireView().findViewById(R.id.editServerUrlLayout)
        txtErrorServerNotUsable = requireView().findViewById(R.id.txtErrorServerNotUsable)
        btnSubmit = requireView().findViewById(R.id.btnSubmit)
        btnCancel = requireView().findViewById(R.id.btnCancel)

        btnContinue.setOnClickListener {
            viewModel.performConfirmServer()
        }

        btnContinueLoginFallback.setOnClickListener {
            viewModel.actionLoginAsFallback()
        }

        // Only the visible panel changes here; the view model's state stays as it is, so a later
        // liveState emission can switch the panel again.
        btnChange.setOnClickListener {
            updateUiForSubstate(OnboardingViewModel.State.CHANGING_SERVER)
        }

        btnSubmit.setOnClickListener {
            checkUrlAndChangeServer()
        }

        btnCancel.setOnClickListener {
            updateUiForSubstate(OnboardingViewModel.State.CONFIRM_SERVER)
        }

        // the KApp hides the submit button
        if(KAppUtil.isKApp(this.context)) {
            btnSubmit.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, before the observers below are attached again.
        viewModel.resetServer()

        // The default is filled in only when the field is empty, so text the user typed survives
        // pausing and resuming.
        if (editServerUrl.text!!.isEmpty()) {
            var defaultUrl = context?.getString(R.string.default_server_uri) ?: ""
            // strip the first host label when the default has more than one dot
            if (defaultUrl.count { c -> c == '.' } > 1) {
                val startIndex = defaultUrl.indexOf(".")
                defaultUrl = defaultUrl.substring(startIndex, defaultUrl.length)
            }
            editServerUrl.setText(defaultUrl)
            editServerUrl.requestFocus(View.FOCUS_DOWN)
            editServerUrl.setSelection(0)
        }

        screen.loadImageBanner(onboardingImage)

        // The fragment itself is the lifecycle owner, so observers stay registered across pause
        // and resume. Without this removal, each resume would add another lambda and every
        // emission would be handled several times.
        viewModel.liveServerInfo.removeObservers(this)
        viewModel.liveServerInfo.observe(this, Observer { serverInfo ->
            if (serverInfo != null) {
                // Once a server has been chosen, the panels are refreshed from the current
                // liveState and the inline error is cleared; before that, only the displayed URL
                // is updated.
                if (viewModel.doneServerChosen) {
                    updateUiForSubstate()
                    txtErrorServerNotUsable.visibility = View.GONE
                } else {
                    txtServerUrl.text = serverInfo.serverUrl
                }
            }
        })

        viewModel.liveState.removeObservers(this)
        viewModel.liveState.observe(this, Observer { state ->
            if (state != null) {
                updateUiForSubstate(state)
            }
        })

        viewModel.liveServerInfoThrowable.removeObservers(this)
        // Relies on the default values that the parent declares for isSoftError and
        // errorHintResourceId.
        viewModel.liveServerInfoThrowable.observe(this, Observer { throwable ->
            showOnboardingError(throwable)
        })

        viewModel.liveChangeServerThrowable.removeObservers(this)
        viewModel.liveChangeServerThrowable.observe(this, Observer { throwable ->
            showOnboardingError(throwable)
            txtErrorServerNotUsable.visibility = View.VISIBLE
        })

        txtErrorServerNotUsable.visibility = View.GONE
    }

    /**
     * Checked in this order: OK messages are dropped; offline errors go to RxGuiHelper, and a true
     * result ends handling there. Connection, unknown-host and IllegalArgumentException errors
     * show the "not reachable" text. Any HttpException, whatever its status code, shows the 404
     * text. Everything else goes to the parent. isSoftError only chooses the dialog title.
     */
    override fun showOnboardingError(error: Throwable, isSoftError: Boolean, errorHintResourceId: Int?) {
        if (error is ResourceOKMessage) {
            //An OK message is not shown as an error
            return
        } else {
            val ctx = requireContext()
            if (!RxGuiHelper.handleOfflineError(ctx, error)) {
                val errorHeader = if (isSoftError) R.string.error_dialog_title_oops else R.string.error_dialog_title

                when (error) {
                    is ConnectException, is UnknownHostException, is IllegalArgumentException ->
                        launchErrorDialog(errorHeader, R.string.onboarding_server_error_cause_not_reachable)

                    is HttpException ->
                        launchErrorDialog(errorHeader, R.string.onboarding_server_error_cause_404)

                    else ->
                        super.showOnboardingError(error, isSoftError, errorHintResourceId)
                }
            }
        }
    }

    private fun checkUrlAndChangeServer() {
        // parseValidUrl throwing on bad input ends up in the catch below and sets the field error;
        // the change request is then never sent.
        val serverUrl = editServerUrl.text.toString()
        try {
            val validUrl = viewModel.parseValidUrl(serverUrl).toString()
            // Only a success callback is given, and it just logs the URL of the new server.
            val changeDisposable = viewModel.actionChangeServer(validUrl)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { serverInfo ->
                        Timber.i("Server Change complete (${serverInfo.serverUrl})")
                    }
                )
            // The subscription's lifetime is tied to the view model, not to this fragment's view.
            viewModel.addDisposable(changeDisposable)
            editServerUrlLayout.error = null
        } catch(ex: Throwable) {
            editServerUrlLayout.error = requireContext().getText(R.string.onboarding_server_error_text)
        }
    }

    private fun updateUiForSubstate(substate: OnboardingViewModel.State? = null) {

        // When called with no argument, the current value of liveState is used, which may be null.
        val localSubstate = substate ?: viewModel.liveState.value

        // Any other state is logged and left alone, so the views keep whatever visibility they
        // had.
        if (listOf(
                OnboardingViewModel.State.CONFIRM_SERVER,
                OnboardingViewModel.State.CHANGING_SERVER,
                OnboardingViewModel.State.CHANGING_SERVER_LOGINONLY
            ).contains(localSubstate).not()
        ) {
            Timber.i("StateEvent $localSubstate is not handled by ChangeServerFragment")
            return
        }

        // Every handled state starts from this baseline: both panels hidden, the normal continue
        // button shown and the fallback hidden.
        containerChange.visibility = View.GONE
        containerContinue.visibility = View.GONE
        btnContinue.visibility = View.VISIBLE
        btnContinueLoginFallback.visibility = View.GONE

        when (localSubstate) {
            OnboardingViewModel.State.CONFIRM_SERVER -> {
                containerContinue.visibility = View.VISIBLE
                // Registration counts as disabled when the server info is null or its flag is
                // false or null. In that case the login fallback takes the place of the continue
                // button.
                val registrationDisabled = viewModel.liveServerInfo.value?.webServiceRegistrationEnabled != true
                if (registrationDisabled) {
                    containerContinue.visibility = View.VISIBLE
                    btnContinueLoginFallback.visibility = View.VISIBLE
                    btnContinue.visibility = View.GONE
                }
            }
            OnboardingViewModel.State.CHANGING_SERVER -> {
                containerChange.visibility = View.VISIBLE
                // txtErrorRegisterNotPossible is set only in this branch and the LOGINONLY branch.
                // In CONFIRM_SERVER it keeps whatever visibility it had before.
                txtErrorRegisterNotPossible.visibility = View.GONE
            }
            OnboardingViewModel.State.CHANGING_SERVER_LOGINONLY -> {
                // Login-only shows the confirm panel together with the "registration not possible"
                // text, and offers only the login fallback.
                containerContinue.visibility = View.VISIBLE
                txtErrorRegisterNotPossible.visibility = View.VISIBLE
                btnContinueLoginFallback.visibility = View.VISIBLE
                btnContinue.visibility = View.GONE
            }
            else -> {
            }
        }
    }

}
