package com.edu.classroom.teach.half.group.component;

import android.os.Bundle;

import com.android.clivia.MapFactory;
import com.android.clivia.PairFactory;
import com.android.clivia.ViewHolderFactory;
import com.android.clivia.ViewItemAdapter;
import com.edu.classroom.classgame.ui.HalfClassGameFragment;
import com.edu.classroom.feedback.ui.FeedbackFragmentMembersInjector;
import com.edu.classroom.feedback.ui.HalfFeedbackFragment;
import com.edu.classroom.follow.ui.half.HalfAudioFollowFragment;
import com.edu.classroom.follow.ui.half.HalfAudioFollowFragmentMembersInjector;
import com.edu.classroom.follow.ui.half.viewmodel.HalfFollowViewModelFactory;
import com.edu.classroom.im.ui.group.half.HalfGroupStudentChatFragment;
import com.edu.classroom.im.ui.group.trisplit.BaseGroupChatFloatInjector;
import com.edu.classroom.im.ui.group.trisplit.HalfGroupStudentChatFloatFragment;
import com.edu.classroom.quiz.ui.normal.HalfGroupQuizStaticFragment;
import com.edu.classroom.stimulate.half.impl.HalfPresenterFactory;
import com.edu.classroom.teach.half.group.StudentHalfMiniGroupLiveFragment;
import com.edu.classroom.teach.half.group.StudentHalfMiniGroupLiveFragmentMembersInjector;
import com.edu.classroom.teach.half.group.StudentHalfMiniGroupLiveViewModelFactory;
import com.edu.classroom.teacher.AbsTeacherFragmentInjector;
import com.edu.classroom.teacher.HalfLiveTeacherRtcFragment;
import com.edu.classroom.tools.ballot.ui.HalfGroupBallotFragment;
import com.edu.classroom.CompeteMicFragment;
import com.edu.classroom.CompeteMicFragmentMembersInjector;
import com.edu.classroom.CompeteMicViewModelFactory;
import com.edu.classroom.SpeechMicFragment;
import com.edu.classroom.SpeechMicFragmentMembersInjector;
import com.edu.classroom.SpeechViewModelFactory;
import com.edu.classroom.UserQualityFragment;
import com.edu.classroom.UserQualityFragmentMembersInjector;
import com.edu.classroom.UserQualityViewModelFactory;
import com.edu.classroom.base.ClassroomType;
import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.di.AppComponent;
import com.edu.classroom.base.ui.TouchGestureDispatcher;
import com.edu.classroom.base.ui.UiComponentFactory;
import com.edu.classroom.base.ui.di.UiModuleFactory;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.classgame.ui.ClassGameViewModelFactory;
import com.edu.classroom.classgame.ui.GameFragmentMembersInjector;
import com.edu.classroom.classvideo.api.LifeObserver;
import com.edu.classroom.classvideo.ui.CoursewareVideoFragment;
import com.edu.classroom.classvideo.ui.viewmodel.VideoViewModelFactory;
import com.edu.classroom.core.ClassroomComponent3;
import com.edu.classroom.courseware.ui.CourseWareFragmentMembersInjector;
import com.edu.classroom.courseware.ui.CourseWareViewModelFactory;
import com.edu.classroom.courseware.ui.GroupCourseWareFragment;
import com.edu.classroom.envelope.batter.ui.BatterEnvelopeFragment;
import com.edu.classroom.envelope.batter.viewmodel.BatterAndOtherEnvelopeViewModelFactory;
import com.edu.classroom.envelope.fix.ui.FixEnvelopeFragment;
import com.edu.classroom.envelope.fix.viewmodel.FixEnvelopeViewModelFactory;
import com.edu.classroom.envelope.manager.EnvelopeManagerFactory;
import com.edu.classroom.envelope.manager.EnvelopeStore;
import com.edu.classroom.im.ui.group.half.model.ContextStoreFactory;
import com.edu.classroom.im.ui.group.half.model.ImModelFactory;
import com.edu.classroom.im.ui.group.half.model.MultiSourceModelFactory;
import com.edu.classroom.im.ui.group.half.model.RepositoryFactory;
import com.edu.classroom.im.ui.group.half.viewmodel.HalfGroupStudentChatViewModel;
import com.edu.classroom.im.ui.group.half.viewmodel.HalfGroupStudentChatViewModelFactory;
import com.edu.classroom.im.ui.group.model.GroupChatModelFactory;
import com.edu.classroom.im.ui.group.model.GroupChatPresenterFactory;
import com.edu.classroom.im.ui.group.model.GroupInfoFactory;
import com.edu.classroom.im.ui.group.model.GroupVideoControllerFactory;
import com.edu.classroom.im.ui.group.model.MessageControllerFactory;
import com.edu.classroom.im.ui.state.ImStateController;
import com.edu.classroom.pk.core.PKStateManager;
import com.edu.classroom.pk.core.PkControllerFactory;
import com.edu.classroom.pk.core.PkSessionFactory;
import com.edu.classroom.pk.core.TrioPkSettleManager;
import com.edu.classroom.pk.core.minigroupmode.MiniGroupModePKFactory;
import com.edu.classroom.pk.core.minigroupmode.PkMiniGroupManager;
import com.edu.classroom.pk.core.repo.PkRepo;
import com.edu.classroom.pk.core.repo.PkRepoImpl;
import com.edu.classroom.pk.ui.trisplit.minigroup.view.TrisplitMiniGroupPKFragment;
import com.edu.classroom.pk.ui.trisplit.minigroup.view.TrisplitMiniGroupPKFragmentInjector;
import com.edu.classroom.pk.ui.trisplit.minigroup.viewmodel.TrisplitMiniGroupPKViewModelFactory;
import com.edu.classroom.pk.ui.view.TrioPKSettleFragment;
import com.edu.classroom.pk.ui.view.TrioPKSettleFragmentMembersInjector;
import com.edu.classroom.pk.ui.viewmodel.TrioPkSettleViewModelFactory;
import com.edu.classroom.quiz.ui.InteractiveQuizFragmentInjector;
import com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment;
import com.edu.classroom.quiz.ui.LiveInteractiveQuizFragmentInjector;
import com.edu.classroom.quiz.ui.LiveInteractiveQuizViewModelFactory;
import com.edu.classroom.quiz.ui.callback.QuizPanelPresenter;
import com.edu.classroom.quiz.ui.normal.QuizStaticFragmentInjector;
import com.edu.classroom.quiz.ui.normal.QuizStaticViewModelFactory;
import com.edu.classroom.repository.BRepositoryFactory;
import com.edu.classroom.sale.ui.LiveSaleViewModelFactory;
import com.edu.classroom.signin.viewmodel.LiveSignInViewModelFactory;
import com.edu.classroom.stimulate.common.evlog.StimulateEvLogFactory;
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore;
import com.edu.classroom.stimulate.common.network.ClassFinishAwardRepository;
import com.edu.classroom.stimulate.common.ui.BaseGoldAnimFragmentInjector;
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment;
import com.edu.classroom.stimulate.common.ui.GoldAnimFragmentInjector;
import com.edu.classroom.stimulate.common.ui.GroupGoldAnimFragment;
import com.edu.classroom.stimulate.common.viewmodule.GoldViewModelFactory;
import com.edu.classroom.stimulate.common.viewmodule.GroupGoldViewModelFactory;
import com.edu.classroom.stimulate.trisplit.provider.TrisplitRankPairProvider;
import com.edu.classroom.student.mic.StudentPairFactory;
import com.edu.classroom.student.mic.StudentUserPairFactory;
import com.edu.classroom.student.mic.CompeteMicSubcomponent;
import com.edu.classroom.student.mic.UserQualityModule;
import com.edu.classroom.teach.component.mask.BaseMaskInjector;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupLiveMaskFragment;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupLiveMaskFragmentInjector;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel.EVTrisplitMiniGroupLiveMaskViewModelFactory;
import com.edu.classroom.teach.applog.ApplogBundleFactory;
import com.edu.classroom.teacher.TeacherRtcViewModelFactory;
import com.edu.classroom.tools.ballot.ui.BallotViewModelFactory;
import com.edu.classroom.tools.grouping.ui.GroupingFragment;
import com.edu.classroom.tools.grouping.ui.GroupingFragment_MembersInjector;
import com.edu.classroom.tools.grouping.ui.GroupingViewModelFactory;
import com.edu.classroom.tools.listener.ChatToolFactory;
import com.edu.classroom.tools.listener.ListenerRegistry;
import com.edu.classroom.wall.ui.PhotoWallViewModelFactory;
import com.edu.classroom.wall.ui.StudentPhotoFragment;
import com.edu.classroom.wall.ui.StudentPhotoWallFragment;
import com.edu.classroom.wall.ui.injection.PhotoUserViewModule;

