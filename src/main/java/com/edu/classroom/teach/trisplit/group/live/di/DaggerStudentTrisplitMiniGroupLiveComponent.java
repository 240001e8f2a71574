/*
 * Builds the tri-split mini-group live room's component from the app component, the live classroom
 * component, a bundle, a classroom type and bound strings, then fills each supported fragment's
 * fields. View model factories get their classroom dependencies as method references, so lookups
 * wait until the factory asks. Services a fragment holds directly are read from the classroom
 * component at injection and checked for null. A caller goes builder(), binds every value, calls
 * build(), then calls inject once per fragment.
 */
package com.edu.classroom.teach.trisplit.group.live.di;

import android.os.Bundle;

import com.android.clivia.MapFactory;
import com.android.clivia.PairFactory;
import com.android.clivia.ViewHolderFactory;
import com.android.clivia.ViewItemAdapter;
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
import com.edu.classroom.classgame.ui.ClassGameFragment;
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
import com.edu.classroom.feedback.ui.TriFeedbackFragment;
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
import com.edu.classroom.im.ui.group.trisplit.BaseGroupChatFloatInjector;
import com.edu.classroom.im.ui.group.trisplit.GroupStudentChatFloatFragment;
import com.edu.classroom.im.ui.group.trisplit.LiveGroupStudentChatFragment;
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
import com.edu.classroom.quiz.ui.normal.QuizStaticFragment;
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
import com.edu.classroom.stimulate.trisplit.impl.TrisplitPresenterFactory;
import com.edu.classroom.stimulate.trisplit.provider.TrisplitRankPairProvider;
import com.edu.classroom.student.mic.StudentPairFactory;
import com.edu.classroom.student.mic.StudentUserPairFactory;
import com.edu.classroom.student.mic.CompeteMicSubcomponent;
import com.edu.classroom.student.mic.UserQualityModule;
import com.edu.classroom.survey.ui.LiveSurveyFragment;
import com.edu.classroom.survey.ui.LiveSurveyFragmentMembersInjector;
import com.edu.classroom.survey.ui.SurveyFragmentMembersInjector;
import com.edu.classroom.survey.ui.LiveSurveyViewModelFactory;
import com.edu.classroom.teach.component.mask.BaseMaskInjector;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupLiveMaskFragment;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupLiveMaskFragmentInjector;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel.EVTrisplitMiniGroupLiveMaskViewModelFactory;
import com.edu.classroom.teach.applog.ApplogBundleFactory;
import com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupLiveFragment;
import com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupLiveFragmentMembersInjector;
import com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupLiveViewModelFactory;
import com.edu.classroom.teacher.GroupTeacherRtcFragment;
import com.edu.classroom.tools.ballot.ui.BallotViewModelFactory;
import com.edu.classroom.tools.ballot.ui.TrisplitGroupBallotFragment;
import com.edu.classroom.tools.grouping.ui.GroupingFragment;
import com.edu.classroom.tools.grouping.ui.GroupingFragment_MembersInjector;
import com.edu.classroom.tools.grouping.ui.GroupingViewModelFactory;
import com.edu.classroom.tools.listener.ChatToolFactory;
import com.edu.classroom.tools.listener.ListenerRegistry;
import com.edu.classroom.tools.stopwatch.live.LiveStopwatchFragment;
import com.edu.classroom.tools.stopwatch.live.viewmodel.LiveStopwatchViewModelFactory;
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
 * The three-part (tri-split) mini-group class's live room component: its fragments read the room through the live
 * classroom component it is built on (ClassroomComponent3) and the app's component. Written in the style of the
 * tree's recovered components (DaggerTeachComponent); what several fragments share (the gold store, the envelope
 * store, the quiz panel, the group chat's state and view model, the PK managers) is held once per component.
 */
public final class DaggerStudentTrisplitMiniGroupLiveComponent extends MiniGroupLiveComponentBase implements StudentTrisplitMiniGroupLiveComponent {
  /**
   * Private, so builder().build() is the only way to create one. Every argument arrives already
   * checked non-null by the Builder and is passed unchanged to the base class constructor.
   */
  private DaggerStudentTrisplitMiniGroupLiveComponent(AppComponent app, ClassroomComponent3 core, String roomId,
      String enterFrom, ClassroomType classroomType, Bundle bundle) {
    super(app, core, roomId, enterFrom, classroomType, bundle);
  }

