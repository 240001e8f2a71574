/*
 * Builds a title bar entirely in code. It has a back button on the left, a bold single-line title
 * centered across the bar, a horizontal right-side container holding a rounded right text button,
 * and a hidden menu icon on the right. The constructor reads the CommonTitleBar styled attributes
 * into fields first, then init creates the children from those fields. Clicks on the back button,
 * title and right text go through onClick to the PlayerCallback given to setListener. The first
 * layout pass with both side views placed widens the title's margins once so the centered text
 * clears them.
 */
package com.edu.android.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.bytedance.common.utility.n;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.utils.TouchAreaHelper;
import com.edu.android.daliketang.R;
import com.edu.android.utils.ActivityUtils;
import com.edu.android.utils.DeviceUtils;
import com.edu.android.utils.ResourceUtils;
import com.edu.android.utils.ViewUtils;

public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {
    @IdRes
    private static final int bottomDividerId = R.id.titleDividerBottom;
    /**
     * These initializers dereference BaseApplication.getInstance() when the class is first
     * initialized, so the application instance must exist before any CommonTitleBar is referenced.
     */
    public static final int defaultTextColor = BaseApplication.getInstance().getResources().getColor(R.color.font_color_f0);
    public static final int textColor = BaseApplication.getInstance().getResources().getColor(R.color.font_color_f0);
    public static final int horizontalMargin = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
    public static final int horizontalPadding = (int) n.b(BaseApplication.getInstance(), 12);
    public static final int titleSpacing = (int) n.b(BaseApplication.getInstance(), 8);
    /**
     * Clamped at zero so the right button never gets a negative margin, e.g. horizontalMargin 48
     * and horizontalPadding 36 give 12, while 30 and 36 give 0.
     */
    public static final int rightTextMargin = Math.max(horizontalMargin - horizontalPadding, 0);

    @IdRes
    private static final int rightTextId = R.id.right_text;

    // switches
    private boolean showBack;
    /**
     * Only when true does initTitleView attach the click listener, and only then does
     * setTitleClickListener replace it.
     */
    private boolean titleClickable;

    /**
     * The resource fields below use -1 as "not set"; the init methods apply them only when greater
     * than zero.
     */
    private int backDrawableRes;
    private int rightTextRes;
    private int rightTextDrawableRes;

    private int titleRes;
    private int backgroundColorRes;

    private int bottomDividerColorRes;
    private int backgroundElevation;
    private int titleMaxLength;
    private int titleMaxWidthRes;
    private int titleTextColor;
    /**
     * 1 mirrors views made by createTextView horizontally, 2 vertically, any other value leaves
     * them as they are.
     */
    private int rightTextFlip;

    private boolean showBottomDivider;
    /**
     * Set by adjustForStatusBar on Lollipop and later so the status bar height and top padding are
     * added only once.
     */
    private boolean statusBarInset;

    private Context context;
    /**
     * Latches after the first usable layout pass, so the title margins are computed once and not
     * redone when the side views change size later.
     */
    private boolean marginsApplied = false;

    private TextView backView;
    private TextView titleView;
    private TextView rightTextView;
    private LinearLayout rightLayout;
    private PlayerCallback actionListener;
    /**
     * Filled from n.a(context) in init and used by onLayout in the right-side width.
     */
    private int statusBarHeight;

    ImageView menuImage;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attributes must be read before init, because every init step builds its view from the
        // fields they fill.
        readAttributes(context, attrs);
        init();
    }

    private void init() {
        setBackgroundResource(backgroundColorRes);
        statusBarHeight = n.a(context);

        // initRightText creates rightLayout, and onLayout dereferences both backView and
        // rightLayout, so both must exist before the first layout.
        initBackView();
        initRightText();
        initTitleView();
        initMenuView();
        // Visibility comes last because the back view has to exist before ct_show_back can hide
        // it.
        n.a(backView, showBack ? View.VISIBLE : View.GONE);
    }

    public void setBottomDividerColor(@ColorRes int colorId) {
        View divider = findViewById(bottomDividerId);
        // Without a child carrying bottomDividerId under this bar, the call does nothing.
        if (divider == null) {
            return;
        }
        divider.setBackgroundColor(ContextCompat.getColor(context, colorId));
    }

    public void setDividerVisibility(boolean isShow) {
        n.a(findViewById(bottomDividerId), isShow ? View.VISIBLE : View.GONE);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        // If no TypedArray comes back, every field keeps its Java default (false, 0), not the
        // defaults listed below.
        if (ta == null) {
            return;
        }
        showBack = ta.getBoolean(R.styleable.CommonTitleBar_ct_show_back, true);
        titleClickable = ta.getBoolean(R.styleable.CommonTitleBar_ct_title_clickable, false);
        backDrawableRes = ta.getResourceId(R.styleable.CommonTitleBar_ct_back_drawable, R.drawable.common_title_back);
        titleRes = ta.getResourceId(R.styleable.CommonTitleBar_ct_title, -1);
        rightTextRes = ta.getResourceId(R.styleable.CommonTitleBar_ct_right_text, -1);
        rightTextDrawableRes = ta.getResourceId(R.styleable.CommonTitleBar_ct_right_text_drawable, -1);
        backgroundColorRes = ta.getResourceId(R.styleable.CommonTitleBar_ct_background_color, R.color.white);
        titleMaxLength = ta.getInt(R.styleable.CommonTitleBar_ct_title_max_length, -1);
        titleMaxWidthRes = ta.getResourceId(R.styleable.CommonTitleBar_ct_title_max_width, -1);
        titleTextColor = ta.getColor(R.styleable.CommonTitleBar_ct_title_text_color, defaultTextColor);
        backgroundElevation = ta.getInt(R.styleable.CommonTitleBar_ct_background_elevation, 4);
        rightTextFlip = ta.getInt(R.styleable.CommonTitleBar_ct_right_text_drawable_flip, 0);
        // The divider is on by default only when ActivityUtils.isAtLeastLollipop() is false,
        // unless ct_show_bottom_divider says otherwise.
        boolean defaultShowDivider = !ActivityUtils.isAtLeastLollipop();
        showBottomDivider = ta.getBoolean(R.styleable.CommonTitleBar_ct_show_bottom_divider, defaultShowDivider);
        bottomDividerColorRes = ta.getResourceId(R.styleable.CommonTitleBar_ct_bottom_divider_color, R.color.material_title_bar_divider);
        ta.recycle();
    }

    private static final int backId = R.id.back;

    /** 初始化返回按钮 */
    private void initBackView() {
        // Each init method returns early when its view exists, so repeat calls never add duplicate
        // children.
        if (backView != null) {
            return;
        }
        backView = new TextView(context);
        backView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(context, backDrawableRes), null, null, null);
        // Height MATCH_PARENT makes the back button's touch target as tall as the bar.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_LEFT, View.NO_ID);
        params.addRule(CENTER_VERTICAL, View.NO_ID);
        params.addRule(ALIGN_LEFT, (int) n.b(context, 12));
        backView.setPadding(horizontalMargin, 0, horizontalMargin, 0);
        backView.setLayoutParams(params);
        backView.setId(backId);
        backView.setTextSize(15);
        backView.setTextColor(textColor);
        // The bar itself handles the click and forwards it through onClick until
        // setBackClickListener replaces this listener.
        backView.setOnClickListener(this);
        backView.setBackgroundResource(ResourceUtils.getResourceIdFromAttr(context, R.style.ClickableBorderless));
        addView(backView);
    }

    private static final int titleId = R.id.title;

    private void initTitleView() {
        if (titleView != null) {
            return;
        }

        titleView = new TextView(context);
        titleView.setVisibility(View.VISIBLE);
        // The title spans the full width with centered gravity; onLayout later adds equal side
        // margins, so the text stays centered between the back button and right views.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT, View.NO_ID);
        titleView.setLayoutParams(params);
        titleView.setId(titleId);
        titleView.setGravity(Gravity.CENTER);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(16);
        titleView.setTextColor(titleTextColor);
        // Single line plus end ellipsis means a title too long for the width after margins ends in
        // an ellipsis instead of wrapping.
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxLines(1);

        if (titleMaxWidthRes > 0) {
            titleView.setMaxWidth(getResources().getDimensionPixelOffset(titleMaxWidthRes));
        }

        if (titleRes > 0) {
            titleView.setText(titleRes);
        }

        if (titleClickable) {
            titleView.setOnClickListener(this);
        }

        // A LengthFilter cuts any text passed through setTitle to titleMaxLength characters; a
        // value of -1 or 0 adds no filter.
        if (titleMaxLength > 0) {
            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(titleMaxLength)};
            titleView.setFilters(filters);
        }

        addView(titleView);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A right edge of 0 for backView or a left edge of 0 for rightLayout means they have not
        // been placed yet, so the margins wait for a later pass.
        if (marginsApplied || backView.getRight() == 0 || rightLayout.getLeft() == 0) {
            return;
        }
        marginsApplied = true;
        LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
        int backWidth = backView != null ? backView.getRight() : 0;
        int rightWidth = rightLayout != null ? statusBarHeight - rightLayout.getLeft() : 0;
        // The larger side width plus titleSpacing is used for both margins. For example, backWidth
        // 120 and rightWidth 80 give 120 + titleSpacing on each side, so the centered text clears
        // the wider side.
        layoutParams.leftMargin = backWidth > rightWidth ? backWidth + titleSpacing : titleSpacing + rightWidth;
        layoutParams.rightMargin = backWidth > rightWidth ? backWidth + titleSpacing : titleSpacing + rightWidth;
        titleView.setLayoutParams(layoutParams);
    }

    private void initMenuView() {
        if (menuImage != null) {
            return;
        }

        menuImage = new ImageView(context);
        menuImage.setImageResource(R.drawable.common_title_more);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL, View.NO_ID);
        params.addRule(ALIGN_PARENT_RIGHT, View.NO_ID);
        params.setMarginEnd((int) n.b(context, 16));
        addView(menuImage, params);
        // The menu icon starts hidden; callers show it and attach a click listener through
        // getMenuIV.
        menuImage.setVisibility(View.GONE);
        TouchAreaHelper.expandTouchAreaDp(menuImage);
    }

    public ImageView getMenuIV() {
        return menuImage;
    }


    @IdRes
    private static final int rightLayoutId = R.id.right_layout;

    private void initRightLayout() {
        if (rightLayout != null) {
            return;
        }

        rightLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_RIGHT, View.NO_ID);
        params.addRule(CENTER_VERTICAL, View.NO_ID);
        params.setMargins(0, 0, (int) n.b(context, 16), 0);
        rightLayout.setId(rightLayoutId);
        rightLayout.setLayoutParams(params);
        rightLayout.setPadding(0, 0, 0, 0);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Children are added through createTextView, which inserts at index 0 unless given a
        // positive position.
        addView(rightLayout, params);
    }

    private void initRightText() {
        if (rightTextView != null) {
            return;
        }

        initRightLayout();
        // The text is set only when ct_right_text supplied a resource; the view is first created
        // with the shared defaults from createTextView.
        rightTextView = addTextView(rightTextId, rightTextDrawableRes, rightTextRes > 0 ? getResources().getString(rightTextRes) : null, this);
        // These params replace the MATCH_PARENT ones from createTextView, giving the button a
        // fixed height and the clamped right margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) n.b(context, 28));
        params.setMargins(0, 0, rightTextMargin, 0);
        params.gravity = Gravity.CENTER_VERTICAL;
        rightTextView.setLayoutParams(params);
        rightTextView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        rightTextView.setBackgroundResource(R.drawable.primary_btn_bg_round_22);
        rightTextView.setTextSize(13);
        rightTextView.setTextColor(Color.WHITE);
        // The right button starts hidden even when a text is set, so callers must call
        // setRightTextVisibility to show it.
        rightTextView.setVisibility(View.GONE);
        TouchAreaHelper.expandTouchAreaDp(rightTextView);
    }

    /**
     * Each call puts the new view leftmost in the right container, because position -1 selects
     * index 0 in createTextView.
     */
    public TextView addTextView(@IdRes int id, @DrawableRes int drawableId, CharSequence text, OnClickListener listener) {
        return createTextView(id, drawableId, text, listener, -1);
    }

    private TextView createTextView(@IdRes int id, @DrawableRes int
            drawableId, CharSequence text, OnClickListener listener, int position) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        textView.setTextSize(15);
        // The first state set matches only when the view is disabled, and the empty set matches
        // everything else. The disabled entry must come first, or the empty set would always win.
        textView.setTextColor(new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}},
                new int[]{
                        n.a(textColor, 127),
                        textColor}));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        if (drawableId > 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(context, drawableId), null, null, null);
        }

        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }

        if (id != View.NO_ID) {
            textView.setId(id);
        }

        // The flip comes from the bar's attribute, so it applies to every view this method makes,
        // including ones added through addTextView.
        switch (rightTextFlip) {
        case 1:
            textView.setScaleX(-1);
            break;
        case 2:
            textView.setScaleY(-1);
            break;
        }
        textView.setOnClickListener(listener);
        textView.setBackgroundResource(ResourceUtils.getResourceIdFromAttr(context, R.style.ClickableBorderless));
        // A positive position is clamped to the child count, e.g. position 5 with two children
        // appends at index 2; zero or negative inserts at the front.
        if (position > 0) {
            rightLayout.addView(textView, Math.min(position, rightLayout.getChildCount()));
        } else {
            rightLayout.addView(textView, 0);
        }

        return textView;
    }

    //region 以下是开放的方法


    public void setBackClickListener(OnClickListener clickListener) {
        // Replacing the listener means back clicks no longer reach onClick or the PlayerCallback.
        // When ct_show_back is false the call is ignored.
        if (showBack && backView != null) {
            backView.setOnClickListener(clickListener);
        }
    }

    public void setBackButtonVisibility(int visibility) {
        n.a(backView, visibility);
    }

    public void setTitleClickListener(OnClickListener clickListener) {
        if (titleClickable && titleView != null) {
            titleView.setOnClickListener(clickListener);
        }
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setListener(PlayerCallback callback) {
        // A null callback is ignored, so once set, the callback cannot be cleared through this
        // method.
        if (callback != null) {
            actionListener = callback;
        }
    }

    public int getRightTextVisibility() {
        // Reports GONE when the right text view does not exist.
        return rightTextView != null ? rightTextView.getVisibility() : View.GONE;
    }

    public void setRightTextVisibility(int visibility) {
        n.a(rightTextView, visibility);
    }

    public TextView getRightText() {
        return rightTextView;
    }

    public TextView getTitleText() {
        return titleView;
    }

    public void setBackIconWhite() {
        backView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(context, R.drawable.common_title_back_white), null, null, null);
    }

    public void setBackIconDefault() {
        // Restores the fixed default drawable, not the one given in ct_back_drawable.
        backView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(context, R.drawable.common_title_back), null, null, null);
    }

    public void setRightTextDrawableRes(int resId) {
        if (rightTextView != null) {
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(context, resId), null, null, null);
        }
    }

    public void setRightTextBackgroundRes(int resId) {
        if (rightTextView != null) {
            rightTextView.setBackgroundResource(resId);
        }
    }

    /**
     * 设置返回按钮的enable
     */
    public void setBackViewEnable(boolean enabled) {
        if (showBack && backView != null) {
            backView.setEnabled(enabled);
        }
    }

    /**
     * 设置右侧按钮的enable
     */
    public void setRightViewEnable(boolean enabled) {
        if (rightTextView != null) {
            rightTextView.setEnabled(enabled);
        }
    }

    @Override
    public void onClick(View view) {
        // Back maps to onShow, title to onHide and right text to onDismiss. Other views, such as
        // those added through addTextView with this as listener, trigger nothing.
        PlayerCallback listener = actionListener;
        if (listener == null) {
            return;
        }
        if (view == backView) {
            listener.onShow();
        } else if (view == titleView) {
            listener.onHide();
        } else if (view == rightTextView) {
            listener.onDismiss();
        }
    }

    //endregion

    /**
     * Adjusts for status bar.
     */
    public void adjustForStatusBar() {
        if (DeviceUtils.isLollipopOrLater()) {
            if (statusBarInset) {
                return;
            }
            // This local value comes from n.e and hides the statusBarHeight field for the rest of
            // this branch.
            int statusBarHeight = n.e(context);
            int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            // -3 leaves the corresponding value unchanged
            n.a(this, -3, toolbarHeight + statusBarHeight);
            // The bar grows by the status bar height, and its content sits at the bottom with
            // matching top padding, so the controls stay below the status bar.
            setGravity(Gravity.BOTTOM);
            ViewUtils.setPaddingPartial(this, -3, statusBarHeight, -3, -3);
            statusBarInset = true;
        } else {
            // Before Lollipop only the height is set and statusBarInset stays false; repeat calls
            // write the same value again.
            n.a(this, -3, getResources().getDimensionPixelSize(R.dimen.title_bar_height));
        }
    }
}
