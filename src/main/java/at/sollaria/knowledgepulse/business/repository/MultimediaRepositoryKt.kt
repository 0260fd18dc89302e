/*
 * Map and list helpers that silently skip null keys or null items instead of storing them.
 */
@file:JvmName("MultimediaRepositoryKt")

package at.sollaria.knowledgepulse.business.repository

private fun <K, V> MutableMap<K, V>.setNotNull(key: K?, value: V) {
    if (key != null) {
        this[key] = value
    }
}

fun <E: Any> MutableList<E>.addNotNull(item: E?) {
    if (item != null) {
        this.add(item)
    }
}
