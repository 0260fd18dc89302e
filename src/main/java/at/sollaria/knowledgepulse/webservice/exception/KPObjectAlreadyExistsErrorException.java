package at.sollaria.knowledgepulse.webservice.exception;

public class KPObjectAlreadyExistsErrorException extends KPWebServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * errorCode 4 matches the server code that ExceptionUtil maps to this class.
     */
    public KPObjectAlreadyExistsErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 4;
    }

}
