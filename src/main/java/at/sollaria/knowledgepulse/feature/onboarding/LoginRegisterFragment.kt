/*
 * Runs the onboarding screen where a user logs in or registers with a user name or email and a
 * password, or signs in through the Moodle and OIDC providers that the server reports.
 * onViewCreated binds the views and click handlers. onResume subscribes to the activity-shared
 * OnboardingViewModel and requests the password policy, and onPause removes those observers and
 * the password-text subscription. The view model's login/register type switches the form between
 * modes, server info rebuilds the terms text and social buttons, and password-strength results
 * enable or disable the register button. Input goes through VerificationHelper before any
 * view-model call, and each social flow registers its provider manager so that
 * handleFacebookResult can pass activity results on to it.
 */
package at.sollaria.knowledgepulse.feature.onboarding

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.model.domain.ServerInfo
import at.sollaria.knowledgepulse.business.model.domain.SocialLoginProvider
import at.sollaria.knowledgepulse.common.SkinDialogHelper
import at.sollaria.knowledgepulse.common.SocialLoginUserData
import at.sollaria.knowledgepulse.gui.interfaces.ActivityResultObservable
import at.sollaria.knowledgepulse.gui.widgets.CenterLineTextView
import at.sollaria.knowledgepulse.logic.interfaces.ISocialLoginProviderManager
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper
import at.sollaria.knowledgepulse.webservice.WebURIConstants
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding3.widget.textChangeEvents
import io.reactivex.disposables.Disposable
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber
import java.util.concurrent.TimeUnit

class LoginRegisterFragment : OnboardingFragment() {
    /**
     * Holds at most the provider manager of the latest social login attempt, because
     * startSocialLogin clears the list before adding. handleFacebookResult forwards results to
     * every entry.
     */
    private val activityResultListeners: MutableList<ActivityResultObservable.ActivityResultListener> = mutableListOf()
    private lateinit var fragmentContent: NestedScrollView
    private lateinit var onboardingImage: ImageView
    private lateinit var buttonMoodle: Button
    private var buttonOidcTemplate: Button? = null
    /**
     * OIDC buttons inflated by updateUiForServer. They are kept so the next server update can
     * remove them from containerSocialLogin before adding new ones, which prevents duplicate
     * buttons after repeated updates.
     */
    private val oidcButtons: MutableList<Button> = ArrayList()
    private lateinit var buttonAbout: Button
    private lateinit var editPassword: EditText
    private lateinit var editPasswordInputLayout: TextInputLayout
    private lateinit var editUsername: EditText
    private lateinit var editUsernameLayout: TextInputLayout
    private lateinit var buttonLoginRegister: Button
    private lateinit var buttonForgotPassword: Button
    private lateinit var containerSocialLogin: ViewGroup
    private lateinit var txtAcceptTerms: TextView
    private var textSocialOptions: CenterLineTextView? = null
    /**
     * Created first without a server URL in onViewCreated. updateTermsServer replaces it with one
     * built from the server URL before the terms text is built.
     */
    private var webUriConstants: WebURIConstants? = null
    private var spinner: ProgressBar? = null
    /**
     * The last forgot-password result dialog, dismissed before the next one is shown so that
     * results don't pile up.
     */
    private var forgotPasswordResponse: Dialog? = null

    /**
     * sharedViewModel scopes the view model to the host activity, so server info, the
     * login/register type and the loading state are shared beyond this fragment.
     */
    private val viewModel: OnboardingViewModel by sharedViewModel()

    /**
     * Cached policy text from livePasswordPolicy. updatePasswordPolicyVisibility shows it again as
     * the error whenever a strength result says the password is insufficient.
     */
    private var lastPasswordPolicyText = "";

