/*
 * Checked exception that carries a detail message and, optionally, the exception that caused it.
 */
package at.sollaria.knowledgepulse.service.exception;

public class InterventionException extends Exception {
    public InterventionException(String detailMessage) {
        super(detailMessage);
    }

    public InterventionException(String detailMessage, Exception cause) {
        super(detailMessage, cause);
    }
}
