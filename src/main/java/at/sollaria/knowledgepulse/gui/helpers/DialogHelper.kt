/*
 * Gathers static helpers, reached through the companion object, that show toasts and dialogs for
 * offline states, errors and logout confirmation. The guard methods call the supplied online check
 * once, then either run the action or fall through to showOfflineToast or the restricted dialog.
 * Each dialog is built with KPAlertDialog.Builder, then created, passed to NeoSkinningHelper for
 * skinning and shown, in that order. The single-button dialogs share this sequence through
 * showWithOKButton. The showKPError overloads turn a KPWebServiceException into text via
 * ContextConstantsHelper and return whether anything was shown.
 */
package at.sollaria.knowledgepulse.gui.helpers

import android.content.Context
import android.widget.Toast
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper
import at.sollaria.knowledgepulse.common.SkinDialogHelper
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper
import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException
import timber.log.Timber

class DialogHelper {
    companion object {

        /**
         * Runs func when the check returns true. Otherwise it shows the offline toast, using text
         * or the default string when text is empty, and then runs offlineFunc if one is given. The
         * check is invoked exactly once per call.
         */
        fun guardOnlineWithToast(
            context: Context,
            isOnlineCheck: () -> Boolean,
            func: () -> Unit,
            text: String = "",
            offlineFunc: (() -> Unit)? = null
        ) {
            if (isOnlineCheck.invoke()) {
                Timber.d("Device is online")
                func()
            } else {
                Timber.w("Device is offline, show Toast")
                showOfflineToast(context, text)
                offlineFunc?.invoke()
            }
        }

        /**
         * The offline path differs from guardOnlineWithToast. A caller-supplied builder replaces
         * the default restricted dialog, and text is then ignored. No callback runs when offline.
         */
        fun guardOnlineWithRestrictedDialog(
            context: Context,
            isOnlineCheck: () -> Boolean,
            func: () -> Unit,
            overrideDialog: KPAlertDialog.Builder? = null,
            text: String = ""
        ) {
            if (isOnlineCheck.invoke()) {
                Timber.d("Device is online")
                func()
            } else {
                Timber.w("Device is offline, show Dialog")

                if (overrideDialog != null) {
                    overrideDialog
                        .create()
                        .apply {
                            NeoSkinningHelper.getInstance().applySkinToDialog(this)
                        }
                        .show()
                } else {
                    showOfflineRestrictedDialog(context, text)
                }
            }
        }

        /**
         * Only an empty overrideText selects the default message. The dialogs below test isBlank
         * instead, so here a text of only spaces is shown as it is.
         */
        fun showOfflineToast(context: Context, overrideText: String = "") {
            Toast.makeText(
                context,
                if (overrideText.isEmpty()) context.getText(R.string.loginDeviceOffline)
                    .toString() else overrideText,
                Toast.LENGTH_LONG
            ).show()
        }

        /**
         * A blank overrideText such as "  " falls back to the offline-or-timeout string. func runs
         * only when OK is pressed.
         */
        fun showOfflineTimeoutDialog(
            context: Context,
            overrideText: String = "", func: (() -> Unit)? = null
        ) {
            KPAlertDialog.Builder(context).apply {
                setTitle(R.string.error_dialog_title)

                if (!overrideText.isBlank()) {
                    setMessage(overrideText)
                } else {
                    setMessage(R.string.general_errors_offline_or_timeout)
                }

                showWithOKButton(this, func)
            }
        }

        /**
         * Has the same shape as showOfflineTimeoutDialog, with the restricted-access string as the
         * default message.
         */
        fun showOfflineRestrictedDialog(
            context: Context,
            overrideText: String = "", func: (() -> Unit)? = null
        ) {
            KPAlertDialog.Builder(context).apply {
                setTitle(R.string.error_dialog_title)

                if (!overrideText.isBlank()) {
                    setMessage(overrideText)
                } else {
                    setMessage(R.string.general_errors_offline_restricted)
                }
                showWithOKButton(this, func)
            }
        }

        /**
         * okFunc is bound to the positive button and cancelFunc to the negative one. The builder
         * is finished with create outside apply, then skinned and shown.
         */
        fun showConfirmLogoutDialog(context: Context, okFunc: () -> Unit, cancelFunc: () -> Unit) {
            Timber.i("handle crash reporting configuration with dialog")

            KPAlertDialog.Builder(context).apply {
                setTitle(R.string.logout_dialog_title)
                setMessage(R.string.logout_dialog_message)
                setPositiveButton(R.string.logout_dialog_ok) { _, _ ->
                    okFunc()
                }
                setNegativeButton(R.string.logout_dialog_cancel) { _, _ -> cancelFunc() }
            }.create()
                .apply { NeoSkinningHelper.getInstance().applySkinToDialog(this) }
                .show()
        }

        fun showErrorDialog(
            context: Context,
            message: String,
            func: (() -> Unit)? = null,
            dialogTitleOverride: String? = null
        ) {
            KPAlertDialog.Builder(context).apply {
                if (dialogTitleOverride != null) {
                    setTitle(dialogTitleOverride)
                } else {
                    setTitle(R.string.error_dialog_title)
                }
                setMessage(message)
                showWithOKButton(this, func)
            }
        }

        /**
         * Builds the same dialog as showErrorDialog, including the error title when no override is
         * given.
         */
        fun showNeutralDialog(
            context: Context,
            message: String,
            func: (() -> Unit)? = null,
            dialogTitleOverride: String? = null
        ) {
            KPAlertDialog.Builder(context).apply {
                if (dialogTitleOverride != null) {
                    setTitle(dialogTitleOverride)
                } else {
                    setTitle(R.string.error_dialog_title)
                }
                setMessage(message)
                showWithOKButton(this, func)
            }
        }

        /**
         * Adds the single OK button as a neutral button and finishes the builder: create, skin,
         * show. func runs on click after "OK clicked" is logged. A null func leaves the click with
         * only the log.
         */
        private fun showWithOKButton(builder: KPAlertDialog.Builder, func: (() -> Unit)? = null) {
            with(builder) {
                setNeutralButton(R.string.btn_ok) { _, _ ->
                    Timber.d("OK clicked")
                    func?.let { it() }
                }

                create()
                    .apply { NeoSkinningHelper.getInstance().applySkinToDialog(this) }
                    .show()
            }
        }

        fun showGeneralErrorToast(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_LONG)
                .show()
        }

        /**
         * Looks only one level down. When the direct cause is a KPWebServiceException it
         * delegates; otherwise nothing is shown and false is returned, so a matching cause nested
         * two levels deep also yields false.
         */
        fun showKPError(
            context: Context,
            contextConstantsHelper: ContextConstantsHelper,
            error: Throwable,
            showAsDialog: Boolean = true
        ): Boolean {
            val cause = error.cause

            if (cause is KPWebServiceException) {
                // The smart-cast cause selects the KPWebServiceException overload instead of
                // recursing into this one.
                return showKPError(context, contextConstantsHelper, cause, showAsDialog)
            }

            return false
        }

        /**
         * Always shows something and returns true. showAsDialog chooses between showErrorDialog
         * with the default error title and a long toast.
         */
        fun showKPError(
            context: Context,
            contextConstantsHelper: ContextConstantsHelper,
            kpWebServiceException: KPWebServiceException, showAsDialog: Boolean = true
        ): Boolean {

            val errorMessage =
                contextConstantsHelper.getWebServiceExceptionString(kpWebServiceException)

            if (showAsDialog) {
                showErrorDialog(context, errorMessage)
            } else {
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
            }

            return true
        }
    }
}
