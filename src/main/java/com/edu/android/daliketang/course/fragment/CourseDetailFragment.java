/*
 * Shows one course's details in a collapsing header above a RecyclerView list, and runs sign-up
 * and free enrollment from its apply button. initData reads the intent extras and calls loadData.
 * loadData fetches the detail on an IO thread through CourseProvider and builds an item list: the
 * detail, an outline title, up to three outline rows, a detail title, then the images. On the main
 * thread it stores mBankeDetail and two section positions before setData fills the list, the
 * button, the header media and the share button. Three subtitle tabs and a scroll listener share
 * those two positions, which the outline expand listener keeps shifted. The apply button and the
 * entrance-exam callback start a CourseBuyTransparentFragment whose task chain includes
 * createFreeCourse; lifecycle callbacks send enter and leave analytics events with a stay time.
 */
package com.edu.android.daliketang.course.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.bytedance.common.utility.n;
import com.bytedance.router.h;
import com.edu.android.autoscrollviewpager.AutoScrollViewPager;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.helper.NetHelper;
import com.edu.android.common.depends.GraphHolder;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.module.depend.CheckOrderStatusDepend;
import com.edu.android.common.module.depend.CourseDepend;
import com.edu.android.common.module.depend.MineDepend;
import com.edu.android.common.module.depend.PayDepend;
import com.edu.android.common.recylcerview.RecyclerViewAdapter;
import com.edu.android.common.recylcerview.Item;
import com.edu.android.common.utils.MonitorReporter;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.course.api.model.Teacher;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.adapter.MediaAdapter;
import com.edu.android.daliketang.course.entity.CourseChannel;
import com.edu.android.daliketang.course.entity.KeciItem;
import com.edu.android.daliketang.course.entity.detail.CourseDetailInfo;
import com.edu.android.daliketang.course.entity.detail.DetailImageItem;
import com.edu.android.daliketang.course.entity.detail.TypedDetailItem;
import com.edu.android.daliketang.course.entity.experiencedetail.TeacherIntroduction;
import com.edu.android.daliketang.course.entity.experiencedetail.TeacherNameAndSchool;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseBankes;
import com.edu.android.daliketang.course.outline.OutlineItem;
import com.edu.android.daliketang.course.outline.viewbinder.KeciItemViewBinder;
import com.edu.android.daliketang.course.outline.viewbinder.KeshiViewBinder;
import com.edu.android.daliketang.course.outline.viewbinder.CourseSubViewBinder;
import com.edu.android.daliketang.course.outline.viewbinder.TextViewBinder;
import com.edu.android.daliketang.course.provider.CourseProvider;
import com.edu.android.daliketang.course.sell.CourseBuyListener;
import com.edu.android.daliketang.course.sell.CourseBuyTaskFactory;
import com.edu.android.daliketang.course.sell.CourseBuyTransparentFragment;
import com.edu.android.daliketang.course.utils.PriceUtils;
import com.edu.android.daliketang.course.widget.CourseDetailMoreDialog;
import com.edu.android.daliketang.course.widget.CourseDetailView;
import com.edu.android.daliketang.course.widget.OutlineItemDecoration;
import com.edu.android.daliketang.course.widget.TeacherIntroductionView;
import com.edu.android.daliketang.course.widget.TeacherNameSchoolView;
import com.edu.android.daliketang.course.widget.DetailImageView;
import com.edu.android.daliketang.course.widget.DetailFootView;
import com.edu.android.daliketang.course.widget.CourseTitleView;
import com.edu.android.daliketang.pay.bean.BankePair;
import com.edu.android.daliketang.pay.bean.CourseBuyBean;
import com.edu.android.daliketang.pay.bean.OrderDetail;
import com.edu.android.daliketang.pay.bean.PromotionInfo;
import com.edu.android.daliketang.pay.bean.TradeProductV1;
import com.edu.android.daliketang.pay.bean.response.PreCourseResponse;
import com.edu.android.daliketang.pay.net.request.CreateConfirmOrderRequest;
import com.edu.android.daliketang.share.ShareEventReporter;
import com.edu.android.daliketang.share.dialog.ShareMenuDialog;
import com.edu.android.mycourse.api.CourseProvider2;
import com.edu.android.network.exception.ApiServerException;
import com.edu.android.utils.ClickIntervalChecker;
import com.edu.android.utils.ResourceUtils;
import com.edu.android.widget.EmptyErrorView;
import com.edu.android.widget.LoadingView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Besides showing the page, the fragment listens for account, course-purchase and entrance-exam
 * changes. Each of these either reloads the data or patches the apply button in place.
 */
public class CourseDetailFragment extends BaseFragment implements AccountDepend.AccountListener, CourseDepend.CourseChangeListener, CourseDepend.CourseEntranceExamListener {
    /**
     * Course id read from the intent. It is the request key for loadData, and it is also the id
     * passed to the order check after a free purchase succeeds. It has package visibility, unlike
     * the other fields.
     */
    String bankeId;
    private String xiaobanId;
    /**
     * Route used by the apply button when isLinkPurchase() is true. It is opened together with
     * linkPurchaseInfo and linkPurchaseInfoIndex.
     */
    private String linkSchema;
    private String collectionId;
    private String collectionName;
    private String gradeId;
    private String gradeName;
    /**
     * Sent with every enter and leave event. onStop overwrites it with "background", which also
     * changes the result of isLinkPurchase().
     */
    private String enterFrom;
    private CourseChannel channel;
    private LinkPurchaseBankes linkPurchaseInfo;
    /**
     * 页面打开时间（用于离开埋点计算停留时长）
     */
    private long intoTime;

    /**
     * Set only in handleDetailItems, from the first element of the loaded list. Most handlers
     * return early or skip work while it is null, but the apply click path and shareCourse
     * dereference it directly.
     */
    private CourseDetailInfo mBankeDetail;
    /**
     * Promotions from the last successful response; they are stored here but not read anywhere
     * else.
     */
    private List<PromotionInfo> mPromotions;

    /**
     * Tab views indexed 0 = detail header, 1 = outlines, 2 = introduce, matching the indices used
     * by setSubTitleSelect and the scroll listener. Note that index 2 is the subtitle_introduce
     * view, not the third view in XML order.
     */
    private TextView[] tvSubtitles = new TextView[3];
    private ImageView[] ivSubtitleLocations = new ImageView[3];
    private View[] subtitleLayouts = new View[ 3 ];
    /**
     * Index of the highlighted tab. It starts at -1 so the first setSubTitleSelect call always
     * restyles all three tabs.
     */
    private int currModule = -1;
    /**
     * Position passed along with linkSchema; it defaults to -1 when the intent has no "index"
     * extra.
     */
    private int linkPurchaseInfoIndex;

