/*
 * A DialogFragment that inflates a layout with a title, a content text and a close icon, fills
 * them from its fields in onViewCreated and, once the view is laid out, sets the root view's width
 * to the screen width minus padding on both sides. onCreateView must run first, because it looks
 * up the views that onViewCreated and the click handler use. onStart then stops outside touches
 * from closing the dialog and makes the window background transparent. Each overridden lifecycle
 * method first asks PatchProxy whether a redirect is registered on changeQuickRedirect; if so, it
 * hands the call to PatchProxy.accessDispatch and skips its own body.
 */
package com.edu.android.widget;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommonCancelDialog extends DialogFragment {
    public static final String TAG = "CommonCancelDialog";
    /**
     * Shared by every instance; each PatchProxy check below passes it along with a number that
     * differs per method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private       View               rootView; // 外层框架视图

    private TextView titleView;
    private TextView contentView;
    private ImageView contentImage;
    private ImageView cancelImage;

    /**
     * Decides in onViewCreated whether contentText or contentDrawable is applied; with the default
     * TEXT_IMAGE_TYPE the text branch runs.
     */
    private int dialogType = TEXT_IMAGE_TYPE;
    private CharSequence contentText;
    private Drawable contentDrawable;
    private CharSequence titleText;

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @androidx.annotation.Nullable ViewGroup container,
                             @androidx.annotation.Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4534, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4534, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The super call's return value is dropped; the view returned is the one inflated here,
        // kept in rootView so the posted width runnable can reach it later.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false, so the fragment machinery, not the inflater, attaches the view to
        // container.
        rootView = inflater.inflate(R.layout.common_cancel_dialog_layout, container, false);
        titleView = rootView.findViewById(R.id.dialog_title);
        contentView = rootView.findViewById(R.id.dialog_content);
        cancelImage = rootView.findViewById(R.id.cancel_image);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4535, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4535, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Posted so the resize runs after the view has been attached and given layout params by
        // its parent; e.g. a 1080 px screen and a 48 px common_dialog_padding give 1080 - 96 = 984
        // px.
        rootView.post(new Runnable() { // 设置弹框宽度
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4539, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4539, new Class[0], Void.TYPE);
                    return;
                }
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                layoutParams.width = UIUtils.getScreenWidth(getContext())
                        - (int) (getResources().getDimensionPixelSize(R.dimen.common_dialog_padding) * 2);
                rootView.setLayoutParams(layoutParams);
            }
        });
        if (dialogType == TEXT_IMAGE_TYPE) {
            // A null or empty contentText leaves whatever text the layout defines.
            if (!TextUtils.isEmpty(contentText)) {
                contentView.setText(contentText);
            }
        } else if (contentDrawable != null) {
            contentImage.setImageDrawable(contentDrawable);
        }
        // Same rule for the title: null or empty keeps the layout's own text.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(v);
            }
        });
    }

    /**
     * 点击取消 关闭弹框
     */
    final void onCancelClick(View view) {
        // Dismisses with no result or callback, so the close icon only hides the dialog.
        dismiss();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4536, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4536, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Taps outside the dialog no longer close it, which leaves the close icon as the
            // in-dialog way to dismiss it.
            dialog.setCanceledOnTouchOutside(false);

            Window window = dialog.getWindow();
            if (window != null) {
                // Transparent, so only the inflated layout's own background is drawn instead of
                // the window's default one.
                window.setBackgroundDrawableResource(R.color.transparent);
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CommonCancelDialogType { }

    /**
     * The value dialogType is compared with in onViewCreated.
     */
    public static final int TEXT_IMAGE_TYPE = 1; // 文本图片类型

}
