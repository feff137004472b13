/*
 * Decodes the whole array with BitmapFactory, which returns null for bytes it cannot decode.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {
    // The image bytes as a Bitmap
    public static Bitmap toBitmap(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
