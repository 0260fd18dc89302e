/*
 * Wraps a possibly absent non-null value: ofNullable gives an empty wrapper for null, get throws
 * NullPointerException when empty, and getOrNull returns null.
 */
package at.sollaria.knowledgepulse.helpers

class Optional<T : Any> private constructor(private val value: T?) {

    fun get(): T {
        return value!!
    }

    fun getOrNull(): T? {
        return this.value
    }

    companion object {
        fun <T : Any> of(value: T): Optional<T> = Optional(value)
        fun <T : Any> ofNullable(value: T?): Optional<T> =
            value?.let { Optional(it) } ?: Optional(null)
    }
}
