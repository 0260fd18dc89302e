/*
 * User-category event for a server change, passing the given server URL to the named-event base.
 */
package at.sollaria.knowledgepulse.feature.analytics

class EventUserChangeServer(val serverUrl: String = "") : KFoxTrackingNamedCustomEvent(KFoxCustomEventConstants.CATEGORY_USER, KFoxCustomEventConstants.EVENT_USER_SERVER_CHANGE, serverUrl)
