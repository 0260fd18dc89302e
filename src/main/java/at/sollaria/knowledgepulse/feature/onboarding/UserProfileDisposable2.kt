package at.sollaria.knowledgepulse.feature.onboarding

import io.reactivex.functions.Consumer

class UserProfileDisposable2(private val parent: PerformSocialLoginDisposable) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // Shares liveFetchUserProfileThrowable with the missing-profile case in
        // UserProfileDisposable1.
        parent.viewModel.handleSecondaryError(e, parent.viewModel.liveFetchUserProfileThrowable)
    }
}
