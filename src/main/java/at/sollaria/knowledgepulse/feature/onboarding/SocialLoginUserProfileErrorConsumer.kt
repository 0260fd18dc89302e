/*
 * Forwards any error from the profile fetch started in PerformSocialLoginTokenConsumer to the view
 * model's secondary-error handling, so the failure is reported without leaving the verified state.
 */
package at.sollaria.knowledgepulse.feature.onboarding

import io.reactivex.functions.Consumer

class SocialLoginUserProfileErrorConsumer(private val parent: PerformSocialLoginTokenConsumer) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // Shares liveFetchUserProfileThrowable with the missing-profile case in
        // SocialLoginUserProfileConsumer.
        parent.viewModel.handleSecondaryError(e, parent.viewModel.liveFetchUserProfileThrowable)
    }
}
