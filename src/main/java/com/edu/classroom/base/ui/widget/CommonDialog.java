/*
 * Dialog fragment with a title, optional content and either one button or a left/right pair.
 * Chained setters store the texts, type and adapter before showing. onCreateView inflates the
 * layout and finds the views, and onViewCreated applies the stored values and routes clicks to an
 * OnClickAdapter. onCreateDialog supplies a Dialog that keeps the host activity's system UI flags
 * and lays a tinted backdrop over its content. Configuration lives only in fields, so a copy
 * restored from saved state dismisses itself.
 */
package com.edu.classroom.base.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.edu.android.daliketang.R;
import com.edu.classroom.base.sdkmonitor.ExceptionMonitor;
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController;
import com.edu.classroom.base.ui.extension.DialogAnimationKt;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommonDialog extends DialogFragment {

  public static final String TAG = "CommonDialog";
  /**
   * Only TYPE_SINGLE_BTN_DIALOG is tested for; any other value, including 0, shows the two-button
   * layout.
   */
  public static final int TYPE_SINGLE_BTN_DIALOG = 1;
  public static final int TYPE_TWO_BTN_DIALOG = 2;

  @Retention(RetentionPolicy.SOURCE)
  public @interface CommonDialogType {

  }

  /**
   * Read once in onViewCreated; setting them after the view exists does not change what is shown,
   * and they are never written to the Bundle.
   */
  private CharSequence mTitleText;
  private CharSequence mContentText;
  private CharSequence mSingleBtnText;
  private CharSequence mLeftBtnText;
  private CharSequence mRightBtnText;

  private View mRootView;
  private TextView mTitleTextView;
  private CenterTextView mContentTextView;
  private TextView mSingleBtnTextView;
  private View mTwoBtnLayout;
  private TextView mLeftTextView;
  private TextView mRightTextView;

  /**
   * Defaults to two buttons when setDialogType is never called.
   */
  private int mDialogType = TYPE_TWO_BTN_DIALOG;
  private OnClickAdapter onClickAdapter;
  /**
   * When false, back presses go to the host activity instead of closing the dialog.
   */
  private boolean enableBackPressed = true;

  public CommonDialog setDialogType(int type) {
    this.mDialogType = type;
    return this;
  }

  public CommonDialog setTitle(CharSequence titleText) {
    this.mTitleText = titleText;
    return this;
  }

  public CommonDialog setContent(CharSequence contentText) {
    this.mContentText = contentText;
    return this;
  }

  public CommonDialog setSingleBtnText(CharSequence btnText) {
    this.mSingleBtnText = btnText;
    return this;
  }

  public CommonDialog setLeftBtnText(CharSequence btnText) {
    this.mLeftBtnText = btnText;
    return this;
  }

  public CommonDialog setRightBtnText(CharSequence btnText) {
    this.mRightBtnText = btnText;
    return this;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 25248);
    if (result.isSupported) {
      return (View) result.result;
    }
    super.onCreateView(inflater, container, savedInstanceState);

    // attachToRoot is false because the DialogFragment places the returned view in its dialog.
    mRootView = inflater.inflate(R.layout.classroom_common_dialog_layout, container, false);
    mTitleTextView = mRootView.findViewById(R.id.title_textview);
    mContentTextView = mRootView.findViewById(R.id.content_textview);
    mSingleBtnTextView = mRootView.findViewById(R.id.single_btn_textview);
    mTwoBtnLayout = mRootView.findViewById(R.id.double_btn_layout);
    mLeftTextView = mRootView.findViewById(R.id.left_btn_textview);
    mRightTextView = mRootView.findViewById(R.id.right_btn_textview);

    // onSaveInstanceState always writes dialogShow true, so every restored instance closes at
    // once; otherwise it would show default texts with no adapter.
    if (savedInstanceState != null && savedInstanceState.getBoolean("dialogShow")) {
      dismissAllowingStateLoss();
    }
    return mRootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 25249).isSupported) {
      return;
    }
    super.onViewCreated(view, savedInstanceState);
    if (mDialogType == TYPE_SINGLE_BTN_DIALOG) {
      mTwoBtnLayout.setVisibility(View.GONE);
      mSingleBtnTextView.setVisibility(View.VISIBLE);
      // A null or empty label keeps the layout's default text.
      if (!TextUtils.isEmpty(mSingleBtnText)) {
        mSingleBtnTextView.setText(mSingleBtnText);
      }
      // Click handlers never dismiss the dialog; the adapter has to do that, and with no adapter a
      // click does nothing.
      mSingleBtnTextView.setOnClickListener(v -> {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25257).isSupported) {
          return;
        }
        if (onClickAdapter != null) {
          onClickAdapter.onSingleClick();
        }
      });
    } else {
      mSingleBtnTextView.setVisibility(View.GONE);
      mTwoBtnLayout.setVisibility(View.VISIBLE);
      if (!TextUtils.isEmpty(mLeftBtnText)) {
        mLeftTextView.setText(mLeftBtnText);
      }
      if (!TextUtils.isEmpty(mRightBtnText)) {
        mRightTextView.setText(mRightBtnText);
      }
      mLeftTextView.setOnClickListener(v -> {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25256).isSupported) {
          return;
        }
        if (onClickAdapter != null) {
          onClickAdapter.onLeftClick();
        }
      });
      mRightTextView.setOnClickListener(v -> {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25255).isSupported) {
          return;
        }
        if (onClickAdapter != null) {
          onClickAdapter.onRightClick();
        }
      });
    }

    // Empty content hides its view entirely, while an empty title just keeps the layout text.
    if (!TextUtils.isEmpty(mContentText)) {
      mContentTextView.setText(mContentText);
    } else {
      mContentTextView.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(mTitleText)) {
      mTitleTextView.setText(mTitleText);
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 25250).isSupported) {
      return;
    }
    super.onSaveInstanceState(outState);
    // Only this flag is saved; the text, type and adapter are not.
    outState.putBoolean("dialogShow", true);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 25251);
    if (result.isSupported) {
      return (Dialog) result.result;
    }
    // Without an activity the plain Dialog is used, which lacks the custom style, back handling
    // and backdrop.
    if (getActivity() == null) {
      return super.onCreateDialog(savedInstanceState);
    }

    // The anonymous subclass reads the fragment's enableBackPressed and getActivity at call time.
    Dialog dialog = new Dialog(getActivity(), R.style.classroom_common_dialog_style) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25258).isSupported) {
          return;
        }
        // In this branch the dialog stays open unless the activity's own back handling closes it.
        if (enableBackPressed) {
          super.onBackPressed();
        } else {
          if (getActivity() != null) {
            getActivity().onBackPressed();
          }
        }
      }

      @Override
      public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25259).isSupported) {
          return;
        }
        Window window = getWindow();
        Activity activity = getActivity();
        if (window != null && activity != null && activity.getWindow() != null) {
          // The window is shown non-focusable first so that it appears without taking focus. The
          // activity's system UI flags are then copied to the dialog decor before focus is
          // restored, which keeps the bar visibility the same.
          window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
          super.show();
          // If the activity is finishing, the dialog is left non-focusable.
          if (!activity.isFinishing()) {
            window.getDecorView()
                .setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
          }
        } else {
          super.show();
        }
        // The backdrop is added on the first show after creation or dismissal and only recoloured
        // on repeated shows; eye-protect mode decides its colour at each show.
        if (window != null && activity != null) {
          int maskColor;
          if (EyeProtectController.INSTANCE.isEnabled()) {
            maskColor = EyeProtectController.INSTANCE.getMaskColor();
          } else {
            // Uses a transparent colour when eye protection is off, so the backdrop stays
            // invisible.
            maskColor = ContextCompat.getColor(activity, R.color.transparent);
          }
          if (backdropView == null) {
            backdropView = new View(getContext());
            backdropView.setBackgroundColor(maskColor);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.format = PixelFormat.RGBA_8888;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // MATCH_PARENT in both directions makes the backdrop cover the whole dialog content
            // area.
            window.addContentView(backdropView, lp);
          } else {
            backdropView.setBackgroundColor(maskColor);
          }
        }
      }

      @Override
      public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25260).isSupported) {
          return;
        }
        super.dismiss();
        // Clearing the reference makes the next show build and add a new backdrop.
        backdropView = null;
      }

      private View backdropView;
    };
    // Touches outside the dialog never cancel it.
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  public void setEnableBackPressed(boolean enableBackPressed) {
    this.enableBackPressed = enableBackPressed;
  }

  @Override
  public void onResume() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25252).isSupported) {
      return;
    }
    super.onResume();
    // Runs on every resume, so the entry animation also replays when returning from the
    // background.
    DialogAnimationKt.playAnimation(mRootView, getDialog());
  }

  @Override
  public void show(@NonNull FragmentManager manager, @Nullable String tag) {
    if (PatchProxy.proxy(new Object[]{manager, tag}, this, changeQuickRedirect, false, 25253).isSupported) {
      return;
    }
    // Showing an instance that is already added is reported to ExceptionMonitor and skipped
    // instead of throwing.
    if (manager.getFragments().contains(this)) {
      IllegalStateException e = new IllegalStateException(
          "fragment has been added, tag = " + tag);
      ExceptionMonitor.INSTANCE.report(e, null, null);
      return;
    }
    // Any Throwable from the transaction is swallowed, leaving the dialog unshown with no signal
    // to the caller.
    try {
      super.show(manager, tag);
    } catch (Throwable ignore) {
    }
  }

  public boolean isShowing() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25254);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // False before the dialog exists or after it is gone.
    return (getDialog() != null && getDialog().isShowing());
  }

  public CommonDialog setOnClickAdapter(OnClickAdapter onClickAdapter) {
    this.onClickAdapter = onClickAdapter;
    return this;
  }

  /**
   * Every callback is a no-op, so subclasses override only the buttons they use.
   */
  public static class OnClickAdapter {

    public void onSingleClick() {
    }

    public void onLeftClick() {
    }

    public void onRightClick() {
    }
  }

  public static ChangeQuickRedirect changeQuickRedirect;
}
