/*
 * Screen for moving a purchased course into another class. It reads the source card from the host
 * activity's intent, then loads the candidate cards from CourseProvider on an IO thread and shows
 * them, or an error view, on the main thread. Tapping a card selects one at a time and enables the
 * apply button, which posts the transfer and, on success, refreshes orders and courses, routes to
 * a success page and finishes the activity. Listeners on the app bar offset and on the list's
 * layout keep the title fade and the toolbar's minimum height in step with scrolling and list
 * size.
 */
package com.edu.android.daliketang.course.fragment;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.n;
import com.bytedance.router.h;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.depends.GraphHolder;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.common.helper.NetHelper;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.module.depend.OrderDepend;
import com.edu.android.course.api.model.Card;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.adapter.TransferCourseListAdapter;
import com.edu.android.daliketang.course.entity.CourseCard;
import com.edu.android.daliketang.course.provider.CourseProvider;
import com.edu.android.daliketang.course.provider.entity.TransferCourseListResponse;
import com.edu.android.daliketang.course.provider.entity.TransferCourseResponse;
import com.edu.android.daliketang.course.widget.SelectableCardWrapper;
import com.edu.android.mycourse.api.CourseProvider2;
import com.edu.android.widget.EmptyErrorView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for list layout changes, card clicks from the adapter and app bar
 * scroll offsets, so all selection and sizing state lives in the fields below.
 */
