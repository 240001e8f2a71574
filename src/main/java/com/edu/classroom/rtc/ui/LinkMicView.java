/*
 * A sliding link-mic panel that shows who is on the microphone, their volume, the local user's
 * queue rank and an apply/cancel button. Its display rules depend on the bit set in the state
 * field: bit 1 is set when the local user applies, bit 2 when the current speaker is the local
 * user, and bit 4 once any speaker has been shown. Callers drive it by pushing speaker info,
 * volume, rank and loading or random-pick animation states. The user's own button taps go out
 * through LinkMicViewListener. reset and resetUserState clear these bits, so later volume and rank
 * updates are ignored until a speaker or an application sets them again.
 */
package com.edu.classroom.rtc.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.common.utility.m;
import com.edu.android.daliketang.R;
import com.edu.classroom.base.ui.utils.TouchAreaUtils;
import com.edu.classroom.base.ui.widget.ButtonLoadingView;
import com.edu.classroom.rtc.api.entity.ServerLinkMicBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.anko.g;

public class LinkMicView extends RelativeLayout {

    /**
     * Hook read by the PatchProxy check at the top of most methods; when isSupport reports true
     * the call goes to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so one interpolator instance is shared by every volume animation in every panel.
     */
    private static final DecelerateInterpolator interpolator = new DecelerateInterpolator();
    /**
     * null
     * 已发送连麦申请
     * 已上麦
     * 开启过连麦
     */
    private int state = 0;
    /**
     * Last clamped volume applied, kept so repeated identical values cause no redraw.
     */
    private int volumeLevel = 0;
    /**
     * May stay null; every callback site checks it before calling.
     */
    private LinkMicViewListener listener;
    private ImageView volumeIcon;
    private TextView userNameView;
    private TextView classInfoView;
    private TextView contentView;
    private TextView linkMicButton;
    private ImageView controlIcon;
    private TextView noUserView;
    /**
     * Tracks whether the panel is slid out; reset reads it to decide whether a close toggle is
     * needed.
     */
    private boolean panelOpen = false;
    private ButtonLoadingView loadingButton;
    private LottieAnimationView processAnimation;
    private TextView randomLinkMicView;

    /**
     * Each constructor hands off to initView, so the child views exist no matter how the view is
     * created.
     */
    public LinkMicView(Context context) {
        super(context);
        initView(context);
    }

