/*
 * Maps content uris of this authority onto files in the cameraImages folder under the app's files
 * directory. onCreate publishes the provider in Instance. getContentUri builds a uri, and
 * openFile, query and delete each turn it back into a file through getFile, which uses only the
 * uri's last path segment. openFile opens that file in the caller's mode, query answers with one
 * row about it, and delete removes it. insert and update change nothing, and getType gives
 * image/jpeg for every uri.
 */
package at.sollaria.knowledgepulse.helpers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the camera app a content uri to write its photo to: each uri names a file in the app's
 * folder for camera images. A query for MediaStore's DATA column gives the file's path.
 */
public class CameraImageContentProvider extends ContentProvider {

    public static final String AUTHORITY = "at.sollaria.knowledgepulse.cameraimages";
    private static final String FOLDER = "cameraImages";

    /** The provider the system created; null until then. */
    public static CameraImageContentProvider Instance;

    public static Uri getContentUri(String fileName) {
        return Uri.parse("content://" + AUTHORITY + "/" + fileName);
    }

    @Override
    public boolean onCreate() {
        Instance = this;
        return true;
    }

    public void initCameraImagesFolder() {
        getFolder().mkdirs();
    }

    private File getFolder() {
        return new File(getContext().getFilesDir(), FOLDER);
    }

    private File getFile(Uri uri) throws FileNotFoundException {
        String name = uri.getLastPathSegment();
        // A uri without a last segment, or one whose name contains "..", is refused, so a name
        // cannot reach a parent folder; query and delete turn this into null and 0.
        if (name == null || name.contains("..")) {
            throw new FileNotFoundException(uri.toString());
        }
        return new File(getFolder(), name);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = getFile(uri);
        // Only write modes create the folder. Reading a file that does not exist fails in
        // ParcelFileDescriptor.open with FileNotFoundException.
        if (!"r".equals(mode)) {
            initCameraImagesFolder();
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        File file;
        try {
            file = getFile(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        // A null projection returns all three columns; a requested column that is not one of these
        // stays null in the row.
        String[] columns = projection != null ? projection
                : new String[]{MediaStore.Images.Media.DATA, OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            if (MediaStore.Images.Media.DATA.equals(columns[i])) {
                row[i] = file.getAbsolutePath();
            } else if (OpenableColumns.DISPLAY_NAME.equals(columns[i])) {
                row[i] = file.getName();
            } else if (OpenableColumns.SIZE.equals(columns[i])) {
                row[i] = file.length();
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            // Returns the count of deleted rows, 1 or 0; an unreadable uri or a missing file gives
            // 0.
            return getFile(uri).delete() ? 1 : 0;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
