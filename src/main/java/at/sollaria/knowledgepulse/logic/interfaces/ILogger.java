/*
 * Declares event logging by category, action, label, value and origin, either as one event or as a
 * beginning and an ending that both carry a corrKey. clearEventBeginnings takes no arguments.
 */
package at.sollaria.knowledgepulse.logic.interfaces;

public interface ILogger {
    void clearEventBeginnings();

    void logEvent(String category, String action, String label, String value, String eventOrigin) throws EventNotDefinedException;

    void logEventBeginning(String category, String action, String label, String value,
                           String eventOrigin, String corrKey) throws EventNotDefinedException;

    void logEventEnding(String category, String action, String label, String value,
                        String eventOrigin, String corrKey) throws EventNotDefinedException, NoCorrespondingLogBeginningException;

    /**
     * Unchecked, so callers of the log methods are not forced to catch it even though it is
     * declared.
     */
    public static class EventNotDefinedException extends RuntimeException {
        private static final long serialVersionUID = -6141241509055635686L;
    }

    /**
     * Checked and carrying a message, so every caller of logEventEnding must catch or declare it.
     */
    class NoCorrespondingLogBeginningException extends Exception{
        private static final long serialVersionUID = 2573730575450718688L;
        public NoCorrespondingLogBeginningException(String message) {
            super(message);
        }
    }
}
