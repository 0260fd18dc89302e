/*
 * Centralizes error reporting for the GUI. handleGeneralError logs a throwable and shows a given
 * message as a dialog or toast. handleOfflineError unwraps an OfflineModeException, decides from
 * its mode and the caller's flags whether to show an offline notice, and returns whether it did.
 * The *Java methods are static entry points that fill in fixed arguments, because Java callers
 * cannot use Kotlin default parameters.
 */
package at.sollaria.knowledgepulse.business.common

import android.content.Context

import at.sollaria.knowledgepulse.business.exceptions.OfflineModeException
import at.sollaria.knowledgepulse.gui.helpers.DialogHelper

import timber.log.Timber

/**
 * Class is used to centralize some common behavior when dealing with special exceptions...
 */
class RxGuiHelper
{
    companion object {

        @JvmStatic
        fun handleOfflineErrorJava(context: Context, error: Throwable, presentationMethod: MessagePresentationMethod): Boolean {
            return handleOfflineError(context, error, presentationMethod)
        }

        @JvmStatic
        fun handleOfflineCacheErrorJava(context: Context, error: Throwable): Boolean {
            // The cache variant turns on showErrorWhenCached, so CACHED failures are shown as
            // well, always in a dialog.
            return handleOfflineError(context, error, MessagePresentationMethod.DIALOG, showErrorWhenCached = true)
        }

        @JvmStatic
        fun handleOfflineCacheErrorJava(context: Context, error: Throwable, presentationMethod: MessagePresentationMethod): Boolean {
            return handleOfflineError(context, error, presentationMethod, showErrorWhenCached = true)
        }

        @JvmStatic
        fun handleOfflineErrorJava(context: Context, error: Throwable): Boolean {
            return handleOfflineError(context, error)
        }

        @JvmStatic
        fun handleGeneralErrorJava(context: Context, errorMessage: String, error: Throwable, dialogTitleOverride: String?) {
            handleGeneralError(context, errorMessage, error, MessagePresentationMethod.DIALOG, dialogTitleOverride)
        }

        @JvmStatic
        fun handleGeneralErrorJava(context: Context, errorMessage: String, error: Throwable) {
            handleGeneralError(context, errorMessage, error, MessagePresentationMethod.DIALOG)
        }

        @JvmStatic
        fun handleGeneralError(context: Context,
                               errorMessage: String,
                               error: Throwable,
                               presentationMethod: MessagePresentationMethod = MessagePresentationMethod.DIALOG,
                               dialogTitleOverride: String? = null) {
            // The throwable is logged at warning level before anything is shown, whichever
            // presentation method is chosen.
            Timber.w(error)
            when(presentationMethod) {
                MessagePresentationMethod.DIALOG -> {
                    DialogHelper.showErrorDialog(context, errorMessage, null, dialogTitleOverride)
                }
                MessagePresentationMethod.TOAST -> {
                    DialogHelper.showGeneralErrorToast(context, errorMessage)
                }
            }
        }

        @JvmStatic
        fun handleOfflineError(context: Context,
                               error: Throwable,
                               presentationMethod: MessagePresentationMethod = MessagePresentationMethod.DIALOG,
                               overrideMessageText: String = "",
                               showErrorWhenOnlineOnly: Boolean = true,
                               showErrorWhenCached: Boolean = false): Boolean
        {
            var e = error

            // Unwrapping goes only one level deep: an OfflineModeException that is the direct
            // cause is found, but one nested further down is not, and the method then returns
            // false.
            if (e !is OfflineModeException && e.cause is OfflineModeException)
                e = e.cause as OfflineModeException

            val isOfflineModeError = e is OfflineModeException

            if (isOfflineModeError)
            {
                val offlineModeException = e as OfflineModeException

                // With an ONLINE_ONLY mode the notice shows if either flag is set. CACHED shows
                // only with showErrorWhenCached, and UNIFORM never shows. With the defaults (true,
                // false) only ONLINE_ONLY is shown.
                val shouldShow = (offlineModeException.mode == OfflineMode.ONLINE_ONLY && showErrorWhenOnlineOnly)
                        || (offlineModeException.mode == OfflineMode.ONLINE_ONLY && showErrorWhenCached)
                        || (offlineModeException.mode == OfflineMode.CACHED && showErrorWhenCached)

                // Every offline-mode error is logged, even when the flags suppress the notice.
                Timber.w(e)

                if (shouldShow)
                {
                    when(presentationMethod) {
                        MessagePresentationMethod.DIALOG -> {
                            DialogHelper.showOfflineTimeoutDialog(context, overrideMessageText)
                        }
                        MessagePresentationMethod.TOAST -> {
                            DialogHelper.showOfflineToast(context, overrideMessageText)
                        }
                    }

                    // True means a notice was shown. False means the error was not an offline one
                    // or its mode was filtered out, which leaves the handling to the caller.
                    return true
                }
            }

            return false
        }
    }
}
