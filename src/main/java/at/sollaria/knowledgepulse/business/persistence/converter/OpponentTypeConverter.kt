/*
 * Stores OpponentType by constant name, and an unknown stored name makes valueOf throw
 * IllegalArgumentException.
 */
package at.sollaria.knowledgepulse.business.persistence.converter

import at.sollaria.knowledgepulse.common.knowledgematch.OpponentType

class OpponentTypeConverter : EnumConverter<OpponentType>() {
    override fun valueOf(value: String): OpponentType {
        return OpponentType.valueOf(value)
    }
}
