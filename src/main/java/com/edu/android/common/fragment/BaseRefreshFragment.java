/*
 * Base list screen that combines a pull-to-refresh layout, a RecyclerView, a loading view and an
 * empty/error view. onCreateView inflates the root layout, and initView must run after it.
 * initView connects the pull gesture to refresh(), scrolling near the end to loadMore(page), and
 * the error view's retry to loadData(). Subclasses supply the adapter and the three loaders, then
 * return their results through setData, which decides whether the list, the empty state or the
 * error state is shown. The fragment itself receives the adapter's item clicks as its
 * OnItemClickListener.
 */
package com.edu.android.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.adapter.BaseRecycleViewAdapter;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.helper.NetHelper;
import com.edu.android.daliketang.R;
import com.edu.android.widget.EmptyErrorView;
import com.edu.android.widget.LoadingView;
import com.edu.android.widget.LottieRefreshHeader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.f.d;

import java.util.List;

public abstract class BaseRefreshFragment<T extends TypedItem> extends BaseFragment implements OnItemClickListener<T> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private LoadingView loadView;
    protected EmptyErrorView errorView;
    protected SmartRefreshLayout mRefreshLayout;
    protected RelativeLayout rootView;
    protected BaseRecycleViewAdapter<T> adapter;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    /**
     * Kept so that a value set through setEnableRefresh before initView still takes effect when
     * the layout is set up.
     */
    private boolean refreshLayoutEnabled = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1156);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The layout root must be a RelativeLayout because of the cast; it is inflated without
        // attaching, and the returned view is attached by the framework.
        rootView = (RelativeLayout) inflater.inflate(R.layout.common_fragment_base_refresh, container, false);
        return rootView;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1157).isSupported) {
            return;
        }
        // rootView is set only in onCreateView, so calling initView before it fails on null.
        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.refresh_recycler_view);
        // Each pull gesture calls the subclass's refresh().
        mRefreshLayout.a((d) refreshlayout -> {
            if (PatchProxy.proxy(new Object[]{refreshlayout}, this, changeQuickRedirect, false, 1164).isSupported) {
                return;
            }
            refresh();
        });
        // Applies the flag stored by setEnableRefresh, which is true by default.
        mRefreshLayout.c(refreshLayoutEnabled);
        mRefreshLayout.b(false);
        LottieRefreshHeader lottieRefreshHeader = new LottieRefreshHeader(getContext());
        mRefreshLayout.a(lottieRefreshHeader);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // createAdapter is called once, here; it must not return null because the click listener
        // is set on the result right away.
        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Shares the RecyclerView's layoutManager so positions are read from the same layout; the
        // first loadMore call receives page 1.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(page), Integer.valueOf(totalItemsCount), view}, this, changeQuickRedirect, false, 1165).isSupported) {
                    return;
                } else {
                    loadMore(page);
                }
            }
        });
        loadView = rootView.findViewById(R.id.loading_view);
        errorView = rootView.findViewById(R.id.error_view_layout);
        errorView.setRetryClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1163).isSupported) {
                return;
            }
            // Without a network connection the retry does nothing and the error view stays
            // visible.
            if (!NetHelper.checkNetwork(true)) {
                return;
            }
            // Same steps as showLoadView, followed by loadData(); setData later hides the loading
            // view.
            loadView.setVisibility(View.VISIBLE);
            loadView.startLoading();
            errorView.setVisibility(View.GONE);
            loadData();
        });
    }

    public abstract BaseRecycleViewAdapter<T> createAdapter();

    /**
     * 子类需重写方法，开始加载列表数据
     */
    public abstract void loadData();

    /**
     * 子类需重写方法，加载列表更多数据
     *
     * @param page 加载页数
     */
    public abstract void loadMore(final int page);

    /**
     * 子类需重写方法，刷新加载数据，重置加载数据
     */
    public abstract void refresh();

    @Override
    public void initSkin() {
    }

    public void showLoadView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1158).isSupported) {
            return;
        }
        loadView.setVisibility(View.VISIBLE);
        loadView.startLoading();
        errorView.setVisibility(View.GONE);
    }

    /**
     * 获取数据后调用，出错时数据为null
     *
     * @param tDatas 列表数据
     */
    public void setData(List<T> tDatas) {
        if (PatchProxy.proxy(new Object[]{tDatas}, this, changeQuickRedirect, false, 1159).isSupported) {
            return;
        }
        // Runs for every result, success or failure, before any view changes.
        mRefreshLayout.l();
        if (loadView.getVisibility() == View.VISIBLE) {
            loadView.setVisibility(View.GONE);
            loadView.stopLoading();
        }
        // A null list keeps the current items, so a failed reload leaves existing data on screen.
        if (tDatas != null) {
            adapter.setItems(tDatas);
        }
        // Example: null with 0 items shows the error state, an empty list shows the empty state,
        // and null while 10 items remain just hides the error view.
        if (tDatas == null && adapter.getItemCount() == 0) {
            showErrorView();
        } else {
            if (adapter.getItemCount() == 0) {
                showEmptyView();
            } else {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    public void showEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1160).isSupported) {
            return;
        }
        errorView.showEmptyState();
    }

    public void showErrorView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1161).isSupported) {
            return;
        }
        errorView.showErrorState();
    }

    public void setEnableRefresh(boolean enable) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1162).isSupported) {
            return;
        }
        this.refreshLayoutEnabled = enable;
        // Before initView the layout does not exist yet, so the stored flag is applied there
        // instead.
        if (mRefreshLayout != null) {
            mRefreshLayout.c(enable);
        }
    }
}
