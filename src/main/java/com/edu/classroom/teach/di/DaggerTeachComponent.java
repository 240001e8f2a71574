/*
 * Fills the fields of the companion live room's fragments from two sources: lookups on the
 * classroom component made at call time, and providers built once in this constructor and in the
 * base constructor. The static builder collects seven non-null inputs. The private constructor
 * then hands the room data to the base before it creates this class's own memoized providers, so
 * every inject method can rely on all providers existing. Fragments that get a factory over the
 * same memoized provider share one view model, while a factory built inside an inject method gives
 * each fragment its own. The inject methods don't depend on each other and may run in any order.
 */
package com.edu.classroom.teach.di;

import android.os.Bundle;

import com.android.clivia.MapFactory;
import com.android.clivia.ViewHolderFactory;
import com.android.clivia.ViewItemAdapter;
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
import com.edu.classroom.base.ui.emoji.EmojiBitmapRepository;
import com.edu.classroom.base.ui.emoji.UiContextFactory;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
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
import com.edu.classroom.im.ui.study.StudyStudentChatFloatFragment;
import com.edu.classroom.im.ui.study.StudyStudentChatFragment;
import com.edu.classroom.im.ui.study.di.StudyChatPresenterFactory;
import com.edu.classroom.im.ui.study.viewmodel.StudyStudentChatViewModelFactory;
import com.edu.classroom.private_chat.live.LivePrivateChatFragment;
import com.edu.classroom.private_chat.live.LivePrivateChatViewModelFactory;
import com.edu.classroom.repository.BRepositoryFactory;
import com.edu.classroom.stimulate.common.evlog.StimulateEvLogFactory;
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore;
import com.edu.classroom.stimulate.common.network.ClassFinishAwardRepository;
import com.edu.classroom.stimulate.common.ui.GroupGoldAnimFragment;
import com.edu.classroom.stimulate.common.viewmodule.GoldRankListViewModelFactory;
import com.edu.classroom.stimulate.common.viewmodule.GroupGoldViewModelFactory;
import com.edu.classroom.stimulate.trisplit.impl.TrisplitPresenterFactory;
import com.edu.classroom.stimulate.trisplit.provider.TrisplitRankPairProvider;
import com.edu.classroom.stimulate.trisplit.ui.EVTrisplitGoldRankListFragment;
import com.edu.classroom.student.mic.UserQualityModule;
import com.edu.classroom.student.stage.StageFragment;
import com.edu.classroom.student.stage.StageFragmentMembersInjector;
import com.edu.classroom.student.stage.StageOnScreenFragment;
import com.edu.classroom.student.stage.StageViewModel;
import com.edu.classroom.student.stage.StageViewModelFactory;
import com.edu.classroom.student.stage.di.StageModule;
import com.edu.classroom.teach.StudentCompanionLiveFragment;
import com.edu.classroom.teach.StudentCompanionLiveFragmentMembersInjector;
import com.edu.classroom.teach.StudentCompanionLiveViewModelFactory;
import com.edu.classroom.teach.component.mask.trisplit.CompanionLiveMaskFragment;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel.EVTrisplitMiniGroupLiveMaskViewModelFactory;
import com.edu.classroom.teacher.AbsTeacherFragment;
import com.edu.classroom.teacher.GroupTeacherRtcFragment;
import com.edu.classroom.teacher.TeacherBigRtcFragment;
import com.edu.classroom.tools.ballot.ui.BallotViewModelFactory;
import com.edu.classroom.tools.ballot.ui.TrisplitGroupBallotFragment;
import com.edu.classroom.tools.handup.ui.HandsUpViewModel;
import com.edu.classroom.tools.handup.ui.HandsUpViewModelFactory;
import com.edu.classroom.tools.stopwatch.live.LiveStopwatchFragment;
import com.edu.classroom.tools.stopwatch.live.viewmodel.LiveStopwatchViewModelFactory;
import com.edu.classroom.wall.ui.PhotoWallViewModelFactory;
import com.edu.classroom.wall.ui.StudentPhotoFragment;
import com.edu.classroom.wall.ui.StudentPhotoWallFragment;
import com.edu.classroom.wall.ui.injection.PhotoUserViewModule;
import com.edu.classroom.teach.applog.ApplogBundleFactory;

