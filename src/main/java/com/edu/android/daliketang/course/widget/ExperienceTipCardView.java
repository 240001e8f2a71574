/*
 * Static tip card in the trial-course list: the constructor inflates the layout from getLayoutId
 * into this RelativeLayout. Neither setData nor setOnItemClickListener does anything, so every
 * item shows the same content and no listener is kept.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.daliketang.course.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/** desc   : 体验课提示卡片
 */
public class ExperienceTipCardView extends RelativeLayout
        implements AdapterItemView<TypedItem> {
    public static ChangeQuickRedirect redirector;

    public ExperienceTipCardView(Context context) {
        super(context);
        // The constructor calls the overridable getLayoutId through inflateLayout, so a subclass
        // override runs before that subclass's own fields are initialised.
        inflateLayout();
    }

    public int getLayoutId() {
        return R.layout.course_view_experience_item_tip_card;
    }

    public void inflateLayout() {
        if (PatchProxy.proxy(new Object[0], this, redirector, false, 5672).isSupported) {
            return;
        }
        // Passing this as the root adds the inflated views as children of this card.
        inflate(getContext(), getLayoutId(), this);
    }

    @Override
    public void setData(TypedItem data) {

    }

    /**
     * item上面不需要绑定事件
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener<TypedItem> listener) {

    }
}
