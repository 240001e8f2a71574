/*
 * Builds one classroom's object graph by hand, in the form of a Dagger component: every feature
 * object is reached through a javax.inject Provider. DoubleCheck wrappers keep one cached instance
 * per component, while the plain factories beneath them cache nothing. The Builder collects the
 * room's ids, client type, scene and base AppComponent, and the constructor then runs
 * initProviders and initFeatures to fill these provider fields in dependency order. One graph
 * serves live and playback rooms alike: a non-null playbackPlayer swaps in the stored-message
 * repository, the player-built state machine and playback variants of many features.
 * messageRouter, built over the type-keyed decoder map, is shared by the message source, the state
 * machines and most features. Listener and handler sets go to the room manager, the getters return
 * the cached instances, and most methods first let PatchProxy answer in their place.
 */
package com.edu.classroom.core;

import android.content.Context;

import com.edu.aperture.ApertureBinder;
import com.edu.aperture.ApertureLinkMicManager;
import com.edu.aperture.ApertureSinkFactory;
import com.edu.aperture.ClassroomFactory;
import com.edu.aperture.GroupAuthDispatcher;
import com.edu.aperture.RoomSessionFactory;
import com.edu.aperture.RtcStreamFactory;
import com.edu.aperture.RtcStreamManager;
import com.edu.aperture.RtcUserFactory;
import com.edu.aperture.ApertureModule;
import com.edu.aperture.RtcVideoRepository;
import com.edu.aperture.SmallGroupFsmManagerImpl;
import com.edu.aperture.StageRotateHandler;
import com.edu.aperture.TeacherStateManager;
import com.edu.aperture.TransitionFactory;
import com.edu.aperture.UserStreamStateTracker;
import com.edu.aperture.decoder.ComponentFactory;
import com.edu.aperture.decoder.ServiceFactory;
import com.edu.aperture.private_chat.dispatcher.DispatcherFactory;
import com.edu.aperture.private_chat.dispatcher.MessageDispatcherFactory;
import com.edu.aperture.private_chat.dispatcher.PrivateChatMessageDispatcher;
import com.edu.aperture.private_chat.manager.ManagerFactory;
import com.edu.aperture.private_chat.provider.ProviderFactory;
import com.edu.aperture.private_chat.provider.ValidatedPrivateChatProvider;
import com.edu.aperture.texture_manager.TextureManagerFactory;
import com.edu.aperture.texture_manager.TextureManagerImpl;
import com.edu.aperture.texture_manager.resolver.TextureCacheProvider;
import com.edu.classroom.ClassroomMessenger;
import com.edu.classroom.EquipController;
import com.edu.classroom.MessageSender;
import com.edu.classroom.MicFsmManager;
import com.edu.classroom.OnEnabledChangedListener;
import com.edu.classroom.RemoteVideoStateProvider;
import com.edu.classroom.RoomListener;
import com.edu.classroom.RotateStageManager;
import com.edu.classroom.StageStateController;
import com.edu.classroom.UserStreamController;
import com.edu.classroom.asr.AsrController;
import com.edu.classroom.asr.AsrController2;
import com.edu.classroom.asr.AsrEngineFactory;
import com.edu.classroom.asr.AsrEngineImpl;
import com.edu.classroom.asr.AsrHelperFactory;
import com.edu.classroom.authorize.AuthorizeManager;
import com.edu.classroom.authorize.AuthorizeRequestFactory;
import com.edu.classroom.authorize.GroupAuthManagerImpl;
import com.edu.classroom.authorize.decode.AuthorizeConfigFactory;
import com.edu.classroom.authorize.state.AuthStateProvider;
import com.edu.classroom.authorize.state.GroupAuthProvider;
import com.edu.classroom.base.account.AccountInfo;
import com.edu.classroom.base.config.thread.ExecutorProvider;
import com.edu.classroom.base.di.AppComponent;
import com.edu.classroom.base.network.ServiceLocator;
import com.edu.classroom.base.setting.SettingConfig;
import com.edu.classroom.board.BoardChangeObserver;
import com.edu.classroom.board.BoardComponentFactory;
import com.edu.classroom.board.BoardFragmentFactory;
import com.edu.classroom.board.BoardHelperFactory;
import com.edu.classroom.board.BoardPacketLoader;
import com.edu.classroom.board.BoardPacketSender;
import com.edu.classroom.board.BoardPresenterFactory;
import com.edu.classroom.board.BoardRemoteFactory;
import com.edu.classroom.board.DefaultBoardFeature;
import com.edu.classroom.board.converter.BoardInstanceFactory;
import com.edu.classroom.board.converter.SourceFactory;
import com.edu.classroom.board.repo.BoardRepositoryImpl;
import com.edu.classroom.board.repo.BoardRepositoryImpl2;
import com.edu.classroom.board.repo.SyncRepositoryFactory;
import com.edu.classroom.buzzer.provider.BuzzerProvider;
import com.edu.classroom.buzzer.manager.BuzzerManager;
import com.edu.classroom.buzzer.manager.BuzzerManagerFactory;
import com.edu.classroom.buzzer.manager.BuzzerHandlerFactory;
import com.edu.classroom.buzzer.manager.DefaultBuzzerManager;
import com.edu.classroom.buzzer.factory.BuzzerComponent;
import com.edu.classroom.buzzer.factory.BuzzerFactory;
import com.edu.classroom.classgame.ClassGameControllerFactory;
import com.edu.classroom.classgame.ClassGameStoreFactory;
import com.edu.classroom.classgame.DefaultClassGameManager;
import com.edu.classroom.classgame.api.ClassGameService;
import com.edu.classroom.classgame.state.ClassGameStoreProvider;
import com.edu.classroom.classvideo.ClassVideoLogHelper;
import com.edu.classroom.classvideo.ClassVideoRepoImpl;
import com.edu.classroom.classvideo.ClassVideoViewModel;
import com.edu.classroom.classvideo.VideoControllerFactory;
import com.edu.classroom.classvideo.VideoHelperImpl;
import com.edu.classroom.classvideo.VideoManagerImpl;
import com.edu.classroom.classvideo.VideoModelProvider;
import com.edu.classroom.classvideo.VideoPlayerFactory;
import com.edu.classroom.classvideo.VideoServiceFactory;
import com.edu.classroom.classvideo.VideoSessionFactory;
import com.edu.classroom.classvideo.api.MediaDataState;
import com.edu.classroom.classvideo.api.VideoPlayerControl;
import com.edu.classroom.classvideo.api.VideoViewState;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.core.lag.LagControllerFactory;
import com.edu.classroom.core.lag.LagMonitor;
import com.edu.classroom.core.lag.LagMonitorFactory;
import com.edu.classroom.courseware.CoursewareFactory;
import com.edu.classroom.courseware.BaseCoursewareManager;
import com.edu.classroom.courseware.ExtendedCoursewareFactory;
import com.edu.classroom.courseware.api.CoursewareService;
import com.edu.classroom.courseware.helper.CoursewareHelper;
import com.edu.classroom.courseware.repo.CoursewareRepositoryImpl;
import com.edu.classroom.envelope.api.EnvelopeDataSource;
import com.edu.classroom.envelope.api.EnvelopeRoomContract;
import com.edu.classroom.envelope.decoder.EnvelopeFactory;
import com.edu.classroom.envelope.manager.EnvelopeHandlerFactory;
import com.edu.classroom.envelope.manager.EnvelopeSessionFactory;
import com.edu.classroom.envelope.manager.RoomEnvelopeManager;
import com.edu.classroom.feedback.FeedbackFactory;
import com.edu.classroom.feedback.FeedbackRepository;
import com.edu.classroom.feedback.request.FeedbackRequestService;
import com.edu.classroom.follow.AudioFollowManager;
import com.edu.classroom.follow.FollowFactory;
import com.edu.classroom.follow.FollowSingletonFactory;
import com.edu.classroom.follow.FollowStateFactory;
import com.edu.classroom.follow.control.FollowController;
import com.edu.classroom.follow.decoder.ModelFactory;
import com.edu.classroom.gesture.LiveGestureManagerImpl;
import com.edu.classroom.gesture.decode.GestureDetector_Factory;
import com.edu.classroom.gesture.decode.GestureRecognizer_Factory;
import com.edu.classroom.gesture.decode.GestureRepository;
import com.edu.classroom.gesture.manager.GestureViewModel2;
import com.edu.classroom.im.ImService_Factory;
import com.edu.classroom.im.ImHandler_Factory;
import com.edu.classroom.im.api.ChatService;
import com.edu.classroom.im.decoder.ChatConfigFactory;
import com.edu.classroom.im.decoder.ChatHandlerFactory;
import com.edu.classroom.im.decoder.ChatServiceFactory;
import com.edu.classroom.im.decoder.ChatSessionFactory;
import com.edu.classroom.im.decoder.ChatStateFactory;
import com.edu.classroom.message.LiveMessageManager;
import com.edu.classroom.message.MessageDecoder;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.MessageHandlerFactory;
import com.edu.classroom.message.MessageProvider;
import com.edu.classroom.message.MessageServiceFactory;
import com.edu.classroom.message.decoder.ChunkDecoderProvider;
import com.edu.classroom.message.decoder.CommandDecoderProvider;
import com.edu.classroom.message.decoder.DecoderProvider;
import com.edu.classroom.message.decoder.EventDecoderProvider;
import com.edu.classroom.message.decoder.HeaderDecoderProvider;
import com.edu.classroom.message.decoder.PayloadDecoderProvider;
import com.edu.classroom.message.fsm.EventStateMachineFactory;
import com.edu.classroom.message.fsm.FieldDecoder;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.message.fsm.FsmLiveEventSource;
import com.edu.classroom.message.fsm.FsmManager;
import com.edu.classroom.message.fsm.GroupStateManager;
import com.edu.classroom.message.fsm.MessageStateMachineFactory;
import com.edu.classroom.message.fsm.PauseStateMachineFactory;
import com.edu.classroom.message.fsm.StateMachineProvider;
import com.edu.classroom.message.fsm.UserStateManager;
import com.edu.classroom.message.repo.RepositoryModuleFactory;
import com.edu.classroom.page.PageLoaderFactory;
import com.edu.classroom.page.PageManagerImpl;
import com.edu.classroom.page.PhotoUploaderImpl;
import com.edu.classroom.page.api.ImageUploadChecker;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.page.decoder.PageActionFactory;
import com.edu.classroom.playback.dispatch.ControllerSingletonFactory;
import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.core.db.MessageDaoProvider;
import com.edu.classroom.core.db.MessageQueueDaoProvider;
import com.edu.classroom.message.MessageManagerFactory;
import com.edu.classroom.message.MessageProvider;
import com.edu.classroom.message.fsm.PlaybackStateMachineFactory;
import com.edu.classroom.message.repo.RepositoryFactory;

