/*
 * Builds the tri-split live room's object graph and fills each fragment's members from it. Room
 * services are read from ClassroomComponent3 through method references, and shared providers such
 * as appLogProvider, gestureProvider and goldStoreProvider come from LiveRoomComponentBase. The
 * constructor wraps five inputs in DoubleCheck providers, and each inject method then builds its
 * view model factory again and sets the remaining members. A component can only be made through
 * Builder, whose build needs all seven inputs set.
 */
package com.edu.classroom.teach.di;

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
import com.edu.classroom.courseware.ui.CourseWareFragment;
import com.edu.classroom.courseware.ui.CourseWareFragmentMembersInjector;
import com.edu.classroom.courseware.ui.CourseWareViewModelFactory;
import com.edu.classroom.envelope.batter.ui.BatterEnvelopeFragment;
import com.edu.classroom.envelope.batter.viewmodel.BatterAndOtherEnvelopeViewModelFactory;
import com.edu.classroom.envelope.fix.ui.FixEnvelopeFragment;
import com.edu.classroom.envelope.fix.viewmodel.FixEnvelopeViewModelFactory;
import com.edu.classroom.envelope.manager.EnvelopeManagerFactory;
import com.edu.classroom.envelope.manager.EnvelopeStore;
import com.edu.classroom.feedback.ui.TriFeedbackFragment;
import com.edu.classroom.gesture.GestureFragment;
import com.edu.classroom.gesture.GestureFragment_MembersInjector;
import com.edu.classroom.gesture.viewmodel.GestureViewModel_Factory;
import com.edu.classroom.im.ui.info.StudentChatItemModule;
import com.edu.classroom.im.ui.info.StudentChatNoticeSubcomponent;
import com.edu.classroom.im.ui.info.StudentChatSubcomponent;
import com.edu.classroom.im.ui.info.StudentChatWallSubcomponent;
import com.edu.classroom.im.ui.view.StudentChatFragment;
import com.edu.classroom.im.ui.view.StudentChatFragmentMembersInjector;
import com.edu.classroom.im.ui.view.StudentChatNoticeFragment;
import com.edu.classroom.im.ui.view.StudentChatNoticeFragmentMembersInjector;
import com.edu.classroom.im.ui.view.StudentChatWallFragment;
import com.edu.classroom.im.ui.view.StudentChatWallFragmentMembersInjector;
import com.edu.classroom.im.ui.viewmodel.StudentChatViewModelFactory;
import com.edu.classroom.pk.core.PKStateManager;
import com.edu.classroom.pk.core.PkControllerFactory;
import com.edu.classroom.pk.core.classmode.ClassModePKFactory;
import com.edu.classroom.pk.core.provider.RoundListModule;
import com.edu.classroom.pk.core.repo.PkRepo;
import com.edu.classroom.pk.core.repo.PkRepoImpl;
import com.edu.classroom.pk.ui.view.PKFragment;
import com.edu.classroom.pk.ui.view.PKFragmentMembersInjector;
import com.edu.classroom.pk.ui.view.PkMvpFragment;
import com.edu.classroom.pk.ui.view.PkMvpFragmentMembersInjector;
import com.edu.classroom.pk.ui.view.PkRoundListFragment;
import com.edu.classroom.pk.ui.view.PkRoundListFragmentMembersInjector;
import com.edu.classroom.pk.ui.viewmodel.PkMvpViewModelFactory;
import com.edu.classroom.pk.ui.viewmodel.PkPanelViewModelFactory;
import com.edu.classroom.pk.ui.viewmodel.PkRoundListViewModelFactory;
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
import com.edu.classroom.signin.ui.LiveSignInFragment;
import com.edu.classroom.signin.ui.LiveSignInFragment_MembersInjector;
import com.edu.classroom.signin.ui.PhotoSignInFragment;
import com.edu.classroom.signin.ui.PhotoSignInFragment_MembersInjector;
import com.edu.classroom.signin.viewmodel.LiveSignInViewModel;
import com.edu.classroom.signin.viewmodel.LiveSignInViewModelFactory;
import com.edu.classroom.stimulate.common.evlog.StimulateEvLogFactory;
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore;
import com.edu.classroom.stimulate.common.network.ClassFinishAwardRepository;
import com.edu.classroom.stimulate.common.ui.BaseGoldAnimFragmentInjector;
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment;
import com.edu.classroom.stimulate.common.ui.GoldAnimFragmentInjector;
import com.edu.classroom.stimulate.common.viewmodule.GoldRankListViewModelFactory;
import com.edu.classroom.stimulate.common.viewmodule.GoldViewModelFactory;
import com.edu.classroom.stimulate.trisplit.impl.TrisplitPresenterFactory;
import com.edu.classroom.stimulate.trisplit.provider.TrisplitRankPairProvider;
import com.edu.classroom.stimulate.trisplit.ui.EVTrisplitGoldRankListFragment;
import com.edu.classroom.student.mic.CompeteMicSubcomponent;
import com.edu.classroom.student.mic.StudentPairFactory;
import com.edu.classroom.student.mic.StudentUserPairFactory;
import com.edu.classroom.student.mic.UserQualityModule;
import com.edu.classroom.survey.ui.LiveSurveyFragment;
import com.edu.classroom.survey.ui.LiveSurveyFragmentMembersInjector;
import com.edu.classroom.survey.ui.SurveyFragmentMembersInjector;
import com.edu.classroom.survey.ui.LiveSurveyViewModelFactory;
import com.edu.classroom.teach.StudentLiveFragment;
import com.edu.classroom.teach.StudentLiveFragmentInjector;
import com.edu.classroom.teach.StudentLiveViewModelFactory;
import com.edu.classroom.teach.applog.ApplogBundleFactory;
import com.edu.classroom.teach.component.mask.trisplit.LiveMaskFragment;
import com.edu.classroom.teach.component.mask.trisplit.LiveMaskFragmentInjector;
import com.edu.classroom.teach.component.mask.trisplit.viewmodel.LiveMaskViewModelFactory;
import com.edu.classroom.teacher.AbsTeacherFragment;
import com.edu.classroom.teacher.TeacherBigRtcFragment;
import com.edu.classroom.teacher.TeacherHighCameraFragment;
import com.edu.classroom.teacher.TeacherHighCameraFragmentInjector;
import com.edu.classroom.teacher.TeacherRtcFragment;
import com.edu.classroom.tools.ballot.ui.BallotFragment;
import com.edu.classroom.tools.ballot.ui.BallotFragment_MembersInjector;
import com.edu.classroom.tools.ballot.ui.BallotViewModelFactory;
import com.edu.classroom.tools.ballot.ui.TrisplitGroupBallotFragment;
import com.edu.classroom.tools.listener.ChatToolFactory;
import com.edu.classroom.tools.listener.ListenerRegistry;
import com.edu.classroom.tools.stopwatch.live.LiveStopwatchFragment;
import com.edu.classroom.tools.stopwatch.live.viewmodel.LiveStopwatchViewModelFactory;
import com.edu.classroom.vote.ui.VoteFragment;
import com.edu.classroom.vote.ui.VoteFragmentInjector;
import com.edu.classroom.vote.ui.viewmodel.VoteViewModelFactory;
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
 * The three-part (tri-split) class's live room component: its fragments read the room through the live classroom
 * component it is built on (ClassroomComponent3) and the app's component. Written in the style of the tree's
 * recovered components (DaggerTeachComponent); what several fragments share (the gold store, the envelope store,
 * the quiz panel, the sign-in view model, the live PK manager and its state, the chat and teacher video view models)
 * is held once per component.
 */
