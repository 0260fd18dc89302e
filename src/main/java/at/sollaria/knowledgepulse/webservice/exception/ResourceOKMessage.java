package at.sollaria.knowledgepulse.webservice.exception;

/**
 * The answer "responseOk" of a call that otherwise answers with an error: success, no errorCode.
 */
public class ResourceOKMessage extends KPWebServiceException {

    private static final long serialVersionUID = 1L;

    public ResourceOKMessage() {
        super("responseOk");
    }
}
