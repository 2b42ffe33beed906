// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves here:
// the footer type that the listeners name (this stand-in has no load-more footer).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();
}