import com.edu.classroom.message.repo.cache.DispatcherProvider;
import com.edu.classroom.message.repo.datasource.LocalDataSourceFactory;
import com.edu.classroom.message.repo.fetcher.FetchDelegateFactory;
import com.edu.classroom.message.repo.fetcher.FetcherFactory;
import com.edu.classroom.message.repo.fetcher.NetworkFetcherFactory;
import com.edu.classroom.message.repo.fetcher.RecordDelegateFactory;
import com.edu.classroom.message.repo.fetcher.RecordFetcherFactory;
import com.edu.classroom.message.repo.fetcher.StoreFetcherFactory;
import com.edu.classroom.playback.PlaybackServiceFactory;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.room.repo.RecordFactory;
import com.edu.classroom.private_chat.PrivateChatManager;
import com.edu.classroom.private_chat.PrivateChatRepository;
import com.edu.classroom.quiz.QuizInfoBuilder;
import com.edu.classroom.quiz.QuizPresenterFactory;
import com.edu.classroom.quiz.QuizServiceFactory;
import com.edu.classroom.quiz.api.QuizCompletionHandler;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.quiz.decoder.ControllerProvider;
import com.edu.classroom.quiz.decoder.ManagerProvider;
import com.edu.classroom.quiz.decoder.ReporterProvider;
import com.edu.classroom.quiz.decoder.StateProvider;
import com.edu.classroom.quiz.repo.LiveQuizRepository;
import com.edu.classroom.quiz.repo.QuizApiRepoFactory;
import com.edu.classroom.quiz.repo.QuizRepoFactory;
import com.edu.classroom.quiz.repo.QuizRepository;
import com.edu.classroom.room.RoomEventHandler;
import com.edu.classroom.room.RoomLifecycle;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.room.decoder.ControllerFactory;
import com.edu.classroom.room.decoder.HelperFactory;
import com.edu.classroom.room.decoder.SessionFactory;
import com.edu.classroom.room.repo.RoomRepository;
import com.edu.classroom.room.statistics.ProbeFactory;
import com.edu.classroom.room.statistics.ReporterFactory;
import com.edu.classroom.room.statistics.RoomQualityReporter;
import com.edu.classroom.room.statistics.RoomStatisticsReporter;
import com.edu.classroom.rtc.api.RtcEngineApi;
import com.edu.classroom.rtc.manager.RoomRtcManager;
import com.edu.classroom.rtc.manager.RtcEngineFactory;
import com.edu.classroom.signin.LiveSignIn;
import com.edu.classroom.signin.SignInControllerFactory;
import com.edu.classroom.signin.api.SignApi;
import com.edu.classroom.signin.controller.SignController;
import com.edu.classroom.signin.decoder.SignInEventHolderFactory;
import com.edu.classroom.signin.decoder.SignInStateFactory;
import com.edu.classroom.signin.impl.SignInLogFactory;
import com.edu.classroom.stimulate.StimulateFactory;
import com.edu.classroom.stimulate.StimulatePresenter;
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber;
import com.edu.classroom.stimulate.component.StimulateComponentFactory;
import com.edu.classroom.tools.MarkManager;
import com.edu.classroom.tools.ToolFactory;
import com.edu.classroom.tools.api.provider.MarkProvider;
import com.edu.classroom.tools.ballot.BallotApi2;
import com.edu.classroom.tools.ballot.BallotFactory;
import com.edu.classroom.tools.ballot.BallotManager;
import com.edu.classroom.tools.ballot.BallotRepository;
import com.edu.classroom.tools.ballot.BallotToolFactory;
import com.edu.classroom.tools.ballot.SceneProvider;
import com.edu.classroom.tools.ballot.RankToolFactory;
import com.edu.classroom.tools.ballot.VoteToolFactory;
import com.edu.classroom.tools.ballot.factory.BallotPresenterFactory;
import com.edu.classroom.tools.ballot.factory.BallotServiceFactory;
import com.edu.classroom.tools.dark.factory.DarkControllerFactory;
import com.edu.classroom.tools.dark.manager.DarkManagerFactory;
import com.edu.classroom.tools.dark.manager.DarkManagerImpl;
import com.edu.classroom.tools.grouping.GroupingManager;
import com.edu.classroom.tools.grouping.GroupingManagerImpl;
import com.edu.classroom.tools.grouping.GroupingPresenterFactory;
import com.edu.classroom.tools.handup.api.HandUpSwitch;
import com.edu.classroom.tools.handup.decoder.HandUpConfigFactory;
import com.edu.classroom.tools.handup.decoder.HandUpStateFactory;
import com.edu.classroom.tools.handup.manager.HandUpManager;
import com.edu.classroom.tools.handup.manager.HandUpManagerDefault;
import com.edu.classroom.tools.handup.manager.HandsUpPresenterFactory;
import com.edu.classroom.tools.handup.switcher.RosterStateFactory;
import com.edu.classroom.tools.handup.repo.ConfigStateFactory;
import com.edu.classroom.tools.handup.repo.HandUpRepo;
import com.edu.classroom.tools.message.DefaultNoticeRegistry;
import com.edu.classroom.tools.message.MessageToolFactory;
import com.edu.classroom.tools.message.NoticeRegistry;
import com.edu.classroom.tools.stopwatch.StopwatchDataSource;
import com.edu.classroom.tools.stopwatch.StopwatchFactory;
import com.edu.classroom.tools.stopwatch.StopwatchManager;
import com.edu.classroom.tools.stopwatch.decoder.StopwatchTimerFactory;
import com.edu.classroom.user.UserInfoManager;
import com.edu.classroom.user.UserProfileFactory;
import com.edu.classroom.user.api.UserController;
import com.edu.classroom.user.fsm.SessionStoreFactory;
import com.edu.classroom.user.fsm.UserStoreFactory;
import com.edu.classroom.user.repo.UserRepository;
import com.edu.classroom.user.repo.UserRepositoryImpl;
import com.edu.classroom.vote.VoteController;
import com.edu.classroom.vote.provider.VoteModelProvider;
import com.edu.classroom.vote.manager.RemoteVoteManager;
import com.edu.classroom.vote.manager.VoteControllerFactory;
import com.edu.classroom.vote.manager.VoteSessionFactory;
import com.edu.classroom.vote.store.VoteRepository;
import com.edu.classroom.vote.store.VoteStoreProvider;
import com.edu.classroom.wall.PhotoWallLikeController;
import com.edu.classroom.wall.PhotoWallLikeFsmHandler;
import com.edu.classroom.wall.WallFullInteractorFactory;
import com.edu.classroom.wall.WallInteractorFactory;
import com.edu.classroom.wall.WallPresenterFactory;
import com.edu.classroom.wall.WallSubPresenterFactory;
import com.edu.classroom.wall.adapter.PhotoWallLikeManager;
import com.edu.classroom.wall.adapter.PhotoWallRepository;
import com.edu.survery.api.manager.SurveyManager;
import com.edu.survery.api.manager.SurveyRepo;
import com.edu.survey.DefaultSurveyManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import edu.drariza.common.ClientType;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;
import com.edu.survey.decoder.SurveyFsmFieldDecoder;
import com.edu.classroom.wall.decode.PhotoWallFsmFieldDecoder;
import com.edu.classroom.wall.decode.OnWallPhotosMessageDecoder;
import com.edu.classroom.room.YRoomFactory;
import com.edu.classroom.room.CRoomFactory;
import com.edu.classroom.room.LRoomFactory;
import com.edu.classroom.classvideo.decoder.PlayerFsmFieldDecoder;
import com.edu.classroom.classvideo.decoder.PlayerMessageDecoder;
import com.edu.classroom.courseware.decoder.UserWindowModeChangeDecoderFactory;
import com.edu.classroom.courseware.decoder.UpdateEquipmentTipsDecoderFactory;
import com.edu.classroom.courseware.decoder.InteractiveEventDecoderFactory;
import com.edu.classroom.courseware.decoder.InteractiveStatusInfoDecoderFactory;
import com.edu.classroom.courseware.decoder.CapturePhotoDecoderFactory;
import com.edu.classroom.courseware.decoder.UploadPageDecoderFactory;
import com.edu.classroom.room.NRoomFactory;
import com.edu.classroom.room.QRoomFactory;
import com.edu.classroom.room.FRoomFactory;
import com.edu.classroom.message.MessageDispatcher2;
import com.edu.classroom.quiz.QuizModelFactory;
import com.edu.classroom.authorize.AuthorizeHandlerFactory;
import com.edu.survey.repo.SurveyRecordRepo;

public final class ClassroomComponentImpl implements ClassroomComponent3 {
  /**
   * Static hook handed to every PatchProxy.proxy call in this class. The static builder() passes
   * it with a null receiver and true; the instance methods pass this and false.
   */
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Room message source, also a room listener and the getMessageDispatcher result. Live it is a
   * MessageServiceFactory over messageRouter; the playback branch replaces it with a
   * MessageManagerFactory that joins the router, the stored-message repository and the player.
   */
  private Provider<? extends MessageProvider> messageSource;

  /**
   * The 22 state-machine field decoders keyed by field name. The live EventStateMachineFactory and
   * the playback PlaybackStateMachineFactory both take this same map, so a field added here
   * reaches either graph.
   */
  private Provider<Map<String, FieldDecoder<?, ?>>> fsmHandlers;

  /**
   * Main cached state machine, returned by getMessageStateMachine and handed to most features. The
   * playback branch replaces the live instance with one that is also built from the player.
   */
  private Provider<FsmManager> fsmManager;

  /**
   * Reads the base component's ServiceLocator on every get without caching, so whether callers
   * share one locator is up to the AppComponent.
   */
  private Provider<ServiceLocator> networkService;

  /**
   * Wraps appKey, not appId; the live room repository is its only reader.
   */
  private Provider<String> roomIdentifier;

  /**
   * Room repository for the room manager. Live it comes from the room service over roomIdentifier;
   * playback uses RecordFactory with the message DAO and the start time.
   */
  private Provider<RoomRepository> roomRepo;

  /**
   * Cached probe reporter, handed only to the room manager.
   */
  private Provider<RoomQualityReporter> roomStatistics;

  /**
   * Cached PauseStateMachineFactory result over messageRouter. It is a room listener and the
   * user-state source for the user profile, the dark room manager and the hand-up presenter.
   */
  private Provider<UserStateManager> userFsm;

  /**
   * Cached MessageStateMachineFactory result, returned by getMessageStateMachineLegacy and read by
   * grouping, gestures, IM, group authorization and the aperture sink.
   */
  private Provider<GroupStateManager> groupFsm;

  /**
   * Unscoped API repository; userRepoScoped caches it so the user profile receives a single
   * instance.
   */
  private Provider<UserRepositoryImpl> userRepo;

  private Provider<UserRepository> userRepoScoped;

  /**
   * Cached user profile returned by getUserApi. The RTC engine, the aperture objects, courseware,
   * hand-up, gestures' quiz source and private chat all take this one instance.
   */
  private Provider<UserInfoManager> userManager;

  /**
   * The base component's Context, read on each get; the board, ASR, IM and courseware helper
   * factories take it.
   */
  private Provider<Context> context;

  /**
   * The base component's settings, read on each get; only the board controller takes them.
   */
  private Provider<SettingConfig> settingProvider;

  /**
   * The base component's account info, read on each get; only the board controller takes it.
   */
  private Provider<AccountInfo> accountProvider;

  /**
   * Unscoped doodle repository. The playback variant is built on the board DAO as well as the
   * network service, while the live one syncs over the network alone.
   */
  private Provider<? extends com.edu.classroom.board.repo.DoodleRepository> boardRepo;

  /**
   * Unscoped board packet loader over boardRepo, read only by the board controller.
   */
  private Provider<BoardPacketLoader> boardManager;

  /**
   * Unscoped board packet sender over the network service, read only by the board controller.
   */
  private Provider<BoardPacketSender> boardPacketSender;

  /**
   * Cached page controller over fsmManager, returned by getPageApi and shared by the board,
   * courseware and quiz objects.
   */
  private Provider<PageManagerImpl> pageManager;

  /**
   * Unscoped authorize request object over the room id and fsmManager; authorizeProvider is its
   * cached view.
   */
  private Provider<AuthorizeManager> authorizeManager;

  /**
   * The one cached GroupAuthProvider shared by the board controller, the courseware manager and
   * the GroupAuthDispatcher behind getRoomLifecycle.
   */
  private Provider<GroupAuthProvider> authorizeProvider;

  /**
   * Unscoped room board repository over the room id and network, read only by the board
   * controller.
   */
  private Provider<BoardRepositoryImpl> boardCache;

  /**
   * Unscoped board feature whose playback variant also takes the player wrapper; boardFacade is
   * the cached view that the listener set and getBoardApi use.
   */
  private Provider<DefaultBoardFeature> boardController;

  private Provider<BoardChangeObserver> boardFacade;

  /**
   * Cached statistics reporter, shared by the RTC engine manager and the room manager; both graphs
   * give it the player wrapper.
   */
  private Provider<RoomStatisticsReporter> statisticsManager;

  /**
   * Cached RTC engine manager, returned by getRtcApi and also added as a room event handler, so
   * the handler and the getter see one object.
   */
  private Provider<RoomRtcManager> rtcManager;

  /**
   * Unscoped. classroomApi and classroomProvider each wrap it in their own DoubleCheck, so the
   * component holds two separate RtcVideoRepository instances built from this one factory.
   */
  private Provider<RtcVideoRepository> apertureManager;

