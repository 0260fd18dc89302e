/*
 * Shows the onboarding welcome screen, whose login and register buttons run their view-model
 * actions only through an online guard. onViewCreated binds the views and wires the clicks. Each
 * onResume reloads the banner image, refreshes the online state, picks register visibility and the
 * message text from a server check, and then lets a custom string replace that message.
 */
package at.sollaria.knowledgepulse.feature.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper
import at.sollaria.knowledgepulse.common.CustomStringProvider
import at.sollaria.knowledgepulse.gui.helpers.DialogHelper

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class WelcomeFragment : OnboardingFragment() {
    private lateinit var onboardingImage: ImageView
    private lateinit var sliderContent: LinearLayout
    private lateinit var txtWelcomeMessage: TextView
    private lateinit var buttonLogin: Button
    private lateinit var buttonRegister: Button

    private val contextConstantsHelper: ContextConstantsHelper by inject()

    /**
     * Scoped to the host activity rather than this fragment, so its state outlives this fragment's
     * view.
     */
    private val viewModel: OnboardingViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_neo_onboarding_welcome, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lateinit fields are set only here, so touching them before onViewCreated throws.
        onboardingImage = requireView().findViewById(R.id.onboardingImage)
        sliderContent = requireView().findViewById(R.id.sliderContent)
        txtWelcomeMessage = requireView().findViewById(R.id.txtWelcomeMessage)
        buttonRegister = requireView().findViewById(R.id.buttonRegister)
        buttonLogin = requireView().findViewById(R.id.buttonLogin)

        buttonLogin.setOnClickListener { guardOnline { viewModel.actionClickLogin() } }
        buttonRegister.setOnClickListener { guardOnline { viewModel.actionClickRegister() } }
    }

    /**
     * Hands the view model's checkOnline to the dialog helper as the check and func as the action,
     * so the helper decides whether func runs.
     */
    fun guardOnline(func: () -> Unit) {
        val context = requireContext()
        DialogHelper.guardOnlineWithRestrictedDialog(context, { viewModel.checkOnline() }, func)
    }

    override fun onResume() {
        super.onResume()
        // The named local only labels the false flag passed to loadImageBanner.
        val pauseOutsideVisible = false
        screen.loadImageBanner(onboardingImage, pauseOutsideVisible)

        viewModel.checkOnline()

        if (viewModel.actionCheckServerForRegister()) {
            buttonRegister.visibility = View.VISIBLE
            txtWelcomeMessage.text = requireContext().getString(R.string.onboarding_welcome_slider_text1)
        } else {
            // INVISIBLE keeps the button's layout space, so the rest of the layout does not shift.
            buttonRegister.visibility = View.INVISIBLE
            txtWelcomeMessage.text = requireContext().getString(R.string.onboarding_welcome_slider_text2)
        }

        // A non-null custom string replaces either server-dependent message, and it is looked up
        // again on every resume.
        val customStringProvider = CustomStringProvider()
        val custom = customStringProvider.getCustomString(requireActivity(), "onboarding_welcome")
        if (null != custom) {
            txtWelcomeMessage.text = custom
        }
    }
}
