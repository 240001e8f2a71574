/*
 * Feeds a pager with one FAQFragment per top-level FAQList, and titles each page with that entry's
 * question name. setFaqLists replaces the held entries and calls notifyDataSetChanged. Because
 * getItemPosition always returns POSITION_NONE, every existing page is then rebuilt. getItem
 * copies the entry's children into a new ArrayList and hands it to the fragment as the "data"
 * Parcelable list argument, which works because FAQList implements Parcelable.
 */
package com.edu.android.daliketang.mine.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.edu.android.daliketang.mine.activity.FAQFragment;
import com.edu.android.daliketang.mine.bean.FAQList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class FAQPagerAdapter extends FragmentStatePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Never reassigned after the constructor; setFaqLists changes its contents in place.
     */
    private List<FAQList> faqLists;

    public FAQPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
        faqLists = new ArrayList<>();
    }

    public void setFaqLists(List<FAQList> faqLists) {
        if (PatchProxy.proxy(new Object[]{faqLists}, this, changeQuickRedirect, false, 9985).isSupported) {
            return;
        }
        // A null list is ignored and the current pages stay; an empty list clears all pages.
        if (faqLists == null) {
            return;
        }
        this.faqLists.clear();
        this.faqLists.addAll(faqLists);
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        // When redirected, the proxy's result is cast and returned in place of a new fragment.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false,
                9986);
        if (proxyResult.isSupported) {
            return (Fragment) proxyResult.result;
        }
        // Copied into an ArrayList because putParcelableArrayList needs that type, while
        // getChildren returns a plain List.
        ArrayList<FAQList> list = new ArrayList<>();
        list.addAll(faqLists.get(position).getChildren());
        FAQFragment faqFragment = new FAQFragment();
        Bundle bundle = new Bundle();

        bundle.putParcelableArrayList("data", list);
        faqFragment.setArguments(bundle);

        return faqFragment;
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false,
                9988);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        return faqLists.get(position).getQuestionName();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells the pager that no old fragment keeps its place, so all of them are
        // recreated after setFaqLists.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                9987);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        return faqLists.size();
    }
}
