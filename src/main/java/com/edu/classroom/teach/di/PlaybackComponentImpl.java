/*
 * Builds and holds the object graph for the student playback screen and injects its fragments.
 * SpeechBuilder collects three name strings, a classroom type, a room id, an extras Bundle and two
 * parent components, and build passes them to the private constructor. The constructor stores a
 * few fixed values and then runs initialize, which wires every provider field in dependency order.
 * The inject overrides fill each fragment from those providers, from the fixed fields, or from
 * fresh PlaybackComponent lookups. Three inner subcomponents, for chat, chat wall and compete-mic
 * fragments, read this instance's providers, and most methods first let PatchProxy replace their
 * body.
 */
package com.edu.classroom.teach.di;

import android.os.Bundle;

import com.android.clivia.ViewItemAdapter;
import com.edu.classroom.CompeteMicFragment;
import com.edu.classroom.CompeteMicViewModel;
import com.edu.classroom.CompeteMicFragmentMembersInjector;
import com.edu.classroom.base.ClassroomType;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.classgame.ui.ClassGameFragment;
import com.edu.classroom.classgame.ui.ClassGameViewModel;
import com.edu.classroom.classvideo.api.LifeObserver;
import com.edu.classroom.classvideo.ui.CoursewareVideoFragment;
import com.edu.classroom.classvideo.ui.viewmodel.VideoViewModel;
import com.edu.classroom.core.Scene;
import com.edu.classroom.courseware.ui.CourseWareFragment;
import com.edu.classroom.courseware.ui.CourseWareViewModel;
import com.edu.classroom.envelope.playback.EnvelopePlaybackFragment;
import com.edu.classroom.envelope.playback.EnvelopePlaybackViewModel;
import com.edu.classroom.follow.ui.AudioFollowFragment;
import com.edu.classroom.follow.ui.viewmodel.AudioFollowViewModel;
import com.edu.classroom.im.ui.view.StudentChatFragment;
import com.edu.classroom.im.ui.view.StudentChatWallFragment;
import com.edu.classroom.im.ui.viewmodel.StudentChatViewModel;
import com.edu.classroom.pk.ui.view.PKFragment;
import com.edu.classroom.pk.ui.viewmodel.PkPanelViewModel;
import com.edu.classroom.quiz.ui.PlaybackInteractiveQuizFragment;
import com.edu.classroom.quiz.ui.PlaybackInteractiveQuizViewModel;
import com.edu.classroom.quiz.ui.normal.QuizStaticFragment;
import com.edu.classroom.quiz.ui.normal.QuizStaticViewModel;
import com.edu.classroom.signin.ui.PlaybackSignInFragment;
import com.edu.classroom.signin.viewmodel.PlaybackSignInViewModel;
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment;
import com.edu.classroom.stimulate.common.viewmodule.GoldViewModel;
import com.edu.classroom.survey.ui.LiveSurveyViewModel;
import com.edu.classroom.survey.ui.PlaybackSurveyFragment;
import com.edu.classroom.teach.SpeechMicPlaybackViewModel;
import com.edu.classroom.teach.StudentCompanionPlaybackViewModel;
import com.edu.classroom.teach.StudentPlaybackFragment;
import com.edu.classroom.teach.StudentPlaybackViewModel;
import com.edu.classroom.teach.component.mask.trisplit.PlaybackMaskFragment;
import com.edu.classroom.teach.component.mask.trisplit.viewmodel.PlaybackMaskViewModel;
import com.edu.classroom.teacher.TeacherBigRtcFragment;
import com.edu.classroom.teacher.TeacherHighCameraFragment;
import com.edu.classroom.teacher.TeacherRtcFragment;
import com.edu.classroom.teacher.TeacherRtcViewModel;
import com.edu.classroom.tools.ballot.ui.BallotViewModel;
import com.edu.classroom.tools.ballot.ui.TrisplitGroupBallotFragment;
import com.edu.classroom.tools.stopwatch.playback.PlaybackStopwatchFragment;
import com.edu.classroom.tools.stopwatch.playback.viewmodel.PlaybackStopwatchViewModel;
import com.edu.classroom.vote.VoteController;
import com.edu.classroom.vote.ui.VoteFragment;
import com.edu.classroom.vote.ui.viewmodel.VoteViewModel;
import com.edu.classroom.wall.ui.StudentPhotoFragment;
import com.edu.classroom.wall.ui.StudentPhotoWallFragment;
import com.edu.classroom.wall.ui.StudentPhotoWallViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;
import java.util.Set;

import kotlin.Pair;

/**
 * One object holds one playback session's graph. Each provider wrapped in DoubleCheck.provider
 * keeps its cached instance inside this object, so a component from a second builder run starts
 * with empty caches. Anything fetched from PlaybackComponent is shared or not as that component
 * decides.
 */
public final class PlaybackComponentImpl implements StudentPlaybackComponent {
    // Robust hot-patch hook; when a patch is installed, PatchProxy may take over the methods below.
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Provider fields are assigned only in initialize, which the constructor calls, so all of them
     * are set before the builder returns the component. Fields wrapped in DoubleCheck.provider
     * hand back the object from their first get() on every later call. The others add no caching
     * of their own, and the thin ones over PlaybackComponent repeat the component lookup on each
     * get().
     */
    private javax.inject.Provider<com.edu.classroom.StageStateController> streamStateManagerProvider;
    private javax.inject.Provider<com.edu.classroom.RemoteVideoStateProvider> audioStreamManagerProvider;
    private javax.inject.Provider<com.edu.classroom.private_chat.PrivateChatManager> privateChatProvider;
    private javax.inject.Provider<com.edu.classroom.texture_manager.VideoTextureManager> textureManagerProvider;
    private javax.inject.Provider<com.edu.classroom.UserStreamController> roomSessionProvider;
    /**
     * TeacherRtcFragment, TeacherBigRtcFragment and TeacherHighCameraFragment each receive a new
     * factory over this field, and because the field is scoped all three resolve to one
     * TeacherRtcViewModel per component.
     */
    private javax.inject.Provider<TeacherRtcViewModel> teacherRtcViewModelProvider;
    private javax.inject.Provider<Scene> sceneProvider;
    private javax.inject.Provider<com.edu.classroom.courseware.api.CoursewareService> coursewareApiProvider;
    private javax.inject.Provider<CourseWareViewModel> courseWareViewModelProvider;
    private javax.inject.Provider<VoteController> voteApiProvider;
    private javax.inject.Provider<VoteViewModel> voteViewModelProvider;
    private javax.inject.Provider<com.edu.survery.api.manager.SurveyManager> surveyManagerProvider;
    private javax.inject.Provider<LiveSurveyViewModel> liveSurveyViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.signin.controller.SignController> signInApiProvider;
    private javax.inject.Provider<PlaybackSignInViewModel> playbackSignInViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.stimulate.control.StimulateEntitySubscriber> stimulateApiProvider;
    private javax.inject.Provider<com.edu.classroom.base.network.ServiceLocator> repositoryProvider;
    private javax.inject.Provider<com.edu.classroom.repository.RankListRepository> clearingRankListRepositoryProvider;
    private javax.inject.Provider<com.edu.classroom.core.ClassroomDataSource> repositoryClientProvider;
    private javax.inject.Provider<com.edu.classroom.stimulate.common.evlog.HonorLogger> goldRepositoryProvider;
    private javax.inject.Provider<com.edu.classroom.stimulate.trisplit.impl.StimulateAwardManager> trisplitStimulateProvider;
    private javax.inject.Provider<com.edu.classroom.stimulate.common.inject.StimulateGoldStore> stimulateCommonProvider;
    private javax.inject.Provider<com.edu.classroom.stimulate.common.network.ClassFinishAwardRepository> stimulateBridgeProvider;
    private javax.inject.Provider<GoldViewModel> goldViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.classvideo.api.VideoViewState> classVideoApiProvider;
    private javax.inject.Provider<VideoViewModel> videoViewModelProvider;
    private javax.inject.Provider<ClassGameViewModel> classGameViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.quiz.api.QuizService2> quizApiProvider;
    private javax.inject.Provider<com.edu.classroom.quiz.api.apiservice.TimeSyncService> quizApiServiceProvider;
    private javax.inject.Provider<PlaybackInteractiveQuizViewModel> interactiveQuizViewModelProvider;
    private javax.inject.Provider<QuizStaticViewModel> quizStaticViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.follow.control.FollowController> followApiProvider;
    private javax.inject.Provider<AudioFollowViewModel> audioFollowViewModelProvider;
    private javax.inject.Provider<PkPanelViewModel> pkPanelViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.envelope.api.EnvelopeRoomContract> envelopeApiProvider;
    private javax.inject.Provider<EnvelopePlaybackViewModel> envelopePlaybackViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.tools.stopwatch.StopwatchDataSource> stopwatchApiProvider;
    private javax.inject.Provider<PlaybackStopwatchViewModel> playbackStopwatchViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.wall.adapter.PhotoWallRepository> wallApiProvider;
    private javax.inject.Provider<com.edu.classroom.rtc.api.RtcEngineApi> rtcApiProvider;
    private javax.inject.Provider<com.edu.classroom.user.api.UserController> userApiProvider;
    private javax.inject.Provider<StudentPhotoWallViewModel> studentPhotoWallViewModelProvider;
    private javax.inject.Provider<Pair<java.lang.Integer, com.android.clivia.ViewHolderFactory>> pairProvider;
    private javax.inject.Provider<com.edu.classroom.tools.ballot.BallotApi2> ballotApiProvider;
    private javax.inject.Provider<BallotViewModel> ballotViewModelProvider;
    /**
     * Wraps the Long given to SpeechBuilder.roomId. Only the two student playback view model
     * factories read it.
     */
    private javax.inject.Provider<java.lang.Long> longProvider;
    private javax.inject.Provider<com.edu.classroom.page.api.PageManager> pageApiProvider;
    private javax.inject.Provider<com.edu.classroom.tools.api.provider.MarkProvider> toolsProviderProvider;
    private javax.inject.Provider<com.edu.classroom.core.lag.LagMonitor> lagProvider;
    private javax.inject.Provider<StudentPlaybackViewModel> studentPlaybackViewModelProvider;
    private javax.inject.Provider<StudentCompanionPlaybackViewModel> companionPlaybackViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.MicFsmManager> micFsmManagerProvider;
    private javax.inject.Provider<com.edu.classroom.EquipController> equipControllerProvider;
    private javax.inject.Provider<com.edu.classroom.im.api.ChatService> imApiProvider;
    private javax.inject.Provider<StudentChatViewModel> studentChatViewModelProvider;
    /**
     * Wraps the same Bundle object as extras. The app log reporter factory, the gold log factory
     * and the class game view model read it through this provider.
     */
    private javax.inject.Provider<android.os.Bundle> bundleProvider;
    /**
     * Unscoped SdkClassLogReporter factory over bundleProvider. Everything else reads it only
     * through baseBundleProvider, which caches the first reporter it returns, so this factory is
     * asked at most once through that path.
     */
    private javax.inject.Provider<com.edu.classroom.teach.applog.SdkClassLogReporter> applogProvider;
    /**
     * Despite the name, this is the scoped SdkClassLogReporter. Every fragment and view model that asks
     * for an AppLog gets this one instance.
     */
    private javax.inject.Provider<com.edu.classroom.base.applog.EventSink> baseBundleProvider;
    private javax.inject.Provider<com.edu.classroom.base.ui.TouchGestureDispatcher> uiProvider;
    private javax.inject.Provider<com.edu.classroom.room.RoomStore> roomProvider;
    private javax.inject.Provider<com.edu.classroom.classgame.api.ClassGameService> classGameApiProvider;
    private javax.inject.Provider<com.edu.classroom.playback.SyncVideoManager> playbackProvider;
    private javax.inject.Provider<com.edu.classroom.base.ui.di.ReleasableRegistry> uiDiProvider;
    private javax.inject.Provider<com.edu.classroom.message.MessageProvider> messageProvider;
    private javax.inject.Provider<PlaybackMaskViewModel> maskViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.quiz.ui.callback.QuizPanelApi> quizUiProvider;
    private javax.inject.Provider<java.lang.String> stringProvider;
    private javax.inject.Provider<com.edu.classroom.context.PlaybackWrapperRegistry> playStatusHandlerProvider;
    private javax.inject.Provider<com.edu.classroom.message.MessageDispatcher> messageDispatcherProvider;
    private javax.inject.Provider<com.edu.classroom.message.fsm.FsmEventHub> fsmProvider;
    private javax.inject.Provider<com.edu.classroom.pk.core.PkDataManager> pkCoreProvider;
    private javax.inject.Provider<com.edu.classroom.pk.core.PKStateManager> pkDataManagerProvider;
    private javax.inject.Provider<com.edu.classroom.pk.core.repo.PkRepo> pkRepoProvider;
    private javax.inject.Provider<com.edu.classroom.pk.core.classmode.PlaybackPkManager> classModePkManagerImplProvider;
    private javax.inject.Provider<com.edu.classroom.pk.core.classmode.PkManager> classModePkManagerProvider;
    
