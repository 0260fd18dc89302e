/*
 * Picks a stable colour for a string by reducing the string's hash code to an index into a
 * palette. It uses the shipped palette once one has been set and otherwise the eight built-in
 * colours.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class FancyCourseListColorUtil {
    private static final String[] defaultColorCodes = new String[] { "#547aaf", "#7f9cc4",
            "#e43e32", "#eb6e64", "#fa8e15", "#eeab5c", "#2fa0d4", "#6dbce1"};

    private static String[] shippedColorCodes = null;

    private static int getHash(String s) {
        return s.hashCode();
    }

    private static int getColorIndex(String s, String[] colorCodes) {
        int hash = getHash(s);
        // Multiplying by the sign makes a negative hash positive, so hashes 10 and −10 both give
        // index 2 of 8, and a hash of 0 gives 0.
        int index = ((hash * Integer.signum(hash)) % colorCodes.length);
        return index;
    }

    public static int getColor(String s) {
        if(shippedColorCodes != null) {
            return Color.parseColor(shippedColorCodes[getColorIndex(s, shippedColorCodes)]);
        }

        return Color.parseColor(defaultColorCodes[getColorIndex(s, defaultColorCodes)]);
    }

    public static Drawable getColorDrawable(String s) {
        return new ColorDrawable(FancyCourseListColorUtil.getColor(s));
    }

    public static String[] getShippedColorCodes() {
        return shippedColorCodes;
    }

    /**
     * Passing null switches back to the built-in palette.
     */
    public static void setShippedColorCodes(String[] shippedColorCodes) {
        FancyCourseListColorUtil.shippedColorCodes = shippedColorCodes;
    }
}
