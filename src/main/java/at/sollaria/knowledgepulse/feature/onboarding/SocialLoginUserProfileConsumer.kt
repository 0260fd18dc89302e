/*
 * Checks the profile returned after social login: a present profile is only logged, while a
 * missing one is reported as a secondary error through the parent's view model.
 */
package at.sollaria.knowledgepulse.feature.onboarding

import at.sollaria.knowledgepulse.business.exceptions.UserProfileMissingException
import at.sollaria.knowledgepulse.business.model.domain.AuthToken
import at.sollaria.knowledgepulse.common.PrivateUserProfile
import at.sollaria.knowledgepulse.helpers.Optional
import io.reactivex.functions.Consumer
import timber.log.Timber

class SocialLoginUserProfileConsumer(private val parent: PerformSocialLoginTokenConsumer, private val authToken: AuthToken) :
    Consumer<Optional<PrivateUserProfile>> {
    override fun accept(optional: Optional<PrivateUserProfile>) {
        // An empty Optional turns into null here, which selects the error branch below.
        val userProfile = optional.getOrNull()
        if (userProfile != null) {
            Timber.i("Successfully retrieved userProfile for userId ${userProfile.userId} with auth tokenId ${authToken.id}")
        } else {
            // The missing profile is reported to the view model's user-profile throwable holder.
            parent.viewModel.handleSecondaryError(
                UserProfileMissingException("User profile missing after login"),
                parent.viewModel.liveFetchUserProfileThrowable
            )
        }
    }
}
