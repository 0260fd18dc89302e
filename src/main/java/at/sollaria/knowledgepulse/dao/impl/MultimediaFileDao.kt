/*
 * Stores and reads media bytes as plain files under the app's private files directory, one file
 * per multimedia id. fileOf builds every path, so the existence check, both loaders and the save
 * agree on one name. A multimedia without id gives null or false from the other methods, while the
 * save throws.
 */
package at.sollaria.knowledgepulse.dao.impl

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build

import at.sollaria.knowledgepulse.common.Multimedia
import at.sollaria.knowledgepulse.dao.interfaces.IMultimediaFileDao

import timber.log.Timber

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Keeps media files in the app's "multimedia" folder, named prefix + id + extension, e.g.
 * "42.jpg".
 */
class MultimediaFileDao(private val context: Context) : IMultimediaFileDao {

    /**
     * Built on each access; the folder itself only appears on disk once saveMultimediaObject runs
     * mkdirs.
     */
    private val folder: File
        get() = File(context.filesDir, FOLDER)

    override fun calculateMultimediaFilename(prefix: String, multimedia: Multimedia?): String? {
        return fileOf(prefix, multimedia)?.absolutePath
    }

    override fun doesMultimediaFileExists(prefix: String, multimedia: Multimedia): Boolean {
        val file = fileOf(prefix, multimedia) ?: return false
        // A zero-length file counts as missing, so both loaders return null for it.
        return file.isFile && file.length() > 0
    }

    override fun loadMultimediaObject(prefix: String, multimedia: Multimedia): ByteArray? {
        if (!doesMultimediaFileExists(prefix, multimedia)) {
            return null
        }
        return try {
            // The !! holds because the check above returned true only for a non-null file.
            fileOf(prefix, multimedia)!!.readBytes()
        } catch (e: IOException) {
            Timber.w(e, "Cannot read multimedia file of %s", multimedia.id)
            null
        }
    }

    override fun loadMultimediaDrawable(prefix: String, multimedia: Multimedia): Drawable? {
        if (!doesMultimediaFileExists(prefix, multimedia)) {
            return null
        }
        val file = fileOf(prefix, multimedia)!!
        // Animated GIFs become an AnimatedImageDrawable where the platform has one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && file.name.endsWith(".gif", ignoreCase = true)) {
            try {
                return ImageDecoder.decodeDrawable(ImageDecoder.createSource(file))
            } catch (e: IOException) {
                // On failure the code falls through to the still bitmap decode below.
                Timber.w(e, "Cannot decode %s as animation", file)
            }
        }
        // decodeFile returns null for data it cannot decode, which becomes the null result here.
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return null
        return BitmapDrawable(context.resources, bitmap)
    }

    @Throws(FileNotFoundException::class)
    override fun saveMultimediaObject(data: ByteArray, multimedia: Multimedia, prefix: String) {
        val file = fileOf(prefix, multimedia)
            ?: throw FileNotFoundException("Multimedia without id cannot be stored")
        // Creates the folder on first save; for an existing folder this does nothing.
        folder.mkdirs()
        try {
            file.writeBytes(data)
        } catch (e: FileNotFoundException) {
            throw e
        } catch (e: IOException) {
            throw FileNotFoundException("Cannot write $file: ${e.message}")
        }
    }

    private fun fileOf(prefix: String, multimedia: Multimedia?): File? {
        val id = multimedia?.id ?: return null
        // Example: id 42, prefix "" and extension "jpg" or ".jpg" both give 42.jpg; a null or
        // blank extension gives plain 42.
        val extension = multimedia.extension?.trim().orEmpty()
        val suffix = if (extension.isEmpty() || extension.startsWith(".")) extension else ".$extension"
        return File(folder, prefix + id + suffix)
    }

    companion object {
        private const val FOLDER = "multimedia"
    }
}
