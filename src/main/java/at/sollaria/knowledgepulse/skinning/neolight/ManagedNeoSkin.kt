/*
 * Turns a skin's colour strings and image files into ready values. At construction it parses each
 * colour into a ColorKey map, decodes each readable image file into a Bitmap and collects the
 * wheel colours in their given order. After that only the icon cache changes, and it stays empty
 * until loadIcons is called; NeoSkinningHelper.createInstance makes that call. Lookups return null
 * for keys whose value was absent, could not be parsed or could not be decoded.
 */
package at.sollaria.knowledgepulse.skinning.neolight

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import at.sollaria.knowledgepulse.business.model.domain.LocalNeoSkinColors
import at.sollaria.knowledgepulse.helpers.Converter
import at.sollaria.knowledgepulse.skinning.neo_drawables.caches.NeoIconCache
import at.sollaria.knowledgepulse.skinning.neolight.ColorKey.*

import java.io.File

import timber.log.Timber

import kotlin.math.absoluteValue

class ManagedNeoSkin(val skinColors: LocalNeoSkinColors, imageFileMap: Map<ImageKey, File>) {
    private val colorMap = HashMap<ColorKey, Int>(30)
    private val imageMap = HashMap<ImageKey, Bitmap>(30)
    private val wheelColors: ArrayList<Int> = ArrayList(10)
    val iconCache: NeoIconCache = NeoIconCache()

    /**
     * All colour parsing and bitmap decoding runs on the constructing thread, and colours are set
     * up before images.
     */
    init {
        setup(imageFileMap)
    }

    private fun setup(imageObjectMap: Map<ImageKey, File>) {
        setupColors()
        setupImages(imageObjectMap)
    }

    private fun setupImages(imageObjectMap: Map<ImageKey, File>) {
        val entries = imageObjectMap.entries
        // An empty map only logs a warning, so the colours stay usable without any images.
        if (entries.isEmpty()) {
            Timber.w("Cannot use image entries for  BitMap map")
            return
        } else {
            for (entry: Map.Entry<ImageKey, File?> in entries) {
                val (key: ImageKey, value: File?) = entry
                // Null or unreadable files are skipped without logging, so getBitmap returns null
                // for that key.
                if (value == null || !value.canRead()) {
                    continue;
                }

                try {
                    // decodeFile returns null for data it cannot decode, and the !! turns that
                    // into an exception caught below, so the key is skipped. Catching Throwable
                    // also covers errors such as OutOfMemoryError.
                    val bitmap = BitmapFactory.decodeFile(value.path)!!
                    imageMap.put(key, bitmap)
                } catch (e: Throwable) {
                    Timber.w("Cannot use file for BitMap: $key -> value.path -> ${e.message}")
                    Timber.e(e.message, e)
                }
            }
        }
    }

    /**
     * Must run before icons are read from iconCache.
     */
    fun loadIcons() {
        iconCache.createDefaultIconSet()
    }

    private fun setupColors() {
        addNonEmptyValue(NEO_BACKGROUND_COLOR, skinColors.background)
        addNonEmptyValue(NEO_FOREGROUND_COLOR, skinColors.onBackground)
        addNonEmptyValue(NEO_DARK_GREY, "#333333")
        addNonEmptyValue(NEO_WHITE, "#FEFEFE") // NOT PURE WHITE!
        addNonEmptyValue(NEO_SURFACE_COLOR, skinColors.surface)
        addNonEmptyValue(NEO_PRIMARY_COLOR, skinColors.primary)
        addNonEmptyValue(NEO_ON_PRIMARY_COLOR, skinColors.onPrimary)
        addNonEmptyValue(NEO_SECONDARY_COLOR, skinColors.secondary)
        addNonEmptyValue(NEO_ON_SECONDARY_COLOR, skinColors.onSecondary)
        addNonEmptyValue(NEO_ERROR_COLOR, skinColors.error)
        addNonEmptyValue(NEO_ON_ERROR_COLOR, skinColors.onError)
        addNonEmptyValue(NEO_PROGRESS_COLOR, skinColors.progress)
        addNonEmptyValue(NEO_ON_PROGRESS_COLOR, skinColors.onProgress)

        addNonEmptyValue(NEO_SOLUTION_CORRECT, skinColors.solutionCorrect)
        addNonEmptyValue(NEO_SOLUTION_WRONG, skinColors.solutionWrong)
        addNonEmptyValue(NEO_APPBAR_COLOR, skinColors.appBar)
        addNonEmptyValue(NEO_ON_APPBAR_COLOR, skinColors.onAppBar)

        addNonEmptyValue(NEO_LAUNCH_BG_COLOR, skinColors.launchScreenBackground)
        addNonEmptyValue(NEO_LAUNCH_TEXT_COLOR, skinColors.launchScreenText)
        addNonEmptyValue(NEO_LAUNCH_ICON_COLOR, skinColors.launchScreenIcon)
        addNonEmptyValue(NEO_LAUNCH_DIVIDER_COLOR, skinColors.launchScreenDivider)
        addNonEmptyValue(NEO_LAUNCH_IMAGE_FRINGE_COLOR, skinColors.launchScreenImageFringe)

        addNonEmptyValue(NEO_COCKPIT_BG_COLOR, skinColors.cockpitScreenBackground)
        addNonEmptyValue(NEO_COCKPIT_TEXT_COLOR, skinColors.cockpitScreenText)
        addNonEmptyValue(NEO_COCKPIT_ICON_COLOR, skinColors.cockpitScreenIcon)
        addNonEmptyValue(NEO_COCKPIT_DIVIDER_COLOR, skinColors.cockpitScreenDivider)
        addNonEmptyValue(NEO_COCKPIT_IMAGE_FRINGE_COLOR, skinColors.cockpitScreenImageFringe)

        addNonEmptyValue(NEO_ON_WHEEL_COLOR, skinColors.onWheelEntry)

        // Codes that Converter cannot parse are dropped, so the indices shift. For example, three
        // codes with the second one invalid give two wheel colours at indices 0 and 1.
        val wheelEntries = skinColors.wheelEntries
        if (wheelEntries.isNotEmpty()) {
            for (wheelEntryColorCode in wheelEntries) {
                Converter.getColorInt(wheelEntryColorCode)?.let {
                    wheelColors.add(it)
                }
            }
        }
    }

    /**
     * A null value is only logged. A value that Converter cannot parse is dropped without logging,
     * which leaves the key absent from colorMap.
     */
    private fun addNonEmptyValue(key: ColorKey, value: String?) {
        if (value == null) {
            Timber.w("No color for $key")
        } else {
            Timber.d("ColorKey $key: $value")
            Converter.getColorInt(value)?.let { colorMap.put(key, it) }
        }
    }

    fun getColor(key: ColorKey): Int? {
        return colorMap[key]
    }

    fun getBitmap(key: ImageKey): Bitmap? {
        return imageMap[key]
    }

    /**
     * Throws NoSuchElementException when no wheel colour was parsed.
     */
    fun getRandomColor(): Int {
        return wheelColors.random()
    }

    /**
     * Maps any number onto the wheel by taking its absolute value modulo the size. For example, -7
     * with three colours gives index 1. A size of 0 throws ArithmeticException.
     */
    fun getRandomColor(number: Int): Int {
        val size: Int = wheelColors.size
        val i = number.absoluteValue % size
        return wheelColors[i]
    }
}
