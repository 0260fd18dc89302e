/*
 * Declares one operation, load, that produces a Card for its caller.
 */
package at.sollaria.knowledgepulse.webservice.interfaces;

import at.sollaria.knowledgepulse.common.Card;

public interface LoadableCard {
    Card load();
}
