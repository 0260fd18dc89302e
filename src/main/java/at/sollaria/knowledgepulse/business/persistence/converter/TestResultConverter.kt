/*
 * Stores TestProgress.TestResult by constant name, and an unknown stored name makes valueOf throw
 * IllegalArgumentException.
 */
package at.sollaria.knowledgepulse.business.persistence.converter

import at.sollaria.knowledgepulse.common.TestProgress

class TestResultConverter : EnumConverter<TestProgress.TestResult>() {
    override fun valueOf(value: String): TestProgress.TestResult {
        return TestProgress.TestResult.valueOf(value)
    }
}
