package at.sollaria.knowledgepulse.webservice.exception;

import android.content.Context;

import at.sollaria.knowledgepulse.R;

import org.koin.java.KoinJavaComponent;

/**
 * The server's certificate is not trusted (SSL). Extends KPBaseException, so it has no errorCode.
 */
public class KPTrustFailureException extends KPBaseException {

    private static final long serialVersionUID = 1L;

    public KPTrustFailureException() {
        super();
    }

    @Override
    public String getLocalizedMessage() {
        return KoinJavaComponent.get(Context.class).getString(R.string.error_ssl_problem);
    }
}
