package com.zalvator.mapit.mapit.utilityModule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads an image from a Uri at a size close to what a view needs.
 */
public class UtilityScaleBitmap {

    /**
     * Decodes the image with the largest power-of-two sample size that keeps it at least
     * targetWidth x targetHeight. Returns null when the Uri cannot be read.
     */
    public static Bitmap getDownsampledBitmap(Context context, Uri uri, int targetWidth, int targetHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.decodeStream(inputStream, null, options);
            } finally {
                inputStream.close();
            }

            int sampleSize = 1;
            if (targetWidth > 0 && targetHeight > 0) {
                while (options.outWidth / (sampleSize * 2) >= targetWidth
                        && options.outHeight / (sampleSize * 2) >= targetHeight) {
                    sampleSize *= 2;
                }
            }

            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            inputStream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            } finally {
                inputStream.close();
            }
            return bitmap;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
