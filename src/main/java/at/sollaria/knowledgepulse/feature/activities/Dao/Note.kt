package at.sollaria.knowledgepulse.feature.activities.Dao

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One entry of the activities screen: a reminder, a match news or a push message the app has
 * shown. The type tells the list it belongs to; the timestamp orders it.
 */
@Entity(tableName = "note")
class Note(val title: String, val text: String, val type: Int, val timestamp: Long) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    override fun toString(): String = "Note(id=$id, type=$type, title=$title, timestamp=$timestamp)"

    companion object {
        /** Learning and inbox reminders, and pushes titled like them */
        const val TYPE_INBOX = 1
        /** Knowledge match news */
        const val TYPE_MATCH = 2
        /** Any other push message */
        const val TYPE_CUSTOM = 3
    }
}