import java.util.Arrays;
import java.util.HashSet;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.Pair;

/**
 * The companion (accompany) class's live room component: its fragments read the room through the live classroom
 * component it is built on (ClassroomComponent3) and the app's component. Written in the style of the tree's
 * recovered components; view models that several fragments share (the stage, the study chat and its emoji presenter,
 * the hands-up, the teacher video, the gold store, the envelope store) are held once per component.
 */
public final class DaggerTeachComponent extends LiveRoomComponentBase implements StudentCompanionLiveComponent {
  /**
   * Wrapped in DoubleCheck, so the repository is built on the first get and reused for the life of
   * the component by the emoji presenter created below.
   */
  private final Provider<EmojiBitmapRepository> emojiRepositoryProvider;

  /**
   * Shared by StageFragment, StageOnScreenFragment and the mask's imViewModelFactory, so all three
   * read one stage view model.
   */
  private final Provider<StageViewModel> stageViewModelProvider;

  /**
   * Declared without a type argument, so it reaches factory() unchecked. The floating and the
   * docked study chat fragments both use it and so read one chat view model.
   */
  private final Provider studyChatViewModelProvider;

  /**
   * Raw provider whose result StageFragment casts to HandsUpViewModel. Because it is memoized,
   * that instance is the same one the study chat fragment's handsupModelFactory yields.
   */
  private final Provider handsUpViewModelProvider;

  private DaggerTeachComponent(AppComponent app, ClassroomComponent3 core, String roomId,
      ClassroomType classroomType, Bundle bundle) {
    // The base must run first, because it assigns the shared stores and the app log that the
    // inject methods read. The providers below take app and core from the parameters rather than
    // from the fields.
    super(app, core, roomId, classroomType, bundle);
    this.emojiRepositoryProvider = DoubleCheck.provider(UiContextFactory.create(app::getContext));
    // Kept as a local, not a field. It lives on only through the two view model providers that
    // capture it, so the stage and the study chat share one emoji presenter.
    Provider emojiPresenterProvider = DoubleCheck.provider(StudyChatPresenterFactory.create(emojiRepositoryProvider));
    // Each core::getX here is a method reference, so the core is queried when the stage view model
    // is first created, not now. The room id is captured as a constant supplier.
    this.stageViewModelProvider = DoubleCheck.provider(StageViewModelFactory.create(() -> roomId, core::getRConfig,
        core::getAudienceManager, core::getRoomInfo, core::getRoomLifecycle, core::getRtcApi, core::getRoomRepository,
        core::getImApi, emojiPresenterProvider, core::getPrivateChatSession,
        core::getScene, core::getTextureManager, core::getUserApi));
    this.studyChatViewModelProvider = DoubleCheck.provider(StudyStudentChatViewModelFactory.create(() -> roomId,
        core::getRoomRepository, core::getImApi, app::getContext, core::getAsrManager, core::getOwnerProvider,
        core::getMessageDispatcher, emojiPresenterProvider));
    // Built with newInstance rather than create, but still wrapped in DoubleCheck, so one hands-up
    // view model exists per component.
    this.handsUpViewModelProvider = DoubleCheck.provider(HandsUpViewModelFactory.newInstance(() -> roomId, core::getHandUpManager));
  }

