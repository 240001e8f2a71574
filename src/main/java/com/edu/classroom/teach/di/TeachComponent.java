/*
 * Builds a per-room object graph for classroom playback screens and injects it into the playback
 * fragments that TeachComponent accepts. A caller fills the Builder with room id, courseware id,
 * session id, classroom type, numeric classroom id, an extras Bundle and the two parent
 * components, and build hands them to the private constructor. The constructor's initialize call
 * then assigns every Provider field once, and the inject overloads later pull from those providers
 * or read the parent components directly. Small static Provider classes read one parent getter on
 * each get, while DoubleCheck-wrapped providers keep one instance for the life of this component.
 * Most methods first offer their call to PatchProxy.proxy and return its result in place of their
 * own body when it is marked supported.
 */
package com.edu.classroom.teach.di;

import android.content.Context;
import android.os.Bundle;

import com.android.clivia.MapFactory;
import com.android.clivia.PairFactory;
import com.android.clivia.ViewHolderFactory;
import com.android.clivia.ViewItemAdapter;
import com.edu.classroom.ClassroomMessenger;
import com.edu.classroom.MicFsmManager;
import com.edu.classroom.RemoteVideoStateProvider;
import com.edu.classroom.RotateStageManager;
import com.edu.classroom.SpeechMicFragment;
import com.edu.classroom.SpeechMicFragmentMembersInjector;
import com.edu.classroom.SpeechViewModel;
import com.edu.classroom.SpeechViewModelFactory;
import com.edu.classroom.StageStateController;
import com.edu.classroom.UserStreamController;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.base.ClassroomType;
import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.di.AppComponent;
import com.edu.classroom.base.network.ServiceLocator;
import com.edu.classroom.base.ui.TouchGestureDispatcher;
import com.edu.classroom.base.ui.UiComponentFactory;
import com.edu.classroom.base.ui.di.ReleasableRegistry;
import com.edu.classroom.base.ui.di.UiModuleFactory;
import com.edu.classroom.base.ui.emoji.EmojiBitmapRepository;
import com.edu.classroom.base.ui.emoji.UiContextFactory;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.classgame.api.ClassGameService;
import com.edu.classroom.classvideo.api.LifeObserver;
import com.edu.classroom.classvideo.api.VideoViewState;
import com.edu.classroom.classvideo.ui.CoursewareVideoFragment;
import com.edu.classroom.classvideo.ui.viewmodel.VideoViewModel;
import com.edu.classroom.classvideo.ui.viewmodel.VideoViewModelFactory;
import com.edu.classroom.core.ClassroomDataSource;
import com.edu.classroom.core.PlaybackComponent;
import com.edu.classroom.core.Scene;
import com.edu.classroom.courseware.api.CoursewareService;
import com.edu.classroom.courseware.ui.CourseWareFragment;
import com.edu.classroom.courseware.ui.CourseWareFragmentMembersInjector;
import com.edu.classroom.courseware.ui.CourseWareViewModel;
import com.edu.classroom.courseware.ui.CourseWareViewModelFactory;
import com.edu.classroom.follow.control.FollowController;
import com.edu.classroom.follow.ui.AudioFollowFragment;
import com.edu.classroom.follow.ui.AudioFollowFragmentMembersInjector;
import com.edu.classroom.follow.ui.viewmodel.AudioFollowViewModel_Factory;
import com.edu.classroom.im.api.ChatService;
import com.edu.classroom.im.ui.group.half.model.ClassroomRichTextModel;
import com.edu.classroom.im.ui.group.half.model.ContextModelFactory;
import com.edu.classroom.im.ui.group.info.GroupChatInfoFactory;
import com.edu.classroom.im.ui.group.trisplit.PlaybackGroupStudentChatFragment;
import com.edu.classroom.im.ui.group.trisplit.PlaybackGroupStudentChatInjector;
import com.edu.classroom.im.ui.group.viewmodel.GroupStudentChatPlaybackViewModel;
import com.edu.classroom.im.ui.group.viewmodel.GroupStudentChatPlaybackViewModelFactory;
import com.edu.classroom.im.ui.study.di.StudentEmojiModule;
import com.edu.classroom.im.ui.study.di.StudyChatPresenterFactory;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.pk.core.provider.RankPairFactory;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.private_chat.PrivateChatFragmentInjector;
import com.edu.classroom.private_chat.PrivateChatManager;
import com.edu.classroom.private_chat.replay.ReplayPrivateChatFragment;
import com.edu.classroom.private_chat.replay.ReplayPrivateChatFragmentInjector;
import com.edu.classroom.private_chat.replay.ReplayPrivateChatViewModel;
import com.edu.classroom.private_chat.replay.ReplayPrivateChatViewModelFactory;
import com.edu.classroom.quiz.ui.callback.QuizPanelPresenter;
import com.edu.classroom.quiz.ui.callback.SingletonGFactory;
import com.edu.classroom.repository.ClearingRankListRepository;
import com.edu.classroom.repository.DRepositoryFactory;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.rtc.api.RtcEngineApi;
import com.edu.classroom.stimulate.common.evlog.HonorLogger;
import com.edu.classroom.stimulate.common.evlog.StimulateEvLogFactory;
import com.edu.classroom.stimulate.common.evlog.StimulateEvLogInjector;
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore;
import com.edu.classroom.stimulate.common.network.ClassFinishAwardRepository;
import com.edu.classroom.stimulate.common.network.StimulateNetworkClientFactory;
import com.edu.classroom.stimulate.common.ui.BaseGoldAnimFragmentInjector;
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment;
import com.edu.classroom.stimulate.common.ui.GoldAnimFragmentInjector;
import com.edu.classroom.stimulate.common.viewmodule.GoldViewModel;
import com.edu.classroom.stimulate.common.viewmodule.GoldViewModelFactory;
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber;
import com.edu.classroom.stimulate.trisplit.impl.StimulateAwardManager;
import com.edu.classroom.stimulate.trisplit.impl.TrisplitPresenterFactory;
import com.edu.classroom.stimulate.trisplit.provider.TrisplitRankPairProvider;
import com.edu.classroom.student.stage.StageOnScreenFragment;
import com.edu.classroom.student.stage.StageOnScreenFragmentMembersInjector;
import com.edu.classroom.student.stage.StageViewModel;
import com.edu.classroom.student.stage.StageViewModelFactory;
import com.edu.classroom.student.stage.di.StageUserPairFactory;
import com.edu.classroom.student.stage.di.StageUserPairProvider;
import com.edu.classroom.teach.SpeechMicPlaybackViewModel;
import com.edu.classroom.teach.StudentCompanionPlaybackFragment;
import com.edu.classroom.teach.StudentCompanionPlaybackFragmentInjector;
import com.edu.classroom.teach.StudentCompanionPlaybackViewModel;
import com.edu.classroom.teach.StudentCompanionPlaybackViewModelFactory;
import com.edu.classroom.teach.applog.ApplogBundleFactory;
import com.edu.classroom.teach.applog.SdkClassLogReporter;
import com.edu.classroom.teach.component.mask.BaseMaskInjector;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupPlaybackMaskFragment;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupPlaybackMaskFragmentInjector;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel.EVTrisplitMiniGroupPlaybackMaskViewModel;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel.EVTrisplitMiniGroupPlaybackMaskViewModelFactory;
import com.edu.classroom.teacher.AbsTeacherFragmentInjector;
import com.edu.classroom.teacher.GroupTeacherRtcFragment;
import com.edu.classroom.teacher.TeacherBigRtcFragment;
import com.edu.classroom.teacher.TeacherRtcFragment;
import com.edu.classroom.teacher.TeacherRtcViewModel;
import com.edu.classroom.teacher.TeacherRtcViewModelFactory;
import com.edu.classroom.texture_manager.VideoTextureManager;
import com.edu.classroom.tools.api.provider.MarkProvider;
import com.edu.classroom.tools.ballot.BallotApi2;
import com.edu.classroom.tools.ballot.ui.BallotFragment_MembersInjector;
import com.edu.classroom.tools.ballot.ui.BallotViewModel;
import com.edu.classroom.tools.ballot.ui.BallotViewModelFactory;
import com.edu.classroom.tools.ballot.ui.TrisplitGroupBallotFragment;
import com.edu.classroom.tools.stopwatch.StopwatchDataSource;
import com.edu.classroom.tools.stopwatch.playback.PlaybackStopwatchFragment;
import com.edu.classroom.tools.stopwatch.playback.PlaybackStopwatchFragmentInjector;
import com.edu.classroom.tools.stopwatch.playback.viewmodel.PlaybackStopwatchViewModel;
import com.edu.classroom.tools.stopwatch.playback.viewmodel.PlaybackStopwatchViewModelFactory;
import com.edu.classroom.user.api.UserController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;
import java.util.Set;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import javax.inject.Provider;

