/*
 * Drawable that paints a bitmap clipped to a circle, over a white backing and a gray radial
 * gradient shadow. onBoundsChange works out all the geometry: the centered square, the shader
 * scale, the inset and shifted rectangles, and the gradient. draw only paints those precomputed
 * shapes, so bounds must be set before the first draw.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class UserProfileDrawable extends Drawable {

    private final RectF        mRect        = new RectF();
    private RectF mShiftedRect = new RectF();
    private final BitmapShader mBitmapShader;
    private final Rect         mBitmapSize;
    private final Paint        mPaint;
    private       Paint        mBorderPaint;
    private       Paint        mBackgroundPaint;
    /**
     * Inset in pixels applied on every side of the square before drawing.
     */
    private final int          mMargin;

    public UserProfileDrawable(Bitmap bitmap, int margin)
    {
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapSize = new Rect(0,0, bitmap.getWidth(), bitmap.getHeight());

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setShader(mBitmapShader);

        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(Color.WHITE);
        mBackgroundPaint.setAntiAlias(true);

        mMargin = margin;
    }

    @Override
    protected void onBoundsChange(Rect bounds)
    {
        super.onBoundsChange(bounds);

        // Works on the largest centered square; bounds of 200x100 give side 100 at position (50,
        // 0).
        int rectSize = Math.min(bounds.width(), bounds.height());
        Point rectPos = new Point();
        rectPos.x = (bounds.width() - rectSize) / 2;
        rectPos.y = (bounds.height() - rectSize) / 2;

        // move and scale bitmap shader to desired position and size
        Matrix m = new Matrix();
        mBitmapShader.getLocalMatrix(m);
        // The smaller ratio fits the whole bitmap into the square: a 400x200 bitmap in side 100 is
        // scaled by 0.25 to 100x50.
        float scale = Math.min((float)rectSize/mBitmapSize.width(), (float)rectSize/mBitmapSize.height());
        m.setScale(scale, scale);
        m.postTranslate(rectPos.x, rectPos.y);
        mBitmapShader.setLocalMatrix(m);

        mRect.set(mMargin+rectPos.x, mMargin+rectPos.y, rectPos.x+rectSize-mMargin, rectPos.y+rectSize-mMargin);

        // Integer division, so side 100 gives an offset of 5 pixels.
        float offset = rectSize/18;
        mShiftedRect.set(mRect.left, mRect.top+offset, mRect.right, mRect.bottom+offset);

        // RadialGradient rejects a radius that is not positive, so squares under 8 pixels keep the
        // border paint's previous shader, or none.
        int ambientShadowRadius = rectSize/8;
        if(ambientShadowRadius > 0) {
            mBorderPaint.setShader(new RadialGradient(bounds.width() / 2, bounds.height() / 2, ambientShadowRadius, Color.WHITE, Color.LTGRAY, Shader.TileMode.REPEAT));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // draw rect for dropping shadows on
        canvas.drawRoundRect(mRect, mRect.width() / 2.0f, mRect.height() / 2.0f, mBorderPaint);

        // draw white background under user image to drop shadows on
        canvas.drawArc(mRect, 0.0f, 180, true, mBackgroundPaint);
        // Android sweeps clockwise from three o'clock, so the first arc fills the lower half of
        // mRect. This arc fills the upper half of the rectangle lowered by offset. Together they
        // form the white backing under the image.
        canvas.drawArc(mShiftedRect, 0.0f, -180, true, mBackgroundPaint);

        // draw actual user image
        canvas.drawRoundRect(mRect, mRect.width()/2.0f, mRect.height()/2.0f, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filter reach only the image paint; the shadow and the white backing are
        // unaffected.
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