    /**
     * Password text subscription that exists only in register mode. It is disposed when switching
     * to login mode, before it is recreated, and in onPause.
     */
    private var passwordChangedDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_neo_onboarding_login_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentContent = requireView().findViewById(R.id.fragment_content)
        onboardingImage = requireView().findViewById(R.id.onboardingImage)
        buttonMoodle = requireView().findViewById(R.id.buttonMoodle)
        buttonAbout = requireView().findViewById(R.id.buttonAbout)
        editPassword = requireView().findViewById(R.id.editPassword)
        editPasswordInputLayout = requireView().findViewById(R.id.editPasswordInputLayout)
        editUsername = requireView().findViewById(R.id.editUsername)
        editUsernameLayout = requireView().findViewById(R.id.editUsernameLayout)
        buttonLoginRegister = requireView().findViewById(R.id.buttonLoginRegister)
        buttonForgotPassword = requireView().findViewById(R.id.buttonForgotPassword)
        containerSocialLogin = requireView().findViewById(R.id.containerSocialLogin)
        txtAcceptTerms = requireView().findViewById(R.id.txtAcceptTerms)
        textSocialOptions = requireView().findViewById(R.id.textSocialOptions)
        // A null server URL here means the terms and policy links only get real server URIs once
        // updateTermsServer runs.
        webUriConstants = WebURIConstants(context, null)
        buttonLoginRegister.setOnClickListener { startLoginRegister() }
        buttonForgotPassword.setOnClickListener { startForgotPassword() }
        buttonAbout.setOnClickListener { startAboutApp() }
    }

    override fun onResume() {
        super.onResume()

        // Observers are registered on every resume and removed in onPause, so they react only
        // while the fragment is resumed. Null server info is ignored.
        viewModel.liveServerInfo.observe(this, Observer { serverInfo ->
            if (serverInfo != null) {
                updateUiForServer(serverInfo)
            }
        })
        viewModel.liveLoginRegisterType.observe(this, Observer { loginRegisterType ->
            updateUi(loginRegisterType)
        })

        // Each forgot-password result closes any previous result dialog and shows a skinned one.
        // True picks the success title and message, false picks the error pair.
        viewModel.liveForgotPassword.observe(this, Observer { success ->
            forgotPasswordResponse?.dismiss()

            val msg: Int
            val title: Int
            if (success!!) {
                msg = R.string.recovering_password_finished
                title = R.string.success_dialog_title
            } else {
                msg = R.string.recovering_password_failed
                title = R.string.error_dialog_title
            }

            val builder = KPAlertDialog.Builder(context)
            builder.setTitle(title)
            builder.setMessage(msg)
            builder.setPositiveButton(R.string.btn_ok, null)
            val dialog = builder.create()
            NeoSkinningHelper.getInstance().applySkinToDialog(dialog)
            dialog.show()

            forgotPasswordResponse = dialog
        })


        viewModel.liveLoadingState.observe(this, Observer { loadingState ->
            indicateLoading(loadingState)
        })

        viewModel.liveLoginThrowable.observe(this, Observer {
            showOnboardingError(it)
        })
        // Social and Facebook errors show the onboarding error and, if the view model holds a
        // lastMessageId, also open an error dialog with that message.
        viewModel.liveSocialLoginThrowable.observe(this, Observer {
            showOnboardingError(it)
            viewModel.lastMessageId?.let { it1 -> launchErrorDialog(R.string.error_dialog_title, it1) }
        })
        viewModel.liveFacebookLoginThrowable.observe(this, Observer {
            showOnboardingError(it)
            viewModel.lastMessageId?.let { it1 -> launchErrorDialog(R.string.error_dialog_title, it1) }
        })
        viewModel.liveRegisterThrowable.observe(this, Observer {
            showOnboardingError(it, true)
        })
        viewModel.liveForgotPasswordThrowable.observe(this, Observer {
            showOnboardingError(it)
        })

        // Device-token and profile-fetch failures pass their own message ids to
        // showOnboardingError.
        viewModel.liveRegisterDeviceTokenThrowable.observe(this, Observer {
            showOnboardingError(it, false, R.string.error_live_register_device_token)
        })

        viewModel.liveFetchUserProfileThrowable.observe(this, Observer {
            showOnboardingError(it, false, R.string.error_fetch_user_profile)
        })

        // Applies the current type right away. The observer above may deliver the same value too,
        // which updateUi tolerates because it disposes the old password subscription before making
        // a new one.
        viewModel.liveLoginRegisterType.value?.let { updateUi(it) }

        viewModel.livePasswordPolicy.observe(this, Observer { policyText ->
            updatePasswordPolicyErrorMessage(policyText.text)
        })

        viewModel.liveEvaluatePasswordStrength.observe(this, Observer { passwordStrengthResult ->
            updatePasswordPolicyVisibility(passwordStrengthResult.sufficient)
        })

        // The policy is requested on every resume, and the result arrives through the
        // livePasswordPolicy observer registered above.
        viewModel.fetchPasswordPolicy()
    }

    override fun onPause() {
        super.onPause()
        viewModel.liveServerInfo.removeObservers(this)
        viewModel.liveLoginRegisterType.removeObservers(this)
        viewModel.liveForgotPassword.removeObservers(this)
        viewModel.liveLoadingState.removeObservers(this)
        viewModel.liveLoginThrowable.removeObservers(this)
        viewModel.liveSocialLoginThrowable.removeObservers(this)
        viewModel.liveFacebookLoginThrowable.removeObservers(this)
        viewModel.liveRegisterThrowable.removeObservers(this)
        viewModel.liveForgotPasswordThrowable.removeObservers(this)
        viewModel.liveRegisterDeviceTokenThrowable.removeObservers(this)
        viewModel.liveFetchUserProfileThrowable.removeObservers(this)
        viewModel.livePasswordPolicy.removeObservers(this)
        viewModel.liveEvaluatePasswordStrength.removeObservers(this)
        // Without this the text stream would keep calling the view model while paused. onResume
        // recreates it only through updateUi in register mode.
        passwordChangedDisposable?.dispose()
    }

    /**
     * Switches the form between register mode (email hint, terms visible, policy error shown,
     * button disabled, password changes streamed to the view model) and login mode (username/email
     * hint, forgot-password visible, no error, button enabled).
     */
    private fun updateUi(loginRegisterType: OnboardingViewModel.LoginRegisterType) {
        if (loginRegisterType == OnboardingViewModel.LoginRegisterType.REGISTER) {
            buttonLoginRegister.text = requireContext().getText(R.string.button_register)
            // The register button stays disabled until updatePasswordPolicyVisibility receives a
            // sufficient strength result.
            buttonLoginRegister.isEnabled = false
            buttonForgotPassword.visibility = View.GONE
            editPasswordInputLayout.isErrorEnabled = true
            txtAcceptTerms.visibility = View.VISIBLE
            editPasswordInputLayout.error = viewModel.livePasswordPolicy.value?.text;
            editUsernameLayout.hint = requireContext().getText(R.string.onboarding_loginregister_email_hint)


            // Dispose first so that repeated updateUi calls in register mode never leave several
            // streams feeding editRegisterPasswordChanged.
            passwordChangedDisposable?.dispose()
            passwordChangedDisposable = editPassword.textChangeEvents()
                .debounce(200, TimeUnit.MICROSECONDS)
                .subscribe {
                    viewModel.editRegisterPasswordChanged(it.view.text.toString())
                }

            // The error label sits below the field, so scrolling to the layout's bottom edge keeps
            // the policy text visible while the keyboard is up.
            editPassword.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // scroll to bottom of view, so that (TextInputLayout) error label is visible
                    val bottom = editPasswordInputLayout.bottom
                    fragmentContent.scrollTo(0, bottom)
                }
            }


        } else {
            buttonLoginRegister.text = requireContext().getText(R.string.button_login)
            buttonLoginRegister.isEnabled = true
            buttonForgotPassword.visibility = View.VISIBLE
            txtAcceptTerms.visibility = View.GONE
            editPasswordInputLayout.isErrorEnabled = false
            editPasswordInputLayout.error = ""
            editUsernameLayout.hint = requireContext().getText(R.string.onboarding_loginregister_usernameemail_hint)

            // Login mode does not evaluate password strength, so the password stream is stopped.
            passwordChangedDisposable?.dispose()
        }

        // When this check returns false, the credential fields, the main button, the
        // social-options label and forgot-password are hidden. This overrides the visibility set
        // above, although the terms text keeps its mode-based visibility.
        if (!viewModel.actionCheckServerForUsernamePasswordLogin()) {
            editUsernameLayout.visibility = View.GONE
            editPasswordInputLayout.visibility = View.GONE
            buttonLoginRegister.visibility = View.GONE
            textSocialOptions?.visibility = View.GONE
            buttonForgotPassword.visibility = View.GONE
        }

        screen.loadImageBanner(onboardingImage)
    }

    /**
     * In register mode, caches the policy text, shows it as the error and disables the button
     * until a strength result says the password is sufficient. In login mode, it clears the error
     * and enables the button.
     */
    private fun updatePasswordPolicyErrorMessage(passwordPolicyText: String) {
        if (viewModel.liveLoginRegisterType.value == OnboardingViewModel.LoginRegisterType.REGISTER) {
            lastPasswordPolicyText = passwordPolicyText
            editPasswordInputLayout.error = passwordPolicyText
            editPasswordInputLayout.isErrorEnabled = true
            buttonLoginRegister.isEnabled = false
        } else {
            editPasswordInputLayout.error = ""
            editPasswordInputLayout.isErrorEnabled = false
            buttonLoginRegister.isEnabled = true
        }
    }

    /**
     * Example: in register mode, sufficient=false enables the error with the cached policy text
     * and disables the button, while sufficient=true hides the error and enables the button. In
     * login mode the button is always enabled.
     */
    private fun updatePasswordPolicyVisibility(isSufficient: Boolean) {
        if (viewModel.liveLoginRegisterType.value == OnboardingViewModel.LoginRegisterType.REGISTER) {
            editPasswordInputLayout.isErrorEnabled = !isSufficient
            if (!isSufficient) {
                editPasswordInputLayout.error = lastPasswordPolicyText
                buttonLoginRegister.isEnabled = false
            } else {
                buttonLoginRegister.isEnabled = true
            }
        } else {
            editPasswordInputLayout.isErrorEnabled = false
            buttonLoginRegister.isEnabled = true
        }
    }

    /**
     * The terms text is rebuilt first because it needs the new server URL. Then the social
     * container is hidden when there is neither a Moodle provider nor any OIDC provider, and
     * otherwise filled.
     */
    private fun updateUiForServer(serverInfo: ServerInfo) {
        updateTermsServer(serverInfo)

        val moodleProvider = serverInfo.getMoodleProvider()
        val oidcProviders = serverInfo.getOidcProviders()

        if (moodleProvider == null && oidcProviders.isEmpty()) {
            containerSocialLogin.visibility = View.GONE
        } else {
            containerSocialLogin.visibility = View.VISIBLE

            //first update moodle
            updateSocialButton(moodleProvider, buttonMoodle)

            //update oidc
            //first: remove existing oidc buttons
            for (button in oidcButtons) {
                containerSocialLogin.removeView(button)
            }
            this.oidcButtons.clear()

            //second: add buttons for providers
            val factory = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
            for (oidcProvider in oidcProviders) {
                val button = factory?.inflate(R.layout.oidc_login_button, null) as Button
                // The inflated button's own text serves as the format pattern. For example, a text
                // of "Sign in with %s" and a registrationId of "corp" would give "Sign in with
                // corp".
                val formatString = String.format(button.text.toString(), oidcProvider.registrationId)
                button.text = formatString
                // The lambda captures this iteration's provider, so each button starts its own
                // provider's flow.
                button.setOnClickListener { startSocialLogin(oidcProvider) }
                containerSocialLogin.addView(button)
                this.oidcButtons.add(button)
            }
        }

    }

    private fun updateSocialButton(provider: SocialLoginProvider?, button: Button) {
        if (provider != null) {
            button.visibility = View.VISIBLE
            button.setOnClickListener { startSocialLogin(provider) }
        } else {
            button.visibility = View.GONE
        }
    }


    /**
     * With no type set yet, a tap does nothing.
     */
    private fun startLoginRegister() {
        when (viewModel.liveLoginRegisterType.value) {
            OnboardingViewModel.LoginRegisterType.LOGIN -> performLogin()
            OnboardingViewModel.LoginRegisterType.REGISTER -> performRegister()
            null -> {}
        }
    }

    private fun startForgotPassword() {
        // A non-null validation result is an error message, shown in a dialog, and then no request
        // is sent. A null result sends the trimmed user name.
        val username = editUsername.text.trim()

        VerificationHelper.validateForgotPasswordInput(username)?.let {
            val builder = KPAlertDialog.Builder(context)
            builder.setTitle(R.string.error_dialog_title)
            builder.setMessage(it)
            builder.setPositiveButton(R.string.btn_ok, null)
            val dialog = builder.create()
            NeoSkinningHelper.getInstance().applySkinToDialog(dialog)
            dialog.show()
        } ?: run {
            viewModel.performForgotPassword(username.toString())
        }
    }

    private fun startAboutApp() {
        activity?.startActivity(Intent(requireActivity(), AboutScreen::class.java))
    }

    private fun performLogin() {
        val username = editUsername.text.trim()
        val password = editPassword.text.trim()

        // Same pattern as forgot-password. Both inputs are trimmed, so leading and trailing spaces
        // never reach the view model.
        VerificationHelper.validateLoginInputs(username, password)?.let {
            val builder = KPAlertDialog.Builder(context)
            builder.setTitle(R.string.error_dialog_title)
            builder.setMessage(it)
            builder.setPositiveButton(R.string.btn_ok, null)
            val dialog = builder.create()
            NeoSkinningHelper.getInstance().applySkinToDialog(dialog)
            dialog.show()
        } ?: run {
            viewModel.performLogin(username.toString(), password.toString())
        }
    }

    private fun performRegister() {
        val username = editUsername.text.trim()
        val password = editPassword.text.trim()

        VerificationHelper.validateRegisterInputs(username, password)?.let {
            val builder = KPAlertDialog.Builder(context)
            builder.setTitle(R.string.error_dialog_title)
            builder.setMessage(it)
            builder.setPositiveButton(R.string.btn_ok, null)
            val dialog = builder.create()
            NeoSkinningHelper.getInstance().applySkinToDialog(dialog)
            dialog.show()
        } ?: run {
            // The form has a single identity field, so the same trimmed text is sent as both user
            // name and email.
            viewModel.performRegistration(
                    userName = username.toString(),
                    email = username.toString(),
                    password = password.toString()
            )
        }
    }

    private fun startSocialLogin(provider: SocialLoginProvider) {
        // If the view model returns no manager, the listener list stays empty and nothing starts.
        val loginProviderManager = viewModel.getSocialLoginProviderManager(provider)

        // Clearing first means only the current attempt's manager receives activity results
        // forwarded by handleFacebookResult.
        activityResultListeners.clear()
        loginProviderManager?.let {
            activityResultListeners.add(loginProviderManager)
            loginProviderManager.startAuthenticationFlow(object : ISocialLoginProviderManager.SocialLoginListener {
                override fun onSocialSuccess(socialLoginUserData: SocialLoginUserData?) {
                    // A success without user data is ignored. OIDC providers log in with the
                    // returned access token, and every other type passes the whole user data to
                    // performSocialLogin.
                    if (socialLoginUserData != null) {
                        if (provider.socialLoginProviderType == SocialLoginProvider.SocialLoginProviderType.OIDC) {
                            viewModel.performOidcTokenLogin(provider, socialLoginUserData.accessToken)
                        } else {
                            viewModel.performSocialLogin(socialLoginUserData)
                        }
                    }
                }

                override fun onSocialError(error: Throwable) {

                    val errorMessageId: Int
                    // The error message is chosen by provider type: Moodle gives
                    // login_moodle_failed_msg, OIDC gives login_oidc_failed_msg, and any other
                    // type gives loginDeviceOffline. The choice is then handed to the view model
                    // with the error.
                    errorMessageId = if (provider.socialLoginProviderType === SocialLoginProvider.SocialLoginProviderType.MOODLE) {
                        R.string.login_moodle_failed_msg
                    } else if (provider.socialLoginProviderType === SocialLoginProvider.SocialLoginProviderType.OIDC) {
                        R.string.login_oidc_failed_msg
                    } else R.string.loginDeviceOffline

                    viewModel.socialError(error, errorMessageId)
                }
            }, screen)
        }
    }

    private fun alertLoginFailed(msgId: Int) {
        val builder = KPAlertDialog.Builder(screen)
        builder.setTitle(R.string.error_dialog_title)
                .setMessage(msgId)
                .setNeutralButton(R.string.btn_ok, null)
                .setIcon(android.R.drawable.ic_dialog_alert)

        builder.show(SkinDialogHelper.getInstance())
    }

    /**
     * Returns an empty string when the fragment has no activity. Otherwise it joins the terms
     * pre-text, the terms link, the policy pre-text and the policy link with single spaces, and
     * each link is HTML that WebURIConstants builds from its terms or policy URI.
     */
    private fun buildTextForCheckbox(): String {
        val context = activity
        if (context == null) {
            Timber.w("Lost state")
            return ""
        }
        val termsLinkHtml = Html.fromHtml(
                webUriConstants!!.buildHyperlink(webUriConstants!!.getURITerms(), context.getText(R.string.registerTerms_linktext
                )))
        val policyLinkHtml = Html.fromHtml(
                webUriConstants!!.buildHyperlink(webUriConstants!!.getURIPolicy(), context.getText(R.string.registerPolicy_linktext
                )))
        val termsPreTextString = context.getText(R.string.registerTerms_text)
        val policyPreTextString = context.getText(R.string.registerPolicy_text)
        return java.lang.String.format("%s %s %s %s", termsPreTextString, termsLinkHtml,
                        policyPreTextString, policyLinkHtml)
    }

    private fun updateTermsServer(serverInfo: ServerInfo) {
        // Must come before buildTextForCheckbox, which reads webUriConstants to build the
        // server-specific terms and policy links.
        webUriConstants = WebURIConstants(context, serverInfo.serverUrl)
        txtAcceptTerms.text = Html.fromHtml(buildTextForCheckbox())
        txtAcceptTerms.movementMethod = LinkMovementMethod.getInstance() // we want the link to be clickable
    }

    /**
     * Called from outside with an activity result and passes it to every registered provider
     * manager. Before any social login attempt, or after one whose manager was null, the list is
     * empty and nothing happens.
     */
    fun handleFacebookResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.i("Facebook result:" + requestCode + ", " + resultCode)

        activityResultListeners.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }
}
