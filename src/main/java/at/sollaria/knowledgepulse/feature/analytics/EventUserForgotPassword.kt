/*
 * User-category event for a forgotten password, passing the provider, which defaults to "server".
 */
package at.sollaria.knowledgepulse.feature.analytics

class EventUserForgotPassword(val provider: String = "server") : KFoxTrackingNamedCustomEvent(KFoxCustomEventConstants.CATEGORY_USER, KFoxCustomEventConstants.EVENT_USER_FORGOT_PASSWORD, provider)
