/*
 * Carries the outcome of one answered card: the lesson, course and card ids, the user's per-option
 * answers, and whether the answer was correct. The ids are boxed Longs, and the no-arg constructor
 * leaves them null.
 */
package at.sollaria.knowledgepulse.common;

import at.sollaria.knowledgepulse.business.model.domain.KFoxBaseModel;

import java.io.Serializable;
import java.util.List;

public class TSDataEntry extends KFoxBaseModel implements Serializable {
    private static final long serialVersionUID = 8723457674569515012L;

    public Long lessonId;
    public Long courseId;
    public Long cardId;
    public List<UserAnswer> userAnswers;
    public boolean answeredCorrectly;

    public TSDataEntry() {

    }

    public TSDataEntry(Long lessonId, Long courseId, Long cardId, List<UserAnswer> userAnswers, boolean answeredCorrectly) {
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.cardId = cardId;
        // Stores the caller's list reference, so later changes to that list show here.
        this.userAnswers = userAnswers;
        this.answeredCorrectly = answeredCorrectly;
    }
}
