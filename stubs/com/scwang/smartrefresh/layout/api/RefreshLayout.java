package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout: what its listeners may call back.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData);
}
