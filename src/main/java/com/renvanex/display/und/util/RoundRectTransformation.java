/*
 * Picasso transformation that redraws the whole image, without cropping, as an anti-aliased
 * rounded rectangle on a new bitmap and recycles the source. For a 120×90 icon the corner radius
 * is 90 / 6 = 15 pixels on both axes.
 */
package com.renvanex.display.und.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * 把图片裁成圆角矩形（应用图标），圆角半径为短边的 1/6
 */
public class RoundRectTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // A null config falls back to ARGB_8888 so createBitmap always receives a valid config.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = Math.min(width, height) / 6f;
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // The source is always recycled because a new bitmap is always returned; Picasso expects
        // the input recycled whenever the result differs from it.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso adds this key to its cache key, so it must stay distinct from other
        // transformations such as "circle".
        return "round_rect";
    }
}
