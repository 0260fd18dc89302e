/*
 * Loads a skin bitmap from a file path, with an optional fallback path. When a fallback is given,
 * loadBitmap first decodes only the primary file's bounds. If that fails, it switches to the
 * fallback for good. A null decode result is an error, except for paths containing "cockpit" or
 * "launch", which leave the resource null with just a warning.
 */
package at.sollaria.knowledgepulse.skinning;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import at.sollaria.knowledgepulse.helpers.AssertHelper;

import timber.log.Timber;

public class FutureSkinResourceBitmap extends FutureSkinResource {

    protected String mPath;
    protected String mFallbackPath;

    public FutureSkinResourceBitmap(String path) {
        AssertHelper.assertTrue(path, path != null);
        AssertHelper.assertTrue("Validation of path failed", validatePath(path));

        this.mPath = path;
    }

    public FutureSkinResourceBitmap(String path, String fallbackPath) {
        AssertHelper.assertTrue(path, path != null);
        AssertHelper.assertTrue(fallbackPath, fallbackPath != null);
        AssertHelper.assertTrue("Validation of path failed", validatePath(path) || validatePath(fallbackPath));

        this.mPath = path;
        this.mFallbackPath = fallbackPath;
    }

    private boolean validatePath(String path) {
        Timber.d("validating Path: " + path);
        return true;
    }

    @Override
    protected void loadResource() throws ResourceLoadingException {
        try {
            Bitmap bmp = this.loadBitmap();
            if (bmp == null) {
                // This check uses mPath after any switch, so it tests the fallback path when the
                // primary failed.
                if (mPath.contains("cockpit") || mPath.contains("launch")) {
                    // A missing cockpit/launch image is tolerated and only logged
                    Timber.w("cockpit/launch image not set:" + mPath);
                } else {
                    throw new Exception("Decoded bitmap was null for path: " + mPath);
                }
            } else {
                this.setResource(bmp);
            }
        } catch (Exception e) {
            Timber.w("Failed to load resource: " + mPath);
            // Wrapped for the base class, whose doLoading logs the failure and marks loading done.
            throw new ResourceLoadingException(e);
        }
    }

    protected Bitmap loadBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (this.mFallbackPath != null) {
            // A bounds-only decode reads the image header without allocating pixels, and
            // BitmapFactory reports a failed decode through outWidth set to -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.mPath, options);
            if (options.outWidth < 0) {
                // Clearing the fallback means the probe never runs again on this instance.
                this.mPath = this.mFallbackPath;
                this.mFallbackPath = null;
            }
            // Reset so the second decode, which reuses the same options, returns real pixels.
            options.inJustDecodeBounds = false;
        }

        return BitmapFactory.decodeFile(this.mPath, options);
    }
}
