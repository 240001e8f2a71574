/*
 * Fills the half mini-group live screen's fragments: each inject method hands a fragment its view
 * model factory and the room objects it reads, taken from the live classroom component and the app
 * component that the base class holds. Factories receive method references into the classroom
 * component, so those getters run only when a view model is created. Objects injected directly are
 * read during injection and fail at once if the classroom component returns null. The app log,
 * bundle, gesture, quiz panel, group chat and teacher video providers come from
 * MiniGroupLiveComponentBase; this class adds the half room's gold store. A component is made only
 * through its Builder, whose build checks every bound value first.
 */
package com.edu.classroom.teach.half.group.component;

import com.edu.classroom.teach.trisplit.group.live.di.MiniGroupLiveComponentBase;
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
public final class DaggerStudentHalfGroupLiveComponent extends MiniGroupLiveComponentBase implements StudentHalfMiniGroupLiveComponent {
  /**
   * Private, so a component comes only from Builder.build after its checks. The values go straight
   * to the base class, which keeps them for the inject methods below.
   */
  private DaggerStudentHalfGroupLiveComponent(AppComponent app, ClassroomComponent3 core, String roomId,
      String userId, ClassroomType classroomType, Bundle bundle) {
    super(app, core, roomId, userId, classroomType, bundle);
  }

  /** The half room's gold store: the half presenter over the rank list repository. */
  @Override
  protected Provider goldStore() {
    // DoubleCheck.provider makes the rank list repository once, on first request, and hands every
    // later request through this presenter factory the same one. The network service is read
    // through app::getNetworkService at that moment, not now. The room id is passed as a supplier
    // of the field. The event log is built from the base's app log and bundle providers. The raw
    // Provider casts drop the generic types the factories return.
    return (Provider) HalfPresenterFactory.create(DoubleCheck.provider((Provider) BRepositoryFactory.create(app::getNetworkService)),
        () -> roomId, StimulateEvLogFactory.newInstance(appLogProvider, bundleProvider));
  }