import java.util.Arrays;
import java.util.HashSet;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.Pair;

/**
 * The half mini-group class's live room component: its fragments read the room through the live classroom component
 * it is built on (ClassroomComponent3) and the app's component. Written in the style of the tree's recovered
 * components, as its three-part sibling DaggerStudentTrisplitMiniGroupLiveComponent (the group chat, PK, grouping and
 * mask wiring are the same) with the half class's fragments wired as HalfLiveTeachComponent wires them (the half
 * gold store, class game, feedback, read-aloud and teacher video); what several fragments share (the gold store, the
 * envelope store, the quiz panel, the group chat's state and view model, the PK managers) is held once per component.
 */
public final class DaggerStudentHalfGroupLiveComponent implements StudentHalfMiniGroupLiveComponent {
  private final AppComponent app;

  private final ClassroomComponent3 core;

  private final String roomId;

  private final String userId;

  private final ClassroomType classroomType;

  private final Provider<Bundle> bundleProvider;

  private final Provider<EventSink> appLogProvider;

  private final Provider<TouchGestureDispatcher> gestureProvider;

  private final Provider<StimulateGoldStore> goldStoreProvider;

  private final Provider<EnvelopeStore> envelopeStoreProvider;

  private final Provider<QuizPanelPresenter> quizPanelProvider;

