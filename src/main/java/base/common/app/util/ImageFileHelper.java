package base.common.app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import com.gartavio.zelle.exception.FileSizeExceededException;
import com.zellepay.zelle.R;

import java.io.File;

/**
 * Files for the profile photo: where the camera writes a picture, and the size a picked one may
 * have.
 */
public final class ImageFileHelper {

    /** The largest picture the profile photo takes. */
    static final long MAX_BYTES = 5 * 1024 * 1024;

    private ImageFileHelper() {
    }

    /** A content URI, shareable with the camera app, of the file for pictures from the source. */
    public static Uri createImageUri(Context context, ImageSource source) {
        File dir = new File(context.getFilesDir(), "pictures");
        dir.mkdirs();
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(dir, source.name().toLowerCase() + ".jpg"));
    }

    public static void checkFileSize(Context context, Uri uri) throws FileSizeExceededException {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getLong(0) > MAX_BYTES) {
                throw new FileSizeExceededException(context.getString(R.string.message_image_too_large, MAX_BYTES / 1024 / 1024));
            }
        }
    }
}
