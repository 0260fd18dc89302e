/*
 * Deprecated contract for activities that expose a course for skinning.
 */
package at.sollaria.knowledgepulse.gui.interfaces;

import at.sollaria.knowledgepulse.common.Course;

@Deprecated
public interface CourseSkinableActivity {
    Course getCourse();
}
