package at.sollaria.knowledgepulse.rsa_legacy;

/**
 * Gives an Arabic word its contextual letter forms (Unicode Arabic Presentation Forms-B), for
 * text views that don't shape Arabic themselves: each letter takes its isolated, final, initial
 * or medial form according to the letters it joins, and lam followed by alef becomes the lam-alef
 * ligature. The letter order stays logical; the view lays it out right to left.
 */
public class ArabicReshaper {

    /**
     * One row per letter: the letter, then its isolated, final, initial and medial forms. Letters
     * that join only to the preceding letter have two forms, hamza only one.
     */
    static final char[][] ARABIC_GLPHIES = {
            {'\u0621', '\uFE80'},
            {'\u0622', '\uFE81', '\uFE82'},
            {'\u0623', '\uFE83', '\uFE84'},
            {'\u0624', '\uFE85', '\uFE86'},
            {'\u0625', '\uFE87', '\uFE88'},
            {'\u0626', '\uFE89', '\uFE8A', '\uFE8B', '\uFE8C'},
            {'\u0627', '\uFE8D', '\uFE8E'},
            {'\u0628', '\uFE8F', '\uFE90', '\uFE91', '\uFE92'},
            {'\u0629', '\uFE93', '\uFE94'},
            {'\u062A', '\uFE95', '\uFE96', '\uFE97', '\uFE98'},
            {'\u062B', '\uFE99', '\uFE9A', '\uFE9B', '\uFE9C'},
            {'\u062C', '\uFE9D', '\uFE9E', '\uFE9F', '\uFEA0'},
            {'\u062D', '\uFEA1', '\uFEA2', '\uFEA3', '\uFEA4'},
            {'\u062E', '\uFEA5', '\uFEA6', '\uFEA7', '\uFEA8'},
            {'\u062F', '\uFEA9', '\uFEAA'},
            {'\u0630', '\uFEAB', '\uFEAC'},
            {'\u0631', '\uFEAD', '\uFEAE'},
            {'\u0632', '\uFEAF', '\uFEB0'},
            {'\u0633', '\uFEB1', '\uFEB2', '\uFEB3', '\uFEB4'},
            {'\u0634', '\uFEB5', '\uFEB6', '\uFEB7', '\uFEB8'},
            {'\u0635', '\uFEB9', '\uFEBA', '\uFEBB', '\uFEBC'},
            {'\u0636', '\uFEBD', '\uFEBE', '\uFEBF', '\uFEC0'},
            {'\u0637', '\uFEC1', '\uFEC2', '\uFEC3', '\uFEC4'},
            {'\u0638', '\uFEC5', '\uFEC6', '\uFEC7', '\uFEC8'},
            {'\u0639', '\uFEC9', '\uFECA', '\uFECB', '\uFECC'},
            {'\u063A', '\uFECD', '\uFECE', '\uFECF', '\uFED0'},
            {'\u0641', '\uFED1', '\uFED2', '\uFED3', '\uFED4'},
            {'\u0642', '\uFED5', '\uFED6', '\uFED7', '\uFED8'},
            {'\u0643', '\uFED9', '\uFEDA', '\uFEDB', '\uFEDC'},
            {'\u0644', '\uFEDD', '\uFEDE', '\uFEDF', '\uFEE0'},
            {'\u0645', '\uFEE1', '\uFEE2', '\uFEE3', '\uFEE4'},
            {'\u0646', '\uFEE5', '\uFEE6', '\uFEE7', '\uFEE8'},
            {'\u0647', '\uFEE9', '\uFEEA', '\uFEEB', '\uFEEC'},
            {'\u0648', '\uFEED', '\uFEEE'},
            {'\u0649', '\uFEEF', '\uFEF0'},
            {'\u064A', '\uFEF1', '\uFEF2', '\uFEF3', '\uFEF4'},
    };

    /** Alef variants and the isolated form of their ligature with lam (the final form follows it). */
    private static final char[][] LAM_ALEF = {
            {'\u0622', '\uFEF5'},
            {'\u0623', '\uFEF7'},
            {'\u0625', '\uFEF9'},
            {'\u0627', '\uFEFB'},
    };

    private static final char LAM = '\u0644';
    private static final int ISOLATED = 1, FINAL = 2, INITIAL = 3, MEDIAL = 4;

    private final String reshapedWord;

    /**
     * @param word      the word to shape
     * @param ligatures whether lam followed by alef is joined into the lam-alef ligature
     */
    public ArabicReshaper(String word, boolean ligatures) {
        reshapedWord = reshape(word == null ? "" : word, ligatures);
    }

    public String getReshapedWord() {
        return reshapedWord;
    }

    private static String reshape(String word, boolean ligatures) {
        StringBuilder out = new StringBuilder(word.length());
        int i = 0;
        while (i < word.length()) {
            char c = word.charAt(i);
            char[] glyphs = glyphsOf(c);
            if (glyphs == null) {
                out.append(c);
                i++;
                continue;
            }
            boolean joinsPrevious = glyphs.length > FINAL && joinsForward(previousLetter(word, i));
            int next = nextLetter(word, i);
            char ligature = ligatures && c == LAM && next >= 0 ? lamAlefOf(word.charAt(next)) : 0;
            if (ligature != 0) {
                out.append(joinsPrevious ? (char) (ligature + 1) : ligature);
                out.append(word, i + 1, next);
                i = next + 1;
                continue;
            }
            boolean joinsNext = glyphs.length > MEDIAL && next >= 0 && glyphsOf(word.charAt(next)) != null
                    && glyphsOf(word.charAt(next)).length > FINAL;
            int form = joinsPrevious ? (joinsNext ? MEDIAL : FINAL) : (joinsNext ? INITIAL : ISOLATED);
            out.append(glyphs[form]);
            i++;
        }
        return out.toString();
    }

    private static char[] glyphsOf(char c) {
        for (char[] row : ARABIC_GLPHIES) {
            if (row[0] == c) {
                return row;
            }
        }
        return null;
    }

    private static char lamAlefOf(char c) {
        for (char[] row : LAM_ALEF) {
            if (row[0] == c) {
                return row[1];
            }
        }
        return 0;
    }

    /** Harakat and other combining marks sit on a letter and don't break its joining. */
    private static boolean isTransparent(char c) {
        return Character.getType(c) == Character.NON_SPACING_MARK;
    }

    private static int nextLetter(String word, int index) {
        for (int j = index + 1; j < word.length(); j++) {
            if (!isTransparent(word.charAt(j))) {
                return j;
            }
        }
        return -1;
    }

    /** The letter before index, or 0. */
    private static char previousLetter(String word, int index) {
        for (int j = index - 1; j >= 0; j--) {
            if (!isTransparent(word.charAt(j))) {
                return word.charAt(j);
            }
        }
        return 0;
    }

    /** Whether the letter c joins the letter after it (it has initial and medial forms). */
    private static boolean joinsForward(char c) {
        char[] glyphs = glyphsOf(c);
        return glyphs != null && glyphs.length > MEDIAL;
    }
}
