/*
 * Exception for server error code 2. Its localized message returns the Error_InternalDatabaseError
 * resource, and this class has no public id constant.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPInternalDatabaseErrorException extends KPWebServiceException {

    private static final long serialVersionUID = -2939557276784290739L;

    public KPInternalDatabaseErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 2;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_InternalDatabaseError);
    }

}
