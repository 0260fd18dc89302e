/*
 * Authorization failure that shows the same Error_AuthenticationFailed text as the authentication
 * exception. ExceptionUtil never creates it, and its constructor doesn't assign errorCode.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPAuthorizationFailureException extends KPWebServiceException {

    private static final long serialVersionUID = 1L;

    public static final int ERROR_AUTHENTICATION_FAILED =
            R.string.Error_AuthenticationFailed;

    public KPAuthorizationFailureException(String serviceMessage) {
        super(serviceMessage);
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_AuthenticationFailed);
    }

}
