/*
 * A slide-out panel where the user applies for or cancels a mic slot, and the host pushes back the
 * speaker shown, the queue position, volume and a random-pick animation. Button clicks are
 * reported through LinkMicViewListener, while the host drives the display with bindUserInfo,
 * setSerialNumber, setVolumeLevel and the reset methods. Shared state lives in the stateFlags
 * bits: applied, on mic and user shown. These bits decide which host updates take effect; for
 * example, volume is ignored until bindUserInfo has run, and resetView clears every bit. A tap
 * disables the button until the host re-enables it, and the random-pick animation can be dismissed
 * after a delay with scheduleHide or cancelled with cancelHide.
 */
package edu.jalbelia.classroom.view;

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
import com.bytedance.common.utility.ToastUtils;
import com.edu.android.daliketang.R;

import edu.jalbelia.classroom.base.ui.utils.ViewUtils;
import edu.jalbelia.classroom.base.ui.widget.ButtonLoadingView;
import edu.drariza.common.UserRoomRole;

import org.jetbrains.anko.g;

public class CompeteMicView extends RelativeLayout {

    /**
     * Static, so every instance shares it; only the volume animator uses it.
     */
    private static final DecelerateInterpolator interpolator = new DecelerateInterpolator();

    private ImageView micIcon;
    private TextView userNameView;
    private TextView classInfoView;

    private TextView contentView;
    private TextView linkMicView;
    private ImageView controlIcon;
    private TextView noUserView;
    private TextView randomLinkMicView;

    private ButtonLoadingView linkLoadingView;
    private LottieAnimationView randomProcessView;

    /**
     * Holds any combination of the three bits below; 0 is the idle state that resetView restores.
     */
    private int stateFlags = 0;
    // set while the link mic button is selected
    private static final int MIC_APPLIED = 0x1;
    // set while the bound user is connecting
    private static final int MIC_ON = 0x2;
    // set while a user is shown on the mic
    private static final int USER_INFO_SET = 0x4;

    /**
     * Last accepted, clamped volume; it starts at 0, so the first accepted level always differs
     * and is applied.
     */
    private int volumeLevel = 0;

    /**
     * True while the panel is slid out; only onControlClick flips it.
     */
    private boolean expanded = false;

    private LinkMicViewListener listener;

    public CompeteMicView(Context context) {
        this(context, null);
    }

    public CompeteMicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompeteMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CompeteMicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void showLoading() {
        linkLoadingView.setVisibility(View.VISIBLE);
        linkLoadingView.startLoading();
    }

    public void hideLoading() {
        linkLoadingView.setVisibility(View.GONE);
        linkLoadingView.stopLoading();
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated children to this layout, so the lookups
        // below find them.
        View view = inflate(context, R.layout.classroom_compete_mic_view_layout, this);
        micIcon = view.findViewById(R.id.teach_mic_iv);
        userNameView = view.findViewById(R.id.teach_username_tv);
        classInfoView = view.findViewById(R.id.teach_class_info_tv);
        contentView = view.findViewById(R.id.teach_content_tv);
        linkMicView = view.findViewById(R.id.teach_link_mic_tv);
        controlIcon = view.findViewById(R.id.teach_control_iv);
        noUserView = view.findViewById(R.id.teach_no_user_tv);
        noUserView.setText(R.string.classroom_class_room_compete_mic_audio_waiting_title);
        linkLoadingView = view.findViewById(R.id.teach_link_loading);
        randomProcessView = view.findViewById(R.id.random_process_lav);
        randomLinkMicView = view.findViewById(R.id.random_linkmic_tv);
        linkMicView.setOnClickListener(v -> onLinkMicClick(v));
        // Enlarges the touch target of the small arrow icon through ViewUtils.
        ViewUtils.expandTouchArea(controlIcon,g.a(this, 40));
        controlIcon.setOnClickListener(v -> onControlClick(v));
        // The listener does nothing, but having one makes the panel clickable, so taps on it are
        // consumed instead of reaching views behind it.
        setOnClickListener(v-> onRootClick(v));
    }

