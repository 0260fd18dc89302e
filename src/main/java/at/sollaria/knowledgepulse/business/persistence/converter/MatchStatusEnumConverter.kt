/*
 * Stores MatchStatus by constant name, and an unknown stored name makes valueOf throw
 * IllegalArgumentException.
 */
package at.sollaria.knowledgepulse.business.persistence.converter

import at.sollaria.knowledgepulse.common.knowledgematch.MatchStatus

class MatchStatusEnumConverter : EnumConverter<MatchStatus>() {
    override fun valueOf(value: String): MatchStatus {
        return MatchStatus.valueOf(value)
    }
}
