/*
 * Serializable progress snapshot for a user's course and lesson: card counts by learning stage,
 * completion values, the strategy, test result and iteration counters. Besides plain accessors it
 * defines value equality, and hashCode and equals use the same fields. offerTestRepeat and
 * courseIteration are left out of both, so two instances differing only in those compare equal.
 * Instances kept in hash-based collections must not change any compared field.
 */
package at.sollaria.knowledgepulse.common;

import java.io.Serializable;

public class ProgressOld implements Serializable {

    private static final long serialVersionUID = -8819200412642886460L;

    /**
     * A double that equals compares by bit pattern rather than with ==.
     */
    private double completion = 0;

    private Long courseId = null;

    private Long lessonId = null;

    /**
     * Counts of cards recalled one to four times; each setter stores its value unchecked.
     */
    private int numberOfCardsLearned1Time = 0;
    private int numberOfCardsLearned2Times = 0;
    private int numberOfCardsLearned3Times = 0;
    private int numberOfCardsLearned4Times = 0;

    /**
     * Card counts default to 0, and this class does not keep them consistent with
     * numberOfTotalCards.
     */
    private int numberOfCardsNotLearnedYet = 0;

    private int numberOfCardsNotShownYet = 0;

    private int numberOfFinishedCards = 0;

    private int numberOfTotalCards = 0;

    private String strategy = null;

    private Long userId = null;

    /**
     * Held as a String that equals compares exactly.
     */
    private String currentTestResult = null;

    /**
     * Defaults to -1 rather than 0, as courseIteration does.
     */
    private int iteration = -1;

    private boolean offerRepeat = false;

    private double testCompletion = 0;

    /**
     * Not part of equals or hashCode.
     */
    private boolean offerTestRepeat = false;

    /**
     * Defaults to -1 and, like offerTestRepeat, is ignored by equals and hashCode.
     */
    private int courseIteration = -1;

    public double getCompletion() {
        return completion;
    }

