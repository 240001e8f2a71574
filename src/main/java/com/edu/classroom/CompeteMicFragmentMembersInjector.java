/*
 * Field setters that Dagger calls on a CompeteMicFragment after it is constructed, writing the
 * view-model factory, room store, scene, classroom type and list adapter straight into
 * package-visible fields. Each setter stands alone and assigns whatever it is given without
 * checks, so these fields are only populated once the calls have run.
 */
package com.edu.classroom;

import com.android.clivia.ViewItemAdapter;
import com.edu.classroom.base.ClassroomType;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.core.Scene;
import com.edu.classroom.room.RoomStore;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;

public final class CompeteMicFragmentMembersInjector {
    @InjectedFieldSignature("com.edu.classroom.CompeteMicFragment.viewModelFactory")
    public static void injectViewModelFactory(CompeteMicFragment instance, ViewModelFactory<CompeteMicViewModel> viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    @InjectedFieldSignature("com.edu.classroom.CompeteMicFragment.roomInfoManager")
    public static void injectRoomInfoManager(CompeteMicFragment instance, RoomStore roomInfoManager) {
        instance.roomInfoManager = roomInfoManager;
    }

    @InjectedFieldSignature("com.edu.classroom.CompeteMicFragment.scene")
    public static void injectScene(CompeteMicFragment instance, Scene scene) {
        instance.scene = scene;
    }

    @Named
    @InjectedFieldSignature("com.edu.classroom.CompeteMicFragment.type")
    public static void injectType(CompeteMicFragment instance, ClassroomType type) {
        instance.type = type;
    }

    @InjectedFieldSignature("com.edu.classroom.CompeteMicFragment.adapter")
    public static void injectAdapter(CompeteMicFragment instance, ViewItemAdapter adapter) {
        instance.adapter = adapter;
    }
}
