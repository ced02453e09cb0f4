package com.scwang.smartrefresh.layout.listener;

/**
 * Stand-in for SmartRefreshLayout: hears both pulls.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
