package gov.weltevel.fsis.foodkeeper.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports scroll changes, touch down and up, and the start and end of a fling to
 * an ObservableFlingScrollViewCallbacks.
 */
public class ObservableFlingScrollView extends ScrollView {

    /**
     * Direction of the last scroll: UP when scrollY grew, DOWN when it shrank, STOP when it did
     * not change since the touch down.
     */
    public enum ScrollState {
        STOP, UP, DOWN
    }

    /**
     * How often a fling is checked for having stopped, in milliseconds.
     */
    private static final int FLING_CHECK_DELAY = 50;

    private ObservableFlingScrollViewCallbacks mCallbacks;
    private ScrollState mScrollState = ScrollState.STOP;
    private boolean mFirstScroll;
    private boolean mDragging;
    private int mFlingScrollY;

    /**
     * Ends the fling once scrollY stays the same for one check interval.
     */
    private final Runnable mFlingCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == mFlingScrollY) {
                if (mCallbacks != null) {
                    mCallbacks.onEndFling();
                }
            } else {
                mFlingScrollY = getScrollY();
                postDelayed(this, FLING_CHECK_DELAY);
            }
        }
    };

    public ObservableFlingScrollView(Context context) {
        super(context);
    }

    public ObservableFlingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableFlingScrollViewCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t > oldt) {
            mScrollState = ScrollState.UP;
        } else if (t < oldt) {
            mScrollState = ScrollState.DOWN;
        }
        if (mCallbacks != null) {
            mCallbacks.onScrollChanged(this, t, mFirstScroll, mDragging);
        }
        mFirstScroll = false;
    }

    /**
     * Touch events are seen here rather than in onTouchEvent, so a gesture that starts on a child
     * view is reported too. The callbacks run before the ScrollView handles the event, so the up
     * callback comes before any fling it starts.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling; its end is not reported.
                removeCallbacks(mFlingCheck);
                mScrollState = ScrollState.STOP;
                mFirstScroll = true;
                mDragging = true;
                if (mCallbacks != null) {
                    mCallbacks.onDownMotionEvent();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mCallbacks != null) {
                    mCallbacks.onUpOrCancelMotionEvent(mScrollState);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        if (mCallbacks != null) {
            mCallbacks.onStartFling();
        }
        mFlingScrollY = getScrollY();
        removeCallbacks(mFlingCheck);
        postDelayed(mFlingCheck, FLING_CHECK_DELAY);
    }
}