    private static void onRootClick(View v) {}

    /**
     * Flips the selection, restyles the button, sets or clears MIC_APPLIED and tells the listener
     * to apply or cancel.
     */
    private void onLinkMicClick(View v) {
        linkMicView.setSelected(!linkMicView.isSelected());

        if (linkMicView.isSelected()) {
            stateFlags |= MIC_APPLIED;
            linkMicView.setBackgroundResource(R.drawable.classroom_common_btn_grey_bg_round_20);
            linkMicView.setTextColor(getResources().getColor(R.color.classroom_font_color_f0));
            linkMicView.setText(R.string.classroom_class_room_compete_mic_cancel_title);
            if (listener != null) {
                listener.onApplyLinkMic();
            }
        } else {
            stateFlags &= ~MIC_APPLIED;
            linkMicView.setBackgroundResource(R.drawable.classroom_common_btn_bg_round_20);
            linkMicView.setTextColor(getResources().getColor(R.color.classroom_font_color_f4));
            linkMicView.setText(R.string.classroom_class_room_compete_mic_title);
            if (listener != null) {
                listener.onCancelLinkMic();
            }
        }

        // Stays disabled after either choice until setLinkMicEnabled, bindUserInfo without
        // connecting, or resetView enables it again, which blocks repeated taps while a request is
        // pending.
        linkMicView.setEnabled(false);
    }

    private void onControlClick(View v) {
        expanded = !expanded;

        if (expanded) {
            // Expanding moves the whole panel 350dp to the left over 200ms with a slight
            // overshoot; collapsing returns it to 0 and the arrow icon flips to match.
            animate().translationX(ToastUtils.dipToPx(controlIcon.getContext(), -350))
                    .setDuration(200)
                    .setInterpolator(new AnticipateOvershootInterpolator(0.8f))
                    .start();
            controlIcon.setImageResource(R.drawable.classroom_teach_vote_triangle_right);
        } else {
            animate().translationX(0)
                    .setDuration(200)
                    .setInterpolator(new AnticipateOvershootInterpolator(0.8f))
                    .start();
            controlIcon.setImageResource(R.drawable.classroom_teach_vote_triangle_left);
        }
    }

    /**
     * Same restyling and MIC_APPLIED handling as a click, but it neither notifies the listener nor
     * disables the button, so the host can sync the button's state without echoing a request.
     */
    public void toggleLinkMic() {
        linkMicView.setSelected(!linkMicView.isSelected());

        if (linkMicView.isSelected()) {
            stateFlags |= MIC_APPLIED;
            linkMicView.setBackgroundResource(R.drawable.classroom_common_btn_grey_bg_round_20);
            linkMicView.setTextColor(getResources().getColor(R.color.classroom_font_color_f0));
            linkMicView.setText(R.string.classroom_class_room_compete_mic_cancel_title);
        } else {
            stateFlags &= ~MIC_APPLIED;
            linkMicView.setBackgroundResource(R.drawable.classroom_common_btn_bg_round_20);
            linkMicView.setTextColor(getResources().getColor(R.color.classroom_font_color_f4));
            linkMicView.setText(R.string.classroom_class_room_compete_mic_title);
        }
    }

    public void setVolumeLevel(int level, boolean anim) {
        // Ignored until bindUserInfo has set USER_INFO_SET, so the placeholder icon never
        // animates.
        if ((stateFlags & USER_INFO_SET) != USER_INFO_SET) {
            return;
        }

        // Examples: 5 becomes 20 and 150 becomes 100, so the stored level is always in 20..100.
        level = clamp(level, 20, 100);

        if (volumeLevel == level) {
            return;
        }

        volumeLevel = level;

        if (!anim || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Multiplying by 100 maps 20..100 onto drawable levels 2000..10000, the top of
            // Android's 0..10000 level range.
            micIcon.setImageLevel(volumeLevel * 100);
        } else {
            // The property name resolves to ImageView.setImageLevel, animating from the current
            // level to the target.
            ObjectAnimator animator = ObjectAnimator.ofInt(micIcon, "ImageLevel", volumeLevel * 100);
            // Auto-cancel needs API 18, hence the version check above; it stops a still-running
            // volume animation on the same icon so rapid updates don't fight.
            animator.setAutoCancel(true);
            animator.setDuration(280);
            animator.setInterpolator(interpolator);
            animator.start();
        }
    }

