/*
 * Holds the room inputs and the providers that several live room components need, and performs the
 * fragment injections they have in common. A subclass constructor first calls the protected
 * constructor here. That constructor stores the room strings, the parent components and the
 * bundle, then creates the memoized providers. After that, each public inject method fills a
 * fragment's fields from the classroom component, read at call time, and from those providers. The
 * compete mic subcomponent is an inner class, so it reads the same fields as the enclosing
 * component.
 */
package com.edu.classroom.teach.di;

import com.android.clivia.PairFactory;
import com.edu.classroom.CompeteMicFragment;
import com.edu.classroom.CompeteMicFragmentMembersInjector;
import com.edu.classroom.CompeteMicViewModelFactory;
import com.edu.classroom.stimulate.trisplit.provider.TrisplitRankPairProvider;
import com.edu.classroom.student.mic.CompeteMicSubcomponent;
import com.edu.classroom.student.mic.StudentPairFactory;
import com.edu.classroom.student.mic.StudentUserPairFactory;
import com.edu.classroom.teach.component.mask.BaseMaskFragment;
import com.edu.classroom.teach.component.mask.BaseMaskInjector;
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
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.classvideo.api.LifeObserver;
import com.edu.classroom.classvideo.ui.CoursewareVideoFragment;
import com.edu.classroom.classvideo.ui.viewmodel.VideoViewModelFactory;
import com.edu.classroom.core.ClassroomComponent3;
import com.edu.classroom.courseware.ui.CourseWareFragmentMembersInjector;
import com.edu.classroom.courseware.ui.CourseWareViewModelFactory;
import com.edu.classroom.courseware.ui.GroupCourseWareFragment;
import com.edu.classroom.follow.ui.AudioFollowFragment;
import com.edu.classroom.follow.ui.AudioFollowFragmentMembersInjector;
import com.edu.classroom.follow.ui.viewmodel.AudioFollowViewModel_Factory;
import com.edu.classroom.envelope.batter.ui.BatterEnvelopeFragment;
import com.edu.classroom.envelope.batter.viewmodel.BatterAndOtherEnvelopeViewModelFactory;
import com.edu.classroom.envelope.fix.ui.FixEnvelopeFragment;
import com.edu.classroom.envelope.fix.viewmodel.FixEnvelopeViewModelFactory;
import com.edu.classroom.envelope.manager.EnvelopeManagerFactory;
import com.edu.classroom.envelope.manager.EnvelopeStore;
import com.edu.classroom.feedback.ui.TriFeedbackFragment;
import com.edu.classroom.quiz.ui.InteractiveQuizFragmentInjector;
import com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment;
import com.edu.classroom.quiz.ui.LiveInteractiveQuizFragmentInjector;
import com.edu.classroom.quiz.ui.LiveInteractiveQuizViewModelFactory;
import com.edu.classroom.quiz.ui.callback.QuizPanelPresenter;
import com.edu.classroom.repository.BRepositoryFactory;
import com.edu.classroom.stimulate.common.evlog.StimulateEvLogFactory;
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore;
import com.edu.classroom.stimulate.common.network.StimulateNetworkClientFactory;
import com.edu.classroom.stimulate.common.ui.BaseGoldAnimFragmentInjector;
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment;
import com.edu.classroom.stimulate.common.ui.GoldAnimFragmentInjector;
import com.edu.classroom.stimulate.common.ui.GroupGoldAnimFragment;
import com.edu.classroom.stimulate.common.viewmodule.GoldViewModelFactory;
import com.edu.classroom.stimulate.common.viewmodule.GroupGoldViewModelFactory;
import com.edu.classroom.stimulate.trisplit.impl.TrisplitPresenterFactory;
import com.edu.classroom.student.mic.UserQualityModule;
import com.edu.classroom.teach.applog.ApplogBundleFactory;
import com.edu.classroom.teacher.TeacherRtcViewModelFactory;
import com.edu.classroom.tools.ballot.ui.BallotViewModelFactory;
import com.edu.classroom.tools.ballot.ui.TrisplitGroupBallotFragment;
import com.edu.classroom.tools.listener.ChatToolFactory;
import com.edu.classroom.tools.listener.ListenerRegistry;
import com.edu.classroom.tools.stopwatch.live.LiveStopwatchFragment;
import com.edu.classroom.tools.stopwatch.live.viewmodel.LiveStopwatchViewModelFactory;
import com.edu.classroom.wall.ui.PhotoWallViewModelFactory;
import com.edu.classroom.wall.ui.StudentPhotoFragment;
import com.edu.classroom.wall.ui.StudentPhotoWallFragment;
import com.edu.classroom.wall.ui.injection.PhotoUserViewModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import java.util.Arrays;
import java.util.HashSet;
import javax.inject.Provider;
import kotlin.Pair;