  /**
   * The only way to obtain an instance, since the constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject5(StudentCompanionLiveFragment fragment) {
    // A fresh factory over an unscoped provider on each call, so each injected fragment builds its
    // own companion view model the first time the factory needs it.
    StudentCompanionLiveFragmentMembersInjector.injectVmFactory(fragment, factory(StudentCompanionLiveViewModelFactory.create(
        core::getRoomRepository, core::getPageApi, core::getQuizRepository, core::getClassVideoPlayer, core::getToolsProvider,
        core::getFollowController, core::getGroupingManager, core::getRoomConfig, core::getPrivateChatSession,
        core::getLagMonitor)));
    // checkNotNullFromComponent throws NullPointerException if the classroom component returns
    // null, so injection fails here rather than later inside the fragment.
    StudentCompanionLiveFragmentMembersInjector.injectRoomManager(fragment, Preconditions.checkNotNullFromComponent(core.getRoomRepository()));
    StudentCompanionLiveFragmentMembersInjector.injectQuizManager(fragment, Preconditions.checkNotNullFromComponent(core.getQuizRepository()));
    StudentCompanionLiveFragmentMembersInjector.injectBoardManager(fragment, Preconditions.checkNotNullFromComponent(core.getBoardApi()));
    // The provider is memoized in the base, so this is the component's single event sink.
    StudentCompanionLiveFragmentMembersInjector.injectAppLog(fragment, appLogProvider.get());
  }

  @Override
  public void inject(StudyStudentChatFloatFragment fragmnet) {
    // Uses the same memoized provider as the docked chat fragment below, so the floating and the
    // docked chat share one view model.
    fragmnet.modelFactory = factory(studyChatViewModelProvider);
  }

  @Override
  public void inject(StudyStudentChatFragment fragment) {
    // The hands-up factory wraps the memoized provider, so it yields the same instance that
    // StageFragment receives directly.
    fragment.handsupModelFactory = factory(handsUpViewModelProvider);
    fragment.modelFactory = factory(studyChatViewModelProvider);
    fragment.logger = appLogProvider.get();
  }

  @Override
  public void inject(LivePrivateChatFragment f) {
    // Unscoped provider: each private chat fragment gets its own view model.
    f.viewModelFactory = factory(LivePrivateChatViewModelFactory.create(core::getPrivateChatManager, core::getUserApi, core::getRtcApi));
    // The room info object itself is stored as the aperture provider, read once at injection.
    f.apertureProvider = Preconditions.checkNotNullFromComponent(core.getRoomInfo());
    f.applog = appLogProvider.get();
  }

  @Override
  public void inject(EVTrisplitGoldRankListFragment fragment) {
    // A one-item adapter built from the three-part rank list's view holder pair.
    fragment.adapter = adapter(TrisplitRankPairProvider.provideRankPair());
    // The gold store provider is memoized in the base, so the rank list reads the same store as
    // the gold and envelope view models.
    fragment.viewModeFactory = factory(GoldRankListViewModelFactory.create(goldStoreProvider));
  }

  @Override
  public void inject(StageFragment fragment) {
    StageFragmentMembersInjector.injectClientType(fragment, Preconditions.checkNotNullFromComponent(core.getClientType()));
    StageFragmentMembersInjector.injectRoomInfoManager(fragment, Preconditions.checkNotNullFromComponent(core.getRoomRepository()));
    // Two item types share this adapter. Both view holder pairs are built now from the current
    // user API.
    StageFragmentMembersInjector.injectAdapter(fragment, adapter(StageModule.StageItemProviders.provideUserItem(core.getUserApi()),
        StageModule.StageItemProviders.provideEmptyItem(core.getUserApi())));
    StageFragmentMembersInjector.injectFunAuthManager(fragment, Preconditions.checkNotNullFromComponent(core.getRoomLifecycle()));
    StageFragmentMembersInjector.injectBoardManager(fragment, Preconditions.checkNotNullFromComponent(core.getBoardApi()));
    StageFragmentMembersInjector.injectUserInfoManager(fragment, Preconditions.checkNotNullFromComponent(core.getUserApi()));
    StageFragmentMembersInjector.injectViewModelFactory(fragment, factory(stageViewModelProvider));
    // Unlike the other fields, the hands-up view model is created at injection time, not lazily
    // behind a factory.
    StageFragmentMembersInjector.injectHandsUpViewModel(fragment, (HandsUpViewModel) handsUpViewModelProvider.get());
  }

  @Override
  public void inject(StageOnScreenFragment fragment) {
    fragment.userInfoManager = Preconditions.checkNotNullFromComponent(core.getUserApi());
    fragment.scene = Preconditions.checkNotNullFromComponent(core.getScene());
    fragment.viewModelFactory = factory(stageViewModelProvider);
    fragment.boardManager = Preconditions.checkNotNullFromComponent(core.getBoardApi());
  }

  @Override
  public void inject(CompanionLiveMaskFragment fragment) {
    // Sets the mask base's fields first; the lines below fill the fields of this mask's own type.
    injectMask(fragment);
    // UiModuleFactory.create() is cast to a raw Provider to fit the factory's parameter list.
    fragment.viewModelFactory = factory(EVTrisplitMiniGroupLiveMaskViewModelFactory.create(core::getRoomRepository, goldStoreProvider,
        core::getUserApi, core::getClassGameApi, (Provider) UiModuleFactory.create(), core::getOwnerProvider));
    // The mask's chat part uses the stage view model, the same instance the stage fragments get.
    fragment.imViewModelFactory = factory(stageViewModelProvider);
    // The envelope store is created on the first get anywhere in the component and then shared
    // with the envelope fragments.
    fragment.envelopeUiManager = envelopeStoreProvider.get();
    fragment.quizManager = Preconditions.checkNotNullFromComponent(core.getQuizRepository());
  }

  /**
   * Both teacher video fragments go through here, so they share the base's memoized teacher RTC
   * view model.
   */
  private void injectTeacher(AbsTeacherFragment fragment) {
    fragment.viewModelFactory = factory(teacherRtcViewModelProvider);
  }

