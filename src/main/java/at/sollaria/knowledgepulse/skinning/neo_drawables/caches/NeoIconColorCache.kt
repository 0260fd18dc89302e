/*
 * Inner level of NeoIconCache that maps each NeoIconColorType to one icon for a single key; put
 * returns the replaced icon, or null if the slot was empty.
 */
package at.sollaria.knowledgepulse.skinning.neo_drawables.caches

import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoColoredIcon
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType

import java.util.HashMap

class NeoIconColorCache {
    val map: HashMap<NeoIconColorType, NeoColoredIcon> = HashMap()

    operator fun get(key: NeoIconColorType): NeoColoredIcon? {
        return map[key]
    }

    fun put(key: NeoIconColorType, value: NeoColoredIcon): NeoColoredIcon? {
        return map.put(key, value)
    }
}
