/*
 * Handles a successful social-login token by marking the onboarding view model verified, then
 * starting two independent requests: a fetch of the user's profile and an update of the device
 * registration token. Both subscriptions are added to the view model's observers, and each outcome
 * goes to its own success or error consumer.
 */
package at.sollaria.knowledgepulse.feature.onboarding

import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.business.model.domain.AuthToken
import io.reactivex.functions.Consumer
import timber.log.Timber

class PerformSocialLoginTokenConsumer(internal val viewModel: OnboardingViewModel) : Consumer<AuthToken> {
    override fun accept(token: AuthToken) {
        // Only the token id is logged; the token itself must not end up in the logs
        Timber.i("Retrieved AuthTokenMessage with tokenId ${token.id} from AuthTokenRepository")
        // VERIFIED is posted before either follow-up request starts, so it is set even if both of
        // them later fail.
        viewModel.postProgressAndState(Resource.Status.SUCCESS, OnboardingViewModel.State.VERIFIED)

        viewModel.observers.add(
            viewModel.userProfileManager.getMyUserProfile(true)
                .subscribe(
                    SocialLoginUserProfileConsumer(this, token),
                    SocialLoginUserProfileErrorConsumer(this)
                )
        )

        // This runs in parallel with the profile fetch, and neither request waits for the other.
        viewModel.observers.add(
            viewModel.useCase.updateDeviceRegistrationToken().subscribe(
                SocialLoginRegisterDeviceConsumer(token),
                SocialLoginRegisterDeviceErrorConsumer(viewModel)
            )
        )
    }
}
