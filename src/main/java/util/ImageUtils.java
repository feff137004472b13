package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {
    // The image bytes as a Bitmap, or null when there are none
    public static Bitmap toBitmap(byte[] image) {
        if (image == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
