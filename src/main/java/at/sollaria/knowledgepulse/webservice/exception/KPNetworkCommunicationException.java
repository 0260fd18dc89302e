/*
 * Network communication failure that extends KPBaseException directly and can be built with or
 * without a detail message. getLocalizedMessage drops any detail and returns the Error_Networking
 * resource, read through the static application context.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.R;

public class KPNetworkCommunicationException extends KPBaseException {

    private static final long serialVersionUID = 1L;

    public KPNetworkCommunicationException(String msg) {
        super(msg);
    }

    public KPNetworkCommunicationException(){
        super();
    }

    @Override
    public String getLocalizedMessage() {
        return KnowledgePulseApplication.getAppContext().getResources().getString(R.string.Error_Networking);
    }
}