public final class DaggerStudentLiveComponent extends LiveRoomComponentBase implements StudentLiveComponent {
  /**
   * The value bound through bindSecondName.
   */
  private final String enterFrom;

  /**
   * Cached in DoubleCheck and wrapped for both LiveSignInFragment and PhotoSignInFragment, so the
   * two sign-in screens get the same view model object.
   */
  private final Provider<LiveSignInViewModel> signInViewModelProvider;

  /**
   * The same PKStateManager goes to StudentLiveFragment, LiveMaskFragment and the PK manager built
   * from it.
   */
  private final Provider<PKStateManager> pkStateProvider;

  /**
   * Read only by the PK manager's factory, so one PkRepoImpl exists per component.
   */
  private final Provider<PkRepo> pkRepoProvider;

  /**
   * Raw Provider, so get returns Object and LiveMaskFragment casts the value to PkManager. The PK
   * panel, MVP and round list fragments all wrap this one cached manager.
   */
  private final Provider pkManagerProvider;

  /**
   * Raw Provider shared by the chat, notice and wall subcomponents, so the three chat screens wrap
   * the same cached view model.
   */
  private final Provider studentChatViewModelProvider;

  private DaggerStudentLiveComponent(AppComponent app, ClassroomComponent3 core, String roomId, String enterFrom,
      ClassroomType classroomType, Bundle bundle) {
    // Java runs the super constructor first, so base fields such as appLogProvider and
    // goldStoreProvider are in place before the providers below read them.
    super(app, core, roomId, classroomType, bundle);
    this.enterFrom = enterFrom;
    // Each core::getX reference is a Provider that calls core again on every get, and () -> roomId
    // always yields the constructor's room id. Only the DoubleCheck wrapper caches the view model
    // itself.
    this.signInViewModelProvider = DoubleCheck.provider(LiveSignInViewModelFactory.newInstance(core::getSigninRepository,
        core::getRoomRepository, () -> roomId, appLogProvider));
    // Must be assigned before the PK manager's provider, which takes this provider as one of its
    // inputs.
    this.pkStateProvider = DoubleCheck.provider((Provider) PkControllerFactory.create(core::getMessageCenter,
        core::getMessageStateMachine, core::getRoomRepository));
    this.pkRepoProvider = DoubleCheck.provider(PkRepoImpl::new);
    // The manager takes the cached PK state and repo providers plus the base gold store provider,
    // so it works on the same objects as the other fragments that receive them.
    this.pkManagerProvider = DoubleCheck.provider((Provider) ClassModePKFactory.create(() -> roomId, core::getQuizRepository,
        core::getFollowController, core::getRoomRepository, core::getSigninRepository, goldStoreProvider, core::getImApi,
        pkStateProvider, pkRepoProvider));
    this.studentChatViewModelProvider = DoubleCheck.provider(StudentChatViewModelFactory.create(core::getImApi, appLogProvider));
  }

