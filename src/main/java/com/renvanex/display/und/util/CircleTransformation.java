/*
 * Picasso transformation that crops the centre square of an image and paints it as an anti-aliased
 * circle on a new bitmap of the same side, recycling the source and the intermediate square. For a
 * 300×200 source, size is 200, x is 50, y is 0, and the circle has radius 100 centred at (100,
 * 100).
 */
package com.renvanex.display.und.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * 把图片裁成居中的圆形（头像）
 */
public class CircleTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap square = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap may hand back the source itself when the crop covers all of it, so source
        // is recycled only when a separate square was made.
        if (square != source) {
            source.recycle();
        }

        // getConfig can return null for some bitmap formats, so ARGB_8888 is the fallback.
        Bitmap.Config config = square.getConfig() != null ? square.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = Bitmap.createBitmap(size, size, config);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // The square is recycled once the circle is drawn, because the returned bitmap no longer
        // depends on it.
        square.recycle();
        return result;
    }

    @Override
    public String key() {
        return "circle";
    }
}
