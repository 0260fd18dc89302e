/*
 * Callback interface that receives the long id of a selected opponent.
 */
package at.sollaria.knowledgepulse.gui.helpers;

public interface OnOpponentSelectedListener {
    void onOpponentSelected(long opponentId);
}
