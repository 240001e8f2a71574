/*
 * Shows a fixed-height row with side margins that displays a "see more" style hint for a
 * link-purchase item and passes taps to a CourseChangeListener. setData stores the item's bankes
 * object in selectedItem, and onClick later hands that stored object to the listener. The listener
 * is the only route for clicks; the adapter click hook is left empty. selectedItem stays null
 * until setData receives an item with non-null bankes.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.n;
import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseBankeItem;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseBankes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CourseMoreView extends RelativeLayout implements
        View.OnClickListener, AdapterItemView<TypedItem> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    /**
     * Holds the bankes object from the last valid setData call and is passed back on click. A
     * later call with null data does not clear it.
     */
    private LinkPurchaseBankes selectedItem;
    private View contentView;
    private CourseChangeListener listener;
    private TextView moreText;

    public CourseMoreView(Context context,CourseChangeListener listener) {
        super(context);
        // initViews runs before listener is assigned. This is harmless because the listener is
        // read only when a click happens.
        initViews(context);
        this.listener = listener;
    }

    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5763).isSupported) {
            return;
        }
        this.context = context;
        // The layout is inflated with no parent, so its size and margins come from
        // marginLayoutParams when it is added below.
        contentView = LayoutInflater.from(context).inflate(R.layout.course_link_purchase_course_more, null, false);
        moreText = (TextView) contentView.findViewById(R.id.course_linkpurchase_course_more);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) n.b(this.context, 40));
        // The margin params copy the full width and height from contentParams, then add equal left
        // and right margins and a zero top margin.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(contentParams);
        marginLayoutParams.leftMargin = (int) n.b(this.context, 16);
        marginLayoutParams.rightMargin = (int) n.b(this.context, 16);
        marginLayoutParams.topMargin = (int) n.b(this.context, 0);
        addView(contentView, marginLayoutParams);
        // The click listener is set on this outer layout, not on contentView.
        setOnClickListener(this);
    }

    @Override
    public void setData(TypedItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 5764).isSupported) {
            return;
        }
        // The cast requires a LinkPurchaseBankeItem; any other TypedItem type throws
        // ClassCastException. A null item passes the cast and is handled in the check on the next
        // line.
        LinkPurchaseBankeItem bankeItem = (LinkPurchaseBankeItem) item;
        if (bankeItem == null || bankeItem.getBankes() == null) {
            // Only the inner content is hidden on this path, and selectedItem keeps any earlier
            // value.
            contentView.setVisibility(GONE);
        } else {
            contentView.setVisibility(VISIBLE);
            this.selectedItem = bankeItem.getBankes();
            String changeHint = bankeItem.getBankes().getChangeHint();
            // A null or empty change hint falls back to the fixed text, for example changeHint ""
            // shows 查看更多.
            moreText.setText(TextUtils.isEmpty(changeHint) ? "查看更多" : changeHint);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5765).isSupported) {
            return;
        }
        if (null != listener) {
            // selectedItem can still be null here if no valid data has arrived yet.
            listener.onCourseChangeClick(selectedItem);
        }
    }

    /**
     * Left empty; clicks reach callers through CourseChangeListener instead.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener<TypedItem> listener) {

    }

    /**
     * Receives the bankes object stored by the last valid setData call, or null if none has been
     * stored.
     */
    public interface CourseChangeListener {
        void onCourseChangeClick(LinkPurchaseBankes bankes);
    }

}
