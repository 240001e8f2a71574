/*
 * Builds the playback dependency graph by wrapping the live room's graph and adding the playback
 * pieces around it. The constructor creates the scoped reporter, player and AI-record timer first,
 * then the wrapper over that player, then the room graph that receives both. Only after that does
 * it take the room's stored messages for the quiz time service. Every accessor forwards to the
 * room graph, except getPlaybackApi and getQuizApiService, which come from providers held here.
 * The Builder gathers the inputs and checks them before the constructor runs.
 */
package com.edu.classroom.core;

import android.content.Context;

import com.edu.classroom.airecord.factory.AiRecordFactory;
import com.edu.classroom.airecord.factory.PlaybackWrapperManager;
import com.edu.classroom.airecord.module.AiRecordHelperFactory;
import com.edu.classroom.airecord.module.ElapsedTimer;
import com.edu.classroom.message.MessageRepository;
import com.edu.classroom.playback.PlaybackControllerFactory;
import com.edu.classroom.playback.SyncPlayerVideoManager;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.playback.report.PlaybackReporter;
import com.edu.classroom.playback.report.PlayerSingletonFactory;
import com.edu.classroom.quiz.QuizMessageProvider;
import com.edu.classroom.quiz.api.apiservice.TimeSyncService;
import com.edu.classroom.ClassroomMessenger;
import com.edu.classroom.EquipController;
import com.edu.classroom.MicFsmManager;
import com.edu.classroom.RemoteVideoStateProvider;
import com.edu.classroom.RotateStageManager;
import com.edu.classroom.StageStateController;
import com.edu.classroom.UserStreamController;
import com.edu.classroom.asr.AsrController2;
import com.edu.classroom.base.di.AppComponent;
import com.edu.classroom.board.BoardChangeObserver;
import com.edu.classroom.classgame.api.ClassGameService;
import com.edu.classroom.classvideo.api.VideoViewState;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.core.lag.LagMonitor;
import com.edu.classroom.courseware.api.CoursewareService;
import com.edu.classroom.envelope.api.EnvelopeRoomContract;
import com.edu.classroom.follow.control.FollowController;
import com.edu.classroom.im.api.ChatService;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.MessageProvider;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.private_chat.PrivateChatManager;
import com.edu.classroom.quiz.api.QuizCompletionHandler;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.rtc.api.RtcEngineApi;
import com.edu.classroom.signin.controller.SignController;
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber;
import com.edu.classroom.tools.api.provider.MarkProvider;
import com.edu.classroom.tools.ballot.BallotApi2;
import com.edu.classroom.tools.stopwatch.StopwatchDataSource;
import com.edu.classroom.user.api.UserController;
import com.edu.classroom.vote.VoteController;
import com.edu.classroom.wall.adapter.PhotoWallRepository;
import com.edu.survery.api.manager.SurveyManager;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import edu.drariza.common.ClientType;
import javax.inject.Provider;

/**
 * The core playback component (PlaybackComponent's graph): the live room's graph,
 * ClassroomComponentImpl, built with the playback player's wrapper (the AI-record wrapper over the
 * scoped playback player, as CoreComponent makes them, the player reporting to the playback's
 * reporter) where the live graph passes its empty
 * listener, and with the player and start time, from which it enters the room through the playback
 * API and replays the room's recorded messages; plus the two accessors only playback has: the
 * player and the quiz time service over the room's stored messages. The playback builder binds no
 * APP_KEY: the app key is the room id.
 */
public final class ClassroomComponent2 implements PlaybackComponent {
  /**
   * The room graph built once in the constructor; every forwarding accessor below reads from it,
   * so scoping is whatever that graph gives.
   */
  private final ClassroomComponentImpl room;

  /**
   * The playback player, scoped: the wrapper, getPlaybackApi and every feature that follows the
   * player's position reach this one player.
   */
  private final Provider<SyncPlayerVideoManager> playbackPlayer;

  /** The room's downloaded messages, read back by the quiz time service. */
  private final Provider<MessageRepository> messageRepo;

  /**
   * DoubleCheck keeps one QuizMessageProvider per component. It is created on the first
   * getQuizApiService call and takes the repository at that moment.
   */
  private final Provider<TimeSyncService> quizApiService;

