/*
 * Holds the outcome of a credential migration: whether it ran, plus an optional token.
 */
package at.sollaria.knowledgepulse.business.repository

import at.sollaria.knowledgepulse.business.model.domain.AuthToken

data class AuthTokenMigrationInfo(val didMigrate: Boolean, val authToken: AuthToken? = null) {
}
