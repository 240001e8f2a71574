package com.edu.classroom.teach.trisplit.group.live.di;

import android.os.Bundle;

import com.android.clivia.ViewItemAdapter;
import com.edu.classroom.CompeteMicFragment;
import com.edu.classroom.CompeteMicFragmentMembersInjector;
import com.edu.classroom.CompeteMicViewModel;
import com.edu.classroom.CompeteMicViewModelFactory;
import com.edu.classroom.SpeechMicFragmentMembersInjector;
import com.edu.classroom.SpeechViewModel;
import com.edu.classroom.SpeechViewModelFactory;
import com.edu.classroom.base.ClassroomType;
import com.edu.classroom.base.di.AppComponent;
import com.edu.classroom.base.ui.UiComponentFactory;
import com.edu.classroom.base.ui.di.UiModuleFactory;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.classgame.ui.ClassGameViewModel;
import com.edu.classroom.classgame.ui.ClassGameViewModelFactory;
import com.edu.classroom.classgame.ui.GameFragmentMembersInjector;
import com.edu.classroom.classvideo.api.LifeObserver;
import com.edu.classroom.classvideo.ui.viewmodel.VideoViewModel;
import com.edu.classroom.classvideo.ui.viewmodel.VideoViewModelFactory;
import com.edu.classroom.core.PlaybackComponent;
import com.edu.classroom.courseware.ui.CourseWareFragmentMembersInjector;
import com.edu.classroom.courseware.ui.CourseWareViewModel;
import com.edu.classroom.courseware.ui.CourseWareViewModelFactory;
import com.edu.classroom.envelope.playback.EnvelopePlaybackFragmentMembersInjector;
import com.edu.classroom.envelope.playback.EnvelopePlaybackViewModel;
import com.edu.classroom.envelope.playback.EnvelopePlaybackViewModelFactory;
import com.edu.classroom.follow.ui.AudioFollowFragmentMembersInjector;
import com.edu.classroom.follow.ui.viewmodel.AudioFollowViewModel;
import com.edu.classroom.follow.ui.viewmodel.AudioFollowViewModel_Factory;
import com.edu.classroom.im.ui.group.half.model.ContextModelFactory;
import com.edu.classroom.im.ui.group.trisplit.PlaybackGroupStudentChatInjector;
import com.edu.classroom.im.ui.group.viewmodel.GroupStudentChatPlaybackViewModel;
import com.edu.classroom.im.ui.group.viewmodel.GroupStudentChatPlaybackViewModelFactory;
import com.edu.classroom.pk.core.provider.RankPairFactory;
import com.edu.classroom.quiz.ui.InteractiveQuizFragmentInjector;
import com.edu.classroom.quiz.ui.PlaybackInteractiveQuizFragmentInjector;
import com.edu.classroom.quiz.ui.PlaybackInteractiveQuizViewModel;
import com.edu.classroom.quiz.ui.PlaybackInteractiveQuizViewModelFactory;
import com.edu.classroom.quiz.ui.callback.SingletonGFactory;
import com.edu.classroom.quiz.ui.normal.QuizStaticFragment;
import com.edu.classroom.quiz.ui.normal.QuizStaticFragmentInjector;
import com.edu.classroom.quiz.ui.normal.QuizStaticViewModel;
import com.edu.classroom.quiz.ui.normal.QuizStaticViewModelFactory;
import com.edu.classroom.repository.DRepositoryFactory;
import com.edu.classroom.signin.ui.PlaybackSignInFragment_MembersInjector;
import com.edu.classroom.signin.ui.SignInFragment_MembersInjector;
import com.edu.classroom.signin.viewmodel.PlaybackSignInViewModel;
import com.edu.classroom.signin.viewmodel.PlaybackSignInViewModelFactory;
import com.edu.classroom.stimulate.common.evlog.HonorLogger;
import com.edu.classroom.stimulate.common.evlog.StimulateEvLogFactory;
import com.edu.classroom.stimulate.common.evlog.StimulateEvLogInjector;
import com.edu.classroom.stimulate.common.network.StimulateNetworkClientFactory;
import com.edu.classroom.stimulate.common.ui.BaseGoldAnimFragmentInjector;
import com.edu.classroom.stimulate.common.ui.GoldAnimFragmentInjector;
import com.edu.classroom.stimulate.common.viewmodule.GoldViewModel;
import com.edu.classroom.stimulate.common.viewmodule.GoldViewModelFactory;
import com.edu.classroom.stimulate.trisplit.impl.TrisplitPresenterFactory;
import com.edu.classroom.stimulate.trisplit.provider.TrisplitRankPairProvider;
import com.edu.classroom.student.mic.StudentPairFactory;
import com.edu.classroom.student.mic.StudentUserPairFactory;
import com.edu.classroom.survey.ui.LiveSurveyViewModel;
import com.edu.classroom.survey.ui.LiveSurveyViewModelFactory;
import com.edu.classroom.survey.ui.PlaybackSurveyFragmentMembersInjector;
import com.edu.classroom.survey.ui.SurveyFragmentMembersInjector;
import com.edu.classroom.teach.SpeechMicPlaybackViewModel;
import com.edu.classroom.teach.applog.ApplogBundleFactory;
import com.edu.classroom.teach.component.mask.BaseMaskInjector;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupPlaybackMaskFragmentInjector;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel.EVTrisplitMiniGroupPlaybackMaskViewModel;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel.EVTrisplitMiniGroupPlaybackMaskViewModelFactory;
import com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupPlaybackFragmentMembersInjector;
import com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupPlaybackViewModel;
import com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupPlaybackViewModelFactory;
import com.edu.classroom.teacher.AbsTeacherFragmentInjector;
import com.edu.classroom.teacher.TeacherRtcViewModel;
import com.edu.classroom.teacher.TeacherRtcViewModelFactory;
import com.edu.classroom.tools.ballot.ui.BallotFragment_MembersInjector;
import com.edu.classroom.tools.ballot.ui.BallotViewModel;
import com.edu.classroom.tools.ballot.ui.BallotViewModelFactory;
import com.edu.classroom.tools.stopwatch.playback.PlaybackStopwatchFragmentInjector;
import com.edu.classroom.tools.stopwatch.playback.viewmodel.PlaybackStopwatchViewModel;
import com.edu.classroom.tools.stopwatch.playback.viewmodel.PlaybackStopwatchViewModelFactory;
import com.edu.classroom.wall.ui.PhotoWallViewModelFactory;
import com.edu.classroom.wall.ui.StudentPhotoWallViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

/**
 * Dagger component that injects the screens of the student trisplit mini-group playback.
 */
