/*
 * Supplies the dropdown rows of a spinner of search engines, each showing an icon and a label. The
 * constructor fetches a map of Favicon objects keyed by engine id once, and getDropDownView takes
 * each row's icon from the engine's drawable, an android.resource URI or that map. A Favicon with
 * no bitmap yet gets a one-shot observer that fills the row in later, and a token stored on the
 * ImageView keeps a recycled row from taking an icon meant for an earlier binding.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.SearchEngine;
import at.sollaria.knowledgepulse.helpers.SearchEngineUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Adapter for search engine spinner
 */
public class IconTextSpinnerAdapter extends ArrayAdapter<SearchEngine> implements SpinnerAdapter {
    private ArrayList<SearchEngine> items;
    private Context context;
    /**
     * Keyed by SearchEngine id; any item whose favicon URL is non-empty and not an
     * android.resource URI needs an entry here, because getDropDownView dereferences the lookup
     * without a check.
     */
    private Map<Integer, Favicon> favicons;

    public IconTextSpinnerAdapter(Context context, int rowLayoutResourceId,
                                  int imageViewResourceId,
                                  ArrayList<SearchEngine> items) {
        super(context, rowLayoutResourceId, imageViewResourceId, items);
        this.items = items;
        this.context = context;
        this.favicons = SearchEngineUtil.getSearchEngineIcons(context,items);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Only dropdown rows are built here; the closed spinner's view comes from ArrayAdapter
            // using rowLayoutResourceId. Inflating with a null parent means the row root's XML
            // layout params are not applied.
            view = inflater.inflate(R.layout.icon_spinner_entry, null);
        }

        SearchEngine item = items.get(position);

        if (item != null) {
            final ImageView iconView = (ImageView) view.findViewById(R.id.spinner_entry_icon);
            TextView itemView = (TextView) view.findViewById(R.id.spinner_entry_text);
            if (iconView != null) {
                // Marks the current binding of this row, so observers from earlier bindings are ignored.
                final Object bindToken = new Object();
                iconView.setTag(R.id.spinner_entry_icon, bindToken);
                // The icon is hidden only when there is neither a URL nor a drawable; a null URL
                // uses the drawable, and an android.resource URI is loaded directly without the
                // favicon map.
                if ((item.getFaviconUrl() == null || item.getFaviconUrl().equals("")) && item.getFavicon() == null){
                    iconView.setVisibility(View.GONE);
                } else {
                    iconView.setVisibility(View.VISIBLE);
                    if (item.getFaviconUrl() == null) {
                        iconView.setImageDrawable(item.getFavicon());
                    } else if (item.getFaviconUrl().startsWith("android.resource://")) {
                        iconView.setImageURI(Uri.parse(item.getFaviconUrl()));
                    } else {
                        if (favicons.get(item.getId()).getBitmap() != null) {
                            iconView.setImageBitmap(favicons.get(item.getId()).getBitmap());
                        } else {
                            // If the drawable is not yet available, we start a listener for favicon changes
                            favicons.get(item.getId()).addObserver(new Observer() {
                                @Override
                                public void update(Observable o, Object arg) {
                                    // Identity check against this binding's token: if the row was
                                    // rebound before the bitmap arrived, the tag holds a newer
                                    // token and the bitmap is dropped. The observer detaches
                                    // itself either way, so it acts at most once.
                                    if (iconView.getTag(R.id.spinner_entry_icon) == bindToken) {
                                        iconView.setImageBitmap(((Favicon) o).getBitmap());
                                    }
                                    o.deleteObserver(this);
                                }
                            });
                        }
                    }
                }
            }
            if (itemView != null) {
                // When no name given, we just show the query url
                if (item.getName() == null || item.getName().equals("")) {
                    itemView.setText(item.getQueryUrl());
                } else {
                    itemView.setText(item.getName());
                }
            }
        }

        return view;
    }

    @Override
    public long getItemId(int position) {
        // Returns the engine's own id rather than the position.
        return getItem(position).getId();
    }

    /**
     * id is a SearchEngine id, not a position; the result is null until that Favicon has a bitmap.
     */
    public Bitmap getBitmap(int id) {
        return this.favicons.get(id).getBitmap();
    }
}
