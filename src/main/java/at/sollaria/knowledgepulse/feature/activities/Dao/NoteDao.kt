package at.sollaria.knowledgepulse.feature.activities.Dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface NoteDao {
    @Insert
    fun insert(note: Note)

    @Delete
    fun delete(note: Note)

    @Query("DELETE FROM note")
    fun deleteAllNotes()

    /**
     * Oldest first; the activities screen turns each list round to show the newest on top.
     */
    @Query("SELECT * FROM note WHERE type = :type ORDER BY timestamp ASC, id ASC")
    fun getNotesOfType(type: Int): LiveData<List<Note>>
}
