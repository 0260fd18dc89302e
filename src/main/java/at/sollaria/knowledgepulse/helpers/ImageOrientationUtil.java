package at.sollaria.knowledgepulse.helpers;

import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

import timber.log.Timber;

/**
 * Reads the EXIF orientation of a photo and gives the matrix that shows it upright.
 */
public class ImageOrientationUtil {

    /** The EXIF orientation of the image file; ORIENTATION_NORMAL when it has none or can't be read. */
    public static int getExifOrientation(String path) {
        if (path == null) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
        try {
            return new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            Timber.w(e, "Cannot read EXIF of %s", path);
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /** True for the orientations that turn the image by 90 degrees, so width and height swap. */
    public static boolean hasSwitchedHeightWidth(int orientation) {
        return orientation == ExifInterface.ORIENTATION_TRANSPOSE
                || orientation == ExifInterface.ORIENTATION_ROTATE_90
                || orientation == ExifInterface.ORIENTATION_TRANSVERSE
                || orientation == ExifInterface.ORIENTATION_ROTATE_270;
    }

    public static Matrix getTransformationMatrixFromExifOrientation(int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                break;
        }
        return matrix;
    }
}
