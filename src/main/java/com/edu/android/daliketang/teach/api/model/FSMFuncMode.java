package com.edu.android.daliketang.teach.api.model;

/**
 * 功能模块ID
 */
public @interface FSMFuncMode {
}
