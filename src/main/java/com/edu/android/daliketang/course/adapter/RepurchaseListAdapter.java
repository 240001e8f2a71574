/*
 * Builds the item views of a repurchase list by mapping each integer view type to one card, title,
 * empty-state or banner widget. Each widget gets full-width, wrap-content layout params. Only the
 * course buy card receives the click listener passed to the constructor; the other widgets are
 * created without it. A view type not listed in the switch yields null.
 */
package com.edu.android.daliketang.course.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.n;
import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.BaseRecycleViewAdapter;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.banner.CourseBannerView;
import com.edu.android.daliketang.course.widget.CollectCourseCard;
import com.edu.android.daliketang.course.widget.CourseBuyCard;
import com.edu.android.daliketang.course.widget.EmptyCourseView;
import com.edu.android.daliketang.course.widget.ModuleTitleView;
import com.edu.android.daliketang.course.widget.RepurchaseBannerView;
import com.edu.android.daliketang.course.widget.SingleTeacherCard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RepurchaseListAdapter extends BaseRecycleViewAdapter<TypedItem> {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set once by the constructor and handed only to CourseBuyCard in createItemView; no other
     * item view receives it.
     */
    protected View.OnClickListener clickListener;

    public RepurchaseListAdapter(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public AdapterItemView<TypedItem> createItemView(ViewGroup parent, int viewType) {
        // When PatchProxy reports the call as supported, its result is returned in place of
        // building a view here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 4089);
        if (result.isSupported) {
            return (AdapterItemView) result.result;
        }
        // Starts as null so that any view type not matched by a case is returned as null.
        AdapterItemView<TypedItem> itemView = null;
        switch (viewType) {
            case 2:
                CourseBuyCard courseBuyCard = new CourseBuyCard(parent.getContext(), clickListener);
                // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT, so the card spans
                // the list width and sizes its own height.
                courseBuyCard.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                itemView = courseBuyCard;
                break;
            case 1:
                SingleTeacherCard singleTeacherCard = new SingleTeacherCard(parent.getContext());
                singleTeacherCard.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                itemView = singleTeacherCard;
                break;
            case 201:
                RepurchaseBannerView bannerView = new RepurchaseBannerView(parent.getContext());
                // Unlike the other cases, this banner gets FrameLayout.LayoutParams rather than
                // RecyclerView.LayoutParams, with the same width and height values.
                bannerView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                itemView = bannerView;
                break;
            case 3:
                CollectCourseCard collectCourseCard = new CollectCourseCard(parent.getContext());
                collectCourseCard.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                itemView = collectCourseCard;
                break;
            case 101:
                ModuleTitleView moduleTitleView = new ModuleTitleView(parent.getContext());
                moduleTitleView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                itemView = moduleTitleView;
                break;
            case 102:
                EmptyCourseView emptyCourseView = new EmptyCourseView(parent.getContext());
                emptyCourseView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                itemView = emptyCourseView;
                break;
            case 100:
                CourseBannerView courseBannerView = new CourseBannerView(parent.getContext());
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(-1,
                        -2);
                // The left margin is n.b applied to the parent context and 16f, cast to int; the
                // right margin copies it so both sides match.
                lp.leftMargin = (int) n.b(parent.getContext(),16f);
                lp.rightMargin = lp.leftMargin;
                courseBannerView.setLayoutParams(lp);
                itemView = courseBannerView;
                break;
            default:
                break;
        }
        return itemView;
    }
}
