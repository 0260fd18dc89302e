/*
 * Holds the accepted answers for one fill-in gap, parsed from bracketed, semicolon-separated text,
 * and records a user's answer and whether it matched. isCorrect(String) stores both the answer and
 * its verdict. The copy constructor carries them over with a chosen verdict.
 */
package at.sollaria.knowledgepulse.common;

import java.io.Serializable;

public class FillInAnswer implements Serializable {

    private String[] acceptedAnswers;
    private String userAnswer;
    private boolean isCorrect;

    public FillInAnswer(String answersText) {
        // Removes every [[ and ]], then splits on semicolons and trims each part, so "[[ cat ;
        // kitten ]]" gives cat and kitten.
        answersText = answersText.replace("[[", "").replace("]]", "");
        this.acceptedAnswers = answersText.split(";");

        for (int i = 0; i < acceptedAnswers.length; i++) {
            acceptedAnswers[i] = acceptedAnswers[i].trim();
        }
    }

    /**
     * Copies another answer with a given verdict. A null user answer becomes empty, and a correct
     * verdict replaces it with the first accepted answer. The accepted-answers array is shared,
     * not copied.
     */
    public FillInAnswer(FillInAnswer fillInAnswer, boolean isCorrect){
        this.acceptedAnswers = fillInAnswer.acceptedAnswers;
        this.userAnswer = fillInAnswer.userAnswer;
        this.isCorrect = isCorrect;
        if (this.userAnswer == null) {
            this.userAnswer = "";
        }
        if (isCorrect){
            this.userAnswer = acceptedAnswers[0];
        }
    }

    /**
     * Length of the longest accepted answer; for cat and kitten it is 6.
     */
    public int getLengthOfLongestAnswer() {
        int counter = 0;
        for (String answer : acceptedAnswers) {
            if (answer.length() > counter) {
                counter = answer.length();
            }
        }

        return counter;
    }

    public boolean isCorrect(String userAnswer) {
        this.userAnswer = userAnswer;
        this.isCorrect = false;
        for (String answer : acceptedAnswers) {
            // Exact, case-sensitive match of the trimmed input against each trimmed accepted
            // answer, while the untrimmed input is what gets stored; a null input throws
            // NullPointerException.
            if (answer.equals(userAnswer.trim())) {
                isCorrect = true;
            }
        }

        return this.isCorrect;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public String getUserAnswer() {
        return this.userAnswer;
    }

    public String getFirstAcceptedAnswer() {
        return this.acceptedAnswers[0];
    }

}
