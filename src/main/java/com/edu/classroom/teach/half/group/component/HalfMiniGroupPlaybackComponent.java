/*
 * Builds the object graph for the half mini-group playback screen and fills the fields of its
 * fragments from that graph. A Builder gathers eight bound values and hands them to the private
 * constructor. The constructor keeps five of them in final fields and then lets initialize()
 * assign about seventy Provider fields in dependency order. Each inject(...) overload passes the
 * fragment to a private injector, which pushes view-model factories, shared single instances and
 * values read from the parent PlaybackComponent into it. Small nested Provider classes adapt the
 * parent's accessors. The CompeteMic subcomponent reuses the parent's fields. Every method first
 * asks PatchProxy.proxy and returns that result when it reports isSupported.
 */
package com.edu.classroom.teach.half.group.component;

import android.content.Context;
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
import com.edu.classroom.StageStateController;
import com.edu.classroom.UserStreamController;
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
import com.edu.classroom.classgame.ui.ClassGameViewModel;
import com.edu.classroom.classgame.ui.ClassGameViewModelFactory;
import com.edu.classroom.classgame.ui.GameFragmentMembersInjector;
import com.edu.classroom.classgame.ui.HalfClassGameFragment;
import com.edu.classroom.classvideo.api.LifeObserver;
import com.edu.classroom.classvideo.api.VideoViewState;
import com.edu.classroom.classvideo.ui.CoursewareVideoFragment;
import com.edu.classroom.classvideo.ui.viewmodel.VideoViewModel;
import com.edu.classroom.classvideo.ui.viewmodel.VideoViewModelFactory;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.core.ClassroomDataSource;
import com.edu.classroom.core.PlaybackComponent;
import com.edu.classroom.core.Scene;
import com.edu.classroom.core.lag.LagMonitor;
import com.edu.classroom.courseware.api.CoursewareService;
import com.edu.classroom.courseware.ui.CourseWareFragmentMembersInjector;
import com.edu.classroom.courseware.ui.CourseWareViewModel;
import com.edu.classroom.courseware.ui.CourseWareViewModelFactory;
import com.edu.classroom.courseware.ui.HalfCourseWareFragment;
import com.edu.classroom.envelope.api.EnvelopeRoomContract;
import com.edu.classroom.envelope.manager.EnvelopeManagerFactory;
import com.edu.classroom.envelope.manager.EnvelopeStore;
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
import com.edu.classroom.im.ui.group.half.model.ImageCacheModel;
import com.edu.classroom.im.ui.half.di.ChatStateNotifier;
import com.edu.classroom.im.ui.half.di.PanelFactory;
import com.edu.classroom.im.ui.half.view.HalfGroupPlaybackStudentChatFragment;
import com.edu.classroom.im.ui.half.view.HalfGroupPlaybackStudentChatFragmentFieldInjector;
import com.edu.classroom.im.ui.half.viewmodel.ChatViewModelFactory;
import com.edu.classroom.im.ui.half.viewmodel.HalfRoomVisibilityViewModel;
import com.edu.classroom.im.ui.half.viewmodel.HalfStudentChatViewModel;
import com.edu.classroom.im.ui.half.viewmodel.HalfStudentChatViewModelFactory;
import com.edu.classroom.im.ui.half.viewmodel.SamplingTouchDispatcher;
import com.edu.classroom.im.ui.half.viewmodel.SingletonProvider;
import com.edu.classroom.message.MessageProvider;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.private_chat.PrivateChatManager;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.quiz.api.apiservice.TimeSyncService;
import com.edu.classroom.quiz.ui.InteractiveQuizFragmentInjector;
import com.edu.classroom.quiz.ui.PlaybackInteractiveQuizFragment;
import com.edu.classroom.quiz.ui.PlaybackInteractiveQuizFragmentInjector;
import com.edu.classroom.quiz.ui.PlaybackInteractiveQuizViewModel;
import com.edu.classroom.quiz.ui.PlaybackInteractiveQuizViewModelFactory;
import com.edu.classroom.quiz.ui.callback.QuizPanelPresenter;
import com.edu.classroom.quiz.ui.callback.SingletonGFactory;
import com.edu.classroom.quiz.ui.normal.HalfQuizStaticFragment;
import com.edu.classroom.quiz.ui.normal.QuizStaticFragmentInjector;
import com.edu.classroom.quiz.ui.normal.QuizStaticViewModel;
import com.edu.classroom.quiz.ui.normal.QuizStaticViewModelFactory;
import com.edu.classroom.repository.ClearingRankListRepository;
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
import com.edu.classroom.stimulate.half.impl.HalfPresenterFactory;
import com.edu.classroom.stimulate.half.impl.HalfStimulateAwardManager;
import com.edu.classroom.stimulate.half.provider.HalfRankPairProvider;
import com.edu.classroom.student.mic.CompeteMicSubcomponent;
import com.edu.classroom.student.mic.StudentPairFactory;
import com.edu.classroom.student.mic.StudentUserPairFactory;
import com.edu.classroom.teach.SpeechMicPlaybackViewModel;
import com.edu.classroom.teach.applog.ApplogBundleFactory;
import com.edu.classroom.teach.applog.SdkClassLogReporter;
import com.edu.classroom.teach.component.mask.BaseMaskInjector;
import com.edu.classroom.teach.component.mask.half.base.EVHalfBaseMaskInjector;
import com.edu.classroom.teach.component.mask.half.ui.EVHalfMiniGroupPlaybackMaskFragment;
import com.edu.classroom.teach.component.mask.half.ui.EVHalfMiniGroupPlaybackMaskInjector;
import com.edu.classroom.teach.component.mask.half.viewmodel.EVHalfMiniGroupPlaybackMaskViewModel;
import com.edu.classroom.teach.component.mask.half.viewmodel.EVHalfMiniGroupPlaybackMaskViewModelFactory;
import com.edu.classroom.teach.component.rate.view.EVHalfPlaybackRateFragment;
import com.edu.classroom.teach.component.rate.view.EVHalfPlaybackRateFragmentMembersInjector;
import com.edu.classroom.teach.component.rate.viewmodel.EVHalfPlaybackRateViewModel;
import com.edu.classroom.teach.component.rate.viewmodel.EVHalfPlaybackRateViewModelFactory;
import com.edu.classroom.teach.half.group.StudentHalfMiniGroupPlaybackFragment;
import com.edu.classroom.teach.half.group.StudentHalfMiniGroupPlaybackFragmentMembersInjector;
import com.edu.classroom.teach.half.group.StudentHalfMiniGroupPlaybackViewModel;
import com.edu.classroom.teach.half.group.StudentHalfMiniGroupPlaybackViewModelFactory;
import com.edu.classroom.teacher.AbsTeacherFragmentInjector;
import com.edu.classroom.teacher.TeacherRtcFragment;
import com.edu.classroom.teacher.TeacherRtcViewModel;
import com.edu.classroom.teacher.TeacherRtcViewModelFactory;
import com.edu.classroom.texture_manager.VideoTextureManager;
import com.edu.classroom.tools.api.provider.MarkProvider;
import com.edu.classroom.tools.ballot.BallotApi2;
import com.edu.classroom.tools.ballot.ui.BallotFragment_MembersInjector;
import com.edu.classroom.tools.ballot.ui.BallotViewModel;
import com.edu.classroom.tools.ballot.ui.BallotViewModelFactory;
import com.edu.classroom.tools.ballot.ui.HalfGroupBallotFragment;
import com.edu.classroom.user.api.UserController;
import com.edu.classroom.wall.adapter.PhotoWallRepository;
import com.edu.classroom.wall.ui.PhotoWallViewModelFactory;
import com.edu.classroom.wall.ui.StudentPhotoFragment;
import com.edu.classroom.wall.ui.StudentPhotoWallFragment;
import com.edu.classroom.wall.ui.StudentPhotoWallViewModel;
import com.edu.classroom.wall.ui.injection.PhotoUserViewModule;
import com.edu.classroom.pk.core.provider.RankPairFactory;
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
 * Dagger component that wires the half mini-group playback room and its fragments.
 */
public final class HalfMiniGroupPlaybackComponent implements StudentHalfMiniGroupPlaybackComponent {

  /**
   * Static hook passed to every PatchProxy.proxy call in this outer class. When the proxy result
   * reports isSupported, the method returns that result and skips its own body. Each nested class
   * declares its own separate hook.
   */
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Wrapped in DoubleCheck, so every get() after the first returns the same object. Its only
   * consumer is studentChatViewModel.
   */
  private Provider<SamplingTouchDispatcher> chatViewModelDelegate;

  /**
   * DoubleCheck-cached. The mask fragment and the chat fragment both receive studentChatFactory(),
   * so both draw from this one cached provider and share a single HalfStudentChatViewModel for the
   * life of this component.
   */
  private Provider<HalfStudentChatViewModel> studentChatViewModel;

  /**
   * Reads component.getBallotManager() again on each get(). Its only consumer is ballotViewModel.
   */
  private Provider<BallotApi2> ballotService;

  /**
   * Not cached here. ballotFactory() wraps it in a fresh DoubleCheck.lazy on every call, so each
   * injected ballot fragment memoizes its own instance rather than sharing one through this
   * component.
   */
  private Provider<BallotViewModel> ballotViewModel;

  /**
   * Wraps instanceIdParam, the string Builder.build supplies from its classId field.
   * InstanceFactory.create rejects null, and get() returns that same string. It feeds
   * courseWareViewModel, both sign-in view models, halfGoldService, miniGroupPlaybackViewModel and
   * the CompeteMic view model.
   */
  private Provider<String> courseId;

  /**
   * Adapter over component.getCoursewareApi(). injectMiniGroupPlaybackFragment calls that same
   * accessor directly instead of going through this provider.
   */
  private Provider<CoursewareService> coursewareApi;

  /**
   * Not cached here. It is built from courseId, scene, coursewareApi and roomInfo, which must all
   * be assigned before it in initialize().
   */
  private Provider<CourseWareViewModel> courseWareViewModel;

  private Provider<FollowController> followService;

  /**
   * Not cached here. It depends only on followService, the adapter over
   * component.getFollowController(), which the mask injector also reads directly.
   */
  private Provider<HalfFollowViewModel> followViewModel;

  /**
   * Adapter over component.getSigninRepository(). It is shared by the playback and live sign-in
   * view models, so both read the same accessor.
   */
  private Provider<SignController> signInService;

  /**
   * Not cached, unlike liveSignInViewModel, which is DoubleCheck-wrapped. Each
   * playbackSignInFactory() call therefore memoizes its own instance.
   */
  private Provider<PlaybackSignInViewModel> playbackSignInViewModel;

