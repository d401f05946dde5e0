package com.norvinor.sdk;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapEncoder {
    public static String toBase64Thumbnail(Bitmap bmp) {
        String thumb = null;
        ByteArrayOutputStream output = null;
        if (bmp != null) {
            try {
                output = new ByteArrayOutputStream();
                Bitmap thumbnail = Bitmap.createScaledBitmap(bmp, 256, 256, true);
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, output);
                output.flush();
                output.close();
                byte[] buffer = output.toByteArray();
                thumb = Base64.encodeToString(buffer, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (output != null) {
                    try {
                        output.flush();
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return thumb;
    }
}