public final class TrisplitMiniGroupPlaybackComponent implements com.edu.classroom.teach.trisplit.group.live.di.StudentTrisplitMiniGroupPlaybackComponent {
    /**
     * Read by every PatchProxy.proxy call in this class. Each nested class has its own separate
     * field.
     */
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    private javax.inject.Provider<com.edu.classroom.tools.ballot.ui.BallotViewModel> ballotViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.MicFsmManager> roomProvider;
    private javax.inject.Provider<com.edu.classroom.SpeechViewModel> speechViewModelProvider;
    private javax.inject.Provider<com.edu.survery.api.manager.SurveyManager> surveyManagerProvider;
    private javax.inject.Provider<com.edu.classroom.survey.ui.LiveSurveyViewModel> liveSurveyViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.stimulate.control.StimulateEntitySubscriber> stimulateApiProvider;
    private javax.inject.Provider<com.edu.classroom.base.network.ServiceLocator> networkClientProvider;
    private javax.inject.Provider<com.edu.classroom.repository.ClearingRankListRepository> repositoryProvider;
    private javax.inject.Provider<com.edu.classroom.core.ClassroomDataSource> sessionProvider;
    private javax.inject.Provider<com.edu.classroom.stimulate.common.evlog.HonorLogger> goldCommonProvider;
    private javax.inject.Provider<com.edu.classroom.stimulate.trisplit.impl.StimulateAwardManager> trisplitStimulateProvider;
    private javax.inject.Provider<com.edu.classroom.stimulate.common.inject.StimulateGoldStore> stimulateProvider;
    private javax.inject.Provider<com.edu.classroom.stimulate.common.network.ClassFinishAwardRepository> stimulateDataProvider;
    private javax.inject.Provider<com.edu.classroom.stimulate.common.viewmodule.GoldViewModel> goldViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.base.ui.TouchGestureDispatcher> baseUiProvider;
    private javax.inject.Provider<com.edu.classroom.signin.controller.SignController> signInApiProvider;
    private javax.inject.Provider<com.edu.classroom.signin.viewmodel.PlaybackSignInViewModel> playbackSignInViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.classvideo.api.VideoViewState> classVideoApiProvider;
    private javax.inject.Provider<com.edu.classroom.classvideo.ui.viewmodel.VideoViewModel> videoViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.classgame.api.ClassGameService> classGameApiProvider;
    private javax.inject.Provider<com.edu.classroom.context.PlaybackWrapperRegistry> taskApiProvider;
    private javax.inject.Provider<com.edu.classroom.classgame.ui.ClassGameViewModel> classGameViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.quiz.api.QuizService2> quizApiProvider;
    private javax.inject.Provider<com.edu.classroom.playback.SyncVideoManager> playbackApiProvider;
    private javax.inject.Provider<com.edu.classroom.quiz.api.apiservice.TimeSyncService> quizApiServiceProvider;
    private javax.inject.Provider<com.edu.classroom.quiz.ui.callback.QuizPanelPresenter> quizQuestionProvider;
    private javax.inject.Provider<com.edu.classroom.quiz.ui.PlaybackInteractiveQuizViewModel> playbackInteractiveQuizViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.base.ui.di.ReleasableRegistry> uiDiProvider;
    private javax.inject.Provider<com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel.EVTrisplitMiniGroupPlaybackMaskViewModel> evMaskViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.quiz.ui.normal.QuizStaticViewModel> quizStaticViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.follow.control.FollowController> followApiProvider;
    private javax.inject.Provider<com.edu.classroom.follow.ui.viewmodel.AudioFollowViewModel> audioFollowViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.envelope.api.EnvelopeRoomContract> envelopeApiProvider;
    private javax.inject.Provider<com.edu.classroom.envelope.playback.EnvelopePlaybackViewModel> envelopePlaybackViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.tools.stopwatch.StopwatchDataSource> stopwatchApiProvider;
    private javax.inject.Provider<com.edu.classroom.tools.stopwatch.playback.viewmodel.PlaybackStopwatchViewModel> playbackStopwatchViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.wall.adapter.PhotoWallRepository> wallApiProvider;
    private javax.inject.Provider<com.edu.classroom.rtc.api.RtcEngineApi> rtcApiProvider;
    private javax.inject.Provider<com.edu.classroom.user.api.UserController> userApiProvider;
    private javax.inject.Provider<com.edu.classroom.wall.ui.StudentPhotoWallViewModel> studentPhotoWallViewModelProvider;
    private javax.inject.Provider<java.lang.Long> liveIdProvider;
    private javax.inject.Provider<com.edu.classroom.page.api.PageManager> pageApiProvider;
    private javax.inject.Provider<com.edu.classroom.tools.api.provider.MarkProvider> toolsApiProvider;
    private javax.inject.Provider<com.edu.classroom.core.lag.LagMonitor> lagMonitorProvider;
    private javax.inject.Provider<com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupPlaybackViewModel> studentTrisplitMiniGroupPlaybackViewModelProvider;
    private javax.inject.Provider<com.edu.classroom.EquipController> lessonStateProvider;
    private javax.inject.Provider<com.edu.classroom.room.RoomStore> roomApiProvider;
    private javax.inject.Provider<com.edu.classroom.StageStateController> roomStateProvider;
    private javax.inject.Provider<com.edu.classroom.RemoteVideoStateProvider> roomInfoProvider;
    private javax.inject.Provider<com.edu.classroom.private_chat.PrivateChatManager> privateChatApiProvider;
    private javax.inject.Provider<com.edu.classroom.texture_manager.VideoTextureManager> textureManagerProvider;
    private javax.inject.Provider<com.edu.classroom.UserStreamController> sessionApiProvider;
    private javax.inject.Provider<com.edu.classroom.teacher.TeacherRtcViewModel> teacherRtcViewModelProvider;
    private javax.inject.Provider<java.lang.String> sessionIdProvider;
    private javax.inject.Provider<com.edu.classroom.core.Scene> sceneProvider;
    private javax.inject.Provider<com.edu.classroom.courseware.api.CoursewareService> coursewareApiProvider;
    private javax.inject.Provider<com.edu.classroom.courseware.ui.CourseWareViewModel> courseWareViewModelProvider;
    private javax.inject.Provider<android.content.Context> contextProvider;
    private javax.inject.Provider<com.edu.classroom.im.ui.group.half.model.ClassroomRichTextModel> halfModelProvider;
    private javax.inject.Provider<kotlin.Pair<java.lang.Integer, com.android.clivia.ViewHolderFactory>> micPairProvider;
    private javax.inject.Provider<com.edu.classroom.im.api.ChatService> imApiProvider;
    private javax.inject.Provider<com.edu.classroom.im.ui.group.viewmodel.GroupStudentChatPlaybackViewModel> groupChatViewModelProvider;
    private javax.inject.Provider<android.os.Bundle> bundleProvider;
    private javax.inject.Provider<com.edu.classroom.teach.applog.SdkClassLogReporter> appLogProvider;
    private javax.inject.Provider<com.edu.classroom.base.applog.EventSink> commonParamsProvider;
    private javax.inject.Provider<com.edu.classroom.tools.ballot.BallotApi2> ballotApiProvider;
    /**
     * Kept as fields because inject methods read them after construction. The provider fields
     * above are each assigned once, in initialize.
     */
    private final com.edu.classroom.wall.ui.injection.PhotoUserViewModule wallModule;
    private final android.os.Bundle bundle;
    private final java.lang.String roomId;
    private final com.edu.classroom.base.ClassroomType classroomType;
    private final com.edu.classroom.core.PlaybackComponent component;

    /**
     * Collects the eight values the component needs. Every setter rejects null with a
     * NullPointerException, and calling a setter twice keeps the last value. The bind methods of
     * the interface only forward to the with setters, so both paths share the same checks.
     */
    private static final class Builder implements com.edu.classroom.teach.trisplit.group.live.di.StudentTrisplitMiniGroupPlaybackComponent.Builder {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private com.edu.classroom.base.di.AppComponent appModule;
        private com.edu.classroom.base.ClassroomType classroomType;
        private com.edu.classroom.core.PlaybackComponent component;
        private java.lang.String groupId;
        private java.lang.String sessionId;
        private android.os.Bundle bundle;
        private java.lang.String userId;
        private java.lang.Long liveId;

        public Builder withUserId(java.lang.String userId) {
            // Each setter and build run their body only when the proxy does not report the call as
            // supported. Otherwise the proxy's result is returned instead, and the null check
            // below does not run.
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 44913);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            this.userId = Preconditions.checkNotNull(userId);
            return this;
        }

        @Override
        public com.edu.classroom.teach.trisplit.group.live.di.StudentTrisplitMiniGroupPlaybackComponent.Builder bindBundle(
                android.os.Bundle bundle) {
            return withBundle(bundle);
        }

