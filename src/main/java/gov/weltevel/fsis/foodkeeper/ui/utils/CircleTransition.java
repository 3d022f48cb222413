package gov.weltevel.fsis.foodkeeper.ui.utils;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

/**
 * Window transition that reveals views as a circle growing from (cx, cy), and hides them as a
 * circle shrinking back to that point.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CircleTransition extends Visibility {

    private final int mCx;
    private final int mCy;

    public CircleTransition(Context context, int cx, int cy) {
        super();
        mCx = cx;
        mCy = cy;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues,
            TransitionValues endValues) {
        return ViewAnimationUtils.createCircularReveal(view, mCx, mCy, 0, getRadius(view));
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues,
            TransitionValues endValues) {
        return ViewAnimationUtils.createCircularReveal(view, mCx, mCy, getRadius(view), 0);
    }

    /**
     * Distance from (cx, cy) to the farthest corner of the view, so the full circle covers it.
     */
    private float getRadius(View view) {
        int dx = Math.max(mCx, view.getWidth() - mCx);
        int dy = Math.max(mCy, view.getHeight() - mCy);
        return (float) Math.hypot(dx, dy);
    }
}
