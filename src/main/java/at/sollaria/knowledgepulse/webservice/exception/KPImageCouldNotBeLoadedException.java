/*
 * Exception for an image that failed to load. It is not mapped from any server code, and it can
 * add a detail line after its resource text.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPImageCouldNotBeLoadedException extends KPWebServiceException{

    private static final long serialVersionUID = 1L;
    boolean hasMessage = false;

    public KPImageCouldNotBeLoadedException() {
        super("");
    }

    public KPImageCouldNotBeLoadedException(String msg) {
        super(msg);
        // Only a detail that is neither null nor empty sets hasMessage. So the no-arg constructor,
        // which passes an empty string, shows the bare resource text, while detail d shows the
        // resource text, a newline, and then d.
        if (msg != null && !msg.equals("")){
            hasMessage = true;
        }
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_ImageCouldNotBeLoaded)
                + (hasMessage?"\n"+getMessage():"");
    }

}
