/*
 * Holds every themed icon in a two-level table: the outer map is keyed by NeoIconKey and the inner
 * NeoIconColorCache by NeoIconColorType. createDefaultIconSet rebuilds the whole table. It clears
 * keyMap, registers one icon object per color type for each key through the createVariants helpers
 * and put, and then validate checks that the table is complete. Lookups always go through
 * getCache, so reading an unknown key leaves an empty inner cache behind and yields null. Icons
 * are stored unpainted; each one paints itself on its first getDrawable call.
 */
package at.sollaria.knowledgepulse.skinning.neo_drawables.caches

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoColoredIcon
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoMultiColoredIcon
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoSingleColoredIcon
import timber.log.Timber

class NeoIconCache {
    /**
     * Outer level of the table, holding one NeoIconColorCache per key; createDefaultIconSet fills
     * it, and getCache also adds entries lazily.
     */
    val keyMap: MutableMap<NeoIconKey, NeoIconColorCache> = HashMap()

    /**
     * Returns null when the key has no icon for that color type, for example before
     * createDefaultIconSet has run.
     */
    operator fun get(colorKey: NeoIconKey, colorType: NeoIconColorType): NeoColoredIcon? {
        return getCache(colorKey)[colorType]
    }

    fun put(colorKey: NeoIconKey, icon: NeoColoredIcon) {
        // The icon's own colorType is the inner key, so putting a second icon with the same key
        // and color type replaces the first.
        getCache(colorKey).put(icon.colorType, icon)
    }

    /**
     * Creates and stores an empty NeoIconColorCache on first access, so the non-null assertion
     * below holds and the result is never null.
     */
    fun getCache(colorKey: NeoIconKey): NeoIconColorCache {
        if (keyMap[colorKey] == null) {
            keyMap[colorKey] = NeoIconColorCache()
        }
        return keyMap[colorKey]!!
    }

    fun createDefaultIconSet() {
        Timber.i("Clearing NeoIconCache map and generate all icons")
        // Clearing drops all existing icon objects, including ones already painted, so the icons
        // created below start unprepared and take their colors from the current skin when first
        // drawn.
        keyMap.clear()

        // Multi-colored icons take the on-ground resource first and the ground resource second;
        // each is tinted separately, with the ground layer underneath.
        createVariantsMulti(NeoIconKey.THUMB_MULTI_BIG, R.drawable.ic_wc_success, R.drawable.ic_wc_success_ground)

        //BB Creation
        createVariantsSingle(NeoIconKey.VOUCHER, R.drawable.ic_wc_voucher)
        createVariantsSingle(NeoIconKey.IC_BB_ADD, R.drawable.ic_wc_available)
        createVariantsSingle(NeoIconKey.IC_BB_BACK, R.drawable.ic_neo_arrow_back_black_24dp)
        createVariantsSingle(NeoIconKey.IC_BB_CREATE_CARD, R.drawable.ic_neo_file_plus)
        createVariantsSingle(NeoIconKey.IC_BB_FEEDBACK, R.drawable.ic_wc_feedback)
        createVariantsSingle(NeoIconKey.IC_BB_INDEX, R.drawable.ic_neo_format_list_bulleted_index)
        createVariantsSingle(NeoIconKey.IC_BB_SEARCH, R.drawable.ic_neo_search_black)

        //Create cards
        createVariantsSingle(NeoIconKey.CREATECARD_MULTICAMERA, R.drawable.ic_neo_camera_alt)
        createVariantsSingle(NeoIconKey.CREATECARD_EDIT, R.drawable.ic_neo_edit)

        //COCKPIT
        createVariantsSingle(NeoIconKey.COCKPIT_PROFILE_MYKFOX, R.drawable.ic_neo_user_account)

        createVariantsSingle(NeoIconKey.COCKPIT_MY_COURSES, R.drawable.ic_wc_subscribed)
        createVariantsSingle(NeoIconKey.COCKPIT_FURTHER_COURSES, R.drawable.ic_wc_available)
        createVariantsSingle(NeoIconKey.COCKPIT_ACTIVITY, R.drawable.ic_wc_notifications)

        createVariantsSingle(NeoIconKey.COCKPIT_KMATCH, R.drawable.ic_wc_knowledgematches)
        createVariantsSingle(NeoIconKey.IC_KMATCH_RANKING, R.drawable.ic_wc_ranking)

        createVariantsMulti(NeoIconKey.IC_AVATAR, R.drawable.ic_neo_avatar, R.drawable.ic_wc_success_ground)
        createVariantsSingle(NeoIconKey.IC_TIMER, R.drawable.ic_wc_timericon)
        createVariantsSingle(NeoIconKey.IC_CLOSE, R.drawable.ic_neo_close)
        createVariantsSingle(NeoIconKey.IC_SPINNER_DOWN, R.drawable.ic_neo_arrow_drop_down_circle)

        //Selected Icon
        createVariantsSingle(NeoIconKey.IC_COURSES, R.drawable.ic_wc_subscribed)

        createVariantsSingle(NeoIconKey.IC_VIDEO, R.drawable.ic_ondemand_video_black_24dp)
        createVariantsSingle(NeoIconKey.IC_SHARE, R.drawable.ic_neo_share_black)
        createVariantsSingle(NeoIconKey.IC_RANDOM, R.drawable.ic_neo_random_shuffle_variant)
        createVariantsSingle(NeoIconKey.IC_SUBSCRIBERS, R.drawable.ic_neo_account_group)
        createVariantsSingle(NeoIconKey.IC_RECENTOPPONENT, R.drawable.ic_neo_recent_history)

        //Search
        createVariantsSingle(NeoIconKey.IC_CORRECT, R.drawable.ic_neo_match_radio_correct)
        createVariantsSingle(NeoIconKey.IC_INCORRECT, R.drawable.ic_neo_match_radio_incorrect)
        createVariantsSingle(NeoIconKey.IC_UNANSWERED, R.drawable.ic_neo_match_radio_blank)
        createVariantsSingle(NeoIconKey.IC_SEARCH, R.drawable.ic_wc_search)
        // Several keys share one drawable resource, as the three search keys do; each key still
        // gets its own icon objects per color type.
        createVariantsSingle(NeoIconKey.IC_SEARCH_ALL, R.drawable.ic_wc_search)
        createVariantsSingle(NeoIconKey.IC_SEARCH_INCOURSE, R.drawable.ic_wc_search)

        createVariantsSingle(NeoIconKey.IC_COURSE_REPEAT, R.drawable.ic_wc_repeatedcourse)
        createVariantsMulti(NeoIconKey.IC_COURSE_FINISHED, R.drawable.ic_wc_finishedcourse_on_ground, R.drawable.ic_wc_finishedcourse_ground)

        createVariantsSingle(NeoIconKey.IC_IMAGE_MISSING, R.drawable.ic_neo_broken_image_missing)

        //Launch screen
        createVariantsSingle(NeoIconKey.IC_LAUNCH_REGISTER, R.drawable.ic_neo_user_account)
        createVariantsSingle(NeoIconKey.IC_LAUNCH_LOGIN, R.drawable.ic_neo_login)

        //InfoCards placeholder images
        createVariantsSingle(NeoIconKey.IC_CARD_INFO, R.drawable.ic_svg_missing_helicopter)
        createVariantsSingle(NeoIconKey.IC_CARD_MCMS, R.drawable.ic_svg_missing_helicopter)
        createVariantsSingle(NeoIconKey.IC_CARD_MCSS, R.drawable.ic_svg_missing_helicopter)
        createVariantsSingle(NeoIconKey.IC_CARD_VOC, R.drawable.ic_svg_missing_helicopter)

        // Runs last so that every create call above has already filled the map; it throws if any
        // key was left out.
        validate()
    }

