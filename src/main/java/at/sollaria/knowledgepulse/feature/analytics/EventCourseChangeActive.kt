/*
 * Course event using the change-active action constant and an optional course title.
 */
package at.sollaria.knowledgepulse.feature.analytics

class EventCourseChangeActive(courseTitle: String = "confidental") : CourseEvent(KFoxCustomEventConstants.EVENT_COURSE_CHANGE_ACTIVE, courseTitle)