    /**
     * Created by SpeechBuilder.build. The item set of this component and the item sets of both
     * child components take the photo user pair from this same module instance.
     */
    private final com.edu.classroom.wall.ui.injection.PhotoUserViewModule photoUserViewModule;
    
    /**
     * Source of the direct component lookups in the inject methods. Each lookup goes through
     * checkNotNullFromComponent, which throws if PlaybackComponent returns null.
     */
    private final com.edu.classroom.core.PlaybackComponent component;
    
    /**
     * Holds thirdName. Every fragment that takes a room id receives this string: the mask,
     * sign-in, interactive quiz, static quiz, audio follow and courseware video fragments.
     */
    private final String classId;
    
    /**
     * Read by two injections only: CoursewareVideoFragment here and CompeteMicFragment in the
     * compete-mic subcomponent.
     */
    private final ClassroomType classroomType;
    
    /**
     * The same Bundle that bundleProvider wraps. ClassGameFragment and each HonorLogger built
     * by provideGoldAnimator receive it directly.
     */
    private final Bundle extras;
    
    /**
     * Reached only from SpeechBuilder.build, which has already rejected every null input. The five
     * fixed fields are stored first, and initialize then assigns every provider field. Both steps
     * therefore finish before the builder hands the component out, and inject methods and
     * subcomponents rely on that.
     */
    private PlaybackComponentImpl(com.edu.classroom.wall.ui.injection.PhotoUserViewModule photoUserViewModuleParam, com.edu.classroom.base.di.AppComponent baseComponentParam, com.edu.classroom.core.PlaybackComponent coreComponentParam, String thirdName, String secondName, String firstName, ClassroomType classroomTypeParam, Long roomId, Bundle extrasParam) {
        this.classId = thirdName;
        this.component = coreComponentParam;
        this.extras = extrasParam;
        this.classroomType = classroomTypeParam;
        this.photoUserViewModule = photoUserViewModuleParam;
        initialize(photoUserViewModuleParam, baseComponentParam, coreComponentParam, thirdName, secondName, firstName, classroomTypeParam, roomId, extrasParam);
    }
    
    /**
     * Returns a new SpeechBuilder on each call, and builders share nothing, so each build yields a
     * separate graph with its own scoped instances.
     */
    public static StudentPlaybackComponent.Builder builder() {
        // PatchProxy.proxy receives the arguments, the receiver (null in this static method), the
        // redirect field, a static flag and a fixed number. When the result reports isSupported,
        // its value is returned and the body is skipped; otherwise the body runs. Each method
        // below that calls PatchProxy follows this same shape.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 43448);
        if (patchProxyResult.isSupported) {
            return (StudentPlaybackComponent.Builder)patchProxyResult.result;
        }
        
        return new SpeechBuilder();
    }
    
