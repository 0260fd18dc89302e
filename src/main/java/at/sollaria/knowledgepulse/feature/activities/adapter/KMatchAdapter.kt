package at.sollaria.knowledgepulse.feature.activities.adapter

import at.sollaria.knowledgepulse.feature.activities.Dao.NoteViewModel

/** Knowledge match news on the activities screen */
class KMatchAdapter(noteViewModel: NoteViewModel) : NoteListAdapter(noteViewModel)
