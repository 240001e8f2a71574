/*
 * Connects a RefreshRecyclerView to a paged data source. Builder calls set the adapter, the
 * request object and the empty and error visuals, and then load or loadRefresh starts a request.
 * Results come back through a ListDataViewModel whose list, errMsg and isLoading LiveData are
 * observed. convertList, convertErrorMsg and convertLoading turn them into view states. The mode
 * field, set when a request starts, tells these handlers whether to finish a pull-to-refresh and
 * replace the data or finish a load-more and append it. A headless ListManagerBlankFragment
 * forwards the host's lifecycle so onDestroy can end any pending refresh or load-more animation.
 */
package com.edu.android.common.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.common.utility.ToastUtils;
import com.edu.android.common.manager.adapter.BaseAdapter;
import com.edu.android.common.manager.fragment.ListManagerBlankFragment;
import com.edu.android.common.manager.interdaces.IPager;
import com.edu.android.common.manager.interdaces.OnLifeListener;
import com.edu.android.widget.LoadingDialog;
import com.edu.android.widget.PureLoadingDialog;
import com.edu.android.widget.RefreshRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 创建时请确定数据的 model 类
 * 创建包含该model的adapter，再与当前类进行绑定，即 adapter(BaseAdapter adapter) 方法
 * 创建对该model类数据进行处理的类，与当前类进行绑定，即 dataRequest(BaseListDataRequest baseListDataRequest) 方法
 * 其它可定制的属性进行调用
 * 执行 {@link ListManager#load()} 或 {@link ListManager#loadRefresh()} 方法
 */
public class ListManager implements OnLifeListener {
    /**
     * Request modes. MODE_REFRESH replaces the adapter's data and drives the header; MODE_MORE
     * appends data and drives the footer.
     */
    private static final int MODE_REFRESH = 0; //普通刷新
    private static final int MODE_MORE = 1; //加载更多

    /**
     * Tag used to find or add the blank lifecycle fragment, so managers sharing one
     * FragmentManager reuse one fragment.
     */
    private static final String TAG = "ListManagerBlankFragment";

    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter adapter;
    private LoadingDialog loadingDialog;
    private PureLoadingDialog pureLoadingDialog;
    /**
     * Written by loadData when a request starts and read later, when the result or error arrives,
     * to pick the refresh or load-more branch.
     */
    private int mode;
    /**
     * When true, a refresh error is shown by the adapter instead of the recycler's own error view,
     * and firstRefresh clears the adapter's rows first.
     */
    private boolean showAdapterErrorView = false;
    /**
     * When true, an empty refresh result is shown by the adapter instead of the recycler's empty
     * view, and firstRefresh clears the adapter's rows first.
     */
    private boolean showAdapterEmptyView = false;

    private BaseListDataRequest baseListDataRequest;
    private ListDataViewModel viewModel;
    private IPager pager;
    /**
     * Kept in step with the view model by convertLoading; loadData returns early while it is true.
     */
    private volatile boolean isLoading; //同时只能执行一次

    /**
     * This variant creates no view model, observers or lifecycle hook, so viewModel stays null and
     * the null checks below cover this path.
     */
    public static ListManager with(RefreshRecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new NullPointerException("RefreshRecyclerView is null");
        }
        return new ListManager(recyclerView);
    }

    public static ListManager with(FragmentActivity fragmentActivity, RefreshRecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new NullPointerException("RefreshRecyclerView is null");
        }
        return new ListManager(fragmentActivity, recyclerView);
    }

    /**
     * The delegated constructor runs first because the view model key reads mRefreshRecyclerView's
     * id.
     */
    private ListManager(FragmentActivity fragmentActivity, RefreshRecyclerView recyclerView) {
        this(recyclerView);
        createListDataViewModel(fragmentActivity);
        registerLifeListener(fragmentActivity);
        registerObserver(fragmentActivity);
    }

    private void createListDataViewModel(FragmentActivity fragmentActivity) {
        // The view model is keyed by the recycler view's id, so each list on the same activity gets
        // its own ListDataViewModel and only sees its own lists, errors and loading states.
        viewModel = ViewModelProviders.of(fragmentActivity)
                .get(ListDataViewModel.class.getName() + ":" + mRefreshRecyclerView.getId(), ListDataViewModel.class);
    }

    /**
     * Attached through the activity's fragment manager so the activity's destruction reaches
     * onDestroy and release.
     */
    private void registerLifeListener(FragmentActivity fragmentActivity) {
        ListManagerBlankFragment fragment = getLifeListenerFragment(fragmentActivity.getSupportFragmentManager());
        fragment.addLifeListener(this);
    }

    public static ListManager with(Fragment fragment, RefreshRecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new NullPointerException("RefreshRecyclerView is null");
        }
        return new ListManager(fragment, recyclerView);
    }

    /**
     * The observers use getViewLifecycleOwner, which throws until the fragment's view exists, so
     * build this from onViewCreated or later.
     */
    private ListManager(Fragment fragment, RefreshRecyclerView recyclerView) {
        this(recyclerView);
        registerLifeListener(fragment);
        createListDataViewModel(fragment);
        registerObserver(fragment);
    }

    private void createListDataViewModel(Fragment fragment) {
        viewModel = ViewModelProviders.of(fragment)
                .get(ListDataViewModel.class.getName() + ":" + mRefreshRecyclerView.getId(), ListDataViewModel.class);
    }

    /**
     * Uses the child fragment manager so the blank fragment follows this fragment's lifecycle, not
     * the activity's.
     */
    private void registerLifeListener(Fragment fragment) {
        ListManagerBlankFragment lifeFragment = getLifeListenerFragment(fragment.getChildFragmentManager());
        lifeFragment.addLifeListener(this);
    }

    /**
     * Looks up the existing blank fragment by TAG and only adds a new one when none is found;
     * commitAllowingStateLoss lets the add run even after state has been saved.
     */
    private ListManagerBlankFragment getLifeListenerFragment(FragmentManager fragmentManager) {
        ListManagerBlankFragment fragment = (ListManagerBlankFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ListManagerBlankFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Installs the internal listeners but starts with both gestures disabled; convertList enables
     * load-more once a refresh returns data and the pager reports more.
     */
    private ListManager(RefreshRecyclerView recyclerView) {
        this.mRefreshRecyclerView = recyclerView;
        if (mRefreshRecyclerView != null) {
            mRefreshRecyclerView.setOnRefreshListener(refreshListener);
            mRefreshRecyclerView.setOnLoadMoreListener(loadMoreListener);
            mRefreshRecyclerView.setOnRetryClickListener(retryListener);
            mRefreshRecyclerView.setEnableLoadMore(false);
            mRefreshRecyclerView.setEnableRefresh(false);
        }
    }

    /**
     * Bound to the activity as lifecycle owner, so updates are delivered only while it is at least
     * started and the observers go away when it is destroyed.
     */
    private void registerObserver(FragmentActivity fragmentActivity) {
        viewModel.list.observe(fragmentActivity, list -> {
            convertList(list);
        });
        viewModel.errMsg.observe(fragmentActivity, errMsg -> {
            convertErrorMsg(errMsg);
        });
        viewModel.isLoading.observe(fragmentActivity, isLoading -> {
            convertLoading(isLoading);
        });
    }

    private void registerObserver(Fragment fragment) {
        viewModel.list.observe(fragment.getViewLifecycleOwner(), list -> {
            convertList(list);
        });
        viewModel.errMsg.observe(fragment.getViewLifecycleOwner(), errMsg -> {
            convertErrorMsg(errMsg);
        });
        viewModel.isLoading.observe(fragment.getViewLifecycleOwner(), isLoading -> {
            convertLoading(isLoading);
        });
    }

    /**
     * On a refresh failure, stops the header and shows an error page, either the adapter's or the
     * recycler's. On a load-more failure, keeps the rows already shown, stops the footer and
     * toasts the message if it is non-empty.
     */
    private void convertErrorMsg(String errMsg) {
        if(viewModel != null){
            viewModel.setIsLoading(false);
        }
        if (mode == MODE_REFRESH) {
            mRefreshRecyclerView.finishRefresh();
            if(showAdapterErrorView && adapter != null){
                adapter.showErrorView();
            }else {
                mRefreshRecyclerView.showError();
            }
        } else {
            mRefreshRecyclerView.finishLoadMore();
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtils.showToast(mRefreshRecyclerView.getContext(), errMsg);
            }
        }

    }

    /**
     * A false value returns the view to showing just the recycler; convertList relies on this
     * before it shows the empty view or the content.
     */
    private void convertLoading(boolean isLoading) {
        if (isLoading) {
            this.isLoading = true;
            mRefreshRecyclerView.showLoading();
        } else {
            this.isLoading = false;
            mRefreshRecyclerView.showRecyclerOnly();
        }
    }

    private void convertList(List list) {
        // Reads the pager again so hasMore reflects the page just delivered.
        pager = baseListDataRequest.getPager();
        // Set at once rather than posted, so showRecyclerOnly runs before the views below are shown.
        if(viewModel != null){
            viewModel.isLoading.setValue(false);
        }
        // For a null or empty result, a refresh shows the empty view and a load-more only stops
        // the footer. In either mode, the footer is locked into its no-more state when the pager
        // says nothing is left.
        if (list == null || list.size() == 0) {
            if (mode == MODE_REFRESH) {
                if(showAdapterEmptyView && adapter != null){
                    adapter.showEmptyView();
                }else {
                    mRefreshRecyclerView.showEmpty();
                }
                mRefreshRecyclerView.finishRefresh();
            } else {
                mRefreshRecyclerView.finishLoadMore();
            }
            if (pager != null && !pager.hasMore()) {
                mRefreshRecyclerView.finishLoadMoreWithNoMoreData();
            }
        } else {
            // Example: a refresh returning 20 items with hasMore true replaces the data, clears
            // the no-more flag and enables pull-up. A later load-more returning 5 items with
            // hasMore false appends them and shows the footer's no-more state.
            mRefreshRecyclerView.showContent();
            if (mode == MODE_REFRESH) {
                mRefreshRecyclerView.finishRefresh();
                adapter.setData(list);
                if (pager != null && pager.hasMore()) {
                    mRefreshRecyclerView.setNoMoreData(false); //恢复上拉
                    mRefreshRecyclerView.setEnableLoadMore(true);
                }
            } else {
                if (pager != null && pager.hasMore()) {
                    mRefreshRecyclerView.finishLoadMore();
                } else {
                    mRefreshRecyclerView.finishLoadMoreWithNoMoreData();
                }
                adapter.addData(list);
            }
        }
    }

    /**
     * 设置adapter
     */
    public ListManager adapter(BaseAdapter adapter) {
        // Must be set before loading when either adapter flag is on, because firstRefresh and the
        // flagged branches call methods on adapter.
        this.adapter = adapter;
        mRefreshRecyclerView.setAdapter(adapter);
        return this;
    }

    /**
     * 加载数据的处理类
     */
    public ListManager dataRequest(BaseListDataRequest baseListDataRequest) {
        // Hands over the view model so the request can publish lists, errors and loading state;
        // this must follow the constructor, because the view model is created there.
        this.baseListDataRequest = baseListDataRequest;
        if (baseListDataRequest != null) {
            baseListDataRequest.registerViewModel(viewModel);
        }
        return this;
    }

    /**
     * 设置下拉刷新的刷新头，如MaterialHeader
     */
    public ListManager recyclerHeader(RefreshHeader header) {
        if (header != null) {
            mRefreshRecyclerView.setRefreshHeader(header);
        }
        return this;
    }

    /**
     * 设置底部加载更多部分
     */
    public ListManager recyclerFooter(RefreshFooter footer) {
        if (footer != null) {
            mRefreshRecyclerView.setRefreshFooter(footer);
        }
        return this;
    }

    /**
     * 设置空view图片
     */
    public ListManager emptyImage(@DrawableRes int resId) {
        mRefreshRecyclerView.setEmptyImg(resId);
        return this;
    }

    /**
     * 设置空View提示文本
     */
    public ListManager emptyTip(@StringRes int resId) {
        mRefreshRecyclerView.setEmptyTip(resId);
        return this;
    }

    /**
     * 设置空View提示文本
     */
    public ListManager emptyTip(String text) {
        mRefreshRecyclerView.setEmptyTip(text);
        return this;
    }

    /**
     * 设置错误view图片
     */
    public ListManager errorImage(@DrawableRes int resId) {
        mRefreshRecyclerView.setErrorImg(resId);
        return this;
    }

    /**
     * 设置错误view文本提示
     */
    public ListManager errorTip(@StringRes int resId) {
        mRefreshRecyclerView.setErrorTip(resId);
        return this;
    }

    /**
     * 设置错误view文本提示
     */
    public ListManager errorTip(String text) {
        mRefreshRecyclerView.setErrorTip(text);
        return this;
    }

    /**
     * 重试事件点击监听
     */
    public ListManager onRetryClickListener(View.OnClickListener listener) {
        mRefreshRecyclerView.setOnRetryClickListener(listener);
        return this;
    }

    public ListManager setOnRefreshListener(OnRefreshListener listener) {
        mRefreshRecyclerView.setOnRefreshListener(listener);
        return this;
    }

    public ListManager setOnLoadMoreListener(OnLoadMoreListener listener) {
        mRefreshRecyclerView.setOnLoadMoreListener(listener);
        return this;
    }

    /**
     * autoRefresh
     */
    public void autoRefresh() {
        // Delegates to the view, which starts the refresh animation and so reaches
        // refreshListener.
        mRefreshRecyclerView.autoRefresh();
    }

    /**
     * 刷新加载
     */
    public void loadRefresh() {
        // Sets the loading state in the view model before requesting, so the observer can show the
        // loading view; load skips this step.
        if(viewModel != null){
            viewModel.setIsLoading(true);
        }
        firstRefresh();
    }

    /**
     * The dialog is built once with the recycler's context and reused on later calls.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mRefreshRecyclerView.getContext());
        }
        loadingDialog.show();
    }

    private void showPureLoadingDialog() {
        if (pureLoadingDialog == null) {
            pureLoadingDialog = new PureLoadingDialog(mRefreshRecyclerView.getContext());
        }
        pureLoadingDialog.show();
    }

    /**
     * Dismiss Loading
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (pureLoadingDialog != null && pureLoadingDialog.isShowing()) {
            pureLoadingDialog.dismiss();
        }
    }

    /**
     * 加载
     */
    public void load() {
        firstRefresh();
    }

    /**
     * Clearing the adapter first keeps old rows from staying beside the adapter's own empty or
     * error view.
     */
    private void firstRefresh() {
        if(showAdapterErrorView || showAdapterEmptyView){
            adapter.clearData();
        }
        loadData(MODE_REFRESH);
    }

    /**
     * Drops the call while a request is in flight. With no request object set, nothing happens and
     * mode keeps its old value.
     */
    private void loadData(int mode) {
        if (isLoading) return;
        if (baseListDataRequest != null) {
            this.mode = mode;
            pager = baseListDataRequest.getPager();
            baseListDataRequest.request(pager);
        }
    }

    /**
     * Only acts while a request is pending; it stops the animation for the current mode, and the
     * refresh case stops the footer as well.
     */
    public void release() {
        if (isLoading) {
            switch (mode) {
                case MODE_REFRESH:
                    mRefreshRecyclerView.finishRefresh();
                    mRefreshRecyclerView.finishLoadMore();
                    break;
                case MODE_MORE:
                    mRefreshRecyclerView.finishLoadMore();
                    break;
            }
        }
    }

    public ListManager isShowAdapterErrorView(boolean showAdapterErrorView){
        this.showAdapterErrorView = showAdapterErrorView;
        return this;
    }

    public ListManager isShowAdapterEmptyView(boolean showAdapterEmptyView){
        this.showAdapterEmptyView = showAdapterEmptyView;
        return this;
    }

    /**
     * A pull-down gesture reloads the first page without setting the view model's loading state
     * first.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            firstRefresh();
        }
    };

    /**
     * A pull-up gesture requests the next page in MODE_MORE, so results are appended.
     */
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            loadData(MODE_MORE);
        }
    };

    /**
     * Clears the error page by showing the content, then reloads through loadRefresh, which shows
     * the loading view again.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mRefreshRecyclerView.showContent();
            loadRefresh();
        }
    };

    /**
     * No work is done on this callback; only onDestroy acts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Reached through the blank fragment when its host is destroyed.
     */
    @Override
    public void onDestroy() {
        release();
    }
}
