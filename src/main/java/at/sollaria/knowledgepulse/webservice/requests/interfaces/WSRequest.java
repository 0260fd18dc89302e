package at.sollaria.knowledgepulse.webservice.requests.interfaces;

import at.sollaria.knowledgepulse.webservice.exception.KPBaseException;
import at.sollaria.knowledgepulse.webservice.requests.impl.AbstractMethodWSRequest;

import org.xmlpull.v1.XmlPullParser;

/**
 * The whole call is fixed at construction; the execute methods only run it.
 */
public interface WSRequest {
    enum ResponseFormat {
        XML,
        JSON,
        IMAGE_ANY
    }

    enum ContentType {
        /**
         * FORMDATA has no field value, so getFieldValue() returns null for it. Anything that uses
         * the value must handle null.
         */
        FORMDATA(null),
        JSON("application/json");

        /**
         * Set once by the enum constructor and never changed afterwards.
         */
        String mFieldValue = null;

        ContentType(String fieldValue) {
            mFieldValue = fieldValue;
        }

        public String getFieldValue() {
            return mFieldValue;
        }
    }

    /**
     * Executes the specified WebService call as given on construction.
     *
     * @throws KPBaseException in case of an error, which cannot be handled by the application.
     * @return the response of the call
     */
    String execute() throws KPBaseException;

    /**
     * Executes the specified WebService call as given on construction, using the given XmlPullParser.
     *
     * @throws KPBaseException in case of an error, which cannot be handled by the application.
     * @return a WSCallFinishedListener for the call
     */
    AbstractMethodWSRequest.WSCallFinishedListener execute(XmlPullParser parser) throws KPBaseException;

    /**
     * Executes the specified WebService call as given on construction without authentication.
     *
     * @throws KPBaseException in case of an error, which cannot be handled by the application.
     * @return the response of the call
     */
    String executeWithoutAuth() throws KPBaseException;
}