  private final Provider<ListenerRegistry> listenerRegistryProvider;

  private final Provider<ImStateController> imStateProvider;

  private final Provider<HalfGroupStudentChatViewModel> groupChatViewModelProvider;

  private final Provider<PKStateManager> pkStateProvider;

  private final Provider<PkRepo> pkRepoProvider;

  private final Provider<TrioPkSettleManager> pkSettleProvider;

  private final Provider<PkMiniGroupManager> pkMiniGroupProvider;

  private DaggerStudentHalfGroupLiveComponent(AppComponent app, ClassroomComponent3 core, String roomId,
      String userId, ClassroomType classroomType, Bundle bundle) {
    this.app = app;
    this.core = core;
    this.roomId = roomId;
    this.userId = userId;
    this.classroomType = classroomType;
    this.bundleProvider = () -> bundle;
    this.appLogProvider = DoubleCheck.provider((Provider) ApplogBundleFactory.create(bundleProvider));
    this.gestureProvider = DoubleCheck.provider(UiComponentFactory.getInstance());
    this.goldStoreProvider = DoubleCheck.provider((Provider) HalfPresenterFactory.create(
        DoubleCheck.provider((Provider) BRepositoryFactory.create(app::getNetworkService)), () -> roomId,
        StimulateEvLogFactory.newInstance(appLogProvider, bundleProvider)));
    this.envelopeStoreProvider = DoubleCheck.provider((Provider) EnvelopeManagerFactory.create());
    this.quizPanelProvider = DoubleCheck.provider(QuizPanelPresenter::new);
    this.listenerRegistryProvider = DoubleCheck.provider((Provider) ChatToolFactory.create());
    this.imStateProvider = DoubleCheck.provider((Provider) MultiSourceModelFactory.create(core::getQuizRepository,
        core::getClassVideoApi, core::getClassGameApi, core::getOwnerProvider, envelopeStoreProvider, core::getImApi,
        core::getFollowController));
    Provider groupFlagProvider = DoubleCheck.provider(GroupInfoFactory.create(() -> roomId));
    Provider groupUserInfoProvider = DoubleCheck.provider(MessageControllerFactory.create(core::getRoomRepository,
        core::getMessageStateMachineLegacy));
    Provider groupMemberProvider = DoubleCheck.provider(GroupChatPresenterFactory.create(groupUserInfoProvider,
        (Provider) GroupVideoControllerFactory.create(core::getTextureManager, (Provider) imStateProvider), (Provider) imStateProvider,
        GroupChatModelFactory.getInstance(), core::getUserApi));
    this.groupChatViewModelProvider = DoubleCheck.provider(HalfGroupStudentChatViewModelFactory.create(
        (Provider) ImModelFactory.create((Provider) imStateProvider), (Provider) imStateProvider,
        (Provider) RepositoryFactory.create(core::getImApi, groupFlagProvider, core::getRoomRepository), groupMemberProvider,
        core::getImApi, (Provider) ContextStoreFactory.create(app::getContext), groupFlagProvider, core::getAsrManager,
        (Provider) GroupChatModelFactory.getInstance(), core::getToolsCenter, core::getQuizRepository));
    this.pkStateProvider = DoubleCheck.provider((Provider) PkControllerFactory.create(core::getMessageCenter,
        core::getMessageStateMachine, core::getRoomRepository));
    this.pkRepoProvider = DoubleCheck.provider(PkRepoImpl::new);
    this.pkSettleProvider = DoubleCheck.provider(PkSessionFactory.create(() -> roomId, core::getRoomRepository,
        pkStateProvider, pkRepoProvider));
    this.pkMiniGroupProvider = DoubleCheck.provider(MiniGroupModePKFactory.create(() -> roomId, pkStateProvider,
        pkRepoProvider, core::getMessageStateMachineLegacy, goldStoreProvider, core::getQuizRepository));
  }

