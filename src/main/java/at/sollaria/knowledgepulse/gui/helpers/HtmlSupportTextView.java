/*
 * Text view that shows HTML with bulleted and numbered lists, and with colour and underline taken
 * from span style attributes. setText trims the string, renames the list and span tags on Android
 * N and later, and parses the result with Html.fromHtml. Each call gets a new
 * CustomHtmlTagHandler, so the list counters and style stacks start empty. The handler writes list
 * markers into the output. For a span it leaves a zero-length marker at the opening tag and turns
 * it into a real span over the enclosed text at the closing tag.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.SdkVersionChecker;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.XMLReader;

public class HtmlSupportTextView extends AppCompatTextView {
    public HtmlSupportTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Only this constructor sets the question font size and makes links clickable; views built
        // with the three-argument constructor keep the defaults.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.card_question_font_size));
        this.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public HtmlSupportTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        String tmp = text.toString().trim();

        if(SdkVersionChecker.minimum_24_N()) {

            // rename the tags so the custom tag handler receives them instead of the framework
            String newTmp = removeTrailingNewLines(tmp.replaceAll("<span", "<span_")
                    .replaceAll("</span>", "</span_>")
                    .replaceAll("<ul>", "<ul_>")
                    .replaceAll("</ul>", "</ul_>")
                    .replaceAll("<ol>", "<ol_>")
                    .replaceAll("</ol>", "</ol_>")
                    .replaceAll("<li>", "<li_>")
                    .replaceAll("</li>", "</li_>"));

            super.setText(Html.fromHtml(newTmp, Html.FROM_HTML_MODE_COMPACT, null, new CustomHtmlTagHandler()), type);
        } else {
            tmp = removeTrailingNewLines(tmp);

            super.setText(Html.fromHtml(tmp, null, new CustomHtmlTagHandler()), type);
        }
    }

    private String removeTrailingNewLines(String tmp) {
        String newTmp = tmp;
        if(newTmp.endsWith("\n")) {
            newTmp = newTmp.substring(0, newTmp.length()-1);
        }
        return newTmp;
    }


    public class CustomHtmlTagHandler implements Html.TagHandler {

        /**
         * Flips on every li tag. The opening tag writes a marker and the closing tag only flips
         * the flag back, because the handler does not read opening for list items.
         */
        boolean first = true;
        /**
         * The last list type seen, set by opening and closing tags alike; an li outside any list
         * is numbered.
         */
        String parent = null;
        int index = 1;
        /**
         * Styles pushed by open span tags. spanStyleCounts records how many styles each span
         * pushed, so its closing tag pops exactly those.
         */
        Stack<CharacterStyle> lastStyles = new Stack<>();
        Stack<Integer> spanStyleCounts = new Stack<>();

        /**
         * Handles list and span tags that the default parser leaves out
         */
        public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
            if(tag.equals("ul") || tag.equals("ul_")) {
                parent = "ul";
            } else if(tag.equals("ol") || tag.equals("ol_")) {
                parent = "ol";
                if(opening) {
                    index = 1;
                }
            }
            if(tag.equals("li") || tag.equals("li_")) {
                if(parent != null && parent.equals("ul")) {
                    if(first) {
                        output.append("\n\t" + "\u2022 ");
                        first = false;
                    } else {
                        first = true;
                    }
                } else {
                    if(first) {
                        // Example: <ol><li>a</li><li>b</li></ol> produces "\n\t1. a\n\t2. b".
                        output.append("\n\t" + index+ ". ");
                        first = false;
                        index++;
                    } else {
                        first = true;
                    }
                }
            }

            if(tag.equals("span") || tag.equals("span_")) {
                if(opening) {
                    // Each recognised entry pushes one style: a colour that Color.parseColor
                    // accepts, or text-decoration set to underline. Other entries are skipped, and
                    // a span with no recognised entries still pushes a count of 0.
                    int before = lastStyles.size();
                    for(Map.Entry<String, String> entry : processStyleAttribute(xmlReader).entrySet()) {
                        if(entry.getKey().equals("color")) {
                            int color;
                            try {
                                color = Color.parseColor((entry.getValue()));
                            } catch (IllegalArgumentException e) {
                                continue;
                            }
                            processInnerAttribute(opening, output, lastStyles.push(new ForegroundColorSpan(color)));
                        } else if(entry.getKey().equals("text-decoration")) {
                            if(entry.getValue().equals("underline")) {
                                processInnerAttribute(opening, output, lastStyles.push(new UnderlineSpan()));
                            }
                        }
                    }
                    spanStyleCounts.push(lastStyles.size() - before);
                } else {
                    if(!spanStyleCounts.isEmpty()) {
                        // Pops this span's count and then at most that many styles, stopping early
                        // if the style stack runs empty.
                        for(int n = spanStyleCounts.pop(); n > 0 && !lastStyles.isEmpty(); n--) {
                            processInnerAttribute(opening, output, lastStyles.pop());
                        }
                    }
                }
            }
        }

        /**
         * Opening marks the current end with a zero-length SPAN_EXCLUSIVE_INCLUSIVE span, which
         * grows as text is appended. Closing removes the last such marker and sets lastStyle from
         * the marker's start to the current end. For example, <span style='color:red'>hi</span>
         * gives red over 0 to 2, and a span with no text gets no style.
         */
        private void processInnerAttribute(boolean opening, Editable output, CharacterStyle lastStyle) {
            int len = output.length();

            if (opening) {
                output.setSpan(lastStyle, len, len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                Object obj = getLast(output, CharacterStyle.class);
                int where = output.getSpanStart(obj);
                output.removeSpan(obj);

                if (where != len) {
                    output.setSpan(lastStyle, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        /**
         * Scans from the end of the array and returns the last span whose flags are exactly
         * SPAN_EXCLUSIVE_INCLUSIVE, or null if there is none.
         */
        private Object getLast(Editable text, Class kind) {
            Object[] objs = text.getSpans(0, text.length(), kind);

            if (objs.length == 0) {
                return null;
            } else {
                for (int i = objs.length; i > 0; i--) {
                    if (text.getSpanFlags(objs[i-1]) == Spannable.SPAN_EXCLUSIVE_INCLUSIVE) {
                        return objs[i-1];
                    }
                }
                return null;
            }
        }

        /**
         * Html.TagHandler receives no attributes, so this reads them by reflection from the
         * parser's private fields. It takes each attribute's name at offset 1 and its value at
         * offset 4 of every group of five strings. Only the first style attribute is used: spaces
         * are stripped and the value is split on ';' and ':'. For example, "color: #ff0000;
         * text-decoration: underline" becomes color→#ff0000 and text-decoration→underline.
         */
        private HashMap<String, String> processStyleAttribute(XMLReader xmlReader) {
            try {
                Field f_parent = xmlReader.getClass().getDeclaredField("theNewElement");
                f_parent.setAccessible(true);

                Object parent = f_parent.get(xmlReader);
                Field f_attribs = parent.getClass().getDeclaredField("theAtts");
                f_attribs.setAccessible(true);

                Object attribs = f_attribs.get(parent);
                Field f_data = attribs.getClass().getDeclaredField("data");
                f_data.setAccessible(true);

                String[] data = (String[])f_data.get(attribs);
                Field f_length = attribs.getClass().getDeclaredField("length");
                f_length.setAccessible(true);

                int len = (Integer)f_length.get(attribs);
                for(int i = 0; i < len; i++) {
                    String name = data[i * 5 + 1];
                    String value = data[i * 5 + 4].replace(" ", "");
                    if(name.equals("style")) {
                        HashMap<String, String> styleMap = new HashMap<>();
                        String [] items = value.split(";");
                        for(String item : items) {
                            String [] elems = item.split(":");
                            styleMap.put(elems[0], elems[1]);
                        }
                        return styleMap;
                    }
                }

            } catch (Exception e) {
                // Nothing to do...
            }

            // Reached when there is no style attribute or when a step above throws, for example on
            // a missing field or a style item without a colon; the span then gets no styles.
            return new HashMap<>();
        }
    }
}