  @Override
  public void inject(GroupTeacherRtcFragment fragment) {
    injectTeacher(fragment);
  }

  @Override
  public void inject(TeacherBigRtcFragment fragment) {
    injectTeacher(fragment);
  }

  /**
   * Each setter rejects null at once with NullPointerException and returns the builder, so calls
   * can be chained.
   */
  public static final class Builder implements StudentCompanionLiveComponent.Builder {
    private ClassroomType classroomType;

    private String roomId;

    private String userId;

    private String sessionId;

    private Bundle bundle;

    private AppComponent appComponent;

    private ClassroomComponent3 coreComponent;

    @Override
    public Builder classroomType(ClassroomType classroomType) {
      this.classroomType = Preconditions.checkNotNull(classroomType);
      return this;
    }

    @Override
    public Builder roomId(String roomId) {
      this.roomId = Preconditions.checkNotNull(roomId);
      return this;
    }

    @Override
    public Builder userId(String userId) {
      this.userId = Preconditions.checkNotNull(userId);
      return this;
    }

    @Override
    public Builder sessionId(String sessionId) {
      this.sessionId = Preconditions.checkNotNull(sessionId);
      return this;
    }

    @Override
    public Builder bundle(Bundle bundle) {
      this.bundle = Preconditions.checkNotNull(bundle);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder coreComponent(ClassroomComponent3 coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    @Override
    public StudentCompanionLiveComponent build() {
      // Any input never set fails with IllegalStateException naming its type. The checks run in a
      // fixed order, so only the first missing input is reported.
      Preconditions.checkBuilderRequirement(classroomType, ClassroomType.class);
      Preconditions.checkBuilderRequirement(roomId, String.class);
      Preconditions.checkBuilderRequirement(userId, String.class);
      Preconditions.checkBuilderRequirement(sessionId, String.class);
      Preconditions.checkBuilderRequirement(bundle, Bundle.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      Preconditions.checkBuilderRequirement(coreComponent, ClassroomComponent3.class);
      // Each call makes a new component. The builder keeps its values, so calling build() twice
      // gives two independent components.
      return new DaggerTeachComponent(appComponent, coreComponent, roomId, classroomType, bundle);
    }
  }
}