  /**
   * Adapter over component.getAudienceManager(). speechMicViewModel() and injectCourseWareFragment
   * call that same accessor directly, so all of them reach one parent-owned object.
   */
  private Provider<PlaybackWrapperRegistry> lessonApi;

  /**
   * Takes the bundle through arguments2, unlike the class-game injector, which receives the raw
   * arguments Bundle. Both paths carry the same Bundle object.
   */
  private Provider<ClassGameViewModel> classGameViewModel;

  /**
   * Depends only on playbackApi, the adapter over component.getPlaybackApi().
   */
  private Provider<EVHalfPlaybackRateViewModel> playbackRateViewModel;

  /**
   * Adapter over component.getQuizRepository(). It feeds both quiz view models, and the mask and
   * playback injectors read the same accessor directly.
   */
  private Provider<QuizService2> quizApi;

  private Provider<TimeSyncService> quizApiService;

  /**
   * Not cached. It combines six inputs, including the component-wide quizRegistry, so every
   * interactive quiz view model sees the same QuizPanelPresenter.
   */
  private Provider<PlaybackInteractiveQuizViewModel> interactiveQuizViewModel;

  private Provider<QuizStaticViewModel> quizStaticViewModel;

  /**
   * Adapter over component.getWidgetRegistry(). It feeds teacherRtcViewModel,
   * studentPhotoWallViewModel, videoViewModel and miniGroupPlaybackViewModel.
   */
  private Provider<StageStateController> roomState;

  /**
   * Adapter over component.getRoomInfo(), the same accessor speechMicViewModel() reads directly.
   * Its consumers are teacherRtcViewModel and the CompeteMic view model.
   */
  private Provider<RemoteVideoStateProvider> lifecycleState;

  private Provider<PrivateChatManager> privateChatService;

  private Provider<VideoTextureManager> textureManager;

  /**
   * Adapter over component.getRoomSession(), the same accessor injectCoursewareVideoFragment reads
   * directly as validStreamManager.
   */
  private Provider<UserStreamController> mediaConfig;

  /**
   * DoubleCheck-cached, so every TeacherRtcFragment injected by this component shares one view
   * model built from six parent-backed providers.
   */
  private Provider<TeacherRtcViewModel> teacherRtcViewModel;

  private Provider<EnvelopeRoomContract> envelopeApi;

  private Provider<EnvelopePlaybackViewModel> envelopePlaybackViewModel;

  /**
   * DoubleCheck-cached, unlike playbackSignInViewModel. Live sign-in fragments injected by this
   * component share one instance.
   */
  private Provider<LiveSignInViewModel> liveSignInViewModel;

  /**
   * Adapter over component.getStimulateManager(). Its only consumer is goldViewModel.
   */
  private Provider<StimulateEntitySubscriber> goldApi;

  /**
   * Reads AppComponent.getNetworkService() on each get(). It is shared by repository and
   * goldTracker.
   */
  private Provider<ServiceLocator> networkService;

  /**
   * Not cached itself. Its only reader is coreService, which caches the first value.
   */
  private Provider<ClearingRankListRepository> repository;

  /**
   * DoubleCheck over repository, cast through raw Provider so one ClassroomDataSource instance
   * serves halfGoldService for the life of this component.
   */
  private Provider<ClassroomDataSource> coreService;

  /**
   * Built from appLogProvider and arguments2 and not cached. It is a separate logger from the one
   * goldAnimStore() builds for GoldAnimFragment.
   */
  private Provider<HonorLogger> goldStore;

  private Provider<HalfStimulateAwardManager> halfGoldService;

  /**
   * DoubleCheck over halfGoldService through a raw cast. This yields one StimulateGoldStore per
   * component, fed to goldViewModel.
   */
  private Provider<StimulateGoldStore> goldService;

  private Provider<ClassFinishAwardRepository> goldTracker;

  /**
   * Not cached. It combines goldApi, goldService, roomInfo, goldTracker and scene, so the cached
   * gold store and network client are shared across every gold view model built here.
   */
  private Provider<GoldViewModel> goldViewModel;

  private Provider<PhotoWallRepository> photoWallService;

  private Provider<RtcEngineApi> rtcApi;

  private Provider<UserController> userApi;

  /**
   * DoubleCheck-cached. StudentPhotoWallFragment and StudentPhotoFragment both receive
   * photoWallFactory(), so the two fragments share one photo-wall view model.
   */
  private Provider<StudentPhotoWallViewModel> studentPhotoWallViewModel;

  /**
   * DoubleCheck-cached pair. It is the first contribution to both the four-entry and the six-entry
   * view-holder sets, so both sets hold the same pair object.
   */
  private Provider<Pair<Integer, ViewHolderFactory>> pkPair;

  private Provider<VideoViewModel> videoViewModel;

  /**
   * Wraps groupIdParam, the boxed long Builder.build supplies from its lessonStartTime field,
   * which bindGroupId sets. Its only consumer is miniGroupPlaybackViewModel.
   */
  private Provider<Long> lessonStartTime;

  private Provider<PageManager> pageApi;

  private Provider<MarkProvider> toolsProvider;

  private Provider<LagMonitor> lagMonitor;

  /**
   * Not cached. Its ten inputs are all assigned earlier in initialize(), and quizRegistry is among
   * them.
   */
  private Provider<StudentHalfMiniGroupPlaybackViewModel> miniGroupPlaybackViewModel;

  /**
   * Adapter over component.getRoomState(). It is assigned last in initialize(), and only the
   * CompeteMic subcomponent reads it, after construction has finished.
   */
  private Provider<EquipController> classroomConfig;

  /**
   * Set from instanceIdParam before initialize() runs. Injectors pass it as the room id to the
   * mask, sign-in and quiz fragments, and as roomId to CoursewareVideoFragment.
   */
  private final String classId;

  /**
   * Provider wrapping the same Bundle as the arguments field. ApplogBundleFactory,
   * classGameViewModel and goldStore take it in this provider form.
   */
  private Provider<Bundle> arguments2;

  /**
   * Not cached. It is read only through appLogProvider.
   */
  private Provider<SdkClassLogReporter> appLogService;

  /**
   * DoubleCheck over appLogService, cast to Provider<EventSink>. One log reporter is handed to
   * every injector that takes an app log, and to speechMicViewModel() and the sign-in, gold,
   * photo-wall and CompeteMic view models.
   */
  private Provider<EventSink> appLogProvider;

  /**
   * DoubleCheck-cached TouchGestureDispatcher. Injectors hand the same instance to several
   * fragments as their gesture detect helper.
   */
  private Provider<TouchGestureDispatcher> uiState;

  /**
   * Adapter over component.getRoomRepository() and the dependency shared most widely. It must be
   * assigned before any view-model factory that takes it, because those factories receive the
   * field's value at creation time.
   */
  private Provider<RoomStore> roomInfo;

  /**
   * Parent graph. Injectors call its accessors at injection time inside checkNotNullFromComponent,
   * which throws NullPointerException when an accessor returns null.
   */
  private final PlaybackComponent component;

  private Provider<ClassGameService> classGameApi;

  private Provider<SyncVideoManager> playbackApi;

  /**
   * DoubleCheck-cached ReleasableRegistry. Its only consumer is miniGroupMaskViewModel.
   */
  private Provider<ReleasableRegistry> uiDispatcher;

  private Provider<MessageProvider> messageService;

  /**
   * Not cached. It is built from roomInfo, classGameApi, playbackApi, uiDispatcher and
   * messageService.
   */
  private Provider<EVHalfMiniGroupPlaybackMaskViewModel> miniGroupMaskViewModel;

  /**
   * Raw Bundle that the injectors hand to injectCommonBundle and
   * StimulateEvLogInjector.injectBundle. It is the same object that arguments2 wraps.
   */
  private final Bundle arguments;

  /**
   * DoubleCheck-cached. One QuizPanelPresenter feeds chatPresenter, studentChatViewModel,
   * interactiveQuizViewModel and miniGroupPlaybackViewModel, and is also injected straight into
   * the mask and static-quiz fragments.
   */
  private Provider<QuizPanelPresenter> quizRegistry;

  private Provider<ChatService> imApi;

  /**
   * Adapter over component.getScene() for view-model factories. Fragment injectors call
   * component.getScene() directly instead.
   */
  private Provider<Scene> scene;

  /**
   * DoubleCheck-cached. The same ChatStateNotifier feeds chatPresenter and is set as the mask
   * right-click listener on the playback fragment.
   */
  private Provider<ChatStateNotifier> chatStore;

  /**
   * Adapter over component.getClassVideoApi(). lifeObserver() reads that accessor directly instead
   * of going through this provider.
   */
  private Provider<VideoViewState> classVideoApi;

  /**
   * Adapter over component.getOwnerProvider(), typed here as MicFsmManager. Its consumers are
   * chatPresenter and the CompeteMic view model.
   */
  private Provider<MicFsmManager> sessionState;

  private Provider<EnvelopeStore> envelopeManager;

  /**
   * Not cached. Its only consumer is studentChatViewModel, which is cached.
   */
  private Provider<HalfRoomVisibilityViewModel> chatPresenter;

  private Provider<Context> context;

  /**
   * DoubleCheck-cached ImageCacheModel built from context, the adapter over
   * AppComponent.getContext().
   */
  private Provider<ImageCacheModel> groupChatModel;

  /**
   * Instance that Builder.build creates with new PhotoUserViewModule(). It supplies the photo-user
   * pair in both view-holder sets.
   */
  private final PhotoUserViewModule photoWallModule;

  /**
   * Injected as CoursewareVideoFragment.type and as the CompeteMic fragment's type.
   */
  private final ClassroomType classroomType;

  /**
   * Reachable only through Builder.build, which has already rejected unset values.
   * instanceIdParam, instanceIdParam2 and instanceIdParam3 receive the Builder's classId, courseId
   * and sessionId in that order.
   */
  private HalfMiniGroupPlaybackComponent(PhotoUserViewModule photoUserViewModuleParam,
      AppComponent baseComponentParam, PlaybackComponent componentParam,
      String instanceIdParam, String instanceIdParam2, String instanceIdParam3, ClassroomType instanceParam,
      Long groupIdParam, Bundle bundleParam) {
    // The five finals are set before initialize() because the injectors and the CompeteMic
    // subcomponent read them directly rather than through providers.
    this.classId = instanceIdParam;
    this.component = componentParam;
    this.arguments = bundleParam;
    this.photoWallModule = photoUserViewModuleParam;
    this.classroomType = instanceParam;

    // Runs inside the constructor, so every provider field is assigned before any inject(...) or
    // getCompeteMicBuilder() call can reach it.
    initialize(photoUserViewModuleParam, baseComponentParam, componentParam, instanceIdParam, instanceIdParam2, instanceIdParam3, instanceParam, groupIdParam, bundleParam);
  }

