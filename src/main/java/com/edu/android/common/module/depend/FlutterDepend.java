/*
 * Flutter module contract: init from a Context, a ready check, and an RxJava Subject that emits
 * Boolean values.
 */
package com.edu.android.common.module.depend;

import android.content.Context;

import androidx.annotation.NonNull;

import io.reactivex.subjects.Subject;

/**
 * Flutter 模块对外能力
 */
public interface FlutterDepend {

    void init(@NonNull Context context);

    boolean isFlutterReady();

    Subject<Boolean> getFlutterObservable();
}
