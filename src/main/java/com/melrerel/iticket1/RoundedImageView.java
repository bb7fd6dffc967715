package com.melrerel.iticket1;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Round cropping for the avatar in Profil.
 */
public class RoundedImageView {

    // Scales bmp to radius x radius and returns it cut to the circle that fills that square.
    public static Bitmap getCroppedBitmap(Bitmap bmp, int radius) {
        Bitmap sbmp = bmp;
        if (bmp.getWidth() != radius || bmp.getHeight() != radius) {
            sbmp = Bitmap.createScaledBitmap(bmp, radius, radius, true);
        }
        Bitmap output = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(sbmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(radius / 2f, radius / 2f, radius / 2f, paint);
        return output;
    }
}
