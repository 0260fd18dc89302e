/*
 * Selects between the two video playback modes, WEBVIEW and NATIVE_EXOPLAYER.
 */
package at.sollaria.knowledgepulse.feature.multimedia

enum class NeoVideoPlayerMode {
    WEBVIEW,
    NATIVE_EXOPLAYER
}
