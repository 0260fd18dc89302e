/*
 * Turns the two feature flags into one FeatureSet value.
 */
package at.sollaria.knowledgepulse;

/**
 * This is just a shortcut for the different FeatureSets
 */
public enum  FeatureSet{
    LEARNMODE_ONLY,
    KMATCH_ONLY,
    LEARNMODE_AND_KMATCH;


    public static FeatureSet get(Boolean isFeatureEnabledLearnmode, Boolean isFeatureEnabledKmatch){
        if(isFeatureEnabledLearnmode){
            return isFeatureEnabledKmatch ? LEARNMODE_AND_KMATCH : LEARNMODE_ONLY ;
        }
        // With both flags off this still yields LEARNMODE_ONLY; neither argument may be null,
        // since both are unboxed.
        return isFeatureEnabledKmatch ? KMATCH_ONLY : LEARNMODE_ONLY ;
    }
}
