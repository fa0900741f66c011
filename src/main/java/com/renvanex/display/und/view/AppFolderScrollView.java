/*
 * A ScrollView that treats a release at or past the bottom as a request to load more. It appends a
 * LoadingFooterView to its LinearLayout child, animates it for five seconds, then removes it and
 * notifies the listener. It listens to its own global layouts to find that child and, after a
 * bottom release, scrolls fully down once loading has started or the footer run has finished. The
 * flags reachedBottom, loadingMore and animationFinished are shared by the touch handling,
 * onGlobalLayout and the delayed runnable, all of which run on the UI thread.
 */
package com.renvanex.display.und.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.renvanex.display.und.util.Logger;

public class AppFolderScrollView extends ScrollView implements ViewTreeObserver.OnGlobalLayoutListener{

        private final String tag = "AppFolderScrollView";
    private LinearLayout contentLayout;
    private Context context;
    private float lastX;
    private float lastY;
    private LoadingFooterView footerView;
    private FolderScrollListener listener;
    private boolean reachedBottom = false;
    /**
     * True once the current gesture counts as a drag, meaning vertical travel over 10 px or a down
     * at exactly the stored point. It is also the value onTouchEvent returns.
     */
    private boolean tapped = false;
    private boolean loadingMore = false;
    private boolean animationFinished = false;

        public AppFolderScrollView(Context context) {
                this(context, null);
        }

        public AppFolderScrollView(Context context, AttributeSet attrs) {
                this(context, attrs, 0);
        }

        public AppFolderScrollView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            this.context = context.getApplicationContext();
            initFooter();
        }

    public void setListener(FolderScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listener = null;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Caps vertical overscroll at 200 px. This lets content be pulled past either edge, which
        // produces the negative scrollY checked on release.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, 200, isTouchEvent);
    }

    @Override
    public void onGlobalLayout() {
        Logger.ui(tag, "onGlobalLayout");
        // The content layout is found lazily, on the first layout where child 0 is a LinearLayout.
        // Any other child leaves it null, so no footer is ever shown.
        if (getChildCount() > 0 && contentLayout == null) {
            View child = getChildAt(0);
            if (child instanceof LinearLayout) {
                contentLayout = (LinearLayout) child;
            }
        }
        // After a bottom release, this scrolls down once the footer has been added or its run has
        // ended, keeping the end of the content in view. Clearing both flags makes it happen only
        // once.
        if (reachedBottom && (animationFinished || loadingMore)) {
            Logger.ui(tag, "full scroll to bottom");
            fullScroll(FOCUS_DOWN);
            reachedBottom = false;
            animationFinished = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because interception goes through onTouchEvent, the ScrollView takes the gesture from
        // its children as soon as it counts as a drag. Until then, children still receive taps.
        return onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super runs first for every event, so normal scrolling and flinging keep working; its
        // result is ignored.
        super.onTouchEvent(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            Logger.ui(tag, "ACTION_DOWN");
            tapped = false;
            // Release resets the stored point to (0,0), so this matches only a down at that point
            // or a down that follows another down with no release in between.
            if (lastX == ev.getX() && lastY == ev.getY()) {
                tapped = true;
            }
            lastX = ev.getX();
            lastY = ev.getY();
            break;
        }

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            Logger.ui(tag, "ACTION_UP");
            lastX = 0;
            lastY = 0;
            reachedBottom = false;
            if (tapped) {
                // A negative scrollY means the content was pulled above the top through the
                // overscroll allowance, so it snaps back.
                if (getScrollY() < 0) {
                    Logger.ui(tag, "reach top");
                    fullScroll(FOCUS_UP);
                } else if (getScrollY() >= getChildAt(0).getMeasuredHeight() - getMeasuredHeight()) {
                    // Example: with a 1500 px child in a 600 px view, any scrollY of 900 or more
                    // counts as the bottom, including overscroll past it.
                    Logger.ui(tag, "reach bottom");
                    reachedBottom = true;
                    if (!loadingMore) {
                        // Only a shown footer resets this after five seconds.
                        loadingMore = contentLayout != null;
                        animationFinished = false;
                        showFooter();
                    } else {
                        // A load is already running, so the view only jumps to the bottom and does
                        // not add a second footer.
                        fullScroll(FOCUS_DOWN);
                    }
                }
            }
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            Logger.ui(tag, "ACTION_MOVE");
            // Only vertical distance from the down point is checked; horizontal movement never
            // marks a drag.
            if (Math.abs(ev.getY() - lastY) > 10) {
                tapped = true;
            }
            break;
        }
        default:
            break;
        }
        return tapped;
    }

    private void initFooter() {
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        footerView = new LoadingFooterView(context);
    }

    private void showFooter() {
        if (contentLayout != null) {
            // A view can have only one parent, so the footer is detached before being appended at
            // the end of the content layout.
            if (footerView.getParent() != null) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            contentLayout.addView(footerView);
            footerView.startAnimation();
            // 五秒后结束加载状态
            footerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing loadingMore lets the next bottom release show the footer again.
                    // animationFinished is set last, so the layout pass caused by removing the
                    // footer scrolls down if reachedBottom is still set.
                    loadingMore = false;
                    footerView.stopAnimation();
                    if (footerView.getParent() != null) {
                        ((ViewGroup) footerView.getParent()).removeView(footerView);
                    }
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                    animationFinished = true;
                    Logger.ui(tag, "animation end");
                }
            }, 5000);
        }
        // Fires on every bottom release that isn't already loading, even when contentLayout is
        // null and no footer appears.
        if (listener != null) {
            listener.onReachTop();
        }
    }

    public interface FolderScrollListener {
        void onReachTop();
        void onAnimationEnd();
    }
}
