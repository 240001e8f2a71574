/*
 * Shows one gold-mall product: initData reads the product id from the hosting activity's intent,
 * requests its detail through IGoldMallService, and turns the answer into an ordered list of typed
 * items for GoldMallDetailAdapter. initView must run first, because the callbacks use the error
 * view, the exchange button and the adapter that it sets up. The response's show status picks the
 * exchange button's label and whether it is enabled, and some statuses also cover the list with
 * the full-screen error view. A scroll listener fades the title in as the first list row moves up,
 * so the title is fully visible once that row has scrolled 150dp.
 */
package com.edu.android.daliketang.goldmall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.ToastUtils;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.w;
import com.bytedance.router.Router;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.adapter.BaseRecycleViewAdapter;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.widget.FullScreenEmptyErrorView;
import com.edu.android.daliketang.goldmall.R;
import com.edu.android.daliketang.goldmall.image.GoldMallNetCallback;
import com.edu.android.daliketang.goldmall.adapter.GoldMallDetailAdapter;
import com.edu.android.daliketang.goldmall.net.IGoldMallService;
import com.edu.android.daliketang.goldmall.net.response.DetailContentItem;
import com.edu.android.daliketang.goldmall.net.response.ItemSpec;
import com.edu.android.daliketang.goldmall.net.response.MallV1ProductDetailResponse;
import com.edu.android.daliketang.goldmall.net.response.ProductDetail;
import com.edu.android.daliketang.goldmall.net.response.TagListItem;
import com.edu.android.daliketang.goldmall.net.response.TextItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GoldMallDetailFragment extends BaseFragment {
    
    private TextView mTitle, mExchangeTv;
    
    private View mRootView;
    
    private BaseRecycleViewAdapter<TypedItem> mAdapter;
    
    /**
     * Only a placeholder; initView replaces it with 150dp in pixels before any scroll can happen.
     */
    private int mShowTitleLimit = 1000;
    
    private RecyclerView mRecyclerView;
    private FullScreenEmptyErrorView mErrorView;
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.goldmall_fragment_detail, null, false);
        return mRootView;
    }
    
    @Override
    public void initView() {
        mErrorView = mRootView.findViewById(R.id.errorView);
        // Retry re-runs the whole request, loading dialog included, with no saved state.
        mErrorView.setRetryClickListener(view -> {
            initData(null);
        });
        mExchangeTv = mRootView.findViewById(R.id.detail_exchange_tv);
        
        mRootView.findViewById(R.id.back_btn)
                .setOnClickListener(view -> getActivity().onBackPressed());
        mTitle = mRootView.findViewById(R.id.detail_title);
        int statusHeight = ToastUtils.getStatusBarHeight(getContext());
        // The status bar height is added to the layout's own top padding so the title text sits
        // below the status bar.
        mTitle.setPadding(mTitle.getPaddingLeft(), statusHeight + mTitle.getPaddingTop(),
                mTitle.getPaddingRight(), mTitle.getPaddingBottom());
        // This is the scroll distance over which the title goes from transparent to opaque.
        mShowTitleLimit = (int) ToastUtils.dipToPx(mRootView.getContext(), 150);
        mAdapter = new GoldMallDetailAdapter();
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // With no children there is no row to measure, so the alpha is left as it is.
                if(recyclerView.getChildCount()<1){
                    return;
                }
                View view= recyclerView.getChildAt(0);
                int curViewHash=view.hashCode();
                Object o=recyclerView.getTag(R.id.goldmall_tag_first_child);
                int lastViewHash=0;
                if(o!=null){
                    lastViewHash=(int)o;
                }
                
                //不同View
                if(lastViewHash!=0&&lastViewHash!=curViewHash){
                    return;
                }
                if(lastViewHash==0){
                    recyclerView.setTag(R.id.goldmall_tag_first_child,curViewHash);
                }
                // Alpha is the distance the row has moved up, capped at the limit, divided by the
                // limit: with a limit of 300px and a top of -150, alpha is 150/300 = 0.5, and any
                // top of -300 or beyond gives 1.0.
                mTitle.setAlpha(1.0f*Math.min(Math.abs(view.getTop()),mShowTitleLimit)/mShowTitleLimit);
            }
        });
    }
    
    @Override
    public void initData(Bundle savedInstanceState) {
        // The product id comes from the activity's "product_id" extra, not from fragment
        // arguments.
        b_2<MallV1ProductDetailResponse> call = ApiServiceHolder.getInstance()
                .getService(IGoldMallService.class)
                .productDetail(
                        getActivity().getIntent().getStringExtra("product_id")
                );
        showPureLoadingDialog();
        call.a(new GoldMallNetCallback<MallV1ProductDetailResponse>(this) {
            @Override
            public void a(b_2<MallV1ProductDetailResponse> call, w<MallV1ProductDetailResponse> resp) {
                super.a(call, resp);
                // An answer without a body was already handed to the failure path by the base callback.
                if(isDetached() || resp == null || resp.e() == null){
                    return ;
                }
                dismissPureLoadingDialog();
                mErrorView.hide();
                MallV1ProductDetailResponse response=resp.e();
                ProductDetail productDetail=response.getProductDetail();
                // A body with no product detail goes to the Throwable overload with a null cause,
                // which shows the network-error state.
                if(productDetail==null){
                    a(call, (Throwable) null);
                    return ;
                }
                // Items are added in display order: the image gallery (only when there are image
                // URLs), then the product detail itself, then one row per parsed detail entry.
                List<TypedItem> items=new ArrayList<>();
                if(!com.bytedance.framwork.core.util.CollectionUtils.isEmpty(productDetail.getImageUrls())){
                    TagListItem item=new TagListItem();
                    item.setTags(productDetail.getImageUrls());
                    items.add(item);
                }
                
                items.add(productDetail);
                // The detail field holds a JSON array, and Gson needs the TypeToken to produce a
                // typed List<DetailContentItem>.
                List<DetailContentItem> detailContentItems=new Gson().fromJson(productDetail.getDetail(),new TypeToken<List<DetailContentItem>>(){}.getType());
                if(!com.bytedance.framwork.core.util.CollectionUtils.isEmpty(detailContentItems)){
                    for(DetailContentItem detailContentItem:detailContentItems){
                        // Only the exact type "text" becomes a text row; every other type,
                        // including null, becomes a spec row with label, count and limit.
                        if("text".equals(detailContentItem.getType())){
                            TextItem textItem=new TextItem();
                            textItem.setText(detailContentItem.getContent());
                            items.add(textItem);
                        }else{
                            ItemSpec itemSpec=new ItemSpec();
                            itemSpec.setLabel(detailContentItem.getContent());
                            itemSpec.setCount(detailContentItem.getCount());
                            itemSpec.setLimit(detailContentItem.getLimit());
                            items.add(itemSpec);
                        }
                    }
                }
                
                mAdapter.setItems(items);
                // The button is configured before the status checks, so it shows the status label
                // even when the error view then covers the content.
                configExchangeButton(response.getShowStatus(),productDetail);
                // Statuses 5 and 0 put the error view over the list; every other status leaves it
                // hidden, as set above.
                if(response.getShowStatus()==5){
                    
                    mErrorView.setImageResource(R.drawable.ic_empty_course);
                    mErrorView.setText("商品已下架，去看看别的商品吧~");
                    mErrorView.showLoading();
                }else if(response.getShowStatus()==0){
                    mErrorView.setImageResource(R.drawable.ic_empty_course);
                    mErrorView.setText(getResources().getString(R.string.goldmall_net_error_tip));
                    mErrorView.showError();
                }
            }
            
            @Override
            public void a(b_2<MallV1ProductDetailResponse> call, Throwable t) {
                super.a(call, t);
                if(isDetached()){
                    return ;
                }
                dismissPureLoadingDialog();
                mErrorView.setImageResource(R.drawable.ic_network_error);
                mErrorView.setText(getResources().getString(R.string.goldmall_net_error_tip));
                mErrorView.showError();
            }
        });
    }
    
    /**
     * Maps the show status to the exchange button's label and enabled state, then routes a click
     * to the order page with the product detail.
     */
    private void configExchangeButton(int showStatus,ProductDetail detail){
        String ex="兑换";
        switch (showStatus){
            case 2:
                ex="已兑罄";
                break;
            case 3:
                ex="已兑换";
                break;
            case 4:
                ex="金币不足";
                break;
            default:
                ex="兑换";
                break;
        }
        // Status 5 is not a case in the switch, so its label is set here after the default label
        // has been applied.
        ex=showStatus==5?"已下架":ex;
        mExchangeTv.setText(ex);
        // Only status 1 enables the button, so the order route below can only be opened from an
        // exchangeable product.
        mExchangeTv.setEnabled(showStatus==1);
        // The whole ProductDetail is passed to the order route as the "product" parameter.
        mExchangeTv.setOnClickListener(v->{
            Router.buildRoute(v.getContext(), "//goldmall/order")
                    .withParam("product",detail)
                    .open();
        });
    }
}
