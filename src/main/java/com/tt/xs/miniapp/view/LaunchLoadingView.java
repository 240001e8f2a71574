/*
 * Shows a mini app's launch loading screen: the default icon-and-name panel, or a host-supplied
 * view. It also restyles the title-bar capsule with any drawables the host provides. Once the icon
 * has been laid out with a nonzero height, bindAppInfo reports the loading screen as shown, then
 * sets the rounded icon, the app name and an optional background image. Each host resource comes
 * in a game and an app variant, chosen by appContext.isGame(), so appContext must be non-null
 * before the first layout pass. View changes go through ThreadUtil.runOnUiThread.
 * onApplyWindowInsets moves the app name and title bar to suit the orientation.
 */
package com.tt.xs.miniapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.daliketang.R;
import com.tt.xs.hostdepend.ImageLoadCallback;
import com.tt.xs.hostdepend.ImageLoadRequest;
import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.component.nativeview.game.RoundedImageView;
import com.tt.xs.miniapp.game.ViewHeightHelper;
import com.tt.xs.miniapp.manager.LoadingBgConfig;
import com.tt.xs.miniapp.util.ThreadUtil;
import com.tt.xs.miniapphost.dialog.DialogFactory;
import com.tt.xs.miniapphost.entity.AppInfoEntity;
import com.tt.xs.miniapphost.entity.LoadingViewProvider;
import com.tt.xs.miniapphost.entity.NavStyle;
import com.tt.xs.miniapphost.util.TimeMeter;

public class LaunchLoadingView extends RelativeLayout {

    private MiniAppContext appContext;
    private ImageView loadingBgImage;
    private RoundedImageView loadingIcon;
    private TextView appNameText;
    private View titleBar;
    private TextView failMsgText;
    private RelativeLayout defaultLoadingContainer;
    private FrameLayout hostLoadingContainer;
    private TextView downloadProgressText;
    /**
     * Kept only through its setter in this view.
     */
    private TimeMeter loadStartTime;
    private Activity activity;

