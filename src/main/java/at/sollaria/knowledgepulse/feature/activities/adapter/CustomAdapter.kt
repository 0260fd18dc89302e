package at.sollaria.knowledgepulse.feature.activities.adapter

import at.sollaria.knowledgepulse.feature.activities.Dao.NoteViewModel

/** Push messages of any other kind on the activities screen */
class CustomAdapter(noteViewModel: NoteViewModel) : NoteListAdapter(noteViewModel)
