/*
 * Contract for any object that can hand out its current course.
 */
package at.sollaria.knowledgepulse.gui.interfaces;

import at.sollaria.knowledgepulse.common.Course;

public interface CourseHolder {
	Course getCourse();
}