/**
 * What the written live room components (DaggerStudentLiveComponent, DaggerTeachComponent and the two mini-group live
 * components) wire alike, in one place: the room's strings and parent components, the app log, gesture, gold and
 * envelope stores, quiz panel, class finish award and teacher video view model held once per component, and the fragments that three or more
 * of them inject the same way. Each component hands these on to it and wires its own room's fragments itself.
 */
public abstract class LiveRoomComponentBase {
  /**
   * The app component, used here for the context and the network service.
   */
  protected final AppComponent app;

  /**
   * The classroom component, the source of most managers read in this class. Inject methods query
   * it on each call.
   */
  protected final ClassroomComponent3 core;

  protected final String roomId;

  protected final ClassroomType classroomType;

  /**
   * A lambda that returns the constructor's bundle reference on every get. The same object is
   * handed out each time, never a copy.
   */
  protected final Provider<Bundle> bundleProvider;

  /**
   * One event sink per component, built from the bundle on the first get.
   */
  protected final Provider<EventSink> appLogProvider;

  protected final Provider<TouchGestureDispatcher> gestureProvider;

  /**
   * Built from goldStore(), which a subclass may override.
   */
  protected final Provider<StimulateGoldStore> goldStoreProvider;

  protected final Provider<EnvelopeStore> envelopeStoreProvider;

  protected final Provider<QuizPanelPresenter> quizPanelProvider;

  protected final Provider<ListenerRegistry> listenerRegistryProvider;

  /**
   * Raw type. This is the class finish award client, shared by both gold animation view models.
   */
  protected final Provider classFinishAwardProvider;

  /**
   * Raw type. It is read by the subclasses' teacher video injections through factory().
   */
  protected final Provider teacherRtcViewModelProvider;

  protected LiveRoomComponentBase(AppComponent app, ClassroomComponent3 core, String roomId, ClassroomType classroomType,
      Bundle bundle) {
    this.app = app;
    this.core = core;
    this.roomId = roomId;
    this.classroomType = classroomType;
    // Only the reference is captured, so anything that reads the bundle later sees changes made to
    // the same Bundle object in the meantime.
    this.bundleProvider = () -> bundle;
    // Must be assigned before goldStore() runs two lines below, because goldStore() passes
    // appLogProvider and bundleProvider on. Swapping the lines would hand null to the ev log
    // factory.
    this.appLogProvider = DoubleCheck.provider((Provider) ApplogBundleFactory.create(bundleProvider));
    this.gestureProvider = DoubleCheck.provider(UiComponentFactory.getInstance());
    // goldStore() runs inside this constructor, before any subclass field initializer or
    // constructor body. An override may therefore use only fields already set here: app, core,
    // roomId, classroomType, bundleProvider and appLogProvider.
    this.goldStoreProvider = DoubleCheck.provider(goldStore());
    this.envelopeStoreProvider = DoubleCheck.provider((Provider) EnvelopeManagerFactory.create());
    // The constructor reference means the presenter is built on the first get and then reused by
    // every quiz fragment of the component.
    this.quizPanelProvider = DoubleCheck.provider(QuizPanelPresenter::new);
    this.listenerRegistryProvider = DoubleCheck.provider((Provider) ChatToolFactory.create());
    // The network service is fetched from the app only when the award client is first needed.
    this.classFinishAwardProvider = DoubleCheck.provider(StimulateNetworkClientFactory.newInstance(app::getNetworkService));
    // Creation of the teacher view model is deferred until a teacher fragment's factory first asks
    // for it.
    this.teacherRtcViewModelProvider = DoubleCheck.provider(TeacherRtcViewModelFactory.create(core::getRoomRepository,
        core::getWidgetRegistry, core::getRoomInfo, core::getPrivateChatSession, core::getTextureManager, core::getRoomSession));
  }

