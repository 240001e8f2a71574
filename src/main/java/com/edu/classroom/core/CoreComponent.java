/*
 * Builds and holds the object graph for one classroom session. A Builder collects the app-level
 * component and the session values, then the constructor wires every binding in two passes and the
 * ClassroomComponent getters hand out the results. Incoming messages are matched by type string
 * against messageMap, and state-machine fields by name against fsmMap; the dispatcher and the
 * state-machine manager built from these tables are passed into nearly every feature manager.
 * Lifecycle-aware objects go into one set and room event handlers into another, and both sets feed
 * the live room manager. Most methods first ask PatchProxy whether a replacement result exists and
 * return that result if it does.
 */
package com.edu.classroom.core;

import android.content.Context;

import com.edu.aperture.ApertureBinder;
import com.edu.aperture.ApertureManager;
import com.edu.aperture.ApertureManagerFactory;
import com.edu.aperture.ApertureModule;
import com.edu.aperture.ApertureProviderImpl;
import com.edu.aperture.ApertureSinkFactory;
import com.edu.aperture.RtcStreamFactory;
import com.edu.aperture.AuthorizeFactory;
import com.edu.aperture.EquipControllerFactory;
import com.edu.aperture.GroupAuthDispatcher;
import com.edu.aperture.SmallGroupFsmManagerImpl;
import com.edu.aperture.SpeechRecorderController;
import com.edu.aperture.TeacherStateManager;
import com.edu.aperture.TransitionFactory;
import com.edu.aperture.UserStreamStateTracker;
import com.edu.aperture.decoder.ComponentFactory;
import com.edu.aperture.decoder.ServiceFactory;
import com.edu.aperture.private_chat.dispatcher.DispatcherFactory;
import com.edu.aperture.private_chat.dispatcher.MessageDispatcherFactory;
import com.edu.aperture.private_chat.dispatcher.PrivateChatMessageDispatcher;
import com.edu.aperture.private_chat.provider.PlaybackProviderFactory;
import com.edu.aperture.private_chat.provider.PlayerPrivateChatProvider;
import com.edu.aperture.texture_manager.TextureManagerFactory;
import com.edu.aperture.texture_manager.TextureManagerImpl;
import com.edu.aperture.texture_manager.resolver.TextureCacheProvider;
import com.edu.classroom.ClassroomMessenger;
import com.edu.classroom.EquipController;
import com.edu.classroom.MessageSender;
import com.edu.classroom.MicFsmManager;
import com.edu.classroom.RemoteVideoStateProvider;
import com.edu.classroom.RoomListener;
import com.edu.classroom.RotateStageManager;
import com.edu.classroom.StageStateController;
import com.edu.classroom.UserStreamController;
import com.edu.classroom.airecord.AiRecordManagerFactory;
import com.edu.classroom.airecord.AiRecordRoomController;
import com.edu.classroom.airecord.module.AiRecordConfigFactory;
import com.edu.classroom.airecord.module.AiRecordHelperFactory;
import com.edu.classroom.airecord.module.AiRecordPlaybackReporter;
import com.edu.classroom.airecord.module.ElapsedTimer;
import com.edu.classroom.airecord.factory.AiRecordFactory;
import com.edu.classroom.airecord.factory.PlaybackWrapperManager;
import com.edu.classroom.asr.AsrController;
import com.edu.classroom.asr.AsrController2;
import com.edu.classroom.asr.AsrEngineFactory;
import com.edu.classroom.asr.AsrEngineImpl;
import com.edu.classroom.asr.AsrHelperFactory;
import com.edu.classroom.authorize.AuthorizeHandlerFactory;
import com.edu.classroom.authorize.AuthorizeManager;
import com.edu.classroom.authorize.AuthorizeRequestFactory;
import com.edu.classroom.authorize.GroupAuthManagerImpl;
import com.edu.classroom.authorize.state.AuthStateProvider;
import com.edu.classroom.authorize.state.GroupAuthProvider;
import com.edu.classroom.authorize.decode.AuthorizeConfigFactory;
import com.edu.classroom.base.account.AccountInfo;
import com.edu.classroom.base.config.thread.ExecutorProvider;
import com.edu.classroom.base.di.AppComponent;
import com.edu.classroom.base.network.ServiceLocator;
import com.edu.classroom.base.setting.SettingConfig;
import com.edu.classroom.board.BoardChangeObserver;
import com.edu.classroom.board.BoardComponentFactory;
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
import com.edu.classroom.board.repo.RoomBoardRepositoryFactory;
import com.edu.classroom.board.repo.SyncRepositoryFactory;
import com.edu.classroom.buzzer.provider.BuzzerProvider;
import com.edu.classroom.buzzer.manager.BuzzerManager;
import com.edu.classroom.buzzer.manager.BuzzerManagerFactory;
import com.edu.classroom.buzzer.manager.DefaultBuzzerManager;
import com.edu.classroom.buzzer.factory.BuzzerComponent;
import com.edu.classroom.buzzer.factory.BuzzerFactory;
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
import com.edu.classroom.classvideo.di.PlayerDecoderFactory;
import com.edu.classroom.classvideo.decoder.PlayerMessageDecoder;
import com.edu.classroom.core.lag.LagControllerFactory;
import com.edu.classroom.core.lag.LagMonitor;
import com.edu.classroom.core.lag.LagMonitorFactory;
import com.edu.classroom.courseware.CoursewareFactory;
import com.edu.classroom.courseware.CoursewareRoomManager;
import com.edu.classroom.courseware.api.CoursewareService;
import com.edu.classroom.courseware.decoder.CapturePhotoDecoderFactory;
import com.edu.classroom.courseware.decoder.InteractiveEventDecoderFactory;
import com.edu.classroom.courseware.decoder.InteractiveStatusInfoDecoderFactory;
import com.edu.classroom.courseware.decoder.UpdateEquipmentTipsDecoderFactory;
import com.edu.classroom.courseware.decoder.UploadPageDecoderFactory;
import com.edu.classroom.courseware.decoder.UserWindowModeChangeDecoderFactory;
import com.edu.classroom.courseware.repo.CoursewareRepositoryImpl;
import com.edu.classroom.courseware.repo.RepoFactory;
import com.edu.classroom.envelope.api.EnvelopeDataSource;
import com.edu.classroom.envelope.api.EnvelopeRoomContract;
import com.edu.classroom.envelope.provider.EnvelopeStoreFactory;
import com.edu.classroom.envelope.decoder.EnvelopeFactory;
import com.edu.classroom.envelope.manager.EnvelopeSessionFactory;
import com.edu.classroom.envelope.manager.RoomEnvelopeManager;
import com.edu.classroom.feedback.FeedbackFactory;
import com.edu.classroom.feedback.FeedbackRepository;
import com.edu.classroom.feedback.request.FeedbackRequestService;
import com.edu.classroom.follow.AudioFollowManager;
import com.edu.classroom.follow.FollowFactory;
import com.edu.classroom.follow.FollowSingletonFactory;
import com.edu.classroom.follow.control.FollowController;
import com.edu.classroom.follow.control.SceneProvider;
import com.edu.classroom.follow.decoder.ModelFactory;
import com.edu.classroom.gesture.GestureSession_Factory;
import com.edu.classroom.gesture.LiveGestureManagerImpl;
import com.edu.classroom.gesture.manager.GestureViewModel2;
import com.edu.classroom.gesture.decode.GestureDetector_Factory;
import com.edu.classroom.gesture.decode.GestureRecognizer_Factory;
import com.edu.classroom.gesture.decode.GestureRepository;
import com.edu.classroom.im.ImService_Factory;
import com.edu.classroom.im.PlaybackChatSession;
import com.edu.classroom.im.api.ChatService;
import com.edu.classroom.im.decoder.ChatConfigFactory;
import com.edu.classroom.im.decoder.ChatHandlerFactory;
import com.edu.classroom.im.decoder.ChatServiceFactory;
import com.edu.classroom.im.decoder.ChatSessionFactory;
import com.edu.classroom.im.decoder.ChatStateFactory;
import com.edu.classroom.message.LiveMessageManager;
import com.edu.classroom.message.MessageDecoder;
import com.edu.classroom.message.MessageDispatcher2;
import com.edu.classroom.message.MessageHandlerFactory;
import com.edu.classroom.message.MessageServiceFactory;
import com.edu.classroom.message.decoder.ChunkDecoderProvider;
import com.edu.classroom.message.decoder.CommandDecoderProvider;
import com.edu.classroom.message.decoder.DecoderProvider;
import com.edu.classroom.message.decoder.EventDecoderProvider;
import com.edu.classroom.message.decoder.HeaderDecoderProvider;
import com.edu.classroom.message.decoder.PayloadDecoderProvider;
import com.edu.classroom.message.fsm.EventStateMachineFactory;
import com.edu.classroom.message.fsm.FieldDecoder;
import com.edu.classroom.message.fsm.FsmLiveEventSource;
import com.edu.classroom.message.fsm.FsmManager;
import com.edu.classroom.message.fsm.GroupStateManager;
import com.edu.classroom.message.fsm.MessageStateMachineFactory;
import com.edu.classroom.message.fsm.PauseStateMachineFactory;
import com.edu.classroom.message.fsm.StateMachineProvider;
import com.edu.classroom.message.fsm.UserStateManager;
import com.edu.classroom.message.repo.RepositoryModuleFactory;
import com.edu.classroom.page.PageControllerFactory;
import com.edu.classroom.page.PageLoaderFactory;
import com.edu.classroom.page.PageManagerImpl;
import com.edu.classroom.page.PhotoUploaderImpl;
import com.edu.classroom.page.api.ImageUploadChecker;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.page.decoder.PageActionFactory;
import com.edu.classroom.playback.PlaybackControllerFactory;
import com.edu.classroom.playback.SyncPlayerVideoManager;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.private_chat.PrivateChatManager;
import com.edu.classroom.quiz.QuizInfoBuilder;
import com.edu.classroom.quiz.QuizServiceFactory;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.quiz.decoder.ControllerProvider;
import com.edu.classroom.quiz.decoder.ManagerProvider;
import com.edu.classroom.quiz.decoder.ReporterProvider;
import com.edu.classroom.quiz.decoder.StateProvider;
import com.edu.classroom.quiz.repo.LiveQuizRepository;
import com.edu.classroom.quiz.repo.QuizRepoFactory;
import com.edu.classroom.quiz.repo.QuizRepository;
import com.edu.classroom.room.CRoomFactory;
import com.edu.classroom.room.FRoomFactory;
import com.edu.classroom.room.LRoomFactory;
import com.edu.classroom.room.LiveRoomManager;
import com.edu.classroom.room.NRoomFactory;
import com.edu.classroom.room.RoomEventHandler;
import com.edu.classroom.room.RoomLifecycle;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.room.YRoomFactory;
import com.edu.classroom.room.decoder.ControllerFactory;
import com.edu.classroom.room.decoder.HelperFactory;
import com.edu.classroom.room.decoder.SessionFactory;
import com.edu.classroom.room.repo.AiRoomRepository;
import com.edu.classroom.room.repo.RepositoryFactory;
import com.edu.classroom.room.statistics.ProbeFactory;
import com.edu.classroom.room.statistics.ReporterFactory;
import com.edu.classroom.room.statistics.RoomQualityReporter;
import com.edu.classroom.room.statistics.RoomStatisticsReporter;
import com.edu.classroom.rtc.manager.RoomRtcManager;
import com.edu.classroom.rtc.manager.RtcEngineFactory;
import com.edu.classroom.signin.LiveSignIn;
import com.edu.classroom.signin.SignInControllerFactory;
import com.edu.classroom.signin.api.SignApi;
import com.edu.classroom.signin.controller.SignController;
import com.edu.classroom.signin.impl.SignInLogFactory;
import com.edu.classroom.signin.decoder.SignInEventHolderFactory;
import com.edu.classroom.signin.decoder.SignInStateFactory;
import com.edu.classroom.stimulate.StimulateFactory;
import com.edu.classroom.stimulate.StimulatePresenter;
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber;
import com.edu.classroom.stimulate.component.StimulateComponentFactory;
import com.edu.classroom.texture_manager.VideoTextureManager;
import com.edu.classroom.tools.MarkManager;
import com.edu.classroom.tools.ToolFactory;
import com.edu.classroom.tools.api.provider.MarkProvider;
import com.edu.classroom.tools.dark.factory.DarkControllerFactory;
import com.edu.classroom.tools.dark.manager.DarkManagerFactory;
import com.edu.classroom.tools.dark.manager.DarkManagerImpl;
import com.edu.classroom.tools.handup.api.HandUpSwitch;
import com.edu.classroom.tools.handup.switcher.RosterStateFactory;
import com.edu.classroom.tools.handup.decoder.HandUpConfigFactory;
import com.edu.classroom.tools.handup.decoder.HandUpStateFactory;
import com.edu.classroom.tools.handup.manager.HandUpManager;
import com.edu.classroom.tools.handup.manager.HandUpManagerDefault;
import com.edu.classroom.tools.handup.manager.HandsUpPresenterFactory;
import com.edu.classroom.tools.handup.repo.ConfigStateFactory;
import com.edu.classroom.tools.handup.repo.HandUpRepo;
import com.edu.classroom.tools.message.DefaultNoticeRegistry;
import com.edu.classroom.tools.message.MessageToolFactory;
import com.edu.classroom.tools.message.NoticeRegistry;
import com.edu.classroom.user.UserInfoManager;
import com.edu.classroom.user.UserProfileFactory;
import com.edu.classroom.user.api.UserController;
import com.edu.classroom.user.fsm.SessionStoreFactory;
import com.edu.classroom.user.fsm.UserStoreFactory;
import com.edu.classroom.user.repo.ApiRepositoryFactory;
import com.edu.classroom.user.repo.UserRepository;
import com.edu.classroom.user.repo.UserRepositoryImpl;
import com.edu.classroom.vote.VoteController;
import com.edu.classroom.vote.provider.VoteModelProvider;
import com.edu.classroom.vote.manager.RemoteVoteManager;
import com.edu.classroom.vote.manager.VoteSessionFactory;
import com.edu.classroom.vote.store.VoteRepository;
import com.edu.classroom.vote.store.VoteStoreProvider;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.survery.api.manager.SurveyManager;
import com.edu.survery.api.manager.SurveyRepo;
import com.edu.survey.DefaultSurveyManager;
import com.edu.survey.decoder.SurveyFsmFieldDecoder;
import com.edu.survey.repo.SurveyRecordRepo;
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

