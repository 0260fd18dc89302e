/*
 * Single shared FactoryMapper that builds one CoursePojoController per Course and caches it. The
 * private constructor leaves getInstance as the only way in.
 */
package at.sollaria.knowledgepulse.advancedaspects;

import at.sollaria.knowledgepulse.common.Course;

public class CourseControllerFactory extends FactoryMapper<Course, CoursePojoController> {

    private static CourseControllerFactory instance = new CourseControllerFactory();

    public static CourseControllerFactory getInstance() {
        return instance;
    }

    private CourseControllerFactory() {

    }

    @Override
    protected CoursePojoController createController(Course course) {
        return new CoursePojoController(course);
    }
}