  /** The gold store's presenter: the three-part rooms'; the half mini-group room's component gives the half one. */
  protected Provider goldStore() {
    // Each call builds new factories. The constructor wraps the result in DoubleCheck, so the
    // presenter is still created only once per component.
    return (Provider) TrisplitPresenterFactory.create((Provider) BRepositoryFactory.create(app::getNetworkService), () -> roomId,
        StimulateEvLogFactory.newInstance(appLogProvider, bundleProvider));
  }

  /** The mask base's own fields (room id, app log, gesture helper), which every room's mask reads. */
  protected void injectMask(BaseMaskFragment fragment) {
    // The room id is passed as a plain string, fixed for the component's life.
    BaseMaskInjector.injectRoomId(fragment, roomId);
    BaseMaskInjector.injectAppLog(fragment, appLogProvider.get());
    // The same gesture helper instance that the envelope, quiz and photo fragments receive.
    BaseMaskInjector.injectGestureDetectHelper(fragment, gestureProvider.get());
  }

  /**
   * DoubleCheck.lazy asks the provider only when the factory first needs the view model, then
   * keeps the result. With a memoized provider every factory shares one instance; with an unscoped
   * one each factory holds its own.
   */
  protected static <T extends androidx.lifecycle.ViewModel> ViewModelFactory<T> factory(Provider<T> provider) {
    return new ViewModelFactory<>(DoubleCheck.lazy(provider));
  }

  /**
   * The items pass through a HashSet, so equal pairs collapse and their order is lost. For
   * example, adapter(a, a) yields a one-entry set, and no items yield an empty set.
   */
  protected ViewItemAdapter adapter(Pair<Integer, ViewHolderFactory>... items) {
    return new ViewItemAdapter(MapFactory.provideMap(new HashSet<>(Arrays.asList(items))));
  }

  /**
   * A new factory on each call, so the photo fragment and the photo wall fragment each get their
   * own wall view model.
   */
  protected PhotoWallViewModelFactory photoWallViewModelFactory() {
    return PhotoWallViewModelFactory.create(core::getWallManager, core::getWidgetRegistry, core::getRtcApi, core::getUserApi, appLogProvider);
  }

  public void inject(CoursewareVideoFragment fragment) {
    fragment.viewModelFactory = factory(VideoViewModelFactory.create(core::getWidgetRegistry, core::getClassVideoApi, core::getRoomRepository));
    fragment.roomId = roomId;
    // The room session is handed over as the valid stream manager.
    fragment.validStreamManager = Preconditions.checkNotNullFromComponent(core.getRoomSession());
    fragment.type = classroomType;
    fragment.scene = Preconditions.checkNotNullFromComponent(core.getScene());
    // A new LifeObserver on each injection, wrapping the class video API.
    fragment.lifeObserver = new LifeObserver(Preconditions.checkNotNullFromComponent(core.getClassVideoApi()));
  }

  public void inject(AudioFollowFragment fragment) {
    // Cast to a raw Provider to fit factory()'s generic signature.
    AudioFollowFragmentMembersInjector.injectAudioViewModelFactory(fragment, factory((Provider) AudioFollowViewModel_Factory.create(
        core::getFollowController)));
    AudioFollowFragmentMembersInjector.injectRoomId(fragment, roomId);
    AudioFollowFragmentMembersInjector.injectLogger(fragment, appLogProvider.get());
  }

  public void inject(GroupCourseWareFragment fragment) {
    CourseWareFragmentMembersInjector.injectViewModelFactory(fragment, factory(CourseWareViewModelFactory.create(() -> roomId,
        core::getScene, core::getCourseRepository, core::getRoomRepository)));
    CourseWareFragmentMembersInjector.injectScene(fragment, Preconditions.checkNotNullFromComponent(core.getScene()));
    CourseWareFragmentMembersInjector.injectPlayStatusHandler(fragment, Preconditions.checkNotNullFromComponent(core.getAudienceManager()));
  }