  /**
   * Starting point for making the component; all seven values must be bound before build succeeds.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(StudentHalfMiniGroupLiveFragment liveFragment) {
    // The main view model factory takes eight classroom component getters as method references, so
    // none of them runs until the factory creates the view model; a missing room object shows up
    // then, not during injection.
    StudentHalfMiniGroupLiveFragmentMembersInjector.injectViewModelFactory(liveFragment, factory(StudentHalfMiniGroupLiveViewModelFactory.create(
        core::getRoomRepository, core::getPageApi, core::getToolsProvider, core::getRoomConfig, core::getWidgetRegistry,
        core::getClassVideoApi, core::getLagMonitor, core::getStimulateManager)));
    // The sale view model depends only on the classroom component's message state machine, again
    // read lazily.
    StudentHalfMiniGroupLiveFragmentMembersInjector.injectSaleViewModelFactory(liveFragment, factory(LiveSaleViewModelFactory.create(
        core::getMessageStateMachine)));
    // Unlike the factories, these managers are read now: checkNotNullFromComponent throws a
    // NullPointerException when the classroom component returns null, so injection fails here
    // instead of leaving a null field.
    StudentHalfMiniGroupLiveFragmentMembersInjector.injectRoomManager(liveFragment, Preconditions.checkNotNullFromComponent(core.getRoomRepository()));
    StudentHalfMiniGroupLiveFragmentMembersInjector.injectQuizManager(liveFragment, Preconditions.checkNotNullFromComponent(core.getQuizRepository()));
    StudentHalfMiniGroupLiveFragmentMembersInjector.injectBoardManager(liveFragment, Preconditions.checkNotNullFromComponent(core.getBoardApi()));
    StudentHalfMiniGroupLiveFragmentMembersInjector.injectAppLog(liveFragment, appLogProvider.get());
    StudentHalfMiniGroupLiveFragmentMembersInjector.injectCoursewareManager(liveFragment, Preconditions.checkNotNullFromComponent(core.getCourseRepository()));
    // The fragment's UI module load manager slot is filled with the classroom component's quiz
    // API.
    StudentHalfMiniGroupLiveFragmentMembersInjector.injectUiModuleLoadManager(liveFragment, Preconditions.checkNotNullFromComponent(core.getQuizApi()));
  }

  @Override
  public void inject(HalfClassGameFragment fragment) {
    // bundleProvider is passed as it stands, as a provider, next to the getter references, so the
    // factory asks it for the bundle when the view model is made.
    GameFragmentMembersInjector.injectModelFactory(fragment, factory(ClassGameViewModelFactory.create(bundleProvider,
        core::getClassGameApi, core::getScene, core::getAudienceManager, core::getRoomRepository)));
    // The scene is also read eagerly here, though the factory above reads it again lazily; both go
    // to the same getter.
    GameFragmentMembersInjector.injectScene(fragment, Preconditions.checkNotNullFromComponent(core.getScene()));
    GameFragmentMembersInjector.injectAppLog(fragment, appLogProvider.get());
    GameFragmentMembersInjector.injectCommonBundle(fragment, bundleProvider.get());
    // The gesture helper comes from the base's provider, as it does for the quiz fragment below.
    GameFragmentMembersInjector.injectGestureDetectHelper(fragment, gestureProvider.get());
  }

  @Override
  public void inject(HalfFeedbackFragment f) {
    // The feedback fragment gets no view model factory, only the log, the room manager and the
    // feedback manager, the last two null-checked now.
    FeedbackFragmentMembersInjector.injectAppLog(f, appLogProvider.get());
    FeedbackFragmentMembersInjector.injectRoomManager(f, Preconditions.checkNotNullFromComponent(core.getRoomRepository()));
    FeedbackFragmentMembersInjector.injectProvider(f, Preconditions.checkNotNullFromComponent(core.getFeedbackManager()));
  }

  @Override
  public void inject(HalfAudioFollowFragment fragment) {
    // The read-aloud view model depends only on the follow controller, read when the factory first
    // builds it.
    HalfAudioFollowFragmentMembersInjector.injectAudioViewModelFactory(fragment, factory(HalfFollowViewModelFactory.create(
        core::getFollowController)));
    HalfAudioFollowFragmentMembersInjector.injectLogger(fragment, appLogProvider.get());
  }

  @Override
  public void inject(HalfGroupStudentChatFloatFragment fragment) {
    // The room id is injected through the shared float injector, then the view model factory
    // through the half one. The full chat fragment below wraps the same
    // groupChatViewModelProvider.
    BaseGroupChatFloatInjector.injectRoomId(fragment, roomId);
    com.edu.classroom.im.ui.group.trisplit.HalfGroupStudentChatFloatInjector.injectViewModelFactory(fragment, factory(groupChatViewModelProvider));
  }

  @Override
  public void inject(HalfGroupStudentChatFragment fragment) {
    // Only the model factory here is lazy; the quiz repository, owner provider and texture manager
    // below are read and null-checked now.
    com.edu.classroom.im.ui.group.half.HalfGroupStudentChatInjector.injectModelFactory(fragment, factory(groupChatViewModelProvider));
    com.edu.classroom.im.ui.group.half.HalfGroupStudentChatInjector.injectQuizManager(fragment, Preconditions.checkNotNullFromComponent(core.getQuizRepository()));
    // The mic state machine manager slot is filled with the classroom component's owner provider.
    com.edu.classroom.im.ui.group.half.HalfGroupStudentChatInjector.injectMicFsmManager(fragment, Preconditions.checkNotNullFromComponent(core.getOwnerProvider()));
    com.edu.classroom.im.ui.group.half.HalfGroupStudentChatInjector.injectVideoTextureManager(fragment, Preconditions.checkNotNullFromComponent(core.getTextureManager()));
  }

  @Override
  public void inject(HalfGroupQuizStaticFragment quizFragment) {
    // The quiz view model reads the quiz repository lazily, while the scene two lines down is read
    // now and throws if null.
    QuizStaticFragmentInjector.injectViewModelFactory(quizFragment, factory(QuizStaticViewModelFactory.create(core::getQuizRepository)));
    QuizStaticFragmentInjector.injectRoomId(quizFragment, roomId);
    QuizStaticFragmentInjector.injectScene(quizFragment, Preconditions.checkNotNullFromComponent(core.getScene()));
    QuizStaticFragmentInjector.injectAppLog(quizFragment, appLogProvider.get());
    QuizStaticFragmentInjector.injectGestureDetectHelper(quizFragment, gestureProvider.get());
    // The quiz panel comes from the base's quizPanelProvider, the same provider any other quiz
    // screen of this component would read.
    QuizStaticFragmentInjector.injectQuizUiManager(quizFragment, quizPanelProvider.get());
  }

  @Override
  public void inject(HalfLiveTeacherRtcFragment fragment) {
    // The teacher video fragment receives only a factory over the base's
    // teacherRtcViewModelProvider; nothing else of the room is injected.
    AbsTeacherFragmentInjector.injectViewModelFactory(fragment, factory(teacherRtcViewModelProvider));
  }

  @Override
  public void inject(HalfGroupBallotFragment instance) {
    // The ballot fragment's fields are set directly, with no members injector. The scene is
    // null-checked now, and the ballot manager is read when the view model is made.
    instance.logger = appLogProvider.get();
    instance.scene = Preconditions.checkNotNullFromComponent(core.getScene());
    instance.viewModelFactory = factory(BallotViewModelFactory.create(core::getBallotManager));
  }

  /**
   * Collects the seven values. Each setter throws a NullPointerException from
   * Preconditions.checkNotNull on a null argument. A second call to the same setter replaces the
   * first value. Setters return this, so calls can be chained.
   */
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
      // Each check throws IllegalStateException if its value was never set, and the message names
      // only the type. A missing roomId, userId or groupId therefore all read as a missing String,
      // so the message alone does not tell which setter was skipped.
      Preconditions.checkBuilderRequirement(base, AppComponent.class);
      Preconditions.checkBuilderRequirement(core, ClassroomComponent3.class);
      Preconditions.checkBuilderRequirement(bundle, Bundle.class);
      Preconditions.checkBuilderRequirement(classroomType, ClassroomType.class);
      Preconditions.checkBuilderRequirement(roomId, String.class);
      Preconditions.checkBuilderRequirement(userId, String.class);
      Preconditions.checkBuilderRequirement(groupId, String.class);
      // roomId and userId are both Strings passed by position, so swapping them here or in the
      // constructor would still compile.
      return new DaggerStudentHalfGroupLiveComponent(base, core, roomId, userId, classroomType, bundle);
    }
  }
}
