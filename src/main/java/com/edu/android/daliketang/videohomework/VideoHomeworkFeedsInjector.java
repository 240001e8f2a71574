/*
 * Dagger helper that assigns the ViewModelFactory for VideoFeedsViewModel to
 * VideoHomeworkFeedsActivity's viewModelFactory field, as its @InjectedFieldSignature names.
 */
package com.edu.android.daliketang.videohomework;

import com.edu.android.common.depends.ViewModelFactory;
import com.edu.android.daliketang.videohomework.question.viewmodel.VideoFeedsViewModel;

import dagger.internal.InjectedFieldSignature;

public final class VideoHomeworkFeedsInjector {

    @InjectedFieldSignature("com.edu.android.daliketang.videohomework.VideoHomeworkFeedsActivity.viewModelFactory")
    public static void injectViewModelFactory(
            VideoHomeworkFeedsActivity instance, ViewModelFactory<VideoFeedsViewModel> viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
