package com.edu.classroom.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.common.utility.n;
import com.edu.android.daliketang.R;
import com.edu.classroom.base.ui.widget.ButtonLoadingView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Half-width variant. Its apply control is an icon with a hands-up animation rather than text, and
 * isHalfMode() always reports true.
 */
public class CompeteMicHalfVideoView extends BaseLinkMicView {
    public static ChangeQuickRedirect patchRedirect = null;
    private final int marginPx;
    protected ImageView applyIcon;
    protected ConstraintLayout linkmicRoot;
    protected ButtonLoadingView loadingView;
    protected LottieAnimationView handsUpView;
    private final int topPadding;

    public CompeteMicHalfVideoView(Context context) {
        this(context, null);
    }

    public CompeteMicHalfVideoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CompeteMicHalfVideoView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Both pixel values are computed once here and stay fixed for the view's lifetime.
        this.topPadding = (int) n.b(context, 3.0f);
        this.marginPx = (int) n.b(context, 6.0f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.compete_mic_half_video_view_layout;
    }

    @Override
    public int getMinWidth() {
        return R.dimen.compete_mic_half_video_min_width;
    }

    @Override
    public int getMinHeight() {
        return R.dimen.compete_mic_half_video_container_live_height;
    }

    @Override
    public int getMinHeightForPlayback() {
        return R.dimen.compete_mic_half_video_container_playback_height;
    }

