/*
 * NewCourseInfo with a recommendation counter that starts at 0 and changes only through its
 * setter.
 */
package at.sollaria.knowledgepulse.common;

import java.util.Date;

public class RecommendedCourseInfo extends NewCourseInfo {

    private int recommendationCounter = 0;

    private static final long serialVersionUID = 1L;

    /**
     * Passes the date straight through, replacing the current-time stamp that the parent sets
     * first.
     */
    public RecommendedCourseInfo(Long courseId, Date addedDate) {
        super(courseId, addedDate);
    }

    public int getRecommendationCounter() {
        return recommendationCounter;
    }

    public void setRecommendationCounter(int recommendationCounter) {
        this.recommendationCounter = recommendationCounter;
    }
}
