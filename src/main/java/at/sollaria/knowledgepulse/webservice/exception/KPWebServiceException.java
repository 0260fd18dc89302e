package at.sollaria.knowledgepulse.webservice.exception;

import android.content.Context;

import org.koin.java.KoinJavaComponent;

/**
 * Base of the exceptions for the errors that the web service reports with a numeric errorCode
 * (mapped by ExceptionUtil); Retrofit's Gson reads it through KPWebServiceExceptionAdapter.
 */
public class KPWebServiceException extends KPBaseException {

    private static final long serialVersionUID = 1L;

    /**
     * Server code of this error; subclasses set it, 0 means none.
     */
    protected int errorCode;

    protected String errorName;

    public KPWebServiceException(String serviceMessage) {
        super(serviceMessage);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }

    /**
     * Text of a string resource, from the application context that Koin holds.
     */
    protected String getString(int resId) {
        return KoinJavaComponent.get(Context.class).getString(resId);
    }
}
