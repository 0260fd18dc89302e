/*
 * Names for the shared-element transitions used for images and multimedia images.
 */
package at.sollaria.parents;

public class TransitionArgs {
    public static final String TRANSITION_NAME_IMAGE = "transitionSharedImage";
    public static final String TRANSITION_MULTIMEDIA_IMAGE  = "transitionMultimediaImage";
}