  /**
   * Cached instance returned by getRoomInfo and, in the live graph, given to the texture manager.
   */
  private Provider<RemoteVideoStateProvider> classroomApi;

  /**
   * Second cached instance over the same factory, returned by getRoomConfig. The link-mic manager
   * takes both this one and classroomApi.
   */
  private Provider<OnEnabledChangedListener> classroomProvider;

  /**
   * Cached EquipController returned by getRoomState and passed to the link-mic manager.
   */
  private Provider<EquipController> threadSettings;

  /**
   * The base component's ExecutorProvider, read on every get; link-mic, audio follow and the lag
   * monitor take it.
   */
  private Provider<ExecutorProvider> threadConfig;

  /**
   * Unscoped stream manager over rtcManager; streamManager is its cached view.
   */
  private Provider<RtcStreamManager> streamFactory;

  /**
   * Cached stream controller returned by getRoomSession. The transition tracker, teacher state,
   * aperture sink and private chat are all built on it.
   */
  private Provider<UserStreamController> streamManager;

  /**
   * Unscoped tracker built on the cached streamManager; streamSession caches it.
   */
  private Provider<UserStreamStateTracker> streamAdapter;

  /**
   * Cached MessageSender shared by link-mic, stage rotation, the aperture sink and private chat.
   */
  private Provider<MessageSender> streamSession;

  /**
   * Cached link-mic manager, a room listener and the getOwnerProvider result.
   */
  private Provider<ApertureLinkMicManager> mediaManager;

  /**
   * Unscoped stage-rotate handler; rtcApi caches it for getRConfig and the listener set.
   */
  private Provider<StageRotateHandler> rtcSession;

  private Provider<RotateStageManager> rtcApi;

  /**
   * Unscoped teacher state manager over fsmManager and streamManager; apertureApi caches it for
   * getWidgetRegistry and the listener set.
   */
  private Provider<TeacherStateManager> apertureFacade;

  private Provider<StageStateController> apertureApi;

  /**
   * Unscoped presenter over messageRouter; stimulateApi caches it for getStimulateManager and both
   * quiz factories.
   */
  private Provider<StimulatePresenter> stimulateManager;

  private Provider<StimulateEntitySubscriber> stimulateApi;

  /**
   * Quiz repository from QuizApiRepoFactory in playback and QuizRepoFactory live; quizRepoCache
   * caches whichever is chosen.
   */
  private Provider<LiveQuizRepository> quizRepo;

  private Provider<QuizRepository> quizRepoCache;

  /**
   * Unscoped courseware repository read only by the courseware manager.
   */
  private Provider<CoursewareRepositoryImpl> coursewareRepo;

  /**
   * Cached courseware manager returned by getCourseRepository. Live it is a room event handler; in
   * playback it is a room listener that also reads storedMessages.
   */
  private Provider<? extends BaseCoursewareManager> coursewareManager;

  /**
   * Cached quiz service returned by getQuizRepository; the aperture sink and the gesture session
   * take this instance.
   */
  private Provider<QuizInfoBuilder> quizManager;

  /**
   * Cached aperture sink over groupFsm and quizManager, a room listener and the getSessionManager
   * result.
   */
  private Provider<SmallGroupFsmManagerImpl> sessionManager;

  /**
   * Cached vote store shared by whichever vote manager the graph builds.
   */
  private Provider<VoteRepository> voteRepo;

  /**
   * Unscoped vote manager whose playback variant also takes the player wrapper; voteApi caches it.
   */
  private Provider<RemoteVoteManager> voteManager;

  private Provider<VoteController> voteApi;

  /**
   * Cached buzzer component shared by whichever buzzer manager is built.
   */
  private Provider<BuzzerComponent> buzzerRepo;

  /**
   * Unscoped buzzer manager whose playback variant takes the player wrapper; buzzerProvider caches
   * it.
   */
  private Provider<DefaultBuzzerManager> buzzerManager;

  private Provider<BuzzerManager> buzzerProvider;

  /**
   * Cached mark manager, a room listener and the getToolsProvider result.
   */
  private Provider<MarkManager> toolsProvider;

  /**
   * Cached ballot repository read by the ballot manager.
   */
  private Provider<BallotRepository> ballotRepo;

  /**
   * Cached scene provider, from RankToolFactory in playback and VoteToolFactory live.
   */
  private Provider<SceneProvider> ballotStore;

  /**
   * Unscoped ballot manager that takes the player wrapper in both graphs; ballotApi caches it.
   */
  private Provider<BallotManager> ballotManager;

  private Provider<BallotApi2> ballotApi;

  /**
   * Cached SurveyRecordRepo, created on the first get.
   */
  private Provider<SurveyRepo> surveyRepo;

  /**
   * Plain lambda: each get builds a new DefaultSurveyManager from the room id, the survey repo and
   * the state machine of that moment. surveyApi keeps the first one it gets.
   */
  private Provider<DefaultSurveyManager> surveyManager;

  private Provider<SurveyManager> surveyApi;

  /**
   * Unscoped grouping presenter over groupFsm; groupingApi caches it.
   */
  private Provider<GroupingManagerImpl> groupingManager;

  private Provider<GroupingManager> groupingApi;

  /**
   * Cached ASR helper, returned by getAsrManager and fed to the ASR engine.
   */
  private Provider<AsrEngineImpl> asrRepo;

  /**
   * Unscoped ASR engine over the context and asrRepo; roomController caches it as a room listener.
   */
  private Provider<AsrController> asrManager;

  /**
   * Cached ASR engine registered among the room listeners.
   */
  private Provider<RoomLifecycle> roomController;

  /**
   * Cached envelope store shared by whichever envelope manager is built.
   */
  private Provider<EnvelopeDataSource> envelopeRepo;

  private Provider<RoomEnvelopeManager> envelopeManager;

  private Provider<EnvelopeRoomContract> envelopeApi;

  /**
   * Cached stopwatch over fsmManager, a room listener and the getStopwatchManager result.
   */
  private Provider<StopwatchManager> stopwatchManager;

  /**
   * Cached gesture detector read by the gesture session.
   */
  private Provider<GestureRepository> gestureRepo;

  /**
   * Cached sign-in log read by the sign-in controller.
   */
  private Provider<SignApi> signinRepo;

  /**
   * Unscoped sign-in controller; signinApi caches it for getSigninRepository and the gesture
   * session.
   */
  private Provider<LiveSignIn> signinManager;

  private Provider<SignController> signinApi;

  /**
   * Unscoped gesture session; gestureApi caches it for the listener set and getGestureManager.
   */
  private Provider<LiveGestureManagerImpl> gestureManager;

  private Provider<GestureViewModel2> gestureApi;

  /**
   * Room lifecycle listener set handed to the room manager: 21 providers in the live graph and 22
   * in playback.
   */
  private Provider<Set<RoomLifecycle>> roomListeners;

  /**
   * Room event handler set handed to the room manager, built in initFeatures.
   */
  private Provider<Set<RoomEventHandler>> roomEventHandlers;

  /**
   * Cached room. getRoomRepository returns it, and audio follow, IM, the texture manager and
   * private chat are built on it.
   */
  private Provider<? extends RoomStore> roomManager;

  /**
   * Unscoped photo uploader over the network; pageApi caches it for the courseware helper.
   */
  private Provider<PhotoUploaderImpl> pageRepo;

  private Provider<ImageUploadChecker> pageApi;

  /**
   * Unscoped courseware helper over pageApi and the context; coursewareHelperApi caches it.
   */
  private Provider<CoursewareHelper> coursewareHelper;

  private Provider<Object> coursewareHelperApi;

  /**
   * Unscoped feedback repository over the room id; feedbackApi caches it for getFeedbackManager.
   */
  private Provider<FeedbackRepository> feedbackManager;

  private Provider<FeedbackRequestService> feedbackApi;

  /**
   * Cached follow scene provider, from FollowStateFactory in playback and FollowSingletonFactory
   * live.
   */
  private Provider<com.edu.classroom.follow.control.SceneProvider> followRepo;

  /**
   * Unscoped audio follow manager over the room manager, the executors and the player wrapper;
   * followApi caches it.
   */
  private Provider<AudioFollowManager> followManager;

  private Provider<FollowController> followApi;

  /**
   * Cached lag monitor returned by getLagMonitor.
   */
  private Provider<LagMonitor> lagMonitor;

  /**
   * Unscoped class video repository over the network.
   */
  private Provider<ClassVideoRepoImpl> classVideoRepo;

  /**
   * Unscoped view model over messageRouter, fsmManager and the video repository; classVideoApi
   * caches it.
   */
  private Provider<ClassVideoViewModel> classVideoManager;

  /**
   * Cached class video state returned by getClassVideoPlayer and fed to the video player factory.
   */
  private Provider<MediaDataState> classVideoApi;

  /**
   * Cached video log helper read by the video controller.
   */
  private Provider<ClassVideoLogHelper> playerRepo;

  /**
   * Unscoped video controller; playerApi caches it for the video player factory.
   */
  private Provider<VideoHelperImpl> playerManager;

  private Provider<VideoPlayerControl> playerApi;

  /**
   * Unscoped video manager over classVideoApi, playerApi and the player wrapper; playerProvider
   * caches it for getClassVideoApi.
   */
  private Provider<VideoManagerImpl> playerController;

  private Provider<VideoViewState> playerProvider;

  /**
   * Unscoped class game manager whose playback variant also reads the player wrapper and
   * storedMessages; classGameApi caches it.
   */
  private Provider<DefaultClassGameManager> classGameManager;

  private Provider<ClassGameService> classGameApi;

  /**
   * Cached chat service returned by getImApi.
   */
  private Provider<? extends ChatService> imManager;

  /**
   * Unscoped dark room manager over userFsm and the room id.
   */
  private Provider<DarkManagerImpl> darkRoomManager;

  private Provider<Object> darkRoomApi;

  private Provider<HandUpSwitch> handupRepo;

  /**
   * Cached config state read by the hand-up presenter.
   */
  private Provider<HandUpRepo> handupStore;

  /**
   * Unscoped hand-up presenter; handupApi caches it for getHandUpManager.
   */
  private Provider<HandUpManagerDefault> handupManager;

  private Provider<HandUpManager> handupApi;

  /**
   * Cached texture manager returned by getTextureManager and read by the private chat provider.
   */
  private Provider<TextureManagerImpl> textureManager;

  /**
   * Lambda that builds a GroupAuthDispatcher over the one authorizeProvider instance; cameraState
   * caches the result.
   */
  private Provider<GroupAuthDispatcher> textureLoader;

  /**
   * Cached ClassroomMessenger returned by getRoomLifecycle.
   */
  private Provider<ClassroomMessenger> cameraState;

  /**
   * Unscoped group auth handler over groupFsm; authorizeApi caches it for getAuthStateProvider.
   */
  private Provider<GroupAuthManagerImpl> authorizeRepo;

  private Provider<AuthStateProvider> authorizeApi;

  /**
   * Unscoped dispatcher over fsmManager, read only by the private chat provider.
   */
  private Provider<PrivateChatMessageDispatcher> privateChatDispatcher;

  /**
   * Cached private chat provider returned by getPrivateChatSession and wrapped by
   * privateChatManager.
   */
  private Provider<ValidatedPrivateChatProvider> privateChatProvider;

  /**
   * Cached manager over privateChatProvider, returned by getPrivateChatManager.
   */
  private Provider<com.edu.aperture.private_chat.manager.PrivateChatManager> privateChatManager;

  /**
   * Unscoped photo wall like handler; wallRepo caches it.
   */
  private Provider<PhotoWallLikeFsmHandler> wallManager;

  /**
   * Cached like manager handed to the wall controller.
   */
  private Provider<PhotoWallLikeManager> wallRepo;

  /**
   * Unscoped wall controller; wallApi caches it for getWallManager.
   */
  private Provider<PhotoWallLikeController> wallController;

  private Provider<PhotoWallRepository> wallApi;

  /**
   * Cached quiz completion handler returned by getQuizApi.
   */
  private Provider<QuizCompletionHandler> quizEventApi;

  /**
   * Unscoped notice registry over messageRouter; toolsApi caches it for getToolsCenter.
   */
  private Provider<DefaultNoticeRegistry> toolsRepo;