public class TransferCourseFragment extends BaseFragment implements View.OnLayoutChangeListener,
        OnItemClickListener<TypedItem>, AppBarLayout.OnOffsetChangedListener {
    /**
     * Looked up by PatchProxy at the start of every method; when a call is reported as supported,
     * the method returns at once with the proxy's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View mRootView;

    private TransferCourseListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private CoordinatorLayout mCoordinatorLayout;

    private EmptyErrorView mErrorView;
    private View mErrorViewHolder;
    private View mToolbarLayout;

    private View applyBtn;

    private TextView mTitle;
    /**
     * Read once in initView and used both to pad the title and tip holder and to shorten
     * maxScrollSize.
     */
    private int statusBarHeight;
    /**
     * Stays 0 until the first onOffsetChanged call made while the bar is fully expanded; after
     * that it is the divisor for the title alpha.
     */
    private int maxScrollSize;

    /**
     * Source of the user's current bank and xiaoban ids and sub-order id for the list request, the
     * transfer post and the record page.
     */
    private Card mSourceCard;
    /**
     * Kept in step with mCurrentSelectedView by onItemClick; it is non-null exactly when the apply
     * button is enabled, which is what lets onPostTransferCourseAction read it without a check.
     */
    private CourseCard mSelectedCard;

    private TextView mleftCountTip;
    private ImageView mLeftCountQuery;
    /**
     * Empty until a list load succeeds, and the query icon ignores clicks while it is empty.
     */
    private String mQueryContent;

    private SelectableCardWrapper mCurrentSelectedView;
    /**
     * Created on first use and reused afterwards, so only one explanation dialog is ever attached.
     */
    private CommonDialog queryDialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4860).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Read in onCreate because initView and initData both dereference this card straight away.
        mSourceCard = getActivity().getIntent().getParcelableExtra("card");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4861);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // The root is kept in a field because initView looks every child view up through it.
        mRootView = inflater.inflate(R.layout.course_fragment_transfer_lesson, container, false);
        return mRootView;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4862).isSupported) {
            return;
        }
        // Wires every button, sets up the error view, banner and list, and pads the header by the
        // status bar height; initData relies on the views found here.
        mCoordinatorLayout = (CoordinatorLayout) mRootView.findViewById(R.id.coordinator_layout);
        mRootView.findViewById(R.id.back_btn).setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4874).isSupported) {
                return;
            }
            getActivity().onBackPressed();
        });
        // Opens the transfer record route, passing the sub-order id of the source card under
        // "suborder_param_key".
        mRootView.findViewById(R.id.transfer_record_btn).setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4873).isSupported) {
                return;
            }
            h.a(getActivity(), "//pay/order/transfer")
                    .a("suborder_param_key",
                            mSourceCard.getOrderInfo().getSubOrderId())
                    .a();
        });

        mleftCountTip = (TextView) mRootView.findViewById(R.id.left_count_tip);
        mLeftCountQuery = (ImageView) mRootView.findViewById(R.id.left_count_query);
        mLeftCountQuery.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4880).isSupported) {
                    return;
                }
                // Nothing to explain before a successful load has filled mQueryContent, so the
                // dialog is not opened.
                if (TextUtils.isEmpty(mQueryContent)) {
                    return;
                }
                showQueryDialog();
            }
        });

        mErrorViewHolder = ((View) mRootView.findViewById(R.id.error_view_holder));
        mErrorView = (EmptyErrorView) mRootView.findViewById(com.edu.android.daliketang.R.id.error_view_layout);
        mErrorView.setImageResource(R.drawable.ic_network_error);
        mErrorView.setText("网络异常");
        // Retry does nothing while NetHelper reports no network; otherwise it hides both error
        // views and reruns the same load as on first entry.
        mErrorView.setRetryClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4872).isSupported) {
                return;
            }
            if (!NetHelper.checkNetwork(true)) {
                return;
            }
            mErrorViewHolder.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
            initData(null);
        });
        // expand img
        View errorImage = mRootView.findViewById(R.id.error_image);
        // The layout params are changed in place, so the new width and height from n.b(240f) and
        // n.b(160f) apply when the image is next laid out.
        ViewGroup.LayoutParams params = errorImage.getLayoutParams();
        params.width = (int) n.b(getActivity(), 240f);
        params.height = (int) n.b(getActivity(), 160f);
        applyBtn = mRootView.findViewById(R.id.apply_btn);
        applyBtn.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4871).isSupported) {
                return;
            }
            onPostTransferCourseAction();

        });
        // Starts disabled; onItemClick enables it only while a card is selected.
        applyBtn.setEnabled(false);
        SimpleDraweeView transferBanner = mRootView.findViewById(R.id.transfer_banner);
        transferBanner.setImageResource(R.drawable.course_transfer_course_banner);
        // The custom scale type below sizes the banner from the view's height rather than its
        // width.
        transferBanner.getHierarchy().setActualImageScaleType(new TransferBannerScaleType());
        // RecyclerView
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.transfer_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // Passing this makes onItemClick receive every card tap.
        mAdapter = new TransferCourseListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mToolbarLayout = mRootView.findViewById(R.id.toolbar_layout);

        AppBarLayout appBarLayout = mRootView.findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(this);
        mTitle = mRootView.findViewById(R.id.transfer_title);
        // The same value is added to the existing top padding of both the title and the tip
        // holder, pushing them down by that amount.
        statusBarHeight = n.e(getContext());
        mTitle.setPadding(mTitle.getPaddingLeft(), statusBarHeight + mTitle.getPaddingTop(), mTitle.getPaddingRight(), mTitle.getPaddingBottom());
        View tipHolder = mRootView.findViewById(R.id.transfer_tip_holder);
        tipHolder.setPadding(tipHolder.getPaddingLeft(), statusBarHeight + tipHolder.getPaddingTop(), tipHolder.getPaddingRight(), tipHolder.getPaddingBottom());
    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4863).isSupported) {
            return;
        }
        super.onResume();
        // The layout listener is only attached while resumed and is removed again in onPause, so
        // the toolbar height is recomputed only for visible layouts.
        mRecyclerView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4864).isSupported) {
            return;
        }
        super.onPause();
        mRecyclerView.removeOnLayoutChangeListener(this);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4865).isSupported) {
            return;
        }
        // The whole content and the apply button are hidden behind the loading dialog until the
        // response or error arrives; both callbacks show them again first.
        showPureLoadingDialog();
        mCoordinatorLayout.setVisibility(View.GONE);
        applyBtn.setVisibility(View.GONE);
        CourseProvider.getInstance().getTransferCourseList(
                ModuleLocator.getInstance(AccountDepend.class).getUserId(),
                mSourceCard.getBankeId(),
                mSourceCard.getXiaobanId(),
                mSourceCard.getOrderInfo().getSubOrderId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(Object o) throws Exception {
                        handleTransferList((TransferCourseListResponse) o);
                    }

                    public void handleTransferList(TransferCourseListResponse response) throws Exception {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4881).isSupported) {
                            return;
                        }
                        dismissPureLoadingDialog();
                        mCoordinatorLayout.setVisibility(View.VISIBLE);
                        applyBtn.setVisibility(View.VISIBLE);
                        // A non-zero biz code is a refusal from the server: its message is shown
                        // as an empty state and the title is made fully opaque, since nothing
                        // below it will be scrolled.
                        if (response.getBizCode() != 0) {
                            mErrorView.setText(response.getBizMessage());
                            mErrorView.setImageResource(R.drawable.ic_empty);
                            mErrorView.showEmptyState();
                            mTitle.setAlpha(1.0f);
                            mErrorViewHolder.setVisibility(View.VISIBLE);
                        } else {
                            // success
                            List transferItems = new ArrayList<>();
                            // Copies each card into a fresh list, so the adapter receives new
                            // contents on every load.
                            for (int i = 0; i < response.getCardList().size(); i++) {
                                transferItems.add(response.getCardList().get(i));

                            }
                            mAdapter.setItems(transferItems);
                            mleftCountTip.setText("剩余次数：" + response.getLeftCount() + "次");
                            mleftCountTip.setVisibility(View.VISIBLE);
                            mLeftCountQuery.setVisibility(View.VISIBLE);
                            // Stored for the query dialog, which reads it each time it opens.
                            mQueryContent = response.getTransMessage();
                            // Title starts hidden; onOffsetChanged fades it in as the header
                            // collapses.
                            mTitle.setAlpha(0.0f);
                        }
                    }
                }, new Consumer() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(Object o) throws Exception {
                        handleTransferListError((Throwable) o);
                    }

                    public void handleTransferListError(Throwable throwable) throws Exception {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 4882).isSupported) {
                            return;
                        }
                        // Any failure of the request, not only a missing network, ends in the
                        // network error state.
                        dismissPureLoadingDialog();
                        mCoordinatorLayout.setVisibility(View.VISIBLE);
                        applyBtn.setVisibility(View.VISIBLE);
                        mErrorView.setText("网络异常");
                        mErrorView.setImageResource(R.drawable.ic_network_error);
                        mErrorView.showErrorState();
                        mTitle.setAlpha(1.0f);
                        mErrorViewHolder.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (PatchProxy.proxy(new Object[]{appBarLayout, new Integer(i)}, this, changeQuickRedirect, false, 4866).isSupported) {
            return;
        }
        // The first callback at offset 0 only records the scroll distance: total scroll range
        // minus statusBarHeight minus n.b(35f); the alpha is left as it is on that call.
        if (Math.abs(i) <= 0 && maxScrollSize == 0) {
            maxScrollSize = (int) (appBarLayout.getTotalScrollRange() - statusBarHeight - n.b(getActivity(), 35f));
            return;
        }
        // Alpha grows linearly with the collapse, e.g. maxScrollSize 300 and offset -150 give
        // alpha 0.5, and offset -300 gives 1.0.
        float scale = Math.abs(i) * 1.0f / (maxScrollSize);
        mTitle.setAlpha(scale);

    }

    @Override
    public void onItemClick(View v, TypedItem modelItem) {
        if (PatchProxy.proxy(new Object[]{v, modelItem}, this, changeQuickRedirect, false, 4867).isSupported) {
            return;
        }
        // recyclerView 接管
        SelectableCardWrapper parent = (SelectableCardWrapper) v.getParent();
        // The toggle must come before the previous view is cleared: tapping the already selected
        // card flips it to false first, so the check below leaves it alone; in the other order it
        // would be cleared and then flipped back on.
        parent.setSelected(!parent.isSelected());
        // Tapping a different card turns the old one off here, so at most one card stays selected.
        if (mCurrentSelectedView != null) {
            if (mCurrentSelectedView.isSelected()) {
                mCurrentSelectedView.setSelected(false);
            }
        }
        if (parent.isSelected()) {
            mCurrentSelectedView = parent;
            mSelectedCard = (CourseCard) modelItem;
        } else {
            mCurrentSelectedView = null;
            mSelectedCard = null;
        }
        // Enabled exactly when a card is selected, which guarantees mSelectedCard is set when the
        // apply button fires.
        applyBtn.setEnabled(mCurrentSelectedView != null);
    }

    public void onPostTransferCourseAction() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4868).isSupported) {
            return;
        }
        // Posts the source and selected card ids; the loading dialog is dismissed by whichever
        // callback runs.
        showLoadingDialog();
        CourseProvider.getInstance().postTransferCourse(
                ModuleLocator.getInstance(AccountDepend.class).getUserId(),
                mSourceCard.getBankeId(),
                mSourceCard.getXiaobanId(),
                mSelectedCard.getBankeId(),
                mSelectedCard.getXiaobanId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(Object o) throws Exception {
                        handlePostResult((TransferCourseResponse) o);
                    }

                    public void handlePostResult(TransferCourseResponse response) throws Exception {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4883).isSupported) {
                            return;
                        }
                        dismissLoadingDialog();
                        // An empty response only closes the loading dialog.
                        if (response == null) {
                            return;
                        }
                        // On a non-zero biz code the message goes to n.a, and the list is reloaded
                        // only when the server asks for it, e.g. when the chosen class is no
                        // longer available.
                        if (response.getBizCode() != 0) {
                            n.a(getActivity(), response.getBizMessage());
                            if (response.getNeedRefresh()) {
                                initData(null);
                            }
                            return;
                        }
                        // Without transfer info there is nothing to pass to the success page, so
                        // the flow stops here.
                        if (response.getTransInfo() == null) {
                            return;
                        }

                        // The order listener is optional, but the course host is always refreshed
                        // through the graph cast to CourseProvider2.
                        OrderDepend orderDepend = ModuleLocator.getInstance(OrderDepend.class);
                        if (orderDepend != null) {
                            orderDepend.onOrderChange();
                        }
                        ((CourseProvider2) GraphHolder.getGraph()).getCourseHost().refreshCourses();

                        // The success page receives the tutor flag and the teacher, express and
                        // wechat values from the transfer info.
                        h.a(getActivity(), "//pay/order/transfer_succ")
                                .a("hasTutorTeacher", response.getTransInfo().getHasTutorTeacher())
                                .a("teacherMessage", response.getTransInfo().getTeacherMessage())
                                .a("expressMessage", response.getTransInfo().getExpressMessage())
                                .a("wechatId", response.getTransInfo().getWechatId())
                                .a();

                        // Finishing waits 1000 ms after routing, and is skipped if the fragment no
                        // longer has a view or activity when the delay ends.
                        if (getView() != null) {
                            getView().postDelayed(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4884).isSupported) {
                                        return;
                                    }
                                    if (mActivity != null) {
                                        mActivity.finish();
                                    }
                                }
                            }, 1000L);
                        }
                    }
                }, new Consumer() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(Object throwable) throws Exception {
                        handlePostError((Throwable) throwable);
                    }

                    public void handlePostError(Throwable throwable) throws Exception {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 4885).isSupported) {
                            return;
                        }
                        // Any post failure gets the same network error text and leaves the
                        // selection and screen as they were.
                        dismissLoadingDialog();
                        n.a(getActivity(), "网络异常");
                    }
                });
    }

    /**
     * Shows the transfer explanation in a single reusable dialog with one button that only
     * dismisses it.
     */
    private void showQueryDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4869).isSupported) {
            return;
        }
        // A second tap while the dialog is visible is ignored.
        if (queryDialog != null && queryDialog.isShowing()) {
            return;
        }
        // Built once: not cancelable, type 1, and its single button closes it.
        if (this.queryDialog == null) {
            this.queryDialog = new CommonDialog();
            this.queryDialog.setCancelable(false);
            this.queryDialog.setDialogType(1);

            this.queryDialog.setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSingleClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4886).isSupported) {
                        return;
                    }
                    if (queryDialog != null) {
                        if (queryDialog.isShowing()) {
                            queryDialog.dismiss();
                        }
                    }
                }
            });
        }
        // Title and content are set on every call so a reload that changed mQueryContent is
        // reflected.
        this.queryDialog.setTitle("转班说明");
        queryDialog.setContent(mQueryContent);
        // Flushing pending transactions makes isAdded see a show that was committed but not yet
        // run, so two quick taps cannot add the dialog twice.
        getChildFragmentManager().executePendingTransactions();
        if (!queryDialog.isAdded()) {
            queryDialog.show(getChildFragmentManager());
        }

    }


    /**
     * Fits the toolbar's minimum height to the list so a short list is not cut off and a long one
     * still collapses to the list's top-margin overlap.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, 4870).isSupported) {
            return;
        }
        // 计算出RecyclerView的所有子View的总的高度
        int totalHeight = 0;
        // With no laid-out child the list height counts as 0, so the toolbar may grow to fill the
        // parent.
        View itemView = mRecyclerView.getChildAt(0);
        if (itemView != null) {
            // 获取到第一个子View的高度，并乘以子View的总个数
            totalHeight = itemView.getHeight() * mRecyclerView.getAdapter().getItemCount();
        }
        // toolbarLayout当前高度
        int currentToolbarHeight = mToolbarLayout.getHeight();
        // 计算完整显示RecyclerView在屏幕范围之内（没有列表内容被截断）的最小的Toolbar高度
        ViewGroup.MarginLayoutParams recyclerViewLayoutParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
        // parent
        ViewGroup parent = (ViewGroup) mRecyclerView.getParent();
        // Worked example: parent 1000, three items of 200 (600) and top margin -150 give 1000 -
        // 600 + 150 = 550.
        int nowToolbarHeight = parent.getHeight() - totalHeight + Math.abs(recyclerViewLayoutParams.topMargin);
        // The height only ever shrinks from the current toolbar height: with a current height of
        // 700 the example above sets 550, while with six items (1200) the result is -50 and is
        // raised to the margin's 150.
        if (nowToolbarHeight <= currentToolbarHeight) {
            if (nowToolbarHeight < Math.abs(recyclerViewLayoutParams.topMargin)) {
                currentToolbarHeight = Math.abs(recyclerViewLayoutParams.topMargin);
            } else {
                currentToolbarHeight = nowToolbarHeight;
            }
        }

        // 修改Toolbar高度
        mToolbarLayout.setMinimumHeight(currentToolbarHeight);
    }


    /**
     * Scales the banner so its drawn width equals the view height times heightRatio, centered
     * horizontally and pinned to the top; source height and focus point are not used.
     */
    public static class TransferBannerScaleType implements ScalingUtils.ScaleType {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Multiplier from view height to drawn banner width.
         */
        private float heightRatio = 1.2044199F;


        @Override
        public Matrix getTransform(Matrix outTransform, Rect parentRect, int sourceWidth,
                        int sourceHeight, float focusX, float focusY) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{outTransform, parentRect, new Integer(sourceWidth), new Integer(sourceHeight), new Float(focusX), new Float(focusY)}, this, changeQuickRedirect, false, 4887);
            if (proxy.isSupported) {
                return (Matrix) proxy.result;
            }
            int left;
            int top;

            // Example: view 200 wide and 100 high with a 240 px wide image gives scale 100 *
            // 1.2044199 / 240 ≈ 0.502, so the image is drawn about 120 px wide.
            float scale = parentRect.height() * heightRatio / sourceWidth;
            // Half of the leftover width plus 0.5 for rounding; for the example (200 - 120.44) *
            // 0.5 + 0.5 ≈ 40.28 becomes a left offset of 40.
            left = (int) (parentRect.left + (parentRect.width() - parentRect.height() * heightRatio) * .5f + 0.5f);
            top = 0;

            outTransform.setScale(scale, scale);
            outTransform.postTranslate(left, top);

            return outTransform;
        }
    }
}
