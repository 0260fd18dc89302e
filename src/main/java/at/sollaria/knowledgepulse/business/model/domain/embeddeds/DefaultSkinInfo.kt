/*
 * A plain mutable holder for a skin's id, name, path and lastEdit value.
 */
package at.sollaria.knowledgepulse.business.model.domain.embeddeds

class DefaultSkinInfo {
    var id: Long = 0
    var name = ""
    var path = ""
    var lastEdit: Long = -1
}