  /**
   * The constructor is private, so this is the only way to get a component.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(StudentLiveFragment fragment) {
    // The view model factory and its provider chain are created anew at each call, while the PK
    // state and app log members come from cached providers.
    StudentLiveFragmentInjector.injectVmFactory(fragment, factory(StudentLiveViewModelFactory.create(core::getRoomRepository,
        core::getPageApi, core::getToolsProvider, core::getQuizRepository, core::getClassVideoPlayer, core::getFollowController,
        core::getStimulateManager, core::getLagMonitor)));
    StudentLiveFragmentInjector.injectSaleViewModelFactory(fragment, factory(LiveSaleViewModelFactory.create(core::getMessageStateMachine)));
    // checkNotNullFromComponent throws NullPointerException if core returns null for a service the
    // fragment needs.
    StudentLiveFragmentInjector.injectBoardManager(fragment, Preconditions.checkNotNullFromComponent(core.getBoardApi()));
    StudentLiveFragmentInjector.injectFeedbackProvider(fragment, Preconditions.checkNotNullFromComponent(core.getFeedbackManager()));
    StudentLiveFragmentInjector.injectRoomManager(fragment, Preconditions.checkNotNullFromComponent(core.getRoomRepository()));
    StudentLiveFragmentInjector.injectQuizManager(fragment, Preconditions.checkNotNullFromComponent(core.getQuizRepository()));
    StudentLiveFragmentInjector.injectPkDataManager(fragment, pkStateProvider.get());
    StudentLiveFragmentInjector.injectAppLog(fragment, appLogProvider.get());
  }

  @Override
  public void inject(ClassGameFragment fragment) {
    // bundleProvider feeds both the view model factory and, through injectCommonBundle, the
    // fragment itself.
    GameFragmentMembersInjector.injectModelFactory(fragment, factory(ClassGameViewModelFactory.create(bundleProvider,
        core::getClassGameApi, core::getScene, core::getAudienceManager, core::getRoomRepository)));
    GameFragmentMembersInjector.injectScene(fragment, Preconditions.checkNotNullFromComponent(core.getScene()));
    GameFragmentMembersInjector.injectAppLog(fragment, appLogProvider.get());
    GameFragmentMembersInjector.injectCommonBundle(fragment, bundleProvider.get());
    GameFragmentMembersInjector.injectGestureDetectHelper(fragment, gestureProvider.get());
  }
  @Override
  public void inject(QuizStaticFragment quizFragment) {
    // The room id is injected as a plain value, and the quiz panel comes from the same
    // quizPanelProvider that PKFragment's view model factory receives.
    QuizStaticFragmentInjector.injectViewModelFactory(quizFragment, factory(QuizStaticViewModelFactory.create(core::getQuizRepository)));
    QuizStaticFragmentInjector.injectRoomId(quizFragment, roomId);
    QuizStaticFragmentInjector.injectScene(quizFragment, Preconditions.checkNotNullFromComponent(core.getScene()));
    QuizStaticFragmentInjector.injectAppLog(quizFragment, appLogProvider.get());
    QuizStaticFragmentInjector.injectGestureDetectHelper(quizFragment, gestureProvider.get());
    QuizStaticFragmentInjector.injectQuizUiManager(quizFragment, quizPanelProvider.get());
  }
  @Override
  public void inject(LiveSurveyFragment liveSurveyFragment) {
    // The logger goes through the survey base injector, the view model factory through the live
    // survey injector.
    SurveyFragmentMembersInjector.injectLogger(liveSurveyFragment, appLogProvider.get());
    LiveSurveyFragmentMembersInjector.injectViewModelFactory(liveSurveyFragment, factory(LiveSurveyViewModelFactory.create(
        core::getSurveyManager, () -> roomId)));
  }
  @Override
  public void inject(CourseWareFragment fragment) {
    // The room id is passed as a lambda, so the factory reads the constructor's value whenever it
    // asks for it.
    CourseWareFragmentMembersInjector.injectViewModelFactory(fragment, factory(CourseWareViewModelFactory.create(() -> roomId,
        core::getScene, core::getCourseRepository, core::getRoomRepository)));
    CourseWareFragmentMembersInjector.injectScene(fragment, Preconditions.checkNotNullFromComponent(core.getScene()));
    CourseWareFragmentMembersInjector.injectPlayStatusHandler(fragment, Preconditions.checkNotNullFromComponent(core.getAudienceManager()));
  }
  @Override
  public void inject(GestureFragment fragment) {
    // The gesture view model factory reads the gesture and texture managers from core each time it
    // requests them.
    GestureFragment_MembersInjector.injectViewModelFactory(fragment, factory((Provider) GestureViewModel_Factory.create(
        core::getGestureManager, core::getTextureManager)));
    GestureFragment_MembersInjector.injectLogger(fragment, appLogProvider.get());
  }

  @Override
  public StudentChatSubcomponent.StudentChatSubcomponentBuilder getStudentChatBuilder() {
    // A new anonymous builder is returned on each call. setFragment only checks its argument for
    // null and keeps nothing, because the injector that build returns gets its fragment when it is
    // called.
    return new StudentChatSubcomponent.StudentChatSubcomponentBuilder() {
      @Override
      public StudentChatSubcomponent.StudentChatSubcomponentBuilder setFragment(StudentChatFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return this;
      }

      @Override
      public StudentChatSubcomponent build() {
        // The lambda is the subcomponent's one inject method. The chat adapter is built from
        // core.getImApi() at each injection, while the view model comes from the shared cached
        // provider.
        return fragment -> {
          StudentChatFragmentMembersInjector.injectAdapter(fragment, adapter(StudentChatItemModule.Companion.provideTextChatItem(
              core.getImApi())));
          StudentChatFragmentMembersInjector.injectViewModelFactory(fragment, factory(studentChatViewModelProvider));
          StudentChatFragmentMembersInjector.injectGestureDetectHelper(fragment, gestureProvider.get());
          StudentChatFragmentMembersInjector.injectLogger(fragment, appLogProvider.get());
          // Throws NullPointerException if core has no ASR manager.
          StudentChatFragmentMembersInjector.injectAsrEngine(fragment, Preconditions.checkNotNullFromComponent(core.getAsrManager()));
        };
      }
    };
  }

  @Override
  public StudentChatNoticeSubcomponent.StudentChatNoticeSubcomponentBuilder getStudentChatNoticeBuilder() {
    return new StudentChatNoticeSubcomponent.StudentChatNoticeSubcomponentBuilder() {
      @Override
      public StudentChatNoticeSubcomponent.StudentChatNoticeSubcomponentBuilder setFragment(StudentChatNoticeFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return this;
      }

      @Override
      public StudentChatNoticeSubcomponent build() {
        // The notice screen receives only the shared chat view model factory, with no logger or
        // gesture helper.
        return fragment -> StudentChatNoticeFragmentMembersInjector.injectViewModelFactory(fragment,
            factory(studentChatViewModelProvider));
      }
    };
  }

  @Override
  public StudentChatWallSubcomponent.StudentChatWallSubcomponentBuilder getStudentChatWallBuilder() {
    return new StudentChatWallSubcomponent.StudentChatWallSubcomponentBuilder() {
      @Override
      public StudentChatWallSubcomponent.StudentChatWallSubcomponentBuilder setFragment(StudentChatWallFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return this;
      }

      @Override
      public StudentChatWallSubcomponent build() {
        // The wall screen gets the shared chat view model and the logger, but no adapter.
        return fragment -> {
          StudentChatWallFragmentMembersInjector.injectViewModelFactory(fragment, factory(studentChatViewModelProvider));
          StudentChatWallFragmentMembersInjector.injectLogger(fragment, appLogProvider.get());
        };
      }
    };
  }

  @Override
  public void inject(PKFragment fragment) {
    // The PK panel view model reads the room id, the cached PK manager and the quiz panel
    // provider.
    PKFragmentMembersInjector.injectViewModelFactory(fragment, factory(PkPanelViewModelFactory.create(() -> roomId,
        pkManagerProvider, (Provider) quizPanelProvider)));
    PKFragmentMembersInjector.injectAppLog(fragment, appLogProvider.get());
    PKFragmentMembersInjector.injectScene(fragment, Preconditions.checkNotNullFromComponent(core.getScene()));
    PKFragmentMembersInjector.injectPlayStatusHandler(fragment, Preconditions.checkNotNullFromComponent(core.getAudienceManager()));
  }

  @Override
  public void inject(PkMvpFragment fragment) {
    // Shares the cached PK manager with PKFragment and PkRoundListFragment, so all three PK
    // screens read one manager.
    PkMvpFragmentMembersInjector.injectViewModelFactory(fragment, factory(PkMvpViewModelFactory.create(pkManagerProvider)));
    PkMvpFragmentMembersInjector.injectAppLog(fragment, appLogProvider.get());
    PkMvpFragmentMembersInjector.injectRoomId(fragment, roomId);
    PkMvpFragmentMembersInjector.injectScene(fragment, Preconditions.checkNotNullFromComponent(core.getScene()));
  }

  @Override
  public void inject(PkRoundListFragment fragment) {
    // The round list adapter is built from RoundListModule anew at every injection.
    PkRoundListFragmentMembersInjector.injectAdapter(fragment, adapter(RoundListModule.Companion.provideRoundListItem()));
    PkRoundListFragmentMembersInjector.injectAppLog(fragment, appLogProvider.get());
    PkRoundListFragmentMembersInjector.injectViewModelFactory(fragment, factory(PkRoundListViewModelFactory.create(pkManagerProvider)));
  }

  @Override
  public void inject(LiveSignInFragment fragment) {
    // These two members are set as plain field assignments; only the view model factory goes
    // through LiveSignInFragment_MembersInjector.
    fragment.roomId = roomId;
    fragment.gestureDetectHelper = gestureProvider.get();
    LiveSignInFragment_MembersInjector.injectViewModelFactory(fragment, factory(signInViewModelProvider));
  }

  @Override
  public void inject(PhotoSignInFragment fragment) {
    PhotoSignInFragment_MembersInjector.injectRoomId(fragment, roomId);
    // The RTC and texture managers are both required from core; a null from either throws
    // NullPointerException.
    PhotoSignInFragment_MembersInjector.injectRtcManager(fragment, Preconditions.checkNotNullFromComponent(core.getRtcApi()));
    PhotoSignInFragment_MembersInjector.injectVideoTextureManager(fragment, Preconditions.checkNotNullFromComponent(core.getTextureManager()));
    PhotoSignInFragment_MembersInjector.injectAppLog(fragment, appLogProvider.get());
    PhotoSignInFragment_MembersInjector.injectViewModelFactory(fragment, factory(signInViewModelProvider));
    PhotoSignInFragment_MembersInjector.injectGestureDetectHelper(fragment, gestureProvider.get());
  }

  @Override
  public void inject(EVTrisplitGoldRankListFragment fragment) {
    // Both members are plain field assignments, and the rank list view model reads the same
    // goldStoreProvider that the mask view model uses.
    fragment.adapter = adapter(TrisplitRankPairProvider.provideRankPair());
    fragment.viewModeFactory = factory(GoldRankListViewModelFactory.create(goldStoreProvider));
  }

  @Override
  public void inject(LiveMaskFragment fragment) {
    // injectMask runs first, so the base mask members are set before the live mask's own members
    // below.
    injectMask(fragment);
    // UiModuleFactory.create() is built anew for each mask injection, while the gold store
    // provider is the one shared with the rank list fragment.
    LiveMaskFragmentInjector.injectViewModelFactory(fragment, factory(LiveMaskViewModelFactory.create(goldStoreProvider,
        core::getRoomRepository, (Provider) UiModuleFactory.create(), core::getClassGameApi)));
    LiveMaskFragmentInjector.injectEnvelopeUiManager(fragment, envelopeStoreProvider.get());
    LiveMaskFragmentInjector.injectRoomManager(fragment, Preconditions.checkNotNullFromComponent(core.getRoomRepository()));
    LiveMaskFragmentInjector.injectFollowManager(fragment, Preconditions.checkNotNullFromComponent(core.getFollowController()));
    LiveMaskFragmentInjector.injectQuizManager(fragment, Preconditions.checkNotNullFromComponent(core.getQuizRepository()));
    LiveMaskFragmentInjector.injectGameManager(fragment, Preconditions.checkNotNullFromComponent(core.getClassGameApi()));
    // The cast throws ClassCastException if the cached object is not a PkManager; it is the same
    // object the PK screens' view models wrap.
    LiveMaskFragmentInjector.injectPkManager(fragment, (com.edu.classroom.pk.core.classmode.PkManager) pkManagerProvider.get());
    LiveMaskFragmentInjector.injectPkDataManager(fragment, pkStateProvider.get());
  }

  /**
   * Used by TeacherBigRtcFragment and TeacherRtcFragment, which both get a factory over the same
   * teacherRtcViewModelProvider.
   */
  private void injectTeacher(AbsTeacherFragment fragment) {
    fragment.viewModelFactory = factory(teacherRtcViewModelProvider);
  }

