package at.sollaria.knowledgepulse.skinning.neolight

import android.content.res.AssetManager

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.exceptions.SkinLoadingError
import at.sollaria.knowledgepulse.business.model.domain.LocalNeoSkinColors
import at.sollaria.knowledgepulse.business.model.dto.OnlineNeoSkin
import at.sollaria.knowledgepulse.helpers.CrashHelper

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter
import java.net.URL
import java.nio.charset.Charset
import java.util.EnumMap

import timber.log.Timber

/**
 * Handles Persistence of skin related assets
 *
 * @constructor Create [DefaultSkinFileManager]
 *
 * @param filesDir the base dir path for storing any [SkinFileManager] related files
 * @param assetManager the asset manager to access internal assets
 * @param settingsManager the user settings manager
 */
class DefaultSkinFileManager(private val filesDir: File,
                             val assetManager: AssetManager,
                             val settingsManager: SettingsManager) : SkinFileManager {

    private lateinit var loadedSkin: ManagedNeoSkin

    companion object {

        /**
         * Deployed skin storage dir, relative to the files dir
         */
        const val SAVED_SKIN_PATH = "neo_skins/saved_skin"

        /**
         * Asset root Folder for platform skins (relative within assets/)
         */
        const val PLATFORM_SKIN_ROOT = "platformSkins"

        /**
         * Asset root Folder for the default skin (relative within assets/)
         */
        const val ASSET_SKIN_ROOT = "defaultSkin"

        /**
         * Img Dir relative within right within save/assetroot
         */
        const val REL_IMAGE_DIR = "images"

        /**
         * Skin colors json file name relative within save/assetroot
         */
        const val REL_SKIN_JSON = "skin_colors.json"

        /**
         * Subpath from fileManagers internal storage root dir which contains the deployed skin images
         */
        const val DEPLOYED_IMAGES_DIR = "neo_skins/saved_skin/images"

        /**
         * Default skin images path within assets folder
         */
        const val DEFAULT_ASSET_SKIN_IMAGES_DIR = "defaultSkin/images"

        /**
         * default skin json within assets fodler
         */
        const val DEFAULT_ASSET_SKIN_JSON_FILE = "defaultSkin/skin_colors.json"

    }

    /**
     * Deploys the platform skin for the active server (or the default skin) if no skin is deployed yet.
     * If the deployed skin is not an online skin, the platform skin is deployed again.
     *
     * @return The application skin
     */
    override fun onAppInit(): ManagedNeoSkin {
        val activeServerUrl = settingsManager.activeServerUrl
        // The host selects the platform asset folder. An unparsable server URL throws here before
        // anything is deployed.
        val host = URL(activeServerUrl).host
        val deployedSkinAnalysis = getDeployedSkinColors()

        if (!hasDeployedSkin()) {
            Timber.i("deployedSkin does not exist")

            deployPlatformSkin(platformHost = host)
        } else {

            // Only a readable colors file with isOnlineSkin false triggers a redeploy. If the file
            // is unreadable the value is null and the existing deployment is kept.
            val deployCurrent = deployedSkinAnalysis?.isOnlineSkin == false
            if (deployCurrent) {
                deployPlatformSkin(platformHost = host)
            }

            Timber.i("deployedSkin exists")
        }

        /**
         * Finally load deployed on disk skin
         */
        return loadDeployedSkin()
    }


    override fun getDeployedSkinColors(): LocalNeoSkinColors? {
        var skinfile: File? = null
        return try {
            skinfile = File(getDeployedSkinDir(), REL_SKIN_JSON)
            // Any read or parse failure yields null, with the attempted path recorded for crash
            // reports.
            skinfile.readBytes().jsonToLocalNeoSkin()
        } catch (t: Throwable) {
            Timber.w(t, "Cannot read saved skin")
            CrashHelper.getInstance().optionalWrite("failedSkinJsonFilename", skinfile?.absolutePath)
            null
        }
    }

    override fun loadDeployedSkin(): ManagedNeoSkin {

        val colorsFile = File(getDeployedSkinDir(), REL_SKIN_JSON)
        val skinColors: LocalNeoSkinColors = colorsFile.readBytes().jsonToLocalNeoSkin()

        val imgFileList: EnumMap<ImageKey, File> = EnumMap(ImageKey::class.java)
        val imgDir = File(getDeployedSkinDir(), REL_IMAGE_DIR)
        val imgFileNames: Array<String> = imgDir.list()
        val imagesDir: String = imgDir.absolutePath

        if (imgFileNames.isEmpty()) {
            Timber.w("Local image dir is empty: $REL_SKIN_JSON")
        }

        for (imgFilename in imgFileNames) {
            val imgFile = File(imagesDir, imgFilename)
            // Subdirectories and unreadable entries are skipped without logging.
            if (!imgFile.isFile || !imgFile.canRead()) {
                continue
            }

            Timber.i("Preparing NeoSkin image path: $imgFilename -> $imgFile")

            try {

                // Images are deployed under the ImageKey name, e.g. IMG_APP_ICON, so valueOf maps
                // them back. Any other filename throws and is skipped by the catch below.
                val img = ImageKey.valueOf(imgFilename)
                imgFileList[img] = imgFile
                Timber.i("Associate imagePath: $imgFilename -> $imgFile")
            } catch (t: Throwable) {
                Timber.w("Cannot use NeoSkin image,File not existing or readable: $imgFilename -> $imgFile")
                Timber.w(t.message, t)
            }
        }

        Timber.i("Use extracted Skin as loadedSkin")
        // loadedSkin is lateinit, so reading it before the first successful load throws.
        loadedSkin = ManagedNeoSkin(skinColors, imgFileList)

        NeoSkinningHelper.createInstance(loadedSkin)

        return loadedSkin
    }

    override fun hasDeployedSkin(): Boolean {
        val deployDir: File = getDeployedSkinDir()

        /**
         * Check Dir
         */
        if (deployDir.exists() && deployDir.isDirectory) {
            val colorsFile = File(deployDir, REL_SKIN_JSON)
            val imagesDir = File(deployDir, REL_IMAGE_DIR)

            val hasSkinFile = (colorsFile.exists() && colorsFile.isFile && colorsFile.canRead())
            val hasImgDir = (imagesDir.exists() && imagesDir.isDirectory)

            if (hasSkinFile && hasImgDir) {

                /**
                 * check that image files are not empty
                 */
                if (imagesDir.list().isNotEmpty()) {
                    // Reading the default asset colors here makes a missing or malformed default
                    // JSON throw out of this check instead of returning true.
                    getDefaultSkinFromAssets()
                    return true
                }

            }
            Timber.w("REL_SKIN_JSON not accessible: $colorsFile")
            /**
             * Distinction not required, if no usable skin is deployed, the default skin from assets is used
             */
        } else {
            Timber.w("Dir not accessible: $deployDir")
        }
        return false
    }


    override fun saveOnlineSkin(skin: OnlineNeoSkin, loadOnlineImages: Map<ImageKey, File?>): Boolean {

        try {

            // Old images are removed first, so no file from the previous skin survives under a key
            // the new skin lacks.
            cleanDeployedImageDir()
            deploySkinColorsJson(skin.deriveLocalSkin())

            Timber.i("Saving images into local dir: $loadOnlineImages.entries")

            // Null files are skipped. A failed image copy only makes deploySkinImage return false,
            // so this method returns false only when cleanup or writing the colors file throws.
            for ((key, value) in loadOnlineImages) {
                value?.apply {

                    val inStream = FileInputStream(value)

                    deploySkinImage(inStream, key.name)
                }
            }

            return true

        } catch (t: Throwable) {
            Timber.e(t, "Error saving online skin locally")
        }

        return false

    }

    /**
     * Provides the File representation of the deployed skin dir relative to the app storage dir, creating it if missing
     *
     */
    private fun getDeployedSkinDir(dir: String = "neo_skins/saved_skin"): File {
        // mkdirs creates all missing parents, so asking for the images subpath also creates the
        // skin dir above it.
        val deployDir = File(filesDir, dir)
        if (!deployDir.exists()) {
            deployDir.mkdirs()
        }
        return deployDir
    }

    /**
     * Performes a save clean up activity, to make sure we only deploy a consistent image directory, even if the previously deployed skin was unexpectedly broken
     */
    private fun cleanDeployedImageDir() {
        val deployDir: File = getDeployedSkinDir(DEPLOYED_IMAGES_DIR)

        Timber.d("Cleaning image dir: $deployDir")
        for (file in deployDir.list()) {
            val imgFile = File(deployDir, file)
            // A non-empty subdirectory cannot be deleted and is only logged.
            if (imgFile.delete()) {
                Timber.d("Removed image:$imgFile")
            } else {
                Timber.w("Cannot clean image file:$imgFile")
            }
        }
    }

    override fun deployPlatformSkin(platformHost: String): Boolean {

        try {

            // Both asset reads happen before cleanup, so a failure here leaves the currently
            // deployed skin untouched.
            val platformColors = getSkinColorsFromAssets(platformHost = platformHost)
            val platformImgFiles = getImageFilePathsFromAssets(platformHost)
            cleanDeployedImageDir()
            deploySkinColorsJson(platformColors)

            for (img in platformImgFiles) {

                try {

                    // Asset image names are matched by substring, e.g. appicon.png gives
                    // IMG_APP_ICON, and saved under the key name that loadDeployedSkin expects. A
                    // failing image is logged and skipped, and the deploy still returns true.
                    val imgKey = ImageKey.fromFilename(img)
                    if (imgKey != null) {
                        val inStream = assetManager.open(img)
                        deploySkinImage(inStream, imgKey.name)
                    } else {
                        Timber.w("Cannot find ImageKey for File:" + img)
                    }

                } catch (t: Throwable) {
                    Timber.e(t, "Cannot use image")
                }

            }
            return true

        } catch (t: Throwable) {
            Timber.e(t, "Cannot use Skin")
        }
        return false
    }

    /**
     * Implements A LocalNeoSkinColors Schemed skin json file retrieval process from assets
     * If no default skin json exists an exception is thrown
     *
     * @return the deserialized skinColors
     */
    private fun getDefaultSkinFromAssets(): LocalNeoSkinColors {
        val inputStream = assetManager.open(DEFAULT_ASSET_SKIN_JSON_FILE)
        val size = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()
        return buffer.jsonToLocalNeoSkin()
    }

    /**
     * Implements A LocalNeoSkinColors Schemed skin json file retrieval process from assets
     *
     * @return the deserialized skinColors
     */
    private fun getSkinColorsFromAssets(platformHost: String): LocalNeoSkinColors {

        // The platform folder is used only when it holds skin_colors.json, e.g.
        // platformSkins/<host>/skin_colors.json, and otherwise the default asset skin is read.
        // getImageFilePathsFromAssets tests the same condition, so colors and images always come
        // from the same root.
        val inputStream = if (assetManager.list(PLATFORM_SKIN_ROOT)?.contains(platformHost) == true &&
                assetManager.list("$PLATFORM_SKIN_ROOT/$platformHost")!!.contains(REL_SKIN_JSON)) {
            assetManager.open("$PLATFORM_SKIN_ROOT/$platformHost/$REL_SKIN_JSON")
        } else {
            /**
             * Use a always availabel default asset skin
             */
            assetManager.open(DEFAULT_ASSET_SKIN_JSON_FILE)
        }

        val size = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()
        return buffer.jsonToLocalNeoSkin()
    }

    /**
     * Provides the paths of the available skin images, relative to the asset root
     *
     * @param platformUrl the platform host
     * @return the list of available image files
     */
    private fun getImageFilePathsFromAssets(platformUrl: String): List<String> {
        // Paths are returned relative to the assets root, e.g. defaultSkin/images/appicon.png, so
        // they can be passed straight to assetManager.open.
        if (assetManager.list(PLATFORM_SKIN_ROOT)?.contains(platformUrl) == true &&
                assetManager.list("$PLATFORM_SKIN_ROOT/$platformUrl")!!.contains(REL_SKIN_JSON)) {
            return assetManager.list("$PLATFORM_SKIN_ROOT/$platformUrl/$REL_IMAGE_DIR")?.map { "$PLATFORM_SKIN_ROOT/$platformUrl/$REL_IMAGE_DIR/$it" } ?: ArrayList()
        }
        /**
         * Use a always availabel default asset skin
         */
        return assetManager.list(
                DEFAULT_ASSET_SKIN_IMAGES_DIR)?.map { "$DEFAULT_ASSET_SKIN_IMAGES_DIR/$it" } ?: ArrayList(0)
    }

    /**
     * deserialize skinColors json
     *
     * @return deserialized version
     */
    private fun ByteArray.jsonToLocalNeoSkin(): LocalNeoSkinColors {
        // Only JSON syntax errors become SkinLoadingError. The raw text is kept as a crash key for
        // diagnosis.
        val jsonString = String(this)
        try {
            return GsonBuilder().create().fromJson(jsonString, LocalNeoSkinColors::class.java)
        } catch (t: JsonSyntaxException) {
            CrashHelper.getInstance().optionalWrite("failedSkinFileJson", jsonString)
            throw SkinLoadingError("Failed to load skin file json (size: ${jsonString.length}, see failedSkinFileJson crashlytics key)")
        }
    }

    /**
     * Deploy a skin image input stream to given local filename
     *
     * @return whether deploy succeeded or not
     */
    private fun deploySkinImage(inStream: InputStream, filename: String): Boolean {
        // The input stream is closed on every path, including failures, so the caller hands
        // ownership of it to this method.
        var outStream: FileOutputStream? = null

        try {

            val deployDir: File = getDeployedSkinDir(DEPLOYED_IMAGES_DIR)
            val outFile = File(deployDir, filename)
            outStream = FileOutputStream(outFile)
            val buffer = ByteArray(1024)
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            var count = inStream.read(buffer)
            while (count > 0) {
                outStream.write(buffer, 0, count)
                count = inStream.read(buffer)
            }

            inStream.close()
            outStream.flush()
            outStream.close()
            // Nulling the stream keeps the finally block from closing it a second time.
            outStream = null
            Timber.i("Saved Image to $DEPLOYED_IMAGES_DIR: $filename")
            return true

        } catch (t: Throwable) {
            Timber.e(t, "Failed to copy asset file: $filename")
            return false
        } finally {
            try {
                inStream.close()
            } catch (t: IOException) {
            }
            try {
                outStream?.close()
            } catch (t: IOException) {
            }
        }


    }

    /**
     * Serializes [LocalNeoSkinColors] json and writes it to the deployed skin dir
     *
     * @param skinColors to be deployed
     */
    private fun deploySkinColorsJson(skinColors: LocalNeoSkinColors) {

        val deployDir: File = getDeployedSkinDir()

        val deployedColorsFile = File(deployDir, REL_SKIN_JSON)
        val charset: Charset = Charset.defaultCharset()
        // Overwrites any existing colors file. Exceptions propagate to the deploying caller.
        val fos = FileOutputStream(deployedColorsFile)
        val writer = OutputStreamWriter(fos, charset)
        writer.use {
            GsonBuilder().create().toJson(skinColors, writer)
            writer.flush()
        }
        Timber.i("Saving $REL_SKIN_JSON in deployDir $deployDir $")
    }

    override fun handleOnAppInit(): Single<ManagedNeoSkin> {

        return Single.create<ManagedNeoSkin> {

            try {
                onAppInit()
                // Emits the field set by loadDeployedSkin inside onAppInit. The work runs on the
                // io scheduler, and any exception is delivered through onError.
                it.onSuccess(loadedSkin)
            } catch (t: Throwable) {
                it.onError(t)
            }

        }
                .subscribeOn(Schedulers.io())
                .doOnError { t -> Timber.e(t.message, t) }
                .doOnSuccess { s -> Timber.i("Pre-Loaded skin ${s.skinColors.id} (online skin id: ${s.skinColors.onlineSkinId})") }
    }


}