  /**
   * The steps must run in this order. The player has to exist before the wrapper that reads it,
   * and the room has to be built before its stored messages can be read.
   */
  private ClassroomComponent2(AppComponent baseModule, String appId, String token, ClientType clientType, Scene scene,
      long startTime) {
    // Not scoped: each get() asks baseModule again, and checkNotNullFromComponent throws if that
    // returns null.
    Provider<Context> context = () -> Preconditions.checkNotNullFromComponent(baseModule.getContext());
    // Scoped, so every reader of this provider, the player included, shares one reporter per
    // component.
    Provider<PlaybackReporter> playbackReporter = DoubleCheck.provider(PlayerSingletonFactory.getInstance());
    // The raw Provider cast removes the generic type, so the reporter provider is passed unchecked
    // into the player factory.
    this.playbackPlayer = DoubleCheck.provider(PlaybackControllerFactory.create(context, (Provider) playbackReporter));
    // The AI-record timer is also one per component and is handed only to the wrapper.
    Provider<ElapsedTimer> playbackTimer = DoubleCheck.provider(AiRecordHelperFactory.create());
    // The wrapper reaches the player through the same scoped provider, so it wraps the very player
    // that getPlaybackApi returns.
    Provider<PlaybackWrapperManager> playbackWrapper = AiRecordFactory.create((Provider) playbackPlayer, playbackTimer);
    // The cast to ClassroomComponentImpl gives access to storedMessages, which the built graph's
    // declared type does not expose. The app key is set to appId here because the playback builder
    // has no key of its own.
    this.room = (ClassroomComponentImpl) new ClassroomComponentImpl.Builder()
        .setWrapperProvider(playbackWrapper)
        .setPlaybackPlayer(playbackPlayer, startTime)
        .setBaseModule(baseModule)
        .setAppId(appId)
        .setAppKey(appId)
        .setToken(token)
        .setClientType(clientType)
        .setScene(scene)
        .build();
    // This can only be read after build(), because storedMessages belongs to the room graph built
    // just above.
    this.messageRepo = room.storedMessages;
    // The lambda reads the messageRepo field at first use, not here, so the repository is fetched
    // lazily with the service.
    this.quizApiService = DoubleCheck.provider(() -> new QuizMessageProvider(messageRepo.get()));
  }

  /**
   * Each call returns a new Builder with no inputs set; builders share nothing.
   */
  public static PlaybackComponent.PlaybackComponentBuilder builder() {
    return new Builder();
  }

  @Override
  public LagMonitor getLagMonitor() {
    // From here down to getQuizApi, each accessor just forwards to the room graph under the same
    // or a nearby name.
    return room.getLagMonitor();
  }

  @Override
  public RoomStore getRoomRepository() {
    return room.getRoomRepository();
  }

  @Override
  public MessageDispatcher getMessageCenter() {
    return room.getMessageCenter();
  }

  @Override
  public FsmEventHub getMessageStateMachine() {
    return room.getMessageStateMachine();
  }

  @Override
  public PageManager getPageApi() {
    return room.getPageApi();
  }

  @Override
  public UserController getUserApi() {
    return room.getUserApi();
  }

  @Override
  public QuizService2 getQuizRepository() {
    return room.getQuizRepository();
  }

  @Override
  public CoursewareService getCoursewareApi() {
    // This interface method is served by the room's getCourseRepository; only the name differs.
    return room.getCourseRepository();
  }

  @Override
  public VideoViewState getClassVideoApi() {
    return room.getClassVideoApi();
  }

  @Override
  public ClassGameService getClassGameApi() {
    return room.getClassGameApi();
  }

  @Override
  public SignController getSigninRepository() {
    return room.getSigninRepository();
  }

  @Override
  public BoardChangeObserver getBoardApi() {
    return room.getBoardApi();
  }

  @Override
  public ChatService getImApi() {
    return room.getImApi();
  }

  @Override
  public StimulateEntitySubscriber getStimulateManager() {
    return room.getStimulateManager();
  }

  @Override
  public MessageProvider getMessageDispatcher() {
    return room.getMessageDispatcher();
  }

  @Override
  public RemoteVideoStateProvider getRoomInfo() {
    return room.getRoomInfo();
  }

  @Override
  public com.edu.classroom.texture_manager.VideoTextureManager getTextureManager() {
    return room.getTextureManager();
  }

  @Override
  public UserStreamController getRoomSession() {
    return room.getRoomSession();
  }

  @Override
  public RtcEngineApi getRtcApi() {
    return room.getRtcApi();
  }

