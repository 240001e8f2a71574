/*
 * Holds the texts, colors, listeners and size for one dialog and turns them into a
 * CJPayCommonDialog on request. Callers chain the setters, or fill the title and button texts from
 * a CJPayButtonInfo, and then call createDialog. createDialog inflates a layout for the current
 * language, builds the dialog through its Builder and afterwards binds these fields onto the
 * views, so values here override what the dialog's own setup applied. Only a weak reference to the
 * activity is kept.
 */
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayContext;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.widget.DensityUtils;
import com.edu.android.daliketang.R;

import java.lang.ref.WeakReference;

public class CommonDialogInfo {
    String title;
    String subTitle;
    String cancelText;           // 取消按钮文案
    String confirmText;         // 确定按钮文案
    String singleText;          // 单按钮文案
    int cancelColor;             // 取消按钮颜色
    int confirmColor;             // 确定按钮颜色
    int singleColor;           // 单按钮颜色
    /**
     * -1 means the subtitle keeps the layout's text color.
     */
    int subTitleColor;              // 副标题颜色

    /**
     * Applied only when above zero; otherwise the dialog keeps the width its own setup gave it.
     */
    int widthDp;                  // 整个dialog的宽度dp
    /**
     * Used only when widthDp is above zero, and then zero or below gives WRAP_CONTENT.
     */
    int heightDp;
    View.OnClickListener cancelClickListener;
    View.OnClickListener confirmClickListener;
    View.OnClickListener singleClickListener;
    boolean cancelBold;          // 取消按钮是否加粗
    boolean confirmBold;          // 确定按钮是否加粗
    boolean singleBold;           //单按钮是否加粗
    /**
     * Weak, so the description does not keep the activity alive.
     */
    WeakReference<Activity> activityRef;

    /**
     * When non-empty, it replaces the plain subtitle text and makes its spans clickable.
     */
    SpannableString subTitleSpannable;
    int dialogStyle;                // dialog的样式
    int extraValue;
    /**
     * Stored by setButtonInfo, which also copies its texts into the text fields.
     */
    CJPayButtonInfo buttonInfo;

    /**
     * Returns null when no activity was set or it has been collected.
     */
    public CJPayCommonDialog createDialog() {
        if (activityRef == null || activityRef.get() == null) {
            return null;
        }
        Activity activity = activityRef.get();
        String language = CJPayContext.getInstance().getLanguage();
        // Same language choice as CJPayCommonDialog.createContentView: "en" picks the English
        // layout, and any other value picks the default one.
        View dialogView =
                activity.getLayoutInflater().inflate("en".equals(language) ? R.layout.cj_pay_view_common_en_dialog_layout : R.layout.cj_pay_view_common_dialog_layout, null);
        // setContentView2 comes first because only Builder declares it. build() already runs the
        // dialog's own setup, which sizes the view and hides its unset texts, so the binding below
        // must run afterwards to override it. The cancel listener does nothing.
        CJPayCommonDialog dialog = new CJPayCommonDialog.Builder(activity, dialogStyle).setContentView2(dialogView).setCancelable2(true)
                .setCanceledOnTouchOutside2(false)
                .setOnCancelListener2(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }).build();
        // 设置弹窗的宽度
        if (widthDp > 0) {
            ViewGroup.LayoutParams params = dialogView.getLayoutParams();
            params.width = DensityUtils.dipToPx(activity, widthDp);
            params.height = heightDp > 0 ? DensityUtils.dipToPx(activity, heightDp) : ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogView.setLayoutParams(params);
        }