    private ViewModelFactory<PlaybackMaskViewModel> provideMaskViewModelFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43449);
        if (patchProxyResult.isSupported) {
            return (ViewModelFactory<PlaybackMaskViewModel>)patchProxyResult.result;
        }
        
        // DoubleCheck.lazy wraps this unscoped provider in a new Lazy whose first get() builds the
        // view model and whose later calls return it. One factory therefore yields at most one
        // PlaybackMaskViewModel. For example, two PlaybackMaskFragment injections produce two
        // factories, two Lazy wrappers and so up to two view models.
        return new ViewModelFactory<PlaybackMaskViewModel>(dagger.internal.DoubleCheck.lazy(this.maskViewModelProvider));
    }
    
    private ViewModelFactory<TeacherRtcViewModel> provideTeacherRtcFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43450);
        if (patchProxyResult.isSupported) {
            return (ViewModelFactory<TeacherRtcViewModel>)patchProxyResult.result;
        }
        
        // teacherRtcViewModelProvider is already a DoubleCheck, and DoubleCheck.lazy returns such
        // a provider unchanged instead of wrapping it again. Every factory made here therefore
        // resolves to the component-wide TeacherRtcViewModel rather than building its own.
        return new ViewModelFactory<TeacherRtcViewModel>(dagger.internal.DoubleCheck.lazy(this.teacherRtcViewModelProvider));
    }
    
    private ViewModelFactory<CourseWareViewModel> provideCourseWareFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43451);
        if (patchProxyResult.isSupported) {
            return (ViewModelFactory<CourseWareViewModel>)patchProxyResult.result;
        }
        
        // Same one-Lazy-per-factory pattern as the mask factory, so each CourseWareFragment
        // injection owns its view model, built from the room string, scene, courseware service and
        // room store.
        return new ViewModelFactory<CourseWareViewModel>(dagger.internal.DoubleCheck.lazy(this.courseWareViewModelProvider));
    }
    
    private ViewModelFactory<VoteViewModel> provideVoteFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43452);
        if (patchProxyResult.isSupported) {
            return (ViewModelFactory<VoteViewModel>)patchProxyResult.result;
        }
        
        // Nothing is looked up at this point. The VoteController lookup inside the view model's
        // provider runs only when the Lazy is first asked, so a missing vote manager fails then,
        // not during injection.
        return new ViewModelFactory<VoteViewModel>(dagger.internal.DoubleCheck.lazy(this.voteViewModelProvider));
    }
    
    private ViewModelFactory<LiveSurveyViewModel> provideSurveyFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43453);
        if (patchProxyResult.isSupported) {
            return (ViewModelFactory<LiveSurveyViewModel>)patchProxyResult.result;
        }
        
        // The survey view model is built from the survey manager and the room string, with one
        // Lazy per factory as elsewhere.
        return new ViewModelFactory<LiveSurveyViewModel>(dagger.internal.DoubleCheck.lazy(this.liveSurveyViewModelProvider));
    }
    
    private ViewModelFactory<PlaybackSignInViewModel> provideSignInFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43454);
        if (patchProxyResult.isSupported) {
            return (ViewModelFactory<PlaybackSignInViewModel>)patchProxyResult.result;
        }
        
        // The sign-in view model receives the scoped app log, the same reporter that the fragments
        // get directly.
        return new ViewModelFactory<PlaybackSignInViewModel>(dagger.internal.DoubleCheck.lazy(this.playbackSignInViewModelProvider));
    }
    
    /**
     * Builds a new HonorLogger on every call and then fills its appLog and bundle members. This
     * is separate from goldRepositoryProvider, which the stimulate repository uses. The log
     * injected into GoldAnimFragment is therefore a different instance from the one inside the
     * repository.
     */
    private com.edu.classroom.stimulate.common.evlog.HonorLogger provideGoldAnimator() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43455);
        if (patchProxyResult.isSupported) {
            return (com.edu.classroom.stimulate.common.evlog.HonorLogger)patchProxyResult.result;
        }
        
        return injectStimulateBuilder(com.edu.classroom.stimulate.common.evlog.StimulateEvLogFactory.newStimulateEvLog());
    }
    
    private ViewModelFactory<GoldViewModel> provideGoldFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43456);
        if (patchProxyResult.isSupported) {
            return (ViewModelFactory<GoldViewModel>)patchProxyResult.result;
        }
        
        // Unscoped provider, so each GoldAnimFragment factory lazily builds its own GoldViewModel.
        // The award manager and award repository it takes are scoped, so those two objects are
        // shared by every such view model.
        return new ViewModelFactory<GoldViewModel>(dagger.internal.DoubleCheck.lazy(this.goldViewModelProvider));
    }
    
    private ViewModelFactory<VideoViewModel> provideVideoFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43457);
        if (patchProxyResult.isSupported) {
            return (ViewModelFactory<VideoViewModel>)patchProxyResult.result;
        }
        
        // One VideoViewModel per factory, built over the stage state controller, the class video
        // state and the room store.
        return new ViewModelFactory<VideoViewModel>(dagger.internal.DoubleCheck.lazy(this.videoViewModelProvider));
    }
    
    /**
     * A new LifeObserver per CoursewareVideoFragment injection. It wraps the class video state, which
     * is fetched here and throws if the component returns null.
     */
    private LifeObserver provideLifeObserver() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43458);
        if (patchProxyResult.isSupported) {
            return (LifeObserver)patchProxyResult.result;
        }
        
        return new LifeObserver(dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getClassVideoApi()));
    }
    
    private ViewModelFactory<ClassGameViewModel> provideClassGameFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43459);
        if (patchProxyResult.isSupported) {
            return (ViewModelFactory<ClassGameViewModel>)patchProxyResult.result;
        }
        
        // One ClassGameViewModel per factory. It is built over the Bundle, class game service,
        // scene, play status handler and room store.
        return new ViewModelFactory<ClassGameViewModel>(dagger.internal.DoubleCheck.lazy(this.classGameViewModelProvider));
    }
    
    private ViewModelFactory<PlaybackInteractiveQuizViewModel> provideQuizFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43460);
        if (patchProxyResult.isSupported) {
            return (ViewModelFactory<PlaybackInteractiveQuizViewModel>)patchProxyResult.result;
        }
        
        // One PlaybackInteractiveQuizViewModel per factory, built from six providers, among them
        // the TimeSyncService that no other view model here reads.
        return new ViewModelFactory<PlaybackInteractiveQuizViewModel>(dagger.internal.DoubleCheck.lazy(this.interactiveQuizViewModelProvider));
    }
    
    private ViewModelFactory<QuizStaticViewModel> provideQuizStaticFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43461);
        if (patchProxyResult.isSupported) {
            return (ViewModelFactory<QuizStaticViewModel>)patchProxyResult.result;
        }
        
        // QuizStaticViewModel depends on the quiz repository provider alone.
        return new ViewModelFactory<QuizStaticViewModel>(dagger.internal.DoubleCheck.lazy(this.quizStaticViewModelProvider));
    }
    
    private ViewModelFactory<AudioFollowViewModel> provideFollowFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43462);
        if (patchProxyResult.isSupported) {
            return (ViewModelFactory<AudioFollowViewModel>)patchProxyResult.result;
        }
        
        // AudioFollowViewModel depends on the follow controller provider alone, one per factory.
        return new ViewModelFactory<AudioFollowViewModel>(dagger.internal.DoubleCheck.lazy(this.audioFollowViewModelProvider));
    }
    
    /**
     * Unscoped panel view model. The PkManager it reads is scoped, so every PK panel sees
     * the same manager.
     */
    private ViewModelFactory<PkPanelViewModel> providePkFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43463);
        if (patchProxyResult.isSupported) {
            return (ViewModelFactory<PkPanelViewModel>)patchProxyResult.result;
        }
        
        return new ViewModelFactory<PkPanelViewModel>(dagger.internal.DoubleCheck.lazy(this.pkPanelViewModelProvider));
    }
    
    private ViewModelFactory<EnvelopePlaybackViewModel> provideEnvelopeFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43464);
        if (patchProxyResult.isSupported) {
            return (ViewModelFactory<EnvelopePlaybackViewModel>)patchProxyResult.result;
        }
        
        // The envelope view model depends on the envelope lookup alone.
        return new ViewModelFactory<EnvelopePlaybackViewModel>(dagger.internal.DoubleCheck.lazy(this.envelopePlaybackViewModelProvider));
    }
    
    private ViewModelFactory<PlaybackStopwatchViewModel> provideStopwatchFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43465);
        if (patchProxyResult.isSupported) {
            return (ViewModelFactory<PlaybackStopwatchViewModel>)patchProxyResult.result;
        }
        
        // Built over the stopwatch data source, the room store and the playback video manager.
        return new ViewModelFactory<PlaybackStopwatchViewModel>(dagger.internal.DoubleCheck.lazy(this.playbackStopwatchViewModelProvider));
    }
    
    private ViewModelFactory<StudentPhotoWallViewModel> providePhotoWallFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43466);
        if (patchProxyResult.isSupported) {
            return (ViewModelFactory<StudentPhotoWallViewModel>)patchProxyResult.result;
        }
        
        // DoubleCheck.lazy returns the scoped provider itself rather than a new wrapper. That is
        // why StudentPhotoWallFragment and StudentPhotoFragment, which each get a factory from
        // here, reach the same StudentPhotoWallViewModel.
        return new ViewModelFactory<StudentPhotoWallViewModel>(dagger.internal.DoubleCheck.lazy(this.studentPhotoWallViewModelProvider));
    }
    
    private Set<Pair<Integer, com.android.clivia.ViewHolderFactory>> provideItemMap() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43467);
        if (patchProxyResult.isSupported) {
            return (Set<Pair<Integer, com.android.clivia.ViewHolderFactory>>)patchProxyResult.result;
        }
        
        // A fresh set on each call with four contributions: the trisplit rank pair, the scoped
        // rank pair, the PairFactory pair and the photo user pair. The 4 only sizes the builder.
        // SetBuilder throws on a null contribution, and two equal pairs collapse into one element,
        // so if two of them were equal the set and the map would hold three entries.
        return dagger.internal.SetBuilder.<Pair<Integer, com.android.clivia.ViewHolderFactory>>newSetBuilder(4).add(com.edu.classroom.stimulate.trisplit.provider.TrisplitRankPairProvider.provideRankPair()).add(this.pairProvider.get()).add(com.android.clivia.PairFactory.providePair()).add(this.photoUserViewModule.providePhotoUserViewHolderFactory()).build();
    }
    
    private Map<Integer, com.android.clivia.ViewHolderFactory> provideItemMapRaw() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43468);
        if (patchProxyResult.isSupported) {
            return (Map<Integer, com.android.clivia.ViewHolderFactory>)patchProxyResult.result;
        }
        
        // MapFactory turns the Integer-keyed pairs into the map the adapter looks item factories
        // up in. The set and the map are rebuilt on each call.
        return com.android.clivia.MapFactory.provideMap(provideItemMap());
    }
    
    private ViewItemAdapter provideItemAdapter() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43469);
        if (patchProxyResult.isSupported) {
            return (ViewItemAdapter)patchProxyResult.result;
        }
        
        // A new ViewItemAdapter per call. injectStudentPhotoFragment is its only caller, so each
        // StudentPhotoFragment gets its own adapter over the four-contribution map.
        return new ViewItemAdapter(provideItemMapRaw());
    }
    
    private ViewModelFactory<BallotViewModel> provideBallotFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43470);
        if (patchProxyResult.isSupported) {
            return (ViewModelFactory<BallotViewModel>)patchProxyResult.result;
        }
        
        // BallotViewModel depends on the ballot lookup alone, one per factory.
        return new ViewModelFactory<BallotViewModel>(dagger.internal.DoubleCheck.lazy(this.ballotViewModelProvider));
    }
    
    private ViewModelFactory<StudentPlaybackViewModel> provideStudentPlaybackFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43471);
        if (patchProxyResult.isSupported) {
            return (ViewModelFactory<StudentPlaybackViewModel>)patchProxyResult.result;
        }
        
        // One StudentPlaybackViewModel per factory, built from ten providers. The room id Long and
        // the lag monitor are among them.
        return new ViewModelFactory<StudentPlaybackViewModel>(dagger.internal.DoubleCheck.lazy(this.studentPlaybackViewModelProvider));
    }
    
    private SpeechMicPlaybackViewModel provideSpeechMicViewModel() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43472);
        if (patchProxyResult.isSupported) {
            return (SpeechMicPlaybackViewModel)patchProxyResult.result;
        }
        
        // The four PlaybackComponent lookups run now, in argument order, and the first null throws
        // before the view model exists. getOwnerProvider, getRoomInfo, getAudienceManager and
        // getRoomRepository are the same methods behind micFsmManagerProvider,
        // audioStreamManagerProvider, playStatusHandlerProvider and roomProvider. Here they are
        // called directly, not through those fields.
        return new SpeechMicPlaybackViewModel(dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getOwnerProvider()), dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getRoomInfo()), dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getAudienceManager()), dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getRoomRepository()), this.baseBundleProvider.get());
    }
    
    /**
     * Called once, from the constructor. Each factory or provider call receives the provider
     * objects held in the fields at that moment, not the fields themselves. A field must therefore
     * be assigned before the first line that passes it. Moving an assignment below its first use
     * would hand that factory null.
     */
    private void initialize(final com.edu.classroom.wall.ui.injection.PhotoUserViewModule photoUserViewModuleParam, final com.edu.classroom.base.di.AppComponent baseComponentParam, final com.edu.classroom.core.PlaybackComponent coreComponentParam, String thirdName, String secondName, String firstName, ClassroomType classroomTypeParam, Long roomId, final Bundle extrasParam) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ photoUserViewModuleParam, baseComponentParam, coreComponentParam, thirdName, secondName, firstName, classroomTypeParam, roomId, extrasParam }, this, patchRedirect, false, 43474);
        if (patchProxyResult.isSupported) {
            // When a patch handles initialize, it returns here and this method sets none of the
            // provider fields below.
            return;
        }
        
        // InstanceFactory.create throws on null. build has already checked extras, so the Bundle
        // is present.
        this.bundleProvider = dagger.internal.InstanceFactory.create(extrasParam);
        // Reads bundleProvider, so it must come after the line above.
        this.applogProvider = com.edu.classroom.teach.applog.ApplogBundleFactory.create(this.bundleProvider);
        // Scoped here, so the SdkClassLogReporter is created once on first get(). Every later request
        // for an AppLog reuses it.
        this.baseBundleProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider) this.applogProvider);
        // Scoped: the first get() creates the TouchGestureDispatcher. Afterwards the mask,
        // sign-in, class game, interactive quiz, static quiz, student photo and chat fragments all
        // receive that one object.
        this.uiProvider = dagger.internal.DoubleCheck.provider(com.edu.classroom.base.ui.UiComponentFactory.getInstance());
        // Thin providers over PlaybackComponent go first, because most of the factories below take
        // them as arguments.
        this.roomProvider = new RoomProvider(coreComponentParam);
        this.classGameApiProvider = new ClassGameApiProvider(coreComponentParam);
        this.playbackProvider = new PlaybackProvider(coreComponentParam);
        // Scoped ReleasableRegistry. The mask view model is its only reader, so every mask view
        // model built here shares it.
        this.uiDiProvider = dagger.internal.DoubleCheck.provider(com.edu.classroom.base.ui.di.UiModuleFactory.create());
        this.messageProvider = new MessageReceiverProvider(coreComponentParam);
        // Takes five providers, all assigned on the lines just above. It is unscoped, so only the
        // per-factory Lazy limits how many mask view models come from it.
        this.maskViewModelProvider = com.edu.classroom.teach.component.mask.trisplit.viewmodel.PlaybackMaskViewModelFactory.create(this.roomProvider, this.classGameApiProvider, this.playbackProvider, (javax.inject.Provider) this.uiDiProvider, this.messageProvider);
        // DoubleCheck over the QuizPanelPresenter constructor reference, so the presenter is
        // created on the first get() and reused afterwards. Its readers are both quiz view models,
        // the PK panel, both student playback view models, and the mask and static quiz fragments.
        this.quizUiProvider = dagger.internal.DoubleCheck.provider(com.edu.classroom.quiz.ui.callback.QuizPanelPresenter::new);
        // Holds the same string as classId. View models take it through this provider, while
        // fragments take classId.
        this.stringProvider = dagger.internal.InstanceFactory.create(thirdName);
        // Backed by getAudienceManager. The PK manager, class game, interactive quiz, both student
        // playback and compete-mic view models read it.
        this.playStatusHandlerProvider = new PlayStatusHandlerProvider(coreComponentParam);
        this.messageDispatcherProvider = new MessageDispatcherProvider(coreComponentParam);
        this.fsmProvider = new FsmProvider(coreComponentParam);
        // PkDataManager needs the dispatcher, fsm and room providers that are set just above.
        this.pkCoreProvider = com.edu.classroom.pk.core.PkControllerFactory.create(this.messageDispatcherProvider, this.fsmProvider, this.roomProvider);
        // Scoped. The same PkDataManager goes to PlaybackPkManager below and directly into
        // StudentPlaybackFragment.
        this.pkDataManagerProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider) this.pkCoreProvider);
        // Scoped PkRepo. The PlaybackPkManager factory on the next line is its only reader.
        this.pkRepoProvider = dagger.internal.DoubleCheck.provider(com.edu.classroom.pk.core.repo.PKRepositoryFactory.create());
        // This factory is read only through the DoubleCheck below, so one PlaybackPkManager exists
        // per component. It receives pkDataManagerProvider, the scoped one, rather than
        // pkCoreProvider, so the manager and StudentPlaybackFragment see the same data manager.
        this.classModePkManagerImplProvider = com.edu.classroom.pk.core.classmode.ClassModeLaunchFactory.create(this.stringProvider, this.playStatusHandlerProvider, this.pkDataManagerProvider, this.pkRepoProvider, this.roomProvider);
        // Scoped, so PKFragment's view model and PlaybackMaskFragment share one
        // PkManager.
        this.classModePkManagerProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider) this.classModePkManagerImplProvider);
        // These five thin providers must be set before the teacher RTC view model provider that
        // follows, which takes all of them. Three of them are read again by later view models:
        // stage state, remote video state and texture manager.
        this.streamStateManagerProvider = new StreamStateManagerProvider(coreComponentParam);
        this.audioStreamManagerProvider = new AudioStreamManagerProvider(coreComponentParam);
        this.privateChatProvider = new PrivateChatProvider(coreComponentParam);
        this.textureManagerProvider = new TextureManagerProvider(coreComponentParam);
        this.roomSessionProvider = new RoomSessionProvider(coreComponentParam);
        // Wrapped in DoubleCheck, so the TeacherRtcViewModel is built once, on its first use, and
        // is kept for the life of this component.
        this.teacherRtcViewModelProvider = dagger.internal.DoubleCheck.provider(com.edu.classroom.teacher.TeacherRtcViewModelFactory.create(this.roomProvider, this.streamStateManagerProvider, this.audioStreamManagerProvider, this.privateChatProvider, this.textureManagerProvider, this.roomSessionProvider));
        this.sceneProvider = new SceneProvider(coreComponentParam);
        this.coursewareApiProvider = new CoursewareApiProvider(coreComponentParam);
        // Takes the room string, scene, courseware service and room store, all of them assigned
        // above.
        this.courseWareViewModelProvider = com.edu.classroom.courseware.ui.CourseWareViewModelFactory.create(this.stringProvider, this.sceneProvider, this.coursewareApiProvider, this.roomProvider);
        this.voteApiProvider = new VoteApiProvider(coreComponentParam);
        this.voteViewModelProvider = com.edu.classroom.vote.ui.viewmodel.VoteViewModelFactory.create(this.voteApiProvider);
        this.surveyManagerProvider = new SurveyManagerProvider(coreComponentParam);
        this.liveSurveyViewModelProvider = com.edu.classroom.survey.ui.LiveSurveyViewModelFactory.create(this.surveyManagerProvider, this.stringProvider);
        this.signInApiProvider = new SignInApiProvider(coreComponentParam);
        // Takes the scoped app log through baseBundleProvider, which is set near the start of this
        // method.
        this.playbackSignInViewModelProvider = com.edu.classroom.signin.viewmodel.PlaybackSignInViewModelFactory.newInstance(this.signInApiProvider, this.roomProvider, this.stringProvider, this.baseBundleProvider);
        this.stimulateApiProvider = new StimulateApiProvider(coreComponentParam);
        // The only provider backed by AppComponent rather than PlaybackComponent.
        this.repositoryProvider = new RepositoryProvider(baseComponentParam);
        // Reads repositoryProvider from the line above. It is read only through the DoubleCheck
        // that follows, so one RankListRepository is built per component.
        this.clearingRankListRepositoryProvider = com.edu.classroom.repository.BRepositoryFactory.create(this.repositoryProvider);
        // Scoped. One RankListRepository serves as the ClassroomDataSource for this
        // component.
        this.repositoryClientProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider) this.clearingRankListRepositoryProvider);
        // Unscoped log factory. StimulateAwardManager gets one through the next line, and
        // that repository is itself scoped below, so in practice a single log instance serves the
        // repository.
        this.goldRepositoryProvider = com.edu.classroom.stimulate.common.evlog.StimulateEvLogFactory.newInstance(this.baseBundleProvider, this.bundleProvider);
        // Needs the scoped data source, the room string and the unscoped log factory. It is read
        // only through the DoubleCheck on the next line, so one award manager exists per
        // component.
        this.trisplitStimulateProvider = com.edu.classroom.stimulate.trisplit.impl.TrisplitPresenterFactory.create(this.repositoryClientProvider, this.stringProvider, this.goldRepositoryProvider);
        this.stimulateCommonProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider) this.trisplitStimulateProvider);
        // Scoped award repository built over the ServiceLocator provider.
        this.stimulateBridgeProvider = dagger.internal.DoubleCheck.provider(com.edu.classroom.stimulate.common.network.StimulateNetworkClientFactory.newInstance(this.repositoryProvider));
        // Takes the scoped award manager and the scoped award repository, so every GoldViewModel
        // here shares them even though the view model itself is unscoped.
        this.goldViewModelProvider = com.edu.classroom.stimulate.common.viewmodule.GoldViewModelFactory.create(this.stimulateApiProvider, this.stimulateCommonProvider, this.roomProvider, (javax.inject.Provider) this.stimulateBridgeProvider, this.sceneProvider);
        this.classVideoApiProvider = new ClassVideoApiProvider(coreComponentParam);
        // Depends on streamStateManagerProvider, set earlier for the teacher RTC view model, and
        // on the class video provider just above.
        this.videoViewModelProvider = com.edu.classroom.classvideo.ui.viewmodel.VideoViewModelFactory.create(this.streamStateManagerProvider, this.classVideoApiProvider, this.roomProvider);
        // Gets the Bundle through bundleProvider, while ClassGameFragment gets the same Bundle
        // through the extras field.
        this.classGameViewModelProvider = com.edu.classroom.classgame.ui.ClassGameViewModelFactory.create(this.bundleProvider, this.classGameApiProvider, this.sceneProvider, this.playStatusHandlerProvider, this.roomProvider);
        this.quizApiProvider = new QuizApiProvider(coreComponentParam);
        this.quizApiServiceProvider = new QuizApiServiceProvider(coreComponentParam);
        // The only reader of quizApiServiceProvider. It also takes the scoped QuizPanelApi and the
        // playback video manager.
        this.interactiveQuizViewModelProvider = com.edu.classroom.quiz.ui.PlaybackInteractiveQuizViewModelFactory.create(this.quizApiProvider, this.playStatusHandlerProvider, this.roomProvider, this.playbackProvider, this.quizApiServiceProvider, this.quizUiProvider);
        this.quizStaticViewModelProvider = com.edu.classroom.quiz.ui.normal.QuizStaticViewModelFactory.create(this.quizApiProvider);
        this.followApiProvider = new FollowApiProvider(coreComponentParam);
        this.audioFollowViewModelProvider = com.edu.classroom.follow.ui.viewmodel.AudioFollowViewModel_Factory.create(this.followApiProvider);
        this.pkPanelViewModelProvider = com.edu.classroom.pk.ui.viewmodel.PkPanelViewModelFactory.create(this.stringProvider, this.classModePkManagerProvider, this.quizUiProvider);
        this.envelopeApiProvider = new EnvelopeApiProvider(coreComponentParam);
        this.envelopePlaybackViewModelProvider = com.edu.classroom.envelope.playback.EnvelopePlaybackViewModelFactory.create(this.envelopeApiProvider);
        this.stopwatchApiProvider = new StopwatchApiProvider(coreComponentParam);
        // Reuses playbackProvider, which was set near the top for the mask view model.
        this.playbackStopwatchViewModelProvider = com.edu.classroom.tools.stopwatch.playback.viewmodel.PlaybackStopwatchViewModelFactory.create(this.stopwatchApiProvider, this.roomProvider, this.playbackProvider);
        this.wallApiProvider = new WallApiProvider(coreComponentParam);
        this.rtcApiProvider = new RtcApiProvider(coreComponentParam);
        this.userApiProvider = new UserApiProvider(coreComponentParam);
        // Scoped, and built over the wall repository, stage state controller, RTC engine, user
        // controller and app log. The wall and RTC providers just above exist only for it.
        this.studentPhotoWallViewModelProvider = dagger.internal.DoubleCheck.provider(com.edu.classroom.wall.ui.PhotoWallViewModelFactory.create(this.wallApiProvider, this.streamStateManagerProvider, this.rtcApiProvider, this.userApiProvider, this.baseBundleProvider));
        // Scoped, so the same rank pair object goes into every item set that this component and
        // its subcomponents build.
        this.pairProvider = dagger.internal.DoubleCheck.provider(com.edu.classroom.pk.core.provider.RankPairFactory.create());
        this.ballotApiProvider = new BallotApiProvider(coreComponentParam);
        this.ballotViewModelProvider = com.edu.classroom.tools.ballot.ui.BallotViewModelFactory.create(this.ballotApiProvider);
        // The Long here is the value SpeechBuilder stored as startTime.
        this.longProvider = dagger.internal.InstanceFactory.create(roomId);
        this.pageApiProvider = new PageApiProvider(coreComponentParam);
        // The field is named toolsProviderProvider, but it holds the ToolProvider taken from
        // PlaybackComponent.
        this.toolsProviderProvider = new ToolsApiProvider(coreComponentParam);
        this.lagProvider = new LagProvider(coreComponentParam);
        // Reads ten providers, all set above. lagProvider and longProvider were set just before
        // it.
        this.studentPlaybackViewModelProvider = com.edu.classroom.teach.StudentPlaybackViewModelFactory.create(this.stringProvider, this.longProvider, this.roomProvider, this.pageApiProvider, this.playbackProvider, this.playStatusHandlerProvider, this.toolsProviderProvider, this.followApiProvider, this.quizUiProvider, this.lagProvider);
        // Takes the same providers as the line above except lagProvider.
        this.companionPlaybackViewModelProvider = com.edu.classroom.teach.StudentCompanionPlaybackViewModelFactory.create(this.stringProvider, this.longProvider, this.roomProvider, this.pageApiProvider, this.playbackProvider, this.playStatusHandlerProvider, this.toolsProviderProvider, this.followApiProvider, this.quizUiProvider);
        // Only the compete-mic subcomponent reads this and equipControllerProvider, when a
        // CompeteMicInjector is constructed.
        this.micFsmManagerProvider = new MicFsmManagerProvider(coreComponentParam);
        this.equipControllerProvider = new EquipControllerProvider(coreComponentParam);
        this.imApiProvider = new ChatChannelProvider(coreComponentParam);
        // Scoped over the ChatService lookup and the app log. Both chat subcomponents read this
        // field, so the chat and chat wall fragments share one StudentChatViewModel.
        this.studentChatViewModelProvider = dagger.internal.DoubleCheck.provider(com.edu.classroom.im.ui.viewmodel.StudentChatViewModelFactory.create(this.imApiProvider, this.baseBundleProvider));
    }
    
    /**
     * Like every inject override here, this delegates to a private helper that sets the members
     * and returns the instance, and the return value is discarded. Injecting the same fragment a
     * second time repeats every assignment and gives it new factories for the unscoped view
     * models.
     */
    @Override
    public void inject(PlaybackMaskFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43475);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectMaskFragment(fragment);
    }
    
    @Override
    public void inject(TeacherRtcFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43476);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectTeacherRtcFragment(fragment);
    }
    
    /**
     * A new builder per call. CompeteMicBuilder is an inner class, so the subcomponent it builds
     * reads this component's provider fields.
     */
    @Override
    public com.edu.classroom.student.mic.CompeteMicSubcomponent.Builder getCompeteMicBuilder() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43477);
        if (patchProxyResult.isSupported) {
            return (com.edu.classroom.student.mic.CompeteMicSubcomponent.Builder)patchProxyResult.result;
        }
        
        return new CompeteMicBuilder();
    }
    
    @Override
    public void inject(CourseWareFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43478);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectCourseWareFragment(fragment);
    }
    
    @Override
    public void inject(VoteFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43479);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectVoteFragment(fragment);
    }
    
    @Override
    public void inject(PlaybackSurveyFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43480);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectSurveyFragment(fragment);
    }
    
    @Override
    public void inject(PlaybackSignInFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43481);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectSignInFragment(fragment);
    }
    
    @Override
    public void inject(GoldAnimFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43482);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectGoldAnimFragment(fragment);
    }
    
    /**
     * A new chat builder per call. The injector it builds shares this component's scoped chat view
     * model, gesture helper and app log.
     */
    @Override
    public com.edu.classroom.im.ui.info.StudentChatSubcomponent.StudentChatSubcomponentBuilder getStudentChatBuilder() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43483);
        if (patchProxyResult.isSupported) {
            return (com.edu.classroom.im.ui.info.StudentChatSubcomponent.StudentChatSubcomponentBuilder)patchProxyResult.result;
        }
        
        return new StudentChatBuilder();
    }
    
    /**
     * A new chat wall builder per call. Its injector needs only this component's scoped chat view
     * model and app log.
     */
    @Override
    public com.edu.classroom.im.ui.info.StudentChatWallSubcomponent.StudentChatWallSubcomponentBuilder getStudentChatWallBuilder() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43484);
        if (patchProxyResult.isSupported) {
            return (com.edu.classroom.im.ui.info.StudentChatWallSubcomponent.StudentChatWallSubcomponentBuilder)patchProxyResult.result;
        }
        
        return new StudentChatWallBuilder();
    }
    
    @Override
    public void inject(CoursewareVideoFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43485);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectCoursewareVideoFragment(fragment);
    }
    
    @Override
    public void inject(ClassGameFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43486);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectClassGameFragment(fragment);
    }
    
    @Override
    public void inject(PlaybackInteractiveQuizFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43487);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectInteractiveQuizFragment(fragment);
    }
    
    @Override
    public void inject(QuizStaticFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43488);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectQuizStaticFragment(fragment);
    }
    
    @Override
    public void inject(AudioFollowFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43489);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectAudioFollowFragment(fragment);
    }
    
    @Override
    public void inject(PKFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43490);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectPKFragment(fragment);
    }
    
    @Override
    public void inject(EnvelopePlaybackFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43491);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectEnvelopeFragment(fragment);
    }
    
    @Override
    public void inject(PlaybackStopwatchFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43492);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectStopwatchFragment(fragment);
    }
    
    @Override
    public void inject(TeacherBigRtcFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43493);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectTeacherBigRtcFragment(fragment);
    }
    
    @Override
    public void inject(StudentPhotoWallFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43494);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectPhotoWallFragment(fragment);
    }
    
    @Override
    public void inject(StudentPhotoFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43495);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectStudentPhotoFragment(fragment);
    }
    
    @Override
    public void inject(TeacherHighCameraFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43496);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectTeacherHighCameraFragment(fragment);
    }
    
    @Override
    public void inject(TrisplitGroupBallotFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43497);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectBallotFragment(fragment);
    }
    
    @Override
    public void inject(StudentPlaybackFragment fragment) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43498);
        if (patchProxyResult.isSupported) {
            return;
        }
        
        injectStudentPlaybackFragment(fragment);
    }
    
    /**
     * Members declared in the base mask fragment are set first through
     * BaseMaskInjector. The playback-specific members follow, which keeps base-class
     * members in place before subclass members.
     */
    private PlaybackMaskFragment injectMaskFragment(PlaybackMaskFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43500);
        if (patchProxyResult.isSupported) {
            return (PlaybackMaskFragment)patchProxyResult.result;
        }
        
        com.edu.classroom.teach.component.mask.BaseMaskInjector.injectRoomId(instance, this.classId);
        com.edu.classroom.teach.component.mask.BaseMaskInjector.injectAppLog(instance, this.baseBundleProvider.get());
        com.edu.classroom.teach.component.mask.BaseMaskInjector.injectGestureDetectHelper(instance, this.uiProvider.get());
        // Each injection gets a new mask factory, and with it a new Lazy over the unscoped mask
        // view model provider.
        com.edu.classroom.teach.component.mask.trisplit.PlaybackMaskFragmentInjector.injectViewModelFactory(instance, provideMaskViewModelFactory());
        // Fetched from PlaybackComponent on each injection. This throws if the component returns null.
        com.edu.classroom.teach.component.mask.trisplit.PlaybackMaskFragmentInjector.injectMarkManager(instance, dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getToolsProvider()));
        com.edu.classroom.teach.component.mask.trisplit.PlaybackMaskFragmentInjector.injectQuizUIManager(instance, this.quizUiProvider.get());
        // The room store, follow controller, quiz repository and class game service are looked up
        // one at a time. A null from any of them throws partway through and leaves the members set
        // before it in place.
        com.edu.classroom.teach.component.mask.trisplit.PlaybackMaskFragmentInjector.injectRoomManager(instance, dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getRoomRepository()));
        com.edu.classroom.teach.component.mask.trisplit.PlaybackMaskFragmentInjector.injectFollowManager(instance, dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getFollowController()));
        com.edu.classroom.teach.component.mask.trisplit.PlaybackMaskFragmentInjector.injectQuizManager(instance, dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getQuizRepository()));
        com.edu.classroom.teach.component.mask.trisplit.PlaybackMaskFragmentInjector.injectGameManager(instance, dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getClassGameApi()));
        com.edu.classroom.teach.component.mask.trisplit.PlaybackMaskFragmentInjector.injectPkManager(instance, this.classModePkManagerProvider.get());
        return instance;
    }
    
    private TeacherRtcFragment injectTeacherRtcFragment(TeacherRtcFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43501);
        if (patchProxyResult.isSupported) {
            return (TeacherRtcFragment)patchProxyResult.result;
        }
        
        // The factory is the fragment's only injected member.
        com.edu.classroom.teacher.AbsTeacherFragmentInjector.injectViewModelFactory(instance, provideTeacherRtcFactory());
        return instance;
    }
    
    /**
     * Scene and PlayStatusHandler are fetched from PlaybackComponent at injection time. Either throws
     * if the component returns null.
     */
    private CourseWareFragment injectCourseWareFragment(CourseWareFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43502);
        if (patchProxyResult.isSupported) {
            return (CourseWareFragment)patchProxyResult.result;
        }
        
        com.edu.classroom.courseware.ui.CourseWareFragmentMembersInjector.injectViewModelFactory(instance, provideCourseWareFactory());
        com.edu.classroom.courseware.ui.CourseWareFragmentMembersInjector.injectScene(instance, dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getScene()));
        com.edu.classroom.courseware.ui.CourseWareFragmentMembersInjector.injectPlayStatusHandler(instance, dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getAudienceManager()));
        return instance;
    }
    
    /**
     * The logger is the scoped SdkClassLogReporter.
     */
    private VoteFragment injectVoteFragment(VoteFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43503);
        if (patchProxyResult.isSupported) {
            return (VoteFragment)patchProxyResult.result;
        }
        
        // Logger first, then scene, then factory. The scene lookup throws if PlaybackComponent
        // returns null, and by then the logger is already set.
        com.edu.classroom.vote.ui.VoteFragmentInjector.injectLogger(instance, this.baseBundleProvider.get());
        com.edu.classroom.vote.ui.VoteFragmentInjector.injectScene(instance, dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getScene()));
        com.edu.classroom.vote.ui.VoteFragmentInjector.injectVoteViewModelFactory(instance, provideVoteFactory());
        return instance;
    }
    
    private PlaybackSurveyFragment injectSurveyFragment(PlaybackSurveyFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43504);
        if (patchProxyResult.isSupported) {
            return (PlaybackSurveyFragment)patchProxyResult.result;
        }
        
        // The logger is a member of the base survey fragment and goes in through that injector
        // before the playback factory.
        com.edu.classroom.survey.ui.SurveyFragmentMembersInjector.injectLogger(instance, this.baseBundleProvider.get());
        com.edu.classroom.survey.ui.PlaybackSurveyFragmentMembersInjector.injectViewModelFactory(instance, provideSurveyFactory());
        return instance;
    }
    
    private PlaybackSignInFragment injectSignInFragment(PlaybackSignInFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43505);
        if (patchProxyResult.isSupported) {
            return (PlaybackSignInFragment)patchProxyResult.result;
        }
        
        // Base SignInFragment members, the room id and gesture helper, are set before the playback
        // subclass's factory.
        com.edu.classroom.signin.ui.SignInFragment_MembersInjector.injectRoomId(instance, this.classId);
        // The scoped TouchGestureDispatcher, shared by every fragment that receives one.
        com.edu.classroom.signin.ui.SignInFragment_MembersInjector.injectGestureDetectHelper(instance, this.uiProvider.get());
        com.edu.classroom.signin.ui.PlaybackSignInFragment_MembersInjector.injectViewModelFactory(instance, provideSignInFactory());
        return instance;
    }
    
    /**
     * Fills a HonorLogger that was built without members. It uses the scoped app log and the
     * raw extras Bundle, not bundleProvider, although both hold the same Bundle.
     */
    private com.edu.classroom.stimulate.common.evlog.HonorLogger injectStimulateBuilder(com.edu.classroom.stimulate.common.evlog.HonorLogger instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43506);
        if (patchProxyResult.isSupported) {
            return (com.edu.classroom.stimulate.common.evlog.HonorLogger)patchProxyResult.result;
        }
        
        com.edu.classroom.stimulate.common.evlog.StimulateEvLogInjector.injectAppLog(instance, this.baseBundleProvider.get());
        com.edu.classroom.stimulate.common.evlog.StimulateEvLogInjector.injectBundle(instance, this.extras);
        return instance;
    }
    
    private GoldAnimFragment injectGoldAnimFragment(GoldAnimFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43507);
        if (patchProxyResult.isSupported) {
            return (GoldAnimFragment)patchProxyResult.result;
        }
        
        // Base gold fragment members first, the HonorLogger and the scoped app log, then the
        // subclass factory.
        com.edu.classroom.stimulate.common.ui.BaseGoldAnimFragmentInjector.injectStimulateEvLog(instance, provideGoldAnimator());
        com.edu.classroom.stimulate.common.ui.BaseGoldAnimFragmentInjector.injectAppLog(instance, this.baseBundleProvider.get());
        com.edu.classroom.stimulate.common.ui.GoldAnimFragmentInjector.injectViewModelFactory(instance, provideGoldFactory());
        return instance;
    }
    
    private CoursewareVideoFragment injectCoursewareVideoFragment(CoursewareVideoFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43508);
        if (patchProxyResult.isSupported) {
            return (CoursewareVideoFragment)patchProxyResult.result;
        }
        
        // These members are assigned as fields, not through injector methods. The scene lookup
        // throws on null after viewModelFactory and roomId are already set. The room session
        // lookup can throw after type is set as well.
        instance.viewModelFactory = provideVideoFactory();
        instance.roomId = this.classId;
        instance.scene = dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getScene());
        instance.type = this.classroomType;
        instance.validStreamManager = dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getRoomSession());
        instance.lifeObserver = provideLifeObserver();
        return instance;
    }
    
    private ClassGameFragment injectClassGameFragment(ClassGameFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43509);
        if (patchProxyResult.isSupported) {
            return (ClassGameFragment)patchProxyResult.result;
        }
        
        // Sets the factory, scene, app log, extras Bundle and gesture helper, in that order. The
        // scene is the only PlaybackComponent lookup, so it is the only step that throws when the
        // component returns null.
        com.edu.classroom.classgame.ui.GameFragmentMembersInjector.injectModelFactory(instance, provideClassGameFactory());
        com.edu.classroom.classgame.ui.GameFragmentMembersInjector.injectScene(instance, dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getScene()));
        com.edu.classroom.classgame.ui.GameFragmentMembersInjector.injectAppLog(instance, this.baseBundleProvider.get());
        com.edu.classroom.classgame.ui.GameFragmentMembersInjector.injectCommonBundle(instance, this.extras);
        com.edu.classroom.classgame.ui.GameFragmentMembersInjector.injectGestureDetectHelper(instance, this.uiProvider.get());
        return instance;
    }
    
    private PlaybackInteractiveQuizFragment injectInteractiveQuizFragment(PlaybackInteractiveQuizFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43510);
        if (patchProxyResult.isSupported) {
            return (PlaybackInteractiveQuizFragment)patchProxyResult.result;
        }
        
        // Base interactive quiz members first, namely room id, app log and gesture helper. The
        // playback factory comes last.
        com.edu.classroom.quiz.ui.InteractiveQuizFragmentInjector.injectRoomId(instance, this.classId);
        com.edu.classroom.quiz.ui.InteractiveQuizFragmentInjector.injectAppLog(instance, this.baseBundleProvider.get());
        com.edu.classroom.quiz.ui.InteractiveQuizFragmentInjector.injectGestureDetectHelper(instance, this.uiProvider.get());
        com.edu.classroom.quiz.ui.PlaybackInteractiveQuizFragmentInjector.injectViewModelFactory(instance, provideQuizFactory());
        return instance;
    }
    
    /**
     * Receives the scoped QuizPanelApi, the same one that the mask fragment and the quiz view
     * models use.
     */
    private QuizStaticFragment injectQuizStaticFragment(QuizStaticFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43511);
        if (patchProxyResult.isSupported) {
            return (QuizStaticFragment)patchProxyResult.result;
        }
        
        // Six members are set, and the scene is the only PlaybackComponent lookup among them.
        com.edu.classroom.quiz.ui.normal.QuizStaticFragmentInjector.injectViewModelFactory(instance, provideQuizStaticFactory());
        com.edu.classroom.quiz.ui.normal.QuizStaticFragmentInjector.injectRoomId(instance, this.classId);
        com.edu.classroom.quiz.ui.normal.QuizStaticFragmentInjector.injectScene(instance, dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getScene()));
        com.edu.classroom.quiz.ui.normal.QuizStaticFragmentInjector.injectAppLog(instance, this.baseBundleProvider.get());
        com.edu.classroom.quiz.ui.normal.QuizStaticFragmentInjector.injectGestureDetectHelper(instance, this.uiProvider.get());
        com.edu.classroom.quiz.ui.normal.QuizStaticFragmentInjector.injectQuizUiManager(instance, this.quizUiProvider.get());
        return instance;
    }
    
    private AudioFollowFragment injectAudioFollowFragment(AudioFollowFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43512);
        if (patchProxyResult.isSupported) {
            return (AudioFollowFragment)patchProxyResult.result;
        }
        
        // No PlaybackComponent lookup happens here. The room id, the follow factory and the scoped
        // logger come from fields and providers of this component.
        com.edu.classroom.follow.ui.AudioFollowFragmentMembersInjector.injectRoomId(instance, this.classId);
        com.edu.classroom.follow.ui.AudioFollowFragmentMembersInjector.injectAudioViewModelFactory(instance, provideFollowFactory());
        com.edu.classroom.follow.ui.AudioFollowFragmentMembersInjector.injectLogger(instance, this.baseBundleProvider.get());
        return instance;
    }
    
    /**
     * PlayStatusHandler comes straight from PlaybackComponent and throws if the component returns
     * null.
     */
    private PKFragment injectPKFragment(PKFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43513);
        if (patchProxyResult.isSupported) {
            return (PKFragment)patchProxyResult.result;
        }
        
        // Scene and PlayStatusHandler are fetched after the factory and app log are already in
        // place, so a null from either leaves those two set.
        com.edu.classroom.pk.ui.view.PKFragmentMembersInjector.injectViewModelFactory(instance, providePkFactory());
        com.edu.classroom.pk.ui.view.PKFragmentMembersInjector.injectAppLog(instance, this.baseBundleProvider.get());
        com.edu.classroom.pk.ui.view.PKFragmentMembersInjector.injectScene(instance, dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getScene()));
        com.edu.classroom.pk.ui.view.PKFragmentMembersInjector.injectPlayStatusHandler(instance, dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getAudienceManager()));
        return instance;
    }
    
    private EnvelopePlaybackFragment injectEnvelopeFragment(EnvelopePlaybackFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43514);
        if (patchProxyResult.isSupported) {
            return (EnvelopePlaybackFragment)patchProxyResult.result;
        }
        
        // The factory is the only member injected.
        com.edu.classroom.envelope.playback.EnvelopePlaybackFragmentMembersInjector.injectViewModelFactory(instance, provideEnvelopeFactory());
        return instance;
    }
    
    private PlaybackStopwatchFragment injectStopwatchFragment(PlaybackStopwatchFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43515);
        if (patchProxyResult.isSupported) {
            return (PlaybackStopwatchFragment)patchProxyResult.result;
        }
        
        // The factory is the only member injected. The stopwatch view model reads the playback
        // video manager as well as the stopwatch source.
        com.edu.classroom.tools.stopwatch.playback.PlaybackStopwatchFragmentInjector.injectViewModelFactory(instance, provideStopwatchFactory());
        return instance;
    }
    
    private TeacherBigRtcFragment injectTeacherBigRtcFragment(TeacherBigRtcFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43516);
        if (patchProxyResult.isSupported) {
            return (TeacherBigRtcFragment)patchProxyResult.result;
        }
        
        // Uses the same teacher RTC factory source as TeacherRtcFragment and
        // TeacherHighCameraFragment.
        com.edu.classroom.teacher.AbsTeacherFragmentInjector.injectViewModelFactory(instance, provideTeacherRtcFactory());
        return instance;
    }
    
    private StudentPhotoWallFragment injectPhotoWallFragment(StudentPhotoWallFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43517);
        if (patchProxyResult.isSupported) {
            return (StudentPhotoWallFragment)patchProxyResult.result;
        }
        
        // Direct field writes. The scene is the only component lookup, and it throws on null after
        // the factory is set.
        instance.viewModelFactory = providePhotoWallFactory();
        instance.scene = dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getScene());
        instance.logger = this.baseBundleProvider.get();
        return instance;
    }
    
    private StudentPhotoFragment injectStudentPhotoFragment(StudentPhotoFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43518);
        if (patchProxyResult.isSupported) {
            return (StudentPhotoFragment)patchProxyResult.result;
        }
        
        // Gets a new adapter over the four-contribution item map. It also gets a photo wall
        // factory that resolves to the view model StudentPhotoWallFragment uses.
        instance.adapter = provideItemAdapter();
        instance.viewModelFactory = providePhotoWallFactory();
        instance.gestureDetectHelper = this.uiProvider.get();
        return instance;
    }
    
    private TeacherHighCameraFragment injectTeacherHighCameraFragment(TeacherHighCameraFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43519);
        if (patchProxyResult.isSupported) {
            return (TeacherHighCameraFragment)patchProxyResult.result;
        }
        
        // A separate injector class, but the same teacher RTC factory source as the other two
        // teacher fragments.
        com.edu.classroom.teacher.TeacherHighCameraFragmentInjector.injectViewModelFactory(instance, provideTeacherRtcFactory());
        return instance;
    }
    
    private TrisplitGroupBallotFragment injectBallotFragment(TrisplitGroupBallotFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43520);
        if (patchProxyResult.isSupported) {
            return (TrisplitGroupBallotFragment)patchProxyResult.result;
        }
        
        // The scene lookup runs first, so a null scene throws before the logger or factory are
        // set.
        com.edu.classroom.tools.ballot.ui.BallotFragment_MembersInjector.injectScene(instance, dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getScene()));
        com.edu.classroom.tools.ballot.ui.BallotFragment_MembersInjector.injectLogger(instance, this.baseBundleProvider.get());
        com.edu.classroom.tools.ballot.ui.BallotFragment_MembersInjector.injectViewModelFactory(instance, provideBallotFactory());
        return instance;
    }
    
    /**
     * PkDataManager is the scoped instance, the same one inside PkManager. The speech mic
     * view model is new on every call.
     */
    private StudentPlaybackFragment injectStudentPlaybackFragment(StudentPlaybackFragment instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43521);
        if (patchProxyResult.isSupported) {
            return (StudentPlaybackFragment)patchProxyResult.result;
        }
        
        // The factory comes first, then the speech mic view model. Its four component lookups may
        // throw before the board, room and quiz members are set.
        com.edu.classroom.teach.StudentPlaybackFragmentMembersInjector.injectVmFactory(instance, provideStudentPlaybackFactory());
        com.edu.classroom.teach.StudentPlaybackFragmentMembersInjector.injectSpeechPlaybackViewModel(instance, provideSpeechMicViewModel());
        // The board, room and quiz objects come straight from PlaybackComponent. The room and quiz
        // ones use the same methods as roomProvider and quizApiProvider.
        com.edu.classroom.teach.StudentPlaybackFragmentMembersInjector.injectBoardManager(instance, dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getBoardApi()));
        com.edu.classroom.teach.StudentPlaybackFragmentMembersInjector.injectRoomManager(instance, dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getRoomRepository()));
        com.edu.classroom.teach.StudentPlaybackFragmentMembersInjector.injectQuizManager(instance, dagger.internal.Preconditions.checkNotNullFromComponent(this.component.getQuizRepository()));
        com.edu.classroom.teach.StudentPlaybackFragmentMembersInjector.injectAppLog(instance, this.baseBundleProvider.get());
        com.edu.classroom.teach.StudentPlaybackFragmentMembersInjector.injectPkDataManager(instance, this.pkDataManagerProvider.get());
        return instance;
    }
    
    /**
     * Injects StudentChatWallFragment using only the enclosing component's scoped chat view model
     * and app log. It holds no fields of its own besides the patch hook.
     */
    private final class StudentChatWallInjector implements com.edu.classroom.im.ui.info.StudentChatWallSubcomponent {
        public static ChangeQuickRedirect patchRedirect;
        
        private StudentChatWallInjector(StudentChatWallFragment fragment) {
            
        }
        
        private ViewModelFactory<StudentChatViewModel> provideViewModelFactory() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43553);
            if (patchProxyResult.isSupported) {
                return (ViewModelFactory<StudentChatViewModel>)patchProxyResult.result;
            }
            
            // studentChatViewModelProvider is scoped, so this Lazy is the provider itself, and the
            // wall fragment shares its view model with StudentChatFragment.
            return new ViewModelFactory<StudentChatViewModel>(dagger.internal.DoubleCheck.lazy(PlaybackComponentImpl.this.studentChatViewModelProvider));
        }
        
        @Override
        public void inject(StudentChatWallFragment fragment) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43554);
            if (patchProxyResult.isSupported) {
                return;
            }
            
            injectStudentChatWallFragment(fragment);
        }
        
        /**
         * The logger is the parent's scoped SdkClassLogReporter.
         */
        private StudentChatWallFragment injectStudentChatWallFragment(StudentChatWallFragment instance) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43555);
            if (patchProxyResult.isSupported) {
                return (StudentChatWallFragment)patchProxyResult.result;
            }
            
            com.edu.classroom.im.ui.view.StudentChatWallFragmentMembersInjector.injectViewModelFactory(instance, provideViewModelFactory());
            com.edu.classroom.im.ui.view.StudentChatWallFragmentMembersInjector.injectLogger(instance, PlaybackComponentImpl.this.baseBundleProvider.get());
            return instance;
        }
    }
    
    /**
     * Collects the fragment for a StudentChatWallInjector. setFragment must run before build.
     */
    private final class StudentChatWallBuilder implements com.edu.classroom.im.ui.info.StudentChatWallSubcomponent.StudentChatWallSubcomponentBuilder {
        public static ChangeQuickRedirect patchRedirect;
        
        private StudentChatWallFragment fragment;
        
        @Override
        public StudentChatWallBuilder setFragment(StudentChatWallFragment fragment) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43551);
            if (patchProxyResult.isSupported) {
                return (StudentChatWallBuilder)patchProxyResult.result;
            }
            
            // A null fragment throws NullPointerException here, before build is reached.
            this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
            return this;
        }
        
        @Override
        public com.edu.classroom.im.ui.info.StudentChatWallSubcomponent build() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43552);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.im.ui.info.StudentChatWallSubcomponent)patchProxyResult.result;
            }
            
            // Throws IllegalStateException if setFragment was never called. Otherwise each build
            // returns a new injector.
            dagger.internal.Preconditions.checkBuilderRequirement(this.fragment, StudentChatWallFragment.class);
            return new StudentChatWallInjector(this.fragment);
        }
    }
    
    /**
     * Injects StudentChatFragment with an item adapter that adds a chat info pair to the parent's
     * four item pairs. It also injects the shared chat view model, gesture helper, app log and ASR
     * engine.
     */
    private final class StudentChatInjector implements com.edu.classroom.im.ui.info.StudentChatSubcomponent {
        public static ChangeQuickRedirect patchRedirect;
        
        private StudentChatInjector(StudentChatFragment fragment) {
            
        }
        
        private Pair<Integer, com.android.clivia.ViewHolderFactory> providePair() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43544);
            if (patchProxyResult.isSupported) {
                return (Pair<Integer, com.android.clivia.ViewHolderFactory>)patchProxyResult.result;
            }
            
            // Looks up the ChatService on each call and throws on null, so the pair is rebuilt for
            // every adapter.
            return com.edu.classroom.im.ui.info.ChatInfoFactory.create(dagger.internal.Preconditions.checkNotNullFromComponent(PlaybackComponentImpl.this.component.getImApi()));
        }
        
        private Set<Pair<Integer, com.android.clivia.ViewHolderFactory>> provideItemSet() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43545);
            if (patchProxyResult.isSupported) {
                return (Set<Pair<Integer, com.android.clivia.ViewHolderFactory>>)patchProxyResult.result;
            }
            
            // The first four contributions match the parent's photo item set, including the same
            // scoped rank pair, and the fifth is the chat info pair. Equal pairs would collapse
            // into one element, so five is only the most the set can hold.
            return dagger.internal.SetBuilder.<Pair<Integer, com.android.clivia.ViewHolderFactory>>newSetBuilder(5).add(com.edu.classroom.stimulate.trisplit.provider.TrisplitRankPairProvider.provideRankPair()).add(PlaybackComponentImpl.this.pairProvider.get()).add(com.android.clivia.PairFactory.providePair()).add(PlaybackComponentImpl.this.photoUserViewModule.providePhotoUserViewHolderFactory()).add(providePair()).build();
        }
        
        private Map<Integer, com.android.clivia.ViewHolderFactory> provideItemMap() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43546);
            if (patchProxyResult.isSupported) {
                return (Map<Integer, com.android.clivia.ViewHolderFactory>)patchProxyResult.result;
            }
            
            // Rebuilt on each call, like the set it comes from.
            return com.android.clivia.MapFactory.provideMap(provideItemSet());
        }
        
        private ViewItemAdapter provideViewItemAdapter() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43547);
            if (patchProxyResult.isSupported) {
                return (ViewItemAdapter)patchProxyResult.result;
            }
            
            // One new adapter per chat fragment injection.
            return new ViewItemAdapter(provideItemMap());
        }
        
        private ViewModelFactory<StudentChatViewModel> provideViewModelFactory() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43548);
            if (patchProxyResult.isSupported) {
                return (ViewModelFactory<StudentChatViewModel>)patchProxyResult.result;
            }
            
            return new ViewModelFactory<StudentChatViewModel>(dagger.internal.DoubleCheck.lazy(PlaybackComponentImpl.this.studentChatViewModelProvider));
        }
        
        @Override
        public void inject(StudentChatFragment fragment) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43549);
            if (patchProxyResult.isSupported) {
                return;
            }
            
            injectStudentChatFragment(fragment);
        }
        
        /**
         * The adapter is new, while the view model, gesture helper and logger come from parent
         * scoped providers. The ASR engine comes from PlaybackComponent and throws if the component
         * returns null.
         */
        private StudentChatFragment injectStudentChatFragment(StudentChatFragment instance) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43550);
            if (patchProxyResult.isSupported) {
                return (StudentChatFragment)patchProxyResult.result;
            }
            
            com.edu.classroom.im.ui.view.StudentChatFragmentMembersInjector.injectAdapter(instance, provideViewItemAdapter());
            com.edu.classroom.im.ui.view.StudentChatFragmentMembersInjector.injectViewModelFactory(instance, provideViewModelFactory());
            com.edu.classroom.im.ui.view.StudentChatFragmentMembersInjector.injectGestureDetectHelper(instance, PlaybackComponentImpl.this.uiProvider.get());
            com.edu.classroom.im.ui.view.StudentChatFragmentMembersInjector.injectLogger(instance, PlaybackComponentImpl.this.baseBundleProvider.get());
            com.edu.classroom.im.ui.view.StudentChatFragmentMembersInjector.injectAsrEngine(instance, dagger.internal.Preconditions.checkNotNullFromComponent(PlaybackComponentImpl.this.component.getAsrManager()));
            return instance;
        }
    }
    
    /**
     * Collects the fragment for a StudentChatInjector. build fails unless setFragment ran first.
     */
    private final class StudentChatBuilder implements com.edu.classroom.im.ui.info.StudentChatSubcomponent.StudentChatSubcomponentBuilder {
        public static ChangeQuickRedirect patchRedirect;
        
        private StudentChatFragment fragment;
        
        @Override
        public StudentChatBuilder setFragment(StudentChatFragment fragment) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43542);
            if (patchProxyResult.isSupported) {
                return (StudentChatBuilder)patchProxyResult.result;
            }
            
            // A null fragment throws NullPointerException here rather than at build.
            this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
            return this;
        }
        
        @Override
        public com.edu.classroom.im.ui.info.StudentChatSubcomponent build() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43543);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.im.ui.info.StudentChatSubcomponent)patchProxyResult.result;
            }
            
            // Throws IllegalStateException when no fragment was set. Each successful build returns
            // a new injector.
            dagger.internal.Preconditions.checkBuilderRequirement(this.fragment, StudentChatFragment.class);
            return new StudentChatInjector(this.fragment);
        }
    }
    
    /**
     * Unlike the two chat injectors, this one owns a provider, built in initialize from nine
     * parent providers. Its constructor calls initialize, so that provider is set before inject
     * can be reached.
     */
    private final class CompeteMicInjector implements com.edu.classroom.student.mic.CompeteMicSubcomponent {
        public static ChangeQuickRedirect patchRedirect;
        
        /**
         * Unscoped. Each provideViewModelFactory call wraps it in a new Lazy, so each
         * CompeteMicFragment injection gets its own CompeteMicViewModel.
         */
        private javax.inject.Provider<CompeteMicViewModel> competeMicViewModelProvider;
        
        @Override
        public void inject(CompeteMicFragment fragment) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43540);
            if (patchProxyResult.isSupported) {
                return;
            }
            
            injectCompeteMicFragment(fragment);
        }
        
        private ViewModelFactory<CompeteMicViewModel> provideViewModelFactory() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43534);
            if (patchProxyResult.isSupported) {
                return (ViewModelFactory<CompeteMicViewModel>)patchProxyResult.result;
            }
            
            return new ViewModelFactory<CompeteMicViewModel>(dagger.internal.DoubleCheck.lazy(this.competeMicViewModelProvider));
        }
        
        /**
         * A new user item pair per call, built over the user controller. This throws if the component
         * returns null.
         */
        private Pair<Integer, com.android.clivia.ViewHolderFactory> providePair() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43535);
            if (patchProxyResult.isSupported) {
                return (Pair<Integer, com.android.clivia.ViewHolderFactory>)patchProxyResult.result;
            }
            
            return com.edu.classroom.student.mic.StudentUserPairFactory.createPair(dagger.internal.Preconditions.checkNotNullFromComponent(PlaybackComponentImpl.this.component.getUserApi()));
        }
        
        private Set<Pair<Integer, com.android.clivia.ViewHolderFactory>> provideItemSet() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43536);
            if (patchProxyResult.isSupported) {
                return (Set<Pair<Integer, com.android.clivia.ViewHolderFactory>>)patchProxyResult.result;
            }
            
            // Six contributions: the parent's four, then the user item pair from providePair, then
            // the StudentPairFactory pair. The user lookup runs while this set is built, so a null
            // UserController throws while the adapter is being made.
            return dagger.internal.SetBuilder.<Pair<Integer, com.android.clivia.ViewHolderFactory>>newSetBuilder(6).add(com.edu.classroom.stimulate.trisplit.provider.TrisplitRankPairProvider.provideRankPair()).add(PlaybackComponentImpl.this.pairProvider.get()).add(com.android.clivia.PairFactory.providePair()).add(PlaybackComponentImpl.this.photoUserViewModule.providePhotoUserViewHolderFactory()).add(providePair()).add(com.edu.classroom.student.mic.StudentPairFactory.createPair()).build();
        }
        
        private Map<Integer, com.android.clivia.ViewHolderFactory> provideItemMap() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43537);
            if (patchProxyResult.isSupported) {
                return (Map<Integer, com.android.clivia.ViewHolderFactory>)patchProxyResult.result;
            }
            
            return com.android.clivia.MapFactory.provideMap(provideItemSet());
        }
        
        private ViewItemAdapter provideViewItemAdapter() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43538);
            if (patchProxyResult.isSupported) {
                return (ViewItemAdapter)patchProxyResult.result;
            }
            
            // A new adapter per injection, over the six-contribution map.
            return new ViewItemAdapter(provideItemMap());
        }
        
        private void initialize(final CompeteMicFragment fragment) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43539);
            if (patchProxyResult.isSupported) {
                return;
            }
            
            // Reads nine parent provider fields. The parent's initialize set all of them before
            // any builder could exist. If a patch handles this method instead,
            // competeMicViewModelProvider stays null.
            this.competeMicViewModelProvider = com.edu.classroom.CompeteMicViewModelFactory.create(PlaybackComponentImpl.this.micFsmManagerProvider, PlaybackComponentImpl.this.roomProvider, PlaybackComponentImpl.this.playStatusHandlerProvider, PlaybackComponentImpl.this.audioStreamManagerProvider, PlaybackComponentImpl.this.baseBundleProvider, PlaybackComponentImpl.this.userApiProvider, PlaybackComponentImpl.this.textureManagerProvider, PlaybackComponentImpl.this.stringProvider, PlaybackComponentImpl.this.equipControllerProvider);
        }
        
        /**
         * Room manager and scene come from PlaybackComponent at injection time. The adapter carries
         * six item entries.
         */
        private CompeteMicFragment injectCompeteMicFragment(CompeteMicFragment instance) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ instance }, this, patchRedirect, false, 43541);
            if (patchProxyResult.isSupported) {
                return (CompeteMicFragment)patchProxyResult.result;
            }
            
            // The room store and scene are looked up first. A null from either throws before type,
            // factory and adapter are set.
            CompeteMicFragmentMembersInjector.injectRoomInfoManager(instance, dagger.internal.Preconditions.checkNotNullFromComponent(PlaybackComponentImpl.this.component.getRoomRepository()));
            CompeteMicFragmentMembersInjector.injectScene(instance, dagger.internal.Preconditions.checkNotNullFromComponent(PlaybackComponentImpl.this.component.getScene()));
            CompeteMicFragmentMembersInjector.injectType(instance, PlaybackComponentImpl.this.classroomType);
            CompeteMicFragmentMembersInjector.injectViewModelFactory(instance, provideViewModelFactory());
            CompeteMicFragmentMembersInjector.injectAdapter(instance, provideViewItemAdapter());
            return instance;
        }
        
        /**
         * Runs initialize at once, so the view model provider is ready before inject is called.
         */
        private CompeteMicInjector(CompeteMicFragment fragment) {
            initialize(fragment);
        }
    }
    
    /**
     * Collects the fragment for a CompeteMicInjector. build fails unless setFragment ran first.
     */
    private final class CompeteMicBuilder implements com.edu.classroom.student.mic.CompeteMicSubcomponent.Builder {
        public static ChangeQuickRedirect patchRedirect;
        
        private CompeteMicFragment fragment;
        
        @Override
        public CompeteMicBuilder setFragment(CompeteMicFragment fragment) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ fragment }, this, patchRedirect, false, 43532);
            if (patchProxyResult.isSupported) {
                return (CompeteMicBuilder)patchProxyResult.result;
            }
            
            // A null fragment throws NullPointerException here.
            this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
            return this;
        }
        
        @Override
        public com.edu.classroom.student.mic.CompeteMicSubcomponent build() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43533);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.student.mic.CompeteMicSubcomponent)patchProxyResult.result;
            }
            
            // Throws IllegalStateException when no fragment was set. Each successful build
            // constructs a new injector and so a new view model provider.
            dagger.internal.Preconditions.checkBuilderRequirement(this.fragment, CompeteMicFragment.class);
            return new CompeteMicInjector(this.fragment);
        }
    }
    
    /**
     * Pattern shared by all the nested provider classes below: each get() asks PlaybackComponent again
     * and caches nothing. A null from the component throws instead of being returned. Any caching
     * comes from wrapping the provider in DoubleCheck.
     */
    private static class ChatChannelProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        ChatChannelProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.im.api.ChatService provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43566);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.im.api.ChatService)patchProxyResult.result;
            }
            
            // Backs imApiProvider, whose only reader is the scoped chat view model.
            // StudentChatInjector.providePair calls getImApi directly instead.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getImApi());
        }
    }
    
    private static class EquipControllerProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        EquipControllerProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.EquipController provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43571);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.EquipController)patchProxyResult.result;
            }
            
            // getRoomState supplies the EquipController, and the compete-mic view model is the
            // only reader.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getRoomState());
        }
    }
    
    private static class MicFsmManagerProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        MicFsmManagerProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.MicFsmManager provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43562);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.MicFsmManager)patchProxyResult.result;
            }
            
            // getOwnerProvider supplies the MicFsmManager, read only by the compete-mic view
            // model. provideSpeechMicViewModel calls the same method directly.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getOwnerProvider());
        }
    }
    
    private static class LagProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        LagProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.core.lag.LagMonitor provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43567);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.core.lag.LagMonitor)patchProxyResult.result;
            }
            
            // Only StudentPlaybackViewModel reads this. The companion view model factory does not
            // take it.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getLagMonitor());
        }
    }
    
    private static class ToolsApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        ToolsApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.tools.api.provider.MarkProvider provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43568);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.tools.api.provider.MarkProvider)patchProxyResult.result;
            }
            
            // PlaybackMaskFragment calls getToolsProvider directly for its mark manager. Through
            // this provider, only the two student playback view models read it.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getToolsProvider());
        }
    }
    
    private static class PageApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        PageApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.page.api.PageManager provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43572);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.page.api.PageManager)patchProxyResult.result;
            }
            
            // Read only by the two student playback view model factories.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getPageApi());
        }
    }
    
    private static class BallotApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        BallotApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.tools.ballot.BallotApi2 provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43559);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.tools.ballot.BallotApi2)patchProxyResult.result;
            }
            
            // getBallotManager feeds only the ballot view model.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getBallotManager());
        }
    }
    
    private static class UserApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        UserApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.user.api.UserController provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43587);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.user.api.UserController)patchProxyResult.result;
            }
            
            // Shared by the photo wall view model and the compete-mic view model. The compete-mic
            // user item reads the user controller directly.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getUserApi());
        }
    }
    
    private static class RtcApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        RtcApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.rtc.api.RtcEngineApi provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43581);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.rtc.api.RtcEngineApi)patchProxyResult.result;
            }
            
            // Read only by the photo wall view model.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getRtcApi());
        }
    }
    
    private static class WallApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        WallApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.wall.adapter.PhotoWallRepository provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43573);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.wall.adapter.PhotoWallRepository)patchProxyResult.result;
            }
            
            // getWallManager feeds only the photo wall view model.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getWallManager());
        }
    }
    
    private static class StopwatchApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        StopwatchApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.tools.stopwatch.StopwatchDataSource provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43584);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.tools.stopwatch.StopwatchDataSource)patchProxyResult.result;
            }
            
            // Read only by the stopwatch view model.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getStopwatchManager());
        }
    }
    
    private static class EnvelopeApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        EnvelopeApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.envelope.api.EnvelopeRoomContract provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43564);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.envelope.api.EnvelopeRoomContract)patchProxyResult.result;
            }
            
            // Read only by the envelope view model.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getEnvelopeManager());
        }
    }
    
    private static class FollowApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        FollowApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.follow.control.FollowController provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43558);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.follow.control.FollowController)patchProxyResult.result;
            }
            
            // Read by the audio follow view model and both student playback view models.
            // PlaybackMaskFragment calls getFollowController itself.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getFollowController());
        }
    }
    
    private static class QuizApiServiceProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        QuizApiServiceProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.quiz.api.apiservice.TimeSyncService provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43579);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.quiz.api.apiservice.TimeSyncService)patchProxyResult.result;
            }
            
            // getQuizApiService supplies the TimeSyncService, which only the interactive quiz view
            // model reads.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getQuizApiService());
        }
    }
    
    private static class QuizApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        QuizApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.quiz.api.QuizService2 provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43578);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.quiz.api.QuizService2)patchProxyResult.result;
            }
            
            // getQuizRepository also supplies the quiz manager that the mask and student playback
            // fragments fetch directly. Through this provider it feeds the interactive and static
            // quiz view models.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getQuizRepository());
        }
    }
    
    private static class ClassVideoApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        ClassVideoApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.classvideo.api.VideoViewState provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43561);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.classvideo.api.VideoViewState)patchProxyResult.result;
            }
            
            // provideLifeObserver calls getClassVideoApi directly. Through this provider, only the
            // video view model reads it.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getClassVideoApi());
        }
    }
    
    /**
     * The only nested provider backed by AppComponent.
     */
    private static class RepositoryProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.base.di.AppComponent appComponent;
        
        @Override
        public Object get() {
            return provide();
        }
        
        RepositoryProvider(com.edu.classroom.base.di.AppComponent appComponent) {
            this.appComponent = appComponent;
        }
        
        public com.edu.classroom.base.network.ServiceLocator provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43556);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.base.network.ServiceLocator)patchProxyResult.result;
            }
            
            // getNetworkService feeds both the rank list repository and the award repository, and
            // each of those is cached by its own DoubleCheck.
            return dagger.internal.Preconditions.checkNotNullFromComponent(appComponent.getNetworkService());
        }
    }
    
    private static class StimulateApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        StimulateApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.stimulate.control.StimulateEntitySubscriber provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43583);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.stimulate.control.StimulateEntitySubscriber)patchProxyResult.result;
            }
            
            // Read only by the gold view model.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getStimulateManager());
        }
    }
    
    private static class SignInApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        SignInApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.signin.controller.SignController provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43582);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.signin.controller.SignController)patchProxyResult.result;
            }
            
            // getSigninRepository feeds only the sign-in view model.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getSigninRepository());
        }
    }
    
    private static class SurveyManagerProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        SurveyManagerProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.survery.api.manager.SurveyManager provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43585);
            if (patchProxyResult.isSupported) {
                return (com.edu.survery.api.manager.SurveyManager)patchProxyResult.result;
            }
            
            // Read only by the survey view model.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getSurveyManager());
        }
    }
    
    private static class VoteApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        VoteApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public VoteController provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43590);
            if (patchProxyResult.isSupported) {
                return (VoteController)patchProxyResult.result;
            }
            
            // Read only by the vote view model.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getVoteManager());
        }
    }
    
    private static class CoursewareApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        CoursewareApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.courseware.api.CoursewareService provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43563);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.courseware.api.CoursewareService)patchProxyResult.result;
            }
            
            // Read only by the courseware view model.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getCoursewareApi());
        }
    }
    
    private static class SceneProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        SceneProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public Scene provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43577);
            if (patchProxyResult.isSupported) {
                return (Scene)patchProxyResult.result;
            }
            
            // Read by the courseware, gold and class game view models. Every inject method that
            // sets a scene calls getScene itself instead of using this provider.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getScene());
        }
    }
    
    private static class RoomSessionProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        RoomSessionProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.UserStreamController provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43588);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.UserStreamController)patchProxyResult.result;
            }
            
            // Read only by the teacher RTC view model. CoursewareVideoFragment calls
            // getRoomSession itself.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getRoomSession());
        }
    }
    
    private static class TextureManagerProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        TextureManagerProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.texture_manager.VideoTextureManager provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43589);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.texture_manager.VideoTextureManager)patchProxyResult.result;
            }
            
            // Read by the teacher RTC and compete-mic view models.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getTextureManager());
        }
    }
    
    private static class PrivateChatProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        PrivateChatProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.private_chat.PrivateChatManager provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43576);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.private_chat.PrivateChatManager)patchProxyResult.result;
            }
            
            // getPrivateChatSession feeds only the teacher RTC view model.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getPrivateChatSession());
        }
    }
    
    private static class AudioStreamManagerProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        AudioStreamManagerProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.RemoteVideoStateProvider provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43557);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.RemoteVideoStateProvider)patchProxyResult.result;
            }
            
            // getRoomInfo supplies the RemoteVideoStateProvider for the teacher RTC and
            // compete-mic view models. provideSpeechMicViewModel calls the same method directly.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getRoomInfo());
        }
    }
    
    private static class StreamStateManagerProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        StreamStateManagerProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.StageStateController provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43586);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.StageStateController)patchProxyResult.result;
            }
            
            // getWidgetRegistry supplies the StageStateController for the teacher RTC, video and
            // photo wall view models.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getWidgetRegistry());
        }
    }
    
    private static class FsmProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        FsmProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.message.fsm.FsmEventHub provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43565);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.message.fsm.FsmEventHub)patchProxyResult.result;
            }
            
            // Read by PkDataManager.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getMessageStateMachine());
        }
    }
    
    private static class MessageDispatcherProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        MessageDispatcherProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.message.MessageDispatcher provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43569);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.message.MessageDispatcher)patchProxyResult.result;
            }
            
            // Read by PkDataManager.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getMessageCenter());
        }
    }
    
    private static class MessageReceiverProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        MessageReceiverProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.message.MessageProvider provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43570);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.message.MessageProvider)patchProxyResult.result;
            }
            
            // getMessageDispatcher supplies the MessageProvider, and only the mask view model
            // reads it. MessageDispatcherProvider uses getMessageCenter instead.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getMessageDispatcher());
        }
    }
    
    private static class PlayStatusHandlerProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        PlayStatusHandlerProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.context.PlaybackWrapperRegistry provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43574);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.context.PlaybackWrapperRegistry)patchProxyResult.result;
            }
            
            // getAudienceManager is also called directly for the PlayStatusHandler of
            // CourseWareFragment and PKFragment, and by provideSpeechMicViewModel.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getAudienceManager());
        }
    }
    
    private static class PlaybackProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        PlaybackProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.playback.SyncVideoManager provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43575);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.playback.SyncVideoManager)patchProxyResult.result;
            }
            
            // getPlaybackApi feeds the mask, interactive quiz, stopwatch and both student playback
            // view models.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getPlaybackApi());
        }
    }
    
    private static class ClassGameApiProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        ClassGameApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.classgame.api.ClassGameService provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43560);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.classgame.api.ClassGameService)patchProxyResult.result;
            }
            
            // Read by the mask and class game view models. PlaybackMaskFragment fetches
            // getClassGameApi itself for its game manager.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getClassGameApi());
        }
    }
    
    private static class RoomProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect patchRedirect;
        
        private final com.edu.classroom.core.PlaybackComponent component;
        
        @Override
        public Object get() {
            return provide();
        }
        
        RoomProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }
        
        public com.edu.classroom.room.RoomStore provide() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43580);
            if (patchProxyResult.isSupported) {
                return (com.edu.classroom.room.RoomStore)patchProxyResult.result;
            }
            
            // The most widely read thin provider. The same getRoomRepository method is also called
            // directly for the room manager of the mask, student playback and compete-mic
            // fragments, and by provideSpeechMicViewModel.
            return dagger.internal.Preconditions.checkNotNullFromComponent(component.getRoomRepository());
        }
    }
    
    /**
     * Setters may be called in any order and repeated, and the last value wins. Each setter
     * returns this for chaining, so a typical chain binds all eight inputs and ends with build.
     */
    private static final class SpeechBuilder implements StudentPlaybackComponent.Builder {
        public static ChangeQuickRedirect patchRedirect;
        
        /**
         * Each field stays null until its setter runs. thirdName later becomes classId and the
         * value of stringProvider, while secondName and firstName are passed on to the
         * constructor.
         */
        private String thirdName;
        
        private String secondName;
        
        private String firstName;
        
        private ClassroomType classroomType;
        
        /**
         * Holds the value given to roomId. build passes it on as the constructor's roomId
         * argument, which becomes longProvider.
         */
        private Long startTime;
        
        private Bundle extras;
        
        private com.edu.classroom.base.di.AppComponent baseComponent;
        
        private com.edu.classroom.core.PlaybackComponent coreComponent;
        
        @Override
        public SpeechBuilder bindThirdName(String s) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ s }, this, patchRedirect, false, 43523);
            if (patchProxyResult.isSupported) {
                return (SpeechBuilder)patchProxyResult.result;
            }
            
            // checkNotNull throws NullPointerException at once, so a null never reaches build, and
            // a second call replaces the earlier value.
            this.thirdName = dagger.internal.Preconditions.checkNotNull(s);
            return this;
        }
        
        @Override
        public SpeechBuilder bindSecondName(String s) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ s }, this, patchRedirect, false, 43524);
            if (patchProxyResult.isSupported) {
                return (SpeechBuilder)patchProxyResult.result;
            }
            
            this.secondName = dagger.internal.Preconditions.checkNotNull(s);
            return this;
        }
        
        @Override
        public SpeechBuilder bindFirstName(String s) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ s }, this, patchRedirect, false, 43525);
            if (patchProxyResult.isSupported) {
                return (SpeechBuilder)patchProxyResult.result;
            }
            
            this.firstName = dagger.internal.Preconditions.checkNotNull(s);
            return this;
        }
        
        @Override
        public SpeechBuilder classroomType(ClassroomType classroomType) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ classroomType }, this, patchRedirect, false, 43526);
            if (patchProxyResult.isSupported) {
                return (SpeechBuilder)patchProxyResult.result;
            }
            
            this.classroomType = dagger.internal.Preconditions.checkNotNull(classroomType);
            return this;
        }
        
        @Override
        public SpeechBuilder roomId(long roomId) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ roomId }, this, patchRedirect, false, 43527);
            if (patchProxyResult.isSupported) {
                return (SpeechBuilder)patchProxyResult.result;
            }
            
            // The long parameter is boxed into a Long before checkNotNull, so this check cannot
            // fail. The value is kept as startTime.
            this.startTime = dagger.internal.Preconditions.checkNotNull(roomId);
            return this;
        }
        
        @Override
        public SpeechBuilder extras(Bundle extras) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ extras }, this, patchRedirect, false, 43528);
            if (patchProxyResult.isSupported) {
                return (SpeechBuilder)patchProxyResult.result;
            }
            
            this.extras = dagger.internal.Preconditions.checkNotNull(extras);
            return this;
        }
        
        @Override
        public SpeechBuilder coreDependencies(com.edu.classroom.core.PlaybackComponent coreComponent) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ coreComponent }, this, patchRedirect, false, 43529);
            if (patchProxyResult.isSupported) {
                return (SpeechBuilder)patchProxyResult.result;
            }
            
            // The PlaybackComponent that every thin provider and every direct lookup in the built
            // component will query.
            this.coreComponent = dagger.internal.Preconditions.checkNotNull(coreComponent);
            return this;
        }
        
        @Override
        public SpeechBuilder baseDependencies(com.edu.classroom.base.di.AppComponent baseComponent) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ baseComponent }, this, patchRedirect, false, 43530);
            if (patchProxyResult.isSupported) {
                return (SpeechBuilder)patchProxyResult.result;
            }
            
            // The AppComponent, which only RepositoryProvider reads, to obtain the network
            // service.
            this.baseComponent = dagger.internal.Preconditions.checkNotNull(baseComponent);
            return this;
        }
        
        @Override
        public StudentPlaybackComponent build() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 43531);
            if (patchProxyResult.isSupported) {
                return (StudentPlaybackComponent)patchProxyResult.result;
            }
            
            // The checks run in field order, and the first missing input throws
            // IllegalStateException before anything is created. For example, a chain that sets
            // everything except extras passes the first five checks and fails on the sixth.
            dagger.internal.Preconditions.checkBuilderRequirement(this.thirdName, String.class);
            dagger.internal.Preconditions.checkBuilderRequirement(this.secondName, String.class);
            dagger.internal.Preconditions.checkBuilderRequirement(this.firstName, String.class);
            dagger.internal.Preconditions.checkBuilderRequirement(this.classroomType, ClassroomType.class);
            dagger.internal.Preconditions.checkBuilderRequirement(this.startTime, Long.class);
            dagger.internal.Preconditions.checkBuilderRequirement(this.extras, Bundle.class);
            dagger.internal.Preconditions.checkBuilderRequirement(this.coreComponent, com.edu.classroom.core.PlaybackComponent.class);
            dagger.internal.Preconditions.checkBuilderRequirement(this.baseComponent, com.edu.classroom.base.di.AppComponent.class);
            // Each build creates a new PhotoUserViewModule and a new component, so two builds
            // share no scoped instances. The stored startTime is passed as the roomId argument.
            return new PlaybackComponentImpl(new com.edu.classroom.wall.ui.injection.PhotoUserViewModule(), baseComponent, coreComponent, thirdName, secondName, firstName, classroomType, startTime, extras);
        }
    }
}
