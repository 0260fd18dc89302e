/*
 * Validation failure naming the failing path; it takes no cause, and the message defaults to
 * empty.
 */
package at.sollaria.knowledgepulse.business.exceptions

open class ValidationException(val validationPath: String, message: String? = "") : KFoxException(message)