  @Override
  public RotateStageManager getRConfig() {
    return room.getRConfig();
  }

  @Override
  public MicFsmManager getOwnerProvider() {
    return room.getOwnerProvider();
  }

  @Override
  public EquipController getRoomState() {
    return room.getRoomState();
  }

  @Override
  public StageStateController getWidgetRegistry() {
    return room.getWidgetRegistry();
  }

  @Override
  public FollowController getFollowController() {
    return room.getFollowController();
  }

  @Override
  public PlaybackWrapperRegistry getAudienceManager() {
    return room.getAudienceManager();
  }

  @Override
  public VoteController getVoteManager() {
    return room.getVoteManager();
  }

  @Override
  public MarkProvider getToolsProvider() {
    return room.getToolsProvider();
  }

  @Override
  public ClassroomMessenger getRoomLifecycle() {
    return room.getRoomLifecycle();
  }

  @Override
  public BallotApi2 getBallotManager() {
    return room.getBallotManager();
  }

  @Override
  public Scene getScene() {
    return room.getScene();
  }

  @Override
  public SurveyManager getSurveyManager() {
    return room.getSurveyManager();
  }

  @Override
  public EnvelopeRoomContract getEnvelopeManager() {
    return room.getEnvelopeManager();
  }

  @Override
  public AsrController2 getAsrManager() {
    return room.getAsrManager();
  }

  @Override
  public StopwatchDataSource getStopwatchManager() {
    return room.getStopwatchManager();
  }

  @Override
  public PrivateChatManager getPrivateChatSession() {
    return room.getPrivateChatSession();
  }

  @Override
  public PhotoWallRepository getWallManager() {
    return room.getWallManager();
  }

  @Override
  public QuizCompletionHandler getQuizApi() {
    return room.getQuizApi();
  }

  @Override
  public SyncVideoManager getPlaybackApi() {
    // Returns the scoped player directly: the same instance the wrapper and the room's
    // setPlaybackPlayer received.
    return playbackPlayer.get();
  }

  @Override
  public TimeSyncService getQuizApiService() {
    // The first call builds the QuizMessageProvider over the stored messages, and later calls
    // return that same one.
    return quizApiService.get();
  }

  /**
   * Collects the six inputs. Setters reject null at once, and build() rejects any input that was
   * never set. The start time is where the replay starts (0: where this user stopped).
   */
  private static final class Builder implements PlaybackComponent.PlaybackComponentBuilder {
    private String appId;

    /**
     * Boxed Long, so null means setStartTime was never called, and build() can reject that case
     * even though the setter takes a primitive.
     */
    private Long startTime;

    private String token;

    private ClientType clientType;

    private Scene scene;

    private AppComponent baseModule;

    @Override
    public Builder setAppId(String appId) {
      // Rejects null at once, so a null in build() can only mean this setter was never called.
      this.appId = Preconditions.checkNotNull(appId);
      return this;
    }

    @Override
    public Builder setStartTime(long startTime) {
      // No null check is needed, since a primitive long is autoboxed and is never null.
      this.startTime = startTime;
      return this;
    }

    @Override
    public Builder setToken(String token) {
      this.token = Preconditions.checkNotNull(token);
      return this;
    }

    @Override
    public Builder setClientType(ClientType clientType) {
      this.clientType = Preconditions.checkNotNull(clientType);
      return this;
    }

    @Override
    public Builder setScene(Scene scene) {
      this.scene = Preconditions.checkNotNull(scene);
      return this;
    }

    @Override
    public Builder setBaseModule(AppComponent baseModule) {
      this.baseModule = Preconditions.checkNotNull(baseModule);
      return this;
    }

    @Override
    public PlaybackComponent build() {
      // The checks run in field order, and the first input that is still unset throws. No
      // component is created unless all six are present.
      Preconditions.checkBuilderRequirement(appId, String.class);
      Preconditions.checkBuilderRequirement(startTime, Long.class);
      Preconditions.checkBuilderRequirement(token, String.class);
      Preconditions.checkBuilderRequirement(clientType, ClientType.class);
      Preconditions.checkBuilderRequirement(scene, Scene.class);
      Preconditions.checkBuilderRequirement(baseModule, AppComponent.class);
      // startTime is unboxed here; the check just above guarantees it is not null.
      return new ClassroomComponent2(baseModule, appId, token, clientType, scene, startTime);
    }
  }
}
