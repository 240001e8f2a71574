/*
 * Builds the dependency graph for the student AI-record classroom screen and fills the fields of
 * its fragments. TeachComponentBuilder collects seven required inputs, the private constructor
 * stores four of them, and initialize() then wires every Provider field in dependency order from
 * the AppComponent and the ClassroomComponent. Each public inject method hands its fragment to a
 * private injectMembers overload that writes shared singletons, fresh ViewModelFactory wrappers
 * and values read from the classroom component. Two inner subcomponents, for the compete-mic and
 * student-chat fragments, reuse the outer component's providers and add their own view-item
 * adapters. Each method first passes its arguments to PatchProxy and, when the proxy reports the
 * call as supported, returns the proxy's result instead of running its own body.
 */
package com.edu.classroom.teach.di;

import android.os.Bundle;

import com.android.clivia.MapFactory;
import com.android.clivia.PairFactory;
import com.android.clivia.ViewHolderFactory;
import com.android.clivia.ViewItemAdapter;
import com.edu.classroom.CompeteMicFragment;
import com.edu.classroom.CompeteMicFragmentMembersInjector;
import com.edu.classroom.CompeteMicViewModel;
import com.edu.classroom.CompeteMicViewModelFactory;
import com.edu.classroom.EquipController;
import com.edu.classroom.MicFsmManager;
import com.edu.classroom.RemoteVideoStateProvider;
import com.edu.classroom.RoomListener;
import com.edu.classroom.SpeechMicFragment;
import com.edu.classroom.SpeechMicFragmentMembersInjector;
import com.edu.classroom.SpeechViewModel;
import com.edu.classroom.SpeechViewModelFactory;
import com.edu.classroom.StageStateController;
import com.edu.classroom.UserStreamController;
import com.edu.classroom.authorize.state.AuthStateProvider;
import com.edu.classroom.base.ClassroomType;
import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.di.AppComponent;
import com.edu.classroom.base.network.ServiceLocator;
import com.edu.classroom.base.ui.TouchGestureDispatcher;
import com.edu.classroom.base.ui.UiComponentFactory;
import com.edu.classroom.base.ui.di.ReleasableRegistry;
import com.edu.classroom.base.ui.di.UiModuleFactory;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.classgame.api.ClassGameService;
import com.edu.classroom.classgame.ui.ClassGameFragment;
import com.edu.classroom.classgame.ui.ClassGameViewModel;
import com.edu.classroom.classgame.ui.ClassGameViewModelFactory;
import com.edu.classroom.classgame.ui.GameFragmentMembersInjector;
import com.edu.classroom.classvideo.api.LifeObserver;
import com.edu.classroom.classvideo.api.MediaDataState;
import com.edu.classroom.classvideo.api.VideoViewState;
import com.edu.classroom.classvideo.ui.CoursewareVideoFragment;
import com.edu.classroom.classvideo.ui.viewmodel.VideoViewModel;
import com.edu.classroom.classvideo.ui.viewmodel.VideoViewModelFactory;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.core.ClassroomComponent;
import com.edu.classroom.core.ClassroomDataSource;
import com.edu.classroom.core.Scene;
import com.edu.classroom.core.lag.LagMonitor;
import com.edu.classroom.courseware.api.CoursewareService;
import com.edu.classroom.courseware.ui.CourseWareFragment;
import com.edu.classroom.courseware.ui.CourseWareFragmentMembersInjector;
import com.edu.classroom.courseware.ui.CourseWareViewModel;
import com.edu.classroom.courseware.ui.CourseWareViewModelFactory;
import com.edu.classroom.feedback.ui.FeedbackFragmentMembersInjector;
import com.edu.classroom.feedback.ui.TriFeedbackFragment;
import com.edu.classroom.follow.control.FollowController;
import com.edu.classroom.follow.ui.AudioFollowFragment;
import com.edu.classroom.follow.ui.AudioFollowFragmentMembersInjector;
import com.edu.classroom.follow.ui.viewmodel.AudioFollowViewModel;
import com.edu.classroom.follow.ui.viewmodel.AudioFollowViewModel_Factory;
import com.edu.classroom.gesture.manager.GestureViewModel2;
import com.edu.classroom.im.api.ChatService;
import com.edu.classroom.im.ui.info.ChatInfoFactory;
import com.edu.classroom.im.ui.info.StudentChatSubcomponent;
import com.edu.classroom.im.ui.view.StudentChatFragment;
import com.edu.classroom.im.ui.view.StudentChatFragmentMembersInjector;
import com.edu.classroom.im.ui.viewmodel.StudentChatViewModel;
import com.edu.classroom.im.ui.viewmodel.StudentChatViewModelFactory;
import com.edu.classroom.message.fsm.FsmLiveEventSource;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.private_chat.PrivateChatManager;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.quiz.ui.InteractiveQuizFragmentInjector;
import com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment;
import com.edu.classroom.quiz.ui.LiveInteractiveQuizFragmentInjector;
import com.edu.classroom.quiz.ui.LiveInteractiveQuizViewModel;
import com.edu.classroom.quiz.ui.LiveInteractiveQuizViewModelFactory;
import com.edu.classroom.quiz.ui.callback.QuizPanelPresenter;
import com.edu.classroom.quiz.ui.normal.QuizStaticFragment;
import com.edu.classroom.quiz.ui.normal.QuizStaticFragmentInjector;
import com.edu.classroom.quiz.ui.normal.QuizStaticViewModel;
import com.edu.classroom.quiz.ui.normal.QuizStaticViewModelFactory;
import com.edu.classroom.repository.RankListRepository;
import com.edu.classroom.repository.BRepositoryFactory;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.signin.controller.SignController;
import com.edu.classroom.signin.ui.LiveSignInFragment;
import com.edu.classroom.signin.ui.LiveSignInFragment_MembersInjector;
import com.edu.classroom.signin.ui.SignInFragment_MembersInjector;
import com.edu.classroom.signin.viewmodel.LiveSignInViewModel;
import com.edu.classroom.signin.viewmodel.LiveSignInViewModelFactory;
import com.edu.classroom.stimulate.common.base.ui.GoldRankListFragmentInjector;
import com.edu.classroom.stimulate.common.evlog.HonorLogger;
import com.edu.classroom.stimulate.common.evlog.StimulateEvLogFactory;
import com.edu.classroom.stimulate.common.evlog.StimulateEvLogInjector;
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore;
import com.edu.classroom.stimulate.common.network.ClassFinishAwardRepository;
import com.edu.classroom.stimulate.common.network.StimulateNetworkClientFactory;
import com.edu.classroom.stimulate.common.ui.BaseGoldAnimFragmentInjector;
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment;
import com.edu.classroom.stimulate.common.ui.GoldAnimFragmentInjector;
import com.edu.classroom.stimulate.common.viewmodule.GoldRankListViewModel;
import com.edu.classroom.stimulate.common.viewmodule.GoldRankListViewModelFactory;
import com.edu.classroom.stimulate.common.viewmodule.GoldViewModel;
import com.edu.classroom.stimulate.common.viewmodule.GoldViewModelFactory;
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber;
import com.edu.classroom.stimulate.trisplit.impl.StimulateAwardManager;
import com.edu.classroom.stimulate.trisplit.impl.TrisplitPresenterFactory;
import com.edu.classroom.stimulate.trisplit.provider.TrisplitRankPairProvider;
import com.edu.classroom.stimulate.trisplit.ui.EVTrisplitGoldRankListFragment;
import com.edu.classroom.student.mic.CompeteMicSubcomponent;
import com.edu.classroom.student.mic.StudentPairFactory;
import com.edu.classroom.student.mic.StudentUserPairFactory;
import com.edu.classroom.survey.ui.LiveSurveyFragment;
import com.edu.classroom.survey.ui.LiveSurveyFragmentMembersInjector;
import com.edu.classroom.survey.ui.LiveSurveyViewModel;
import com.edu.classroom.survey.ui.LiveSurveyViewModelFactory;
import com.edu.classroom.survey.ui.SurveyFragmentMembersInjector;
import com.edu.classroom.teach.StudentAIRecordFragment;
import com.edu.classroom.teach.StudentAIRecordViewModel;
import com.edu.classroom.teach.StudentAIRecordFragmentMembersInjector;
import com.edu.classroom.teach.StudentAIRecordViewModelFactory;
import com.edu.classroom.teach.applog.ApplogBundleFactory;
import com.edu.classroom.teach.applog.SdkClassLogReporter;
import com.edu.classroom.teach.component.mask.BaseMaskInjector;
import com.edu.classroom.teach.component.mask.trisplit.AIRecordMaskFragment;
import com.edu.classroom.teach.component.mask.trisplit.AIRecordMaskFragmentInjector;
import com.edu.classroom.teach.component.mask.trisplit.viewmodel.LiveMaskViewModel;
import com.edu.classroom.teach.component.mask.trisplit.viewmodel.LiveMaskViewModelFactory;
import com.edu.classroom.teacher.AbsTeacherFragmentInjector;
import com.edu.classroom.teacher.TeacherBigRtcFragment;
import com.edu.classroom.teacher.TeacherHighCameraFragment;
import com.edu.classroom.teacher.TeacherHighCameraFragmentInjector;
import com.edu.classroom.teacher.TeacherRtcFragment;
import com.edu.classroom.teacher.TeacherRtcViewModel;
import com.edu.classroom.teacher.TeacherRtcViewModelFactory;
import com.edu.classroom.texture_manager.VideoTextureManager;
import com.edu.classroom.tools.api.provider.MarkProvider;
import com.edu.classroom.tools.listener.ChatToolFactory;
import com.edu.classroom.tools.listener.ListenerManager;
import com.edu.classroom.tools.message.NoticeRegistry;
import com.edu.classroom.user.api.UserController;
import com.edu.classroom.vote.VoteController;
import com.edu.classroom.vote.ui.VoteFragment;
import com.edu.classroom.vote.ui.VoteFragmentInjector;
import com.edu.classroom.vote.ui.viewmodel.VoteViewModel;
import com.edu.classroom.vote.ui.viewmodel.VoteViewModelFactory;
import com.edu.survery.api.manager.SurveyManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlin.Pair;

/**
 * Keeps one Provider field per dependency and fills them once in initialize(). Providers wrapped
 * in DoubleCheck hand out a single instance for the life of this component. The unwrapped ones
 * either fetch from the classroom component or build a new object on each get(). Fragments receive
 * values only through the inject methods, so they see whatever the providers yield when inject
 * runs.
 */
public final class StudentAiRecordComponentImpl implements StudentAiRecordComponent {
  /**
   * Static hook passed to every PatchProxy.proxy call made by this class's methods; all instances
   * share it, and each nested class declares its own.
   */
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Constant provider over the builder's ClassroomType. Only the live quiz view model factory
   * reads it; fragments that need the type get the plain classroomType field.
   */
  private Provider<ClassroomType> classroomTypeProvider;

  /**
   * Constant provider over the builder's Bundle. It is created first in initialize() because the
   * log reporter, the honor logger and the class game view model all take it.
   */
  private Provider<Bundle> bundleProvider;

  /**
   * Not wrapped in DoubleCheck here. Injection code reads eventSinkProvider, the memoized view of
   * this provider, instead of calling it directly.
   */
  private Provider<SdkClassLogReporter> sdkClassLogReporterProvider;

  /**
   * Memoized event sink. Every fragment injected here, the honor logger and the sign-in, speech,
   * compete-mic and chat view models log through this one instance.
   */
  private Provider<EventSink> eventSinkProvider;

  /**
   * Memoized dispatcher; the mask, live quiz, class game, static quiz, sign-in and chat fragments
   * all receive the same instance.
   */
  private Provider<TouchGestureDispatcher> touchGestureDispatcherProvider;

  /**
   * Fetches the network service from AppComponent on every get(). The repository and award-client
   * factories build on it.
   */
  private Provider<ServiceLocator> serviceLocatorProvider;

  private Provider<RankListRepository> rankListRepositoryProvider;

  /**
   * Memoized view of rankListRepositoryProvider, so the stimulate award manager is always built
   * over one shared repository.
   */
  private Provider<ClassroomDataSource> classroomDataSourceProvider;

  /**
   * The same ClassroomType as classroomTypeProvider, kept plain so injection code can assign it to
   * fragment fields directly.
   */
  private final ClassroomType classroomType;

