/*
 * Shows selectable course cards for a link-purchase choice, and a tap on any card opens that
 * course's detail with the choice context attached. It builds every item as a SignupCourseCard,
 * whatever the view type, and makes itself each card's click listener. setSelectData must run
 * before any click, because onClick reads the RecyclerView, bankes and link schema stored there.
 */
package com.edu.android.daliketang.course.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.router.h;
import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.daliketang.course.entity.CourseCard;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseBankes;
import com.edu.android.daliketang.course.widget.SignupCourseCard;
import com.edu.android.utils.ClickIntervalChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LinkPurchaseSelectAdapter extends RepurchaseListAdapter implements View.OnClickListener {
    /**
     * A redirect field separate from the one in RepurchaseListAdapter, used by the two methods of
     * this subclass.
     */
    public static ChangeQuickRedirect patchRedirect5;
    private LinkPurchaseBankes bankes;
    private String linkSchema;
    private RecyclerView recyclerView;

    public LinkPurchaseSelectAdapter(View.OnClickListener onClickListener) {
        super(onClickListener);
    }

    public void setSelectData(RecyclerView recyclerView, LinkPurchaseBankes linkPurchaseBankes, String linkSchema) {
        this.recyclerView = recyclerView;
        this.linkSchema = linkSchema;
        this.bankes = linkPurchaseBankes;
    }

    @Override
    public AdapterItemView<TypedItem> createItemView(ViewGroup viewGroup, int i) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{viewGroup, Integer.valueOf(i)}, this, patchRedirect5, false, 4082);
        if (patchProxyResult.isSupported) {
            return (AdapterItemView) patchProxyResult.result;
        }
        // The inherited clickListener goes into the card, while a click on the card itself is
        // routed to onClick below.
        SignupCourseCard signupCourseCard = new SignupCourseCard(viewGroup.getContext(), this.clickListener);
        signupCourseCard.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        signupCourseCard.setOnClickListener(this);
        return signupCourseCard;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect5, false, 4083).isSupported || !ClickIntervalChecker.isIntervalElapsed()) {
            return;
        }
        // The tapped card's adapter position in the stored RecyclerView picks the item; the cast
        // assumes every item in this adapter is a CourseCard.
        int childAdapterPosition = this.recyclerView.getChildAdapterPosition(view);
        CourseCard courseCard = (CourseCard) getItem(childAdapterPosition);
        // The bankes object travels under the key "LinkPurchaseBankes" (the simple class name),
        // and the same position is passed as index, with enter_from fixed to "xubao".
        h.a(view.getContext(), "//course/course_detail").a("banke_id", courseCard.getBankeId()).a("xiaoban_id", courseCard.getXiaobanId()).a(LinkPurchaseBankes.class.getSimpleName(), this.bankes).a("index", childAdapterPosition).a("link_schema", this.linkSchema).a("enter_from", "xubao").a();
    }
}
