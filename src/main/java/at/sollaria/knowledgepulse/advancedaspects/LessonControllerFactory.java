/*
 * Single shared FactoryMapper that builds one LessonPojoController per Lesson and caches it. The
 * private constructor leaves getInstance as the only way in.
 */
package at.sollaria.knowledgepulse.advancedaspects;

import at.sollaria.knowledgepulse.common.Lesson;

public class LessonControllerFactory extends FactoryMapper<Lesson, LessonPojoController> {

    private static LessonControllerFactory instance = new LessonControllerFactory();

    public static LessonControllerFactory getInstance() {
        return instance;
    }

    private LessonControllerFactory() {

    }

    @Override
    protected LessonPojoController createController(Lesson lesson) {
        return new LessonPojoController(lesson);
    }
}