  /**
   * Constant provider of the session id. Several view model factories and the compete-mic
   * subcomponent take it as their String input.
   */
  private Provider<String> stringProvider;

  private Provider<HonorLogger> honorLoggerProvider;

  /**
   * Unscoped award manager provider. It is reached only through the memoized
   * stimulateGoldStoreProvider, which limits it to one instance.
   */
  private Provider<StimulateAwardManager> stimulateAwardManagerProvider;

  /**
   * Memoized gold store shared by the mask, gold and gold-rank-list view models, so gold state
   * updated through one is seen by the others.
   */
  private Provider<StimulateGoldStore> stimulateGoldStoreProvider;

  /**
   * Reads getRoomManager() from the classroom component on each get(). Most view model factories
   * and the compete-mic subcomponent depend on it.
   */
  private Provider<RoomStore> roomStoreProvider;

  private Provider<ReleasableRegistry> releasableRegistryProvider;

  private Provider<ClassGameService> classGameServiceProvider;

  /**
   * Unscoped: each get() builds a new LiveMaskViewModel. Only the Lazy inside a ViewModelFactory
   * limits creation to one per factory.
   */
  private Provider<LiveMaskViewModel> liveMaskViewModelProvider;

  private Provider<Scene> sceneProvider;

  private Provider<CoursewareService> coursewareServiceProvider;

  private Provider<CourseWareViewModel> courseWareViewModelProvider;

  private Provider<StimulateEntitySubscriber> stimulateEntitySubscriberProvider;

  private Provider<ClassFinishAwardRepository> classFinishAwardRepositoryProvider;

  private Provider<GoldViewModel> goldViewModelProvider;

  private Provider<GoldRankListViewModel> goldRankListViewModelProvider;

  private Provider<QuizService2> quizApiProvider;

  /**
   * Holds the builder's sessionId, not its roomId. Fragments receive this value through their room
   * id injectors and fields.
   */
  private final String classroomId;

  private Provider<RoomListener> roomListenerProvider;

  private Provider<FsmLiveEventSource> fsmLiveEventSourceProvider;

  private Provider<AuthStateProvider> authStateProvider;

  private Provider<GestureViewModel2> gestureViewModel2Provider;

  private Provider<VideoTextureManager> videoTextureManagerProvider;

  private Provider<NoticeRegistry> noticeRegistryProvider;

  private Provider<LiveInteractiveQuizViewModel> liveInteractiveQuizViewModelProvider;

  /**
   * Memoized presenter that the live interactive quiz fragment and the static quiz fragment share.
   */
  private Provider<QuizPanelPresenter> quizPanelPresenterProvider;

  /**
   * Memoized manager, handed to the live interactive quiz fragment as its PK UI manager.
   */
  private Provider<ListenerManager> listenerManagerProvider;

  private Provider<PlaybackWrapperRegistry> playbackWrapperRegistryProvider;

  private Provider<ClassGameViewModel> classGameViewModelProvider;

  private Provider<QuizStaticViewModel> quizStaticViewModelProvider;

  private Provider<SignController> signControllerProvider;

  /**
   * Memoized, so every LiveSignInViewModel factory built by this component resolves to the same
   * view model.
   */
  private Provider<LiveSignInViewModel> liveSignInViewModelProvider;

  private Provider<StageStateController> stageStateControllerProvider;

  private Provider<RemoteVideoStateProvider> remoteVideoStateProvider;

  private Provider<PrivateChatManager> privateChatManagerProvider;

  private Provider<UserStreamController> userStreamControllerProvider;

  /**
   * Memoized; the three teacher fragments share the one TeacherRtcViewModel it yields.
   */
  private Provider<TeacherRtcViewModel> teacherRtcViewModelProvider;

  private Provider<VoteController> voteControllerProvider;

  private Provider<VoteViewModel> voteViewModelProvider;

  private Provider<SurveyManager> surveyManagerProvider;

  private Provider<LiveSurveyViewModel> liveSurveyViewModelProvider;

  private Provider<VideoViewState> videoStateProvider;

  private Provider<VideoViewModel> videoViewModelProvider;

  private Provider<FollowController> followControllerProvider;

  private Provider<AudioFollowViewModel> audioFollowViewModelProvider;

  private Provider<MicFsmManager> micFsmManagerProvider;

  private Provider<SpeechViewModel> speechViewModelProvider;

  private Provider<PageManager> pageManagerProvider;

  private Provider<MarkProvider> markProviderProvider;

  private Provider<MediaDataState> mediaDataStateProvider;

  private Provider<SyncVideoManager> syncVideoManagerProvider;

  private Provider<LagMonitor> lagMonitorProvider;

  private Provider<StudentAIRecordViewModel> studentAIRecordViewModelProvider;

  /**
   * Source of most services. The provider classes and injectMembers overloads read its getters at
   * call time rather than caching the results, so a getter that changes its answer is seen by
   * later injections.
   */
  private final ClassroomComponent coreComponent;

  private Provider<ChatService> imApiProvider;

  /**
   * Memoized; the student chat subcomponent wraps it, so all chat fragments share one
   * StudentChatViewModel.
   */
  private Provider<StudentChatViewModel> studentChatViewModelProvider;

  /**
   * The raw Bundle, injected directly into the honor logger and the class game fragment in
   * addition to being served by bundleProvider.
   */
  private final Bundle bundle;

  /**
   * Read only by the compete-mic subcomponent's view model factory.
   */
  private Provider<UserController> userControllerProvider;

  private Provider<EquipController> equipControllerProvider;

  /**
   * Private; only TeachComponentBuilder.build() calls it, after it has checked that every input is
   * set. No fragment can be injected before initialize() returns.
   */
  private StudentAiRecordComponentImpl(ClassroomComponent coreComponent, AppComponent appComponent,
      String sessionId, String userId, String roomId, ClassroomType classroomType,
      Bundle bundle) {
    // The session id becomes the room id value given to fragments; the builder's roomId is not
    // stored in a field.
    this.classroomId = sessionId;
    this.coreComponent = coreComponent;
    this.bundle = bundle;
    this.classroomType = classroomType;

    // Must run last in the constructor: providers built here read the other constructor arguments,
    // and every later method reads the provider fields.
    initialize(coreComponent, appComponent, sessionId, userId, roomId, classroomType, bundle);

  }

  /**
   * Entry point for callers: each call returns a new builder. All seven inputs must be set before
   * build(), or build() throws.
   */
  public static StudentAiRecordComponent.Builder builder() {
    // Static call, so the receiver is null and the static flag is true. If PatchProxy reports the
    // call as supported, its result is cast and returned and the body below is skipped.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 42705);
    if (proxyResult.isSupported) {
      return (StudentAiRecordComponent.Builder) proxyResult.result;
    }

    return new TeachComponentBuilder();
  }