  /**
   * The constructor is private, so this is the way to obtain a component. Unless patched, it
   * returns a new Builder on each call.
   */
  public static StudentHalfMiniGroupPlaybackComponent.Builder builder() {
    Object localObject = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 44153);
    if (((PatchProxyResult) localObject).isSupported) {
      return (StudentHalfMiniGroupPlaybackComponent.Builder)((PatchProxyResult) localObject).result;
    }
    return new Builder();
  }

  /**
   * Returns a new factory on each call. miniGroupMaskViewModel is not DoubleCheck-wrapped, so
   * DoubleCheck.lazy builds a fresh lazy, which memoizes the first view model only for this
   * factory.
   */
  private ViewModelFactory<EVHalfMiniGroupPlaybackMaskViewModel> miniGroupMaskFactory() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44154);
    if (((PatchProxyResult) localObject).isSupported) {
      return (ViewModelFactory)((PatchProxyResult) localObject).result;
    }
    return new ViewModelFactory(DoubleCheck.lazy(miniGroupMaskViewModel));
  }

  /**
   * studentChatViewModel is already a DoubleCheck. DoubleCheck.lazy returns a provider that is
   * already Lazy unchanged, so every factory from here shares one cached view model.
   */
  private ViewModelFactory<HalfStudentChatViewModel> studentChatFactory() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44155);
    if (((PatchProxyResult) localObject).isSupported) {
      return (ViewModelFactory)((PatchProxyResult) localObject).result;
    }
    return new ViewModelFactory(DoubleCheck.lazy(studentChatViewModel));
  }

  /**
   * Fresh lazy per call over the uncached ballotViewModel. Each ballot fragment injection gets its
   * own memoized instance.
   */
  private ViewModelFactory<BallotViewModel> ballotFactory() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44156);
    if (((PatchProxyResult) localObject).isSupported) {
      return (ViewModelFactory)((PatchProxyResult) localObject).result;
    }
    return new ViewModelFactory(DoubleCheck.lazy(ballotViewModel));
  }

  /**
   * Fresh lazy per call over the uncached courseWareViewModel.
   */
  private ViewModelFactory<CourseWareViewModel> courseWareFactory() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44157);
    if (((PatchProxyResult) localObject).isSupported) {
      return (ViewModelFactory)((PatchProxyResult) localObject).result;
    }
    return new ViewModelFactory(DoubleCheck.lazy(courseWareViewModel));
  }

  /**
   * Fresh lazy per call over the uncached followViewModel. It is used by the audio-follow
   * injector.
   */
  private ViewModelFactory<HalfFollowViewModel> followFactory() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44158);
    if (((PatchProxyResult) localObject).isSupported) {
      return (ViewModelFactory)((PatchProxyResult) localObject).result;
    }
    return new ViewModelFactory(DoubleCheck.lazy(followViewModel));
  }

  /**
   * Fresh lazy per call over the uncached playbackSignInViewModel.
   */
  private ViewModelFactory<PlaybackSignInViewModel> playbackSignInFactory() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44159);
    if (((PatchProxyResult) localObject).isSupported) {
      return (ViewModelFactory)((PatchProxyResult) localObject).result;
    }
    return new ViewModelFactory(DoubleCheck.lazy(playbackSignInViewModel));
  }

  /**
   * Fresh lazy per call over the uncached classGameViewModel.
   */
  private ViewModelFactory<ClassGameViewModel> classGameFactory() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44160);
    if (((PatchProxyResult) localObject).isSupported) {
      return (ViewModelFactory)((PatchProxyResult) localObject).result;
    }
    return new ViewModelFactory(DoubleCheck.lazy(classGameViewModel));
  }

  /**
   * Fresh lazy per call over the uncached playbackRateViewModel.
   */
  private ViewModelFactory<EVHalfPlaybackRateViewModel> playbackRateFactory() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44161);
    if (((PatchProxyResult) localObject).isSupported) {
      return (ViewModelFactory)((PatchProxyResult) localObject).result;
    }
    return new ViewModelFactory(DoubleCheck.lazy(playbackRateViewModel));
  }

  /**
   * Fresh lazy per call over the uncached interactiveQuizViewModel.
   */
  private ViewModelFactory<PlaybackInteractiveQuizViewModel> interactiveQuizFactory() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44162);
    if (((PatchProxyResult) localObject).isSupported) {
      return (ViewModelFactory)((PatchProxyResult) localObject).result;
    }
    return new ViewModelFactory(DoubleCheck.lazy(interactiveQuizViewModel));
  }

  /**
   * Fresh lazy per call over the uncached quizStaticViewModel.
   */
  private ViewModelFactory<QuizStaticViewModel> quizStaticFactory() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44163);
    if (((PatchProxyResult) localObject).isSupported) {
      return (ViewModelFactory)((PatchProxyResult) localObject).result;
    }
    return new ViewModelFactory(DoubleCheck.lazy(quizStaticViewModel));
  }

  /**
   * teacherRtcViewModel is DoubleCheck-cached, so DoubleCheck.lazy reuses it and every factory
   * returned here shares one view model.
   */
  private ViewModelFactory<TeacherRtcViewModel> teacherRtcFactory() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44164);
    if (((PatchProxyResult) localObject).isSupported) {
      return (ViewModelFactory)((PatchProxyResult) localObject).result;
    }
    return new ViewModelFactory(DoubleCheck.lazy(teacherRtcViewModel));
  }

  /**
   * Fresh lazy per call over the uncached envelopePlaybackViewModel.
   */
  private ViewModelFactory<EnvelopePlaybackViewModel> envelopePlaybackFactory() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44165);
    if (((PatchProxyResult) localObject).isSupported) {
      return (ViewModelFactory)((PatchProxyResult) localObject).result;
    }
    return new ViewModelFactory(DoubleCheck.lazy(envelopePlaybackViewModel));
  }

  /**
   * liveSignInViewModel is DoubleCheck-cached, so factories from here share one live sign-in view
   * model.
   */
  private ViewModelFactory<LiveSignInViewModel> liveSignInFactory() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44166);
    if (((PatchProxyResult) localObject).isSupported) {
      return (ViewModelFactory)((PatchProxyResult) localObject).result;
    }
    return new ViewModelFactory(DoubleCheck.lazy(liveSignInViewModel));
  }

  /**
   * Creates a new logger through StimulateEvLogFactory.newStimulateEvLog() and fills it through
   * injectGoldStore on each call. Nothing caches it, so every GoldAnimFragment injection receives
   * its own logger.
   */
  private com.edu.classroom.stimulate.common.evlog.HonorLogger goldAnimStore() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44167);
    if (((PatchProxyResult) localObject).isSupported) {
      return (HonorLogger)((PatchProxyResult) localObject).result;
    }
    return injectGoldStore(StimulateEvLogFactory.newStimulateEvLog());
  }

  /**
   * Fresh lazy per call over the uncached goldViewModel. The gold store and network client inside
   * it are still shared, because those providers are cached.
   */
  private ViewModelFactory<GoldViewModel> goldViewModelFactory() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44168);
    if (((PatchProxyResult) localObject).isSupported) {
      return (ViewModelFactory)((PatchProxyResult) localObject).result;
    }
    return new ViewModelFactory(DoubleCheck.lazy(goldViewModel));
  }

  /**
   * studentPhotoWallViewModel is cached, so the wall fragment and the photo fragment share one
   * view model through these factories.
   */
  private ViewModelFactory<StudentPhotoWallViewModel> photoWallFactory() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44169);
    if (((PatchProxyResult) localObject).isSupported) {
      return (ViewModelFactory)((PatchProxyResult) localObject).result;
    }
    return new ViewModelFactory(DoubleCheck.lazy(studentPhotoWallViewModel));
  }

  /**
   * Rebuilt on each call with four contributions: the cached pkPair, PairFactory's pair, the rank
   * pair and the photo-user pair. SetBuilder.add rejects null elements. Equal pairs collapse under
   * Set semantics, so four distinct pairs give four entries and two equal ones give three.
   */
  private Set<Pair<Integer, ViewHolderFactory>> pkItems() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44170);
    if (((PatchProxyResult) localObject).isSupported) {
      return (Set)((PatchProxyResult) localObject).result;
    }
    return SetBuilder.<Pair<Integer, ViewHolderFactory>>newSetBuilder(4).add(pkPair.get()).add(PairFactory.providePair()).add(HalfRankPairProvider.provideRankPair()).add(photoWallModule.providePhotoUserViewHolderFactory()).build();
  }

  /**
   * Turns the set into the Integer-keyed map the adapter takes. It is rebuilt on each call, so
   * every adapter gets its own map.
   */
  private Map<Integer, ViewHolderFactory> pkItemMap() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44171);
    if (((PatchProxyResult) localObject).isSupported) {
      return (Map)((PatchProxyResult) localObject).result;
    }
    return MapFactory.provideMap(pkItems());
  }

  /**
   * Builds a new adapter on each call. StudentPhotoFragment gets a fresh adapter, set and map on
   * every injection.
   */
  private ViewItemAdapter viewItemAdapter() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44172);
    if (((PatchProxyResult) localObject).isSupported) {
      return (ViewItemAdapter)((PatchProxyResult) localObject).result;
    }
    return new ViewItemAdapter(pkItemMap());
  }

  private ViewModelFactory<VideoViewModel> videoFactory() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44173);
    if (((PatchProxyResult) localObject).isSupported) {
      return (ViewModelFactory)((PatchProxyResult) localObject).result;
    }
    return new ViewModelFactory(DoubleCheck.lazy(videoViewModel));
  }

  /**
   * New observer on each call, wrapping component.getClassVideoApi(). A null from that accessor
   * throws NullPointerException before the observer exists.
   */
  private LifeObserver lifeObserver() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44174);
    if (((PatchProxyResult) localObject).isSupported) {
      return (LifeObserver)((PatchProxyResult) localObject).result;
    }
    return new LifeObserver(Preconditions.checkNotNullFromComponent(component.getClassVideoApi()));
  }

  /**
   * Fresh lazy per call over the uncached miniGroupPlaybackViewModel.
   */
  private ViewModelFactory<StudentHalfMiniGroupPlaybackViewModel> miniGroupPlaybackFactory() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44175);
    if (((PatchProxyResult) localObject).isSupported) {
      return (ViewModelFactory)((PatchProxyResult) localObject).result;
    }
    return new ViewModelFactory(DoubleCheck.lazy(miniGroupPlaybackViewModel));
  }

  /**
   * Constructed directly rather than through a view-model factory, so each playback-fragment
   * injection gets a new instance. The four accessors are evaluated left to right, and the first
   * one returning null throws before construction.
   */
  private SpeechMicPlaybackViewModel speechMicViewModel() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44176);
    if (((PatchProxyResult) localObject).isSupported) {
      return (SpeechMicPlaybackViewModel)((PatchProxyResult) localObject).result;
    }
    return new SpeechMicPlaybackViewModel(Preconditions.checkNotNullFromComponent(component.getOwnerProvider()), Preconditions.checkNotNullFromComponent(component.getRoomInfo()), Preconditions.checkNotNullFromComponent(component.getAudienceManager()), Preconditions.checkNotNullFromComponent(component.getRoomRepository()), appLogProvider.get());
  }

  private void initialize(final PhotoUserViewModule photoUserViewModuleParam,
      final AppComponent baseComponentParam, final PlaybackComponent componentParam,
      final String instanceIdParam, final String instanceIdParam2, final String instanceIdParam3, final ClassroomType instanceParam,
      final Long groupIdParam, final Bundle bundleParam) {
    if (PatchProxy.proxy(new Object[]{photoUserViewModuleParam, baseComponentParam, componentParam, instanceIdParam, instanceIdParam2, instanceIdParam3, instanceParam, groupIdParam, bundleParam}, this, patchRedirect, false, 44177).isSupported) {
      return;
    }

    // Assigned first because appLogService needs it, and appLogProvider, which depends on
    // appLogService, is passed to the sign-in, gold and photo-wall steps further down.
    this.arguments2 = InstanceFactory.create(bundleParam);
    this.appLogService = ApplogBundleFactory.create(arguments2);
    // The raw cast lets a provider of the reporter type stand in for Provider<EventSink>.
    // DoubleCheck then makes the reporter a single instance for this component.
    this.appLogProvider = DoubleCheck.provider((Provider) appLogService);
    this.uiState = DoubleCheck.provider(UiComponentFactory.getInstance());
    this.roomInfo = new RoomInfoProvider(componentParam);
    this.classGameApi = new ClassGameApiProvider(componentParam);
    this.playbackApi = new PlaybackApiProvider(componentParam);
    this.uiDispatcher = DoubleCheck.provider(UiModuleFactory.create());
    this.messageService = new MessageServiceProvider(componentParam);
    // Not wrapped in DoubleCheck, so the mask view model is cached only by the lazy inside each
    // factory.
    this.miniGroupMaskViewModel = EVHalfMiniGroupPlaybackMaskViewModelFactory.create(roomInfo, classGameApi, playbackApi, (Provider) uiDispatcher, messageService);
    this.quizRegistry = DoubleCheck.provider(SingletonGFactory.getInstance());
    this.imApi = new ImApiProvider(componentParam);
    this.scene = new SceneProvider(componentParam);
    this.chatStore = DoubleCheck.provider(PanelFactory.getInstance());
    this.classVideoApi = new ClassVideoApiProvider(componentParam);
    this.sessionState = new SessionStateProvider(componentParam);
    this.envelopeManager = DoubleCheck.provider(EnvelopeManagerFactory.create());
    // Needs chatStore, quizRegistry, classVideoApi, classGameApi, sessionState and
    // envelopeManager, and all six are assigned on the lines just above.
    this.chatPresenter = ChatViewModelFactory.create((Provider) chatStore, (Provider) quizRegistry, classVideoApi, classGameApi, sessionState, envelopeManager);
    this.context = new ContextProvider(baseComponentParam);
    this.groupChatModel = DoubleCheck.provider(ContextStoreFactory.create(context));
    this.chatViewModelDelegate = DoubleCheck.provider(SingletonProvider.getInstance());
    // The four raw casts match the declared provider types to what the factory expects.
    // DoubleCheck makes the chat view model shared by the mask and chat fragments.
    this.studentChatViewModel = DoubleCheck.provider(HalfStudentChatViewModelFactory.create(imApi, (Provider) quizRegistry, scene, roomInfo, chatPresenter, (Provider) groupChatModel, (Provider) chatViewModelDelegate));
    this.ballotService = new BallotServiceProvider(componentParam);
    this.ballotViewModel = BallotViewModelFactory.create(ballotService);
    // The courseId provider wraps instanceIdParam, the same string stored in the classId field.
    this.courseId = InstanceFactory.create(instanceIdParam);
    this.coursewareApi = new CoursewareApiProvider(componentParam);
    this.courseWareViewModel = CourseWareViewModelFactory.create(courseId, scene, coursewareApi, roomInfo);
    this.followService = new FollowServiceProvider(componentParam);
    this.followViewModel = HalfFollowViewModelFactory.create(followService);
    this.signInService = new SignInServiceProvider(componentParam);
    this.playbackSignInViewModel = PlaybackSignInViewModelFactory.newInstance(signInService, roomInfo, courseId, appLogProvider);
    this.lessonApi = new LessonApiProvider(componentParam);
    this.classGameViewModel = ClassGameViewModelFactory.create(arguments2, classGameApi, scene, lessonApi, roomInfo);
    this.playbackRateViewModel = EVHalfPlaybackRateViewModelFactory.create(playbackApi);
    this.quizApi = new QuizApiProvider(componentParam);
    this.quizApiService = new QuizApiServiceProvider(componentParam);
    this.interactiveQuizViewModel = PlaybackInteractiveQuizViewModelFactory.create(quizApi, lessonApi, roomInfo, playbackApi, quizApiService, (Provider) quizRegistry);
    this.quizStaticViewModel = QuizStaticViewModelFactory.create(quizApi);
    this.roomState = new RoomStateProvider(componentParam);
    this.lifecycleState = new LifecycleStateProvider(componentParam);
    this.privateChatService = new PrivateChatProvider(componentParam);
    this.textureManager = new TextureManagerProvider(componentParam);
    this.mediaConfig = new MediaConfigProvider(componentParam);
    // The teacher RTC view model is cached component-wide. Its five inputs besides roomInfo are
    // adapters assigned on the lines just above.
    this.teacherRtcViewModel = DoubleCheck.provider(TeacherRtcViewModelFactory.create(roomInfo, roomState, lifecycleState, privateChatService, textureManager, mediaConfig));
    this.envelopeApi = new EnvelopeApiProvider(componentParam);
    this.envelopePlaybackViewModel = EnvelopePlaybackViewModelFactory.create(envelopeApi);
    this.liveSignInViewModel = DoubleCheck.provider(LiveSignInViewModelFactory.newInstance(signInService, roomInfo, courseId, appLogProvider));
    this.goldApi = new GoldApiProvider(componentParam);
    this.networkService = new NetworkServiceProvider(baseComponentParam);
    // Gold chain, in order: networkService, then repository, then cached coreService, then
    // halfGoldService, then cached goldService. Each step must follow the one it reads.
    this.repository = DRepositoryFactory.create(networkService);
    this.coreService = DoubleCheck.provider((Provider) repository);
    this.goldStore = StimulateEvLogFactory.newInstance(appLogProvider, arguments2);
    this.halfGoldService = HalfPresenterFactory.create(coreService, courseId, goldStore);
    this.goldService = DoubleCheck.provider((Provider) halfGoldService);
    // DoubleCheck-cached client built from the same networkService adapter the repository uses.
    this.goldTracker = DoubleCheck.provider(StimulateNetworkClientFactory.newInstance(networkService));
    this.goldViewModel = GoldViewModelFactory.create(goldApi, goldService, roomInfo, (Provider) goldTracker, scene);
    this.photoWallService = new WallApiProvider(componentParam);
    this.rtcApi = new RtcApiProvider(componentParam);
    this.userApi = new UserApiProvider(componentParam);
    // The photo-wall view model is cached, so the wall and photo fragments share it. Its inputs
    // include the roomState and userApi adapters.
    this.studentPhotoWallViewModel = DoubleCheck.provider(PhotoWallViewModelFactory.create(photoWallService, roomState, rtcApi, userApi, appLogProvider));
    this.pkPair = DoubleCheck.provider(RankPairFactory.create());
    this.videoViewModel = VideoViewModelFactory.create(roomState, classVideoApi, roomInfo);
    // lessonStartTime wraps groupIdParam. InstanceFactory.create rejects null, and Builder.build
    // has already rejected an unset value.
    this.lessonStartTime = InstanceFactory.create(groupIdParam);
    this.pageApi = new PageApiProvider(componentParam);
    this.toolsProvider = new ToolsApiProvider(componentParam);
    this.lagMonitor = new LagMonitorProvider(componentParam);
    // Ten inputs. Every one of them is assigned by this point, so the order above satisfies this
    // factory.
    this.miniGroupPlaybackViewModel = StudentHalfMiniGroupPlaybackViewModelFactory.create(courseId, lessonStartTime, roomInfo, pageApi, playbackApi, lessonApi, toolsProvider, (Provider) quizRegistry, roomState, lagMonitor);
    // Assigned last. Only CompeteMicComponent reads it, and that happens only after construction
    // through getCompeteMicBuilder().
    this.classroomConfig = new ClassroomConfigProvider(componentParam);
  }

  /**
   * Public entry point for the mask fragment. It forwards to injectMiniGroupMaskFragment and drops
   * the returned instance.
   */
  @Override
  public void inject(EVHalfMiniGroupPlaybackMaskFragment instance) {
    if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44178).isSupported) {
      return;
    }
    injectMiniGroupMaskFragment(instance);
  }

  @Override
  public void inject(HalfGroupBallotFragment instance) {
    if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44179).isSupported) {
      return;
    }
    injectBallotFragment(instance);
  }

  @Override
  public void inject(HalfCourseWareFragment instance) {
    if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44180).isSupported) {
      return;
    }
    injectCourseWareFragment(instance);
  }

  @Override
  public void inject(HalfAudioFollowFragment instance) {
    if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44181).isSupported) {
      return;
    }
    injectAudioFollowFragment(instance);
  }

  @Override
  public void inject(PlaybackSignInFragment instance) {
    if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44182).isSupported) {
      return;
    }
    injectPlaybackSignInFragment(instance);
  }

  /**
   * Entry point for the playback chat fragment. Its factory shares the cached chat view model with
   * the mask fragment.
   */
  @Override
  public void inject(HalfGroupPlaybackStudentChatFragment instance) {
    if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44183).isSupported) {
      return;
    }
    injectStudentChatFragment(instance);
  }

  @Override
  public void inject(HalfClassGameFragment instance) {
    if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44184).isSupported) {
      return;
    }
    injectClassGameFragment(instance);
  }

  @Override
  public void inject(EVHalfPlaybackRateFragment instance) {
    if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44185).isSupported) {
      return;
    }
    injectPlaybackRateFragment(instance);
  }

  @Override
  public void inject(PlaybackInteractiveQuizFragment instance) {
    if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44186).isSupported) {
      return;
    }
    injectInteractiveQuizFragment(instance);
  }

  @Override
  public void inject(HalfQuizStaticFragment instance) {
    if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44187).isSupported) {
      return;
    }
    injectQuizStaticFragment(instance);
  }

  @Override
  public void inject(TeacherRtcFragment instance) {
    if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44188).isSupported) {
      return;
    }
    injectTeacherRtcFragment(instance);
  }

  /**
   * Returns a new subcomponent builder on each call. The subcomponent it builds is an inner class,
   * so it reads this component's provider fields and finals.
   */
  @Override
  public CompeteMicSubcomponent.Builder getCompeteMicBuilder() {
    Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44189);
    if (((PatchProxyResult) localObject).isSupported) {
      return (CompeteMicSubcomponent.Builder)((PatchProxyResult) localObject).result;
    }
    return new CompeteMicBuilder();
  }

  @Override
  public void inject(EnvelopePlaybackFragment instance) {
    if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44190).isSupported) {
      return;
    }
    injectEnvelopePlaybackFragment(instance);
  }

  @Override
  public void inject(LiveSignInFragment instance) {
    if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44191).isSupported) {
      return;
    }
    injectLiveSignInFragment(instance);
  }

  @Override
  public void inject(GoldAnimFragment instance) {
    if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44192).isSupported) {
      return;
    }
    injectGoldAnimFragment(instance);
  }

  @Override
  public void inject(StudentPhotoWallFragment instance) {
    if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44193).isSupported) {
      return;
    }
    injectPhotoWallFragment(instance);
  }

  @Override
  public void inject(StudentPhotoFragment instance) {
    if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44194).isSupported) {
      return;
    }
    injectPhotoFragment(instance);
  }

  @Override
  public void inject(CoursewareVideoFragment instance) {
    if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44195).isSupported) {
      return;
    }
    injectCoursewareVideoFragment(instance);
  }

  /**
   * Entry point for the main playback fragment. It forwards to injectMiniGroupPlaybackFragment.
   */
  @Override
  public void inject(StudentHalfMiniGroupPlaybackFragment instance) {
    if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44196).isSupported) {
      return;
    }
    injectMiniGroupPlaybackFragment(instance);
  }

  /**
   * Sets base-mask fields first, then the half-base managers, then the mini-group specific ones.
   * Each component accessor is null-checked as it is reached, so a null throws after the earlier
   * fields are already set. The chat factory and quizRegistry passed here are shared with other
   * fragments.
   */
  private EVHalfMiniGroupPlaybackMaskFragment injectMiniGroupMaskFragment(
      EVHalfMiniGroupPlaybackMaskFragment instance) {
    Object localObject = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44197);
    if (((PatchProxyResult) localObject).isSupported) {
      return (EVHalfMiniGroupPlaybackMaskFragment)((PatchProxyResult) localObject).result;
    }
    BaseMaskInjector.injectRoomId(instance, classId);
    BaseMaskInjector.injectAppLog(instance, appLogProvider.get());
    BaseMaskInjector.injectGestureDetectHelper(instance, uiState.get());
    EVHalfBaseMaskInjector.injectRoomManager(instance, Preconditions.checkNotNullFromComponent(component.getRoomRepository()));
    EVHalfBaseMaskInjector.injectFollowManager(instance, Preconditions.checkNotNullFromComponent(component.getFollowController()));
    EVHalfBaseMaskInjector.injectQuizManager(instance, Preconditions.checkNotNullFromComponent(component.getQuizRepository()));
    EVHalfBaseMaskInjector.injectGameManager(instance, Preconditions.checkNotNullFromComponent(component.getClassGameApi()));
    EVHalfMiniGroupPlaybackMaskInjector.injectViewModelFactory(instance, miniGroupMaskFactory());
    EVHalfMiniGroupPlaybackMaskInjector.injectMarkManager(instance, Preconditions.checkNotNullFromComponent(component.getToolsProvider()));
    EVHalfMiniGroupPlaybackMaskInjector.injectQuizUIManager(instance, quizRegistry.get());
    EVHalfMiniGroupPlaybackMaskInjector.injectImViewModelFactory(instance, studentChatFactory());
    return instance;
  }

  /**
   * Scene is read from the parent at injection time. The ballot factory is new for this injection.
   */
  private HalfGroupBallotFragment injectBallotFragment(HalfGroupBallotFragment instance) {
    Object localObject = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44198);
    if (((PatchProxyResult) localObject).isSupported) {
      return (HalfGroupBallotFragment)((PatchProxyResult) localObject).result;
    }
    BallotFragment_MembersInjector.injectScene(instance, Preconditions.checkNotNullFromComponent(component.getScene()));
    BallotFragment_MembersInjector.injectLogger(instance, appLogProvider.get());
    BallotFragment_MembersInjector.injectViewModelFactory(instance, ballotFactory());
    return instance;
  }

  /**
   * The play-status handler is component.getAudienceManager(), the same object the lessonApi
   * adapter supplies to view models.
   */
  private HalfCourseWareFragment injectCourseWareFragment(HalfCourseWareFragment instance) {
    Object localObject = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44199);
    if (((PatchProxyResult) localObject).isSupported) {
      return (HalfCourseWareFragment)((PatchProxyResult) localObject).result;
    }
    CourseWareFragmentMembersInjector.injectViewModelFactory(instance, courseWareFactory());
    CourseWareFragmentMembersInjector.injectScene(instance, Preconditions.checkNotNullFromComponent(component.getScene()));
    CourseWareFragmentMembersInjector.injectPlayStatusHandler(instance, Preconditions.checkNotNullFromComponent(component.getAudienceManager()));
    return instance;
  }

  /**
   * Hands over a new follow factory and the shared app log.
   */
  private HalfAudioFollowFragment injectAudioFollowFragment(HalfAudioFollowFragment instance) {
    Object localObject = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44200);
    if (((PatchProxyResult) localObject).isSupported) {
      return (HalfAudioFollowFragment)((PatchProxyResult) localObject).result;
    }
    HalfAudioFollowFragmentMembersInjector.injectAudioViewModelFactory(instance, followFactory());
    HalfAudioFollowFragmentMembersInjector.injectLogger(instance, appLogProvider.get());
    return instance;
  }

  /**
   * Shares SignInFragment_MembersInjector with the live sign-in injector for the room id and
   * gesture helper, and adds the playback-specific factory.
   */
  private PlaybackSignInFragment injectPlaybackSignInFragment(PlaybackSignInFragment instance) {
    Object localObject = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44201);
    if (((PatchProxyResult) localObject).isSupported) {
      return (PlaybackSignInFragment)((PatchProxyResult) localObject).result;
    }
    SignInFragment_MembersInjector.injectRoomId(instance, classId);
    SignInFragment_MembersInjector.injectGestureDetectHelper(instance, uiState.get());
    PlaybackSignInFragment_MembersInjector.injectViewModelFactory(instance, playbackSignInFactory());
    return instance;
  }

  /**
   * Only this injector hands out component.getAsrManager(). The factory shares its cached view
   * model with the mask fragment.
   */
  private HalfGroupPlaybackStudentChatFragment injectStudentChatFragment(
      HalfGroupPlaybackStudentChatFragment instance) {
    Object localObject = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44202);
    if (((PatchProxyResult) localObject).isSupported) {
      return (HalfGroupPlaybackStudentChatFragment)((PatchProxyResult) localObject).result;
    }
    HalfGroupPlaybackStudentChatFragmentFieldInjector.injectViewModelFactory(instance, studentChatFactory());
    HalfGroupPlaybackStudentChatFragmentFieldInjector.injectAsrEngine(instance, Preconditions.checkNotNullFromComponent(component.getAsrManager()));
    HalfGroupPlaybackStudentChatFragmentFieldInjector.injectAppLog(instance, appLogProvider.get());
    HalfGroupPlaybackStudentChatFragmentFieldInjector.injectScene(instance, Preconditions.checkNotNullFromComponent(component.getScene()));
    return instance;
  }

  /**
   * The fragment receives the raw arguments Bundle, while its view model received the same Bundle
   * through arguments2.
   */
  private HalfClassGameFragment injectClassGameFragment(HalfClassGameFragment instance) {
    Object localObject = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44203);
    if (((PatchProxyResult) localObject).isSupported) {
      return (HalfClassGameFragment)((PatchProxyResult) localObject).result;
    }
    GameFragmentMembersInjector.injectModelFactory(instance, classGameFactory());
    GameFragmentMembersInjector.injectScene(instance, Preconditions.checkNotNullFromComponent(component.getScene()));
    GameFragmentMembersInjector.injectAppLog(instance, appLogProvider.get());
    GameFragmentMembersInjector.injectCommonBundle(instance, arguments);
    GameFragmentMembersInjector.injectGestureDetectHelper(instance, uiState.get());
    return instance;
  }

  /**
   * Only a factory is injected. The rate view model's playbackApi is read when the view model is
   * built.
   */
  private EVHalfPlaybackRateFragment injectPlaybackRateFragment(EVHalfPlaybackRateFragment instance) {
    Object localObject = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44204);
    if (((PatchProxyResult) localObject).isSupported) {
      return (EVHalfPlaybackRateFragment)((PatchProxyResult) localObject).result;
    }
    EVHalfPlaybackRateFragmentMembersInjector.injectViewModelFactory(instance, playbackRateFactory());
    return instance;
  }

  /**
   * Base quiz fields come first through InteractiveQuizFragmentInjector, then the
   * playback-specific factory.
   */
  private PlaybackInteractiveQuizFragment injectInteractiveQuizFragment(
      PlaybackInteractiveQuizFragment instance) {
    Object localObject = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44205);
    if (((PatchProxyResult) localObject).isSupported) {
      return (PlaybackInteractiveQuizFragment)((PatchProxyResult) localObject).result;
    }
    InteractiveQuizFragmentInjector.injectRoomId(instance, classId);
    InteractiveQuizFragmentInjector.injectAppLog(instance, appLogProvider.get());
    InteractiveQuizFragmentInjector.injectGestureDetectHelper(instance, uiState.get());
    PlaybackInteractiveQuizFragmentInjector.injectViewModelFactory(instance, interactiveQuizFactory());
    return instance;
  }

  /**
   * Receives the component-wide QuizPanelPresenter directly, the same one the mask fragment and
   * several view models hold.
   */
  private HalfQuizStaticFragment injectQuizStaticFragment(HalfQuizStaticFragment instance) {
    Object localObject = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44206);
    if (((PatchProxyResult) localObject).isSupported) {
      return (HalfQuizStaticFragment)((PatchProxyResult) localObject).result;
    }
    QuizStaticFragmentInjector.injectViewModelFactory(instance, quizStaticFactory());
    QuizStaticFragmentInjector.injectRoomId(instance, classId);
    QuizStaticFragmentInjector.injectScene(instance, Preconditions.checkNotNullFromComponent(component.getScene()));
    QuizStaticFragmentInjector.injectAppLog(instance, appLogProvider.get());
    QuizStaticFragmentInjector.injectGestureDetectHelper(instance, uiState.get());
    QuizStaticFragmentInjector.injectQuizUiManager(instance, quizRegistry.get());
    return instance;
  }

  /**
   * Factory over the cached teacher view model, so repeated injections share one instance.
   */
  private TeacherRtcFragment injectTeacherRtcFragment(TeacherRtcFragment instance) {
    Object localObject = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44207);
    if (((PatchProxyResult) localObject).isSupported) {
      return (TeacherRtcFragment)((PatchProxyResult) localObject).result;
    }
    AbsTeacherFragmentInjector.injectViewModelFactory(instance, teacherRtcFactory());
    return instance;
  }

  private EnvelopePlaybackFragment injectEnvelopePlaybackFragment(EnvelopePlaybackFragment instance) {
    Object localObject = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44208);
    if (((PatchProxyResult) localObject).isSupported) {
      return (EnvelopePlaybackFragment)((PatchProxyResult) localObject).result;
    }
    EnvelopePlaybackFragmentMembersInjector.injectViewModelFactory(instance, envelopePlaybackFactory());
    return instance;
  }

  /**
   * Same base fields as playback sign-in, but its factory draws the cached live view model.
   */
  private LiveSignInFragment injectLiveSignInFragment(LiveSignInFragment instance) {
    Object localObject = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44209);
    if (((PatchProxyResult) localObject).isSupported) {
      return (LiveSignInFragment)((PatchProxyResult) localObject).result;
    }
    SignInFragment_MembersInjector.injectRoomId(instance, classId);
    SignInFragment_MembersInjector.injectGestureDetectHelper(instance, uiState.get());
    LiveSignInFragment_MembersInjector.injectViewModelFactory(instance, liveSignInFactory());
    return instance;
  }

  /**
   * Fills the logger created in goldAnimStore() with the shared app log and the raw Bundle. It
   * returns the same instance it was given.
   */
  private HonorLogger injectGoldStore(HonorLogger instance) {
    Object localObject = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44210);
    if (((PatchProxyResult) localObject).isSupported) {
      return (HonorLogger)((PatchProxyResult) localObject).result;
    }
    StimulateEvLogInjector.injectAppLog(instance, appLogProvider.get());
    StimulateEvLogInjector.injectBundle(instance, arguments);
    return instance;
  }

  /**
   * Receives a new logger built by goldAnimStore() on every injection, alongside the shared app
   * log and a new gold factory.
   */
  private GoldAnimFragment injectGoldAnimFragment(GoldAnimFragment instance) {
    Object localObject = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44211);
    if (((PatchProxyResult) localObject).isSupported) {
      return (GoldAnimFragment)((PatchProxyResult) localObject).result;
    }
    BaseGoldAnimFragmentInjector.injectStimulateEvLog(instance, goldAnimStore());
    BaseGoldAnimFragmentInjector.injectAppLog(instance, appLogProvider.get());
    GoldAnimFragmentInjector.injectViewModelFactory(instance, goldViewModelFactory());
    return instance;
  }

  /**
   * Assigns fields directly instead of calling injector classes. The fragment sits in another
   * package, so those fields must stay public for these writes to compile.
   */
  private StudentPhotoWallFragment injectPhotoWallFragment(StudentPhotoWallFragment instance) {
    Object localObject = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44212);
    if (((PatchProxyResult) localObject).isSupported) {
      return (StudentPhotoWallFragment)((PatchProxyResult) localObject).result;
    }
    instance.viewModelFactory = photoWallFactory();
    instance.scene = Preconditions.checkNotNullFromComponent(component.getScene());
    instance.logger = appLogProvider.get();
    return instance;
  }

  /**
   * Gets a freshly built adapter with its own four-entry item map, and the photo-wall factory it
   * shares with the wall fragment.
   */
  private StudentPhotoFragment injectPhotoFragment(StudentPhotoFragment instance) {
    Object localObject = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44213);
    if (((PatchProxyResult) localObject).isSupported) {
      return (StudentPhotoFragment)((PatchProxyResult) localObject).result;
    }
    instance.adapter = viewItemAdapter();
    instance.viewModelFactory = photoWallFactory();
    instance.gestureDetectHelper = uiState.get();
    return instance;
  }

  /**
   * Fields are public and written directly. The lifeObserver and the video factory are new on each
   * injection, and getScene() and getRoomSession() are null-checked here.
   */
  private CoursewareVideoFragment injectCoursewareVideoFragment(CoursewareVideoFragment instance) {
    Object localObject = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44214);
    if (((PatchProxyResult) localObject).isSupported) {
      return (CoursewareVideoFragment)((PatchProxyResult) localObject).result;
    }
    instance.viewModelFactory = videoFactory();
    instance.roomId = classId;
    instance.scene = Preconditions.checkNotNullFromComponent(component.getScene());
    instance.type = classroomType;
    instance.validStreamManager = Preconditions.checkNotNullFromComponent(component.getRoomSession());
    instance.lifeObserver = lifeObserver();
    return instance;
  }

  private StudentHalfMiniGroupPlaybackFragment injectMiniGroupPlaybackFragment(
      StudentHalfMiniGroupPlaybackFragment instance) {
    Object localObject = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44215);
    if (((PatchProxyResult) localObject).isSupported) {
      return (StudentHalfMiniGroupPlaybackFragment)((PatchProxyResult) localObject).result;
    }
    // The component accessors below run once per injection. A null from getQuizApi or
    // getBoardApi stops injection after the view model factory and the earlier managers were set.
    StudentHalfMiniGroupPlaybackFragmentMembersInjector.injectViewModelFactory(instance, miniGroupPlaybackFactory());
    StudentHalfMiniGroupPlaybackFragmentMembersInjector.injectRoomManager(instance, Preconditions.checkNotNullFromComponent(component.getRoomRepository()));
    StudentHalfMiniGroupPlaybackFragmentMembersInjector.injectCoursewareManager(instance, Preconditions.checkNotNullFromComponent(component.getCoursewareApi()));
    StudentHalfMiniGroupPlaybackFragmentMembersInjector.injectQuizManager(instance, Preconditions.checkNotNullFromComponent(component.getQuizRepository()));
    StudentHalfMiniGroupPlaybackFragmentMembersInjector.injectAppLog(instance, appLogProvider.get());
    StudentHalfMiniGroupPlaybackFragmentMembersInjector.injectBoardManager(instance, Preconditions.checkNotNullFromComponent(component.getBoardApi()));
    // New SpeechMicPlaybackViewModel on each injection, not shared with any other fragment.
    StudentHalfMiniGroupPlaybackFragmentMembersInjector.injectSpeechPlaybackViewModel(instance, speechMicViewModel());
    // The cached ChatStateNotifier acts as the mask right-click listener, so it is the same object
    // chatPresenter received.
    StudentHalfMiniGroupPlaybackFragmentMembersInjector.injectMaskRightClickListener(instance, chatStore.get());
    StudentHalfMiniGroupPlaybackFragmentMembersInjector.injectUiModuleLoadManager(instance, Preconditions.checkNotNullFromComponent(component.getQuizApi()));
    return instance;
  }

  /**
   * Every setter rejects null at once. build() then rejects any value still unset, so a component
   * never starts with a missing bound value.
   */
  private static final class Builder implements StudentHalfMiniGroupPlaybackComponent.Builder {

    public static ChangeQuickRedirect patchRedirect;

    private String classId;

    private String courseId;

    private String sessionId;

    private ClassroomType classroomType;

    private Long lessonStartTime;

    private Bundle arguments;

    private PlaybackComponent component;

    private AppComponent baseComponent;

    /**
     * The long passes through setLessonStartTime. For example, bindGroupId(7) stores Long 7, which
     * reaches the lessonStartTime provider of miniGroupPlaybackViewModel.
     */
    @Override
    public StudentHalfMiniGroupPlaybackComponent.Builder bindGroupId(long l1) {
      return setLessonStartTime(l1);
    }

    @Override
    public StudentHalfMiniGroupPlaybackComponent.Builder bindBundle(Bundle bundle) {
      return setArguments(bundle);
    }

    @Override
    public StudentHalfMiniGroupPlaybackComponent.Builder bindClassroomType(ClassroomType type) {
      return setClassroomType(type);
    }

    @Override
    public StudentHalfMiniGroupPlaybackComponent.Builder bindBaseDependencies(AppComponent appComponent) {
      return setBaseComponent(appComponent);
    }

    @Override
    public StudentHalfMiniGroupPlaybackComponent.Builder bindCoreDependencies(PlaybackComponent playbackComponent) {
      return setComponent(playbackComponent);
    }

    /**
     * Stores the string as sessionId, which build passes as instanceIdParam3.
     */
    @Override
    public StudentHalfMiniGroupPlaybackComponent.Builder bindRoomId(String s1) {
      return setSessionId(s1);
    }

    /**
     * Stores the string as courseId, which build passes as instanceIdParam2.
     */
    @Override
    public StudentHalfMiniGroupPlaybackComponent.Builder bindUserId(String s1) {
      return setCourseId(s1);
    }

    /**
     * Stores the string as classId, which build passes as instanceIdParam. It becomes both the
     * classId field and the value of the courseId provider.
     */
    @Override
    public StudentHalfMiniGroupPlaybackComponent.Builder bindAppId(String s1) {
      return setClassId(s1);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException for null, so a null fails at bind
     * time rather than in build().
     */
    public Builder setClassId(String classId) {
      Object localObject = PatchProxy.proxy(new Object[]{classId}, this, patchRedirect, false, 44216);
      if (((PatchProxyResult) localObject).isSupported) {
        return (Builder)((PatchProxyResult) localObject).result;
      }
      this.classId = Preconditions.checkNotNull(classId);
      return this;
    }

    public Builder setCourseId(String courseId) {
      Object localObject = PatchProxy.proxy(new Object[]{courseId}, this, patchRedirect, false, 44217);
      if (((PatchProxyResult) localObject).isSupported) {
        return (Builder)((PatchProxyResult) localObject).result;
      }
      this.courseId = Preconditions.checkNotNull(courseId);
      return this;
    }

    public Builder setSessionId(String sessionId) {
      Object localObject = PatchProxy.proxy(new Object[]{sessionId}, this, patchRedirect, false, 44218);
      if (((PatchProxyResult) localObject).isSupported) {
        return (Builder)((PatchProxyResult) localObject).result;
      }
      this.sessionId = Preconditions.checkNotNull(sessionId);
      return this;
    }

    public Builder setClassroomType(ClassroomType classroomType) {
      Object localObject = PatchProxy.proxy(new Object[]{classroomType}, this, patchRedirect, false, 44219);
      if (((PatchProxyResult) localObject).isSupported) {
        return (Builder)((PatchProxyResult) localObject).result;
      }
      this.classroomType = Preconditions.checkNotNull(classroomType);
      return this;
    }

    /**
     * A primitive long cannot be null, so the check always passes. The value is boxed once for the
     * proxy arguments and again for storage.
     */
    public Builder setLessonStartTime(long lessonStartTime) {
      Object localObject = PatchProxy.proxy(new Object[]{new Long(lessonStartTime)}, this, patchRedirect, false, 44220);
      if (((PatchProxyResult) localObject).isSupported) {
        return (Builder)((PatchProxyResult) localObject).result;
      }
      this.lessonStartTime = Preconditions.checkNotNull(Long.valueOf(lessonStartTime));
      return this;
    }

    public Builder setArguments(Bundle arguments) {
      Object localObject = PatchProxy.proxy(new Object[]{arguments}, this, patchRedirect, false, 44221);
      if (((PatchProxyResult) localObject).isSupported) {
        return (Builder)((PatchProxyResult) localObject).result;
      }
      this.arguments = Preconditions.checkNotNull(arguments);
      return this;
    }

    public Builder setComponent(PlaybackComponent component) {
      Object localObject = PatchProxy.proxy(new Object[]{component}, this, patchRedirect, false, 44222);
      if (((PatchProxyResult) localObject).isSupported) {
        return (Builder)((PatchProxyResult) localObject).result;
      }
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    public Builder setBaseComponent(AppComponent baseComponent) {
      Object localObject = PatchProxy.proxy(new Object[]{baseComponent}, this, patchRedirect, false, 44223);
      if (((PatchProxyResult) localObject).isSupported) {
        return (Builder)((PatchProxyResult) localObject).result;
      }
      this.baseComponent = Preconditions.checkNotNull(baseComponent);
      return this;
    }

    /**
     * Checks run in a fixed order, and the first unset value throws IllegalStateException naming
     * its type. If classroomType and arguments are both missing, ClassroomType is reported.
     */
    @Override
    public StudentHalfMiniGroupPlaybackComponent build() {
      Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44224);
      if (((PatchProxyResult) localObject).isSupported) {
        return (StudentHalfMiniGroupPlaybackComponent)((PatchProxyResult) localObject).result;
      }
      Preconditions.checkBuilderRequirement(classId, String.class);
      Preconditions.checkBuilderRequirement(courseId, String.class);
      Preconditions.checkBuilderRequirement(sessionId, String.class);
      Preconditions.checkBuilderRequirement(classroomType, ClassroomType.class);
      Preconditions.checkBuilderRequirement(lessonStartTime, Long.class);
      Preconditions.checkBuilderRequirement(arguments, Bundle.class);
      Preconditions.checkBuilderRequirement(component, PlaybackComponent.class);
      Preconditions.checkBuilderRequirement(baseComponent, AppComponent.class);
      // The argument order matters. classId, courseId and sessionId map to instanceIdParam,
      // instanceIdParam2 and instanceIdParam3, so swapping them changes what classId and the
      // courseId provider carry.
      return new HalfMiniGroupPlaybackComponent(new PhotoUserViewModule(), baseComponent, component, classId, courseId, sessionId, classroomType, lessonStartTime, arguments);
    }
  }

  /**
   * Like the other adapters below, it stores the parent and calls the accessor on every get()
   * without caching. It implements raw Provider, so get() returns Object.
   */
  private static class RoomInfoProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideRoomInfo();
    }

    RoomInfoProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getRoomRepository(). A null from the parent throws NullPointerException at
     * the get() that asked for it.
     */
    public RoomStore provideRoomInfo() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44258);
      if (localPatchProxyResult.isSupported) {
        return (RoomStore)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getRoomRepository());
    }
  }

  private static class ClassGameApiProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideClassGameApi();
    }

    ClassGameApiProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getClassGameApi(). It feeds the mask, chat presenter and class-game view
     * models.
     */
    public ClassGameService provideClassGameApi() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44240);
      if (localPatchProxyResult.isSupported) {
        return (ClassGameService)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getClassGameApi());
    }
  }

  private static class PlaybackApiProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return providePlaybackApi();
    }

    PlaybackApiProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getPlaybackApi(). It feeds the mask, rate, interactive quiz and mini-group
     * playback view models.
     */
    public SyncVideoManager providePlaybackApi() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44253);
      if (localPatchProxyResult.isSupported) {
        return (SyncVideoManager)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getPlaybackApi());
    }
  }

  private static class MessageServiceProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideMessageService();
    }

    MessageServiceProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getMessageDispatcher(), typed here as MessageProvider. Its only consumer
     * is the mask view model.
     */
    public MessageProvider provideMessageService() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44248);
      if (localPatchProxyResult.isSupported) {
        return (MessageProvider)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getMessageDispatcher());
    }
  }

  private static class ImApiProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideImApi();
    }

    ImApiProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getImApi(). Its only consumer is the cached student chat view model.
     */
    public ChatService provideImApi() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44245);
      if (localPatchProxyResult.isSupported) {
        return (ChatService)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getImApi());
    }
  }

  private static class SceneProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideScene();
    }

    SceneProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getScene(). Fragment injectors call the same accessor directly.
     */
    public Scene provideScene() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44255);
      if (localPatchProxyResult.isSupported) {
        return (Scene)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getScene());
    }
  }

  private static class ClassVideoApiProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideClassVideoApi();
    }

    ClassVideoApiProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getClassVideoApi(). It is read anew on each get(), as lifeObserver() also
     * does.
     */
    public VideoViewState provideClassVideoApi() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44241);
      if (localPatchProxyResult.isSupported) {
        return (VideoViewState)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getClassVideoApi());
    }
  }

  private static class SessionStateProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideSessionState();
    }

    SessionStateProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getOwnerProvider(), the same accessor speechMicViewModel() reads directly.
     */
    public MicFsmManager provideSessionState() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44242);
      if (localPatchProxyResult.isSupported) {
        return (MicFsmManager)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getOwnerProvider());
    }
  }

  private static class ContextProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final AppComponent baseComponent;

    @Override
    public Object get() {
      return provideContext();
    }

    ContextProvider(AppComponent baseComponentParam) {
      this.baseComponent = baseComponentParam;
    }

    /**
     * Reads AppComponent rather than PlaybackComponent, so the context comes from the base graph.
     */
    public Context provideContext() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44235);
      if (localPatchProxyResult.isSupported) {
        return (Context)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(baseComponent.getContext());
    }
  }

  private static class NetworkServiceProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final AppComponent baseComponent;

    @Override
    public Object get() {
      return provideNetworkService();
    }

    NetworkServiceProvider(AppComponent baseComponentParam) {
      this.baseComponent = baseComponentParam;
    }

    /**
     * Reads AppComponent.getNetworkService() on each get(). Caching happens only in coreService
     * and goldTracker downstream.
     */
    public ServiceLocator provideNetworkService() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44236);
      if (localPatchProxyResult.isSupported) {
        return (ServiceLocator)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(baseComponent.getNetworkService());
    }
  }

  /**
   * Inner rather than static, so the subcomponent it builds can read the outer component's
   * providers and finals.
   */
  private final class CompeteMicBuilder implements CompeteMicSubcomponent.Builder {

    public static ChangeQuickRedirect patchRedirect;

    private CompeteMicFragment fragment;

    @Override
    public CompeteMicSubcomponent.Builder setFragment(CompeteMicFragment fragment) {
      return withFragment(fragment);
    }

    /**
     * Rejects null through checkNotNull, so a null fragment fails here rather than in build().
     */
    public CompeteMicBuilder withFragment(CompeteMicFragment fragmentParam) {
      Object localObject = PatchProxy.proxy(new Object[]{fragmentParam}, this, patchRedirect, false, 44225);
      if (((PatchProxyResult) localObject).isSupported) {
        return (CompeteMicBuilder)((PatchProxyResult) localObject).result;
      }
      this.fragment = Preconditions.checkNotNull(fragmentParam);
      return this;
    }

    /**
     * Throws IllegalStateException if no fragment was set. Otherwise it returns a new subcomponent
     * on each call.
     */
    @Override
    public CompeteMicSubcomponent build() {
      Object localObject = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44226);
      if (((PatchProxyResult) localObject).isSupported) {
        return (CompeteMicSubcomponent)((PatchProxyResult) localObject).result;
      }
      Preconditions.checkBuilderRequirement(this.fragment, CompeteMicFragment.class);
      return new CompeteMicComponent(fragment);
    }
  }

  /**
   * Reuses nine outer providers for its view model and extends the parent's four view-holder pairs
   * with two user pairs.
   */
  private final class CompeteMicComponent implements CompeteMicSubcomponent {

    public static ChangeQuickRedirect patchRedirect;

    private Provider<CompeteMicViewModel> competeMicViewModel;

    private CompeteMicComponent(CompeteMicFragment fragmentParam) {
      initCompeteMic(fragmentParam);
    }

    /**
     * Fresh lazy per call over the uncached competeMicViewModel, so each injected fragment
     * memoizes its own instance.
     */
    private ViewModelFactory<CompeteMicViewModel> photoViewModelFactory() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44227);
      if (localPatchProxyResult.isSupported) {
        return (ViewModelFactory)localPatchProxyResult.result;
      }
      return new ViewModelFactory(DoubleCheck.lazy(competeMicViewModel));
    }

    /**
     * Builds the user pair from component.getUserApi() on each call. A null from that accessor
     * throws NullPointerException.
     */
    private Pair<Integer, ViewHolderFactory> pkPairProvider() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44228);
      if (localPatchProxyResult.isSupported) {
        return (Pair)localPatchProxyResult.result;
      }
      return StudentUserPairFactory.createPair(Preconditions.checkNotNullFromComponent(component.getUserApi()));
    }

    /**
     * Six contributions: the parent's four pairs plus this user pair and StudentPairFactory's
     * pair. With six distinct pairs the set holds six entries, and equal pairs collapse.
     */
    private Set<Pair<Integer, ViewHolderFactory>> pkSetProvider() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44229);
      if (localPatchProxyResult.isSupported) {
        return (Set)localPatchProxyResult.result;
      }
      return SetBuilder.<Pair<Integer, ViewHolderFactory>>newSetBuilder(6).add(pkPair.get()).add(PairFactory.providePair()).add(HalfRankPairProvider.provideRankPair()).add(photoWallModule.providePhotoUserViewHolderFactory()).add(pkPairProvider()).add(StudentPairFactory.createPair()).build();
    }

    private Map<Integer, ViewHolderFactory> pkMapProvider() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44230);
      if (localPatchProxyResult.isSupported) {
        return (Map)localPatchProxyResult.result;
      }
      return MapFactory.provideMap(pkSetProvider());
    }

    private ViewItemAdapter itemAdapter() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44231);
      if (localPatchProxyResult.isSupported) {
        return (ViewItemAdapter)localPatchProxyResult.result;
      }
      return new ViewItemAdapter(pkMapProvider());
    }

    /**
     * Passes nine outer provider fields to the view model factory. All of them, classroomConfig
     * included, are assigned before getCompeteMicBuilder() can be called.
     */
    private void initCompeteMic(CompeteMicFragment instance) {
      if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44232).isSupported) {
        return;
      }
      this.competeMicViewModel = CompeteMicViewModelFactory.create(sessionState, roomInfo, lessonApi, lifecycleState, appLogProvider, userApi, textureManager, courseId, classroomConfig);
    }

    @Override
    public void inject(CompeteMicFragment instance) {
      if (PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44233).isSupported) {
        return;
      }
      injectCompeteMicFragment(instance);
    }

    /**
     * Room manager and scene are null-checked first. The fragment then receives the classroom
     * type, a new factory, and an adapter whose map is rebuilt on every injection.
     */
    private CompeteMicFragment injectCompeteMicFragment(CompeteMicFragment instance) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 44234);
      if (localPatchProxyResult.isSupported) {
        return (CompeteMicFragment)localPatchProxyResult.result;
      }
      CompeteMicFragmentMembersInjector.injectRoomInfoManager(instance, Preconditions.checkNotNullFromComponent(component.getRoomRepository()));
      CompeteMicFragmentMembersInjector.injectScene(instance, Preconditions.checkNotNullFromComponent(component.getScene()));
      CompeteMicFragmentMembersInjector.injectType(instance, classroomType);
      CompeteMicFragmentMembersInjector.injectViewModelFactory(instance, photoViewModelFactory());
      CompeteMicFragmentMembersInjector.injectAdapter(instance, itemAdapter());
      return instance;
    }
  }

  private static class RoomStateProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideRoomState();
    }

    RoomStateProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getWidgetRegistry(), typed as StageStateController.
     */
    public StageStateController provideRoomState() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44262);
      if (localPatchProxyResult.isSupported) {
        return (StageStateController)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getWidgetRegistry());
    }
  }

  private static class UserApiProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideUserApi();
    }

    UserApiProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getUserApi(). It feeds the photo-wall and CompeteMic view models.
     */
    public UserController provideUserApi() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44263);
      if (localPatchProxyResult.isSupported) {
        return (UserController)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getUserApi());
    }
  }

  private static class RtcApiProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideRtcApi();
    }

    RtcApiProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getRtcApi(). Its only consumer is the cached photo-wall view model.
     */
    public RtcEngineApi provideRtcApi() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44259);
      if (localPatchProxyResult.isSupported) {
        return (RtcEngineApi)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getRtcApi());
    }
  }

  private static class MediaConfigProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideMediaConfig();
    }

    MediaConfigProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getRoomSession(), typed as UserStreamController.
     */
    public UserStreamController provideMediaConfig() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44264);
      if (localPatchProxyResult.isSupported) {
        return (UserStreamController)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getRoomSession());
    }
  }

  private static class TextureManagerProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideTextureManager();
    }

    TextureManagerProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getTextureManager(). It feeds the teacher RTC and CompeteMic view models.
     */
    public VideoTextureManager provideTextureManager() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44265);
      if (localPatchProxyResult.isSupported) {
        return (VideoTextureManager)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getTextureManager());
    }
  }

  private static class WallApiProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideWallApi();
    }

    WallApiProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getWallManager(), typed as PhotoWallRepository.
     */
    public PhotoWallRepository provideWallApi() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44251);
      if (localPatchProxyResult.isSupported) {
        return (PhotoWallRepository)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getWallManager());
    }
  }

  private static class LagMonitorProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideLagMonitor();
    }

    LagMonitorProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getLagMonitor(). Its only consumer is the mini-group playback view model.
     */
    public LagMonitor provideLagMonitor() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44246);
      if (localPatchProxyResult.isSupported) {
        return (LagMonitor)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getLagMonitor());
    }
  }

  private static class PageApiProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return providePageApi();
    }

    PageApiProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getPageApi(). Its only consumer is the mini-group playback view model.
     */
    public PageManager providePageApi() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44250);
      if (localPatchProxyResult.isSupported) {
        return (PageManager)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getPageApi());
    }
  }

  private static class ToolsApiProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideToolsApi();
    }

    ToolsApiProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getToolsProvider(), the same accessor the mask injector reads directly as
     * its mark manager.
     */
    public MarkProvider provideToolsApi() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44247);
      if (localPatchProxyResult.isSupported) {
        return (MarkProvider)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getToolsProvider());
    }
  }

  private static class LessonApiProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideLessonApi();
    }

    LessonApiProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getAudienceManager(), typed as PlaybackWrapperRegistry.
     */
    public PlaybackWrapperRegistry provideLessonApi() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44252);
      if (localPatchProxyResult.isSupported) {
        return (PlaybackWrapperRegistry)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getAudienceManager());
    }
  }

  private static class LifecycleStateProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideLifecycleState();
    }

    LifecycleStateProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getRoomInfo(), typed as RemoteVideoStateProvider.
     */
    public RemoteVideoStateProvider provideLifecycleState() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44237);
      if (localPatchProxyResult.isSupported) {
        return (RemoteVideoStateProvider)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getRoomInfo());
    }
  }

  private static class GoldApiProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideGoldApi();
    }

    GoldApiProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getStimulateManager(). Its only consumer is goldViewModel.
     */
    public StimulateEntitySubscriber provideGoldApi() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44261);
      if (localPatchProxyResult.isSupported) {
        return (StimulateEntitySubscriber)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getStimulateManager());
    }
  }

  private static class EnvelopeApiProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideEnvelopeApi();
    }

    EnvelopeApiProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getEnvelopeManager(), typed as EnvelopeRoomContract.
     */
    public EnvelopeRoomContract provideEnvelopeApi() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44244);
      if (localPatchProxyResult.isSupported) {
        return (EnvelopeRoomContract)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getEnvelopeManager());
    }
  }

  private static class FollowServiceProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideFollowService();
    }

    FollowServiceProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getFollowController(), the same accessor the mask injector reads directly.
     */
    public FollowController provideFollowService() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44238);
      if (localPatchProxyResult.isSupported) {
        return (FollowController)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getFollowController());
    }
  }

  private static class CoursewareApiProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideCoursewareApi();
    }

    CoursewareApiProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getCoursewareApi(). Its only consumer is the courseware view model.
     */
    public CoursewareService provideCoursewareApi() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44243);
      if (localPatchProxyResult.isSupported) {
        return (CoursewareService)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getCoursewareApi());
    }
  }

  private static class SignInServiceProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideSignInService();
    }

    SignInServiceProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getSigninRepository(). It is shared by both sign-in view models.
     */
    public SignController provideSignInService() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44260);
      if (localPatchProxyResult.isSupported) {
        return (SignController)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getSigninRepository());
    }
  }

  private static class PrivateChatProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return providePrivateChat();
    }

    PrivateChatProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getPrivateChatSession(). Its only consumer is the teacher RTC view model.
     */
    public PrivateChatManager providePrivateChat() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44254);
      if (localPatchProxyResult.isSupported) {
        return (PrivateChatManager)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getPrivateChatSession());
    }
  }

  private static class BallotServiceProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideBallotService();
    }

    BallotServiceProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getBallotManager(). Its only consumer is the ballot view model.
     */
    public BallotApi2 provideBallotService() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44239);
      if (localPatchProxyResult.isSupported) {
        return (BallotApi2)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getBallotManager());
    }
  }

  private static class QuizApiProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideQuizApi();
    }

    QuizApiProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getQuizRepository(). It feeds the interactive and static quiz view models.
     */
    public QuizService2 provideQuizApi() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44256);
      if (localPatchProxyResult.isSupported) {
        return (QuizService2)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getQuizRepository());
    }
  }

  private static class QuizApiServiceProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideQuizApiService();
    }

    QuizApiServiceProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getQuizApiService(), typed as TimeSyncService.
     */
    public TimeSyncService provideQuizApiService() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44257);
      if (localPatchProxyResult.isSupported) {
        return (TimeSyncService)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getQuizApiService());
    }
  }

  private static class ClassroomConfigProvider implements Provider {

    public static ChangeQuickRedirect patchRedirect;

    private final PlaybackComponent component;

    @Override
    public Object get() {
      return provideClassroomConfig();
    }

    ClassroomConfigProvider(PlaybackComponent componentParam) {
      this.component = componentParam;
    }

    /**
     * Returns component.getRoomState(), typed as EquipController. Only the CompeteMic view model
     * reads it.
     */
    public EquipController provideClassroomConfig() {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44249);
      if (localPatchProxyResult.isSupported) {
        return (EquipController)localPatchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(component.getRoomState());
    }
  }
}
