/*
 * A WebView that loads an HTML string and tells its registered listeners, in the order they were
 * added, the first time a redraw finds rendered content.
 */
package at.sollaria.knowledgepulse.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class HTMLTextView extends WebView {
    /**
     * This flag is set on the first notification and never reset, so loading new HTML later does
     * not notify the listeners again.
     */
    private boolean mCalledYet = false;
    private List<OnDataLoadedListener> mListeners = new ArrayList<OnDataLoadedListener>();


    public HTMLTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HTMLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHtmlFormattedText(String text) {
        loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // invalidate runs on every redraw request, and a content height above zero is taken as the
        // sign that the HTML has been laid out.
        if (getContentHeight() > 0 && mCalledYet == false) {
            mCalledYet = true;
            for (OnDataLoadedListener l : mListeners) { l.dataLoaded(); }
        }
    }

    public void addOnDataLoadedListener(OnDataLoadedListener listener) {
        mListeners.add(listener);
    }

    public interface OnDataLoadedListener {
        void dataLoaded();
    }
}