  public void inject(BatterEnvelopeFragment fragment) {
    // The envelope view models read both memoized stores, so gold and envelope state match across
    // the batter and fix fragments.
    fragment.viewModelFactory = factory(BatterAndOtherEnvelopeViewModelFactory.create(core::getEnvelopeManager, goldStoreProvider,
        envelopeStoreProvider, core::getRoomRepository, appLogProvider, () -> roomId));
    fragment.appLog = appLogProvider.get();
    fragment.gestureDetectHelper = gestureProvider.get();
  }

  public void inject(FixEnvelopeFragment fragment) {
    fragment.viewModelFactory = factory(FixEnvelopeViewModelFactory.create(core::getEnvelopeManager, goldStoreProvider,
        envelopeStoreProvider, core::getRoomRepository, appLogProvider, () -> roomId));
    // Unlike the batter fragment, the fix fragment gets only the gesture helper and no app log.
    fragment.gestureDetectHelper = gestureProvider.get();
  }

  public void inject(TriFeedbackFragment f) {
    f.appLog = appLogProvider.get();
    f.provider = Preconditions.checkNotNullFromComponent(core.getFeedbackManager());
    f.roomManager = Preconditions.checkNotNullFromComponent(core.getRoomRepository());
  }

  public void inject(LiveInteractiveQuizFragment fragment) {
    // The base quiz fragment's fields are set first, then the live subtype's fields.
    InteractiveQuizFragmentInjector.injectRoomId(fragment, roomId);
    InteractiveQuizFragmentInjector.injectAppLog(fragment, appLogProvider.get());
    InteractiveQuizFragmentInjector.injectGestureDetectHelper(fragment, gestureProvider.get());
    // Ten suppliers, each read only when the quiz view model is first created.
    LiveInteractiveQuizFragmentInjector.injectViewModelFactory(fragment, factory(LiveInteractiveQuizViewModelFactory.create(() -> roomId,
        () -> classroomType, core::getQuizRepository, core::getSessionManager, core::getMessageStateMachineLegacy,
        core::getAuthStateProvider, core::getGestureManager, core::getRoomRepository, core::getTextureManager, core::getToolsCenter)));
    LiveInteractiveQuizFragmentInjector.injectApertureProvider(fragment, Preconditions.checkNotNullFromComponent(core.getRoomInfo()));
    LiveInteractiveQuizFragmentInjector.injectUserInfoManager(fragment, Preconditions.checkNotNullFromComponent(core.getUserApi()));
    // The component-wide quiz panel presenter, shared by every quiz fragment injected here.
    LiveInteractiveQuizFragmentInjector.injectQuizUIManager(fragment, quizPanelProvider.get());
    LiveInteractiveQuizFragmentInjector.injectGroupStateManager(fragment, Preconditions.checkNotNullFromComponent(core.getMessageStateMachineLegacy()));
    // The memoized listener registry serves as the PK UI manager.
    LiveInteractiveQuizFragmentInjector.injectPkUIManager(fragment, listenerRegistryProvider.get());
    LiveInteractiveQuizFragmentInjector.injectGestureManager(fragment, Preconditions.checkNotNullFromComponent(core.getGestureManager()));
  }

  public void inject(GoldAnimFragment fragment) {
    // An ev log factory is built on each call and read immediately, rather than kept in a memoized
    // field like appLogProvider.
    BaseGoldAnimFragmentInjector.injectStimulateEvLog(fragment, StimulateEvLogFactory.newInstance(appLogProvider, bundleProvider).get());
    BaseGoldAnimFragmentInjector.injectAppLog(fragment, appLogProvider.get());
    // The gold store and the award client are memoized, so the solo and group gold animations read
    // one store and one client.
    GoldAnimFragmentInjector.injectViewModelFactory(fragment, factory(GoldViewModelFactory.create(core::getStimulateManager,
        goldStoreProvider, core::getRoomRepository, classFinishAwardProvider, core::getScene)));
  }

  public void inject(GroupGoldAnimFragment fragment) {
    fragment.viewModelFactory = factory(GroupGoldViewModelFactory.create(core::getStimulateManager, goldStoreProvider,
        core::getRoomRepository, classFinishAwardProvider, core::getScene));
    fragment.appLog = appLogProvider.get();
    // As in the solo gold animation, the ev log comes from a factory built for this call.
    fragment.stimulateEvLog = StimulateEvLogFactory.newInstance(appLogProvider, bundleProvider).get();
  }

