/*
 * A DialogFragment with a title, a content text and either one button or a left/right pair,
 * configured through chained setters before it is shown. The setters only store values;
 * onCreateView looks up the views, and onViewCreated then picks the button layout from buttonType,
 * applies any non-empty texts and forwards clicks to the CommonDialogListener. onCreateDialog
 * builds a title-less Dialog whose back key follows setBackPressCancelable. j() sizes the window,
 * turns off outside-touch cancelling and makes the background transparent. Overridden methods
 * first offer the call to PatchProxy through changeQuickRedirect and skip their body when it takes
 * it.
 */
package com.edu.android.widget;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.n;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommonDialog extends DialogFragment {
    public static final String TAG = "CommonDialog";
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView titleView;
    private CenterTextView contentView;
    private CharSequence contentText;
    private CommonDialogListener listener;
    private TextView singleBtnView;
    private CharSequence singleBtnText;
    private View doubleBtnLayout;
    private TextView leftBtnView;
    private TextView rightBtnView;
    private CharSequence leftBtnText;
    private CharSequence rightBtnText;
    /**
     * Defaults to two buttons; any value other than SINGLE_BUTTON_TYPE also takes the two-button
     * branch.
     */
    private int buttonType = DOUBLE_BUTTON_TYPE;
    /**
     * Read on each back press by the Dialog built in onCreateDialog; changed through
     * setBackPressCancelable.
     */
    private boolean cancelable = true;
    private CharSequence titleText;

    /**
     * Like the other setters, it only stores the value and returns this for chaining; values are
     * applied in onViewCreated, so a change made after the view exists does not reach the screen.
     */
    public CommonDialog setButtonType(int buttonType) {
        this.buttonType = buttonType;
        return this;
    }
    public CommonDialog setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        return this;
    }

    public CommonDialog setContentText(CharSequence contentText) {
        this.contentText = contentText;
        return this;
    }

    public CommonDialog setSingleBtnText(CharSequence singleBtnText) {
        this.singleBtnText = singleBtnText;
        return this;
    }

    public CommonDialog setLeftBtnText(CharSequence leftBtnText) {
        this.leftBtnText = leftBtnText;
        return this;
    }

    public CommonDialog setRightBtnText(CharSequence rightBtnText) {
        this.rightBtnText = rightBtnText;
        return this;
    }

    @Override
    public void a(@android.support.annotation.Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4540, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4540, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.a(savedInstanceState);
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @android.support.annotation.Nullable ViewGroup container,
                             @android.support.annotation.Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4541, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4541, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The super result is discarded; the fragment's view is the one inflated here.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.common_dialog_layout, container, false);
        titleView = view.findViewById(R.id.title_textview);
        // Lookups are stored in fields because onViewCreated and the click handlers read them
        // later, so onViewCreated depends on this method having run.
        contentView = view.findViewById(R.id.content_textview);
        singleBtnView = view.findViewById(R.id.single_btn_textview);
        doubleBtnLayout = view.findViewById(R.id.double_btn_layout);
        leftBtnView = view.findViewById(R.id.left_btn_textview);
        rightBtnView = view.findViewById(R.id.right_btn_textview);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4542, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4542, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // Single mode hides the two-button row and wires only singleBtnView; the left and right
        // views get no listener.
        if (buttonType == SINGLE_BUTTON_TYPE) {
            doubleBtnLayout.setVisibility(View.GONE);
            singleBtnView.setVisibility(View.VISIBLE);
            // An empty label keeps the layout's default text, here and for both side buttons.
            if (!TextUtils.isEmpty(singleBtnText)) {
                singleBtnView.setText(singleBtnText);
            }
            singleBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSingleClick(v);
                }
            });
        } else {
            singleBtnView.setVisibility(View.GONE);
            doubleBtnLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(leftBtnText)) {
                leftBtnView.setText(leftBtnText);
            }
            if (!TextUtils.isEmpty(rightBtnText)) {
                rightBtnView.setText(rightBtnText);
            }
            // Clicks only forward to the listener and nothing here dismisses the dialog, so the
            // listener decides whether to close it.
            leftBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // 左侧按钮
                    onLeftClick(v);
                }
            });
            rightBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // 右侧按钮
                    onRightClick(v);
                }
            });
        }

        // Unlike the title, empty content hides its view with GONE, so the content area takes no
        // space.
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        } else {
            contentView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
    }

    /**
     * With no listener set, the click does nothing; the same holds for the left and right
     * handlers.
     */
    final void onSingleClick(View view) {
        if (listener != null) {
            listener.onSingleClick();
        }
    }

    final void onRightClick(View view) {
        if (listener != null) {
            listener.onRightClick();
        }
    }

    final void onLeftClick(View view) {
        if (listener != null) {
            listener.onLeftClick();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4543, new Class[]{Bundle.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4543, new Class[]{Bundle.class}, Dialog.class);
        }
        // The Dialog is built from q() and h() and overrides the back key, so cancelable decides
        // whether back closes it.
        Dialog dialog = new Dialog(q(), h()) {
            @Override
            public void onBackPressed() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4550, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4550, new Class[0], Void.TYPE);
                    return;
                }
                // When cancelable is false, the dialog stays up and the press is forwarded to
                // q().onBackPressed(), so back handling still happens outside this dialog.
                if (cancelable) {
                    super.onBackPressed();
                } else {
                    // 虽然不能直接关闭掉自己这个弹框，但是需要去执行activity的返回动作
                    q().onBackPressed();
                }
            }
        };
        // Requested here, before any content is set, because Android rejects window features once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * A plain setter without chaining; it can be called at any time, since onBackPressed reads the
     * field on each press.
     */
    public void setBackPressCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void j() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4544, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4544, new Class[0], Void.TYPE);
            return;
        }
        super.j();
        // Uses the Dialog that g() returns; a null result skips all window changes.
        Dialog dialog = g();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);

            Window window = dialog.getWindow();
            if (window != null) {
                // The width is 271 passed through UIUtils.dip2Px and cast to int, so any fraction
                // is dropped (812.9 would give 812); the height wraps the content.
                window.setLayout((int) UIUtils.dip2Px(o(), 271.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(R.color.transparent);
            }
        }
    }

    public void showDialog(n fragmentManager) {
        if (PatchProxy.isSupport(new Object[]{fragmentManager}, this, changeQuickRedirect, false, 4545, new Class[]{n.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager}, this, changeQuickRedirect, false, 4545, new Class[]{n.class}, Void.TYPE);
            return;
        }
        try {
            // Any exception from a(...) is caught and ignored, so a failed show raises nothing to
            // the caller.
            a(fragmentManager, CommonDialog.TAG);
        } catch (Exception ignore) {
            // 显示失败时忽略异常
        }
    }

    public boolean isDialogShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4546, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4546, new Class[0], Boolean.TYPE);
        }
        // False both when g() returns null and when its Dialog exists but is not showing; g() is
        // called twice.
        return g() != null && g().isShowing();
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SINGLE_BUTTON_TYPE, DOUBLE_BUTTON_TYPE})
    public @interface CommonDialogType { }

    public static final int SINGLE_BUTTON_TYPE = 1;
    public static final int DOUBLE_BUTTON_TYPE = 2;

    public CommonDialog setDialogListener(CommonDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A class with empty default methods rather than an interface, so callers override only the
     * buttons they need.
     */
    public static class CommonDialogListener {
        public void onRightClick() { }
        public void onLeftClick() { }
        public void onSingleClick() { }
    }
}
