/*
 * Builds the dependencies the mini-group live room components share and injects them into the
 * mask, PK, settle and grouping fragments. The constructor wraps each factory in Dagger's
 * DoubleCheck, so a component lazily creates one instance per binding and hands that same instance
 * to every consumer. It builds them in dependency order: the IM state first, then the chat
 * presenter and view model that read it, then the PK state and repo, then the settle and
 * mini-group PK managers that share them. Each inject method wraps these providers, or getters of
 * the core component, in view-model factories through factory(...) and sets them on the fragment.
 */
package com.edu.classroom.teach.trisplit.group.live.di;

import android.os.Bundle;
import com.android.clivia.PairFactory;
import com.edu.classroom.CompeteMicFragment;
import com.edu.classroom.CompeteMicFragmentMembersInjector;
import com.edu.classroom.CompeteMicViewModelFactory;
import com.edu.classroom.base.ClassroomType;
import com.edu.classroom.base.di.AppComponent;
import com.edu.classroom.base.ui.di.UiModuleFactory;
import com.edu.classroom.core.ClassroomComponent3;
import com.edu.classroom.im.ui.group.half.model.ContextModelFactory;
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
import com.edu.classroom.signin.viewmodel.LiveSignInViewModelFactory;
import com.edu.classroom.stimulate.trisplit.provider.TrisplitRankPairProvider;
import com.edu.classroom.student.mic.CompeteMicSubcomponent;
import com.edu.classroom.student.mic.StudentPairFactory;
import com.edu.classroom.student.mic.StudentUserPairFactory;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupLiveMaskFragment;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupLiveMaskFragmentInjector;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel.EVTrisplitMiniGroupLiveMaskViewModelFactory;
import com.edu.classroom.teach.di.LiveRoomComponentBase;
import com.edu.classroom.tools.grouping.ui.GroupingFragment;
import com.edu.classroom.tools.grouping.ui.GroupingFragment_MembersInjector;
import com.edu.classroom.tools.grouping.ui.GroupingViewModelFactory;
import com.edu.classroom.wall.ui.injection.PhotoUserViewModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * What the two mini-group live room components (the three-part one and the half one) wire alike: the enter-from the
 * grouping's sign-in reads, the group chat's state and view model, the PK managers, and the fragments both inject the
 * same way (the mini-group mask, the PK panels, grouping, the compete mic subcomponent).
 */
public abstract class MiniGroupLiveComponentBase extends LiveRoomComponentBase {
  /**
   * Read by the sign-in view-model factory in inject(GroupingFragment) through a lambda, so that
   * view model gets the value given at construction.
   */
  protected final String enterFrom;

  /**
   * One IM state per component: the video controller, the chat presenter, the IM model, the
   * repository's view model and the chat view model all receive this provider, so they share one
   * state object.
   */
  protected final Provider<ImStateController> imStateProvider;

  /**
   * Memoized, so every fragment injected with factory(groupChatViewModelProvider) is handed the
   * same chat view model object for the life of this component.
   */
  protected final Provider<HalfGroupStudentChatViewModel> groupChatViewModelProvider;

  /**
   * The settle manager and the mini-group PK manager both take this provider, so they read one PK
   * controller.
   */
  protected final Provider<PKStateManager> pkStateProvider;

  protected final Provider<PkRepo> pkRepoProvider;

  protected final Provider<TrioPkSettleManager> pkSettleProvider;

  protected final Provider<PkMiniGroupManager> pkMiniGroupProvider;

