/*
 * Builds and holds the dependency graph used to fill the fields of the fragments named in
 * StudentHalfPlaybackComponent's inject overloads. A builder collects room id, session id, token,
 * classroom type, start time, an argument Bundle and two parent components, and the constructor
 * turns them into a web of javax.inject providers once, in initialize. Most providers fetch a
 * service from the PlaybackComponent or AppComponent on every get(), while those wrapped in
 * Dagger's DoubleCheck hand every consumer of one component instance the same object. Each public
 * inject call forwards to a private injector that writes view model factories, loggers, the scene
 * and core services into the fragment, and getCompeteMicBuilder opens a nested subcomponent that
 * reuses the parent's providers. Every method first asks Robust's PatchProxy whether a patch takes
 * over and runs its own body only when none does.
 */
package com.edu.classroom.teach.di;

import android.content.Context;
import android.os.Bundle;

import com.android.clivia.MapFactory;
import com.android.clivia.PairFactory;
import com.android.clivia.ViewHolderFactory;
import com.android.clivia.ViewItemAdapter;
import com.edu.classroom.CompeteMicHalfFragment;
import com.edu.classroom.CompeteMicHalfFragmentMembersInjector;
import com.edu.classroom.CompeteMicViewModel;
import com.edu.classroom.CompeteMicViewModelFactory;
import com.edu.classroom.MicFsmManager;
import com.edu.classroom.RemoteVideoStateProvider;
import com.edu.classroom.StageStateController;
import com.edu.classroom.UserStreamController;
import com.edu.classroom.base.ClassroomType;
import com.edu.classroom.base.network.ServiceLocator;
import com.edu.classroom.base.ui.UiComponentFactory;
import com.edu.classroom.base.ui.di.UiModuleFactory;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.classgame.ui.ClassGameViewModel;
import com.edu.classroom.classgame.ui.ClassGameViewModelFactory;
import com.edu.classroom.classgame.ui.GameFragmentMembersInjector;
import com.edu.classroom.classgame.ui.HalfClassGameFragment;
import com.edu.classroom.classvideo.api.LifeObserver;
import com.edu.classroom.classvideo.ui.CoursewareVideoFragment;
import com.edu.classroom.classvideo.ui.viewmodel.VideoViewModel;
import com.edu.classroom.classvideo.ui.viewmodel.VideoViewModelFactory;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.core.Scene;
import com.edu.classroom.courseware.api.CoursewareService;
import com.edu.classroom.courseware.ui.CourseWareFragmentMembersInjector;
import com.edu.classroom.courseware.ui.CourseWareViewModel;
import com.edu.classroom.courseware.ui.CourseWareViewModelFactory;
import com.edu.classroom.courseware.ui.HalfCourseWareFragment;
import com.edu.classroom.envelope.api.EnvelopeRoomContract;
import com.edu.classroom.envelope.manager.EnvelopeManagerFactory;
import com.edu.classroom.envelope.playback.EnvelopePlaybackFragment;
import com.edu.classroom.envelope.playback.EnvelopePlaybackFragmentMembersInjector;
import com.edu.classroom.envelope.playback.EnvelopePlaybackViewModel;
import com.edu.classroom.envelope.playback.EnvelopePlaybackViewModelFactory;
import com.edu.classroom.follow.control.FollowController;
import com.edu.classroom.follow.ui.half.HalfAudioFollowFragment;
import com.edu.classroom.follow.ui.half.HalfAudioFollowFragmentMembersInjector;
import com.edu.classroom.follow.ui.half.viewmodel.HalfFollowViewModel;
import com.edu.classroom.follow.ui.half.viewmodel.HalfFollowViewModelFactory;
import com.edu.classroom.im.api.ChatService;
import com.edu.classroom.im.ui.group.half.model.ContextStoreFactory;
import com.edu.classroom.im.ui.half.di.PanelFactory;
import com.edu.classroom.im.ui.half.view.HalfStudentChatFragment;
import com.edu.classroom.im.ui.half.view.HalfStudentChatFragmentFieldInjector;
import com.edu.classroom.im.ui.half.viewmodel.ChatViewModelFactory;
import com.edu.classroom.im.ui.half.viewmodel.HalfStudentChatViewModel;
import com.edu.classroom.im.ui.half.viewmodel.HalfStudentChatViewModelFactory;
import com.edu.classroom.im.ui.half.viewmodel.SingletonProvider;
import com.edu.classroom.message.MessageProvider;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.pk.core.provider.RankPairFactory;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.private_chat.PrivateChatManager;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.quiz.api.apiservice.TimeSyncService;
import com.edu.classroom.quiz.ui.InteractiveQuizFragmentInjector;
import com.edu.classroom.quiz.ui.PlaybackInteractiveQuizFragment;
import com.edu.classroom.quiz.ui.PlaybackInteractiveQuizFragmentInjector;
import com.edu.classroom.quiz.ui.PlaybackInteractiveQuizViewModel;
import com.edu.classroom.quiz.ui.PlaybackInteractiveQuizViewModelFactory;
import com.edu.classroom.quiz.ui.callback.SingletonGFactory;
import com.edu.classroom.quiz.ui.normal.HalfQuizStaticFragment;
import com.edu.classroom.quiz.ui.normal.QuizStaticFragmentInjector;
import com.edu.classroom.quiz.ui.normal.QuizStaticViewModel;
import com.edu.classroom.quiz.ui.normal.QuizStaticViewModelFactory;
import com.edu.classroom.repository.DRepositoryFactory;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.rtc.api.RtcEngineApi;
import com.edu.classroom.signin.controller.SignController;
import com.edu.classroom.signin.ui.LiveSignInFragment;
import com.edu.classroom.signin.ui.LiveSignInFragment_MembersInjector;
import com.edu.classroom.signin.ui.PlaybackSignInFragment;
import com.edu.classroom.signin.ui.PlaybackSignInFragment_MembersInjector;
import com.edu.classroom.signin.ui.SignInFragment_MembersInjector;
import com.edu.classroom.signin.viewmodel.LiveSignInViewModel;
import com.edu.classroom.signin.viewmodel.LiveSignInViewModelFactory;
import com.edu.classroom.signin.viewmodel.PlaybackSignInViewModel;
import com.edu.classroom.signin.viewmodel.PlaybackSignInViewModelFactory;
import com.edu.classroom.stimulate.common.evlog.StimulateEvLogFactory;
import com.edu.classroom.stimulate.common.evlog.StimulateEvLogInjector;
import com.edu.classroom.stimulate.common.network.StimulateNetworkClientFactory;
import com.edu.classroom.stimulate.common.ui.BaseGoldAnimFragmentInjector;
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment;
import com.edu.classroom.stimulate.common.ui.GoldAnimFragmentInjector;
import com.edu.classroom.stimulate.common.viewmodule.GoldViewModel;
import com.edu.classroom.stimulate.common.viewmodule.GoldViewModelFactory;
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber;
import com.edu.classroom.stimulate.half.impl.HalfPresenterFactory;
import com.edu.classroom.stimulate.half.provider.HalfRankPairProvider;
import com.edu.classroom.student.mic.CompeteMicHalfSubcomponent;
import com.edu.classroom.student.mic.StudentPairFactory;
import com.edu.classroom.student.mic.StudentUserPairFactory;
import com.edu.classroom.teach.SpeechMicPlaybackViewModel;
import com.edu.classroom.teach.StudentHalfPlaybackFragment;
import com.edu.classroom.teach.StudentHalfPlaybackFragmentInjector;
import com.edu.classroom.teach.StudentHalfPlaybackViewModel;
import com.edu.classroom.teach.StudentHalfPlaybackViewModelFactory;
import com.edu.classroom.teach.applog.ApplogBundleFactory;
import com.edu.classroom.teach.component.mask.BaseMaskInjector;
import com.edu.classroom.teach.component.mask.half.base.EVHalfBaseMaskInjector;
import com.edu.classroom.teach.component.mask.half.ui.EVHalfPlaybackMaskFragment;
import com.edu.classroom.teach.component.mask.half.ui.EVHalfPlaybackMaskInjector;
import com.edu.classroom.teach.component.mask.half.viewmodel.EVHalfPlaybackMaskViewModel;
import com.edu.classroom.teach.component.mask.half.viewmodel.EVHalfPlaybackMaskViewModelFactory;
import com.edu.classroom.teach.component.rate.view.EVHalfPlaybackRateFragment;
import com.edu.classroom.teach.component.rate.view.EVHalfPlaybackRateFragmentMembersInjector;
import com.edu.classroom.teach.component.rate.viewmodel.EVHalfPlaybackRateViewModel;
import com.edu.classroom.teach.component.rate.viewmodel.EVHalfPlaybackRateViewModelFactory;
import com.edu.classroom.teacher.AbsTeacherFragmentInjector;
import com.edu.classroom.teacher.TeacherRtcFragment;
import com.edu.classroom.teacher.TeacherRtcViewModel;
import com.edu.classroom.teacher.TeacherRtcViewModelFactory;
import com.edu.classroom.tools.api.provider.MarkProvider;
import com.edu.classroom.tools.ballot.BallotApi2;
import com.edu.classroom.tools.ballot.ui.BallotFragment;
import com.edu.classroom.tools.ballot.ui.BallotFragment_MembersInjector;
import com.edu.classroom.tools.ballot.ui.BallotViewModel;
import com.edu.classroom.tools.ballot.ui.BallotViewModelFactory;
import com.edu.classroom.user.api.UserController;
import com.edu.classroom.wall.adapter.PhotoWallRepository;
import com.edu.classroom.wall.ui.PhotoWallViewModelFactory;
import com.edu.classroom.wall.ui.StudentPhotoFragment;
import com.edu.classroom.wall.ui.StudentPhotoWallFragment;
import com.edu.classroom.wall.ui.StudentPhotoWallViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;
import java.util.Set;

import kotlin.Pair;

/**
 * Instances are reached only through builder(), because the constructor is private. Objects behind
 * DoubleCheck providers live as long as the component instance, so fragments injected through the
 * same instance share them (for example the chat view model, the teacher RTC view model and the
 * photo wall view model), while a second component instance builds its own set.
 */
