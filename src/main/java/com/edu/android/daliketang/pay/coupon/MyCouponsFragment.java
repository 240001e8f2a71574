/*
 * Shows one coupon list whose mode comes from the fragment arguments: type 1 lists usable coupons
 * and type 3 lists expired ones. In usable mode it shows the passed CouponInfo or fetches the
 * usable list. It also fetches the first 20 expired coupons, only to reveal an entry that opens
 * the expired screen with that page. In expired mode it shows the passed data and adds further
 * pages of 20 through load-more, starting at the current list size. initData relies on the
 * arguments, views and adapter that initView sets up.
 */
package com.edu.android.daliketang.pay.coupon;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.w;
import com.bytedance.router.h;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayFragment;
import com.edu.android.daliketang.pay.bean.CouponInfo;
import com.edu.android.daliketang.pay.callback.ResponseCallback;
import com.edu.android.daliketang.pay.net.IOrderApiService;
import com.edu.android.daliketang.pay.net.request.CouponMineRequest;
import com.edu.android.utils.ResourceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.f.b;

public class MyCouponsFragment extends BasePayFragment implements b {
    public static final String ARG_COUPON_TYPE = "coupontype";
    public static final String ARG_COUPON_INFO = "couponInfo";
    public static final int ARG_COUPON_TYPE_AVALID = 1;
    /**
     * Also the status value that fetchNonvalidCoupons sends in its request.
     */
    public static final int ARG_COUPON_TYPE_NONAVALID = 3;
    private int mCouponType;
    /**
     * Holds the usable list in usable mode and the expired list in expired mode; comes from the
     * arguments or from the first response.
     */
    private CouponInfo mCouponInfo;

    private RecyclerView mRecyclerView;
    private MyCouponAdapter mAdapter;
    private TextView mNonvalidCouponsEntry;
    private View mNonvalidCouponsWrapper;
    protected SmartRefreshLayout mRefreshLayout;

    @Override
    public int getContentResId() {
        return R.layout.pay_fragment_my_coupons;
    }

    @Override
    public void initView() {
        mCouponType = getArguments().getInt(ARG_COUPON_TYPE);
        mCouponInfo = getArguments().getParcelable(ARG_COUPON_INFO);
        mNonvalidCouponsEntry = mRootView.findViewById(R.id.pay_coupon_entry_nonvalid);
        mNonvalidCouponsWrapper = mRootView.findViewById(R.id.pay_coupon_wrapper_nonvalid);
        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        dismissLoadingView();

        if (mCouponInfo != null) {
            // Passed data with a total count of 0 shows the empty hint instead of the list.
            if (mCouponInfo.getTotalCount() == 0) {
                handleValidCouponsEmpty(null, null);
            } else {
                mAdapter.setCouponInfo(mCouponInfo);
                mAdapter.notifyDataSetChanged();
            }
        }

        // The expired list was already handed over by the caller
        if (mCouponInfo != null && ARG_COUPON_TYPE_NONAVALID == mCouponType) {
            return;
        }

        // isCached is true only in usable mode, which selects the plain callback; expired mode
        // goes through ResponseCallback. In usable mode this page only decides whether the expired
        // entry appears.
        fetchNonvalidCoupons(0, 20, 1 == mCouponType);

        // The loading view shown here is dismissed by the expired-page handlers, not by the
        // usable-list handlers.
        if (mCouponInfo == null && 1 == mCouponType) {
            showLoadingView();
            fetchValidCoupons();
        }
    }

    /**
     * Requests count coupons with status 3, starting at offset. With isCached the callback only
     * forwards to the handlers; otherwise the ResponseCallback bound to this fragment runs its own
     * handling through super.a before them.
     */
    private void fetchNonvalidCoupons(int offset, int count, boolean isCached) {
        CouponMineRequest request = new CouponMineRequest(offset, count, 3);
        ApiServiceHolder.getInstance()
            .getService(IOrderApiService.class)
            .fetchMine(request)
            .a(isCached ? new e<CouponInfo>() {
                @Override
                public void a(b_2<CouponInfo> call, w<CouponInfo> response) {
                    handleNonvalidCouponsResponse(call, response);
                }

                @Override
                public void a(b_2<CouponInfo> call, Throwable throwable) {
                    handleNonvalidCouponsError(call, throwable);
                }
            } :
            new ResponseCallback<CouponInfo>(this) {
                @Override
                public void a(b_2<CouponInfo> call, w<CouponInfo> response) {
                    super.a(call, response);
                    handleNonvalidCouponsResponse(call, response);
                }

                @Override
                public void a(b_2<CouponInfo> call, Throwable throwable) {
                    super.a(call, throwable);
                    handleNonvalidCouponsError(call, throwable);
                }
            });
    }

