/*
 * Shows one classroom video link-mic slot: a video area, an info line, a volume icon, and an apply
 * button with a queue-rank label. Callers push state in through bindServerLinkMic or
 * bindLinkMicInfo, the setVideoView and setPreviewView calls, updateVolume, updateRank and
 * stopLinkMic. User taps flow back through LinkMicViewListener. A bit set in linkMicFlags ties
 * these calls together, so later calls such as updateVolume, updateRank, setPreviewView and
 * stopLinkMic behave according to what earlier calls recorded. Every public method first checks
 * PatchProxy and, when dispatch is supported, hands the call to PatchProxy.accessDispatch instead
 * of running its own body.
 */
package com.edu.classroom.rtc.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.common.utility.Logger;
import com.edu.android.daliketang.R;
import com.edu.classroom.base.ui.utils.TouchAreaUtils;
import com.edu.classroom.base.ui.widget.ButtonLoadingView;
import com.edu.classroom.base.ui.widget.VideoLoadingView;
import com.edu.classroom.rtc.api.entity.ServerLinkMicBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.annotations.NotNull;

/**
 * Controls:
 * 1. linkmic_apply_container
 * 2. rtc vedeo view
 */
public class VideoLinkMicView extends RelativeLayout {

    /**
     * One shared interpolator for the volume-level animation in updateVolume, so each call does
     * not create a new one.
     */
    private static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private static boolean sEnabled = false;

    /**
     * Passed into every PatchProxy.isSupport and accessDispatch call in this class; each method
     * runs its own body only when isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Optional; onApplyClick checks it for null before notifying, so taps with no listener only
     * change the view.
     */
    private LinkMicViewListener linkMicListener;

    private View videoLayout;
    private FrameLayout videoContainer;
    private TextView infoText;
    private FrameLayout applyContainer;
    private TextView applyText;
    private ConstraintLayout selfOnlineLayout;
    private TextView titleText;
    private TextView rankText;
    private ImageView volumeIcon;
    private ImageView placeholderIcon;
    private VideoLoadingView videoLoadingView;
    private ImageView cameraCloseIcon;
    private ButtonLoadingView loadingView;
    private ImageView controlIcon;
    /**
     * The remote video TextureView currently held in videoContainer; null when none is attached,
     * which drives the loading and camera-closed branches in the bind methods.
     */
    private TextureView videoTexture;

    /**
     * Created fresh on each showSurfaceMask call and handed to setPreviewView, so it is not stored
     * in videoTexture.
     */
    private TextureView surfaceTextureView;
    /**
     * Null until showSurfaceMask runs; bindServerLinkMic shows it and hideMask hides it only when
     * that check allows.
     */
    private View maskView;
    private ConstraintLayout playbackController;

    /**
     * Bit set: 0x1 means the user has applied (apply button selected), 0x2 means the bound user is
     * this client, and 0x4 means a link-mic user is bound. For example, a self bind after applying
     * gives 0x1|0x2|0x4 = 0x7.
     */
    private int linkMicFlags = 0;
    /**
     * Last image level base applied by updateVolume; it starts at 0, so the first update in range
     * always differs and is drawn.
     */
    private int volumeLevel = 0;
    /**
     * True while the whole view is slid to its collapsed corner by toggleExpand; reset uses it to
     * slide back.
     */
    private boolean expanded = false;

    /**
     * True while applyContainer is shifted right to make room for the rank label, so the slide in
     * updateRank runs only on a change of state.
     */
    private boolean rankShown = false;

    /**
     * All four constructors call through to the matching super constructor and then into initView,
     * so every inflation path ends with the same child views bound.
     */
    public VideoLinkMicView(Context context) {
        super(context);
        initView(context);
    }

    public VideoLinkMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoLinkMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * This overload needs API 21 because the four-argument RelativeLayout constructor only exists
     * from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoLinkMicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates the layout into this view and caches its children; every other method assumes these
     * fields are non-null, so it must finish before any of them is called.
     */
    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 16328, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 16328, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // With this as the root, inflate attaches the layout's children directly under this
        // RelativeLayout, so findViewById on the returned root searches them.
        View root = inflate(context, R.layout.linkmic_video_view_layout, this);

