/*
 * Checks onboarding form input for registration, forgot-password and login. Each check returns the
 * string resource id of the first failed rule, or null when the input passes. Rules are tested in
 * a fixed order, so the message always names the earliest problem. When login and forgot-password
 * input contains "@", it must match the email pattern; otherwise it must match the username
 * pattern. All three methods share the two compiled patterns.
 */
package at.sollaria.knowledgepulse.feature.onboarding

import at.sollaria.knowledgepulse.R

import java.util.regex.Matcher
import java.util.regex.Pattern

import timber.log.Timber

class VerificationHelper {
    companion object {
        /**
         * The whole input must match, and the + rejects an empty string. Allowed are letters,
         * digits, a few punctuation marks and the accented Latin letters from U+00C0 to U+017F, in
         * any case.
         */
        private val USERNAME_VALIDATION_PATTERN = Pattern.compile("^[a-z0-9-_\\.\\u00C0-\\u017F]+$", Pattern.CASE_INSENSITIVE)
        private val USERNAME_EMAIL_VALIDATION_PATTERN = Pattern.compile("^[\\w\\.\\_\\+-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE)

        private const val MIN_USERNAME_LENGTH = 3
        private const val MIN_PASSWORD_LENGTH = 3

        /**
         * Example: ("ab", "secret") gives registerUsername_tooShort; ("abc", "   ") gives
         * registerPassword_invalid, because the length is fine but trimming leaves nothing;
         * ("abc", "secret") gives registerEMail_invalid.
         */
        fun validateRegisterInputs(email: CharSequence, password: CharSequence): Int? {
            var errorMessageId: Int? = null // null = no error

            // The matcher is built up front but only evaluated in the last branch, after every
            // length check has passed.
            val mEmail = USERNAME_EMAIL_VALIDATION_PATTERN.matcher(email)

            if (email.isEmpty()) {
                errorMessageId = R.string.enter_registerEmail
            } else if (email.length < MIN_USERNAME_LENGTH) {
                errorMessageId = R.string.registerUsername_tooShort
            } else if (password.isEmpty()) {
                errorMessageId = R.string.enter_registerPassword
            } else if (password.length < MIN_PASSWORD_LENGTH) {
                errorMessageId = R.string.registerPassword_tooShort
            } else if (password.toString().trim { it <= ' ' }.isEmpty()) {
                errorMessageId = R.string.registerPassword_invalid
            } else if (!mEmail.matches()) {
                errorMessageId = R.string.registerEMail_invalid
            }
            return errorMessageId
        }

        fun validateForgotPasswordInput(usernameEmail: CharSequence): Int? {
            var errorMessageId: Int? = null // null = no error

            val mEmail = USERNAME_EMAIL_VALIDATION_PATTERN.matcher(usernameEmail)
            val mUsername = USERNAME_VALIDATION_PATTERN.matcher(usernameEmail)

            if (usernameEmail.isEmpty()) {
                errorMessageId = R.string.enter_registerUsername
            } else if (usernameEmail.contains("@")) {
                Timber.i("Looks like an email: $usernameEmail")
                if (!mEmail.matches()) {
                    errorMessageId = R.string.registerEMail_invalid
                }
            } else { // Assume username
                Timber.i("Looks like an username: $usernameEmail")
                if (!mUsername.matches()) {
                    errorMessageId = R.string.registerUsername_invalid
                }
            }

            return errorMessageId
        }

        /**
         * Unlike registration, this sets no minimum lengths. Both password checks run before the
         * identifier's format is checked.
         */
        fun validateLoginInputs(usernameEmail: CharSequence, password: CharSequence): Int? {
            var errorMessageId: Int? = null // null = no error

            val mEmail = USERNAME_EMAIL_VALIDATION_PATTERN.matcher(usernameEmail)
            val mUsername = USERNAME_VALIDATION_PATTERN.matcher(usernameEmail)

            if (usernameEmail.isEmpty()) {
                errorMessageId = R.string.enter_registerUsername
            } else if (password.isEmpty()) {
                errorMessageId = R.string.enter_registerPassword
            } else if (password.toString().trim { it <= ' ' }.isEmpty()) {
                errorMessageId = R.string.registerPassword_invalid
            } else if (usernameEmail.contains("@")) {
                Timber.i("Looks like an email: $usernameEmail")
                if (!mEmail.matches()) {
                    errorMessageId = R.string.registerEMail_invalid
                }
            } else { // Assume username
                Timber.i("Looks like an username: $usernameEmail")
                if (!mUsername.matches()) {
                    errorMessageId = R.string.registerUsername_invalid
                }
            }

            return errorMessageId
        }
    }
}
