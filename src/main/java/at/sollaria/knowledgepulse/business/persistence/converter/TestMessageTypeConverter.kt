/*
 * Stores TestMessageType by constant name, and an unknown stored name makes valueOf throw
 * IllegalArgumentException.
 */
package at.sollaria.knowledgepulse.business.persistence.converter

import at.sollaria.knowledgepulse.common.TestMessageType

class TestMessageTypeConverter : EnumConverter<TestMessageType>() {
    override fun valueOf(value: String): TestMessageType {
        return TestMessageType.valueOf(value)
    }
}