  public static Builder builder() {
    return new Builder();
  }

  private static <T extends androidx.lifecycle.ViewModel> ViewModelFactory<T> factory(Provider<T> provider) {
    return new ViewModelFactory<>(DoubleCheck.lazy(provider));
  }

  private ViewItemAdapter adapter(Pair<Integer, ViewHolderFactory>... items) {
    return new ViewItemAdapter(MapFactory.provideMap(new HashSet<>(Arrays.asList(items))));
  }

  @Override
  public void inject(StudentHalfMiniGroupLiveFragment liveFragment) {
    StudentHalfMiniGroupLiveFragmentMembersInjector.injectViewModelFactory(liveFragment, factory(StudentHalfMiniGroupLiveViewModelFactory.create(
        core::getRoomRepository, core::getPageApi, core::getToolsProvider, core::getRoomConfig, core::getWidgetRegistry,
        core::getClassVideoApi, core::getLagMonitor, core::getStimulateManager)));
    StudentHalfMiniGroupLiveFragmentMembersInjector.injectSaleViewModelFactory(liveFragment, factory(LiveSaleViewModelFactory.create(
        core::getMessageStateMachine)));
    StudentHalfMiniGroupLiveFragmentMembersInjector.injectRoomManager(liveFragment, Preconditions.checkNotNullFromComponent(core.getRoomRepository()));
    StudentHalfMiniGroupLiveFragmentMembersInjector.injectQuizManager(liveFragment, Preconditions.checkNotNullFromComponent(core.getQuizRepository()));
    StudentHalfMiniGroupLiveFragmentMembersInjector.injectBoardManager(liveFragment, Preconditions.checkNotNullFromComponent(core.getBoardApi()));
    StudentHalfMiniGroupLiveFragmentMembersInjector.injectAppLog(liveFragment, appLogProvider.get());
    StudentHalfMiniGroupLiveFragmentMembersInjector.injectCoursewareManager(liveFragment, Preconditions.checkNotNullFromComponent(core.getCourseRepository()));
    StudentHalfMiniGroupLiveFragmentMembersInjector.injectUiModuleLoadManager(liveFragment, Preconditions.checkNotNullFromComponent(core.getQuizApi()));
  }

