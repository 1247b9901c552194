// Stands in for SmartRefreshLayout 1.x's api.RefreshLayout (com.scwang.smartrefresh.layout), which no registry here serves.
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as a refresh listener sees it. */
public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);
}
