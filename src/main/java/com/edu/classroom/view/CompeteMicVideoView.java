package com.edu.classroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.n;
import com.edu.android.daliketang.R;
import com.edu.android.widget.ButtonLoadingView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Full-width variant with a text apply button. Taps are refused while userCameraMuted is set.
 */
public class CompeteMicVideoView extends BaseLinkMicView {
    public static ChangeQuickRedirect patchRedirect = null;
    protected TextView applyText;
    protected ButtonLoadingView loadingView;
    boolean userCameraMuted = false;

    public CompeteMicVideoView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public CompeteMicVideoView(Context context) {
        this(context, null);
    }

    public CompeteMicVideoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.compete_mic_video_view_layout;
    }

    @Override
    public int getMinWidth() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46200);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Only the exact class type "trisplitgroup" selects the first dimension. Any other value,
        // including null, gets the group dimension. The result is a resource id, not pixels.
        if ("trisplitgroup".equals(getClassType())) {
            return R.dimen.compete_mic_video_min_width;
        }
        return R.dimen.compete_mic_video_group_min_width;
    }

    @Override
    public int getMinHeight() {
        return R.dimen.compete_mic_video_container_live_height;
    }

    @Override
    public int getMinHeightForPlayback() {
        return R.dimen.compete_mic_video_container_playback_height;
    }

    @Override
    public int getItemViewWidth() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46201);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Uses the same class-type test as getMinWidth(); keep the two in step.
        if ("trisplitgroup".equals(getClassType())) {
            return 134;
        }
        return 144;
    }

    @Override
    public void setupSubclassViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46202).isSupported) {
            return;
        }
        this.applyText = (TextView) getRootView().findViewById(R.id.linkmic_apply_tv);
        this.loadingView = (ButtonLoadingView) getRootView().findViewById(R.id.teach_link_loading);
        setLiveMode();
    }

    @Override
    public void setLiveMode() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46203).isSupported) {
            return;
        }
        this.applyText.setOnClickListener(view -> onApplyClick(view));
    }

    private void onApplyClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 46212).isSupported) {
            return;
        }
        // The mute check runs before disabling or toggling, so a refused tap leaves the button
        // enabled and its state unchanged.
        if (this.userCameraMuted) {
            n.a(getContext(), R.string.class_room_compete_mic_muted_toast);
            return;
        }
        // The button stays disabled until reportButtonState(true) is called, for example by
        // resetSubclass().
        reportButtonState(false);
        toggleApplyState();
        if (getLinkMicViewListener() != null) {
            // The state is read after toggling: selected means an application was just made.
            if (this.applyText.isSelected()) {
                getLinkMicViewListener().onApply();
            } else {
                getLinkMicViewListener().onCancelApply();
            }
        }
    }

    @Override
    public void setRecordMode() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46204).isSupported) {
            return;
        }
        // This replaces the apply listener, so taps only show a toast until setLiveMode()
        // runs again.
        this.applyText.setOnClickListener(view -> onAiClassClick(view));
    }

    private void onAiClassClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 46211).isSupported) {
            return;
        }
        n.a(getContext(), R.string.class_room_compete_mic_aiclass);
    }

    @Override
    public void resetSubclass() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46205).isSupported) {
            return;
        }
        // Restores the unselected, enabled look that the unselected branch of toggleApplyState()
        // also draws; keep both in step.
        showRequiringState();
        hideLoading();
        reportButtonState(true);
        this.applyText.setSelected(false);
        this.applyText.setTextColor(getResources().getColor(R.color.font_color_f4));
        this.applyText.setText(R.string.class_room_compete_mic_title);
        getMLinkMicApplyLayout().setBackgroundResource(R.drawable.common_btn_bg_round_20);
    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46206).isSupported) {
            return;
        }
        // 8 is View.GONE and 0 is View.VISIBLE, so the text is hidden while the loader runs.
        this.applyText.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.startAnimation();
    }

    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46207).isSupported) {
            return;
        }
        this.applyText.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
        this.loadingView.stopAnimation();
    }

    @Override
    public void reportButtonState(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, patchRedirect, false, 46208).isSupported) {
            return;
        }
        super.reportButtonState(z);
        this.applyText.setEnabled(z);
    }

    public boolean isApplyEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46209);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return this.applyText.isEnabled();
    }

    public void toggleApplyState() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46210).isSupported) {
            return;
        }
        // Selected shows the cancel title on a grey background; unselected shows the apply title.
        this.applyText.setSelected(!this.applyText.isSelected());
        if (this.applyText.isSelected()) {
            getMLinkMicApplyLayout().setBackgroundResource(R.drawable.common_btn_grey999_bg_round_20);
            this.applyText.setTextColor(getResources().getColor(R.color.classroom_font_color_f0));
            this.applyText.setText(R.string.class_room_compete_mic_cancel_title);
            return;
        }
        getMLinkMicApplyLayout().setBackgroundResource(R.drawable.common_btn_bg_round_20);
        this.applyText.setTextColor(getResources().getColor(R.color.font_color_f4));
        this.applyText.setText(R.string.class_room_compete_mic_title);
    }

    /**
     * The flag is only checked on the next tap. It leaves the current selection and enabled state
     * as they are.
     */
    public void setUserCameraMute(boolean z) {
        this.userCameraMuted = z;
    }

    @Override
    public int getItemPadding() {
        return 36;
    }
}
