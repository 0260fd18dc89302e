/*
 * Wraps the use case's server change in a Single. When the server description comes back, it
 * records the choice on the view model and picks the next onboarding state from the current state,
 * the chosen login/register type and whether the server allows registration. It posts that state
 * and then emits the server info. Failures go to the view model's change-server error holder and
 * are then passed downstream. The inner subscription is stored in the view model's observers, so
 * this class and the view model share that collection and its LiveData fields.
 */
package at.sollaria.knowledgepulse.feature.onboarding

import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.business.model.domain.ServerInfo
import at.sollaria.knowledgepulse.feature.analytics.EventUserChangeServer
import at.sollaria.knowledgepulse.helpers.CrashHelper
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer
import timber.log.Timber

internal class ChangeServerOnSubscribe(
    private val viewModel: OnboardingViewModel,
    private val serverUrl: String, private val loadOnlineSkin: Boolean
) :
    SingleOnSubscribe<ServerInfo> {
    override fun subscribe(emitter: SingleEmitter<ServerInfo>) {
        // The change starts each time the Single is subscribed. Its disposable goes into the view
        // model's observers and is not linked to the emitter.
        viewModel.observers.add(
            viewModel.useCase.changeServer(serverUrl, loadOnlineSkin).subscribe(
                Consumer { serverInfo ->
                    if (serverInfo != null) {
                        viewModel.doneServerChosen = true
                        viewModel.liveServerInfo.postValue(serverInfo)
                        val nextState: OnboardingViewModel.State
                        // A null registration flag counts as enabled. Only an explicit false or an
                        // expired organisation blocks registration: for example, a null flag with
                        // orgExpired false gives true.
                        val regAvailable =
                            serverInfo.webServiceRegistrationEnabled != false
                                    && !serverInfo.orgExpired
                        if (viewModel.liveLoginRegisterType.value === OnboardingViewModel.LoginRegisterType.REGISTER && !regAvailable) {
                            // Checking again, if the user-chosen server is open for registration
                            Timber.w("REGISTER chosen but Server is not open for that")
                            // On the platform-selection screens the login-only variant is used.
                            // Any other starting state is treated as a repeated server change.
                            nextState =
                                if (viewModel.liveState.value === OnboardingViewModel.State.SELECTING_PLATFORM || viewModel.liveState.value === OnboardingViewModel.State.SELECTING_PLATFORM_LOGINONLY) {
                                    OnboardingViewModel.State.SELECTING_PLATFORM_LOGINONLY //remove register button and information
                                } else { //user comes from changing server again
                                    OnboardingViewModel.State.CHANGING_SERVER_LOGINONLY
                                }
                        } else {
                            nextState =
                                if (viewModel.liveState.value === OnboardingViewModel.State.SELECTING_PLATFORM || viewModel.liveState.value === OnboardingViewModel.State.SELECTING_PLATFORM_LOGINONLY) {
                                    // Either selection state is kept unchanged here, so a server
                                    // that allows registration still leaves
                                    // SELECTING_PLATFORM_LOGINONLY in place if that was the
                                    // current state.
                                    viewModel.liveState.value!!
                                } else { //user comes from changing server instead of selecting it the first time during onBoarding.
                                    OnboardingViewModel.State.LOGIN_REGISTER
                                }
                        }
                        // The state is posted before the emitter succeeds, so LiveData observers
                        // see the new state before downstream subscribers run.
                        viewModel.postProgressAndState(
                            Resource.Status.SUCCESS,
                            nextState
                        )
                        CrashHelper.getInstance().optionalWrite("serverUrl", serverInfo.serverUrl)
                        // Marking the platform valid applies only when the user stays on a
                        // selection screen. LOGIN_REGISTER and CHANGING_SERVER_LOGINONLY skip it.
                        if (nextState === OnboardingViewModel.State.SELECTING_PLATFORM || nextState === OnboardingViewModel.State.SELECTING_PLATFORM_LOGINONLY) { //login buttons
                            viewModel.liveSelectedPlatformValid.postValue(true)
                        }
                        if (viewModel.tracking != null) {
                            viewModel.tracking!!.track(EventUserChangeServer())
                        }
                        emitter.onSuccess(serverInfo)
                    } else {
                        // A null result becomes an error, so the Single never succeeds without a
                        // value.
                        emitter.onError(Error("No ServerInfo"))
                    }
                },
                Consumer { throwable ->
                    viewModel.handleError(
                        throwable,
                        viewModel.liveChangeServerThrowable
                    )
                    // The error is first reported to the view model's change-server holder and
                    // only then passed downstream.
                    emitter.onError(throwable)
                })
        )
    }
}
