/*
 * Declares two reminder attempts, each answering with a nullable Boolean.
 */
package at.sollaria.knowledgepulse.logic.interfaces

interface INotificationManager {
    fun tryShowLearningReminder(): Boolean?
    fun tryShowInboxReminder(): Boolean?
}
