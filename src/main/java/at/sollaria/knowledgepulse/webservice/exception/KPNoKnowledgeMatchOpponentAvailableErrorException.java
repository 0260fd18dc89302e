/*
 * Signals that the server found no opponent for a knowledge match, showing a text from string
 * resources instead of the server's message.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPNoKnowledgeMatchOpponentAvailableErrorException extends KPWebServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * errorCode 28 matches the server code that ExceptionUtil maps to this class.
     */
    public KPNoKnowledgeMatchOpponentAvailableErrorException(String serviceMessage) {
        super(serviceMessage);
        // Set after super because the field lives in KPWebServiceException and stays 0 until a
        // subclass assigns it.
        errorCode = 28;
    }

    @Override
    public String getLocalizedMessage() {
        // Looked up on every call through the context Koin holds, so Koin must be started.
        return getString(R.string.Error_NoOpponentAvailableForMatch);
    }

}