  /**
   * Builds a new factory on each call, each with its own DoubleCheck.lazy over the unscoped
   * provider. A Lazy asks its provider at most once, but two factories never share a value, so
   * separately injected mask fragments do not share one view model through this path.
   */
  private ViewModelFactory<LiveMaskViewModel> liveMaskViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42706);
    if (proxyResult.isSupported) {
      return (ViewModelFactory<LiveMaskViewModel>) proxyResult.result;
    }

    // DoubleCheck.lazy defers creating the view model until the factory first asks its Lazy;
    // nothing is built while fragments are being injected.
    return new ViewModelFactory<LiveMaskViewModel>(
        DoubleCheck.lazy(liveMaskViewModelProvider)
    );
  }

  /**
   * Same pattern as the mask factory: a fresh factory and Lazy per call over the unscoped
   * courseware view model provider.
   */
  private ViewModelFactory<CourseWareViewModel> courseWareViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42707);
    if (proxyResult.isSupported) {
      return (ViewModelFactory<CourseWareViewModel>) proxyResult.result;
    }

    return new ViewModelFactory<CourseWareViewModel>(
        DoubleCheck.lazy(courseWareViewModelProvider)
    );
  }

  /**
   * Creates a new HonorLogger on each call and fills its app log and bundle through
   * injectMembers(HonorLogger). This object is separate from any logger that honorLoggerProvider
   * creates for the award manager.
   */
  private HonorLogger provideGoldPresenter() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42708);
    if (proxyResult.isSupported) {
      return (HonorLogger) proxyResult.result;
    }

    // injectMembers returns the same logger it receives, which lets this method return the filled
    // object in one expression.
    return injectMembers(
        StimulateEvLogFactory.newStimulateEvLog()
    );
  }

  /**
   * Fresh factory per call. The gold view model's inputs include the memoized gold store, so state
   * still flows through one store even when view models differ.
   */
  private ViewModelFactory<GoldViewModel> goldViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42709);
    if (proxyResult.isSupported) {
      return (ViewModelFactory<GoldViewModel>) proxyResult.result;
    }

    return new ViewModelFactory<GoldViewModel>(
        DoubleCheck.lazy(goldViewModelProvider)
    );
  }

  /**
   * Collects the (Integer, ViewHolderFactory) pairs for the rank-list adapter. SetBuilder is sized
   * for the two adds, and build() yields an unmodifiable set. Because kotlin.Pair compares by its
   * components, two equal pairs would end up as one entry.
   */
  private Set<Pair<Integer, ViewHolderFactory>> provideTriSplitViewItems() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42710);
    if (proxyResult.isSupported) {
      return (Set<Pair<Integer, ViewHolderFactory>>) proxyResult.result;
    }

    // Both pairs come from static factories. The compete-mic and chat subcomponents start from the
    // same two pairs and add their own.
    return SetBuilder.<Pair<Integer, ViewHolderFactory>>newSetBuilder(2)
        .add(
            TrisplitRankPairProvider.provideRankPair()
        )
        .add(
            PairFactory.providePair()
        )
        .build();
  }

  /**
   * Turns the pair set into the Integer-keyed map the adapter takes, via MapFactory. The set and
   * the map are rebuilt on every call.
   */
  private Map<Integer, ViewHolderFactory> provideViewItemMap() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42711);
    if (proxyResult.isSupported) {
      return (Map<Integer, ViewHolderFactory>) proxyResult.result;
    }

    return MapFactory.provideMap(
        provideTriSplitViewItems()
    );
  }

  /**
   * New adapter per call, so each injected rank-list fragment owns its adapter and its map.
   */
  private ViewItemAdapter provideViewItemAdapter() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42712);
    if (proxyResult.isSupported) {
      return (ViewItemAdapter) proxyResult.result;
    }

    return new ViewItemAdapter(
        provideViewItemMap()
    );
  }

  /**
   * Fresh factory per call over the unscoped rank-list view model provider; the memoized gold
   * store is its only input.
   */
  private ViewModelFactory<GoldRankListViewModel> goldRankListViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42713);
    if (proxyResult.isSupported) {
      return (ViewModelFactory<GoldRankListViewModel>) proxyResult.result;
    }

    return new ViewModelFactory<GoldRankListViewModel>(
        DoubleCheck.lazy(goldRankListViewModelProvider)
    );
  }

  /**
   * Fresh factory per call; the provider it wraps combines ten inputs from initialize().
   */
  private ViewModelFactory<LiveInteractiveQuizViewModel> liveInteractiveQuizViewModelFactory(
      ) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42714);
    if (proxyResult.isSupported) {
      return (ViewModelFactory<LiveInteractiveQuizViewModel>) proxyResult.result;
    }

    return new ViewModelFactory<LiveInteractiveQuizViewModel>(
        DoubleCheck.lazy(liveInteractiveQuizViewModelProvider)
    );
  }

  /**
   * Fresh factory per call for the class game fragment.
   */
  private ViewModelFactory<ClassGameViewModel> classGameViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42715);
    if (proxyResult.isSupported) {
      return (ViewModelFactory<ClassGameViewModel>) proxyResult.result;
    }

    return new ViewModelFactory<ClassGameViewModel>(
        DoubleCheck.lazy(classGameViewModelProvider)
    );
  }

  /**
   * Fresh factory per call; the static quiz view model takes only quizApiProvider.
   */
  private ViewModelFactory<QuizStaticViewModel> quizStaticViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42716);
    if (proxyResult.isSupported) {
      return (ViewModelFactory<QuizStaticViewModel>) proxyResult.result;
    }

    return new ViewModelFactory<QuizStaticViewModel>(
        DoubleCheck.lazy(quizStaticViewModelProvider)
    );
  }

  /**
   * The provider is already memoized. DoubleCheck.lazy returns a provider that is already a Lazy
   * as it is, so every factory from this method yields the same LiveSignInViewModel.
   */
  private ViewModelFactory<LiveSignInViewModel> liveSignInViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42717);
    if (proxyResult.isSupported) {
      return (ViewModelFactory<LiveSignInViewModel>) proxyResult.result;
    }

    return new ViewModelFactory<LiveSignInViewModel>(
        DoubleCheck.lazy(liveSignInViewModelProvider)
    );
  }

  /**
   * Serves TeacherRtcFragment, TeacherBigRtcFragment and TeacherHighCameraFragment. Because the
   * provider is memoized, all three end up with one shared view model.
   */
  private ViewModelFactory<TeacherRtcViewModel> teacherRtcViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42718);
    if (proxyResult.isSupported) {
      return (ViewModelFactory<TeacherRtcViewModel>) proxyResult.result;
    }

    return new ViewModelFactory<TeacherRtcViewModel>(
        DoubleCheck.lazy(teacherRtcViewModelProvider)
    );
  }

  /**
   * Fresh factory per call over the unscoped vote view model provider.
   */
  private ViewModelFactory<VoteViewModel> voteViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42719);
    if (proxyResult.isSupported) {
      return (ViewModelFactory<VoteViewModel>) proxyResult.result;
    }

    return new ViewModelFactory<VoteViewModel>(
        DoubleCheck.lazy(voteViewModelProvider)
    );
  }

  /**
   * Fresh factory per call; the survey view model takes the survey manager and the session id.
   */
  private ViewModelFactory<LiveSurveyViewModel> liveSurveyViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42720);
    if (proxyResult.isSupported) {
      return (ViewModelFactory<LiveSurveyViewModel>) proxyResult.result;
    }

    return new ViewModelFactory<LiveSurveyViewModel>(
        DoubleCheck.lazy(liveSurveyViewModelProvider)
    );
  }

  /**
   * Fresh factory per call for the courseware video fragment.
   */
  private ViewModelFactory<VideoViewModel> videoViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42721);
    if (proxyResult.isSupported) {
      return (ViewModelFactory<VideoViewModel>) proxyResult.result;
    }

    return new ViewModelFactory<VideoViewModel>(
        DoubleCheck.lazy(videoViewModelProvider)
    );
  }

  /**
   * Builds a new LifeObserver on each call. It wraps the class video component, which is fetched
   * and null-checked at call time.
   */
  private LifeObserver lifeObserver() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42722);
    if (proxyResult.isSupported) {
      return (LifeObserver) proxyResult.result;
    }

    // checkNotNullFromComponent throws NullPointerException if getClassVideoComponent() returns
    // null, so injecting a video fragment fails at once rather than storing a null observer.
    return new LifeObserver(
        Preconditions.checkNotNullFromComponent(coreComponent.getClassVideoComponent())
    );
  }

  /**
   * Fresh factory per call; the audio follow view model takes only the follow controller.
   */
  private ViewModelFactory<AudioFollowViewModel> audioFollowViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42723);
    if (proxyResult.isSupported) {
      return (ViewModelFactory<AudioFollowViewModel>) proxyResult.result;
    }

    return new ViewModelFactory<AudioFollowViewModel>(
        DoubleCheck.lazy(audioFollowViewModelProvider)
    );
  }

  /**
   * Fresh factory per call; the speech view model takes the room store, the mic state manager and
   * the event sink.
   */
  private ViewModelFactory<SpeechViewModel> speechViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42724);
    if (proxyResult.isSupported) {
      return (ViewModelFactory<SpeechViewModel>) proxyResult.result;
    }

    return new ViewModelFactory<SpeechViewModel>(
        DoubleCheck.lazy(speechViewModelProvider)
    );
  }

  /**
   * Fresh factory per call for StudentAIRecordFragment; its view model takes ten inputs, all wired
   * in initialize().
   */
  private ViewModelFactory<StudentAIRecordViewModel> studentAIRecordViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42725);
    if (proxyResult.isSupported) {
      return (ViewModelFactory<StudentAIRecordViewModel>) proxyResult.result;
    }

    return new ViewModelFactory<StudentAIRecordViewModel>(
        DoubleCheck.lazy(studentAIRecordViewModelProvider)
    );
  }

  /**
   * Assigns every Provider field in dependency order. Each create() call receives the fields as
   * they are at that moment, so moving a line above the assignment of a field it uses would pass
   * null into that factory.
   */
  private void initialize(final ClassroomComponent coreComponent, final AppComponent appComponent,
      final String sessionId, final String userId, final String roomId,
      final ClassroomType classroomType, final Bundle bundle) {
    // Void form of the PatchProxy guard. When it is supported, none of the fields below is
    // assigned and every provider stays null for this component.
    if (PatchProxy.proxy(new Object[]{coreComponent, appComponent, sessionId, userId, roomId, classroomType, bundle},
        this, patchRedirect, false, 42726).isSupported) {
      return;
    }

    // InstanceFactory.create throws NullPointerException on null; the builder has already rejected
    // a null Bundle.
    this.bundleProvider = InstanceFactory.create(bundle);
    // The reporter is built from the bundle, so bundleProvider must already be set.
    this.sdkClassLogReporterProvider = ApplogBundleFactory.create(this.bundleProvider);
    // The raw cast lets the reporter provider stand in for Provider<EventSink>.
    // DoubleCheck.provider then memoizes it, so everything that logs shares one reporter.
    this.eventSinkProvider = DoubleCheck.provider((Provider) this.sdkClassLogReporterProvider);
    // Memoizing the factory's provider gives all gesture-using fragments one dispatcher for the
    // life of this component.
    this.touchGestureDispatcherProvider = DoubleCheck.provider(UiComponentFactory.getInstance());
    // Reads the network service from appComponent lazily, on each get(); nothing is fetched here.
    this.serviceLocatorProvider = new NetworkProvider(appComponent);
    this.rankListRepositoryProvider = BRepositoryFactory.create(serviceLocatorProvider);
    // Memoized and cast to the data source type; both the award manager and the award repository
    // sit downstream of the same serviceLocatorProvider.
    this.classroomDataSourceProvider = DoubleCheck.provider((Provider) rankListRepositoryProvider);
    // The session id, not the roomId argument, is what String-typed dependencies receive.
    this.stringProvider = InstanceFactory.create(sessionId);
    // Needs eventSinkProvider and bundleProvider, both assigned above.
    this.honorLoggerProvider = StimulateEvLogFactory.newInstance(eventSinkProvider, bundleProvider);
    // Takes the memoized data source, the session id and the honor logger, all assigned in the
    // lines above.
    this.stimulateAwardManagerProvider = TrisplitPresenterFactory.create(classroomDataSourceProvider, stringProvider, honorLoggerProvider);
    // Memoizes the award manager under the gold store type; every gold consumer below takes this
    // field, not stimulateAwardManagerProvider.
    this.stimulateGoldStoreProvider = DoubleCheck.provider((Provider) stimulateAwardManagerProvider);
    this.roomStoreProvider = new RoomProvider(coreComponent);
    // Memoized registry, passed by raw cast into the mask view model factory.
    this.releasableRegistryProvider = DoubleCheck.provider(UiModuleFactory.create());
    this.classGameServiceProvider = new ClassGameProvider(coreComponent);
    // Mask view model inputs: the shared gold store, the room store, the registry and the class
    // game service.
    this.liveMaskViewModelProvider = LiveMaskViewModelFactory.create(stimulateGoldStoreProvider, roomStoreProvider, (Provider) releasableRegistryProvider, classGameServiceProvider);
    this.sceneProvider = new SceneProvider(coreComponent);
    this.coursewareServiceProvider = new CoursewareProvider(coreComponent);
    this.courseWareViewModelProvider = CourseWareViewModelFactory.create(stringProvider, sceneProvider, coursewareServiceProvider, roomStoreProvider);
    this.stimulateEntitySubscriberProvider = new StimulateProvider(coreComponent);
    // Memoized award repository built over the network service; the gold view model takes it by
    // raw cast.
    this.classFinishAwardRepositoryProvider = DoubleCheck.provider(StimulateNetworkClientFactory.newInstance(serviceLocatorProvider));
    // The gold view model combines the stimulate subscriber, the shared gold store, the room
    // store, the award repository and the scene.
    this.goldViewModelProvider = GoldViewModelFactory.create(stimulateEntitySubscriberProvider, stimulateGoldStoreProvider, roomStoreProvider, (Provider) classFinishAwardRepositoryProvider, sceneProvider);
    this.goldRankListViewModelProvider = GoldRankListViewModelFactory.create(stimulateGoldStoreProvider);
    // Assigned just before its only reader, the live quiz view model factory on the next lines.
    this.classroomTypeProvider = InstanceFactory.create(classroomType);
    // Field types, not adapter class names, tell what each adapter yields: this one reads
    // getQuizComponent().
    this.quizApiProvider = new StimulateApiProvider(coreComponent);
    // Reads getRoomComponent() as a RoomListener.
    this.roomListenerProvider = new CoursewareApiProvider(coreComponent);
    // Reads getMessageFsm() as an FsmLiveEventSource.
    this.fsmLiveEventSourceProvider = new QuizApiProvider(coreComponent);
    // Reads getAuthorizeComponent() as an AuthStateProvider.
    this.authStateProvider = new MessageFsmProvider(coreComponent);
    // Reads getGestureComponent() as a GestureViewModel2.
    this.gestureViewModel2Provider = new AuthorizeProvider(coreComponent);
    // Reads getTextureManager() as a VideoTextureManager.
    this.videoTextureManagerProvider = new GestureProvider(coreComponent);
    // Reads getToolsComponent() as a NoticeRegistry.
    this.noticeRegistryProvider = new TextureProvider(coreComponent);
    // Ten inputs, passed positionally; swapping two of the same type would still compile but would
    // feed the wrong service.
    this.liveInteractiveQuizViewModelProvider = LiveInteractiveQuizViewModelFactory.create(stringProvider, classroomTypeProvider, quizApiProvider, roomListenerProvider, fsmLiveEventSourceProvider, authStateProvider, gestureViewModel2Provider, roomStoreProvider, videoTextureManagerProvider, noticeRegistryProvider);
    // Memoized lambda, so the static and live quiz fragments share one presenter, created on first
    // get().
    this.quizPanelPresenterProvider = DoubleCheck.provider(() -> new com.edu.classroom.quiz.ui.callback.QuizPanelPresenter());
    // Memoized; injected into the live quiz fragment as its PK UI manager.
    this.listenerManagerProvider = DoubleCheck.provider(ChatToolFactory.create());
    // Reads getClassroomAnalytics() as a PlaybackWrapperRegistry; the class game, AI-record and
    // compete-mic view models use it.
    this.playbackWrapperRegistryProvider = new ToolsApiProvider(coreComponent);
    // Takes the raw bundle provider as well as the class game service, the scene, the playback
    // registry and the room store.
    this.classGameViewModelProvider = ClassGameViewModelFactory.create(bundleProvider, classGameServiceProvider, sceneProvider, playbackWrapperRegistryProvider, roomStoreProvider);
    this.quizStaticViewModelProvider = QuizStaticViewModelFactory.create(quizApiProvider);
    this.signControllerProvider = new SignInApiProvider(coreComponent);
    // Memoized, unlike most view model providers here; the sign-in factories depend on that to
    // share a view model.
    this.liveSignInViewModelProvider = DoubleCheck.provider(LiveSignInViewModelFactory.newInstance(signControllerProvider, roomStoreProvider, stringProvider, eventSinkProvider));
    // Reads getClassroomEventBus() as a StageStateController, used by the teacher RTC and video
    // view models.
    this.stageStateControllerProvider = new TimerProvider(coreComponent);
    // Reads getClassroomStateHolder() as a RemoteVideoStateProvider.
    this.remoteVideoStateProvider = new ClassroomProvider(coreComponent);
    // Reads getPrivateChatComponent() as a PrivateChatManager.
    this.privateChatManagerProvider = new ClassGameApiProvider(coreComponent);
    // Reads getClassroomNavigator() as a UserStreamController.
    this.userStreamControllerProvider = new PrivateChatProvider(coreComponent);
    // Memoized view model over six services, shared by the three teacher fragments.
    this.teacherRtcViewModelProvider = DoubleCheck.provider(TeacherRtcViewModelFactory.create(roomStoreProvider, stageStateControllerProvider, remoteVideoStateProvider, privateChatManagerProvider, videoTextureManagerProvider, userStreamControllerProvider));
    this.voteControllerProvider = new VoteApiProvider(coreComponent);
    this.voteViewModelProvider = VoteViewModelFactory.create(voteControllerProvider);
    // Reads getSurveyManager(); only the live survey view model consumes it.
    this.surveyManagerProvider = new SurveyManagerProvider(coreComponent);
    this.liveSurveyViewModelProvider = LiveSurveyViewModelFactory.create(surveyManagerProvider, stringProvider);
    // Reads getClassVideoComponent() as a VideoViewState; lifeObserver() reads the same getter
    // directly.
    this.videoStateProvider = new ClassVideoProvider(coreComponent);
    this.videoViewModelProvider = VideoViewModelFactory.create(stageStateControllerProvider, videoStateProvider, roomStoreProvider);
    // Reads getFollowComponent(); the audio follow and AI-record view models share this provider.
    this.followControllerProvider = new FollowApiProvider(coreComponent);
    this.audioFollowViewModelProvider = AudioFollowViewModel_Factory.create(followControllerProvider);
    // Reads getClassroomLifecycle() as a MicFsmManager, for the speech and compete-mic view
    // models.
    this.micFsmManagerProvider = new SurveyApiProvider(coreComponent);
    this.speechViewModelProvider = SpeechViewModelFactory.create(roomStoreProvider, micFsmManagerProvider, eventSinkProvider);
    // The next five adapters exist for the AI-record view model: page, mark, media data, sync
    // video and lag monitor.
    this.pageManagerProvider = new PageApiProvider(coreComponent);
    this.markProviderProvider = new ToolsProvider(coreComponent);
    this.mediaDataStateProvider = new ClassVideoApiProvider(coreComponent);
    this.syncVideoManagerProvider = new PlaybackProvider(coreComponent);
    this.lagMonitorProvider = new LagProvider(coreComponent);
    // The AI-record view model takes ten inputs; all are assigned above, including
    // quizApiProvider, followControllerProvider and stimulateEntitySubscriberProvider from earlier
    // groups.
    this.studentAIRecordViewModelProvider = StudentAIRecordViewModelFactory.create(roomStoreProvider, pageManagerProvider, markProviderProvider, quizApiProvider, mediaDataStateProvider, followControllerProvider, stimulateEntitySubscriberProvider, playbackWrapperRegistryProvider, syncVideoManagerProvider, lagMonitorProvider);
    this.imApiProvider = new ImApiProvider(coreComponent);
    // Memoized; the student chat subcomponent wraps this field, so every chat fragment shares one
    // view model.
    this.studentChatViewModelProvider = DoubleCheck.provider(StudentChatViewModelFactory.create(imApiProvider, eventSinkProvider));
    // This provider and the next are assigned last and are read only by the compete-mic
    // subcomponent's initialize().
    this.userControllerProvider = new UserProvider(coreComponent);
    // Reads getClassroomRouter() as an EquipController.
    this.equipControllerProvider = new ImSessionProvider(coreComponent);
  }

  /**
   * Public entry point for the mask fragment; the private overload does the work and also returns
   * the fragment.
   */
  @Override
  public void inject(AIRecordMaskFragment aIRecordMaskFragment) {
    // Void guard: when supported, the fragment is left uninjected.
    if (PatchProxy.proxy(new Object[]{aIRecordMaskFragment}, this, patchRedirect, false, 42727).isSupported) {
      return;
    }

    injectMembers(aIRecordMaskFragment);
  }

  /**
   * Returns a new inner builder on each call. Because StudentChatBuilder is an inner class, the
   * subcomponent it builds reads this component's providers.
   */
  @Override
  public StudentChatSubcomponent.StudentChatSubcomponentBuilder getStudentChatBuilder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42728);
    if (proxyResult.isSupported) {
      return (StudentChatSubcomponent.StudentChatSubcomponentBuilder) proxyResult.result;
    }

    // The builder needs a fragment set before build(), or build() throws.
    return new StudentChatBuilder();
  }

  /**
   * Delegates to the private courseware overload.
   */
  @Override
  public void inject(CourseWareFragment courseWareFragment) {
    if (PatchProxy.proxy(new Object[]{courseWareFragment}, this, patchRedirect, false, 42729).isSupported) {
      return;
    }

    injectMembers(courseWareFragment);
  }

  /**
   * Delegates; each gold animation fragment gets its own honor logger and factory.
   */
  @Override
  public void inject(GoldAnimFragment goldAnimFragment) {
    if (PatchProxy.proxy(new Object[]{goldAnimFragment}, this, patchRedirect, false, 42730).isSupported) {
      return;
    }

    injectMembers(goldAnimFragment);
  }

  /**
   * Delegates; each rank-list fragment gets a new adapter.
   */
  @Override
  public void inject(EVTrisplitGoldRankListFragment eVTrisplitGoldRankListFragment) {
    if (PatchProxy.proxy(new Object[]{eVTrisplitGoldRankListFragment}, this, patchRedirect, false, 42731).isSupported) {
      return;
    }

    injectMembers(eVTrisplitGoldRankListFragment);
  }

  /**
   * Delegates to the live quiz overload, which fills both the base and the subclass fields.
   */
  @Override
  public void inject(LiveInteractiveQuizFragment liveInteractiveQuizFragment) {
    if (PatchProxy.proxy(new Object[]{liveInteractiveQuizFragment}, this, patchRedirect, false, 42732).isSupported) {
      return;
    }

    injectMembers(liveInteractiveQuizFragment);
  }

  @Override
  public void inject(ClassGameFragment classGameFragment) {
    if (PatchProxy.proxy(new Object[]{classGameFragment}, this, patchRedirect, false, 42733).isSupported) {
      return;
    }

    injectMembers(classGameFragment);
  }

  @Override
  public void inject(QuizStaticFragment quizStaticFragment) {
    if (PatchProxy.proxy(new Object[]{quizStaticFragment}, this, patchRedirect, false, 42734).isSupported) {
      return;
    }

    injectMembers(quizStaticFragment);
  }

  @Override
  public void inject(LiveSignInFragment liveSignInFragment) {
    if (PatchProxy.proxy(new Object[]{liveSignInFragment}, this, patchRedirect, false, 42735).isSupported) {
      return;
    }

    injectMembers(liveSignInFragment);
  }

  /**
   * Delegates; the three teacher fragment inject methods all end in the shared teacher RTC view
   * model.
   */
  @Override
  public void inject(TeacherRtcFragment teacherRtcFragment) {
    if (PatchProxy.proxy(new Object[]{teacherRtcFragment}, this, patchRedirect, false, 42736).isSupported) {
      return;
    }

    injectMembers(teacherRtcFragment);
  }

  /**
   * Returns a new inner builder; the compete-mic subcomponent it builds shares this component's
   * providers.
   */
  @Override
  public CompeteMicSubcomponent.Builder getCompeteMicBuilder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42737);
    if (proxyResult.isSupported) {
      return (CompeteMicSubcomponent.Builder) proxyResult.result;
    }

    return new CompeteMicBuilder();
  }

  @Override
  public void inject(VoteFragment voteFragment) {
    if (PatchProxy.proxy(new Object[]{voteFragment}, this, patchRedirect, false, 42738).isSupported) {
      return;
    }

    injectMembers(voteFragment);
  }

  /**
   * Delegates to the survey overload, which fills the logger and the view model factory.
   */
  @Override
  public void inject(LiveSurveyFragment liveSurveyFragment) {
    if (PatchProxy.proxy(new Object[]{liveSurveyFragment}, this, patchRedirect, false, 42739).isSupported) {
      return;
    }

    injectMembers(liveSurveyFragment);
  }

  @Override
  public void inject(TriFeedbackFragment triFeedbackFragment) {
    if (PatchProxy.proxy(new Object[]{triFeedbackFragment}, this, patchRedirect, false, 42740).isSupported) {
      return;
    }

    injectMembers(triFeedbackFragment);
  }

  /**
   * Delegates to the courseware video overload, which assigns fields directly instead of going
   * through an injector.
   */
  @Override
  public void inject(CoursewareVideoFragment coursewareVideoFragment) {
    if (PatchProxy.proxy(new Object[]{coursewareVideoFragment}, this, patchRedirect, false, 42741).isSupported) {
      return;
    }

    injectMembers(coursewareVideoFragment);
  }

  @Override
  public void inject(AudioFollowFragment audioFollowFragment) {
    if (PatchProxy.proxy(new Object[]{audioFollowFragment}, this, patchRedirect, false, 42742).isSupported) {
      return;
    }

    injectMembers(audioFollowFragment);
  }

  @Override
  public void inject(SpeechMicFragment speechMicFragment) {
    if (PatchProxy.proxy(new Object[]{speechMicFragment}, this, patchRedirect, false, 42743).isSupported) {
      return;
    }

    injectMembers(speechMicFragment);
  }

  @Override
  public void inject(TeacherBigRtcFragment teacherBigRtcFragment) {
    if (PatchProxy.proxy(new Object[]{teacherBigRtcFragment}, this, patchRedirect, false, 42744).isSupported) {
      return;
    }

    injectMembers(teacherBigRtcFragment);
  }

  @Override
  public void inject(TeacherHighCameraFragment teacherHighCameraFragment) {
    if (PatchProxy.proxy(new Object[]{teacherHighCameraFragment}, this, patchRedirect, false, 42745).isSupported) {
      return;
    }

    injectMembers(teacherHighCameraFragment);
  }

  /**
   * Fills a StudentAIRecordFragment in the same way as the inject overloads.
   */
  @Override
  public void inject2(StudentAIRecordFragment studentAIRecordFragment) {
    if (PatchProxy.proxy(new Object[]{studentAIRecordFragment}, this, patchRedirect, false, 42746).isSupported) {
      return;
    }

    injectMembers(studentAIRecordFragment);
  }

  /**
   * Fills the base mask fields first (room id, shared event sink, shared gesture dispatcher), then
   * the mask-specific ones. Each classroom getter is read and null-checked now, so a getter that
   * still returns null makes injection throw NullPointerException.
   */
  private AIRecordMaskFragment injectMembers(AIRecordMaskFragment aIRecordMaskFragment) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{aIRecordMaskFragment}, this, patchRedirect, false, 42748);
    if (proxyResult.isSupported) {
      return (AIRecordMaskFragment) proxyResult.result;
    }

    // classroomId holds the builder's sessionId; the mask fragment's room id is that value.
    BaseMaskInjector.injectRoomId(aIRecordMaskFragment, classroomId);
    BaseMaskInjector.injectAppLog(aIRecordMaskFragment, eventSinkProvider.get());
    BaseMaskInjector.injectGestureDetectHelper(aIRecordMaskFragment, touchGestureDispatcherProvider.get());
    // New factory per injection, with its own Lazy over the unscoped mask view model provider.
    AIRecordMaskFragmentInjector.injectViewModelFactory(aIRecordMaskFragment, liveMaskViewModelFactory());
    // The room, follow and quiz managers come straight from the classroom component, not from the
    // provider fields.
    AIRecordMaskFragmentInjector.injectRoomManager(aIRecordMaskFragment, Preconditions.checkNotNullFromComponent(coreComponent.getRoomManager()));
    AIRecordMaskFragmentInjector.injectFollowManager(aIRecordMaskFragment, Preconditions.checkNotNullFromComponent(coreComponent.getFollowComponent()));
    AIRecordMaskFragmentInjector.injectQuizManaegr(aIRecordMaskFragment, Preconditions.checkNotNullFromComponent(coreComponent.getQuizComponent()));
    return aIRecordMaskFragment;
  }

  /**
   * Three fields: a fresh view model factory, the scene and the play status handler, all resolved
   * at injection time.
   */
  private CourseWareFragment injectMembers(CourseWareFragment courseWareFragment) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{courseWareFragment}, this, patchRedirect, false, 42749);
    if (proxyResult.isSupported) {
      return (CourseWareFragment) proxyResult.result;
    }

    CourseWareFragmentMembersInjector.injectViewModelFactory(courseWareFragment, courseWareViewModelFactory());
    CourseWareFragmentMembersInjector.injectScene(courseWareFragment, Preconditions.checkNotNullFromComponent(coreComponent.getScene()));
    // getClassroomAnalytics() serves here as the play status handler; the same getter backs
    // playbackWrapperRegistryProvider.
    CourseWareFragmentMembersInjector.injectPlayStatusHandler(courseWareFragment, Preconditions.checkNotNullFromComponent(coreComponent.getClassroomAnalytics()));
    return courseWareFragment;
  }

  /**
   * Gives a logger the shared event sink and the raw bundle, then returns the same object so that
   * provideGoldPresenter() can return it in one expression.
   */
  private HonorLogger injectMembers(HonorLogger honorLogger) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{honorLogger}, this, patchRedirect, false, 42750);
    if (proxyResult.isSupported) {
      return (HonorLogger) proxyResult.result;
    }

    StimulateEvLogInjector.injectAppLog(honorLogger, eventSinkProvider.get());
    StimulateEvLogInjector.injectBundle(honorLogger, bundle);
    return honorLogger;
  }

  /**
   * Each gold animation fragment gets a new honor logger from provideGoldPresenter() plus the
   * shared event sink and a fresh gold factory.
   */
  private GoldAnimFragment injectMembers(GoldAnimFragment goldAnimFragment) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{goldAnimFragment}, this, patchRedirect, false, 42751);
    if (proxyResult.isSupported) {
      return (GoldAnimFragment) proxyResult.result;
    }

    BaseGoldAnimFragmentInjector.injectStimulateEvLog(goldAnimFragment, provideGoldPresenter());
    BaseGoldAnimFragmentInjector.injectAppLog(goldAnimFragment, eventSinkProvider.get());
    GoldAnimFragmentInjector.injectViewModelFactory(goldAnimFragment, goldViewModelFactory());
    return goldAnimFragment;
  }

  /**
   * The adapter is rebuilt per injection from the two-pair view item set, so fragments never share
   * an adapter.
   */
  private EVTrisplitGoldRankListFragment injectMembers(
      EVTrisplitGoldRankListFragment eVTrisplitGoldRankListFragment) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{eVTrisplitGoldRankListFragment}, this, patchRedirect, false, 42752);
    if (proxyResult.isSupported) {
      return (EVTrisplitGoldRankListFragment) proxyResult.result;
    }

    GoldRankListFragmentInjector.injectAdapter(eVTrisplitGoldRankListFragment, provideViewItemAdapter());
    GoldRankListFragmentInjector.injectViewModeFactory(eVTrisplitGoldRankListFragment, goldRankListViewModelFactory());
    return eVTrisplitGoldRankListFragment;
  }

  /**
   * The base InteractiveQuizFragmentInjector fields go first, then the Live subclass fields.
   * Several classroom getters are read and null-checked here, and any null one stops injection
   * with NullPointerException.
   */
  private LiveInteractiveQuizFragment injectMembers(
      LiveInteractiveQuizFragment liveInteractiveQuizFragment) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{liveInteractiveQuizFragment}, this, patchRedirect, false, 42753);
    if (proxyResult.isSupported) {
      return (LiveInteractiveQuizFragment) proxyResult.result;
    }

    // Room id is the session id held in classroomId.
    InteractiveQuizFragmentInjector.injectRoomId(liveInteractiveQuizFragment, classroomId);
    InteractiveQuizFragmentInjector.injectAppLog(liveInteractiveQuizFragment, eventSinkProvider.get());
    InteractiveQuizFragmentInjector.injectGestureDetectHelper(liveInteractiveQuizFragment, touchGestureDispatcherProvider.get());
    LiveInteractiveQuizFragmentInjector.injectViewModelFactory(liveInteractiveQuizFragment, liveInteractiveQuizViewModelFactory());
    // The classroom state holder is injected as the aperture provider; it is the same getter that
    // ClassroomProvider wraps.
    LiveInteractiveQuizFragmentInjector.injectApertureProvider(liveInteractiveQuizFragment, Preconditions.checkNotNullFromComponent(coreComponent.getClassroomStateHolder()));
    // getMessageFsm() becomes the group state manager, and the same getter also feeds the view
    // model through fsmLiveEventSourceProvider.
    LiveInteractiveQuizFragmentInjector.injectGroupStateManager(liveInteractiveQuizFragment, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFsm()));
    // The memoized presenter; QuizStaticFragment receives the same instance.
    LiveInteractiveQuizFragmentInjector.injectQuizUIManager(liveInteractiveQuizFragment, quizPanelPresenterProvider.get());
    LiveInteractiveQuizFragmentInjector.injectUserInfoManager(liveInteractiveQuizFragment, Preconditions.checkNotNullFromComponent(coreComponent.getUserComponent()));
    // The memoized listener manager from ChatToolFactory, injected as the PK UI manager.
    LiveInteractiveQuizFragmentInjector.injectPkUIManager(liveInteractiveQuizFragment, listenerManagerProvider.get());
    LiveInteractiveQuizFragmentInjector.injectGestureManager(liveInteractiveQuizFragment, Preconditions.checkNotNullFromComponent(coreComponent.getGestureComponent()));
    return liveInteractiveQuizFragment;
  }

  /**
   * Game fragment injection: a fresh factory, the scene, the shared event sink, the raw bundle and
   * the shared gesture dispatcher.
   */
  private ClassGameFragment injectMembers(ClassGameFragment classGameFragment) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{classGameFragment}, this, patchRedirect, false, 42754);
    if (proxyResult.isSupported) {
      return (ClassGameFragment) proxyResult.result;
    }

    GameFragmentMembersInjector.injectModelFactory(classGameFragment, classGameViewModelFactory());
    GameFragmentMembersInjector.injectScene(classGameFragment, Preconditions.checkNotNullFromComponent(coreComponent.getScene()));
    GameFragmentMembersInjector.injectAppLog(classGameFragment, eventSinkProvider.get());
    // The raw Bundle field, the same object that bundleProvider wraps.
    GameFragmentMembersInjector.injectCommonBundle(classGameFragment, bundle);
    GameFragmentMembersInjector.injectGestureDetectHelper(classGameFragment, touchGestureDispatcherProvider.get());
    return classGameFragment;
  }

  /**
   * Static quiz injection: its room id is the session id, and it shares the quiz panel presenter
   * with the live quiz fragment.
   */
  private QuizStaticFragment injectMembers(QuizStaticFragment quizStaticFragment) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{quizStaticFragment}, this, patchRedirect, false, 42755);
    if (proxyResult.isSupported) {
      return (QuizStaticFragment) proxyResult.result;
    }

    QuizStaticFragmentInjector.injectViewModelFactory(quizStaticFragment, quizStaticViewModelFactory());
    QuizStaticFragmentInjector.injectRoomId(quizStaticFragment, classroomId);
    QuizStaticFragmentInjector.injectScene(quizStaticFragment, Preconditions.checkNotNullFromComponent(coreComponent.getScene()));
    QuizStaticFragmentInjector.injectAppLog(quizStaticFragment, eventSinkProvider.get());
    QuizStaticFragmentInjector.injectGestureDetectHelper(quizStaticFragment, touchGestureDispatcherProvider.get());
    // Same memoized presenter as the live quiz fragment, so both drive one panel presenter.
    QuizStaticFragmentInjector.injectQuizUiManager(quizStaticFragment, quizPanelPresenterProvider.get());
    return quizStaticFragment;
  }

  /**
   * Base sign-in fields first (room id and gesture dispatcher), then the live factory, which
   * resolves to the shared sign-in view model.
   */
  private LiveSignInFragment injectMembers(LiveSignInFragment liveSignInFragment) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{liveSignInFragment}, this, patchRedirect, false, 42756);
    if (proxyResult.isSupported) {
      return (LiveSignInFragment) proxyResult.result;
    }

    SignInFragment_MembersInjector.injectRoomId(liveSignInFragment, classroomId);
    SignInFragment_MembersInjector.injectGestureDetectHelper(liveSignInFragment, touchGestureDispatcherProvider.get());
    LiveSignInFragment_MembersInjector.injectViewModelFactory(liveSignInFragment, liveSignInViewModelFactory());
    return liveSignInFragment;
  }

  /**
   * Only the view model factory is injected; it resolves to the memoized teacher RTC view model
   * shared with the other teacher fragments.
   */
  private TeacherRtcFragment injectMembers(TeacherRtcFragment teacherRtcFragment) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{teacherRtcFragment}, this, patchRedirect, false, 42757);
    if (proxyResult.isSupported) {
      return (TeacherRtcFragment) proxyResult.result;
    }

    AbsTeacherFragmentInjector.injectViewModelFactory(teacherRtcFragment, teacherRtcViewModelFactory());
    return teacherRtcFragment;
  }

  /**
   * Vote injection: the shared event sink as logger, the scene read now, and a fresh vote factory.
   */
  private VoteFragment injectMembers(VoteFragment voteFragment) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{voteFragment}, this, patchRedirect, false, 42758);
    if (proxyResult.isSupported) {
      return (VoteFragment) proxyResult.result;
    }

    VoteFragmentInjector.injectLogger(voteFragment, eventSinkProvider.get());
    VoteFragmentInjector.injectScene(voteFragment, Preconditions.checkNotNullFromComponent(coreComponent.getScene()));
    VoteFragmentInjector.injectVoteViewModelFactory(voteFragment, voteViewModelFactory());
    return voteFragment;
  }

  /**
   * The base survey logger first, then the live survey factory.
   */
  private LiveSurveyFragment injectMembers(LiveSurveyFragment liveSurveyFragment) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{liveSurveyFragment}, this, patchRedirect, false, 42759);
    if (proxyResult.isSupported) {
      return (LiveSurveyFragment) proxyResult.result;
    }

    SurveyFragmentMembersInjector.injectLogger(liveSurveyFragment, eventSinkProvider.get());
    LiveSurveyFragmentMembersInjector.injectViewModelFactory(liveSurveyFragment, liveSurveyViewModelFactory());
    return liveSurveyFragment;
  }

  /**
   * The feedback fragment receives the room manager and the feedback component, both read and
   * null-checked at injection time.
   */
  private TriFeedbackFragment injectMembers(TriFeedbackFragment triFeedbackFragment) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{triFeedbackFragment}, this, patchRedirect, false, 42760);
    if (proxyResult.isSupported) {
      return (TriFeedbackFragment) proxyResult.result;
    }

    FeedbackFragmentMembersInjector.injectAppLog(triFeedbackFragment, eventSinkProvider.get());
    FeedbackFragmentMembersInjector.injectRoomManager(triFeedbackFragment, Preconditions.checkNotNullFromComponent(coreComponent.getRoomManager()));
    FeedbackFragmentMembersInjector.injectProvider(triFeedbackFragment, Preconditions.checkNotNullFromComponent(coreComponent.getFeedbackComponent()));
    return triFeedbackFragment;
  }

  /**
   * Writes fields directly rather than through an injector; since this class sits in another
   * package, those fields must stay public for these assignments to compile.
   */
  private CoursewareVideoFragment injectMembers(CoursewareVideoFragment coursewareVideoFragment) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{coursewareVideoFragment}, this, patchRedirect, false, 42761);
    if (proxyResult.isSupported) {
      return (CoursewareVideoFragment) proxyResult.result;
    }

    // Fresh factory per injection over the video view model provider.
    coursewareVideoFragment.viewModelFactory = videoViewModelFactory();
    // Room id again comes from classroomId, the session id.
    coursewareVideoFragment.roomId = classroomId;
    coursewareVideoFragment.scene = Preconditions.checkNotNullFromComponent(coreComponent.getScene());
    // The plain classroomType field, not classroomTypeProvider.
    coursewareVideoFragment.type = classroomType;
    // getClassroomNavigator() is stored as the valid stream manager; the same getter backs
    // userStreamControllerProvider.
    coursewareVideoFragment.validStreamManager = Preconditions.checkNotNullFromComponent(coreComponent.getClassroomNavigator());
    // New LifeObserver per injection, wrapping the class video component read now.
    coursewareVideoFragment.lifeObserver = lifeObserver();
    return coursewareVideoFragment;
  }

  /**
   * Audio follow injection: room id from the session id, a fresh factory and the shared event sink
   * as logger.
   */
  private AudioFollowFragment injectMembers(AudioFollowFragment audioFollowFragment) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{audioFollowFragment}, this, patchRedirect, false, 42762);
    if (proxyResult.isSupported) {
      return (AudioFollowFragment) proxyResult.result;
    }

    AudioFollowFragmentMembersInjector.injectRoomId(audioFollowFragment, classroomId);
    AudioFollowFragmentMembersInjector.injectAudioViewModelFactory(audioFollowFragment, audioFollowViewModelFactory());
    AudioFollowFragmentMembersInjector.injectLogger(audioFollowFragment, eventSinkProvider.get());
    return audioFollowFragment;
  }

  /**
   * Only the speech view model factory is injected.
   */
  private SpeechMicFragment injectMembers(SpeechMicFragment speechMicFragment) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{speechMicFragment}, this, patchRedirect, false, 42763);
    if (proxyResult.isSupported) {
      return (SpeechMicFragment) proxyResult.result;
    }

    SpeechMicFragmentMembersInjector.injectViewModelFactory(speechMicFragment, speechViewModelFactory());
    return speechMicFragment;
  }

  /**
   * Shares the memoized teacher RTC view model through the base teacher injector.
   */
  private TeacherBigRtcFragment injectMembers(TeacherBigRtcFragment teacherBigRtcFragment) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{teacherBigRtcFragment}, this, patchRedirect, false, 42764);
    if (proxyResult.isSupported) {
      return (TeacherBigRtcFragment) proxyResult.result;
    }

    AbsTeacherFragmentInjector.injectViewModelFactory(teacherBigRtcFragment, teacherRtcViewModelFactory());
    return teacherBigRtcFragment;
  }

  /**
   * Uses its own injector but the same teacher RTC factory, so it also shares the single view
   * model.
   */
  private TeacherHighCameraFragment injectMembers(TeacherHighCameraFragment teacherHighCameraFragment) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{teacherHighCameraFragment}, this, patchRedirect, false, 42765);
    if (proxyResult.isSupported) {
      return (TeacherHighCameraFragment) proxyResult.result;
    }

    TeacherHighCameraFragmentInjector.injectViewModelFactory(teacherHighCameraFragment, teacherRtcViewModelFactory());
    return teacherHighCameraFragment;
  }

  /**
   * AI-record fragment injection: a fresh view model factory, four classroom components read and
   * null-checked now, and the shared event sink.
   */
  private StudentAIRecordFragment injectMembers(
      StudentAIRecordFragment studentAIRecordFragment) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{studentAIRecordFragment}, this, patchRedirect, false, 42766);
    if (proxyResult.isSupported) {
      return (StudentAIRecordFragment) proxyResult.result;
    }

    StudentAIRecordFragmentMembersInjector.injectVmFactory(studentAIRecordFragment, studentAIRecordViewModelFactory());
    StudentAIRecordFragmentMembersInjector.injectBoardManager(studentAIRecordFragment, Preconditions.checkNotNullFromComponent(coreComponent.getBoardComponent()));
    // getFeedbackComponent() is read here as it is for TriFeedbackFragment; both receive whatever
    // the classroom component returns at the time.
    StudentAIRecordFragmentMembersInjector.injectFeedbackProvider(studentAIRecordFragment, Preconditions.checkNotNullFromComponent(coreComponent.getFeedbackComponent()));
    StudentAIRecordFragmentMembersInjector.injectRoomManager(studentAIRecordFragment, Preconditions.checkNotNullFromComponent(coreComponent.getRoomManager()));
    StudentAIRecordFragmentMembersInjector.injectQuizManager(studentAIRecordFragment, Preconditions.checkNotNullFromComponent(coreComponent.getQuizComponent()));
    StudentAIRecordFragmentMembersInjector.injectAppLog(studentAIRecordFragment, eventSinkProvider.get());
    return studentAIRecordFragment;
  }

  /**
   * Static nested builder that holds the seven inputs until build(). It is not tied to any
   * component instance, so it is created before one exists.
   */
  private static final class TeachComponentBuilder implements StudentAiRecordComponent.Builder {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Each field stays null until its setter runs; build() checks them all.
     */
    private Bundle bundle;

    private ClassroomType classroomType;

    private ClassroomComponent coreComponent;

    private AppComponent appComponent;

    private String sessionId;

    private String userId;

    private String roomId;

    /**
     * The interface setters delegate to the typed setters, which return the concrete builder type
     * for chaining.
     */
    @Override
    public StudentAiRecordComponent.Builder bundle(Bundle bundle) {
      return setBundle(bundle);
    }

    @Override
    public StudentAiRecordComponent.Builder classroomType(ClassroomType classroomType) {
      return setClassroomType(classroomType);
    }

    @Override
    public StudentAiRecordComponent.Builder appComponent(AppComponent appComponent) {
      return setAppComponent(appComponent);
    }

    @Override
    public StudentAiRecordComponent.Builder coreComponent(ClassroomComponent coreComponent) {
      return setCoreComponent(coreComponent);
    }

    @Override
    public StudentAiRecordComponent.Builder roomId(String roomId) {
      return setRoomId(roomId);
    }

    @Override
    public StudentAiRecordComponent.Builder userId(String userId) {
      return setUserId(userId);
    }

    @Override
    public StudentAiRecordComponent.Builder sessionId(String sessionId) {
      return setSessionId(sessionId);
    }

    /**
     * Rejects null at once with NullPointerException through checkNotNull. A second call replaces
     * the earlier value.
     */
    public TeachComponentBuilder setSessionId(String sessionId) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sessionId}, this, patchRedirect, false, 42767);
      if (proxyResult.isSupported) {
        return (TeachComponentBuilder) proxyResult.result;
      }

      // The session id later becomes the component's classroomId and stringProvider value.
      this.sessionId = Preconditions.checkNotNull(sessionId);
      return this;
    }

    public TeachComponentBuilder setUserId(String userId) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, patchRedirect, false, 42768);
      if (proxyResult.isSupported) {
        return (TeachComponentBuilder) proxyResult.result;
      }

      this.userId = Preconditions.checkNotNull(userId);
      return this;
    }

    public TeachComponentBuilder setRoomId(String roomId) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{roomId}, this, patchRedirect, false, 42769);
      if (proxyResult.isSupported) {
        return (TeachComponentBuilder) proxyResult.result;
      }

      // The room id is forwarded to the constructor; fragments' room ids come from the session id
      // instead.
      this.roomId = Preconditions.checkNotNull(roomId);
      return this;
    }

    public TeachComponentBuilder setClassroomType(ClassroomType classroomType) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{classroomType}, this, patchRedirect, false, 42770);
      if (proxyResult.isSupported) {
        return (TeachComponentBuilder) proxyResult.result;
      }

      this.classroomType = Preconditions.checkNotNull(classroomType);
      return this;
    }

    public TeachComponentBuilder setBundle(Bundle bundle) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 42771);
      if (proxyResult.isSupported) {
        return (TeachComponentBuilder) proxyResult.result;
      }

      // Bundle is required; build() fails without it even though only logging and class game code
      // read it.
      this.bundle = Preconditions.checkNotNull(bundle);
      return this;
    }

    public TeachComponentBuilder setCoreComponent(ClassroomComponent coreComponent) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{coreComponent}, this, patchRedirect, false, 42772);
      if (proxyResult.isSupported) {
        return (TeachComponentBuilder) proxyResult.result;
      }

      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    public TeachComponentBuilder setAppComponent(AppComponent appComponent) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appComponent}, this, patchRedirect, false, 42773);
      if (proxyResult.isSupported) {
        return (TeachComponentBuilder) proxyResult.result;
      }

      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Checks the inputs in a fixed order and throws IllegalStateException for the first one
     * missing. Dagger's message names only the class, so a missing userId and a missing roomId
     * both report java.lang.String.
     */
    @Override
    public StudentAiRecordComponent build() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42774);
      if (proxyResult.isSupported) {
        return (StudentAiRecordComponent) proxyResult.result;
      }

      // Example: if only sessionId is set, this line passes, and the userId check on the next line
      // throws before the other five are examined.
      Preconditions.checkBuilderRequirement(sessionId, String.class);
      Preconditions.checkBuilderRequirement(userId, String.class);
      Preconditions.checkBuilderRequirement(roomId, String.class);
      Preconditions.checkBuilderRequirement(classroomType, ClassroomType.class);
      Preconditions.checkBuilderRequirement(bundle, Bundle.class);
      Preconditions.checkBuilderRequirement(coreComponent, ClassroomComponent.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // Each build() creates a new component with new memoized instances; reusing the builder
      // creates a second, independent graph.
      return new StudentAiRecordComponentImpl(coreComponent, appComponent, sessionId, userId, roomId, classroomType, bundle);
    }
  }

  /**
   * Inner subcomponent for the compete-mic fragment. Being non-static, it reads the outer
   * component's provider fields and coreComponent directly, so it must be created only after the
   * outer component has finished initialize().
   */
  private final class CompeteMicComponentImpl implements CompeteMicSubcomponent {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Unscoped; each factory's Lazy creates at most one CompeteMicViewModel.
     */
    private Provider<CompeteMicViewModel> competeMicViewModelProvider;

    /**
     * The constructor only runs initialize(); the fragment argument is passed on to it.
     */
    private CompeteMicComponentImpl(CompeteMicFragment fragment) {

      initialize(fragment);

    }

    /**
     * Fresh factory per call over the subcomponent's view model provider.
     */
    private ViewModelFactory<CompeteMicViewModel> createViewModelFactory() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42777);
      if (proxyResult.isSupported) {
        return (ViewModelFactory<CompeteMicViewModel>) proxyResult.result;
      }

      return new ViewModelFactory<CompeteMicViewModel>(
          DoubleCheck.lazy(competeMicViewModelProvider)
      );
    }

    /**
     * Builds the user pair from the outer component's user component, fetched and null-checked on
     * each call.
     */
    private Pair<Integer, ViewHolderFactory> getUserPair() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42778);
      if (proxyResult.isSupported) {
        return (Pair<Integer, ViewHolderFactory>) proxyResult.result;
      }

      return StudentUserPairFactory.createPair(
          Preconditions.checkNotNullFromComponent(coreComponent.getUserComponent())
      );
    }

    /**
     * Four pairs: the two in the outer tri-split set, plus the user pair and the student pair.
     * Equal pairs would collapse in the set.
     */
    private Set<Pair<Integer, ViewHolderFactory>> getViewItemSet() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42779);
      if (proxyResult.isSupported) {
        return (Set<Pair<Integer, ViewHolderFactory>>) proxyResult.result;
      }

      // Sized for four adds; build() returns an unmodifiable set.
      return SetBuilder.<Pair<Integer, ViewHolderFactory>>newSetBuilder(4)
          .add(
              TrisplitRankPairProvider.provideRankPair()
          )
          .add(
              PairFactory.providePair()
          )
          .add(
              getUserPair()
          )
          .add(
              StudentPairFactory.createPair()
          )
          .build();
    }

    /**
     * Map rebuilt from a fresh set on every call.
     */
    private Map<Integer, ViewHolderFactory> getViewItemMap() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42780);
      if (proxyResult.isSupported) {
        return (Map<Integer, ViewHolderFactory>) proxyResult.result;
      }

      return MapFactory.provideMap(
          getViewItemSet()
      );
    }

    /**
     * New adapter per call, so each compete-mic fragment owns its adapter.
     */
    private ViewItemAdapter getViewItemAdapter() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42781);
      if (proxyResult.isSupported) {
        return (ViewItemAdapter) proxyResult.result;
      }

      return new ViewItemAdapter(
          getViewItemMap()
      );
    }

    /**
     * Wires the only provider this subcomponent owns; everything else is borrowed from the outer
     * component.
     */
    private void initialize(final CompeteMicFragment fragment) {
      if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42782).isSupported) {
        return;
      }

      // Nine outer providers, including the user and equip providers that only this subcomponent
      // reads. Each must already be set, or the factory receives null.
      this.competeMicViewModelProvider = CompeteMicViewModelFactory.create(micFsmManagerProvider, roomStoreProvider, playbackWrapperRegistryProvider, remoteVideoStateProvider, eventSinkProvider, userControllerProvider, videoTextureManagerProvider, stringProvider, equipControllerProvider);
    }

    /**
     * Fills the fragment given to this method; the fragment used to build the subcomponent is not
     * consulted here.
     */
    @Override
    public void inject(CompeteMicFragment fragment) {
      if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42783).isSupported) {
        return;
      }

      injectMembers(fragment);
    }

    /**
     * Room manager and scene are read now; the type is the outer plain classroomType field.
     */
    private CompeteMicFragment injectMembers(CompeteMicFragment fragment) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42784);
      if (proxyResult.isSupported) {
        return (CompeteMicFragment) proxyResult.result;
      }

      CompeteMicFragmentMembersInjector.injectRoomInfoManager(fragment, Preconditions.checkNotNullFromComponent(coreComponent.getRoomManager()));
      CompeteMicFragmentMembersInjector.injectScene(fragment, Preconditions.checkNotNullFromComponent(coreComponent.getScene()));
      CompeteMicFragmentMembersInjector.injectType(fragment, classroomType);
      CompeteMicFragmentMembersInjector.injectViewModelFactory(fragment, createViewModelFactory());
      // Adapter over the four-pair map, new per injection.
      CompeteMicFragmentMembersInjector.injectAdapter(fragment, getViewItemAdapter());
      return fragment;
    }
  }

  /**
   * Inner builder, so the subcomponent it creates is bound to the enclosing component instance.
   */
  private final class CompeteMicBuilder implements CompeteMicSubcomponent.Builder {
    public static ChangeQuickRedirect patchRedirect;

    private CompeteMicFragment fragment;

    @Override
    public CompeteMicSubcomponent.Builder setFragment(CompeteMicFragment fragment) {
      return bindFragment(fragment);
    }

    /**
     * Rejects a null fragment with NullPointerException; a later call replaces the earlier one.
     */
    public CompeteMicBuilder bindFragment(CompeteMicFragment fragment) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42775);
      if (proxyResult.isSupported) {
        return (CompeteMicBuilder) proxyResult.result;
      }

      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Requires the fragment to be set, otherwise IllegalStateException naming CompeteMicFragment.
     */
    @Override
    public CompeteMicSubcomponent build() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42776);
      if (proxyResult.isSupported) {
        return (CompeteMicSubcomponent) proxyResult.result;
      }

      Preconditions.checkBuilderRequirement(fragment, CompeteMicFragment.class);
      return new CompeteMicComponentImpl(fragment);
    }
  }

  /**
   * Stateless inner subcomponent: every call rebuilds its pairs, map, adapter and factory from the
   * outer component's fields.
   */
  private final class StudentChatComponentImpl implements StudentChatSubcomponent {
    public static ChangeQuickRedirect patchRedirect;

    private StudentChatComponentImpl(StudentChatFragment fragment) {

    }

    /**
     * Pair built from the IM component, read and null-checked on each call.
     */
    private Pair<Integer, ViewHolderFactory> getChatInfoPair() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42787);
      if (proxyResult.isSupported) {
        return (Pair<Integer, ViewHolderFactory>) proxyResult.result;
      }

      return ChatInfoFactory.create(
          Preconditions.checkNotNullFromComponent(coreComponent.getImComponent())
      );
    }

    /**
     * Three pairs: the two shared tri-split pairs plus the chat info pair.
     */
    private Set<Pair<Integer, ViewHolderFactory>> getViewItemSet() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42788);
      if (proxyResult.isSupported) {
        return (Set<Pair<Integer, ViewHolderFactory>>) proxyResult.result;
      }

      return SetBuilder.<Pair<Integer, ViewHolderFactory>>newSetBuilder(3)
          .add(
              TrisplitRankPairProvider.provideRankPair()
          )
          .add(
              PairFactory.providePair()
          )
          .add(
              getChatInfoPair()
          )
          .build();
    }

    /**
     * Map rebuilt from a fresh three-pair set.
     */
    private Map<Integer, ViewHolderFactory> getViewItemMap() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42789);
      if (proxyResult.isSupported) {
        return (Map<Integer, ViewHolderFactory>) proxyResult.result;
      }

      return MapFactory.provideMap(
          getViewItemSet()
      );
    }

    /**
     * New adapter per call, so chat fragments do not share adapters.
     */
    private ViewItemAdapter getViewItemAdapter() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42790);
      if (proxyResult.isSupported) {
        return (ViewItemAdapter) proxyResult.result;
      }

      return new ViewItemAdapter(
          getViewItemMap()
      );
    }

    /**
     * The outer provider is memoized, so every factory built here resolves to one shared
     * StudentChatViewModel.
     */
    private ViewModelFactory<StudentChatViewModel> createViewModelFactory() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42791);
      if (proxyResult.isSupported) {
        return (ViewModelFactory<StudentChatViewModel>) proxyResult.result;
      }

      return new ViewModelFactory<StudentChatViewModel>(
          DoubleCheck.lazy(studentChatViewModelProvider)
      );
    }

    @Override
    public void inject(StudentChatFragment fragment) {
      if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42792).isSupported) {
        return;
      }

      injectMembers(fragment);
    }

    /**
     * Adapter and factory are new per injection; the gesture dispatcher and event sink are the
     * outer shared instances; the ASR engine is read and null-checked now.
     */
    private StudentChatFragment injectMembers(StudentChatFragment fragment) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42793);
      if (proxyResult.isSupported) {
        return (StudentChatFragment) proxyResult.result;
      }

      StudentChatFragmentMembersInjector.injectAdapter(fragment, getViewItemAdapter());
      StudentChatFragmentMembersInjector.injectViewModelFactory(fragment, createViewModelFactory());
      StudentChatFragmentMembersInjector.injectGestureDetectHelper(fragment, touchGestureDispatcherProvider.get());
      StudentChatFragmentMembersInjector.injectLogger(fragment, eventSinkProvider.get());
      StudentChatFragmentMembersInjector.injectAsrEngine(fragment, Preconditions.checkNotNullFromComponent(coreComponent.getAsrComponent()));
      return fragment;
    }
  }

  /**
   * Inner builder tied to the enclosing component; getStudentChatBuilder() returns a new one each
   * time.
   */
  private final class StudentChatBuilder implements StudentChatSubcomponent.StudentChatSubcomponentBuilder {
    public static ChangeQuickRedirect patchRedirect;

    private StudentChatFragment fragment;

    @Override
    public StudentChatSubcomponent.StudentChatSubcomponentBuilder setFragment(StudentChatFragment fragment) {
      return bindFragment(fragment);
    }

    /**
     * Null fragments are rejected at once with NullPointerException.
     */
    public StudentChatBuilder bindFragment(StudentChatFragment fragment) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 42785);
      if (proxyResult.isSupported) {
        return (StudentChatBuilder) proxyResult.result;
      }

      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Throws IllegalStateException naming StudentChatFragment if no fragment was set.
     */
    @Override
    public StudentChatSubcomponent build() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42786);
      if (proxyResult.isSupported) {
        return (StudentChatSubcomponent) proxyResult.result;
      }

      Preconditions.checkBuilderRequirement(fragment, StudentChatFragment.class);
      return new StudentChatComponentImpl(fragment);
    }
  }

  /**
   * Serves getClassroomRouter() as an EquipController. get() delegates to provide(), which reads
   * the getter on every call without caching and throws NullPointerException if it returns null.
   * Only the compete-mic view model uses it.
   */
  private static class ImSessionProvider implements Provider<EquipController> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public EquipController get() {

      return provide();
    }

    ImSessionProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    /**
     * Guarded like the other methods; when PatchProxy is supported, its result is returned
     * unchecked instead of the getter's value.
     */
    public EquipController provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42807);
      if (proxyResult.isSupported) {
        return (EquipController) proxyResult.result;
      }

      EquipController equipController = coreComponent.getClassroomRouter();
      return Preconditions.checkNotNullFromComponent(equipController);
    }
  }

  /**
   * Serves getUserComponent() as a UserController on every get(); read only by the compete-mic
   * view model factory.
   */
  private static class UserProvider implements Provider<UserController> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public UserController get() {

      return provide();
    }

    UserProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public UserController provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42821);
      if (proxyResult.isSupported) {
        return (UserController) proxyResult.result;
      }

      UserController userController = coreComponent.getUserComponent();
      return Preconditions.checkNotNullFromComponent(userController);
    }
  }

  /**
   * Serves getImComponent() as a ChatService. Its only consumer is the memoized chat view model,
   * so it is effectively read once per component.
   */
  private static class ImApiProvider implements Provider<ChatService> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public ChatService get() {

      return provide();
    }

    ImApiProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public ChatService provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42804);
      if (proxyResult.isSupported) {
        return (ChatService) proxyResult.result;
      }

      ChatService chatService = coreComponent.getImComponent();
      return Preconditions.checkNotNullFromComponent(chatService);
    }
  }

  /**
   * Serves getLagMonitor() for the AI-record view model, reading it afresh on each get().
   */
  private static class LagProvider implements Provider<LagMonitor> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public LagMonitor get() {

      return provide();
    }

    LagProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public LagMonitor provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42805);
      if (proxyResult.isSupported) {
        return (LagMonitor) proxyResult.result;
      }

      LagMonitor lagMonitor = coreComponent.getLagMonitor();
      return Preconditions.checkNotNullFromComponent(lagMonitor);
    }
  }

  /**
   * Serves getPlaybackComponent() as a SyncVideoManager for the AI-record view model.
   */
  private static class PlaybackProvider implements Provider<SyncVideoManager> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public SyncVideoManager get() {

      return provide();
    }

    PlaybackProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public SyncVideoManager provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42811);
      if (proxyResult.isSupported) {
        return (SyncVideoManager) proxyResult.result;
      }

      SyncVideoManager syncVideoManager = coreComponent.getPlaybackComponent();
      return Preconditions.checkNotNullFromComponent(syncVideoManager);
    }
  }

  /**
   * Serves getClassVideoController() as MediaDataState for the AI-record view model.
   */
  private static class ClassVideoApiProvider implements Provider<MediaDataState> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public MediaDataState get() {

      return provide();
    }

    ClassVideoApiProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public MediaDataState provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42824);
      if (proxyResult.isSupported) {
        return (MediaDataState) proxyResult.result;
      }

      MediaDataState mediaDataState = coreComponent.getClassVideoController();
      return Preconditions.checkNotNullFromComponent(mediaDataState);
    }
  }

  /**
   * Serves getToolsProvider() as a MarkProvider for the AI-record view model.
   */
  private static class ToolsProvider implements Provider<MarkProvider> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public MarkProvider get() {

      return provide();
    }

    ToolsProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public MarkProvider provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42806);
      if (proxyResult.isSupported) {
        return (MarkProvider) proxyResult.result;
      }

      MarkProvider markProvider = coreComponent.getToolsProvider();
      return Preconditions.checkNotNullFromComponent(markProvider);
    }
  }

  /**
   * Serves getPageComponent() as a PageManager for the AI-record view model.
   */
  private static class PageApiProvider implements Provider<PageManager> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public PageManager get() {

      return provide();
    }

    PageApiProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public PageManager provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42809);
      if (proxyResult.isSupported) {
        return (PageManager) proxyResult.result;
      }

      PageManager pageManager = coreComponent.getPageComponent();
      return Preconditions.checkNotNullFromComponent(pageManager);
    }
  }

  /**
   * Serves getClassroomLifecycle() as a MicFsmManager; the speech and compete-mic view models both
   * take it.
   */
  private static class SurveyApiProvider implements Provider<MicFsmManager> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public MicFsmManager get() {

      return provide();
    }

    SurveyApiProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public MicFsmManager provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42799);
      if (proxyResult.isSupported) {
        return (MicFsmManager) proxyResult.result;
      }

      MicFsmManager micFsmManager = coreComponent.getClassroomLifecycle();
      return Preconditions.checkNotNullFromComponent(micFsmManager);
    }
  }

  /**
   * Serves getFollowComponent() as a FollowController for the audio follow and AI-record view
   * models; the mask fragment reads the same getter directly.
   */
  private static class FollowApiProvider implements Provider<FollowController> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public FollowController get() {

      return provide();
    }

    FollowApiProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public FollowController provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42796);
      if (proxyResult.isSupported) {
        return (FollowController) proxyResult.result;
      }

      FollowController followController = coreComponent.getFollowComponent();
      return Preconditions.checkNotNullFromComponent(followController);
    }
  }

  /**
   * Serves getClassVideoComponent() as a VideoViewState for the video view model; lifeObserver()
   * wraps the same getter's result.
   */
  private static class ClassVideoProvider implements Provider<VideoViewState> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public VideoViewState get() {

      return provide();
    }

    ClassVideoProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public VideoViewState provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42797);
      if (proxyResult.isSupported) {
        return (VideoViewState) proxyResult.result;
      }

      VideoViewState videoViewState = coreComponent.getClassVideoComponent();
      return Preconditions.checkNotNullFromComponent(videoViewState);
    }
  }

  /**
   * Serves getSurveyManager() for the live survey view model.
   */
  private static class SurveyManagerProvider implements Provider<SurveyManager> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public SurveyManager get() {

      return provide();
    }

    SurveyManagerProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public SurveyManager provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42819);
      if (proxyResult.isSupported) {
        return (SurveyManager) proxyResult.result;
      }

      SurveyManager surveyManager = coreComponent.getSurveyManager();
      return Preconditions.checkNotNullFromComponent(surveyManager);
    }
  }

  /**
   * Serves getVoteComponent() as a VoteController for the vote view model.
   */
  private static class VoteApiProvider implements Provider<VoteController> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public VoteController get() {

      return provide();
    }

    VoteApiProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public VoteController provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42825);
      if (proxyResult.isSupported) {
        return (VoteController) proxyResult.result;
      }

      VoteController voteController = coreComponent.getVoteComponent();
      return Preconditions.checkNotNullFromComponent(voteController);
    }
  }

  /**
   * Serves getClassroomNavigator() as a UserStreamController for the teacher RTC view model; the
   * courseware video fragment gets the same getter as its valid stream manager.
   */
  private static class PrivateChatProvider implements Provider<UserStreamController> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public UserStreamController get() {

      return provide();
    }

    PrivateChatProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public UserStreamController provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42822);
      if (proxyResult.isSupported) {
        return (UserStreamController) proxyResult.result;
      }

      UserStreamController userStreamController = coreComponent.getClassroomNavigator();
      return Preconditions.checkNotNullFromComponent(userStreamController);
    }
  }

  /**
   * Serves getPrivateChatComponent() as a PrivateChatManager for the teacher RTC view model.
   */
  private static class ClassGameApiProvider implements Provider<PrivateChatManager> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public PrivateChatManager get() {

      return provide();
    }

    ClassGameApiProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public PrivateChatManager provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42812);
      if (proxyResult.isSupported) {
        return (PrivateChatManager) proxyResult.result;
      }

      PrivateChatManager privateChatManager = coreComponent.getPrivateChatComponent();
      return Preconditions.checkNotNullFromComponent(privateChatManager);
    }
  }

  /**
   * Serves getClassroomStateHolder() as a RemoteVideoStateProvider for the teacher RTC and
   * compete-mic view models.
   */
  private static class ClassroomProvider implements Provider<RemoteVideoStateProvider> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public RemoteVideoStateProvider get() {

      return provide();
    }

    ClassroomProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public RemoteVideoStateProvider provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42795);
      if (proxyResult.isSupported) {
        return (RemoteVideoStateProvider) proxyResult.result;
      }

      RemoteVideoStateProvider remoteVideoStateProvider = coreComponent.getClassroomStateHolder();
      return Preconditions.checkNotNullFromComponent(remoteVideoStateProvider);
    }
  }

  /**
   * Serves getClassroomEventBus() as a StageStateController for the teacher RTC and video view
   * models.
   */
  private static class TimerProvider implements Provider<StageStateController> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public StageStateController get() {

      return provide();
    }

    TimerProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public StageStateController provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42820);
      if (proxyResult.isSupported) {
        return (StageStateController) proxyResult.result;
      }

      StageStateController stageStateController = coreComponent.getClassroomEventBus();
      return Preconditions.checkNotNullFromComponent(stageStateController);
    }
  }

  /**
   * Serves getSignInComponent() as a SignController. Since the sign-in view model is memoized, the
   * getter is read when that view model is first created.
   */
  private static class SignInApiProvider implements Provider<SignController> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public SignController get() {

      return provide();
    }

    SignInApiProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public SignController provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42816);
      if (proxyResult.isSupported) {
        return (SignController) proxyResult.result;
      }

      SignController signController = coreComponent.getSignInComponent();
      return Preconditions.checkNotNullFromComponent(signController);
    }
  }

  /**
   * Serves getClassroomAnalytics() as a PlaybackWrapperRegistry for the class game, AI-record and
   * compete-mic view models.
   */
  private static class ToolsApiProvider implements Provider<PlaybackWrapperRegistry> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public PlaybackWrapperRegistry get() {

      return provide();
    }

    ToolsApiProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public PlaybackWrapperRegistry provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42810);
      if (proxyResult.isSupported) {
        return (PlaybackWrapperRegistry) proxyResult.result;
      }

      PlaybackWrapperRegistry playbackWrapperRegistry = coreComponent.getClassroomAnalytics();
      return Preconditions.checkNotNullFromComponent(playbackWrapperRegistry);
    }
  }

  /**
   * Serves getToolsComponent() as a NoticeRegistry; only the live quiz view model takes it.
   */
  private static class TextureProvider implements Provider<NoticeRegistry> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public NoticeRegistry get() {

      return provide();
    }

    TextureProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public NoticeRegistry provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42808);
      if (proxyResult.isSupported) {
        return (NoticeRegistry) proxyResult.result;
      }

      NoticeRegistry noticeRegistry = coreComponent.getToolsComponent();
      return Preconditions.checkNotNullFromComponent(noticeRegistry);
    }
  }

  /**
   * Serves getTextureManager() as a VideoTextureManager for the live quiz, teacher RTC and
   * compete-mic view models.
   */
  private static class GestureProvider implements Provider<VideoTextureManager> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public VideoTextureManager get() {

      return provide();
    }

    GestureProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public VideoTextureManager provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42823);
      if (proxyResult.isSupported) {
        return (VideoTextureManager) proxyResult.result;
      }

      VideoTextureManager videoTextureManager = coreComponent.getTextureManager();
      return Preconditions.checkNotNullFromComponent(videoTextureManager);
    }
  }

  /**
   * Serves getGestureComponent() as a GestureViewModel2 for the live quiz view model; the live
   * quiz fragment also gets it directly as its gesture manager.
   */
  private static class AuthorizeProvider implements Provider<GestureViewModel2> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public GestureViewModel2 get() {

      return provide();
    }

    AuthorizeProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public GestureViewModel2 provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42801);
      if (proxyResult.isSupported) {
        return (GestureViewModel2) proxyResult.result;
      }

      GestureViewModel2 gestureViewModel = coreComponent.getGestureComponent();
      return Preconditions.checkNotNullFromComponent(gestureViewModel);
    }
  }

  /**
   * Serves getAuthorizeComponent() as an AuthStateProvider for the live quiz view model.
   */
  private static class MessageFsmProvider implements Provider<AuthStateProvider> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public AuthStateProvider get() {

      return provide();
    }

    MessageFsmProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public AuthStateProvider provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42802);
      if (proxyResult.isSupported) {
        return (AuthStateProvider) proxyResult.result;
      }

      AuthStateProvider authStateProvider = coreComponent.getAuthorizeComponent();
      return Preconditions.checkNotNullFromComponent(authStateProvider);
    }
  }

  /**
   * Serves getMessageFsm() as an FsmLiveEventSource for the live quiz view model.
   */
  private static class QuizApiProvider implements Provider<FsmLiveEventSource> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public FsmLiveEventSource get() {

      return provide();
    }

    QuizApiProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public FsmLiveEventSource provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42803);
      if (proxyResult.isSupported) {
        return (FsmLiveEventSource) proxyResult.result;
      }

      FsmLiveEventSource fsmLiveEventSource = coreComponent.getMessageFsm();
      return Preconditions.checkNotNullFromComponent(fsmLiveEventSource);
    }
  }

  /**
   * Serves getRoomComponent() as a RoomListener for the live quiz view model.
   */
  private static class CoursewareApiProvider implements Provider<RoomListener> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public RoomListener get() {

      return provide();
    }

    CoursewareApiProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public RoomListener provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42817);
      if (proxyResult.isSupported) {
        return (RoomListener) proxyResult.result;
      }

      RoomListener roomListener = coreComponent.getRoomComponent();
      return Preconditions.checkNotNullFromComponent(roomListener);
    }
  }

  /**
   * Serves getStimulateComponent() as a StimulateEntitySubscriber for the gold and AI-record view
   * models.
   */
  private static class StimulateProvider implements Provider<StimulateEntitySubscriber> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public StimulateEntitySubscriber get() {

      return provide();
    }

    StimulateProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public StimulateEntitySubscriber provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42818);
      if (proxyResult.isSupported) {
        return (StimulateEntitySubscriber) proxyResult.result;
      }

      StimulateEntitySubscriber stimulateEntitySubscriber = coreComponent.getStimulateComponent();
      return Preconditions.checkNotNullFromComponent(stimulateEntitySubscriber);
    }
  }

  /**
   * Serves getQuizComponent() as QuizService2 for the live quiz, static quiz and AI-record view
   * models; the mask and AI-record fragments read the same getter directly.
   */
  private static class StimulateApiProvider implements Provider<QuizService2> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public QuizService2 get() {

      return provide();
    }

    StimulateApiProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public QuizService2 provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42814);
      if (proxyResult.isSupported) {
        return (QuizService2) proxyResult.result;
      }

      QuizService2 quizService2 = coreComponent.getQuizComponent();
      return Preconditions.checkNotNullFromComponent(quizService2);
    }
  }

  /**
   * Serves getCoursewareComponent() for the courseware view model.
   */
  private static class CoursewareProvider implements Provider<CoursewareService> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public CoursewareService get() {

      return provide();
    }

    CoursewareProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public CoursewareService provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42800);
      if (proxyResult.isSupported) {
        return (CoursewareService) proxyResult.result;
      }

      CoursewareService coursewareService = coreComponent.getCoursewareComponent();
      return Preconditions.checkNotNullFromComponent(coursewareService);
    }
  }

  /**
   * Serves getScene() for the courseware, gold and class game view models; several injectMembers
   * overloads call getScene() directly instead.
   */
  private static class SceneProvider implements Provider<Scene> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public Scene get() {

      return provide();
    }

    SceneProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public Scene provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42813);
      if (proxyResult.isSupported) {
        return (Scene) proxyResult.result;
      }

      Scene scene = coreComponent.getScene();
      return Preconditions.checkNotNullFromComponent(scene);
    }
  }

  /**
   * Serves getClassGameComponent() for the mask and class game view models.
   */
  private static class ClassGameProvider implements Provider<ClassGameService> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public ClassGameService get() {

      return provide();
    }

    ClassGameProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public ClassGameService provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42798);
      if (proxyResult.isSupported) {
        return (ClassGameService) proxyResult.result;
      }

      ClassGameService classGameService = coreComponent.getClassGameComponent();
      return Preconditions.checkNotNullFromComponent(classGameService);
    }
  }

  /**
   * Serves getRoomManager() as a RoomStore, the most widely shared input here. Because it is
   * unscoped, each consumer gets whatever the getter returns when that consumer is built.
   */
  private static class RoomProvider implements Provider<RoomStore> {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent coreComponent;

    @Override
    public RoomStore get() {

      return provide();
    }

    RoomProvider(ClassroomComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    public RoomStore provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42815);
      if (proxyResult.isSupported) {
        return (RoomStore) proxyResult.result;
      }

      RoomStore roomStore = coreComponent.getRoomManager();
      return Preconditions.checkNotNullFromComponent(roomStore);
    }
  }

  /**
   * The only adapter over AppComponent rather than the classroom component. It serves
   * getNetworkService() as a ServiceLocator to the rank-list repository and the award client
   * factories.
   */
  private static class NetworkProvider implements Provider<ServiceLocator> {
    public static ChangeQuickRedirect patchRedirect;

    private final AppComponent appComponent;

    @Override
    public ServiceLocator get() {

      return provide();
    }

    NetworkProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public ServiceLocator provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42794);
      if (proxyResult.isSupported) {
        return (ServiceLocator) proxyResult.result;
      }

      // A null network service makes the next line throw NullPointerException, which surfaces on
      // the first get() rather than while the component is being built.
      ServiceLocator serviceLocator = appComponent.getNetworkService();
      return Preconditions.checkNotNullFromComponent(serviceLocator);
    }
  }
}
