package com.scwang.smartrefresh.layout.a;

/**
 * Stand-in for SmartRefreshLayout's refresh-layout type (not served; the app names it by its
 * obfuscated name): what a refresh listener is handed.
 */
public interface h {

    void b(boolean enableRefresh);

    void n(boolean success);

    boolean p();

    boolean r();
}
