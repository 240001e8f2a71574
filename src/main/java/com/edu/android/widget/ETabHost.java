/*
 * Hosts a row of tab indicator views and swaps one Fragment per tab into a container through a
 * FragmentManager. Callers run setup, then addTab for each tab. setCurrentTabByTag marks the
 * indicators selected and, through notifyTabChanged, calls switchTab, which hides the previous
 * tab's fragment and adds, attaches or shows the new one in a transaction. Fragment work happens
 * only while the view is attached to a window; before that only the tag and selection are
 * recorded, and onAttachedToWindow reconnects fragments by tag and applies the pending tab. The
 * current tag is saved and restored with the view's instance state.
 */
package com.edu.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ETabHost extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;

    private Context mContext;
    private final ArrayList<TabInfo> tabs = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * The tab whose fragment is currently shown; switchTab compares against it to skip redundant
     * switches.
     */
    private TabInfo lastTab;
    private String currentTabTag;
    private boolean attached;
    private OnTabChangedListener tabChangedListener;
    /**
     * Set when a requested tag was missing, so the next switchTab runs even if the fallback tab is
     * already lastTab.
     */
    private boolean tabNotFound = false;
    private List<Integer> tabViewIds;

    public ETabHost(Context context) {
        super(context, null);
        readAttributes(context, null);
    }

    public ETabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, 21730).isSupported) {
            return;
        }
        final int[] attrId = new int[]{android.R.attr.inflatedId};
        TypedArray ta = context.obtainStyledAttributes(attrs, attrId, 0, 0);
        // The inflatedId attribute gives a default container id, 0 if absent; setup replaces it.
        containerId = ta.getResourceId(0, 0);
        ta.recycle();
    }

    /**
     * 初始化ETabHost
     *
     * @param containerId 切换Fragment的容器
     */
    public void setup(Context context, FragmentManager fm, int containerId) {
        if (PatchProxy.proxy(new Object[]{context, fm, new Integer(containerId)}, this, patchRedirect, false, 21731).isSupported) {
            return;
        }
        // setup must run before the view is attached with tabs, because onAttachedToWindow and
        // switchTab use fragmentManager and mContext.
        this.mContext = context;
        fragmentManager = fm;
        this.containerId = containerId;
        // Android saves and restores state only for views with an id, so without one this view's
        // onSaveInstanceState would never run.
        if (this.getId() == View.NO_ID) {
            this.setId(android.R.id.tabhost);
        }
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        tabChangedListener = listener;
    }

    /**
     * 包装tab view和fragment
     */
    public void addTab(TabSpec tabSpec, Class<?> clazz, Bundle args) {
        if (PatchProxy.proxy(new Object[]{tabSpec, clazz, args}, this, patchRedirect, false, 21733).isSupported) {
            return;
        }
        // Specs with no tag or no indicator view are silently dropped.
        if (tabSpec == null || TextUtils.isEmpty(tabSpec.tag) || tabSpec.indicatorView == null) {
            return;
        }
        String tag = tabSpec.tag;
        TabInfo info = new TabInfo(tag, clazz, args, tabSpec.indicatorView);
        // 通过tag找回之前的fragment
        if (attached) {
            info.fragment = fragmentManager.findFragmentByTag(tag);
            if (info.fragment != null && !info.fragment.isDetached()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.detach(info.fragment);
                ft.commitAllowingStateLoss();
            }
        }

        tabs.add(info);
        addView(tabSpec.indicatorView);

        // 如果当前tab是空的，就设置为第一个
        if (TextUtils.isEmpty(currentTabTag)) {
            // While detached, this only records the tag and the selection; the fragment is created
            // on attach.
            setCurrentTabByTag(tabSpec.tag);
        }
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 21734).isSupported) {
            return;
        }
        super.dispatchWindowFocusChanged(hasFocus);
        if (tabs.isEmpty()) {
            return;
        }

        TabInfo curTab = null;
        for (TabInfo tab : tabs) {
            if (TextUtils.equals(currentTabTag, tab.tag)) {
                curTab = tab;
                break;
            }
        }

        if (curTab == null) {
            return;
        }

        Fragment f = null;
        // Focus changes reach the current tab's fragment view only when the fragment is visible
        // and its view is VISIBLE.
        if (curTab.fragment != null && curTab.fragment.isVisible()) {
            f = curTab.fragment;
        }
        View view = f == null ? null : f.getView();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.dispatchWindowFocusChanged(hasFocus);
        }

        // 非fragment的tab view也分发焦点变化
        if (tabViewIds == null || tabViewIds.isEmpty()) {
            return;
        }
        int count = getChildCount();
        View tabView;
        for (int i = 0; i < count; i++) {
            tabView = getChildAt(i);
            if (tabViewIds.contains(tabView.getId())) {
                tabView.dispatchWindowFocusChanged(hasFocus);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21735).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        String currentTabId = getCurrentTabTag();
        FragmentTransaction ft = null;
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo tab = tabs.get(i);
            // Fragments the manager restored, for example after recreation, are found again by the
            // tag they were added with.
            tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null && !tab.fragment.isDetached()) {
                if (tab.tag.equals(currentTabId)) {
                    // Making the current tab's fragment lastTab means switchTab leaves it as it is
                    // unless tabNotFound is set.
                    lastTab = tab;
                } else {
                    // Fragment at the wrong state. Detach
                    if (ft == null) {
                        // All stray fragments are detached in one shared transaction, which
                        // switchTab then extends and the block below commits.
                        ft = fragmentManager.beginTransaction();
                    }
                    ft.detach(tab.fragment);
                }
            }
        }
        attached = true;

        if (!TextUtils.isEmpty(currentTabId) && !tabs.isEmpty()) {
            ft = switchTab(currentTabId, ft);
            if (ft != null) {
                try {
                    ft.commitAllowingStateLoss();
                    // Executing pending transactions applies the switch synchronously rather than
                    // on a later main-thread pass; IllegalStateException is printed and ignored.
                    fragmentManager.executePendingTransactions();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        } else if (!TextUtils.isEmpty(currentTabId)) {
            // A current tag with no tabs cannot be switched to, so it is treated as an error
            // instead.
            com.bytedance.article.common.monitor.stack.b.a(new Exception("mCurTabId != null but mTabs.isEmpty"), "ETabHost error");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21736).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // While detached, tab changes update the selection and the listener but run no fragment
        // transactions.
        attached = false;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21737);
        if (patchProxyResult.isSupported) {
            return (Parcelable) patchProxyResult.result;
        }
        try {
            Bundle state = new Bundle();
            // Setting the class loader lets the nested superState parcelable be unmarshalled on
            // restore.
            state.setClassLoader(getClass().getClassLoader());
            state.putParcelable("superState", super.onSaveInstanceState());
            state.putString("curTab", getCurrentTabTag());

            return state;
        } catch (Exception e) {
            e.printStackTrace();
            // If building the bundle fails, only the parent state is saved and the current tag is
            // lost.
            return super.onSaveInstanceState();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (PatchProxy.proxy(new Object[]{state}, this, patchRedirect, false, 21738).isSupported) {
            return;
        }
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            String curTabId = bundle.getString("curTab");
            super.onRestoreInstanceState(bundle.getParcelable("superState"));
            // setCurrentTabByTag ignores a null saved tag, and a tag that no longer exists falls
            // back to the first tab.
            setCurrentTabByTag(curTabId);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    private void notifyTabChanged(String tabId) {
        if (PatchProxy.proxy(new Object[]{tabId}, this, patchRedirect, false, 21739).isSupported) {
            return;
        }
        if (attached) {
            // switchTab here only receives tags that setCurrentTabByTag has confirmed or replaced
            // with the first tab, so its unknown-tag exception is not reached from this path.
            FragmentTransaction ft = switchTab(tabId, null);
            if (ft != null) {
                try {
                    ft.commitAllowingStateLoss();
                    fragmentManager.executePendingTransactions();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
        // The listener is called even while detached, when no fragment has been switched.
        if (tabChangedListener != null) {
            tabChangedListener.onTabChanged(tabId);
        }
    }

    /**
     * 切换tab
     */
    private FragmentTransaction switchTab(String tabId, FragmentTransaction ft) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tabId, ft}, this, patchRedirect, false, 21741);
        if (patchProxyResult.isSupported) {
            return (FragmentTransaction) patchProxyResult.result;
        }
        TabInfo newTab = null;
        // The scan does not stop at a match, so with duplicate tags the last tab wins.
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo tab = tabs.get(i);
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        if (newTab == null) {
            throw new IllegalStateException("No tab known for tag " + tabId);
        }
        // Example: selecting the tab already held in lastTab does nothing and returns ft
        // unchanged, possibly null, unless tabNotFound is set.
        if (lastTab != newTab || tabNotFound) {
            tabNotFound = false;
            if (ft == null) {
                ft = fragmentManager.beginTransaction();
            }
            // Custom animations apply only to operations added after this call, so it must come
            // before the hide and add.
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            if (lastTab != null) {
                if (lastTab.fragment != null) {
                    // Hiding rather than detaching keeps the previous fragment's view, so
                    // returning to that tab needs only show.
                    ft.hide(lastTab.fragment);
                }
            }
            if (newTab != null) {
                if (newTab.fragment == null && newTab.fragmentClass != null) {
                    newTab.fragment = Fragment.instantiate(mContext, newTab.fragmentClass.getName(), newTab.arguments);
                    // Adding with the tab's tag is what lets findFragmentByTag reconnect this
                    // fragment on a later attach.
                    ft.add(containerId, newTab.fragment, newTab.tag);
                } else {
                    //如果Fragment被释放了，这里会闪退
                    if (newTab.fragment.isDetached()) {
                        ft.attach(newTab.fragment);
                    }
                    if (newTab.fragment.isHidden()) {
                        ft.show(newTab.fragment);
                    }

                    try {
                        if (newTab != null && newTab.fragmentClass != null) {
                            if (TextUtils.equals(newTab.tag, "mycourse")) {
                                // Only the tab tagged mycourse has onResume called directly each
                                // time it is shown again; any exception from it is caught so the
                                // switch still completes.
                                newTab.fragment.onResume();
                            }
                        }
                    } catch (Exception e) {
                        com.bytedance.article.common.monitor.stack.b.a(e, "tabSwitch");
                    }
                }
            }
            lastTab = newTab;
        }

        return ft;
    }

    /**
     * 切换tab
     */
    public void setCurrentTabByTag(String tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, 21742).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // The tag is recorded first so that a detached host still applies it on attach, unless it
        // is replaced below.
        currentTabTag = tag;
        boolean hasTargetTag = false;
        // Fragment classes of all tabs, used below to find fragments that belong to no tab.
        List<Class> tabClazzs = new ArrayList<>();
        for (TabInfo tabInfo : tabs) {
            if (tabInfo != null && tabInfo.indicatorView != null) {
                tabClazzs.add(tabInfo.fragmentClass);
                if (TextUtils.equals(tabInfo.tag, currentTabTag)) {
                    hasTargetTag = true;
                }
            }
        }
        if (!hasTargetTag) {
            tabNotFound = true;
            // With no tabs, the unknown tag stays recorded and nothing else happens.
            if (tabs.isEmpty()) {
                return;
            }
            // Example: asking for tag x when the tabs are home and mine selects home instead.
            tag = tabs.get(0).tag;
            currentTabTag = tag;

            // 隐藏不属于任何tab的fragment
            if (fragmentManager != null) {
                List<Fragment> fragmentList = fragmentManager.getFragments();
                if (fragmentList != null) {
                    for (Fragment f : fragmentList) {
                        if (f == null || tabClazzs.contains(f.getClass())) {
                            continue;
                        }
                        // Each foreign fragment is hidden in its own committed transaction,
                        // separate from the tab switch.
                        final FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.hide(f);
                        ft.commitAllowingStateLoss();
                    }
                }
            }
        }
        // Indicators whose tag matches the chosen tag are selected and all others are cleared.
        for (TabInfo tabInfo : tabs) {
            if (tabInfo != null && tabInfo.indicatorView != null) {
                if (TextUtils.equals(tabInfo.tag, tag)) {
                    tabInfo.indicatorView.setSelected(true);
                } else {
                    tabInfo.indicatorView.setSelected(false);
                }
            }
        }
        notifyTabChanged(tag);
    }


    public String getCurrentTabTag() {
        return currentTabTag;
    }

    public int getCurrentTab() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21743);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo tabInfo = tabs.get(i);
            if (TextUtils.equals(currentTabTag, tabInfo.tag)) {
                return i;
            }
        }
        // Returns -1 when no tab matches the current tag, for example before any tab is added.
        return -1;
    }

    public static class TabSpec {

        /**
         * ETabHost reads these fields directly, which Java allows for a nested class's private
         * members.
         */
        private String tag;
        private View indicatorView;

        public TabSpec(String tag, View tabIndicatorView) {
            this.tag = tag;
            this.indicatorView = tabIndicatorView;
        }
    }

    public interface OnTabChangedListener {

        /**
         * @param tabId The tab ID of the newly selected tab.
         */
        void onTabChanged(String tabId);
    }

    /**
     * 存储tab与Fragment关联
     */
    static final class TabInfo {

        private final String tag;
        private final Class<?> fragmentClass;
        private final Bundle arguments;
        private final View indicatorView;
        /**
         * Filled lazily, either by switchTab or by a lookup by tag on attach; null until then.
         */
        private Fragment fragment;

        TabInfo(String _tag, Class<?> _class, Bundle _arguments, View indicatorView) {
            tag = _tag;
            fragmentClass = _class;
            arguments = _arguments;
            this.indicatorView = indicatorView;
        }
    }
}