    /**
     * Buy fragment currently attached under its class-name tag. It is replaced each time a new
     * purchase flow starts and removed again in onResult.
     */
    CourseBuyTransparentFragment mCourseBuyFragment;
    /**
     * Subscription of the latest loadData call. A new load disposes the previous one, and
     * onDestroyView disposes it so no callback touches destroyed views.
     */
    private Disposable disposable;
    private View coordinatorLayout;
    protected RelativeLayout rootView;
    private LoadingView loadingView;
    private EmptyErrorView errorView;
    private TextView tvApply,indexView;
    private TextView tvTitle;
    private SimpleDraweeView teacherImageView;
    private View titleLayout;
    private View shareBtn;
    /**
     * List position of the "课程详情" title row. It is shifted by one whenever an outline row is
     * expanded or collapsed, so tab clicks and tab highlighting stay aligned with the list.
     */
    private int introduceTitlePosition;
    /**
     * List position of the outline title row. It is only updated when the loaded course has
     * outlines, so it keeps its old value (0 on first load) otherwise.
     */
    private int outlinesTitlePosition;
    /**
     * Last list passed to setData; it is stored but not read anywhere else.
     */
    private List<Item> detailItems;

    private AutoScrollViewPager medialViewPager;
    private MediaAdapter mediaAdapter;
    private RecyclerView teacherInfoRecyclerView;
    protected RecyclerViewAdapter teacherInfoAdapter;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected RecyclerViewAdapter adapter;

    private ImageView ivBackIcon;
    /**
     * Bottom gap placed after the last of a run of detail images by the inner ItemDecoration. It
     * is computed once in initView.
     */
    private int picMarginBottom;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The change and entrance listeners are registered here but removed in onDestroyView. A
        // fragment that gets its view recreated therefore stops receiving them until it is created
        // again.
        CourseDepend courseDepend = ModuleLocator.getInstance(CourseDepend.class);
        if (courseDepend != null) {
            courseDepend.addOnCourseChangeListener(this);
            courseDepend.addOnCourseEntranceChangeListener(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the root and the main RecyclerView are looked up here. All other views are found in
        // initView, which relies on rootView being set by this method.
        rootView = (RelativeLayout)inflater.inflate(R.layout.course_fragment_detail, container, false);
        recyclerView = rootView.findViewById(R.id.refresh_recycler_view);
        return rootView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        /**
         * adapter 设置
         */
        layoutManager = new LinearLayoutManager(getContext());
        // The adapter starts empty and is filled by setData. registerViewBinder must run before
        // setAdapter so that every item type loadData produces already has a binder.
        recyclerView.setLayoutManager(layoutManager);
        
        adapter = new RecyclerViewAdapter();
        registerViewBinder();
        /* 分割线 */
        RecyclerView.ItemDecoration outlineItemDecoration = new OutlineItemDecoration(getContext(), R.color.course_outline_divider2_color, 0, (int)n.b(getContext(),20), (int)n.b(getContext(),20));
        // Two decorations stack: OutlineItemDecoration draws the dividers, and the inner
        // ItemDecoration only adds the bottom gap after image runs.
        recyclerView.addItemDecoration(outlineItemDecoration);
        recyclerView.addItemDecoration(new ItemDecoration());
        recyclerView.setAdapter(adapter);

        picMarginBottom = (int) n.b(getContext(), 18);
        
        /**
         * header 相关设置
         */
        int statusHeight = n.e(this.getContext());
        // Extra gap kept between the title bar's bottom and a section title when a tab click
        // scrolls to it.
        final int extraScrollSpace = ( int ) n.b(
                this.getContext(),  8 );
        titleLayout = rootView.findViewById(R.id.title_layout);
        titleLayout.setPadding(0, statusHeight, 0, 0);
        // 标题栏消费所有触摸事件
        titleLayout.setOnTouchListener((v, event) -> true);
        tvTitle = rootView.findViewById(R.id.detail_title);
        ivBackIcon = rootView.findViewById(R.id.back_icon);
        ivBackIcon.setOnClickListener(v -> {
            getActivity().onBackPressed();
        });
        shareBtn = rootView.findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(v -> {
            shareCourse();
        });
        // Array slots 1 and 2 are filled from outlines and introduce respectively. The click
        // listener and the scroll listener both depend on this order.
        tvSubtitles[ 0 ] = rootView.findViewById(R.id.subtitle_detail);
        tvSubtitles[ 2 ] = rootView.findViewById(R.id.subtitle_introduce);
        tvSubtitles[ 1 ] = rootView.findViewById(R.id.subtitle_outlines);
        ivSubtitleLocations[ 0 ] = rootView.findViewById(R.id.subtitle_detail_location);
        ivSubtitleLocations[ 2 ] = rootView.findViewById(R.id.subtitle_introduce_location);
        ivSubtitleLocations[ 1 ] = rootView.findViewById(R.id.subtitle_outlines_location);
        subtitleLayouts[ 0 ] = rootView.findViewById(R.id.subtitle_detail_layout);
        subtitleLayouts[ 2 ] = rootView.findViewById(R.id.subtitle_introduce_layout);
        subtitleLayouts[ 1 ] = rootView.findViewById(R.id.subtitle_outlines_layout);
        
        teacherImageView = rootView.findViewById(R.id.teacher_image);
        teacherInfoRecyclerView = rootView.findViewById(R.id.recycler_teacher_info_view);
 
        
        mediaAdapter = new MediaAdapter();
        medialViewPager = rootView.findViewById(R.id.medialViewPager);
        indexView = rootView.findViewById(R.id.indexView);
        medialViewPager.setAdapter(mediaAdapter);
        // Only page selection matters here; it keeps the "n/total" counter in indexView in sync.
        medialViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int position) {
                // The counter wraps by the adapter's real item count. Example: with 3 real items,
                // page position 4 gives 4 % 3 + 1 = 2, shown as "2/3".
                int newPostion = position % mediaAdapter.getRealCount() + 1;
                indexView.setText(newPostion + "/" + mediaAdapter.getRealCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        LinearLayoutManager teacherLayoutManager = new LinearLayoutManager(getContext());
        teacherInfoRecyclerView.setLayoutManager(teacherLayoutManager);
        teacherInfoRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildAdapterPosition(view);
                if (position == -1) {
                    return;
                }
                if (position > 0) {
                    outRect.set(0, ResourceUtils.dpToPx(6), 0, 0);
                }
            }
        });
        teacherInfoAdapter = new RecyclerViewAdapter();
        registerTeacherInfoViewBinder();
        teacherInfoRecyclerView.setAdapter(teacherInfoAdapter);
        // Click on the teacher list area only sends an analytics event with click_area set.
        teacherInfoRecyclerView.setOnClickListener(v -> {
            Map<String, Object> params = new HashMap<>();
            params.put("click_area","老师介绍区");
            TeaEventSender.sendEvent("public_class_detail_click", params);
        });

