/*
 * Describes how to build a value from a map of parsed fields, where signatureMap pairs each
 * expected field name with one of the type tags below.
 */
package at.sollaria.knowledgepulse.business.api.adapters

abstract class Factory<T> {
    companion object {
        const val INT = "INT"
        const val LONG = "LONG"
        const val STRING = "STRING"
        const val BOOLEAN = "BOOLEAN"
    }

    abstract fun create(map: java.util.HashMap<String, Any?>): T
    abstract fun signatureMap(): java.util.HashMap<String, String>
}
