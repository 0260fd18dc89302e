/*
 * Records one answer option, whether the user selected it, and the id of the compound button that
 * showed it.
 */
package at.sollaria.knowledgepulse.common;

import java.io.Serializable;

public class UserAnswer implements Serializable {
    private static final long serialVersionUID = -3464690231621582563L;

    public Answer answer;
    public boolean isSelected;
    public int compoundButtonId;

    public UserAnswer(Answer answer, boolean isSelected, int compoundButtonId) {
        this.answer = answer;
        this.isSelected = isSelected;
        this.compoundButtonId = compoundButtonId;
    }
}
