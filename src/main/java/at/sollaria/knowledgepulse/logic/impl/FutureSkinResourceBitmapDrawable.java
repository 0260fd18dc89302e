package at.sollaria.knowledgepulse.logic.impl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import at.sollaria.knowledgepulse.skinning.FutureSkinResource;
import at.sollaria.knowledgepulse.skinning.FutureSkinResourceBitmap;

import timber.log.Timber;

/**
 * Implementation of FutureSkinResourceBitmap returning a
 * BitmapDrawable from a given path.
 */
public class FutureSkinResourceBitmapDrawable extends FutureSkinResourceBitmap {

  //the resources instance needed for instantiating a BitmapDrawable
  private Resources mRes = null;

  /**
   * Constructor.
   *
   * @param path           the path of the resource
   * @param resourceSource the identifier of the resource source
   * @param res            the resources to use for instantiating the BitmapDrawable
   */
  public FutureSkinResourceBitmapDrawable(String path, String resourceSource, Resources res) {
    super(path, resourceSource);

    mRes = res;
  }

  /**
   * Constructor.
   *
   * @param path the path of the resource
   * @param res  the resources to use for instantiating the BitmapDrawable
   */
  public FutureSkinResourceBitmapDrawable(String path, Resources res) {
    // Variant without a resource source identifier.
    super(path);

    mRes = res;
  }

  @Override
  protected void loadResource() throws FutureSkinResource.ResourceLoadingException {
    try {
      Bitmap bmap = loadBitmap();

      // A null bitmap is turned into an exception, so the catch below handles it like any other
      // load failure.
      if (bmap == null)
        throw new NullPointerException("Decoded bitmap was null for path: " + mPath);

      // The resources set the drawable's target density for the bitmap.
      setResource(new BitmapDrawable(mRes, bmap));
    } catch (Exception e) {
      Timber.w("Failed to load resource: " + mPath);

      throw new FutureSkinResource.ResourceLoadingException(e);
    }
  }
}
