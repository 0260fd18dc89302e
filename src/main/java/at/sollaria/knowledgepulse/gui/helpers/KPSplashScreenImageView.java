/*
 * Shows a splash image that switches between a portrait and a landscape bitmap according to the
 * measured shape of the view. The constructor reads the display size, decodes both bundled splash
 * resources downsampled toward it, then tries to replace the portrait bitmap with one from the
 * skinning helper. onMeasure picks one of the two stored bitmaps on every measure pass. The two
 * setters own the bitmaps and recycle each one they replace.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;
import at.sollaria.knowledgepulse.skinning.neolight.ImageKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

import timber.log.Timber;

public class KPSplashScreenImageView extends androidx.appcompat.widget.AppCompatImageView{

    private KnowledgePulseApplication mApp;

    private KnowledgePulseAppManager mAppMgr;


    /**
     * The setters ignore null, so once a field is set it is only ever replaced by another bitmap
     * and never cleared.
     */
    private Bitmap splash_port;
    private Bitmap splash_land;
    private int mSmallestWidth;
    private int mGreatestWidth;


    public KPSplashScreenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mApp = ((KnowledgePulseApplication) context.getApplicationContext());
        mAppMgr = mApp.getKnowledgePulseAppManager();

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point displaySize = new Point();
        getDisplaySize(display,displaySize);

        // Shorter and longer display side, so the requested sizes do not depend on the rotation at
        // construction time.
        mSmallestWidth = Math.min(displaySize.x, displaySize.y);
        mGreatestWidth = Math.max(displaySize.x, displaySize.y);


        //initial put some samleimage in
        setSplash_port(decodeResource(context.getResources(), R.drawable.splash_portrait,mSmallestWidth, mGreatestWidth));
        // Landscape is requested with the longer side as width, the reverse of the portrait
        // request.
        setSplash_land(decodeResource(context.getResources(), R.drawable.splash_land,mGreatestWidth, mSmallestWidth));



        loadSplashScreenImages();


    }


    public void getDisplaySize(Display display,Point displaySize)
    {
        display.getSize(displaySize);
    }



    /**
     * Reads only the bounds first, then decodes with the larger of the two floored size ratios as
     * the sample size. Example: a 2160x3840 resource with a 1080x1920 request gives ratios 2 and 2
     * and decodes at 1080x1920. A resource smaller than the request gives 0, which BitmapFactory
     * treats as 1.
     */
    private Bitmap decodeResource(Resources res, int resId,
                                  int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);


        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // Calculate inSampleSize
        int inSampleSize1 = (int) Math.floor((float)options.outHeight / reqHeight);
        int inSampleSize2 = (int) Math.floor((float)options.outWidth / reqWidth);

        options.inSampleSize = inSampleSize1 > inSampleSize2 ? inSampleSize1 : inSampleSize2;
        // Must be reset, otherwise the second call would again return only the bounds.
        options.inJustDecodeBounds = false;


        // DEcode bitmap with inSampleSize set
        return BitmapFactory.decodeResource(res, resId, options);

    }

    /**
     * Same two-pass decode as decodeResource but from a file path, and it takes the height before
     * the width.
     */
    private Bitmap decodeFile(String file,
                              int reqHeight, int reqWidth) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);


        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // Calculate inSampleSize
        int inSampleSize1 = (int) Math.floor((float)options.outHeight / reqHeight);
        int inSampleSize2 = (int) Math.floor((float)options.outWidth / reqWidth);

        options.inSampleSize = inSampleSize1 > inSampleSize2 ? inSampleSize1 : inSampleSize2;
        options.inJustDecodeBounds = false;

        // DEcode bitmap with inSampleSize set
        return BitmapFactory.decodeFile(file, options);

    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Equal sizes fall to portrait. The bitmap is set before super.onMeasure so that
        // measurement uses the chosen drawable.
        if ((MeasureSpec.getSize(widthMeasureSpec)) > (MeasureSpec.getSize(heightMeasureSpec))) {
            setImageBitmap(splash_land);
        } else {
            setImageBitmap(splash_port);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    private void loadSplashScreenImages()
    {
        try{
            // Only the portrait image can come from the skin; the landscape one stays the bundled
            // resource.
            setSplash_port(NeoSkinningHelper.Companion.getInstance().getImageBitmap(ImageKey.IMG_SPLASH_PORTRAIT));

        }catch (Exception e){
            // On any failure the bundled portrait image decoded in the constructor stays in place.
            Timber.d("neither a default Server SplashImg nor a course dependent skin SplashImg was found");
            Timber.d("Course dependent: " + e.getMessage());
        }
    }

    /**
     * Recycles the previous bitmap before replacing it, so nothing else may keep drawing the old
     * one.
     */
    private void setSplash_port(Bitmap splash_port) {
        if (splash_port != null) {
            if (this.splash_port != null && !this.splash_port.isRecycled()) {
                this.splash_port.recycle();
            }
            this.splash_port = splash_port;
        }
    }

    private void setSplash_land(Bitmap splash_land) {
        if (splash_land != null) {
            if (this.splash_land != null && !this.splash_land.isRecycled()) {
                this.splash_land.recycle();
            }
            this.splash_land = splash_land;
        }
    }
}
