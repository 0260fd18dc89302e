/*
 * Course-category event that hands its action and course title, defaulting to "confidental", to
 * the named-event base.
 */
package at.sollaria.knowledgepulse.feature.analytics

open class CourseEvent(eventAction: String, val courseTitle: String = "confidental") : KFoxTrackingNamedCustomEvent(KFoxCustomEventConstants.CATEGORY_COURSES, eventAction,courseTitle)