    @Override
    public void setupSubclassViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46167).isSupported) {
            return;
        }
        // The fields are looked up before setLiveMode() runs because the click path uses
        // applyIcon and handsUpView.
        this.linkmicRoot = (ConstraintLayout) getRootView().findViewById(R.id.linkmic_root);
        this.applyIcon = (ImageView) getRootView().findViewById(R.id.linkmic_apply_iv);
        this.loadingView = (ButtonLoadingView) getRootView().findViewById(R.id.teach_link_loading);
        this.handsUpView = (LottieAnimationView) getRootView().findViewById(R.id.lottie_hands_up);
        setLiveMode();
    }

    @Override
    public void setLiveMode() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46168).isSupported) {
            return;
        }
        // A view holds one click listener, so this replaces the one set by setRecordMode().
        getMLinkMicApplyLayout().setOnClickListener(view -> onApplyClick(view));
    }

    private void onApplyClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 46179).isSupported) {
            return;
        }
        // The button is disabled before toggling, so further taps do nothing until
        // reportButtonState(true) runs again, as resetSubclass() does.
        reportButtonState(false);
        toggleApplyState();
        // The listener is chosen from the state after toggling: selected means an application was
        // just made. With no listener, the state still flips and the button stays disabled.
        if (getLinkMicViewListener() != null) {
            if (getMLinkMicApplyLayout().isSelected()) {
                getLinkMicViewListener().onApply();
            } else {
                getLinkMicViewListener().onCancelApply();
            }
        }
    }

    @Override
    public void resetSubclass() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46169).isSupported) {
            return;
        }
        // Returns to the unselected, enabled, hand-up look and stops any loading. This matches the
        // unselected branch of toggleApplyState(), so keep the two in step.
        showRequiringState();
        hideLoading();
        this.applyIcon.setImageResource(R.drawable.icon_compete_mic_hand_up);
        reportButtonState(true);
        getMLinkMicApplyLayout().setBackgroundResource(R.drawable.icon_bg_compete_mic_half_apply);
        getMLinkMicApplyLayout().setSelected(false);
    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46170).isSupported) {
            return;
        }
        // 8 is View.GONE and 0 is View.VISIBLE. These two methods never leave the icon and the
        // loader visible together.
        this.applyIcon.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.startAnimation();
    }

    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46171).isSupported) {
            return;
        }
        this.applyIcon.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
        this.loadingView.stopAnimation();
    }

    @Override
    public void reportButtonState(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, patchRedirect, false, 46172).isSupported) {
            return;
        }
        // Keeps the apply layout's enabled flag in step with the reported state; isApplyEnabled()
        // reads it back.
        super.reportButtonState(z);
        getMLinkMicApplyLayout().setEnabled(z);
    }

    public boolean isApplyEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46173);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return getMLinkMicApplyLayout().isEnabled();
    }

    @Override
    public void setRecordMode() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46174).isSupported) {
            return;
        }
        // After this, taps only show a toast and never reach onApplyClick until
        // setLiveMode() runs again.
        getMLinkMicApplyLayout().setOnClickListener(view -> onAiClassClick(view));
    }

    private void onAiClassClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 46178).isSupported) {
            return;
        }
        n.a(getContext(), R.string.class_room_compete_mic_aiclass);
    }

    public void toggleApplyState() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46175).isSupported) {
            return;
        }
        // The selected flag is flipped first; the branches below draw the new state.
        getMLinkMicApplyLayout().setSelected(!getMLinkMicApplyLayout().isSelected());
        if (getMLinkMicApplyLayout().isSelected()) {
            getMLinkMicApplyLayout().setBackgroundResource(R.drawable.icon_bg_compete_mic_half_unapply);
            this.applyIcon.setImageResource(R.drawable.icon_compete_mic_hand_down);
            // The hands-up view is visible only while its animation runs. It is hidden when the
            // animation ends, or at once on deselection.
            this.handsUpView.setVisibility(View.VISIBLE);
            this.handsUpView.playAnimation();
            this.handsUpView.addAnimatorListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 46180).isSupported) {
                        return;
                    }
                    CompeteMicHalfVideoView.this.handsUpView.removeAnimatorListener(this);
                    CompeteMicHalfVideoView.this.handsUpView.setVisibility(View.GONE);
                    CompeteMicHalfVideoView.this.handsUpView.cancelAnimation();
                }
            });
            return;
        }
        getMLinkMicApplyLayout().setBackgroundResource(R.drawable.icon_bg_compete_mic_half_apply);
        this.applyIcon.setImageResource(R.drawable.icon_compete_mic_hand_up);
        this.handsUpView.setVisibility(View.GONE);
        this.handsUpView.cancelAnimation();
    }

    @Override
    public void collapse() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46176).isSupported) {
            return;
        }
        // Padding is cleared before the base class hides the control, and set to topPadding before
        // it shows it.
        getMControlView().setPadding(0, 0, 0, 0);
        super.collapse();
    }

    @Override
    public void expand(AnimatorListenerAdapter animatorListenerAdapter, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        if (PatchProxy.proxy(new Object[]{animatorListenerAdapter, animatorUpdateListener}, this, patchRedirect, false, 46177).isSupported) {
            return;
        }
        getMControlView().setPadding(0, this.topPadding, 0, 0);
        // A default margin animation is built only when the caller passes none.
        if (animatorUpdateListener == null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getMControlView().getLayoutParams();
            // Scale the top and right margins with the animation progress
            animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 46181).isSupported) {
                        return;
                    }
                    // Example: with marginPx 18 and an animated value of 0.5, both margins become
                    // 9. The cast truncates, and the same LayoutParams object is reassigned on
                    // every frame.
                    int floatValue = (int) (((Float) valueAnimator.getAnimatedValue()).floatValue() * ((float) CompeteMicHalfVideoView.this.marginPx));
                    layoutParams.topMargin = floatValue;
                    layoutParams.rightMargin = floatValue;
                    CompeteMicHalfVideoView.this.getMControlView().setLayoutParams(layoutParams);
                }
            };
        }
        super.expand(animatorListenerAdapter, animatorUpdateListener);
    }

    /**
     * These return raw numbers, whereas the getMin* methods return R.dimen resource ids.
     */
    @Override
    public int getItemPadding() {
        return 8;
    }

    @Override
    public int getItemViewWidth() {
        return 136;
    }

    @Override
    public boolean shouldExpand() {
        return true;
    }
}
