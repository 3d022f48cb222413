package gov.weltevel.fsis.foodkeeper.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that blurs the loaded bitmap. The key "blur" is fixed, so the cache sees
 * one blur setting.
 */
public class BlurTransformation implements Transformation {
    private final Context mContext;

    public BlurTransformation(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Each image gets its own RenderScript context, destroyed below once the blur is done.
        RenderScript renderScript = RenderScript.create(mContext);
        // This new bitmap receives the blurred pixels, so the blur never reads pixels it wrote.
        Bitmap blurredBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Allocation input = Allocation.createFromBitmap(renderScript, source);
        Allocation output = Allocation.createFromBitmap(renderScript, blurredBitmap);

        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, input
                .getElement());
        script.setInput(input);
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        script.setRadius(25f);
        script.forEach(output);

        output.copyTo(blurredBitmap);

        // Picasso requires that a transformation returning a new bitmap recycle the source.
        if (source != blurredBitmap) {
            source.recycle();
        }

        renderScript.destroy();
        return blurredBitmap;
    }

    @Override
    public String key() {
        return "blur";
    }
}
