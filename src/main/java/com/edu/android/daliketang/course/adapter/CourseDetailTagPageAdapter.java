/*
 * Builds the tabbed pages of a course detail screen from a CourseDetailInfo. bindDetail turns up
 * to three non-empty lists (materials, required devices, services) into two parallel lists: tag
 * items and ready-made page views, always in that order. The pager reads the page count and titles
 * from items and reads views by position from pageViews, so the two lists must keep the same
 * length and order. Because getItemPosition reports every page as gone, each bindDetail makes the
 * pager destroy and re-instantiate all pages.
 */
package com.edu.android.daliketang.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.edu.android.daliketang.course.entity.detail.CourseDetailInfo;
import com.edu.android.daliketang.course.entity.detail.DetailTagBaseItem;
import com.edu.android.daliketang.course.entity.detail.DeviceTagItem;
import com.edu.android.daliketang.course.entity.detail.MaterialTagItem;
import com.edu.android.daliketang.course.entity.detail.ServiceTagItem;
import com.edu.android.daliketang.course.widget.BookListView;
import com.edu.android.daliketang.course.widget.PairListView;
import com.edu.android.daliketang.course.widget.TagListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailTagPageAdapter extends PagerAdapter {
    /**
     * Each method passes this redirect and its own numeric id to PatchProxy.proxy; when the result
     * is supported, that result replaces the method's normal body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Holds the data and title for each page, index-aligned with pageViews.
     */
    private List<DetailTagBaseItem> items = new ArrayList<>();
    /**
     * Views are created once per bindDetail and reused; instantiateItem only attaches them and
     * never builds new ones.
     */
    private List<View> pageViews = new ArrayList<>();
    private Context context;

    public CourseDetailTagPageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4062);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        return this.items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{container, Integer.valueOf(position)}, this, patchRedirect, false, 4063);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        // position is always below items.size(), which equals pageViews.size() because bindDetail
        // grows both lists together, so this lookup stays in range.
        View pageView = this.pageViews.get(position);
        container.addView(pageView);
        // The view itself is the page key, which is why isViewFromObject can compare by identity.
        return pageView;
    }



    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (PatchProxy.proxy(new Object[]{container, Integer.valueOf(position), object}, this, patchRedirect, false, 4064).isSupported) {
            return;
        }
        // Detaches the view from the pager but keeps it in pageViews, so a later instantiateItem
        // at the same position re-adds the same instance.
        container.removeView((View) object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, patchRedirect, false, 4065);
        if (patchProxyResult.isSupported) {
            return (CharSequence) patchProxyResult.result;
        }
        return this.items.get(position).getTitle();
    }

    public void bindDetail(CourseDetailInfo courseDetailInfo) {
        if (PatchProxy.proxy(new Object[]{courseDetailInfo}, this, patchRedirect, false, 4066).isSupported) {
            return;
        }
        // A null info returns before clearing, so the previous pages stay and no change is
        // notified.
        if (courseDetailInfo == null) {
            return;
        }
        // Both lists are cleared together so no stale tab or view survives a rebind.
        this.items.clear();
        this.pageViews.clear();
        // A null or empty list skips its tab, and later tabs shift down; for example, no materials
        // but devices and services gives position 0 = TagListView for devices and position 1 =
        // PairListView for services.
        if (!(courseDetailInfo.getAlongMaterialList() == null || courseDetailInfo.getAlongMaterialList().size() == 0)) {
            // The material tab also carries the along declaration next to the material list.
            MaterialTagItem materialTagItem = new MaterialTagItem(courseDetailInfo.getAlongMaterialList(), courseDetailInfo.getAlongDeclaration());
            this.items.add(materialTagItem);
            BookListView bookListView = new BookListView(this.context);
            bookListView.setData(materialTagItem);
            this.pageViews.add(bookListView);
        }
        if (!(courseDetailInfo.getDevicesRequire() == null || courseDetailInfo.getDevicesRequire().size() == 0)) {
            DeviceTagItem deviceTagItem = new DeviceTagItem(courseDetailInfo.getDevicesRequire());
            this.items.add(deviceTagItem);
            TagListView tagListView = new TagListView(this.context);
            tagListView.setData(deviceTagItem);
            this.pageViews.add(tagListView);
        }
        if (!(courseDetailInfo.getServices() == null || courseDetailInfo.getServices().size() == 0)) {
            ServiceTagItem serviceTagItem = new ServiceTagItem(courseDetailInfo.getServices());
            this.items.add(serviceTagItem);
            PairListView pairListView = new PairListView(this.context);
            pairListView.setData(serviceTagItem);
            this.pageViews.add(pairListView);
        }
        for (View view : this.pageViews) {
            // Each page fills the pager in both directions.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Notified only after both lists are complete, so the pager never sees a count that
        // disagrees with pageViews.
        notifyDataSetChanged();
    }

    // POSITION_NONE: pages are rebuilt on every data change
    @Override 
    public int getItemPosition(@NonNull Object object) {
        return -2;
    }

    /**
     * Returns the adapter's own list, so it reflects the most recent bindDetail.
     */
    public List<DetailTagBaseItem> getItems() {
        return this.items;
    }
}
