/*
 * Renders the classroom link-mic panel: the speaker's name and class, a mic icon whose image level
 * follows their volume, a status text, and a raise-hand button. A bit mask in state ties the calls
 * together: toggleRaiseHand sets or clears the raised bit, and bindLinkMicInfo sets the
 * voice-level bit and, when onlyMica is true, the rank bit. setVolume works only after a bind,
 * showRank only while raised and not in onlyMica mode, and clearLinkMicState or reset undo the
 * bind. A side toggle slides the whole panel in and out.
 */
package com.edu.classroom.linkmic.view;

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

import com.bytedance.common.utility.UIUtils;
import com.edu.android.common.utils.DimenUtils;
import com.edu.android.common.utils.ViewUtils;
import com.edu.android.daliketang.R;
import com.edu.android.daliketang.teach.api.model.LinkMicInfo;

/**
 * 连麦
 */
public class LinkMicView extends RelativeLayout {

  private ImageView micImage;
  private TextView usernameView;
  private TextView classInfoView;
  private TextView contentView;
  private TextView raiseHandButton;
  private ImageView panelToggle;
  private TextView emptyHintView;

  /**
   * 连麦状态位
   */
  private int state = 0;
  /**
   * Bits of state: RAISED follows the raise-hand button's selection, SHOW_RANK is set by an
   * onlyMica bind and blocks showRank, and SHOW_VOICE_LEVEL is set by any bind and gates
   * setVolume.
   */
  private static final int MASK_RAISED = 0x01;
  private static final int MASK_SHOW_RANK = 0x02;
  private static final int MASK_SHOW_VOICE_LEVEL = 0x04;

  /**
   * Last applied volume after clamping, used to skip identical updates; reset does not clear it.
   */
  private int volumeLevel = 0;
  private boolean panelOpen = false;
  private static final DecelerateInterpolator interpolator = new DecelerateInterpolator();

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

  private void initView(Context context) {
    View root = inflate(context, R.layout.linkmic_view_layout, this);

    micImage = root.findViewById(R.id.teach_mic_iv);
    usernameView = root.findViewById(R.id.teach_username_tv);
    classInfoView = root.findViewById(R.id.teach_class_info_tv);
    contentView = root.findViewById(R.id.teach_content_tv);
    raiseHandButton = root.findViewById(R.id.teach_link_mic_tv);
    // The selection is flipped before the listener runs, so the new selected state chooses
    // onRaiseHand or onCancelRaiseHand; the button then stays disabled until setRaiseHandEnabled,
    // a non-onlyMica bind or reset enables it again.
    raiseHandButton.setOnClickListener(v -> {
      toggleRaiseHand();
      if (listener != null) {
        if (raiseHandButton.isSelected()) {
          listener.onRaiseHand();
        } else {
          listener.onCancelRaiseHand();
        }
      }
      // 点击之后不可点
      raiseHandButton.setEnabled(false);
    });

    panelToggle = root.findViewById(R.id.teach_control_iv);
    this.emptyHintView = root.findViewById(R.id.teach_no_user_tv);
    ViewUtils.setSize(panelToggle, DimenUtils.dp2px(40f));
    emptyHintView.setText("还没人上麦哟");

    // Opening slides the whole view 350dp to the left over 200 ms, and closing returns it to zero
    // offset; the arrow icon flips to show which way the next tap moves.
    panelToggle.setOnClickListener(v -> {
      panelOpen = !panelOpen;
      if (panelOpen) {
        // 展开
        LinkMicView.this.animate()
            .translationX(UIUtils.dip2px(panelToggle.getContext(), -350f)).setDuration(200)
            .setInterpolator(new AnticipateOvershootInterpolator(0.8f)).start();
        panelToggle.setImageResource(R.drawable.teach_vote_triangle_right);
      } else {
        LinkMicView.this.animate().translationX(0).setDuration(200)
            .setInterpolator(new AnticipateOvershootInterpolator(0.8f)).start();
        panelToggle.setImageResource(R.drawable.teach_vote_triangle_left);
      }
    });
  }

  /**
   * 点击要麦图标的处理请求
   */
  public void toggleRaiseHand() {
    raiseHandButton.setSelected(!raiseHandButton.isSelected());
    if (raiseHandButton.isSelected()) {
      state |= MASK_RAISED;
      raiseHandButton.setBackgroundResource(R.drawable.common_btn_grey_bg_round_20);
      raiseHandButton.setTextColor(getResources().getColor(R.color.font_color_f0));
      raiseHandButton.setText("取消要麦");
    } else {
      state &= ~MASK_RAISED;
      raiseHandButton.setBackgroundResource(R.drawable.common_btn_bg_round_20);
      raiseHandButton.setTextColor(getResources().getColor(R.color.font_color_f4));
      raiseHandButton.setText("要麦");
    }
  }

  /**
   * Ignored until a bind sets SHOW_VOICE_LEVEL. The level is clamped to 40..100 and multiplied by
   * 100 to give the drawable's image level, so 20 becomes 4000 and 150 becomes 10000; an unchanged
   * clamped level returns early.
   */
  public void setVolume(int level, boolean anim) {
    if ((state & MASK_SHOW_VOICE_LEVEL) != MASK_SHOW_VOICE_LEVEL) {
      return;
    }

    level = clamp(level, 40, 100);

    if (volumeLevel == level) {
      return;
    }
    volumeLevel = level;

    // Animates the ImageLevel property, which ObjectAnimator drives through setImageLevel;
    // setAutoCancel needs API 18, so older devices jump straight to the new level.
    if (anim && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      ObjectAnimator oa = ObjectAnimator.ofInt(micImage, "ImageLevel", volumeLevel * 100);
      oa.setAutoCancel(true);
      oa.setDuration(280);
      oa.setInterpolator(interpolator);
      oa.start();
    } else {
      micImage.setImageLevel(volumeLevel * 100);
    }
  }