  @Override
  public void inject(TeacherBigRtcFragment fragment) {
    injectTeacher(fragment);
  }

  @Override
  public void inject(TeacherRtcFragment fragment) {
    injectTeacher(fragment);
  }

  @Override
  public void inject(TeacherHighCameraFragment fragment) {
    // Goes through its own injector but uses the same teacher view model provider as the two RTC
    // fragments.
    TeacherHighCameraFragmentInjector.injectViewModelFactory(fragment, factory(teacherRtcViewModelProvider));
  }

  @Override
  public void inject(BallotFragment instance) {
    BallotFragment_MembersInjector.injectScene(instance, Preconditions.checkNotNullFromComponent(core.getScene()));
    BallotFragment_MembersInjector.injectLogger(instance, appLogProvider.get());
    // The ballot view model factory reads core.getBallotManager each time it asks for the manager.
    BallotFragment_MembersInjector.injectViewModelFactory(instance, factory(BallotViewModelFactory.create(core::getBallotManager)));
  }

  @Override
  public void inject(VoteFragment fragment) {
    VoteFragmentInjector.injectLogger(fragment, appLogProvider.get());
    // The scene must be non-null from core, or injection stops here before the vote view model
    // factory is set.
    VoteFragmentInjector.injectScene(fragment, Preconditions.checkNotNullFromComponent(core.getScene()));
    VoteFragmentInjector.injectVoteViewModelFactory(fragment, factory(VoteViewModelFactory.create(core::getVoteManager)));
  }

