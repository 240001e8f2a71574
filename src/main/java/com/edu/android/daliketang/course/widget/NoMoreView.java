/*
 * Plain text row, centred horizontally, that shows the message of a NoMore item in small
 * secondary-coloured text.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.NoMore;
import com.edu.android.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoMoreView extends AppCompatTextView implements AdapterItemView<TypedItem> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NoMoreView(Context context) {
        super(context);
        // setTextSize(int) uses sp units, so this is 11sp; the 8dp top padding separates the text
        // from the row above.
        setTextSize(11);
        setTextColor(getResources().getColor(R.color.font_color_f3));
        setPadding(0, ResourceUtils.dpToPx(8.0F), 0, 0);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void setData(TypedItem data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 5786).isSupported) {
            return;
        }
        // The item must be a NoMore; a null item passes the cast, but then getMessage throws
        // NullPointerException.
        noMore = (NoMore) data;
        setText(noMore.getMessage());
    }

    private NoMore noMore;

    /**
     * Rows of this type have no tap action, so the listener is ignored.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener<TypedItem> listener) {

    }

}
