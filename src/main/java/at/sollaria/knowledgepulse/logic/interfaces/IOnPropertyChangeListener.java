/*
 * Callback whose single notification receives the changed object as its source.
 */
package at.sollaria.knowledgepulse.logic.interfaces;

public interface IOnPropertyChangeListener {
    void onPropertyChanged(Object source);
}