    private void fetchValidCoupons() {
        // The usable list comes in one request of up to 1000 coupons with status 1 and is never
        // paged.
        CouponMineRequest request = new CouponMineRequest(0, 1000, 1);
        ApiServiceHolder.getInstance().getService(IOrderApiService.class).fetchMine(request).a(new ResponseCallback<CouponInfo>(this) {
            @Override
            public void a(b_2<CouponInfo> call, w<CouponInfo> response) {
                handleValidCouponsResponse(call, response);
            }

            @Override
            public void a(b_2<CouponInfo> call, Throwable throwable) {
                handleValidCouponsError(call, throwable);
            }
        });
    }

    private void initRefreshLayout() {
        mRefreshLayout = mRootView.findViewById(com.edu.android.daliketang.R.id.refresh_layout);
        mRefreshLayout.c(false);
        mRefreshLayout.b(false);

        // Only expired mode re-enables b and passes this fragment, whose onLoadMore requests the
        // next page.
        if (ARG_COUPON_TYPE_NONAVALID == mCouponType) {
            mRefreshLayout.b(true);
            mRefreshLayout.a(this);
        }
    }

    private void initRecyclerView() {
        mRecyclerView = mRootView.findViewById(R.id.pay_coupon_rv);
        mAdapter = new MyCouponAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets a 12dp gap above it.
                outRect.top = ResourceUtils.dpToPx(12.0F);

                // The bottom gap goes only below the last row, and only while the expired entry is
                // hidden. With 5 rows, position 4 gets 12dp unless the wrapper is VISIBLE, in
                // which case it gets 0.
                if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1 && mNonvalidCouponsWrapper.getVisibility() != View.VISIBLE) {
                    outRect.bottom = ResourceUtils.dpToPx(12.0F);
                } else {
                    outRect.bottom = 0;
                }
            }
        });
    }

    private void handleValidCouponsResponse(b_2<CouponInfo> call, w<CouponInfo> response) {
        // A non-null body replaces mCouponInfo. A null response or null body ends in the error
        // hint.
        if (response != null && response.e() != null) {
            mCouponInfo = response.e();

            if (mCouponInfo.getTotalCount() == 0) {
                handleValidCouponsEmpty(call, null);
                return;
            }

            mAdapter.setCouponInfo(mCouponInfo);
            mAdapter.notifyDataSetChanged();

            return;
        }

        handleValidCouponsError(call, null);
    }

    private void handleValidCouponsEmpty(b_2<CouponInfo> call, Throwable throwable) {
        showHintView(0, "暂无可用优惠券");
    }

    private void handleValidCouponsError(b_2<CouponInfo> call, Throwable throwable) {
        showHintView();
    }

    private void handleNonvalidCouponsResponse(b_2<CouponInfo> call, w<CouponInfo> response) {
        // Both calls run before any early return, so every response, even one with no body, resets
        // the refresh layout and the loading view.
        mRefreshLayout.m();
        dismissLoadingView();

        if (response == null || response.e() == null) {
            return;
        }

        if (ARG_COUPON_TYPE_AVALID == mCouponType) {
            // In usable mode, an empty expired list leaves the entry hidden.
            if (response.e().getTotalCount() == 0) {
                return;
            }
            mNonvalidCouponsEntry.setVisibility(View.VISIBLE);
            mNonvalidCouponsWrapper.setVisibility(View.VISIBLE);
            // Rebinding after revealing the wrapper lets the item decoration drop the last row's
            // bottom gap.
            mAdapter.notifyDataSetChanged();

            // The listener captures this response, so the expired screen opens with this first
            // page as its passed data. That skips the initial fetch there, and load-more continues
            // from offset 20.
            mNonvalidCouponsEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    h.a(getActivity(), "//pay/coupon/nonvalid")
                        .a(ARG_COUPON_INFO, (Parcelable) response.e())
                        .a();
                }
            });
        } else {
            // The fragment and the adapter share one CouponInfo object: appendCoupons adds into
            // the list that mCouponInfo also points at. Its size is therefore the next offset;
            // after two pages of 20, the next request starts at 40.
            if (mCouponInfo == null) {
                mCouponInfo = response.e();
            }
            mAdapter.appendCoupons(response.e());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the refresh layout and the loading view just as a response does, leaving the list
     * unchanged.
     */
    private void handleNonvalidCouponsError(b_2<CouponInfo> call, Throwable throwable) {
        mRefreshLayout.m();
        dismissLoadingView();
    }

    @Override
    public void onLoadMore(@NonNull i refreshLayout) {
        // The next page starts at the number of coupons already held, or 0 if none are held.
        fetchNonvalidCoupons(mCouponInfo == null ? 0 : mCouponInfo.getCoupons().size(), 20, true);
    }
}
