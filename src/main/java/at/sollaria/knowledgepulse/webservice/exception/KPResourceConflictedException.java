package at.sollaria.knowledgepulse.webservice.exception;

/**
 * The server refused a change with HTTP 409 (conflict), e.g. a nickname that is already taken.
 */
public class KPResourceConflictedException extends KPWebServiceException {

    private static final long serialVersionUID = 1L;

    public KPResourceConflictedException(String serviceMessage) {
        super(serviceMessage);
    }

}
