/*
 * Success callback for a device-token registration after social login. It ignores the result and
 * only logs the token id.
 */
package at.sollaria.knowledgepulse.feature.onboarding

import at.sollaria.knowledgepulse.business.model.domain.AuthToken
import io.reactivex.functions.Consumer
import timber.log.Timber

internal class SocialLoginRegisterDeviceConsumer(val authToken: AuthToken) :
    Consumer<Any?> {
    override fun accept(result: Any?) {
        Timber.i("Successfully registered device for auth tokenId " + authToken.id)
    }
}