  protected MiniGroupLiveComponentBase(AppComponent app, ClassroomComponent3 core, String roomId, String enterFrom,
      ClassroomType classroomType, Bundle bundle) {
    // Runs first because later steps use the inherited envelopeStoreProvider and
    // goldStoreProvider.
    super(app, core, roomId, classroomType, bundle);
    this.enterFrom = enterFrom;
    // Built before the chat pieces because they capture this field; the core getters are passed as
    // method references, so each one is called only when the factory first creates the state.
    this.imStateProvider = DoubleCheck.provider((Provider) MultiSourceModelFactory.create(core::getQuizRepository,
        core::getClassVideoApi, core::getClassGameApi, core::getOwnerProvider, envelopeStoreProvider, core::getImApi,
        core::getFollowController));
    // The only input is the room id captured from the constructor; this one memoized instance goes
    // to both the repository and the view model.
    Provider groupFlagProvider = DoubleCheck.provider(GroupInfoFactory.create(() -> roomId));
    // getInstance takes no inputs; the same memoized instance is passed to the presenter and to
    // the view model.
    Provider cameraPermissionProvider = DoubleCheck.provider(GroupChatModelFactory.getInstance());
    Provider groupUserInfoProvider = DoubleCheck.provider(MessageControllerFactory.create(core::getRoomRepository,
        core::getMessageStateMachineLegacy));
    // The presenter receives the IM state twice, once directly and once inside the video
    // controller, which also draws on the texture manager.
    Provider groupMemberProvider = DoubleCheck.provider(GroupChatPresenterFactory.create(groupUserInfoProvider,
        (Provider) GroupVideoControllerFactory.create(core::getTextureManager, (Provider) imStateProvider), (Provider) imStateProvider,
        cameraPermissionProvider, core::getUserApi));
    this.groupChatViewModelProvider = DoubleCheck.provider(HalfGroupStudentChatViewModelFactory.create(
        (Provider) ImModelFactory.create((Provider) imStateProvider), (Provider) imStateProvider,
        (Provider) RepositoryFactory.create(core::getImApi, groupFlagProvider, core::getRoomRepository), groupMemberProvider,
        core::getImApi, (Provider) ContextModelFactory.create(app::getContext), groupFlagProvider, core::getAsrManager,
        cameraPermissionProvider, core::getToolsCenter, core::getQuizRepository));
    this.pkStateProvider = DoubleCheck.provider((Provider) PkControllerFactory.create(core::getMessageCenter,
        core::getMessageStateMachine, core::getRoomRepository));
    // PkRepoImpl takes no arguments; memoizing it lets the settle and mini-group managers share
    // one repo.
    this.pkRepoProvider = DoubleCheck.provider(PkRepoImpl::new);
    // Both PK managers must be built after pkStateProvider and pkRepoProvider, because they
    // capture those fields and would otherwise receive null.
    this.pkSettleProvider = DoubleCheck.provider(PkSessionFactory.create(() -> roomId, core::getRoomRepository,
        pkStateProvider, pkRepoProvider));
    this.pkMiniGroupProvider = DoubleCheck.provider(MiniGroupModePKFactory.create(() -> roomId, pkStateProvider,
        pkRepoProvider, core::getMessageStateMachineLegacy, goldStoreProvider, core::getQuizRepository));
  }

  public void inject(TrioPKSettleFragment fragment) {
    // The factory wraps pkSettleProvider, so the settle view model uses this component's one
    // settle manager; the app log is fetched when injection runs.
    TrioPKSettleFragmentMembersInjector.injectSettleViewModelFactory(fragment, factory(TrioPkSettleViewModelFactory.create(pkSettleProvider)));
    TrioPKSettleFragmentMembersInjector.injectAppLog(fragment, appLogProvider.get());
  }

  public void inject(TrisplitMiniGroupPKFragment fragment) {
    // Built on the shared mini-group PK manager, so the panel and the settle screen use the same
    // PK state.
    TrisplitMiniGroupPKFragmentInjector.injectViewModelFactory(fragment, factory(TrisplitMiniGroupPKViewModelFactory.create(
        (Provider) pkMiniGroupProvider, core::getMessageStateMachineLegacy)));
    TrisplitMiniGroupPKFragmentInjector.injectQuizUIManager(fragment, quizPanelProvider.get());
    TrisplitMiniGroupPKFragmentInjector.injectPkUIManager(fragment, listenerRegistryProvider.get());
  }

  public void inject(EVTrisplitMiniGroupLiveMaskFragment fragment) {
    // The inherited mask injection runs first; the lines after it set only the mini-group members.
    injectMask(fragment);
    EVTrisplitMiniGroupLiveMaskFragmentInjector.injectViewModelFactory(fragment, factory(EVTrisplitMiniGroupLiveMaskViewModelFactory.create(
        core::getRoomRepository, goldStoreProvider, core::getUserApi, core::getClassGameApi, (Provider) UiModuleFactory.create(),
        core::getOwnerProvider)));
    // checkNotNullFromComponent throws a NullPointerException when the core returns no quiz
    // repository, so injection fails here instead of leaving the field null.
    EVTrisplitMiniGroupLiveMaskFragmentInjector.injectQuizManager(fragment, Preconditions.checkNotNullFromComponent(core.getQuizRepository()));
    // Reuses the memoized chat view model built in the constructor rather than creating a second
    // one.
    EVTrisplitMiniGroupLiveMaskFragmentInjector.injectImViewModelFactory(fragment, factory(groupChatViewModelProvider));
  }

  public void inject(GroupingFragment groupFragment) {
    GroupingFragment_MembersInjector.injectViewModelFactory(groupFragment, factory(GroupingViewModelFactory.create(
        core::getGroupingManager, core::getRoomRepository, core::getStimulateManager)));
    // The sign-in factory gets enterFrom through a lambda and shares appLogProvider with the
    // logger set below.
    GroupingFragment_MembersInjector.injectNewViewModelFactory(groupFragment, factory(LiveSignInViewModelFactory.newInstance(
        core::getSigninRepository, core::getRoomRepository, () -> enterFrom, appLogProvider)));
    GroupingFragment_MembersInjector.injectLogger(groupFragment, appLogProvider.get());
  }
}