  /**
   * Collects the component's inputs. Each setter rejects null with NullPointerException, and a
   * later call to the same setter replaces the earlier value.
   */
  public static final class Builder implements StudentLiveComponent.Builder {
    private Bundle bundle;

    private ClassroomType classroomType;

    private AppComponent baseDependencies;

    private ClassroomComponent3 roomDependencies;

    /**
     * Passed to the component as its room id, so bindFirstName must receive the room id.
     */
    private String firstName;

    /**
     * Passed to the component as enterFrom.
     */
    private String secondName;

    private String thirdName;

    @Override
    public Builder extras(Bundle bundle) {
      this.bundle = Preconditions.checkNotNull(bundle);
      return this;
    }

    @Override
    public Builder classroomType(ClassroomType classroomType) {
      this.classroomType = Preconditions.checkNotNull(classroomType);
      return this;
    }

    @Override
    public Builder baseDependencies(AppComponent baseDependencies) {
      this.baseDependencies = Preconditions.checkNotNull(baseDependencies);
      return this;
    }

    @Override
    public Builder roomDependencies(ClassroomComponent3 roomDependencies) {
      this.roomDependencies = Preconditions.checkNotNull(roomDependencies);
      return this;
    }

    @Override
    public Builder bindFirstName(String firstName) {
      this.firstName = Preconditions.checkNotNull(firstName);
      return this;
    }