        controlIcon = (ImageView) root.findViewById(R.id.linkmic_control_iv);
        videoContainer = (FrameLayout) root.findViewById(R.id.linkmic_video_container);
        videoLayout = root.findViewById(R.id.linkmic_video_layout);
        infoText = (TextView) root.findViewById(R.id.linkmic_info_tv);
        applyContainer = (FrameLayout) root.findViewById(R.id.linkmic_apply_container);
        applyText = (TextView) root.findViewById(R.id.linkmic_apply_tv);
        loadingView = (ButtonLoadingView) root.findViewById(R.id.teach_link_loading);
        rankText = (TextView) root.findViewById(R.id.linkmic_rank_tv);

        selfOnlineLayout = (ConstraintLayout) root.findViewById(R.id.linkmic_self_online);
        volumeIcon = (ImageView) root.findViewById(R.id.linkmic_video_volume_iv);
        placeholderIcon = (ImageView) root.findViewById(R.id.linkmic_placeholder_iv);
        videoLoadingView = (VideoLoadingView) root.findViewById(R.id.linkmic_video_loading);
        cameraCloseIcon = (ImageView) root.findViewById(R.id.linkmic_camera_close_iv);

        playbackController = (ConstraintLayout) root.findViewById(R.id.linkmic_playback_controller);

        titleText = (TextView) root.findViewById(R.id.linkmic_title);

        // Initial empty-slot text; reset and stopLinkMic later set a similar but different
        // placeholder.
        infoText.setText("还没有人上麦哦");
        rankText.setText("");