        public Builder withAppModule(com.edu.classroom.base.di.AppComponent appModule) {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{appModule}, this, changeQuickRedirect, false, 44918);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder withGroupId(java.lang.String groupId) {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, 44911);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            this.groupId = Preconditions.checkNotNull(groupId);
            return this;
        }

        @Override
        public com.edu.classroom.teach.trisplit.group.live.di.StudentTrisplitMiniGroupPlaybackComponent build() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44919);
            if (proxyResult.isSupported) {
                return (com.edu.classroom.teach.trisplit.group.live.di.StudentTrisplitMiniGroupPlaybackComponent) proxyResult.result;
            }
            // All eight values are checked before anything is built. A value that was never set
            // fails here with an IllegalStateException naming its type, rather than later inside a
            // provider.
            Preconditions.checkBuilderRequirement(this.groupId, java.lang.String.class);
            Preconditions.checkBuilderRequirement(this.sessionId, java.lang.String.class);
            Preconditions.checkBuilderRequirement(this.userId, java.lang.String.class);
            Preconditions.checkBuilderRequirement(this.classroomType, com.edu.classroom.base.ClassroomType.class);
            Preconditions.checkBuilderRequirement(this.liveId, Long.class);
            Preconditions.checkBuilderRequirement(this.bundle, android.os.Bundle.class);
            Preconditions.checkBuilderRequirement(this.component, com.edu.classroom.core.PlaybackComponent.class);
            Preconditions.checkBuilderRequirement(this.appModule, com.edu.classroom.base.di.AppComponent.class);
            return new TrisplitMiniGroupPlaybackComponent(
                    new com.edu.classroom.wall.ui.injection.PhotoUserViewModule(),
                    this.appModule,
                    this.component,
                    this.groupId,
                    this.sessionId,
                    this.userId,
                    this.classroomType,
                    this.liveId,
                    this.bundle);
        }

        public Builder withClassroomType(com.edu.classroom.base.ClassroomType classroomType) {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{classroomType}, this, changeQuickRedirect, false, 44914);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            this.classroomType = Preconditions.checkNotNull(classroomType);
            return this;
        }

        @Override
        public com.edu.classroom.teach.trisplit.group.live.di.StudentTrisplitMiniGroupPlaybackComponent.Builder bindClassroomType(
                com.edu.classroom.base.ClassroomType classroomType) {
            return withClassroomType(classroomType);
        }

        /**
         * The second string binding is the group id.
         */
        @Override
        public com.edu.classroom.teach.trisplit.group.live.di.StudentTrisplitMiniGroupPlaybackComponent.Builder bindSecondString(
                java.lang.String groupId) {
            return withGroupId(groupId);
        }

        @Override
        public com.edu.classroom.teach.trisplit.group.live.di.StudentTrisplitMiniGroupPlaybackComponent.Builder bindBaseModule(
                com.edu.classroom.base.di.AppComponent appComponent) {
            return withAppModule(appComponent);
        }

        @Override
        public com.edu.classroom.teach.trisplit.group.live.di.StudentTrisplitMiniGroupPlaybackComponent.Builder bindCoreModule(
                com.edu.classroom.core.PlaybackComponent component) {
            return withComponent(component);
        }

        public Builder withComponent(com.edu.classroom.core.PlaybackComponent component) {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{component}, this, changeQuickRedirect, false, 44917);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            this.component = Preconditions.checkNotNull(component);
            return this;
        }

        /**
         * Takes a primitive long, so it cannot be null. withLiveId boxes it.
         */
        @Override
        public com.edu.classroom.teach.trisplit.group.live.di.StudentTrisplitMiniGroupPlaybackComponent.Builder bindLong(
                long liveId) {
            return withLiveId(liveId);
        }

        /**
         * The third string binding is the session id.
         */
        @Override
        public com.edu.classroom.teach.trisplit.group.live.di.StudentTrisplitMiniGroupPlaybackComponent.Builder bindThirdString(
                java.lang.String sessionId) {
            return withSessionId(sessionId);
        }

        /**
         * The first string binding is the user id.
         */
        @Override
        public com.edu.classroom.teach.trisplit.group.live.di.StudentTrisplitMiniGroupPlaybackComponent.Builder bindFirstString(
                java.lang.String userId) {
            return withUserId(userId);
        }

        public Builder withLiveId(long liveId) {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{new java.lang.Long(liveId)}, this, changeQuickRedirect, false, 44915);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            // Long.valueOf never returns null, so this check cannot fail.
            this.liveId = Preconditions.checkNotNull(Long.valueOf(liveId));
            return this;
        }

        public Builder withSessionId(java.lang.String sessionId) {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{sessionId}, this, changeQuickRedirect, false, 44912);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            this.sessionId = Preconditions.checkNotNull(sessionId);
            return this;
        }

        public Builder withBundle(android.os.Bundle bundle) {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 44916);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            this.bundle = Preconditions.checkNotNull(bundle);
            return this;
        }
    }

    /**
     * Forwards each get to the parent's getEquipController and holds no state of its own. Whether
     * callers share one instance depends on the parent. A null from the parent throws
     * NullPointerException at get time.
     */
    private static class LessonStateProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getLessonState();
        }

        LessonStateProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.EquipController getLessonState() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44943);
            // checkNotNullFromComponent throws NullPointerException when the parent component
            // returns null.
            return proxyResult.isSupported ? (com.edu.classroom.EquipController) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getRoomState());
        }
    }

    /**
     * Forwards each get to the parent's getLagMonitor without caching.
     */
    private static class LagMonitorProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getLagMonitor();
        }

        LagMonitorProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.core.lag.LagMonitor getLagMonitor() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44941);
            return proxyResult.isSupported ? (com.edu.classroom.core.lag.LagMonitor) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getLagMonitor());
        }
    }

    /**
     * Forwards each get to the parent's getToolsProvider without caching.
     */
    private static class ToolsApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getToolsApi();
        }

        ToolsApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.tools.api.provider.MarkProvider getToolsApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44942);
            return proxyResult.isSupported ? (com.edu.classroom.tools.api.provider.MarkProvider) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getToolsProvider());
        }
    }

    /**
     * Forwards each get to the parent's getPageApi without caching.
     */
    private static class PageApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getPageApi();
        }

        PageApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.page.api.PageManager getPageApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44944);
            return proxyResult.isSupported ? (com.edu.classroom.page.api.PageManager) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getPageApi());
        }
    }

    /**
     * Forwards each get to the parent's getUserApi without caching.
     */
    private static class UserApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getUserApi();
        }

        UserApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.user.api.UserController getUserApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44959);
            return proxyResult.isSupported ? (com.edu.classroom.user.api.UserController) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getUserApi());
        }
    }

    /**
     * Forwards each get to the parent's getRtcApi without caching.
     */
    private static class RtcApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getRtcApi();
        }

        RtcApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.rtc.api.RtcEngineApi getRtcApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44953);
            return proxyResult.isSupported ? (com.edu.classroom.rtc.api.RtcEngineApi) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getRtcApi());
        }
    }

    /**
     * Forwards each get to the parent's getWallManager without caching.
     */
    private static class WallApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getWallApi();
        }

        WallApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.wall.adapter.PhotoWallRepository getWallApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44945);
            return proxyResult.isSupported ? (com.edu.classroom.wall.adapter.PhotoWallRepository) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getWallManager());
        }
    }

    /**
     * Forwards each get to the parent's getStopwatchManager without caching.
     */
    private static class StopwatchApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getStopwatchApi();
        }

        StopwatchApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.tools.stopwatch.StopwatchDataSource getStopwatchApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44956);
            return proxyResult.isSupported ? (com.edu.classroom.tools.stopwatch.StopwatchDataSource) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getStopwatchManager());
        }
    }

    /**
     * Forwards each get to the parent's getEnvelopeManager without caching.
     */
    private static class EnvelopeApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getEnvelopeApi();
        }

        EnvelopeApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.envelope.api.EnvelopeRoomContract getEnvelopeApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44939);
            return proxyResult.isSupported ? (com.edu.classroom.envelope.api.EnvelopeRoomContract) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getEnvelopeManager());
        }
    }

    /**
     * Forwards each get to the parent's getFollowController without caching.
     */
    private static class FollowApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getFollowApi();
        }

        FollowApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.follow.control.FollowController getFollowApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44933);
            return proxyResult.isSupported ? (com.edu.classroom.follow.control.FollowController) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getFollowController());
        }
    }

    /**
     * Forwards each get to the parent's getQuizApiService without caching.
     */
    private static class QuizApiServiceProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getQuizApiService();
        }

        QuizApiServiceProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.quiz.api.apiservice.TimeSyncService getQuizApiService() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44951);
            return proxyResult.isSupported ? (com.edu.classroom.quiz.api.apiservice.TimeSyncService) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getQuizApiService());
        }
    }

    /**
     * Forwards each get to the parent's getPlaybackApi without caching.
     */
    private static class PlaybackApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getPlaybackApi();
        }

        PlaybackApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.playback.SyncVideoManager getPlaybackApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44947);
            return proxyResult.isSupported ? (com.edu.classroom.playback.SyncVideoManager) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getPlaybackApi());
        }
    }

    /**
     * Forwards each get to the parent's getQuizRepository without caching.
     */
    private static class QuizApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getQuizApi();
        }

        QuizApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.quiz.api.QuizService2 getQuizApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44950);
            return proxyResult.isSupported ? (com.edu.classroom.quiz.api.QuizService2) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getQuizRepository());
        }
    }

    /**
     * Forwards each get to the parent's getAudienceManager without caching.
     */
    private static class TaskApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getTaskApi();
        }

        TaskApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.context.PlaybackWrapperRegistry getTaskApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44946);
            return proxyResult.isSupported ? (com.edu.classroom.context.PlaybackWrapperRegistry) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getAudienceManager());
        }
    }

    /**
     * Forwards each get to the parent's getClassGameApi without caching.
     */
    private static class ClassGameApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getClassGameApi();
        }

        ClassGameApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.classgame.api.ClassGameService getClassGameApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44935);
            return proxyResult.isSupported ? (com.edu.classroom.classgame.api.ClassGameService) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getClassGameApi());
        }
    }

    /**
     * Forwards each get to the parent's getClassVideoApi without caching.
     */
    private static class ClassVideoApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getClassVideoApi();
        }

        ClassVideoApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.classvideo.api.VideoViewState getClassVideoApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44936);
            return proxyResult.isSupported ? (com.edu.classroom.classvideo.api.VideoViewState) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getClassVideoApi());
        }
    }

    /**
     * Forwards each get to the parent's getSigninRepository without caching.
     */
    private static class SignInApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getSignInApi();
        }

        SignInApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.signin.controller.SignController getSignInApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44954);
            return proxyResult.isSupported ? (com.edu.classroom.signin.controller.SignController) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getSigninRepository());
        }
    }

    /**
     * Backed by AppComponent rather than PlaybackComponent. It forwards each get to
     * getNetworkService without caching.
     */
    private static class NetworkClientProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.base.di.AppComponent component;

        @Override
        public java.lang.Object get() {
            return getNetworkClient();
        }

        NetworkClientProvider(com.edu.classroom.base.di.AppComponent component) {
            this.component = component;
        }

        public com.edu.classroom.base.network.ServiceLocator getNetworkClient() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44931);
            return proxyResult.isSupported ? (com.edu.classroom.base.network.ServiceLocator) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getNetworkService());
        }
    }

    /**
     * Forwards each get to the parent's getStimulateManager without caching.
     */
    private static class StimulateApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getStimulateApi();
        }

        StimulateApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.stimulate.control.StimulateEntitySubscriber getStimulateApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44955);
            return proxyResult.isSupported ? (com.edu.classroom.stimulate.control.StimulateEntitySubscriber) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getStimulateManager());
        }
    }

    /**
     * Forwards each get to the parent's getSurveyManager without caching.
     */
    private static class SurveyManagerProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getSurveyManager();
        }

        SurveyManagerProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.survery.api.manager.SurveyManager getSurveyManager() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44957);
            return proxyResult.isSupported ? (com.edu.survery.api.manager.SurveyManager) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getSurveyManager());
        }
    }

    /**
     * Forwards each get to the parent's getOwnerProvider without caching.
     */
    private static class RoomInfoProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getRoomInfo();
        }

        RoomInfoProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.MicFsmManager getRoomInfo() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44937);
            return proxyResult.isSupported ? (com.edu.classroom.MicFsmManager) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getOwnerProvider());
        }
    }

    /**
     * Forwards each get to the parent's getBallotManager without caching.
     */
    private static class BallotApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getBallotApi();
        }

        BallotApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.tools.ballot.BallotApi2 getBallotApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44934);
            return proxyResult.isSupported ? (com.edu.classroom.tools.ballot.BallotApi2) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getBallotManager());
        }
    }

    /**
     * Forwards each get to the parent's getImApi without caching.
     */
    private static class ImApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getImApi();
        }

        ImApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.im.api.ChatService getImApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44940);
            return proxyResult.isSupported ? (com.edu.classroom.im.api.ChatService) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getImApi());
        }
    }

    /**
     * Backed by AppComponent rather than PlaybackComponent. It forwards each get to getContext
     * without caching.
     */
    private static class ContextProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.base.di.AppComponent component;

        @Override
        public java.lang.Object get() {
            return getContext();
        }

        ContextProvider(com.edu.classroom.base.di.AppComponent component) {
            this.component = component;
        }

        public android.content.Context getContext() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44930);
            return proxyResult.isSupported ? (android.content.Context) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getContext());
        }
    }

    /**
     * Forwards each get to the parent's getCoursewareApi without caching.
     */
    private static class CoursewareApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getCoursewareApi();
        }

        CoursewareApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.courseware.api.CoursewareService getCoursewareApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44938);
            return proxyResult.isSupported ? (com.edu.classroom.courseware.api.CoursewareService) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getCoursewareApi());
        }
    }

    /**
     * Forwards each get to the parent's getScene without caching.
     */
    private static class SceneProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getScene();
        }

        SceneProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.core.Scene getScene() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44949);
            return proxyResult.isSupported ? (com.edu.classroom.core.Scene) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getScene());
        }
    }

    /**
     * Forwards each get to the parent's getRoomSession without caching.
     */
    private static class SessionApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getSessionApi();
        }

        SessionApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.UserStreamController getSessionApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44960);
            return proxyResult.isSupported ? (com.edu.classroom.UserStreamController) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getRoomSession());
        }
    }

    /**
     * Forwards each get to the parent's getTextureManager without caching.
     */
    private static class TextureManagerProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getTextureManager();
        }

        TextureManagerProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.texture_manager.VideoTextureManager getTextureManager() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44961);
            return proxyResult.isSupported ? (com.edu.classroom.texture_manager.VideoTextureManager) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getTextureManager());
        }
    }

    /**
     * Forwards each get to the parent's getPrivateChatSession without caching.
     */
    private static class PrivateChatApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getPrivateChatApi();
        }

        PrivateChatApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.private_chat.PrivateChatManager getPrivateChatApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44948);
            return proxyResult.isSupported ? (com.edu.classroom.private_chat.PrivateChatManager) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getPrivateChatSession());
        }
    }

    /**
     * Forwards each get to the parent's getRoomInfo without caching.
     */
    private static class LiveRoomApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getLiveRoomApi();
        }

        LiveRoomApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.RemoteVideoStateProvider getLiveRoomApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44932);
            return proxyResult.isSupported ? (com.edu.classroom.RemoteVideoStateProvider) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getRoomInfo());
        }
    }

    /**
     * Forwards each get to the parent's getWidgetRegistry without caching.
     */
    private static class RoomStateApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getRoomStateApi();
        }

        RoomStateApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.StageStateController getRoomStateApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44958);
            return proxyResult.isSupported ? (com.edu.classroom.StageStateController) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getWidgetRegistry());
        }
    }

    /**
     * Forwards each get to the parent's getRoomRepository without caching.
     */
    private static class ClassroomApiProvider implements javax.inject.Provider {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private final com.edu.classroom.core.PlaybackComponent component;

        @Override
        public java.lang.Object get() {
            return getClassroomApi();
        }

        ClassroomApiProvider(com.edu.classroom.core.PlaybackComponent component) {
            this.component = component;
        }

        public com.edu.classroom.room.RoomStore getClassroomApi() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 44952);
            return proxyResult.isSupported ? (com.edu.classroom.room.RoomStore) proxyResult.result : Preconditions.checkNotNullFromComponent(component.getRoomRepository());
        }
    }

    /**
     * Keeps as fields only what the inject methods read after construction: component, wallModule,
     * bundle, roomId and classroomType. The remaining builder values reach the graph only through
     * initialize.
     */
    private TrisplitMiniGroupPlaybackComponent(com.edu.classroom.wall.ui.injection.PhotoUserViewModule wallModule, AppComponent appModule, PlaybackComponent component, String roomId, String sessionId, String userId, ClassroomType classroomType, Long liveId, Bundle bundle) {
        this.component = component;
        this.wallModule = wallModule;
        this.bundle = bundle;
        this.roomId = roomId;
        this.classroomType = classroomType;
        initialize(wallModule, appModule, component, roomId, sessionId, userId, classroomType, liveId, bundle);
    }

    /**
     * Static, so the proxy is given no receiver. Each call returns a new Builder with nothing set.
     */
    public static com.edu.classroom.teach.trisplit.group.live.di.StudentTrisplitMiniGroupPlaybackComponent.Builder newBuilder() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], null,
                changeQuickRedirect, true, 44841);
        return proxyResult.isSupported ? (com.edu.classroom.teach.trisplit.group.live.di.StudentTrisplitMiniGroupPlaybackComponent.Builder) proxyResult.result : new Builder();
    }

    /**
     * Each call wraps the provider in a new Lazy, and DoubleCheck.lazy resolves it at most once
     * per wrapper. For an unscoped view model provider, each new factory therefore leads to its
     * own view model. For the scoped teacherRtcViewModelProvider, every factory yields the same
     * one.
     */
    private ViewModelFactory<TeacherRtcViewModel> teacherRtcViewModelFactory() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, 44842);
        return proxyResult.isSupported ? (ViewModelFactory) proxyResult.result : new ViewModelFactory<>(DoubleCheck.lazy(teacherRtcViewModelProvider));
    }

    private ViewModelFactory<CourseWareViewModel> courseWareViewModelFactory() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44843);
        return proxyResult.isSupported ? (ViewModelFactory) proxyResult.result : new ViewModelFactory<>(DoubleCheck.lazy(courseWareViewModelProvider));
    }

    /**
     * Builds a new group chat info pair on every call. It reads the chat service straight from the
     * parent component instead of through imApiProvider; both paths end in getImApi.
     */
    private kotlin.Pair<java.lang.Integer, com.android.clivia.ViewHolderFactory> getMicPair() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44844);
        return proxyResult.isSupported ? (kotlin.Pair) proxyResult.result : com.edu.classroom.im.ui.group.info.GroupChatInfoFactory.create(halfModelProvider.get(), Preconditions.checkNotNullFromComponent(component.getImApi()));
    }

    /**
     * The size hint of 5 matches the five adds. Adding more entries still works; only the hint
     * goes stale. Entries are gathered into a set, so two pairs that are equal in both key and
     * factory collapse into one. micPairProvider is scoped, so its entry is the same object in
     * every set built here.
     */
    private java.util.Set<kotlin.Pair<java.lang.Integer, com.android.clivia.ViewHolderFactory>> getMicPairs() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44845);
        return proxyResult.isSupported ? (java.util.Set) proxyResult.result : SetBuilder.<kotlin.Pair<java.lang.Integer, com.android.clivia.ViewHolderFactory>>newSetBuilder(5).add(TrisplitRankPairProvider.provideRankPair()).add(com.android.clivia.PairFactory.providePair()).add(getMicPair()).add(micPairProvider.get()).add(wallModule.providePhotoUserViewHolderFactory()).build();
    }

    /**
     * Builds a new map on every call, keyed by the integer half of each pair.
     */
    private java.util.Map<java.lang.Integer, com.android.clivia.ViewHolderFactory> getViewItemMap() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44846);
        return proxyResult.isSupported ? (java.util.Map) proxyResult.result : com.android.clivia.MapFactory.provideMap(getMicPairs());
    }

    /**
     * Builds a new adapter on every call. The chat fragment and the photo fragment each receive
     * their own adapter, built over their own map.
     */
    private com.android.clivia.ViewItemAdapter getViewItemAdapter() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44847);
        return proxyResult.isSupported ? (com.android.clivia.ViewItemAdapter) proxyResult.result : new ViewItemAdapter(getViewItemMap());
    }

    private ViewModelFactory<GroupStudentChatPlaybackViewModel> groupStudentChatViewModelFactory() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44848);
        return proxyResult.isSupported ? (ViewModelFactory) proxyResult.result : new ViewModelFactory<>(DoubleCheck.lazy(groupChatViewModelProvider));
    }

    private ViewModelFactory<BallotViewModel> ballotViewModelFactory() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44849);
        return proxyResult.isSupported ? (ViewModelFactory) proxyResult.result : new ViewModelFactory<>(DoubleCheck.lazy(ballotViewModelProvider));
    }

    private ViewModelFactory<SpeechViewModel> speechViewModelFactory() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44850);
        return proxyResult.isSupported ? (ViewModelFactory) proxyResult.result : new ViewModelFactory<>(DoubleCheck.lazy(speechViewModelProvider));
    }

    private ViewModelFactory<LiveSurveyViewModel> liveSurveyViewModelFactory() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44851);
        return proxyResult.isSupported ? (ViewModelFactory) proxyResult.result : new ViewModelFactory<>(DoubleCheck.lazy(liveSurveyViewModelProvider));
    }

    /**
     * Returns a new HonorLogger on every call. Before it is returned, it is given the shared
     * EventSink and the builder's Bundle.
     */
    private HonorLogger getGoldAnimHelper() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44852);
        return proxyResult.isSupported ? (HonorLogger) proxyResult.result : injectStimulateCommon(StimulateEvLogFactory.newStimulateEvLog());
    }

    private ViewModelFactory<GoldViewModel> goldViewModelFactory() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44853);
        return proxyResult.isSupported ? (ViewModelFactory) proxyResult.result : new ViewModelFactory<>(DoubleCheck.lazy(goldViewModelProvider));
    }

    private ViewModelFactory<PlaybackSignInViewModel> playbackSignInViewModelFactory() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44854);
        return proxyResult.isSupported ? (ViewModelFactory) proxyResult.result : new ViewModelFactory<>(DoubleCheck.lazy(playbackSignInViewModelProvider));
    }

    private ViewModelFactory<VideoViewModel> videoViewModelFactory() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44855);
        return proxyResult.isSupported ? (ViewModelFactory) proxyResult.result : new ViewModelFactory<>(DoubleCheck.lazy(videoViewModelProvider));
    }

    /**
     * Returns a new LifeObserver per injection, wrapping the parent's class video API. The
     * VideoViewState provider also wraps that API, but does not feed this observer.
     */
    private LifeObserver getLifeObserver() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44856);
        return proxyResult.isSupported ? (LifeObserver) proxyResult.result : new LifeObserver(Preconditions.checkNotNullFromComponent(component.getClassVideoApi()));
    }

    private ViewModelFactory<ClassGameViewModel> classGameViewModelFactory() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44857);
        return proxyResult.isSupported ? (ViewModelFactory) proxyResult.result : new ViewModelFactory<>(DoubleCheck.lazy(classGameViewModelProvider));
    }

    private ViewModelFactory<PlaybackInteractiveQuizViewModel> playbackInteractiveQuizViewModelFactory() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44858);
        return proxyResult.isSupported ? (ViewModelFactory) proxyResult.result : new ViewModelFactory<>(DoubleCheck.lazy(playbackInteractiveQuizViewModelProvider));
    }

    private ViewModelFactory<EVTrisplitMiniGroupPlaybackMaskViewModel> evMaskViewModelFactory() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44859);
        return proxyResult.isSupported ? (ViewModelFactory) proxyResult.result : new ViewModelFactory<>(DoubleCheck.lazy(evMaskViewModelProvider));
    }

    private ViewModelFactory<QuizStaticViewModel> quizStaticViewModelFactory() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44860);
        return proxyResult.isSupported ? (ViewModelFactory) proxyResult.result : new ViewModelFactory<>(DoubleCheck.lazy(quizStaticViewModelProvider));
    }

    private ViewModelFactory<AudioFollowViewModel> audioFollowViewModelFactory() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44861);
        return proxyResult.isSupported ? (ViewModelFactory) proxyResult.result : new ViewModelFactory<>(DoubleCheck.lazy(audioFollowViewModelProvider));
    }

    private ViewModelFactory<EnvelopePlaybackViewModel> envelopePlaybackViewModelFactory() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44862);
        return proxyResult.isSupported ? (ViewModelFactory) proxyResult.result : new ViewModelFactory<>(DoubleCheck.lazy(envelopePlaybackViewModelProvider));
    }

    private ViewModelFactory<PlaybackStopwatchViewModel> playbackStopwatchViewModelFactory() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44863);
        return proxyResult.isSupported ? (ViewModelFactory) proxyResult.result : new ViewModelFactory<>(DoubleCheck.lazy(playbackStopwatchViewModelProvider));
    }

    private ViewModelFactory<StudentPhotoWallViewModel> studentPhotoWallViewModelFactory() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44864);
        return proxyResult.isSupported ? (ViewModelFactory) proxyResult.result : new ViewModelFactory<>(DoubleCheck.lazy(studentPhotoWallViewModelProvider));
    }

    private ViewModelFactory<StudentTrisplitMiniGroupPlaybackViewModel> studentTrisplitMiniGroupViewModelFactory() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44865);
        return proxyResult.isSupported ? (ViewModelFactory) proxyResult.result : new ViewModelFactory<>(DoubleCheck.lazy(studentTrisplitMiniGroupPlaybackViewModelProvider));
    }

    /**
     * Built directly, not through a provider or ViewModelFactory, so each injected playback
     * fragment gets a new instance. Its first four arguments come from the parent's
     * getOwnerProvider, getRoomInfo, getAudienceManager and getRoomRepository. The fifth is the
     * shared EventSink.
     */
    private com.edu.classroom.teach.SpeechMicPlaybackViewModel getSpeechMicPlaybackViewModel() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44866);
        return proxyResult.isSupported ? (com.edu.classroom.teach.SpeechMicPlaybackViewModel) proxyResult.result : new SpeechMicPlaybackViewModel(Preconditions.checkNotNullFromComponent(component.getOwnerProvider()), Preconditions.checkNotNullFromComponent(component.getRoomInfo()), Preconditions.checkNotNullFromComponent(component.getAudienceManager()), Preconditions.checkNotNullFromComponent(component.getRoomRepository()), commonParamsProvider.get());
    }

    /**
     * Wires every provider field once, from the constructor. Each factory keeps the provider
     * objects it is given at create time, so a field must be assigned on an earlier line than any
     * factory that takes it. If a factory call moves above the assignment it reads, that factory
     * keeps null, and nothing fails until that view model is first requested. Parameters shadow
     * the fields with the same names, so this method reads only its arguments, never the fields.
     */
    private void initialize(com.edu.classroom.wall.ui.injection.PhotoUserViewModule wallModule, AppComponent appModule, PlaybackComponent component, String roomId, String sessionId, String userId, ClassroomType classroomType, Long liveId, Bundle bundle) {
        // The wiring below runs only when the proxy does not report this call as supported. When
        // the proxy does take the call, none of these fields are assigned here, and every later
        // get on them meets null unless the replacement assigns them as well.
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{wallModule, appModule, component, roomId, sessionId, userId, classroomType, liveId, bundle}, this, changeQuickRedirect, false, 44867).isSupported) {
            // Assigned first because about a dozen factories below take it.
            this.roomApiProvider = new ClassroomApiProvider(component);
            this.roomStateProvider = new RoomStateApiProvider(component);
            this.roomInfoProvider = new LiveRoomApiProvider(component);
            this.privateChatApiProvider = new PrivateChatApiProvider(component);
            this.textureManagerProvider = new TextureManagerProvider(component);
            this.sessionApiProvider = new SessionApiProvider(component);
            // Scoped. TeacherRtcFragment and GroupTeacherRtcFragment injected by this component
            // share one TeacherRtcViewModel through this provider.
            this.teacherRtcViewModelProvider = DoubleCheck.provider(TeacherRtcViewModelFactory.create(this.roomApiProvider, this.roomStateProvider, this.roomInfoProvider, this.privateChatApiProvider, this.textureManagerProvider, this.sessionApiProvider));
            // The value here is the roomId argument, which build fills from the group id, not from
            // the session id. Every consumer of sessionIdProvider therefore receives the group id:
            // CourseWareViewModel, LiveSurveyViewModel, the award manager, the sign-in view model,
            // the student playback view model and the CompeteMic view model.
            this.sessionIdProvider = InstanceFactory.create(roomId);
            this.sceneProvider = new SceneProvider(component);
            this.coursewareApiProvider = new CoursewareApiProvider(component);
            // Unscoped. Each get builds a new CourseWareViewModel.
            this.courseWareViewModelProvider = CourseWareViewModelFactory.create(this.sessionIdProvider, this.sceneProvider, this.coursewareApiProvider, this.roomApiProvider);
            this.contextProvider = new ContextProvider(appModule);
            // Scoped, so there is one ClassroomRichTextModel per component. getMicPair reads it
            // each time a chat view item set is built.
            this.halfModelProvider = DoubleCheck.provider(ContextModelFactory.create(this.contextProvider));
            // Scoped. The same pair object goes into every view item set built here and in the
            // CompeteMic subcomponent.
            this.micPairProvider = DoubleCheck.provider(RankPairFactory.create());
            this.imApiProvider = new ImApiProvider(component);
            // Scoped, so every chat screen injected by this component shares one
            // GroupStudentChatPlaybackViewModel.
            this.groupChatViewModelProvider = DoubleCheck.provider(GroupStudentChatPlaybackViewModelFactory.create(this.imApiProvider));
            // Hands out the same Bundle object the builder received. That object is also kept in
            // the bundle field and injected directly into HonorLogger and ClassGameFragment, so a
            // change made through any one holder is visible to all of them.
            this.bundleProvider = InstanceFactory.create(bundle);
            this.appLogProvider = ApplogBundleFactory.create(this.bundleProvider);
            // appLogProvider itself is unscoped. Only this scoped wrapper is passed on, so every
            // logger injected by this component and by its CompeteMic subcomponent is one shared
            // instance. The raw cast lets a provider of SdkClassLogReporter stand where a provider
            // of EventSink is declared. It is unchecked, so a type mismatch would surface only as
            // a ClassCastException on first use.
            this.commonParamsProvider = DoubleCheck.provider((javax.inject.Provider) this.appLogProvider);
            this.ballotApiProvider = new BallotApiProvider(component);
            this.ballotViewModelProvider = BallotViewModelFactory.create(this.ballotApiProvider);
            // Wraps the parent's getOwnerProvider, typed MicFsmManager. Do not mix it up with
            // roomInfoProvider above, which wraps getRoomInfo and is typed
            // RemoteVideoStateProvider.
            this.roomProvider = new RoomInfoProvider(component);
            this.speechViewModelProvider = SpeechViewModelFactory.create(this.roomApiProvider, this.roomProvider, this.commonParamsProvider);
            this.surveyManagerProvider = new SurveyManagerProvider(component);
            this.liveSurveyViewModelProvider = LiveSurveyViewModelFactory.create(this.surveyManagerProvider, this.sessionIdProvider);
            this.stimulateApiProvider = new StimulateApiProvider(component);
            this.networkClientProvider = new NetworkClientProvider(appModule);
            this.repositoryProvider = DRepositoryFactory.create(this.networkClientProvider);
            // The repository provider is unscoped. This scoped wrapper makes one
            // ClearingRankListRepository per component, and the raw cast lets it be passed where a
            // ClassroomDataSource provider is declared. A mismatch would show only as a
            // ClassCastException at first use.
            this.sessionProvider = DoubleCheck.provider((javax.inject.Provider) this.repositoryProvider);
            // Unscoped. Each StimulateAwardManager built by TrisplitPresenterFactory gets a new
            // HonorLogger, and getGoldAnimHelper builds separate ones again.
            this.goldCommonProvider = StimulateEvLogFactory.newInstance(this.commonParamsProvider, this.bundleProvider);
            this.trisplitStimulateProvider = TrisplitPresenterFactory.create(this.sessionProvider, this.sessionIdProvider, this.goldCommonProvider);
            // The award-manager provider is unscoped. Only this scoped wrapper reaches
            // GoldViewModelFactory, so every GoldViewModel of this component shares one
            // StimulateAwardManager. The raw cast serves it as a StimulateGoldStore provider.
            this.stimulateProvider = DoubleCheck.provider((javax.inject.Provider) this.trisplitStimulateProvider);
            // Scoped, so there is one ClassFinishAwardRepository per component. The raw cast in
            // the next line passes it where GoldViewModelFactory declares its own provider type.
            this.stimulateDataProvider = DoubleCheck.provider(StimulateNetworkClientFactory.newInstance(this.networkClientProvider));
            this.goldViewModelProvider = GoldViewModelFactory.create(this.stimulateApiProvider, this.stimulateProvider, this.roomApiProvider, (javax.inject.Provider) this.stimulateDataProvider, this.sceneProvider);
            // Scoped, so there is one TouchGestureDispatcher per component. Every gesture helper
            // injected below, in sign-in, game, quiz, mask and photo screens, is this one object.
            this.baseUiProvider = DoubleCheck.provider(UiComponentFactory.getInstance());
            this.signInApiProvider = new SignInApiProvider(component);
            this.playbackSignInViewModelProvider = PlaybackSignInViewModelFactory.newInstance(this.signInApiProvider, this.roomApiProvider, this.sessionIdProvider, this.commonParamsProvider);
            this.classVideoApiProvider = new ClassVideoApiProvider(component);
            this.videoViewModelProvider = VideoViewModelFactory.create(this.roomStateProvider, this.classVideoApiProvider, this.roomApiProvider);
            this.classGameApiProvider = new ClassGameApiProvider(component);
            this.taskApiProvider = new TaskApiProvider(component);
            this.classGameViewModelProvider = ClassGameViewModelFactory.create(this.bundleProvider, this.classGameApiProvider, this.sceneProvider, this.taskApiProvider, this.roomApiProvider);
            this.quizApiProvider = new QuizApiProvider(component);
            this.playbackApiProvider = new PlaybackApiProvider(component);
            this.quizApiServiceProvider = new QuizApiServiceProvider(component);
            // Scoped, so there is one QuizPanelPresenter per component. The interactive quiz view
            // model, the student playback view model, the mask fragment and QuizStaticFragment all
            // hold the same object. State left in it by one screen is seen by the others.
            this.quizQuestionProvider = DoubleCheck.provider(SingletonGFactory.getInstance());
            this.playbackInteractiveQuizViewModelProvider = PlaybackInteractiveQuizViewModelFactory.create(this.quizApiProvider, this.taskApiProvider, this.roomApiProvider, this.playbackApiProvider, this.quizApiServiceProvider, (javax.inject.Provider) this.quizQuestionProvider);
            // Scoped, so there is one ReleasableRegistry per component. The raw cast in the next
            // line passes it as the mask view model's declared provider type.
            this.uiDiProvider = DoubleCheck.provider(UiModuleFactory.create());
            this.evMaskViewModelProvider = EVTrisplitMiniGroupPlaybackMaskViewModelFactory.create(this.roomApiProvider, this.classGameApiProvider, (javax.inject.Provider) this.uiDiProvider, this.playbackApiProvider);
            this.quizStaticViewModelProvider = QuizStaticViewModelFactory.create(this.quizApiProvider);
            this.followApiProvider = new FollowApiProvider(component);
            this.audioFollowViewModelProvider = AudioFollowViewModel_Factory.create(this.followApiProvider);
            this.envelopeApiProvider = new EnvelopeApiProvider(component);
            this.envelopePlaybackViewModelProvider = EnvelopePlaybackViewModelFactory.create(this.envelopeApiProvider);
            this.stopwatchApiProvider = new StopwatchApiProvider(component);
            this.playbackStopwatchViewModelProvider = PlaybackStopwatchViewModelFactory.create(this.stopwatchApiProvider, this.roomApiProvider, this.playbackApiProvider);
            this.wallApiProvider = new WallApiProvider(component);
            this.rtcApiProvider = new RtcApiProvider(component);
            this.userApiProvider = new UserApiProvider(component);
            // Scoped, unlike most view models here. StudentPhotoWallFragment and
            // StudentPhotoFragment injected by this component share one StudentPhotoWallViewModel.
            this.studentPhotoWallViewModelProvider = DoubleCheck.provider(PhotoWallViewModelFactory.create(this.wallApiProvider, this.roomStateProvider, this.rtcApiProvider, this.userApiProvider, this.commonParamsProvider));
            // The builder boxes a primitive long, so this value is never null.
            this.liveIdProvider = InstanceFactory.create(liveId);
            this.pageApiProvider = new PageApiProvider(component);
            this.toolsApiProvider = new ToolsApiProvider(component);
            this.lagMonitorProvider = new LagMonitorProvider(component);
            // Unscoped. Each get builds a new StudentTrisplitMiniGroupPlaybackViewModel from ten
            // providers, including the shared QuizPanelPresenter.
            this.studentTrisplitMiniGroupPlaybackViewModelProvider = StudentTrisplitMiniGroupPlaybackViewModelFactory.create(this.sessionIdProvider, this.liveIdProvider, this.roomApiProvider, this.pageApiProvider, this.playbackApiProvider, this.taskApiProvider, this.toolsApiProvider, this.followApiProvider, (javax.inject.Provider) this.quizQuestionProvider, this.lagMonitorProvider);
            // Assigned last because nothing in this method reads it. Only the CompeteMic
            // subcomponent uses it, and that subcomponent is wired after this method has returned.
            this.lessonStateProvider = new LessonStateProvider(component);
        }
    }

    /**
     * Fills the fragment's fields in place and returns the same instance. The public inject
     * overloads ignore that return value.
     */
    private com.edu.classroom.teacher.TeacherRtcFragment injectTeacherRtcFragment(com.edu.classroom.teacher.TeacherRtcFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44889);
        if (proxyResult.isSupported) {
            return (com.edu.classroom.teacher.TeacherRtcFragment) proxyResult.result;
        }
        AbsTeacherFragmentInjector.injectViewModelFactory(instance, teacherRtcViewModelFactory());
        return instance;
    }

    /**
     * The play status handler is the parent's getAudienceManager, the same object taskApiProvider
     * hands out.
     */
    private com.edu.classroom.courseware.ui.CourseWareFragment injectCourseWareFragment(com.edu.classroom.courseware.ui.CourseWareFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44890);
        if (proxyResult.isSupported) {
            return (com.edu.classroom.courseware.ui.CourseWareFragment) proxyResult.result;
        }
        CourseWareFragmentMembersInjector.injectViewModelFactory(instance, courseWareViewModelFactory());
        CourseWareFragmentMembersInjector.injectScene(instance, Preconditions.checkNotNullFromComponent(component.getScene()));
        CourseWareFragmentMembersInjector.injectPlayStatusHandler(instance, Preconditions.checkNotNullFromComponent(component.getAudienceManager()));
        return instance;
    }

    /**
     * Gets a fresh ViewItemAdapter built from the five-entry set. The view model factory behind it
     * reads the scoped chat view model.
     */
    private com.edu.classroom.im.ui.group.trisplit.PlaybackGroupStudentChatFragment injectPlaybackGroupStudentChatFragment(com.edu.classroom.im.ui.group.trisplit.PlaybackGroupStudentChatFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44891);
        if (proxyResult.isSupported) {
            return (com.edu.classroom.im.ui.group.trisplit.PlaybackGroupStudentChatFragment) proxyResult.result;
        }
        PlaybackGroupStudentChatInjector.injectAdapter(instance, getViewItemAdapter());
        PlaybackGroupStudentChatInjector.injectViewModelFactory(instance, groupStudentChatViewModelFactory());
        PlaybackGroupStudentChatInjector.injectLogger(instance, commonParamsProvider.get());
        return instance;
    }

    private com.edu.classroom.tools.ballot.ui.TrisplitGroupBallotFragment injectTrisplitGroupBallotFragment(com.edu.classroom.tools.ballot.ui.TrisplitGroupBallotFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44892);
        if (proxyResult.isSupported) {
            return (com.edu.classroom.tools.ballot.ui.TrisplitGroupBallotFragment) proxyResult.result;
        }
        BallotFragment_MembersInjector.injectScene(instance, Preconditions.checkNotNullFromComponent(component.getScene()));
        BallotFragment_MembersInjector.injectLogger(instance, commonParamsProvider.get());
        BallotFragment_MembersInjector.injectViewModelFactory(instance, ballotViewModelFactory());
        return instance;
    }

    private com.edu.classroom.SpeechMicFragment injectSpeechMicFragment(com.edu.classroom.SpeechMicFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44893);
        if (proxyResult.isSupported) {
            return (com.edu.classroom.SpeechMicFragment) proxyResult.result;
        }
        SpeechMicFragmentMembersInjector.injectViewModelFactory(instance, speechViewModelFactory());
        // Each component gets its own PhotoUserViewModule. The builder's groupId goes into the
        // constructor's roomId parameter. From there it becomes the room id handed to fragments
        // and the value behind sessionIdProvider.
        return instance;
    }

    /**
     * Shares the scoped TeacherRtcViewModel with TeacherRtcFragment through
     * teacherRtcViewModelFactory.
     */
    private com.edu.classroom.teacher.GroupTeacherRtcFragment injectGroupTeacherRtcFragment(com.edu.classroom.teacher.GroupTeacherRtcFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44894);
        if (proxyResult.isSupported) {
            return (com.edu.classroom.teacher.GroupTeacherRtcFragment) proxyResult.result;
        }
        AbsTeacherFragmentInjector.injectViewModelFactory(instance, teacherRtcViewModelFactory());
        return instance;
    }

    private com.edu.classroom.survey.ui.PlaybackSurveyFragment injectPlaybackSurveyFragment(com.edu.classroom.survey.ui.PlaybackSurveyFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44895);
        if (proxyResult.isSupported) {
            return (com.edu.classroom.survey.ui.PlaybackSurveyFragment) proxyResult.result;
        }
        SurveyFragmentMembersInjector.injectLogger(instance, commonParamsProvider.get());
        PlaybackSurveyFragmentMembersInjector.injectViewModelFactory(instance, liveSurveyViewModelFactory());
        return instance;
    }

    /**
     * Mutates the given logger and returns it. In this component only getGoldAnimHelper calls it.
     */
    private HonorLogger injectStimulateCommon(HonorLogger instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44896);
        if (proxyResult.isSupported) {
            return (HonorLogger) proxyResult.result;
        }
        StimulateEvLogInjector.injectAppLog(instance, commonParamsProvider.get());
        StimulateEvLogInjector.injectBundle(instance, bundle);
        return instance;
    }

    /**
     * The HonorLogger injected here is a new one per fragment. The award manager inside
     * GoldViewModel uses loggers from goldCommonProvider instead.
     */
    private com.edu.classroom.stimulate.common.ui.GoldAnimFragment injectGoldAnimFragment(com.edu.classroom.stimulate.common.ui.GoldAnimFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44897);
        if (proxyResult.isSupported) {
            return (com.edu.classroom.stimulate.common.ui.GoldAnimFragment) proxyResult.result;
        }
        BaseGoldAnimFragmentInjector.injectStimulateEvLog(instance, getGoldAnimHelper());
        BaseGoldAnimFragmentInjector.injectAppLog(instance, commonParamsProvider.get());
        GoldAnimFragmentInjector.injectViewModelFactory(instance, goldViewModelFactory());
        return instance;
    }

    /**
     * The room id injected here is the builder's group id.
     */
    private com.edu.classroom.signin.ui.PlaybackSignInFragment injectPlaybackSignInFragment(com.edu.classroom.signin.ui.PlaybackSignInFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44898);
        if (proxyResult.isSupported) {
            return (com.edu.classroom.signin.ui.PlaybackSignInFragment) proxyResult.result;
        }
        SignInFragment_MembersInjector.injectRoomId(instance, roomId);
        SignInFragment_MembersInjector.injectGestureDetectHelper(instance, baseUiProvider.get());
        PlaybackSignInFragment_MembersInjector.injectViewModelFactory(instance, playbackSignInViewModelFactory());
        return instance;
    }

    /**
     * The class video API reaches this fragment through two routes: the view model factory and the
     * LifeObserver. Both come from the parent's getClassVideoApi.
     */
    private com.edu.classroom.classvideo.ui.CoursewareVideoFragment injectCoursewareVideoFragment(com.edu.classroom.classvideo.ui.CoursewareVideoFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44899);
        if (proxyResult.isSupported) {
            return (com.edu.classroom.classvideo.ui.CoursewareVideoFragment) proxyResult.result;
        }
        instance.viewModelFactory = videoViewModelFactory();
        instance.roomId = roomId;
        instance.scene = Preconditions.checkNotNullFromComponent(component.getScene());
        instance.type = classroomType;
        instance.validStreamManager = Preconditions.checkNotNullFromComponent(component.getRoomSession());
        instance.lifeObserver = getLifeObserver();
        return instance;
    }

    private com.edu.classroom.classgame.ui.ClassGameFragment injectClassGameFragment(com.edu.classroom.classgame.ui.ClassGameFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44900);
        if (proxyResult.isSupported) {
            return (com.edu.classroom.classgame.ui.ClassGameFragment) proxyResult.result;
        }
        GameFragmentMembersInjector.injectModelFactory(instance, classGameViewModelFactory());
        GameFragmentMembersInjector.injectScene(instance, Preconditions.checkNotNullFromComponent(component.getScene()));
        GameFragmentMembersInjector.injectAppLog(instance, commonParamsProvider.get());
        GameFragmentMembersInjector.injectCommonBundle(instance, bundle);
        GameFragmentMembersInjector.injectGestureDetectHelper(instance, baseUiProvider.get());
        return instance;
    }

    private com.edu.classroom.quiz.ui.PlaybackInteractiveQuizFragment injectPlaybackInteractiveQuizFragment(com.edu.classroom.quiz.ui.PlaybackInteractiveQuizFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44901);
        if (proxyResult.isSupported) {
            return (com.edu.classroom.quiz.ui.PlaybackInteractiveQuizFragment) proxyResult.result;
        }
        InteractiveQuizFragmentInjector.injectRoomId(instance, roomId);
        InteractiveQuizFragmentInjector.injectAppLog(instance, commonParamsProvider.get());
        InteractiveQuizFragmentInjector.injectGestureDetectHelper(instance, baseUiProvider.get());
        PlaybackInteractiveQuizFragmentInjector.injectViewModelFactory(instance, playbackInteractiveQuizViewModelFactory());
        return instance;
    }

    /**
     * The mark manager is the parent's getToolsProvider, which toolsApiProvider also wraps. The
     * quiz panel presenter is the one shared per component.
     */
    private com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupPlaybackMaskFragment injectEVTrisplitMiniGroupPlaybackMaskFragment(com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupPlaybackMaskFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44902);
        if (proxyResult.isSupported) {
            return (com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupPlaybackMaskFragment) proxyResult.result;
        }
        BaseMaskInjector.injectRoomId(instance, roomId);
        BaseMaskInjector.injectAppLog(instance, commonParamsProvider.get());
        BaseMaskInjector.injectGestureDetectHelper(instance, baseUiProvider.get());
        EVTrisplitMiniGroupPlaybackMaskFragmentInjector.injectMarkManager(instance, Preconditions.checkNotNullFromComponent(component.getToolsProvider()));
        EVTrisplitMiniGroupPlaybackMaskFragmentInjector.injectQuizUIManager(instance, quizQuestionProvider.get());
        EVTrisplitMiniGroupPlaybackMaskFragmentInjector.injectViewModelFactory(instance, evMaskViewModelFactory());
        return instance;
    }

    /**
     * Receives the same QuizPanelPresenter as the mask fragment and the interactive quiz view
     * model.
     */
    private QuizStaticFragment injectQuizStaticFragment(QuizStaticFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44903);
        if (proxyResult.isSupported) {
            return (QuizStaticFragment) proxyResult.result;
        }
        QuizStaticFragmentInjector.injectViewModelFactory(instance, quizStaticViewModelFactory());
        QuizStaticFragmentInjector.injectRoomId(instance, roomId);
        QuizStaticFragmentInjector.injectScene(instance, Preconditions.checkNotNullFromComponent(component.getScene()));
        QuizStaticFragmentInjector.injectAppLog(instance, commonParamsProvider.get());
        QuizStaticFragmentInjector.injectGestureDetectHelper(instance, baseUiProvider.get());
        QuizStaticFragmentInjector.injectQuizUiManager(instance, quizQuestionProvider.get());
        return instance;
    }

    private com.edu.classroom.follow.ui.AudioFollowFragment injectAudioFollowFragment(com.edu.classroom.follow.ui.AudioFollowFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44904);
        if (proxyResult.isSupported) {
            return (com.edu.classroom.follow.ui.AudioFollowFragment) proxyResult.result;
        }
        AudioFollowFragmentMembersInjector.injectRoomId(instance, roomId);
        AudioFollowFragmentMembersInjector.injectAudioViewModelFactory(instance, audioFollowViewModelFactory());
        AudioFollowFragmentMembersInjector.injectLogger(instance, commonParamsProvider.get());
        return instance;
    }

    private com.edu.classroom.envelope.playback.EnvelopePlaybackFragment injectEnvelopePlaybackFragment(com.edu.classroom.envelope.playback.EnvelopePlaybackFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44905);
        if (proxyResult.isSupported) {
            return (com.edu.classroom.envelope.playback.EnvelopePlaybackFragment) proxyResult.result;
        }
        EnvelopePlaybackFragmentMembersInjector.injectViewModelFactory(instance, envelopePlaybackViewModelFactory());
        return instance;
    }

    private com.edu.classroom.tools.stopwatch.playback.PlaybackStopwatchFragment injectPlaybackStopwatchFragment(com.edu.classroom.tools.stopwatch.playback.PlaybackStopwatchFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44906);
        if (proxyResult.isSupported) {
            return (com.edu.classroom.tools.stopwatch.playback.PlaybackStopwatchFragment) proxyResult.result;
        }
        PlaybackStopwatchFragmentInjector.injectViewModelFactory(instance, playbackStopwatchViewModelFactory());
        return instance;
    }

    /**
     * Its view model factory resolves to the scoped StudentPhotoWallViewModel, shared with
     * StudentPhotoFragment.
     */
    private com.edu.classroom.wall.ui.StudentPhotoWallFragment injectStudentPhotoWallFragment(com.edu.classroom.wall.ui.StudentPhotoWallFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44907);
        if (proxyResult.isSupported) {
            return (com.edu.classroom.wall.ui.StudentPhotoWallFragment) proxyResult.result;
        }
        instance.viewModelFactory = studentPhotoWallViewModelFactory();
        instance.scene = Preconditions.checkNotNullFromComponent(component.getScene());
        instance.logger = commonParamsProvider.get();
        return instance;
    }

    /**
     * Gets its own fresh adapter, built over the five-entry set, together with the shared photo
     * wall view model.
     */
    private com.edu.classroom.wall.ui.StudentPhotoFragment injectStudentPhotoFragment(com.edu.classroom.wall.ui.StudentPhotoFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44908);
        if (proxyResult.isSupported) {
            return (com.edu.classroom.wall.ui.StudentPhotoFragment) proxyResult.result;
        }
        instance.adapter = getViewItemAdapter();
        instance.viewModelFactory = studentPhotoWallViewModelFactory();
        instance.gestureDetectHelper = baseUiProvider.get();
        return instance;
    }

    /**
     * The board manager is the parent's getBoardApi, the quiz manager getQuizRepository and the
     * room manager getRoomRepository, the same source roomApiProvider reads.
     */
    private com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupPlaybackFragment injectStudentTrisplitMiniGroupPlaybackFragment(com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupPlaybackFragment instance) {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44909);
        if (proxyResult.isSupported) {
            return (com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupPlaybackFragment) proxyResult.result;
        }
        StudentTrisplitMiniGroupPlaybackFragmentMembersInjector.injectVmFactory(instance, studentTrisplitMiniGroupViewModelFactory());
        StudentTrisplitMiniGroupPlaybackFragmentMembersInjector.injectSpeechPlaybackViewModel(instance, getSpeechMicPlaybackViewModel());
        StudentTrisplitMiniGroupPlaybackFragmentMembersInjector.injectBoardManager(instance, Preconditions.checkNotNullFromComponent(component.getBoardApi()));
        StudentTrisplitMiniGroupPlaybackFragmentMembersInjector.injectQuizManager(instance, Preconditions.checkNotNullFromComponent(component.getQuizRepository()));
        StudentTrisplitMiniGroupPlaybackFragmentMembersInjector.injectRoomManager(instance, Preconditions.checkNotNullFromComponent(component.getRoomRepository()));
        StudentTrisplitMiniGroupPlaybackFragmentMembersInjector.injectAppLog(instance, commonParamsProvider.get());
        return instance;
    }

    /**
     * Each inject overload runs its injector only when the proxy does not report the call as
     * supported.
     */
    @Override
    public void inject(com.edu.classroom.teacher.TeacherRtcFragment teacherRtcFragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{teacherRtcFragment}, this, changeQuickRedirect, false, 44868).isSupported) {
            injectTeacherRtcFragment(teacherRtcFragment);
        }
    }

    /**
     * Returns a fresh subcomponent builder on every call. Each subcomponent it builds shares this
     * component's scoped providers.
     */
    @Override
    public com.edu.classroom.student.mic.CompeteMicSubcomponent.Builder getCompeteMicBuilder() {
        com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44869);
        return proxyResult.isSupported ? (com.edu.classroom.student.mic.CompeteMicSubcomponent.Builder) proxyResult.result : new CompeteMicComponentBuilder();
    }

    @Override
    public void inject(com.edu.classroom.courseware.ui.CourseWareFragment courseWareFragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{courseWareFragment}, this, changeQuickRedirect, false, 44870).isSupported) {
            injectCourseWareFragment(courseWareFragment);
        }
    }

    @Override
    public void inject(com.edu.classroom.im.ui.group.trisplit.PlaybackGroupStudentChatFragment groupStudentChatFragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{groupStudentChatFragment}, this, changeQuickRedirect, false, 44871).isSupported) {
            injectPlaybackGroupStudentChatFragment(groupStudentChatFragment);
        }
    }

    @Override
    public void inject(com.edu.classroom.tools.ballot.ui.TrisplitGroupBallotFragment trisplitGroupBallotFragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{trisplitGroupBallotFragment}, this, changeQuickRedirect, false, 44872).isSupported) {
            injectTrisplitGroupBallotFragment(trisplitGroupBallotFragment);
        }
    }

    @Override
    public void inject(com.edu.classroom.SpeechMicFragment speechMicFragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{speechMicFragment}, this, changeQuickRedirect, false, 44873).isSupported) {
            injectSpeechMicFragment(speechMicFragment);
        }
    }

    @Override
    public void inject(com.edu.classroom.teacher.GroupTeacherRtcFragment groupTeacherRtcFragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{groupTeacherRtcFragment}, this, changeQuickRedirect, false, 44874).isSupported) {
            injectGroupTeacherRtcFragment(groupTeacherRtcFragment);
        }
    }

    @Override
    public void inject(com.edu.classroom.survey.ui.PlaybackSurveyFragment playbackSurveyFragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{playbackSurveyFragment}, this, changeQuickRedirect, false, 44875).isSupported) {
            injectPlaybackSurveyFragment(playbackSurveyFragment);
        }
    }

    @Override
    public void inject(com.edu.classroom.stimulate.common.ui.GoldAnimFragment goldAnimFragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{goldAnimFragment}, this, changeQuickRedirect, false, 44876).isSupported) {
            injectGoldAnimFragment(goldAnimFragment);
        }
    }

    @Override
    public void inject(com.edu.classroom.signin.ui.PlaybackSignInFragment playbackSignInFragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{playbackSignInFragment}, this, changeQuickRedirect, false, 44877).isSupported) {
            injectPlaybackSignInFragment(playbackSignInFragment);
        }
    }

    @Override
    public void inject(com.edu.classroom.classvideo.ui.CoursewareVideoFragment coursewareVideoFragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{coursewareVideoFragment}, this, changeQuickRedirect, false, 44878).isSupported) {
            injectCoursewareVideoFragment(coursewareVideoFragment);
        }
    }

    @Override
    public void inject(com.edu.classroom.classgame.ui.ClassGameFragment classGameFragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{classGameFragment}, this, changeQuickRedirect, false, 44879).isSupported) {
            injectClassGameFragment(classGameFragment);
        }
    }

    @Override
    public void inject(com.edu.classroom.quiz.ui.PlaybackInteractiveQuizFragment playbackInteractiveQuizFragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{playbackInteractiveQuizFragment}, this, changeQuickRedirect, false, 44880).isSupported) {
            injectPlaybackInteractiveQuizFragment(playbackInteractiveQuizFragment);
        }
    }

    @Override
    public void inject(com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupPlaybackMaskFragment fragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 44881).isSupported) {
            injectEVTrisplitMiniGroupPlaybackMaskFragment(fragment);
        }
    }

    @Override
    public void inject(QuizStaticFragment staticFragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{staticFragment}, this, changeQuickRedirect, false, 44882).isSupported) {
            injectQuizStaticFragment(staticFragment);
        }
    }

    @Override
    public void inject(com.edu.classroom.follow.ui.AudioFollowFragment audioFollowFragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{audioFollowFragment}, this, changeQuickRedirect, false, 44883).isSupported) {
            injectAudioFollowFragment(audioFollowFragment);
        }
    }

    @Override
    public void inject(com.edu.classroom.envelope.playback.EnvelopePlaybackFragment playbackFragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{playbackFragment}, this, changeQuickRedirect, false, 44884).isSupported) {
            injectEnvelopePlaybackFragment(playbackFragment);
        }
    }

    @Override
    public void inject(com.edu.classroom.tools.stopwatch.playback.PlaybackStopwatchFragment playbackStopwatchFragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{playbackStopwatchFragment}, this, changeQuickRedirect, false, 44885).isSupported) {
            injectPlaybackStopwatchFragment(playbackStopwatchFragment);
        }
    }

    @Override
    public void inject(com.edu.classroom.wall.ui.StudentPhotoWallFragment studentPhotoWallFragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{studentPhotoWallFragment}, this, changeQuickRedirect, false, 44886).isSupported) {
            injectStudentPhotoWallFragment(studentPhotoWallFragment);
        }
    }

    @Override
    public void inject(com.edu.classroom.wall.ui.StudentPhotoFragment studentPhotoFragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{studentPhotoFragment}, this, changeQuickRedirect, false, 44887).isSupported) {
            injectStudentPhotoFragment(studentPhotoFragment);
        }
    }

    @Override
    public void inject(com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupPlaybackFragment miniGroupPlaybackFragment) {
        if (!com.meituan.robust.PatchProxy.proxy(new Object[]{miniGroupPlaybackFragment}, this, changeQuickRedirect, false, 44888).isSupported) {
            injectStudentTrisplitMiniGroupPlaybackFragment(miniGroupPlaybackFragment);
        }
    }

    /**
     * An inner class, so it reads the outer component's provider fields and parent component
     * directly. Its own view model provider is unscoped, and each built subcomponent has a
     * separate one.
     */
    private final class CompeteMicComponentImpl implements com.edu.classroom.student.mic.CompeteMicSubcomponent {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private javax.inject.Provider<CompeteMicViewModel> competeMicViewModelProvider;

        private CompeteMicComponentImpl(CompeteMicFragment fragment) {
            initialize(fragment);
        }

        private ViewModelFactory<CompeteMicViewModel> competeMicViewModelFactory() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44922);
            return proxyResult.isSupported ? (ViewModelFactory) proxyResult.result : new ViewModelFactory<>(DoubleCheck.lazy(competeMicViewModelProvider));
        }

        /**
         * Builds a new user pair on every call from the parent's getUserApi.
         */
        private kotlin.Pair<java.lang.Integer, com.android.clivia.ViewHolderFactory> getUserPair() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44923);
            return proxyResult.isSupported ? (kotlin.Pair) proxyResult.result : StudentUserPairFactory.createPair(Preconditions.checkNotNullFromComponent(component.getUserApi()));
        }

        // Same view items as the outer component, plus the student user and mic items.
        private java.util.Set<kotlin.Pair<java.lang.Integer, com.android.clivia.ViewHolderFactory>> getViewItemPairs() {
            // The size hint of 7 matches the seven adds. If the outer set gains an entry, add it
            // here as well so this set remains a superset of it.
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44924);
            return proxyResult.isSupported ? (java.util.Set) proxyResult.result : SetBuilder.<kotlin.Pair<java.lang.Integer, com.android.clivia.ViewHolderFactory>>newSetBuilder(7).add(TrisplitRankPairProvider.provideRankPair()).add(com.android.clivia.PairFactory.providePair()).add(getMicPair()).add(micPairProvider.get()).add(wallModule.providePhotoUserViewHolderFactory()).add(getUserPair()).add(StudentPairFactory.createPair()).build();
        }

        private java.util.Map<java.lang.Integer, com.android.clivia.ViewHolderFactory> getViewItemMap() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44925);
            return proxyResult.isSupported ? (java.util.Map) proxyResult.result : com.android.clivia.MapFactory.provideMap(getViewItemPairs());
        }

        private com.android.clivia.ViewItemAdapter getViewItemAdapter() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44926);
            return proxyResult.isSupported ? (com.android.clivia.ViewItemAdapter) proxyResult.result : new ViewItemAdapter(getViewItemMap());
        }

        /**
         * Reads outer provider fields, including lessonStateProvider, which the outer initialize
         * assigns last. An outer instance exists only after its initialize has returned, so all of
         * them are already set here.
         */
        private void initialize(CompeteMicFragment fragment) {
            if (!com.meituan.robust.PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 44927).isSupported) {
                // roomProvider supplies the MicFsmManager and roomInfoProvider supplies the
                // RemoteVideoStateProvider. The nine arguments are positional, so their order must
                // match the factory's parameter order.
                this.competeMicViewModelProvider = CompeteMicViewModelFactory.create(roomProvider, roomApiProvider, taskApiProvider, roomInfoProvider, commonParamsProvider, userApiProvider, textureManagerProvider, sessionIdProvider, lessonStateProvider);
            }
        }

        @Override
        public void inject(CompeteMicFragment fragment) {
            if (!com.meituan.robust.PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 44928).isSupported) {
                injectCompeteMicFragment(fragment);
            }
        }

        /**
         * Gets a fresh adapter over the seven-entry set, and the classroom type stored by the
         * outer component.
         */
        private CompeteMicFragment injectCompeteMicFragment(CompeteMicFragment instance) {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 44929);
            if (proxyResult.isSupported) {
                return (CompeteMicFragment) proxyResult.result;
            }
            CompeteMicFragmentMembersInjector.injectRoomInfoManager(instance, Preconditions.checkNotNullFromComponent(component.getRoomRepository()));
            CompeteMicFragmentMembersInjector.injectScene(instance, Preconditions.checkNotNullFromComponent(component.getScene()));
            CompeteMicFragmentMembersInjector.injectType(instance, classroomType);
            CompeteMicFragmentMembersInjector.injectViewModelFactory(instance, competeMicViewModelFactory());
            CompeteMicFragmentMembersInjector.injectAdapter(instance, getViewItemAdapter());
            return instance;
        }
    }

    /**
     * Needs exactly one fragment. withFragment rejects null, and build rejects a builder whose
     * fragment was never set.
     */
    private final class CompeteMicComponentBuilder implements com.edu.classroom.student.mic.CompeteMicSubcomponent.Builder {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        private CompeteMicFragment fragment;

        @Override
        public com.edu.classroom.student.mic.CompeteMicSubcomponent.Builder setFragment(CompeteMicFragment fragment) {
            return withFragment(fragment);
        }

        public CompeteMicComponentBuilder withFragment(CompeteMicFragment fragment) {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 44920);
            if (proxyResult.isSupported) {
                return (CompeteMicComponentBuilder) proxyResult.result;
            }
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public com.edu.classroom.student.mic.CompeteMicSubcomponent build() {
            com.meituan.robust.PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44921);
            if (proxyResult.isSupported) {
                return (com.edu.classroom.student.mic.CompeteMicSubcomponent) proxyResult.result;
            }
            // Throws IllegalStateException when no fragment was given.
            Preconditions.checkBuilderRequirement(this.fragment, CompeteMicFragment.class);
            return new CompeteMicComponentImpl(this.fragment);
        }
    }
}
