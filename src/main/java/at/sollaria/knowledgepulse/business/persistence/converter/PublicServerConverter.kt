/*
 * Room type converters: a PublicServer is stored as its url, and a social login provider type is
 * stored as its enum name and read back from it.
 */
package at.sollaria.knowledgepulse.business.persistence.converter

import androidx.room.TypeConverter
import at.sollaria.knowledgepulse.business.model.domain.PublicServer
import at.sollaria.knowledgepulse.business.model.domain.SocialLoginProvider

class PublicServerConverter {
    @TypeConverter
    fun toString(domain: PublicServer): String {
        return domain.url
    }


    /**
     * Both writers are named toString and differ only by parameter type, which Kotlin resolves as
     * overloads.
     */
    @TypeConverter
    fun toString(domain: SocialLoginProvider.SocialLoginProviderType): String {
        return domain.name
    }


    /**
     * valueOf throws IllegalArgumentException when a stored name no longer matches any constant.
     */
    @TypeConverter
    fun toSocialLoginProviderType(string: String): SocialLoginProvider.SocialLoginProviderType {
        return SocialLoginProvider.SocialLoginProviderType.valueOf(string)
    }
}
