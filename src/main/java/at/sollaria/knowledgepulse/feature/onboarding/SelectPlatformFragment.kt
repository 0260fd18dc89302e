/*
 * Lets the user pick a learning platform from a spinner during onboarding, and points the shared
 * onboarding view model at that platform's server. The view model is taken from the hosting
 * activity, so the platform list, server info, state and errors are shared with the other
 * onboarding screens. Views are bound in onViewCreated, while LiveData observers are added in
 * onResume and removed in onPause, so the screen reacts only while resumed. A successful server
 * change detaches and reattaches this fragment, which rebuilds its view and runs the same setup
 * again.
 */
package at.sollaria.knowledgepulse.feature.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.model.domain.LearningPlatform
import at.sollaria.knowledgepulse.gui.helpers.DialogHelper
import com.jaredrummler.materialspinner.MaterialSpinner
import io.reactivex.schedulers.Schedulers
import java.net.URL
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class SelectPlatformFragment : OnboardingFragment() {
    /**
     * MODEL
     */
    private val viewModel: OnboardingViewModel by sharedViewModel(
        from = { activity as ViewModelStoreOwner }
    )

    /**
     * VIEWS
     **/
    private lateinit var adapter: ArrayAdapter<LearningPlatform>
    private lateinit var selectPlatformSpinner: MaterialSpinner
    private lateinit var buttonContinue: Button
    private lateinit var onboardingImage: ImageView
    private lateinit var txtErrorRegisterNotPossible: TextView

    /**
     * FRAGMENT METHODS
     **/
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_neo_onboarding_select_platform, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        selectPlatformSpinner = requireView().findViewById(R.id.selectPlatform) as MaterialSpinner
        buttonContinue = requireView().findViewById(R.id.buttonContinue) as Button
        onboardingImage = requireView().findViewById(R.id.onboardingImage) as ImageView
        txtErrorRegisterNotPossible =
            requireView().findViewById(R.id.txtErrorRegisterNotPossible) as TextView

        buttonContinue.setOnClickListener {
            guardOnline {
                viewModel.goToLoginRegisterState()
            }
        }

        // Seeded with whatever platform list is already loaded, or an empty list if none is; the
        // liveAvailableLearningPlatforms observer in onResume refills it on every emission.
        adapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, viewModel.liveAvailableLearningPlatforms.value?.toList() ?: ArrayList())
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        selectPlatformSpinner.setAdapter(adapter)
        selectPlatformSpinner.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<LearningPlatform> {
            override fun onItemSelected(
                view: MaterialSpinner?,
                position: Int,
                id: Long,
                item: LearningPlatform,
            ) {
                // Looks the platform up by position in the view model's current list rather than
                // using the item argument. The indexes match because the adapter is filled from
                // that same list; a null list or null host leaves the server unchanged.
                changeServerToPlatformUrl(viewModel.liveAvailableLearningPlatforms.value?.get(position)?.host)
            }
        })

    }

    /**
     * Does nothing for a null URL or one whose parsed form equals the current serverUrl, so
     * reselecting the active platform starts no server change. The change runs on the io
     * scheduler, and its disposable is held by the view model; failures are only logged here.
     */
    private fun changeServerToPlatformUrl(platformUrl: String?) {
        platformUrl?.let {
            val url = viewModel.parseValidUrl(it).toString()
            if (url != viewModel.liveServerInfo.value?.serverUrl) {
                viewModel.addDisposable(viewModel.actionChangeServer(url, false)
                    .subscribeOn(Schedulers.io())
                    .subscribe({ _ ->
                        activity?.runOnUiThread {
                            // The change can finish after the fragment has left its activity, and
                            // parentFragmentManager throws when the fragment is not attached, so
                            // the detach/attach that rebuilds the view only runs while added.
                            if (isAdded) {
                                parentFragmentManager.beginTransaction()
                                    .detach(this@SelectPlatformFragment)
                                    .attach(this@SelectPlatformFragment)
                                    .commit()
                            }
                        }
                    }, { e ->
                        Timber.e(e)
                    }))
            }
        }

    }


    internal fun guardOnline(func: () -> Unit) {
        // Passes checkOnline as the connectivity check and func as the action; whether func runs
        // while offline, and what dialog is shown, is decided by DialogHelper.
        DialogHelper.guardOnlineWithRestrictedDialog(requireContext(), { viewModel.checkOnline() }, func)
    }


    override fun onResume() {
        super.onResume()

        screen.loadImageBanner(onboardingImage, false)

        // Refreshes connectivity each time the screen returns to the foreground.
        viewModel.checkOnline()


        // Initial label only: false gives the continue-to-login text, true the server-continue
        // text. A later liveState emission can overwrite it through updateUiForSubstate.
        if (!viewModel.actionCheckServerForRegister()) {
            this.buttonContinue.text =
                requireContext().getString(R.string.onboarding_platform_continue_to_login)
        } else {
            this.buttonContinue.text =
                requireContext().getString(R.string.onboarding_server_continue_button)
        }

        // LiveData
        viewModel.liveState.observe(this, Observer {
            it?.let { updateUiForSubstate(it) }
        })

        viewModel.liveSelectedPlatformValid.observe(this, Observer {
            buttonContinue.isEnabled = it
        })
        // Server-info and change-server failures are handled the same way.
        viewModel.liveServerInfoThrowable.observe(this, Observer {
            handleServerFailure(it)
        })
        viewModel.liveChangeServerThrowable.observe(this, Observer {
            handleServerFailure(it)
        })
        viewModel.liveLoadingState.observe(this, Observer {
            indicateLoading(it)
        })

        viewModel.liveAvailableLearningPlatforms.observe(this, Observer { platforms ->
            adapter.clear()
            adapter.addAll(platforms.toList())
            adapter.notifyDataSetChanged()

            // preselect the platform matching the current server's host
            if (viewModel.liveServerInfo.value?.serverUrl != null) {
                // Marks the last platform whose host equals the server URL's host; with hosts [a,
                // b, c] and server host b the index is 1. With no match the index stays 0, so the
                // first platform is shown. URL throws MalformedURLException for an unparsable
                // serverUrl.
                val url = URL(viewModel.liveServerInfo.value!!.serverUrl)
                var host_index = 0
                platforms.forEachIndexed { index, platform ->
                    if (platform.host == url.host) {
                        host_index = index
                    }
                }
                selectPlatformSpinner.setSelectedIndex(host_index)
            }
        })
    }

    override fun onPause() {
        // The observers are bound to the fragment itself, not to its view, so they must be removed
        // here; otherwise each resume would add another set and every event would be handled
        // several times.
        viewModel.liveState.removeObservers(this)
        viewModel.liveSelectedPlatformValid.removeObservers(this)
        viewModel.liveServerInfoThrowable.removeObservers(this)
        viewModel.liveChangeServerThrowable.removeObservers(this)
        viewModel.liveLoadingState.removeObservers(this)
        viewModel.liveAvailableLearningPlatforms.removeObservers(this)
        super.onPause()
    }

    private fun handleServerFailure(throwable: Throwable) {
        showOnboardingError(throwable)
        selectPlatformSpinner.setError(throwable.localizedMessage)
        // Stays disabled until liveSelectedPlatformValid emits true again.
        buttonContinue.isEnabled = false
    }



    private fun updateUiForSubstate(substate: OnboardingViewModel.State? = null) {
        // Only the two platform-selection states are handled; every other state, and a null
        // argument, is logged and ignored.
        val state = when (substate) {
            OnboardingViewModel.State.SELECTING_PLATFORM
            , OnboardingViewModel.State.SELECTING_PLATFORM_LOGINONLY -> {
                substate ?: viewModel.liveState.value
            }
            else -> {
                Timber.i("StateEvent $substate is not handled by ChangeServerFragment")
                return
            }
        }
        when (state) {
            OnboardingViewModel.State.SELECTING_PLATFORM -> {
                // Plain selection hides the register-not-possible message and shows the
                // server-continue label, while the login-only state shows the message and the
                // continue-to-login label.
                txtErrorRegisterNotPossible.visibility = View.GONE
                buttonContinue.text =
                    requireContext().getString(R.string.onboarding_server_continue_button)
            }
            OnboardingViewModel.State.SELECTING_PLATFORM_LOGINONLY -> {
                txtErrorRegisterNotPossible.visibility = View.VISIBLE
                buttonContinue.text =
                    requireContext().getString(R.string.onboarding_platform_continue_to_login)
            }
            else -> {
                return
            }
        }
    }

}
