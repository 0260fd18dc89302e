package at.sollaria.knowledgepulse.logic.reminders

enum class LearningReminderType {
    STANDARD,
    OFF;

    companion object {
        //Settings were saved in a field with 0 representing the Standard Value and everything else
        //representing OFF Value. For interoperability with older versions this format is preserved
        fun getFromLegacyFormat(typeStr: String): LearningReminderType {
            return if (typeStr == "0") STANDARD else OFF
        }

        /**
         * A null type is written as "1", the same as OFF, so getFromLegacyFormat reads it back as
         * OFF.
         */
        fun getLegacyFormatValue(type: LearningReminderType?): String {
            return when (type) {
                STANDARD -> "0"
                OFF -> "1"
                else -> "1"
            }
        }

        @JvmStatic
        fun getFromBoolean(bool: Boolean): LearningReminderType {
            return if (bool) STANDARD else OFF
        }
    }
}