    public LinkMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public LinkMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LinkMicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16249, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16249, new Class[0], Void.TYPE);
            return;
        }
        // The loading widget is shown before its animation starts, and hideLoading mirrors this by
        // hiding it and then stopping the animation.
        loadingButton.setVisibility(VISIBLE);
        loadingButton.startAnimation();
    }

    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16250, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16250, new Class[0], Void.TYPE);
            return;
        }
        loadingButton.setVisibility(GONE);
        loadingButton.stopAnimation();
    }

    /**
     * Inflates the layout into this view and caches the child views. Every other method reads
     * these cached fields, so they must be assigned here before any setter is called.
     */
    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 16251, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 16251, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        View root = inflate(context, R.layout.linkmic_view_layout, this);
        volumeIcon = root.findViewById(R.id.teach_mic_iv);
        userNameView = root.findViewById(R.id.teach_username_tv);
        classInfoView = root.findViewById(R.id.teach_class_info_tv);
        contentView = root.findViewById(R.id.teach_content_tv);
        linkMicButton = root.findViewById(R.id.teach_link_mic_tv);
        controlIcon = root.findViewById(R.id.teach_control_iv);
        noUserView = root.findViewById(R.id.teach_no_user_tv);
        noUserView.setText("还没有人上麦哦");
        loadingButton = root.findViewById(R.id.teach_link_loading);
        processAnimation = root.findViewById(R.id.random_process_lav);
        randomLinkMicView = root.findViewById(R.id.random_linkmic_tv);

        linkMicButton.setOnClickListener(this::onLinkMicClick);
        // Enlarges the tap area of the small toggle icon, using a size taken from g.a with 40.
        TouchAreaUtils.expandTouchArea(controlIcon, g.a(getContext(), 40));
        controlIcon.setOnClickListener(this::togglePanel);
        // The listener does nothing, but attaching it makes the panel clickable, so taps on empty
        // panel space are consumed by this view.
        this.setOnClickListener(LinkMicView::onRootClick);

    }

    private static void onRootClick(View v) {
    }

    private void onLinkMicClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16266, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16266, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Flips the button's selected flag and keeps state bit 1 in step with it. Selected means
        // an application has been sent, so the listener gets onApply; deselected gets onCancel.
        linkMicButton.setSelected(!linkMicButton.isSelected());
        if (linkMicButton.isSelected()) {
            state |= 1;
            linkMicButton.setBackgroundResource(R.drawable.common_btn_grey_bg_round_20);
            linkMicButton.setTextColor(getResources().getColor(R.color.font_color_f0));
            linkMicButton.setText("取消要麦");
            if (listener != null) {
                listener.onApply();
            }
        } else {
            state &= ~1;
            linkMicButton.setBackgroundResource(R.drawable.common_btn_bg_round_20);
            linkMicButton.setTextColor(getResources().getColor(R.color.font_color_f4));
            linkMicButton.setText("要麦");
            if (listener != null) {
                listener.onCancel();
            }
        }
        // The button stays disabled after either tap until setLinkMicEnabled, reset or
        // showLinkMicUser with isMe false turns it back on, so a second tap cannot fire before the
        // first request is handled.
        linkMicButton.setEnabled(false);
    }

    private void togglePanel(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16265, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16265, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Slides the whole view horizontally by an offset taken from m.b with -350, or back to 0,
        // and swaps the arrow icon to match the new direction.
        panelOpen = !panelOpen;
        if (panelOpen) {
            animate().translationX(m.b(controlIcon.getContext(), -350.0f)).setDuration(200).setInterpolator(new AnticipateOvershootInterpolator(0.8f)).start();
            controlIcon.setImageResource(R.drawable.teach_vote_triangle_right);
        } else {
            animate().translationX(0).setDuration(200).setInterpolator(new AnticipateOvershootInterpolator(0.8f)).start();
            controlIcon.setImageResource(R.drawable.teach_vote_triangle_left);
        }

    }

    /**
     * 只切换按钮状态，不通知监听器
     */
    public void updateLinkMicButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16252, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16252, new Class[0], Void.TYPE);
            return;
        }
        // Same toggle of the selected flag, bit 1 and styling as a tap, but it neither disables
        // the button nor calls the listener. Use it when the change came from elsewhere, such as a
        // server response.
        linkMicButton.setSelected(!linkMicButton.isSelected());

        if (linkMicButton.isSelected()) {
            state |= 1;
            linkMicButton.setBackgroundResource(R.drawable.common_btn_grey_bg_round_20);
            linkMicButton.setTextColor(getResources().getColor(R.color.font_color_f0));
            linkMicButton.setText("取消要麦");
        } else {
            state &= ~1;
            linkMicButton.setBackgroundResource(R.drawable.common_btn_bg_round_20);
            linkMicButton.setTextColor(getResources().getColor(R.color.font_color_f4));
            linkMicButton.setText("要麦");
        }
    }

    public void setVolume(int volume, boolean withAnimation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(volume), new Byte(withAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16254, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(volume), new Byte(withAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16254, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Volume updates are ignored until a speaker has been shown (bit 4), so the idle
        // background icon is never given a level.
        if ((state & 4) != 4) {
            return;
        }
        // Example: an input of 20 becomes 40 and 130 becomes 100, so the drawable level set below
        // always lies between 4000 and 10000.
        volume = clamp(volume, 40, 100);
        if (volumeLevel == volume) {
            return;
        }
        volumeLevel = volume;

        // setAutoCancel needs API 18, so older devices and calls without animation set the level
        // directly. The "ImageLevel" property name makes the animator call setImageLevel, and
        // auto-cancel stops a running volume animation when a new one starts on the same icon.
        if (withAnimation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ObjectAnimator vol = ObjectAnimator.ofInt(volumeIcon, "ImageLevel", volumeLevel * 100);
            vol.setAutoCancel(true);
            vol.setDuration(280);
            vol.setInterpolator(interpolator);
            vol.start();
        } else {
            volumeIcon.setImageLevel(volumeLevel * 100);
        }
    }

    public void setUserName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 16255, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 16255, new Class[]{String.class}, Void.TYPE);
            return;
        }
        userNameView.setText(name);
    }

    public void setClassName(String className) {
        if (PatchProxy.isSupport(new Object[]{className}, this, changeQuickRedirect, false, 16256, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{className}, this, changeQuickRedirect, false, 16256, new Class[]{String.class}, Void.TYPE);
            return;
        }
        classInfoView.setText(className);
    }

    public void showRank(long rank) {
        if (PatchProxy.isSupport(new Object[]{new Long(rank)}, this, changeQuickRedirect, false, 16257, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(rank)}, this, changeQuickRedirect, false, 16257, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // The rank is shown only while the local user has applied (bit 1) and is not the current
        // speaker (bit 2).
        if ((state & 2) == 2) return;
        if ((state & 1) != 1) {
            return;
        }
        // Example: a rank of 3 is formatted into the two-line text with "第3名" on its second line.
        setContent(String.format("当前排\n第%s名", rank));
    }

    public void setContent(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 16258, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 16258, new Class[]{String.class}, Void.TYPE);
            return;
        }
        contentView.setText(content);
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16259, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16259, new Class[0], Void.TYPE);
            return;
        }
        // Clears all state bits and restores the idle look: empty-seat text, hidden name and
        // class, an enabled unselected button and the idle volume background.
        state = 0;
        volumeIcon.setImageResource(R.drawable.linkmic_volume_bg);
        noUserView.setText("还没有人上麦哦");
        noUserView.setVisibility(VISIBLE);
        userNameView.setVisibility(GONE);
        classInfoView.setVisibility(GONE);
        contentView.setText("");
        linkMicButton.setEnabled(true);
        linkMicButton.setSelected(false);
        linkMicButton.setBackgroundResource(R.drawable.common_btn_bg_round_20);
        linkMicButton.setTextColor(getResources().getColor(R.color.font_color_f4));
        linkMicButton.setText("要麦");
        // performClick runs togglePanel, which flips panelOpen back to false and slides the panel
        // home, so the flag and the position stay in step.
        if (panelOpen) controlIcon.performClick();
        showRandomProcess(false);
    }

    public void setLinkMicEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16260, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16260, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        linkMicButton.setEnabled(enabled);
    }

    public void setLinkMicVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 16261, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 16261, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Writes visibility only when it actually differs from the current value.
        if (linkMicButton.getVisibility() != visibility) {
            linkMicButton.setVisibility(visibility);
        }
    }

    public void setLinkMicViewListener(LinkMicViewListener listener) {
        this.listener = listener;
    }

    //展示连麦用户的信息
    public void showLinkMicUser(ServerLinkMicBean serverLinkMicBean, boolean isMe) {
        if (PatchProxy.isSupport(new Object[]{serverLinkMicBean, new Byte(isMe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16262, new Class[]{ServerLinkMicBean.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{serverLinkMicBean, new Byte(isMe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16262, new Class[]{ServerLinkMicBean.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Reads only the first link-mic user, so the list must hold at least one entry or get(0)
        // throws.
        String className = serverLinkMicBean.getLinkMicMeta().getLinkMicUsers().get(0).getClassName();
        // A user with role 2 and no class name is labelled with a fixed role title in place of a
        // class.
        if (TextUtils.isEmpty(className) && serverLinkMicBean.getLinkMicMeta().getLinkMicUsers().get(0).getUserRole() == 2) {
            className = "辅导老师";
        }
        // With no class text, the name alone goes into the single empty-seat text view. Otherwise
        // the separate name and class views are shown.
        if (TextUtils.isEmpty(className)) {
            noUserView.setVisibility(VISIBLE);
            userNameView.setVisibility(GONE);
            classInfoView.setVisibility(GONE);
            noUserView.setText(serverLinkMicBean.getLinkMicMeta().getLinkMicUsers().get(0).getName());
        } else {
            noUserView.setVisibility(GONE);
            userNameView.setVisibility(VISIBLE);
            classInfoView.setVisibility(VISIBLE);
            setUserName(serverLinkMicBean.getLinkMicMeta().getLinkMicUsers().get(0).getName());
            setClassName(className);
        }
        // Switching to the active volume drawable and setting bit 4 together let setVolume start
        // applying levels.
        volumeIcon.setImageResource(R.drawable.linkmic_volume);
        //标记为，开启过连麦
        state |= 4;

        // When the local user is the speaker, bit 2 makes showRank ignore updates, and the button
        // turns into a disabled, unstyled status label.
        if (isMe) {
            contentView.setText("");
            //标记为，当前连麦状态是自己的连麦
            state |= 2;
            linkMicButton.setEnabled(false);
            linkMicButton.setText("正在连麦中");
            linkMicButton.setBackgroundResource(0);
            linkMicButton.setTextColor(getResources().getColor(R.color.border_color_b0));
        } else {
            // Another user is speaking, so bit 2 is cleared and the button is re-enabled. Its text
            // and bit 1 are left as they were, keeping a pending application visible.
            state &= ~2;
            linkMicButton.setEnabled(true);
        }

        // Called last, after every field of the bean has been read.
        serverLinkMicBean.recycle();
    }

    public void resetUserState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16263, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16263, new Class[0], Void.TYPE);
            return;
        }

        // Bit 2 is checked before bit 4 because both are set when the local user speaks, and in
        // that case the full reset is wanted, not just the partial clear.
        if ((state & 2) == 2) {
            //在麦上时，全部重置
            reset();
        } else if ((state & 4) == 4) {
            //开过麦，但不是在麦上时，仅处理用户信息
            state &= ~4;
            volumeIcon.setImageResource(R.drawable.linkmic_volume_bg);
            noUserView.setText("还没有人上麦哦");
            noUserView.setVisibility(VISIBLE);
            userNameView.setVisibility(GONE);
            classInfoView.setVisibility(GONE);
        }
    }

    /**
     * Returns low when value is below it, high when above it, and value otherwise. Example:
     * clamp(5, 40, 100) is 40 and clamp(70, 40, 100) is 70.
     */
    public static int clamp(int value, int low, int high) {
        return value < low ? low : value > high ? high : value;
    }

    public void showRandomProcess(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16264, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16264, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // While the random-pick animation plays, the volume icon and the empty-seat text are
        // hidden, and the end listener brings the volume icon back.
        if (show) {
            randomLinkMicView.setVisibility(VISIBLE);
            processAnimation.setVisibility(VISIBLE);
            noUserView.setVisibility(GONE);
            volumeIcon.setVisibility(INVISIBLE);
            // Old listeners are removed first, so repeated show calls do not stack several end
            // handlers on the same animation view.
            processAnimation.removeAllAnimatorListeners();
            processAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    if (PatchProxy.isSupport(new Object[]{animation, new Byte(isReverse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16267, new Class[]{Animator.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation, new Byte(isReverse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16267, new Class[]{Animator.class, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    processAnimation.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Forwards the one-argument callback to the two-argument one, so both callback
                    // forms run the same cleanup.
                    onAnimationEnd(animation, false);
                }

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    if (PatchProxy.isSupport(new Object[]{animation, new Byte(isReverse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16268, new Class[]{Animator.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation, new Byte(isReverse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16268, new Class[]{Animator.class, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    processAnimation.setVisibility(INVISIBLE);
                    randomLinkMicView.setVisibility(GONE);
                    volumeIcon.setVisibility(VISIBLE);
                }
            });
            processAnimation.playAnimation();
        } else {
            // The hide path acts only while the animation view is visible, so calling it when
            // nothing is playing, as reset does, changes nothing.
            if (processAnimation.getVisibility() == VISIBLE) {
                processAnimation.cancelAnimation();
                processAnimation.setVisibility(INVISIBLE);
                processAnimation.removeAllAnimatorListeners();

                randomLinkMicView.setVisibility(GONE);
                volumeIcon.setVisibility(VISIBLE);
            }
        }
    }


    /**
     * Receives only the user's own taps on the apply button; updateLinkMicButton and reset change
     * the button without calling it.
     */
    public interface LinkMicViewListener {
        void onCancel();

        void onApply();
    }
}
