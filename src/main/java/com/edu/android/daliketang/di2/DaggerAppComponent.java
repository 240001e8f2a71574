/*
 * Builds the app's injection graph: builder().application(app).build() makes the component, and
 * inject(app) gives the application a dispatching injector over a class-keyed map of factory
 * providers. For each injected instance, the matching factory wraps the instance in a subcomponent
 * whose inject sets its fields from static factory methods, the ApiServiceHolder singleton and the
 * intent. Activity subcomponents also install a dispatching injector on their activity, widened by
 * the fragments that activity hosts where needed. Each injection calls its view model provider at
 * most once through DoubleCheck.lazy, and one video homework service is shared per component.
 */
package com.edu.android.daliketang.di2;

import com.android.clivia.MapFactory;
import com.android.clivia.PairFactory;
import com.android.clivia.ViewHolderFactory;
import com.android.clivia.ViewItemAdapter;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.depends.DiActivity;
import com.edu.android.common.depends.DiActivityFieldInjector;
import com.edu.android.common.depends.PairProvider;
import com.edu.android.common.depends.ViewModelFactoryProvider;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.daliketang.account.depend.AccountDependFactory;
import com.edu.android.daliketang.activity.MainActivity;
import com.edu.android.daliketang.mine.activity.MineFragment;
import com.edu.android.daliketang.mine.activity.MineFragmentInjector;
import com.edu.android.daliketang.mine.di.MineFragmentModule;
import com.edu.android.daliketang.mine.repository.CoinCountRepository;
import com.edu.android.daliketang.mine.repository.impl.OtherRepositoryFactory;
import com.edu.android.daliketang.mine.viewmdoel.MyGoldCountViewModel;
import com.edu.android.daliketang.mine.viewmdoel.MyGoldCountViewModelFactory;
import com.edu.android.daliketang.mycourse.MyCoursesFragment;
import com.edu.android.daliketang.mycourse.MyCoursesFragmentInjector;
import com.edu.android.daliketang.mycourse.di.MyCourseViewModule;
import com.edu.android.daliketang.mycourse.di.MyCoursesFragmentModule;
import com.edu.android.daliketang.mycourse.repository.fetcher.MyCoursesFetcher;
import com.edu.android.daliketang.mycourse.repository.MyCoursesFactory;
import com.edu.android.daliketang.mycourse.viewmodel.MyCoursesViewModelFactory;
import com.edu.android.daliketang.app.EduApplication;
import com.edu.android.daliketang.app.EduApplicationInjector;
import com.edu.android.daliketang.di.ProviderSingleton;
import com.edu.android.daliketang.study.api.ProvideMyCourseDependFactory;
import com.edu.android.mycourse.api.CourseTabHost;
import com.edu.android.network.provider.NetworkProvider;

