/*
 * Backs a grade-choosing list made of title rows (type 1) and content rows (type 2). The content
 * item gets this adapter as both its filter listener and its grade listener. The adapter passes
 * each grade selection and filter click on to listeners set from outside, and drops the call when
 * none is set. The data list starts as null.
 */
package com.edu.android.daliketang.course.adapter;

import com.edu.android.common.manager.adapter.BaseMultiAdapter;
import com.edu.android.common.manager.adapter.BaseViewHolder;
import com.edu.android.common.manager.adapter.entity.MultiItemEntity;
import com.edu.android.daliketang.course.callback.FilterClickListener;
import com.edu.android.daliketang.course.callback.GradeSelectListener;
import com.edu.android.daliketang.course.entity.CollectionChildEntity;
import com.edu.android.daliketang.course.widget.TransferGradeChooseContentItem;
import com.edu.android.daliketang.course.widget.TransferGradeChooseTitleItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TransferGradeChooseAdapter extends
        BaseMultiAdapter<MultiItemEntity, BaseViewHolder>
        implements FilterClickListener, GradeSelectListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Stored from the constructor; nothing in this class reads it.
     */
    public String grade;
    private GradeSelectListener gradeSelectListener;
    private FilterClickListener filterListener;

    public void setGradeSelectListener(
            GradeSelectListener gradeSelectListener) {
        this.gradeSelectListener = gradeSelectListener;
    }

    public void setFilterListener(
            FilterClickListener filterListener) {
        this.filterListener = filterListener;
    }

    public TransferGradeChooseAdapter(String grade) {
        super(null);
        this.grade = grade;
        registerItemView(1, new TransferGradeChooseTitleItem());
        // Handing this adapter in twice means the outside listeners can be set or replaced after
        // construction without touching the content item.
        registerItemView(2,
                new TransferGradeChooseContentItem(this, this));
    }

    @Override
    public void onGradeSelect(String grade) {
        if (PatchProxy.proxy(new Object[]{grade}, this, patchRedirect, false, 4102).isSupported) {
            return;
        }
        // With no listener set, the selected grade is dropped without any effect.
        if (gradeSelectListener != null) {
            gradeSelectListener.onGradeSelect(grade);
        }
    }

    @Override
    public void onFilterClick(int type, CollectionChildEntity childEntity) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), childEntity}, this, patchRedirect,
                false, 4103).isSupported) {
            return;
        }
        // The type and entity are passed on unchanged; a missing listener drops the click.
        if (filterListener != null) {
            filterListener.onFilterClick(type, childEntity);
        }
    }


}
