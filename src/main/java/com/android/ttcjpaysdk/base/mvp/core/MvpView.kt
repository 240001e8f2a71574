package com.android.ttcjpaysdk.base.mvp.core

/**
 * 最简的mvp，MvpView没有约束方法
 */

public interface MvpView {
}
