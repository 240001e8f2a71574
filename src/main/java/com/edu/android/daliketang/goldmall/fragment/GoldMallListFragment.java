/*
 * Shows the coin mall's product list in a two-column grid with a full-width first row, and pages
 * it 20 items at a time. initView wires the grid, the pull-to-refresh and load-more listeners and
 * the retry button, and each of these calls loadData. initData starts the first load. loadData
 * picks an offset from the adapter's current item count. Its callback then either replaces or
 * appends products and updates the coin count, or, on failure, shows an error state only while the
 * list is empty. The callbacks use views found in initView without null checks, so initView must
 * run before any load.
 */
package com.edu.android.daliketang.goldmall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.ToastUtils;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.w;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.goldmall.R;
import com.edu.android.daliketang.goldmall.image.GoldMallNetCallback;
import com.edu.android.daliketang.goldmall.adapter.GoldMallListAdapter;
import com.edu.android.daliketang.goldmall.net.IGoldMallService;
import com.edu.android.daliketang.goldmall.net.response.MallV1ProductListResponse;
import com.edu.android.daliketang.goldmall.widget.GoldMallGridItemDecoration;
import com.edu.android.widget.EmptyErrorView;
import com.edu.android.widget.LoadMoreFooter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 类描述：金币商城
 */
public class GoldMallListFragment extends BaseFragment {
    /**
     * Robust patch hook: each method first asks PatchProxy whether a patch takes over this call,
     * and returns at once if it does.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private SmartRefreshLayout mRefreshLayout;
    private GoldMallListAdapter mAdapter;
    /**
     * Inflated once in onCreateView; initView finds every child view through it, and the network
     * callbacks then use those views.
     */
    private View mRootView;
    private EmptyErrorView mEmptyErrorView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 9180);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflated with no parent, so the container's layout params are not applied to the root.
        mRootView = inflater.inflate(R.layout.goldmall_fragment_list, null);
        return mRootView;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9181).isSupported) {
            return;
        }

        mEmptyErrorView = mRootView.findViewById(R.id.errorView);
        mEmptyErrorView.setRetryClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9189).isSupported) {
                    return;
                }
                // Retry takes the append path; with nothing loaded the offset works out to 0, as
                // traced in loadData.
                loadData(false);
            }
        });

        mAdapter = new GoldMallListAdapter();
        // Two spans per row: position 0 returns both spans, and every later item takes one, so
        // items 1 and 2 share the second row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 首项占满两列
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        RecyclerView recyclerView = mRootView.findViewById(R.id.recyclerLayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // The spacing is 12dp converted to pixels for this screen, with the same span count of 2
        // as the layout manager.
        recyclerView.addItemDecoration(new GoldMallGridItemDecoration((int) ToastUtils.dip2Px(getContext(), 12.0F), 2));

        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.c(true);
        mRefreshLayout.b(true);
        mRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            if (PatchProxy.proxy(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 9184).isSupported) {
                return;
            }
            // A refresh sends offset 0, and its callback replaces the whole product list rather
            // than appending.
            loadData(true);
        });
        mRefreshLayout.a(new LoadMoreFooter(getContext()));
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (PatchProxy.proxy(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 9190).isSupported) {
                    return;
                }
                // Load-more appends the next page, starting at the offset computed from the items
                // already shown.
                loadData(false);
            }
        });
    }

    @Override public void initData(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9182).isSupported) {
            return;
        }
        loadData(false);
    }

    /**
     * Asks for 20 products. A refresh asks from offset 0; otherwise the offset is the adapter's
     * item count minus one, floored at 0. For example, 21 items give offset 20, and 0 items give
     * max(-1, 0) = 0.
     */
    public void loadData(boolean isRefresh) {
        if (PatchProxy.proxy(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9183).isSupported) {
            return;
        }
        // The blocking loading dialog appears only while no products are shown, so paging or
        // refreshing over an existing list leaves it visible.
        if (mAdapter != null && mAdapter.getProducts().size() == 0) {
            showPureLoadingDialog();
        }

        // Hides any earlier empty or error state before each request, so a retry does not leave
        // the old message on screen while loading.
        mEmptyErrorView.setVisibility(View.GONE);
        ApiServiceHolder.getInstance().getService(IGoldMallService.class)
                .productList(20, isRefresh ? 0 : Math.max(mAdapter.getItemCount() - 1, 0))
                .a(new GoldMallNetCallback<MallV1ProductListResponse>(this) {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override public void a(b_2<MallV1ProductListResponse> call,
                                                    w<MallV1ProductListResponse> response) {
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 9191).isSupported) {
                            return;
                        }
                        super.a(call, response);
                        // The response can arrive after the fragment has left its activity; stop
                        // before touching any views. An answer without a body was already handed
                        // to the failure path by the base callback.
                        if (isDetached() || response == null || response.e() == null) {
                            return;
                        }
                        dismissPureLoadingDialog();
                        mRefreshLayout.l();
                        mRefreshLayout.a(50, true, false);

                        MallV1ProductListResponse productListResponse = response.e();
                        // The coin count is reset from every answer, whether the page was a
                        // refresh or an appended page.
                        mAdapter.setGoldCount(productListResponse.getCoinCount());

                        if (isRefresh) {
                            mAdapter.setProducts(productListResponse.getProductList());
                        } else {
                            mAdapter.addProducts(productListResponse.getProductList());
                        }

                        if (!productListResponse.getHasMore()) {
                            mRefreshLayout.n();
                        }

                        // Checked after this page is applied, so an empty appended page keeps the
                        // items already listed; only an empty total shows the empty state.
                        if (mAdapter.getProducts().size() == 0) {
                            mEmptyErrorView.setImageResource(R.drawable.ic_empty_course);
                            mEmptyErrorView.setText("暂无可兑换商品\n敬请期待~");
                            mEmptyErrorView.showEmptyState();
                        }

                        // Reports the page start with 1 here and 2 in the failure path below.
                        monitorPageStart("goldmall", "native_enter", 1);
                    }

                    @Override
                    public void a(b_2<MallV1ProductListResponse> call, Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{call, throwable}, this, changeQuickRedirect, false, 9192).isSupported) {
                            return;
                        }
                        super.a(call, throwable);
                        if (isDetached()) {
                            return;
                        }
                        dismissPureLoadingDialog();
                        mRefreshLayout.l();
                        mRefreshLayout.a(50, false, false);

                        // A failed page keeps the products already shown; the error state with its
                        // retry button appears only when nothing has loaded yet.
                        if (mAdapter.getProducts().size() == 0) {
                            mEmptyErrorView.setImageResource(R.drawable.ic_network_error);
                            mEmptyErrorView.setText(getResources().getString(R.string.goldmall_net_error_tip));
                            mEmptyErrorView.showErrorState();
                        }

                        monitorPageStart("goldmall", "native_enter", 2);
                    }
                });
    }
}