/**
 * Keeps one Provider field per binding. All of them are assigned only inside the two init methods
 * that the constructor calls. Every getter except getScene and getClassroomAnalytics reads a
 * DoubleCheck-wrapped provider, so repeated calls on one component return the same instance.
 */
public final class CoreComponent implements ClassroomComponent {
  /**
   * Handed to PatchProxy.proxy at the top of each guarded method. When the returned
   * PatchProxyResult has isSupported set, its result is used and the method body is skipped.
   */
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Adapter over AppComponent.getNetworkService with no caching. It is passed to the room, board,
   * user, quiz, courseware, page, class video and IM factories.
   */
  private Provider<ServiceLocator> networkService;

  /**
   * Fixed-instance provider for the value the Builder stored in its roomId field. Only the room
   * repository factory reads it.
   */
  private Provider<String> roomId;

  private Provider<AiRoomRepository> roomRepo;

  private Provider<RoomQualityReporter> statisticsRepo;

  /**
   * Memoized state machine built on the message dispatcher. It belongs to the lifecycle set and is
   * also read by the user, dark room and hand-up managers.
   */
  private Provider<UserStateManager> userFsm;

  /**
   * Memoized state machine built on the message dispatcher. It is shared by the lifecycle set, the
   * small-group sink, gestures, IM and the group auth handler, and it is returned by
   * getMessageFsm.
   */
  private Provider<GroupStateManager> messageFsm;

  private Provider<Context> appContext;

  private Provider<SettingConfig> settingStore;

  private Provider<AccountInfo> accountStore;

  private Provider<BoardRepositoryImpl2> boardRepo;

  private Provider<BoardPacketLoader> boardController;

  private Provider<BoardPacketSender> boardSync;

  private Provider<PageManagerImpl> pageStore;

  /**
   * Raw factory. No feature reads it directly; features go through authorizeDelegate so that they
   * share a single instance.
   */
  private Provider<AuthorizeManager> authorizeController;