  private Provider<NoticeRegistry> toolsApi;

  /**
   * Wraps appId, the room id that nearly every feature factory and both state machine factories
   * take.
   */
  private Provider<java.lang.String> roomIdProvider;

  /**
   * Wraps the client type for the RTC engine, the statistics reporter and both room factories.
   */
  private Provider<ClientType> clientTypeProvider;

  /**
   * This and the decoder fields below each cache one message decoder, and each is read only into
   * messageHandlers.
   */
  private Provider<MessageDecoder<?>> uploadPageHandler;

  private Provider<MessageDecoder<?>> capturePhotoHandler;

  private Provider<MessageDecoder<?>> interactiveStatusHandler;

  private Provider<MessageDecoder<?>> interactiveEventHandler;

  private Provider<MessageDecoder<?>> updateEquipmentHandler;

  private Provider<MessageDecoder<?>> userWindowModeHandler;

  private Provider<MessageDecoder<?>> groupInteractiveEventHandler;

  private Provider<MessageDecoder<?>> groupInteractiveStatusHandler;

  private Provider<MessageDecoder<?>> quizStimulateHandler;

  private Provider<MessageDecoder<?>> clearHandupHandler;

  private Provider<MessageDecoder<?>> handUpHandler;

  private Provider<MessageDecoder<?>> studentListHandler;

  private Provider<MessageDecoder<?>> userCameraMicHandler;

  private Provider<MessageDecoder<?>> signStatisticHandler;

  private Provider<MessageDecoder<?>> darkRoomHandler;

  private Provider<MessageDecoder<?>> playerHandler;

  private Provider<MessageDecoder<?>> ballotStatisticHandler;

  private Provider<MessageDecoder<?>> gestureStatisticsHandler;

  /** Also read by the playback graph (ClassroomComponent2), whose stored messages it decodes. */
  Provider<Map<String, MessageDecoder<?>>> messageHandlers;

  /** Set only for the playback graph: the room's stored messages, also read by ClassroomComponent2. */
  Provider<com.edu.classroom.message.MessageRepository> storedMessages;

  /**
   * Cached dispatcher over messageHandlers, returned by getMessageCenter and handed to the message
   * source, the state machines and most features.
   */
  private Provider<MessageDispatcher2> messageRouter;

  /**
   * Holds appId, the same value roomIdProvider wraps.
   */
  private final String roomId;

  /**
   * Returned by getScene as given to the builder.
   */
  private final Scene scene;

  /**
   * Returned by getClientType as given to the builder; clientTypeProvider wraps the same value.
   */
  private final ClientType clientType;

  /**
   * The player wrapper the features follow: the live graph's empty listener
   * (ControllerSingletonFactory) unless the builder is given another, as the playback graph gives
   * its player's wrapper.
   */
  private final Provider<? extends PlaybackWrapperRegistry> wrapperProvider;

  /** Set only for the playback graph (ClassroomComponent2): its player and the start time to play from. */
  private final Provider<? extends SyncVideoManager> playbackPlayer;

  /**
   * Start time given with the playback player, wrapped for the record and message repositories; it
   * stays 0 when setPlaybackPlayer is not called.
   */
  private final long startTime;

  private ClassroomComponentImpl(AppComponent baseModule, String appId, String appKey, String token, ClientType clientType, Scene scene,
      Provider<? extends PlaybackWrapperRegistry> wrapperProvider, Provider<? extends SyncVideoManager> playbackPlayer,
      long startTime) {
    // These fields are assigned before initProviders runs, because initProviders reads
    // playbackPlayer, startTime and wrapperProvider through them.
    this.wrapperProvider = wrapperProvider;
    this.playbackPlayer = playbackPlayer;
    this.startTime = startTime;
    // roomId takes appId, while appKey becomes roomIdentifier inside initProviders.
    this.roomId = appId;
    this.scene = scene;
    this.clientType = clientType;
    // initFeatures reads fields that initProviders sets (messageRouter, fsmManager,
    // coursewareManager, rtcManager, roomListeners, storedMessages and others), so swapping these
    // two calls would leave those fields null while the features are wired.
    initProviders(baseModule, appId, appKey, token, clientType, scene);
    initFeatures(baseModule, appId, appKey, token, clientType, scene);
  }

