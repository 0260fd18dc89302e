/*
 * Chooses whether an error is shown as a dialog or a toast.
 */
package at.sollaria.knowledgepulse.business.common

enum class MessagePresentationMethod {
    DIALOG,
    TOAST
}
