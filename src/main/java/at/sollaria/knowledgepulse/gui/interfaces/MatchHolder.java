/*
 * Contract for any object that can hand out the match it holds.
 */
package at.sollaria.knowledgepulse.gui.interfaces;

import at.sollaria.knowledgepulse.common.Match;

public interface MatchHolder {
	Match getMatch();
}
