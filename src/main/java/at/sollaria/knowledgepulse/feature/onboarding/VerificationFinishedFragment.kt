/*
 * Shows the closing onboarding screen once verification is done, with a start button that only
 * appears when the shared onboarding view model reaches FINISHED. Views are bound in
 * onViewCreated. Each resume loads the banner, may swap the title, calls prepareInitApp and then
 * attaches the state observer. onPause detaches that observer, so state changes only reach the
 * button while the fragment is resumed. A click on start is passed straight to the view model.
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

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner

import at.sollaria.knowledgepulse.R

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class VerificationFinishedFragment : OnboardingFragment() {
    /**
     * Koin scopes this view model to the hosting activity rather than to the fragment, so every
     * fragment that resolves it from the same activity gets the same instance and sees its state.
     */
    private val viewModel by sharedViewModel<OnboardingViewModel>(from = { activity as ViewModelStoreOwner })

    private lateinit var onboardingImage: ImageView
    private lateinit var containerLoginStart: LinearLayout
    private lateinit var txtLoginStartTitle: TextView
    private lateinit var txtLoginStartText: TextView
    private lateinit var btnStart: Button

    /**
     * Only VERIFIED and FINISHED change the button; any other state leaves it as it was. INVISIBLE
     * still keeps the button's space in the layout.
     */
    private val stateObserver = Observer<OnboardingViewModel.State> {
        if (it == OnboardingViewModel.State.VERIFIED) btnStart.visibility = View.INVISIBLE
        if (it == OnboardingViewModel.State.FINISHED) btnStart.visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_neo_onboarding_verified_finished, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lateinit views must be bound here, because onResume and the observer use them
        // afterwards.
        onboardingImage = requireView().findViewById(R.id.onboardingImage)
        containerLoginStart = requireView().findViewById(R.id.containerLoginStart)
        txtLoginStartTitle = requireView().findViewById(R.id.txtLoginStartTitle)
        txtLoginStartText = requireView().findViewById(R.id.txtLoginStartText)
        btnStart = requireView().findViewById(R.id.btnStart)
        btnStart.setOnClickListener {
            viewModel.actionClickStartAfterFinish()
        }
    }

    override fun onResume() {
        super.onResume()

        screen.loadImageBanner(onboardingImage)
        // The type is read once per resume and not observed; a null value leaves the title from
        // the layout.
        updateUI(viewModel.liveLoginRegisterType.value)

        viewModel.prepareInitApp()
        // The observer is attached after prepareInitApp, and LiveData hands it the latest value
        // when it becomes active, so a state set in the meantime still updates the button.
        viewModel.liveState.observe(this, stateObserver)
    }

    override fun onPause() {
        super.onPause()
        viewModel.liveState.removeObserver(stateObserver)
    }

    private fun updateUI(loginRegisterType: OnboardingViewModel.LoginRegisterType?) {
        // The title changes only for a registration that still needs verification; in every other
        // case the layout's title stays.
        if (loginRegisterType == OnboardingViewModel.LoginRegisterType.REGISTER && viewModel.needRegisterVerification())
            txtLoginStartTitle.setText(R.string.onboarding_verification_register_title)
    }
}