  /**
   * Memoizing wrapper over authorizeController. Board, courseware and the group auth dispatcher
   * all receive this field, so they share one AuthorizeManager.
   */
  private Provider<GroupAuthProvider> authorizeDelegate;

  private Provider<BoardRepositoryImpl> boardRepoLocal;

  /**
   * Raw factory for the board feature. boardObserver wraps it, and that wrapper is the instance
   * the rest of the component shares.
   */
  private Provider<DefaultBoardFeature> boardPresenter;

  private Provider<BoardChangeObserver> boardObserver;

  private Provider<VoteRepository> voteChannel;

  private Provider<RemoteVoteManager> voteManager;

  private Provider<VoteController> voteApi;

  private Provider<BuzzerComponent> buzzerChannel;

  private Provider<DefaultBuzzerManager> buzzerManager;

  private Provider<BuzzerManager> buzzerApi;

  /**
   * Memoized AsrEngineImpl. It is both the helper passed into asrHandler and the object that
   * getAsrComponent returns, which makes it a different object from asrApi in the lifecycle set.
   */
  private Provider<AsrEngineImpl> asrChannel;

  private Provider<AsrController> asrHandler;

  private Provider<RoomLifecycle> asrApi;

  private Provider<SurveyRepo> surveyRepo;

  /**
   * Lambda with no memoization, so each get() creates a new DefaultSurveyManager. surveyApi wraps
   * it, and that wrapper is the instance everything else sees.
   */
  private Provider<DefaultSurveyManager> surveyManager;

  private Provider<SurveyManager> surveyApi;

  private Provider<UserRepositoryImpl> userRepoImpl;

  private Provider<UserRepository> userRepo;

  private Provider<UserInfoManager> userManager;

  private Provider<MarkManager> toolsApi;

  private Provider<EnvelopeDataSource> envelopeChannel;

  private Provider<RoomEnvelopeManager> envelopeManager;

  private Provider<EnvelopeRoomContract> envelopeApi;

  /**
   * Memoized timer shared by the AI record manager, airecordHelper and createAirecordHelper.
   */
  private Provider<ElapsedTimer> airecordChannel;

  private Provider<AiRecordPlaybackReporter> airecordRepo;

  /**
   * Memoized playback player. The AI record, aperture and private chat bindings all share it, and
   * getPlaybackComponent returns it.
   */
  private Provider<SyncPlayerVideoManager> playbackPlayer;

  private Provider<AiRecordRoomController> airecordManager;

  private Provider<RoomLifecycle> airecordApi;

  private Provider<ExecutorProvider> threadConfigProvider;

  /**
   * Raw factory with no DoubleCheck. Whether each consumer (statistics, follow, class video, IM)
   * gets its own wrapper depends on AiRecordFactory.
   */
  private Provider<PlaybackWrapperManager> airecordHelper;

  /**
   * Memoized stream controller built from rtcManager. It is shared by the transition tracker, the
   * small-group sink and the display binder, and getClassroomNavigator returns it.
   */
  private Provider<UserStreamController> environment;

  private Provider<UserStreamStateTracker> apertureRoot;

  private Provider<MessageSender> apertureInfo;

  private Provider<SpeechRecorderController> apertureSystem;

  private Provider<ApertureProviderImpl> apertureConnector;

  private Provider<RemoteVideoStateProvider> apertureClient;

  private Provider<ApertureManager> apertureMain;

  private Provider<RotateStageManager> apertureHost;

  private Provider<StimulatePresenter> stimulateManager;

  private Provider<StimulateEntitySubscriber> stimulateApi;

  private Provider<LiveQuizRepository> quizRepoImpl;

  private Provider<QuizRepository> quizRepo;

  private Provider<CoursewareRepositoryImpl> coursewareRepoImpl;

  private Provider<CoursewareRoomManager> coursewareManager;

  private Provider<QuizInfoBuilder> quizManager;

  /**
   * Memoized small-group manager. The same instance sits in the lifecycle set and is returned by
   * getRoomComponent.
   */
  private Provider<SmallGroupFsmManagerImpl> apertureSink;

  private Provider<GestureRepository> gestureChannel;

  private Provider<RoomStatisticsReporter> statisticsManager;

  private Provider<RoomRtcManager> rtcManager;

  private Provider<SignApi> signinChannel;

  private Provider<LiveSignIn> signinManager;

  private Provider<SignController> signinApi;

  private Provider<LiveGestureManagerImpl> gestureManager;

  private Provider<GestureViewModel2> gestureApi;

  /**
   * Lifecycle members handed to the live room manager; see the builder call below for the member
   * rules.
   */
  private Provider<Set<RoomLifecycle>> messageSetMulti;

  /**
   * Room event handlers handed to the live room manager next to the lifecycle set.
   */
  private Provider<Set<RoomEventHandler>> roomSetMulti;

  /**
   * Memoized room manager. It is built only after both sets, and follow, IM, textures and private
   * chat all depend on it.
   */
  private Provider<LiveRoomManager> roomManager;

  private Provider<SceneProvider> followChannel;

  private Provider<AudioFollowManager> followManager;

  private Provider<FollowController> followApi;

  private Provider<FeedbackRepository> feedbackManager;

  private Provider<FeedbackRequestService> feedbackApi;

  private Provider<EquipController> screenWatcher;

  private Provider<TeacherStateManager> displayBinder;

  private Provider<StageStateController> displayApi;

  private Provider<LagMonitor> lagController;

  private Provider<PhotoUploaderImpl> pageHelper;

  private Provider<ImageUploadChecker> pageApi;

  private Provider<ClassVideoRepoImpl> classVideoRepo;

  private Provider<ClassVideoViewModel> classVideoManager;

  private Provider<MediaDataState> classVideoApi;

  private Provider<ClassVideoLogHelper> classVideoChannel;

  private Provider<VideoHelperImpl> classVideoPresenter;

  private Provider<VideoPlayerControl> classVideoPresenterApi;

  private Provider<VideoManagerImpl> classVideoRouter;

  private Provider<VideoViewState> classVideoRouterApi;

  private Provider<DefaultClassGameManager> classGameManager;

  private Provider<ClassGameService> classGameApi;

  private Provider<PlaybackChatSession> imManager;

  private Provider<DarkManagerImpl> darkRoomManager;

  private Provider<Object> darkRoomApi;

  private Provider<HandUpSwitch> handupApi;

  private Provider<HandUpRepo> handupChannel;

  private Provider<HandUpManagerDefault> handupManager;

  private Provider<HandUpManager> handupManagerApi;

  private Provider<TextureManagerImpl> textureManager;

  private Provider<GroupAuthDispatcher> apertureIndex;

  private Provider<ClassroomMessenger> apertureIndexApi;

  private Provider<GroupAuthManagerImpl> authData;

  private Provider<AuthStateProvider> authApi;

  private Provider<PrivateChatMessageDispatcher> privateChatDispatcher;

  private Provider<PlayerPrivateChatProvider> privateChatProvider;

  private Provider<DefaultNoticeRegistry> toolsCounter;

  private Provider<NoticeRegistry> toolsCounterApi;

  /**
   * Set once in the constructor and returned by getScene without a PatchProxy check.
   */
  private final Scene scene;

  /**
   * Fixed-instance provider for the Builder's appKey field. Most factories below take it as their
   * first argument.
   */
  private Provider<String> appKey;

  /**
   * Fixed-instance provider for the client type. Statistics, RTC and the room manager read it.
   */
  private Provider<ClientType> clientType;

  /**
   * The decoder fields from here to gestureStatisticsEvent are the memoized entries of messageMap.
   * The remaining map entries are passed in directly as factory singletons.
   */
  private Provider<MessageDecoder<?>> uploadPageEvent;

  private Provider<MessageDecoder<?>> capturePhotoEvent;

  private Provider<MessageDecoder<?>> interactiveStatusEvent;

  private Provider<MessageDecoder<?>> interactiveEventEvent;

  private Provider<MessageDecoder<?>> updateEquipmentEvent;

  private Provider<MessageDecoder<?>> userWindowModeEvent;

  private Provider<MessageDecoder<?>> groupInteractiveEvent;

  private Provider<MessageDecoder<?>> groupInteractiveStatus;

  private Provider<MessageDecoder<?>> quizStimulateEvent;

