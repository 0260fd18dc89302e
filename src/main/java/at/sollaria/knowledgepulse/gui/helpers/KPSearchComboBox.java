/*
 * Combines a spinner of search engines with a text field: the selected engine's icon is shown
 * beside the field, and tapping that icon's container opens the spinner. Spinner selections pass
 * through an inner listener that forwards them to the caller's listener and then updates the icon
 * from the adapter's SearchEngine items. The keyboard's search action sends the typed text to the
 * submit listener, then clears focus and hides the keyboard. setAdapter must be called before any
 * selection or setSelected, since both read mAdapter.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.SearchEngine;

public class KPSearchComboBox extends FrameLayout {
	private Spinner mSpinner;
	private EditText mEditText;
	private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
	private OnSubmitSearchEventListener mOnSubmitSearchEventListener;
	private ImageView mSearchProviderIcon;
	private IconTextSpinnerAdapter mAdapter;
	private LinearLayout mSearchProviderContainer;

	public KPSearchComboBox(final Context context, AttributeSet attrs){
		super(context, attrs);
		// Inflates into this view, so the children below are found by id on this.
		inflate(context, R.layout.kp_searchcombo_layout, this);
		this.mSpinner = (Spinner) this.findViewById(R.id.searchProviderSpinner);
		this.mSearchProviderContainer = (LinearLayout) this.findViewById(R.id.searchProviderContainer);
		this.mSearchProviderContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks on the icon area open the spinner's dropdown.
				mSpinner.performClick();
			}
		});
		this.mSearchProviderIcon = (ImageView) this.findViewById(R.id.searchProviderIcon);
		this.mSpinner.setOnItemSelectedListener(mImageChangingItemSeletedListener);
		this.mEditText = (EditText) this.findViewById(R.id.searchText);
		this.mEditText.setTag("TAG_SKINNABLE_EDIT_TEXT");
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is handled; other actions return false and keep their
				// default handling.
				if(actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (mOnSubmitSearchEventListener != null) {
						mOnSubmitSearchEventListener.onSearchSubmitted(getText().toString());
					}
					mEditText.clearFocus();
					InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

					return true;
				}
				return false;
			}
		});

	}
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor installs it on the spinner.
	 */
	private AdapterView.OnItemSelectedListener mImageChangingItemSeletedListener =
			new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					if(mOnItemSelectedListener != null){
						mOnItemSelectedListener.onItemSelected(adapterView, view, i, l);
					}

					// The adapter's items must be SearchEngine objects for this cast.
					SearchEngine engine =
							(SearchEngine) mAdapter.getItem(i);
					setIcon(engine);
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
					if(mOnItemSelectedListener != null){
						mOnItemSelectedListener.onNothingSelected(adapterView);
					}
				}
			};

	/**
	 * Picks the icon from an android.resource Uri first, then the engine's drawable, then the
	 * adapter's bitmap for the engine id; a null engine leaves the icon unchanged.
	 */
	private void setIcon(SearchEngine engine){
		if(engine != null){
			if(engine.getFaviconUrl() != null && engine.getFaviconUrl().startsWith("android.resource://")){
                mSearchProviderIcon.setImageURI(Uri.parse(engine.getFaviconUrl()));
			}else if(engine.getFavicon() != null) {
				mSearchProviderIcon.setImageDrawable(engine.getFavicon());
			} else {
				mSearchProviderIcon
						.setImageBitmap(mAdapter.getBitmap(engine.getId()));
			}

		}

	}

	public void setAdapter(IconTextSpinnerAdapter adapter) {
		mAdapter = adapter;
		mSpinner.setAdapter(adapter);
		// Shows the icon of whatever is selected right after the adapter is set; for an empty
		// adapter the selected item is null and the icon stays unchanged.
		setIcon((SearchEngine) mSpinner.getSelectedItem()); // initial icon
	}

	public void setOnItemSelectedListener(
			AdapterView.OnItemSelectedListener onItemSelectedListener) {
		mOnItemSelectedListener = onItemSelectedListener;
	}

	public void setOnSubmitSearchEventListener(
			OnSubmitSearchEventListener onSubmitSearchEventListener) {
		mOnSubmitSearchEventListener = onSubmitSearchEventListener;
	}

	public CharSequence getText() {
		return mEditText.getText();
	}

	public void setText(CharSequence text) {
		mEditText.setText(text);
	}

	public void setSelected(SearchEngine searchPref) {
		// The engine's position comes from the adapter, so setAdapter must have been called first.
		mSpinner.setSelection(mAdapter.getPosition(searchPref));
	}

}
