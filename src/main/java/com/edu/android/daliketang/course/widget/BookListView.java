/*
 * Builds the textbook section of a course detail: a vertical list of book rows (cover image and
 * name) followed by one small remark line. setData clears the container inherited from
 * DetailScrollView, adds one row per Reference through addBookItem, then appends the remark, so
 * the remark always comes last. The constructor replaces the padding that the base constructor
 * set.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.edu.android.course.api.model.Reference;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.detail.MaterialTagItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/** desc   : 教材介绍View
 */
public class BookListView extends DetailScrollView {
    /**
     * Redirector consulted by PatchProxy at the top of each method; when it reports the call as
     * supported, the method skips its own body.
     */
    public static ChangeQuickRedirect redirector;

    public BookListView(Context context) {
        super(context);
        // The base constructor passes 0 for the top; this call resets all four sides, with the
        // same arguments for top and bottom.
        container.setPadding((int) com.bytedance.common.utility.n.b(context, 20), (int) com.bytedance.common.utility.n.b(context, 24), (int) com.bytedance.common.utility.n.b(context,
                20), (int) com.bytedance.common.utility.n.b(context, 24));
    }

    public void setData(MaterialTagItem materialTagItem) {
        if (PatchProxy.proxy(new Object[]{materialTagItem}, this, redirector, false, 5702).isSupported) {
            return;
        }
        // A null item returns before clearing, so the rows already shown stay.
        if (materialTagItem == null) {
            return;
        }

        // Clearing first lets setData be called again and replace the rows instead of appending to
        // them.
        container.removeAllViews();
        List<Reference> books = materialTagItem.getReferences();
        for (Reference book : books) {
            addBookItem(book);
        }

        TextView tvRemark = new TextView(getContext());
        // The remark is prefixed with an asterisk: a remark "x" is shown as "*x".
        tvRemark.setText(String.format("%s%s", '*', materialTagItem.getRemark()));
        tvRemark.setTextSize(12);
        tvRemark.setTextColor(getResources().getColor(R.color.font_color_f2));
        container.addView(tvRemark);
    }

    /**
     * 添加一个图书项目
     */
    private void addBookItem(Reference book) {
        if (PatchProxy.proxy(new Object[]{book}, this, redirector, false, 5703).isSupported) {
            return;
        }
        // Passing false for attachToRoot uses the container only for layout params; the row is
        // added explicitly at the end of the method.
        View product = LayoutInflater.from(getContext()).inflate(R.layout.course_layout_detail_more_book_item, container, false);

        SimpleDraweeView photoView = product.findViewById(R.id.book_cover);
        // The cover is loaded only when a photo with a non-empty URL exists; otherwise the view
        // keeps what the layout gives it.
        if (book.getPhoto() != null && !TextUtils.isEmpty(book.getPhoto().getUrl())) {
            photoView.setImageURI(book.getPhoto().getUrl());
        }

        TextView name = product.findViewById(R.id.book_name);
        name.setText(book.getName());
        container.addView(product);
    }
}
