/*
 * Base ViewPager adapter that keeps its own copy of the page items and reuses up to three page
 * views. instantiateItem takes a view from the pool, lets the subclass bind it, and adds it
 * full-size to the container. destroyItem removes the view and returns it to the pool, so pages
 * share views across swipes.
 */
package com.edu.android.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;
import androidx.viewpager.widget.PagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public  abstract class BasePagerAdapter<T,V extends View> extends PagerAdapter {
    public static ChangeQuickRedirect changeRedirect;

    protected List<T>items =new ArrayList<>();

    /**
     * Receives a pooled view to rebind, or null when the pool is empty, and must return the view
     * to show. It should not add the view to the container itself, since instantiateItem does.
     */
    public abstract V bindPageView(ViewGroup container,V contentView,int position);

    private Pools.SimplePool<V> viewPool=new Pools.SimplePool<>(3);
    @Override
    public int getCount(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,
                changeRedirect,false,1006);
        if (result.isSupported){
            return (Integer) result.result;
        }
        return items.size();
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container,new Integer(position)},this,
                changeRedirect,false,1007);
        if (result.isSupported){
            return result.result;
        }
        V view = viewPool.acquire();
        view =bindPageView(container,view,position);
        container.addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeRedirect, false, 1008).isSupported) {
            return;
        }
        View view = (View)object;
        // SimplePool.release drops the view when three are already pooled, and throws if the same
        // view is released twice.
        container.removeView(view);
        ((Pools.SimplePool) this.viewPool).release(view);
    }
    @Override
    public boolean isViewFromObject(@NonNull View view,@NonNull Object object){
        return view==object;
    }

    @Override
    public int getItemPosition(@NonNull Object object){
        // POSITION_NONE makes ViewPager destroy and recreate every page on each
        // notifyDataSetChanged, so setItems rebinds all visible pages.
        return POSITION_NONE;
    }

    public void setItems(List<T>items){
        if (PatchProxy.proxy(new Object[]{items}, this, changeRedirect, false, 1009).isSupported) {
            return;
        }
        // A null list is ignored and leaves the current items unchanged; otherwise the entries are
        // copied into the adapter's own list.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }
}
