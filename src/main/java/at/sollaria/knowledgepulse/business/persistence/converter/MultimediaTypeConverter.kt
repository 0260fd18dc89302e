/*
 * Stores Multimedia.Type by its constant name, written directly against KFoxTypeConverter rather
 * than through EnumConverter.
 */
package at.sollaria.knowledgepulse.business.persistence.converter

import at.sollaria.knowledgepulse.common.Multimedia

class MultimediaTypeConverter : KFoxTypeConverter<Multimedia.Type, String> {
    override fun toDatabase(domain: Multimedia.Type?): String? {
        return domain?.name
    }

    /**
     * A stored name with no matching constant throws IllegalArgumentException rather than giving
     * null.
     */
    override fun fromDatabase(raw: String?): Multimedia.Type? {
        return raw?.let { Multimedia.Type.valueOf(it) }
    }
}
