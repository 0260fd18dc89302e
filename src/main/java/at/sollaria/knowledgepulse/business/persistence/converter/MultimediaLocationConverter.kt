/*
 * Stores MultimediaLinkedBy.MultimediaLocation by constant name through EnumConverter, and reading
 * a name not in the enum throws IllegalArgumentException.
 */
package at.sollaria.knowledgepulse.business.persistence.converter

import at.sollaria.knowledgepulse.common.MultimediaLinkedBy

class MultimediaLocationConverter : EnumConverter<MultimediaLinkedBy.MultimediaLocation>() {
    override fun valueOf(value: String): MultimediaLinkedBy.MultimediaLocation {
        return MultimediaLinkedBy.MultimediaLocation.valueOf(value)
    }
}