  public void setUserName(String userName) {
    usernameView.setText(userName);
  }

  public void setClassName(String className) {
    classInfoView.setText(className);
  }

  /**
   * Skipped while SHOW_RANK is set, so the onlyMica text stays; otherwise the rank replaces the
   * content only after the user has raised a hand.
   */
  public void showRank(long rank) {
    if ((state & MASK_SHOW_RANK) == MASK_SHOW_RANK) {
      return;
    }

    if ((state & MASK_RAISED) == MASK_RAISED) {
      setContent(String.format("当前排\n第%s名", rank));
    }
  }

  public void setContent(String content) {
    contentView.setText(content);
  }

  /**
   * Returns the view to its unbound, not-raised state with the button enabled, and closes an open
   * panel through the toggle's own click handler so the animation and icon stay consistent.
   */
  public void reset() {
    state = 0;

    micImage.setImageResource(R.drawable.linkmic_volume_bg);

    emptyHintView.setText("还没人上麦哟");
    emptyHintView.setVisibility(View.VISIBLE);
    usernameView.setVisibility(View.GONE);
    classInfoView.setVisibility(View.GONE);

    contentView.setText("");

    raiseHandButton.setEnabled(true);
    raiseHandButton.setSelected(false);
    raiseHandButton.setBackgroundResource(R.drawable.common_btn_bg_round_20);
    raiseHandButton.setTextColor(getResources().getColor(R.color.font_color_f4));
    raiseHandButton.setText("要麦");

    if (panelOpen) {
      panelToggle.performClick();
    }
  }

  public void setRaiseHandEnabled(boolean enabled) {
    raiseHandButton.setEnabled(enabled);
  }

  /**
   * Bounds src to [min, max], assuming min is not above max.
   */
  public static int clamp(int src, int min, int max) {
    if (src < min) {
      src = min;
    } else if (src > max) {
      src = max;
    }

    return src;
  }

  public interface LinkMicViewListener {

    void onRaiseHand();

    void onCancelRaiseHand();
  }

  private LinkMicViewListener listener;

  public void setLinkMicViewListener(LinkMicViewListener listener) {
    this.listener = listener;
  }

  /**
   * Reads only the first user of the mic data, so that list must hold at least one entry. With an
   * empty class name, the user name goes into the hint view instead of the name and class views.
   */
  public void bindLinkMicInfo(LinkMicInfo linkMicInfo, boolean onlyMica) {

    String className = linkMicInfo.getMicData().getUsers().get(0).getClassName();
    if (TextUtils.isEmpty(className)) {
      emptyHintView.setVisibility(View.VISIBLE);
      usernameView.setVisibility(View.GONE);
      classInfoView.setVisibility(View.GONE);

      emptyHintView.setText(linkMicInfo.getMicData().getUsers().get(0).getUserName());
    } else {
      emptyHintView.setVisibility(View.GONE);
      usernameView.setVisibility(View.VISIBLE);
      classInfoView.setVisibility(View.VISIBLE);

      this.setUserName(linkMicInfo.getMicData().getUsers().get(0).getUserName());
      this.setClassName(className);
    }

    micImage.setImageResource(R.drawable.linkmic_volume);
    this.state |= LinkMicView.MASK_SHOW_VOICE_LEVEL;

    // In onlyMica mode an on-mic message is shown and the rank bit keeps showRank from overwriting
    // it, while the button is disabled and greyed; otherwise the rank bit is cleared and the
    // button is enabled again.
    if (onlyMica) {
      this.setContent("你正在\n上麦呢");
      this.state |= LinkMicView.MASK_SHOW_RANK;
      this.raiseHandButton.setEnabled(false);
      this.raiseHandButton.setTextColor(getResources().getColor(R.color.border_color_b1));
    } else {
      this.state &= ~LinkMicView.MASK_SHOW_RANK;
      this.raiseHandButton.setEnabled(true);
    }
    linkMicInfo.getExtra();
  }

  /**
   * With the rank bit set, the whole view resets, including the raise-hand state. With only the
   * voice-level bit set, just the speaker display and volume gating are cleared, and the button
   * and content are left as they are. With neither bit set, nothing changes.
   */
  public void clearLinkMicState() {
    if ((state & LinkMicView.MASK_SHOW_RANK) == LinkMicView.MASK_SHOW_RANK) {
      this.reset();
    } else if ((state & LinkMicView.MASK_SHOW_VOICE_LEVEL) == MASK_SHOW_VOICE_LEVEL) {
      state &= ~MASK_SHOW_VOICE_LEVEL;
      micImage.setImageResource(R.drawable.linkmic_volume_bg);

      emptyHintView.setText("还没人上麦哟");
      emptyHintView.setVisibility(View.VISIBLE);
      usernameView.setVisibility(View.GONE);
      classInfoView.setVisibility(View.GONE);
    }
  }
}
