/*
 * Builds a dialog with a title, a subtitle and either a cancel/confirm pair or one single button.
 * A Builder creates the dialog up front, then writes the content view and cancel settings straight
 * into its private fields. build() then runs setupViews once, which inflates a layout if none was
 * given, binds each text view and button, and attaches the content. It also applies the cancel
 * flags and the key listener and sizes the content view. Any view whose text is empty is hidden,
 * so the text fields decide which parts appear.
 */
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.ttcjpaysdk.base.CJPayContext;
import com.android.ttcjpaysdk.base.widget.DensityUtils;
import com.edu.android.daliketang.R;

/**
 * 封装间接对话框
 */
public class CJPayCommonDialog extends Dialog {

    /**
     * setupViews assigns every button color from one blue resource and both title colors from one
     * dark resource before binding.
     */
    private int titleColor;
    private int subTitleColor;
    private int cancelBtnColor;
    private int confirmBtnColor;
    private int singleBtnColor;
    /**
     * bindText and bindButton read these texts; a null or empty text hides its view.
     */
    private String titleText;
    private String subTitleText;
    private String cancelBtnText;
    private String confirmBtnText;
    private String singleBtnText;
    private boolean cancelBtnBold = false;
    private boolean confirmBtnBold = false;
    private boolean singleBtnBold = false;
    /**
     * Width in dp; a value above zero is converted to pixels, and zero or below gives
     * WRAP_CONTENT.
     */
    private int widthDp = 270;
    /**
     * -2 is not above zero, so by default the height is WRAP_CONTENT.
     */
    private int heightDp = -2;
    /**
     * setupViews applies this through setCancelable, but the key listener set there still consumes
     * the back key.
     */
    private boolean cancelable;
    private boolean canceledOnTouchOutside;
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener singleClickListener;
    private DialogInterface.OnCancelListener onCancelListener;
    /**
     * Root view of the dialog, either supplied by the Builder or inflated by createContentView
     * while still null.
     */
    private View contentView;

    public CJPayCommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Picks the English layout when the language is exactly "en" and the default layout for any
     * other value, including null. The layout is inflated without a parent, so it has no layout
     * params until it is attached.
     */
    public View createContentView(Activity activity) {
        String language = CJPayContext.getInstance().getLanguage();
        View dialogView =
                activity.getLayoutInflater().inflate("en".equals(language) ?
                        R.layout.cj_pay_view_common_en_dialog_layout : R.layout.cj_pay_view_common_dialog_layout, null);
        return dialogView;
    }

    /**
     * Inflates only when no view was supplied and the context is an Activity, whose inflater is
     * needed. Returns false when there is still no content view, for example for a non-Activity
     * context with no view given.
     */
    private boolean ensureContentView(Context context) {
        if (contentView == null && context instanceof Activity) {
            contentView = createContentView((Activity)context);
        }
        return contentView != null;
    }

    /**
     * Every step below needs the content view, so without one the dialog is left without content,
     * cancel flags or key listener.
     */
    private void setupViews(Context context) {
        if (!ensureContentView(context)) {
            return;
        }
        singleBtnColor = cancelBtnColor = confirmBtnColor = context.getResources().getColor(R.color.cj_pay_color_new_blue);
        titleColor = subTitleColor = context.getResources().getColor(R.color.cj_pay_color_black_34);

        TextView titleView = contentView.findViewById(R.id.cj_pay_common_dialog_title_view);
        TextView subTitleView = contentView.findViewById(R.id.cj_pay_common_dialog_sub_title_view);
        TextView confirmBtnView = contentView.findViewById(R.id.cj_pay_common_dialog_confirm_btn_view);
        TextView cancelBtnView = contentView.findViewById(R.id.cj_pay_common_dialog_cancel_btn_view);
        TextView singleBtnView = contentView.findViewById(R.id.cj_pay_common_dialog_single_btn_view);
        View dividerView = contentView.findViewById(R.id.cj_pay_common_dialog_vertical_divider);

        // A view whose text is empty is hidden rather than shown blank, and a view missing from
        // the layout is skipped.
        bindText(titleView, titleText, titleColor);
        bindText(subTitleView, subTitleText, subTitleColor);
        bindButton(cancelBtnView, cancelBtnText, cancelBtnColor, cancelBtnBold, cancelClickListener);
        bindButton(confirmBtnView, confirmBtnText, cancelBtnColor, confirmBtnBold, confirmClickListener);
        bindButton(singleBtnView, singleBtnText, singleBtnColor, singleBtnBold, singleClickListener);
        // The divider depends only on whether the single button text is set.
        updateDividerVisibility(dividerView);

        // 以下是dialog设定
        setContentView(contentView);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setOnCancelListener(onCancelListener);
        // Returning true for back key events with a repeat count of zero consumes both the press
        // and the release. Those events never reach the dialog's own back handling, so the back
        // key does not cancel it; other keys and repeated events get default handling.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Sizing runs after setContentView because the inflated view only gets layout params once
        // attached, and they are used without a null check.
        updateLayoutParams(context);
    }

