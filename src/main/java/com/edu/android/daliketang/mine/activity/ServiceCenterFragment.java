/*
 * Shows the customer service screen: a collapsing header with a grid of self-service items, FAQ
 * tabs in a ViewPager, and a call button. The data comes from two requests merged into one
 * SelfServiceData. getData zips both requests on io threads and delivers the result on the main
 * thread to bindServiceCenter or onError; the retry button runs it again. The result is kept in
 * mServiceCenterModel so tab selections can report the chosen FAQ category. The views and
 * mFAQPagerAdapter set up in initView must exist before a result arrives. Status-bar icon color is
 * pushed to an outside OnDarkStatusIconListener as the header collapses, loads or fails.
 */
package com.edu.android.daliketang.mine.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.utils.WindowInsetsUtils;
import com.edu.android.daliketang.mine.R;
import com.edu.android.daliketang.mine.adapter.FAQPagerAdapter;
import com.edu.android.daliketang.mine.adapter.SelfServiceAdapter;
import com.edu.android.daliketang.mine.bean.FAQList;
import com.edu.android.daliketang.mine.servicecenter.ServiceCenterManager;
import com.edu.android.widget.PagerSlidingTabStrip;
import com.edu.android.widget.EmptyErrorView;
import com.edu.android.widget.LoadingView;
import com.edu.android.widget.SSViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 客服中心
 */
public class ServiceCenterFragment extends BaseFragment {
    /**
     * Read by the PatchProxy.proxy checks in this class's own methods and lambdas; when a check
     * reports isSupported, the method returns at once and skips its body (onCreateView returns the
     * proxied View instead).
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Upper bound on grid columns for the self-service items: 6 items give 4 columns, 3 items give
     * 3.
     */
    private static final int MAX_COUNT = 4;

    protected ImageView mWhiteBack;
    protected ImageView mBlackBack;
    protected LoadingView mLoadingView;
    protected CoordinatorLayout mCoordinatorLayout;
    protected AppBarLayout mAppBarLayout;
    protected FrameLayout mTitleLayout;
    protected LinearLayout mSelfServiceContainer;
    protected FAQPagerAdapter mFAQPagerAdapter;
    protected RecyclerView mSelfServiceRecycler;
    protected PagerSlidingTabStrip mPagerSlidingTabStrip;
    protected SSViewPager mViewPager;
    protected TextView mCall;
    protected EmptyErrorView mEmptyErrorView;
    private FrameLayout mCallContainer;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * Last data delivered by a successful load; null until then, and onPageSelectTea returns early
     * while it is null.
     */
    private com.edu.android.daliketang.mine.bean.SelfServiceData mServiceCenterModel;
    /**
     * May stay null, and every caller checks it before use. true asks for dark status-bar icons,
     * false for light ones.
     */
    protected OnDarkStatusIconListener onDarkStatusIconListener;
    private FrameLayout titleBarEmpty;
    private LinearLayout mSelfContainer;
    /**
     * Root inflated in onCreateView; initView finds all views through it, so onCreateView must run
     * first.
     */
    private View mView;
    /**
     * Subscription of the latest getData request, disposed in onDestroyView so a late result does
     * not touch released views; a retry overwrites it with the newer subscription.
     */
    private Disposable disposable;

