package at.sollaria.knowledgepulse.logic.interfaces;

/**
 * Used to get informed about progress watchable progress events.
 */
public interface IProgressChangeListener {
    /**
     * The interface fixes no range or unit for progress.
     */
    void notifyProgressChanged(int progress);
}
