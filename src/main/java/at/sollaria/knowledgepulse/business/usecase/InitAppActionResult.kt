/*
 * Outcomes recorded during app initialisation; email verification is the only one.
 */
package at.sollaria.knowledgepulse.business.usecase

enum class InitAppActionResult {
    EMAIL_VERIFIED;
}
