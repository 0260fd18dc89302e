/*
 * Serializable progress snapshot keyed by user, course and lesson ids, holding card counts per
 * learned stage and completion figures. equals and hashCode cover every field except
 * courseIteration and isOfferTestRepeat, so two snapshots that differ only in those are equal and
 * hash alike. getCompletionForLeitner turns the stage counts into a fraction weighted by the
 * recall count that Lesson.getNumberOfRecalls reports for the strategy.
 */
package at.sollaria.knowledgepulse.common

import java.io.Serializable

class Progress : Serializable {

    var userId: Long? = null
    var courseId: Long? = null
    var lessonId: Long? = null

    var iteration = -1
    var strategy = ""

    var numberOfCardsNotShownYet = 0
    var numberOfCardsNotLearnedYet = 0
    var numberOfCardsLearned1Time = 0
    var numberOfCardsLearned2Times = 0
    var numberOfCardsLearned3Times = 0
    var numberOfCardsLearned4Times = 0
    var numberOfFinishedCards = 0

    var numberOfTotalCards = 0

    var completion = 0.0
    var isOfferRepeat = false

    var testCompletion = 0.0
    var isOfferTestRepeat = false
    var currentTestResult: String? = null

    var courseIteration = -1

    override fun hashCode(): Int {
        val prime = 31
        var result = 1
        var temp: Long
        // Doubles are hashed by their bit pattern, matching the bitwise comparison in equals, so
        // 0.0 and -0.0 hash differently and NaN hashes consistently.
        temp = java.lang.Double.doubleToLongBits(completion)
        result = prime * result + (temp xor temp.ushr(32)).toInt()
        result = prime * result + if (courseId == null) 0 else courseId.hashCode()
        result = prime * result + if (currentTestResult == null) 0 else currentTestResult.hashCode()
        result = prime * result + iteration
        result = prime * result + if (lessonId == null) 0 else lessonId.hashCode()
        result = prime * result + numberOfCardsLearned4Times
        result = prime * result + numberOfCardsNotLearnedYet
        result = prime * result + numberOfCardsNotShownYet
        result = prime * result + numberOfCardsLearned1Time
        result = prime * result + numberOfCardsLearned3Times
        result = prime * result + numberOfCardsLearned2Times
        result = prime * result + numberOfFinishedCards
        result = prime * result + numberOfTotalCards
        // 1231 and 1237 are the values Java's Boolean.hashCode gives for true and false.
        result = prime * result + if (isOfferRepeat) 1231 else 1237
        result = prime * result + strategy.hashCode()
        temp = java.lang.Double.doubleToLongBits(testCompletion)
        result = prime * result + (temp xor temp.ushr(32)).toInt()
        result = prime * result + if (userId == null) 0 else userId.hashCode()
        return result
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null) {
            return false
        }
        if (javaClass != obj.javaClass) {
            return false
        }
        val other = obj as Progress
        // Comparing raw bits instead of using != keeps equals consistent with hashCode: NaN equals
        // itself, and 0.0 differs from -0.0.
        if (java.lang.Double.doubleToLongBits(completion) != java.lang.Double.doubleToLongBits(other.completion)) {
            return false
        }
        if (courseId == null) {
            if (other.courseId != null) {
                return false
            }
        } else if (courseId != other.courseId) {
            return false
        }
        if (currentTestResult == null) {
            if (other.currentTestResult != null) {
                return false
            }
        } else if (currentTestResult != other.currentTestResult) {
            return false
        }
        if (iteration != other.iteration) {
            return false
        }
        if (lessonId == null) {
            if (other.lessonId != null) {
                return false
            }
        } else if (lessonId != other.lessonId) {
            return false
        }
        if (numberOfCardsLearned4Times != other.numberOfCardsLearned4Times) {
            return false
        }
        if (numberOfCardsNotLearnedYet != other.numberOfCardsNotLearnedYet) {
            return false
        }
        if (numberOfCardsNotShownYet != other.numberOfCardsNotShownYet) {
            return false
        }
        if (numberOfCardsLearned1Time != other.numberOfCardsLearned1Time) {
            return false
        }
        if (numberOfCardsLearned3Times != other.numberOfCardsLearned3Times) {
            return false
        }
        if (numberOfCardsLearned2Times != other.numberOfCardsLearned2Times) {
            return false
        }
        if (numberOfFinishedCards != other.numberOfFinishedCards) {
            return false
        }
        if (numberOfTotalCards != other.numberOfTotalCards) {
            return false
        }

        if (isOfferRepeat != other.isOfferRepeat) {
            return false
        }
        if (strategy != other.strategy) {
            return false
        }
        if (java.lang.Double.doubleToLongBits(testCompletion) != java.lang.Double.doubleToLongBits(other.testCompletion)) {
            return false
        }
        if (userId == null) {
            if (other.userId != null) {
                return false
            }
        } else if (userId != other.userId) {
            return false
        }
        return true
    }

    /**
     * Cards learned once count 1 each. Higher stages count their stage number, capped at the
     * recall count. Unshown and unlearned cards count nothing. The sum is divided by total cards
     * times recalls. Example: with 3 recalls, 10 total cards, 2 learned once, 2 learned twice and
     * 4 finished, the sum is 2 + 2*2 + 4*3 = 18 over 30, giving 0.6.
     */
    fun getCompletionForLeitner(): Double {
        val numberOfRecalls = Lesson.getNumberOfRecalls(strategy)

        val answeredItems = numberOfCardsLearned1Time
            .plus(numberOfCardsLearned2Times * numberOfRecalls.coerceAtMost(2))
            .plus(numberOfCardsLearned3Times * numberOfRecalls.coerceAtMost(3))
            .plus(numberOfCardsLearned4Times * numberOfRecalls.coerceAtMost(4))
            .plus(numberOfFinishedCards * numberOfRecalls.coerceAtMost(5))

        // The floor of 1 prevents division by zero when there are no cards or no recalls, so an
        // empty lesson yields 0.0.
        val totalItems = (numberOfTotalCards * numberOfRecalls).coerceAtLeast(1)
        return answeredItems.toDouble() / totalItems
    }

    companion object {
        /**
         * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
         * compatible.
         */
        private const val serialVersionUID = -8819200412642886460L
    }
}
