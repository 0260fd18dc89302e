/*
 * Pairs a course with its cards grouped by lesson id, and returns lessons and cards in display
 * order. Lessons are copied from the course into a new list before sorting, while cards are sorted
 * in place inside the stored map.
 */
package at.sollaria.knowledgepulse.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ActiveCourseWithData {
    private Course course;
    /**
     * Keyed by lesson id; each value is that lesson's card list, and
     * getCardsForLessonInAscendingOrder reorders it in place.
     */
    private Map<Long, List<Card>> cards;

    public ActiveCourseWithData(Course course, Map<Long, List<Card>> cards) {
        this.course = course;
        this.cards = cards;
    }

    public Course getCourse() {
        return course;
    }

    public Long getId() {
        return course.getId();
    }

    public Map<Long, List<Card>> getCards() {
        return cards;
    }

    public List<Lesson> getLessonsInAscendingOrder() {
        List<Lesson> lessons = new ArrayList<>(course.getLessons());
        Collections.sort(lessons, (o1, o2) -> {
            if (o1.getPriority() == o2.getPriority()) {
                // Equal priority falls back to xmlOrder, so two priority-1 lessons with xmlOrder 4
                // and 2 come out as 2 then 4.
                return o1.getXmlOrder() > o2.getXmlOrder() ? 1 : (o1.getXmlOrder() < o2.getXmlOrder() ? -1 : 0);
            }

            if (o1.getPriority() < o2.getPriority()) {
                return -1;
            } else {
                return 1;
            }
        });

        return lessons;
    }

    public List<Card> getCardsForLessonInAscendingOrder(Long lessonId) {
        Comparator<Card> byPriorityAndName = (o1, o2) -> {
            if (o1.getPriority() == o2.getPriority()) {
                // Equal priority orders cards by title with String.compareTo, which is
                // case-sensitive.
                return o1.getTitle().compareTo(o2.getTitle());
            }

            if (o1.getPriority() < o2.getPriority()) {
                return -1;
            } else {
                return 1;
            }
        };

        // Sorts the list held in the map itself, so later getCards() callers see this order too;
        // an unknown lessonId yields null from the map and Collections.sort throws
        // NullPointerException.
        Collections.sort(cards.get(lessonId), byPriorityAndName);

        return cards.get(lessonId);
    }
}