import kotlin.Pair;

/**
 * Dagger component that wires the playback classroom fragments to the core and base components.
 */
public final class TeachComponent implements StudentCompanionPlaybackComponent {
    /**
     * Static hook passed to every PatchProxy.proxy call made by this class's own methods; each
     * nested class declares its own separate field of the same name.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The Provider fields below are assigned only inside initialize. A field holding a
     * DoubleCheck.provider yields one shared instance for this component. Any other field either
     * builds a new object on each get or reads the current value from a parent component on each
     * get.
     */
    private Provider<MicFsmManager> micFsmManagerProvider;
    private Provider<SpeechViewModel> speechViewModelProvider;
    private Provider<StimulateEntitySubscriber> stimulateEntitySubscriberProvider;
    private Provider<ServiceLocator> serviceLocatorProvider;
    private Provider<ClearingRankListRepository> clearingRankListRepositoryProvider;
    private Provider<ClassroomDataSource> classroomDataSourceProvider;
    private Provider<HonorLogger> honorLoggerProvider;
    private Provider<StimulateAwardManager> stimulateAwardManagerProvider;
    private Provider<StimulateGoldStore> stimulateGoldStoreProvider;
    private Provider<ClassFinishAwardRepository> classFinishAwardRepositoryProvider;
    private Provider<GoldViewModel> goldViewModelProvider;
    private Provider<VideoViewState> videoViewStateProvider;
    private Provider<VideoViewModel> videoViewModelProvider;
    private Provider<StageStateController> stageStateControllerProvider;
    /**
     * Holds the PlaybackWrapperRegistry returned by the core getAudienceManager; the field name
     * follows that getter, not the declared type.
     */
    private Provider<PlaybackWrapperRegistry> audienceManagerProvider;
    private Provider<ClassroomMessenger> classroomMessengerProvider;
    private Provider<RtcEngineApi> rtcEngineApiProvider;
    private Provider<EmojiBitmapRepository> emojiBitmapRepositoryProvider;
    /**
     * Declared as a StudentEmojiModule provider but filled from StudyChatPresenterFactory, and
     * passed with a raw Provider cast into StageViewModelFactory.
     */
    private Provider<StudentEmojiModule> studyChatPresenterProvider;
    private Provider<UserController> userControllerProvider;
    private Provider<StageViewModel> stageViewModelProvider;
    private Provider<TouchGestureDispatcher> touchGestureDispatcherProvider;
    private Provider<QuizPanelPresenter> quizPanelPresenterProvider;
    private Provider<ClassGameService> classGameServiceProvider;
    private Provider<ReleasableRegistry> releasableRegistryProvider;
    private Provider<SyncVideoManager> syncVideoManagerProvider;
    private Provider<EVTrisplitMiniGroupPlaybackMaskViewModel> maskViewModelProvider;
    private Provider<StopwatchDataSource> stopwatchDataSourceProvider;
    private Provider<PlaybackStopwatchViewModel> playbackStopwatchViewModelProvider;
    private Provider<ReplayPrivateChatViewModel> replayPrivateChatViewModelProvider;
    /**
     * Boxed numeric id from the builder's classroomId(long), which roomId(long) also reaches; it
     * is distinct from the String room id held by roomIdProvider.
     */
    private Provider<Long> classroomIdProvider;
    private Provider<PageManager> pageManagerProvider;
    private Provider<MarkProvider> markProviderProvider;
    private Provider<FollowController> followControllerProvider;
    private Provider<StudentCompanionPlaybackViewModel> studentCompanionPlaybackViewModelProvider;
    private Provider<RoomStore> roomStoreProvider;
    private Provider<RotateStageManager> rotateStageManagerProvider;
    private Provider<RemoteVideoStateProvider> remoteVideoStateProviderProvider;
    private Provider<PrivateChatManager> privateChatManagerProvider;
    private Provider<VideoTextureManager> videoTextureManagerProvider;
    private Provider<UserStreamController> userStreamControllerProvider;
    private Provider<TeacherRtcViewModel> teacherRtcViewModelProvider;
    /**
     * Wraps the String room id given through bindFirstName or roomId(String); courseware, award,
     * stage and companion view models all read it.
     */
    private Provider<String> roomIdProvider;
    private Provider<Scene> sceneProvider;
    private Provider<CoursewareService> coursewareServiceProvider;
    private Provider<CourseWareViewModel> courseWareViewModelProvider;
    private Provider<Context> contextProvider;
    private Provider<ClassroomRichTextModel> classroomRichTextModelProvider;
    /**
     * Scoped, so every set built by viewHolderFactoryPairs contains this same pair object.
     */
    private Provider<Pair<Integer, ViewHolderFactory>> rankPairProvider;
    private Provider<ChatService> chatServiceProvider;
    private Provider<GroupStudentChatPlaybackViewModel> groupStudentChatPlaybackViewModelProvider;
    private Provider<Bundle> bundleProvider;
    /**
     * Unscoped factory output; the code uses it only as the input of eventSinkProvider, which
     * makes its reporter a single shared instance.
     */
    private Provider<SdkClassLogReporter> sdkClassLogReporterProvider;
    /**
     * The one EventSink handed to every logger in this component: the view models, the honor
     * loggers and each fragment's appLog or logger member.
     */
    private Provider<EventSink> eventSinkProvider;
    private Provider<BallotApi2> ballotApiProvider;
    private Provider<BallotViewModel> ballotViewModelProvider;
    /**
     * Kept for the injection methods, which call core getters at injection time instead of going
     * through the Provider fields.
     */
    private final PlaybackComponent coreComponent;
    /**
     * The same Bundle that bundleProvider wraps; injectHonorLogger reads this field directly.
     */
    private final Bundle bundle;
    /**
     * Read directly by the AudioFollow, CoursewareVideo and mask fragment injections.
     */
    private final String roomId;
    /**
     * Only injectCoursewareVideoFragment reads it, copying it into the fragment's type field.
     */
    private final ClassroomType classroomType;

    /**
     * Only Builder.build calls this, and it does so after checking all eight arguments are
     * non-null. initialize reads only its parameters, not these four fields, so storing the fields
     * first and building the providers second do not depend on each other; both must finish before
     * any inject call.
     */
    private TeachComponent(AppComponent baseComponent, PlaybackComponent coreComponent, String roomId, String courseWareId, String sessionId, ClassroomType classroomType, Long classroomId, Bundle bundle) {
        this.coreComponent = coreComponent;
        this.bundle = bundle;
        this.roomId = roomId;
        this.classroomType = classroomType;
        initialize(baseComponent, coreComponent, roomId, courseWareId, sessionId, classroomType, classroomId, bundle);
    }

