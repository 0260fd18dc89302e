/*
 * Offline kinds; RxGuiHelper shows notices for ONLINE_ONLY and CACHED, never UNIFORM.
 */
package at.sollaria.knowledgepulse.business.common

enum class OfflineMode {
    UNIFORM,
    CACHED,
    ONLINE_ONLY
}