// ---- screens' subcomponents (my courses, honour, rewards, PDF previews, exam wait, gold detail, video homework) ----
import com.edu.android.daliketang.exam.activity.ExamWaitActivity;
import com.edu.android.daliketang.exam.fragment.ExamWaitFragment;
import com.edu.android.daliketang.exam.fragment.ExamWaitFragmentMembersInjector;
import com.edu.android.daliketang.exam.module.ExamWaitActivityModule;
import com.edu.android.daliketang.exam.module.ExamWaitFragmentModule;
import com.edu.android.daliketang.exam.activity.ClassQuizRecordActivity;
import com.edu.android.daliketang.photosearch.NewOralCalculationPracticeActivity;
import com.edu.android.daliketang.photosearch.NewOralCalculationPracticeActivityInjector;
import com.edu.android.daliketang.photosearch.di.OralCalcPracticeModule;
import com.edu.android.daliketang.photosearch.PhotoMarkResultActivity;
import com.edu.android.daliketang.photosearch.PhotoMarkResultActivityInjector;
import com.edu.android.daliketang.photosearch.PhotoSubmitActivity;
import com.edu.android.daliketang.photosearch.PhotoSubmitActivityInjector;
import com.edu.android.daliketang.photosearch.di.PhotoMarkResultModule;
import com.edu.android.daliketang.photosearch.di.PhotoSubmitModule;
import com.edu.android.daliketang.photosearch.viewmodel.PhotoMarkResultViewModelFactory;
import com.edu.android.daliketang.photosearch.viewmodel.PhotoSubmitViewModelFactory;
import com.edu.android.daliketang.photosearch.di.OralCalcTextFactory;
import com.edu.android.daliketang.photosearch.di.OralCalcValueFactory;
import com.edu.android.daliketang.photosearch.di.PhotoSearchFetcherFactory;
import com.edu.android.daliketang.photosearch.factory.PhotoSearchRepositoryImpl;
import com.edu.android.daliketang.photosearch.viewmodel.OralCalcViewModelFactory;
import com.edu.android.daliketang.exam.fragment.QuizListFragment;
import com.edu.android.daliketang.exam.fragment.QuizListFragmentMembersInjector;
import com.edu.android.daliketang.exam.module.ClassQuizRecordModule;
import com.edu.android.daliketang.exam.module.QuizListFragmentModule;
import com.edu.android.daliketang.exam.module.QuizPairProvider;
import com.edu.android.daliketang.mine.di.MyGoldActivityModule;
import com.edu.android.daliketang.mycourse.di.CourseMaterialModule2;
import com.edu.android.daliketang.mycourse.di.HonorRankModule;
import com.edu.android.daliketang.mycourse.di.HonorRankModule2;
import com.edu.android.daliketang.mycourse.di.HonorRecordModule;
import com.edu.android.daliketang.mycourse.di.KeciDetailModule;
import com.edu.android.daliketang.mycourse.di.KeshiMaterialActivityModule;
import com.edu.android.daliketang.mycourse.di.KeshiDetailActivityModule;
import com.edu.android.daliketang.mycourse.di.KeshiDetailFetcherFactory;
import com.edu.android.daliketang.mycourse.di.KeshiDetailFlagFactory;
import com.edu.android.daliketang.mycourse.di.KeshiDetailLabelFactory;
import com.edu.android.daliketang.mycourse.di.KeshiDetailStringFactory;
import com.edu.android.daliketang.mycourse.di.KeshiDetailSummaryFactory;
import com.edu.android.daliketang.mycourse.di.KeshiDetailTextFactory;
import com.edu.android.daliketang.mycourse.di.KeshiDetailTitleFactory;
import com.edu.android.daliketang.mycourse.repository.KeshiDetailFactory;
import com.edu.android.daliketang.mycourse.viewmodel.KeshiDetailViewModelFactory;
import com.edu.android.daliketang.mycourse.KeshiDetailActivity;
import com.edu.android.daliketang.mycourse.KeshiDetailActivityInjector;
import com.edu.android.daliketang.mycourse.di.LiveKeciFragmentModule;
import com.edu.android.daliketang.mycourse.di.MyCourseDetailActivityModule;
import com.edu.android.daliketang.mycourse.KeciPreviewInfoActivity;
import com.edu.android.daliketang.mycourse.KeciPreviewInfoActivityInjector;
import com.edu.android.daliketang.mycourse.di.KeciPreviewInfoModule;
import com.edu.android.daliketang.mycourse.di.PreviewFetcherFactory;
import com.edu.android.daliketang.mycourse.di.PreviewNameFactory;
import com.edu.android.daliketang.mycourse.di.PreviewUrlFactory;
import com.edu.android.daliketang.mycourse.KeciPreviewResultActivity;
import com.edu.android.daliketang.mycourse.KeciPreviewResultActivityInjector;
import com.edu.android.daliketang.mycourse.di.KeciPreviewResultModule;
import com.edu.android.daliketang.mycourse.di.PreviewLoaderFactory;
import com.edu.android.daliketang.mycourse.di.ResultNameFactory;
import com.edu.android.daliketang.mycourse.viewmodel.PreviewResultViewModelFactory;
import com.edu.android.daliketang.mycourse.repository.KeciPreviewFactory;
import com.edu.android.daliketang.mycourse.viewmodel.PreviewInfoViewModelFactory;
import com.edu.android.daliketang.mycourse.di.PaperPdfPreviewActivityModule;
import com.edu.android.daliketang.mycourse.di.PdfPreviewActivityModule;
import com.edu.android.daliketang.mycourse.di.QAndAClassActivityModule;
import com.edu.android.daliketang.mycourse.di.RewardActivityModule;
import com.edu.android.daliketang.mycourse.di.RewardV2ActivityModule;
import com.edu.android.daliketang.mine.activity.DivideDecorationFactory;
import com.edu.android.daliketang.mine.activity.MyGoldActivity;
import com.edu.android.daliketang.mine.activity.MyGoldActivityInjector;
import com.edu.android.daliketang.mine.di.MinePairProvider;
import com.edu.android.daliketang.mine.di.MinePairProvider2;
import com.edu.android.daliketang.mine.di.MinePairProvider3;
import com.edu.android.daliketang.mine.repository.impl.BeanRepositoryFactory;
import com.edu.android.daliketang.mine.viewmdoel.MyGoldDetailViewModel;
import com.edu.android.daliketang.mine.viewmdoel.MyGoldDetailViewModelFactory;
import com.edu.android.daliketang.mycourse.CourseMaterialActivity;
import com.edu.android.daliketang.mycourse.CourseMaterialActivityInjector;
import com.edu.android.daliketang.mycourse.KeciDetailActivity;
import com.edu.android.daliketang.mycourse.KeciDetailActivityInjector;
import com.edu.android.daliketang.mycourse.KeshiMaterialActivity;
import com.edu.android.daliketang.mycourse.KeshiMaterialActivityInjector;
import com.edu.android.daliketang.mycourse.LiveKeciFragment;
import com.edu.android.daliketang.photosearch.di.MyQuestionCardContainerModule;
import com.edu.android.daliketang.photosearch.di.MyQuestionItemModule;
import com.edu.android.questioncard.cardcontainer.MyQuestionCardContainerFragment;
import com.edu.android.questioncard.questionitem.MyQuestionItemFragment;
import com.edu.android.daliketang.mycourse.MyCourseDetailActivity;
import com.edu.android.daliketang.mycourse.MyCourseDetailInjector;
import com.edu.android.daliketang.mycourse.PaperPdfPreviewActivity;
import com.edu.android.daliketang.mycourse.PaperPdfPreviewInjector;
import com.edu.android.daliketang.mycourse.PdfPreviewActivity;
import com.edu.android.daliketang.mycourse.PdfPreviewActivityInjector;
import com.edu.android.daliketang.mycourse.QAndAClassActivity;
import com.edu.android.daliketang.mycourse.QAndAClassActivityInjector;
import com.edu.android.daliketang.mycourse.di.BankeHonorRankFetcherFactory;
import com.edu.android.daliketang.mycourse.di.BankeHonorRecordFetcherFactory;
import com.edu.android.daliketang.mycourse.di.BankeRewardExplainV2FetcherFactory;
import com.edu.android.daliketang.mycourse.di.BankeRewardFetchFetcherFactory;
import com.edu.android.daliketang.mycourse.di.BankeRewardFetchV2FetcherFactory;
import com.edu.android.daliketang.mycourse.di.BankeRewardListFetcherFactory;
import com.edu.android.daliketang.mycourse.di.BankeRewardListV2FetcherFactory;
import com.edu.android.daliketang.mycourse.di.CourseMaterialListFetcherFactory;
import com.edu.android.daliketang.mycourse.di.CourseMaterialPathFactory;
import com.edu.android.daliketang.mycourse.di.CourseMaterialTitleFactory;
import com.edu.android.daliketang.mycourse.di.HonorRankPathFactory;
import com.edu.android.daliketang.mycourse.di.HonorRecordNameFactory;
import com.edu.android.daliketang.mycourse.di.HonorTitleFactory;
import com.edu.android.daliketang.mycourse.di.KeciFetcherFactory;
import com.edu.android.daliketang.mycourse.di.KeciIdFactory;
import com.edu.android.daliketang.mycourse.di.KeciNameFactory;
import com.edu.android.daliketang.mycourse.di.KeciUrlFactory;
import com.edu.android.daliketang.mycourse.di.KeshiMaterialLabelFactory;
import com.edu.android.daliketang.mycourse.di.KeshiMaterialStringFactory;
import com.edu.android.daliketang.mycourse.di.KeshiMaterialSummaryFactory;
import com.edu.android.daliketang.mycourse.di.KeshiMaterialTextFactory;
import com.edu.android.daliketang.mycourse.di.MaterialListFetcherFactory;
import com.edu.android.daliketang.mycourse.di.MyCourseDetailStringFactory;
import com.edu.android.daliketang.mycourse.di.MyKeciListFetcherFactory;
import com.edu.android.daliketang.mycourse.di.PaperPdfNameFactory;
import com.edu.android.daliketang.mycourse.di.PaperPdfUrlFactory;
import com.edu.android.daliketang.mycourse.di.PdfPreviewNameFactory;
import com.edu.android.daliketang.mycourse.di.PdfPreviewPathFactory;
import com.edu.android.daliketang.mycourse.di.QAndAClassPathFactory;
import com.edu.android.daliketang.mycourse.di.QaClassListFetcherFactory;
import com.edu.android.daliketang.mycourse.di.RankDetailFactory;
import com.edu.android.daliketang.mycourse.di.RewardActivityNameFactory;
import com.edu.android.daliketang.mycourse.di.RewardActivityPathFactory;
import com.edu.android.daliketang.mycourse.honor.HonorRankActivity;
import com.edu.android.daliketang.mycourse.honor.HonorRankAdapter;
import com.edu.android.daliketang.mycourse.honor.HonorRankFragment;
import com.edu.android.daliketang.mycourse.honor.HonorRankFragmentInjector;
import com.edu.android.daliketang.mycourse.honor.HonorRecordActivity;
import com.edu.android.daliketang.mycourse.honor.HonorRecordActivityInjector;
import com.edu.android.daliketang.mycourse.honor.HonorRecordRequest;
import com.edu.android.daliketang.mycourse.honor.repository.BankeHonorRankRepository;
import com.edu.android.daliketang.mycourse.honor.repository.BankeHonorRecordRepository;
import com.edu.android.daliketang.mycourse.repository.CourseMaterialListFactory;
import com.edu.android.daliketang.mycourse.repository.KeciDetailFactory;
import com.edu.android.daliketang.mycourse.repository.MaterialListFactory;
import com.edu.android.daliketang.mycourse.repository.MyKeciListFactory;
import com.edu.android.daliketang.mycourse.repository.QaClassListFactory;
import com.edu.android.daliketang.mycourse.reward.RewardActivity;
import com.edu.android.daliketang.mycourse.reward.RewardAdapter;
import com.edu.android.daliketang.mycourse.reward.RewardListRequest;
import com.edu.android.daliketang.mycourse.reward.RewardMembersInjector;
import com.edu.android.daliketang.mycourse.reward.repository.BankeRewardFetchRepository;
import com.edu.android.daliketang.mycourse.reward.repository.BankeRewardListRepository;
import com.edu.android.daliketang.mycourse.reward.v2.RewardV2Activity;
import com.edu.android.daliketang.mycourse.reward.v2.RewardV2MembersInjector;
import com.edu.android.daliketang.mycourse.viewmodel.CourseMaterialViewModelFactory;
import com.edu.android.daliketang.mycourse.viewmodel.KeciDetailViewModelFactory;
import com.edu.android.daliketang.mycourse.viewmodel.KeshiMaterialViewModelFactory;
import com.edu.android.daliketang.mycourse.viewmodel.MyCourseDetailViewModelFactory;
import com.edu.android.daliketang.mycourse.viewmodel.PdfPreviewViewModelFactory;
import com.edu.android.daliketang.mycourse.viewmodel.QaKeshiListViewModelFactory;
import com.edu.android.daliketang.videohomework.VideoHomeworkDetailActivity;
import com.edu.android.base.videohomwork.datasource.DataSourceProvider;
import com.edu.android.base.videohomwork.service.RepositoryFactory;
import com.edu.android.base.videohomwork.service.VideoHomeworkService;
import com.edu.android.daliketang.videohomework.VideoHomeworkContentActivity;
import com.edu.android.daliketang.videohomework.VideoHomeworkContentInjector;
import com.edu.android.daliketang.videohomework.VideoHomeworkFeedsActivity;
import com.edu.android.daliketang.videohomework.VideoPlayFragment;
import com.edu.android.daliketang.videohomework.VideoHomeworkFeedsInjector;
import com.edu.android.daliketang.videohomework.di.VideoHomeworkActivityIntegerProvider;
import com.edu.android.daliketang.videohomework.di.VideoHomeworkActivityStringProvider;
import com.edu.android.daliketang.videohomework.di.VideoHomeworkActivityStringProviderB;
import com.edu.android.daliketang.videohomework.di.VideoHomeworkActivityStringProviderC;
import com.edu.android.daliketang.videohomework.question.viewmodel.VideoFeedsViewModel;
import com.edu.android.daliketang.videohomework.question.viewmodel.VideoQuestionViewModel;
import com.edu.android.daliketang.videohomework.VideoHomeworkDetailInjector;
import com.edu.android.daliketang.videohomework.di.ViewHolderFactoryModule;
import com.edu.android.daliketang.videohomework.di.ViewHolderPairProvider;
// ---- end of the screens' imports ----

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import kotlin.Pair;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The application graph, wired as Dagger generates it from AppComponent's modules: the network
 * provider is a singleton, the course tab host comes from StudyApiModule, and the dispatching
 * injector knows one subcomponent factory for each injected activity or fragment: the main screen
 * and the tabs it hosts (my courses, mine).
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Each get() builds a new MainActivitySubcomponentFactory. That factory has no fields, so any
     * instance of it serves equally well.
     */
    private Provider<MainActivityModule.MainActivitySubcomponent.MainActivitySubcomponentFactory> mainActivitySubcomponentFactoryProvider;

    /**
     * Memoized in initialize, so every getNetworkProvider() call after the first returns the same
     * object for the life of this component.
     */
    private Provider<NetworkProvider> networkProvider;

    /**
     * Private, so a component is made only through builder(), whose build() checks first that the
     * application was supplied.
     */
    private DaggerAppComponent(EduApplication application) {
        initialize(application);
    }

    /**
     * Each call returns a fresh Builder, so the application set on one builder never reaches
     * another component.
     */
    public static AppComponent.AppComponentBuilder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final EduApplication application) {
        // The constructor reference is the Provider: its get() runs new
        // MainActivitySubcomponentFactory() on every call, with nothing cached.
        this.mainActivitySubcomponentFactoryProvider = MainActivitySubcomponentFactory::new;
        // ProviderSingleton's instance is cast to a Provider of NetworkProvider with no runtime
        // check of the element type. DoubleCheck.provider runs its get() at most once, on the
        // first getNetworkProvider(), and caches the result using double-checked locking.
        this.networkProvider = DoubleCheck.provider((Provider<NetworkProvider>) (Provider<?>) ProviderSingleton.getInstance());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
        // The map is rebuilt on every call, so each dispatching injector made from it owns its own
        // map. The main activity and the two tabs go in first, then every screen from
        // putScreenInjectorFactories. A later put with the same class key would replace an earlier
        // one; the keys shown are all distinct.
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new HashMap<>();
        // The raw Provider cast lets differently typed factory providers share one map whose value
        // type is Provider<AndroidInjector.Factory<?>>. Each value still yields the factory for
        // its own key's class.
        map.put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider);
        // Each get of this method reference makes a new factory with no fields. The subcomponent
        // it creates keeps nothing of the fragment beyond a null check.
        map.put(MyCoursesFragment.class, (Provider) (Provider<MyCoursesFragmentModule.MyCoursesFragmentSubcomponent.Factory>) MyCoursesFragmentSubcomponentFactory::new);
        map.put(MineFragment.class, (Provider) (Provider<MineFragmentModule.MineFragmentSubcomponent.MineFragmentSubcomponentFactory>) MineFragmentSubcomponentFactory::new);
        putScreenInjectorFactories(map);
        // Returned unmodifiable. The overload of dispatchingAndroidInjectorOfObject that adds
        // bindings must therefore copy the map before changing it.
        return Collections.unmodifiableMap(map);
    }

    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
        // The string-keyed bindings are empty, so lookup is by class alone.
        // DispatchingAndroidInjector throws when asked to inject an instance whose class has no
        // factory in the map.
        return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
                Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    @Override
    public void inject(EduApplication application) {
        // Each call builds and stores a new dispatching injector on the application. The injection
        // itself lives in injectEduApplication.
        injectEduApplication(application);
    }

    @Override
    public NetworkProvider getNetworkProvider() {
        // Goes through the memoized provider, so ProviderSingleton's provider is asked only on the
        // first call.
        return networkProvider.get();
    }

    @Override
    public CourseTabHost getCourseHost() {
        // Not memoized here: every call asks ProvideMyCourseDependFactory again. Whether that
        // returns one shared host is decided there.
        return ProvideMyCourseDependFactory.provideMyCourseDependNonNull();
    }

    private EduApplication injectEduApplication(EduApplication instance) {
        // Stores the app-wide injector, with no activity-specific fragment bindings, through
        // EduApplicationInjector. The same instance is returned so the call can be chained.
        EduApplicationInjector.injectDispatchingInjector(instance, dispatchingAndroidInjectorOfObject());
        return instance;
    }

    private static final class Builder implements AppComponent.AppComponentBuilder {
        /**
         * Stays null until application(...) runs; build() refuses to proceed while it is still
         * null.
         */
        private EduApplication application;

        @Override
        public Builder application(EduApplication application) {
            // Preconditions.checkNotNull throws NullPointerException at once for a null
            // application, so the failure points at this call rather than at build().
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public AppComponent build() {
            // Throws IllegalStateException naming EduApplication when application(...) was never
            // called.
            Preconditions.checkBuilderRequirement(application, EduApplication.class);
            return new DaggerAppComponent(application);
        }
    }

    /**
     * Keeps no reference to the activity, so one instance can create subcomponents for any number
     * of MainActivity objects.
     */
    private static final class MainActivitySubcomponentFactory implements MainActivityModule.MainActivitySubcomponent.MainActivitySubcomponentFactory {
        @Override
        public MainActivityModule.MainActivitySubcomponent create(MainActivity arg0) {
            // Rejects a null activity, even though the subcomponent it returns keeps none, so
            // misuse fails at creation.
            Preconditions.checkNotNull(arg0);
            return new MainActivitySubcomponentImpl();
        }
    }

    /** MainActivity has no injected members, so its injection sets nothing. */
    private static final class MainActivitySubcomponentImpl implements MainActivityModule.MainActivitySubcomponent {
        @Override
        public void inject(MainActivity arg0) {
        }
    }

    private static final class MyCoursesFragmentSubcomponentFactory implements MyCoursesFragmentModule.MyCoursesFragmentSubcomponent.Factory {
        @Override
        public MyCoursesFragmentModule.MyCoursesFragmentSubcomponent create(MyCoursesFragment arg0) {
            // The fragment is only null-checked here. The subcomponent holds no state, and
            // everything it injects is built inside inject.
            Preconditions.checkNotNull(arg0);
            return new MyCoursesFragmentSubcomponentImpl();
        }
    }

    /** The my-courses tab: its view model on the course repository, and the list adapter with the rows' view holders. */
    private static final class MyCoursesFragmentSubcomponentImpl implements MyCoursesFragmentModule.MyCoursesFragmentSubcomponent {
        /**
         * Static, so myCourseViewItemAdapter can reuse it without a fragment, and each call builds
         * a new set. The 37 that sizes the builder is the exact count of contributions: the
         * PairFactory and PairProvider pairs plus 35 from MyCourseViewModule. SetBuilder.add
         * rejects a null contribution, and two equal pairs would collapse into one element because
         * the result is a Set.
         */
        private static Set<Pair<Integer, ViewHolderFactory>> setOfPairOfIntegerAndViewHolderFactory() {
            return SetBuilder.<Pair<Integer, ViewHolderFactory>>newSetBuilder(37)
                    .add(PairFactory.providePair()).add(PairProvider.providePair())
                    .add(MyCourseViewModule.blankItem())
                    .add(MyCourseViewModule.dividerItem())
                    .add(MyCourseViewModule.cardFooterItem())
                    .add(MyCourseViewModule.cardHeaderItem())
                    .add(MyCourseViewModule.courseInfoItem())
                    .add(MyCourseViewModule.courseInfo2Item())
                    .add(MyCourseViewModule.labelItem())
                    .add(MyCourseViewModule.courseLivingItem())
                    .add(MyCourseViewModule.courseNextItem())
                    .add(MyCourseViewModule.keciKeshiOperatorItem())
                    .add(MyCourseViewModule.keciKeshiItem())
                    .add(MyCourseViewModule.keciKeshiNewItem())
                    .add(MyCourseViewModule.keciKeshiNewTimelineItem())
                    .add(MyCourseViewModule.periodExamItem())
                    .add(MyCourseViewModule.periodExamTimelineItem())
                    .add(MyCourseViewModule.periodReportTimelineItem())
                    .add(MyCourseViewModule.bankeReportCardView())
                    .add(MyCourseViewModule.beforeClassWorkView())
                    .add(MyCourseViewModule.bankeReportTimelineCardView())
                    .add(MyCourseViewModule.beforeClassWorkTimelineView())
                    .add(MyCourseViewModule.timelineLabelView())
                    .add(MyCourseViewModule.keciTitleItem())
                    .add(MyCourseViewModule.keshiMaterialItem())
                    .add(MyCourseViewModule.dirMaterialItem())
                    .add(MyCourseViewModule.keshiMaterialEmptyItem())
                    .add(MyCourseViewModule.pdfPreviewItem())
                    .add(MyCourseViewModule.repurchaseHeaderItem())
                    .add(MyCourseViewModule.courseWithdrawItem())
                    .add(MyCourseViewModule.blankTransparent20Item())
                    .add(MyCourseViewModule.emptyItem())
                    .add(MyCourseViewModule.keciTaskLabelItem())
                    .add(MyCourseViewModule.keciTaskFooterItem())
                    .add(MyCourseViewModule.keciTaskItem())
                    .add(MyCourseViewModule.studyRecordItem())
                    .add(MyCourseViewModule.noMoreViewItem())
                    .build();
        }

        @Override
        public void inject(MyCoursesFragment arg0) {
            // A provider rather than an account object, so the view model factory decides when,
            // and how often, to ask for the account.
            Provider<AccountDepend> accountDependProvider = AccountDependFactory.create();
            // MyCoursesFactory.create runs once here, and only the get of its result is passed on
            // as the repository provider. The inner lambda looks the MyCoursesFetcher service up
            // in ApiServiceHolder only when it is called.
            MyCoursesViewModelFactory viewModelProvider = MyCoursesViewModelFactory.create(
                    MyCoursesFactory.create(() -> ApiServiceHolder.getInstance().getService(MyCoursesFetcher.class))::get,
                    accountDependProvider, ProvideMyCourseDependFactory::provideMyCourseDependNonNull);
            // DoubleCheck.lazy calls the view model factory's get at most once, on first use, and
            // caches what it returns for this fragment. A second injection of the same fragment
            // builds a new lazy, and so a new view model source.
            MyCoursesFragmentInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
            // A new adapter over a new 37-row set for each injection, so no two fragments share
            // one adapter.
            MyCoursesFragmentInjector.injectAdapter(arg0, new ViewItemAdapter(MapFactory.provideMap(setOfPairOfIntegerAndViewHolderFactory())));
        }
    }

    private static final class MineFragmentSubcomponentFactory implements MineFragmentModule.MineFragmentSubcomponent.MineFragmentSubcomponentFactory {
        @Override
        public MineFragmentModule.MineFragmentSubcomponent create(MineFragment arg0) {
            Preconditions.checkNotNull(arg0);
            return new MineFragmentSubcomponentImpl();
        }
    }

    /** The mine tab: the gold coin count's view model on the coin repository and the account. */
    private static final class MineFragmentSubcomponentImpl implements MineFragmentModule.MineFragmentSubcomponent {
        @Override
        @SuppressWarnings("unchecked")
        public void inject(MineFragment arg0) {
            // ApiServiceHolder::getInstance is passed as a provider, so the holder is fetched
            // whenever the repository factory asks, not here.
            Provider<CoinCountRepository> repositoryProvider = OtherRepositoryFactory.create(ApiServiceHolder::getInstance);
            // The cast through Provider<?> types the factory's result as a view model provider
            // without a runtime element check. DoubleCheck.lazy below then calls it at most once.
            Provider<MyGoldCountViewModel> viewModelProvider = (Provider<MyGoldCountViewModel>) (Provider<?>)
                    MyGoldCountViewModelFactory.newInstance(repositoryProvider, AccountDependFactory.create());
            MineFragmentInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
        }
    }

    // ---- screens' subcomponents: my courses (class detail, lessons, materials, PDF previews, Q&A classes), honour,
    // rewards, exam wait, gold detail, video homework detail. Each activity's subcomponent hands its activity the
    // app's dispatching injector (DiActivity.injector) with the fragments the activity's own graph injects. ----

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void putScreenInjectorFactories(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
        // Each value is a Provider whose get returns a lambda factory. That factory's
        // create(instance) runs the subcomponent's constructor on the instance, so every injected
        // screen gets its own subcomponent holding that screen. This method is called only from
        // mapOfClassOfAndProviderOfAndroidInjectorFactoryOf, so these entries sit in every
        // dispatching injector this component builds, including the per-activity merged ones.
        map.put(MyCourseDetailActivity.class, (Provider) (Provider<MyCourseDetailActivityModule.MyCourseDetailActivitySubcomponent.Factory>) () -> MyCourseDetailSubcomponentImpl::new);
        map.put(KeciDetailActivity.class, (Provider) (Provider<KeciDetailModule.KeciDetailSubcomponent.KeciDetailSubcomponentFactory>) () -> KeciDetailSubcomponentImpl::new);
        map.put(KeciPreviewInfoActivity.class, (Provider) (Provider<KeciPreviewInfoModule.KeciPreviewInfoSubcomponent.KeciPreviewInfoSubcomponentFactory>) () -> KeciPreviewInfoSubcomponentImpl::new);
        map.put(KeciPreviewResultActivity.class, (Provider) (Provider<KeciPreviewResultModule.KeciPreviewResultSubcomponent.KeciPreviewResultSubcomponentFactory>) () -> KeciPreviewResultSubcomponentImpl::new);
        map.put(KeshiDetailActivity.class, (Provider) (Provider<KeshiDetailActivityModule.KeshiDetailActivitySubcomponent.Factory>) () -> KeshiDetailSubcomponentImpl::new);
        map.put(KeshiMaterialActivity.class, (Provider) (Provider<KeshiMaterialActivityModule.KeshiMaterialActivitySubcomponent.Factory>) () -> KeshiMaterialSubcomponentImpl::new);
        map.put(CourseMaterialActivity.class, (Provider) (Provider<CourseMaterialModule2.CourseMaterialSubcomponent.CourseMaterialSubcomponentFactory>) () -> CourseMaterialSubcomponentImpl::new);
        map.put(QAndAClassActivity.class, (Provider) (Provider<QAndAClassActivityModule.QAndAClassActivitySubcomponent.Factory>) () -> QAndAClassSubcomponentImpl::new);
        map.put(PdfPreviewActivity.class, (Provider) (Provider<PdfPreviewActivityModule.PdfPreviewActivitySubcomponent.Factory>) () -> PdfPreviewSubcomponentImpl::new);
        map.put(PaperPdfPreviewActivity.class, (Provider) (Provider<PaperPdfPreviewActivityModule.PaperPdfPreviewActivitySubcomponent.Factory>) () -> PaperPdfPreviewSubcomponentImpl::new);
        map.put(HonorRankActivity.class, (Provider) (Provider<HonorRankModule.HonorRankSubcomponent.HonorRankSubcomponentFactory>) () -> HonorRankSubcomponentImpl::new);
        map.put(HonorRecordActivity.class, (Provider) (Provider<HonorRecordModule.HonorRecordSubcomponent.HonorRecordSubcomponentFactory>) () -> HonorRecordSubcomponentImpl::new);
        map.put(RewardActivity.class, (Provider) (Provider<RewardActivityModule.RewardActivitySubcomponent.Factory>) () -> RewardSubcomponentImpl::new);
        map.put(RewardV2Activity.class, (Provider) (Provider<RewardV2ActivityModule.RewardV2ActivitySubcomponent.Factory>) () -> RewardV2SubcomponentImpl::new);
        map.put(ExamWaitActivity.class, (Provider) (Provider<ExamWaitActivityModule.ExamWaitActivitySubcomponent.ExamWaitActivitySubcomponentFactory>) () -> ExamWaitSubcomponentImpl::new);
        map.put(ClassQuizRecordActivity.class, (Provider) (Provider<ClassQuizRecordModule.ClassQuizRecordSubcomponent.ClassQuizRecordSubcomponentFactory>) () -> ClassQuizRecordSubcomponentImpl::new);
        map.put(NewOralCalculationPracticeActivity.class, (Provider) (Provider<OralCalcPracticeModule.OralCalcPracticeSubcomponent.OralCalcPracticeSubcomponentFactory>) () -> OralCalcPracticeSubcomponentImpl::new);
        map.put(PhotoSubmitActivity.class, (Provider) (Provider<PhotoSubmitModule.PhotoSubmitSubcomponent.PhotoSubmitSubcomponentFactory>) () -> PhotoSubmitSubcomponentImpl::new);
        map.put(PhotoMarkResultActivity.class, (Provider) (Provider<PhotoMarkResultModule.PhotoMarkResultSubcomponent.PhotoMarkResultSubcomponentFactory>) () -> PhotoMarkResultSubcomponentImpl::new);
        // The three fragment entries sit in the app-wide map, so any activity holding the app's
        // injector can dispatch to them, not only one screen.
        map.put(LiveKeciFragment.class, (Provider) (Provider<LiveKeciFragmentModule.LiveKeciFragmentSubcomponent.Factory>) () -> LiveKeciFragmentSubcomponentImpl::new);
        map.put(MyQuestionCardContainerFragment.class, (Provider) (Provider<MyQuestionCardContainerModule.MyQuestionCardContainerSubcomponent.MyQuestionCardContainerSubcomponentFactory>) () -> MyQuestionCardContainerSubcomponentImpl::new);
        map.put(MyQuestionItemFragment.class, (Provider) (Provider<MyQuestionItemModule.MyQuestionItemSubcomponent.MyQuestionItemSubcomponentFactory>) () -> MyQuestionItemSubcomponentImpl::new);
        map.put(MyGoldActivity.class, (Provider) (Provider<MyGoldActivityModule.MyGoldActivitySubcomponent.MyGoldActivitySubcomponentFactory>) () -> MyGoldSubcomponentImpl::new);
        // The video homework screens bind the plain AndroidInjector.Factory, whose single create
        // method the lambda implements directly. Their subcomponents implement AndroidInjector
        // rather than a module's subcomponent type.
        map.put(VideoHomeworkDetailActivity.class, (Provider) (Provider<AndroidInjector.Factory<VideoHomeworkDetailActivity>>) () -> VideoHomeworkDetailSubcomponentImpl::new);
        map.put(VideoHomeworkContentActivity.class, (Provider) (Provider<AndroidInjector.Factory<VideoHomeworkContentActivity>>) () -> VideoHomeworkContentSubcomponentImpl::new);
        map.put(VideoHomeworkFeedsActivity.class, (Provider) (Provider<AndroidInjector.Factory<VideoHomeworkFeedsActivity>>) () -> VideoHomeworkFeedsSubcomponentImpl::new);
    }

    /** The app's bindings together with those of an activity's subcomponent (the fragments it hosts). */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityBindings) {
        // Starts from a fresh copy of the app map, so the unmodifiable original is never changed.
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new HashMap<>(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf());
        // putAll runs last, so an activity binding for a class already in the app map replaces the
        // app's binding, but only inside this injector.
        map.putAll(activityBindings);
        // Wrapped unmodifiable again, so the bindings cannot change once this injector is built.
        return DispatchingAndroidInjector_Factory.newInstance(Collections.unmodifiableMap(map),
                Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    private void injectActivityInjector(DiActivity activity) {
        // Gives an activity the app-wide bindings with nothing added. The honour rank, exam wait,
        // class quiz record and video homework feed subcomponents call the map overload instead,
        // because their activities host fragments that need their own bindings.
        DiActivityFieldInjector.injectDispatchingInjector(activity, dispatchingAndroidInjectorOfObject());
    }

    /** The rows of MyCourseViewModule, which every my-courses list shows through a ViewItemAdapter. */
    private static ViewItemAdapter myCourseViewItemAdapter() {
        // A new adapter and a new row set on every call, so the class detail, lesson, material,
        // Q&A and PDF screens each get their own adapter over the same row types.
        return new ViewItemAdapter(MapFactory.provideMap(MyCoursesFragmentSubcomponentImpl.setOfPairOfIntegerAndViewHolderFactory()));
    }

    /** The photo search's repository on the app's API service, which the practice and the photo check screens read. */
    private static PhotoSearchRepositoryImpl photoSearchRepository() {
        // Unscoped: each call builds a fresh repository and fetcher. Passed as
        // DaggerAppComponent::photoSearchRepository, it yields a new repository on every get of
        // that provider.
        return new PhotoSearchRepositoryImpl(PhotoSearchFetcherFactory.provideFetcher(ApiServiceHolder.getInstance()));
    }

    /** My class's detail (MyCourseDetailModule): its lessons on MyBankeRepositoryImpl. */
    private final class MyCourseDetailSubcomponentImpl implements MyCourseDetailActivityModule.MyCourseDetailActivitySubcomponent {
        /**
         * The instance handed to the factory's create. The value lambdas read from it rather than
         * from inject's argument.
         */
        private final MyCourseDetailActivity activity;

        MyCourseDetailSubcomponentImpl(MyCourseDetailActivity activity) {
            // Runs when the dispatching injector calls the factory, so a null activity fails
            // before inject is reached.
            this.activity = Preconditions.checkNotNull(activity);
        }

        @Override
        public void inject(MyCourseDetailActivity arg0) {
            injectActivityInjector(arg0);
            // Every argument is a provider. The intent value is read, and the repository and its
            // fetcher are built, only when the view model factory invokes those lambdas, and again
            // on every invocation, since none of them is memoized.
            MyCourseDetailViewModelFactory viewModelProvider = MyCourseDetailViewModelFactory.create(
                    () -> MyCourseDetailStringFactory.provideValue(activity),
                    () -> MyKeciListFactory.newInstance(MyKeciListFetcherFactory.provideMyKeciListFetcher(ApiServiceHolder.getInstance())),
                    AccountDependFactory.create(), ProvideMyCourseDependFactory::provideMyCourseDependNonNull);
            // The lazy runs the view model factory's get once per injection and reuses its result
            // however often the activity asks.
            MyCourseDetailInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
            // Shares the my-courses row types, but not the my-courses adapter instance.
            MyCourseDetailInjector.injectAdapter(arg0, myCourseViewItemAdapter());
        }
    }

    /** A lesson's detail (KeciDetailModule2): class, lesson and period exam ids from the intent. */
    private final class KeciDetailSubcomponentImpl implements KeciDetailModule.KeciDetailSubcomponent {
        private final KeciDetailActivity activity;

        KeciDetailSubcomponentImpl(KeciDetailActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }

        @Override
        public void inject(KeciDetailActivity arg0) {
            injectActivityInjector(arg0);
            // Three separate lambdas read the activity, each one anew on every call. The
            // repository lambda builds a new KeciDetailFactory over a new fetcher each time it
            // runs.
            KeciDetailViewModelFactory viewModelProvider = KeciDetailViewModelFactory.create(
                    () -> KeciNameFactory.provideKeciName(activity), () -> KeciUrlFactory.provideKeciUrl(activity),
                    () -> KeciIdFactory.provideKeciId(activity),
                    () -> KeciDetailFactory.newInstance(KeciFetcherFactory.provideKeciFetcher(ApiServiceHolder.getInstance())),
                    AccountDependFactory.create(), ProvideMyCourseDependFactory::provideMyCourseDependNonNull);
            KeciDetailActivityInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
            // Injected through injectViewItemAdapter. The adapter is built the same way as on the
            // class detail screen.
            KeciDetailActivityInjector.injectViewItemAdapter(arg0, myCourseViewItemAdapter());
        }
    }

    /** A lesson's pre-class preview (KeciPreviewModule): preview and template ids from the intent. */
    private final class KeciPreviewInfoSubcomponentImpl implements KeciPreviewInfoModule.KeciPreviewInfoSubcomponent {
        private final KeciPreviewInfoActivity activity;

        KeciPreviewInfoSubcomponentImpl(KeciPreviewInfoActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }

        @Override
        public void inject(KeciPreviewInfoActivity arg0) {
            injectActivityInjector(arg0);
            // Unlike the lesson detail, no account provider is passed. This view model factory
            // takes only the two intent values, the repository and the tab host.
            PreviewInfoViewModelFactory viewModelProvider = PreviewInfoViewModelFactory.create(
                    () -> PreviewNameFactory.providePreviewName(activity), () -> PreviewUrlFactory.providePreviewUrl(activity),
                    () -> KeciPreviewFactory.newInstance(PreviewFetcherFactory.providePreviewFetcher(ApiServiceHolder.getInstance())),
                    ProvideMyCourseDependFactory::provideMyCourseDependNonNull);
            KeciPreviewInfoActivityInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
        }
    }

    /** A lesson's preview result (PreviewDataModule): the preview id from the intent. */
    private final class KeciPreviewResultSubcomponentImpl implements KeciPreviewResultModule.KeciPreviewResultSubcomponent {
        private final KeciPreviewResultActivity activity;

        KeciPreviewResultSubcomponentImpl(KeciPreviewResultActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }

        @Override
        public void inject(KeciPreviewResultActivity arg0) {
            injectActivityInjector(arg0);
            // Only the result name and a repository are needed. The repository comes from
            // KeciPreviewFactory again, but over PreviewLoaderFactory's loader rather than the
            // info screen's PreviewFetcherFactory fetcher.
            PreviewResultViewModelFactory viewModelProvider = PreviewResultViewModelFactory.create(
                    () -> ResultNameFactory.provideResultName(activity),
                    () -> KeciPreviewFactory.newInstance(PreviewLoaderFactory.providePreviewLoader(ApiServiceHolder.getInstance())));
            KeciPreviewResultActivityInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
        }
    }

    /** A period's detail (KeshiDetailModule): class, period, lesson, group and lesson ids and the Q&A flag from the intent. */
    private final class KeshiDetailSubcomponentImpl implements KeshiDetailActivityModule.KeshiDetailActivitySubcomponent {
        private final KeshiDetailActivity activity;

        KeshiDetailSubcomponentImpl(KeshiDetailActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }

        @Override
        public void inject(KeshiDetailActivity arg0) {
            injectActivityInjector(arg0);
            // Six intent values, each behind its own lambda, then the repository, the account and
            // the tab host. They are matched to KeshiDetailViewModelFactory.create's parameters by
            // position, so their order must follow that signature.
            KeshiDetailViewModelFactory viewModelProvider = KeshiDetailViewModelFactory.create(
                    () -> KeshiDetailStringFactory.provideValue(activity), () -> KeshiDetailLabelFactory.provideValue(activity),
                    () -> KeshiDetailTextFactory.provideValue(activity), () -> KeshiDetailSummaryFactory.provideValue(activity),
                    () -> KeshiDetailTitleFactory.provideValue(activity), () -> KeshiDetailFlagFactory.provideFlag(activity),
                    () -> KeshiDetailFactory.newInstance(KeshiDetailFetcherFactory.provideKeshiDetailFetcher(ApiServiceHolder.getInstance())),
                    AccountDependFactory.create(), ProvideMyCourseDependFactory::provideMyCourseDependNonNull);
            // This screen gets no ViewItemAdapter. The view model factory is its only injected
            // member besides the dispatching injector.
            KeshiDetailActivityInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
        }
    }

    /** A lesson's materials (KeshiMaterialModule). */
    private final class KeshiMaterialSubcomponentImpl implements KeshiMaterialActivityModule.KeshiMaterialActivitySubcomponent {
        private final KeshiMaterialActivity activity;

        KeshiMaterialSubcomponentImpl(KeshiMaterialActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }

        @Override
        public void inject(KeshiMaterialActivity arg0) {
            injectActivityInjector(arg0);
            // Four intent values and the material list repository; neither the account nor the tab
            // host reaches this view model.
            KeshiMaterialViewModelFactory viewModelProvider = KeshiMaterialViewModelFactory.create(
                    () -> KeshiMaterialStringFactory.provideValue(activity), () -> KeshiMaterialTextFactory.provideValue(activity),
                    () -> KeshiMaterialSummaryFactory.provideValue(activity), () -> KeshiMaterialLabelFactory.provideValue(activity),
                    () -> MaterialListFactory.newInstance(MaterialListFetcherFactory.provideMaterialListFetcher(ApiServiceHolder.getInstance())));
            KeshiMaterialActivityInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
            // The material rows are among the 37 my-courses row types, which is why the shared
            // adapter builder serves this screen too.
            KeshiMaterialActivityInjector.injectViewItemAdapter(arg0, myCourseViewItemAdapter());
        }
    }

    /** A class's material folder (CourseMaterialModule): the folder's node id, then the class id. */
    private final class CourseMaterialSubcomponentImpl implements CourseMaterialModule2.CourseMaterialSubcomponent {
        private final CourseMaterialActivity activity;

        CourseMaterialSubcomponentImpl(CourseMaterialActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }

        @Override
        public void inject(CourseMaterialActivity arg0) {
            injectActivityInjector(arg0);
            // The path and title lambdas read the activity each time they are called, and the list
            // repository is built anew on each call.
            CourseMaterialViewModelFactory viewModelProvider = CourseMaterialViewModelFactory.create(
                    () -> CourseMaterialPathFactory.provideFromActivity(activity), () -> CourseMaterialTitleFactory.provideTitle(activity),
                    () -> CourseMaterialListFactory.newInstance(CourseMaterialListFetcherFactory.provideFetcher(ApiServiceHolder.getInstance())));
            CourseMaterialActivityInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
            CourseMaterialActivityInjector.injectViewItemAdapter(arg0, myCourseViewItemAdapter());
        }
    }

    /** A class's Q&A lessons (QAndAClassModule). */
    private final class QAndAClassSubcomponentImpl implements QAndAClassActivityModule.QAndAClassActivitySubcomponent {
        private final QAndAClassActivity activity;

        QAndAClassSubcomponentImpl(QAndAClassActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }

        @Override
        public void inject(QAndAClassActivity arg0) {
            injectActivityInjector(arg0);
            // Only the class path comes from the activity. The list repository and its fetcher
            // come from the ApiServiceHolder singleton, and the account and tab host are passed as
            // providers as on the class detail screen.
            QaKeshiListViewModelFactory viewModelProvider = QaKeshiListViewModelFactory.create(
                    () -> QAndAClassPathFactory.provideFromActivity(activity),
                    () -> QaClassListFactory.newInstance(QaClassListFetcherFactory.provideFromActivity(ApiServiceHolder.getInstance())),
                    AccountDependFactory.create(), ProvideMyCourseDependFactory::provideMyCourseDependNonNull);
            QAndAClassActivityInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
            QAndAClassActivityInjector.injectViewItemAdapter(arg0, myCourseViewItemAdapter());
        }
    }

    /** A courseware PDF (PdfPreviewModule): its url and courseware id. */
    private final class PdfPreviewSubcomponentImpl implements PdfPreviewActivityModule.PdfPreviewActivitySubcomponent {
        private final PdfPreviewActivity activity;

        PdfPreviewSubcomponentImpl(PdfPreviewActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }

        @Override
        public void inject(PdfPreviewActivity arg0) {
            injectActivityInjector(arg0);
            // No repository here: the view model factory gets just the two intent values, read by
            // their lambdas only when called.
            PdfPreviewViewModelFactory viewModelProvider = PdfPreviewViewModelFactory.create(
                    () -> PdfPreviewNameFactory.provideFromActivity(activity), () -> PdfPreviewPathFactory.provideFromActivity(activity));
            PdfPreviewActivityInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
            PdfPreviewActivityInjector.injectViewItemAdapter(arg0, myCourseViewItemAdapter());
        }
    }

    /** A paper's PDF (PaperPdfPreviewModule): its url, and no courseware id. */
    private final class PaperPdfPreviewSubcomponentImpl implements PaperPdfPreviewActivityModule.PaperPdfPreviewActivitySubcomponent {
        private final PaperPdfPreviewActivity activity;

        PaperPdfPreviewSubcomponentImpl(PaperPdfPreviewActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }

        @Override
        public void inject(PaperPdfPreviewActivity arg0) {
            injectActivityInjector(arg0);
            // Reuses PdfPreviewViewModelFactory with the paper's name and url lambdas, so both PDF
            // screens build their view model through one factory type.
            PdfPreviewViewModelFactory viewModelProvider = PdfPreviewViewModelFactory.create(
                    () -> PaperPdfNameFactory.provideName(activity), () -> PaperPdfUrlFactory.provideUrl(activity));
            PaperPdfPreviewInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
            // Injected through injectAdapter rather than the courseware screen's
            // injectViewItemAdapter, though the adapter is built the same way.
            PaperPdfPreviewInjector.injectAdapter(arg0, myCourseViewItemAdapter());
        }
    }

    /** The honour ranks (BankeHonorRankModule): the activity's graph injects its rank fragments with the class id. */
    private final class HonorRankSubcomponentImpl implements HonorRankModule.HonorRankSubcomponent {
        /**
         * Reads the class id from the activity once, on the first get, and hands the same string
         * to every rank fragment that this subcomponent injects afterwards.
         */
        private final Provider<String> bankeIdProvider;

        HonorRankSubcomponentImpl(HonorRankActivity activity) {
            // The activity is only null-checked and captured by the lambda above; no field holds
            // it.
            Preconditions.checkNotNull(activity);
            this.bankeIdProvider = DoubleCheck.provider(() -> HonorRankPathFactory.provideFromActivity(activity));
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void inject(HonorRankActivity arg0) {
            // Fragment bindings local to this activity. dispatchingAndroidInjectorOfObject lays
            // them over a copy of the app's map.
            Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragments = new HashMap<>();
            // Three nested lambdas: the Provider's get yields a factory, the factory's create
            // yields a subcomponent and ignores the fragment it is given, and the subcomponent's
            // inject sets the members on the instance passed to inject.
            fragments.put(HonorRankFragment.class, (Provider) (Provider<HonorRankModule2.HonorRankFragmentSubcomponent.HonorRankFragmentSubcomponentFactory>) () -> fragment -> (HonorRankModule2.HonorRankFragmentSubcomponent) instance -> {
                HonorRankFragmentInjector.injectBankeId(instance, bankeIdProvider.get());
                // Each fragment gets a new repository over a new fetcher, and below it a new
                // adapter; only the class id is shared between fragments.
                HonorRankFragmentInjector.injectRepo(instance, new BankeHonorRankRepository(BankeHonorRankFetcherFactory.provideFromActivity(ApiServiceHolder.getInstance())));
                HonorRankFragmentInjector.injectAdapter(instance, new HonorRankAdapter());
            });
            // This activity does not call injectActivityInjector. Its injector is the merged one,
            // so the HonorRankFragment instances inside it find a factory, which the app-wide map
            // lacks.
            DiActivityFieldInjector.injectDispatchingInjector(arg0, dispatchingAndroidInjectorOfObject(fragments));
        }
    }

    /** One honour's records (BankeHonorRecordModule): class id, honour name and the user's rank from the intent. */
    private final class HonorRecordSubcomponentImpl implements HonorRecordModule.HonorRecordSubcomponent {
        private final HonorRecordActivity activity;

        HonorRecordSubcomponentImpl(HonorRecordActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }

        @Override
        public void inject(HonorRecordActivity arg0) {
            injectActivityInjector(arg0);
            // Unlike the lambda-based screens, the three intent values are read once, right here
            // during inject. The request keeps the values as they were at that moment, together
            // with a new repository.
            HonorRecordActivityInjector.injectRecordHelper(arg0, new HonorRecordRequest(HonorRecordNameFactory.provideHonorName(activity),
                    HonorTitleFactory.provideHonorTitle(activity), RankDetailFactory.provideRankDetail(activity),
                    new BankeHonorRecordRepository(BankeHonorRecordFetcherFactory.provideFromActivity(ApiServiceHolder.getInstance()))));
        }
    }

    /** A class's rewards (BankeRewardModule): the list request and the adapter that fetches a reward. */
    private final class RewardSubcomponentImpl implements RewardActivityModule.RewardActivitySubcomponent {
        /**
         * Memoized, so the class id is read from the activity once, though both the list request
         * and the adapter ask for it. The two therefore see the same id.
         */
        private final Provider<String> bankeIdProvider;
        private final RewardActivity activity;

        RewardSubcomponentImpl(RewardActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            this.bankeIdProvider = DoubleCheck.provider(() -> RewardActivityPathFactory.provideFromActivity(activity));
        }

        @Override
        public void inject(RewardActivity arg0) {
            injectActivityInjector(arg0);
            // The display name is read from the activity at once. The list request combines it
            // with the class id and a new list repository.
            RewardMembersInjector.injectModel(arg0, new RewardListRequest(bankeIdProvider.get(), RewardActivityNameFactory.provideFromActivity(activity),
                    new BankeRewardListRepository(BankeRewardListFetcherFactory.provideFromActivity(ApiServiceHolder.getInstance()))));
            // The adapter takes the same class id and its own fetch repository, separate from the
            // list repository above.
            RewardMembersInjector.injectAdapter(arg0, new RewardAdapter(bankeIdProvider.get(),
                    new BankeRewardFetchRepository(BankeRewardFetchFetcherFactory.provideFromActivity(ApiServiceHolder.getInstance()))));
        }
    }

    /** The rewards, second version (BankeRewardModule): list, fetch and explain services. */
    private final class RewardV2SubcomponentImpl implements RewardV2ActivityModule.RewardV2ActivitySubcomponent {
        /**
         * Nothing of the activity is kept; the three fetchers come from the API services alone.
         */
        RewardV2SubcomponentImpl(RewardV2Activity activity) {
            Preconditions.checkNotNull(activity);
        }

        @Override
        public void inject(RewardV2Activity arg0) {
            injectActivityInjector(arg0);
            // Fetched once, so the three fetchers below are built from the same holder instance.
            ApiServiceHolder services = ApiServiceHolder.getInstance();
            RewardV2MembersInjector.injectListFetcher(arg0, BankeRewardListV2FetcherFactory.provideFromActivity(services));
            RewardV2MembersInjector.injectFetchFetcher(arg0, BankeRewardFetchV2FetcherFactory.provideFromActivity(services));
            RewardV2MembersInjector.injectExplainFetcher(arg0, BankeRewardExplainV2FetcherFactory.provideFromActivity(services));
        }
    }

    /** The exam wait screen: its fragment gets the course tab host of StudyApiModule. */
    private final class ExamWaitSubcomponentImpl implements ExamWaitActivityModule.ExamWaitActivitySubcomponent {
        ExamWaitSubcomponentImpl(ExamWaitActivity activity) {
            Preconditions.checkNotNull(activity);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void inject(ExamWaitActivity arg0) {
            Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragments = new HashMap<>();
            // The fragment's inject passes ProvideMyCourseDependFactory.create() as its course
            // dependency, and nothing else is set on the fragment.
            fragments.put(ExamWaitFragment.class, (Provider) (Provider<ExamWaitFragmentModule.ExamWaitFragmentSubcomponent.ExamWaitFragmentSubcomponentFactory>) () -> fragment -> (ExamWaitFragmentModule.ExamWaitFragmentSubcomponent) instance ->
                    ExamWaitFragmentMembersInjector.injectMyCourseDepend(instance, ProvideMyCourseDependFactory.create()));
            // Apart from this merged injector, which is what lets ExamWaitFragment be dispatched,
            // the activity gets no fields.
            DiActivityFieldInjector.injectDispatchingInjector(arg0, dispatchingAndroidInjectorOfObject(fragments));
        }
    }

    /** The class quiz history (QuizRecordModule): each tab's quiz list shows its quizzes through the quiz record row. */
    private final class ClassQuizRecordSubcomponentImpl implements ClassQuizRecordModule.ClassQuizRecordSubcomponent {
        ClassQuizRecordSubcomponentImpl(ClassQuizRecordActivity activity) {
            Preconditions.checkNotNull(activity);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void inject(ClassQuizRecordActivity arg0) {
            Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragments = new HashMap<>();
            // Every QuizListFragment injected under this activity gets its own adapter, whose row
            // set has exactly one element: QuizPairProvider's pair.
            fragments.put(QuizListFragment.class, (Provider) (Provider<QuizListFragmentModule.QuizListFragmentSubcomponent.QuizListFragmentSubcomponentFactory>) () -> fragment -> (QuizListFragmentModule.QuizListFragmentSubcomponent) instance ->
                    QuizListFragmentMembersInjector.injectAdapter(instance, new ViewItemAdapter(MapFactory.provideMap(
                            SetBuilder.<Pair<Integer, ViewHolderFactory>>newSetBuilder(1).add(QuizPairProvider.createPairStatic()).build()))));
            // The merged injector is the activity's only injected field; it carries the quiz list
            // binding alongside the app's.
            DiActivityFieldInjector.injectDispatchingInjector(arg0, dispatchingAndroidInjectorOfObject(fragments));
        }
    }

    /** The mental-arithmetic practice (OralCalculationModule): its questions for the intent's search id and cursor. */
    private final class OralCalcPracticeSubcomponentImpl implements OralCalcPracticeModule.OralCalcPracticeSubcomponent {
        private final NewOralCalculationPracticeActivity activity;

        OralCalcPracticeSubcomponentImpl(NewOralCalculationPracticeActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void inject(NewOralCalculationPracticeActivity arg0) {
            injectActivityInjector(arg0);
            // The text and the value are read from the intent by lambdas. The repository provider
            // is the method reference, so each of its gets builds a new PhotoSearchRepositoryImpl.
            OralCalcViewModelFactory viewModelProvider = OralCalcViewModelFactory.create(
                    () -> OralCalcTextFactory.provideText(activity), () -> OralCalcValueFactory.provideValue(activity),
                    DaggerAppComponent::photoSearchRepository);
            NewOralCalculationPracticeActivityInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
        }
    }

    /** The photo check's camera screen (PhotoSearchModule): its view model uploads and sends the page through the repository. */
    private final class PhotoSubmitSubcomponentImpl implements PhotoSubmitModule.PhotoSubmitSubcomponent {
        PhotoSubmitSubcomponentImpl(PhotoSubmitActivity activity) {
            Preconditions.checkNotNull(activity);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void inject(PhotoSubmitActivity arg0) {
            injectActivityInjector(arg0);
            // The camera screen takes no intent values; only the repository provider reaches its
            // view model factory.
            PhotoSubmitViewModelFactory viewModelProvider = PhotoSubmitViewModelFactory.create(
                    DaggerAppComponent::photoSearchRepository);
            PhotoSubmitActivityInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
        }
    }

    /** The photo check's result screen (PhotoSearchModule); its question card fragments have no injected members. */
    private final class PhotoMarkResultSubcomponentImpl implements PhotoMarkResultModule.PhotoMarkResultSubcomponent {
        PhotoMarkResultSubcomponentImpl(PhotoMarkResultActivity activity) {
            Preconditions.checkNotNull(activity);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void inject(PhotoMarkResultActivity arg0) {
            injectActivityInjector(arg0);
            // The practice, camera and result screens pass the same repository provider, but each
            // get still returns a separate repository, so the screens share no repository
            // instance.
            PhotoMarkResultViewModelFactory viewModelProvider = PhotoMarkResultViewModelFactory.create(
                    DaggerAppComponent::photoSearchRepository);
            PhotoMarkResultActivityInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
        }
    }

    /** The live-lesson reminder fragment has no injected members, so its injection sets nothing. */
    private static final class LiveKeciFragmentSubcomponentImpl implements LiveKeciFragmentModule.LiveKeciFragmentSubcomponent {
        LiveKeciFragmentSubcomponentImpl(LiveKeciFragment fragment) {
            // The fragment is only null-checked; nothing is stored.
            Preconditions.checkNotNull(fragment);
        }

        @Override
        public void inject(LiveKeciFragment arg0) {
        }
    }

    /** The photo check's question card and its question pages have no injected members, so their injection sets nothing. */
    private static final class MyQuestionCardContainerSubcomponentImpl implements MyQuestionCardContainerModule.MyQuestionCardContainerSubcomponent {
        MyQuestionCardContainerSubcomponentImpl(MyQuestionCardContainerFragment fragment) {
            Preconditions.checkNotNull(fragment);
        }

        @Override
        public void inject(MyQuestionCardContainerFragment arg0) {
        }
    }

    private static final class MyQuestionItemSubcomponentImpl implements MyQuestionItemModule.MyQuestionItemSubcomponent {
        MyQuestionItemSubcomponentImpl(MyQuestionItemFragment fragment) {
            // As for the card container: a null check at creation and an inject with no body.
            Preconditions.checkNotNull(fragment);
        }

        @Override
        public void inject(MyQuestionItemFragment arg0) {
        }
    }

    /** The gold coin detail (GoldModule): its rows, the divider and the view model on GoldDetailRepositoryImpl. */
    private final class MyGoldSubcomponentImpl implements MyGoldActivityModule.MyGoldActivitySubcomponent {
        private final MyGoldActivity activity;

        MyGoldSubcomponentImpl(MyGoldActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void inject(MyGoldActivity arg0) {
            injectActivityInjector(arg0);
            // BeanRepositoryFactory is handed ApiServiceHolder::getInstance, so the holder is
            // looked up whenever the repository factory asks. The cast through Provider<?> types
            // the result as a view model provider without a runtime element check.
            Provider<MyGoldDetailViewModel> viewModelProvider = (Provider<MyGoldDetailViewModel>) (Provider<?>)
                    MyGoldDetailViewModelFactory.newInstance(BeanRepositoryFactory.create(ApiServiceHolder::getInstance));
            MyGoldActivityInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
            // Five contributions: the PairFactory and PairProvider pairs and the three
            // MinePairProvider pairs. A new set and a new adapter are built for each injection.
            Set<Pair<Integer, ViewHolderFactory>> rows = SetBuilder.<Pair<Integer, ViewHolderFactory>>newSetBuilder(5)
                    .add(PairFactory.providePair()).add(PairProvider.providePair())
                    .add(MinePairProvider3.providePairInstance()).add(MinePairProvider.providePairInstance())
                    .add(MinePairProvider2.providePairInstance()).build();
            MyGoldActivityInjector.injectAdapter(arg0, new ViewItemAdapter(MapFactory.provideMap(rows)));
            // A plain lambda, not memoized: each get of the decoration provider calls
            // DivideDecorationFactory.provideDecoration on the subcomponent's activity again.
            MyGoldActivityInjector.injectDecorationProvider(arg0, () -> DivideDecorationFactory.provideDecoration(activity));
        }
    }

    /** The video homework's question detail (ViewHolderFactoryModule): title, question and button rows. */
    private final class VideoHomeworkDetailSubcomponentImpl implements AndroidInjector<VideoHomeworkDetailActivity> {
        VideoHomeworkDetailSubcomponentImpl(VideoHomeworkDetailActivity activity) {
            Preconditions.checkNotNull(activity);
        }

        @Override
        public void inject(VideoHomeworkDetailActivity arg0) {
            injectActivityInjector(arg0);
            // Four contributions: the PairFactory pair, the ViewHolderPairProvider pair, and the
            // question content and question record pairs. This screen gets no view model from
            // here, only its adapter.
            Set<Pair<Integer, ViewHolderFactory>> rows = SetBuilder.<Pair<Integer, ViewHolderFactory>>newSetBuilder(4)
                    .add(PairFactory.providePair()).add(ViewHolderPairProvider.provideViewHolderPair())
                    .add(ViewHolderFactoryModule.provideQuestionContentPair()).add(ViewHolderFactoryModule.provideQuestionRecordPair())
                    .build();
            VideoHomeworkDetailInjector.injectAdapter(arg0, new ViewItemAdapter(MapFactory.provideMap(rows)));
        }
    }

    /** The video homework repository, one for the app, so its page cache (likes, pages) is shared by the question page and its feed. */
    private VideoHomeworkService videoHomeworkService;

    /**
     * Synchronized on this component, so two threads calling it together before the first creation
     * still produce only one service. The null check means a null result from the repository
     * provider would be asked for again on the next call.
     */
    private synchronized VideoHomeworkService videoHomeworkService() {
        if (videoHomeworkService == null) {
            // RepositoryFactory.newInstance wraps DataSourceProvider's instance, and its get() is
            // called once here. The provider itself is not kept.
            videoHomeworkService = RepositoryFactory.newInstance(DataSourceProvider.getInstance()).get();
        }
        return videoHomeworkService;
    }

    /** The video homework's question page (VideoHomeworkContentModule): its extras, the view model on the repository, the question and album rows. */
    private final class VideoHomeworkContentSubcomponentImpl implements AndroidInjector<VideoHomeworkContentActivity> {
        private final VideoHomeworkContentActivity activity;

        VideoHomeworkContentSubcomponentImpl(VideoHomeworkContentActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }

        @Override
        public void inject(VideoHomeworkContentActivity arg0) {
            injectActivityInjector(arg0);
            // Four intent values and the shared service, evaluated only when the lazy below first
            // asks. The call to videoHomeworkService() may create the service at that point, under
            // the lock, if the feed has not already done so.
            Provider<VideoQuestionViewModel> viewModelProvider = () -> new VideoQuestionViewModel(
                    VideoHomeworkActivityIntegerProvider.provideIntegerFromActivity(activity),
                    VideoHomeworkActivityStringProvider.provideStringFromActivity(activity),
                    VideoHomeworkActivityStringProviderB.provideStringFromActivity(activity),
                    VideoHomeworkActivityStringProviderC.provideStringFromActivity(activity), videoHomeworkService());
            VideoHomeworkContentInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
            // Eight contributions. Unlike the detail screen's set, there is no PairFactory pair,
            // but the my-video pair and the album header, row, footer and empty pairs are added.
            Set<Pair<Integer, ViewHolderFactory>> rows = SetBuilder.<Pair<Integer, ViewHolderFactory>>newSetBuilder(8)
                    .add(ViewHolderPairProvider.provideViewHolderPair()).add(ViewHolderFactoryModule.provideQuestionContentPair())
                    .add(ViewHolderFactoryModule.provideQuestionRecordPair()).add(ViewHolderFactoryModule.provideMyVideoPair())
                    .add(ViewHolderFactoryModule.provideAlbumHeaderPair())
                    .add(ViewHolderFactoryModule.provideAlbumRowPair()).add(ViewHolderFactoryModule.provideAlbumFooterPair())
                    .add(ViewHolderFactoryModule.provideAlbumEmptyPair()).build();
            // A new adapter per injection, even though the service behind the view model is
            // shared.
            VideoHomeworkContentInjector.injectAdapter(arg0, new ViewItemAdapter(MapFactory.provideMap(rows)));
        }
    }

    /** The video homework's feed: the view model on the repository, from the extras the question page opens it with. */
    private final class VideoHomeworkFeedsSubcomponentImpl implements AndroidInjector<VideoHomeworkFeedsActivity> {
        private final VideoHomeworkFeedsActivity activity;

        VideoHomeworkFeedsSubcomponentImpl(VideoHomeworkFeedsActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void inject(VideoHomeworkFeedsActivity arg0) {
            // the feed's pages are Markers with no members of their own: their injector sets nothing
            Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragments = new HashMap<>();
            // This entry is what lets the activity's merged injector accept VideoPlayFragment
            // instances; without it, dispatch would find no factory for them.
            fragments.put(VideoPlayFragment.class, (Provider) (Provider<AndroidInjector.Factory<VideoPlayFragment>>) () -> fragment -> instance -> { });
            DiActivityFieldInjector.injectDispatchingInjector(arg0, dispatchingAndroidInjectorOfObject(fragments));
            // The Intent object is captured at injection time, but its extras are read later, when
            // the lazy first builds the view model. A later setIntent on the activity does not
            // reach this view model.
            android.content.Intent intent = activity.getIntent();
            // Missing extras fall back as Intent defines: type 0 and selfplay false from the
            // defaults given here, and null for each absent string.
            Provider<VideoFeedsViewModel> viewModelProvider = () -> new VideoFeedsViewModel(intent.getIntExtra("type", 0),
                    intent.getStringExtra("exam_id"), intent.getStringExtra("banke_id"), intent.getStringExtra("video_id"),
                    intent.getStringExtra("keci_id"), intent.getBooleanExtra("selfplay", false), videoHomeworkService());
            // The lazy runs the lambda once, so the extras are read and the view model built at
            // most once per injection.
            VideoHomeworkFeedsInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
        }
    }
    // ---- end of the screens' subcomponents ----
}
