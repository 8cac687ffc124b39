package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.h;

/**
 * Stand-in for SmartRefreshLayout's refresh listener (not served; obfuscated name kept): a_ hears
 * that a refresh started.
 */
public interface d_2 {

    void a_(h refreshLayout);
}
