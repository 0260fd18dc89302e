/*
 * Image helpers bound to an Activity: resolve a content Uri to a file path through MediaStore,
 * check an image's aspect ratio against a 1:4 to 4:1 range, and produce an upload-ready JPEG.
 * getCompressedImageStream uses getPath to read the EXIF orientation, decodes the bounds, picks a
 * power-of-two sample size from getSampleSize, decodes the scaled bitmap, rotates it if needed and
 * compresses it. closeQuietly closes each stream the methods open.
 */
package at.sollaria.knowledgepulse.feature.my_kfox;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.helpers.ImageOrientationUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageAvatarCameraHelper {
    /**
     * Pixel limit for the longer side; getSampleSize halves until the size is at or below it.
     */
    private static final int MAX_IMG_UPLOAD_SIZE = 800;
    private final Activity activity;

    public ImageAvatarCameraHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Gets the path for a given URI. QNX platform omits handling.
     *
     * @param uri The content URI
     * @return url path
     */

    public String getPath(Uri uri) {
        // just some safety built in
        if (System.getProperty("os.name").equals("qnx")) {
            if (!uri.toString().contains("content://")) {
                return uri.toString();
            }
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity, so it is not closed here; the first row's
        // DATA column is returned as the path.
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * validate image for upload constraints
     *
     * @param uri Image uri to validate
     * @param msg StringBuilder used for displaying message with errors
     * @return whether the image meets the validation conditions
     */
    public boolean validateImage(Uri uri, StringBuilder msg) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            Rect rect = new Rect();
            in = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, rect, options);

        } catch (FileNotFoundException e) {
            // todo: handle this
        } finally {
            closeQuietly(in);
        }

        double ratio = options.outWidth / (double) options.outHeight;
        // The accepted range is inclusive. Example: 1000x200 gives 5.0, fails, and reports 5.0:1
        // (1000x200); 200x1000 gives 0.2 and reports 1:5.0 (200x1000).
        if (!(ratio >= 0.25 && ratio <= 4)) {
            String ratioText;
            if (ratio > 1) {
                ratioText = ratio + ":1";
            } else {
                ratioText = "1:" + 1 / ratio;
            }
            ratioText = ratioText + " (" + options.outWidth + "x" + options.outHeight + ")";

            msg.append(activity.getResources().getString(R.string.CCard_error_ImageValidation));
            msg.append("\n");
            msg.append(activity.getResources().getString(R.string.CCard_error_ImageRatio, ratioText));

            return false;
        }
        return true;
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Example: 3000 halves to 1500 then 750, giving 4; any size up to 800 gives 1.
     */
    private int getSampleSize(int size) {
        int sampleSize = 1;
        while (size > MAX_IMG_UPLOAD_SIZE) {
            sampleSize *= 2;
            size /= 2;
        }
        return sampleSize;
    }

    /**
     * reduce bitmap size for uploads
     *
     * @param imageUri Uri of image to compress
     * @return The output stream with the smaller image
     * @throws FileNotFoundException The image could not be opened.
     */
    public ByteArrayOutputStream getCompressedImageStream(Uri imageUri) throws FileNotFoundException {
        // The orientation is read from the file path, so this step depends on getPath resolving
        // the Uri.
        int exifOrientation = ImageOrientationUtil.getExifOrientation(getPath(imageUri));


        ByteArrayOutputStream os = new ByteArrayOutputStream();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Rect r = new Rect();
        InputStream in = activity.getContentResolver().openInputStream(imageUri);
        try {
            BitmapFactory.decodeStream(in, r, options);
        } finally {
            closeQuietly(in);
        }
        // Sample size comes from the longer side; the bounds pass consumed the first stream, so
        // the pixel decode below reopens the Uri.
        options.inSampleSize = getSampleSize(Math.max(options.outHeight,
                options.outWidth));
        options.inJustDecodeBounds = false;


        Bitmap bitmap1;
        in = activity.getContentResolver().openInputStream(imageUri);
        try {
            bitmap1 = BitmapFactory.decodeStream(in, r, options);
        } finally {
            closeQuietly(in);
        }

        // EXIF orientation 1 is upright; larger values get the transformation matrix, and the
        // original bitmap is recycled once the transformed copy exists.
        if (exifOrientation > 1) {
            Matrix matrix = ImageOrientationUtil.getTransformationMatrixFromExifOrientation(exifOrientation);

            Bitmap bitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);

            bitmap1.recycle();

            bitmap1 = bitmap2;
        }

        // Quality 50 JPEG written into memory; the caller receives the stream.
        bitmap1.compress(
                Bitmap.CompressFormat.JPEG, 50, os);
        return os;
    }
}