  @Override
  public void inject(HalfClassGameFragment fragment) {
    GameFragmentMembersInjector.injectModelFactory(fragment, factory(ClassGameViewModelFactory.create(bundleProvider,
        core::getClassGameApi, core::getScene, core::getAudienceManager, core::getRoomRepository)));
    GameFragmentMembersInjector.injectScene(fragment, Preconditions.checkNotNullFromComponent(core.getScene()));
    GameFragmentMembersInjector.injectAppLog(fragment, appLogProvider.get());
    GameFragmentMembersInjector.injectCommonBundle(fragment, bundleProvider.get());
    GameFragmentMembersInjector.injectGestureDetectHelper(fragment, gestureProvider.get());
  }

  @Override
  public void inject(CoursewareVideoFragment fragment) {
    fragment.viewModelFactory = factory(VideoViewModelFactory.create(core::getWidgetRegistry, core::getClassVideoApi, core::getRoomRepository));
    fragment.roomId = roomId;
    fragment.validStreamManager = Preconditions.checkNotNullFromComponent(core.getRoomSession());
    fragment.type = classroomType;
    fragment.scene = Preconditions.checkNotNullFromComponent(core.getScene());
    fragment.lifeObserver = new LifeObserver(Preconditions.checkNotNullFromComponent(core.getClassVideoApi()));
  }

  @Override
  public void inject(GroupCourseWareFragment fragment) {
    CourseWareFragmentMembersInjector.injectViewModelFactory(fragment, factory(CourseWareViewModelFactory.create(() -> roomId,
        core::getScene, core::getCourseRepository, core::getRoomRepository)));
    CourseWareFragmentMembersInjector.injectScene(fragment, Preconditions.checkNotNullFromComponent(core.getScene()));
    CourseWareFragmentMembersInjector.injectPlayStatusHandler(fragment, Preconditions.checkNotNullFromComponent(core.getAudienceManager()));
  }

  @Override
  public void inject(BatterEnvelopeFragment fragment) {
    fragment.viewModelFactory = factory(BatterAndOtherEnvelopeViewModelFactory.create(core::getEnvelopeManager, goldStoreProvider,
        envelopeStoreProvider, core::getRoomRepository, appLogProvider, () -> roomId));
    fragment.appLog = appLogProvider.get();
    fragment.gestureDetectHelper = gestureProvider.get();
  }

  @Override
  public void inject(FixEnvelopeFragment fragment) {
    fragment.viewModelFactory = factory(FixEnvelopeViewModelFactory.create(core::getEnvelopeManager, goldStoreProvider,
        envelopeStoreProvider, core::getRoomRepository, appLogProvider, () -> roomId));
    fragment.gestureDetectHelper = gestureProvider.get();
  }

  @Override
  public void inject(HalfFeedbackFragment f) {
    FeedbackFragmentMembersInjector.injectAppLog(f, appLogProvider.get());
    FeedbackFragmentMembersInjector.injectRoomManager(f, Preconditions.checkNotNullFromComponent(core.getRoomRepository()));
    FeedbackFragmentMembersInjector.injectProvider(f, Preconditions.checkNotNullFromComponent(core.getFeedbackManager()));
  }

  @Override
  public void inject(HalfAudioFollowFragment fragment) {
    HalfAudioFollowFragmentMembersInjector.injectAudioViewModelFactory(fragment, factory(HalfFollowViewModelFactory.create(
        core::getFollowController)));
    HalfAudioFollowFragmentMembersInjector.injectLogger(fragment, appLogProvider.get());
  }

  @Override
  public void inject(HalfGroupStudentChatFloatFragment fragment) {
    BaseGroupChatFloatInjector.injectRoomId(fragment, roomId);
    com.edu.classroom.im.ui.group.trisplit.HalfGroupStudentChatFloatInjector.injectViewModelFactory(fragment, factory(groupChatViewModelProvider));
  }

  @Override
  public void inject(HalfGroupStudentChatFragment fragment) {
    com.edu.classroom.im.ui.group.half.HalfGroupStudentChatInjector.injectModelFactory(fragment, factory(groupChatViewModelProvider));
    com.edu.classroom.im.ui.group.half.HalfGroupStudentChatInjector.injectQuizManager(fragment, Preconditions.checkNotNullFromComponent(core.getQuizRepository()));
    com.edu.classroom.im.ui.group.half.HalfGroupStudentChatInjector.injectMicFsmManager(fragment, Preconditions.checkNotNullFromComponent(core.getOwnerProvider()));
    com.edu.classroom.im.ui.group.half.HalfGroupStudentChatInjector.injectVideoTextureManager(fragment, Preconditions.checkNotNullFromComponent(core.getTextureManager()));
  }

