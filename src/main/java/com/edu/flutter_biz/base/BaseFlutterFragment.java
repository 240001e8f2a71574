/*
 * Base Flutter fragment that tracks its lifecycle in three flags (active, view valid, destroyed),
 * owns two loading dialogs built on demand, and keeps the engine passed to configureFlutterEngine.
 * A listener on that engine's renderer lays a bitmap of the last frame over the root view when
 * Flutter stops displaying and takes it away when Flutter draws again. The route comes from the
 * ARG_ROUTE argument in onActivityCreated and is only logged here.
 */
package com.edu.flutter_biz.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.edu.android.common.permission.PermissionManager;
import com.edu.android.widget.LoadingDialog;
import com.edu.android.widget.PureLoadingDialog;

import io.flutter.embedding.android.FlutterFragmentV2;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

public class BaseFlutterFragment extends FlutterFragmentV2 {

    public static final String ARG_ROUTE = "route";

    /**
     * Set in configureFlutterEngine; the snapshot listener reads this engine's renderer, so it has
     * to be set before that listener fires.
     */
    FlutterEngine flutterEngine;

    /**
     * imageView and isImageViewAdded change together, so the overlay is added at most once per
     * stop of the Flutter UI and removed once when drawing resumes.
     */
    private ImageView imageView;

    protected Activity mActivity;

    /**
     * Starts as "/"; the ARG_ROUTE argument replaces it, and a missing key gives null.
     */
    private String mRoute = "/";

    /**
     * mStatusActive is true only between onResume and the next onPause or onStop; mStatusViewValid
     * from onViewCreated until onDestroyView or onDestroy; mStatusDestroyed from onDestroy until a
     * later onCreate.
     */
    protected boolean mStatusActive;
    protected boolean mStatusViewValid;
    protected boolean mStatusDestroyed;

    protected ViewGroup viewRoot;

    private boolean isImageViewAdded = false;

    /**
     * Both dialogs are built on their first show and reused; onDestroy dismisses whichever is
     * still showing.
     */
    private LoadingDialog mLoadingDialog;
    private LoadingDialog mPureLoadingDialog;

    private WeakHandler mHandler = new WeakHandler(new WeakHandler.IHandler() {
        @Override
        public void handleMsg(Message message) {

        }
    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting here makes the instance start inactive, without a view and not destroyed.
        mStatusActive = false;
        mStatusViewValid = false;
        mStatusDestroyed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to the same PermissionManager singleton that
        // BaseFlutterActivity.requestPermissions calls; requestCode is not passed on.
        PermissionManager.getInstance().handleRequestResult(getActivity(), permissions, grantResults);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Treats the Flutter view as a ViewGroup, because the snapshot ImageView is added to it
        // and removed from it.
        viewRoot = (ViewGroup) view;
        mStatusViewValid = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mStatusActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mStatusActive = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mStatusActive = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mStatusViewValid = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (mPureLoadingDialog != null && mPureLoadingDialog.isShowing()) {
            mPureLoadingDialog.dismiss();
        }
        mStatusViewValid = false;
        mStatusDestroyed = true;
    }

    public boolean isActive() {
        return mStatusActive;
    }

    public boolean isViewValid() {
        return mStatusViewValid;
    }

    public boolean isDestroyed() {
        return mStatusDestroyed;
    }

    protected void showLoadingDialog() {
        Context context = getContext();
        // With no context the fragment is not attached, so no dialog is built or shown.
        if (context == null) {
            return;
        }

        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(context);
        }
        mLoadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void showPureLoadingDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (mPureLoadingDialog == null) {
            mPureLoadingDialog = new PureLoadingDialog(context);
        }
        mPureLoadingDialog.show();
    }

    public void dismissPureLoadingDialog() {
        if (mPureLoadingDialog != null) {
            mPureLoadingDialog.dismiss();
        }
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        return super.provideFlutterEngine(context);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = getActivity();

        if (getArguments() != null) {
            mRoute = getArguments().getString(ARG_ROUTE);
        }
        Logger.e("flutter", "onActivityCreated->" + mRoute + "," + flutterEngine);
        Logger.e("flutter", "plugins " + flutterEngine.getPlugins());
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        Logger.d("flutter", "configureFlutterEngine " + flutterEngine + "->" + mRoute);
        this.flutterEngine = flutterEngine;

        // Attached here and detached in cleanUpFlutterEngine, so the listener does not outlive
        // this fragment on an engine that lives longer.
        if (flutterEngine.getRenderer() != null) {
            flutterEngine.getRenderer().addIsDisplayingFlutterUiListener(flutterUiDisplayListener);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
        super.cleanUpFlutterEngine(flutterEngine);

        if (flutterEngine.getRenderer() != null) {
            flutterEngine.getRenderer().removeIsDisplayingFlutterUiListener(flutterUiDisplayListener);
        }

        // Clearing the handler leaves no text input handler from this fragment on the engine after
        // cleanup.
        flutterEngine.getTextInputChannel().setTextInputMethodHandler(null);
    }

    @Override
    public void onStart() {
        // A failure in the superclass onStart is printed and swallowed, so the fragment keeps
        // running.
        try {
            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private FlutterUiDisplayListener flutterUiDisplayListener = new FlutterUiDisplayListener() {
        @Override
        public void onFlutterUiDisplayed() {
            Logger.d("flutter", "onFlutterUiDisplayed ");
            // Removes only an overlay this listener added; the flag check makes repeated displayed
            // events harmless.
            if (isImageViewAdded && imageView != null) {
                viewRoot.removeView(imageView);
                imageView = null;
                isImageViewAdded = false;
            }

        }

        @Override
        public void onFlutterUiNoLongerDisplayed() {
            Logger.e("flutter", "dbg onFlutterUiNoLongerDisplayed ");
            // keep a snapshot of the last frame on screen while flutter isn't rendering
            if (!isImageViewAdded && imageView == null && getContext() != null) {
                Logger.e("flutter", "onFlutterUiNoLongerDisplayed " + getContext());
                imageView = new ImageView(getContext());
                // The bitmap is taken from the renderer at this moment, so it shows the frame last
                // rendered before the stop.
                imageView.setImageBitmap(flutterEngine.getRenderer().getBitmap());
                viewRoot.addView(imageView);
                isImageViewAdded = true;
            }
        }
    };

    public boolean onFragmentBackPressed() {
        return false;
    }

    /**
     * Builds a fragment bound to a cached engine by engineId; createArgs adds nothing beyond the
     * superclass arguments.
     */
    public static class CachedEngineBuilder extends CachedEngineFragmentBuilder {

        public CachedEngineBuilder(@NonNull Class<? extends FlutterFragmentV2> fragmentClass, @NonNull String engineId) {
            super(fragmentClass, engineId);
        }

        @NonNull
        @Override
        protected Bundle createArgs() {
            return super.createArgs();
        }

    }

}