  /**
   * Returns a fresh Builder unless a PatchProxy patch supplies the result. The guard in most
   * methods here returns the patch's result and skips the body when isSupported is set; this one
   * passes a null receiver and true because the method is static.
   */
  public static ClassroomComponentBuilder builder() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] ,null , patchRedirect, true, 27141);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.core.ClassroomComponent3.ClassroomComponentBuilder) patchProxyResult.result;
    }
    return new Builder();
  }

  /**
   * Sets the message, state-machine, user, board, RTC, aperture and tool providers, then gathers
   * the room listener set. Fields are assigned in dependency order, since each factory captures
   * the provider objects present at that moment.
   */
  private void initProviders(AppComponent baseModule, final String appId, final String appKey,
      final String token, final ClientType clientType, Scene scene) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { baseModule, appId, appKey, token, clientType, scene } , this, patchRedirect, false, 27143);
    if (patchProxyResult.isSupported) {
      return ;
    }
    // Dagger's InstanceFactory.create rejects null, and the builder already requires both values.
    this.roomIdProvider = InstanceFactory.create(appId);
    this.clientTypeProvider = InstanceFactory.create(clientType);
    // These decoders are wrapped in DoubleCheck, so every time messageHandlers is built it gets
    // the same decoder object for these message types.
    this.uploadPageHandler = DoubleCheck.provider((Provider) UploadPageDecoderFactory.create());
    this.capturePhotoHandler = DoubleCheck.provider((Provider) CapturePhotoDecoderFactory.create());
    this.interactiveStatusHandler = DoubleCheck.provider((Provider) InteractiveStatusInfoDecoderFactory.create());
    this.interactiveEventHandler = DoubleCheck.provider((Provider) InteractiveEventDecoderFactory.create());
    this.updateEquipmentHandler = DoubleCheck.provider((Provider) UpdateEquipmentTipsDecoderFactory.create());
    this.userWindowModeHandler = DoubleCheck.provider((Provider) UserWindowModeChangeDecoderFactory.create());
    this.groupInteractiveEventHandler =
        DoubleCheck.provider(StateProvider.getInstance());
    this.groupInteractiveStatusHandler =
        DoubleCheck.provider(ControllerProvider.getInstance());
    this.quizStimulateHandler =
        DoubleCheck.provider(ManagerProvider.getInstance());
    this.clearHandupHandler =
        DoubleCheck.provider(HandUpConfigFactory.getInstance());
    this.handUpHandler = DoubleCheck.provider(HandUpStateFactory.getInstance());
    this.studentListHandler =
        DoubleCheck.provider(SessionStoreFactory.getInstance());
    this.userCameraMicHandler =
        DoubleCheck.provider(UserStoreFactory.getInstance());
    this.signStatisticHandler =
        DoubleCheck.provider(SignInStateFactory.create());
    this.darkRoomHandler =
        DoubleCheck.provider(DarkControllerFactory.create());
    // The PlayerMessageDecoder is constructed once here and wrapped, so every get yields that one
    // object.
    this.playerHandler = DoubleCheck.provider(InstanceFactory.create(new PlayerMessageDecoder()));
    this.ballotStatisticHandler =
        DoubleCheck.provider(BallotPresenterFactory.create());
    this.gestureStatisticsHandler = DoubleCheck.provider(GestureRecognizer_Factory.create());
    // Message decoders keyed by message type.
    this.messageHandlers =
        MapFactory.<String, MessageDecoder<?>>builder(35)
            .put("kick_out", LRoomFactory.getInstance())
            .put("cqc_audit", CRoomFactory.getInstance())
            .put("user_fallback", YRoomFactory.getInstance())
            .put("fsm", DecoderProvider.getInstance())
            .put("user_state", EventDecoderProvider.getInstance())
            .put("group_state", HeaderDecoderProvider.getInstance())
            .put("group_state_seq_id", PayloadDecoderProvider.getInstance())
            .put("fsm_version", ChunkDecoderProvider.getInstance())
            .put("user_state_version", CommandDecoderProvider.getInstance())
            .put("upload_page", uploadPageHandler)
            .put("capture_photo", capturePhotoHandler)
            .put("interactive_status", interactiveStatusHandler)
            .put("interactive_event", interactiveEventHandler)
            .put("update_equipment", updateEquipmentHandler)
            .put("user_window_mode_change", userWindowModeHandler)
            .put("group_interactive_event", groupInteractiveEventHandler)
            .put("group_interactive_status", groupInteractiveStatusHandler)
            .put("quiz_stimulate", quizStimulateHandler)
            .put("clear_handup", clearHandupHandler)
            .put("hand_up", handUpHandler)
            .put("student_list", studentListHandler)
            .put("user_camera_or_microphone_state_change", userCameraMicHandler)
            .put("sign_statistic", signStatisticHandler)
            .put("board", BoardInstanceFactory.getInstance())
            .put("trace", SourceFactory.getInstance())
            .put("chat", ChatStateFactory.getInstance())
            .put("call_one", ChatSessionFactory.getInstance())
            .put("wall_chat_list", ChatConfigFactory.getInstance())
            .put("attention_student_v2", ChatServiceFactory.getInstance())
            .put("dark_room", darkRoomHandler)
            .put("stimulate_to_one", StimulateComponentFactory.create())
            .put("player", playerHandler)
            .put("ballot_statistic", ballotStatisticHandler)
            .put("gesture_statistics", gestureStatisticsHandler)
            .put("on_wall_photos", InstanceFactory.create(new OnWallPhotosMessageDecoder()))
            .build();
    // Built after messageHandlers and before everything that takes it. MapFactory calls get on all
    // 35 entry providers each time the map is produced, so DoubleCheck entries give the same
    // decoder each time, while the others give whatever their factory gives.
    this.messageRouter =
        DoubleCheck.provider(MessageHandlerFactory.create(messageHandlers));
    // Live message source; in a playback room the branch below replaces it before any factory has
    // captured this provider.
    this.messageSource =
        DoubleCheck.provider(MessageServiceFactory.create((Provider) messageRouter));
    // State machine field decoders keyed by field name.
    this.fsmHandlers =
        MapFactory.<String, FieldDecoder<?, ?>>builder(22)
            .put("room", SessionFactory.getInstance())
            .put("close_info", ControllerFactory.getInstance())
            .put("audit_info", HelperFactory.getInstance())
            .put("page", PageActionFactory.getInstance())
            .put("quiz", ReporterProvider.getInstance())
            .put("sign", SignInEventHolderFactory.create())
            .put("stage", ServiceFactory.getInstance())
            .put("equipment", StateMachineProvider.getInstance())
            .put("link_mic", ComponentFactory.getInstance())
            .put("private_chat", DispatcherFactory.getInstance())
            .put("chat", ChatHandlerFactory.getInstance())
            .put("game", ClassGameStoreProvider.create())
            .put("vote", VoteModelProvider.getInstance())
            .put("buzzer", BuzzerProvider.create())
            .put("follow", ModelFactory.getInstance())
            .put("player", InstanceFactory.create(new PlayerFsmFieldDecoder()))
            .put("ballot", BallotServiceFactory.create())
            .put("auth_data", AuthorizeConfigFactory.create())
            .put("survey", InstanceFactory.create(new SurveyFsmFieldDecoder()))
            .put("envelope", EnvelopeFactory.create())
            .put("stopwatch", StopwatchTimerFactory.create())
            .put("photo_wall", InstanceFactory.create(new PhotoWallFsmFieldDecoder()))
            .build();
    // Live state machine over the router, the field decoder map and the room id; the playback
    // branch replaces it as well.
    this.fsmManager =
        DoubleCheck.provider(EventStateMachineFactory.create((Provider) messageRouter,
            fsmHandlers, RepositoryModuleFactory.create(), roomIdProvider));
    // Bridges to the base component so the repositories and fetchers below can use its
    // ServiceLocator.
    this.networkService = new NetworkProvider(baseModule);
    this.roomIdentifier = InstanceFactory.create(appKey);
    // Live room repository over roomIdentifier. roomRepo, messageSource and fsmManager are each
    // assigned twice, so nothing between these first assignments and the playback branch may read
    // them; a factory built there would capture the live provider inside a playback room.
    this.roomRepo = DoubleCheck.provider((Provider) com.edu.classroom.room.repo.ServiceFactory.create(networkService, roomIdentifier));
    // playbackPlayer is non-null only after setPlaybackPlayer was called, and every later
    // live-or-playback choice in this class tests this same field.
    if (playbackPlayer != null) {
      // The playback graph: the room is entered through the playback API (the start time before
      // the position stored for this user), the room's recorded messages reach the router as the
      // player's clock moves, and the state machine starts over when the player jumps.
      Provider<String> userIdProvider = () -> ClassroomConfig2.get().getAccountInfo().getUserId().invoke();
      // The start time as a provider, shared by the record repository and the message repository.
      Provider<Long> startTimeProvider = InstanceFactory.create(startTime);
      // Replaces the live room repository with one built on the network service, the message DAO
      // and the start time.
      this.roomRepo = DoubleCheck.provider((Provider) RecordFactory.create(networkService,
          (Provider) MessageDaoProvider.getInstance(), startTimeProvider));
      // Not cached, so nothing here shares one fetcher between the data source and its
      // DispatcherProvider; each calls get on this factory itself.
      Provider roomMessageFetcher = StoreFetcherFactory.create(roomIdProvider, userIdProvider,
          (Provider) MessageQueueDaoProvider.getInstance());
      // Cached local data source combining the network fetcher, both message DAOs, the room
      // message fetcher, a one-element listener set holding the board store over the board DAO,
      // and the record and fetch delegates.
      Provider messageDataSource = DoubleCheck.provider(LocalDataSourceFactory.create(roomIdProvider,
          userIdProvider, NetworkFetcherFactory.create(networkService), (Provider) MessageQueueDaoProvider.getInstance(),
          (Provider) MessageDaoProvider.getInstance(), roomMessageFetcher, networkService,
          SetFactory.<com.edu.classroom.message.MessageListener>builder(1, 0).addProvider((Provider) com.edu.classroom.board.BoardStoreFactory.create(roomIdProvider, (Provider) com.edu.classroom.core.db.BoardDaoProvider.getInstance())).build(),
          RecordDelegateFactory.create(RecordFetcherFactory.create(networkService)),
          FetchDelegateFactory.create(FetcherFactory.create(networkService)),
          DispatcherProvider.create(com.edu.classroom.message.repo.cache.DispatcherFactory.create(roomMessageFetcher))));
      // Cached message repository joining the router, the message DAO, the data source and the
      // start time.
      Provider messageRepo = DoubleCheck.provider(RepositoryFactory.create(roomIdProvider, userIdProvider,
          (Provider) messageRouter, (Provider) MessageDaoProvider.getInstance(), messageDataSource, startTimeProvider));
      // Replaces the live message source with a manager that joins the router, the repository and
      // the player.
      this.messageSource = DoubleCheck.provider((Provider) MessageManagerFactory.create((Provider) messageRouter,
          messageRepo, (Provider) playbackPlayer));
      // Replaces the live state machine; it takes the same field decoders and room id as the live
      // one, plus the player.
      this.fsmManager = DoubleCheck.provider((Provider) PlaybackStateMachineFactory.create((Provider) playbackPlayer,
          (Provider) messageRouter, fsmHandlers, RepositoryModuleFactory.create(), roomIdProvider));
      // Decodes the stored queue with the same messageHandlers map the router uses. It stays null
      // in the live graph, so only playback-branch factories may take it.
      this.storedMessages = DoubleCheck.provider((Provider) com.edu.classroom.message.MessageDatabaseFactory.create(
          roomIdProvider, (Provider) MessageQueueDaoProvider.getInstance(), messageHandlers));
    }
    // Cached probe reporter for the room manager.
    this.roomStatistics = DoubleCheck.provider(ProbeFactory.getInstance());
    // Separate user and group state machines, each over the router and room id; each calls
    // RepositoryModuleFactory.create() for its own repository module.
    this.userFsm =
        DoubleCheck.provider(PauseStateMachineFactory.create((Provider) messageRouter,
            RepositoryModuleFactory.create(), roomIdProvider));
    this.groupFsm =
        DoubleCheck.provider(MessageStateMachineFactory.create((Provider) messageRouter,
            RepositoryModuleFactory.create(), roomIdProvider));
    // Plain API repository over the network and room id; userRepoScoped below caches it.
    this.userRepo =
        com.edu.classroom.user.repo.ApiRepositoryFactory.create(networkService,  roomIdProvider);
    this.userRepoScoped = DoubleCheck.provider((Provider) userRepo);
    // Built after the playback branch, so it takes the final fsmManager; in a playback room the
    // user profile is built on the player-built state machine.
    this.userManager =
        DoubleCheck.provider(
            UserProfileFactory.create(roomIdProvider, (Provider) messageRouter, (Provider) userFsm,
                (Provider) fsmManager, userRepoScoped));
    // Three bridges to the base component for the board controller, ASR and the other context
    // users.
    this.context = new ContextProvider(baseModule);
    this.settingProvider = new SettingProvider(baseModule);
    this.accountProvider = new AccountProvider(baseModule);
    // Playback reads the board DAO, the same one its message data source writes through the board
    // store; live syncs over the network only.
    this.boardRepo = playbackPlayer != null ? com.edu.classroom.board.repo.BoardRepositoryFactory.create((Provider) com.edu.classroom.core.db.BoardDaoProvider.getInstance(), networkService) : SyncRepositoryFactory.create(networkService);
    // Unscoped loader over whichever board repository was chosen.
    this.boardManager = BoardPresenterFactory.create((Provider) boardRepo);
    this.boardPacketSender = BoardRemoteFactory.create(networkService);
    // Takes the final fsmManager, so pages follow the player-built state machine in playback.
    this.pageManager = DoubleCheck.provider(com.edu.classroom.page.PageControllerFactory.create((Provider) fsmManager));
    // Unscoped; authorizeProvider caches it so every reader shares one authorization state.
    this.authorizeManager = AuthorizeRequestFactory.create(roomIdProvider, (Provider) fsmManager);
    this.authorizeProvider = DoubleCheck.provider((Provider) authorizeManager);
    // Room board repository over the room id and network, read only by the board controller.
    this.boardCache =
        com.edu.classroom.board.repo.RoomBoardRepositoryFactory.create(roomIdProvider, networkService);
    // Both variants take the same eleven arguments; the playback one adds the player wrapper in
    // front.
    this.boardController = playbackPlayer != null
        ? (Provider) BoardFragmentFactory.create((Provider) wrapperProvider, roomIdProvider, context, settingProvider, accountProvider,
            (Provider) boardManager, (Provider) BoardHelperFactory.getInstance(), (Provider) boardPacketSender,
            (Provider) messageRouter, (Provider) pageManager, authorizeProvider, (Provider) boardCache)
        : BoardComponentFactory.create (roomIdProvider, context, settingProvider, accountProvider, (Provider) boardManager,
            (Provider) BoardHelperFactory.getInstance(), (Provider) boardPacketSender, (Provider) messageRouter,
            (Provider) pageManager, authorizeProvider, (Provider) boardCache);
    // The cached board object that the listener set and getBoardApi share.
    this.boardFacade = DoubleCheck.provider((Provider) boardController);
    // Both graphs give the statistics reporter the player wrapper, which is the empty listener in
    // a live room.
    this.statisticsManager =
        DoubleCheck.provider(
            ReporterFactory.create(roomIdProvider, (Provider) wrapperProvider, clientTypeProvider));
    // Cached RTC engine built on the cached user profile and statistics reporter; it must exist
    // before the aperture and stream providers that read it.
    this.rtcManager =
        DoubleCheck.provider(RtcEngineFactory.create(roomIdProvider, clientTypeProvider, (Provider) userManager,
            (Provider) statisticsManager));
    // Unscoped, so the two DoubleCheck wrappers below each build and keep their own instance from
    // this factory.
    this.apertureManager = RtcUserFactory.create((Provider) rtcManager, (Provider) userManager);
    this.classroomApi = DoubleCheck.provider((Provider) apertureManager);
    this.classroomProvider = DoubleCheck.provider((Provider) apertureManager);
    // Cached equipment controller read by the link-mic manager and getRoomState.
    this.threadSettings = DoubleCheck.provider((Provider) com.edu.aperture.EquipControllerFactory.getInstance());
    // Executor bridge to the base component, read by link-mic, audio follow and the lag monitor.
    this.threadConfig = new ThreadConfigProvider(baseModule);
    // Stream chain: the stream manager over RTC, its cached view, a tracker over that view, and
    // the tracker's cached MessageSender view.
    this.streamFactory = RtcStreamFactory.create((Provider) rtcManager);
    this.streamManager = DoubleCheck.provider((Provider) streamFactory);
    this.streamAdapter = TransitionFactory.create(streamManager );
    this.streamSession = DoubleCheck.provider((Provider) streamAdapter);
    // Cached link-mic manager that takes both RtcVideoRepository instances, classroomApi and
    // classroomProvider, along with the player wrapper and the stream sender.
    this.mediaManager =
        DoubleCheck.provider(
            RoomSessionFactory.create((Provider) fsmManager,
                classroomApi, classroomProvider, threadSettings, (Provider) rtcManager,
                threadConfig, (Provider) wrapperProvider, streamSession));
    // Unscoped stage-rotate handler over the state machine, classroomApi, the user profile, the
    // stream sender and RTC.
    this.rtcSession =
        ClassroomFactory.create((Provider) fsmManager, classroomApi, (Provider) userManager, streamSession,
            (Provider) rtcManager);
    this.rtcApi = DoubleCheck.provider((Provider) rtcSession);
    // Teacher state built on the cached streamManager, so it sees the same stream controller as
    // getRoomSession.
    this.apertureFacade =
        ApertureBinder.create((Provider) fsmManager, streamManager);
    this.apertureApi = DoubleCheck.provider((Provider) apertureFacade);
    // Unscoped presenter; its cached view is what both quiz factories receive.
    this.stimulateManager =
        StimulateFactory.newInstance((Provider) messageRouter, roomIdProvider);
    this.stimulateApi = DoubleCheck.provider((Provider) stimulateManager);
    // Playback reads quizzes through QuizApiRepoFactory, live through QuizRepoFactory, both over
    // the network service.
    this.quizRepo = playbackPlayer != null ? (Provider) QuizApiRepoFactory.create(networkService) : QuizRepoFactory.create(networkService);
    this.quizRepoCache = DoubleCheck.provider((Provider) quizRepo);
    // Courseware repository over the network service.
    this.coursewareRepo = com.edu.classroom.courseware.repo.RepoFactory.create(networkService);
    // Cached in both graphs. The playback version adds the player wrapper and storedMessages, and
    // neither is passed to the live one.
    this.coursewareManager =
        DoubleCheck.provider(playbackPlayer != null ? (Provider) ExtendedCoursewareFactory.create(roomIdProvider,
                (Provider) wrapperProvider, (Provider) coursewareRepo, (Provider) pageManager, (Provider) fsmManager,
                (Provider) messageRouter, (Provider) userManager, authorizeProvider, storedMessages)
            : CoursewareFactory.create(roomIdProvider, (Provider) coursewareRepo,
                (Provider) pageManager, (Provider) fsmManager,
                (Provider) messageRouter, (Provider) userManager, authorizeProvider));
    // Takes the cached coursewareManager, so quiz and courseware share one manager instance in
    // either graph.
    this.quizManager =
        DoubleCheck.provider(playbackPlayer != null ? (Provider) QuizPresenterFactory.create(roomIdProvider, stimulateApi,
            (Provider) fsmManager, quizRepoCache, (Provider) coursewareManager, (Provider) messageRouter,
            (Provider) pageManager, (Provider) wrapperProvider)
            : QuizServiceFactory.create(roomIdProvider, stimulateApi, (Provider) fsmManager,
            quizRepoCache, (Provider) coursewareManager, (Provider) messageRouter,
            (Provider) pageManager));
    // Cached aperture sink built on the group state machine, the quiz service and both stream
    // views.
    this.sessionManager =
        DoubleCheck.provider(ApertureSinkFactory.create((Provider) groupFsm, (Provider) quizManager,
            streamSession, streamManager, roomIdProvider));
    // Cached vote store shared by the vote manager below.
    this.voteRepo = DoubleCheck.provider((Provider) VoteStoreProvider.getInstance());
    // Playback passes the player wrapper; otherwise both variants take the same room id, store,
    // router and state machine.
    this.voteManager = playbackPlayer != null
        ? (Provider) VoteControllerFactory.create(roomIdProvider, voteRepo, (Provider) messageRouter, (Provider) wrapperProvider, (Provider) fsmManager)
        : VoteSessionFactory.create(roomIdProvider, voteRepo, (Provider) messageRouter, (Provider) fsmManager);
    this.voteApi = DoubleCheck.provider((Provider) voteManager);
    // Cached buzzer component; the playback buzzer manager also takes the player wrapper.
    this.buzzerRepo = DoubleCheck.provider((Provider) BuzzerFactory.create());
    this.buzzerManager = playbackPlayer != null
        ? (Provider) BuzzerHandlerFactory.create(buzzerRepo, (Provider) fsmManager, (Provider) wrapperProvider)
        : BuzzerManagerFactory.create(buzzerRepo, (Provider) fsmManager);
    this.buzzerProvider = DoubleCheck.provider((Provider) buzzerManager);
    // Cached mark manager from ToolFactory.
    this.toolsProvider = DoubleCheck.provider(ToolFactory.create());
    // Ballot repository and scene provider are cached here so the unscoped ballot manager always
    // receives the same pair.
    this.ballotRepo = DoubleCheck.provider((Provider) BallotToolFactory.create());
    this.ballotStore = DoubleCheck.provider((Provider) (playbackPlayer != null ? RankToolFactory.create() : VoteToolFactory.create()));
    // Unscoped ballot manager that takes the player wrapper in both graphs.
    this.ballotManager =
        BallotFactory.create(ballotRepo, (Provider) messageRouter, (Provider) fsmManager,
            ballotStore, roomIdProvider,
            (Provider) wrapperProvider);
    this.ballotApi = DoubleCheck.provider((Provider) ballotManager);
    // Lambda-based: the repository is built once on first get, while the manager lambda builds
    // anew on each get.
    this.surveyRepo = DoubleCheck.provider(() -> new SurveyRecordRepo());
    this.surveyManager =
        () -> new DefaultSurveyManager(roomIdProvider.get(), surveyRepo.get(), fsmManager.get());
    this.surveyApi = DoubleCheck.provider((Provider) surveyManager);
    // Grouping over the group state machine; cached as groupingApi.
    this.groupingManager = GroupingPresenterFactory.create((Provider) groupFsm);
    this.groupingApi = DoubleCheck.provider((Provider) groupingManager);
    // ASR helper cached here; the engine over it is cached as roomController below.
    this.asrRepo = DoubleCheck.provider(AsrHelperFactory.create());
    this.asrManager = AsrEngineFactory.create(context, (Provider) asrRepo);
    this.roomController = DoubleCheck.provider((Provider) asrManager);
    // Cached envelope store, read by both envelope manager variants.
    this.envelopeRepo =
        DoubleCheck.provider(com.edu.classroom.envelope.provider.EnvelopeStoreFactory.create());
    // Playback passes the player wrapper; otherwise both variants take the room id, state machine
    // and envelope store.
    this.envelopeManager = playbackPlayer != null
        ? (Provider) EnvelopeHandlerFactory.create(roomIdProvider, (Provider) fsmManager, envelopeRepo, (Provider) wrapperProvider)
        : EnvelopeSessionFactory.create(roomIdProvider, (Provider) fsmManager, envelopeRepo);
    this.envelopeApi = DoubleCheck.provider((Provider) envelopeManager);
    // Cached stopwatch built on the final state machine.
    this.stopwatchManager =
        DoubleCheck.provider(StopwatchFactory.createFactory((Provider) fsmManager));
    // Cached gesture detector and sign-in log for the sign-in controller and gesture session
    // below.
    this.gestureRepo = DoubleCheck.provider(GestureDetector_Factory.create());
    this.signinRepo = DoubleCheck.provider(SignInLogFactory.create());
    // Unscoped sign-in controller over the room id, log, state machine and router.
    this.signinManager =
        SignInControllerFactory.create(roomIdProvider, signinRepo , (Provider) fsmManager, (Provider) messageRouter);
    this.signinApi = DoubleCheck.provider((Provider) signinManager);
    // Takes the cached signinApi and quizManager, so gestures see the same sign-in and quiz
    // objects that their getters return.
    this.gestureManager =
        com.edu.classroom.gesture.GestureSession_Factory.create((Provider) messageRouter, (Provider) groupFsm,
            gestureRepo, (Provider) rtcManager, (Provider) quizManager, signinApi );
    this.gestureApi = DoubleCheck.provider((Provider) gestureManager);
    // SetFactory calls get on every provider each time the set is built. All entries except the
    // bell model are DoubleCheck providers, so the room manager receives the same objects the
    // getters return.
    SetFactory.Builder<RoomLifecycle> listeners =
        SetFactory.<RoomLifecycle>builder(21, 0)
            .addProvider((Provider) com.edu.classroom.room.bell.ModelFactory.getInstance())
            .addProvider(messageSource)
            .addProvider(fsmManager)
            .addProvider(userFsm)
            .addProvider(groupFsm)
            .addProvider(userManager)
            .addProvider(boardFacade)
            .addProvider(mediaManager)
            .addProvider(rtcApi)
            .addProvider(apertureApi)
            .addProvider(sessionManager)
            .addProvider(voteApi)
            .addProvider(buzzerProvider)
            .addProvider(toolsProvider)
            .addProvider(ballotApi)
            .addProvider(surveyApi);
    // The playback graph leaves out the grouping, which reads a live room's info, and adds the
    // loader that prepares the teacher's recorded video on entry and the courseware manager.
    if (playbackPlayer == null) {
      // Live graph only: the grouping feature joins the listeners here.
      listeners.addProvider(groupingApi);
    }
    // These four join in both graphs: the ASR engine, envelope, stopwatch and gesture session.
    listeners
            .addProvider(roomController)
            .addProvider(envelopeApi)
            .addProvider(stopwatchManager)
            .addProvider(gestureApi);
    if (playbackPlayer != null) {
      // The playback service loader gets its own DoubleCheck, and this set is the only place it is
      // reachable.
      listeners.addProvider(DoubleCheck.provider(PlaybackServiceFactory.create(context, (Provider) playbackPlayer)));
      // In playback the cached courseware manager joins as a listener, since initFeatures leaves
      // it out of the event handlers there.
      listeners.addProvider((Provider) coursewareManager);
    }
    // Live graph: 16 common, grouping, then 4 more makes 21. Playback: 16, 4, the loader and
    // courseware makes 22.
    this.roomListeners = listeners.build();
  }

  /**
   * Wires the room event handlers and the room manager, then the features that need the room
   * manager or only depend on providers from initProviders. It must run after initProviders.
   */
  private void initFeatures(AppComponent baseModule, final String appId, final String appKey,
      final String token, final ClientType clientType, Scene scene) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { baseModule, appId, appKey, token, clientType, scene } , this, patchRedirect, false, 27144);
    if (patchProxyResult.isSupported) {
      return ;
    }
    // Three individual providers, 0 collection providers. coursewareManager and rtcManager are the
    // scoped instances, so the objects that receive room events are the same ones callers get from
    // their getters. The playback courseware manager is a room listener instead (initProviders).
    SetFactory.Builder<RoomEventHandler> handlers =
        SetFactory.<RoomEventHandler>builder(3, 0)
            .addProvider((Provider) FRoomFactory.getInstance());
    // Live graph: the courseware manager handles room events; in playback it is already a room
    // listener.
    if (playbackPlayer == null) {
      handlers.addProvider((Provider) coursewareManager);
    }
    // Live set: three handlers (bell factory, courseware, RTC); playback set: two.
    this.roomEventHandlers = handlers
            .addProvider(rtcManager)
            .build();
    // The playback room takes neither messageSource nor fsmManager directly; both still reach it
    // as members of roomListeners. Live also passes them directly.
    this.roomManager = DoubleCheck.provider(playbackPlayer != null
        ? (Provider) QRoomFactory.create(roomIdProvider, clientTypeProvider, (Provider) roomRepo, roomStatistics,
            roomListeners, roomEventHandlers, (Provider) statisticsManager)
        : NRoomFactory.create(roomIdProvider, clientTypeProvider, (Provider) messageSource,
            (Provider) fsmManager, (Provider) roomRepo, roomStatistics, roomListeners,
            roomEventHandlers, (Provider) statisticsManager));
    // Photo uploader over the network, cached as pageApi for the courseware helper.
    this.pageRepo = PageLoaderFactory.create(networkService);
    this.pageApi = DoubleCheck.provider((Provider) pageRepo);
    // Helper over the cached uploader and the context.
    this.coursewareHelper = (Provider) com.edu.classroom.courseware.helper.HelperFactory.create(pageApi, context);
    this.coursewareHelperApi = DoubleCheck.provider((Provider) coursewareHelper);
    // Feedback repository over the room id, cached as feedbackApi.
    this.feedbackManager = FeedbackFactory.create(roomIdProvider);
    this.feedbackApi = DoubleCheck.provider((Provider) feedbackManager);
    // Cached follow scene provider; which factory is used depends only on whether a playback
    // player exists.
    this.followRepo = DoubleCheck.provider((Provider) (playbackPlayer != null ? FollowStateFactory.getInstance()
        : FollowSingletonFactory.getInstance()));
    // Takes the cached roomManager, so it must come after the room manager is built.
    this.followManager =
        FollowFactory.create(roomIdProvider, followRepo, (Provider) fsmManager,
            (Provider) roomManager, threadConfig,
            (Provider) wrapperProvider);
    this.followApi = DoubleCheck.provider((Provider) followManager);
    // Cached lag monitor combining a fresh LagMonitorFactory source with the executor bridge.
    this.lagMonitor =
        DoubleCheck.provider(LagControllerFactory.create(LagMonitorFactory.create(),
            threadConfig));
    // Class video chain: repository, then a view model over router and state machine, cached as
    // classVideoApi.
    this.classVideoRepo = VideoServiceFactory.create(networkService);
    this.classVideoManager =
        VideoSessionFactory.create(roomIdProvider, (Provider) messageRouter, (Provider) fsmManager,
            (Provider) classVideoRepo);
    this.classVideoApi = DoubleCheck.provider((Provider) classVideoManager);
    // Player chain: cached log helper, unscoped controller cached as playerApi, then a video
    // manager over both cached views and the player wrapper.
    this.playerRepo = DoubleCheck.provider(VideoModelProvider.create());
    this.playerManager = VideoControllerFactory.create((Provider) playerRepo);
    this.playerApi = DoubleCheck.provider((Provider) playerManager);
    this.playerController =
        VideoPlayerFactory.create(classVideoApi, playerApi,
            (Provider) wrapperProvider);
    this.playerProvider = DoubleCheck.provider((Provider) playerController);
    // Playback game controller reads the player wrapper and storedMessages; the live store reads
    // only the state machine.
    this.classGameManager = playbackPlayer != null
        ? (Provider) ClassGameControllerFactory.create((Provider) fsmManager, (Provider) wrapperProvider, storedMessages)
        : ClassGameStoreFactory.create((Provider) fsmManager);
    this.classGameApi = DoubleCheck.provider((Provider) classGameManager);
    // Both branches pass identical arguments, including the player wrapper and the cached
    // roomManager.
    this.imManager =
        DoubleCheck.provider(playbackPlayer != null
            ? (Provider) ImHandler_Factory.create((Provider) roomManager, roomIdProvider, (Provider) messageRouter,
                (Provider) groupFsm, (Provider) fsmManager, context, networkService, (Provider) wrapperProvider)
            : ImService_Factory.create((Provider) roomManager, roomIdProvider, (Provider) messageRouter,
                (Provider) groupFsm, (Provider) fsmManager, context, networkService,
                (Provider) wrapperProvider));
    // Dark room manager over the user state machine.
    this.darkRoomManager = DarkManagerFactory.create((Provider) userFsm, roomIdProvider);
    this.darkRoomApi = DoubleCheck.provider((Provider) darkRoomManager);
    // Cached hand-up roster and config states; the presenter below reads only the config state.
    this.handupRepo = DoubleCheck.provider(RosterStateFactory.getInstance());
    this.handupStore = DoubleCheck.provider(ConfigStateFactory.getInstance());
    // Unscoped presenter over both state machines, the router, the user profile and the config
    // state.
    this.handupManager =
        HandsUpPresenterFactory.newInstance(
            (Provider) fsmManager, (Provider) userFsm, (Provider) messageRouter, (Provider) userManager,
            handupStore);
    this.handupApi = DoubleCheck.provider((Provider) handupManager);
    // Uses classroomApi, not classroomProvider, so the texture manager shares the
    // RtcVideoRepository that getRoomInfo returns; a playback room's textures come from its player.
    this.textureManager =
        DoubleCheck.provider(TextureManagerFactory.create((Provider) roomManager, playbackPlayer != null
            ? DoubleCheck.provider((Provider) ApertureModule.create((Provider) playbackPlayer, (Provider) userManager)) : classroomApi,
            (Provider) TextureCacheProvider.create()));
    // A lambda, not a factory: each get builds a GroupAuthDispatcher over authorizeProvider's
    // single instance, and cameraState keeps the first one.
    this.textureLoader =
        () -> new GroupAuthDispatcher(authorizeProvider.get());
    this.cameraState = DoubleCheck.provider((Provider) textureLoader);
    // Group auth handler over the group state machine, cached as authorizeApi.
    this.authorizeRepo =
        AuthorizeHandlerFactory.create((Provider) groupFsm);
    this.authorizeApi = DoubleCheck.provider((Provider) authorizeRepo);
    // Private chat chain: the dispatcher, a cached provider built on the cached stream, room, user
    // and texture objects, and a cached manager over that provider.
    this.privateChatDispatcher = MessageDispatcherFactory.create((Provider) fsmManager);
    this.privateChatProvider =
        DoubleCheck.provider(ProviderFactory.create(roomIdProvider, streamManager,
            (Provider) roomManager, (Provider) userManager, (Provider) privateChatDispatcher, streamSession,
            (Provider) textureManager));
    this.privateChatManager =
        DoubleCheck.provider(ManagerFactory.create(roomIdProvider, (Provider) privateChatProvider));
    // Each lambda makes a new PhotoWallRepository per call, and wallManager and wallController get
    // separate lambdas, so nothing here shares one repository between them.
    this.wallManager = playbackPlayer != null
        ? (Provider) WallSubPresenterFactory.create(roomIdProvider, (Provider) fsmManager, () -> new com.edu.classroom.wall.repo.PhotoWallRepository())
        : WallPresenterFactory.create(roomIdProvider, (Provider) fsmManager, () -> new com.edu.classroom.wall.repo.PhotoWallRepository());
    // Cached like manager, the same object the wall controller below receives.
    this.wallRepo = DoubleCheck.provider((Provider) wallManager);
    // Playback passes the player wrapper; both variants take the cached like manager.
    this.wallController = playbackPlayer != null
        ? (Provider) WallFullInteractorFactory.create(roomIdProvider, (Provider) fsmManager, (Provider) messageRouter,
            (Provider) wrapperProvider, wallRepo, () -> new com.edu.classroom.wall.repo.PhotoWallRepository())
        : WallInteractorFactory.create(roomIdProvider, (Provider) fsmManager, (Provider) messageRouter, wallRepo,
            () -> new com.edu.classroom.wall.repo.PhotoWallRepository());
    this.wallApi = DoubleCheck.provider((Provider) wallController);
    // Cached quiz completion handler from QuizModelFactory.
    this.quizEventApi = DoubleCheck.provider((Provider) QuizModelFactory.getInstance());
    // Notice registry over the router, cached as toolsApi.
    this.toolsRepo = MessageToolFactory.create((Provider) messageRouter);
    this.toolsApi = DoubleCheck.provider((Provider) toolsRepo);
  }

  /**
   * Returns the cached lag monitor; the first call builds it.
   */
  @Override
  public LagMonitor getLagMonitor() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27146);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.core.lag.LagMonitor) patchProxyResult.result;
    }
    return lagMonitor.get();
  }

  @Override
  public RoomStore getRoomRepository() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27147);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.room.RoomStore) patchProxyResult.result;
    }
    // Returns the LiveRoomManager (in playback the PlaybackRoom) as its RoomStore view. Each call
    // gives the same instance for this component.
    return roomManager.get();
  }

  /**
   * Returns the router that every feature in this graph was wired with.
   */
  @Override
  public MessageDispatcher getMessageCenter() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27148);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.message.MessageDispatcher) patchProxyResult.result;
    }
    return messageRouter.get();
  }

  /**
   * Returns fsmManager after any playback swap, so a playback room gets the player-built state
   * machine.
   */
  @Override
  public FsmEventHub getMessageStateMachine() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27149);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.message.fsm.FsmEventHub) patchProxyResult.result;
    }
    return fsmManager.get();
  }

  /**
   * Returns groupFsm, the group-state machine, not fsmManager.
   */
  @Override
  public FsmLiveEventSource getMessageStateMachineLegacy() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27150);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.message.fsm.FsmLiveEventSource) patchProxyResult.result;
    }
    return groupFsm.get();
  }

  /**
   * Returns the page controller that the board, courseware and quiz objects share.
   */
  @Override
  public PageManager getPageApi() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27151);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.page.api.PageManager) patchProxyResult.result;
    }
    return pageManager.get();
  }

  /**
   * Returns the cached user profile shared with the RTC and aperture objects.
   */
  @Override
  public UserController getUserApi() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27166);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.user.api.UserController) patchProxyResult.result;
    }
    return userManager.get();
  }

  /**
   * Returns the quiz service shared with the aperture sink and gesture session.
   */
  @Override
  public QuizService2 getQuizRepository() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27153);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.quiz.api.QuizService2) patchProxyResult.result;
    }
    return quizManager.get();
  }

  /**
   * Live: the same instance registered as a room event handler; playback: the one in
   * roomListeners.
   */
  @Override
  public CoursewareService getCourseRepository() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27154);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.courseware.api.CoursewareService) patchProxyResult.result;
    }
    return coursewareManager.get();
  }

  /**
   * Returns playerProvider's video manager as a VideoViewState.
   */
  @Override
  public VideoViewState getClassVideoApi() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27156);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.classvideo.api.VideoViewState) patchProxyResult.result;
    }
    return playerProvider.get();
  }

  /**
   * Returns the class video view model cached in classVideoApi.
   */
  @Override
  public MediaDataState getClassVideoPlayer() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27158);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.classvideo.api.MediaDataState) patchProxyResult.result;
    }
    return classVideoApi.get();
  }

  /**
   * Returns whichever class game manager the graph chose, cached once.
   */
  @Override
  public ClassGameService getClassGameApi() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27159);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.classgame.api.ClassGameService) patchProxyResult.result;
    }
    return classGameApi.get();
  }

  /**
   * Returns the sign-in controller that the gesture session also holds.
   */
  @Override
  public SignController getSigninRepository() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27160);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.signin.controller.SignController) patchProxyResult.result;
    }
    return signinApi.get();
  }

  /**
   * Returns the cached board object that is also a room listener.
   */
  @Override
  public BoardChangeObserver getBoardApi() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27161);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.board.BoardChangeObserver) patchProxyResult.result;
    }
    return boardFacade.get();
  }

  /**
   * Returns the cached chat service for whichever IM variant was built.
   */
  @Override
  public ChatService getImApi() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27162);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.im.api.ChatService) patchProxyResult.result;
    }
    return imManager.get();
  }

  /**
   * Returns the presenter that both quiz factories were given.
   */
  @Override
  public StimulateEntitySubscriber getStimulateManager() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27164);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.stimulate.control.StimulateEntitySubscriber) patchProxyResult.result;
    }
    return stimulateApi.get();
  }

  /**
   * Returns messageSource after any playback swap: the message manager in playback, the message
   * service live.
   */
  @Override
  public MessageProvider getMessageDispatcher() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27165);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.message.MessageProvider) patchProxyResult.result;
    }
    return messageSource.get();
  }

  /**
   * Returns classroomApi's instance, distinct from the object getRoomConfig returns, though both
   * come from the same factory.
   */
  @Override
  public RemoteVideoStateProvider getRoomInfo() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27169);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.RemoteVideoStateProvider) patchProxyResult.result;
    }
    return classroomApi.get();
  }

  /**
   * Returns the cached hand-up presenter.
   */
  @Override
  public HandUpManager getHandUpManager() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27168);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.tools.handup.manager.HandUpManager) patchProxyResult.result;
    }
    return handupApi.get();
  }

  /**
   * Returns the texture manager that the private chat provider also holds.
   */
  @Override
  public com.edu.classroom.texture_manager.VideoTextureManager getTextureManager() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27170);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.texture_manager.VideoTextureManager) patchProxyResult.result;
    }
    return textureManager.get();
  }

  /**
   * Returns the cached stream controller that the aperture objects were built on.
   */
  @Override
  public UserStreamController getRoomSession() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27171);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.UserStreamController) patchProxyResult.result;
    }
    return streamManager.get();
  }

  /**
   * Returns classroomProvider's instance, a different object from getRoomInfo's.
   */
  @Override
  public OnEnabledChangedListener getRoomConfig() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27173);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.OnEnabledChangedListener) patchProxyResult.result;
    }
    return classroomProvider.get();
  }

  /**
   * Returns the RTC engine that is also a room event handler.
   */
  @Override
  public RtcEngineApi getRtcApi() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27174);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.rtc.api.RtcEngineApi) patchProxyResult.result;
    }
    return rtcManager.get();
  }

  /**
   * Returns the cached stage-rotate handler from rtcApi.
   */
  @Override
  public RotateStageManager getRConfig() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27175);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.RotateStageManager) patchProxyResult.result;
    }
    return rtcApi.get();
  }

  /**
   * Returns the cached link-mic manager from mediaManager.
   */
  @Override
  public MicFsmManager getOwnerProvider() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27176);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.MicFsmManager) patchProxyResult.result;
    }
    return mediaManager.get();
  }

  /**
   * Returns the cached EquipController from threadSettings.
   */
  @Override
  public EquipController getRoomState() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27177);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.EquipController) patchProxyResult.result;
    }
    return threadSettings.get();
  }

  /**
   * Returns the cached teacher state manager from apertureApi.
   */
  @Override
  public StageStateController getWidgetRegistry() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27178);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.StageStateController) patchProxyResult.result;
    }
    return apertureApi.get();
  }

  /**
   * Returns the cached audio follow manager.
   */
  @Override
  public FollowController getFollowController() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27179);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.follow.control.FollowController) patchProxyResult.result;
    }
    return followApi.get();
  }

  /**
   * Not cached. Every call asks the wrapper provider (the live graph's returns a new
   * EmptyWrapperListener each time), so callers must not compare results by identity.
   */
  @Override
  public PlaybackWrapperRegistry getAudienceManager() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27180);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.context.PlaybackWrapperRegistry) patchProxyResult.result;
    }
    return wrapperProvider.get();
  }

  /**
   * Returns the cached feedback repository.
   */
  @Override
  public FeedbackRequestService getFeedbackManager() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27181);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.feedback.request.FeedbackRequestService) patchProxyResult.result;
    }
    return feedbackApi.get();
  }

  /**
   * Returns the cached vote manager for whichever variant was built.
   */
  @Override
  public VoteController getVoteManager() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27182);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.vote.VoteController) patchProxyResult.result;
    }
    return voteApi.get();
  }

  /**
   * Returns the cached mark manager that is also a room listener.
   */
  @Override
  public MarkProvider getToolsProvider() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27184);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.tools.api.provider.MarkProvider) patchProxyResult.result;
    }
    return toolsProvider.get();
  }

  /**
   * Returns the cached GroupAuthDispatcher over the shared authorization provider.
   */
  @Override
  public ClassroomMessenger getRoomLifecycle() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27186);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.ClassroomMessenger) patchProxyResult.result;
    }
    return cameraState.get();
  }

  /**
   * Returns the cached ballot manager.
   */
  @Override
  public BallotApi2 getBallotManager() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27187);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.tools.ballot.BallotApi2) patchProxyResult.result;
    }
    return ballotApi.get();
  }

  /**
   * Built on demand in both graphs, though only the live graph registers it as a room listener.
   */
  @Override
  public GroupingManager getGroupingManager() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27188);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.tools.grouping.GroupingManager) patchProxyResult.result;
    }
    return groupingApi.get();
  }

  /**
   * No PatchProxy guard; it returns the builder's scene.
   */
  @Override
  public Scene getScene() {
    return scene;
  }

  /**
   * Returns surveyApi's first DefaultSurveyManager, not a fresh one from the lambda.
   */
  @Override
  public SurveyManager getSurveyManager() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27189);
    if (patchProxyResult.isSupported) {
      return (com.edu.survery.api.manager.SurveyManager) patchProxyResult.result;
    }
    return surveyApi.get();
  }

  /**
   * Returns the cached envelope manager for whichever variant was built.
   */
  @Override
  public EnvelopeRoomContract getEnvelopeManager() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27190);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.envelope.api.EnvelopeRoomContract) patchProxyResult.result;
    }
    return envelopeApi.get();
  }

  /**
   * No PatchProxy guard; it returns the builder's client type.
   */
  @Override
  public ClientType getClientType() {
    return clientType;
  }

  /**
   * Returns the ASR helper, asrRepo, not the engine registered as a room listener.
   */
  @Override
  public AsrController2 getAsrManager() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27191);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.asr.AsrController2) patchProxyResult.result;
    }
    return asrRepo.get();
  }

  /**
   * Returns the cached stopwatch that is also a room listener.
   */
  @Override
  public StopwatchDataSource getStopwatchManager() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27192);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.tools.stopwatch.StopwatchDataSource) patchProxyResult.result;
    }
    return stopwatchManager.get();
  }

  /**
   * Returns the cached gesture session.
   */
  @Override
  public GestureViewModel2 getGestureManager() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27193);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.gesture.manager.GestureViewModel2) patchProxyResult.result;
    }
    return gestureApi.get();
  }

  /**
   * Returns the cached group auth handler.
   */
  @Override
  public AuthStateProvider getAuthStateProvider() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27194);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.authorize.state.AuthStateProvider) patchProxyResult.result;
    }
    return authorizeApi.get();
  }

  /**
   * Returns the cached aperture sink.
   */
  @Override
  public RoomListener getSessionManager() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27195);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.RoomListener) patchProxyResult.result;
    }
    return sessionManager.get();
  }

  /**
   * Returns privateChatManager, the manager wrapped around the provider that getPrivateChatSession
   * returns.
   */
  @Override
  public PrivateChatRepository getPrivateChatManager() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27196);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.private_chat.PrivateChatRepository) patchProxyResult.result;
    }
    return privateChatManager.get();
  }

  /**
   * Returns the cached private chat provider itself.
   */
  @Override
  public PrivateChatManager getPrivateChatSession() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27197);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.private_chat.PrivateChatManager) patchProxyResult.result;
    }
    return privateChatProvider.get();
  }

  /**
   * Returns the cached wall controller.
   */
  @Override
  public PhotoWallRepository getWallManager() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27198);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.wall.adapter.PhotoWallRepository) patchProxyResult.result;
    }
    return wallApi.get();
  }

  /**
   * Returns the cached quiz completion handler.
   */
  @Override
  public QuizCompletionHandler getQuizApi() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27199);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.quiz.api.QuizCompletionHandler) patchProxyResult.result;
    }
    return quizEventApi.get();
  }

  /**
   * Returns the cached notice registry.
   */
  @Override
  public NoticeRegistry getToolsCenter() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27200);
    if (patchProxyResult.isSupported) {
      return (com.edu.classroom.tools.message.NoticeRegistry) patchProxyResult.result;
    }
    return toolsApi.get();
  }

  /**
   * Collects the six required values and the two optional playback settings, then builds one
   * component per build call.
   */
  static final class Builder implements ClassroomComponentBuilder {
    public static ChangeQuickRedirect patchRedirect;

    private String appId;

    private String appKey;

    private String token;

    private ClientType clientType;

    private Scene scene;

    private AppComponent baseModule;

    /**
     * Defaults to the live graph's player wrapper, so a builder that never calls
     * setWrapperProvider still hands features a non-null wrapper.
     */
    private Provider<? extends PlaybackWrapperRegistry> wrapperProvider = ControllerSingletonFactory.getInstance();

    /**
     * Stays null unless setPlaybackPlayer is called, and that null selects the live graph.
     */
    private Provider<? extends SyncVideoManager> playbackPlayer;

    /**
     * Stays 0 unless setPlaybackPlayer supplies another value.
     */
    private long startTime;

    Builder() {
    }

    /** The playback graph's player wrapper, in place of the live graph's empty listener. */
    Builder setWrapperProvider(Provider<? extends PlaybackWrapperRegistry> wrapperProvider) {
      // checkNotNull throws NullPointerException on null, so the default can only be replaced with
      // another provider.
      this.wrapperProvider = Preconditions.checkNotNull(wrapperProvider);
      return this;
    }

    /** The playback graph's player and the start time it plays from (0: where the user stopped). */
    Builder setPlaybackPlayer(Provider<? extends SyncVideoManager> playbackPlayer, long startTime) {
      // The player must be non-null, since a null here would select the live graph; startTime is
      // stored as given.
      this.playbackPlayer = Preconditions.checkNotNull(playbackPlayer);
      this.startTime = startTime;
      return this;
    }

    /**
     * Becomes both roomIdProvider and the roomId field.
     */
    @Override
    public Builder setAppId(String appId) {
      PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{appId} , this, patchRedirect, false, 27202);
      if (patchProxyResult.isSupported) {
        return (com.edu.classroom.core.ClassroomComponentImpl.Builder) patchProxyResult.result;
      }
      this.appId = Preconditions.checkNotNull(appId);
      return this;
    }

    /**
     * Used only as roomIdentifier for the live room repository.
     */
    @Override
    public Builder setAppKey(String appKey) {
      PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{appKey} , this, patchRedirect, false, 27203);
      if (patchProxyResult.isSupported) {
        return (com.edu.classroom.core.ClassroomComponentImpl.Builder) patchProxyResult.result;
      }
      this.appKey = Preconditions.checkNotNull(appKey);
      return this;
    }

    /**
     * Required by build; null is rejected with NullPointerException here.
     */
    @Override
    public Builder setToken(String token) {
      PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{token} , this, patchRedirect, false, 27204);
      if (patchProxyResult.isSupported) {
        return (com.edu.classroom.core.ClassroomComponentImpl.Builder) patchProxyResult.result;
      }
      this.token = Preconditions.checkNotNull(token);
      return this;
    }

    /**
     * Becomes the component's client type and clientTypeProvider.
     */
    @Override
    public Builder setClientType(ClientType clientType) {
      PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clientType} , this, patchRedirect, false, 27205);
      if (patchProxyResult.isSupported) {
        return (com.edu.classroom.core.ClassroomComponentImpl.Builder) patchProxyResult.result;
      }
      this.clientType = Preconditions.checkNotNull(clientType);
      return this;
    }

    /**
     * Returned by getScene.
     */
    @Override
    public Builder setScene(Scene scene) {
      PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{scene} , this, patchRedirect, false, 27206);
      if (patchProxyResult.isSupported) {
        return (com.edu.classroom.core.ClassroomComponentImpl.Builder) patchProxyResult.result;
      }
      this.scene = Preconditions.checkNotNull(scene);
      return this;
    }

    /**
     * The source of the network, context, settings, account and executor bridges.
     */
    @Override
    public Builder setBaseModule(AppComponent baseModule) {
      PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{baseModule} , this, patchRedirect, false, 27207);
      if (patchProxyResult.isSupported) {
        return (com.edu.classroom.core.ClassroomComponentImpl.Builder) patchProxyResult.result;
      }
      this.baseModule = Preconditions.checkNotNull(baseModule);
      return this;
    }

    /**
     * Each of the six requirements throws IllegalStateException when unset. wrapperProvider,
     * playbackPlayer and startTime are optional, so setting only those six yields a live graph
     * with the default wrapper and startTime 0.
     */
    @Override
    public ClassroomComponent3 build() {
      PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27208);
      if (patchProxyResult.isSupported) {
        return (com.edu.classroom.core.ClassroomComponent3) patchProxyResult.result;
      }
      Preconditions.checkBuilderRequirement(appId, String.class);
      Preconditions.checkBuilderRequirement(appKey, String.class);
      Preconditions.checkBuilderRequirement(token, String.class);
      Preconditions.checkBuilderRequirement(clientType, ClientType.class);
      Preconditions.checkBuilderRequirement(scene, Scene.class);
      Preconditions.checkBuilderRequirement(baseModule, AppComponent.class);
      // Each build makes a new component holding its own DoubleCheck caches.
      return new ClassroomComponentImpl(baseModule, appId, appKey, token, clientType, scene, wrapperProvider,
          playbackPlayer, startTime);
    }
  }

  /**
   * Unscoped bridge: each get asks the base component again, and checkNotNullFromComponent throws
   * NullPointerException when it returns null.
   */
  private static class NetworkProvider implements Provider<ServiceLocator> {
    public static ChangeQuickRedirect patchRedirect;

    private final AppComponent baseComponent;

    NetworkProvider(AppComponent baseComponent) {
      this.baseComponent = baseComponent;
    }

    @Override
    public ServiceLocator get() {
      PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27211);
      if (patchProxyResult.isSupported) {
        return (com.edu.classroom.base.network.ServiceLocator) patchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(baseComponent.getNetworkService());
    }
  }

  /**
   * Same bridge pattern for the Context.
   */
  private static class ContextProvider implements Provider<Context> {
    public static ChangeQuickRedirect patchRedirect;

    private final AppComponent baseComponent;

    ContextProvider(AppComponent baseComponent) {
      this.baseComponent = baseComponent;
    }

    @Override
    public Context get() {
      PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27210);
      if (patchProxyResult.isSupported) {
        return (Context) patchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(baseComponent.getContext());
    }
  }

  /**
   * Same bridge pattern for the setting service.
   */
  private static class SettingProvider implements Provider<SettingConfig> {
    public static ChangeQuickRedirect patchRedirect;

    private final AppComponent baseComponent;

    SettingProvider(AppComponent baseComponent) {
      this.baseComponent = baseComponent;
    }

    @Override
    public SettingConfig get() {
      PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27212);
      if (patchProxyResult.isSupported) {
        return (com.edu.classroom.base.setting.SettingConfig) patchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(baseComponent.getSettingService());
    }
  }

  /**
   * Same bridge pattern for the account service.
   */
  private static class AccountProvider implements Provider<AccountInfo> {
    public static ChangeQuickRedirect patchRedirect;

    private final AppComponent baseComponent;

    AccountProvider(AppComponent baseComponent) {
      this.baseComponent = baseComponent;
    }

    @Override
    public AccountInfo get() {
      PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27209);
      if (patchProxyResult.isSupported) {
        return (com.edu.classroom.base.account.AccountInfo) patchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(baseComponent.getAccountService());
    }
  }

  /**
   * Same bridge pattern for the executor configuration.
   */
  private static class ThreadConfigProvider implements Provider<ExecutorProvider> {
    public static ChangeQuickRedirect patchRedirect;

    private final AppComponent baseComponent;

    ThreadConfigProvider(AppComponent baseComponent) {
      this.baseComponent = baseComponent;
    }

    @Override
    public ExecutorProvider get() {
      PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0] , this, patchRedirect, false, 27213);
      if (patchProxyResult.isSupported) {
        return (com.edu.classroom.base.config.thread.ExecutorProvider) patchProxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(baseComponent.getThreadConfig());
    }
  }
}