    /**
     * Static entry point for creating this component. It passes no receiver and true to
     * PatchProxy, where instance methods pass this and false.
     */
    public static StudentCompanionPlaybackComponent.Builder builder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 42945);
        if (result.isSupported) {
            return (StudentCompanionPlaybackComponent.Builder) result.result;
        } else {
            return new Builder();
        }
    }

    /**
     * Makes a new ViewModelFactory on every call, but teacherRtcViewModelProvider is
     * DoubleCheck-scoped. As a result, the factories given to TeacherRtcFragment,
     * GroupTeacherRtcFragment and TeacherBigRtcFragment all resolve to one TeacherRtcViewModel.
     * DoubleCheck.lazy delays building that view model until something first asks the Lazy for it.
     */
    private ViewModelFactory<TeacherRtcViewModel> teacherRtcViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42946);
        if (result.isSupported) {
            return (ViewModelFactory) result.result;
        } else {
            return new ViewModelFactory<>(DoubleCheck.lazy(teacherRtcViewModelProvider));
        }
    }

    /**
     * courseWareViewModelProvider is unscoped, so each factory returned here carries its own Lazy.
     * That Lazy builds at most one CourseWareViewModel, and two CourseWareFragment injections end
     * up with two distinct view models.
     */
    private ViewModelFactory<CourseWareViewModel> courseWareViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42947);
        if (result.isSupported) {
            return (ViewModelFactory) result.result;
        } else {
            return new ViewModelFactory<>(DoubleCheck.lazy(courseWareViewModelProvider));
        }
    }

    /**
     * Builds a new pair on each call from the scoped ClassroomRichTextModel and the core getImApi
     * result. A null from getImApi throws NullPointerException, which stops the whole adapter
     * build.
     */
    private Pair<Integer, ViewHolderFactory> groupChatInfoPair() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42948);
        if (result.isSupported) {
            return (Pair) result.result;
        } else {
            return GroupChatInfoFactory.create(classroomRichTextModelProvider.get(), Preconditions.checkNotNullFromComponent(coreComponent.getImApi()));
        }
    }

    /**
     * Both this helper and stageUserFactoryPair take the core getUserApi result but create their
     * pairs through different classes, StageUserPairProvider and StageUserPairFactory; both pairs
     * go into the same set.
     */
    private Pair<Integer, ViewHolderFactory> stageUserProviderPair() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42949);
        if (result.isSupported) {
            return (Pair) result.result;
        } else {
            return StageUserPairProvider.createPair(Preconditions.checkNotNullFromComponent(coreComponent.getUserApi()));
        }
    }

    /**
     * A null from getUserApi throws NullPointerException here, as it does in
     * stageUserProviderPair.
     */
    private Pair<Integer, ViewHolderFactory> stageUserFactoryPair() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42950);
        if (result.isSupported) {
            return (Pair) result.result;
        } else {
            return StageUserPairFactory.createPair(Preconditions.checkNotNullFromComponent(coreComponent.getUserApi()));
        }
    }

    /**
     * The SetBuilder is sized for exactly the six pairs added. The result is a Set, so two pairs
     * that compare equal collapse into one entry. Of the six, only rankPairProvider returns the
     * same object each time, while the three private helpers build new pairs on every call.
     */
    private Set<Pair<Integer, ViewHolderFactory>> viewHolderFactoryPairs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42951);
        if (result.isSupported) {
            return (Set) result.result;
        } else {
            return SetBuilder.<Pair<Integer, ViewHolderFactory>>newSetBuilder(6).add(TrisplitRankPairProvider.provideRankPair()).add(PairFactory.providePair()).add(groupChatInfoPair())
                    .add(rankPairProvider.get()).add(stageUserProviderPair()).add(stageUserFactoryPair()).build();
        }
    }

    /**
     * Turns the pair set into a key-to-factory map through MapFactory.provideMap; that method
     * alone decides what happens when two pairs share a key.
     */
    private Map<Integer, ViewHolderFactory> viewHolderFactoryMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42952);
        if (result.isSupported) {
            return (Map) result.result;
        } else {
            return MapFactory.provideMap(viewHolderFactoryPairs());
        }
    }

    /**
     * Runs the full chain each time (pairs, then map, then adapter), so every
     * PlaybackGroupStudentChatFragment injection receives its own ViewItemAdapter.
     */
    private ViewItemAdapter viewItemAdapter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42953);
        if (result.isSupported) {
            return (ViewItemAdapter) result.result;
        } else {
            return new ViewItemAdapter(viewHolderFactoryMap());
        }
    }

    /**
     * groupStudentChatPlaybackViewModelProvider is scoped, so every factory from here yields the
     * same GroupStudentChatPlaybackViewModel.
     */
    private ViewModelFactory<GroupStudentChatPlaybackViewModel> groupStudentChatPlaybackViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42954);
        if (result.isSupported) {
            return (ViewModelFactory) result.result;
        } else {
            return new ViewModelFactory<>(DoubleCheck.lazy(groupStudentChatPlaybackViewModelProvider));
        }
    }

    /**
     * Unscoped ballot view model: each factory's Lazy builds its own BallotViewModel from the
     * ballot API provider.
     */
    private ViewModelFactory<BallotViewModel> ballotViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42955);
        if (result.isSupported) {
            return (ViewModelFactory) result.result;
        } else {
            return new ViewModelFactory<>(DoubleCheck.lazy(ballotViewModelProvider));
        }
    }

    /**
     * Unscoped: each SpeechMicFragment gets a factory whose Lazy builds a separate SpeechViewModel
     * from the room store, mic manager and shared event sink.
     */
    private ViewModelFactory<SpeechViewModel> speechViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42956);
        if (result.isSupported) {
            return (ViewModelFactory) result.result;
        } else {
            return new ViewModelFactory<>(DoubleCheck.lazy(speechViewModelProvider));
        }
    }

    /**
     * Creates a new HonorLogger through newStimulateEvLog on each call, then sets its members
     * through injectHonorLogger. This is separate from honorLoggerProvider, which supplies
     * StimulateAwardManager through StimulateEvLogFactory.newInstance.
     */
    private HonorLogger honorLogger() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42957);
        if (result.isSupported) {
            return (HonorLogger) result.result;
        } else {
            return injectHonorLogger(StimulateEvLogFactory.newStimulateEvLog());
        }
    }

    /**
     * goldViewModelProvider is unscoped, but the StimulateGoldStore it receives is scoped, so
     * separate GoldViewModels share one award manager.
     */
    private ViewModelFactory<GoldViewModel> goldViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42958);
        if (result.isSupported) {
            return (ViewModelFactory) result.result;
        } else {
            return new ViewModelFactory<>(DoubleCheck.lazy(goldViewModelProvider));
        }
    }

    /**
     * Unscoped video view model, built from the stage state controller, the core getClassVideoApi
     * result and the room store.
     */
    private ViewModelFactory<VideoViewModel> videoViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42959);
        if (result.isSupported) {
            return (ViewModelFactory) result.result;
        } else {
            return new ViewModelFactory<>(DoubleCheck.lazy(videoViewModelProvider));
        }
    }

    /**
     * Each CoursewareVideoFragment gets a new LifeObserver wrapping getClassVideoApi, the same
     * getter VideoViewStateProvider reads.
     */
    private LifeObserver lifeObserver() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42960);
        if (result.isSupported) {
            return (LifeObserver) result.result;
        } else {
            return new LifeObserver(Preconditions.checkNotNullFromComponent(coreComponent.getClassVideoApi()));
        }
    }

    /**
     * stageViewModelProvider is scoped, so every StageOnScreenFragment factory resolves to the one
     * StageViewModel.
     */
    private ViewModelFactory<StageViewModel> stageViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42961);
        if (result.isSupported) {
            return (ViewModelFactory) result.result;
        } else {
            return new ViewModelFactory<>(DoubleCheck.lazy(stageViewModelProvider));
        }
    }

    /**
     * Unscoped: each mask fragment's factory builds its own
     * EVTrisplitMiniGroupPlaybackMaskViewModel, while the ReleasableRegistry inside it is shared.
     */
    private ViewModelFactory<EVTrisplitMiniGroupPlaybackMaskViewModel> maskViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42962);
        if (result.isSupported) {
            return (ViewModelFactory) result.result;
        } else {
            return new ViewModelFactory<>(DoubleCheck.lazy(maskViewModelProvider));
        }
    }

    /**
     * Unscoped stopwatch view model, built from the stopwatch data source, the room store and the
     * core getPlaybackApi result.
     */
    private ViewModelFactory<PlaybackStopwatchViewModel> playbackStopwatchViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42963);
        if (result.isSupported) {
            return (ViewModelFactory) result.result;
        } else {
            return new ViewModelFactory<>(DoubleCheck.lazy(playbackStopwatchViewModelProvider));
        }
    }

    /**
     * Unscoped: each ReplayPrivateChatFragment's factory builds its own view model over the core
     * private chat session.
     */
    private ViewModelFactory<ReplayPrivateChatViewModel> replayPrivateChatViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42964);
        if (result.isSupported) {
            return (ViewModelFactory) result.result;
        } else {
            return new ViewModelFactory<>(DoubleCheck.lazy(replayPrivateChatViewModelProvider));
        }
    }

    /**
     * Unscoped: each StudentCompanionPlaybackFragment's factory builds its own view model, though
     * its QuizPanelPresenter input is the scoped shared one.
     */
    private ViewModelFactory<StudentCompanionPlaybackViewModel> studentCompanionPlaybackViewModelFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42965);
        if (result.isSupported) {
            return (ViewModelFactory) result.result;
        } else {
            return new ViewModelFactory<>(DoubleCheck.lazy(studentCompanionPlaybackViewModelProvider));
        }
    }

    /**
     * Built directly rather than through a ViewModelFactory, so every call constructs a new
     * instance. The four core getters are checked in argument order, getOwnerProvider first. A
     * null from any of them throws NullPointerException before construction, and the event sink is
     * the shared reporter.
     */
    private SpeechMicPlaybackViewModel speechMicPlaybackViewModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42966);
        if (result.isSupported) {
            return (SpeechMicPlaybackViewModel) result.result;
        } else {
            return new SpeechMicPlaybackViewModel(Preconditions.checkNotNullFromComponent(coreComponent.getOwnerProvider()), Preconditions.checkNotNullFromComponent(coreComponent.getRoomInfo()),
                    Preconditions.checkNotNullFromComponent(coreComponent.getAudienceManager()), Preconditions.checkNotNullFromComponent(coreComponent.getRoomRepository()), eventSinkProvider.get());
        }
    }

    /**
     * Order matters here: each factory create call copies the Provider references its arguments
     * hold at that moment. Every provider passed as an argument must therefore be assigned on an
     * earlier line. Moving a line above the lines that assign its inputs would hand that factory a
     * null provider.
     */
    private void initialize(AppComponent baseComponent, PlaybackComponent coreComponent, String roomId, String courseWareId, String sessionId, ClassroomType classroomType, Long classroomId, Bundle bundle) {
        // When PatchProxy handles this call, the method returns before any line below runs, and
        // every Provider field stays null.
        if (PatchProxy.proxy(new Object[]{baseComponent, coreComponent, roomId, courseWareId, sessionId, classroomType, classroomId, bundle}, this, patchRedirect, false, 42967).isSupported) {
            return;
        }
        // roomStoreProvider comes first because nine view model factories below take it as input.
        roomStoreProvider = new RoomStoreProvider(coreComponent);
        rotateStageManagerProvider = new RotateStageManagerProvider(coreComponent);
        stageStateControllerProvider = new StageStateControllerProvider(coreComponent);
        remoteVideoStateProviderProvider = new RemoteVideoStateProviderProvider(coreComponent);
        privateChatManagerProvider = new PrivateChatManagerProvider(coreComponent);
        videoTextureManagerProvider = new VideoTextureManagerProvider(coreComponent);
        userStreamControllerProvider = new UserStreamControllerProvider(coreComponent);
        // Scoped, and all six of its inputs are core-backed providers assigned on the lines above.
        teacherRtcViewModelProvider = DoubleCheck.provider(TeacherRtcViewModelFactory.create(roomStoreProvider, stageStateControllerProvider, remoteVideoStateProviderProvider, privateChatManagerProvider, videoTextureManagerProvider, userStreamControllerProvider));
        // InstanceFactory simply returns the given String on every get; the builder has already
        // rejected a null room id.
        roomIdProvider = InstanceFactory.create(roomId);
        sceneProvider = new SceneProvider(coreComponent);
        coursewareServiceProvider = new CoursewareServiceProvider(coreComponent);
        // Needs roomIdProvider and sceneProvider, which is why those two are assigned just above
        // rather than beside the other core providers.
        courseWareViewModelProvider = CourseWareViewModelFactory.create(roomIdProvider, sceneProvider, coursewareServiceProvider, roomStoreProvider);
        contextProvider = new ContextProvider(baseComponent);
        // Scoped, with the application Context from the base component as its only input.
        classroomRichTextModelProvider = DoubleCheck.provider(ContextModelFactory.create(contextProvider));
        // Takes no inputs; scoping it means the rank pair object is identical across every adapter
        // built.
        rankPairProvider = DoubleCheck.provider(RankPairFactory.create());
        chatServiceProvider = new ChatServiceProvider(coreComponent);
        // Scoped, so the playback chat view model outlives individual fragment injections and
        // lasts as long as this component.
        groupStudentChatPlaybackViewModelProvider = DoubleCheck.provider(GroupStudentChatPlaybackViewModelFactory.create(chatServiceProvider));
        bundleProvider = InstanceFactory.create(bundle);
        // Builds the SdkClassLogReporter from the extras Bundle; bundleProvider must be assigned
        // just above for this reason.
        sdkClassLogReporterProvider = ApplogBundleFactory.create(bundleProvider);
        // The raw cast lets the scoped wrapper serve the reporter as an EventSink. From this line
        // on, every eventSinkProvider.get() returns that one reporter.
        eventSinkProvider = DoubleCheck.provider((Provider) sdkClassLogReporterProvider);
        ballotApiProvider = new BallotApiProvider(coreComponent);
        ballotViewModelProvider = BallotViewModelFactory.create(ballotApiProvider);
        micFsmManagerProvider = new MicFsmManagerProvider(coreComponent);
        // eventSinkProvider must already be assigned here; the speech view model is the first
        // factory in this method that uses it.
        speechViewModelProvider = SpeechViewModelFactory.create(roomStoreProvider, micFsmManagerProvider, eventSinkProvider);
        stimulateEntitySubscriberProvider = new StimulateEntitySubscriberProvider(coreComponent);
        serviceLocatorProvider = new ServiceLocatorProvider(baseComponent);
        // DRepositoryFactory builds a ClearingRankListRepository from the network service locator
        // of the base component.
        clearingRankListRepositoryProvider = DRepositoryFactory.create(serviceLocatorProvider);
        // The raw cast exposes that repository as a ClassroomDataSource, and scoping means every
        // award manager built from it shares one repository.
        classroomDataSourceProvider = DoubleCheck.provider((Provider) clearingRankListRepositoryProvider);
        // Unscoped provider of HonorLogger, fed by the shared event sink and the extras Bundle;
        // only StimulateAwardManager consumes it.
        honorLoggerProvider = StimulateEvLogFactory.newInstance(eventSinkProvider, bundleProvider);
        // Unscoped StimulateAwardManager provider that takes the data source, the room id and the
        // honor logger provider.
        stimulateAwardManagerProvider = TrisplitPresenterFactory.create(classroomDataSourceProvider, roomIdProvider, honorLoggerProvider);
        // Scoping through this cast turns the award manager into one shared StimulateGoldStore for
        // every GoldViewModel.
        stimulateGoldStoreProvider = DoubleCheck.provider((Provider) stimulateAwardManagerProvider);
        // Scoped network client built from the same service locator provider that feeds the rank
        // repository.
        classFinishAwardRepositoryProvider = DoubleCheck.provider(StimulateNetworkClientFactory.newInstance(serviceLocatorProvider));
        // The raw cast passes the ClassFinishAwardRepository provider where GoldViewModelFactory
        // expects a different declared type.
        goldViewModelProvider = GoldViewModelFactory.create(stimulateEntitySubscriberProvider, stimulateGoldStoreProvider, roomStoreProvider, (Provider) classFinishAwardRepositoryProvider, sceneProvider);
        videoViewStateProvider = new VideoViewStateProvider(coreComponent);
        videoViewModelProvider = VideoViewModelFactory.create(stageStateControllerProvider, videoViewStateProvider, roomStoreProvider);
        audienceManagerProvider = new AudienceManagerProvider(coreComponent);
        classroomMessengerProvider = new ClassroomMessengerProvider(coreComponent);
        rtcEngineApiProvider = new RtcEngineApiProvider(coreComponent);
        // Scoped emoji bitmap repository built from the application Context; the study chat
        // presenter below depends on it.
        emojiBitmapRepositoryProvider = DoubleCheck.provider(UiContextFactory.create(contextProvider));
        studyChatPresenterProvider = DoubleCheck.provider(StudyChatPresenterFactory.create(emojiBitmapRepositoryProvider));
        userControllerProvider = new UserControllerProvider(coreComponent);
        // Scoped, with thirteen providers as input, so every provider in the argument list must
        // have been assigned on an earlier line of this method.
        stageViewModelProvider = DoubleCheck.provider(StageViewModelFactory.create(roomIdProvider, rotateStageManagerProvider, audienceManagerProvider, remoteVideoStateProviderProvider, classroomMessengerProvider, rtcEngineApiProvider, roomStoreProvider, chatServiceProvider, (Provider) studyChatPresenterProvider,
                privateChatManagerProvider, sceneProvider, videoTextureManagerProvider, userControllerProvider));
        // Both lines scope a parameterless getInstance provider, so the mask fragments and the
        // companion view model share one gesture dispatcher and one quiz presenter.
        touchGestureDispatcherProvider = DoubleCheck.provider(UiComponentFactory.getInstance());
        quizPanelPresenterProvider = DoubleCheck.provider(SingletonGFactory.getInstance());
        classGameServiceProvider = new ClassGameServiceProvider(coreComponent);
        // Scoped ReleasableRegistry that the mask view model receives through a raw Provider cast.
        releasableRegistryProvider = DoubleCheck.provider(UiModuleFactory.create());
        syncVideoManagerProvider = new SyncVideoManagerProvider(coreComponent);
        maskViewModelProvider = EVTrisplitMiniGroupPlaybackMaskViewModelFactory.create(roomStoreProvider, classGameServiceProvider, (Provider) releasableRegistryProvider, syncVideoManagerProvider);
        stopwatchDataSourceProvider = new StopwatchDataSourceProvider(coreComponent);
        playbackStopwatchViewModelProvider = PlaybackStopwatchViewModelFactory.create(stopwatchDataSourceProvider, roomStoreProvider, syncVideoManagerProvider);
        replayPrivateChatViewModelProvider = ReplayPrivateChatViewModelFactory.create(privateChatManagerProvider);
        // Assigned just before its only use, the companion view model factory on the last line.
        classroomIdProvider = InstanceFactory.create(classroomId);
        pageManagerProvider = new PageManagerProvider(coreComponent);
        markProviderProvider = new MarkProviderProvider(coreComponent);
        followControllerProvider = new FollowControllerProvider(coreComponent);
        // Nine inputs: room id, classroom id, room store, page manager, sync video manager,
        // audience manager, mark provider, follow controller and the scoped quiz presenter.
        studentCompanionPlaybackViewModelProvider = StudentCompanionPlaybackViewModelFactory.create(roomIdProvider, classroomIdProvider, roomStoreProvider, pageManagerProvider, syncVideoManagerProvider, audienceManagerProvider, markProviderProvider, followControllerProvider, (Provider) quizPanelPresenterProvider);
    }

    /**
     * Each public inject overload delegates to a private helper that returns the fragment; the
     * overload discards that return value. When PatchProxy reports the call as supported, no
     * members are set at all.
     */
    @Override
    public void inject(TeacherRtcFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42968).isSupported) {
            return;
        }
        // Gives this fragment the shared TeacherRtcViewModel factory that the group and big
        // teacher fragments also use.
        injectTeacherRtcFragment(fragment);
    }

    @Override
    public void inject(CourseWareFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42969).isSupported) {
            return;
        }
        // Sets the courseware fragment's view model factory, scene and play status handler through
        // the private helper.
        injectCourseWareFragment(fragment);
    }

    @Override
    public void inject(PlaybackGroupStudentChatFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42970).isSupported) {
            return;
        }
        injectPlaybackGroupStudentChatFragment(fragment);
    }

    @Override
    public void inject(TrisplitGroupBallotFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42971).isSupported) {
            return;
        }
        injectTrisplitGroupBallotFragment(fragment);
    }

    @Override
    public void inject(SpeechMicFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42972).isSupported) {
            return;
        }
        injectSpeechMicFragment(fragment);
    }

    @Override
    public void inject(GroupTeacherRtcFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42973).isSupported) {
            return;
        }
        injectGroupTeacherRtcFragment(fragment);
    }

    @Override
    public void inject(GoldAnimFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42974).isSupported) {
            return;
        }
        injectGoldAnimFragment(fragment);
    }

    @Override
    public void inject(CoursewareVideoFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42975).isSupported) {
            return;
        }
        injectCoursewareVideoFragment(fragment);
    }

    @Override
    public void inject(StageOnScreenFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42976).isSupported) {
            return;
        }
        injectStageOnScreenFragment(fragment);
    }

    @Override
    public void inject(EVTrisplitMiniGroupPlaybackMaskFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42977).isSupported) {
            return;
        }
        // The private helper sets six members on the mask fragment, mixing shared scoped objects
        // with values read from the core component.
        injectEVTrisplitMiniGroupPlaybackMaskFragment(fragment);
    }

    @Override
    public void inject(PlaybackStopwatchFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42978).isSupported) {
            return;
        }
        injectPlaybackStopwatchFragment(fragment);
    }

    @Override
    public void inject(ReplayPrivateChatFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42979).isSupported) {
            return;
        }
        injectReplayPrivateChatFragment(fragment);
    }

    @Override
    public void inject(TeacherBigRtcFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42980).isSupported) {
            return;
        }
        injectTeacherBigRtcFragment(fragment);
    }

    /** The read-aloud panel the room adds when a follow round's content arrives: the graph's room id, logger and follow controller. */
    @Override
    public void inject(AudioFollowFragment fragment) {
        // Unlike the other overloads, this one makes no PatchProxy call. A fresh
        // AudioFollowViewModel_Factory is created over followControllerProvider for each injection
        // and wrapped in a Lazy. This view model is therefore not scoped by this component. The
        // room id written here is the String from the builder.
        AudioFollowFragmentMembersInjector.injectRoomId(fragment, roomId);
        AudioFollowFragmentMembersInjector.injectAudioViewModelFactory(fragment, new ViewModelFactory<>(DoubleCheck.lazy(AudioFollowViewModel_Factory.create(followControllerProvider))));
        AudioFollowFragmentMembersInjector.injectLogger(fragment, eventSinkProvider.get());
    }

    @Override
    public void inject(StudentCompanionPlaybackFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42981).isSupported) {
            return;
        }
        // Of all the injections, this helper sets the most members; they are listed in the helper
        // below.
        injectStudentCompanionPlaybackFragment(fragment);
    }

    private TeacherRtcFragment injectTeacherRtcFragment(TeacherRtcFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42982);
        if (result.isSupported) {
            return (TeacherRtcFragment) result.result;
        } else {
            // One member only: the factory backed by the scoped TeacherRtcViewModel.
            AbsTeacherFragmentInjector.injectViewModelFactory(fragment, teacherRtcViewModelFactory());
            return fragment;
        }
    }

    /**
     * The PlaybackWrapperRegistry doubles as the play status handler. Scene and audience manager are read
     * from the core component at each injection.
     */
    private CourseWareFragment injectCourseWareFragment(CourseWareFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42983);
        if (result.isSupported) {
            return (CourseWareFragment) result.result;
        } else {
            // The factory comes first, so a null from getScene leaves the factory set but neither
            // the scene nor the play status handler.
            CourseWareFragmentMembersInjector.injectViewModelFactory(fragment, courseWareViewModelFactory());
            CourseWareFragmentMembersInjector.injectScene(fragment, Preconditions.checkNotNullFromComponent(coreComponent.getScene()));
            CourseWareFragmentMembersInjector.injectPlayStatusHandler(fragment, Preconditions.checkNotNullFromComponent(coreComponent.getAudienceManager()));
            return fragment;
        }
    }

    private PlaybackGroupStudentChatFragment injectPlaybackGroupStudentChatFragment(PlaybackGroupStudentChatFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42984);
        if (result.isSupported) {
            return (PlaybackGroupStudentChatFragment) result.result;
        } else {
            // The adapter is rebuilt for every injection, so two chat fragments never share an
            // adapter even though they share the scoped view model.
            PlaybackGroupStudentChatInjector.injectAdapter(fragment, viewItemAdapter());
            PlaybackGroupStudentChatInjector.injectViewModelFactory(fragment, groupStudentChatPlaybackViewModelFactory());
            PlaybackGroupStudentChatInjector.injectLogger(fragment, eventSinkProvider.get());
            return fragment;
        }
    }

    private TrisplitGroupBallotFragment injectTrisplitGroupBallotFragment(TrisplitGroupBallotFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42985);
        if (result.isSupported) {
            return (TrisplitGroupBallotFragment) result.result;
        } else {
            // A null from getScene throws NullPointerException before the logger or factory is
            // set.
            BallotFragment_MembersInjector.injectScene(fragment, Preconditions.checkNotNullFromComponent(coreComponent.getScene()));
            BallotFragment_MembersInjector.injectLogger(fragment, eventSinkProvider.get());
            // The ballot factory is unscoped, so each ballot fragment gets its own
            // BallotViewModel.
            BallotFragment_MembersInjector.injectViewModelFactory(fragment, ballotViewModelFactory());
            return fragment;
        }
    }

    private SpeechMicFragment injectSpeechMicFragment(SpeechMicFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42986);
        if (result.isSupported) {
            return (SpeechMicFragment) result.result;
        } else {
            // Each injection gets a factory whose Lazy builds its own SpeechViewModel.
            SpeechMicFragmentMembersInjector.injectViewModelFactory(fragment, speechViewModelFactory());
            return fragment;
        }
    }

    private GroupTeacherRtcFragment injectGroupTeacherRtcFragment(GroupTeacherRtcFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42987);
        if (result.isSupported) {
            return (GroupTeacherRtcFragment) result.result;
        } else {
            // Same factory source as TeacherRtcFragment and TeacherBigRtcFragment, so all three
            // share one TeacherRtcViewModel.
            AbsTeacherFragmentInjector.injectViewModelFactory(fragment, teacherRtcViewModelFactory());
            return fragment;
        }
    }

    /**
     * Sets members on an HonorLogger created elsewhere rather than on a fragment; honorLogger is
     * its only caller.
     */
    private HonorLogger injectHonorLogger(HonorLogger honorLogger) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{honorLogger}, this, patchRedirect, false, 42988);
        if (result.isSupported) {
            return (HonorLogger) result.result;
        } else {
            StimulateEvLogInjector.injectAppLog(honorLogger, eventSinkProvider.get());
            // Reads the final bundle field, the same Bundle object that bundleProvider wraps.
            StimulateEvLogInjector.injectBundle(honorLogger, bundle);
            return honorLogger;
        }
    }

    private GoldAnimFragment injectGoldAnimFragment(GoldAnimFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42989);
        if (result.isSupported) {
            return (GoldAnimFragment) result.result;
        } else {
            // Each GoldAnimFragment receives a new HonorLogger, but the appLog set on the next
            // line is the shared reporter.
            BaseGoldAnimFragmentInjector.injectStimulateEvLog(fragment, honorLogger());
            BaseGoldAnimFragmentInjector.injectAppLog(fragment, eventSinkProvider.get());
            GoldAnimFragmentInjector.injectViewModelFactory(fragment, goldViewModelFactory());
            return fragment;
        }
    }

    private CoursewareVideoFragment injectCoursewareVideoFragment(CoursewareVideoFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42990);
        if (result.isSupported) {
            return (CoursewareVideoFragment) result.result;
        } else {
            // Assigns the fragment's fields directly instead of using static injector helpers. The
            // room id and classroom type come from the builder values stored in this component.
            fragment.viewModelFactory = videoViewModelFactory();
            fragment.roomId = roomId;
            fragment.scene = Preconditions.checkNotNullFromComponent(coreComponent.getScene());
            fragment.type = classroomType;
            // validStreamManager receives the getRoomSession result, the same object
            // UserStreamControllerProvider hands to the teacher RTC view model.
            fragment.validStreamManager = Preconditions.checkNotNullFromComponent(coreComponent.getRoomSession());
            // A new LifeObserver for every fragment, built around the core getClassVideoApi
            // result.
            fragment.lifeObserver = lifeObserver();
            return fragment;
        }
    }

    private StageOnScreenFragment injectStageOnScreenFragment(StageOnScreenFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42991);
        if (result.isSupported) {
            return (StageOnScreenFragment) result.result;
        } else {
            // The scoped StageViewModel factory; the user API passed on the next line is the same
            // getUserApi result that the stage user pairs use.
            StageOnScreenFragmentMembersInjector.injectViewModelFactory(fragment, stageViewModelFactory());
            StageOnScreenFragmentMembersInjector.injectUserInfoManager(fragment, Preconditions.checkNotNullFromComponent(coreComponent.getUserApi()));
            // Board and scene are read from the core component at injection time, and a null from
            // either throws NullPointerException.
            StageOnScreenFragmentMembersInjector.injectBoardManager(fragment, Preconditions.checkNotNullFromComponent(coreComponent.getBoardApi()));
            StageOnScreenFragmentMembersInjector.injectScene(fragment, Preconditions.checkNotNullFromComponent(coreComponent.getScene()));
            return fragment;
        }
    }

    private EVTrisplitMiniGroupPlaybackMaskFragment injectEVTrisplitMiniGroupPlaybackMaskFragment(EVTrisplitMiniGroupPlaybackMaskFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42992);
        if (result.isSupported) {
            return (EVTrisplitMiniGroupPlaybackMaskFragment) result.result;
        } else {
            // The three BaseMaskInjector members come from the stored room id, the shared event
            // sink and the scoped gesture dispatcher.
            BaseMaskInjector.injectRoomId(fragment, roomId);
            BaseMaskInjector.injectAppLog(fragment, eventSinkProvider.get());
            BaseMaskInjector.injectGestureDetectHelper(fragment, touchGestureDispatcherProvider.get());
            // The mark manager is the getToolsProvider result, the same object
            // MarkProviderProvider supplies to the companion view model.
            EVTrisplitMiniGroupPlaybackMaskFragmentInjector.injectMarkManager(fragment, Preconditions.checkNotNullFromComponent(coreComponent.getToolsProvider()));
            // The scoped presenter, the same instance StudentCompanionPlaybackViewModel receives.
            EVTrisplitMiniGroupPlaybackMaskFragmentInjector.injectQuizUIManager(fragment, quizPanelPresenterProvider.get());
            EVTrisplitMiniGroupPlaybackMaskFragmentInjector.injectViewModelFactory(fragment, maskViewModelFactory());
            return fragment;
        }
    }

    private PlaybackStopwatchFragment injectPlaybackStopwatchFragment(PlaybackStopwatchFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42993);
        if (result.isSupported) {
            return (PlaybackStopwatchFragment) result.result;
        } else {
            // The factory's Lazy builds one PlaybackStopwatchViewModel per injection.
            PlaybackStopwatchFragmentInjector.injectViewModelFactory(fragment, playbackStopwatchViewModelFactory());
            return fragment;
        }
    }

    private ReplayPrivateChatFragment injectReplayPrivateChatFragment(ReplayPrivateChatFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42994);
        if (result.isSupported) {
            return (ReplayPrivateChatFragment) result.result;
        } else {
            // The aperture provider is the getRoomInfo result, the same source
            // RemoteVideoStateProviderProvider reads.
            PrivateChatFragmentInjector.injectApertureProvider(fragment, Preconditions.checkNotNullFromComponent(coreComponent.getRoomInfo()));
            PrivateChatFragmentInjector.injectAppLogger(fragment, eventSinkProvider.get());
            ReplayPrivateChatFragmentInjector.injectViewModelFactory(fragment, replayPrivateChatViewModelFactory());
            return fragment;
        }
    }

    private TeacherBigRtcFragment injectTeacherBigRtcFragment(TeacherBigRtcFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42995);
        if (result.isSupported) {
            return (TeacherBigRtcFragment) result.result;
        } else {
            // A third fragment type sharing the scoped TeacherRtcViewModel factory.
            AbsTeacherFragmentInjector.injectViewModelFactory(fragment, teacherRtcViewModelFactory());
            return fragment;
        }
    }

    private StudentCompanionPlaybackFragment injectStudentCompanionPlaybackFragment(StudentCompanionPlaybackFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42996);
        if (result.isSupported) {
            return (StudentCompanionPlaybackFragment) result.result;
        } else {
            // The companion fragment's own view model comes through the factory on this line. The
            // speech view model on the next line is constructed immediately, so every injection
            // makes a new SpeechMicPlaybackViewModel.
            StudentCompanionPlaybackFragmentInjector.injectVmFactory(fragment, studentCompanionPlaybackViewModelFactory());
            StudentCompanionPlaybackFragmentInjector.injectSpeechPlaybackViewModel(fragment, speechMicPlaybackViewModel());
            // Room, quiz and board managers come straight from core getters, and a null from any
            // of them throws NullPointerException before the app log is set.
            StudentCompanionPlaybackFragmentInjector.injectRoomManager(fragment, Preconditions.checkNotNullFromComponent(coreComponent.getRoomRepository()));
            StudentCompanionPlaybackFragmentInjector.injectQuizManager(fragment, Preconditions.checkNotNullFromComponent(coreComponent.getQuizRepository()));
            StudentCompanionPlaybackFragmentInjector.injectBoardManager(fragment, Preconditions.checkNotNullFromComponent(coreComponent.getBoardApi()));
            StudentCompanionPlaybackFragmentInjector.injectAppLog(fragment, eventSinkProvider.get());
            return fragment;
        }
    }

    /**
     * Each nested Provider class adapts one parent-component getter to a raw
     * javax.inject.Provider. Its get() calls the getter again on every call and caches nothing. A
     * null result throws NullPointerException from checkNotNullFromComponent. This class reads
     * getFollowController for the companion view model.
     */
    private static class FollowControllerProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideFollowController();
        }

        FollowControllerProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public FollowController provideFollowController() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43009);
            if (result.isSupported) {
                return (FollowController) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getFollowController());
            }
        }
    }

    /**
     * Reads getToolsProvider, which returns a MarkProvider here; the companion view model is its
     * only consumer.
     */
    private static class MarkProviderProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideMarkProvider();
        }

        MarkProviderProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public MarkProvider provideMarkProvider() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43017);
            if (result.isSupported) {
                return (MarkProvider) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getToolsProvider());
            }
        }
    }

    /**
     * Reads getPageApi for the companion view model.
     */
    private static class PageManagerProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return providePageManager();
        }

        PageManagerProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public PageManager providePageManager() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43018);
            if (result.isSupported) {
                return (PageManager) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getPageApi());
            }
        }
    }

    /**
     * Reads getStopwatchManager, the data source of the playback stopwatch view model.
     */
    private static class StopwatchDataSourceProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideStopwatchDataSource();
        }

        StopwatchDataSourceProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public StopwatchDataSource provideStopwatchDataSource() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43027);
            if (result.isSupported) {
                return (StopwatchDataSource) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getStopwatchManager());
            }
        }
    }

    /**
     * Reads getPlaybackApi. It feeds the mask, stopwatch and companion view models.
     */
    private static class SyncVideoManagerProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideSyncVideoManager();
        }

        SyncVideoManagerProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public SyncVideoManager provideSyncVideoManager() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43020);
            if (result.isSupported) {
                return (SyncVideoManager) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getPlaybackApi());
            }
        }
    }

    /**
     * Reads getClassGameApi; only the mask view model uses it.
     */
    private static class ClassGameServiceProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideClassGameService();
        }

        ClassGameServiceProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public ClassGameService provideClassGameService() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43011);
            if (result.isSupported) {
                return (ClassGameService) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getClassGameApi());
            }
        }
    }

    /**
     * Reads getUserApi for the stage view model. The stage user pairs and the stage fragment call
     * the same getter directly.
     */
    private static class UserControllerProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideUserController();
        }

        UserControllerProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public UserController provideUserController() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43029);
            if (result.isSupported) {
                return (UserController) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getUserApi());
            }
        }
    }

    /**
     * Reads getRtcApi; the stage view model is the sole consumer.
     */
    private static class RtcEngineApiProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideRtcEngineApi();
        }

        RtcEngineApiProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public RtcEngineApi provideRtcEngineApi() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43025);
            if (result.isSupported) {
                return (RtcEngineApi) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getRtcApi());
            }
        }
    }

    /**
     * Reads getRoomLifecycle, which returns a ClassroomMessenger here, for the stage view model.
     */
    private static class ClassroomMessengerProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideClassroomMessenger();
        }

        ClassroomMessengerProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public ClassroomMessenger provideClassroomMessenger() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43015);
            if (result.isSupported) {
                return (ClassroomMessenger) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getRoomLifecycle());
            }
        }
    }

    /**
     * Reads getAudienceManager for the stage and companion view models. The courseware and speech
     * paths call that getter directly.
     */
    private static class AudienceManagerProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideAudienceManager();
        }

        AudienceManagerProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public PlaybackWrapperRegistry provideAudienceManager() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43019);
            if (result.isSupported) {
                return (PlaybackWrapperRegistry) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getAudienceManager());
            }
        }
    }

    /**
     * Reads getWidgetRegistry, which returns a StageStateController here. The teacher RTC and
     * video view models both take it.
     */
    private static class StageStateControllerProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideStageStateController();
        }

        StageStateControllerProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public StageStateController provideStageStateController() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43024);
            if (result.isSupported) {
                return (StageStateController) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getWidgetRegistry());
            }
        }
    }

    /**
     * Reads getClassVideoApi as a VideoViewState for the video view model; lifeObserver wraps the
     * same getter.
     */
    private static class VideoViewStateProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideVideoViewState();
        }

        VideoViewStateProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public VideoViewState provideVideoViewState() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43012);
            if (result.isSupported) {
                return (VideoViewState) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getClassVideoApi());
            }
        }
    }

    /**
     * The only class here besides ContextProvider that reads the AppComponent; it returns
     * getNetworkService for the rank repository and the award network client.
     */
    private static class ServiceLocatorProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final AppComponent baseComponent;

        @Override
        public Object get() {
            return provideServiceLocator();
        }

        ServiceLocatorProvider(AppComponent baseComponent) {
            this.baseComponent = baseComponent;
        }

        public ServiceLocator provideServiceLocator() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43007);
            if (result.isSupported) {
                return (ServiceLocator) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(baseComponent.getNetworkService());
            }
        }
    }

    /**
     * Reads getStimulateManager; the gold view model is its only consumer.
     */
    private static class StimulateEntitySubscriberProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideStimulateEntitySubscriber();
        }

        StimulateEntitySubscriberProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public StimulateEntitySubscriber provideStimulateEntitySubscriber() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43026);
            if (result.isSupported) {
                return (StimulateEntitySubscriber) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getStimulateManager());
            }
        }
    }

    /**
     * Reads getOwnerProvider as a MicFsmManager for the speech view model;
     * speechMicPlaybackViewModel calls the same getter directly.
     */
    private static class MicFsmManagerProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideMicFsmManager();
        }

        MicFsmManagerProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public MicFsmManager provideMicFsmManager() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43013);
            if (result.isSupported) {
                return (MicFsmManager) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getOwnerProvider());
            }
        }
    }

    /**
     * Reads getBallotManager for the ballot view model.
     */
    private static class BallotApiProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideBallotApi();
        }

        BallotApiProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public BallotApi2 provideBallotApi() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43010);
            if (result.isSupported) {
                return (BallotApi2) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getBallotManager());
            }
        }
    }

    /**
     * Reads getImApi. It feeds the playback group chat and stage view models, while
     * groupChatInfoPair calls the getter directly.
     */
    private static class ChatServiceProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideChatService();
        }

        ChatServiceProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public ChatService provideChatService() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43016);
            if (result.isSupported) {
                return (ChatService) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getImApi());
            }
        }
    }

    /**
     * Reads the base component's getContext. The rich text model and the emoji repository are
     * built from it, and both are scoped, so each reads it once.
     */
    private static class ContextProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final AppComponent baseComponent;

        @Override
        public Object get() {
            return provideContext();
        }

        ContextProvider(AppComponent baseComponent) {
            this.baseComponent = baseComponent;
        }

        public Context provideContext() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43006);
            if (result.isSupported) {
                return (Context) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(baseComponent.getContext());
            }
        }
    }

    /**
     * Reads getCoursewareApi for the courseware view model.
     */
    private static class CoursewareServiceProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideCoursewareService();
        }

        CoursewareServiceProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public CoursewareService provideCoursewareService() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43014);
            if (result.isSupported) {
                return (CoursewareService) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getCoursewareApi());
            }
        }
    }

    /**
     * Reads getScene. It feeds the courseware, gold and stage view models; several fragment
     * injections also call getScene themselves.
     */
    private static class SceneProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideScene();
        }

        SceneProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public Scene provideScene() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43022);
            if (result.isSupported) {
                return (Scene) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getScene());
            }
        }
    }

    /**
     * Reads getRoomSession, which returns a UserStreamController here, for the teacher RTC view
     * model.
     */
    private static class UserStreamControllerProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideUserStreamController();
        }

        UserStreamControllerProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public UserStreamController provideUserStreamController() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43030);
            if (result.isSupported) {
                return (UserStreamController) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getRoomSession());
            }
        }
    }

    /**
     * Reads getTextureManager for the teacher RTC and stage view models.
     */
    private static class VideoTextureManagerProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideVideoTextureManager();
        }

        VideoTextureManagerProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public VideoTextureManager provideVideoTextureManager() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43031);
            if (result.isSupported) {
                return (VideoTextureManager) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getTextureManager());
            }
        }
    }

    /**
     * Reads getPrivateChatSession. The teacher RTC, stage and replay private chat view models all
     * take it.
     */
    private static class PrivateChatManagerProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return providePrivateChatManager();
        }

        PrivateChatManagerProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public PrivateChatManager providePrivateChatManager() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43021);
            if (result.isSupported) {
                return (PrivateChatManager) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getPrivateChatSession());
            }
        }
    }

    /**
     * Reads getRoomInfo, which returns a RemoteVideoStateProvider here, for the teacher RTC and
     * stage view models.
     */
    private static class RemoteVideoStateProviderProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideRemoteVideoStateProvider();
        }

        RemoteVideoStateProviderProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public RemoteVideoStateProvider provideRemoteVideoStateProvider() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43008);
            if (result.isSupported) {
                return (RemoteVideoStateProvider) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getRoomInfo());
            }
        }
    }

    /**
     * Reads getRConfig, which returns a RotateStageManager here; only the stage view model takes
     * it.
     */
    private static class RotateStageManagerProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideRotateStageManager();
        }

        RotateStageManagerProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public RotateStageManager provideRotateStageManager() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43028);
            if (result.isSupported) {
                return (RotateStageManager) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getRConfig());
            }
        }
    }

    /**
     * Reads getRoomRepository; most view model factories in initialize take this provider.
     */
    private static class RoomStoreProvider implements Provider {
        public static ChangeQuickRedirect patchRedirect;
        private final PlaybackComponent coreComponent;

        @Override
        public Object get() {
            return provideRoomStore();
        }

        RoomStoreProvider(PlaybackComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        public RoomStore provideRoomStore() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43023);
            if (result.isSupported) {
                return (RoomStore) result.result;
            } else {
                return Preconditions.checkNotNullFromComponent(coreComponent.getRoomRepository());
            }
        }
    }

    /**
     * Collects the eight constructor arguments. Each setter rejects null immediately, and a later
     * call to the same setter overwrites the earlier value. build may run more than once, and each
     * run creates a separate component with its own scoped instances.
     */
    private static final class Builder implements StudentCompanionPlaybackComponent.Builder {
        public static ChangeQuickRedirect patchRedirect;
        private String roomId;
        private String courseWareId;
        private String sessionId;
        private ClassroomType classroomType;
        private Long classroomId;
        private Bundle bundle;
        private PlaybackComponent coreComponent;
        private AppComponent baseComponent;

        private Builder() {
        }

        /**
         * The numeric id from the interface is stored as classroomId. It never reaches the String
         * roomId field, which only bindFirstName sets.
         */
        @Override
        public StudentCompanionPlaybackComponent.Builder roomId(long roomId) {
            return classroomId(roomId);
        }

        /**
         * The interface's extras setter stores the Bundle used for logging and honor loggers.
         */
        @Override
        public StudentCompanionPlaybackComponent.Builder extras(Bundle extras) {
            return bundle(extras);
        }

        @Override
        public StudentCompanionPlaybackComponent.Builder classroomType(ClassroomType classroomType) {
            return setClassroomType(classroomType);
        }

        @Override
        public StudentCompanionPlaybackComponent.Builder baseDependencies(AppComponent component) {
            return setBaseComponent(component);
        }

        @Override
        public StudentCompanionPlaybackComponent.Builder coreDependencies(PlaybackComponent component) {
            return setCoreComponent(component);
        }

        /**
         * The three bind names map to sessionId, courseId and roomId in reverse order of their
         * numbering: third, second, first.
         */
        @Override
        public StudentCompanionPlaybackComponent.Builder bindThirdName(String thirdName) {
            return sessionId(thirdName);
        }

        @Override
        public StudentCompanionPlaybackComponent.Builder bindSecondName(String secondName) {
            return courseId(secondName);
        }

        @Override
        public StudentCompanionPlaybackComponent.Builder bindFirstName(String firstName) {
            return roomId(firstName);
        }

        public Builder roomId(String roomId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{roomId}, this, patchRedirect, false, 42997);
            if (result.isSupported) {
                return (Builder) result.result;
            } else {
                // checkNotNull throws NullPointerException on a null room id, so the error
                // surfaces at this call rather than at build.
                this.roomId = Preconditions.checkNotNull(roomId);
                return this;
            }
        }

        public Builder courseId(String courseId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{courseId}, this, patchRedirect, false, 42998);
            if (result.isSupported) {
                return (Builder) result.result;
            } else {
                // Stored as courseWareId and passed on to the constructor.
                this.courseWareId = Preconditions.checkNotNull(courseId);
                return this;
            }
        }

        public Builder sessionId(String sessionId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{sessionId}, this, patchRedirect, false, 42999);
            if (result.isSupported) {
                return (Builder) result.result;
            } else {
                this.sessionId = Preconditions.checkNotNull(sessionId);
                return this;
            }
        }

        public Builder setClassroomType(ClassroomType classroomType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{classroomType}, this, patchRedirect, false, 43000);
            if (result.isSupported) {
                return (Builder) result.result;
            } else {
                this.classroomType = Preconditions.checkNotNull(classroomType);
                return this;
            }
        }

        public Builder classroomId(long classroomId) {
            // The primitive is boxed for PatchProxy's argument array. A long can never be null, so
            // the check below always passes.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(classroomId)}, this, patchRedirect, false, 43001);
            if (result.isSupported) {
                return (Builder) result.result;
            } else {
                this.classroomId = Preconditions.checkNotNull(Long.valueOf(classroomId));
                return this;
            }
        }

        public Builder bundle(Bundle bundle) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 43002);
            if (result.isSupported) {
                return (Builder) result.result;
            } else {
                // A null Bundle is rejected here, which is why the InstanceFactory and the field
                // reads later can rely on a non-null value.
                this.bundle = Preconditions.checkNotNull(bundle);
                return this;
            }
        }

        public Builder setCoreComponent(PlaybackComponent coreComponent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{coreComponent}, this, patchRedirect, false, 43003);
            if (result.isSupported) {
                return (Builder) result.result;
            } else {
                this.coreComponent = Preconditions.checkNotNull(coreComponent);
                return this;
            }
        }

        public Builder setBaseComponent(AppComponent baseComponent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{baseComponent}, this, patchRedirect, false, 43004);
            if (result.isSupported) {
                return (Builder) result.result;
            } else {
                this.baseComponent = Preconditions.checkNotNull(baseComponent);
                return this;
            }
        }

        @Override
        public StudentCompanionPlaybackComponent build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43005);
            if (result.isSupported) {
                return (StudentCompanionPlaybackComponent) result.result;
            } else {
                // Each check throws IllegalStateException naming the missing type when a setter
                // was never called. The checks run in the listed order, so the first unset value
                // is the one reported.
                Preconditions.checkBuilderRequirement(this.roomId, String.class);
                Preconditions.checkBuilderRequirement(this.courseWareId, String.class);
                Preconditions.checkBuilderRequirement(this.sessionId, String.class);
                Preconditions.checkBuilderRequirement(this.classroomType, ClassroomType.class);
                Preconditions.checkBuilderRequirement(this.classroomId, Long.class);
                Preconditions.checkBuilderRequirement(this.bundle, Bundle.class);
                Preconditions.checkBuilderRequirement(this.coreComponent, PlaybackComponent.class);
                Preconditions.checkBuilderRequirement(this.baseComponent, AppComponent.class);
                return new TeachComponent(this.baseComponent, this.coreComponent, this.roomId, this.courseWareId, this.sessionId, this.classroomType, this.classroomId, this.bundle);
            }
        }
    }
}
