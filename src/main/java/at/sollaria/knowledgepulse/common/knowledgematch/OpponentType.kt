package at.sollaria.knowledgepulse.common.knowledgematch

/**
 * How an opponent is chosen for a knowledge match.
 */
enum class OpponentType {
    RANDOM,
    INVITE,
    SELECTED;

    companion object {
        fun byString(value: String?): OpponentType {
            // Null maps to RANDOM. A string that is not an exact constant name makes valueOf throw
            // IllegalArgumentException.
            return value?.let { OpponentType.valueOf(it) } ?: RANDOM
        }
    }
}
