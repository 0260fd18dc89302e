package at.sollaria.knowledgepulse.aspects;

/**
 * Counts the cards learned since the counting was (re)started. After STEPS_UNTIL_INTERVENTION
 * learning steps the learner gets the intervention screen with these statistics.
 */
public class InterventionCounter {

    public static final int STEPS_UNTIL_INTERVENTION = 10;

    private int correct;
    private int incorrect;
    private int infoCards;

    public void addCorrect() {
        correct++;
    }

    public void addIncorrect() {
        incorrect++;
    }

    public void addInfoCard() {
        infoCards++;
    }

    public int getCorrect() {
        return correct;
    }

    public int getIncorrect() {
        return incorrect;
    }

    public int getInfoCards() {
        return infoCards;
    }

    /** Every card counted: answered ones and info cards. */
    public int getLearningSteps() {
        return correct + incorrect + infoCards;
    }

    public boolean isFinished() {
        return getLearningSteps() >= STEPS_UNTIL_INTERVENTION;
    }

    @Override
    public String toString() {
        return "InterventionCounter{correct=" + correct + ", incorrect=" + incorrect
                + ", infoCards=" + infoCards + ", finished=" + isFinished() + "}";
    }
}