  /**
   * Each call returns a new Builder whose state is its own instance fields, so two components can
   * be built side by side.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(StudentTrisplitMiniGroupLiveFragment fragment) {
    // The ten core::getX arguments are Provider lambdas, so each getter runs only when the factory
    // calls get(). The arguments are positional and must stay in the order create declares.
    StudentTrisplitMiniGroupLiveFragmentMembersInjector.injectVmFactory(fragment, factory(StudentTrisplitMiniGroupLiveViewModelFactory.create(
        core::getRoomRepository, core::getPageApi, core::getQuizRepository, core::getClassVideoPlayer, core::getToolsProvider,
        core::getFollowController, core::getGroupingManager, core::getRoomConfig, core::getLagMonitor, core::getStimulateManager)));
    // The sale factory needs only the message state machine, read lazily like the others.
    StudentTrisplitMiniGroupLiveFragmentMembersInjector.injectSaleViewModelFactory(fragment, factory(LiveSaleViewModelFactory.create(
        core::getMessageStateMachine)));
    StudentTrisplitMiniGroupLiveFragmentMembersInjector.injectAppLog(fragment, appLogProvider.get());
    // Board, room and quiz services are read now. checkNotNullFromComponent throws a
    // NullPointerException during inject if the classroom component returns null for any of them.
    StudentTrisplitMiniGroupLiveFragmentMembersInjector.injectBoardManager(fragment, Preconditions.checkNotNullFromComponent(core.getBoardApi()));
    StudentTrisplitMiniGroupLiveFragmentMembersInjector.injectRoomManager(fragment, Preconditions.checkNotNullFromComponent(core.getRoomRepository()));
    StudentTrisplitMiniGroupLiveFragmentMembersInjector.injectQuizManager(fragment, Preconditions.checkNotNullFromComponent(core.getQuizRepository()));
  }

  @Override
  public void inject(ClassGameFragment fragment) {
    // The game factory gets bundleProvider itself and reads the bundle when it needs it. The
    // fragment's common bundle below is the value read at injection.
    GameFragmentMembersInjector.injectModelFactory(fragment, factory(ClassGameViewModelFactory.create(bundleProvider,
        core::getClassGameApi, core::getScene, core::getAudienceManager, core::getRoomRepository)));
    // Read at injection and null-checked, unlike the core::getScene reference handed to the
    // factory.
    GameFragmentMembersInjector.injectScene(fragment, Preconditions.checkNotNullFromComponent(core.getScene()));
    GameFragmentMembersInjector.injectAppLog(fragment, appLogProvider.get());
    GameFragmentMembersInjector.injectCommonBundle(fragment, bundleProvider.get());
    // The gesture helper comes from the same gestureProvider that the static quiz fragment reads.
    GameFragmentMembersInjector.injectGestureDetectHelper(fragment, gestureProvider.get());
  }

  @Override
  public void inject(GroupStudentChatFloatFragment fragmnet) {
    // The room id passed here is the first string bound on the Builder, since build hands that
    // string to the constructor as roomId.
    BaseGroupChatFloatInjector.injectRoomId(fragmnet, roomId);
    // Both group chat fragments, this floating one and the live one, get their factory from the
    // one groupChatViewModelProvider.
    fragmnet._viewModelFactory = factory(groupChatViewModelProvider);
  }

  @Override
  public void inject(LiveGroupStudentChatFragment f) {
    // These fields are assigned directly from another package, so they must stay public. Renaming
    // or narrowing them breaks this method at compile time.
    f._quizManager = Preconditions.checkNotNullFromComponent(core.getQuizRepository());
    f._micFsmManager = Preconditions.checkNotNullFromComponent(core.getOwnerProvider());
    f._videoTextureManager = Preconditions.checkNotNullFromComponent(core.getTextureManager());
    f.modelFactory = factory(groupChatViewModelProvider);
  }

  @Override
  public void inject(QuizStaticFragment quizFragment) {
    // The quiz repository reaches the factory as a reference. The static fragment and the main
    // screen's factory read it from the same classroom component.
    QuizStaticFragmentInjector.injectViewModelFactory(quizFragment, factory(QuizStaticViewModelFactory.create(core::getQuizRepository)));
    QuizStaticFragmentInjector.injectRoomId(quizFragment, roomId);
    QuizStaticFragmentInjector.injectScene(quizFragment, Preconditions.checkNotNullFromComponent(core.getScene()));
    QuizStaticFragmentInjector.injectAppLog(quizFragment, appLogProvider.get());
    QuizStaticFragmentInjector.injectGestureDetectHelper(quizFragment, gestureProvider.get());
    // The quiz UI manager is the panel taken from quizPanelProvider at injection.
    QuizStaticFragmentInjector.injectQuizUiManager(quizFragment, quizPanelProvider.get());
  }

  @Override
  public void inject(LiveSurveyFragment liveSurveyFragment) {
    // The shared survey injector sets the logger first; the live-specific injector then sets the
    // view model factory.
    SurveyFragmentMembersInjector.injectLogger(liveSurveyFragment, appLogProvider.get());
    // The room id is passed as a lambda that returns the component's roomId each time it is
    // called.
    LiveSurveyFragmentMembersInjector.injectViewModelFactory(liveSurveyFragment, factory(LiveSurveyViewModelFactory.create(
        core::getSurveyManager, () -> roomId)));
  }

  @Override
  public void inject(GroupTeacherRtcFragment fragment) {
    // This fragment gets only a factory, built from teacherRtcViewModelProvider.
    fragment.viewModelFactory = factory(teacherRtcViewModelProvider);
  }

  /**
   * Collects the component's inputs. Each bind method rejects null with a NullPointerException at
   * once and returns this for chaining, and binding a value twice keeps the last one.
   */
  public static final class Builder implements StudentTrisplitMiniGroupLiveComponent.Builder {
    private Bundle bundle;

