/*
 * Builds a horizontally scrolling row of page tabs for the link-purchase response and reports the
 * chosen page index to an OnPageSelectedListener. setData creates one RadioButton per page inside
 * a RadioGroup, but only on the first bind and only when there are at least two pages. Tab widths
 * come from getItemWidth and getTextViewMinWidth. TabTextColorListener swaps each tab's text
 * colour with its checked state. Checking the response's starting page at the end fires
 * onTabChecked, so the listener also hears about the initial page.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchasePage;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class LinkPurchaseTabView extends FrameLayout implements AdapterItemView<TypedItem> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; onTabChecked then does nothing.
     */
    private OnPageSelectedListener pageSelectedListener;
    private Context context;
    /**
     * One instance is shared by all tab buttons, since it keeps no state of its own.
     */
    private TabTextColorListener checkedListener;

    public LinkPurchaseTabView(Context context, OnPageSelectedListener listener) {
        super(context);
        pageSelectedListener = listener;
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5775).isSupported) {
            return;
        }
        this.context = context;
        checkedListener = new TabTextColorListener();
    }

    @Override
    public void setData(com.edu.android.common.adapter.TypedItem typedItem) {
        if (PatchProxy.proxy(new Object[]{typedItem}, this, changeQuickRedirect, false, 5776).isSupported) {
            return;
        }
        // Tabs are built once: any existing child means this view was already filled, so later
        // binds, even with another response, are ignored.
        if (typedItem == null || getChildCount() > 0) {
            return;
        }
        LinkPurchaseResponse response = (LinkPurchaseResponse) typedItem;
        // Fewer than two pages leaves nothing to switch between, so no tab row is built.
        if (response == null || com.bytedance.framwork.core.b.a_2.a(response.getPages()) || response.getPages().size() < 2) {
            return;
        }
        int padding;
        int defaultPadding = (int) com.bytedance.common.utility.n.b(context, 16f);
        // The same value serves as each tab's left margin and as the size of the trailing spacer,
        // giving an equal gap after the last tab.
        padding = defaultPadding;
        List<LinkPurchasePage> pageList = response.getPages();
        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < pageList.size(); i++) {
            RadioButton radioButton = new RadioButton(context);
            // No id is set here; RadioGroup gives each child an id when it is added, and
            // onTabChecked turns that id back into a position.
            radioButton.setOnCheckedChangeListener(checkedListener);
            // A transparent button drawable hides the radio circle, so only the background and
            // text show.
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setBackgroundResource(R.drawable.course_linkpurchase_subject_select_bg);
            radioButton.setText(pageList.get(i).getTitle());
            // Unchecked colour. It must match the one in TabTextColorListener, which takes over
            // after the first check change.
            radioButton.setTextColor(Color.parseColor("#fffe5959"));
            radioButton.setGravity(Gravity.CENTER);

            // Each tab takes the larger of the even split and the minimum width, so with many
            // pages the row grows wider than the view and scrolls.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(Math.max(getTextViewMinWidth(), getItemWidth(pageList.size())),
                    (int) com.bytedance.common.utility.n.b(context, 40f));
            params.setMargins(defaultPadding, 0, 0, 0);
            radioGroup.addView(radioButton, params);
        }
        radioGroup.addView(new View(context), new LinearLayout.LayoutParams(padding, padding));

        // Set before the initial setChecked below, so that first selection reaches
        // pageSelectedListener.
        radioGroup.setOnCheckedChangeListener(this::onTabChecked);

        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.addView(radioGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(horizontalScrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Keeps getChildAt within the group's children when the start index is out of range.
        if (radioGroup.getChildCount() > response.getPageIndex()) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(response.getPageIndex());
            radioButton.setChecked(true);
        }
    }

    private void onTabChecked(RadioGroup radioGroup, int i) {
        if (PatchProxy.proxy(new Object[]{radioGroup, new Integer(i)}, this, changeQuickRedirect, false, 5779).isSupported) {
            return;
        }
        if (pageSelectedListener != null) {
            // The group reports an id, not a position. Looking up that child's index gives the
            // position, which equals the page index because buttons were added in page order
            // before the spacer.
            int index = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));
            pageSelectedListener.onPageSelected(index);
        }
    }

    private int getTextViewMinWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5777);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Subtracts four times the n.b(context, 16f) value from n.a(context) and divides by 3.5:
        // with 1080 and 48 that is (1080 - 192) / 3.5 = 253 after truncation.
        return (int) ((com.bytedance.common.utility.n.a(context) - (int) com.bytedance.common.utility.n.b(context, 16f)
                * 4) / 3.5f);
    }

    private int getItemWidth(int size) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 5778);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Divides what is left after size + 1 gaps by the tab count. With 1080, 48 and 3 pages,
        // (1080 - 192) / 3 = 296, which beats the 253 minimum. With 5 pages, (1080 - 288) / 5 =
        // 158, so the minimum wins.
        return (int) (((com.bytedance.common.utility.n.a(context) - (int) com.bytedance.common.utility.n.b(context, 16f) * (size + 1))
                / (float) size));
    }

    @Override
    public void setOnItemClickListener(com.edu.android.common.fragment.OnItemClickListener<com.edu.android.common.adapter.TypedItem> listener) {

    }

    public interface OnPageSelectedListener {
        void onPageSelected(int pageIndex);
    }

    public static class TabTextColorListener implements CompoundButton.OnCheckedChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (PatchProxy.proxy(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 5780).isSupported) {
                return;
            }
            // White while checked, the unchecked colour otherwise; b is the new checked state.
            compoundButton.setTextColor(b ? Color.WHITE : Color.parseColor("#fffe5959"));
        }
    }
}