  @Override
  public void inject(TrioPKSettleFragment fragment) {
    TrioPKSettleFragmentMembersInjector.injectSettleViewModelFactory(fragment, factory(TrioPkSettleViewModelFactory.create(pkSettleProvider)));
    TrioPKSettleFragmentMembersInjector.injectAppLog(fragment, appLogProvider.get());
  }

  @Override
  public void inject(TrisplitMiniGroupPKFragment fragment) {
    TrisplitMiniGroupPKFragmentInjector.injectViewModelFactory(fragment, factory(TrisplitMiniGroupPKViewModelFactory.create(
        (Provider) pkMiniGroupProvider, core::getMessageStateMachineLegacy)));
    TrisplitMiniGroupPKFragmentInjector.injectQuizUIManager(fragment, quizPanelProvider.get());
    TrisplitMiniGroupPKFragmentInjector.injectPkUIManager(fragment, listenerRegistryProvider.get());
  }

  @Override
  public void inject(LiveInteractiveQuizFragment fragment) {
    InteractiveQuizFragmentInjector.injectRoomId(fragment, roomId);
    InteractiveQuizFragmentInjector.injectAppLog(fragment, appLogProvider.get());
    InteractiveQuizFragmentInjector.injectGestureDetectHelper(fragment, gestureProvider.get());
    LiveInteractiveQuizFragmentInjector.injectViewModelFactory(fragment, factory(LiveInteractiveQuizViewModelFactory.create(() -> roomId,
        () -> classroomType, core::getQuizRepository, core::getSessionManager, core::getMessageStateMachineLegacy,
        core::getAuthStateProvider, core::getGestureManager, core::getRoomRepository, core::getTextureManager, core::getToolsCenter)));
    LiveInteractiveQuizFragmentInjector.injectApertureProvider(fragment, Preconditions.checkNotNullFromComponent(core.getRoomInfo()));
    LiveInteractiveQuizFragmentInjector.injectUserInfoManager(fragment, Preconditions.checkNotNullFromComponent(core.getUserApi()));
    LiveInteractiveQuizFragmentInjector.injectQuizUIManager(fragment, quizPanelProvider.get());
    LiveInteractiveQuizFragmentInjector.injectGroupStateManager(fragment, Preconditions.checkNotNullFromComponent(core.getMessageStateMachineLegacy()));
    LiveInteractiveQuizFragmentInjector.injectPkUIManager(fragment, listenerRegistryProvider.get());
    LiveInteractiveQuizFragmentInjector.injectGestureManager(fragment, Preconditions.checkNotNullFromComponent(core.getGestureManager()));
  }

  @Override
  public void inject(HalfGroupQuizStaticFragment quizFragment) {
    QuizStaticFragmentInjector.injectViewModelFactory(quizFragment, factory(QuizStaticViewModelFactory.create(core::getQuizRepository)));
    QuizStaticFragmentInjector.injectRoomId(quizFragment, roomId);
    QuizStaticFragmentInjector.injectScene(quizFragment, Preconditions.checkNotNullFromComponent(core.getScene()));
    QuizStaticFragmentInjector.injectAppLog(quizFragment, appLogProvider.get());
    QuizStaticFragmentInjector.injectGestureDetectHelper(quizFragment, gestureProvider.get());
    QuizStaticFragmentInjector.injectQuizUiManager(quizFragment, quizPanelProvider.get());
  }

  @Override
  public void inject(GoldAnimFragment fragment) {
    BaseGoldAnimFragmentInjector.injectStimulateEvLog(fragment, StimulateEvLogFactory.newInstance(appLogProvider, bundleProvider).get());
    BaseGoldAnimFragmentInjector.injectAppLog(fragment, appLogProvider.get());
    GoldAnimFragmentInjector.injectViewModelFactory(fragment, factory(GoldViewModelFactory.create(core::getStimulateManager,
        goldStoreProvider, core::getRoomRepository, ClassFinishAwardRepository::new, core::getScene)));
  }

