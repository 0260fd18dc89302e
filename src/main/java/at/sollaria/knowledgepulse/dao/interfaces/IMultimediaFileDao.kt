package at.sollaria.knowledgepulse.dao.interfaces

import android.graphics.drawable.Drawable

import at.sollaria.knowledgepulse.common.Multimedia

import java.io.FileNotFoundException

/**
 * The media files of multimedia objects on the device, one file per multimedia id. The prefix
 * goes in front of the file name (callers pass "").
 */
interface IMultimediaFileDao {
    /** The file's path, or null for a multimedia without id. */
    fun calculateMultimediaFilename(prefix: String, multimedia: Multimedia?): String?

    fun doesMultimediaFileExists(prefix: String, multimedia: Multimedia): Boolean

    /** The file's content, or null when there is no file. */
    fun loadMultimediaObject(prefix: String, multimedia: Multimedia): ByteArray?

    /** The picture of the file, or null when there is none or it can't be decoded. */
    fun loadMultimediaDrawable(prefix: String, multimedia: Multimedia): Drawable?

    @Throws(FileNotFoundException::class)
    fun saveMultimediaObject(data: ByteArray, multimedia: Multimedia, prefix: String)
}
