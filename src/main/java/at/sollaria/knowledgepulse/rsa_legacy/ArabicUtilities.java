package at.sollaria.knowledgepulse.rsa_legacy;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

/*
	This Class in addition to ArabicReshaper provides to Arabic letters representation functionality
	1. Reshaping
	2. handling Ligatures
	3. Representation of Words from right to left
	4. Representation of Sentences from right to left
	5. Set TextView font to Arabic Font
    and more
*/
public class ArabicUtilities {

    /**
     * A path to find the arabic fonts to use
     */
    private static final String FONTS_LOCATION_PATH = "fonts/HelveticaNeueLTArabic-Roman.ttf";
    /**
     * Header font for formatTitleBar; FONTS_LOCATION_PATH serves body text and the HTML wrapper.
     */
    private static final String FONTS_LOCATION_PATH_HEADER = "fonts/GE Dinar One Medium.ttf";

    /**
     * Check if a character is an Arabic char or not
     */
    private static boolean isArabicCharacter(char in) {
        // Linear scan over the first column of the glyph table, so a non-Arabic char costs a full
        // pass.
        boolean found = false;
        for (int i = 0; i < ArabicReshaper.ARABIC_GLPHIES.length; i++)
            if (ArabicReshaper.ARABIC_GLPHIES[i][0] == in) {
                found = true;
                break;
            }
        return found;
    }

    /**
     * Splits the Sentence into words
     */
    private static String[] getWords(String substring) {
        // null yields an empty array. Splitting on a single whitespace char turns two spaces into
        // an empty word, which reshapeSentence keeps and follows with its own space.
        String string[] = new String[0];
        if (substring != null) string = substring.split("\\s");
        return string;
    }

