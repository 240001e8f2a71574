/*
 * Builds the item views of a link-purchase list and handles taps on its course cards.
 * createItemView creates the views for codes 11300 to 11306 itself, handing each one the listener
 * stored earlier through the matching setter, and passes every other code to a CourseListAdapter.
 * The adapter registers itself as its own item click listener in the constructor. A tap on a
 * CourseCard opens the course detail route, and the response given to setResponse decides whether
 * linkSchema goes along. Listeners are read only when a view is created, so the setters must run
 * before the list is populated.
 */
package com.edu.android.daliketang.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.framwork.core.b.a_2;
import com.bytedance.router.h;
import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.BaseRecycleViewAdapter;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.daliketang.course.entity.CourseCard;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchasePage;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseResponse;
import com.edu.android.daliketang.course.widget.LinkPurchaseAladdinView;
import com.edu.android.daliketang.course.widget.LinkPurchaseHeadView;
import com.edu.android.daliketang.course.widget.LinkPurchaseItemView;
import com.edu.android.daliketang.course.widget.LinkPurchaseQaView;
import com.edu.android.daliketang.course.widget.LinkPurchaseTabView;
import com.edu.android.daliketang.course.widget.CourseMoreView;
import com.edu.android.daliketang.course.widget.card.DoubleTeacherCardView2;
import com.edu.android.utils.ClickIntervalChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LinkPurchaseAdapter extends BaseRecycleViewAdapter<TypedItem> implements OnItemClickListener<TypedItem> {
    public static ChangeQuickRedirect patchRedirect;
    private CourseMoreView.CourseChangeListener cardListener;
    /**
     * Used only to create views for codes this adapter does not handle itself.
     */
    private CourseListAdapter courseListAdapter = new CourseListAdapter();
    private Context context;
    private String linkSchema;
    private LinkPurchaseTabView.OnPageSelectedListener itemListener;
    private DoubleTeacherCardView2.CourseSelectListener purchaseListener;
    private LinkPurchaseAladdinView.OnAladdinSelectListener selectListener;
    /**
     * Read only in onItemClick to decide whether the link schema is forwarded.
     */
    private LinkPurchaseResponse response;

    public LinkPurchaseAdapter(Context context, String linkSchema) {
        this.context = context;
        this.linkSchema = linkSchema;
        // Registers this adapter as its own OnItemClickListener, so taps on items go to
        // onItemClick.
        setOnItemClickListener(this);
    }

    public void setCardListener(CourseMoreView.CourseChangeListener courseChangeListener) {
        this.cardListener = courseChangeListener;
    }

    public void setItemListener(LinkPurchaseTabView.OnPageSelectedListener onPageSelectedListener) {
        this.itemListener = onPageSelectedListener;
    }

    public void setPurchaseListener(DoubleTeacherCardView2.CourseSelectListener courseSelectListener) {
        this.purchaseListener = courseSelectListener;
    }

    public void setSelectListener(LinkPurchaseAladdinView.OnAladdinSelectListener onAladdinSelectListener) {
        this.selectListener = onAladdinSelectListener;
    }

    public void setResponse(LinkPurchaseResponse linkPurchaseResponse) {
        this.response = linkPurchaseResponse;
    }

    @Override
    public AdapterItemView<TypedItem> createItemView(ViewGroup viewGroup, int i) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{viewGroup, Integer.valueOf(i)}, this, patchRedirect, false, 4080);
        if (patchProxyResult.isSupported) {
            return (AdapterItemView) patchProxyResult.result;
        }
        // Stays null when the code is not one of 11300 to 11306, which triggers the delegation
        // below.
        AdapterItemView itemView = null;
        if (i == 11300) {
            itemView = new LinkPurchaseHeadView(this.context);
        } else if (i == 11301) {
            itemView = new LinkPurchaseTabView(this.context, this.itemListener);
        } else if (i == 11302) {
            itemView = new LinkPurchaseItemView(this.context);
        } else if (i == 11303) {
            itemView = new LinkPurchaseQaView(this.context);
        } else if (i == 11304) {
            itemView = new CourseMoreView(this.context, this.cardListener);
        } else if (i == 11305) {
            DoubleTeacherCardView2 doubleTeacherCardView2 = new DoubleTeacherCardView2(this.context, null, 0, this.purchaseListener);
            doubleTeacherCardView2.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            itemView = doubleTeacherCardView2;
        } else if (i == 11306) {
            LinkPurchaseAladdinView linkPurchaseAladdinView = new LinkPurchaseAladdinView(this.context, null, 0, this.selectListener);
            linkPurchaseAladdinView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            itemView = linkPurchaseAladdinView;
        }
        // Types not specific to link purchase fall back to the course list views
        if (itemView == null) {
            if (this.courseListAdapter == null) {
                this.courseListAdapter = new CourseListAdapter();
            }
            // The delegate builds from this adapter's context, not the container's; codes it does
            // not know either become a PlaceholderItemView there.
            return this.courseListAdapter.createItemView(this.context, i);
        }
        return itemView;
    }

    @Override
    public void onItemClick(View view, TypedItem typedItem) {
        LinkPurchasePage linkPurchasePage;
        // Returns early when the patch path handles the call or when ClickIntervalChecker reports
        // the interval has not elapsed, which filters rapid repeated taps.
        if (PatchProxy.proxy(new Object[]{view, typedItem}, this, patchRedirect, false, 4081).isSupported || !ClickIntervalChecker.isIntervalElapsed()) {
            return;
        }
        // Only CourseCard items navigate; taps on any other item type do nothing.
        if (typedItem instanceof CourseCard) {
            CourseCard courseCard = (CourseCard) typedItem;
            boolean withLinkSchema = false;
            // The schema is forwarded only if a response is set, a_2.a returns false for its pages
            // and for the current page's bankes, and that page has more than one banke; a page
            // with exactly one banke sends null. getPageIndex must be a valid index into pages.
            if (this.response != null && !a_2.a(this.response.getPages()) && !a_2.a((linkPurchasePage = (LinkPurchasePage) this.response.getPages().get(this.response.getPageIndex())).getBankes()) && linkPurchasePage.getBankes().size() > 1) {
                withLinkSchema = true;
            }
            // The chain passes the card's banke and xiaoban ids, the schema or null, and the fixed
            // enter_from value, then ends with the no-argument a().
            h.a(this.context, "//course/course_detail").a("banke_id", courseCard.getBankeId()).a("xiaoban_id", courseCard.getXiaobanId()).a("link_schema", withLinkSchema ? this.linkSchema : null).a("enter_from", "xubao").a();
        }
    }
}
