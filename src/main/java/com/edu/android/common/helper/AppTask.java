package com.edu.android.common.helper;

/**
 * 由 TaskRegistry 注册的任务标记接口
 */
public interface AppTask {
}