    /**
     * Check if a String contains Arabic Characters
     */
    public static boolean hasArabicLetters(String in) {
        // Throws NullPointerException on null; an empty string returns false.
        boolean found = false;
        for (int i = 0; i < in.length(); i++) {
            if (isArabicCharacter(in.charAt(i))) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Check if a String (Word) contains ONLY Arabic Characters
     */
    public static boolean isArabicWord(String in) {
        // An empty string returns true.
        for (int i = 0; i < in.length(); i++) {
            if (!isArabicCharacter(in.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * Splits a word into runs of Arabic and non-Arabic characters
     */
    private static String[] getWordsFromMixedWord(String in) {
        // A new run starts each time the character class switches, e.g. "ab", two Arabic letters,
        // then "cd" gives three runs.
        List<String> words = new ArrayList<String>();
        String word = "";
        for (int i = 0; i < in.length(); i++) {
            char someChar = in.charAt(i);
            if (isArabicCharacter(someChar)) {
                if (word.equals("") ||
                        isArabicWord(word))
                    word += in.charAt(i);
                else {
                    words.add(word);
                    word = "" + in.charAt(i);
                }
            } else {
                if (word.equals("") ||
                        !isArabicWord(word))
                    word += in.charAt(i);
                else {
                    words.add(word);
                    word = "" + in.charAt(i);
                }
            }
        }
        // word starts as "" and is only appended to, so it is never null; the check only skips an
        // empty final run, as for empty input.
        if (word != null && !word.equalsIgnoreCase(""))
            words.add(word);
        return words.toArray(new String[words.size()]);
    }

    /**
     * Reshape the words from left to right to be represented
     * from right to left
     */
    public static String reshape(String in) {
        // null comes back unchanged, and any exception falls back to the original text.
        String result = in;
        if (in != null) {
            try {
                StringBuffer all = new StringBuffer();
                // split drops trailing empty lines, and each line gets its own "\n", e.g. "ab\n\n"
                // becomes "ab \n".
                String[] hmtlLines = in.split("\n");
                for (int m = 0; m < hmtlLines.length; m++) {
                    all.append(reshapeSentence(hmtlLines[m]));
                    all.append("\n");
                }
                result = all.toString();
            } catch (Exception e) {
                result = in;
            }
        }
        return result;
    }

    /**
     * reshape SENTENCES from left to right to be represented
     * from right to left
     */
    public static String reshapeSentence(String in) {
        // Entities are decoded before splitting, so an entity-encoded Arabic letter is detected
        // and reshaped.
        String[] words = getWords(StringEscapeUtils.unescapeHtml4(in));
        StringBuffer temp = new StringBuffer();
        for (int m = 0; m < words.length; m++) {
            if (hasArabicLetters(words[m])) {
                if (isArabicWord(words[m])) {
                    ArabicReshaper reshaper = new ArabicReshaper(words[m], true);
                    temp.append(reshaper.getReshapedWord());
                } else {
                    // Every run, non-Arabic ones too, goes through ArabicReshaper, and the runs
                    // are joined with no separator.
                    String[] wordsFromMixedWord = getWordsFromMixedWord(words[m]);
                    for (int i = 0; i < wordsFromMixedWord.length; i++) {
                        ArabicReshaper reshaper = new ArabicReshaper(wordsFromMixedWord[i], true);
                        temp.append(reshaper.getReshapedWord());
                    }
                }
            } else {
                temp.append(words[m]);
            }
            // Every word, including the last, gets one trailing space.
            temp.append(" ");
        }
        return temp.toString();
    }

    /**
     * Set the TextView font property to Arabic font if it detects that
     * the string contains Arabic Characters
     */
    public static boolean formatTitleBar(Context context, TextView text, String in) {
        // Returns true only when the Arabic header font was applied; otherwise the view gets bold
        // default and left alignment.
        if (hasArabicLetters(in)) {
            Typeface font = Typeface.createFromAsset(context.getAssets(), FONTS_LOCATION_PATH_HEADER);
            // Keeps the vertical gravity bits and replaces only the horizontal alignment.
            text.setGravity((text.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.RIGHT);
            text.setTypeface(font);
            return true;
        } else {
            text.setTypeface(Typeface.DEFAULT_BOLD);
            text.setGravity((text.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.LEFT);
        }

        return false;
    }

    /**
     * Will reshape the String in an Arabic friendly TextView and set it
     *
     * @param context  ApplicationContext Reference
     * @param textView TextView to be adjusted
     * @return the adjusted TextView
     */
    public static TextView getArabicEnabledTextView(Context context, TextView textView) {
        // Any failure, e.g. a missing font asset, is only printed, and the view is returned in
        // whatever state it reached.
        try {
            String in = textView.getText().toString();
            if (hasArabicLetters(in)) {
                Typeface Naskh_Roman = Typeface.createFromAsset(context.getAssets(), FONTS_LOCATION_PATH);
                textView.setTypeface(Naskh_Roman);
                textView.setGravity((textView.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.RIGHT);

                String reshaped = reshape(in);
                // Removes the trailing space and newline that reshape always adds.
                reshaped = reshaped.trim();
                textView.setText(reshaped);
                // Only views that implement ArabifiableTextView record the Arabic state.
                if (textView instanceof ArabifiableTextView) {
                    ((ArabifiableTextView) textView).setArabic(true);
                }
            } else {
                textView.setTypeface(Typeface.DEFAULT);
                // Replaces the whole gravity, unlike formatTitleBar, which keeps the existing
                // vertical bits.
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                if (textView instanceof ArabifiableTextView) {
                    ((ArabifiableTextView) textView).setArabic(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textView;
    }

    /**
     * reshape the incoming String to be used in Html Format
     */
    public static String reshapeHtml(String in) {
        try {
            in = StringEscapeUtils.unescapeHtml4(in);
            // Text without Arabic letters comes back unescaped but without the HTML wrapper.
            if (hasArabicLetters(in)) {
                in = reshape(in);
                StringBuffer htmlTemp = new StringBuffer();
                htmlTemp.append("<html>");
                htmlTemp.append("<head>");
                htmlTemp.append("<style>");
                htmlTemp.append("@font-face {font-family: 'myface';src: url('file:///android_asset/" + FONTS_LOCATION_PATH + "');}");
                htmlTemp.append(" body { font-family: 'myface'; direction:rtl; }");
                htmlTemp.append("</style>");
                htmlTemp.append("</head>");
                htmlTemp.append("<body>");
                htmlTemp.append(in);
                htmlTemp.append("</body>");
                htmlTemp.append("</html>");
                in = htmlTemp.toString();
            }
        } catch (Exception e) {
            // On error the string is returned as far as it was processed.
            e.printStackTrace();
        }
        return in;
    }
}
