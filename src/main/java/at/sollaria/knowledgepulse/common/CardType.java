/*
 * Enumerates the card kinds the app distinguishes: MCMS, MCSS, VOC and INFO.
 */
package at.sollaria.knowledgepulse.common;

public enum CardType {
    MCMS, MCSS, VOC, INFO
}
