/*
 * Profile-category event for a name update, built from category and action only.
 */
package at.sollaria.knowledgepulse.feature.analytics

class EventProfileChangeName : KFoxTrackingNamedCustomEvent(KFoxCustomEventConstants.CATEGORY_PROFILE, KFoxCustomEventConstants.EVENT_PROFILE_UPDATE_NAME)