    /**
     * The app component, which build passes as the constructor's app argument.
     */
    private AppComponent baseModule;

    private ClassroomComponent3 coreModule;

    private ClassroomType classroomType;

    /**
     * Build passes this value to the constructor as the component's roomId.
     */
    private String selfUserId;

    private String enterFrom;

    private String mixRoomId;

    @Override
    public Builder bindBundle(Bundle bundle) {
      this.bundle = Preconditions.checkNotNull(bundle);
      return this;
    }

    @Override
    public Builder bindBaseModule(AppComponent baseModule) {
      this.baseModule = Preconditions.checkNotNull(baseModule);
      return this;
    }

    @Override
    public Builder bindCoreModule(ClassroomComponent3 coreModule) {
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }

    @Override
    public Builder bindClassroomType(ClassroomType classroomType) {
      this.classroomType = Preconditions.checkNotNull(classroomType);
      return this;
    }

    /**
     * The first string is kept as selfUserId and becomes the component's roomId at build.
     */
    @Override
    public Builder bindFirstString(String selfUserId) {
      this.selfUserId = Preconditions.checkNotNull(selfUserId);
      return this;
    }

    @Override
    public Builder bindSecondString(String enterFrom) {
      // The second string is passed to the constructor as enterFrom.
      this.enterFrom = Preconditions.checkNotNull(enterFrom);
      return this;
    }

    @Override
    public Builder bindThirdString(String mixRoomId) {
      // Required by build like the other six values.
      this.mixRoomId = Preconditions.checkNotNull(mixRoomId);
      return this;
    }

    @Override
    public StudentTrisplitMiniGroupLiveComponent build() {
      // Each unbound value makes build throw an IllegalStateException naming its type. Checks run
      // in this order, so the first missing value is the one reported.
      Preconditions.checkBuilderRequirement(bundle, Bundle.class);
      Preconditions.checkBuilderRequirement(baseModule, AppComponent.class);
      Preconditions.checkBuilderRequirement(coreModule, ClassroomComponent3.class);
      Preconditions.checkBuilderRequirement(classroomType, ClassroomType.class);
      Preconditions.checkBuilderRequirement(selfUserId, String.class);
      Preconditions.checkBuilderRequirement(enterFrom, String.class);
      Preconditions.checkBuilderRequirement(mixRoomId, String.class);
      // The constructor takes its arguments in a different order from the bind calls: app
      // component, classroom component, room id, enterFrom, classroom type, bundle.
      return new DaggerStudentTrisplitMiniGroupLiveComponent(baseModule, coreModule, selfUserId, enterFrom, classroomType, bundle);
    }
  }
}
