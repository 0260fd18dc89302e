/*
 * Single-method callback that reports success as a boolean.
 */
package at.sollaria.knowledgepulse.logic.interfaces;

public interface ISuccessCallback {
    void callback(boolean success);
}