    public LaunchLoadingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.xs_microapp_m_layout_launch_loading, this);
        initViews();
    }

    /**
     * Everything here is optional. Each provider value that is null leaves the default view or
     * drawable in place.
     */
    private void updateLoadingViews() {
        final LoadingViewProvider provider = LoadingViewProvider.getInstance();
        final boolean isGame = appContext.isGame();
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View customLoadingView;
                if (isGame) {
                    customLoadingView = provider.getGameLoadingView();
                } else {
                    customLoadingView = provider.getAppLoadingView();
                }
                if (customLoadingView != null) {
                    defaultLoadingContainer.setVisibility(View.GONE);
                    hostLoadingContainer.setVisibility(VISIBLE);
                    // A view can have only one parent, so the host view is detached from any
                    // earlier container before it is added.
                    if (customLoadingView.getParent() != null) {
                        ((ViewGroup) customLoadingView.getParent()).removeView(customLoadingView);
                    }
                    hostLoadingContainer.addView(customLoadingView);
                }
                Drawable moreDrawable;
                if (isGame) {
                    moreDrawable = provider.getGameMoreDrawable();
                } else {
                    moreDrawable = provider.getAppMoreDrawable();
                }
                if (moreDrawable != null) {
                    ImageView moreImg = titleBar.findViewById(R.id.xs_microapp_m_titlebar_capsule_more);
                    moreImg.setImageDrawable(moreDrawable);
                }
                Drawable closeDrawable;
                if (isGame) {
                    closeDrawable = provider.getGameBackDrawable();
                } else {
                    closeDrawable = provider.getAppBackDrawable();
                }
                if (closeDrawable != null) {
                    ImageView closeImg = titleBar.findViewById(R.id.xs_microapp_m_titlebar_capsule_back);
                    closeImg.setImageDrawable(closeDrawable);
                }
                Drawable capsuleBgDrawable;
                if (isGame) {
                    capsuleBgDrawable = provider.getGameCapsuleBackground();
                } else {
                    capsuleBgDrawable = provider.getAppCapsuleBackground();
                }
                if (capsuleBgDrawable != null) {
                    // A custom capsule background hides the divider. INVISIBLE keeps the divider's
                    // space in the layout.
                    titleBar.findViewById(R.id.xs_microapp_m_titlebar_capsule).setBackground(capsuleBgDrawable);
                    findViewById(R.id.xs_microapp_m_titlebar_capsule_divider).setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    private void initViews() {
        loadingBgImage = findViewById(R.id.xs_microapp_m_loading_bg_img);
        downloadProgressText = findViewById(R.id.xs_microapp_m_download_progress_tv);
        loadingIcon = findViewById(R.id.xs_microapp_m_loading_icon);
        appNameText = findViewById(R.id.xs_microapp_m_app_name_tv);
        titleBar = findViewById(R.id.xs_microapp_m_loading_title_bar);
        // The close button is hidden on the loading title bar but still takes its space.
        titleBar.findViewById(R.id.xs_microapp_m_page_close).setVisibility(View.INVISIBLE);
        failMsgText = findViewById(R.id.xs_microapp_m_fail_msg_tv);

        // bind once the icon has a height, so the corner radius can be derived from it
        loadingIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every pass. Removing the listener after the first pass
                // with a nonzero icon height means the app info is bound only once from here.
                if (loadingIcon.getMeasuredHeight() != 0) {
                    loadingIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    bindAppInfo(appContext.getAppInfo());
                }
            }
        });
        defaultLoadingContainer = findViewById(R.id.rl_default_loading_container);
        hostLoadingContainer = findViewById(R.id.fl_host_loading_container);
    }

    public void setLoadStartTime(TimeMeter loadStartTime) {
        this.loadStartTime = loadStartTime;
    }

    public void bindAppInfo(@NonNull final AppInfoEntity info) {
        // updateLoadingViews and the listener are reached from every bindAppInfo call. The
        // listener's onLoadingShow runs on the calling thread, before the posted UI work.
        updateLoadingViews();
        LoadingViewProvider provider = LoadingViewProvider.getInstance();
        LoadingViewProvider.LoadingStateListener loadingStateListener;
        if (appContext.isGame()) {
            loadingStateListener = provider.getGameLoadingListener();
        } else {
            loadingStateListener = provider.getAppLoadingListener();
        }
        if (loadingStateListener != null) {
            loadingStateListener.onLoadingShow();
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GradientDrawable placeholder = new GradientDrawable();
                placeholder.setColor(0xFFF4F5F6);

                float strokeAlpha = NavStyle.getInstance().getStrokeAlpha();
                // Corner radius scales with the icon height. A 100px icon with a factor of 0.25
                // gets a radius of 25.
                float round = loadingIcon.getHeight() * strokeAlpha;
                loadingIcon.setCornerRadius(round);

                // With an icon URL, the image loader fills the icon, showing the grey placeholder
                // first. Without one, the placeholder is set only when the icon is empty, so an
                // image already present is kept.
                if (!TextUtils.isEmpty(info.icon)) {
                    ImageLoadRequest r = new ImageLoadRequest(info.icon)
                            .setPlaceholder(placeholder)
                            .setTarget(loadingIcon);
                    DialogFactory
                            .getImageLoader()
                            .loadImage(getContext(), r);
                } else if (loadingIcon.getDrawable() == null) {
                    loadingIcon.setImageDrawable(placeholder);
                }

                // An empty name leaves any earlier text in place.
                if (!TextUtils.isEmpty(info.appName)) {
                    appNameText.setText(info.appName);
                }
                loadBackground(info);
            }
        });
    }

    private void loadBackground(AppInfoEntity info) {
        // Requires both the global loading-background switch and a non-empty URL. Otherwise the
        // layout's default background stays.
        if (LoadingBgConfig.getInstance().isEnabled() && !TextUtils.isEmpty(info.loadingBg)) {
            ImageLoadRequest r = new ImageLoadRequest(info.loadingBg)
                    .setTarget(loadingBgImage)
                    .setCallback(new ImageLoadCallback() {
                    });
            DialogFactory.getImageLoader().loadImage(getContext(), r);
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(final WindowInsets insets) {
        final int orientation = getContext().getResources().getConfiguration().orientation;
        View centerPt = (View) findViewById(R.id.xs_microapp_m_center_pt);

        RelativeLayout.LayoutParams params = (LayoutParams) appNameText.getLayoutParams();
        // In portrait the app name sits above the center marker. In any other orientation it sits
        // below it.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.removeRule(RelativeLayout.BELOW);
            params.addRule(RelativeLayout.ABOVE, centerPt.getId());
        } else {
            params.removeRule(RelativeLayout.ABOVE);
            params.addRule(RelativeLayout.BELOW, centerPt.getId());
        }
        appNameText.requestLayout();
        // The title bar height is re-applied only when an activity is set.
        if (activity != null) {
            ViewHeightHelper.applyHeightLater(activity, titleBar);
        }

        // The insets are passed to super unchanged, not consumed here.
        return super.onApplyWindowInsets(insets);
    }
}
