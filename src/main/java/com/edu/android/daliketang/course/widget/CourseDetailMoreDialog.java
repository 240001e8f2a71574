/*
 * Bottom dialog that shows a course's detail tabs in a swipeable pager with a title indicator and
 * opens on a requested tab. showDialog is the only way to create it: it builds the dialog, enables
 * dismissal on outside touch and shows it, printing any exception instead of throwing. The
 * constructor sizes the sliding container from the screen height, binds the detail to the adapter
 * and selects the page whose item type matches. show and dismiss each run a slide animation on
 * targetView. dismiss only closes the dialog once the animation finishes, through
 * onDismissAnimationEnd.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.n;
import com.edu.android.common.dialog.BaseDialog;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.adapter.CourseDetailTagPageAdapter;
import com.edu.android.daliketang.course.entity.detail.CourseDetailInfo;
import com.edu.android.daliketang.course.entity.detail.DetailTagBaseItem;
import com.edu.android.picker.framework.util.ScreenUtils;
import com.edu.android.widget.DialogAnimationsKt;
import com.edu.android.widget.SSViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.Unit;

public class CourseDetailMoreDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TitlePageIndicator pageIndicator;
    private SSViewPager viewPager;
    private CourseDetailTagPageAdapter pagerAdapter;
    /**
     * Container that is sized, slid in on show and slid out on dismiss.
     */
    private View targetView;

    private CourseDetailMoreDialog(@NonNull Context context,
                                   CourseDetailInfo detailInfo,
                                   @DetailTagBaseItem.Type int type) {
        super(context, R.style.course_dialog_bottom);
        setContentView(R.layout.course_dialog_detail_more);
        targetView = findViewById(R.id.targetView);
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        // The container height is the screen height minus the value n.b returns for 90.
        params.height = (int) (ScreenUtils.getScreenHeight(context) - n.b(context, 90));
        targetView.setLayoutParams(params);

        pageIndicator = findViewById(R.id.title_page_indicator);
        viewPager = findViewById(R.id.view_pager);

        pagerAdapter = new CourseDetailTagPageAdapter(getContext());
        viewPager.setAdapter(pagerAdapter);
        // The indicator is attached before bindDetail fills the adapter, and updateTabs then
        // rebuilds its tabs from the bound items.
        pageIndicator.setViewPager(viewPager);
        pagerAdapter.bindDetail(detailInfo);
        pageIndicator.updateTabs();

        // Selects the first page whose item type equals the requested type, without animation;
        // when none matches, the pager stays on its initial page.
        for (int i = 0; i < pagerAdapter.getItems().size(); i++) {
            if (pagerAdapter.getItems().get(i).getType() == type) {
                viewPager.setCurrentItem(i, false);
                break;
            }
        }

        findViewById(R.id.dialog_close).setOnClickListener(v -> onCloseClick(v));
    }

    private void onCloseClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5664).isSupported) {
            return;
        }
        dismiss();
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5659).isSupported) {
            return;
        }
        super.show();
        // Posting defers the slide until the view's queued work runs after show returns.
        targetView.post(() -> playShowAnimation());
    }

    private void playShowAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5663).isSupported) {
            return;
        }
        DialogAnimationsKt.slideDialog(targetView, this);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5660).isSupported) {
            return;
        }
        try {
            // The slide-out gets a callback instead of closing at once; any exception is logged
            // and the dialog stays open.
            DialogAnimationsKt.slideDialog(targetView, this, true, () -> onDismissAnimationEnd());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Animation-end callback; returns Unit for the Kotlin lambda and calls super.dismiss, because
     * this.dismiss would start another slide-out.
     */
    private Unit onDismissAnimationEnd() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5662);
        if (proxy.isSupported) {
            return (Unit) proxy.result;
        }
        super.dismiss();
        return null;
    }

    public static void showDialog(Context context, CourseDetailInfo detailInfo, @DetailTagBaseItem.Type int type) {
        if (PatchProxy.proxy(new Object[]{context, detailInfo, new Integer(type)}, null, changeQuickRedirect, true, 5661).isSupported) {
            return;
        }
        try {
            CourseDetailMoreDialog dialog = new CourseDetailMoreDialog(context, detailInfo, type);
            dialog.enableOutsideTouchDismiss(true);
            dialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