    public void setOnDarkStatusIconListener(OnDarkStatusIconListener onDarkStatusIconListener) {
        this.onDarkStatusIconListener = onDarkStatusIconListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect,false, 9912);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflated with attachToRoot false, so the root is returned to the host rather than added
        // to container here.
        mView = inflater.inflate(R.layout.mine_service_center_fragment, container, false);
        return mView;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false, 9913).isSupported) {
            return;
        }
        mLoadingView = mView.findViewById(R.id.loading);
        mEmptyErrorView = mView.findViewById(R.id.emptyErrorView);
        mCoordinatorLayout = mView.findViewById(R.id.coordinator_layout);
        mAppBarLayout = mView.findViewById(R.id.appBarLayout);
        mTitleLayout = mView.findViewById(R.id.titleBar);
        mSelfServiceContainer = mView.findViewById(R.id.self_service);
        mSelfServiceRecycler = mView.findViewById(R.id.self_service_recycler);
        mPagerSlidingTabStrip = mView.findViewById(R.id.pagerStrip);
        mViewPager = mView.findViewById(R.id.viewPager);
        mBlackBack = mView.findViewById(R.id.backBlack);
        mWhiteBack = mView.findViewById(R.id.backWhite);
        mCall = mView.findViewById(R.id.call);
        mCollapsingToolbarLayout = mView.findViewById(R.id.collapsingToolbarLayout);
        mCallContainer = mView.findViewById(R.id.callContainer);
        mSelfContainer = mView.findViewById(R.id.selfServiceContainer);
        titleBarEmpty = mView.findViewById(R.id.titleBarEmpty);


        /**
         * 自助中心RecyclerView 的分割占位
         */
        mSelfServiceRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static ChangeQuickRedirect patchRedirect;

            // Adds 16dp above items at layout position 4 and later. The grid has min(tabs,
            // MAX_COUNT) columns, so position 4 exists only with more than 4 tabs, which means 4
            // columns: positions 0-3 form the first row, and every later row gets the gap.
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, patchRedirect,false, 9927).isSupported) {
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);
                int layoutPosition = parent.getChildLayoutPosition(view);
                if (layoutPosition >= 4) {
                    outRect.top = com.edu.android.utils.ResourceUtils.dpToPx(16f);
                }
            }
        });

        // 回退按钮
        mBlackBack.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect,false, 9925).isSupported) {
                return;
            }
            // Both back icons do the same thing: finish the hosting activity.
            getActivity().finish();
        });
        mWhiteBack.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect,false, 9924).isSupported) {
                return;
            }
            getActivity().finish();
        });

        /**
         * 拨打客服电话
         */
        mCallContainer.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect,false, 9923).isSupported) {
                return;
            }
            // Clicks that come before ClickIntervalChecker reports the interval elapsed are
            // dropped, so a double tap does not send two events or open customer service twice.
            if (!com.edu.android.utils.ClickIntervalChecker.isIntervalElapsed()){
                return;
            }
            Map<String, Object> params = new HashMap<>();
            //从哪里进入客服中心。
            params.put("enter_from", "custom_center");
            com.edu.android.common.utils.TeaEventSender.sendEvent("custom_service_phone_click", params);
            // MineDepend is looked up at click time; if the locator returns null, the click is
            // only reported and nothing opens.
            com.edu.android.common.module.depend.MineDepend mineDepend = com.edu.android.common.module.ModuleLocator.getInstance(com.edu.android.common.module.depend.MineDepend.class);
            if (mineDepend != null) {
                mineDepend.gotoCustomerService(getActivity());
            }
        });

        /**
         * 再次加载
         */
        mEmptyErrorView.setRetryClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect,false, 9922).isSupported) {
                return;
            }
            if (!com.edu.android.utils.ClickIntervalChecker.isIntervalElapsed()){
                return;
            }
            // Swaps the error view for the loading view and dark icons before reloading; the
            // callbacks in getData hide the loading view again.
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startLoading();
            mEmptyErrorView.setVisibility(View.GONE);
            if (onDarkStatusIconListener != null) {
                onDarkStatusIconListener.setDarkStatusIcon(true);
            }
            getData();
        });

        int height = com.bytedance.common.utility.n.e(getContext());
        // The same top padding goes on the empty-state title bar and the loading view, so both
        // start at the same offset.
        titleBarEmpty.setPadding(0, height, 0, 0);
        mLoadingView.setPadding(0, height, 0, 0);

        // 标题栏布局完成后，设置折叠布局的最小高度并移除监听。
        mTitleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect,false, 9928).isSupported) {
                    return;
                }
                // Pinning the collapsing layout's minimum height to the title bar's height keeps
                // the title bar on screen when collapsed; the listener removes itself because only
                // the first layout pass is needed.
                mCollapsingToolbarLayout.setMinimumHeight(mTitleLayout.getHeight());
                mTitleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        WindowInsetsUtils.dispatchWindowInsets(mAppBarLayout);
        WindowInsetsUtils.dispatchWindowInsets(mCollapsingToolbarLayout);

        // 最大滑动距离为定值 204dp
        final float h = com.bytedance.common.utility.n.b(getContext(), 204.0F);
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            if (PatchProxy.proxy(new Object[]{h, appBarLayout, i}, this, changeQuickRedirect,false, 9921).isSupported) {
                return;
            }
            // i is the app bar offset, 0 when expanded and negative when scrolled up, divided by
            // the range left after the title bar. With h at 600 and a 150 title bar, i = -225
            // gives 225/450 = 0.5: title half opaque, light icons. From i = -450 on, fraction
            // reaches 1 and icons turn dark.
            float fraction = Math.abs((float) i) / (h - mTitleLayout.getMeasuredHeight());
            mTitleLayout.setAlpha(fraction);
            if (fraction >= 1) {
                if (onDarkStatusIconListener != null) {
                    onDarkStatusIconListener.setDarkStatusIcon(true);
                }
            } else {
                if (onDarkStatusIconListener != null) {
                    onDarkStatusIconListener.setDarkStatusIcon(false);
                }
            }
        });

        // The child fragment manager keeps the FAQ page fragments nested in this fragment;
        // bindServiceCenter later hands the adapter the FAQ lists.
        mFAQPagerAdapter = new FAQPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAQPagerAdapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        // The listener is set on the tab strip, which is bound to the pager, so page selections
        // reach onPageSelectTea for reporting.
        mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, patchRedirect,false, 9929).isSupported) {
                    return;
                }
                onPageSelectTea(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * FAQ 点击上报埋点
     */
    private void onPageSelectTea(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect,false, 9914).isSupported) {
            return;
        }
        // Nothing is sent before data arrives or when there are no FAQs. position indexes
        // getFaqs(), the same list given to the pager adapter in bindServiceCenter, and a null
        // entry at that index is also skipped.
        if (mServiceCenterModel == null || mServiceCenterModel.getFaqs() == null || mServiceCenterModel.getFaqs().isEmpty()) {
            return;
        }
        FAQList faqList = mServiceCenterModel.getFaqs().get(position);
        if (faqList == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("type_id", faqList.getQuestionId());
        params.put("type_name", faqList.getQuestionName());
        com.edu.android.common.utils.TeaEventSender.sendEvent("question_type_click", params);
    }

    @Override
    public void initData(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect,false, 9915).isSupported) {
            return;
        }
        // Loading starts here; the retry button on the error view calls getData again.
        getData();
    }

    /**
     * 获取 客服中心数据
     */
    private void getData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false, 9916).isSupported) {
            return;
        }

        // Both requests feed SelfServiceData::addFaqs. Any failure ends in onError, which shows
        // the error view instead of partial data.
        Single<com.edu.android.daliketang.mine.bean.SelfServiceData> observable = Single.zip(
                ServiceCenterManager.getInstance().getSelfServiceItems().subscribeOn(Schedulers.io()),
                ServiceCenterManager.getInstance().getFaqList("daliketang_android").subscribeOn(Schedulers.io()),
                com.edu.android.daliketang.mine.bean.SelfServiceData::addFaqs);
        // Results are observed on the main thread because both bindServiceCenter and onError
        // change views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<com.edu.android.daliketang.mine.bean.SelfServiceData>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (PatchProxy.proxy(new Object[]{d}, this, patchRedirect,false, 9930).isSupported) {
                            return;
                        }
                        // Stored so that onDestroyView can cancel this request.
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(com.edu.android.daliketang.mine.bean.SelfServiceData value) {
                        bindServiceCenter(value);
                    }

                    public void bindServiceCenter(com.edu.android.daliketang.mine.bean.SelfServiceData selfServiceData) {
                        if (PatchProxy.proxy(new Object[]{selfServiceData}, this, patchRedirect,false, 9931).isSupported) {
                            return;
                        }
                        // The placeholder title bar and the loading view are hidden first; the
                        // empty branch below shows the placeholder again.
                        titleBarEmpty.setVisibility(View.GONE);
                        mLoadingView.setVisibility(View.GONE);
                        mServiceCenterModel = selfServiceData;
                        // When SelfServiceData reports empty, only the empty view and its title
                        // bar are shown, and the content containers are not made visible.
                        if (selfServiceData.isEmpty()) {
                            // 空布局
                            titleBarEmpty.setVisibility(View.VISIBLE);
                            if (onDarkStatusIconListener != null) {
                                onDarkStatusIconListener.setDarkStatusIcon(true);
                            }
                            showEmptyView();
                            return;
                        }
                        // The header starts expanded, so the title bar is hidden and the icons are
                        // light, matching fraction 0 in the offset listener.
                        mTitleLayout.setAlpha(0f);
                        if (onDarkStatusIconListener != null) {
                            onDarkStatusIconListener.setDarkStatusIcon(false);
                        }

                        mSelfContainer.setVisibility(View.VISIBLE);
                        mViewPager.setVisibility(View.VISIBLE);
                        mCallContainer.setVisibility(View.VISIBLE);
                        if (selfServiceData.getTabs().isEmpty()) {
                            mSelfServiceContainer.setVisibility(View.GONE);
                        } else {
                            mSelfServiceContainer.setVisibility(View.VISIBLE);
                            // 最多4列
                            final int column = selfServiceData.getTabs().size() > MAX_COUNT ? MAX_COUNT : selfServiceData.getTabs().size();
                            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), column);
                            mSelfServiceRecycler.setLayoutManager(layoutManager);
                            mSelfServiceRecycler.setAdapter(new SelfServiceAdapter(selfServiceData.getTabs()));
                        }

                        // Without FAQs, the header's scroll flags are cleared so it cannot
                        // collapse. Otherwise the lists go to the pager adapter and the tab strip
                        // rebuilds its tabs.
                        if (selfServiceData.getFaqs().isEmpty()) {
                            appbarLayoutEnable(false);
                        } else {
                            mFAQPagerAdapter.setFaqLists(selfServiceData.getFaqs());
                            mPagerSlidingTabStrip.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect,false, 9932).isSupported) {
                            return;
                        }
                        // A failure in either zipped request lands here: the loading view gives
                        // way to the error view with dark icons, and the user retries through
                        // mEmptyErrorView.
                        mLoadingView.setVisibility(View.GONE);

                        showErrorView();

                        if (onDarkStatusIconListener != null){
                            onDarkStatusIconListener.setDarkStatusIcon(true);
                        }
                    }
                });
    }


    public void appbarLayoutEnable(boolean setEnable) {
        if (PatchProxy.proxy(new Object[]{new Byte(setEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,false, 9917).isSupported) {
            return;
        }
        // Only the false case acts: it sets the scroll flags of the app bar's first child to 0,
        // which keeps the header from scrolling away.
        if (!setEnable) {
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mAppBarLayout.getChildAt(0).getLayoutParams();
            layoutParams.setScrollFlags(0);
        }
    }

    // 空 布局
    public void showEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false, 9918).isSupported) {
            return;
        }
        // Shares mEmptyErrorView with showErrorView; the two differ only in image, text and which
        // state is shown.
        mEmptyErrorView.setVisibility(View.VISIBLE);
        mEmptyErrorView.setImageResource(R.drawable.ic_empty_course);
        mEmptyErrorView.setText("暂无数据，敬请期待~");
        mEmptyErrorView.showEmptyState();
    }

    // 错误布局
    public void showErrorView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false, 9919).isSupported) {
            return;
        }
        mEmptyErrorView.setVisibility(View.VISIBLE);
        mEmptyErrorView.setImageResource(R.drawable.ic_network_error);
        mEmptyErrorView.setText("网络异常");
        mEmptyErrorView.showErrorState();
    }


    /**
     * 设置 状态栏 黑色 or 白色
     * 外部实现
     */
    public interface OnDarkStatusIconListener {
        /**
         * Called with true for the loading, empty, error and fully collapsed states, and with
         * false while the header is not fully collapsed over loaded content.
         */
        void setDarkStatusIcon(boolean isDart);
    }


    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false, 9920).isSupported) {
            return;
        }
        // disposable is null if the view is destroyed before any request subscribed.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }
}