    public void setUserName(String userName) {
        userNameView.setText(userName);
    }

    public void setClassName(String className) {
        classInfoView.setText(className);
    }

    public void setSerialNumber(long serialNumber) {
        // Shows the queue position only while applied and not yet on mic; otherwise the call is
        // ignored.
        if ((stateFlags & MIC_ON) != MIC_ON && (stateFlags & MIC_APPLIED) == MIC_APPLIED) {
            setContent(getResources().getString(R.string.classroom_class_room_compete_mic_audio_serial, serialNumber));
        }
    }

    public void setContent(String content) {
        contentView.setText(content);
    }


    /**
     * Returns to the empty waiting state: all flags cleared, placeholder icon and text, and the
     * button enabled, unselected and showing the apply title.
     */
    public void resetView() {
        stateFlags = 0;
        micIcon.setImageResource(R.drawable.classroom_icon_bg_compete_mic_volume);
        noUserView.setText(R.string.classroom_class_room_compete_mic_audio_waiting_title);
        noUserView.setVisibility(VISIBLE);
        userNameView.setVisibility(GONE);
        classInfoView.setVisibility(GONE);
        contentView.setText("");
        linkMicView.setEnabled(true);
        linkMicView.setSelected(false);
        linkMicView.setBackgroundResource(R.drawable.classroom_common_btn_bg_round_20);
        linkMicView.setTextColor(getResources().getColor(R.color.classroom_font_color_f4));
        linkMicView.setText(R.string.classroom_class_room_compete_mic_title);
        if (expanded) {
            // Reuses the click path, so collapsing runs the same animation and arrow swap as a
            // user tap.
            controlIcon.performClick();
        }
        setRandomProcessShown(false);
    }

    public void setLinkMicEnabled(boolean enabled) {
        linkMicView.setEnabled(enabled);
    }

