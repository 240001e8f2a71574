/*
 * Shows a toast body: a view inflated from common_custom_toast holding an optional icon above a
 * content text, with fixed padding and the toast background. When XML attributes are present,
 * contentText and tagImgSrc are read and applied by bindViews; the icon is hidden when no drawable
 * was given. Public setters later change the text or the icon image and visibility.
 */
package com.edu.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.bytedance.common.utility.n;
import com.edu.android.daliketang.R;

/**
 * toast view
 */
public class CustomToastView extends LinearLayout {
    public static final String logTag = "CustomToastView";
    private ImageView iconView;
    private Drawable tagImage;
    private TextView contentView;
    private String contentText;

    public CustomToastView(Context context) {
        this(context, null);
    }

    public CustomToastView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // inflate
        LayoutInflater.from(context).inflate(R.layout.common_custom_toast, this);
        int padding = (int) n.b(context, 20);
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.drawable.common_toast_bg);
        setOrientation(VERTICAL);

        // When built from code with no attributes, contentText and tagImage stay null, so
        // bindViews hides the icon and keeps the layout's own text.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomToastView);
            contentText = a.getString(R.styleable.CustomToastView_contentText);
            tagImage = a.getDrawable(R.styleable.CustomToastView_tagImgSrc);
            a.recycle();
        }
        bindViews();
    }

    private void bindViews() {
        iconView = findViewById(R.id.toast_icon);
        contentView = findViewById(R.id.toast_content);
        // A null or empty attribute leaves whatever text the inflated layout already has.
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
        if (tagImage == null) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(tagImage);
        }
    }

    public final void setToastContent(CharSequence content) {
        contentView.setText(content);
    }

    public final void setToastContent(@StringRes int contentId) {
        contentView.setText(contentId);
    }

    /**
     * Both overloads force the icon visible, undoing an earlier setTagImgVisibility(GONE) or the
     * hidden state from bindViews.
     */
    public void setTagImgSrc(Drawable drawable) {
        iconView.setVisibility(VISIBLE);
        iconView.setImageDrawable(drawable);
    }

    public void setTagImgSrc(@DrawableRes int drawableId) {
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(drawableId);
    }

    public void setTagImgVisibility(@Visibility int visibility) {
        iconView.setVisibility(visibility);
    }

    public @interface Visibility {

    }

}
