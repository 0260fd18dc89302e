/*
 * Maps the standard OpenID Connect userinfo claims, read under their snake_case JSON names, onto
 * Kotlin properties that are declared non-null.
 */
package at.sollaria.knowledgepulse.common

import com.google.gson.annotations.SerializedName

data class OidcUserInfo(
        @SerializedName("preferred_username") val preferredUsername: String,
        @SerializedName("given_name") val givenName: String,
        @SerializedName("family_name") val familyName: String,
        @SerializedName("email") val email: String,
        @SerializedName("sub") val sub: String
        )
