// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves here:
// the states that the layout goes through on a pull and a refresh.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    RefreshReleased,
    Refreshing,
    RefreshFinish
}
