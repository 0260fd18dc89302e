package at.sollaria.knowledgepulse.logic.reminders

import at.sollaria.knowledgepulse.helpers.Interval

import java.util.Date

interface ILearningReminderSettings {
    fun getType(): LearningReminderType
    fun getFrom(): Date
    fun getTo(): Date
    fun getInterval(): Interval

    //Return the date (dd.MM.yyyy) and the time (from value)
    fun getTodaysFrom(): Date

    //Return the date (dd.MM.yyyy) and the time (to value)
    fun getTodaysTo(): Date

    /**
     * The copy is nullable at interface level, while LearningReminderSettings narrows the return
     * type to non-null.
     */
    fun copy(): ILearningReminderSettings?
}
