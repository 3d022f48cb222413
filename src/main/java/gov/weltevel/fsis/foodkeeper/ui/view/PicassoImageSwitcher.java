/*
 * Loads a drawable resource with Picasso into the switcher's hidden view, resized and
 * center-cropped to a given screen size, and flips to that view only once loading succeeds.
 */
package gov.weltevel.fsis.foodkeeper.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Sets images using Picasso. Assumes Full Width, Full Height
 */
public class PicassoImageSwitcher extends ImageSwitcher {

    private Point mScreenSize;

    public PicassoImageSwitcher(Context context) {
        super(context);
    }

    public PicassoImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before setImageResource, which reads the size with no null check.
     */
    public void setScreenSize(Point screenSize) {
        mScreenSize = screenSize;
    }

    @Override
    public void setImageResource(int resid) {
        ImageView image = (ImageView) getNextView();
        Picasso.with(getContext()).load(resid)
                .resize(mScreenSize.x, mScreenSize.y).centerCrop().into(image, new Callback() {
            @Override
            public void onSuccess() {
                // Because showNext runs only on success, a failed load leaves the current image
                // showing.
                showNext();
            }

            @Override
            public void onError() {

            }
        });

    }
}