        // The control icon is small, so its tap area is grown by 40dp to make toggleExpand easy to
        // hit.
        TouchAreaUtils.expandTouchArea(controlIcon, DimensionsKt.dip(this, 40));
        controlIcon.setOnClickListener(v -> toggleExpand(v));
        applyText.setOnClickListener(v -> onApplyClick(v));
    }

    /**
     * Flips expanded and slides the whole view with a 200ms animation rather than resizing it.
     */
    private void toggleExpand(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16353, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16353, new Class[]{View.class}, Void.TYPE);
            return;
        }
        expanded = !expanded;
        if (expanded) {
            // Collapsing moves the view 148dp left and down by its height minus 49dp, so only its
            // top 49dp stays over its original area. For a view 600px high at density 2, 49dp is
            // 98px and translationY is 502px.
            animate().translationX(DimensionsKt.dip(this, -148))
                    .translationY(getHeight() - DimensionsKt.dip(this, 49))
                    .setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
            controlIcon.setImageResource(R.drawable.linkmic_video_expand);
        } else {
            // Expanding back animates both translations to 0, returning the view to its laid-out
            // position.
            animate().translationX(0)
                    .translationY(0)
                    .setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
            controlIcon.setImageResource(R.drawable.linkmic_video_unexpand);
        }
    }

    /**
     * Handles a tap on the apply button by toggling its selected state, bit 0x1, its look and
     * text, and by calling onLinkMicApply or onLinkMicCancel.
     */
    private void onApplyClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16352, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16352, new Class[]{View.class}, Void.TYPE);
            return;
        }
        applyText.setSelected(!applyText.isSelected());
        if (applyText.isSelected()) {
            linkMicFlags |= 0x1;
            applyText.setBackgroundResource(R.drawable.common_btn_grey_bg_round_20);
            applyText.setTextColor(getResources().getColor(R.color.font_color_f0));
            applyText.setText("取消要麦");
            if (linkMicListener != null)
                linkMicListener.onLinkMicApply();
        } else {
            linkMicFlags &= ~0x1;
            applyText.setBackgroundResource(R.drawable.common_btn_bg_round_20);
            applyText.setTextColor(getResources().getColor(R.color.font_color_f4));
            applyText.setText("要麦");
            if (linkMicListener != null)
                linkMicListener.onLinkMicCancel();
        }
        // The button stays disabled after each tap until setApplyEnabled(true) or reset turns it
        // back on, which blocks repeated taps before the caller responds.
        applyText.setEnabled(false);
    }

    /**
     * Returns the video layout's bounds in this view's coordinates as of the last layout pass;
     * before the first layout all four values are 0.
     */
    public Rect getVideoContainerRect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16329, new Class[0], Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16329, new Class[0], Rect.class);
        }
        if (videoLayout == null)
            return null;
        return new Rect(videoLayout.getLeft(), videoLayout.getTop(), videoLayout.getRight(), videoLayout.getBottom());
    }

    /**
     * Returns only the texture set by setVideoView; a view passed to setPreviewView is not
     * returned here.
     */
    public TextureView getVideoTextureView() {
        return videoTexture;
    }

    /**
     * Shows the button-level loading spinner; hideLoading undoes both the visibility and the
     * animation.
     */
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16330, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16330, new Class[0], Void.TYPE);
            return;
        }
        loadingView.setVisibility(VISIBLE);
        loadingView.startAnimation();
    }

    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16331, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16331, new Class[0], Void.TYPE);
            return;
        }
        loadingView.setVisibility(GONE);
        loadingView.stopAnimation();
    }

    /**
     * Shows the spinner over the video area. The bind methods call it when a user is bound with
     * video enabled but no texture yet, and setVideoView hides it.
     */
    public void showVideoLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16332, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16332, new Class[0], Void.TYPE);
            return;
        }
        videoLoadingView.setVisibility(VISIBLE);
        videoLoadingView.startRotation();
    }

    public void hideVideoLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16333, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16333, new Class[0], Void.TYPE);
            return;
        }
        videoLoadingView.setVisibility(GONE);
        videoLoadingView.stopRotation();
    }

    /**
     * Picks the title text; the bind methods pass true when the user's give-mic way is 1, and
     * reset and stopLinkMic pass false.
     */
    public void setVideoTitle(boolean random) {
        if (PatchProxy.isSupport(new Object[]{new Byte(random ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16334, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(random ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16334, new Class[]{boolean.class}, Void.TYPE);
        } else {
            titleText.setText(random ? "视频连麦[随机给麦]" : "视频连麦");
        }

    }

    /**
     * Updates the volume icon level, but only while a user is bound (bit 0x4); calls at other
     * times are dropped.
     */
    public void updateVolume(int vol, boolean anim) {
        if (PatchProxy.isSupport(new Object[]{new Integer(vol), new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16336, new Class[]{int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(vol), new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16336, new Class[]{int.class, boolean.class}, Void.TYPE);
            return;
        }
        if ((linkMicFlags & 0x04) != 0x04)
            return;
        // The value goes through LinkMicView.clamp with bounds 40 and 100 before use, and the
        // drawable level is that value times 100. For example, vol 70 gives level 7000.
        vol = LinkMicView.clamp(vol, 40, 100);
        if (volumeLevel != vol) {
            volumeLevel = vol;
            // The animated path needs API 18 because ObjectAnimator.setAutoCancel was added there;
            // auto-cancel stops a still-running level animation on the same icon when a new one
            // starts.
            if (anim && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                ObjectAnimator anim2 = ObjectAnimator.ofInt(volumeIcon, "ImageLevel", 100 * volumeLevel);
                anim2.setAutoCancel(true);
                anim2.setDuration(280);
                anim2.setInterpolator(decelerateInterpolator);
                anim2.start();
            } else {
                volumeIcon.setImageLevel(100 * volumeLevel);
            }
        }
    }

    /**
     * Joins name and className with one space; a null part is written as the text "null" by string
     * concatenation.
     */
    public void setInfo(String name, String className) {
        if (PatchProxy.isSupport(new Object[]{name, className}, this, changeQuickRedirect, false, 16337, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, className}, this, changeQuickRedirect, false, 16337, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            infoText.setText(name + ' ' + className);
        }
    }

    public void setApplyEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16338, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16338, new Class[]{boolean.class}, Void.TYPE);
        } else {
            applyText.setEnabled(enabled);
        }
    }

    /**
     * Stores the listener with no null check, so passing null turns off the tap callbacks.
     */
    public void setLinkMicViewListener(LinkMicViewListener listener) {
        linkMicListener = listener;
    }

    /**
     * Puts a remote video texture in the container, replacing any earlier one, and records it in
     * videoTexture so that stopLinkMic and reset can remove it later.
     */
    public void setVideoView(TextureView preview) {
        if (PatchProxy.isSupport(new Object[]{preview}, this, changeQuickRedirect, false, 16339, new Class[]{TextureView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{preview}, this, changeQuickRedirect, false, 16339, new Class[]{TextureView.class}, Void.TYPE);
        } else {
            hideVideoLoading();
            cameraCloseIcon.setVisibility(View.GONE);
            // The old texture is removed first, so the same TextureView can be passed again
            // without ViewGroup throwing because the child already has a parent.
            if (videoTexture != null)
                videoContainer.removeView(videoTexture);
            videoTexture = preview;
            videoContainer.addView(videoTexture);
            placeholderIcon.setVisibility(GONE);
        }
    }

    /**
     * Adds a preview texture but does not store it in videoTexture, so the removal code in reset,
     * stopLinkMic and the bind methods does not touch it.
     */
    public void setPreviewView(TextureView preview) {
        if (PatchProxy.isSupport(new Object[]{preview}, this, changeQuickRedirect, false, 16340, new Class[]{TextureView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{preview}, this, changeQuickRedirect, false, 16340, new Class[]{TextureView.class}, Void.TYPE);
        } else {
            // The video spinner is hidden only when a user is bound (bit 0x4); otherwise it keeps
            // whatever state it had.
            if ((linkMicFlags & 0x04) == 0x04)
                hideVideoLoading();
            cameraCloseIcon.setVisibility(View.GONE);
            if (videoTexture != null)
                videoContainer.removeView(videoTexture);
            videoContainer.addView(preview);
            placeholderIcon.setVisibility(GONE);
        }
    }

    /**
     * Sets the same selected state, bit 0x1, look and text as onApplyClick, but with no listener
     * call and no disabling. Use it when the state change comes from outside a tap.
     */
    public void toggleApplyState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16341, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16341, new Class[0], Void.TYPE);
            return;
        }
        applyText.setSelected(!applyText.isSelected());
        if (applyText.isSelected()) {
            linkMicFlags |= 0x1;
            applyText.setBackgroundResource(R.drawable.common_btn_grey_bg_round_20);
            applyText.setTextColor(getResources().getColor(R.color.font_color_f0));
            applyText.setText("取消要麦");
        } else {
            linkMicFlags &= ~0x1;
            applyText.setBackgroundResource(R.drawable.common_btn_bg_round_20);
            applyText.setTextColor(getResources().getColor(R.color.font_color_f4));
            applyText.setText("要麦");
        }
    }


    /**
     * A rank of -1 clears the label and slides applyContainer back. Any other rank is shown only
     * while the user has applied and is not the bound user, that is, bit 0x1 set and 0x2 clear.
     * For example, rank 3 in that state shows the label with 3 and, on first display, slides the
     * container 42dp right and fades the label in over 300ms.
     */
    public void updateRank(long rank) {
        if (PatchProxy.isSupport(new Object[]{new Long(rank)}, this, changeQuickRedirect, false, 16342, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(rank)}, this, changeQuickRedirect, false, 16342, new Class[]{long.class}, Void.TYPE);
            return;
        }
        if (rank == -1) {
            rankText.setText("");
            if (rankShown) {
                rankShown = false;
                applyContainer.animate()
                        .translationX(0)
                        .setDuration(300)
                        .start();
            }
        } else if ((linkMicFlags & 0x02) != 0x02 && (linkMicFlags & 0x01) == 0x01) {
            rankText.setText(String.format("当前排第%s名", rank));
            if (!rankShown) {
                rankShown = true;
                applyContainer.animate()
                        .translationX(DimensionsKt.dip(this, 42))
                        .setDuration(300)
                        .start();
                rankText.setAlpha(0);
                rankText.animate()
                        .alpha(1)
                        .setDuration(300)
                        .start();
            }
        }
    }

    /**
     * Returns every part of the view to the empty, not-applied state and clears all flag bits.
     * stopLinkMic calls it when the bound user was this client.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16343, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16343, new Class[0], Void.TYPE);
            return;
        }
        linkMicFlags = 0x00;
        setVideoTitle(false);
        hideVideoLoading();
        if (videoTexture != null) {
            videoContainer.removeView(videoTexture);
            videoTexture = null;
        }
        cameraCloseIcon.setVisibility(GONE);
        placeholderIcon.setVisibility(VISIBLE);
        infoText.setText("还没有人连麦哦");
        rankText.setVisibility(VISIBLE);
        rankText.setText("");
        if (rankShown) {
            rankShown = false;
            // A 0ms duration snaps applyContainer back at once instead of animating as updateRank
            // does.
            applyContainer.animate()
                    .translationX(0)
                    .setDuration(0)
                    .start();
        }
        selfOnlineLayout.setVisibility(GONE);
        applyText.setVisibility(VISIBLE);
        applyText.setEnabled(true);
        applyText.setSelected(false);
        applyText.setBackgroundResource(R.drawable.common_btn_bg_round_20);
        applyText.setTextColor(getResources().getColor(R.color.font_color_f4));
        applyText.setText("要麦");
        // Going through performClick runs toggleExpand, so both the translation and the control
        // icon go back together and expanded ends false.
        if (expanded) {
            controlIcon.performClick();
        }
    }

    /**
     * Tears down the current link: if this client was the bound user (bit 0x2), everything is
     * reset. If only another user was bound (bit 0x4), just the video side is cleared and bit 0x4
     * is dropped, which leaves the apply state and rank as they were. With neither bit set, it
     * does nothing.
     */
    public void stopLinkMic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16344, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16344, new Class[0], Void.TYPE);
            return;
        }
        if ((linkMicFlags & 0x02) == 0x02) {
            reset();
        } else if ((linkMicFlags & 0x04) == 0x04) {
            linkMicFlags &= ~0x04;
            if (videoTexture != null) {
                videoContainer.removeView(videoTexture);
                videoTexture = null;
            }
            hideVideoLoading();
            cameraCloseIcon.setVisibility(GONE);
            placeholderIcon.setVisibility(VISIBLE);
            infoText.setText("还没有人连麦哦");
            setVideoTitle(false);
        }
    }

    /**
     * Only forwards to bindServerLinkMic with the same arguments.
     */
    public void bindLinkMic(ServerLinkMicBean linkMic, boolean self) {
        if (PatchProxy.isSupport(new Object[]{linkMic, new Byte(self ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16345, new Class[]{ServerLinkMicBean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{linkMic, new Byte(self ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16345, new Class[]{ServerLinkMicBean.class, boolean.class}, Void.TYPE);
            return;
        }
        bindServerLinkMic(linkMic, self);
    }

    /**
     * Binds one user as another participant: bit 0x4 is set and 0x2 cleared, matching the non-self
     * branch of bindServerLinkMic.
     */
    public void bindLinkMicInfo(@NotNull ServerLinkMicBean.LinkMicUser entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 16346, new Class[]{ServerLinkMicBean.LinkMicUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 16346, new Class[]{ServerLinkMicBean.LinkMicUser.class}, Void.TYPE);
            return;
        }
        setVideoTitle(entity.getGiveMicWay() == 1);
        String className = entity.getClassName();
        // An empty class name for a user whose role is 2 is replaced by a fixed role label before
        // it is shown.
        if (TextUtils.isEmpty(className) && entity.getUserRole() == 2) {
            className = "辅导老师";
        }
        setInfo(entity.getName(), className);
        volumeIcon.setImageResource(R.drawable.linkmic_video_volume);
        linkMicFlags |= 0x04;
        int disableVideoReason = entity.getDisableVideoReason();
        linkMicFlags &= ~0x02;
        // With no texture yet, a non-zero disable reason shows the camera-closed icon, and
        // otherwise the spinner runs until setVideoView supplies video. With a texture already
        // present, only a non-zero reason changes anything, removing the texture.
        if (videoTexture == null) {
            if (disableVideoReason != 0) {
                //显示摄像头关闭
                placeholderIcon.setVisibility(GONE);
                cameraCloseIcon.setVisibility(VISIBLE);
            } else {
                placeholderIcon.setVisibility(GONE);
                cameraCloseIcon.setVisibility(GONE);
                showVideoLoading();
            }
        } else {
            if (disableVideoReason != 0) {
                //显示摄像头关闭
                videoContainer.removeView(videoTexture);
                videoTexture = null;
                placeholderIcon.setVisibility(GONE);
                cameraCloseIcon.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Binds the first user in the bean's meta. When self is true it switches the controls to the
     * on-mic layout (rank and apply hidden, self panel shown). Both exit paths call recycle on the
     * bean.
     */
    public void bindServerLinkMic(ServerLinkMicBean linkMic, boolean self) {
        if (PatchProxy.isSupport(new Object[]{linkMic, new Byte(self ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16347, new Class[]{ServerLinkMicBean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{linkMic, new Byte(self ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16347, new Class[]{ServerLinkMicBean.class, boolean.class}, Void.TYPE);
            return;
        }
        if (linkMic.getLinkMicMeta() == null || linkMic.getLinkMicMeta().getLinkMicUsers().size() == 0) {
            linkMic.recycle();
            return;
        }
        setVideoTitle(linkMic.getLinkMicMeta().getLinkMicUsers().get(0).getGiveMicWay() == 1);
        // From here on the first user of the meta is read without a further check, since the
        // check above returns early for a missing meta or an empty user list.
        String init = linkMic.getLinkMicMeta().getLinkMicUsers().get(0).getClassName();
        if (TextUtils.isEmpty(init) && linkMic.getLinkMicMeta().getLinkMicUsers().get(0).getUserRole() == 2) {
            init = "辅导老师";
        }
        setInfo(linkMic.getLinkMicMeta().getLinkMicUsers().get(0).getName(), init);
        volumeIcon.setImageResource(R.drawable.linkmic_video_volume);
        linkMicFlags |= 0x04;
        int disableVideoReason = linkMic.getLinkMicMeta().getLinkMicUsers().get(0).getDisableVideoReason();
        // In the self branch the spinner is started first whenever there is no texture. A non-zero
        // disable reason then overrides it by hiding the spinner, dropping any texture and showing
        // the camera-closed icon.
        if (self) {
            linkMicFlags |= 0x02;
            rankText.setVisibility(GONE);
            applyText.setVisibility(GONE);
            selfOnlineLayout.setVisibility(VISIBLE);
            if (videoTexture == null) {
                placeholderIcon.setVisibility(GONE);
                cameraCloseIcon.setVisibility(GONE);
                showVideoLoading();
            }
            if (disableVideoReason != 0) {
                //显示摄像头关闭
                if (videoTexture != null) {
                    videoContainer.removeView(videoTexture);
                    videoTexture = null;
                }
                hideVideoLoading();
                placeholderIcon.setVisibility(GONE);
                cameraCloseIcon.setVisibility(VISIBLE);
            }
        } else {
            linkMicFlags &= ~0x02;
            if (videoTexture == null) {
                if (disableVideoReason != 0) {
                    //显示摄像头关闭
                    placeholderIcon.setVisibility(GONE);
                    cameraCloseIcon.setVisibility(VISIBLE);
                } else {
                    placeholderIcon.setVisibility(GONE);
                    cameraCloseIcon.setVisibility(GONE);
                    showVideoLoading();
                }
            } else {
                if (disableVideoReason != 0) {
                    //显示摄像头关闭
                    videoContainer.removeView(videoTexture);
                    videoTexture = null;
                    placeholderIcon.setVisibility(GONE);
                    cameraCloseIcon.setVisibility(VISIBLE);
                }
            }
        }

        // A mask created by showSurfaceMask is made visible again on every bind; hideMask is what
        // clears it.
        if (maskView != null) {
            Logger.d("jdoe", "遮罩显示");
            maskView.setVisibility(VISIBLE);
        }

        linkMic.recycle();
    }

    /**
     * Hides the playback controller while playing and shows it otherwise. It then adds a new
     * TextureView with the given listener through setPreviewView, and lays a full-size mask view
     * over it.
     */
    public void showSurfaceMask(boolean isPlaying, TextureView.SurfaceTextureListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPlaying ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 16348, new Class[]{boolean.class, TextureView.SurfaceTextureListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPlaying ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 16348, new Class[]{boolean.class, TextureView.SurfaceTextureListener.class}, Void.TYPE);
            return;
        }
        playbackController.setVisibility(isPlaying ? GONE : VISIBLE);
        surfaceTextureView = new TextureView(getContext());
        surfaceTextureView.setSurfaceTextureListener(listener);
        setPreviewView(surfaceTextureView);

        maskView = new View(getContext());
        maskView.setBackgroundColor(getResources().getColor(R.color.background_color_bg2));
        // The mask is added after the preview, so it is drawn above it in the container and covers
        // it until hideMask runs.
        videoContainer.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Hides the mask only when the camera-closed icon is not visible, so a user with their camera
     * off keeps the covered look.
     */
    public void hideMask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16349, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16349, new Class[0], Void.TYPE);
            return;
        }
        if (maskView != null && cameraCloseIcon.getVisibility() != View.VISIBLE) {
            Logger.d("jdoe", "遮罩隐藏");
            maskView.setVisibility(GONE);
        }
    }

    /**
     * Callbacks from onApplyClick: apply when the button becomes selected, cancel when it is
     * deselected.
     */
    public interface LinkMicViewListener {
        void onLinkMicApply();

        void onLinkMicCancel();
    }
}
