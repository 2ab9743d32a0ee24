package com.white.developer.idcardwallet;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns a picked image into the bytes stored in the front and back columns.
 */
public class DbBitmapUtility {

    // Lossless, so the stored card reads back pixel for pixel.
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
}
