/*
 * Checked root exception that can be built with or without a message; the network and host
 * mismatch errors extend it directly.
 */
package at.sollaria.knowledgepulse.webservice.exception;

public class KPBaseException extends Exception {

    private static final long serialVersionUID = 1L;

    public KPBaseException(String msg) {
        super(msg);
    }

    public KPBaseException(){
        super();
    }
}
