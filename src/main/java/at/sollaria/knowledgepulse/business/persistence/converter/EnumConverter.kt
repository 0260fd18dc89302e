/*
 * Base for enum converters: stores the constant name and reads it back through the subclass's
 * valueOf, with null passing through both ways.
 */
package at.sollaria.knowledgepulse.business.persistence.converter

abstract class EnumConverter<ENUM : Enum<ENUM>> : KFoxTypeConverter<ENUM, String> {
    override fun toDatabase(domain: ENUM?): String? {
        return domain?.name
    }

    override fun fromDatabase(raw: String?): ENUM? {
        // Renaming an enum constant breaks reading rows saved under the old name.
        return raw?.let { valueOf(it) }
    }

    abstract fun valueOf(value: String): ENUM
}
