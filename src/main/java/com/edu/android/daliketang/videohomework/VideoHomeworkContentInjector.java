/*
 * Dagger member-injection helpers for VideoHomeworkContentActivity: each static method assigns one
 * provided object to the field named in its @InjectedFieldSignature.
 */
package com.edu.android.daliketang.videohomework;

import com.android.clivia.ViewItemAdapter;
import com.edu.android.common.depends.ViewModelFactory;
import com.edu.android.daliketang.videohomework.question.viewmodel.VideoQuestionViewModel;

import dagger.internal.InjectedFieldSignature;

public final class VideoHomeworkContentInjector {

    @InjectedFieldSignature("com.edu.android.daliketang.videohomework.VideoHomeworkContentActivity.viewModelFactory")
    public static void injectViewModelFactory(
            VideoHomeworkContentActivity instance, ViewModelFactory<VideoQuestionViewModel> viewModelFactory) {
        // Plain field write with no null check; the activity receives exactly what Dagger passes.
        instance.viewModelFactory = viewModelFactory;
    }


    @InjectedFieldSignature("com.edu.android.daliketang.videohomework.VideoHomeworkContentActivity.adapter")
    public static void injectAdapter(VideoHomeworkContentActivity instance, ViewItemAdapter adapter) {
        // The adapter is injected separately from the factory, so each field can be set
        // independently.
        instance.adapter = adapter;
    }
}
