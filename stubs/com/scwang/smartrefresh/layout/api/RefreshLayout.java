// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves here:
// what the listeners are handed: the layout that is refreshing.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    boolean autoRefresh();

    RefreshState getState();
}
