/*
 * Shrinks a picture by decoding it at a power-of-two sample size, writes it to a new cache file as
 * a JPEG at quality 80, and reports through the listener.
 */
package com.ld.sdk.account.imagecompress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Scales a picture down to at most MAX_SIDE pixels a side and saves it as a JPEG in the cache. */
public class ImageCompressor {
    static final int MAX_SIDE = 1280;

    public static void compress(Context context, String path, OnCompressListener listener) {
        listener.onStart();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the size, so no pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            // inSampleSize starts at 0, which counts as 1, and doubles until the longest side
            // fits. A 4000x3000 picture goes to 2, then 4, and decodes at 1000x750. An unreadable
            // file leaves both sides at -1, so the loop is skipped and the decode below returns
            // null.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize == 0 ? 1 : options.inSampleSize) > MAX_SIDE) {
                options.inSampleSize = options.inSampleSize == 0 ? 2 : options.inSampleSize * 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IllegalArgumentException("not a picture: " + path);
            }
            File out = new File(context.getCacheDir(), "ld_" + System.nanoTime() + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            }
            listener.onSuccess(out);
        } catch (Exception e) {
            listener.onError(e);
        }
    }
}
