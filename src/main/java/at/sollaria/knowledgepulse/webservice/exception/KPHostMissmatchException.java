/*
 * Host mismatch error that extends KPBaseException directly, so a catch for KPWebServiceException
 * won't catch it. Its localized text is read through the static application context.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.R;

public class KPHostMissmatchException extends KPBaseException {

    private static final long serialVersionUID = 1L;

    public KPHostMissmatchException(String msg) {
        super(msg);
    }

    @Override
    public String getLocalizedMessage() {
        return KnowledgePulseApplication.getAppContext().getString(R.string.Error_HostMissmatch);
    }
}