    public void setPlaybackMode(boolean playback) {
        if (playback) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout doesn't shift.
            setLinkMicVisibility(INVISIBLE);
        } else {
            setLinkMicVisibility(VISIBLE);
        }
    }

    private void setLinkMicVisibility(int visibility) {
        // Skips setVisibility when the visibility is already the requested one.
        if (linkMicView.getVisibility() != visibility) {
            linkMicView.setVisibility(visibility);
        }
    }

    public void setLinkMicViewListener(LinkMicViewListener listener) {
        this.listener = listener;
    }

    /**
     * With an empty className, a supervisor gets the default class name and a group teacher gets a
     * role label. Any other role leaves classInfo empty, and then only the placeholder shows,
     * holding userName.
     */
    public void bindUserInfo(String className, String userName, UserRoomRole role, boolean connecting) {
        String classInfo = className;

        if (TextUtils.isEmpty(className)) {
            if (role == UserRoomRole.UserRoomRoleSupervisor) {
                classInfo = getResources().getString(R.string.classroom_class_room_compete_mic_default_class_name);
            } else if (role == UserRoomRole.UserRoomRoleGroupTeacher) {
                classInfo = getResources().getString(R.string.classroom_class_room_compete_mic_role_group_teacher);
            }
        }

        if (TextUtils.isEmpty(classInfo)) {
            noUserView.setVisibility(VISIBLE);
            userNameView.setVisibility(GONE);
            classInfoView.setVisibility(GONE);
            noUserView.setText(userName);
        } else {
            noUserView.setVisibility(GONE);
            userNameView.setVisibility(VISIBLE);
            classInfoView.setVisibility(VISIBLE);
            setUserName(userName);
            setClassName(classInfo);
        }

        // Switches to the volume-reactive drawable that setVolumeLevel drives.
        micIcon.setImageResource(R.drawable.classroom_bg_compete_mic_volume);

        // Setting this bit is what lets setVolumeLevel take effect.
        stateFlags |= USER_INFO_SET;

        if (connecting) {
            contentView.setText("");
            stateFlags |= MIC_ON;
            linkMicView.setEnabled(false);
            linkMicView.setText(R.string.classroom_class_room_compete_mic_audio_connecting_title);
            // Resource 0 removes the background, leaving only the grey connecting text.
            linkMicView.setBackgroundResource(0);
            linkMicView.setTextColor(getResources().getColor(R.color.classroom_border_color_b0));
        } else {
            stateFlags &= ~MIC_ON;
            // Clears MIC_ON and re-enables the button, but leaves its text and selection as they
            // were.
            linkMicView.setEnabled(true);
        }
    }

    /**
     * When the user is on mic, a full reset also clears MIC_APPLIED. When a user is only shown, it
     * clears just that display and keeps the button and applied state. Otherwise it does nothing.
     */
    public void resetIfConnected() {
        if ((stateFlags & MIC_ON) == MIC_ON) {
            resetView();
        } else if ((stateFlags & USER_INFO_SET) == USER_INFO_SET) {
            stateFlags &= ~USER_INFO_SET;
            micIcon.setImageResource(R.drawable.classroom_icon_bg_compete_mic_volume);
            noUserView.setText(R.string.classroom_class_room_compete_mic_audio_waiting_title);
            noUserView.setVisibility(VISIBLE);
            userNameView.setVisibility(GONE);
            classInfoView.setVisibility(GONE);
        }
    }

    public void setRandomProcessShown(boolean shown) {
        if (shown) {
            randomLinkMicView.setVisibility(VISIBLE);
            randomProcessView.setVisibility(VISIBLE);
            noUserView.setVisibility(GONE);
            // INVISIBLE keeps the icon's space so the animation overlays it without relayout.
            micIcon.setVisibility(INVISIBLE);

            randomProcessView.a(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    randomProcessView.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    randomProcessView.setVisibility(INVISIBLE);
                    randomLinkMicView.setVisibility(GONE);
                    micIcon.setVisibility(VISIBLE);
                }
            });
            randomProcessView.a();
        } else {
            // Does nothing when the animation is already hidden, so resetView and the delayed hide
            // can both call it safely.
            if (randomProcessView.getVisibility() == VISIBLE) {
                randomProcessView.e();
                randomProcessView.setVisibility(INVISIBLE);
                randomProcessView.c();

                randomLinkMicView.setVisibility(GONE);
                micIcon.setVisibility(VISIBLE);
            }
        }
    }


    /**
     * Returns min if value is below it, otherwise the smaller of value and max; for example,
     * clamp(60, 20, 100) is 60.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }

        return Math.min(value, max);
    }

    /**
     * Kept as one field instance so cancelHide can remove exactly the Runnable that scheduleHide
     * posted.
     */
    private Runnable hideTask = () -> hideRandomProcess();

    private void hideRandomProcess() {
        setRandomProcessShown(false);
    }

    public void scheduleHide() {
        // Hides the animation after 2 seconds; calling it again queues another run, which is
        // harmless because hiding an already hidden animation does nothing.
        postDelayed(hideTask, 2000);
    }

    /**
     * getHandler() is null while detached. When attached, only hideTask is removed from that
     * handler.
     */
    public void cancelHide() {
        // View.removeCallbacks also covers runnables posted while the view was detached and still
        // waiting in its pending queue.
        removeCallbacks(hideTask);

        if (getHandler() != null) {
            getHandler().removeCallbacks(hideTask);
        }
    }
}