  public void inject(SpeechMicFragment fragment) {
    SpeechMicFragmentMembersInjector.injectViewModelFactory(fragment, factory(SpeechViewModelFactory.create(core::getRoomRepository,
        core::getOwnerProvider, appLogProvider)));
  }

  public void inject(UserQualityFragment fragment) {
    UserQualityFragmentMembersInjector.injectViewModelFactory(fragment, factory(UserQualityViewModelFactory.create(core::getRoomInfo,
        core::getRoomSession, core::getRoomRepository)));
    // A one-item adapter for the RTC quality rows, built from the current user API.
    UserQualityFragmentMembersInjector.injectQualityAdapter(fragment, adapter(UserQualityModule.Companion.provideRtcQualityItem(core.getUserApi())));
  }

  public void inject(TrisplitGroupBallotFragment instance) {
    instance.logger = appLogProvider.get();
    instance.scene = Preconditions.checkNotNullFromComponent(core.getScene());
    // The ballot manager is read when the view model is first created.
    instance.viewModelFactory = factory(BallotViewModelFactory.create(core::getBallotManager));
  }

  public void inject(LiveStopwatchFragment fragment) {
    fragment.viewModelFactory = factory(LiveStopwatchViewModelFactory.create(core::getStopwatchManager));
  }

  public void inject(StudentPhotoFragment fragment) {
    // PhotoUserViewModule is constructed here only to obtain its view holder pair.
    fragment.adapter = adapter(new PhotoUserViewModule().providePhotoUserViewHolderFactory());
    fragment.viewModelFactory = factory(photoWallViewModelFactory());
    fragment.gestureDetectHelper = gestureProvider.get();
  }

  public void inject(StudentPhotoWallFragment fragment) {
    fragment.viewModelFactory = factory(photoWallViewModelFactory());
    fragment.scene = Preconditions.checkNotNullFromComponent(core.getScene());
    fragment.logger = appLogProvider.get();
  }

  /**
   * A new builder on each call. Each subcomponent it builds reads this component's fields.
   */
  public CompeteMicSubcomponent.Builder getCompeteMicBuilder() {
    return new CompeteMicComponentBuilder();
  }

  /**
   * The compete mic (link mic) panel's subcomponent: its view model reads the room through the outer component.
   */
  private final class CompeteMicComponent implements CompeteMicSubcomponent {
    @Override
    public void inject(CompeteMicFragment fragment) {
      // Being an inner class, this reads the outer component's core, classroomType and roomId
      // directly.
      CompeteMicFragmentMembersInjector.injectRoomInfoManager(fragment, Preconditions.checkNotNullFromComponent(core.getRoomRepository()));
      CompeteMicFragmentMembersInjector.injectScene(fragment, Preconditions.checkNotNullFromComponent(core.getScene()));
      CompeteMicFragmentMembersInjector.injectType(fragment, classroomType);
      // Nine suppliers, each read when the compete mic view model is first created.
      CompeteMicFragmentMembersInjector.injectViewModelFactory(fragment, factory(CompeteMicViewModelFactory.create(core::getOwnerProvider,
          core::getRoomRepository, core::getAudienceManager, core::getRoomInfo, appLogProvider, core::getUserApi,
          core::getTextureManager, () -> roomId, core::getRoomState)));
      // Five view holder pairs go into one adapter; equal pairs collapse in adapter().
      CompeteMicFragmentMembersInjector.injectAdapter(fragment, adapter(TrisplitRankPairProvider.provideRankPair(),
          PairFactory.providePair(), new PhotoUserViewModule().providePhotoUserViewHolderFactory(),
          StudentUserPairFactory.createPair(core.getUserApi()), StudentPairFactory.createPair()));
    }
  }

  private final class CompeteMicComponentBuilder implements CompeteMicSubcomponent.Builder {
    /**
     * Checked only in build(); setFragment must be called before it.
     */
    private CompeteMicFragment fragment;

    @Override
    public CompeteMicSubcomponent.Builder setFragment(CompeteMicFragment fragment) {
      // Rejects null with NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public CompeteMicSubcomponent build() {
      // Throws IllegalStateException unless setFragment was called.
      Preconditions.checkBuilderRequirement(fragment, CompeteMicFragment.class);
      return new CompeteMicComponent();
    }
  }
}