  @Override
  public void inject(GroupGoldAnimFragment fragment) {
    fragment.viewModelFactory = factory(GroupGoldViewModelFactory.create(core::getStimulateManager, goldStoreProvider,
        core::getRoomRepository, ClassFinishAwardRepository::new, core::getScene));
    fragment.appLog = appLogProvider.get();
    fragment.stimulateEvLog = StimulateEvLogFactory.newInstance(appLogProvider, bundleProvider).get();
  }

  @Override
  public CompeteMicSubcomponent.Builder getCompeteMicBuilder() {
    return new CompeteMicComponentBuilder();
  }

  @Override
  public void inject(SpeechMicFragment fragment) {
    SpeechMicFragmentMembersInjector.injectViewModelFactory(fragment, factory(SpeechViewModelFactory.create(core::getRoomRepository,
        core::getOwnerProvider, appLogProvider)));
  }

  @Override
  public void inject(UserQualityFragment fragment) {
    UserQualityFragmentMembersInjector.injectViewModelFactory(fragment, factory(UserQualityViewModelFactory.create(core::getRoomInfo,
        core::getRoomSession, core::getRoomRepository)));
    UserQualityFragmentMembersInjector.injectQualityAdapter(fragment, adapter(UserQualityModule.Companion.provideRtcQualityItem(core.getUserApi())));
  }

  @Override
  public void inject(EVTrisplitMiniGroupLiveMaskFragment fragment) {
    BaseMaskInjector.injectRoomId(fragment, roomId);
    BaseMaskInjector.injectAppLog(fragment, appLogProvider.get());
    BaseMaskInjector.injectGestureDetectHelper(fragment, gestureProvider.get());
    EVTrisplitMiniGroupLiveMaskFragmentInjector.injectViewModelFactory(fragment, factory(EVTrisplitMiniGroupLiveMaskViewModelFactory.create(
        core::getRoomRepository, goldStoreProvider, core::getUserApi, core::getClassGameApi, (Provider) UiModuleFactory.create(),
        core::getOwnerProvider)));
    EVTrisplitMiniGroupLiveMaskFragmentInjector.injectQuizManager(fragment, Preconditions.checkNotNullFromComponent(core.getQuizRepository()));
    EVTrisplitMiniGroupLiveMaskFragmentInjector.injectImViewModelFactory(fragment, factory(groupChatViewModelProvider));
  }

  @Override
  public void inject(HalfLiveTeacherRtcFragment fragment) {
    AbsTeacherFragmentInjector.injectViewModelFactory(fragment, factory(TeacherRtcViewModelFactory.create(core::getRoomRepository,
        core::getWidgetRegistry, core::getRoomInfo, core::getPrivateChatSession, core::getTextureManager, core::getRoomSession)));
  }

  @Override
  public void inject(HalfGroupBallotFragment instance) {
    instance.logger = appLogProvider.get();
    instance.scene = Preconditions.checkNotNullFromComponent(core.getScene());
    instance.viewModelFactory = factory(BallotViewModelFactory.create(core::getBallotManager));
  }

  @Override
  public void inject(GroupingFragment groupFragment) {
    GroupingFragment_MembersInjector.injectViewModelFactory(groupFragment, factory(GroupingViewModelFactory.create(
        core::getGroupingManager, core::getRoomRepository, core::getStimulateManager)));
    GroupingFragment_MembersInjector.injectNewViewModelFactory(groupFragment, factory(LiveSignInViewModelFactory.newInstance(
        core::getSigninRepository, core::getRoomRepository, () -> userId, appLogProvider)));
    GroupingFragment_MembersInjector.injectLogger(groupFragment, appLogProvider.get());
  }

  private PhotoWallViewModelFactory photoWallViewModelFactory() {
    return PhotoWallViewModelFactory.create(core::getWallManager, core::getWidgetRegistry, core::getRtcApi, core::getUserApi, appLogProvider);
  }

  @Override
  public void inject(StudentPhotoFragment fragment) {
    fragment.adapter = adapter(new PhotoUserViewModule().providePhotoUserViewHolderFactory());
    fragment.viewModelFactory = factory(photoWallViewModelFactory());
    fragment.gestureDetectHelper = gestureProvider.get();
  }

