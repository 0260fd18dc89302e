package at.sollaria.knowledgepulse.helpers;

import android.graphics.Color;

import java.nio.charset.StandardCharsets;

/**
 * Parses the numbers and colours that arrive as text from the XML/JSON of the server and the
 * skins. The parse methods throw NumberFormatException on text that is not a number; getColor
 * throws IllegalArgumentException on an unknown colour, getColorInt returns null instead.
 */
public class Converter {

    public static int parseInt(String value) {
        return Integer.parseInt(value.trim());
    }

    public static long parseLong(String value) {
        return Long.parseLong(value.trim());
    }

    public static double parseDouble(String value) {
        return Double.parseDouble(value.trim());
    }

    /** Reads "#rrggbb" or "#aarrggbb" (the '#' may be left out) and colour names such as "red". */
    public static int getColor(String value) {
        String color = value.trim();
        if (!color.startsWith("#") && color.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) {
            color = "#" + color;
        }
        return Color.parseColor(color);
    }

    public static Integer getColorInt(String value) {
        if (value == null) {
            return null;
        }
        try {
            return getColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String decodeUTF8String(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