    /**
     * Checks two things for each NeoIconKey: an inner cache exists, and it holds exactly as many
     * entries as NeoIconColorType has values. A NeoIconKey with no matching create call in
     * createDefaultIconSet therefore makes the rebuild throw AssertionError.
     */
    private fun validate() {
        Timber.i("Assert that all necessary Icons are generated: All values from enum NeoIconKey must be present in the map")
        val colorKeys = NeoIconKey.values()
        val colors = NeoIconColorType.values()

        Timber.i("NeoIconKey: $colorKeys")
        Timber.i("NeoIconColorType: $colors")

        for (colorKey in colorKeys) {
            val neoIconColorCache = keyMap[colorKey]
            if (neoIconColorCache == null) {
                throw AssertionError("$colorKey is not even a NeoIconColorCache")
            }

            // Size equality is enough because the inner map is keyed by color type and cannot hold
            // more entries than there are types; with nine types, a cache of eight means one is
            // missing.
            if (neoIconColorCache.map.size != colors.size) {
                throw AssertionError(colorKey.toString() + " is missing color! neoIconColorCache.map.size:" + neoIconColorCache.map.size + " != colors.size:" + colors.size)
            }
        }
    }

    private fun createVariantsMulti(iconKey: NeoIconKey, iconResId: Int, iconGroundResId: Int) {
        Timber.d("Generating NeoMultiColoredIcon for $iconKey")
        // Makes one icon per color type, so each key ends with nine entries, one for every
        // NeoIconColorType value.
        for (colorType in NeoIconColorType.values()) {
            Timber.d(iconKey.toString() + ":" + colorType)
            put(iconKey, NeoMultiColoredIcon(colorType, iconResId, iconGroundResId))
        }
    }

    private fun createVariantsSingle(iconKey: NeoIconKey, iconResId: Int) {
        Timber.d("Generating NeoSingleColoredIcon for $iconKey")
        for (colorType in NeoIconColorType.values()) {
            Timber.d(iconKey.toString() + ":" + colorType)
            put(iconKey, NeoSingleColoredIcon(colorType, iconResId))
        }
    }
}
