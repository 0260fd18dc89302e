/*
 * Exception for server error code 1, which it stores in the inherited errorCode field. Its
 * localized message ignores the service text and returns the Error_AuthenticationFailed resource,
 * whose id is also public.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPAuthenticationFailedErrorException extends KPWebServiceException {

    private static final long serialVersionUID = -7761572121255102066L;

    public static final int ERROR_AUTHENTICATION_FAILED =
            R.string.Error_AuthenticationFailed;

    public KPAuthenticationFailedErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 1;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_AuthenticationFailed);
    }

}
