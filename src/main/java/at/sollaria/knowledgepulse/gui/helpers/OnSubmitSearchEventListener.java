/*
 * Callback interface that receives the query string of a submitted search.
 */
package at.sollaria.knowledgepulse.gui.helpers;

public interface OnSubmitSearchEventListener {
    void onSearchSubmitted(String query);
}