  private Provider<MessageDecoder<?>> clearHandupEvent;

  private Provider<MessageDecoder<?>> handUpEvent;

  private Provider<MessageDecoder<?>> studentListEvent;

  private Provider<MessageDecoder<?>> cameraStateEvent;

  private Provider<MessageDecoder<?>> signStatisticEvent;

  private Provider<MessageDecoder<?>> darkRoomEvent;

  private Provider<MessageDecoder<?>> playerEvent;

  private Provider<MessageDecoder<?>> gestureStatisticsEvent;

  /**
   * Type-string-to-decoder table that the message dispatcher reads.
   */
  private Provider<Map<String, MessageDecoder<?>>> messageMap;

  /**
   * Memoized dispatcher over messageMap. Most feature managers take it to receive decoded
   * messages.
   */
  private Provider<MessageDispatcher2> messageDispatcher;

  /**
   * Memoized service layered on the dispatcher. It is a lifecycle member and is also passed to the
   * room manager.
   */
  private Provider<LiveMessageManager> messageRouter;

  /**
   * State-machine field-name-to-decoder table that fsmFactory reads.
   */
  private Provider<Map<String, FieldDecoder<?, ?>>> fsmMap;

  /**
   * Memoized manager that combines the dispatcher with fsmMap. Almost every feature binding
   * depends on it.
   */
  private Provider<FsmManager> fsmFactory;

  /**
   * Only Builder.build calls this constructor, after checking that all seven arguments are
   * non-null.
   */
  private CoreComponent(AppComponent appComponentParam, String appKeyParam,
      String roomIdParam, String wsUrlParam, Long sessionIdParam, ClientType clientTypeParam,
      Scene sceneParam) {
    // Stored before any wiring runs, so getScene does not depend on the init methods.
    this.scene = sceneParam;

    // Has to run first: it assigns messageDispatcher, fsmFactory, environment, roomManager and the
    // other fields that the second pass reads.
    initCoreBindings(appComponentParam, appKeyParam, roomIdParam, wsUrlParam, sessionIdParam,
        clientTypeParam, sceneParam);

    // Reads fields assigned by the first pass. Because factories capture a field's value at the
    // moment of the call, swapping these two calls would pass null providers into the feature
    // factories.
    initFeatureBindings(appComponentParam, appKeyParam, roomIdParam, wsUrlParam, sessionIdParam,
        clientTypeParam, sceneParam);
  }

  /**
   * Static entry point that returns a new Builder unless a patched result takes its place.
   */
  public static ClassroomComponent.ClassroomComponentBuilder builder() {
    // This is a static method, so PatchProxy gets null where the other methods pass this.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 27075);
    if (proxyResult.isSupported) {
      return (ClassroomComponent.ClassroomComponentBuilder) proxyResult.result;
    }
    return new Builder();
  }

