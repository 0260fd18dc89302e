/*
 * Binds notes to rows of activities_note_item, showing title, text and a short local date and
 * time. ListAdapter diffs each submitted list with DIFF_CALLBACK and updates only the rows that
 * changed.
 */
package at.sollaria.knowledgepulse.feature.activities.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.feature.activities.Dao.Note
import at.sollaria.knowledgepulse.feature.activities.Dao.NoteViewModel
import java.text.DateFormat
import java.util.Date

/**
 * Rows of one list of the activities screen: title, text and time of each note, in the order
 * submitted. InboxAdapter, KMatchAdapter and CustomAdapter are its lists.
 */
abstract class NoteListAdapter(protected val noteViewModel: NoteViewModel) :
    ListAdapter<Note, NoteListAdapter.NoteHolder>(DIFF_CALLBACK) {

    /**
     * Looks up the note in the list currently shown; the position must be in range.
     */
    fun getNoteAt(position: Int): Note = getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.activities_note_item, parent, false)
        return NoteHolder(itemView)
    }

    override fun onBindViewHolder(holder: NoteHolder, position: Int) {
        val note = getItem(position)
        holder.title.text = note.title
        holder.text.text = note.text
        // A blank text hides its view entirely, so the row shrinks to title and time.
        holder.text.visibility = if (note.text.isBlank()) View.GONE else View.VISIBLE
        // The timestamp is read as epoch milliseconds and formatted in the device's default
        // locale.
        holder.time.text = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(note.timestamp))
    }

    class NoteHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a layout without these ids fail with an exception when the holder is
         * created.
         */
        val title: TextView = itemView.findViewById<TextView>(R.id.activities_note_title)!!
        val text: TextView = itemView.findViewById<TextView>(R.id.activities_note_text)!!
        val time: TextView = itemView.findViewById<TextView>(R.id.activities_note_time)!!
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Note>() {
            // Same id means the same row even if its fields changed; areContentsTheSame then
            // decides whether it is rebound.
            override fun areItemsTheSame(oldItem: Note, newItem: Note): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Note, newItem: Note): Boolean =
                oldItem.title == newItem.title && oldItem.text == newItem.text && oldItem.timestamp == newItem.timestamp
        }
    }
}
