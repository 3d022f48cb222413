package gov.weltevel.fsis.foodkeeper.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops the loaded bitmap to a circle. The id passed in is part of the
 * key, so results for different ids are cached apart.
 */
public class RoundedTransformation implements Transformation {
    private final int mId;

    public RoundedTransformation(int id) {
        mId = id;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The circle spans the smaller side, centred on the source.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(result);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        // Picasso requires that a transformation returning a new bitmap recycle the source.
        if (squared != source) {
            squared.recycle();
        }
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "rounded(" + mId + ")";
    }
}
