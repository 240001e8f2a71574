package com.edu.android.daliketang.di2;

import com.edu.android.daliketang.activity.MainActivity;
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

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * The application graph, wired as Dagger generates it from AppComponent's modules: the network
 * provider is a singleton, the course tab host comes from StudyApiModule, and the dispatching
 * injector knows one subcomponent factory for each injected activity or fragment.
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
}