        // app bar layout 变化时回调
        final AppBarLayout app_bar_layout = rootView.findViewById(R.id.app_bar);
        // Adds the status bar height to the app bar's laid-out height. requestLayout makes the
        // change take effect.
        app_bar_layout.getLayoutParams().height += statusHeight;
        app_bar_layout.requestLayout();

        coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);

        /**
         * header 滚动效果
         */
        final float collapsingDistance = n.e( getContext() ) +  n.b(
                this.getContext(),  70 );
        // AppBarLayout reports offsets of 0 when fully expanded and negative values as it
        // collapses. The title bar is hidden only at exactly 0.
        app_bar_layout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) ( appBarLayout1, verticalOffset ) -> {
            // 根据偏移改变标题栏的显示和透明度
            titleLayout.setVisibility(verticalOffset != 0 ? View.VISIBLE : View.INVISIBLE);
            if (verticalOffset <= collapsingDistance) {
                titleLayout.setAlpha(verticalOffset  / collapsingDistance);
            } else {
                titleLayout.setAlpha(1f);
            }

            // The final alpha is the collapsed fraction of the scroll range. Example: app bar 600
            // px, title bar 150 px, offset -225 gives 225 / 450 = 0.5. At full collapse (-450) the
            // alpha is 1.
            float alpha = Math.abs(verticalOffset) / (float)(app_bar_layout.getMeasuredHeight() - titleLayout.getMeasuredHeight());
            titleLayout.setAlpha(alpha);
        });

        /**
         * 标签点击后滚动到对应位置
         */
        View.OnClickListener subtitleOnClickListener = v -> {
            if ( v == subtitleLayouts[ 0 ] ) {
                // 点击标签『课程详情』事件
                app_bar_layout.setExpanded( true, false );
                layoutManager.scrollToPosition(0);
                setSubTitleSelect( 0 );
                // 强制设置一次标题栏
                titleLayout.setAlpha(0f);
            } else if ( v == subtitleLayouts[ 1 ] ) {
                // 点击标签『课程大纲』事件
                app_bar_layout.setExpanded(false, false);
                layoutManager.scrollToPositionWithOffset(outlinesTitlePosition, titleLayout.getBottom() + extraScrollSpace);
                setSubTitleSelect( 1 );
                //强制设置一次标题栏
                titleLayout.setAlpha(1f);
            } else {
                // 点击标签『课程详情』事件
                app_bar_layout.setExpanded(false, false);
                layoutManager.scrollToPositionWithOffset(introduceTitlePosition, titleLayout.getBottom() + extraScrollSpace);
                setSubTitleSelect( 2 );
                //强制设置一次标题栏
                titleLayout.setAlpha(1f);
            }
            // Ends any fling that is still running, which returns the scroll state to idle. The
            // scroll listener then cannot re-pick a tab over the one just chosen.
            recyclerView.stopScroll();
        };
        // 为标签设置点击监听器
        for ( View layout : subtitleLayouts ) {
            layout.setOnClickListener( subtitleOnClickListener );
        }
        
        // RV 滚动回调事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last scroll state reported. onScrolled is ignored while it is idle, so layout passes
            // and programmatic jumps never change the selected tab; only user drags and flings do.
            private int scrollState;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                /**
                 * 滚动中的回调
                 */
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // skip
                    return;
                }
                // 查找标题栏下方的条目
                View view = recyclerView.findChildViewUnder(100, titleLayout.getBottom());

                if (view == null) {
                    return;
                }
                // The introduce check comes first because its position lies after the outline
                // title. Example: outline title at 1 and introduce title at 6; a top row at 7
                // selects tab 2, row 3 selects tab 1, row 0 selects tab 0.
                int index = layoutManager.getPosition(view);
                if (index >= introduceTitlePosition) {
                    // 点亮课程详情左侧指示器
                    setSubTitleSelect(2);
                } else if (index >= outlinesTitlePosition) {
                    // 点亮课程大纲左侧指示器
                    setSubTitleSelect(1);
                } else {
                    // 点亮课程详情左侧指示器
                    setSubTitleSelect(0);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                /**
                 * 记录滚动状态
                 */
                scrollState = newState;
            }
        });

        tvApply = rootView.findViewById(R.id.apply_btn);
        // Checks run in a fixed order and each may end the click: double-click guard, login, link
        // purchase, network, exam gate, already-bought, then the buy flow. Login and link purchase
        // come before any use of mBankeDetail, so they work even if the load failed.
        tvApply.setOnClickListener(view -> {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return;
            }
            if (!ModuleLocator.getInstance(AccountDepend.class).isLogin()) {
                // Records the click with result "login" before sending the user to log in; the
                // purchase is not resumed afterwards by this handler.
                pinClickOrderEvent("login");
                ModuleLocator.getInstance(AccountDepend.class).gotoLogin(getActivity(), "course_detail", "");
                return;
            }
            if (isLinkPurchase()) {
                TeaEventSender.sendEvent("click_xubao_order");
                // The link-purchase route carries linkPurchaseInfoIndex under "index" and
                // linkPurchaseInfo keyed by its class simple name, the same keys initData reads.
                // It opens with clear-top and single-top flags.
                Intent intent = h.a( getContext(),linkSchema ).
                        a("index", linkPurchaseInfoIndex).
                        a(LinkPurchaseBankes.class.getSimpleName(),linkPurchaseInfo).b();
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
                        .addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP )
                        .addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
                startActivity(intent);
                return;
            }

            // 检查网络
            if(!NetHelper.checkNetwork(true)) return;
            // 埋点
            if (mBankeDetail.getPurchaseEligibility() !=null ) {
                if (mBankeDetail.getPurchaseEligibility().getAccessStatus() == 3) {
                    TeaEventSender.sendEvent("ability_test_to_signup_click",getTeaParams());
                } else if (mBankeDetail.getPurchaseEligibility().getAccessStatus() == 2) {
                    TeaEventSender.sendEvent("ability_test_unpass_click",getTeaParams());
                } else if (mBankeDetail.getPurchaseEligibility().getAccessStatus() == 1) {
                    TeaEventSender.sendEvent("ability_test_signup_now_click",getTeaParams());
                }
            }

            // 处理未完成能力测试的课程
            if (mBankeDetail.getPurchaseEligibility()!=null &&(mBankeDetail.getPurchaseEligibility().getAccessStatus() == 3 ||mBankeDetail.getPurchaseEligibility().getAccessStatus() == 2)) {
                getEntranceExamType();
                return;
            }

            // Course type 6 with sale state 1 (which getTeaParams reports as course_paid) sends
            // the user to the launch route with mycourseTab set, instead of buying again.
            boolean xiaoYingIsBought = mBankeDetail.getBankeBaseInfo().bankeType == 6 && mBankeDetail.getSaleState() == 1;
            if (xiaoYingIsBought) {
                // 已购买时跳转到首页的我的课程
                Intent intent = h.a(getActivity(), "//launch").a("mycourseTab", true).b();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                return;
            }
            // The tag lookup prevents a second buy fragment while one is still attached. The same
            // setup is repeated in onCourseEntranceExamChanged.
            if (getChildFragmentManager().findFragmentByTag(CourseBuyTransparentFragment.class.getSimpleName()) == null) {
                mCourseBuyFragment = new CourseBuyTransparentFragment();
                CourseBuyBean bean = new CourseBuyBean();
                // The purchase always covers exactly one course and class pair, taken from the
                // loaded detail rather than from the intent fields.
                bean.setBankeIds(Collections.singletonList(new BankePair(mBankeDetail.getBankeId(), mBankeDetail.getXiaobanId())));
                Bundle arguments = new Bundle();
                arguments.putSerializable(CourseBuyBean.class.getSimpleName(), bean);
                mCourseBuyFragment.setArguments(arguments);
                mCourseBuyFragment.setListener(new CourseBuyListener() {
                    @Override
                    public Map<String, Object> getTeaEventParams() {
                        return getTeaParams();
                    }

                    @Override
                    public int getWhereTo() {
                        return 1;
                    }

                    @Override
                    public void onResult(int result) {
                        // Removes the buy fragment once it reports a result. The isAdded check
                        // guards against results that arrive after this fragment has been
                        // detached.
                        if (isAdded() && getChildFragmentManager().findFragmentByTag(CourseBuyTransparentFragment.class.getSimpleName()) != null) {
                            getChildFragmentManager().beginTransaction().remove(mCourseBuyFragment).commitNowAllowingStateLoss();
                        }
                    }

                    @Override
                    public List<Completable> buildTasks(final CourseBuyTaskFactory factory) {
                        // Tasks are listed in order: schedule conflict, free course, checkout.
                        // createFreeCourse sits between the first and last task so that it can
                        // stop the checkout for a zero price.
                        return Arrays.asList(factory.createScheduleConflict(), createFreeCourse(), factory.createCheckoutProduct());
                    }

                });
                // The fragment is added with no container. commitNowAllowingStateLoss attaches it
                // synchronously, so the tag lookup above sees it on the next click.
                getChildFragmentManager().beginTransaction().add(mCourseBuyFragment, CourseBuyTransparentFragment.class.getSimpleName()).commitNowAllowingStateLoss();
            }
        });
        errorView = rootView.findViewById(com.edu.android.daliketang.R.id.error_view_layout);
        errorView.setImageResource(R.drawable.ic_network_error);
        errorView.setText("网络异常");
        // Retry does nothing without network. Otherwise it hides the error view and repeats the
        // full load.
        errorView.setRetryClickListener(v -> {
            if(!NetHelper.checkNetwork(true)) return;
            errorView.setVisibility(View.GONE);
            loadData();
        });
        loadingView = rootView.findViewById(R.id.loading_view);
        // Registered after the views exist, because onLogin and onLogout call loadData, which uses
        // them. It is unregistered in onDestroyView.
        ModuleLocator.getInstance(AccountDepend.class).registerAccountListener(this);
    }
    private void shareCourse() {
        // The same map is used for the entrance event and, as JSON, for the ShareEventReporter, so
        // share events carry banke_id and enter_from too.
        HashMap<String, Object> map = new HashMap<>();
        map.put("banke_id", mBankeDetail.getBankeId());
        map.put("enter_from", "course_detail");
        TeaEventSender.sendEvent("share_entrance_click", map);
        new ShareMenuDialog(mBankeDetail.shareInfo, 1,
                new ShareEventReporter(getContext(), new JSONObject(map)), "course_detail")
                .show(getChildFragmentManager(), "ShareMenuDialog");
    }

    /**
     * A last-submitted exam id shorter than two characters is treated as no submission. In that
     * case the notice page opens with the exam to take, but only while entrance times remain above
     * zero. A longer id opens the report for that submission. With no submission and zero attempts
     * left, nothing opens.
     */
    private void getEntranceExamType() {
        // 进行能力测试 没有last且有次数
        if ((mBankeDetail.getPurchaseEligibility().getLastSubmitExamId().length() < 2) && mBankeDetail.getPurchaseEligibility().getEntranceTimes() > 0) {
            h.a(getActivity(),"exam/AbilityTest/noticeV2")
                    .a("enter_from", "course_detail")
                    .a("enter_type", 1)
                    .a("banke_id", mBankeDetail.getBankeId())
                    .a("examination_id", mBankeDetail.getPurchaseEligibility().getNeedSubmitExamId()).a();
            // 查看报告
        } else if (mBankeDetail.getPurchaseEligibility().getLastSubmitExamId().length() > 1){
            h.a(getActivity(),"exam/AbilityTest/reportV2")
                    .a("enter_from", "course_detail")
                    .a("enter_type", 1)
                    .a("banke_id", mBankeDetail.getBankeId())
                    .a("examination_id", mBankeDetail.getPurchaseEligibility().getLastSubmitExamId()).a();
        }
    }

    /**
     * Task result rules: a non-zero price emits success so the next
     * buy task runs. A zero price starts payment here and then always emits an error, so the
     * checkout task after it never runs, and the pay callbacks below finish the flow.
     */
    final Completable createFreeCourse() {
        // The lambda runs each time the buy flow subscribes to this Completable, so the price
        // check reads the current mBankeDetail at that moment.
        return Completable.fromSingle((SingleSource<Object>) observer -> {
            // 如果金额是0 直接购买
            if(PriceUtils.isZeroValue(mBankeDetail.getRealPrice())) {
                showLoadingDialog();
                PayDepend payDepend = ModuleLocator.getInstance(PayDepend.class);
                CreateConfirmOrderRequest request = new CreateConfirmOrderRequest();
                TradeProductV1[] youAREWhatIWant =  new TradeProductV1[]{
                        new TradeProductV1(mBankeDetail.getBankeId(),mBankeDetail.getXiaobanId(),1, null),
                };
                request.setProducts(youAREWhatIWant);
                MonitorReporter.reportCategory("pay","pay_v2",11031);
                // The loading dialog shown above is dismissed by onPayError, onPayFailed and the
                // order check callbacks. onPayCancel leaves it as is.
                payDepend.pay(getActivity(),request,1, new PayDepend.PayCallback(){
                    @Override
                    public void onPayCancel() {
                    }

                    @Override
                    public void onPayError(Throwable e) {
                        dismissLoadingDialog();
                        // Server-side errors show no toast here. Any other failure, such as a
                        // network error, shows a generic network message.
                        if (!(e instanceof ApiServerException)) {
                            n.a(getContext(), "网络异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onPaySuccess(TTCJPayResult result, OrderDetail detail) {
                        // Passes the bankeId from the intent, not mBankeDetail's id, together with
                        // the order id from the pay result.
                        checkOrderStatusAndFetchPreCourseData(bankeId, detail.getOrderId());
                    }

                    @Override
                    public void onPayFailed(TTCJPayResult result, OrderDetail detail) {
                        dismissLoadingDialog();
                    }

                });
                // 终止后续购买流程，由支付回调继续处理
                observer.onError(new Exception());
            }else {
                observer.onSuccess("");
            }
        });
    }
    // 试听视频埋点参数转为 JSON
    private String getTrialTeaEventAsString() {
        Map<String, Object> param = new HashMap<>();
        if (mBankeDetail != null) {
            param.put("course_id", mBankeDetail.getBankeId());
            param.put("banke_id", mBankeDetail.getBankeId());
            param.put("banke_name", mBankeDetail.getTitle());
        }
        param.put("video_scene", "trail_video");
        Gson gson = new Gson();
        return gson.toJson(param);
    }

    /**
     * Puts "result" first and then adds the common parameters. getTeaParams never produces a
     * "result" key, so the value is not overwritten.
     */
    private void pinClickOrderEvent(String result) {
        Map<String, Object> params = new HashMap<>();
        params.put("result",result);
        params.putAll(getTeaParams());
        TeaEventSender.sendEvent("click_order",params );
    }

    /**
     * Skips all work when the index is unchanged; the scroll listener calls this on every scroll
     * frame. Otherwise the chosen tab gets bold type, the highlight color and a visible location
     * icon, and the other two are reset.
     */
    private void setSubTitleSelect(int index) {
        if (currModule == index) return;
        currModule = index;
        for (int i = 0; i < tvSubtitles.length; i++) {
            boolean isChosen = (index == i);
            tvSubtitles[i].setTextColor(getResources().getColor(
                    isChosen ? R.color.font_color_f5 : R.color.font_color_f2));
            tvSubtitles[i].setTypeface(isChosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            ivSubtitleLocations[i].setVisibility(isChosen ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // All page inputs come from the host activity's intent. linkPurchaseInfoIndex falls back
        // to -1 and channel may be null, which getTeaParams tolerates.
        Intent intent = getActivity().getIntent();
        bankeId = intent.getStringExtra("banke_id");
        xiaobanId = getActivity().getIntent().getStringExtra("xiaoban_id");
        collectionId = intent.getStringExtra("collection_id");
        collectionName = intent.getStringExtra("collection_name");
        gradeId = intent.getStringExtra("grade_id");
        gradeName = intent.getStringExtra("grade_name");
        channel = intent.getParcelableExtra("channel");
        enterFrom = intent.getStringExtra("enter_from");
        linkSchema = intent.getStringExtra("link_schema");
        linkPurchaseInfo = intent.getParcelableExtra(LinkPurchaseBankes.class.getSimpleName());
        linkPurchaseInfoIndex = intent.getIntExtra("index", -1);

        // loadData needs the loading view, the error view and the adapters that initView creates.
        loadData();
    }

    /**
     * 加载课程详情数据
     */
    private void loadData() {
        // 第一步：拉取网络数据
        loadingView.setVisibility(View.VISIBLE);
        // Holder written by the second map on the IO thread and read in onSuccess on the main
        // thread. Slot 0 is the outline title position (-1 when there are no outlines), slot 1 the
        // detail title position.
        final int[] positions = {-1, 0};
        CourseProvider.getInstance()
                .getBankeDetail(bankeId, xiaobanId)
                .map(response -> {
                    // A null response or a null detail throws, so the chain ends in onError and
                    // the error view appears.
                    if (response != null && response.getBankeDetail() != null) {
                        mPromotions = response.getPromotions();
                        CourseDetailInfo detailInfo = response.getBankeDetail();
                        // A missing image list becomes an empty list, so the addAll in the next
                        // step works; the filter loop is skipped because there is nothing to
                        // check.
                        if (detailInfo.getDetailImageList() == null) {
                            detailInfo.setDetailImageList(Collections.emptyList());
                            return detailInfo;
                        }
                        // Removes invalid images in place through the iterator and prefetches each
                        // remaining image into Fresco's disk cache before the list is shown.
                        final Iterator<DetailImageItem> iterator = detailInfo.getDetailImageList().iterator();
                        while (iterator.hasNext()) {
                            final DetailImageItem imageItem = iterator.next();
                            if (DetailImageItem.isInvalid(imageItem)) {
                                iterator.remove();
                            } else {
                                // 预加载详情图片
                                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToDiskCache(
                                        ImageRequest.fromUri(imageItem.getImageUrl()),
                                        null
                                );
                            }
                        }
                        return detailInfo;
                    }
                    throw new Exception("resp empty");
                })
                // 第二步：将大纲数据加入item集合
                .map(detail -> {
                    // The detail is the first item. mBankeDetail is set from it on the main
                    // thread before setData, which returns early if it is still null.
                    boolean isXiaoYing= detail.getBankeBaseInfo().bankeType == 6;
                    List<Item> temp = new ArrayList<>();
                    temp.add(detail);

                    // 课程大纲
                    if (detail.getOutlines() != null && detail.getOutlines().size() != 0) {
                        positions[0] = temp.size();
                        temp.add(new TypedDetailItem("课程大纲", 12));

                        // Each outline entry is flagged with the course type before conversion.
                        // Null entries are skipped here, but the conversion loop below does not
                        // skip them.
                        for (int i = 0; i < detail.getOutlines().size(); i++) {
                            KeciItem keciTemp = detail.getOutlines().get(i);
                            if (keciTemp != null) {
                                // 按班课类型标记大纲条目
                                keciTemp.setSuyang(isXiaoYing);
                            }
                        }
                        // At most the first three outlines are shown inline; the footer row leads
                        // to the full list.
                        for (int i = 0; i < detail.getOutlines().size() && i < 3; ++i) {
                            temp.add(keciItemConvertToOutlineItem(detail.getOutlines().get(i)));
                        }
                        if (detail.getOutlines().size() > 3) {
                            final String more = String.format("查看全部 %s 次课", detail.getOutlines().size());
                            temp.add(new TypedDetailItem(more, 14));
                        }
                    }
                    // Recorded whether or not outlines exist. With no outlines the detail title
                    // lands at position 1.
                    positions[1] = temp.size();
                    temp.add(new TypedDetailItem("课程详情", 11));
                    temp.addAll(detail.getDetailImageList());

                    return temp;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Item>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Cancels any previous in-flight load, so only the latest request (retry,
                        // login change or exam change) can update the page.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(List<Item> list) {
                        handleDetailItems(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // 监控上报
                        monitorPageStart("course_detail","enter",2);
                        loadingView.setVisibility(View.GONE);
                        errorView.showErrorState();
                    }

                    private void handleDetailItems(List<Item> list) {
                        errorView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        coordinatorLayout.setVisibility(View.VISIBLE);
                        // 保存详情
                        mBankeDetail = (CourseDetailInfo) list.get(0);
                        // The outline position is copied only when outlines exist, so it is not
                        // set to -1.
                        if (positions[0] >= 0) {
                            outlinesTitlePosition = positions[0];
                        }
                        introduceTitlePosition = positions[1];
                        // 刷新数据
                        setData(list);
                        monitorPageStart("course_detail", "enter", 1);

                        // 获取详情后上报进入事件
                        onEventEnter();
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void setData(List<Item> newItems) {
        if (mBankeDetail == null) {
            return;
        }
        
        // 保存详情条目
        this.detailItems = newItems;
        // 刷新数据
        adapter.setItems(newItems);
        
        tvApply.setVisibility(View.VISIBLE);
        tvApply.setText(mBankeDetail.getButtonText());
        tvApply.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.primary_btn_bg_round_22, null));
        boolean isXiaoYing= mBankeDetail.getBankeBaseInfo().bankeType == 6;
        // 在售
        if (mBankeDetail.getSaleState() == 3) {
            tvApply.setEnabled(true);
            if (isLinkPurchase()) {
                tvApply.setText("去联报");
            } else if (mBankeDetail.getPurchaseEligibility() != null) {
                if (mBankeDetail.getPurchaseEligibility().getAccessStatus() == 3) {
                    tvApply.setText("测试后报名");
                    TeaEventSender.sendEvent("ability_test_to_signup_show",getTeaParams());
                } else if (mBankeDetail.getPurchaseEligibility().getAccessStatus() == 2) {
                    tvApply.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_bg_round_22_entrance_failed, null));
                    tvApply.setText("未通过测试");
                    TeaEventSender.sendEvent("ability_test_unpass_show",getTeaParams());
                } else if (mBankeDetail.getPurchaseEligibility().getAccessStatus() == 1) {
                    tvApply.setText("立即报名");
                    TeaEventSender.sendEvent("ability_test_signup_now_show",getTeaParams());
                }
            }
        } else if (isXiaoYing && mBankeDetail.getSaleState() == 1) {
            tvApply.setEnabled(true);
        } else {
            tvApply.setEnabled(false);
        }

        // 媒体轮播
        boolean hasVideo = mBankeDetail.getHeadMediaList() != null && mBankeDetail.getHeadMediaList().size() > 0;
        if (isXiaoYing && hasVideo) {
            teacherImageView.setVisibility(View.GONE);
            teacherInfoRecyclerView.setVisibility(View.GONE);
            
            medialViewPager.setVisibility(View.VISIBLE);
            indexView.setVisibility(View.VISIBLE);

            indexView.setText( "1" + "/" + mBankeDetail.getHeadMediaList().size());
            mediaAdapter.setItems(mBankeDetail.getHeadMediaList());
            medialViewPager.setAutoScrollFlag(false);
        } else {
            indexView.setVisibility(View.GONE);
            medialViewPager.setVisibility(View.GONE);

            teacherImageView.setVisibility(View.VISIBLE);
            teacherInfoRecyclerView.setVisibility(View.VISIBLE);
            Teacher teacher = null;
            if (mBankeDetail.getTeacherList() !=null && !mBankeDetail.getTeacherList().isEmpty()) {
                teacher = mBankeDetail.getTeacherList().get(0);
                teacherImageView.setImageURI(teacher.getBustUrl());
            }
 
            // Builds one name-and-school row followed by at most four label rows. Example: a
            // teacher with 6 labels gives 5 rows. Without a teacher, the previous rows in
            // teacherInfoAdapter stay.
            if (teacher !=null) {
                List<Item> items = new ArrayList<>();
                items.add(new TeacherNameAndSchool(teacher.getName(),teacher.getLabel()));
                if (teacher.getLabelList() != null) {
                    for (int i = 0; i < 4 && i < teacher.getLabelList().size(); i++) {
                        items.add(new TeacherIntroduction(teacher.getLabelList().get(i)));
                    }
                }
                teacherInfoAdapter.setItems(items);
            }
        }
        
        
        //设置分享
        if (mBankeDetail.shareInfo != null
                && mBankeDetail.shareInfo.getItems().size() > 0) {
            shareBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps an outline entry for the list, titled with its keci id. The type is 2 when there is no
     * count text and 1 otherwise, matching the two KeciItemViewBinder instances built with those
     * numbers.
     */
    private OutlineItem<KeciItem> keciItemConvertToOutlineItem(KeciItem item) {
        final OutlineItem<KeciItem> itemForUi = new OutlineItem<>(item);
        itemForUi.setTitle(item.getKeci_id());
        if (TextUtils.isEmpty(item.getCount_text())) {
            itemForUi.setType(2);
        } else {
            itemForUi.setType(1);
        }
        return itemForUi;
    }

    private void registerViewBinder() {
        // Expanding inserts one row right after the clicked outline, holding its keshi list as
        // children. The row's type 4 matches the CourseSubViewBinder registered below. Collapsing
        // removes that next row. Either way, introduceTitlePosition moves by one. Example: detail
        // title at 6; expanding row 2 puts the wrapper at 3 and the title at 7.
        final KeciItemViewBinder.ExpandListener courseExpandListener = (item, position, expand) -> {
            if (expand) {
                final OutlineItem<KeciItem> keshiWrapper = new OutlineItem<>(item.getData());
                keshiWrapper.setType(4);
                keshiWrapper.setChildren((List) item.getData().getKeshi_list());

                adapter.insertItem(position + 1, keshiWrapper);
                introduceTitlePosition += 1;
            } else {
                adapter.removeItem(position + 1);
                introduceTitlePosition -= 1;
            }
        };
        // Handles the type-4 wrapper rows and draws their children with KeshiViewBinder.
        final CourseSubViewBinder subViewBinder = new CourseSubViewBinder(4, getContext());
        subViewBinder.addChildBinder(new KeshiViewBinder());
        adapter.registerBinder(subViewBinder);
        
        final KeciItemViewBinder keciItemViewBinder1 = new KeciItemViewBinder(1);
        keciItemViewBinder1.setExpandListener(courseExpandListener);
        adapter.registerBinder(keciItemViewBinder1);
        
        final KeciItemViewBinder keciItemViewBinder2 = new KeciItemViewBinder(2);
        keciItemViewBinder2.setExpandListener(courseExpandListener);
        adapter.registerBinder(keciItemViewBinder2);

        final TextViewBinder textBinder = new TextViewBinder();
        adapter.registerBinder(textBinder);
        
        // Detail header binder, registered with 10. Its tab callback opens the more dialog for the
        // tab, and its trial callback opens the trial route with the preview video and the trial
        // analytics JSON.
        final CourseDetailView.CourseDetailAdapter detailAdapter = new CourseDetailView.CourseDetailAdapter(10);
        detailAdapter.setListener(new CourseDetailView.CourseDetailListener() {
            @Override
            public void onTabSelected(int tabId) {
                CourseDetailMoreDialog.showDialog(getContext(), mBankeDetail, tabId);
                TeaEventSender.sendEvent("course_detail_option",getTeaParams());
            }
            // 试听课
            @Override
            public void onTrialLessonClick() {
                h.a(getContext(),"//course/trial_lesson")
                        .a("trial_lesson_info", mBankeDetail.getPreviewVideo())
                        .a("tea_param", getTrialTeaEventAsString())
                        .a();
                onEventTrialLessonClick();
            }
        });
        adapter.registerBinder(detailAdapter);
       
        // The binders registered with 13, 11, 12 and 14 match the numbers used in loadData for
        // images, the detail title, the outline title and the "show all" footer.
        final DetailImageView.DetailImageAdapter imageAdapter = new DetailImageView.DetailImageAdapter(13);
        adapter.registerBinder(imageAdapter);
        
        final CourseTitleView.CourseTitleAdapter titleAdapter1 = new CourseTitleView.CourseTitleAdapter(11);
        adapter.registerBinder(titleAdapter1);
        final CourseTitleView.CourseTitleAdapter titleAdapter2 = new CourseTitleView.CourseTitleAdapter(12);
        adapter.registerBinder(titleAdapter2);
        
        final DetailFootView.DetailFootAdapter footAdapter = new DetailFootView.DetailFootAdapter(14);
        // The footer opens the full outline page with outlines, parent meetings and given kecis,
        // then sends the more-click event.
        footAdapter.setClickListener(v -> {
            // 跳转至全部课程页面
            h.a( getContext(),"//course/course_outline" )
                    .a("outlines", mBankeDetail.getOutlines())
                    .a("parent_meetings", mBankeDetail.getParentMeetings())
                    .a("given_kecis", mBankeDetail.getGivenKecis()).a();
            // 埋点
            TeaEventSender.sendEvent("course_detail_more", getTeaParams());

        });
        adapter.registerBinder(footAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // intoTime is 0 only on the first resume, when handleDetailItems sends the enter event
        // instead. Later resumes resend it, by then usually with enterFrom "background". The
        // timestamp is reset on every resume for the next stay time.
        if (intoTime != 0 && mBankeDetail != null) {
            // 从后台到前台 报埋点
            onEventEnter();
        }
        intoTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sends the leave event only after data has loaded. Setting enterFrom afterwards means
        // this leave event still carries the original source, while the next enter and leave
        // events carry "background".
        if (mBankeDetail != null) {
            onEventLeave();
            // 只有切到后台 才给到background 别的关闭还是原样
            enterFrom = "background";
        }
    }

    @Override
    public void onDestroyView() {
        // Disposes the current load and drops every listener, so no reload or purchase callback
        // runs against a destroyed view hierarchy.
        if (disposable != null) {
            disposable.dispose();
        }
        final CourseDepend courseDepend = ModuleLocator.getInstance(CourseDepend.class);
        if (courseDepend != null) {
            courseDepend.removeOnCourseChangeListener(this);
            courseDepend.removeOnCourseEntranceChangeListener(this);
        }
        ModuleLocator.getInstance(AccountDepend.class).unRegisterAccountListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the current user's stored preference entry keyed by the preview video's id when
        // the page is destroyed.
        if ( 
                mBankeDetail != null
                && mBankeDetail.getPreviewVideo() != null) {
            // 清除试听视频的本地记录
            PreferenceStore.getCurrentUserEditor(BaseApplication.getInstance())
                    .remove(mBankeDetail.getPreviewVideo().getvId()).apply();
        }
    }

    /**
     * Builds the common parameters and adds enter_from as it stands at the time of sending.
     */
    private void onEventEnter() {
        Map<String, Object> params = getTeaParams();
        params.put("enter_from", enterFrom);
        TeaEventSender.sendEvent("enter_course_detail",params );
    }

    private void onEventLeave() {
        // 页面离开时上报一次埋点 leave_course_detail
        Map<String, Object> params = getTeaParams();
        params.put("enter_from",enterFrom);
        // Stay time is the uptime in milliseconds since the last onResume.
        params.put("stay_time",SystemClock.uptimeMillis() - intoTime);
        TeaEventSender.sendEvent("leave_course_detail",params);
    }

    // 试听课点击埋点
    private void onEventTrialLessonClick() {
        Map<String, Object> params = getTeaParams();
        if (mBankeDetail != null) {
            params.put("banke_id", mBankeDetail.getBankeId());
            params.put("banke_name", mBankeDetail.getTitle());
        }
        TeaEventSender.sendEvent("trail_video_play", params);
    }
    
    /**
     * Returns a new map on each call, so callers may add their own keys safely.
     */
    final Map<String, Object> getTeaParams() {
        return getTeaParams(mBankeDetail);
    }

    /**
     * True only when the page was entered with "xubao" and a link route exists. Because onStop
     * replaces enterFrom, this turns false once the page has been stopped.
     */
    private boolean isLinkPurchase() {
        return "xubao".equals(enterFrom)
                && !TextUtils.isEmpty(linkSchema);
    }
    /**
     * Page-level keys are always present (null values allowed). Channel and course keys are added
     * only when available. The status is "" for sale states outside 1 to 5. The base info's own
     * parameters are added last, so they overwrite any earlier key with the same name.
     */
    private Map<String, Object> getTeaParams(CourseDetailInfo detailInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("grade_id", gradeId);
        params.put("grade_name", gradeName);
        params.put("album_id", collectionId);
        params.put("album_name", collectionName);
        params.put("position", "client");
        if (channel != null) {
            params.put("category_id", channel.getChannelId());
            params.put("category_name", channel.getChannelName());
            params.put("subject_id", channel.getSubjectId());
            params.put("subject_name", channel.getSubjectName());
        }
        if (detailInfo != null) {
            params.put("course_id", detailInfo.getBankeId());
            params.put("banke_id", detailInfo.getBankeId());
            params.put("course_name", detailInfo.getTitle());

            String state = "";
            switch (detailInfo.getSaleState()) {
                case 1:
                    state = "course_paid";
                    break;
                case 2:
                    state = "course_tosell";
                    break;
                case 3:
                    state = "course_onsell";
                    break;
                case 4:
                    state = "course_sellout";
                    break;
                case 5:
                    state = "course_stopsale";
                    break;
            }
            params.put("status", state);
            params.putAll(detailInfo.getBankeBaseInfo().buildTeaParams());
        }

        return params;
    }

    @Override
    public void onCoursePurchased(String... bankeIds) {
        if (mBankeDetail == null) return;
        for (String bankeId : bankeIds) {
            if (!bankeId.equals(mBankeDetail.getBankeId())) {
                continue;
            }
            // 如果是当前购买成功 则设置为已购买
            mBankeDetail.setSaleState(1);
            mBankeDetail.setButtonText("已购买");
            tvApply.setEnabled(false);
            tvApply.setText(mBankeDetail.getButtonText());
            break;
        }
    }

    @Override
    public void onCourseEntranceExamChanged(boolean shouldFinish, boolean skipPurchase) {
        // Finishing closes the whole host activity. Otherwise the page reloads; unless
        // skipPurchase is set, the buy flow also starts at once with the mBankeDetail already in
        // memory, because the reload finishes later.
        if (shouldFinish) {
            this.getActivity().finish();
        } else {
            loadData();
            if (skipPurchase) {
                return;
            }
            if (getChildFragmentManager().findFragmentByTag(CourseBuyTransparentFragment.class.getSimpleName()) == null) {
                mCourseBuyFragment = new CourseBuyTransparentFragment();
                CourseBuyBean bean = new CourseBuyBean();
                bean.setBankeIds(Collections.singletonList(new BankePair(mBankeDetail.getBankeId(), mBankeDetail.getXiaobanId())));
                Bundle arguments = new Bundle();
                arguments.putSerializable(CourseBuyBean.class.getSimpleName(), bean);
                mCourseBuyFragment.setArguments(arguments);
                mCourseBuyFragment.setListener(new CourseBuyListener() {
                    @Override
                    public Map<String, Object> getTeaEventParams() {
                        return getTeaParams();
                    }

                    @Override
                    public int getWhereTo() {
                        return 1;
                    }

                    @Override
                    public void onResult(int result) {
                        if (isAdded() && getChildFragmentManager().findFragmentByTag(CourseBuyTransparentFragment.class.getSimpleName()) != null) {
                            getChildFragmentManager().beginTransaction().remove(mCourseBuyFragment).commitNowAllowingStateLoss();
                        }
                    }

                    @Override
                    public List<Completable> buildTasks(final CourseBuyTaskFactory factory) {
                        return Arrays.asList(factory.createScheduleConflict(), createFreeCourse(), factory.createCheckoutProduct());
                    }

                });
                getChildFragmentManager().beginTransaction().add(mCourseBuyFragment, CourseBuyTransparentFragment.class.getSimpleName()).commitNowAllowingStateLoss();
            }
        }
    }

    @Override
    public void initSkin() {

    }

    // 登录状态变化时重新加载数据
    @Override
    public void onLogin() {
        // Login state changes the detail, so both login and logout refetch the whole page.
        loadData();
    }
    @Override
    public void onLogout() {
        loadData();
    }
    /**
     * The numbers 1 and 2 are the item types of the teacher list's two row kinds, filled by
     * setData.
     */
    private void registerTeacherInfoViewBinder() {
        TeacherNameSchoolView.TeacherNameSchoolAdapter nameAdapter = new TeacherNameSchoolView
                .TeacherNameSchoolAdapter(1);
        teacherInfoAdapter.registerBinder(nameAdapter);

        TeacherIntroductionView.IntroductionAdapter introductionAdapter
                = new TeacherIntroductionView.IntroductionAdapter(2);
        teacherInfoAdapter.registerBinder(introductionAdapter);
        

    }
    
    final void checkOrderStatusAndFetchPreCourseData(String bankeId, String orderId) {
        // Called after a free order's payment succeeds. Either callback dismisses the loading
        // dialog shown in createFreeCourse.
        ModuleLocator.getInstance(CheckOrderStatusDepend.class).checkOrderStatusAndFetchPreCourseData(bankeId, orderId, new CheckOrderStatusDepend.CheckOrderStatusCallback() {
            @Override
            public void onPreCourseSuccess(PreCourseResponse response) {
                dismissLoadingDialog();

                CourseDepend courseDepend = ModuleLocator.getInstance(CourseDepend.class);
                // Notifies course-change listeners that this course was bought, then refreshes the
                // course list through the shared course host.
                if (courseDepend != null && mBankeDetail != null) {
                    List<String> bankeIds = new ArrayList<>();
                    bankeIds.add(mBankeDetail.getBankeId());
                    courseDepend.onCoursePurchased(bankeIds.toArray(new String[0]));
                }

                ((CourseProvider2) GraphHolder.getGraph()).getCourseHost().refreshCourses();
                // Only a course with exactly two teachers also refreshes the mine center.
                if (mBankeDetail != null && mBankeDetail.getTeacherList()!=null && mBankeDetail.getTeacherList().size()==2) {
                    MineDepend mine = ModuleLocator.getInstance(MineDepend.class);
                    if (mine != null) {
                        mine.fetchMineCenter(true, 2000);
                    }
                }
                // The success page receives the pre-course response under its class name plus the
                // order id.
                h.a(getContext(), "//pay/order/succ")
                        .a(PreCourseResponse.class.getSimpleName(), response)
                        .a("order_id", orderId)
                        .a();
            }

            @Override
            public void onPreCourseError(Throwable e) {
                dismissLoadingDialog();
                // As in onPayError, server errors show no toast and any other failure shows a
                // network message.
                if (!(e instanceof ApiServerException)) {
                    n.a(getContext(), "网络异常，请稍后重试");
                }
            }
        });
    }
    
    /**
     * Gives the last image row in each run of consecutive images a bottom gap of picMarginBottom.
     * Example: row types 13, 13, 14 give only the second 13 a gap. The final row of the list never
     * gets one, and neither does a position of -1.
     */
    private class ItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == -1) return;
            final int itemViewType = adapter.getItemViewType(position);
            if (itemViewType != 13
                    || position >= adapter.getItemCount() - 1) {
                return;
            }
            final int nextItemViewType = adapter.getItemViewType(position + 1);
            if (nextItemViewType != 13) {
                outRect.set(0, 0, 0, picMarginBottom);
            }
        }
    }
}
