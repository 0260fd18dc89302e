/*
 * Controller bound to one Lesson; afterSetter notifies its listeners with that lesson as the
 * changed object.
 */
package at.sollaria.knowledgepulse.advancedaspects;

import at.sollaria.knowledgepulse.common.Lesson;

public class LessonPojoController extends PojoController {

    private final Lesson lesson;

    protected LessonPojoController(Lesson lesson) {
        this.lesson = lesson;
    }

    public void afterSetter() {
        firePropertyChange(lesson);
    }
}
