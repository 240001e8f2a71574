/*
 * Dagger helper that sets VideoHomeworkDetailActivity's adapter field, named in
 * @InjectedFieldSignature, to the adapter Dagger provides.
 */
package com.edu.android.daliketang.videohomework;

import com.android.clivia.ViewItemAdapter;

import dagger.internal.InjectedFieldSignature;

public final class VideoHomeworkDetailInjector {

    @InjectedFieldSignature("com.edu.android.daliketang.videohomework.VideoHomeworkDetailActivity.adapter")
    public static void injectAdapter(
            VideoHomeworkDetailActivity instance, ViewItemAdapter adapter) {
        instance.adapter = adapter;
    }
}
