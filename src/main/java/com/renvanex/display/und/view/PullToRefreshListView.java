/*
 * A ListView that classifies each gesture as a pull down or a pull up and, on finger release,
 * calls onRefresh or onLoadMore on its listener. The direction is held in scrollDirection.
 * overScrollBy sets it from the sign of scrollY, a downward move over an empty list sets it to
 * pull-down, and reaching the idle scroll state resets it to none. refreshComplete and
 * loadingMoreComplete only log.
 */
package com.renvanex.display.und.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.renvanex.display.und.util.Logger;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    private float touchStartY;
    /**
     * 0 means no direction, 1 means pulled down past the top, and 2 means pulled up.
     */
    private int scrollDirection;
    private RefreshListener listener;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
        setOnScrollListener(this);
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void refreshComplete() {
        Logger.ui("PullToRefreshListView", "onRefreshComplete");
    }

    public void loadingMoreComplete() {
        Logger.ui("PullToRefreshListView", "onLoadingMoreComplete");
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // Any call with scrollY of zero or more counts as a pull up, so zero falls into case 2.
        if (scrollY < 0) {
            scrollDirection = 1;
        } else {
            scrollDirection = 2;
        }
        // Allows vertical overscroll of a third of the height; for example, a 900 px tall list may
        // be pulled 300 px.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, getHeight() / 3, isTouchEvent);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // Resetting on idle means the next gesture starts with no direction until overscroll
            // or an empty-list move sets one.
            scrollDirection = 0;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            touchStartY = ev.getY();
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            // With no children there is nothing to overscroll, so only finger travel is checked:
            // any downward movement since the down marks a pull down.
            if (getChildCount() == 0) {
                if (ev.getY() - touchStartY > 0) {
                    scrollDirection = 1;
                }
            }
            break;
        }
        case MotionEvent.ACTION_UP:
            if (listener != null) {
                // The callback fires on each release while a direction is set. super.onTouchEvent
                // still handles every event afterwards.
                switch (scrollDirection) {
                case 1: {
                    Logger.ui("PullToRefreshListView", "下拉刷新");
                    listener.onRefresh();
                    break;
                }
                case 2: {
                    Logger.ui("PullToRefreshListView", "上拉加载更多");
                    listener.onLoadMore();
                    break;
                }
                default:
                    break;
                }
            }
            break;
        default:
            break;
        }

        return super.onTouchEvent(ev);
    }

    private void init() {

    }

    public interface RefreshListener {
        void onRefresh();
        void onLoadMore();
    }
}
