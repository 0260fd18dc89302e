package at.sollaria.knowledgepulse.feature.activities.Dao

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

/**
 * The notes of each kind, oldest first, each list a fresh mutable one per change. Deletes
 * run on the database's query executor, off the main thread.
 */
class NoteViewModel(application: Application) : AndroidViewModel(application) {
    private val database: NoteDatabase = NoteDatabase.getInstance(application)
    private val noteDao: NoteDao = database.noteDao()

    val inboxNotes: LiveData<List<Note>> = noteDao.getNotesOfType(Note.TYPE_INBOX)
    val matchNotes: LiveData<List<Note>> = noteDao.getNotesOfType(Note.TYPE_MATCH)
    val customNotes: LiveData<List<Note>> = noteDao.getNotesOfType(Note.TYPE_CUSTOM)

    fun delete(note: Note) {
        database.queryExecutor.execute { noteDao.delete(note) }
    }

    fun deleteAllItem() {
        database.queryExecutor.execute { noteDao.deleteAllNotes() }
    }
}
