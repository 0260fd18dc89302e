/*
 * Turns Multimedia records into things the screen can use: pictures become drawables, audio
 * becomes a file path, and ids are looked up in the database. Both loaders go through the file
 * DAO. They return null for null input or for a record of the wrong media type, so callers can
 * treat null as nothing to show. findById is the only method that touches the database DAO.
 */
package at.sollaria.knowledgepulse.feature.multimedia

import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build

import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao
import at.sollaria.knowledgepulse.common.Multimedia
import at.sollaria.knowledgepulse.common.Multimedia.Type
import at.sollaria.knowledgepulse.dao.interfaces.IMultimediaFileDao

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class NeoMultimediaHelper(
    private val multimediaFileDao: IMultimediaFileDao,
    private val multimediaDao: MultimediaDao,
) {

    /**
     * Only a BitmapDrawable, or on API 28 and later an AnimatedImageDrawable, is returned. Any
     * other drawable type from the DAO yields null.
     */
    fun loadImageDrawable(multimedia: Multimedia?): Drawable? {
        if (multimedia == null) return null

        if (multimedia.mediaType == Type.PICTURE) {
            val drawable = multimediaFileDao.loadMultimediaDrawable("", multimedia)

            if (drawable is BitmapDrawable) {
                return drawable
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && drawable is AnimatedImageDrawable) {
                // animated images have to be started to play
                drawable.start()
                return drawable
            }
        }

        return null
    }

    fun loadAudioPath(multimedia: Multimedia?): String? {
        if (multimedia == null) {
            return null
        }

        if (multimedia.mediaType == Type.AUDIO) {
            return multimediaFileDao.calculateMultimediaFilename("", multimedia)
        }

        return null
    }

    fun findById(id: Long?): Multimedia? {
        // Blocks the calling thread until the query on the IO dispatcher finishes. Any exception,
        // including the one thrown by a null id, becomes null.
        return runBlocking(Dispatchers.IO) {

            try {
                multimediaDao.findById(id!!)
            } catch (e: Exception) {
                null
            }
        }
    }

}
