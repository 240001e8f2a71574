/*
 * Base for the detail panels: a ScrollView holding one vertical LinearLayout, container, which
 * subclasses fill with rows. fillViewport stretches the container to the scroll view's height when
 * the content is short. addDetailRow is the always-checked form of addDetailRowWithState, which
 * inflates one icon, title and subtitle row, picks the checked or disabled icon and, when
 * unchecked, greys both texts. Rows are only appended here; subclasses clear container themselves
 * before refilling it.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.edu.android.daliketang.course.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/** desc   : 课程详情滚动view，可以进行内容的填充
 */
public abstract class DetailScrollView extends ScrollView {
    public static ChangeQuickRedirect redirector;

    /**
     * Shared with subclasses, which clear and refill it and may reset its padding in their
     * constructors.
     */
    protected LinearLayout container;

    public DetailScrollView(Context context) {
        super(context);
        setFillViewport(true);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        this.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The top padding is 0 here; only the sides and bottom are padded.
        container.setPadding((int) com.bytedance.common.utility.n.b(context, 20), 0, (int) com.bytedance.common.utility.n.b(context,
                20), (int) com.bytedance.common.utility.n.b(context, 32));
    }

    /**
     * 添加一行显示（√，标题，副标题）
     *
     * @param title    标题
     * @param subtitle 描述
     */
    public void addDetailRow(String title, String subtitle) {
        if (PatchProxy.proxy(new Object[]{title, subtitle}, this, redirector, false, 5700).isSupported) {
            return;
        }
        addDetailRowWithState(true, title, subtitle);
    }

    /**
     * 根据状态添加一行显示
     *
     * @param checked  是否是选中状态
     * @param title    标题
     * @param subtitle 描述
     */
    public void addDetailRowWithState(boolean checked, String title, String subtitle) {
        // The boolean goes into PatchProxy's argument array as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(checked ? (byte) 1 : (byte) 0), title, subtitle}, this, redirector, false, 5701).isSupported) {
            return;
        }
        // true picks course_pic_check_big, false picks course_pic_check_big_disable.
        int checkDrawable = checked ? R.drawable.course_pic_check_big : R.drawable.course_pic_check_big_disable;

        View item = LayoutInflater.from(getContext()).inflate(R.layout.course_view_detail_more_item, container, false);

        // 图标
        ((ImageView) item.findViewById(R.id.tag_icon)).setImageResource(checkDrawable);

        TextView tvTitle = (TextView) item.findViewById(R.id.tag_title);
        tvTitle.setText(title);

        TextView tvSubTitle = (TextView) item.findViewById(R.id.tag_subtitle);
        tvSubTitle.setText(subtitle);

        // Each row is freshly inflated, so checked rows keep the layout's default colours and only
        // unchecked rows switch to font_color_f3.
        if (!checked) {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.font_color_f3));
            tvSubTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.font_color_f3));
        }

        container.addView(item);
    }
}
