// Stand-in for the Flutter engine's fragment (a host program, not rebuilt): it hosts an engine in a plain
// FlutterView that draws nothing. The engine is the cached one named in its arguments, else the one
// provideFlutterEngine gives, else a new engine at the initial route; configureFlutterEngine runs on attach and
// cleanUpFlutterEngine on detach, as in the engine's fragment.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterFragmentV2 extends Fragment {
    protected static final String ARG_INITIAL_ROUTE = "initial_route";
    protected static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    protected static final String ARG_FLUTTERVIEW_TRANSPARENCY_MODE = "flutterview_transparency_mode";

    private FlutterEngine flutterEngine;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        String cachedId = args != null ? args.getString(ARG_CACHED_ENGINE_ID) : null;
        if (cachedId != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(cachedId);
            if (flutterEngine == null) {
                throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + cachedId + "'");
            }
        } else {
            flutterEngine = provideFlutterEngine(context);
            if (flutterEngine == null) {
                // The engine made here is never destroyed and runs no Dart entrypoint, unlike
                // Flutter's fragment, which runs the entrypoint when it starts and destroys an
                // engine it created when it detaches.
                flutterEngine = new FlutterEngine(context);
                String route = args != null ? args.getString(ARG_INITIAL_ROUTE) : null;
                flutterEngine.getNavigationChannel().setInitialRoute(route != null ? route : "/");
            }
        }
        configureFlutterEngine(flutterEngine);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The transparency mode the builders put in the arguments is not read here, unlike
        // Flutter's fragment, which uses it with its render mode to pick its FlutterView's
        // surface.
        return new FlutterView(inflater.getContext());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (flutterEngine != null) {
            cleanUpFlutterEngine(flutterEngine);
        }
    }

    /** The engine to use; null lets the fragment create one. */
    public FlutterEngine provideFlutterEngine(Context context) {
        // This stub always returns null, so a cached or new engine is used, unlike Flutter's
        // fragment, which asks its activity when that activity provides engines.
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /** Back goes to the Dart navigator, which pops its route. */
    public void onBackPressed() {
        if (flutterEngine != null) {
            flutterEngine.getNavigationChannel().popRoute();
        }
    }

    public static class NewEngineFragmentBuilder {
        private final Class<? extends FlutterFragmentV2> fragmentClass;
        private String initialRoute = "/";
        private FlutterView.TransparencyMode transparencyMode = FlutterView.TransparencyMode.transparent;

        public NewEngineFragmentBuilder(Class<? extends FlutterFragmentV2> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public NewEngineFragmentBuilder initialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public NewEngineFragmentBuilder transparencyMode(FlutterView.TransparencyMode transparencyMode) {
            this.transparencyMode = transparencyMode;
            return this;
        }

        protected Bundle createArgs() {
            Bundle args = new Bundle();
            args.putString(ARG_INITIAL_ROUTE, initialRoute);
            args.putString(ARG_FLUTTERVIEW_TRANSPARENCY_MODE, transparencyMode.name());
            return args;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragmentV2> T build() {
            return (T) instantiate(fragmentClass, createArgs());
        }
    }

    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterFragmentV2> fragmentClass;
        private final String engineId;
        private FlutterView.TransparencyMode transparencyMode = FlutterView.TransparencyMode.transparent;

        public CachedEngineFragmentBuilder(Class<? extends FlutterFragmentV2> fragmentClass, String engineId) {
            this.fragmentClass = fragmentClass;
            this.engineId = engineId;
        }

        public CachedEngineFragmentBuilder transparencyMode(FlutterView.TransparencyMode transparencyMode) {
            this.transparencyMode = transparencyMode;
            return this;
        }

        protected Bundle createArgs() {
            Bundle args = new Bundle();
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
            args.putString(ARG_FLUTTERVIEW_TRANSPARENCY_MODE, transparencyMode.name());
            return args;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragmentV2> T build() {
            return (T) instantiate(fragmentClass, createArgs());
        }
    }

    private static FlutterFragmentV2 instantiate(Class<? extends FlutterFragmentV2> fragmentClass, Bundle args) {
        try {
            FlutterFragmentV2 fragment = fragmentClass.getDeclaredConstructor().newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not instantiate FlutterFragment subclass (" + fragmentClass.getName() + ")", e);
        }
    }
}
