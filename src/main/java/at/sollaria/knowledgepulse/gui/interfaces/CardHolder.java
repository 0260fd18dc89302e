/*
 * Contract for any object that can hand out the card it holds.
 */
package at.sollaria.knowledgepulse.gui.interfaces;

import at.sollaria.knowledgepulse.common.Card;

public interface CardHolder {
	Card getCard();
}
