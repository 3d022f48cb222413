/*
 * Receives scroll position changes, touch down and up-or-cancel events, and fling start and end
 * from an ObservableFlingScrollView.
 */
package gov.weltevel.fsis.foodkeeper.ui.view;

public interface ObservableFlingScrollViewCallbacks {
    void onScrollChanged(ObservableFlingScrollView scrollView, int scrollY, boolean firstScroll, boolean dragging);
    void onDownMotionEvent();
    void onStartFling();
    void onEndFling();
    void onUpOrCancelMotionEvent(ObservableFlingScrollView.ScrollState scrollState);
}
