package at.sollaria.knowledgepulse.helpers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class URLEncodedUtils {
    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded";

    /**
     * Returns a String that is suitable for use as an <code>application/x-www-form-urlencoded</code>
     * list of parameters in an HTTP PUT or HTTP POST.
     *
     * @param parameters  The parameters to include.
     * @param charsetName The encoding to use.
     */
    public static String format(final List<? extends Map.Entry> parameters, final String charsetName)
            throws UnsupportedEncodingException {
        // Keys and values must be Strings, otherwise the cast throws. An empty list gives an empty
        // string.
        final StringBuilder result = new StringBuilder();
        for (final Map.Entry parameter : parameters) {
            final String encodedName = URLEncoder.encode((String) parameter.getKey(), charsetName);
            final String value = (String) parameter.getValue();
            // A null value still emits the name: [("q","a b"),("x",null)] becomes "q=a+b&x=".
            final String encodedValue = value != null ? URLEncoder.encode(value, charsetName) : "";
            // The separator goes only between pairs, never before the first one.
            if (result.length() > 0) {
                result.append(PARAMETER_SEPARATOR);
            }
            result.append(encodedName);
            result.append(NAME_VALUE_SEPARATOR);
            result.append(encodedValue);
        }

        return result.toString();
    }

    private static final String PARAMETER_SEPARATOR = "&";
    private static final String NAME_VALUE_SEPARATOR = "=";
}
