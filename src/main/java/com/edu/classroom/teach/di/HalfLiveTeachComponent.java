/*
 * Builds the dependency graph for the student half-live classroom screen and fills the fields of
 * its fragments. A builder collects seven required inputs. The constructor stores the few values
 * that injection reads directly, then initialize creates every Provider field in dependency order.
 * Each public inject method later copies values into one fragment's fields, taking them from those
 * providers or directly from the room-level ClassroomComponent3. A nested subcomponent for the
 * compete-mic fragment reuses this graph's providers, and every method first asks PatchProxy.proxy
 * whether a redirect handles the call; if it does, that result is returned and the body is
 * skipped.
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
import com.edu.classroom.SpeechMicFragment;
import com.edu.classroom.SpeechMicFragmentMembersInjector;
import com.edu.classroom.SpeechViewModel;
import com.edu.classroom.SpeechViewModelFactory;
import com.edu.classroom.UserQualityFragment;
import com.edu.classroom.UserQualityViewModel;
import com.edu.classroom.UserQualityViewModelFactory;
import com.edu.classroom.base.ClassroomType;
import com.edu.classroom.base.di.AppComponent;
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
import com.edu.classroom.core.ClassroomComponent3;
import com.edu.classroom.core.Scene;
import com.edu.classroom.courseware.ui.CourseWareFragmentMembersInjector;
import com.edu.classroom.courseware.ui.CourseWareViewModel;
import com.edu.classroom.courseware.ui.CourseWareViewModelFactory;
import com.edu.classroom.courseware.ui.HalfCourseWareFragment;
import com.edu.classroom.envelope.batter.ui.BatterEnvelopeFragment;
import com.edu.classroom.envelope.batter.ui.BatterEnvelopeFragmentMembersInjector;
import com.edu.classroom.envelope.batter.viewmodel.BatterAndOtherEnvelopeViewModel;
import com.edu.classroom.envelope.batter.viewmodel.BatterAndOtherEnvelopeViewModelFactory;
import com.edu.classroom.envelope.fix.ui.FixEnvelopeFragment;
import com.edu.classroom.envelope.fix.ui.FixEnvelopeFragmentMembersInjector;
import com.edu.classroom.envelope.fix.viewmodel.FixEnvelopeViewModel;
import com.edu.classroom.envelope.fix.viewmodel.FixEnvelopeViewModelFactory;
import com.edu.classroom.envelope.manager.EnvelopeManagerFactory;
import com.edu.classroom.feedback.ui.FeedbackFragmentMembersInjector;
import com.edu.classroom.feedback.ui.HalfFeedbackFragment;
import com.edu.classroom.follow.ui.half.HalfAudioFollowFragment;
import com.edu.classroom.follow.ui.half.HalfAudioFollowFragmentMembersInjector;
import com.edu.classroom.follow.ui.half.viewmodel.HalfFollowViewModel;
import com.edu.classroom.follow.ui.half.viewmodel.HalfFollowViewModelFactory;
import com.edu.classroom.im.ui.group.half.model.ContextStoreFactory;
import com.edu.classroom.im.ui.half.di.PanelFactory;
import com.edu.classroom.im.ui.half.view.HalfStudentChatFragment;
import com.edu.classroom.im.ui.half.view.HalfStudentChatFragmentFieldInjector;
import com.edu.classroom.im.ui.half.viewmodel.ChatViewModelFactory;
import com.edu.classroom.im.ui.half.viewmodel.HalfStudentChatViewModel;
import com.edu.classroom.im.ui.half.viewmodel.HalfStudentChatViewModelFactory;
import com.edu.classroom.im.ui.half.viewmodel.SingletonProvider;
import com.edu.classroom.quiz.ui.InteractiveQuizFragmentInjector;
import com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment;
import com.edu.classroom.quiz.ui.LiveInteractiveQuizFragmentInjector;
import com.edu.classroom.quiz.ui.LiveInteractiveQuizViewModel;
import com.edu.classroom.quiz.ui.LiveInteractiveQuizViewModelFactory;
import com.edu.classroom.quiz.ui.normal.HalfQuizStaticFragment;
import com.edu.classroom.quiz.ui.normal.QuizStaticFragmentInjector;
import com.edu.classroom.quiz.ui.normal.QuizStaticViewModel;
import com.edu.classroom.quiz.ui.normal.QuizStaticViewModelFactory;
import com.edu.classroom.sale.ui.LiveSaleViewModel;
import com.edu.classroom.sale.ui.LiveSaleViewModelFactory;
import com.edu.classroom.signin.ui.LiveSignInFragment;
import com.edu.classroom.signin.viewmodel.LiveSignInViewModel;
import com.edu.classroom.signin.viewmodel.LiveSignInViewModelFactory;
import com.edu.classroom.stimulate.common.base.ui.GoldRankListFragmentInjector;
import com.edu.classroom.stimulate.common.evlog.HonorLogger;
import com.edu.classroom.stimulate.common.evlog.StimulateEvLogFactory;
import com.edu.classroom.stimulate.common.evlog.StimulateEvLogInjector;
import com.edu.classroom.stimulate.common.network.StimulateNetworkClientFactory;
import com.edu.classroom.stimulate.common.ui.BaseGoldAnimFragmentInjector;
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment;
import com.edu.classroom.stimulate.common.ui.GoldAnimFragmentInjector;
import com.edu.classroom.stimulate.common.viewmodule.GoldRankListViewModel;
import com.edu.classroom.stimulate.common.viewmodule.GoldRankListViewModelFactory;
import com.edu.classroom.stimulate.common.viewmodule.GoldViewModel;
import com.edu.classroom.stimulate.common.viewmodule.GoldViewModelFactory;
import com.edu.classroom.stimulate.half.provider.HalfRankPairProvider;
import com.edu.classroom.stimulate.half.impl.HalfPresenterFactory;
import com.edu.classroom.stimulate.half.ui.EVHalfGoldRankListFragment;
import com.edu.classroom.student.mic.CompeteMicHalfSubcomponent;
import com.edu.classroom.student.mic.StudentPairFactory;
import com.edu.classroom.student.mic.StudentUserPairFactory;
import com.edu.classroom.student.mic.StudentUserPairProvider;
import com.edu.classroom.teach.StudentHalfLiveFragment;
import com.edu.classroom.teach.StudentHalfLiveFragmentInjector;
import com.edu.classroom.teach.StudentHalfLiveViewModel;
import com.edu.classroom.teach.StudentHalfLiveViewModelFactory;
import com.edu.classroom.teach.applog.ApplogBundleFactory;
import com.edu.classroom.teach.component.mask.BaseMaskInjector;
import com.edu.classroom.teach.component.mask.half.base.EVHalfBaseMaskInjector;
import com.edu.classroom.teach.component.mask.half.ui.EVHalfLiveMaskFragment;
import com.edu.classroom.teach.component.mask.half.ui.EVHalfLiveMaskInjector;
import com.edu.classroom.teach.component.mask.half.viewmodel.EVHalfLiveMaskViewModel;
import com.edu.classroom.teach.component.mask.half.viewmodel.EVHalfLiveMaskViewModelFactory;
import com.edu.classroom.teacher.AbsTeacherFragmentInjector;
import com.edu.classroom.teacher.HalfLiveTeacherRtcFragment;
import com.edu.classroom.teacher.TeacherRtcViewModel;
import com.edu.classroom.teacher.TeacherRtcViewModelFactory;
import com.edu.classroom.tools.ballot.ui.BallotFragment;
import com.edu.classroom.tools.ballot.ui.BallotFragment_MembersInjector;
import com.edu.classroom.tools.ballot.ui.BallotViewModel;
import com.edu.classroom.tools.ballot.ui.BallotViewModelFactory;
import com.edu.classroom.tools.listener.ChatToolFactory;
import com.edu.classroom.wall.ui.PhotoWallViewModelFactory;
import com.edu.classroom.wall.ui.StudentPhotoFragment;
import com.edu.classroom.wall.ui.StudentPhotoWallFragment;
import com.edu.classroom.wall.ui.StudentPhotoWallViewModel;
import com.edu.classroom.wall.ui.injection.PhotoUserViewModule;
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
import com.edu.classroom.quiz.ui.callback.QuizPanelPresenter;
import com.edu.classroom.signin.ui.LiveSignInFragment_MembersInjector;
import com.edu.classroom.repository.BRepositoryFactory;
import com.edu.classroom.UserQualityFragmentMembersInjector;

/**
 * Implements StudentHalfLiveComponent, and instances come only from builder() because the
 * constructor is private. initialize assigns each Provider field once; the inject and factory
 * methods only read them afterwards. Providers wrapped in DoubleCheck.provider hand out one
 * instance for the life of this component. The rest are passed on unwrapped, so whether they reuse
 * objects depends on the factory or room component behind them.
 */
public final class HalfLiveTeachComponent implements StudentHalfLiveComponent {
  /**
   * Static redirect hook read by every PatchProxy.proxy call in this class. Whenever the proxy
   * result reports isSupported, the calling method returns, or casts and returns,
   * proxyResult.result and does not run its own body.
   */
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Created from followControllerProvider and left unwrapped. The follow view model therefore
   * comes into being only when the Lazy inside followViewModelFactory first asks for it.
   */
  private javax.inject.Provider<HalfFollowViewModel> followViewModelProvider;

  /**
   * Returns whatever coreComponent.getOwnerProvider() gives, typed as MicFsmManager. It is shared
   * by the speech view model, the room visibility view model and the compete-mic subcomponent's
   * view model.
   */
  private javax.inject.Provider<com.edu.classroom.MicFsmManager> micFsmManagerProvider;

  private javax.inject.Provider<SpeechViewModel> speechViewModelProvider;

  /**
   * Reads getStimulateManager() on each get. It feeds both the gold view model and the half-live
   * view model.
   */
  private javax.inject.Provider<com.edu.classroom.stimulate.control.StimulateEntitySubscriber> stimulateSubscriberProvider;

  /**
   * Memoized, so every gold view model built here receives the same award repository created from
   * networkProvider.
   */
  private javax.inject.Provider<com.edu.classroom.stimulate.common.network.ClassFinishAwardRepository> classFinishAwardRepositoryProvider;

  /**
   * Re-reads coreComponent.getScene() on each get. The gold, half chat, class game and courseware
   * view models use this provider, while fragments that need the scene call getScene() directly.
   */
  private javax.inject.Provider<com.edu.classroom.core.Scene> sceneProvider;

  /**
   * Combines the stimulate subscriber, the shared gold store, the room store, the award repository
   * and the scene. It is not memoized here.
   */
  private javax.inject.Provider<com.edu.classroom.stimulate.common.viewmodule.GoldViewModel> goldViewModelProvider;

  private javax.inject.Provider<com.edu.classroom.signin.controller.SignController> signControllerProvider;

  /**
   * Memoized, so every LiveSignInFragment injected by this component ends up with the same
   * LiveSignInViewModel. DoubleCheck.lazy hands back this very provider instead of wrapping it
   * again.
   */
  private javax.inject.Provider<LiveSignInViewModel> signInViewModelProvider;

  /**
   * Holds the builder's ClassroomType for the interactive quiz view model. CoursewareVideoFragment
   * instead reads the classroomType field, which holds the same value.
   */
  private javax.inject.Provider<com.edu.classroom.base.ClassroomType> classroomTypeProvider;

  /**
   * Backed by getQuizRepository(). Both the interactive quiz view model and the static quiz view
   * model are built from it.
   */
  private javax.inject.Provider<com.edu.classroom.quiz.api.QuizService2> quizApiProvider;