    /**
     * Example: the default widthDp 270 becomes DensityUtils.dipToPx of 270, while heightDp -2
     * fails the > 0 test and yields WRAP_CONTENT.
     */
    private void updateLayoutParams(Context context) {
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // 设置弹窗的宽度
        if (widthDp > 0) {
            params.width = DensityUtils.dipToPx(context, widthDp);
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // 设置弹窗的高度
        if (heightDp > 0) {
            params.height = DensityUtils.dipToPx(context, heightDp);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        contentView.setLayoutParams(params);
    }

    /**
     * Hides the divider when a single-button text is set and shows it otherwise, even if both
     * paired texts are empty.
     */
    private void updateDividerVisibility(View dividerView) {
        if (dividerView == null) {
            return;
        }
        if (!TextUtils.isEmpty(singleBtnText)) {// 单按钮不显示
            dividerView.setVisibility(View.GONE);
        } else {// 双按钮显示
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The click listener is attached only when the button is shown; a hidden button keeps whatever
     * listener it had.
     */
    private void bindButton(TextView button, String text, int textColor, boolean bold, View.OnClickListener clickListener) {
        if (button == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setTextColor(textColor);
            if (bold) {
                button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                button.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            button.setOnClickListener(clickListener);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as bindButton without typeface or listener: non-empty text shows the view in the
     * given color, and empty or null text hides it.
     */
    private void bindText(TextView textView, String text, int textColor) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(textColor);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is constructed at once, and each setter writes straight into its private fields
     * and returns this for chaining.
     */
    public static class Builder extends DialogBuilder {
        private CJPayCommonDialog dialog;
        private Context context;

        public Builder(@NonNull Context context, int themeResId) {
            this.context = context;
            dialog = new CJPayCommonDialog(context, themeResId);
        }

        /**
         * Only Builder declares this method, so it must be called on a Builder reference before
         * the chain narrows to DialogBuilder. A view given here stops ensureContentView from
         * inflating one.
         */
        public DialogBuilder setContentView2(View contentView) {
            dialog.contentView = contentView;
            return this;
        }

        @Override
        public DialogBuilder setCancelable2(Boolean cancelable) {
            // The Boolean is unboxed into a primitive field, so passing null throws
            // NullPointerException.
            dialog.cancelable = cancelable;
            return this;
        }

        @Override
        public DialogBuilder setCanceledOnTouchOutside2(Boolean cancel) {
            dialog.canceledOnTouchOutside = cancel;
            return this;
        }

        @Override
        public DialogBuilder setOnCancelListener2(DialogInterface.OnCancelListener listener) {
            dialog.onCancelListener = listener;
            return this;
        }

        /**
         * Runs setupViews on the same dialog each time it is called, so a second call binds the
         * views and replaces the listeners again.
         */
        @Override
        public CJPayCommonDialog build() {
            dialog.setupViews(context);
            return dialog;
        }
    }

    /**
     * Chaining contract for the cancel settings and build; setting the content view exists only on
     * Builder.
     */
    public static abstract class DialogBuilder {
        public abstract DialogBuilder setCancelable2(Boolean cancelable);

        public abstract DialogBuilder setCanceledOnTouchOutside2(Boolean cancel);

        public abstract DialogBuilder setOnCancelListener2(DialogInterface.OnCancelListener listener);

        public abstract CJPayCommonDialog build();
    }
}
