/*
 * The two TestMessage kinds, read by isStartMessage and isFinishMessage.
 */
package at.sollaria.knowledgepulse.common

enum class TestMessageType {
    START,
    FINISH
}