  /**
   * Creates a new PlaybackWrapperManager on every call, using the memoized player and timer. For
   * example, two calls to getClassroomAnalytics give two wrapper objects over the same
   * playbackPlayer.get() instance. This path does not go through the airecordHelper field.
   */
  private PlaybackWrapperManager createAirecordHelper() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27076);
    if (proxyResult.isSupported) {
      return (PlaybackWrapperManager) proxyResult.result;
    }
    return new PlaybackWrapperManager(playbackPlayer.get(), airecordChannel.get());
  }

  // Wires message decoding, the state machines and the room-level managers.
  private void initCoreBindings(final AppComponent appComponentParam, String appKeyParam,
      String roomIdParam, String wsUrlParam, Long sessionIdParam, ClientType clientTypeParam,
      Scene sceneParam) {
    // If a replacement handles this call, none of the assignments below run and the fields they
    // set keep their null defaults.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appComponentParam, appKeyParam, roomIdParam, wsUrlParam, sessionIdParam, clientTypeParam, sceneParam}, this, patchRedirect, false, 27077);
    if (proxyResult.isSupported) {
      return;
    }
    // Both values are wrapped as fixed-instance providers, so every factory below receives the
    // same appKey and clientType.
    this.appKey = InstanceFactory.create(appKeyParam);
    this.clientType = InstanceFactory.create(clientTypeParam);
    // DoubleCheck makes each decoder factory produce only one decoder, on the first lookup of its
    // message type.
    this.uploadPageEvent = DoubleCheck.provider((Provider) UploadPageDecoderFactory.create());
    this.capturePhotoEvent = DoubleCheck.provider((Provider) CapturePhotoDecoderFactory.create());
    this.interactiveStatusEvent = DoubleCheck.provider((Provider) InteractiveStatusInfoDecoderFactory.create());
    this.interactiveEventEvent = DoubleCheck.provider((Provider) InteractiveEventDecoderFactory.create());
    this.updateEquipmentEvent = DoubleCheck.provider((Provider) UpdateEquipmentTipsDecoderFactory.create());
    this.userWindowModeEvent = DoubleCheck.provider((Provider) UserWindowModeChangeDecoderFactory.create());
    // These entries come from static singleton factories, and DoubleCheck still gives each one a
    // single cached decoder.
    this.groupInteractiveEvent = DoubleCheck.provider(StateProvider.getInstance());
    this.groupInteractiveStatus = DoubleCheck.provider(ControllerProvider.getInstance());
    this.quizStimulateEvent = DoubleCheck.provider(ManagerProvider.getInstance());
    this.clearHandupEvent = DoubleCheck.provider(HandUpConfigFactory.getInstance());
    this.handUpEvent = DoubleCheck.provider(HandUpStateFactory.getInstance());
    this.studentListEvent = DoubleCheck.provider(SessionStoreFactory.getInstance());
    this.cameraStateEvent = DoubleCheck.provider(UserStoreFactory.getInstance());
    this.signStatisticEvent = DoubleCheck.provider(SignInStateFactory.create());
    this.darkRoomEvent = DoubleCheck.provider(DarkControllerFactory.create());
    // PlayerMessageDecoder is built eagerly here, once per component, while the other decoders are
    // created lazily on first get().
    this.playerEvent = DoubleCheck.provider(InstanceFactory.create(new PlayerMessageDecoder()));
    this.gestureStatisticsEvent = DoubleCheck.provider(GestureRecognizer_Factory.create());
    // Maps each message type string to its decoder. The 33 passed to builder is the expected entry
    // count and matches the 33 put calls below; keep both in step when adding a type, and use each
    // key only once. "chat" and "player" also appear in fsmMap, but that is a separate table, so
    // they do not collide.
    messageMap = MapFactory.<String, MessageDecoder<?>>builder(33)
        .put("kick_out", LRoomFactory.getInstance())
        .put("cqc_audit", CRoomFactory.getInstance())
        .put("user_fallback", YRoomFactory.getInstance())
        .put("fsm", DecoderProvider.getInstance())
        .put("user_state", EventDecoderProvider.getInstance())
        .put("group_state", HeaderDecoderProvider.getInstance())
        .put("group_state_seq_id", PayloadDecoderProvider.getInstance())
        .put("fsm_version", ChunkDecoderProvider.getInstance())
        .put("user_state_version", CommandDecoderProvider.getInstance())
        .put("upload_page", uploadPageEvent)
        .put("capture_photo", capturePhotoEvent)
        .put("interactive_status", interactiveStatusEvent)
        .put("interactive_event", interactiveEventEvent)
        .put("update_equipment", updateEquipmentEvent)
        .put("user_window_mode_change", userWindowModeEvent)
        .put("group_interactive_event", groupInteractiveEvent)
        .put("group_interactive_status", groupInteractiveStatus)
        .put("quiz_stimulate", quizStimulateEvent)
        .put("clear_handup", clearHandupEvent)
        .put("hand_up", handUpEvent)
        .put("board", BoardInstanceFactory.getInstance())
        .put("trace", SourceFactory.getInstance())
        .put("chat", ChatStateFactory.getInstance())
        .put("call_one", ChatSessionFactory.getInstance())
        .put("wall_chat_list", ChatConfigFactory.getInstance())
        .put("attention_student_v2", ChatServiceFactory.getInstance())
        .put("student_list", studentListEvent)
        .put("user_camera_or_microphone_state_change", cameraStateEvent)
        .put("sign_statistic", signStatisticEvent)
        .put("dark_room", darkRoomEvent)
        .put("stimulate_to_one", StimulateComponentFactory.create())
        .put("player", playerEvent)
        .put("gesture_statistics", gestureStatisticsEvent)
        .build();
    // The dispatcher receives the complete map, so the map has to be fully built before this line.
    this.messageDispatcher = DoubleCheck.provider(MessageHandlerFactory.create(messageMap));
    // Layered on the dispatcher. This router is placed in the lifecycle set and also passed to the
    // room manager.
    this.messageRouter = DoubleCheck.provider(MessageServiceFactory.create((Provider) messageDispatcher));
    // The rule for messageMap holds here too: the size hint of 19 equals the 19 put calls, and
    // every key appears only once in this table.
    this.fsmMap = MapFactory.<String, FieldDecoder<?, ?>>builder(19)
        .put("room", SessionFactory.getInstance())
        .put("close_info", ControllerFactory.getInstance())
        .put("audit_info", HelperFactory.getInstance())
        .put("quiz", ReporterProvider.getInstance())
        .put("chat", ChatHandlerFactory.getInstance())
        .put("game", ClassGameStoreProvider.create())
        .put("vote", VoteModelProvider.getInstance())
        .put("buzzer", BuzzerProvider.create())
        .put("follow", ModelFactory.getInstance())
        .put("survey", InstanceFactory.create(new SurveyFsmFieldDecoder()))
        .put("page", PageActionFactory.getInstance())
        .put("sign", SignInEventHolderFactory.create())
        .put("player", PlayerDecoderFactory.getInstance())
        .put("auth_data", AuthorizeConfigFactory.create())
        .put("envelope", EnvelopeFactory.create())
        .put("stage", ServiceFactory.getInstance())
        .put("equipment", StateMachineProvider.getInstance())
        .put("link_mic", ComponentFactory.getInstance())
        .put("private_chat", DispatcherFactory.getInstance())
        .build();
    // Combines the dispatcher, fsmMap, a repository module and appKey. Every binding below that
    // takes fsmFactory needs this line to have run already.
    this.fsmFactory = DoubleCheck.provider(EventStateMachineFactory.create((Provider) messageDispatcher, fsmMap, RepositoryModuleFactory.create(), appKey));
    // Adapter providers over AppComponent never cache. Each get() asks the app component again and
    // throws if it returns null.
    this.networkService = new NetworkProvider(appComponentParam);
    this.roomId = InstanceFactory.create(roomIdParam);
    // The room repository needs the network service and the roomId value.
    this.roomRepo = DoubleCheck.provider(RepositoryFactory.create(networkService, roomId));
    this.statisticsRepo = DoubleCheck.provider(ProbeFactory.getInstance());
    // userFsm and messageFsm each get their own RepositoryModuleFactory.create() call and share
    // the dispatcher and appKey.
    this.userFsm = DoubleCheck.provider(PauseStateMachineFactory.create((Provider) messageDispatcher, RepositoryModuleFactory.create(), appKey));
    this.messageFsm = DoubleCheck.provider(MessageStateMachineFactory.create((Provider) messageDispatcher, RepositoryModuleFactory.create(), appKey));
    // The context, setting and account adapters are used only by the board and ASR and AI record
    // bindings that follow.
    this.appContext = new ContextProvider(appComponentParam);
    this.settingStore = new SettingProvider(appComponentParam);
    this.accountStore = new AccountProvider(appComponentParam);
    // These three raw board factories are consumed only by boardPresenter at the line below.
    this.boardRepo = SyncRepositoryFactory.create(networkService);
    this.boardController = BoardPresenterFactory.create((Provider) boardRepo);
    this.boardSync = BoardRemoteFactory.create(networkService);
    // Memoized page manager shared by board, courseware and quiz, and returned by
    // getPageComponent.
    this.pageStore = DoubleCheck.provider(PageControllerFactory.create((Provider) fsmFactory));
    this.authorizeController = AuthorizeRequestFactory.create(appKey, (Provider) fsmFactory);
    // The memoizing wrapper is what makes board, courseware and the group auth dispatcher share
    // one AuthorizeManager.
    this.authorizeDelegate = DoubleCheck.provider((Provider) authorizeController);
    this.boardRepoLocal = RoomBoardRepositoryFactory.create(appKey, networkService);
    // Arguments are positional and have to keep the factory's parameter order. pageStore and
    // authorizeDelegate must already be assigned when this line runs.
    this.boardPresenter = BoardComponentFactory.create(appKey, appContext, settingStore, accountStore, (Provider) boardController, (Provider) BoardHelperFactory.getInstance(), (Provider) boardSync, (Provider) messageDispatcher, (Provider) pageStore, authorizeDelegate, (Provider) boardRepoLocal);
    // This wrapper, not boardPresenter, is the board instance used by the lifecycle set and
    // getBoardComponent.
    this.boardObserver = DoubleCheck.provider((Provider) boardPresenter);
    this.voteChannel = DoubleCheck.provider((Provider) VoteStoreProvider.getInstance());
    // Raw vote session factory. voteApi memoizes it, and that shared instance goes to the
    // lifecycle set and getVoteComponent.
    this.voteManager = VoteSessionFactory.create(appKey, voteChannel, (Provider) messageDispatcher, (Provider) fsmFactory);
    this.voteApi = DoubleCheck.provider((Provider) voteManager);
    this.buzzerChannel = DoubleCheck.provider((Provider) BuzzerFactory.create());
    // The same pattern: a raw manager factory here, and buzzerApi holds the shared instance.
    this.buzzerManager = BuzzerManagerFactory.create(buzzerChannel, (Provider) fsmFactory);
    this.buzzerApi = DoubleCheck.provider((Provider) buzzerManager);
    this.asrChannel = DoubleCheck.provider(AsrHelperFactory.create());
    // ASR engine built on the memoized asrChannel. Its memoized form, asrApi, becomes a lifecycle
    // member.
    this.asrHandler = AsrEngineFactory.create(appContext, (Provider) asrChannel);
    this.asrApi = DoubleCheck.provider((Provider) asrHandler);
    // Memoized lambda, so one SurveyRecordRepo serves the whole component.
    this.surveyRepo = DoubleCheck.provider(() -> new SurveyRecordRepo());
    // Reads appKey, surveyRepo and fsmFactory only when get() is called, so it depends on their
    // values at that time rather than on the order of assignment.
    this.surveyManager = () -> new DefaultSurveyManager(appKey.get(), surveyRepo.get(), fsmFactory.get());
    // Reduces the unmemoized lambda to a single DefaultSurveyManager for the lifecycle set and
    // getSurveyManager.
    this.surveyApi = DoubleCheck.provider((Provider) surveyManager);
    this.userRepoImpl = ApiRepositoryFactory.create(networkService, appKey);
    this.userRepo = DoubleCheck.provider((Provider) userRepoImpl);
    // The user manager needs both state machines and the user repository. rtcManager and several
    // aperture bindings read it later.
    this.userManager = DoubleCheck.provider(UserProfileFactory.create(appKey, (Provider) messageDispatcher, (Provider) userFsm, (Provider) fsmFactory, userRepo));
    this.toolsApi = DoubleCheck.provider(ToolFactory.create());
    this.envelopeChannel = DoubleCheck.provider(EnvelopeStoreFactory.create());
    // Envelope manager over fsmFactory and the memoized envelope store, memoized at the line
    // below.
    this.envelopeManager = EnvelopeSessionFactory.create(appKey, (Provider) fsmFactory, envelopeChannel);
    this.envelopeApi = DoubleCheck.provider((Provider) envelopeManager);
    this.airecordChannel = DoubleCheck.provider(AiRecordHelperFactory.create());
    this.airecordRepo = DoubleCheck.provider(AiRecordConfigFactory.create());
    // The player needs airecordRepo, so that line has to come first.
    this.playbackPlayer = DoubleCheck.provider(PlaybackControllerFactory.create(appContext, (Provider) airecordRepo));
    // The AI record manager shares the timer, reporter and player with the other playback
    // bindings.
    this.airecordManager = AiRecordManagerFactory.create(appContext, airecordChannel, (Provider) airecordRepo, (Provider) playbackPlayer);
    this.airecordApi = DoubleCheck.provider((Provider) airecordManager);
    this.threadConfigProvider = new ThreadConfigProvider(appComponentParam);
    // A raw factory over the shared player and timer. It must be assigned before statistics,
    // follow, class video and IM capture it.
    this.airecordHelper = AiRecordFactory.create((Provider) playbackPlayer, airecordChannel);
    // The memoized statistics reporter is the value passed on to rtcManager and the room manager.
    this.statisticsManager = DoubleCheck.provider(ReporterFactory.create(appKey, (Provider) airecordHelper, clientType));
    // Needs userManager and statisticsManager, which is why both are assigned above.
    this.rtcManager = DoubleCheck.provider(RtcEngineFactory.create(appKey, clientType, (Provider) userManager, (Provider) statisticsManager));
    this.environment = DoubleCheck.provider((Provider) RtcStreamFactory.create((Provider) rtcManager));
    this.apertureRoot = TransitionFactory.create(environment);
    this.apertureInfo = DoubleCheck.provider((Provider) apertureRoot);
    // Memoized lambda that reads fsmFactory and threadConfigProvider on first get().
    // getClassroomLifecycle returns this instance, and it is also a lifecycle member.
    this.apertureSystem = DoubleCheck.provider(() -> new SpeechRecorderController(fsmFactory.get(), threadConfigProvider.get()));
    this.apertureConnector = ApertureModule.create((Provider) playbackPlayer, (Provider) userManager);
    this.apertureClient = DoubleCheck.provider((Provider) apertureConnector);
    // apertureHost memoizes this manager, and that instance goes into the lifecycle set.
    this.apertureMain = ApertureManagerFactory.create((Provider) fsmFactory, apertureClient, (Provider) userManager, apertureInfo);
    this.apertureHost = DoubleCheck.provider((Provider) apertureMain);
    // stimulateApi memoizes this and is then passed into quizManager.
    this.stimulateManager = StimulateFactory.newInstance((Provider) messageDispatcher, appKey);
    this.stimulateApi = DoubleCheck.provider((Provider) stimulateManager);
    this.quizRepoImpl = QuizRepoFactory.create(networkService);
    this.quizRepo = DoubleCheck.provider((Provider) quizRepoImpl);
    this.coursewareRepoImpl = RepoFactory.create(networkService);
    // The courseware manager needs pageStore, userManager and authorizeDelegate. It is also a room
    // event handler.
    this.coursewareManager = DoubleCheck.provider(CoursewareFactory.create(appKey, (Provider) coursewareRepoImpl, (Provider) pageStore, (Provider) fsmFactory, (Provider) messageDispatcher, (Provider) userManager, authorizeDelegate));
    // The quiz manager needs stimulateApi, quizRepo, coursewareManager and pageStore, so all of
    // them come first.
    this.quizManager = DoubleCheck.provider(QuizServiceFactory.create(appKey, stimulateApi, (Provider) fsmFactory, quizRepo, (Provider) coursewareManager, (Provider) messageDispatcher, (Provider) pageStore));
    // The small-group sink needs messageFsm, quizManager, apertureInfo and environment.
    this.apertureSink = DoubleCheck.provider(ApertureSinkFactory.create((Provider) messageFsm, (Provider) quizManager, apertureInfo, environment, appKey));
    this.gestureChannel = DoubleCheck.provider(GestureDetector_Factory.create());
    this.signinChannel = DoubleCheck.provider(SignInLogFactory.create());
    // Sign-in is wired before gestures because gestureManager takes signinApi.
    this.signinManager = SignInControllerFactory.create(appKey, signinChannel, (Provider) fsmFactory, (Provider) messageDispatcher);
    this.signinApi = DoubleCheck.provider((Provider) signinManager);
    // The gesture session needs rtcManager and quizManager in addition to the dispatcher and
    // messageFsm.
    this.gestureManager = GestureSession_Factory.create((Provider) messageDispatcher, (Provider) messageFsm, gestureChannel, (Provider) rtcManager, (Provider) quizManager, signinApi);
    this.gestureApi = DoubleCheck.provider((Provider) gestureManager);
    // 18 single providers and 0 collection providers, matching the addProvider calls below. The
    // set provider has no DoubleCheck, so each get() asks every member again; every member except
    // the first is memoized and returns the same instance.
    this.messageSetMulti = SetFactory.<RoomLifecycle>builder(18, 0)
        .addProvider((Provider) com.edu.classroom.room.bell.ModelFactory.getInstance())
        .addProvider(messageRouter)
        .addProvider(fsmFactory)
        .addProvider(userFsm)
        .addProvider(messageFsm)
        .addProvider(boardObserver)
        .addProvider(voteApi)
        .addProvider(buzzerApi)
        .addProvider(asrApi)
        .addProvider(surveyApi)
        .addProvider(userManager)
        .addProvider(toolsApi)
        .addProvider(envelopeApi)
        .addProvider(airecordApi)
        .addProvider(apertureSystem)
        .addProvider(apertureHost)
        .addProvider(apertureSink)
        .addProvider(gestureApi)
        .build();
    // 3 single handlers, matching the 3 addProvider calls below. coursewareManager and rtcManager
    // are the same memoized instances that the getters and other bindings use.
    this.roomSetMulti = SetFactory.<RoomEventHandler>builder(3, 0)
        .addProvider((Provider) FRoomFactory.getInstance())
        .addProvider(coursewareManager)
        .addProvider(rtcManager)
        .build();
    // Assigned after both sets and all of their members, and memoized so the sets are read only on
    // its first get().
    this.roomManager = DoubleCheck.provider(NRoomFactory.create(appKey, clientType, (Provider) messageRouter, (Provider) fsmFactory, (Provider) roomRepo, statisticsRepo, messageSetMulti, roomSetMulti, (Provider) statisticsManager));
    this.followChannel = DoubleCheck.provider(FollowSingletonFactory.getInstance());
    this.followManager = FollowFactory.create(appKey, followChannel, (Provider) fsmFactory, (Provider) roomManager, threadConfigProvider, (Provider) airecordHelper);
    this.followApi = DoubleCheck.provider((Provider) followManager);
    // feedbackApi memoizes this factory, and getFeedbackComponent returns that instance.
    this.feedbackManager = FeedbackFactory.create(appKey);
    this.feedbackApi = DoubleCheck.provider((Provider) feedbackManager);
  }

  // Wires the remaining feature managers on top of the core bindings.
  private void initFeatureBindings(final AppComponent appComponentParam, String appKeyParam,
      String roomIdParam, String wsUrlParam, Long sessionIdParam, ClientType clientTypeParam,
      Scene sceneParam) {
    // If a replacement handles this call, every feature field below stays null.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appComponentParam, appKeyParam, roomIdParam, wsUrlParam, sessionIdParam, clientTypeParam, sceneParam}, this, patchRedirect, false, 27078);
    if (proxyResult.isSupported) {
      return;
    }
    // Memoized equipment controller returned by getClassroomRouter.
    this.screenWatcher = DoubleCheck.provider((Provider) EquipControllerFactory.getInstance());
    // Reads fsmFactory and environment assigned in the first pass. displayApi holds the shared
    // instance.
    this.displayBinder = ApertureBinder.create((Provider) fsmFactory, environment);
    this.displayApi = DoubleCheck.provider((Provider) displayBinder);
    // The lag controller combines a new LagMonitorFactory with the thread config adapter.
    this.lagController = DoubleCheck.provider(LagControllerFactory.create(LagMonitorFactory.create(), threadConfigProvider));
    this.pageHelper = PageLoaderFactory.create(networkService);
    this.pageApi = DoubleCheck.provider((Provider) pageHelper);
    // The class video repository goes into the session factory, and classVideoApi memoizes that
    // session.
    this.classVideoRepo = VideoServiceFactory.create(networkService);
    this.classVideoManager = VideoSessionFactory.create(appKey, (Provider) messageDispatcher, (Provider) fsmFactory, (Provider) classVideoRepo);
    this.classVideoApi = DoubleCheck.provider((Provider) classVideoManager);
    this.classVideoChannel = DoubleCheck.provider(VideoModelProvider.create());
    // The presenter is built on the memoized classVideoChannel, and classVideoPresenterApi
    // memoizes it.
    this.classVideoPresenter = VideoControllerFactory.create((Provider) classVideoChannel);
    this.classVideoPresenterApi = DoubleCheck.provider((Provider) classVideoPresenter);
    // The router gets the memoized classVideoApi and classVideoPresenterApi, so it uses the same
    // providers that getClassVideoController reads.
    this.classVideoRouter = VideoPlayerFactory.create(classVideoApi, classVideoPresenterApi, (Provider) airecordHelper);
    this.classVideoRouterApi = DoubleCheck.provider((Provider) classVideoRouter);
    this.classGameManager = ClassGameStoreFactory.create((Provider) fsmFactory);
    this.classGameApi = DoubleCheck.provider((Provider) classGameManager);
    // The IM service needs roomManager, both state machines, the network service and
    // airecordHelper.
    this.imManager = DoubleCheck.provider(ImService_Factory.create((Provider) roomManager, appKey, (Provider) messageDispatcher, (Provider) messageFsm, (Provider) fsmFactory, appContext, networkService, (Provider) airecordHelper));
    // The dark room manager is built on userFsm.
    this.darkRoomManager = DarkManagerFactory.create((Provider) userFsm, appKey);
    this.darkRoomApi = DoubleCheck.provider((Provider) darkRoomManager);
    this.handupApi = DoubleCheck.provider(RosterStateFactory.getInstance());
    this.handupChannel = DoubleCheck.provider(ConfigStateFactory.getInstance());
    // Hand-up wiring takes both state machines, the dispatcher, userManager and the memoized
    // handupChannel.
    this.handupManager = HandsUpPresenterFactory.newInstance((Provider) fsmFactory, (Provider) userFsm, (Provider) messageDispatcher, (Provider) userManager, handupChannel);
    this.handupManagerApi = DoubleCheck.provider((Provider) handupManager);
    // The texture manager needs roomManager and apertureClient. privateChatProvider then receives
    // its memoized form.
    this.textureManager = DoubleCheck.provider(TextureManagerFactory.create((Provider) roomManager, apertureClient, (Provider) TextureCacheProvider.create()));
    // Built on authorizeDelegate, so it shares the AuthorizeManager with board and courseware.
    this.apertureIndex = AuthorizeFactory.create(authorizeDelegate);
    this.apertureIndexApi = DoubleCheck.provider((Provider) apertureIndex);
    // The group auth handler over messageFsm is memoized as authApi for getAuthorizeComponent.
    this.authData = AuthorizeHandlerFactory.create((Provider) messageFsm);
    this.authApi = DoubleCheck.provider((Provider) authData);
    this.privateChatDispatcher = MessageDispatcherFactory.create((Provider) fsmFactory);
    // Private chat needs the player, roomManager, userManager, the dispatcher below it and
    // textureManager.
    this.privateChatProvider = DoubleCheck.provider(PlaybackProviderFactory.create((Provider) playbackPlayer, (Provider) roomManager, (Provider) userManager, (Provider) privateChatDispatcher, (Provider) textureManager));
    // toolsCounterApi memoizes this notice registry over the dispatcher.
    this.toolsCounter = MessageToolFactory.create((Provider) messageDispatcher);
    this.toolsCounterApi = DoubleCheck.provider((Provider) toolsCounter);
  }

  @Override
  public LagMonitor getLagMonitor() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27080);
    if (proxyResult.isSupported) {
      return (LagMonitor) proxyResult.result;
    }
    return lagController.get();
  }

  @Override
  public RoomStore getRoomManager() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27081);
    if (proxyResult.isSupported) {
      return (RoomStore) proxyResult.result;
    }
    return roomManager.get();
  }

  @Override
  public PageManager getPageComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27083);
    if (proxyResult.isSupported) {
      return (PageManager) proxyResult.result;
    }
    return pageStore.get();
  }

  @Override
  public QuizService2 getQuizComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27085);
    if (proxyResult.isSupported) {
      return (QuizService2) proxyResult.result;
    }
    return quizManager.get();
  }

  @Override
  public CoursewareService getCoursewareComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27086);
    if (proxyResult.isSupported) {
      return (CoursewareService) proxyResult.result;
    }
    return coursewareManager.get();
  }

  @Override
  public VideoViewState getClassVideoComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27087);
    if (proxyResult.isSupported) {
      return (VideoViewState) proxyResult.result;
    }
    return classVideoRouterApi.get();
  }

  @Override
  public MediaDataState getClassVideoController() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27089);
    if (proxyResult.isSupported) {
      return (MediaDataState) proxyResult.result;
    }
    return classVideoApi.get();
  }

  @Override
  public ClassGameService getClassGameComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27090);
    if (proxyResult.isSupported) {
      return (ClassGameService) proxyResult.result;
    }
    return classGameApi.get();
  }

  @Override
  public SignController getSignInComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27091);
    if (proxyResult.isSupported) {
      return (SignController) proxyResult.result;
    }
    return signinApi.get();
  }

  @Override
  public BoardChangeObserver getBoardComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27092);
    if (proxyResult.isSupported) {
      return (BoardChangeObserver) proxyResult.result;
    }
    return boardObserver.get();
  }

  @Override
  public ChatService getImComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27093);
    if (proxyResult.isSupported) {
      return (ChatService) proxyResult.result;
    }
    return imManager.get();
  }

  @Override
  public StimulateEntitySubscriber getStimulateComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27095);
    if (proxyResult.isSupported) {
      return (StimulateEntitySubscriber) proxyResult.result;
    }
    return stimulateApi.get();
  }

  @Override
  public UserController getUserComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27097);
    if (proxyResult.isSupported) {
      return (UserController) proxyResult.result;
    }
    return userManager.get();
  }

  @Override
  public RemoteVideoStateProvider getClassroomStateHolder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27100);
    if (proxyResult.isSupported) {
      return (RemoteVideoStateProvider) proxyResult.result;
    }
    return apertureClient.get();
  }

  @Override
  public VideoTextureManager getTextureManager() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27101);
    if (proxyResult.isSupported) {
      return (VideoTextureManager) proxyResult.result;
    }
    return textureManager.get();
  }

  @Override
  public UserStreamController getClassroomNavigator() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27102);
    if (proxyResult.isSupported) {
      return (UserStreamController) proxyResult.result;
    }
    return environment.get();
  }

  @Override
  public MicFsmManager getClassroomLifecycle() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27105);
    if (proxyResult.isSupported) {
      return (MicFsmManager) proxyResult.result;
    }
    return apertureSystem.get();
  }

  @Override
  public EquipController getClassroomRouter() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27106);
    if (proxyResult.isSupported) {
      return (EquipController) proxyResult.result;
    }
    return screenWatcher.get();
  }

  @Override
  public StageStateController getClassroomEventBus() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27107);
    if (proxyResult.isSupported) {
      return (StageStateController) proxyResult.result;
    }
    return displayApi.get();
  }

  @Override
  public FollowController getFollowComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27108);
    if (proxyResult.isSupported) {
      return (FollowController) proxyResult.result;
    }
    return followApi.get();
  }

  @Override
  public PlaybackWrapperRegistry getClassroomAnalytics() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27109);
    if (proxyResult.isSupported) {
      return (PlaybackWrapperRegistry) proxyResult.result;
    }
    return createAirecordHelper();
  }

  @Override
  public FeedbackRequestService getFeedbackComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27110);
    if (proxyResult.isSupported) {
      return (FeedbackRequestService) proxyResult.result;
    }
    return feedbackApi.get();
  }

  @Override
  public VoteController getVoteComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27111);
    if (proxyResult.isSupported) {
      return (VoteController) proxyResult.result;
    }
    return voteApi.get();
  }

  @Override
  public AsrController2 getAsrComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27112);
    if (proxyResult.isSupported) {
      return (AsrController2) proxyResult.result;
    }
    return asrChannel.get();
  }

  @Override
  public MarkProvider getToolsProvider() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27114);
    if (proxyResult.isSupported) {
      return (MarkProvider) proxyResult.result;
    }
    return toolsApi.get();
  }

  @Override
  public Scene getScene() {
    return scene;
  }

  @Override
  public SurveyManager getSurveyManager() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27117);
    if (proxyResult.isSupported) {
      return (SurveyManager) proxyResult.result;
    }
    return surveyApi.get();
  }

  @Override
  public SyncVideoManager getPlaybackComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27119);
    if (proxyResult.isSupported) {
      return (SyncVideoManager) proxyResult.result;
    }
    return playbackPlayer.get();
  }

  @Override
  public FsmLiveEventSource getMessageFsm() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27121);
    if (proxyResult.isSupported) {
      return (FsmLiveEventSource) proxyResult.result;
    }
    return messageFsm.get();
  }

  @Override
  public AuthStateProvider getAuthorizeComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27122);
    if (proxyResult.isSupported) {
      return (AuthStateProvider) proxyResult.result;
    }
    return authApi.get();
  }

  @Override
  public RoomListener getRoomComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27123);
    if (proxyResult.isSupported) {
      return (RoomListener) proxyResult.result;
    }
    return apertureSink.get();
  }

  @Override
  public GestureViewModel2 getGestureComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27124);
    if (proxyResult.isSupported) {
      return (GestureViewModel2) proxyResult.result;
    }
    return gestureApi.get();
  }

  @Override
  public PrivateChatManager getPrivateChatComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27126);
    if (proxyResult.isSupported) {
      return (PrivateChatManager) proxyResult.result;
    }
    return privateChatProvider.get();
  }

  @Override
  public NoticeRegistry getToolsComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27127);
    if (proxyResult.isSupported) {
      return (NoticeRegistry) proxyResult.result;
    }
    return toolsCounterApi.get();
  }

  /**
   * Collects seven values and returns itself from every setter so calls can chain. Each interface
   * method forwards to one of the put or set helpers, which store into the field named in their
   * comments.
   */
  private static final class Builder implements ClassroomComponent.ClassroomComponentBuilder {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The value set here becomes the appKey binding that most factories receive.
     */
    private String appKey;

    private String roomId;

    private String wsUrl;

    private Long sessionId;

    private ClientType clientType;

    private Scene scene;

    private AppComponent appComponent;

    /**
     * Stores its argument into the appKey field. A null argument fails in checkNotNull with a
     * NullPointerException.
     */
    public Builder setUserToken2(String appKeyParam) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appKeyParam}, this, patchRedirect, false, 27128);
      if (proxyResult.isSupported) {
        return (Builder) proxyResult.result;
      }
      this.appKey = Preconditions.checkNotNull(appKeyParam);
      return this;
    }

    /**
     * Stores its argument into the roomId field, which becomes the roomId binding used by the room
     * repository.
     */
    public Builder setWsUrl(String roomIdParam) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{roomIdParam}, this, patchRedirect, false, 27129);
      if (proxyResult.isSupported) {
        return (Builder) proxyResult.result;
      }
      this.roomId = Preconditions.checkNotNull(roomIdParam);
      return this;
    }

    /**
     * Stores its argument into the wsUrl field.
     */
    public Builder setAppKey(String wsUrlParam) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{wsUrlParam}, this, patchRedirect, false, 27130);
      if (proxyResult.isSupported) {
        return (Builder) proxyResult.result;
      }
      this.wsUrl = Preconditions.checkNotNull(wsUrlParam);
      return this;
    }

    /**
     * The primitive is boxed through Long.valueOf, which never yields null, so this check cannot
     * fail.
     */
    public Builder putSessionId(long sessionIdParam) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sessionIdParam}, this, patchRedirect, false, 27131);
      if (proxyResult.isSupported) {
        return (Builder) proxyResult.result;
      }
      this.sessionId = Preconditions.checkNotNull(Long.valueOf(sessionIdParam));
      return this;
    }

    public Builder putClientType(ClientType clientTypeParam) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clientTypeParam}, this, patchRedirect, false, 27132);
      if (proxyResult.isSupported) {
        return (Builder) proxyResult.result;
      }
      this.clientType = Preconditions.checkNotNull(clientTypeParam);
      return this;
    }

    /**
     * Stores the scene that the constructor later keeps in the final scene field.
     */
    public Builder putScene(Scene sceneParam) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sceneParam}, this, patchRedirect, false, 27133);
      if (proxyResult.isSupported) {
        return (Builder) proxyResult.result;
      }
      this.scene = Preconditions.checkNotNull(sceneParam);
      return this;
    }

    /**
     * Stores the app component that the five adapter providers delegate to.
     */
    public Builder putAppComponent(AppComponent appComponentParam) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appComponentParam}, this, patchRedirect, false, 27134);
      if (proxyResult.isSupported) {
        return (Builder) proxyResult.result;
      }
      this.appComponent = Preconditions.checkNotNull(appComponentParam);
      return this;
    }

    @Override
    public ClassroomComponent build() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27135);
      if (proxyResult.isSupported) {
        return (ClassroomComponent) proxyResult.result;
      }
      Preconditions.checkBuilderRequirement(appKey, String.class);
      Preconditions.checkBuilderRequirement(roomId, String.class);
      Preconditions.checkBuilderRequirement(wsUrl, String.class);
      Preconditions.checkBuilderRequirement(sessionId, Long.class);
      Preconditions.checkBuilderRequirement(clientType, ClientType.class);
      Preconditions.checkBuilderRequirement(scene, Scene.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new CoreComponent(appComponent, appKey, roomId, wsUrl, sessionId, clientType, scene);
    }

    @Override
    public ClassroomComponent.ClassroomComponentBuilder setAppId(long appIdParam) {
      return this.putSessionId(appIdParam);
    }

    @Override
    public ClassroomComponent.ClassroomComponentBuilder setBaseModule(
        AppComponent appComponentParam) {
      return this.putAppComponent(appComponentParam);
    }

    @Override
    public ClassroomComponent.ClassroomComponentBuilder setScene(Scene sceneParam) {
      return this.putScene(sceneParam);
    }

    @Override
    public ClassroomComponent.ClassroomComponentBuilder setClientType(
        ClientType clientTypeParam) {
      return this.putClientType(clientTypeParam);
    }

    @Override
    public ClassroomComponent.ClassroomComponentBuilder setRoomId(String roomIdParam) {
      return this.setUserToken2(roomIdParam);
    }

    @Override
    public ClassroomComponent.ClassroomComponentBuilder setUserId(String wsUrlParam) {
      return this.setWsUrl(wsUrlParam);
    }

    @Override
    public ClassroomComponent.ClassroomComponentBuilder setUserToken(String appKeyParam) {
      return this.setAppKey(appKeyParam);
    }
  }

  /**
   * Raw Provider adapter that asks the app component for its thread config on every get(), with no
   * caching.
   */
  private static class ThreadConfigProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provideThreadConfig();
    }

    ThreadConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public ExecutorProvider provideThreadConfig() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27140);
      if (proxyResult.isSupported) {
        return (ExecutorProvider) proxyResult.result;
      }
      // checkNotNullFromComponent throws a NullPointerException if the app component returns null.
      return Preconditions.checkNotNullFromComponent(appComponent.getThreadConfig());
    }
  }

  /**
   * Adapter for the account service that delegates on every get(). It is used only by the board
   * presenter.
   */
  private static class AccountProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provideAccount();
    }

    AccountProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public AccountInfo provideAccount() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27136);
      if (proxyResult.isSupported) {
        return (AccountInfo) proxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(appComponent.getAccountService());
    }
  }

  /**
   * Adapter for the setting service that delegates on every get(). It is used only by the board
   * presenter.
   */
  private static class SettingProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provideSetting();
    }

    SettingProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public SettingConfig provideSetting() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27139);
      if (proxyResult.isSupported) {
        return (SettingConfig) proxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(appComponent.getSettingService());
    }
  }

  /**
   * Adapter for the application context that delegates on every get(). It feeds the board, ASR, AI
   * record, playback and IM bindings.
   */
  private static class ContextProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provideContext();
    }

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public Context provideContext() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27137);
      if (proxyResult.isSupported) {
        return (Context) proxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(appComponent.getContext());
    }
  }

  /**
   * Adapter for the network service locator that delegates on every get(). It backs every
   * repository binding that takes networkService.
   */
  private static class NetworkProvider implements Provider {
    public static ChangeQuickRedirect patchRedirect;

    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provideNetwork();
    }

    NetworkProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public ServiceLocator provideNetwork() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27138);
      if (proxyResult.isSupported) {
        return (ServiceLocator) proxyResult.result;
      }
      return Preconditions.checkNotNullFromComponent(appComponent.getNetworkService());
    }
  }
}
