/*
 * Downloads an image from a URL in the background and hands the decoded bitmap to a Favicon
 * object. Nothing is reported back to the UI thread, and failures are logged as warnings.
 */
package at.sollaria.knowledgepulse.gui.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import at.sollaria.knowledgepulse.gui.helpers.Favicon;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import timber.log.Timber;

public class FaviconDownloadTask extends AsyncTask<Void, Void, Void> {

	private Favicon mFavicon = null;
	private String mUrl = null;
	
	public FaviconDownloadTask(Favicon favi, String url) {
		mFavicon = favi;
		mUrl = url;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			URL url = new URL(mUrl);
			// A malformed URL surfaces as an IOException subclass and is caught below.
			InputStream is = url.openConnection().getInputStream();
			try {
				// BitmapFactory returns null for data it cannot decode, and that null is still
				// passed to setBitmap.
				Bitmap b = BitmapFactory.decodeStream(is); 
				mFavicon.setBitmap(b);
			} finally {
				// The stream is closed even if decoding or setBitmap throws.
				is.close();
			}
		} catch(IOException e) {
			// Only I/O failures are caught; runtime exceptions escape doInBackground.
			Timber.w(e, "Could not load %s", mUrl);
		}
		return null;
	}
}
