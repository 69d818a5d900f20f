// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): called when a pull-up or reaching the list's end loads more.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
