/*
 * Converts between Bitmap objects and single-line Base64 strings that carry PNG bytes, so images
 * can travel in text fields. Both directions use NO_WRAP and return null, rather than throwing,
 * when the input is null or cannot be decoded.
 */
package com.brivanix.bbtv.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.brivanix.bbtv.comm.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * bitmap <-> base64 string
 */
public class ImageCodec {
    private static final String TAG = ImageCodec.class.getName();

    /**
     * decode a bitmap from base64 string.
     */
    public static Bitmap decodeBitmap(final String bitmap_base64_str) {
        Bitmap bitmap = null;
        if (bitmap_base64_str != null) {
            try {
                final byte[] img_bytes = Base64.decode(bitmap_base64_str,
                        Base64.NO_WRAP);
                // BitmapFactory returns null for bytes that are not a decodable image, and invalid
                // Base64 throws into the catch below, so both cases yield null.
                if (img_bytes != null) {
                    bitmap = BitmapFactory.decodeByteArray(img_bytes, 0,
                            img_bytes.length);
                }
            } catch (final Exception exp) {
                AppLog.info(TAG, exp.getMessage());
            }
        }

        return bitmap;
    }

    /**
     * encode a bitmap to base64 string.
     */
    public static String encodeBitmap(final Bitmap bitmap) {
        String bitmap_base64_str = null;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            if (bitmap != null) {
                // PNG is lossless, so the quality argument of 0 is ignored and the image is not
                // degraded.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, data);
                bitmap_base64_str = Base64.encodeToString(data.toByteArray(),
                        Base64.NO_WRAP);
            }
        } catch (final Exception exp) {
            AppLog.info(TAG, exp.getMessage());
        } finally {
            if (data != null) {
                try {
                    data.close();
                } catch (IOException exp) {
                    AppLog.info(TAG, exp.getMessage());
                }
            }
        }

        return bitmap_base64_str;
    }
}
