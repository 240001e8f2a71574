/*
 * Shows the user's exchange records as a paged list that grows through load-more. initData and
 * each load-more call loadData, which asks for 20 records starting at the adapter's current item
 * count and appends what comes back. The loading dialog appears only while the list is empty. The
 * empty or error state is shown only when no record has been loaded at all, so a failed later page
 * leaves earlier records on screen.
 */
package com.edu.android.daliketang.goldmall.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.ToastUtils;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.w;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.goldmall.R;
import com.edu.android.daliketang.goldmall.image.GoldMallNetCallback;
import com.edu.android.daliketang.goldmall.adapter.GoldMallExchangeRecordAdapter;
import com.edu.android.daliketang.goldmall.net.IGoldMallService;
import com.edu.android.daliketang.goldmall.net.response.MallV1ExchangeRecordsResponse;
import com.edu.android.daliketang.goldmall.widget.GoldMallItemDecoration;
import com.edu.android.utils.ResourceUtils;
import com.edu.android.widget.EmptyErrorView;
import com.edu.android.widget.LoadMoreFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class GoldMallExchangeRecordFragment extends BaseFragment {
    
    private View mRootView;
    private GoldMallExchangeRecordAdapter mAdapter;
    private EmptyErrorView mEmptyErrorView;
    private SmartRefreshLayout mRefreshLayout;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView=inflater.inflate(R.layout.goldmall_fragment_list,null);
        return mRootView;
    }
    
    @Override
    public void initView() {
        mEmptyErrorView=mRootView.findViewById(R.id.errorView);
        mEmptyErrorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // The adapter holds the loaded records and is the only source of the paging offset and of
        // the first-load check.
        mAdapter = new GoldMallExchangeRecordAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView = mRootView.findViewById(R.id.recyclerLayout);
      
        // Two decorations are used, and RecyclerView adds their offsets together, so the 16dp side
        // insets below come on top of what GoldMallItemDecoration gives for 12dp.
        recyclerView.addItemDecoration(new GoldMallItemDecoration((int) ToastUtils.dipToPx(getContext(), 12)));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only left and right are set; top and bottom stay at zero.
                outRect.set(ResourceUtils.dpToPx(16.0f),0,ResourceUtils.dpToPx(16.0f),0);
            }
        });
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
    
        
        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.c(false);
        mRefreshLayout.b(true);
        mRefreshLayout.a(new LoadMoreFooter(getContext()));
        // Load-more goes through the same loadData, so the offset moves forward as records are
        // appended.
        mRefreshLayout.a(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }
    
    @Override
    public void initData(Bundle savedInstanceState) {
        loadData();
    }
    
    private void loadData(){
        // An empty record list means the first load, which is the only time the blocking dialog is
        // shown.
        if(mAdapter.getRecords().size()==0){
            //第一次加载数据
            showPureLoadingDialog();
        }
        
        // The empty/error view is hidden before each request so a retry does not leave an old
        // state showing over new results.
        mEmptyErrorView.setVisibility(View.GONE);
        b_2<MallV1ExchangeRecordsResponse> call=ApiServiceHolder.getInstance()
                .getService(IGoldMallService.class)
                .exchangeRecords(20,mAdapter.getItemCount());
        call.a(new GoldMallNetCallback<MallV1ExchangeRecordsResponse>(this){
            @Override
            public void a(b_2<MallV1ExchangeRecordsResponse> call, w<MallV1ExchangeRecordsResponse> resp) {
                super.a(call, resp);
                // An answer without a body was already handed to the failure path by the base callback.
                if(!isViewValid() || resp == null || resp.e() == null){
                    return ;
                }
                dismissPureLoadingDialog();
                mRefreshLayout.a(50,true,false);
                MallV1ExchangeRecordsResponse response=resp.e();
                // New records are appended, never replacing earlier pages.
                mAdapter.addRecords(response.getRecords());
                if(!response.getHasMore()){
                    mRefreshLayout.n();
                }

                // Checked after appending, so the empty state appears only when even the first
                // page had no records.
                if(mAdapter.getRecords().size()==0){
                    mEmptyErrorView.setImageResource(R.drawable.ic_empty_course);
                    mEmptyErrorView.setText("暂无兑换记录");
                    mEmptyErrorView.showEmptyState();
                }
            }
    
            @Override
            public void a(b_2<MallV1ExchangeRecordsResponse> call, Throwable t) {
                super.a(call, t);
                if(!isViewValid()){
                    return ;
                }
                dismissPureLoadingDialog();
                mRefreshLayout.a(50,false,false);
                // A failure shows the error state only when nothing has loaded; otherwise the
                // loaded records stay and only the load-more is finished.
                if(mAdapter.getRecords().size()==0){
                    mEmptyErrorView.setImageResource(R.drawable.ic_network_error);
                    mEmptyErrorView.setText(getResources().getString(R.string.goldmall_net_error_tip));
                    mEmptyErrorView.showErrorState();
                }
            }
        });
    }
}
