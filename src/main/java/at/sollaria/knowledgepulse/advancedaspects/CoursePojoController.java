/*
 * Controller bound to one Course; it adds nothing to PojoController beyond holding that course.
 */
package at.sollaria.knowledgepulse.advancedaspects;

import at.sollaria.knowledgepulse.common.Course;

public class CoursePojoController extends PojoController {

    private final Course course;

    protected CoursePojoController(
            Course course) {
        this.course = course;
    }

}
