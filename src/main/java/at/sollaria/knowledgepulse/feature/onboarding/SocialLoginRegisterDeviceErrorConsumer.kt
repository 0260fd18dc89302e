/*
 * Error callback for the social-login device registration. It passes the failure to the view
 * model's device-token error holder as a secondary error.
 */
package at.sollaria.knowledgepulse.feature.onboarding

import io.reactivex.functions.Consumer

internal class SocialLoginRegisterDeviceErrorConsumer(private val viewModel: OnboardingViewModel) :
    Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        viewModel.handleSecondaryError(throwable, viewModel.liveRegisterDeviceTokenThrowable)
    }
}
