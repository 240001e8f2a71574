/*
 * Dagger factory that assembles a LiveInteractiveQuizViewModel from ten providers. create only
 * stores the providers. get calls createViewModel, which takes one value from each provider and
 * passes them positionally to newViewModel, which then calls the view model constructor. Every
 * method first consults PatchProxy.proxy and returns its result when isSupported is set. The
 * parameter order of the constructor and of create, not the order of the field declarations,
 * decides which provider feeds which argument, so callers must keep that order.
 */
package com.edu.classroom.quiz.ui;

import com.edu.classroom.RoomListener;
import com.edu.classroom.authorize.state.AuthStateProvider;
import com.edu.classroom.base.ClassroomType;
import com.edu.classroom.gesture.manager.GestureViewModel2;
import com.edu.classroom.message.fsm.FsmLiveEventSource;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.texture_manager.VideoTextureManager;
import com.edu.classroom.tools.message.NoticeRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveInteractiveQuizViewModelFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Supplies the VideoTextureManager that becomes the ninth view model argument.
     */
    private final Provider<VideoTextureManager> appLogProvider;
    private final Provider<ClassroomType> classroomTypeProvider;
    private final Provider<AuthStateProvider> authorizeProvider;
    private final Provider<GestureViewModel2> gestureManagerProvider;
    private final Provider<FsmLiveEventSource> groupStateProvider;
    private final Provider<QuizService2> quizApiProvider;
    /**
     * Room id string, first argument of the view model.
     */
    private final Provider<String> roomIdProvider;
    private final Provider<RoomStore> roomProvider;
    /**
     * Supplies the RoomListener, fourth view model argument.
     */
    private final Provider<RoomListener> sessionProvider;
    /**
     * Supplies the NoticeRegistry, last view model argument.
     */
    private final Provider<NoticeRegistry> toolManagerProvider;

    @Override
    public Object get() {
        return createViewModel();
    }

    /**
     * Providers are stored but not invoked, so no dependency is created until createViewModel
     * runs.
     */
    public LiveInteractiveQuizViewModelFactory(Provider<String> provider, Provider<ClassroomType> provider2, Provider<QuizService2> provider3, Provider<RoomListener> provider4, Provider<FsmLiveEventSource> provider5, Provider<AuthStateProvider> provider6, Provider<GestureViewModel2> provider7, Provider<RoomStore> provider8, Provider<VideoTextureManager> provider9, Provider<NoticeRegistry> provider10) {
        this.roomIdProvider = provider;
        this.classroomTypeProvider = provider2;
        this.quizApiProvider = provider3;
        this.sessionProvider = provider4;
        this.groupStateProvider = provider5;
        this.authorizeProvider = provider6;
        this.gestureManagerProvider = provider7;
        this.roomProvider = provider8;
        this.appLogProvider = provider9;
        this.toolManagerProvider = provider10;
    }

    public LiveInteractiveQuizViewModel createViewModel() {
        // The proxy gets an empty argument array and this as target, since all inputs come from
        // the instance fields.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37269);
        if (proxy.isSupported) {
            return (LiveInteractiveQuizViewModel) proxy.result;
        }
        // Each provider is queried once per call, in argument order. The values go straight into
        // newViewModel with no null checks.
        return newViewModel(this.roomIdProvider.get(), this.classroomTypeProvider.get(), this.quizApiProvider.get(), this.sessionProvider.get(), this.groupStateProvider.get(), this.authorizeProvider.get(), this.gestureManagerProvider.get(), this.roomProvider.get(), this.appLogProvider.get(), this.toolManagerProvider.get());
    }

    public static LiveInteractiveQuizViewModelFactory create(Provider<String> provider, Provider<ClassroomType> provider2, Provider<QuizService2> provider3, Provider<RoomListener> provider4, Provider<FsmLiveEventSource> provider5, Provider<AuthStateProvider> provider6, Provider<GestureViewModel2> provider7, Provider<RoomStore> provider8, Provider<VideoTextureManager> provider9, Provider<NoticeRegistry> provider10) {
        // All ten providers go into the proxy argument array in the same order as the constructor
        // parameters.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10}, null, patchRedirect, true, 37270);
        if (proxy.isSupported) {
            return (LiveInteractiveQuizViewModelFactory) proxy.result;
        }
        LiveInteractiveQuizViewModelFactory liveInteractiveQuizViewModelFactory = new LiveInteractiveQuizViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10);
        return liveInteractiveQuizViewModelFactory;
    }

    /**
     * Lets callers that already hold every dependency build the view model without providers. The
     * argument order must match the LiveInteractiveQuizViewModel constructor exactly.
     */
    public static LiveInteractiveQuizViewModel newViewModel(String str, ClassroomType classroomType, QuizService2 quizService2, RoomListener roomListener, FsmLiveEventSource fsmLiveEventSource, AuthStateProvider authStateProvider, GestureViewModel2 gestureViewModel2, RoomStore roomStore, VideoTextureManager videoTextureManager, NoticeRegistry noticeRegistry) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, classroomType, quizService2, roomListener, fsmLiveEventSource, authStateProvider, gestureViewModel2, roomStore, videoTextureManager, noticeRegistry}, null, patchRedirect, true, 37271);
        if (proxy.isSupported) {
            return (LiveInteractiveQuizViewModel) proxy.result;
        }
        LiveInteractiveQuizViewModel liveInteractiveQuizViewModel = new LiveInteractiveQuizViewModel(str, classroomType, quizService2, roomListener, fsmLiveEventSource, authStateProvider, gestureViewModel2, roomStore, videoTextureManager, noticeRegistry);
        return liveInteractiveQuizViewModel;
    }
}