  @Override
  public void inject(StudentPhotoWallFragment fragment) {
    fragment.viewModelFactory = factory(photoWallViewModelFactory());
    fragment.scene = Preconditions.checkNotNullFromComponent(core.getScene());
    fragment.logger = appLogProvider.get();
  }

  /**
   * The compete mic (link mic) panel's subcomponent: its view model reads the room through the outer component.
   */
  private final class CompeteMicComponent implements CompeteMicSubcomponent {
    @Override
    public void inject(CompeteMicFragment fragment) {
      CompeteMicFragmentMembersInjector.injectRoomInfoManager(fragment, Preconditions.checkNotNullFromComponent(core.getRoomRepository()));
      CompeteMicFragmentMembersInjector.injectScene(fragment, Preconditions.checkNotNullFromComponent(core.getScene()));
      CompeteMicFragmentMembersInjector.injectType(fragment, classroomType);
      CompeteMicFragmentMembersInjector.injectViewModelFactory(fragment, factory(CompeteMicViewModelFactory.create(core::getOwnerProvider,
          core::getRoomRepository, core::getAudienceManager, core::getRoomInfo, appLogProvider, core::getUserApi,
          core::getTextureManager, () -> roomId, core::getRoomState)));
      CompeteMicFragmentMembersInjector.injectAdapter(fragment, adapter(TrisplitRankPairProvider.provideRankPair(),
          PairFactory.providePair(), new PhotoUserViewModule().providePhotoUserViewHolderFactory(),
          StudentUserPairFactory.createPair(core.getUserApi()), StudentPairFactory.createPair()));
    }
  }

  private final class CompeteMicComponentBuilder implements CompeteMicSubcomponent.Builder {
    private CompeteMicFragment fragment;

    @Override
    public CompeteMicSubcomponent.Builder setFragment(CompeteMicFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public CompeteMicSubcomponent build() {
      Preconditions.checkBuilderRequirement(fragment, CompeteMicFragment.class);
      return new CompeteMicComponent();
    }
  }

  public static final class Builder implements StudentHalfMiniGroupLiveComponent.Builder {
    private AppComponent base;

    private ClassroomComponent3 core;

    private Bundle bundle;

    private ClassroomType classroomType;

    private String roomId;

    private String userId;

    private String groupId;

    @Override
    public Builder bindBaseDependencies(AppComponent base) {
      this.base = Preconditions.checkNotNull(base);
      return this;
    }

    @Override
    public Builder bindCoreDependencies(ClassroomComponent3 core) {
      this.core = Preconditions.checkNotNull(core);
      return this;
    }

    @Override
    public Builder bindBundle(Bundle bundle) {
      this.bundle = Preconditions.checkNotNull(bundle);
      return this;
    }

    @Override
    public Builder bindClassroomType(ClassroomType classroomType) {
      this.classroomType = Preconditions.checkNotNull(classroomType);
      return this;
    }

    @Override
    public Builder bindRoomId(String roomId) {
      this.roomId = Preconditions.checkNotNull(roomId);
      return this;
    }

    @Override
    public Builder bindUserId(String userId) {
      this.userId = Preconditions.checkNotNull(userId);
      return this;
    }

    @Override
    public Builder bindGroupId(String groupId) {
      this.groupId = Preconditions.checkNotNull(groupId);
      return this;
    }

    @Override
    public StudentHalfMiniGroupLiveComponent build() {
      Preconditions.checkBuilderRequirement(base, AppComponent.class);
      Preconditions.checkBuilderRequirement(core, ClassroomComponent3.class);
      Preconditions.checkBuilderRequirement(bundle, Bundle.class);
      Preconditions.checkBuilderRequirement(classroomType, ClassroomType.class);
      Preconditions.checkBuilderRequirement(roomId, String.class);
      Preconditions.checkBuilderRequirement(userId, String.class);
      Preconditions.checkBuilderRequirement(groupId, String.class);
      return new DaggerStudentHalfGroupLiveComponent(base, core, roomId, userId, classroomType, bundle);
    }
  }
}
