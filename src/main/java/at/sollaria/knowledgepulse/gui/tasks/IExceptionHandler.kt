/*
 * Contract for reporting general and network errors, optionally overriding the message resource.
 */
package at.sollaria.knowledgepulse.gui.tasks

interface IExceptionHandler {
    fun handleGeneralException(e: Throwable?, overrideErrorMessageResId: Int? = null)
    fun handleNetworkException(e: Throwable?, overrideErrorResId: Int? = null): Boolean
}
