package at.sollaria.knowledgepulse.common.knowledgematch;

/**
 * The status of a single match
 */
public enum MatchStatus {
    /**
     * Declaration order fixes each constant's ordinal(), so reordering changes those values.
     */
    INITIALIZED,

    DENIED,

    RUNNING,

    FINISHED
}
