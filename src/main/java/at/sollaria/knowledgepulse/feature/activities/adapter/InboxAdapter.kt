package at.sollaria.knowledgepulse.feature.activities.adapter

import at.sollaria.knowledgepulse.feature.activities.Dao.NoteViewModel

/** Learning and inbox reminders on the activities screen */
class InboxAdapter(noteViewModel: NoteViewModel) : NoteListAdapter(noteViewModel)
