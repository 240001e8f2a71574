/*
 * Binds a lesson block (KeshiItem) with a fixed view type of 5. Its title fits the lesson name and
 * teacher name into a measured width, and a nested RecyclerView lists its sections. bind hides the
 * nested list when there are no sections. Otherwise, setupSections gives the list a new adapter
 * with a SectionViewBinder of type 6 and the binder's single spacing decoration. setTitleText
 * chooses one line, a break before the teacher, wrapped text, or a shortened name with "...", by
 * measuring candidates with the TextView's paint.
 */
package com.edu.android.daliketang.course.outline.viewbinder;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.n;
import com.edu.android.common.recylcerview.RecyclerViewAdapter;
import com.edu.android.common.recylcerview.ViewBinder;
import com.edu.android.common.recylcerview.ViewHolder;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.KeshiItem;
import com.edu.android.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class KeshiViewBinder extends ViewBinder<KeshiItem> {

    public static ChangeQuickRedirect patchRedirect;

    public KeshiViewBinder() {
        super(5);
    }

    @Override
    public void bind(@NonNull KeshiItem item, @NonNull ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{item, holder}, this, patchRedirect, false, 4984).isSupported) {
            return;
        }
        TextView nameTv = holder.findView(R.id.name_tv);
        RecyclerView recyclerView = holder.findView(R.id.section_recycler_view);

        setTitleText(nameTv, item.getKeshiName(), item.getTeacherName());

        // A null section list and an empty one are treated the same way.
        if (item.getKeshiSections() == null || item.getKeshiSections().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            setupSections(recyclerView, item);
        }

    }

    private void setTitleText(TextView nameTv, String courseName, String teacherName) {
        if (PatchProxy.proxy(new Object[]{nameTv, courseName, teacherName}, this, patchRedirect, false, 4985).isSupported) {
            return;
        }

        // Worked example with a width of 200px: joined text of 180 fits on one line. Joined text
        // of 260 with a 150 name puts the teacher on line two. A 230 name with 380 joined is set
        // unchanged to wrap. Joined text over 400 goes to the truncation loop.
        int width = n.a(nameTv.getContext()) - ResourceUtils.dpToPx(142.0f);
        String contentText = courseName + "   " + teacherName;
        float contentTextWidth = nameTv.getPaint().measureText(contentText);
        float courseNameWidth = nameTv.getPaint().measureText(courseName);
        if (contentTextWidth <= width) {// 一行文本判断
            nameTv.setText(contentText);
            return;
        } else if (courseNameWidth <= width) {// 两行文本判断
            nameTv.setText(courseName + "\n" + teacherName);
            return;
        } else if (contentTextWidth <= width * 2) {// 两行铺满判断
            nameTv.setText(contentText);
            return;
        }

        // 逐字截断课程名并加省略号，直到两行放得下
        String tempTitle = courseName;
        // count is the number of trailing name characters removed, so a 10-character name is tried
        // at 9, 8, and down to 1 character. The loop stops once the text fits in width * 2 or one
        // character is left. A one-character name skips the loop and keeps the joined text without
        // "...".
        int count = 1;
        int totalLen = tempTitle.length();
        while (contentTextWidth > width * 2 && count < courseName.length()) {
            tempTitle = courseName.substring(0, totalLen - count);
            contentText = tempTitle + "...   " + teacherName;
            contentTextWidth = nameTv.getPaint().measureText(contentText);
            count++;
        }
        nameTv.setText(contentText);
    }

    private void setupSections(RecyclerView recyclerView, KeshiItem item) {
        if (PatchProxy.proxy(new Object[]{recyclerView, item}, this, patchRedirect, false, 4986).isSupported) {
            return;
        }

        // A new adapter on every bind means a recycled holder never shows sections left from the
        // previous item.
        recyclerView.setItemAnimator(null);
        RecyclerViewAdapter adapter = new RecyclerViewAdapter();
        adapter.registerBinder(new SectionViewBinder(6));
        recyclerView.setAdapter(adapter);
        // The single itemDecoration instance is shared by every nested list. Removing it before
        // adding keeps a rebound holder from holding it twice, which would stack its offsets.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecoration(itemDecoration);
        }

        recyclerView.addItemDecoration(itemDecoration);
        adapter.setItems(item.getKeshiSections());
    }

    /**
     * Adds 8dp above every section except the one at layout position 0, so there are gaps between
     * sections but none at the top.
     */
    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            if (PatchProxy
                    .proxy(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, 4988).isSupported) {
                return;
            }

            // The super call resets outRect to zero, which is what the first item keeps.
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildLayoutPosition(view) != 0) {
                outRect.set(0, ResourceUtils.dpToPx(8.0f), 0, 0);
            }
        }
    };

    @Override
    public View createItemView(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, 4987);
        if (result.isSupported) {
            return (View) result.result;
        }

        return LayoutInflater.from(parent.getContext()).inflate(R.layout.course_outline_keshi_sub_layout, parent, false);
    }
}