    public void setCompletion(double completion) {
        this.completion = completion;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Long getLessonId() {
        return lessonId;
    }

    public void setLessonId(Long lessonId) {
        this.lessonId = lessonId;
    }

    public int getNumberOfCardsNotLearnedYet() {
        return numberOfCardsNotLearnedYet;
    }

    public void setNumberOfCardsNotLearnedYet(int numberOfCardsNotLearnedYet) {
        this.numberOfCardsNotLearnedYet = numberOfCardsNotLearnedYet;
    }

    public int getNumberOfCardsNotShownYet() {
        return numberOfCardsNotShownYet;
    }

    public void setNumberOfCardsNotShownYet(int numberOfCardsNotShownYet) {
        this.numberOfCardsNotShownYet = numberOfCardsNotShownYet;
    }

    public int getNumberOfFinishedCards() {
        return numberOfFinishedCards;
    }

    public void setNumberOfFinishedCards(int numberOfFinishedCards) {
        this.numberOfFinishedCards = numberOfFinishedCards;
    }

    public int getNumberOfTotalCards() {
        return numberOfTotalCards;
    }

    public void setNumberOfTotalCards(int numberOfTotalCards) {
        this.numberOfTotalCards = numberOfTotalCards;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getNumberOfCardsLearned1Time() {
        return numberOfCardsLearned1Time;
    }

    public void setNumberOfCardsLearned1Time(int numberOfCardsLearned1Time) {
        this.numberOfCardsLearned1Time = numberOfCardsLearned1Time;
    }

    public int getNumberOfCardsLearned2Times() {
        return numberOfCardsLearned2Times;
    }

    public void setNumberOfCardsLearned2Times(int numberOfCardsLearned2Times) {
        this.numberOfCardsLearned2Times = numberOfCardsLearned2Times;
    }

    public int getNumberOfCardsLearned3Times() {
        return numberOfCardsLearned3Times;
    }

    public void setNumberOfCardsLearned3Times(int numberOfCardsLearned3Times) {
        this.numberOfCardsLearned3Times = numberOfCardsLearned3Times;
    }

    public int getNumberOfCardsLearned4Times() {
        return numberOfCardsLearned4Times;
    }

    public void setNumberOfCardsLearned4Times(int numberOfCardsLearned4Times) {
        this.numberOfCardsLearned4Times = numberOfCardsLearned4Times;
    }


    public void setCurrentTestResult(String currentTestResult) {
        this.currentTestResult = currentTestResult;
    }

    public String getCurrentTestResult() {
        return currentTestResult;
    }

    public void setIteration(int iteration) {
        this.iteration = iteration;
    }

    public int getIteration() {
        return iteration;
    }

    public void setOfferRepeat(boolean offerRepeat) {
        this.offerRepeat = offerRepeat;
    }

    public boolean isOfferRepeat() {
        return offerRepeat;
    }

    public void setTestCompletion(double testCompletion) {
        this.testCompletion = testCompletion;
    }

    public double getTestCompletion() {
        return testCompletion;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over exactly the fields equals compares; the step order
        // fixes the value, so reordering changes every hash but keeps the contract.
        final int prime = 31;
        int result = 1;
        long temp;
        // Doubles are folded by XOR-ing the high and low 32 bits of their bit pattern, as
        // Double.hashCode does; 0.0 gives 0, while -0.0 gives a nonzero value, matching equals,
        // which also separates them.
        temp = Double.doubleToLongBits(completion);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        // A null boxed id contributes 0, consistent with equals treating two nulls as equal.
        result = prime * result + ((courseId == null) ? 0 : courseId.hashCode());
        result = prime * result + ((currentTestResult == null) ? 0 : currentTestResult.hashCode());
        result = prime * result + iteration;
        result = prime * result + ((lessonId == null) ? 0 : lessonId.hashCode());
        result = prime * result + numberOfCardsLearned4Times;
        result = prime * result + numberOfCardsNotLearnedYet;
        result = prime * result + numberOfCardsNotShownYet;
        result = prime * result + numberOfCardsLearned1Time;
        result = prime * result + numberOfCardsLearned3Times;
        result = prime * result + numberOfCardsLearned2Times;
        result = prime * result + numberOfFinishedCards;
        result = prime * result + numberOfTotalCards;
        // Booleans use the conventional constants 1231 for true and 1237 for false, as
        // Boolean.hashCode does.
        result = prime * result + (offerRepeat ? 1231 : 1237);
        result = prime * result + ((strategy == null) ? 0 : strategy.hashCode());
        temp = Double.doubleToLongBits(testCompletion);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((userId == null) ? 0 : userId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity shortcut first, then null and exact-class checks; using getClass rather than
        // instanceof means a subclass instance never equals a ProgressOld.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ProgressOld other = (ProgressOld) obj;
        // Bit-pattern comparison makes NaN equal to NaN and 0.0 differ from -0.0, keeping equals
        // consistent with hashCode.
        if (Double.doubleToLongBits(completion) != Double.doubleToLongBits(other.completion))
            return false;
        // Null-safe comparison: two nulls match, a null and a value do not.
        if (courseId == null) {
            if (other.courseId != null)
                return false;
        } else if (!courseId.equals(other.courseId))
            return false;
        if (currentTestResult == null) {
            if (other.currentTestResult != null)
                return false;
        } else if (!currentTestResult.equals(other.currentTestResult))
            return false;
        if (iteration != other.iteration)
            return false;
        if (lessonId == null) {
            if (other.lessonId != null)
                return false;
        } else if (!lessonId.equals(other.lessonId))
            return false;
        if (numberOfCardsLearned4Times != other.numberOfCardsLearned4Times)
            return false;
        if (numberOfCardsNotLearnedYet != other.numberOfCardsNotLearnedYet)
            return false;
        if (numberOfCardsNotShownYet != other.numberOfCardsNotShownYet)
            return false;
        if (numberOfCardsLearned1Time != other.numberOfCardsLearned1Time)
            return false;
        if (numberOfCardsLearned3Times != other.numberOfCardsLearned3Times)
            return false;
        if (numberOfCardsLearned2Times != other.numberOfCardsLearned2Times)
            return false;
        if (numberOfFinishedCards != other.numberOfFinishedCards)
            return false;
        if (numberOfTotalCards != other.numberOfTotalCards)
            return false;
        if (offerRepeat != other.offerRepeat)
            return false;
        // Strategy strings compare case-sensitively here, unlike the ignore-case matching in the
        // lesson classes.
        if (strategy == null) {
            if (other.strategy != null)
                return false;
        } else if (!strategy.equals(other.strategy))
            return false;
        if (Double.doubleToLongBits(testCompletion) != Double.doubleToLongBits(other.testCompletion))
            return false;
        if (userId == null) {
            if (other.userId != null)
                return false;
        } else if (!userId.equals(other.userId))
            return false;
        // Every compared field matched; offerTestRepeat and courseIteration were never checked.
        return true;
    }

    public boolean isOfferTestRepeat() {
        return offerTestRepeat;
    }

    public void setOfferTestRepeat(boolean offerTestRepeat) {
        this.offerTestRepeat = offerTestRepeat;
    }

    public int getCourseIteration() {
        return courseIteration;
    }

    public void setCourseIteration(int courseIteration) {
        this.courseIteration = courseIteration;
    }
}