        // Every view below is used without a null check, so both layouts must contain all of these
        // ids.
        TextView titleView = dialogView.findViewById(R.id.cj_pay_common_dialog_title_view);
        TextView subTitleView = dialogView.findViewById(R.id.cj_pay_common_dialog_sub_title_view);
        TextView confirmBtnView = dialogView.findViewById(R.id.cj_pay_common_dialog_confirm_btn_view);
        TextView cancelBtnView = dialogView.findViewById(R.id.cj_pay_common_dialog_cancel_btn_view);
        TextView singleBtnView = dialogView.findViewById(R.id.cj_pay_common_dialog_single_btn_view);
        View dividerView = dialogView.findViewById(R.id.cj_pay_common_dialog_vertical_divider);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView.setText(subTitle);
            subTitleView.setVisibility(View.VISIBLE);
            // The color only applies to a plain subtitle; a spannable-only subtitle keeps the
            // layout's color.
            if (subTitleColor != -1) {
                subTitleView.setTextColor(subTitleColor);
            }
        } else {
            subTitleView.setVisibility(View.GONE);
        }
        // Checked after the plain subtitle, so the spannable wins when both are set.
        // LinkMovementMethod lets clickable spans receive taps.
        if (subTitleSpannable != null && !TextUtils.isEmpty(subTitleSpannable.toString())) {
            subTitleView.setMovementMethod(LinkMovementMethod.getInstance());
            subTitleView.setHighlightColor(activity.getResources().getColor(R.color.cj_pay_color_trans));
            subTitleView.setText(subTitleSpannable);
            subTitleView.setVisibility(View.VISIBLE);
        }

        // 确认按钮相关展示
        if (!TextUtils.isEmpty(confirmText)) {
            confirmBtnView.setText(confirmText);
            if (confirmBold) {
                confirmBtnView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                confirmBtnView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            confirmBtnView.setTextColor(confirmColor);
            confirmBtnView.setVisibility(View.VISIBLE);
        } else {
            confirmBtnView.setVisibility(View.GONE);
        }

        // 取消按钮相关展示
        if (!TextUtils.isEmpty(cancelText)) {
            cancelBtnView.setText(cancelText);
            if (cancelBold) {
                cancelBtnView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                cancelBtnView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            cancelBtnView.setTextColor(cancelColor);
            cancelBtnView.setVisibility(View.VISIBLE);
        } else {
            cancelBtnView.setVisibility(View.GONE);
        }

        // 单按钮相关展示
        if (!TextUtils.isEmpty(singleText)) {
            singleBtnView.setText(singleText);
            if (singleBold) {
                singleBtnView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                singleBtnView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            singleBtnView.setTextColor(singleColor);
            // 显示单按钮的时候，中间的分隔要隐藏
            dividerView.setVisibility(View.GONE);
            singleBtnView.setVisibility(View.VISIBLE);
        } else {
            // The divider shows whenever the single text is empty, even when neither paired button
            // has text.
            dividerView.setVisibility(View.VISIBLE);
            singleBtnView.setVisibility(View.GONE);
        }

        // Listeners are attached whether or not the button is visible, and a null listener clears
        // any earlier one.
        confirmBtnView.setOnClickListener(confirmClickListener);
        cancelBtnView.setOnClickListener(cancelClickListener);
        singleBtnView.setOnClickListener(singleClickListener);

        // Re-applies outside-touch cancelling off and replaces the key listener with one that
        // consumes back key events of repeat count zero. As a result the back key does not cancel
        // the dialog, even though it was built cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    /**
     * Each setter only stores its value and returns this for chaining; nothing reaches the views
     * until createDialog runs.
     */
    public CommonDialogInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialogInfo setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public CommonDialogInfo setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CommonDialogInfo setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public CommonDialogInfo setSingleText(String singleText) {
        this.singleText = singleText;
        return this;
    }

    public CommonDialogInfo setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public CommonDialogInfo setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
        return this;
    }

    public CommonDialogInfo setSingleColor(int singleColor) {
        this.singleColor = singleColor;
        return this;
    }

    public CommonDialogInfo setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
        return this;
    }

    public CommonDialogInfo setCancelBold(boolean cancelBold) {
        this.cancelBold = cancelBold;
        return this;
    }

    public CommonDialogInfo setConfirmBold(boolean confirmBold) {
        this.confirmBold = confirmBold;
        return this;
    }

    public CommonDialogInfo setSingleBold(boolean singleBold) {
        this.singleBold = singleBold;
        return this;
    }

    public CommonDialogInfo setDialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
        return this;
    }

    public CommonDialogInfo setWidth(int widthDp) {
        this.widthDp = widthDp;
        return this;
    }

    public CommonDialogInfo setHeight(int heightDp) {
        this.heightDp = heightDp;
        return this;
    }

    public CommonDialogInfo setExtraValue(int extraValue) {
        this.extraValue = extraValue;
        return this;
    }

    public CommonDialogInfo setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
        return this;
    }

    public CommonDialogInfo setConfirmClickListener(View.OnClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        return this;
    }

    public CommonDialogInfo setSingleClickListener(View.OnClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
        return this;
    }

    /**
     * Wraps the activity in a new weak reference; a null activity makes createDialog return null.
     */
    public CommonDialogInfo setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        return this;
    }

    /**
     * Copies page_desc to the title, right_button_desc to confirm, left_button_desc to cancel and
     * button_desc to the single button, then clears one side by type. For example, type "2" shows
     * cancel and confirm with the divider, while any other type keeps only the single button. A
     * null buttonInfo is stored and changes nothing else; a null button_type makes the string
     * switch throw NullPointerException.
     */
    public void setButtonInfo(CJPayButtonInfo buttonInfo) {
        this.buttonInfo = buttonInfo;
        if (buttonInfo != null) {
            setTitle(buttonInfo.page_desc)
                    .setConfirmText(buttonInfo.right_button_desc)
                    .setCancelText(buttonInfo.left_button_desc)
                    .setSingleText(buttonInfo.button_desc);
            // 类型"2"为双按钮，其余为单按钮
            switch (buttonInfo.button_type) {
                case "2":
                    setSingleText("");
                    break;
                default:
                    setCancelText("");
                    setConfirmText("");
                    break;
            }
        }
    }
}
