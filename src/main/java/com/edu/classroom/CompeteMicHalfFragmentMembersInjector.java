/*
 * Field setters that Dagger runs on a CompeteMicHalfFragment after construction, assigning its
 * view-model factory, room store, scene and adapter directly. They mirror CompeteMicFragment's
 * injector except that no classroom type is set, and each setter writes whatever it is given, null
 * included, without checks.
 */
package com.edu.classroom;

import com.android.clivia.ViewItemAdapter;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.core.Scene;
import com.edu.classroom.room.RoomStore;

import dagger.internal.InjectedFieldSignature;

public final class CompeteMicHalfFragmentMembersInjector {
    @InjectedFieldSignature("com.edu.classroom.CompeteMicHalfFragment.viewModelFactory")
    public static void injectViewModelFactory(CompeteMicHalfFragment instance, ViewModelFactory<CompeteMicViewModel> viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    @InjectedFieldSignature("com.edu.classroom.CompeteMicHalfFragment.roomInfoManager")
    public static void injectRoomInfoManager(CompeteMicHalfFragment instance, RoomStore roomInfoManager) {
        instance.roomInfoManager = roomInfoManager;
    }

    @InjectedFieldSignature("com.edu.classroom.CompeteMicHalfFragment.scene")
    public static void injectScene(CompeteMicHalfFragment instance, Scene scene) {
        instance.scene = scene;
    }

    @InjectedFieldSignature("com.edu.classroom.CompeteMicHalfFragment.adapter")
    public static void injectAdapter(CompeteMicHalfFragment instance, ViewItemAdapter adapter) {
        instance.adapter = adapter;
    }
}
