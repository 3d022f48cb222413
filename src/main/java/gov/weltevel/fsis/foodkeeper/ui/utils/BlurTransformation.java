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
    private final RenderScript mRenderScript;

    public BlurTransformation(Context context) {
        mRenderScript = RenderScript.create(context);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // This copy receives the blurred pixels. It may be the same object as the source, which
        // the check below guards against.
        Bitmap blurredBitmap = Bitmap.createBitmap(source);
        Allocation input = Allocation.createFromBitmap(mRenderScript, source);
        Allocation output = Allocation.createFromBitmap(mRenderScript, blurredBitmap);

        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(mRenderScript, input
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

        mRenderScript.destroy();
        return blurredBitmap;
    }

    @Override
    public String key() {
        return "blur";
    }
}
