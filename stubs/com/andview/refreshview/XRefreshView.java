package com.andview.refreshview;

// Stand-in for the XRefreshView library, which no registry reached here serves. It draws no header
// or footer: a downward drag at the top of its list asks for a refresh, and an upward drag at the
// bottom asks for more while pull-load is enabled.

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class XRefreshView extends FrameLayout {

    private XRefreshViewListener mListener;
    private boolean mPullLoadEnable = true;
    private boolean mMoveFootWhenDisablePullLoadMore = true;
    private int mPinnedTime;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY;

    public XRefreshView(Context context) {
        super(context);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    /** How long the header would stay after a refresh; there is no header here. */
    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = pinnedTime;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public boolean getPullLoadEnable() {
        return mPullLoadEnable;
    }

    public void setMoveFootWhenDisablePullLoadMore(boolean move) {
        // Only stores the flag, which nothing here reads, unlike XRefreshView, which uses it to
        // decide whether the content can still be pulled up while loading more is disabled.
        mMoveFootWhenDisablePullLoadMore = move;
    }

    public void stopRefresh() {
        mRefreshing = false;
    }

    public void stopLoadMore() {
        mLoadingMore = false;
    }

    /**
     * Watches each gesture on the way to the list and, when it ends, asks for a refresh or for
     * more; one request at a time of each kind, until stopRefresh or stopLoadMore.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mListener != null && getChildCount() > 0) {
            float dy = ev.getY() - mDownY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            View list = getChildAt(0);
            if (dy > slop && !list.canScrollVertically(-1) && !mRefreshing) {
                mRefreshing = true;
                mListener.onRefresh(true);
            } else if (dy < -slop && !list.canScrollVertically(1) && mPullLoadEnable && !mLoadingMore) {
                mLoadingMore = true;
                mListener.onLoadMore(false);
            }
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }
}
