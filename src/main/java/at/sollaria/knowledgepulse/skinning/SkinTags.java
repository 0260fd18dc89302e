/*
 * Defines the skin tag keys as string constants whose values are identical to their field names,
 * so every tag is distinct and a tag seen as text maps straight back to its constant. The
 * constants are grouped by colour role, screen area and widget kind; the class keeps no state and
 * has no methods, and the nested annotation is an element-less marker.
 */
package at.sollaria.knowledgepulse.skinning;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * All fields are compile-time constants, so javac inlines their values at each use site, and
 * callers must be recompiled if a value changes.
 */
public class SkinTags {

    /**
     * Primary group; the secondary group below mirrors it, except that it has no scrim tag.
     */
    public static final String TAG_NEO_PRIMARY_FG = "TAG_NEO_PRIMARY_FG";
    public static final String TAG_NEO_PRIMARY_BG = "TAG_NEO_PRIMARY_BG";
    public static final String TAG_NEO_ON_PRIMARY_FG = "TAG_NEO_ON_PRIMARY_FG";
    public static final String TAG_NEO_PRIMARY_BG_AS_FG = "TAG_NEO_PRIMARY_BG_AS_FG";
    public static final String TAG_NEO_SCRIM_COLOR = "TAG_NEO_SCRIM_COLOR";

    public static final String TAG_NEO_SECONDARY_FG = "TAG_NEO_SECONDARY_FG";
    public static final String TAG_NEO_SECONDARY_BG = "TAG_NEO_SECONDARY_BG";
    public static final String TAG_NEO_ON_SECONDARY_FG = "TAG_NEO_ON_SECONDARY_FG";
    public static final String TAG_NEO_SECONDARY_BG_AS_FG = "TAG_NEO_SECONDARY_BG_AS_FG";

    public static final String TAG_NEO_DARK_BG = "TAG_NEO_DARK_BG";
    public static final String TAG_NEO_DARK_FG = "TAG_NEO_DARK_FG";

    public static final String TAG_NEO_COCKPIT_FG = "TAG_NEO_COCKPIT_FG";
    public static final String TAG_NEO_COCKPIT_BG = "TAG_NEO_COCKPIT_BG";
    public static final String TAG_NEO_COCKPIT_DIVIDER = "TAG_NEO_COCKPIT_DIVIDER";
    public static final String TAG_NEO_COCKPIT_DIVIDER_TOP = "TAG_NEO_COCKPIT_DIVIDER_TOP";

    public static final String TAG_NEO_DEFAULT_FG_COLOR = "TAG_NEO_DEFAULT_FG_COLOR";
    public static final String TAG_NEO_DEFAULT_BG_COLOR = "TAG_NEO_DEFAULT_BG_COLOR";
    public static final String TAG_NEO_DEFAULT_SURFACE_COLOR = "TAG_NEO_DEFAULT_SURFACE_COLOR";

    /**
     * Tags under the TAG_SKINNABLE_ prefix name widget kinds (separator, label, button, switch and
     * so on) rather than colour roles.
     */
    public static final String TAG_SKINNABLE_SEPARATOR = "TAG_SKINNABLE_SEPARATOR";
    public static final String TAG_SKINNABLE_LABEL = "TAG_SKINNABLE_LABEL";
    public static final String TAG_SKINNABLE_ICON = "TAG_SKINNABLE_ICON";
    public static final String TAG_SKINNABLE_BUTTON = "TAG_SKINNABLE_BUTTON";
    public static final String TAG_SKINNABLE_INTERACTIVE = "TAG_SKINNABLE_INTERACTIVE";
    public static final String TAG_SKINNABLE_BUTTON_PRIMARY = "TAG_SKINNABLE_BUTTON_PRIMARY";
    public static final String TAG_SKINNABLE_BUTTON_FLAT = "TAG_SKINNABLE_BUTTON_FLAT";
    public static final String TAG_SKINNABLE_EDIT_TEXT = "TAG_SKINNABLE_EDIT_TEXT";
    public static final String TAG_SKINNABLE_SWITCH = "TAG_SKINNABLE_SWITCH";
    public static final String TAG_SKINNABLE_PROGRESS = "TAG_SKINNABLE_PROGRESS";

    /**
     * These two cockpit tags sit apart from the cockpit colour tags above; the launch group below
     * repeats the same textbanner, icon and divider pattern.
     */
    public static final String TAG_NEO_COCKPIT_TEXTBANNER = "TAG_NEO_COCKPIT_TEXTBANNER";
    public static final String TAG_NEO_COCKPIT_ICON = "TAG_NEO_COCKPIT_ICON";

    public static final String TAG_NEO_LAUNCH_BG = "TAG_NEO_LAUNCH_BG";
    public static final String TAG_NEO_LAUNCH_CARD_BG = "TAG_NEO_LAUNCH_CARD_BG";
    public static final String TAG_NEO_LAUNCH_FG = "TAG_NEO_LAUNCH_FG";
    public static final String TAG_NEO_LAUNCH_BUTTON = "TAG_NEO_LAUNCH_BUTTON";
    public static final String TAG_NEO_LAUNCH_TEXTBANNER = "TAG_NEO_LAUNCH_TEXTBANNER";
    public static final String TAG_NEO_LAUNCH_ICON = "TAG_NEO_LAUNCH_ICON";
    public static final String TAG_NEO_LAUNCH_DIVIDER = "TAG_NEO_LAUNCH_DIVIDER";

    /**
     * Toolbar, header, collapse-layout and tab-bar tags.
     */
    public static final String TAG_NEO_DEFAULT_TOOLBAR = "TAG_NEO_DEFAULT_TOOLBAR";
    public static final String TAG_NEO_KFOX_HEADER = "TAG_NEO_KFOX_HEADER";
    public static final String TAG_NEO_KFOX_COLLAPSE_LAYOUT = "TAG_NEO_KFOX_COLLAPSE_LAYOUT";
    public static final String TAG_NEO_KFOX_TABBAR = "TAG_NEO_KFOX_TABBAR";
    public static final String TAG_NEO_KFOX_TOOLBAR = "TAG_NEO_KFOX_TOOLBAR";

    public static final String TAG_NEO_PROGRESS_HORIZONTAL = "TAG_NEO_PROGRESS_HORIZONTAL";

    /**
     * Runtime retention keeps this marker visible to reflection while the app runs; it declares no
     * elements.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface TypeDefSkinTag {
    }
}
