/*
 * Shows a confirm-style dialog as a DialogFragment. Callers chain the setters for type, title,
 * content, button texts, close button and click adapter before showing. The values are read only
 * in onViewCreated, so changes made after the view exists are not applied to it. onCreateView
 * inflates the layout and finds the views, onViewCreated fills and wires them by type, and
 * onCreateDialog supplies a Dialog subclass that handles back presses, copies the Activity's
 * system UI visibility and lays an eye-protection mask over the content. A saved-state flag makes
 * a recreated instance dismiss itself.
 */
package com.edu.android.common.dialog;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.daliketang.R;
import com.edu.android.widget.DialogAnimationsKt;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommonDialog extends DialogFragment {
    public static final int TYPE_SINGLE_BTN_DIALOG = 1;
    public static final int TYPE_TWO_BTN_DIALOG = 2;
    /**
     * Used as the fragment tag by show(FragmentManager), so the manager can find the dialog by
     * this name.
     */
    public static final String TAG = CommonDialog.class.getSimpleName();
    /**
     * Robust patch hook shared by all instances; each proxied method passes it together with its
     * own method number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mCloseView;
    private CharSequence mContentText;
    private TextView mContentTextView;
    /**
     * Defaults to TYPE_TWO_BTN_DIALOG. Any value other than TYPE_SINGLE_BTN_DIALOG gets the
     * two-button layout in onViewCreated.
     */
    private int mDialogType = 2;
    private TextView mLeftTextView;
    private CharSequence mLeftBtnText;
    private CharSequence mRightBtnText;
    private TextView mRightTextView;
    private View mRootView;
    private CharSequence mSingleBtnText;
    private TextView mSingleBtnTextView;
    private CharSequence mTitleText;
    private TextView mTitleTextView;
    private View mTwoBtnLayout;
    /**
     * May stay null. Every button listener checks for null, so clicks then do nothing, and the
     * buttons never dismiss the dialog by themselves.
     */
    private ButtonClickAdapter onClickAdapter;
    /**
     * Boxed Boolean that is unboxed in onViewCreated; only setClose changes it, and only to true.
     */
    private Boolean showCloseView = false;
    // 是否可以拦截返回键（默认可以）
    private boolean enableBackPressed = true;

    /**
     * 设置对话框类型（单按钮或双按钮）
     */
    public CommonDialog setDialogType(@CommonDialogType int dialogType) {
        this.mDialogType = dialogType;
        return this;
    }

    /**
     * 设置标题
     */
    public CommonDialog setTitle(CharSequence title) {
        this.mTitleText = title;
        return this;
    }

    /**
     * 显示关闭按钮
     */
    public CommonDialog setClose() {
        // Unlike the other setters, this one consults the patch hook first and returns the patched
        // result instead of this.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1108);
        if (proxyResult.isSupported) {
            return (CommonDialog) proxyResult.result;
        }
        this.showCloseView = true;
        return this;
    }

    /**
     * 设置内容
     */
    public CommonDialog setContent(CharSequence contentText) {
        this.mContentText = contentText;
        return this;
    }

    /**
     * 设置单按钮 button text
     */
    public CommonDialog setSingleBtnText(CharSequence buttonText) {
        this.mSingleBtnText = buttonText;
        return this;
    }

    /**
     * 设置左按钮 button text
     */
    public CommonDialog setLeftBtnText(CharSequence buttonText) {
        this.mLeftBtnText = buttonText;
        return this;
    }

    /**
     * 设置右按钮 button text
     */
    public CommonDialog setRightBtnText(CharSequence buttonText) {
        this.mRightBtnText = buttonText;
        return this;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1109);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // The super result is discarded, so the returned view always comes from createRootView
        // unless patched.
        super.onCreateView(inflater, container, savedInstanceState);
        // createRootView can be overridden to use another layout, but that layout must contain the
        // ids found below, because onViewCreated uses those views without null checks.
        mRootView = createRootView(inflater, container);
        mTitleTextView = mRootView.findViewById(R.id.title_textview);
        mContentTextView = mRootView.findViewById(R.id.content_textview);
        mSingleBtnTextView = mRootView.findViewById(R.id.single_btn_textview);
        mTwoBtnLayout = mRootView.findViewById(R.id.double_btn_layout);
        mLeftTextView = mRootView.findViewById(R.id.left_btn_textview);
        mRightTextView = mRootView.findViewById(R.id.right_btn_textview);
        mCloseView = mRootView.findViewById(R.id.closeImage);
        // Only onSaveInstanceState writes dialogShow, so the flag means the fragment is being
        // restored after recreation. The texts, type and click adapter live only in fields and are
        // not saved to the bundle, so a restored instance is dismissed instead of shown again.
        if (savedInstanceState != null && savedInstanceState.getBoolean("dialogShow")) {
            dismissAllowingStateLoss();
        }
        return mRootView;
    }

    public View createRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container}, this, changeQuickRedirect, false, 1110);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // attachToRoot is false, so the view is returned unattached and the fragment adds it to
        // the dialog itself.
        return inflater.inflate(R.layout.common_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 1111).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Only when setClose was called does the close button get a listener and become visible;
        // otherwise its visibility stays as inflated.
        if (showCloseView) {
            mCloseView.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1121).isSupported) {
                    return;
                }
                // The fragment's dismiss removes the fragment as well as closing the dialog.
                dismiss();
            });
            mCloseView.setVisibility(View.VISIBLE);
        }
        // Only the exact value 1 selects the single-button layout. Each branch hides the other
        // button group, so exactly one group is visible.
        if (mDialogType == TYPE_SINGLE_BTN_DIALOG) {
            mTwoBtnLayout.setVisibility(View.GONE);
            mSingleBtnTextView.setVisibility(View.VISIBLE);
            //设置 singleButton Text
            if (!TextUtils.isEmpty(mSingleBtnText)) {
                // Reached only for non-empty text, so null or an empty string keeps the label
                // defined in the layout.
                mSingleBtnTextView.setText(mSingleBtnText);
            }
            // The click only forwards to the adapter; closing the dialog is left to the adapter's
            // code.
            mSingleBtnTextView.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1120).isSupported) {
                    return;
                }
                if (onClickAdapter != null) {
                    onClickAdapter.onSingleClick();
                }
            });
        } else {
            mSingleBtnTextView.setVisibility(View.GONE);
            mTwoBtnLayout.setVisibility(View.VISIBLE);
            //设置 left Text
            if (!TextUtils.isEmpty(mLeftBtnText)) {
                // Like the single button, each side keeps its layout label when its text is null
                // or empty.
                mLeftTextView.setText(mLeftBtnText);
            }
            //设置 right Text
            if (!TextUtils.isEmpty(mRightBtnText)) {
                mRightTextView.setText(mRightBtnText);
            }
            mLeftTextView.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1119).isSupported) {
                    return;
                }
                if (onClickAdapter != null) {
                    onClickAdapter.onLeftClick();
                }
            });
            mRightTextView.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1118).isSupported) {
                    return;
                }
                if (onClickAdapter != null) {
                    onClickAdapter.onRightClick();
                }
            });
        }
        //如果内容为空隐藏内容控件，不为空设置内容
        if (!TextUtils.isEmpty(mContentText)) {
            mContentTextView.setText(mContentText);
        } else {
            // With no content the text view is hidden entirely, while title and buttons instead
            // keep their layout text.
            mContentTextView.setVisibility(View.GONE);
        }
        //设置标题
        if (!TextUtils.isEmpty(mTitleText)) {
            // An empty title leaves the layout's title text in place rather than hiding the view.
            mTitleTextView.setText(mTitleText);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 1112).isSupported) {
            return;
        }
        // The flag is added after super so it is stored with the fragment's saved state;
        // onCreateView reads it back on recreation.
        super.onSaveInstanceState(outState);
        //这个 setting 只是为了在异常恢复的时候进行标志位，减少恢复的异常崩溃的可能
        outState.putBoolean("dialogShow", true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1113);
        if (proxy.isSupported) {
            return (Dialog) proxy.result;
        }
        // Without an Activity there is no context for the custom Dialog, so the default dialog is
        // returned and the back, focus and mask handling below does not apply.
        if (getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog result = new Dialog(getActivity(), R.style.common_dialog_style) {
            // Shadows the fragment's hook, so the anonymous Dialog's methods are patched
            // separately.
            public static ChangeQuickRedirect changeQuickRedirect;
            // Created on the first show after construction or dismiss; later shows only recolour
            // it.
            private View maskView;

            @Override
            public void onBackPressed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1122).isSupported) {
                    return;
                }
                // When back handling is disabled, the dialog stays open and the host Activity's
                // own onBackPressed runs instead.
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
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1123).isSupported) {
                    return;
                }
                Window win = getWindow();
                Activity activity = getActivity();
                // Without a dialog window or an Activity window there is nothing to copy, so the
                // dialog is shown normally.
                if (win == null || activity == null || activity.getWindow() == null) {
                    super.show();
                } else {
                    // 显示前暂时不可获取焦点，以便沿用 Activity 的系统 UI 可见性
                    win.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams
                            .FLAG_NOT_FOCUSABLE);
                    super.show();
                    // If the Activity is finishing, the window keeps FLAG_NOT_FOCUSABLE. Otherwise
                    // the Activity's system UI visibility is copied first, and focusability is
                    // restored afterwards.
                    if (!activity.isFinishing()) {
                        win.getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView()
                                .getSystemUiVisibility());
                        win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }
                }
                // This also runs after the plain super.show() branch when only the Activity's
                // window was missing.
                if (win != null && activity != null) {
                    int maskColorId;
                    // The setting is read on every show, so toggling eye_protection takes effect
                    // the next time the dialog is shown; when it is off the mask is transparent.
                    if (PreferenceStore.getSettingPrefs(getContext()).getBoolean("eye_protection", false)) {
                        maskColorId = R.color.eye_protect_mask_color;
                    } else {
                        maskColorId = R.color.transparent;
                    }
                    if (maskView == null) {
                        maskView = new View(getContext());
                        maskView.setBackgroundColor(ContextCompat.getColor(getContext(), maskColorId));
                        // MATCH_PARENT in both directions with RGBA_8888 makes the mask cover the
                        // whole content area and keeps the alpha of its colour.
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                        params.format = PixelFormat.RGBA_8888;
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.height = WindowManager.LayoutParams.MATCH_PARENT;
                        win.addContentView(maskView, params);
                    } else {
                        // An existing mask is only recoloured, so repeated show calls on one
                        // showing do not add more views.
                        maskView.setBackgroundColor(ContextCompat.getColor(activity, maskColorId));
                    }

                }
            }

            @Override
            public void dismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1124).isSupported) {
                    return;
                }
                super.dismiss();
                // Clearing the reference makes the next show create and add a new mask view.
                maskView = null;
            }
        };
        // Touches outside do not cancel; the dialog closes only from code, the close button, or a
        // back press when enabled.
        result.setCanceledOnTouchOutside(false);
        return result;
    }

    /**
     * 此dialog 是否拦截 返回键，默认是可以被返回键消耗的
     */
    public void setEnableBackPressed(boolean enableBackPressed) {
        // The Dialog's onBackPressed reads this on each press, so it can be changed while the
        // dialog is showing.
        this.enableBackPressed = enableBackPressed;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1114).isSupported) {
            return;
        }
        super.onResume();
        // animateDialog is called on every resume, not just the first one.
        DialogAnimationsKt.animateDialog(mRootView, getDialog());
    }

    public void show(FragmentManager fragmentManager) {
        if (PatchProxy.proxy(new Object[]{fragmentManager}, this, changeQuickRedirect, false, 1115).isSupported) {
            return;
        }
        try {
            // Any exception from show, such as an IllegalStateException after state has been
            // saved, is swallowed, so a failed show stays silent to the caller.
            show(fragmentManager, TAG);
        } catch (Exception e) {
        }

    }

    public boolean isShowing() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1116);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // False when no dialog has been created yet, and also when one exists but is not showing.
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1117).isSupported) {
            return;
        }
        try {
            // Failures are only printed, never rethrown, so callers such as onCreateView carry on.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CommonDialog setOnClickAdapter(ButtonClickAdapter adapter) {
        this.onClickAdapter = adapter;
        return this;
    }

    /**
     * Source-retained IntDef: lint checks setDialogType arguments, but nothing enforces the range
     * at run time.
     */
    @IntDef({TYPE_SINGLE_BTN_DIALOG, TYPE_TWO_BTN_DIALOG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CommonDialogType {
    }

    /**
     * A concrete class with empty methods, so callers override only the callbacks for the buttons
     * they use.
     */
    public static class ButtonClickAdapter {
        public void onSingleClick() {
        }

        public void onLeftClick() {
        }

        public void onRightClick() {
        }
    }
}
