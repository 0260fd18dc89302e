package at.sollaria.knowledgepulse.webservice.exception;

public class KPObjectNotFoundErrorException extends KPWebServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * errorCode 3 matches the server code that ExceptionUtil maps to this class.
     */
    public KPObjectNotFoundErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 3;
    }

}