  private javax.inject.Provider<com.edu.classroom.RoomListener> roomListenerProvider;

  private javax.inject.Provider<com.edu.classroom.message.fsm.FsmLiveEventSource> fsmLiveEventSourceProvider;

  private javax.inject.Provider<com.edu.classroom.authorize.state.AuthStateProvider> authorizeProvider;

  private javax.inject.Provider<com.edu.classroom.gesture.manager.GestureViewModel2> gestureProvider;

  private javax.inject.Provider<com.edu.classroom.texture_manager.VideoTextureManager> textureManagerProvider;

  /**
   * Returns getToolsCenter() typed as NoticeRegistry. Its only consumer here is the interactive
   * quiz view model.
   */
  private javax.inject.Provider<com.edu.classroom.tools.message.NoticeRegistry> noticeRegistryProvider;

  /**
   * Built with ten inputs and not memoized. Each LiveInteractiveQuizFragment gets its view model
   * through a fresh factory from interactiveQuizViewModelFactory.
   */
  private javax.inject.Provider<LiveInteractiveQuizViewModel> liveInteractiveQuizViewModelProvider;

  /**
   * One QuizPanelPresenter per component. The room visibility view model, the half chat view model
   * and both quiz fragments receive this same object, so panel state changed through one is
   * visible to the others.
   */
  private javax.inject.Provider<com.edu.classroom.quiz.ui.callback.QuizPanelPresenter> quizPanelPresenterProvider;

  /**
   * Memoized ListenerManager. The interactive quiz fragment receives it as its pk UI manager.
   */
  private javax.inject.Provider<com.edu.classroom.tools.listener.ListenerManager> listenerManagerProvider;

  private javax.inject.Provider<QuizStaticViewModel> quizStaticViewModelProvider;

  private javax.inject.Provider<com.edu.classroom.im.api.ChatService> imApiProvider;

  /**
   * Memoized notifier. The room visibility view model gets it, and it also becomes the mask
   * right-click listener of StudentHalfLiveFragment, so both see one instance.
   */
  private javax.inject.Provider<com.edu.classroom.im.ui.half.di.ChatStateNotifier> chatStateNotifierProvider;

  private javax.inject.Provider<com.edu.classroom.classvideo.api.VideoViewState> classVideoApiProvider;

  /**
   * Typed HalfRoomVisibilityViewModel and built by ChatViewModelFactory. Its only consumer here is
   * halfChatViewModelProvider, which receives it unwrapped.
   */
  private javax.inject.Provider<com.edu.classroom.im.ui.half.viewmodel.HalfRoomVisibilityViewModel> chatViewModelProvider;

  private javax.inject.Provider<android.content.Context> contextProvider;

  /**
   * Memoized ImageCacheModel built from the app Context. The single half chat view model receives
   * it.
   */
  private javax.inject.Provider<com.edu.classroom.im.ui.group.half.model.ImageCacheModel> groupModelProvider;

  private javax.inject.Provider<com.edu.classroom.im.ui.half.viewmodel.SamplingTouchDispatcher> samplingTouchDispatcherProvider;

  /**
   * Memoized, so every HalfStudentChatFragment injected here shares one chat view model.
   */
  private javax.inject.Provider<HalfStudentChatViewModel> halfChatViewModelProvider;

  /**
   * Returns getAudienceManager() typed as PlaybackWrapperRegistry. It feeds the class game view
   * model and the compete-mic view model.
   */
  private javax.inject.Provider<com.edu.classroom.context.PlaybackWrapperRegistry> playbackWrapperRegistryProvider;

  private javax.inject.Provider<com.edu.classroom.classgame.ui.ClassGameViewModel> classGameViewModelProvider;

  private javax.inject.Provider<com.edu.classroom.envelope.api.EnvelopeRoomContract> envelopeApiProvider;

  /**
   * The fix and batter envelope view model providers take identical inputs, so both envelope
   * screens work against the same envelope store and gold store.
   */
  private javax.inject.Provider<FixEnvelopeViewModel> fixEnvelopeViewModelProvider;

  private javax.inject.Provider<BatterAndOtherEnvelopeViewModel> batterEnvelopeViewModelProvider;

  private javax.inject.Provider<com.edu.classroom.courseware.api.CoursewareService> coursewareApiProvider;

  private javax.inject.Provider<CourseWareViewModel> courseWareViewModelProvider;

  /**
   * Returns getWidgetRegistry() typed as StageStateController. The teacher RTC, video, photo wall
   * and half-live view models all depend on it.
   */
  private javax.inject.Provider<com.edu.classroom.StageStateController> stageStateControllerProvider;

  /**
   * Returns getRoomInfo() typed as RemoteVideoStateProvider. It is used by the teacher RTC, user
   * quality and compete-mic view models.
   */
  private javax.inject.Provider<com.edu.classroom.RemoteVideoStateProvider> remoteVideoStateProvider;

  private javax.inject.Provider<com.edu.classroom.private_chat.PrivateChatManager> privateChatProvider;

  /**
   * Returns getRoomSession() typed as UserStreamController. CoursewareVideoFragment receives the
   * same getRoomSession() result as its validStreamManager.
   */
  private javax.inject.Provider<com.edu.classroom.UserStreamController> userStreamControllerProvider;

  /**
   * Memoized, so every teacher RTC fragment shares one view model.
   */
  private javax.inject.Provider<TeacherRtcViewModel> teacherRtcViewModelProvider;

  private javax.inject.Provider<VideoViewModel> videoViewModelProvider;

  private javax.inject.Provider<com.edu.classroom.wall.adapter.PhotoWallRepository> wallRepoProvider;

  private javax.inject.Provider<com.edu.classroom.rtc.api.RtcEngineApi> rtcApiProvider;

  private javax.inject.Provider<com.edu.classroom.user.api.UserController> userApiProvider;

  /**
   * Memoized photo wall view model. StudentPhotoWallFragment and StudentPhotoFragment therefore
   * see the same instance.
   */
  private javax.inject.Provider<StudentPhotoWallViewModel> photoWallViewModelProvider;

  /**
   * Memoized user quality view model, built from remote video state, user streams and the room
   * store.
   */
  private javax.inject.Provider<UserQualityViewModel> qualityViewModelProvider;

  private javax.inject.Provider<com.edu.classroom.page.api.PageManager> pageApiProvider;

  private javax.inject.Provider<com.edu.classroom.tools.api.provider.MarkProvider> toolsProviderProvider;

  private javax.inject.Provider<com.edu.classroom.core.lag.LagMonitor> lagProvider;

  /**
   * Seven room-level inputs feed StudentHalfLiveViewModelFactory. The provider is not memoized.
   */
  private javax.inject.Provider<StudentHalfLiveViewModel> halfLiveViewModelProvider;

  private javax.inject.Provider<com.edu.classroom.message.fsm.FsmEventHub> fsmEventHubProvider;

  private javax.inject.Provider<LiveSaleViewModel> saleViewModelProvider;

  private javax.inject.Provider<com.edu.classroom.EquipController> equipControllerProvider;

  /**
   * Constant provider over the builder's Bundle. Both the app-log reporter and the stimulate event
   * log read it.
   */
  private javax.inject.Provider<android.os.Bundle> bundleProvider;

  /**
   * Unwrapped reporter provider. It is read only through appInfoProvider, which memoizes it.
   */
  private javax.inject.Provider<com.edu.classroom.teach.applog.SdkClassLogReporter> applogProvider;

  /**
   * Memoized EventSink. Every appLog or logger injection in this class, and the view models and
   * honor logger that take it, share one reporter instance.
   */
  private javax.inject.Provider<com.edu.classroom.base.applog.EventSink> appInfoProvider;

  /**
   * Memoized TouchGestureDispatcher. It is injected as gestureDetectHelper into the mask, sign-in,
   * both quiz, class game, both envelope and photo fragments, so all of them share one dispatcher.
   */
  private javax.inject.Provider<com.edu.classroom.base.ui.TouchGestureDispatcher> dispatcherProvider;

  /**
   * Reads getNetworkService() from the app-level component on each get. It is not read from the
   * classroom component.
   */
  private javax.inject.Provider<com.edu.classroom.base.network.ServiceLocator> networkProvider;

  private javax.inject.Provider<com.edu.classroom.repository.RankListRepository> repositoryProvider;

  /**
   * Memoizes repositoryProvider under the ClassroomDataSource type. The gold presenter therefore
   * works against a single rank-list repository.
   */
  private javax.inject.Provider<com.edu.classroom.core.ClassroomDataSource> repositoryHolderProvider;

  /**
   * Constant provider over the first name string, which is the same value stored in roomId.
   */
  private javax.inject.Provider<java.lang.String> stringProvider;

  /**
   * HonorLogger provider built from the app log and bundle providers. Only the gold presenter
   * consumes it. GoldAnimFragment instead gets its logger from stimulateCommonComponent.
   */
  private javax.inject.Provider<com.edu.classroom.stimulate.common.evlog.HonorLogger> goldProvider;

  private javax.inject.Provider<com.edu.classroom.stimulate.half.impl.HalfStimulateAwardManager> goldImplProvider;

  /**
   * Memoized award manager, seen as StimulateGoldStore. The mask, rank list, gold and both
   * envelope view models share this one store.
   */
  private javax.inject.Provider<com.edu.classroom.stimulate.common.inject.StimulateGoldStore> goldRepoProvider;

  /**
   * Returns getRoomRepository() typed as RoomStore on each get. Most view models in this class
   * depend on it.
   */
  private javax.inject.Provider<com.edu.classroom.room.RoomStore> roomProvider;

  private javax.inject.Provider<com.edu.classroom.base.ui.di.ReleasableRegistry> uiDiProvider;

  private javax.inject.Provider<com.edu.classroom.classgame.api.ClassGameService> classGameApiProvider;

  private javax.inject.Provider<EVHalfLiveMaskViewModel> liveMaskViewModelProvider;

  /**
   * Memoized EnvelopeStore. The mask fragment, the room visibility view model and both envelope
   * view models receive the same instance.
   */
  private javax.inject.Provider<com.edu.classroom.envelope.manager.EnvelopeStore> envelopeManagerProvider;

  private javax.inject.Provider<com.edu.classroom.tools.ballot.BallotApi2> ballotApiProvider;

  private javax.inject.Provider<BallotViewModel> ballotViewModelProvider;

  private javax.inject.Provider<GoldRankListViewModel> goldRankListViewModelProvider;

  private javax.inject.Provider<com.edu.classroom.follow.control.FollowController> followControllerProvider;

  /**
   * Holds the first name argument. Several fragments receive it as a plain string without going
   * through a provider.
   */
  private final String roomId;

  /**
   * Room-level component. Inject methods call its getters again for every fragment they fill, and
   * a null result throws NullPointerException through checkNotNullFromComponent.
   */
  private final ClassroomComponent3 coreComponent;

  /**
   * Created new by each build(). It supplies one entry of every view item set, including the
   * compete-mic one.
   */
  private final PhotoUserViewModule wallModule;

  /**
   * Same Bundle as bundleProvider. The class game fragment and each HonorLogger made by
   * stimulateCommonComponent receive it directly.
   */
  private final Bundle bundle;

  private final ClassroomType classroomType;

