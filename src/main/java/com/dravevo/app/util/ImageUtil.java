package com.dravevo.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {

    private static final int MAX_SIDE = 1280;

    /**
     * Decodes the image file scaled down by powers of two until its longer side is at most 1280
     * pixels; null when the file cannot be decoded.
     */
    public static Bitmap getSmall(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read; no pixels are allocated.
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // E.g. 4000 px gives 4000 → 2000 → 1000, so sampleSize is 4. If the bounds fail, outWidth
        // is -1 and sampleSize stays 1.
        while (side / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

}
