/*
 * Registers and unregisters IProgressChangeListener instances for integer progress notifications.
 */
package at.sollaria.knowledgepulse.logic.interfaces;

public interface IProgressChangeProvider {
    void addProgressChangeListener(IProgressChangeListener l);
    void removeProgressChangeListener(IProgressChangeListener l);
}
