/*
 * Two flags gate the load-more callback. mLoadingMore is set just before onLoadMore and cleared
 * only by complete(), so reaching the end fires the callback once per load. mLoadMoreEnable is the
 * switch controlled by setLoadMoreEnable. The refresh spinner also keeps running until complete()
 * is called.
 */
package com.norderen.batterymonitor.uitils.swiperecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A RecyclerView (vertical list by default) inside a pull-to-refresh layout. Pulling down, while
 * refresh is enabled, calls onRefresh; scrolling to the end, while load-more is enabled, calls
 * onLoadMore. The listener is the hosting context when it implements OnLoadListener. complete()
 * ends either state.
 */
public class SwipeRecyclerView extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable = true;
    private boolean mLoadingMore;

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                OnLoadListener listener = listener();
                if (listener != null) {
                    listener.onRefresh();
                } else {
                    // With no listener, nothing would call complete(), so the spinner is stopped
                    // here.
                    setRefreshing(false);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // For example, an upward scroll (dy < 0) returns, and so does a scroll that has
                // not yet reached the end (canScrollVertically(1) is true). Only a downward scroll
                // that reaches the bottom, with no refresh or load running, goes on.
                if (dy <= 0 || !mLoadMoreEnable || mLoadingMore || isRefreshing()
                        || recyclerView.canScrollVertically(1)) {
                    return;
                }
                OnLoadListener listener = listener();
                if (listener != null) {
                    // Set before the call, so a listener that calls complete() synchronously
                    // leaves the flag cleared rather than stuck at true.
                    mLoadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    /**
     * Looked up on each event, so when the hosting context is not an OnLoadListener, events simply
     * get no callback.
     */
    private OnLoadListener listener() {
        Context context = getContext();
        return context instanceof OnLoadListener ? (OnLoadListener) context : null;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Turns pull-to-refresh on or off.
     */
    public void setRefreshEnable(boolean enable) {
        // Disabling the layout only turns off the pull gesture; load-more is still governed by
        // mLoadMoreEnable.
        setEnabled(enable);
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    /**
     * Ends a refresh or a load-more.
     */
    public void complete() {
        setRefreshing(false);
        mLoadingMore = false;
    }
}
