/*
 * Opens the Uri through the ContentResolver and decodes the whole stream into a full-size bitmap.
 * The stream is closed after decoding, also when decoding throws. A stream the decoder can't read
 * becomes an IOException rather than a null return.
 */
package bitmaps;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the image a content or file Uri points to.
 */
public class UriBitmapLoader {

    public static Bitmap load(ContentResolver resolver, Uri uri) throws IOException {
        InputStream stream = resolver.openInputStream(uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + uri);
            }
            return bitmap;
        } finally {
            stream.close();
        }
    }
}
