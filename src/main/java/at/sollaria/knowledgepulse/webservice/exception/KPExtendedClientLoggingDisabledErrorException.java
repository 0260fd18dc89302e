/*
 * Exception for server error code 20, which it stores in errorCode. Its localized message returns
 * the Error_ExtendedClientLoggingDisabled resource, and this class has no public id constant.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPExtendedClientLoggingDisabledErrorException extends KPWebServiceException {

    private static final long serialVersionUID = 1L;

    public KPExtendedClientLoggingDisabledErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 20;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_ExtendedClientLoggingDisabled);
    }

}
