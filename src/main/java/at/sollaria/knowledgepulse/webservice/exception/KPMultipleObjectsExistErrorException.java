/*
 * Exception for server error code 5, which it stores in errorCode. Its localized message returns
 * the Error_MultipleObjectsExist resource, and this class has no public id constant.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPMultipleObjectsExistErrorException extends KPWebServiceException {

    private static final long serialVersionUID = 7455854407327062050L;

    public KPMultipleObjectsExistErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 5;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_MultipleObjectsExist);
    }

}