    @Override
    public Builder bindSecondName(String secondName) {
      this.secondName = Preconditions.checkNotNull(secondName);
      return this;
    }

    @Override
    public Builder bindThirdName(String thirdName) {
      this.thirdName = Preconditions.checkNotNull(thirdName);
      return this;
    }

    @Override
    public StudentLiveComponent build() {
      // Each checkBuilderRequirement throws IllegalStateException naming the missing type, so all
      // seven setters must be called first. For example, bindFirstName("42") with the others set
      // gives a component whose roomId is "42".
      Preconditions.checkBuilderRequirement(bundle, Bundle.class);
      Preconditions.checkBuilderRequirement(classroomType, ClassroomType.class);
      Preconditions.checkBuilderRequirement(baseDependencies, AppComponent.class);
      Preconditions.checkBuilderRequirement(roomDependencies, ClassroomComponent3.class);
      Preconditions.checkBuilderRequirement(firstName, String.class);
      Preconditions.checkBuilderRequirement(secondName, String.class);
      Preconditions.checkBuilderRequirement(thirdName, String.class);
      // Argument order maps firstName to roomId and secondName to enterFrom. The app and room
      // dependencies, type and bundle go on to the base constructor along with the room id.
      return new DaggerStudentLiveComponent(baseDependencies, roomDependencies, firstName, secondName, classroomType, bundle);
    }
  }
}
