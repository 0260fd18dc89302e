/*
 * Supplies help pages to a ViewPager from three parallel lists that addItem fills, one entry per
 * page. instantiateItem inflates a page into the pager and fills in the title, the text and an
 * optional icon below the text. When there is more than one page, it also renders a row of dots in
 * a WebView, with the current page's dot darker. The page view itself is the key object that
 * isViewFromObject compares against.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import at.sollaria.knowledgepulse.R;

import java.util.ArrayList;
import java.util.List;

public class HelpPageAdapter extends PagerAdapter {

    private static final String curPageSymbolHtml = "<span style='color:#666666'>&#9679;</span>";
    private static final String otherPagesSymbolHtml = "<span style='color:#CCCCCC'>&#9679;</span>";

    private List<String> titles = new ArrayList<>();
    private List<String> texts = new ArrayList<>();
    private List<Drawable> drawables = new ArrayList<>();
    private Context context;

    public HelpPageAdapter(Context ctx) {
        this.context = ctx;
    }

    /**
     * The three lists grow together, so index i describes one page; a null icon means that page
     * shows no icon.
     */
    public void addItem(final String title, final String text, final Drawable icon) {
        titles.add(title);
        texts.add(text);
        drawables.add(icon);
    }

    public int getCount() {
        return titles.size();
    }

    public Object instantiateItem(View collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The page is inflated without attaching, then added to the collection explicitly.
        ViewGroup layout = (ViewGroup) collection;
        View view = inflater.inflate(R.layout.help_overlay_page, layout, false);
        layout.addView(view);

        TextView title = view.findViewById(R.id.title);
        TextView text = view.findViewById(R.id.text);
        title.setText(titles.get(position));
        text.setText(texts.get(position));
        if (drawables.get(position) != null) {
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawables.get(position));
        }


        WebView webview = view.findViewById(R.id.webview);
        // With 3 pages at position 1 the row is light, dark, light; a single page hides the
        // WebView.
        if(this.getCount() > 1) {
            webview.setVisibility(View.VISIBLE);
            StringBuilder htmlCode = new StringBuilder();
            for(int i = 0; i < this.getCount(); i++) {
                htmlCode.append(i == position ? curPageSymbolHtml : otherPagesSymbolHtml);
            }
            webview.loadDataWithBaseURL(null, "<html><body><p style='text-align:center'>" + htmlCode + "</p></body></html>", "text/html", "utf-8", null);

        } else {
            webview.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so equality with the view identifies
        // the page.
        return view.equals(object);
    }
}