public final class StudentHalfComponentImpl implements StudentHalfPlaybackComponent {
    // Robust hot-fix hook: when a patch is installed, PatchProxy returns the patched result instead.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept as a raw field next to roomIdProvider because several injectors (mask, sign-in,
     * quizzes, courseware video) write the string straight into the fragment instead of going
     * through a provider.
     */
    private final String roomId;
    /**
     * Parent graph that supplies almost every room service. The injectors call its getters
     * directly and the nested Provider classes call them on each get(), so this class never caches
     * those services itself.
     */
    private final com.edu.classroom.core.PlaybackComponent coreComponent;
    /**
     * Same Bundle that bundleProvider wraps; the class game injector and injectGoldPresenter hand
     * it over as-is.
     */
    private final Bundle arguments;
    /**
     * Created by ComponentBuilder.build; viewItemSet and the compete-mic entry set ask it for a
     * fresh photo user entry every time they run.
     */
    private final com.edu.classroom.wall.ui.injection.PhotoUserViewModule photoWallModule;
    /**
     * Read only by injectCoursewareVideoFragment, which copies it into the fragment's type field.
     */
    private final ClassroomType classroomType;
    /**
     * Wraps the constructor's Bundle so provider factories that need it (app logger, class game
     * view model, stimulate event log) can take it as a Provider.
     */
    private javax.inject.Provider<Bundle> bundleProvider;
    /**
     * Not cached by itself; every get() may yield a new SdkClassLogReporter, which is why
     * commonAppLogProvider wraps it.
     */
    private javax.inject.Provider<com.edu.classroom.teach.applog.SdkClassLogReporter> appLoggerProvider;
    /**
     * DoubleCheck over appLoggerProvider, so every logger, appLog or EventSink injected by this
     * component instance is the same reporter object, built on first request.
     */
    private javax.inject.Provider<com.edu.classroom.base.applog.EventSink> commonAppLogProvider;
    /**
     * One TouchGestureDispatcher per component, handed to every fragment that takes a
     * gestureDetectHelper (mask, sign-in, class game, quizzes, student photo).
     */
    private javax.inject.Provider<com.edu.classroom.base.ui.TouchGestureDispatcher> baseUiDelegateProvider;
    /**
     * Yields the RoomStore from coreComponent.getRoomRepository() on each call; it is the input
     * shared by the most view model factories in initialize.
     */
    private javax.inject.Provider<com.edu.classroom.room.RoomStore> roomInfoProvider;
    private javax.inject.Provider<com.edu.classroom.classgame.api.ClassGameService> classGameApiProvider;
    /**
     * Yields the SyncVideoManager that coreComponent.getPlaybackApi() returns; the mask, rate,
     * interactive quiz and playback view models all read it.
     */
    private javax.inject.Provider<com.edu.classroom.playback.SyncVideoManager> playbackControllerProvider;
    /**
     * Cached ReleasableRegistry from UiModuleFactory, passed only into the mask view model
     * factory.
     */
    private javax.inject.Provider<com.edu.classroom.base.ui.di.ReleasableRegistry> baseUiComponentProvider;
    private javax.inject.Provider<com.edu.classroom.message.MessageProvider> messageManagerProvider;
    private javax.inject.Provider<EVHalfPlaybackMaskViewModel> evMaskViewModelProvider;
    /**
     * Cached QuizPanelPresenter from SingletonGFactory; the mask and static quiz fragments get it
     * directly and the chat, interactive quiz and playback view models get it through their
     * factories, so all of them see one object.
     */
    private javax.inject.Provider<com.edu.classroom.quiz.ui.callback.QuizPanelPresenter> quizUiModelProvider;
    private javax.inject.Provider<com.edu.classroom.tools.ballot.BallotApi2> ballotApiProvider;
    private javax.inject.Provider<BallotViewModel> ballotViewModelProvider;
    /**
     * Wraps the roomId string so provider factories can depend on it; the raw field roomId carries
     * the same value for direct injection.
     */
    private javax.inject.Provider<String> roomIdProvider;
    private javax.inject.Provider<Scene> sceneProvider;
    private javax.inject.Provider<com.edu.classroom.courseware.api.CoursewareService> courseWareApiProvider;
    private javax.inject.Provider<CourseWareViewModel> courseWareViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.follow.control.FollowController> followApiProvider;
    private javax.inject.Provider<HalfFollowViewModel> halfFollowViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.signin.controller.SignController> signInApiProvider;
    private javax.inject.Provider<PlaybackSignInViewModel> playbackSignInViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.im.api.ChatService> imApiProvider;
    /**
     * Cached ChatStateNotifier; the chat view model helper receives it and
     * StudentHalfPlaybackFragment receives the same object as its mask right-click listener.
     */
    private javax.inject.Provider<com.edu.classroom.im.ui.half.di.ChatStateNotifier> chatPresenterProvider;
    /**
     * Yields the VideoViewState that coreComponent.getClassVideoApi() returns.
     */
    private javax.inject.Provider<com.edu.classroom.classvideo.api.VideoViewState> classVideoApiProvider;
    /**
     * Yields the MicFsmManager that coreComponent.getOwnerProvider() returns; used by the chat
     * helper and the compete-mic view model.
     */
    private javax.inject.Provider<com.edu.classroom.MicFsmManager> lessonSessionProvider;
    /**
     * Cached EnvelopeStore built by EnvelopeManagerFactory, separate from envelopeApiProvider,
     * which reads coreComponent.getEnvelopeManager() instead.
     */
    private javax.inject.Provider<com.edu.classroom.envelope.manager.EnvelopeStore> envelopeManagerProvider;
    /**
     * Not wrapped in DoubleCheck here; only the chat view model provider consumes it, and that one
     * is cached, so in practice the helper is requested once per component.
     */
    private javax.inject.Provider<com.edu.classroom.im.ui.half.viewmodel.HalfRoomVisibilityViewModel> chatViewModelHelperProvider;
    private javax.inject.Provider<Context> contextProvider;
    private javax.inject.Provider<com.edu.classroom.im.ui.group.half.model.ImageCacheModel> groupChatModelProvider;
    private javax.inject.Provider<com.edu.classroom.im.ui.half.viewmodel.SamplingTouchDispatcher> chatModelProvider;
    /**
     * Cached, so the chat fragment gets the same HalfStudentChatViewModel however many times it is
     * injected through this component.
     */
    private javax.inject.Provider<HalfStudentChatViewModel> halfStudentChatViewModelProvider;
    /**
     * Yields the PlaybackWrapperRegistry that coreComponent.getAudienceManager() returns.
     */
    private javax.inject.Provider<com.edu.classroom.context.PlaybackWrapperRegistry> accountInfoProvider;
    private javax.inject.Provider<ClassGameViewModel> classGameViewModelProvider;
    private javax.inject.Provider<EVHalfPlaybackRateViewModel> evHalfPlaybackRateViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.quiz.api.QuizService2> quizApiProvider;
    private javax.inject.Provider<com.edu.classroom.quiz.api.apiservice.TimeSyncService> quizApiServiceProvider;
    private javax.inject.Provider<PlaybackInteractiveQuizViewModel> playbackInteractiveQuizViewModelProvider;
    private javax.inject.Provider<QuizStaticViewModel> quizStaticViewModelProvider;
    /**
     * Yields the StageStateController that coreComponent.getWidgetRegistry() returns; shared by
     * the teacher RTC, photo wall, video and playback view models.
     */
    private javax.inject.Provider<com.edu.classroom.StageStateController> roomStateProvider;
    /**
     * Yields the RemoteVideoStateProvider that coreComponent.getRoomInfo() returns.
     */
    private javax.inject.Provider<com.edu.classroom.RemoteVideoStateProvider> sessionInfoProvider;
    private javax.inject.Provider<com.edu.classroom.private_chat.PrivateChatManager> privateChatProvider;
    private javax.inject.Provider<com.edu.classroom.texture_manager.VideoTextureManager> textureManagerProvider;
    /**
     * Yields the UserStreamController that coreComponent.getRoomSession() returns; the courseware
     * video injector reads the same getter directly.
     */
    private javax.inject.Provider<com.edu.classroom.UserStreamController> settingsProvider;
    private javax.inject.Provider<TeacherRtcViewModel> teacherRtcViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.envelope.api.EnvelopeRoomContract> envelopeApiProvider;
    private javax.inject.Provider<EnvelopePlaybackViewModel> envelopePlaybackViewModelProvider;
    private javax.inject.Provider<LiveSignInViewModel> liveSignInViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.stimulate.control.StimulateEntitySubscriber> stimulateApiProvider;
    private javax.inject.Provider<com.edu.classroom.base.network.ServiceLocator> networkApiProvider;
    /**
     * Built from the network service by DRepositoryFactory with no caching of its own;
     * repositoryHolderProvider adds the caching.
     */
    private javax.inject.Provider<com.edu.classroom.repository.ClearingRankListRepository> repositoryProvider;
    /**
     * DoubleCheck over repositoryProvider, exposed as ClassroomDataSource so the award manager
     * always talks to one repository.
     */
    private javax.inject.Provider<com.edu.classroom.core.ClassroomDataSource> repositoryHolderProvider;
    /**
     * Produces HonorLogger objects from StimulateEvLogFactory; a separate path from goldPresenter,
     * which builds its own logger for GoldAnimFragment.
     */
    private javax.inject.Provider<com.edu.classroom.stimulate.common.evlog.HonorLogger> stimulateCommonPresenterProvider;
    private javax.inject.Provider<com.edu.classroom.stimulate.half.impl.HalfStimulateAwardManager> stimulateHalfPresenterProvider;
    /**
     * DoubleCheck over stimulateHalfPresenterProvider, so the gold view model sees one award
     * manager per component.
     */
    private javax.inject.Provider<com.edu.classroom.stimulate.common.inject.StimulateGoldStore> stimulateHalfProvider;
    /**
     * Cached ClassFinishAwardRepository built from the network service.
     */
    private javax.inject.Provider<com.edu.classroom.stimulate.common.network.ClassFinishAwardRepository> stimulateHelperProvider;
    private javax.inject.Provider<GoldViewModel> goldViewModelProvider;
    /**
     * Cached view item pair from RankPairFactory; both the parent and the compete-mic entry sets
     * add this same object.
     */
    private javax.inject.Provider<Pair<Integer, ViewHolderFactory>> pkModuleProvider;
    private javax.inject.Provider<com.edu.classroom.wall.adapter.PhotoWallRepository> photoWallApiProvider;
    private javax.inject.Provider<com.edu.classroom.rtc.api.RtcEngineApi> rtcApiProvider;
    private javax.inject.Provider<com.edu.classroom.user.api.UserController> userApiProvider;
    private javax.inject.Provider<StudentPhotoWallViewModel> studentPhotoWallViewModelProvider;
    private javax.inject.Provider<VideoViewModel> videoViewModelProvider;
    /**
     * Boxed start time from the builder, wrapped so the playback view model factory can depend on
     * it.
     */
    private javax.inject.Provider<Long> startTimeProvider;
    private javax.inject.Provider<com.edu.classroom.page.api.PageManager> pageApiProvider;
    private javax.inject.Provider<com.edu.classroom.tools.api.provider.MarkProvider> toolsApiProvider;
    private javax.inject.Provider<com.edu.classroom.core.lag.LagMonitor> lagMonitorProvider;
    private javax.inject.Provider<StudentHalfPlaybackViewModel> studentHalfPlaybackViewModelProvider;
    /**
     * Yields the EquipController that coreComponent.getRoomState() returns; only the compete-mic
     * subcomponent reads it.
     */
    private javax.inject.Provider<com.edu.classroom.EquipController> playerStateProvider;

    /**
     * Private; ComponentBuilder.build is the only caller and has already rejected a null for every
     * argument.
     */
    private StudentHalfComponentImpl(com.edu.classroom.wall.ui.injection.PhotoUserViewModule photoWallModule,
                                     com.edu.classroom.base.di.AppComponent appComponent,
                                     com.edu.classroom.core.PlaybackComponent coreComponent,
                                     String roomId, String sessionId, String token,
                                     ClassroomType classroomType, Long startTime, Bundle arguments) {
        // These five fields are set before initialize runs so they are in place for any injector,
        // since injectors read them directly instead of through providers.
        this.roomId = roomId;
        this.coreComponent = coreComponent;
        this.arguments = arguments;
        this.photoWallModule = photoWallModule;
        this.classroomType = classroomType;
        // If a patch takes over initialize, none of the provider fields are assigned here and they
        // stay null.
        this.initialize(photoWallModule, appComponent, coreComponent, roomId, sessionId, token, classroomType, startTime, arguments);
    }

    /**
     * Returns a new ComponentBuilder per call unless a patch supplies another Builder; all eight
     * values must be set on it before build().
     */
    public static StudentHalfPlaybackComponent.Builder builder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 43157);
        return result.isSupported ? (StudentHalfPlaybackComponent.Builder) result.result : new ComponentBuilder();
    }

    /**
     * Each call wraps evMaskViewModelProvider in a new DoubleCheck.lazy, so within one factory the
     * view model is made at most once, on first use; the provider is not cached here, so separate
     * factories may get separate view models.
     */
    private ViewModelFactory<EVHalfPlaybackMaskViewModel> maskViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43158);
        return result.isSupported ? (ViewModelFactory<EVHalfPlaybackMaskViewModel>) result.result : new ViewModelFactory(dagger.internal.DoubleCheck.lazy(this.evMaskViewModelProvider));
    }

    /**
     * Same pattern as maskViewModelFactory: one new Lazy per call, nothing cached across calls,
     * since ballotViewModelProvider has no DoubleCheck around it.
     */
    private ViewModelFactory<BallotViewModel> ballotViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43159);
        return result.isSupported ? (ViewModelFactory<BallotViewModel>) result.result : new ViewModelFactory(dagger.internal.DoubleCheck.lazy(this.ballotViewModelProvider));
    }

    /**
     * The underlying provider combines room id, scene, courseware service and room store; none of
     * them is read until the Lazy is first resolved.
     */
    private ViewModelFactory<CourseWareViewModel> courseWareViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43160);
        return result.isSupported ? (ViewModelFactory<CourseWareViewModel>) result.result : new ViewModelFactory(dagger.internal.DoubleCheck.lazy(this.courseWareViewModelProvider));
    }

    /**
     * Fresh factory per injection over the follow view model provider, which depends only on the
     * FollowController from the core component.
     */
    private ViewModelFactory<HalfFollowViewModel> followViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43161);
        return result.isSupported ? (ViewModelFactory<HalfFollowViewModel>) result.result : new ViewModelFactory(dagger.internal.DoubleCheck.lazy(this.halfFollowViewModelProvider));
    }

    /**
     * The playback sign-in provider is uncached, unlike liveSignInViewModelProvider, so only the
     * live sign-in view model is guaranteed to be shared across injections.
     */
    private ViewModelFactory<PlaybackSignInViewModel> playbackSignInViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43162);
        return result.isSupported ? (ViewModelFactory<PlaybackSignInViewModel>) result.result : new ViewModelFactory(dagger.internal.DoubleCheck.lazy(this.playbackSignInViewModelProvider));
    }

    /**
     * Although each call builds a new Lazy, the provider under it is DoubleCheck-wrapped, so every
     * factory from this component resolves to the same chat view model.
     */
    private ViewModelFactory<HalfStudentChatViewModel> halfChatViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43163);
        return result.isSupported ? (ViewModelFactory<HalfStudentChatViewModel>) result.result : new ViewModelFactory(dagger.internal.DoubleCheck.lazy(this.halfStudentChatViewModelProvider));
    }

    /**
     * Lazy over the class game view model provider, which also receives the argument Bundle
     * through bundleProvider.
     */
    private ViewModelFactory<ClassGameViewModel> classGameViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43164);
        return result.isSupported ? (ViewModelFactory<ClassGameViewModel>) result.result : new ViewModelFactory(dagger.internal.DoubleCheck.lazy(this.classGameViewModelProvider));
    }

    /**
     * The rate view model provider depends only on the SyncVideoManager from getPlaybackApi().
     */
    private ViewModelFactory<EVHalfPlaybackRateViewModel> rateViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43165);
        return result.isSupported ? (ViewModelFactory<EVHalfPlaybackRateViewModel>) result.result : new ViewModelFactory(dagger.internal.DoubleCheck.lazy(this.evHalfPlaybackRateViewModelProvider));
    }

    /**
     * Lazy over the interactive quiz provider, which pulls in quiz repository, time sync service,
     * audience manager, room store, playback API and the shared quiz panel presenter.
     */
    private ViewModelFactory<PlaybackInteractiveQuizViewModel> interactiveQuizViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43166);
        return result.isSupported ? (ViewModelFactory<PlaybackInteractiveQuizViewModel>) result.result : new ViewModelFactory(dagger.internal.DoubleCheck.lazy(this.playbackInteractiveQuizViewModelProvider));
    }

    /**
     * Lazy over the static quiz provider, which depends only on the quiz service.
     */
    private ViewModelFactory<QuizStaticViewModel> staticQuizViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43167);
        return result.isSupported ? (ViewModelFactory<QuizStaticViewModel>) result.result : new ViewModelFactory(dagger.internal.DoubleCheck.lazy(this.quizStaticViewModelProvider));
    }

    /**
     * The teacher RTC provider is DoubleCheck-wrapped, so every factory returned here yields the
     * same view model.
     */
    private ViewModelFactory<TeacherRtcViewModel> teacherRtcViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43168);
        return result.isSupported ? (ViewModelFactory<TeacherRtcViewModel>) result.result : new ViewModelFactory(dagger.internal.DoubleCheck.lazy(this.teacherRtcViewModelProvider));
    }

    /**
     * Lazy over the envelope playback provider, which reads the envelope contract from
     * coreComponent.getEnvelopeManager(), not from envelopeManagerProvider.
     */
    private ViewModelFactory<EnvelopePlaybackViewModel> envelopeViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43169);
        return result.isSupported ? (ViewModelFactory<EnvelopePlaybackViewModel>) result.result : new ViewModelFactory(dagger.internal.DoubleCheck.lazy(this.envelopePlaybackViewModelProvider));
    }

    /**
     * The live sign-in provider is cached, so repeated injections of LiveSignInFragment share one
     * view model.
     */
    private ViewModelFactory<LiveSignInViewModel> liveSignInViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43170);
        return result.isSupported ? (ViewModelFactory<LiveSignInViewModel>) result.result : new ViewModelFactory(dagger.internal.DoubleCheck.lazy(this.liveSignInViewModelProvider));
    }

    /**
     * Builds a new HonorLogger per call and fills its app log and Bundle through
     * injectGoldPresenter before handing it out, so each GoldAnimFragment injection gets its own
     * logger.
     */
    private com.edu.classroom.stimulate.common.evlog.HonorLogger goldPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43171);
        return result.isSupported ? (com.edu.classroom.stimulate.common.evlog.HonorLogger) result.result : this.injectGoldPresenter(StimulateEvLogFactory.newStimulateEvLog());
    }

    /**
     * Lazy over the gold view model provider, which combines stimulate subscriber, cached award
     * manager, room store, award repository and scene.
     */
    private ViewModelFactory<GoldViewModel> goldViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43172);
        return result.isSupported ? (ViewModelFactory<GoldViewModel>) result.result : new ViewModelFactory(dagger.internal.DoubleCheck.lazy(this.goldViewModelProvider));
    }

    /**
     * Collects four entries: the cached pk pair, PairFactory's pair, the rank pair and a photo
     * user pair from photoWallModule. SetBuilder is sized for four; because the result is a set,
     * two equal pairs would collapse into one entry.
     */
    private Set<Pair<Integer, ViewHolderFactory>> viewItemSet() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43173);
        return result.isSupported ? (Set<Pair<Integer, ViewHolderFactory>>) result.result : dagger.internal.SetBuilder.<Pair<Integer, ViewHolderFactory>>newSetBuilder(4).add(this.pkModuleProvider.get()).add(PairFactory.providePair()).add(HalfRankPairProvider.provideRankPair()).add(this.photoWallModule.providePhotoUserViewHolderFactory()).build();
    }

    /**
     * Turns the set of pairs into the lookup map that ViewItemAdapter is built on; recomputed from
     * a fresh set on each call.
     */
    private Map<Integer, ViewHolderFactory> viewItemMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43174);
        return result.isSupported ? (Map<Integer, ViewHolderFactory>) result.result : MapFactory.provideMap(this.viewItemSet());
    }

    /**
     * Builds a new adapter over a newly built map on every call, so two StudentPhotoFragment
     * injections never share an adapter.
     */
    private ViewItemAdapter viewItemAdapter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43175);
        return result.isSupported ? (ViewItemAdapter) result.result : new ViewItemAdapter(this.viewItemMap());
    }

    /**
     * The photo wall provider is DoubleCheck-wrapped, so StudentPhotoFragment and
     * StudentPhotoWallFragment resolve to one shared view model.
     */
    private ViewModelFactory<StudentPhotoWallViewModel> studentPhotoWallViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43176);
        return result.isSupported ? (ViewModelFactory<StudentPhotoWallViewModel>) result.result : new ViewModelFactory(dagger.internal.DoubleCheck.lazy(this.studentPhotoWallViewModelProvider));
    }

    /**
     * Lazy over the video view model provider, which reads the stage controller, class video state
     * and room store.
     */
    private ViewModelFactory<VideoViewModel> videoViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43177);
        return result.isSupported ? (ViewModelFactory<VideoViewModel>) result.result : new ViewModelFactory(dagger.internal.DoubleCheck.lazy(this.videoViewModelProvider));
    }

    /**
     * New LifeObserver per call over the class video API; if getClassVideoApi() returns null,
     * checkNotNullFromComponent throws before the observer is made.
     */
    private LifeObserver lifeObserver() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43178);
        return result.isSupported ? (LifeObserver) result.result : new LifeObserver(dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getClassVideoApi()));
    }

    /**
     * Lazy over the playback view model provider, which takes room id, start time and eight
     * services.
     */
    private ViewModelFactory<StudentHalfPlaybackViewModel> playbackViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43179);
        return result.isSupported ? (ViewModelFactory<StudentHalfPlaybackViewModel>) result.result : new ViewModelFactory(dagger.internal.DoubleCheck.lazy(this.studentHalfPlaybackViewModelProvider));
    }

    /**
     * Built directly rather than through a ViewModelFactory, so each playback fragment injection
     * gets a new instance; it fails with a NullPointerException if any of the four core getters
     * returns null.
     */
    private SpeechMicPlaybackViewModel speechMicViewModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43180);
        return result.isSupported ? (SpeechMicPlaybackViewModel) result.result : new SpeechMicPlaybackViewModel(dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getOwnerProvider()), dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getRoomInfo()), dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getAudienceManager()), dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getRoomRepository()), this.commonAppLogProvider.get());
    }

    /**
     * Assigns every provider field in dependency order: each factory's create call reads the
     * fields passed to it at that moment, so a field used as an argument must already be assigned
     * above. Moving, for example, the roomInfoProvider line below the mask view model line would
     * hand that factory a null provider.
     */
    private void initialize(com.edu.classroom.wall.ui.injection.PhotoUserViewModule photoWallModule, com.edu.classroom.base.di.AppComponent appComponent, com.edu.classroom.core.PlaybackComponent coreComponent, String roomId, String sessionId, String token, ClassroomType classroomType, Long startTime, Bundle arguments) {
        if (PatchProxy.proxy(new Object[]{photoWallModule, appComponent, coreComponent, roomId, sessionId, token, classroomType, startTime, arguments}, this, changeQuickRedirect, false, 43181).isSupported) {
            return;
        }
        // InstanceFactory rejects a null instance, but build() has already checked arguments,
        // roomId and startTime, so these wrappers never see null here.
        this.bundleProvider = dagger.internal.InstanceFactory.create(arguments);
        this.appLoggerProvider = ApplogBundleFactory.create(this.bundleProvider);
        // Must follow appLoggerProvider, which it wraps, and precede every provider below that
        // takes commonAppLogProvider (sign-in, stimulate log, photo wall).
        this.commonAppLogProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider) this.appLoggerProvider);
        this.baseUiDelegateProvider = dagger.internal.DoubleCheck.provider(UiComponentFactory.getInstance());
        // Core-backed providers are plain objects with no cache; each get() goes back to
        // coreComponent.
        this.roomInfoProvider = new RoomInfoProvider(coreComponent);
        this.classGameApiProvider = new ClassGameApiProvider(coreComponent);
        this.playbackControllerProvider = new PlaybackControllerProvider(coreComponent);
        this.baseUiComponentProvider = dagger.internal.DoubleCheck.provider(UiModuleFactory.create());
        this.messageManagerProvider = new MessageManagerProvider(coreComponent);
        // Needs room store, class game, playback, UI registry and message providers, all assigned
        // on the lines just above.
        this.evMaskViewModelProvider = EVHalfPlaybackMaskViewModelFactory.create(this.roomInfoProvider, this.classGameApiProvider, this.playbackControllerProvider, (javax.inject.Provider) this.baseUiComponentProvider, this.messageManagerProvider);
        this.quizUiModelProvider = dagger.internal.DoubleCheck.provider(SingletonGFactory.getInstance());
        this.ballotApiProvider = new BallotApiProvider(coreComponent);
        this.ballotViewModelProvider = BallotViewModelFactory.create(this.ballotApiProvider);
        // Placed before the courseware, sign-in, award manager and playback factories that all
        // take roomIdProvider.
        this.roomIdProvider = dagger.internal.InstanceFactory.create(roomId);
        this.sceneProvider = new SceneProvider(coreComponent);
        this.courseWareApiProvider = new CourseWareApiProvider(coreComponent);
        this.courseWareViewModelProvider = CourseWareViewModelFactory.create(this.roomIdProvider, this.sceneProvider, this.courseWareApiProvider, this.roomInfoProvider);
        this.followApiProvider = new FollowApiProvider(coreComponent);
        this.halfFollowViewModelProvider = HalfFollowViewModelFactory.create(this.followApiProvider);
        this.signInApiProvider = new SignInApiProvider(coreComponent);
        this.playbackSignInViewModelProvider = PlaybackSignInViewModelFactory.newInstance(this.signInApiProvider, this.roomInfoProvider, this.roomIdProvider, this.commonAppLogProvider);
        this.imApiProvider = new ImApiProvider(coreComponent);
        this.chatPresenterProvider = dagger.internal.DoubleCheck.provider(PanelFactory.getInstance());
        this.classVideoApiProvider = new ClassVideoApiProvider(coreComponent);
        this.lessonSessionProvider = new LessonSessionProvider(coreComponent);
        this.envelopeManagerProvider = dagger.internal.DoubleCheck.provider(EnvelopeManagerFactory.create());
        // Takes the chat presenter, quiz presenter, class video, class game, mic manager and
        // envelope store providers, so all of them must be assigned first.
        this.chatViewModelHelperProvider = ChatViewModelFactory.create((javax.inject.Provider) this.chatPresenterProvider, (javax.inject.Provider) this.quizUiModelProvider, this.classVideoApiProvider, this.classGameApiProvider, this.lessonSessionProvider, this.envelopeManagerProvider);
        this.contextProvider = new ContextProvider(appComponent);
        // The image cache model is cached and built from the application Context obtained through
        // appComponent.
        this.groupChatModelProvider = dagger.internal.DoubleCheck.provider(ContextStoreFactory.create(this.contextProvider));
        this.chatModelProvider = dagger.internal.DoubleCheck.provider(SingletonProvider.getInstance());
        // Cached so the whole chat graph (helper, image cache, sampling dispatcher) is built at
        // most once per component, on first request.
        this.halfStudentChatViewModelProvider = dagger.internal.DoubleCheck.provider(HalfStudentChatViewModelFactory.create(this.imApiProvider, (javax.inject.Provider) this.quizUiModelProvider, this.sceneProvider, this.roomInfoProvider, this.chatViewModelHelperProvider, (javax.inject.Provider) this.groupChatModelProvider, (javax.inject.Provider) this.chatModelProvider));
        this.accountInfoProvider = new AccountInfoProvider(coreComponent);
        this.classGameViewModelProvider = ClassGameViewModelFactory.create(this.bundleProvider, this.classGameApiProvider, this.sceneProvider, this.accountInfoProvider, this.roomInfoProvider);
        this.evHalfPlaybackRateViewModelProvider = EVHalfPlaybackRateViewModelFactory.create(this.playbackControllerProvider);
        this.quizApiProvider = new QuizApiProvider(coreComponent);
        this.quizApiServiceProvider = new QuizApiServiceProvider(coreComponent);
        this.playbackInteractiveQuizViewModelProvider = PlaybackInteractiveQuizViewModelFactory.create(this.quizApiProvider, this.accountInfoProvider, this.roomInfoProvider, this.playbackControllerProvider, this.quizApiServiceProvider, (javax.inject.Provider) this.quizUiModelProvider);
        this.quizStaticViewModelProvider = QuizStaticViewModelFactory.create(this.quizApiProvider);
        this.roomStateProvider = new RoomStateProvider(coreComponent);
        this.sessionInfoProvider = new SessionInfoProvider(coreComponent);
        this.privateChatProvider = new PrivateChatProvider(coreComponent);
        this.textureManagerProvider = new TextureManagerProvider(coreComponent);
        this.settingsProvider = new RoomSessionProvider(coreComponent);
        // Cached teacher RTC view model over room store, stage controller, remote video state,
        // private chat, texture manager and user stream controller.
        this.teacherRtcViewModelProvider = dagger.internal.DoubleCheck.provider(TeacherRtcViewModelFactory.create(this.roomInfoProvider, this.roomStateProvider, this.sessionInfoProvider, this.privateChatProvider, this.textureManagerProvider, this.settingsProvider));
        this.envelopeApiProvider = new EnvelopeApiProvider(coreComponent);
        this.envelopePlaybackViewModelProvider = EnvelopePlaybackViewModelFactory.create(this.envelopeApiProvider);
        // Wrapped in DoubleCheck, unlike the playback sign-in provider built from the same four
        // inputs a few lines above.
        this.liveSignInViewModelProvider = dagger.internal.DoubleCheck.provider(LiveSignInViewModelFactory.newInstance(this.signInApiProvider, this.roomInfoProvider, this.roomIdProvider, this.commonAppLogProvider));
        this.stimulateApiProvider = new StimulateApiProvider(coreComponent);
        this.networkApiProvider = new NetworkApiProvider(appComponent);
        // Network-backed repository chain: the service locator from appComponent feeds
        // DRepositoryFactory, and the next line caches the result as a ClassroomDataSource.
        this.repositoryProvider = DRepositoryFactory.create(this.networkApiProvider);
        this.repositoryHolderProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider) this.repositoryProvider);
        this.stimulateCommonPresenterProvider = StimulateEvLogFactory.newInstance(this.commonAppLogProvider, this.bundleProvider);
        // The award manager needs the cached repository, the room id and the event log provider,
        // so it must come after all three.
        this.stimulateHalfPresenterProvider = HalfPresenterFactory.create(this.repositoryHolderProvider, this.roomIdProvider, this.stimulateCommonPresenterProvider);
        this.stimulateHalfProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider) this.stimulateHalfPresenterProvider);
        // Cached award repository built on the same network service as the ranking repository.
        this.stimulateHelperProvider = dagger.internal.DoubleCheck.provider(StimulateNetworkClientFactory.newInstance(this.networkApiProvider));
        this.goldViewModelProvider = GoldViewModelFactory.create(this.stimulateApiProvider, this.stimulateHalfProvider, this.roomInfoProvider, (javax.inject.Provider) this.stimulateHelperProvider, this.sceneProvider);
        // Must be assigned before either view item set is built, since both read it with get().
        this.pkModuleProvider = dagger.internal.DoubleCheck.provider(RankPairFactory.create());
        this.photoWallApiProvider = new PhotoWallApiProvider(coreComponent);
        this.rtcApiProvider = new RtcApiProvider(coreComponent);
        this.userApiProvider = new UserApiProvider(coreComponent);
        // Cached photo wall view model over the wall manager, stage controller, RTC engine, user
        // controller and shared app logger.
        this.studentPhotoWallViewModelProvider = dagger.internal.DoubleCheck.provider(PhotoWallViewModelFactory.create(this.photoWallApiProvider, this.roomStateProvider, this.rtcApiProvider, this.userApiProvider, this.commonAppLogProvider));
        this.videoViewModelProvider = VideoViewModelFactory.create(this.roomStateProvider, this.classVideoApiProvider, this.roomInfoProvider);
        // Boxed by setStartTime and rejected if null by build(), so the provider always has a
        // value.
        this.startTimeProvider = dagger.internal.InstanceFactory.create(startTime);
        this.pageApiProvider = new PageApiProvider(coreComponent);
        this.toolsApiProvider = new ToolsApiProvider(coreComponent);
        this.lagMonitorProvider = new LagMonitorProvider(coreComponent);
        // The last view model provider; every provider it takes, such as lagMonitorProvider on the
        // line above, is assigned earlier in this method.
        this.studentHalfPlaybackViewModelProvider = StudentHalfPlaybackViewModelFactory.create(this.roomIdProvider, this.startTimeProvider, this.roomInfoProvider, this.pageApiProvider, this.playbackControllerProvider, this.accountInfoProvider, this.toolsApiProvider, (javax.inject.Provider) this.quizUiModelProvider, this.roomStateProvider, this.lagMonitorProvider);
        // Assigned last because only the compete-mic subcomponent reads it, and that subcomponent
        // is created after the constructor has finished.
        this.playerStateProvider = new PlayerStateProvider(coreComponent);
    }

    /**
     * Each public inject overload only forwards to its private injector; the injector's return
     * value is dropped because injection changes the fragment in place.
     */
    @Override
    public void inject(EVHalfPlaybackMaskFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43182).isSupported) {
            return;
        }
        this.injectMaskFragment(fragment);
    }

    @Override
    public void inject(BallotFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43183).isSupported) {
            return;
        }
        this.injectBallotFragment(fragment);
    }

    @Override
    public void inject(HalfCourseWareFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43184).isSupported) {
            return;
        }
        this.injectCourseWareFragment(fragment);
    }

    @Override
    public void inject(HalfAudioFollowFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43185).isSupported) {
            return;
        }
        this.injectAudioFollowFragment(fragment);
    }

    /**
     * PlaybackSignInFragment and LiveSignInFragment share the SignInFragment_MembersInjector steps
     * and differ only in the view model factory they receive.
     */
    @Override
    public void inject(PlaybackSignInFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43186).isSupported) {
            return;
        }
        this.injectPlaybackSignInFragment(fragment);
    }

    @Override
    public void inject(HalfStudentChatFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43187).isSupported) {
            return;
        }
        this.injectStudentChatFragment(fragment);
    }

    @Override
    public void inject(HalfClassGameFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43188).isSupported) {
            return;
        }
        this.injectClassGameFragment(fragment);
    }

    @Override
    public void inject(EVHalfPlaybackRateFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43189).isSupported) {
            return;
        }
        this.injectRateFragment(fragment);
    }

    @Override
    public void inject(PlaybackInteractiveQuizFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43190).isSupported) {
            return;
        }
        this.injectInteractiveQuizFragment(fragment);
    }

    @Override
    public void inject(HalfQuizStaticFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43191).isSupported) {
            return;
        }
        this.injectStaticQuizFragment(fragment);
    }

    @Override
    public void inject(TeacherRtcFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43192).isSupported) {
            return;
        }
        this.injectTeacherRtcFragment(fragment);
    }

    /**
     * Returns a new subcomponent builder per call; the builder is an inner class, so the
     * subcomponent it produces reads this component's providers.
     */
    @Override
    public CompeteMicHalfSubcomponent.Builder getCompeteMicBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43193);
        return result.isSupported ? (CompeteMicHalfSubcomponent.Builder) result.result : new CompeteMicBuilderImpl();
    }

    @Override
    public void inject(EnvelopePlaybackFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43194).isSupported) {
            return;
        }
        this.injectEnvelopePlaybackFragment(fragment);
    }

    @Override
    public void inject(LiveSignInFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43195).isSupported) {
            return;
        }
        this.injectLiveSignInFragment(fragment);
    }

    @Override
    public void inject(GoldAnimFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43196).isSupported) {
            return;
        }
        this.injectGoldAnimFragment(fragment);
    }

    @Override
    public void inject(StudentPhotoFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43197).isSupported) {
            return;
        }
        this.injectStudentPhotoFragment(fragment);
    }

    @Override
    public void inject(StudentPhotoWallFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43198).isSupported) {
            return;
        }
        this.injectStudentPhotoWallFragment(fragment);
    }

    @Override
    public void inject(CoursewareVideoFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43199).isSupported) {
            return;
        }
        this.injectCoursewareVideoFragment(fragment);
    }

    /**
     * Entry for the playback fragment itself, which receives the most services of any fragment
     * here.
     */
    @Override
    public void inject(StudentHalfPlaybackFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43200).isSupported) {
            return;
        }
        this.injectHalfPlaybackFragment(fragment);
    }

    /**
     * Fills fields from base to most specific injector: room id, logger and gesture helper first,
     * then the four managers, then the view model factory, mark provider and quiz presenter. A
     * null from any core getter throws mid-way and leaves the fragment partly filled.
     */
    private EVHalfPlaybackMaskFragment injectMaskFragment(EVHalfPlaybackMaskFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43201);
        if (result.isSupported) {
            return (EVHalfPlaybackMaskFragment) result.result;
        } else {
            BaseMaskInjector.injectRoomId(fragment, this.roomId);
            BaseMaskInjector.injectAppLog(fragment, this.commonAppLogProvider.get());
            BaseMaskInjector.injectGestureDetectHelper(fragment, this.baseUiDelegateProvider.get());
            // Managers come straight from coreComponent getters, the same calls the provider
            // fields make, so the fragment and the view models see the same objects as far as the
            // core component returns the same ones.
            EVHalfBaseMaskInjector.injectRoomManager(fragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getRoomRepository()));
            EVHalfBaseMaskInjector.injectFollowManager(fragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getFollowController()));
            EVHalfBaseMaskInjector.injectQuizManager(fragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getQuizRepository()));
            EVHalfBaseMaskInjector.injectGameManager(fragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getClassGameApi()));
            EVHalfPlaybackMaskInjector.injectViewModelFactory(fragment, this.maskViewModelFactory());
            EVHalfPlaybackMaskInjector.injectMarkManager(fragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getToolsProvider()));
            // Same quiz presenter object the static quiz fragment and several view models receive.
            EVHalfPlaybackMaskInjector.injectQuizUIManager(fragment, this.quizUiModelProvider.get());
            return fragment;
        }
    }

    /**
     * Sets scene, shared logger and a fresh ballot view model factory; nothing here depends on the
     * room id.
     */
    private BallotFragment injectBallotFragment(BallotFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43202);
        if (result.isSupported) {
            return (BallotFragment) result.result;
        } else {
            BallotFragment_MembersInjector.injectScene(fragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getScene()));
            BallotFragment_MembersInjector.injectLogger(fragment, this.commonAppLogProvider.get());
            BallotFragment_MembersInjector.injectViewModelFactory(fragment, this.ballotViewModelFactory());
            return fragment;
        }
    }

    /**
     * The play status handler is whatever getAudienceManager() returns, the same object
     * accountInfoProvider hands to the quiz and playback view models.
     */
    private HalfCourseWareFragment injectCourseWareFragment(HalfCourseWareFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43203);
        if (result.isSupported) {
            return (HalfCourseWareFragment) result.result;
        } else {
            CourseWareFragmentMembersInjector.injectViewModelFactory(fragment, this.courseWareViewModelFactory());
            CourseWareFragmentMembersInjector.injectScene(fragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getScene()));
            CourseWareFragmentMembersInjector.injectPlayStatusHandler(fragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getAudienceManager()));
            return fragment;
        }
    }

    /**
     * Only two fields: the follow view model factory and the shared logger.
     */
    private HalfAudioFollowFragment injectAudioFollowFragment(HalfAudioFollowFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43204);
        if (result.isSupported) {
            return (HalfAudioFollowFragment) result.result;
        } else {
            HalfAudioFollowFragmentMembersInjector.injectAudioViewModelFactory(fragment, this.followViewModelFactory());
            HalfAudioFollowFragmentMembersInjector.injectLogger(fragment, this.commonAppLogProvider.get());
            return fragment;
        }
    }

    /**
     * Base sign-in fields (room id, gesture helper) go in before the playback-specific view model
     * factory.
     */
    private PlaybackSignInFragment injectPlaybackSignInFragment(PlaybackSignInFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43205);
        if (result.isSupported) {
            return (PlaybackSignInFragment) result.result;
        } else {
            SignInFragment_MembersInjector.injectRoomId(fragment, this.roomId);
            SignInFragment_MembersInjector.injectGestureDetectHelper(fragment, this.baseUiDelegateProvider.get());
            PlaybackSignInFragment_MembersInjector.injectViewModelFactory(fragment, this.playbackSignInViewModelFactory());
            return fragment;
        }
    }

    /**
     * The ASR engine comes from coreComponent.getAsrManager(); the view model factory resolves to
     * the shared chat view model.
     */
    private HalfStudentChatFragment injectStudentChatFragment(HalfStudentChatFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43206);
        if (result.isSupported) {
            return (HalfStudentChatFragment) result.result;
        } else {
            HalfStudentChatFragmentFieldInjector.injectViewModelFactory(fragment, this.halfChatViewModelFactory());
            HalfStudentChatFragmentFieldInjector.injectAsrEngine(fragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getAsrManager()));
            HalfStudentChatFragmentFieldInjector.injectAppLog(fragment, this.commonAppLogProvider.get());
            HalfStudentChatFragmentFieldInjector.injectScene(fragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getScene()));
            return fragment;
        }
    }

    /**
     * The raw Bundle injected here is the same object bundleProvider gives the class game view
     * model factory.
     */
    private HalfClassGameFragment injectClassGameFragment(HalfClassGameFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43207);
        if (result.isSupported) {
            return (HalfClassGameFragment) result.result;
        } else {
            GameFragmentMembersInjector.injectModelFactory(fragment, this.classGameViewModelFactory());
            GameFragmentMembersInjector.injectScene(fragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getScene()));
            GameFragmentMembersInjector.injectAppLog(fragment, this.commonAppLogProvider.get());
            GameFragmentMembersInjector.injectCommonBundle(fragment, this.arguments);
            GameFragmentMembersInjector.injectGestureDetectHelper(fragment, this.baseUiDelegateProvider.get());
            return fragment;
        }
    }

    /**
     * Only the rate view model factory is injected.
     */
    private EVHalfPlaybackRateFragment injectRateFragment(EVHalfPlaybackRateFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43208);
        if (result.isSupported) {
            return (EVHalfPlaybackRateFragment) result.result;
        } else {
            EVHalfPlaybackRateFragmentMembersInjector.injectViewModelFactory(fragment, this.rateViewModelFactory());
            return fragment;
        }
    }

    /**
     * Base quiz fields (room id, logger, gesture helper) are set before the playback interactive
     * quiz view model factory.
     */
    private PlaybackInteractiveQuizFragment injectInteractiveQuizFragment(PlaybackInteractiveQuizFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43209);
        if (result.isSupported) {
            return (PlaybackInteractiveQuizFragment) result.result;
        } else {
            InteractiveQuizFragmentInjector.injectRoomId(fragment, this.roomId);
            InteractiveQuizFragmentInjector.injectAppLog(fragment, this.commonAppLogProvider.get());
            InteractiveQuizFragmentInjector.injectGestureDetectHelper(fragment, this.baseUiDelegateProvider.get());
            PlaybackInteractiveQuizFragmentInjector.injectViewModelFactory(fragment, this.interactiveQuizViewModelFactory());
            return fragment;
        }
    }

    /**
     * Gets both a view model factory and, directly, the shared quiz panel presenter.
     */
    private HalfQuizStaticFragment injectStaticQuizFragment(HalfQuizStaticFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43210);
        if (result.isSupported) {
            return (HalfQuizStaticFragment) result.result;
        } else {
            QuizStaticFragmentInjector.injectViewModelFactory(fragment, this.staticQuizViewModelFactory());
            QuizStaticFragmentInjector.injectRoomId(fragment, this.roomId);
            QuizStaticFragmentInjector.injectScene(fragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getScene()));
            QuizStaticFragmentInjector.injectAppLog(fragment, this.commonAppLogProvider.get());
            QuizStaticFragmentInjector.injectGestureDetectHelper(fragment, this.baseUiDelegateProvider.get());
            QuizStaticFragmentInjector.injectQuizUiManager(fragment, this.quizUiModelProvider.get());
            return fragment;
        }
    }

    /**
     * Injects only the factory; the view model behind it is cached for the component's lifetime.
     */
    private TeacherRtcFragment injectTeacherRtcFragment(TeacherRtcFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43211);
        if (result.isSupported) {
            return (TeacherRtcFragment) result.result;
        } else {
            AbsTeacherFragmentInjector.injectViewModelFactory(fragment, this.teacherRtcViewModelFactory());
            return fragment;
        }
    }

    /**
     * Only the envelope view model factory is injected.
     */
    private EnvelopePlaybackFragment injectEnvelopePlaybackFragment(EnvelopePlaybackFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43212);
        if (result.isSupported) {
            return (EnvelopePlaybackFragment) result.result;
        } else {
            EnvelopePlaybackFragmentMembersInjector.injectViewModelFactory(fragment, this.envelopeViewModelFactory());
            return fragment;
        }
    }

    /**
     * Mirrors injectPlaybackSignInFragment, but the view model behind the factory is the cached
     * live sign-in one.
     */
    private LiveSignInFragment injectLiveSignInFragment(LiveSignInFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43213);
        if (result.isSupported) {
            return (LiveSignInFragment) result.result;
        } else {
            SignInFragment_MembersInjector.injectRoomId(fragment, this.roomId);
            SignInFragment_MembersInjector.injectGestureDetectHelper(fragment, this.baseUiDelegateProvider.get());
            LiveSignInFragment_MembersInjector.injectViewModelFactory(fragment, this.liveSignInViewModelFactory());
            return fragment;
        }
    }

    /**
     * Completes a logger built by goldPresenter by setting the shared app log and the raw argument
     * Bundle; returns the same object it was given.
     */
    private com.edu.classroom.stimulate.common.evlog.HonorLogger injectGoldPresenter(com.edu.classroom.stimulate.common.evlog.HonorLogger logger) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{logger}, this, changeQuickRedirect, false, 43214);
        if (result.isSupported) {
            return (com.edu.classroom.stimulate.common.evlog.HonorLogger) result.result;
        } else {
            StimulateEvLogInjector.injectAppLog(logger, this.commonAppLogProvider.get());
            StimulateEvLogInjector.injectBundle(logger, this.arguments);
            return logger;
        }
    }

    /**
     * The stimulate event log is a new HonorLogger per injection, while the app log is the shared
     * reporter.
     */
    private GoldAnimFragment injectGoldAnimFragment(GoldAnimFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43215);
        if (result.isSupported) {
            return (GoldAnimFragment) result.result;
        } else {
            BaseGoldAnimFragmentInjector.injectStimulateEvLog(fragment, this.goldPresenter());
            BaseGoldAnimFragmentInjector.injectAppLog(fragment, this.commonAppLogProvider.get());
            GoldAnimFragmentInjector.injectViewModelFactory(fragment, this.goldViewModelFactory());
            return fragment;
        }
    }

    /**
     * Assigns fields directly instead of through an injector class; since the fragment lives in
     * another package, these fields must be public for this to compile.
     */
    private StudentPhotoFragment injectStudentPhotoFragment(StudentPhotoFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43216);
        if (result.isSupported) {
            return (StudentPhotoFragment) result.result;
        } else {
            // New adapter per injection, backed by the four-entry view item map.
            fragment.adapter = this.viewItemAdapter();
            fragment.viewModelFactory = this.studentPhotoWallViewModelFactory();
            fragment.gestureDetectHelper = this.baseUiDelegateProvider.get();
            return fragment;
        }
    }

    /**
     * Shares its view model with StudentPhotoFragment because the photo wall provider is cached.
     */
    private StudentPhotoWallFragment injectStudentPhotoWallFragment(StudentPhotoWallFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43217);
        if (result.isSupported) {
            return (StudentPhotoWallFragment) result.result;
        } else {
            fragment.viewModelFactory = this.studentPhotoWallViewModelFactory();
            fragment.scene = dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getScene());
            fragment.logger = this.commonAppLogProvider.get();
            return fragment;
        }
    }

    /**
     * Sets six public fields; the stream manager is the same getRoomSession() object that
     * settingsProvider yields.
     */
    private CoursewareVideoFragment injectCoursewareVideoFragment(CoursewareVideoFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43218);
        if (result.isSupported) {
            return (CoursewareVideoFragment) result.result;
        } else {
            fragment.viewModelFactory = this.videoViewModelFactory();
            fragment.roomId = this.roomId;
            fragment.scene = dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getScene());
            fragment.type = this.classroomType;
            fragment.validStreamManager = dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getRoomSession());
            // A new LifeObserver per injection, not shared with other fragments.
            fragment.lifeObserver = this.lifeObserver();
            return fragment;
        }
    }

    /**
     * Injects the playback view model factory, five core services, the shared logger, a new speech
     * mic view model and the shared chat presenter.
     */
    private StudentHalfPlaybackFragment injectHalfPlaybackFragment(StudentHalfPlaybackFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43219);
        if (result.isSupported) {
            return (StudentHalfPlaybackFragment) result.result;
        } else {
            StudentHalfPlaybackFragmentInjector.injectVmFactory(fragment, this.playbackViewModelFactory());
            StudentHalfPlaybackFragmentInjector.injectRoomManager(fragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getRoomRepository()));
            StudentHalfPlaybackFragmentInjector.injectCoursewareManager(fragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getCoursewareApi()));
            StudentHalfPlaybackFragmentInjector.injectQuizManager(fragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getQuizRepository()));
            StudentHalfPlaybackFragmentInjector.injectAppLog(fragment, this.commonAppLogProvider.get());
            StudentHalfPlaybackFragmentInjector.injectBoardManager(fragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getBoardApi()));
            StudentHalfPlaybackFragmentInjector.injectSpeechPlaybackViewModel(fragment, this.speechMicViewModel());
            // The ChatStateNotifier doubles as the mask right-click listener, so the fragment and
            // the chat helper hold the same object.
            StudentHalfPlaybackFragmentInjector.injectMaskRightClickListener(fragment, this.chatPresenterProvider.get());
            // The UI module load manager is what coreComponent.getQuizApi() returns.
            StudentHalfPlaybackFragmentInjector.injectUiModuleLoadManager(fragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getQuizApi()));
            return fragment;
        }
    }

    /**
     * Non-static inner class, so every StudentHalfComponentImpl.this reference reaches the
     * parent's already-initialized providers; created only by CompeteMicBuilderImpl.build.
     */
    private final class CompeteMicSubcomponentImpl
            implements CompeteMicHalfSubcomponent {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Assigned once in initComponent; not cached, so every factory's Lazy may build its own
         * view model.
         */
        private javax.inject.Provider<CompeteMicViewModel> competeMicViewModelProvider;

        /**
         * Provider setup runs in the constructor, so a subcomponent is fully wired once build()
         * returns.
         */
        private CompeteMicSubcomponentImpl(CompeteMicHalfFragment fragment) {
            this.initComponent(fragment);
        }

        /**
         * Same factory pattern as the parent: a new DoubleCheck.lazy over the uncached provider on
         * each call.
         */
        private ViewModelFactory<CompeteMicViewModel> competeMicViewModelFactory() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43231);
            return result.isSupported ? (ViewModelFactory<CompeteMicViewModel>) result.result : new ViewModelFactory(dagger.internal.DoubleCheck.lazy(this.competeMicViewModelProvider));
        }

        /**
         * Builds a new user pair per call from the core component's UserController; throws if
         * getUserApi() returns null.
         */
        private Pair<Integer, ViewHolderFactory> competeMicPair() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43232);
            return result.isSupported ? (Pair<Integer, ViewHolderFactory>) result.result : StudentUserPairFactory.createPair(dagger.internal.Preconditions.checkNotNullFromComponent(StudentHalfComponentImpl.this.coreComponent.getUserApi()));
        }

        /**
         * Extends the parent's four view item entries with two more: the compete-mic user pair and
         * StudentPairFactory's pair, for six in the set builder. Equal pairs still collapse
         * because the result is a set.
         */
        private Set<Pair<Integer, ViewHolderFactory>> competeMicEntries() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43233);
            return result.isSupported ? (Set<Pair<Integer, ViewHolderFactory>>) result.result : dagger.internal.SetBuilder.<Pair<Integer, ViewHolderFactory>>newSetBuilder(6).add(StudentHalfComponentImpl.this.pkModuleProvider.get()).add(PairFactory.providePair()).add(HalfRankPairProvider.provideRankPair()).add(StudentHalfComponentImpl.this.photoWallModule.providePhotoUserViewHolderFactory()).add(this.competeMicPair()).add(StudentPairFactory.createPair()).build();
        }

        /**
         * Converts the six-entry set into the adapter's lookup map, rebuilt per call.
         */
        private Map<Integer, ViewHolderFactory> competeMicViewItemMap() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43234);
            return result.isSupported ? (Map<Integer, ViewHolderFactory>) result.result : MapFactory.provideMap(this.competeMicEntries());
        }

        /**
         * New adapter per injection, so compete-mic fragments never share adapter state.
         */
        private ViewItemAdapter competeMicAdapter() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43235);
            return result.isSupported ? (ViewItemAdapter) result.result : new ViewItemAdapter(this.competeMicViewItemMap());
        }

        /**
         * Reads nine providers from the parent, including playerStateProvider, which only this
         * subcomponent uses; all must already be set by the parent's initialize.
         */
        private void initComponent(CompeteMicHalfFragment fragment) {
            if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43236).isSupported) {
                return;
            }
            this.competeMicViewModelProvider = CompeteMicViewModelFactory.create(StudentHalfComponentImpl.this.lessonSessionProvider, StudentHalfComponentImpl.this.roomInfoProvider, StudentHalfComponentImpl.this.accountInfoProvider, StudentHalfComponentImpl.this.sessionInfoProvider, StudentHalfComponentImpl.this.commonAppLogProvider, StudentHalfComponentImpl.this.userApiProvider, StudentHalfComponentImpl.this.textureManagerProvider, StudentHalfComponentImpl.this.roomIdProvider, StudentHalfComponentImpl.this.playerStateProvider);
        }

        /**
         * Forwards to the private injector; if a patch takes over, nothing is injected.
         */
        @Override
        public void inject(CompeteMicHalfFragment fragment) {
            if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43237).isSupported) {
                return;
            }
            this.injectCompeteMicFragment(fragment);
        }

        /**
         * Injects room store and scene straight from the core component, then the view model
         * factory and the six-entry adapter.
         */
        private CompeteMicHalfFragment injectCompeteMicFragment(CompeteMicHalfFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43238);
            if (result.isSupported) {
                return (CompeteMicHalfFragment) result.result;
            } else {
                CompeteMicHalfFragmentMembersInjector.injectRoomInfoManager(fragment, dagger.internal.Preconditions.checkNotNullFromComponent(StudentHalfComponentImpl.this.coreComponent.getRoomRepository()));
                CompeteMicHalfFragmentMembersInjector.injectScene(fragment, dagger.internal.Preconditions.checkNotNullFromComponent(StudentHalfComponentImpl.this.coreComponent.getScene()));
                CompeteMicHalfFragmentMembersInjector.injectViewModelFactory(fragment, this.competeMicViewModelFactory());
                CompeteMicHalfFragmentMembersInjector.injectAdapter(fragment, this.competeMicAdapter());
                return fragment;
            }
        }
    }

    /**
     * Holds the single fragment the subcomponent needs; build() refuses to run without it.
     */
    private final class CompeteMicBuilderImpl implements CompeteMicHalfSubcomponent.Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private CompeteMicHalfFragment fragment;

        /**
         * Interface entry point; just delegates to bindFragment.
         */
        @Override
        public CompeteMicHalfSubcomponent.Builder setFragment(CompeteMicHalfFragment fragment) {
            return this.bindFragment(fragment);
        }

        /**
         * checkNotNull throws a NullPointerException on a null fragment; calling it twice keeps
         * the last fragment.
         */
        public CompeteMicBuilderImpl bindFragment(CompeteMicHalfFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 43229);
            if (result.isSupported) {
                return (CompeteMicBuilderImpl) result.result;
            }
            this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
            return this;
        }

        /**
         * checkBuilderRequirement throws an IllegalStateException if setFragment was never called,
         * so a subcomponent is never created without its fragment.
         */
        @Override
        public CompeteMicHalfSubcomponent build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43230);
            if (result.isSupported) {
                return (CompeteMicHalfSubcomponent) result.result;
            }
            dagger.internal.Preconditions.checkBuilderRequirement(this.fragment, CompeteMicHalfFragment.class);
            return new CompeteMicSubcomponentImpl(this.fragment);
        }
    }

    /**
     * Static nested class: it holds no parent reference and gathers all inputs before the
     * component exists.
     */
    private static final class ComponentBuilder implements StudentHalfPlaybackComponent.Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String roomId;
        private String sessionId;
        private String token;
        private ClassroomType classroomType;
        private Long startTime;
        private Bundle arguments;
        private com.edu.classroom.core.PlaybackComponent component;
        private com.edu.classroom.base.di.AppComponent baseDi;

        /**
         * Despite its name, this override stores the value as the start time through setStartTime.
         */
        @Override
        public StudentHalfPlaybackComponent.Builder roomId(long startTime) {
            return setStartTime(startTime);
        }

        /**
         * Stores the Bundle that becomes both the raw arguments field and the bundleProvider
         * value.
         */
        @Override
        public StudentHalfPlaybackComponent.Builder extras(Bundle arguments) {
            return setArguments(arguments);
        }

        /**
         * Stores the classroom type copied later into CoursewareVideoFragment.
         */
        @Override
        public StudentHalfPlaybackComponent.Builder classroomType(ClassroomType classroomType) {
            return this.setClassroomType(classroomType);
        }

        /**
         * Stores the AppComponent, which supplies the application Context and the network service.
         */
        @Override
        public StudentHalfPlaybackComponent.Builder baseDependencies(com.edu.classroom.base.di.AppComponent appComponent) {
            return setBaseDi(appComponent);
        }

        /**
         * Stores the PlaybackComponent that backs nearly every provider and injector.
         */
        @Override
        public StudentHalfPlaybackComponent.Builder coreDependencies(com.edu.classroom.core.PlaybackComponent component) {
            return setComponent(component);
        }

        /**
         * Stores its value as the token.
         */
        @Override
        public StudentHalfPlaybackComponent.Builder bindFirstName(String value) {
            return setToken(value);
        }

        /**
         * Stores its value as the session id.
         */
        @Override
        public StudentHalfPlaybackComponent.Builder bindSecondName(String value) {
            return setSessionId(value);
        }

        /**
         * Stores its value as the room id, used for roomIdProvider and the raw roomId field.
         */
        @Override
        public StudentHalfPlaybackComponent.Builder bindThirdName(String value) {
            return this.setRoomId(value);
        }

        /**
         * Each setter rejects null with a NullPointerException right away; calling a setter again
         * overwrites the earlier value.
         */
        public ComponentBuilder setRoomId(String roomId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{roomId}, this, changeQuickRedirect, false, 43220);
            if (result.isSupported) {
                return (ComponentBuilder) result.result;
            }
            this.roomId = dagger.internal.Preconditions.checkNotNull(roomId);
            return this;
        }

        public ComponentBuilder setSessionId(String sessionId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{sessionId}, this, changeQuickRedirect, false, 43221);
            if (result.isSupported) {
                return (ComponentBuilder) result.result;
            }
            this.sessionId = dagger.internal.Preconditions.checkNotNull(sessionId);
            return this;
        }

        public ComponentBuilder setToken(String token) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 43222);
            if (result.isSupported) {
                return (ComponentBuilder) result.result;
            }
            this.token = dagger.internal.Preconditions.checkNotNull(token);
            return this;
        }

        public ComponentBuilder setClassroomType(ClassroomType classroomType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{classroomType}, this, changeQuickRedirect, false, 43223);
            if (result.isSupported) {
                return (ComponentBuilder) result.result;
            }
            this.classroomType = dagger.internal.Preconditions.checkNotNull(classroomType);
            return this;
        }

        /**
         * The primitive is boxed first, so the null check here cannot fail; startTime is null only
         * if no setter for it was called.
         */
        public ComponentBuilder setStartTime(long startTime) {
            // A boxed copy is passed because PatchProxy takes its arguments as an Object array.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, 43224);
            if (result.isSupported) {
                return (ComponentBuilder) result.result;
            }
            this.startTime = dagger.internal.Preconditions.checkNotNull(Long.valueOf(startTime));
            return this;
        }

        /**
         * Rejects a null Bundle; the class game injector and the gold logger use this Bundle
         * as-is.
         */
        public ComponentBuilder setArguments(Bundle arguments) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{arguments}, this, changeQuickRedirect, false, 43225);
            if (result.isSupported) {
                return (ComponentBuilder) result.result;
            }
            this.arguments = dagger.internal.Preconditions.checkNotNull(arguments);
            return this;
        }

        public ComponentBuilder setComponent(com.edu.classroom.core.PlaybackComponent component) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{component}, this, changeQuickRedirect, false, 43226);
            if (result.isSupported) {
                return (ComponentBuilder) result.result;
            }
            this.component = dagger.internal.Preconditions.checkNotNull(component);
            return this;
        }

        public ComponentBuilder setBaseDi(com.edu.classroom.base.di.AppComponent appComponent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{appComponent}, this, changeQuickRedirect, false, 43227);
            if (result.isSupported) {
                return (ComponentBuilder) result.result;
            }
            this.baseDi = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * Checks all eight inputs in field order and throws an IllegalStateException naming the
         * class of the first one missing; on success it creates a new PhotoUserViewModule for each
         * component built.
         */
        @Override
        public StudentHalfPlaybackComponent build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43228);
            if (result.isSupported) {
                return (StudentHalfPlaybackComponent) result.result;
            } else {
                dagger.internal.Preconditions.checkBuilderRequirement(this.roomId, String.class);
                dagger.internal.Preconditions.checkBuilderRequirement(this.sessionId, String.class);
                dagger.internal.Preconditions.checkBuilderRequirement(this.token, String.class);
                dagger.internal.Preconditions.checkBuilderRequirement(this.classroomType, ClassroomType.class);
                dagger.internal.Preconditions.checkBuilderRequirement(this.startTime, Long.class);
                dagger.internal.Preconditions.checkBuilderRequirement(this.arguments, Bundle.class);
                dagger.internal.Preconditions.checkBuilderRequirement(this.component, com.edu.classroom.core.PlaybackComponent.class);
                dagger.internal.Preconditions.checkBuilderRequirement(this.baseDi, com.edu.classroom.base.di.AppComponent.class);
                // The builder passes values, not itself, so later setter calls do not affect a
                // component already built.
                return new StudentHalfComponentImpl(new com.edu.classroom.wall.ui.injection.PhotoUserViewModule(), this.baseDi, this.component, this.roomId, this.sessionId, this.token, this.classroomType, this.startTime, this.arguments);
            }
        }
    }

    /**
     * Every nested Provider below follows one pattern: a raw javax.inject.Provider whose get()
     * forwards to provide(), which calls a core or app getter on each request and throws a
     * NullPointerException if that getter returns null. This one returns
     * coreComponent.getRoomState() as an EquipController.
     */
    private static class PlayerStateProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        PlayerStateProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public com.edu.classroom.EquipController provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43253);
            return result.isSupported ? (com.edu.classroom.EquipController) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getRoomState());
        }
    }

    /**
     * Reads coreComponent.getLagMonitor() on each request; only the playback view model factory
     * consumes it.
     */
    private static class LagMonitorProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        LagMonitorProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public com.edu.classroom.core.lag.LagMonitor provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43250);
            return result.isSupported ? (com.edu.classroom.core.lag.LagMonitor) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getLagMonitor());
        }
    }

    /**
     * Returns coreComponent.getToolsProvider() as a MarkProvider; the mask injector calls the same
     * getter directly.
     */
    private static class ToolsApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        ToolsApiProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public MarkProvider provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43251);
            return result.isSupported ? (MarkProvider) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getToolsProvider());
        }
    }

    /**
     * Returns coreComponent.getPageApi() as a PageManager for the playback view model.
     */
    private static class PageApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        PageApiProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public PageManager provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43254);
            return result.isSupported ? (PageManager) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getPageApi());
        }
    }

    /**
     * Returns coreComponent.getUserApi() as a UserController, used by the photo wall and
     * compete-mic view models.
     */
    private static class UserApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        UserApiProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public UserController provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43267);
            return result.isSupported ? (UserController) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getUserApi());
        }
    }

    /**
     * Returns coreComponent.getRtcApi() as an RtcEngineApi for the photo wall view model.
     */
    private static class RtcApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        RtcApiProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public RtcEngineApi provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43263);
            return result.isSupported ? (RtcEngineApi) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getRtcApi());
        }
    }

    /**
     * Returns coreComponent.getWallManager() as a PhotoWallRepository.
     */
    private static class PhotoWallApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        PhotoWallApiProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public PhotoWallRepository provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43255);
            return result.isSupported ? (PhotoWallRepository) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getWallManager());
        }
    }

    /**
     * Backed by the AppComponent, not the PlaybackComponent: returns
     * appComponent.getNetworkService() for the repository and award network factories.
     */
    private static class NetworkApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.base.di.AppComponent appComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        NetworkApiProvider(com.edu.classroom.base.di.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public ServiceLocator provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43240);
            return result.isSupported ? (ServiceLocator) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.appComponent.getNetworkService());
        }
    }

    /**
     * Returns coreComponent.getStimulateManager() as a StimulateEntitySubscriber for the gold view
     * model.
     */
    private static class StimulateApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        StimulateApiProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public StimulateEntitySubscriber provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43265);
            return result.isSupported ? (StimulateEntitySubscriber) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getStimulateManager());
        }
    }

    /**
     * Returns coreComponent.getEnvelopeManager() as an EnvelopeRoomContract; it is separate from
     * the cached EnvelopeStore in envelopeManagerProvider.
     */
    private static class EnvelopeApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        EnvelopeApiProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public EnvelopeRoomContract provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43248);
            return result.isSupported ? (EnvelopeRoomContract) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getEnvelopeManager());
        }
    }

    /**
     * Returns coreComponent.getRoomSession() as a UserStreamController, the object the courseware
     * video injector also fetches directly.
     */
    private static class RoomSessionProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        RoomSessionProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public UserStreamController provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43268);
            return result.isSupported ? (UserStreamController) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getRoomSession());
        }
    }

    /**
     * Returns coreComponent.getTextureManager() for the teacher RTC and compete-mic view models.
     */
    private static class TextureManagerProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        TextureManagerProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public com.edu.classroom.texture_manager.VideoTextureManager provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43269);
            return result.isSupported ? (com.edu.classroom.texture_manager.VideoTextureManager) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getTextureManager());
        }
    }

    /**
     * Returns coreComponent.getPrivateChatSession() as a PrivateChatManager for the teacher RTC
     * view model.
     */
    private static class PrivateChatProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        PrivateChatProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public PrivateChatManager provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43258);
            return result.isSupported ? (PrivateChatManager) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getPrivateChatSession());
        }
    }

    /**
     * Returns coreComponent.getRoomInfo() as a RemoteVideoStateProvider; speechMicViewModel calls
     * the same getter directly.
     */
    private static class SessionInfoProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        SessionInfoProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public RemoteVideoStateProvider provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43241);
            return result.isSupported ? (RemoteVideoStateProvider) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getRoomInfo());
        }
    }

    /**
     * Returns coreComponent.getWidgetRegistry() as a StageStateController.
     */
    private static class RoomStateProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        RoomStateProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public StageStateController provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43266);
            return result.isSupported ? (StageStateController) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getWidgetRegistry());
        }
    }

    /**
     * Returns coreComponent.getQuizApiService() as a TimeSyncService, used only by the interactive
     * quiz view model.
     */
    private static class QuizApiServiceProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        QuizApiServiceProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public TimeSyncService provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43261);
            return result.isSupported ? (TimeSyncService) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getQuizApiService());
        }
    }

    /**
     * Returns coreComponent.getQuizRepository() as a QuizService2; the mask and playback injectors
     * use the same getter directly as their quiz manager.
     */
    private static class QuizApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        QuizApiProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public QuizService2 provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43260);
            return result.isSupported ? (QuizService2) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getQuizRepository());
        }
    }

    /**
     * Returns coreComponent.getAudienceManager() as a PlaybackWrapperRegistry.
     */
    private static class AccountInfoProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        AccountInfoProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public PlaybackWrapperRegistry provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43256);
            return result.isSupported ? (PlaybackWrapperRegistry) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getAudienceManager());
        }
    }

    /**
     * Backed by the AppComponent: returns appComponent.getContext(), consumed only by the image
     * cache model factory.
     */
    private static class ContextProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.base.di.AppComponent appComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        ContextProvider(com.edu.classroom.base.di.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public Context provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43239);
            return result.isSupported ? (Context) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.appComponent.getContext());
        }
    }

    /**
     * Returns coreComponent.getOwnerProvider() as a MicFsmManager; speechMicViewModel reads the
     * same getter directly.
     */
    private static class LessonSessionProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        LessonSessionProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public MicFsmManager provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43246);
            return result.isSupported ? (MicFsmManager) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getOwnerProvider());
        }
    }

    /**
     * Returns coreComponent.getClassVideoApi() as a VideoViewState; lifeObserver wraps the same
     * getter's result.
     */
    private static class ClassVideoApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        ClassVideoApiProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public com.edu.classroom.classvideo.api.VideoViewState provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43245);
            return result.isSupported ? (com.edu.classroom.classvideo.api.VideoViewState) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getClassVideoApi());
        }
    }

    /**
     * Returns coreComponent.getImApi() as a ChatService for the chat view model.
     */
    private static class ImApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        ImApiProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public ChatService provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43249);
            return result.isSupported ? (ChatService) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getImApi());
        }
    }

    /**
     * Returns coreComponent.getSigninRepository() as a SignController, shared by both sign-in view
     * model providers.
     */
    private static class SignInApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        SignInApiProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public SignController provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43264);
            return result.isSupported ? (SignController) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getSigninRepository());
        }
    }

    /**
     * Returns coreComponent.getFollowController(), the same getter the mask injector uses for its
     * follow manager.
     */
    private static class FollowApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        FollowApiProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public FollowController provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43242);
            return result.isSupported ? (FollowController) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getFollowController());
        }
    }

    /**
     * Returns coreComponent.getCoursewareApi(), also injected directly into the playback fragment
     * as its courseware manager.
     */
    private static class CourseWareApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        CourseWareApiProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public CoursewareService provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43247);
            return result.isSupported ? (CoursewareService) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getCoursewareApi());
        }
    }

    /**
     * Returns coreComponent.getScene(); several injectors call the same getter directly instead of
     * using this provider.
     */
    private static class SceneProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        SceneProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public Scene provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43259);
            return result.isSupported ? (Scene) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getScene());
        }
    }

    /**
     * Returns coreComponent.getBallotManager() as a BallotApi2 for the ballot view model.
     */
    private static class BallotApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        BallotApiProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public BallotApi2 provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43243);
            return result.isSupported ? (BallotApi2) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getBallotManager());
        }
    }

    /**
     * Returns coreComponent.getMessageDispatcher() as a MessageProvider, consumed only by the mask
     * view model factory.
     */
    private static class MessageManagerProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        MessageManagerProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public MessageProvider provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43252);
            return result.isSupported ? (MessageProvider) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getMessageDispatcher());
        }
    }

    /**
     * Returns coreComponent.getPlaybackApi() as a SyncVideoManager.
     */
    private static class PlaybackControllerProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        PlaybackControllerProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public SyncVideoManager provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43257);
            return result.isSupported ? (SyncVideoManager) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getPlaybackApi());
        }
    }

    /**
     * Returns coreComponent.getClassGameApi(); the mask injector fetches the same service directly
     * as its game manager.
     */
    private static class ClassGameApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        ClassGameApiProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public com.edu.classroom.classgame.api.ClassGameService provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43244);
            return result.isSupported ? (com.edu.classroom.classgame.api.ClassGameService) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getClassGameApi());
        }
    }

    /**
     * Returns coreComponent.getRoomRepository() as a RoomStore, the provider passed to the most
     * view model factories in initialize.
     */
    private static class RoomInfoProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return this.provide();
        }

        RoomInfoProvider(com.edu.classroom.core.PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public RoomStore provide() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43262);
            return result.isSupported ? (RoomStore) result.result : dagger.internal.Preconditions.checkNotNullFromComponent(this.coreComponent.getRoomRepository());
        }
    }
}