  /**
   * Stores the values that injection reads without a provider, then wires all providers through
   * initialize. build() has already rejected null for every argument except the module it creates
   * itself, and callers reach this constructor only through that builder.
   */
  private HalfLiveTeachComponent(PhotoUserViewModule photoUserViewModuleParam,
      ClassroomComponent3 coreComponentParam, AppComponent appComponentParam, String firstNameParam, String secondNameParam, String thirdNameParam, ClassroomType classroomTypeParam, Bundle bundleParam) {
    this.roomId = firstNameParam;
    this.coreComponent = coreComponentParam;
    this.wallModule = photoUserViewModuleParam;
    this.bundle = bundleParam;
    this.classroomType = classroomTypeParam;

    initialize(photoUserViewModuleParam, coreComponentParam, appComponentParam, firstNameParam, secondNameParam, thirdNameParam, classroomTypeParam, bundleParam);
  }

  /**
   * Static entry point; the proxy call passes null and true because there is no instance. Each
   * call returns a new, empty HalfLiveComponentBuilder, so values set for one component do not
   * carry over to the next.
   */
  public static StudentHalfLiveComponent.Builder builder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 43032);
    if (proxyResult.isSupported) {
      return (StudentHalfLiveComponent.Builder) proxyResult.result;
    }
    return new HalfLiveComponentBuilder();
  }

  /**
   * Each call makes a new ViewModelFactory around DoubleCheck.lazy of the provider, so the view
   * model is created only when the factory first asks for it, and one factory yields at most one
   * instance. For memoized providers DoubleCheck.lazy returns the provider itself, so every
   * factory shares the same object. For unwrapped ones such as this, each call gets its own Lazy.
   */
  private ViewModelFactory<EVHalfLiveMaskViewModel> liveMaskViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43033);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.teach.component.mask.half.viewmodel.EVHalfLiveMaskViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.teach.component.mask.half.viewmodel.EVHalfLiveMaskViewModel>(DoubleCheck.lazy(this.liveMaskViewModelProvider));
  }

  /**
   * The ballot view model provider is unwrapped, so each factory returned here holds its own Lazy
   * over BallotViewModelFactory.
   */
  private ViewModelFactory<BallotViewModel> ballotViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43034);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.tools.ballot.ui.BallotViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.tools.ballot.ui.BallotViewModel>(DoubleCheck.lazy(this.ballotViewModelProvider));
  }

  /**
   * Builds one view type and ViewHolderFactory pair from the user API. getUserApi() is called on
   * every invocation, and if it returns null, NullPointerException is thrown before the pair is
   * made.
   */
  private Pair<Integer, ViewHolderFactory> pairProvider() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43035);
    if (proxyResult.isSupported) {
      return (Pair<Integer, ViewHolderFactory>) proxyResult.result;
    }
    return StudentUserPairProvider.createPair(Preconditions.checkNotNullFromComponent(coreComponent.getUserApi()));
  }

  /**
   * Gathers four pairs into a fresh set on every call: rank, the clivia default pair, the student
   * user pair and the photo user pair. SetBuilder keeps equal entries only once, and the size of
   * four merely presizes its internal list, so the built set can hold fewer entries.
   */
  private Set<Pair<Integer, ViewHolderFactory>> viewItemSet() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43036);
    if (proxyResult.isSupported) {
      return (Set<Pair<Integer, ViewHolderFactory>>) proxyResult.result;
    }
    return SetBuilder.<Pair<Integer, ViewHolderFactory>>newSetBuilder(4).add(HalfRankPairProvider.provideRankPair()).add(PairFactory.providePair()).add(pairProvider()).add(wallModule.providePhotoUserViewHolderFactory()).build();
  }

  /**
   * Turns the set into the lookup map that ViewItemAdapter uses. How two pairs with the same
   * Integer key are resolved is up to MapFactory.provideMap.
   */
  private Map<Integer, ViewHolderFactory> viewItemMap() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43037);
    if (proxyResult.isSupported) {
      return (Map<Integer, ViewHolderFactory>) proxyResult.result;
    }
    return MapFactory.provideMap(viewItemSet());
  }

  /**
   * Creates a new set, a new map and a new adapter on every call. The rank list, photo and quality
   * fragments therefore each own a separate adapter, even though the contents are the same.
   */
  private ViewItemAdapter viewItemAdapter() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43038);
    if (proxyResult.isSupported) {
      return (ViewItemAdapter) proxyResult.result;
    }
    return new ViewItemAdapter(viewItemMap());
  }

  /**
   * The rank list view model shares the memoized gold store, so rank data and award state come
   * from one award manager.
   */
  private ViewModelFactory<GoldRankListViewModel> goldRankListViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43039);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.stimulate.common.viewmodule.GoldRankListViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.stimulate.common.viewmodule.GoldRankListViewModel>(DoubleCheck.lazy(this.goldRankListViewModelProvider));
  }

  private ViewModelFactory<HalfFollowViewModel> followViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43040);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.follow.ui.half.viewmodel.HalfFollowViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.follow.ui.half.viewmodel.HalfFollowViewModel>(DoubleCheck.lazy(this.followViewModelProvider));
  }

  /**
   * The speech view model combines the room store, the mic manager from getOwnerProvider() and the
   * shared app log.
   */
  private ViewModelFactory<SpeechViewModel> speechViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43041);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.SpeechViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.SpeechViewModel>(DoubleCheck.lazy(this.speechViewModelProvider));
  }

  /**
   * Creates a new HonorLogger on every call and fills it through the initialize(HonorLogger)
   * overload with the memoized app log and this component's bundle. GoldAnimFragment is the one
   * consumer, so each gold animation fragment gets its own logger.
   */
  private HonorLogger stimulateCommonComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43042);
    if (proxyResult.isSupported) {
      return (HonorLogger) proxyResult.result;
    }
    return initialize(StimulateEvLogFactory.newStimulateEvLog());
  }

  private ViewModelFactory<GoldViewModel> goldViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43043);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.stimulate.common.viewmodule.GoldViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.stimulate.common.viewmodule.GoldViewModel>(DoubleCheck.lazy(this.goldViewModelProvider));
  }

  /**
   * signInViewModelProvider is memoized, so the Lazy in every factory returned here is that same
   * provider, and all sign-in fragments share one view model.
   */
  private ViewModelFactory<LiveSignInViewModel> signInViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43044);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.signin.viewmodel.LiveSignInViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.signin.viewmodel.LiveSignInViewModel>(DoubleCheck.lazy(this.signInViewModelProvider));
  }

  private ViewModelFactory<LiveInteractiveQuizViewModel> interactiveQuizViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43045);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.quiz.ui.LiveInteractiveQuizViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.quiz.ui.LiveInteractiveQuizViewModel>(DoubleCheck.lazy(this.liveInteractiveQuizViewModelProvider));
  }

  private ViewModelFactory<QuizStaticViewModel> quizStaticViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43046);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.quiz.ui.normal.QuizStaticViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.quiz.ui.normal.QuizStaticViewModel>(DoubleCheck.lazy(this.quizStaticViewModelProvider));
  }

  /**
   * Like the sign-in factory, this wraps a memoized provider, so every chat fragment's factory
   * yields the same HalfStudentChatViewModel.
   */
  private ViewModelFactory<HalfStudentChatViewModel> halfChatViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43047);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.im.ui.half.viewmodel.HalfStudentChatViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.im.ui.half.viewmodel.HalfStudentChatViewModel>(DoubleCheck.lazy(this.halfChatViewModelProvider));
  }

  private ViewModelFactory<ClassGameViewModel> classGameViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43048);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.classgame.ui.ClassGameViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.classgame.ui.ClassGameViewModel>(DoubleCheck.lazy(this.classGameViewModelProvider));
  }

  private ViewModelFactory<FixEnvelopeViewModel> fixEnvelopeViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43049);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.envelope.fix.viewmodel.FixEnvelopeViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.envelope.fix.viewmodel.FixEnvelopeViewModel>(DoubleCheck.lazy(this.fixEnvelopeViewModelProvider));
  }

  private ViewModelFactory<BatterAndOtherEnvelopeViewModel> batterEnvelopeViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43050);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.envelope.batter.viewmodel.BatterAndOtherEnvelopeViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.envelope.batter.viewmodel.BatterAndOtherEnvelopeViewModel>(DoubleCheck.lazy(this.batterEnvelopeViewModelProvider));
  }

  private ViewModelFactory<CourseWareViewModel> courseWareViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43051);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.courseware.ui.CourseWareViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.courseware.ui.CourseWareViewModel>(DoubleCheck.lazy(this.courseWareViewModelProvider));
  }

  /**
   * teacherRtcViewModelProvider is memoized, so every factory from this method leads to one shared
   * view model.
   */
  private ViewModelFactory<TeacherRtcViewModel> teacherRtcViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43052);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.teacher.TeacherRtcViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.teacher.TeacherRtcViewModel>(DoubleCheck.lazy(this.teacherRtcViewModelProvider));
  }

  private ViewModelFactory<VideoViewModel> videoViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43053);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.classvideo.ui.viewmodel.VideoViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.classvideo.ui.viewmodel.VideoViewModel>(DoubleCheck.lazy(this.videoViewModelProvider));
  }

  /**
   * Creates a new LifeObserver per call over the room's class video API. getClassVideoApi() is
   * read at call time, and a null result throws NullPointerException.
   */
  private LifeObserver lifeObserver() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43054);
    if (proxyResult.isSupported) {
      return (LifeObserver) proxyResult.result;
    }
    return new LifeObserver(Preconditions.checkNotNullFromComponent(coreComponent.getClassVideoApi()));
  }

  /**
   * Both photo fragments call this method. They receive separate factories but reach the same
   * memoized view model.
   */
  private ViewModelFactory<StudentPhotoWallViewModel> photoWallViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43055);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.wall.ui.StudentPhotoWallViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.wall.ui.StudentPhotoWallViewModel>(DoubleCheck.lazy(this.photoWallViewModelProvider));
  }

  private ViewModelFactory<UserQualityViewModel> qualityViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43056);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.UserQualityViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.UserQualityViewModel>(DoubleCheck.lazy(this.qualityViewModelProvider));
  }

  /**
   * Wraps the unwrapped half-live provider, so each StudentHalfLiveFragment injection gets its own
   * Lazy over StudentHalfLiveViewModelFactory.
   */
  private ViewModelFactory<StudentHalfLiveViewModel> halfLiveViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43057);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.teach.StudentHalfLiveViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.teach.StudentHalfLiveViewModel>(DoubleCheck.lazy(this.halfLiveViewModelProvider));
  }

  /**
   * The sale view model depends only on the FSM event hub from getMessageStateMachine().
   */
  private ViewModelFactory<LiveSaleViewModel> saleViewModelFactory() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43058);
    if (proxyResult.isSupported) {
      return  (ViewModelFactory<com.edu.classroom.sale.ui.LiveSaleViewModel>) proxyResult.result;
    }
    return  new ViewModelFactory<com.edu.classroom.sale.ui.LiveSaleViewModel>(DoubleCheck.lazy(this.saleViewModelProvider));
  }

  /**
   * Assigns every Provider field so that each provider is created after all the providers passed
   * into it. A create call or constructor captures the field values present when it runs, so
   * moving a line above one of its inputs would hand it a field that is still null. Nothing in
   * this method calls get() on the providers it builds.
   */
  private void initialize(final PhotoUserViewModule photoUserViewModuleParam,
      final ClassroomComponent3 coreComponentParam, final AppComponent appComponentParam, final String firstNameParam, final String secondNameParam, final String thirdNameParam, final ClassroomType classroomTypeParam, final Bundle bundleParam) {
    if (PatchProxy.proxy(new Object[]{photoUserViewModuleParam,coreComponentParam,appComponentParam,firstNameParam,secondNameParam,thirdNameParam,classroomTypeParam,bundleParam}, this, patchRedirect, false, 43059).isSupported) {
      return;
    }
    // The Bundle is wrapped first because the app-log reporter and the stimulate event log below
    // both take bundleProvider.
    this.bundleProvider = InstanceFactory.create(bundleParam);
    this.applogProvider = ApplogBundleFactory.create(bundleProvider);
    // The raw cast lets the SdkClassLogReporter provider serve where an EventSink provider is
    // expected. DoubleCheck makes the first reporter created the only one this component hands
    // out.
    this.appInfoProvider = DoubleCheck.provider((Provider) applogProvider);
    // One TouchGestureDispatcher per component, shared by every fragment that takes a gesture
    // helper.
    this.dispatcherProvider = DoubleCheck.provider(UiComponentFactory.getInstance());
    // The network service comes from the app-level component, so it is wired from
    // appComponentParam rather than the classroom component.
    this.networkProvider = new NetworkProvider(appComponentParam);
    this.repositoryProvider = BRepositoryFactory.create(networkProvider);
    // The raw cast re-types the rank-list repository provider as a ClassroomDataSource provider
    // before it is memoized.
    this.repositoryHolderProvider = DoubleCheck.provider((Provider) repositoryProvider);
    // The first name string becomes a constant provider. The gold presenter, sign-in, quiz,
    // envelope, courseware and compete-mic view models consume it.
    this.stringProvider = InstanceFactory.create(firstNameParam);
    // Builds the honor logger provider from the memoized app log and the bundle, so it must follow
    // both lines above.
    this.goldProvider = StimulateEvLogFactory.newInstance(appInfoProvider, bundleProvider);
    // HalfPresenterFactory combines the memoized repository, the room id string and the honor
    // logger. The next line memoizes the result as the shared StimulateGoldStore.
    this.goldImplProvider = HalfPresenterFactory.create(repositoryHolderProvider, stringProvider, goldProvider);
    // Every consumer of goldRepoProvider below gets this single award manager, which is why the
    // gold store must be assigned before the mask, rank list, gold and envelope view models.
    this.goldRepoProvider = DoubleCheck.provider((Provider) goldImplProvider);
    this.roomProvider = new RoomStoreProvider(coreComponentParam);
    // One ReleasableRegistry per component, passed with a raw cast to the mask view model.
    this.uiDiProvider = DoubleCheck.provider(UiModuleFactory.create());
    this.classGameApiProvider = new ClassGameApiProvider(coreComponentParam);
    // The mask view model needs the gold store, the room store, the registry and the class game
    // API, and all four are assigned above.
    this.liveMaskViewModelProvider = EVHalfLiveMaskViewModelFactory.create(goldRepoProvider, roomProvider, (Provider) uiDiProvider, classGameApiProvider);
    // One EnvelopeStore per component. Later lines pass it to the room visibility and envelope
    // view models, and the mask fragment receives it directly.
    this.envelopeManagerProvider = DoubleCheck.provider(EnvelopeManagerFactory.create());
    this.ballotApiProvider = new BallotApiProvider(coreComponentParam);
    this.ballotViewModelProvider = BallotViewModelFactory.create(ballotApiProvider);
    this.goldRankListViewModelProvider = GoldRankListViewModelFactory.create(goldRepoProvider);
    this.followControllerProvider = new FollowControllerProvider(coreComponentParam);
    // The follow controller is read through FollowControllerProvider on each get.
    this.followViewModelProvider = HalfFollowViewModelFactory.create(followControllerProvider);
    this.micFsmManagerProvider = new MicFsmManagerProvider(coreComponentParam);
    // The mic manager provider is created on the line above because this view model needs it.
    this.speechViewModelProvider = SpeechViewModelFactory.create(roomProvider, micFsmManagerProvider, appInfoProvider);
    this.stimulateSubscriberProvider = new StimulateSubscriberProvider(coreComponentParam);
    // The award repository client is memoized over the app network service and passed with a raw
    // cast into the gold view model.
    this.classFinishAwardRepositoryProvider = DoubleCheck.provider(StimulateNetworkClientFactory.newInstance(networkProvider));
    this.sceneProvider = new SceneProvider(coreComponentParam);
    // The gold view model requires the subscriber, gold store, room store, award repository and
    // scene, which is why sceneProvider is created just before it.
    this.goldViewModelProvider = GoldViewModelFactory.create(stimulateSubscriberProvider, goldRepoProvider, roomProvider, (Provider) classFinishAwardRepositoryProvider, sceneProvider);
    this.signControllerProvider = new SignControllerProvider(coreComponentParam);
    // Unlike most view model providers here, this one is memoized, so all sign-in fragments share
    // one LiveSignInViewModel.
    this.signInViewModelProvider = DoubleCheck.provider(LiveSignInViewModelFactory.newInstance(signControllerProvider, roomProvider, stringProvider, appInfoProvider));
    this.classroomTypeProvider = InstanceFactory.create(classroomTypeParam);
    this.quizApiProvider = new QuizApiProvider(coreComponentParam);
    this.roomListenerProvider = new RoomListenerProvider(coreComponentParam);
    this.fsmLiveEventSourceProvider = new MessageFsmProvider(coreComponentParam);
    this.authorizeProvider = new AuthorizeProvider(coreComponentParam);
    this.gestureProvider = new GestureProvider(coreComponentParam);
    this.textureManagerProvider = new TextureManagerProvider(coreComponentParam);
    this.noticeRegistryProvider = new NoticeRegistryProvider(coreComponentParam);
    // Ten inputs, passed in the order LiveInteractiveQuizViewModelFactory.create declares them.
    // Each one is assigned above this line.
    this.liveInteractiveQuizViewModelProvider = LiveInteractiveQuizViewModelFactory.create(stringProvider, classroomTypeProvider, quizApiProvider, roomListenerProvider, fsmLiveEventSourceProvider, authorizeProvider, gestureProvider, roomProvider, textureManagerProvider, noticeRegistryProvider);
    // The lambda builds a QuizPanelPresenter with no arguments. DoubleCheck runs it only on the
    // first get and reuses the result afterwards.
    this.quizPanelPresenterProvider = DoubleCheck.provider(() -> new QuizPanelPresenter());
    // One ListenerManager per component, handed to the interactive quiz fragment.
    this.listenerManagerProvider = DoubleCheck.provider(ChatToolFactory.create());
    this.quizStaticViewModelProvider = QuizStaticViewModelFactory.create(quizApiProvider);
    this.imApiProvider = new ImApiProvider(coreComponentParam);
    // One notifier per component, shared by the room visibility view model and the half-live
    // fragment.
    this.chatStateNotifierProvider = DoubleCheck.provider(PanelFactory.getInstance());
    this.classVideoApiProvider = new ClassVideoApiProvider(coreComponentParam);
    // Raw casts hand the memoized notifier and presenter to ChatViewModelFactory. The class video,
    // class game, mic and envelope providers reused here are the same ones the other view models
    // receive.
    this.chatViewModelProvider = ChatViewModelFactory.create((Provider) chatStateNotifierProvider, (Provider) quizPanelPresenterProvider, classVideoApiProvider, classGameApiProvider, micFsmManagerProvider, envelopeManagerProvider);
    this.contextProvider = new ContextProvider(appComponentParam);
    // The context store is memoized over the app Context, which is read from appComponentParam.
    this.groupModelProvider = DoubleCheck.provider(ContextStoreFactory.create(contextProvider));
    this.samplingTouchDispatcherProvider = DoubleCheck.provider(SingletonProvider.getInstance());
    // Memoized chat view model. The image cache model and touch dispatcher it captures are
    // themselves memoized, so every chat fragment sees one consistent set.
    this.halfChatViewModelProvider = DoubleCheck.provider(HalfStudentChatViewModelFactory.create(imApiProvider, (Provider) quizPanelPresenterProvider, sceneProvider, roomProvider, chatViewModelProvider, (Provider) groupModelProvider, (Provider) samplingTouchDispatcherProvider));
    // The audience manager from the room component serves as the PlaybackWrapperRegistry for the
    // class game and compete-mic view models.
    this.playbackWrapperRegistryProvider = new ApplogAdapterProvider(coreComponentParam);
    this.classGameViewModelProvider = ClassGameViewModelFactory.create(bundleProvider, classGameApiProvider, sceneProvider, playbackWrapperRegistryProvider, roomProvider);
    this.envelopeApiProvider = new EnvelopeApiProvider(coreComponentParam);
    // Fix and batter envelopes receive identical arguments, including the shared envelope store
    // and gold store, so awards from either show up in the same state.
    this.fixEnvelopeViewModelProvider = FixEnvelopeViewModelFactory.create(envelopeApiProvider, goldRepoProvider, envelopeManagerProvider, roomProvider, appInfoProvider, stringProvider);
    this.batterEnvelopeViewModelProvider = BatterAndOtherEnvelopeViewModelFactory.create(envelopeApiProvider, goldRepoProvider, envelopeManagerProvider, roomProvider, appInfoProvider, stringProvider);
    this.coursewareApiProvider = new CoursewareApiProvider(coreComponentParam);
    // The courseware view model uses the room id string, scene, course repository and room store.
    this.courseWareViewModelProvider = CourseWareViewModelFactory.create(stringProvider, sceneProvider, coursewareApiProvider, roomProvider);
    this.stageStateControllerProvider = new StageStateControllerProvider(coreComponentParam);
    this.remoteVideoStateProvider = new RemoteVideoProvider(coreComponentParam);
    this.privateChatProvider = new PrivateChatProvider(coreComponentParam);
    this.userStreamControllerProvider = new UserStreamControllerProvider(coreComponentParam);
    // Memoized teacher RTC view model. It combines stage state, remote video state, private chat,
    // textures and user streams.
    this.teacherRtcViewModelProvider = DoubleCheck.provider(TeacherRtcViewModelFactory.create(roomProvider, stageStateControllerProvider, remoteVideoStateProvider, privateChatProvider, textureManagerProvider, userStreamControllerProvider));
    // The video view model shares the stage state controller and class video API with the
    // half-live view model.
    this.videoViewModelProvider = VideoViewModelFactory.create(stageStateControllerProvider, classVideoApiProvider, roomProvider);
    this.wallRepoProvider = new WallRepoProvider(coreComponentParam);
    this.rtcApiProvider = new RtcApiProvider(coreComponentParam);
    this.userApiProvider = new UserApiProvider(coreComponentParam);
    // Memoized photo wall view model, built from the wall repository, stage state, the RTC engine,
    // the user API and the shared app log.
    this.photoWallViewModelProvider = DoubleCheck.provider(PhotoWallViewModelFactory.create(wallRepoProvider, stageStateControllerProvider, rtcApiProvider, userApiProvider, appInfoProvider));
    this.qualityViewModelProvider = DoubleCheck.provider(UserQualityViewModelFactory.create(remoteVideoStateProvider, userStreamControllerProvider, roomProvider));
    this.pageApiProvider = new PageApiProvider(coreComponentParam);
    this.toolsProviderProvider = new ToolsProviderProvider(coreComponentParam);
    this.lagProvider = new LagProvider(coreComponentParam);
    // Seven inputs. Page, tools and lag providers are created on the lines just above because only
    // this view model uses them.
    this.halfLiveViewModelProvider = StudentHalfLiveViewModelFactory.create(roomProvider, pageApiProvider, stageStateControllerProvider, toolsProviderProvider, classVideoApiProvider, stimulateSubscriberProvider, lagProvider);
    this.fsmEventHubProvider = new FsmEventHubProvider(coreComponentParam);
    // The sale view model depends only on the FSM event hub wired on the line above.
    this.saleViewModelProvider = LiveSaleViewModelFactory.create(fsmEventHubProvider);
    // Only the compete-mic subcomponent consumes this provider. It is assigned last because
    // nothing in this method depends on it.
    this.equipControllerProvider = new EquipControllerProvider(coreComponentParam);
  }

  /**
   * Public entry point. After the redirect check it hands the fragment to injectMaskFragment and
   * ignores the returned instance, because injection changes the fragment in place.
   */
  @Override
  public void inject(EVHalfLiveMaskFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43060).isSupported) {
      return;
    }
    injectMaskFragment(fragment);
  }

  @Override
  public void inject(BallotFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43061).isSupported) {
      return;
    }
    injectBallotFragment(fragment);
  }

  @Override
  public void inject(EVHalfGoldRankListFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43062).isSupported) {
      return;
    }
    injectGoldRankListFragment(fragment);
  }

  @Override
  public void inject(HalfAudioFollowFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43063).isSupported) {
      return;
    }
    injectFollowFragment(fragment);
  }

  /**
   * Hands out a new inner builder per call. The subcomponent it builds is an inner class, so it
   * reads this component's live provider fields and coreComponent.
   */
  @Override
  public CompeteMicHalfSubcomponent.Builder getCompeteMicBuilder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43064);
    if (proxyResult.isSupported) {
      return  (CompeteMicHalfSubcomponent.Builder) proxyResult.result;
    }
    return new CompeteMicComponentBuilder();
  }

  /**
   * The speech mic fragment receives only its view model factory.
   */
  @Override
  public void inject(SpeechMicFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43065).isSupported) {
      return;
    }
    injectSpeechMicFragment(fragment);
  }

  @Override
  public void inject(GoldAnimFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43066).isSupported) {
      return;
    }
    injectGoldAnimFragment(fragment);
  }

  /**
   * Delegates to injectSignInFragment, which writes two fields directly before using the
   * generated-style injector for the factory.
   */
  @Override
  public void inject(LiveSignInFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43067).isSupported) {
      return;
    }
    injectSignInFragment(fragment);
  }

  @Override
  public void inject(LiveInteractiveQuizFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43068).isSupported) {
      return;
    }
    injectInteractiveQuizFragment(fragment);
  }

  @Override
  public void inject(HalfQuizStaticFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43069).isSupported) {
      return;
    }
    injectQuizStaticFragment(fragment);
  }

  @Override
  public void inject(HalfStudentChatFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43070).isSupported) {
      return;
    }
    injectStudentChatFragment(fragment);
  }

  @Override
  public void inject(HalfClassGameFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43071).isSupported) {
      return;
    }
    injectClassGameFragment(fragment);
  }

  @Override
  public void inject(FixEnvelopeFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43072).isSupported) {
      return;
    }
    injectFixEnvelopeFragment(fragment);
  }

  @Override
  public void inject(BatterEnvelopeFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43073).isSupported) {
      return;
    }
    injectBatterEnvelopeFragment(fragment);
  }

  @Override
  public void inject(HalfCourseWareFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43074).isSupported) {
      return;
    }
    injectCourseWareFragment(fragment);
  }

  @Override
  public void inject(HalfLiveTeacherRtcFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43075).isSupported) {
      return;
    }
    injectTeacherRtcFragment(fragment);
  }

  @Override
  public void inject(HalfFeedbackFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43076).isSupported) {
      return;
    }
    injectFeedbackFragment(fragment);
  }

  @Override
  public void inject(CoursewareVideoFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43077).isSupported) {
      return;
    }
    injectCoursewareVideoFragment(fragment);
  }

  /**
   * Photo wall and photo fragments are injected separately but end up sharing the memoized photo
   * wall view model.
   */
  @Override
  public void inject(StudentPhotoWallFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43078).isSupported) {
      return;
    }
    injectPhotoWallFragment(fragment);
  }

  @Override
  public void inject(StudentPhotoFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43079).isSupported) {
      return;
    }
    injectPhotoFragment(fragment);
  }

  @Override
  public void inject(UserQualityFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43080).isSupported) {
      return;
    }
    injectQualityFragment(fragment);
  }

  @Override
  public void inject(StudentHalfLiveFragment fragment) {
    if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43081).isSupported) {
      return;
    }
    injectHalfLiveFragment(fragment);
  }

  /**
   * Fills the base mask fields first: room id, the shared app log and the shared gesture
   * dispatcher. Next come the half-mask managers, each read from coreComponent at this moment, and
   * then the view model factory and the shared envelope store. If any room getter returns null,
   * NullPointerException is thrown and the fragment is left partly filled.
   */
  private EVHalfLiveMaskFragment injectMaskFragment(EVHalfLiveMaskFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43082);
    if (proxyResult.isSupported) {
      return (EVHalfLiveMaskFragment) proxyResult.result;
    }
    BaseMaskInjector.injectRoomId(instance, roomId);
    BaseMaskInjector.injectAppLog(instance, appInfoProvider.get());
    BaseMaskInjector.injectGestureDetectHelper(instance, dispatcherProvider.get());
    // Room, follow, quiz and game managers are read directly from the room component. They bypass
    // roomProvider and the other provider wrappers.
    EVHalfBaseMaskInjector.injectRoomManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.getRoomRepository()));
    EVHalfBaseMaskInjector.injectFollowManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.getFollowController()));
    EVHalfBaseMaskInjector.injectQuizManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.getQuizRepository()));
    EVHalfBaseMaskInjector.injectGameManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.getClassGameApi()));
    EVHalfLiveMaskInjector.injectViewModelFactory(instance, liveMaskViewModelFactory());
    EVHalfLiveMaskInjector.injectEnvelopeUiManager(instance, envelopeManagerProvider.get());
    return instance;
  }

  /**
   * The ballot fragment gets the scene from the room component, the shared app log and a ballot
   * view model factory.
   */
  private BallotFragment injectBallotFragment(BallotFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43083);
    if (proxyResult.isSupported) {
      return (BallotFragment) proxyResult.result;
    }
    BallotFragment_MembersInjector.injectScene(instance, Preconditions.checkNotNullFromComponent(coreComponent.getScene()));
    BallotFragment_MembersInjector.injectLogger(instance, appInfoProvider.get());
    BallotFragment_MembersInjector.injectViewModelFactory(instance, ballotViewModelFactory());
    return instance;
  }

  /**
   * Each rank list fragment gets its own adapter built from the four-pair view item set. Its view
   * model uses the shared gold store.
   */
  private EVHalfGoldRankListFragment injectGoldRankListFragment(
      EVHalfGoldRankListFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43084);
    if (proxyResult.isSupported) {
      return (EVHalfGoldRankListFragment) proxyResult.result;
    }
    GoldRankListFragmentInjector.injectAdapter(instance, viewItemAdapter());
    GoldRankListFragmentInjector.injectViewModeFactory(instance, goldRankListViewModelFactory());
    return instance;
  }

  /**
   * The follow fragment receives a fresh factory over the follow view model and the shared app
   * log.
   */
  private HalfAudioFollowFragment injectFollowFragment(HalfAudioFollowFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43085);
    if (proxyResult.isSupported) {
      return (HalfAudioFollowFragment) proxyResult.result;
    }
    HalfAudioFollowFragmentMembersInjector.injectAudioViewModelFactory(instance, followViewModelFactory());
    HalfAudioFollowFragmentMembersInjector.injectLogger(instance, appInfoProvider.get());
    return instance;
  }

  private SpeechMicFragment injectSpeechMicFragment(SpeechMicFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43086);
    if (proxyResult.isSupported) {
      return (SpeechMicFragment) proxyResult.result;
    }
    SpeechMicFragmentMembersInjector.injectViewModelFactory(instance, speechViewModelFactory());
    return instance;
  }

  /**
   * Overload of initialize for a HonorLogger. It sets the logger's app log from the memoized
   * EventSink and its bundle from the field, then returns the same object so
   * stimulateCommonComponent can hand it on directly.
   */
  private HonorLogger initialize(HonorLogger instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43087);
    if (proxyResult.isSupported) {
      return (HonorLogger) proxyResult.result;
    }
    StimulateEvLogInjector.injectAppLog(instance, appInfoProvider.get());
    StimulateEvLogInjector.injectBundle(instance, bundle);
    return instance;
  }

  /**
   * Each injection builds a fresh HonorLogger through stimulateCommonComponent. The app log and
   * the gold view model's inputs are shared with the rest of the component.
   */
  private GoldAnimFragment injectGoldAnimFragment(GoldAnimFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43088);
    if (proxyResult.isSupported) {
      return (GoldAnimFragment) proxyResult.result;
    }
    BaseGoldAnimFragmentInjector.injectStimulateEvLog(instance, stimulateCommonComponent());
    BaseGoldAnimFragmentInjector.injectAppLog(instance, appInfoProvider.get());
    GoldAnimFragmentInjector.injectViewModelFactory(instance, goldViewModelFactory());
    return instance;
  }

  /**
   * roomId and gestureDetectHelper are set by direct field assignment from another package, so
   * those fields must remain public on LiveSignInFragment.
   */
  private LiveSignInFragment injectSignInFragment(LiveSignInFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43089);
    if (proxyResult.isSupported) {
      return (LiveSignInFragment) proxyResult.result;
    }
    instance.roomId = roomId;
    instance.gestureDetectHelper = dispatcherProvider.get();
    LiveSignInFragment_MembersInjector.injectViewModelFactory(instance, signInViewModelFactory());
    return instance;
  }

  /**
   * Base quiz fields come first, then the live quiz fields. getRoomInfo() fills the aperture
   * provider slot and getMessageStateMachineLegacy() the group state manager slot. These are the
   * same objects RemoteVideoProvider and MessageFsmProvider return to the view models.
   */
  private LiveInteractiveQuizFragment injectInteractiveQuizFragment(
      LiveInteractiveQuizFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43090);
    if (proxyResult.isSupported) {
      return (LiveInteractiveQuizFragment) proxyResult.result;
    }
    InteractiveQuizFragmentInjector.injectRoomId(instance, roomId);
    InteractiveQuizFragmentInjector.injectAppLog(instance, appInfoProvider.get());
    InteractiveQuizFragmentInjector.injectGestureDetectHelper(instance, dispatcherProvider.get());
    LiveInteractiveQuizFragmentInjector.injectViewModelFactory(instance, interactiveQuizViewModelFactory());
    LiveInteractiveQuizFragmentInjector.injectApertureProvider(instance, Preconditions.checkNotNullFromComponent(coreComponent.getRoomInfo()));
    LiveInteractiveQuizFragmentInjector.injectUserInfoManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.getUserApi()));
    // The shared QuizPanelPresenter is injected here and into the static quiz fragment and the
    // chat view models. All of them therefore work on one panel presenter.
    LiveInteractiveQuizFragmentInjector.injectQuizUIManager(instance, quizPanelPresenterProvider.get());
    LiveInteractiveQuizFragmentInjector.injectGroupStateManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageStateMachineLegacy()));
    LiveInteractiveQuizFragmentInjector.injectPkUIManager(instance, listenerManagerProvider.get());
    LiveInteractiveQuizFragmentInjector.injectGestureManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.getGestureManager()));
    return instance;
  }

  /**
   * The static quiz fragment receives the shared presenter and dispatcher, plus a factory over the
   * unwrapped static quiz view model.
   */
  private HalfQuizStaticFragment injectQuizStaticFragment(HalfQuizStaticFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43091);
    if (proxyResult.isSupported) {
      return (HalfQuizStaticFragment) proxyResult.result;
    }
    QuizStaticFragmentInjector.injectViewModelFactory(instance, quizStaticViewModelFactory());
    QuizStaticFragmentInjector.injectRoomId(instance, roomId);
    QuizStaticFragmentInjector.injectScene(instance, Preconditions.checkNotNullFromComponent(coreComponent.getScene()));
    QuizStaticFragmentInjector.injectAppLog(instance, appInfoProvider.get());
    QuizStaticFragmentInjector.injectGestureDetectHelper(instance, dispatcherProvider.get());
    QuizStaticFragmentInjector.injectQuizUiManager(instance, quizPanelPresenterProvider.get());
    return instance;
  }

  /**
   * The chat fragment's factory leads to the memoized chat view model. The ASR engine and scene
   * are read from the room component at injection time.
   */
  private HalfStudentChatFragment injectStudentChatFragment(HalfStudentChatFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43092);
    if (proxyResult.isSupported) {
      return (HalfStudentChatFragment) proxyResult.result;
    }
    HalfStudentChatFragmentFieldInjector.injectViewModelFactory(instance, halfChatViewModelFactory());
    HalfStudentChatFragmentFieldInjector.injectAsrEngine(instance, Preconditions.checkNotNullFromComponent(coreComponent.getAsrManager()));
    HalfStudentChatFragmentFieldInjector.injectAppLog(instance, appInfoProvider.get());
    HalfStudentChatFragmentFieldInjector.injectScene(instance, Preconditions.checkNotNullFromComponent(coreComponent.getScene()));
    return instance;
  }

  /**
   * The class game fragment receives the component's Bundle directly as its common bundle,
   * alongside the shared app log and gesture dispatcher.
   */
  private HalfClassGameFragment injectClassGameFragment(HalfClassGameFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43093);
    if (proxyResult.isSupported) {
      return (HalfClassGameFragment) proxyResult.result;
    }
    GameFragmentMembersInjector.injectModelFactory(instance, classGameViewModelFactory());
    GameFragmentMembersInjector.injectScene(instance, Preconditions.checkNotNullFromComponent(coreComponent.getScene()));
    GameFragmentMembersInjector.injectAppLog(instance, appInfoProvider.get());
    GameFragmentMembersInjector.injectCommonBundle(instance, bundle);
    GameFragmentMembersInjector.injectGestureDetectHelper(instance, dispatcherProvider.get());
    return instance;
  }

  /**
   * The fix envelope fragment takes no app log, unlike the batter envelope fragment below.
   */
  private FixEnvelopeFragment injectFixEnvelopeFragment(FixEnvelopeFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43094);
    if (proxyResult.isSupported) {
      return (FixEnvelopeFragment) proxyResult.result;
    }
    FixEnvelopeFragmentMembersInjector.injectViewModelFactory(instance, fixEnvelopeViewModelFactory());
    FixEnvelopeFragmentMembersInjector.injectGestureDetectHelper(instance, dispatcherProvider.get());
    return instance;
  }

  private BatterEnvelopeFragment injectBatterEnvelopeFragment(BatterEnvelopeFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43095);
    if (proxyResult.isSupported) {
      return (BatterEnvelopeFragment) proxyResult.result;
    }
    BatterEnvelopeFragmentMembersInjector.injectViewModelFactory(instance, batterEnvelopeViewModelFactory());
    BatterEnvelopeFragmentMembersInjector.injectAppLog(instance, appInfoProvider.get());
    BatterEnvelopeFragmentMembersInjector.injectGestureDetectHelper(instance, dispatcherProvider.get());
    return instance;
  }

  /**
   * getAudienceManager() is injected as the play status handler. The same room object backs
   * playbackWrapperRegistryProvider.
   */
  private HalfCourseWareFragment injectCourseWareFragment(HalfCourseWareFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43096);
    if (proxyResult.isSupported) {
      return (HalfCourseWareFragment) proxyResult.result;
    }
    CourseWareFragmentMembersInjector.injectViewModelFactory(instance, courseWareViewModelFactory());
    CourseWareFragmentMembersInjector.injectScene(instance, Preconditions.checkNotNullFromComponent(coreComponent.getScene()));
    CourseWareFragmentMembersInjector.injectPlayStatusHandler(instance, Preconditions.checkNotNullFromComponent(coreComponent.getAudienceManager()));
    return instance;
  }

  /**
   * Only the view model factory is injected, and it leads to the memoized teacher RTC view model.
   */
  private HalfLiveTeacherRtcFragment injectTeacherRtcFragment(HalfLiveTeacherRtcFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43097);
    if (proxyResult.isSupported) {
      return (HalfLiveTeacherRtcFragment) proxyResult.result;
    }
    AbsTeacherFragmentInjector.injectViewModelFactory(instance, teacherRtcViewModelFactory());
    return instance;
  }

  /**
   * The feedback fragment reads the room repository and feedback manager straight from the room
   * component.
   */
  private HalfFeedbackFragment injectFeedbackFragment(HalfFeedbackFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43098);
    if (proxyResult.isSupported) {
      return (HalfFeedbackFragment) proxyResult.result;
    }
    FeedbackFragmentMembersInjector.injectAppLog(instance, appInfoProvider.get());
    FeedbackFragmentMembersInjector.injectRoomManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.getRoomRepository()));
    FeedbackFragmentMembersInjector.injectProvider(instance, Preconditions.checkNotNullFromComponent(coreComponent.getFeedbackManager()));
    return instance;
  }

  /**
   * All six fields are set by direct assignment, so they must stay public. type comes from the
   * classroomType field, and validStreamManager is the getRoomSession() object that
   * UserStreamControllerProvider returns. Each call also creates a new LifeObserver.
   */
  private CoursewareVideoFragment injectCoursewareVideoFragment(CoursewareVideoFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43099);
    if (proxyResult.isSupported) {
      return (CoursewareVideoFragment) proxyResult.result;
    }
    instance.viewModelFactory = videoViewModelFactory();
    instance.roomId = roomId;
    instance.scene = Preconditions.checkNotNullFromComponent(coreComponent.getScene());
    instance.type = classroomType;
    instance.validStreamManager = Preconditions.checkNotNullFromComponent(coreComponent.getRoomSession());
    instance.lifeObserver = lifeObserver();
    return instance;
  }

  /**
   * The photo wall fragment gets the scene, the shared app log and a factory leading to the
   * memoized photo wall view model.
   */
  private StudentPhotoWallFragment injectPhotoWallFragment(StudentPhotoWallFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43100);
    if (proxyResult.isSupported) {
      return (StudentPhotoWallFragment) proxyResult.result;
    }
    instance.viewModelFactory = photoWallViewModelFactory();
    instance.scene = Preconditions.checkNotNullFromComponent(coreComponent.getScene());
    instance.logger = appInfoProvider.get();
    return instance;
  }

  /**
   * The photo fragment gets its own adapter but the same photo wall view model as
   * StudentPhotoWallFragment, because that provider is memoized and DoubleCheck.lazy returns it as
   * is.
   */
  private StudentPhotoFragment injectPhotoFragment(StudentPhotoFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43101);
    if (proxyResult.isSupported) {
      return (StudentPhotoFragment) proxyResult.result;
    }
    instance.adapter = viewItemAdapter();
    instance.viewModelFactory = photoWallViewModelFactory();
    instance.gestureDetectHelper = dispatcherProvider.get();
    return instance;
  }

  /**
   * The user quality fragment receives its own four-pair adapter and a factory over the memoized
   * quality view model.
   */
  private UserQualityFragment injectQualityFragment(UserQualityFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43102);
    if (proxyResult.isSupported) {
      return (UserQualityFragment) proxyResult.result;
    }
    UserQualityFragmentMembersInjector.injectQualityAdapter(instance, viewItemAdapter());
    UserQualityFragmentMembersInjector.injectViewModelFactory(instance, qualityViewModelFactory());
    return instance;
  }

  /**
   * Fills two view model factories, the memoized app log, the memoized chat notifier, and seven
   * objects read from coreComponent at this moment. getQuizApi() fills the UI module load manager
   * slot, and getFeedbackManager() the feedback provider slot.
   */
  private StudentHalfLiveFragment injectHalfLiveFragment(StudentHalfLiveFragment instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43103);
    if (proxyResult.isSupported) {
      return (StudentHalfLiveFragment) proxyResult.result;
    }
    StudentHalfLiveFragmentInjector.injectVmFactory(instance, halfLiveViewModelFactory());
    StudentHalfLiveFragmentInjector.injectAppLog(instance, appInfoProvider.get());
    StudentHalfLiveFragmentInjector.injectRoomManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.getRoomRepository()));
    StudentHalfLiveFragmentInjector.injectCoursewareManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.getCourseRepository()));
    StudentHalfLiveFragmentInjector.injectQuizManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.getQuizRepository()));
    StudentHalfLiveFragmentInjector.injectFeedbackProvider(instance, Preconditions.checkNotNullFromComponent(coreComponent.getFeedbackManager()));
    StudentHalfLiveFragmentInjector.injectBoardManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.getBoardApi()));
    // The same notifier instance given to the room visibility view model becomes this fragment's
    // mask right-click listener.
    StudentHalfLiveFragmentInjector.injectMaskRightClickListener(instance, chatStateNotifierProvider.get());
    StudentHalfLiveFragmentInjector.injectUiModuleLoadManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.getQuizApi()));
    StudentHalfLiveFragmentInjector.injectSaleViewModelFactory(instance, saleViewModelFactory());
    return instance;
  }

  /**
   * Collects the seven component inputs. Each setter rejects null immediately with
   * NullPointerException, may be called again to replace a value, and returns this. build()
   * refuses any input that was never set.
   */
  private static final class HalfLiveComponentBuilder implements StudentHalfLiveComponent.Builder {
    public static ChangeQuickRedirect patchRedirect;

    private ClassroomComponent3 roomDependencies;

    private AppComponent baseDependencies;

    /**
     * Received from bindFirstName, whose parameter is named roomId. It becomes the component's
     * roomId field and stringProvider.
     */
    private String firstName;

    private String secondName;

    private String thirdName;

    private ClassroomType classroomType;

    private Bundle bundle;

    /**
     * The interface methods forward to the typed setters, so both ways of setting a value pass
     * through the same null check and redirect.
     */
    @Override
    public StudentHalfLiveComponent.Builder extras(Bundle bundle) {
      return setExtras(bundle);
    }

    @Override
    public StudentHalfLiveComponent.Builder classroomType(ClassroomType classroomType) {
      return setClassroomType(classroomType);
    }

    @Override
    public StudentHalfLiveComponent.Builder baseDependencies(AppComponent appComponent) {
      return setBaseDependencies(appComponent);
    }

    @Override
    public StudentHalfLiveComponent.Builder roomDependencies(ClassroomComponent3 roomDependencies) {
      return setRoomDependencies(roomDependencies);
    }

    /**
     * Forwards to setFirstName. The interface method's name and its parameter name differ, and the
     * value is kept as it is.
     */
    @Override
    public StudentHalfLiveComponent.Builder bindFirstName(String roomId) {
      return setFirstName(roomId);
    }

    @Override
    public StudentHalfLiveComponent.Builder bindSecondName(String classroomId) {
      return setSecondName(classroomId);
    }

    @Override
    public StudentHalfLiveComponent.Builder bindThirdName(String scheduleId) {
      return setThirdName(scheduleId);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a missing room id fails
     * here rather than during injection.
     */
    public HalfLiveComponentBuilder setFirstName(String roomId) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{roomId}, this, patchRedirect, false, 43105);
      if (proxyResult.isSupported) {
        return (HalfLiveComponentBuilder) proxyResult.result;
      }
      this.firstName = Preconditions.checkNotNull(roomId);
      return this;
    }

    public HalfLiveComponentBuilder setSecondName(String classroomId) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{classroomId}, this, patchRedirect, false, 43106);
      if (proxyResult.isSupported) {
        return (HalfLiveComponentBuilder) proxyResult.result;
      }
      this.secondName = Preconditions.checkNotNull(classroomId);
      return this;
    }

    public HalfLiveComponentBuilder setThirdName(String scheduleId) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{scheduleId}, this, patchRedirect, false, 43107);
      if (proxyResult.isSupported) {
        return (HalfLiveComponentBuilder) proxyResult.result;
      }
      this.thirdName = Preconditions.checkNotNull(scheduleId);
      return this;
    }

    public HalfLiveComponentBuilder setClassroomType(ClassroomType classroomType) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{classroomType}, this, patchRedirect, false, 43108);
      if (proxyResult.isSupported) {
        return (HalfLiveComponentBuilder) proxyResult.result;
      }
      this.classroomType = Preconditions.checkNotNull(classroomType);
      return this;
    }

    public HalfLiveComponentBuilder setExtras(Bundle bundle) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 43109);
      if (proxyResult.isSupported) {
        return (HalfLiveComponentBuilder) proxyResult.result;
      }
      this.bundle = Preconditions.checkNotNull(bundle);
      return this;
    }

    public HalfLiveComponentBuilder setRoomDependencies(ClassroomComponent3 roomDependencies) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{roomDependencies}, this, patchRedirect, false, 43110);
      if (proxyResult.isSupported) {
        return (HalfLiveComponentBuilder) proxyResult.result;
      }
      this.roomDependencies = Preconditions.checkNotNull(roomDependencies);
      return this;
    }

    public HalfLiveComponentBuilder setBaseDependencies(AppComponent appComponent) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appComponent}, this, patchRedirect, false, 43111);
      if (proxyResult.isSupported) {
        return (HalfLiveComponentBuilder) proxyResult.result;
      }
      this.baseDependencies = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Checks all seven values in a fixed order and throws IllegalStateException naming the first
     * type that was never set. The PhotoUserViewModule cannot be supplied from outside, and a new
     * one is created for each component.
     */
    @Override
    public StudentHalfLiveComponent build() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43112);
      if (proxyResult.isSupported) {
        return (StudentHalfLiveComponent) proxyResult.result;
      }
      Preconditions.checkBuilderRequirement(firstName, String.class);
      Preconditions.checkBuilderRequirement(secondName, String.class);
      Preconditions.checkBuilderRequirement(thirdName, String.class);
      Preconditions.checkBuilderRequirement(classroomType, ClassroomType.class);
      Preconditions.checkBuilderRequirement(bundle, Bundle.class);
      Preconditions.checkBuilderRequirement(roomDependencies, ClassroomComponent3.class);
      Preconditions.checkBuilderRequirement(baseDependencies, AppComponent.class);
      return new HalfLiveTeachComponent(new PhotoUserViewModule(), roomDependencies, baseDependencies, firstName, secondName, thirdName, classroomType, bundle);
    }
  }

  /**
   * Inner subcomponent for CompeteMicHalfFragment. It owns only the compete-mic view model
   * provider and reads everything else through the enclosing instance, including coreComponent,
   * wallModule and the parent's providers.
   */
  private final class CompeteMicComponent implements CompeteMicHalfSubcomponent {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Assigned in initialize from nine of the enclosing component's providers. It is not memoized.
     */
    private javax.inject.Provider<CompeteMicViewModel> competeMicViewModelProvider;

    /**
     * Passes the fragment to initialize, which wires the view model provider.
     */
    private CompeteMicComponent(CompeteMicHalfFragment competeMicHalfFragmentParam) {

      initialize(competeMicHalfFragmentParam);
    }

    /**
     * Each call wraps the unwrapped provider in a new Lazy, so one injection gets at most one
     * CompeteMicViewModel from this factory.
     */
    private ViewModelFactory<CompeteMicViewModel> viewModelFactory() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43115);
      if (proxyResult.isSupported) {
        return  (ViewModelFactory<com.edu.classroom.CompeteMicViewModel>) proxyResult.result;
      }
      return  new ViewModelFactory<com.edu.classroom.CompeteMicViewModel>(DoubleCheck.lazy(this.competeMicViewModelProvider));
    }

    /**
     * Uses StudentUserPairFactory, while the enclosing pairProvider uses StudentUserPairProvider.
     * Both call getUserApi() anew and throw NullPointerException if it returns null.
     */
    private Pair<Integer, ViewHolderFactory> pairProvider() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43116);
      if (proxyResult.isSupported) {
        return (Pair<Integer, ViewHolderFactory>) proxyResult.result;
      }
      return StudentUserPairFactory.createPair(Preconditions.checkNotNullFromComponent(coreComponent.getUserApi()));
    }

    /**
     * Six pairs: the enclosing component's four, with its pairProvider called through
     * HalfLiveTeachComponent.this because this class's own pairProvider hides it, plus this
     * class's user pair and StudentPairFactory's pair. Equal pairs are kept once, so the adapter
     * can see fewer than six.
     */
    private Set<Pair<Integer, ViewHolderFactory>> viewItemSet() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43117);
      if (proxyResult.isSupported) {
        return (Set<Pair<Integer, ViewHolderFactory>>) proxyResult.result;
      }
      return SetBuilder.<Pair<Integer, ViewHolderFactory>>newSetBuilder(6).add(HalfRankPairProvider.provideRankPair()).add(PairFactory.providePair()).add(HalfLiveTeachComponent.this.pairProvider()).add(wallModule.providePhotoUserViewHolderFactory()).add(pairProvider()).add(StudentPairFactory.createPair()).build();
    }

    /**
     * Same map step as the enclosing component, applied to the six-pair set.
     */
    private Map<Integer, ViewHolderFactory> viewItemMap() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43118);
      if (proxyResult.isSupported) {
        return (Map<Integer, ViewHolderFactory>) proxyResult.result;
      }
      return MapFactory.provideMap(viewItemSet());
    }

    /**
     * Builds a fresh set, map and adapter on every call, so the compete-mic fragment never shares
     * its adapter.
     */
    private ViewItemAdapter viewItemAdapter() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43119);
      if (proxyResult.isSupported) {
        return (ViewItemAdapter) proxyResult.result;
      }
      return new ViewItemAdapter(viewItemMap());
    }

    /**
     * All nine inputs are fields of the enclosing component, assigned when that component was
     * constructed. The subcomponent can therefore be built at any time afterwards.
     */
    private void initialize(final CompeteMicHalfFragment competeMicHalfFragmentParam) {
      if (PatchProxy.proxy(new Object[]{competeMicHalfFragmentParam}, this, patchRedirect, false, 43120).isSupported) {
        return;
      }
      this.competeMicViewModelProvider = CompeteMicViewModelFactory.create(micFsmManagerProvider, roomProvider, playbackWrapperRegistryProvider, remoteVideoStateProvider, appInfoProvider, userApiProvider, textureManagerProvider, stringProvider, equipControllerProvider);
    }

    @Override
    public void inject(CompeteMicHalfFragment fragment) {
      if (PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43121).isSupported) {
        return;
      }
      injectCompeteMicFragment(fragment);
    }

    /**
     * Room repository and scene are read from the room component at injection time. The view model
     * factory and the six-entry adapter come from this subcomponent.
     */
    private CompeteMicHalfFragment injectCompeteMicFragment(CompeteMicHalfFragment instance) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, patchRedirect, false, 43122);
      if (proxyResult.isSupported) {
        return (CompeteMicHalfFragment) proxyResult.result;
      }
      CompeteMicHalfFragmentMembersInjector.injectRoomInfoManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.getRoomRepository()));
      CompeteMicHalfFragmentMembersInjector.injectScene(instance, Preconditions.checkNotNullFromComponent(coreComponent.getScene()));
      CompeteMicHalfFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactory());
      CompeteMicHalfFragmentMembersInjector.injectAdapter(instance, viewItemAdapter());
      return instance;
    }
  }

  /**
   * Inner builder tied to the enclosing component. The fragment must be set before build().
   */
  private final class CompeteMicComponentBuilder implements CompeteMicHalfSubcomponent.Builder {
    public static ChangeQuickRedirect patchRedirect;

    private CompeteMicHalfFragment fragment;

    /**
     * Forwards to initialize, which only stores the fragment after a null check. No wiring happens
     * here.
     */
    @Override
    public CompeteMicHalfSubcomponent.Builder setFragment(CompeteMicHalfFragment fragment) {
      return initialize(fragment);
    }

    public CompeteMicComponentBuilder initialize(CompeteMicHalfFragment fragment) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 43113);
      if (proxyResult.isSupported) {
        return (CompeteMicComponentBuilder) proxyResult.result;
      }
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Throws IllegalStateException if no fragment was set. Otherwise it creates a subcomponent
     * that shares the enclosing providers.
     */
    @Override
    public CompeteMicHalfSubcomponent build() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43114);
      if (proxyResult.isSupported) {
        return (CompeteMicHalfSubcomponent) proxyResult.result;
      }
      Preconditions.checkBuilderRequirement(this.fragment, CompeteMicHalfFragment.class);
      return new CompeteMicComponent(fragment);
    }
  }

  /**
   * Adapts coreComponent.getRoomState() to the raw Provider interface under the EquipController
   * type. Each get() asks the room component again without caching, and a null result throws
   * NullPointerException.
   */
  private static class EquipControllerProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    EquipControllerProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    /**
     * Typed accessor. get() forwards here, so calls through the raw Provider interface also pass
     * the redirect check.
     */
    public com.edu.classroom.EquipController provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43140);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.EquipController) proxyResult.result;
      }
      com.edu.classroom.EquipController proxyInstance = component.getRoomState();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getMessageStateMachine(), typed as FsmEventHub. It is read on every get and
   * feeds only the sale view model.
   */
  private static class FsmEventHubProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    FsmEventHubProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.message.fsm.FsmEventHub provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43133);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.message.fsm.FsmEventHub) proxyResult.result;
      }
      com.edu.classroom.message.fsm.FsmEventHub proxyInstance = component.getMessageStateMachine();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getLagMonitor(), read on each get without caching. Only the half-live view
   * model uses it.
   */
  private static class LagProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    LagProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.core.lag.LagMonitor provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43138);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.core.lag.LagMonitor) proxyResult.result;
      }
      com.edu.classroom.core.lag.LagMonitor proxyInstance = component.getLagMonitor();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getToolsProvider(), typed as MarkProvider. The half-live view model is its
   * only consumer.
   */
  private static class ToolsProviderProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    ToolsProviderProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.tools.api.provider.MarkProvider provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43139);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.tools.api.provider.MarkProvider) proxyResult.result;
      }
      com.edu.classroom.tools.api.provider.MarkProvider proxyInstance = component.getToolsProvider();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getPageApi(), typed as PageManager and re-read on each get. It feeds the
   * half-live view model.
   */
  private static class PageApiProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    PageApiProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.page.api.PageManager provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43142);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.page.api.PageManager) proxyResult.result;
      }
      com.edu.classroom.page.api.PageManager proxyInstance = component.getPageApi();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getUserApi(), typed as UserController. The photo wall and compete-mic view
   * models take it, while the pair providers call getUserApi() themselves.
   */
  private static class UserApiProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    UserApiProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.user.api.UserController provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43154);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.user.api.UserController) proxyResult.result;
      }
      com.edu.classroom.user.api.UserController proxyInstance = component.getUserApi();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getRtcApi(), typed as RtcEngineApi. It is used only by the photo wall view
   * model.
   */
  private static class RtcApiProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    RtcApiProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.rtc.api.RtcEngineApi provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43149);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.rtc.api.RtcEngineApi) proxyResult.result;
      }
      com.edu.classroom.rtc.api.RtcEngineApi proxyInstance = component.getRtcApi();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getWallManager(), typed as PhotoWallRepository. It feeds the photo wall view
   * model.
   */
  private static class WallRepoProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    WallRepoProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.wall.adapter.PhotoWallRepository provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43143);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.wall.adapter.PhotoWallRepository) proxyResult.result;
      }
      com.edu.classroom.wall.adapter.PhotoWallRepository proxyInstance = component.getWallManager();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getRoomSession(), typed as UserStreamController. The teacher RTC and user
   * quality view models receive it.
   */
  private static class UserStreamControllerProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    UserStreamControllerProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.UserStreamController provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43155);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.UserStreamController) proxyResult.result;
      }
      com.edu.classroom.UserStreamController proxyInstance = component.getRoomSession();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getPrivateChatSession(), typed as PrivateChatManager. It is used only by the
   * teacher RTC view model.
   */
  private static class PrivateChatProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    PrivateChatProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.private_chat.PrivateChatManager provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43145);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.private_chat.PrivateChatManager) proxyResult.result;
      }
      com.edu.classroom.private_chat.PrivateChatManager proxyInstance = component.getPrivateChatSession();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getRoomInfo(), typed as RemoteVideoStateProvider. The interactive quiz
   * fragment receives the same getRoomInfo() result as its aperture provider.
   */
  private static class RemoteVideoProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    RemoteVideoProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.RemoteVideoStateProvider provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43125);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.RemoteVideoStateProvider) proxyResult.result;
      }
      com.edu.classroom.RemoteVideoStateProvider proxyInstance = component.getRoomInfo();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getWidgetRegistry(), typed as StageStateController. Four view models in this
   * class depend on it.
   */
  private static class StageStateControllerProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    StageStateControllerProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.StageStateController provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43153);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.StageStateController) proxyResult.result;
      }
      com.edu.classroom.StageStateController proxyInstance = component.getWidgetRegistry();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getCourseRepository(), typed as CoursewareService. StudentHalfLiveFragment
   * receives the same getCourseRepository() object as its courseware manager.
   */
  private static class CoursewareApiProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    CoursewareApiProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.courseware.api.CoursewareService provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43131);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.courseware.api.CoursewareService) proxyResult.result;
      }
      com.edu.classroom.courseware.api.CoursewareService proxyInstance = component.getCourseRepository();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getEnvelopeManager(), typed as EnvelopeRoomContract. It feeds both envelope
   * view models, which separately share the memoized EnvelopeStore.
   */
  private static class EnvelopeApiProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    EnvelopeApiProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.envelope.api.EnvelopeRoomContract provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43132);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.envelope.api.EnvelopeRoomContract) proxyResult.result;
      }
      com.edu.classroom.envelope.api.EnvelopeRoomContract proxyInstance = component.getEnvelopeManager();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getAudienceManager(), typed as PlaybackWrapperRegistry. It is re-read on
   * each get.
   */
  private static class ApplogAdapterProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    ApplogAdapterProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.context.PlaybackWrapperRegistry provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43144);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.context.PlaybackWrapperRegistry) proxyResult.result;
      }
      com.edu.classroom.context.PlaybackWrapperRegistry proxyInstance = component.getAudienceManager();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Reads the Context from the app-level component rather than the classroom one. Only the
   * memoized image cache model uses it, so the Context is read once there.
   */
  private static class ContextProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final AppComponent component;

    ContextProvider(AppComponent component) {
      this.component = component;
    }

    public Context provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43123);
      if (proxyResult.isSupported) {
        return (Context) proxyResult.result;
      }
      Context proxyInstance = component.getContext();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getClassVideoApi(), typed as VideoViewState. lifeObserver() calls the same
   * getter directly.
   */
  private static class ClassVideoApiProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    ClassVideoApiProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.classvideo.api.VideoViewState provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43128);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.classvideo.api.VideoViewState) proxyResult.result;
      }
      com.edu.classroom.classvideo.api.VideoViewState proxyInstance = component.getClassVideoApi();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getImApi(), typed as ChatService. It is used by the half chat view model.
   */
  private static class ImApiProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    ImApiProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.im.api.ChatService provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43137);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.im.api.ChatService) proxyResult.result;
      }
      com.edu.classroom.im.api.ChatService proxyInstance = component.getImApi();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getToolsCenter(), typed as NoticeRegistry. Only the interactive quiz view
   * model takes it.
   */
  private static class NoticeRegistryProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    NoticeRegistryProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.tools.message.NoticeRegistry provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43141);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.tools.message.NoticeRegistry) proxyResult.result;
      }
      com.edu.classroom.tools.message.NoticeRegistry proxyInstance = component.getToolsCenter();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getTextureManager(). The interactive quiz, teacher RTC and compete-mic view
   * models depend on it.
   */
  private static class TextureManagerProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    TextureManagerProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.texture_manager.VideoTextureManager provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43156);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.texture_manager.VideoTextureManager) proxyResult.result;
      }
      com.edu.classroom.texture_manager.VideoTextureManager proxyInstance = component.getTextureManager();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getGestureManager(), typed as GestureViewModel2. The interactive quiz
   * fragment also receives getGestureManager() directly as its gesture manager.
   */
  private static class GestureProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    GestureProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.gesture.manager.GestureViewModel2 provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43134);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.gesture.manager.GestureViewModel2) proxyResult.result;
      }
      com.edu.classroom.gesture.manager.GestureViewModel2 proxyInstance = component.getGestureManager();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * AuthStateProvider comes from getAuthStateProvider.
   */
  private static class AuthorizeProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    AuthorizeProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    /**
     * Re-reads the authorization state from the room component on each get, and throws
     * NullPointerException if it is null.
     */
    public com.edu.classroom.authorize.state.AuthStateProvider provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43135);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.authorize.state.AuthStateProvider) proxyResult.result;
      }
      com.edu.classroom.authorize.state.AuthStateProvider proxyInstance = component.getAuthStateProvider();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getMessageStateMachineLegacy(), typed as FsmLiveEventSource. It feeds the
   * interactive quiz view model.
   */
  private static class MessageFsmProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    MessageFsmProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.message.fsm.FsmLiveEventSource provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43136);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.message.fsm.FsmLiveEventSource) proxyResult.result;
      }
      com.edu.classroom.message.fsm.FsmLiveEventSource proxyInstance = component.getMessageStateMachineLegacy();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getSessionManager(), typed as RoomListener. The interactive quiz view model
   * is its only consumer.
   */
  private static class RoomListenerProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    RoomListenerProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.RoomListener provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43151);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.RoomListener) proxyResult.result;
      }
      com.edu.classroom.RoomListener proxyInstance = component.getSessionManager();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getQuizRepository(), typed as QuizService2. Both quiz view models take it.
   */
  private static class QuizApiProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    QuizApiProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.quiz.api.QuizService2 provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43147);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.quiz.api.QuizService2) proxyResult.result;
      }
      com.edu.classroom.quiz.api.QuizService2 proxyInstance = component.getQuizRepository();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getSigninRepository(), typed as SignController. It is read when the memoized
   * sign-in view model is first built.
   */
  private static class SignControllerProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    SignControllerProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.signin.controller.SignController provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43150);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.signin.controller.SignController) proxyResult.result;
      }
      com.edu.classroom.signin.controller.SignController proxyInstance = component.getSigninRepository();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getScene(). Unlike the fragments, which call getScene() themselves, view
   * models receive the scene through this provider.
   */
  private static class SceneProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    SceneProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public Scene provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43146);
      if (proxyResult.isSupported) {
        return (Scene) proxyResult.result;
      }
      Scene proxyInstance = component.getScene();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getStimulateManager(), typed as StimulateEntitySubscriber. It feeds the gold
   * and half-live view models.
   */
  private static class StimulateSubscriberProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    StimulateSubscriberProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.stimulate.control.StimulateEntitySubscriber provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43152);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.stimulate.control.StimulateEntitySubscriber) proxyResult.result;
      }
      com.edu.classroom.stimulate.control.StimulateEntitySubscriber proxyInstance = component.getStimulateManager();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getOwnerProvider(), typed as MicFsmManager. The speech, room visibility and
   * compete-mic view models depend on it.
   */
  private static class MicFsmManagerProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    MicFsmManagerProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.MicFsmManager provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43130);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.MicFsmManager) proxyResult.result;
      }
      com.edu.classroom.MicFsmManager proxyInstance = component.getOwnerProvider();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getFollowController(). The mask fragment reads the same getter directly as
   * its follow manager.
   */
  private static class FollowControllerProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    FollowControllerProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.follow.control.FollowController provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43126);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.follow.control.FollowController) proxyResult.result;
      }
      com.edu.classroom.follow.control.FollowController proxyInstance = component.getFollowController();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getBallotManager(), typed as BallotApi2. It is used only by the ballot view
   * model.
   */
  private static class BallotApiProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    BallotApiProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.tools.ballot.BallotApi2 provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43127);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.tools.ballot.BallotApi2) proxyResult.result;
      }
      com.edu.classroom.tools.ballot.BallotApi2 proxyInstance = component.getBallotManager();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getClassGameApi(), typed as ClassGameService. It feeds the mask, room
   * visibility and class game view models.
   */
  private static class ClassGameApiProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    ClassGameApiProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.classgame.api.ClassGameService provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43129);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.classgame.api.ClassGameService) proxyResult.result;
      }
      com.edu.classroom.classgame.api.ClassGameService proxyInstance = component.getClassGameApi();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Raw Provider over getRoomRepository(), typed as RoomStore. Most view models here take it, and
   * several fragments read the same getter directly.
   */
  private static class RoomStoreProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final ClassroomComponent3 component;

    RoomStoreProvider(ClassroomComponent3 component) {
      this.component = component;
    }

    public com.edu.classroom.room.RoomStore provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43148);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.room.RoomStore) proxyResult.result;
      }
      com.edu.classroom.room.RoomStore proxyInstance = component.getRoomRepository();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }

  /**
   * Reads the network service from the app-level component on each get. The rank-list repository
   * and the memoized award repository client are built from it.
   */
  private static class NetworkProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final AppComponent component;

    NetworkProvider(AppComponent component) {
      this.component = component;
    }

    public com.edu.classroom.base.network.ServiceLocator provide() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43124);
      if (proxyResult.isSupported) {
        return (com.edu.classroom.base.network.ServiceLocator) proxyResult.result;
      }
      com.edu.classroom.base.network.ServiceLocator proxyInstance = component.getNetworkService();
      return Preconditions.checkNotNullFromComponent(proxyInstance);
    }

    @Override
    public Object get() {
      return provide();
    }
  }
}
