package com.edu.android.daliketang.di2;

import com.android.clivia.MapFactory;
import com.android.clivia.PairFactory;
import com.android.clivia.ViewHolderFactory;
import com.android.clivia.ViewItemAdapter;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.depends.PairProvider;
import com.edu.android.common.depends.ViewModelFactoryProvider;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.daliketang.account.depend.AccountDependFactory;
import com.edu.android.daliketang.activity.MainActivity;
import com.edu.android.daliketang.mine.activity.MineFragment;
import com.edu.android.daliketang.mine.activity.MineFragmentInjector;
import com.edu.android.daliketang.mine.di.MineFragmentModule;
import com.edu.android.daliketang.mine.repository.CoinCountRepository;
import com.edu.android.daliketang.mine.repository.impl.CoinCountRepositoryImpl;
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
    private Provider<MainActivityModule.MainActivitySubcomponent.MainActivitySubcomponentFactory> mainActivitySubcomponentFactoryProvider;

    private Provider<NetworkProvider> networkProvider;

    private DaggerAppComponent(EduApplication application) {
        initialize(application);
    }

    public static AppComponent.AppComponentBuilder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final EduApplication application) {
        this.mainActivitySubcomponentFactoryProvider = MainActivitySubcomponentFactory::new;
        this.networkProvider = DoubleCheck.provider((Provider<NetworkProvider>) (Provider<?>) ProviderSingleton.getInstance());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new HashMap<>();
        map.put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider);
        map.put(MyCoursesFragment.class, (Provider) (Provider<MyCoursesFragmentModule.MyCoursesFragmentSubcomponent.Factory>) MyCoursesFragmentSubcomponentFactory::new);
        map.put(MineFragment.class, (Provider) (Provider<MineFragmentModule.MineFragmentSubcomponent.MineFragmentSubcomponentFactory>) MineFragmentSubcomponentFactory::new);
        return Collections.unmodifiableMap(map);
    }

    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
        return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
                Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    @Override
    public void inject(EduApplication application) {
        injectEduApplication(application);
    }

    @Override
    public NetworkProvider getNetworkProvider() {
        return networkProvider.get();
    }

    @Override
    public CourseTabHost getCourseHost() {
        return ProvideMyCourseDependFactory.provideMyCourseDependNonNull();
    }

    private EduApplication injectEduApplication(EduApplication instance) {
        EduApplicationInjector.injectDispatchingInjector(instance, dispatchingAndroidInjectorOfObject());
        return instance;
    }

    private static final class Builder implements AppComponent.AppComponentBuilder {
        private EduApplication application;

        @Override
        public Builder application(EduApplication application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(application, EduApplication.class);
            return new DaggerAppComponent(application);
        }
    }

    private static final class MainActivitySubcomponentFactory implements MainActivityModule.MainActivitySubcomponent.MainActivitySubcomponentFactory {
        @Override
        public MainActivityModule.MainActivitySubcomponent create(MainActivity arg0) {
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
            Preconditions.checkNotNull(arg0);
            return new MyCoursesFragmentSubcomponentImpl();
        }
    }

    /** The my-courses tab: its view model on the course repository, and the list adapter with the rows' view holders. */
    private static final class MyCoursesFragmentSubcomponentImpl implements MyCoursesFragmentModule.MyCoursesFragmentSubcomponent {
        private Set<Pair<Integer, ViewHolderFactory>> setOfPairOfIntegerAndViewHolderFactory() {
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
            Provider<AccountDepend> accountDependProvider = AccountDependFactory.create();
            MyCoursesViewModelFactory viewModelProvider = MyCoursesViewModelFactory.create(
                    MyCoursesFactory.create(() -> ApiServiceHolder.getInstance().getService(MyCoursesFetcher.class))::get,
                    accountDependProvider, ProvideMyCourseDependFactory::provideMyCourseDependNonNull);
            MyCoursesFragmentInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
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
            Provider<CoinCountRepository> repositoryProvider = () -> new CoinCountRepositoryImpl(ApiServiceHolder.getInstance());
            Provider<MyGoldCountViewModel> viewModelProvider = (Provider<MyGoldCountViewModel>) (Provider<?>)
                    MyGoldCountViewModelFactory.newInstance(repositoryProvider, AccountDependFactory.create());
            MineFragmentInjector.injectViewModelFactory(arg0, ViewModelFactoryProvider.newViewModelFactory(DoubleCheck.lazy(viewModelProvider)));
        }
    }
}
