/*
 * Supplies the constants from an Android Context, reading them again on every access because each
 * member is a getter without caching. The version comes from PackageManager, the language from the
 * default Locale, the OS release from Build and the server URI from resources. Web-service error
 * codes map to localized strings.
 */
package at.sollaria.knowledgepulse.business.helper

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.helpers.KAppUtil
import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException

import java.util.Locale

class DefaultContextConstantsHelper(private val context: Context) : ContextConstantsHelper {
    /**
     * Locale.toString gives a value such as en_US, not just the language code.
     */
    override val deviceLanguage: String
        get() = Locale.getDefault().toString()

    override val versionName: String
        get() {
            // Stays empty if the package lookup fails or versionName is null, so callers never
            // receive null.
            var versionName = ""

            try {
                // Flags 0 ask for basic package info only, which is enough for versionName.
                val packageInfo: PackageInfo =
                    context.packageManager.getPackageInfo(context.packageName, 0)
                versionName = packageInfo.versionName ?: ""
            } catch (e: PackageManager.NameNotFoundException) {
                // A failed lookup of the app's own package is only logged, and the empty default
                // is returned.
                e.printStackTrace()
            }

            return versionName
        }

    override val osVersion: String
        get() = Build.VERSION.RELEASE

    override val defaultServerUri: String
        get() = context.getString(R.string.default_server_uri)

    override val isKApp: Boolean
        get() = KAppUtil.isKApp(context)

    override fun getWebServiceExceptionString(exception: KPWebServiceException): String {
        // Maps the server error code to a string resource; each code is distinct, so branch order
        // does not matter. For example, code 13 gives Error_MailNotVerified, and an unlisted code
        // such as 500 falls back to Error_UnspecifiedServerError, the same as 666.
        var errorStringResource = when (exception.errorCode) {
            401 -> R.string.Error_VoucherCodeInvalid
            666 -> R.string.Error_UnspecifiedServerError
            1 -> R.string.Error_AuthenticationFailed
            6 -> R.string.Error_CourseAlreadyFinished
            7 -> R.string.Error_CourseNotSubscribed
            8 -> R.string.Error_InvalidLesson
            9 -> R.string.Error_LessonAlreadyFinished
            10 -> R.string.Error_LessonNotSubscribed
            11 -> R.string.Error_ResponseTypeNotSet
            12 -> R.string.Error_ResponseTypeUnknown
            13 -> R.string.Error_MailNotVerified
            14 -> R.string.Error_MailServiceError
            15 -> R.string.Error_UserAlreadyExists
            16 -> R.string.Error_MailAlreadyUsed
            231 -> R.string.Error_KfoxOrganizationNonExistent
            21 -> R.string.Error_WebserviceRegistrationDisabled
            22 -> R.string.Error_ProhibitedAccess
            23 -> R.string.Error_CardValidationFailed
            24 -> R.string.Error_MultimediaValidationFailed
            25 -> R.string.Error_SearchValidationFailed
            18 -> R.string.Error_MissingArgumentException
            19 -> R.string.Error_FailedValidationUser
            26 -> R.string.Error_CourseRepeatNotAllowed
            27 -> R.string.Error_CourseRepeatNotFinished
            28 -> R.string.Error_NoOpponentAvailableForMatch
            17 -> R.string.Error_CourseNotAvailableForDefaultGroup
            302 -> R.string.Error_VoucherStateCashed
            303 -> R.string.Error_VoucherStateNotAcknowledged
            901 -> R.string.Error_KfoxGettingUserIdFailed
            902 -> R.string.Error_KfoxGettingGroupFailed
            else -> R.string.Error_UnspecifiedServerError
        }

        // Resolved through the context, so the text follows the app's current locale.
        return context.getString(errorStringResource)
    }
}
