package com.scwang.smartrefresh.layout.f;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.i;

/**
 * 上拉加载监听器
 */

public interface b {
    /**
     * 上拉加载触发时回调
     * @param refreshLayout 刷新布局
     */
    void onLoadMore(@NonNull i refreshLayout);
}
