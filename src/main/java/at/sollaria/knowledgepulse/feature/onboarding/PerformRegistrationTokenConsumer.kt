/*
 * Follows the same flow as after login, applied to a registration token. Onboarding becomes
 * VERIFIED, a registration event is tracked if tracking exists, and the user profile and device
 * token are then requested without waiting on each other. Both subscriptions are stored in the
 * view model's observers. Their errors are secondary, so they only fill the matching LiveData
 * holders and do not revert the state.
 */
package at.sollaria.knowledgepulse.feature.onboarding

import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.business.exceptions.UserProfileMissingException
import at.sollaria.knowledgepulse.business.model.domain.AuthToken
import at.sollaria.knowledgepulse.feature.analytics.EventUserRegister
import io.reactivex.functions.Consumer
import timber.log.Timber

internal class PerformRegistrationTokenConsumer(private val viewModel: OnboardingViewModel) :
    Consumer<AuthToken> {
    override fun accept(authToken: AuthToken) {
        Timber.i("Retrieved AuthTokenMessage $authToken from AuthTokenRepository")
        // Posted before the follow-up requests start, so the UI moves on even if those requests
        // later fail.
        viewModel.postProgressAndState(
            Resource.Status.SUCCESS,
            OnboardingViewModel.State.VERIFIED
        )
        if (viewModel.tracking != null) {
            viewModel.tracking!!.track(EventUserRegister())
        }
        viewModel.observers.add(viewModel.userProfileManager.getMyUserProfile(true).subscribe({
            if (it.getOrNull() != null) {
                Timber.i(
                    "Successfully retrieved userProfile for userId " + it.get().userId + " with auth tokenId " + authToken.id
                )
            } else {
                // An empty profile result is treated as a failure and uses the same holder as
                // fetch errors.
                viewModel.handleSecondaryError(
                    UserProfileMissingException("User profile missing after registration"),
                    viewModel.liveFetchUserProfileThrowable
                )
            }
        }, { throwable ->
            viewModel.handleSecondaryError(
                throwable,
                viewModel.liveFetchUserProfileThrowable
            )
        })
        )
        viewModel.observers.add(viewModel.useCase.updateDeviceRegistrationToken()
            .subscribe(
                {
                    Timber.i("Successfully registered device for auth tokenId " + authToken.id)
                }, { throwable ->
                    viewModel.handleSecondaryError(
                        throwable,
                        viewModel.liveRegisterDeviceTokenThrowable
                    )
                }
            )
        )
    }
}
