package at.sollaria.knowledgepulse.feature.analytics

import at.sollaria.knowledgepulse.business.model.domain.AnalyticsProvider

/**
 * Usage tracking, configured from the server's analytics providers and the user's consent.
 */
interface KFoxTracking {
    fun hasPendingTrackingOptin(): Boolean

    fun reset(analyticsProviders: List<AnalyticsProvider>)

    fun reconfigure(enabled: Boolean, asked: Boolean)

    fun track(customEvent: KFoxTrackingEvent)

    fun trackException(e: Throwable, text: String? = null, isFatal: Boolean = false)

    fun trackingIsAllowed(): Boolean
}
