package me.nortato.library.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers for the profile photo: decoding at a bounded size, saving to a file, and a round
 * crop.
 */
public class ImageUtils {

    /**
     * Decodes the image, scaled down by powers of two until its sides fit requiredSize (when
     * scale is true).
     */
    public static Bitmap decodeUri(Context context, Uri uri, boolean scale, int requiredSize) throws FileNotFoundException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This first pass reads only the size; the stream is then opened again, since this one has
        // been consumed.
        BitmapFactory.decodeStream(open(context, uri), null, bounds);

        int sample = 1;
        if (scale) {
            int width = bounds.outWidth, height = bounds.outHeight;
            // Halves while both sides stay at least requiredSize, so neither side drops below it:
            // 4000x3000 to 500 gives sample 4, decoding 1000x750.
            while (width / 2 >= requiredSize && height / 2 >= requiredSize) {
                width /= 2;
                height /= 2;
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Always a power of two, the step inSampleSize decodes exactly.
        options.inSampleSize = sample;
        return BitmapFactory.decodeStream(open(context, uri), null, options);
    }

    private static InputStream open(Context context, Uri uri) throws FileNotFoundException {
        // A URI with no scheme is read as a plain file path.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new java.io.FileInputStream(new File(uri.getPath()));
        }
        return context.getContentResolver().openInputStream(uri);
    }

    /** Saves the bitmap as a JPEG in the app's cache and returns its file URI, or null. */
    public static String getImagePath(Context context, Bitmap bitmap) {
        // The time in the name makes each save a new file rather than overwriting the last.
        File file = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return Uri.fromFile(file).toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The bitmap cut to the largest circle that fits it. */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        // The side is the shorter edge, and the source is cropped to its centre: a 400x300 bitmap
        // takes x 50 to 350.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // ARGB_8888 keeps the corners outside the circle transparent.
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN after the circle keeps the bitmap only where the circle was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect src = new Rect((bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2,
                (bitmap.getWidth() + size) / 2, (bitmap.getHeight() + size) / 2);
        canvas.drawBitmap(bitmap, src, new Rect(0, 0, size, size), paint);
        return output;
    }
}
