/*
 * Handles a successful login token. It marks onboarding VERIFIED and records a login analytics
 * event when tracking is set. It then starts two independent requests, a forced user-profile fetch
 * and a device-token update, whose disposables join the view model's observers. Their failures go
 * through handleSecondaryError, so the VERIFIED state already posted stays in place.
 */
package at.sollaria.knowledgepulse.feature.onboarding

import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.business.exceptions.UserProfileMissingException
import at.sollaria.knowledgepulse.business.model.domain.AuthToken
import at.sollaria.knowledgepulse.feature.analytics.EventUserLogin
import io.reactivex.functions.Consumer
import timber.log.Timber

internal class PerformLoginTokenConsumer(val viewModel: OnboardingViewModel) :
    Consumer<AuthToken> {
    override fun accept(authToken: AuthToken) {
        Timber.i("Retrieved AuthTokenMessage $authToken from AuthTokenRepository")
        viewModel.postProgressAndState(
            Resource.Status.SUCCESS,
            OnboardingViewModel.State.VERIFIED
        )
        if (viewModel.tracking != null) {
            viewModel.tracking!!.track(EventUserLogin())
        }
        // A result with no profile is reported as a UserProfileMissingException, through the same
        // error holder used for a failed fetch.
        viewModel.observers.add(viewModel.userProfileManager.getMyUserProfile(true).subscribe({
            if (it.getOrNull() != null) {
                Timber.i(
                    "Successfully retrieved userProfile for userId " + it.get().userId + " with auth tokenId " + authToken.id
                )
            } else {
                viewModel.handleSecondaryError(
                    UserProfileMissingException("User profile missing after login"),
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
        // Runs in parallel with the profile fetch. Neither request waits for the other, and either
        // may finish first.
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
