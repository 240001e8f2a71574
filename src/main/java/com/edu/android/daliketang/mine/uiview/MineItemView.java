/*
 * A row view for a settings list that inflates mine_item_view into itself, so the row and its
 * child views form one layout. The three-argument constructor reads the title, description text,
 * tag image and description image from XML attributes, then bindViews applies them once to the
 * child views. After that, the public setters change the child views directly and leave the stored
 * attribute fields as they were. Each method other than the constructors first asks PatchProxy and
 * returns at once when it reports the call as supported. The notice count badge is hidden for
 * counts of zero or less and capped at "99+".
 */
package com.edu.android.daliketang.mine.uiview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.edu.android.daliketang.mine.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MineItemView extends RelativeLayout {
    /**
     * Shared by every instance and passed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static final String TAG = "MineItemView";
    /**
     * 图标
     */
    private ImageView placeholderImage;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 描述文字
     */
    private TextView descView;
    /**
     * 描述图片
     */
    private ImageView descImageView;
    /**
     * 通知数目
     */
    private TextView noticeCountView;

    /**
     * Values read from XML once at construction; only bindViews reads them, and no setter writes
     * them back.
     */
    private String titleText;
    private String descText;
    private Drawable tagImage;
    private Drawable descImageDrawable;

    /**
     * Both shorter constructors chain to the three-argument one, ending with null attrs and style
     * 0.
     */
    public MineItemView(Context context) {
        this(context, null);
    }

    public MineItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating must come before bindViews, because findViewById only finds the children once
        // inflate has attached them to this view.
        LayoutInflater.from(context).inflate(R.layout.mine_item_view, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineItemView);
        if (typedArray != null) {
            titleText = typedArray.getString(R.styleable.MineItemView_titleText);
            descText = typedArray.getString(R.styleable.MineItemView_descText);
            tagImage = typedArray.getDrawable(R.styleable.MineItemView_tagImgSrc);
            descImageDrawable = typedArray.getDrawable(R.styleable.MineItemView_descImg);
            // Each value is copied into a field before the array is recycled, since the array must
            // not be read after recycle.
            typedArray.recycle();
        }
        bindViews();
    }

    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10208).isSupported) return;

        placeholderImage = findViewById(R.id.placeholder_img);
        titleView = findViewById(R.id.title_text);
        descView = findViewById(R.id.desc_text);
        descImageView = findViewById(R.id.desc_img);
        noticeCountView = findViewById(R.id.notice_count);

        titleView.setText(titleText);
        // A missing attribute gives a null descText, which counts as empty, so the description is
        // hidden instead of showing blank text.
        if (TextUtils.isEmpty(descText)) {
            descView.setVisibility(GONE);
        } else {
            descView.setVisibility(VISIBLE);
            descView.setText(descText);
        }

        // With no tagImgSrc attribute the icon is GONE, and later setTagImgSrc calls do not make
        // it visible again.
        if (tagImage == null) {
            placeholderImage.setVisibility(GONE);
        } else {
            placeholderImage.setVisibility(VISIBLE);
            placeholderImage.setImageDrawable(tagImage);
        }

        // There is no else branch, so without descImg the image view keeps the visibility and
        // content set in the layout.
        if (descImageDrawable != null) {
            descImageView.setImageDrawable(descImageDrawable);
        }
    }

    /**
     * set通知数量<小于等于0时不显示>
     */
    @SuppressLint("SetTextI18n")
    public void setNoticeCount(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, patchRedirect, false, 10209).isSupported) return;
        // For example, 0 or -3 hides the badge, 5 shows "5", and 150 shows "99+".
        if (count <= 0) {
            noticeCountView.setVisibility(GONE);
        } else {
            noticeCountView.setVisibility(VISIBLE);
            noticeCountView.setText(count > 99 ? "99+" : ("" + count));
        }
    }

    public final void setTitleText(CharSequence text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 10210).isSupported) return;
        titleView.setText(text);
    }

    public final void setTitleText(@StringRes int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, patchRedirect, false, 10211).isSupported) return;
        titleView.setText(resId);
    }

    public void setTitleTextColor(@ColorInt int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, patchRedirect, false, 10212).isSupported) return;
        titleView.setTextColor(color);
    }

    public final void setDescText(CharSequence text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 10213).isSupported) return;
        descView.setText(text);
    }

    public final void setDescText(@StringRes int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, patchRedirect, false, 10214).isSupported) return;
        descView.setText(resId);
    }

    public void setDescTextColor(@ColorInt int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, patchRedirect, false, 10215).isSupported) return;
        descView.setTextColor(color);
    }

    /**
     * Shows or hides the description text and the description image together.
     */
    public void setDescVisibility(@Visibility int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, patchRedirect, false, 10216).isSupported) return;
        descView.setVisibility(visibility);
        descImageView.setVisibility(visibility);
    }

    /**
     * Only replaces the drawable; a hidden icon also needs setTagImgVisibility(VISIBLE) to appear.
     */
    public void setTagImgSrc(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, 10217).isSupported) return;
        placeholderImage.setImageDrawable(drawable);
    }

    public void setTagImgSrc(@DrawableRes int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, patchRedirect, false, 10218).isSupported) return;
        placeholderImage.setImageResource(resId);
    }

    public void setTagImgVisibility(@Visibility int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, patchRedirect, false, 10219).isSupported) return;
        placeholderImage.setVisibility(visibility);
    }

    public @interface Visibility {

    }

}
