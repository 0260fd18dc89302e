/*
 * Nine color roles an icon can be painted in, each mapped by NeoColoredIcon to a ground and an
 * on-ground ColorKey.
 */
package at.sollaria.knowledgepulse.skinning.neo_drawables.models

enum class NeoIconColorType private constructor(private val key: String) {
    PRIMARY("PRIMARY"), ON_PRIMARY("ON_PRIMARY"),

    SECONDARY("SECONDARY"), ON_SECONDARY("ON_SECONDARY"),

    WHITE("WHITE"), BLACK("BLACK"), COCKPIT("COCKPIT"), LAUNCH("LAUNCH"),

    DARK_GREY("DARK_GREY")
}
