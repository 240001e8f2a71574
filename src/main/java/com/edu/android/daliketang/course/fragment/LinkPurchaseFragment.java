/*
 * Runs a bundled course-purchase screen. It reads an activity id, a title and a JSON list of
 * source course ids from the host activity's intent, loads the offer, and lists for the current
 * page a head image, the response itself, each course group with its chosen card, an optional
 * add-on course and a tail item. Switching tabs, swapping a card in LinkPurchaseSelectActivity or
 * toggling the add-on either rebuilds the list or asks for a new price; returned prices are
 * written back into the current page before the bottom price bar is redrawn. Four chained
 * CountDownTimers follow the activity's start and end, each starting the next when it finishes.
 * The apply button hands the chosen course pairs to a transparent child purchase fragment. Most
 * methods first offer their arguments to PatchProxy and return its result instead of running the
 * body when it reports the call as supported.
 */
package com.edu.android.daliketang.course.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.n;
import com.bytedance.framwork.core.b.a_2;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.depends.GraphHolder;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.helper.MonitorReporter;
import com.edu.android.common.helper.NetHelper;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.common.widget.FullScreenEmptyErrorView;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.activity.LinkPurchaseSelectActivity;
import com.edu.android.daliketang.course.adapter.LinkPurchaseAdapter;
import com.edu.android.daliketang.course.entity.CourseCard;
import com.edu.android.daliketang.course.entity.SelectStatus;
import com.edu.android.daliketang.course.entity.SelectedCourseCard;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseAladdin;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseBankeItem;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseBankes;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchasePage;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchasePriceRequest;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchasePriceResponse;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseRequest;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseResponse;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseTextItem;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseTimeInfo;
import com.edu.android.daliketang.course.provider.CourseProvider;
import com.edu.android.daliketang.course.sell.CourseBuyListener;
import com.edu.android.daliketang.course.sell.CourseBuyTaskFactory;
import com.edu.android.daliketang.course.sell.CourseBuyTransparentFragment;
import com.edu.android.daliketang.course.utils.PriceUtils;
import com.edu.android.daliketang.course.utils.RoundBackgroundSpan;
import com.edu.android.daliketang.course.widget.CourseMoreView;
import com.edu.android.daliketang.course.widget.LinkPurchaseAladdinView;
import com.edu.android.daliketang.course.widget.LinkPurchaseListDecoration;
import com.edu.android.daliketang.course.widget.LinkPurchaseTabView;
import com.edu.android.daliketang.pay.bean.BankePair;
import com.edu.android.daliketang.pay.bean.CourseBuyBean;
import com.edu.android.mycourse.api.CourseProvider2;
import com.edu.android.utils.ClickIntervalChecker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Takes four listener roles: apply-button clicks, tab page selection, add-on toggling and course
 * change clicks. initView registers it with the adapter for the last three.
 */
public class LinkPurchaseFragment extends BaseFragment
        implements View.OnClickListener, LinkPurchaseTabView.OnPageSelectedListener, LinkPurchaseAladdinView.OnAladdinSelectListener, CourseMoreView.CourseChangeListener {
    /**
     * Handed to every PatchProxy.proxy call in this class; it is static so the static
     * formatLeftTime can pass it too.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long HOUR_IN_MILLISECOND = 60 * 60 * 1000L;
    private static final long MINUTE_IN_MILLISECOND = 60 * 1000L;
    /**
     * One second in milliseconds. It serves as the tick interval of every countdown timer and as
     * the divisor that turns the leftover milliseconds into seconds.
     */
    private static final long MILLISECOND = 1000L;
    /**
     * Request code passed when LinkPurchaseSelectActivity is launched from onCourseChangeClick.
     */
    private static final int REQUEST_CODE_LINK_PURCHASE_SELECT = 101;

    /**
     * Inflated once in onCreateView. Every later view lookup goes through it, so initView and
     * setPrice depend on onCreateView having run first.
     */
    private View mRootView;
    private RecyclerView mRecyclerView;
    private FullScreenEmptyErrorView mErrorView;
    private LinkPurchaseAdapter mAdapter;
    /**
     * Assigned only by a successful load in initData. Its page index marks the page on screen, and
     * price responses overwrite the default prices stored in its pages.
     */
    private LinkPurchaseResponse mResponse;
    /**
     * Built once from the intent. A retry calls initData(null) and reuses it instead of parsing
     * the intent again.
     */
    private LinkPurchaseRequest mRequest;
    /**
     * Kept so the purchase listener's onResult can remove exactly the instance that onClick added.
     */
    private CourseBuyTransparentFragment mCourseBuyFragment;
    private TextView mBeginCountDownTv;
    private TextView mEndCountDownTv;
    /**
     * First timer of the chain. Each timer's onFinish creates and starts the next: begin tick,
     * begin activity, end tick, end activity.
     */
    private CountDownTimer mBeginTickCountdownTimer;
    /**
     * Like the other three left-time fields, it holds seconds copied from the time info; each is
     * multiplied by 1000 when its timer is built.
     */
    private long mBeginActivityLeftTime;
    private CountDownTimer mEndTickCountdownTimer;
    private CountDownTimer mBeginActivityCountdownTimer;
    private CountDownTimer mEndActivityCountdownTimer;
    private long mBeginCountdownLeftTime;
    private long mEndCountdownLeftTime;
    private long mEndActivityLeftTime;
    private TextView mTitle;
    private String mTitleValue;
    /**
     * Scroll distance at which the title becomes fully opaque. initView replaces the 1000 default
     * before any scrolling can happen.
     */
    private int mShowTitleLimit = 1000;
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4463);
        if (result.isSupported) {
            return (View) result.result;
        }

        // Inflated without a parent, so no layout params are resolved against the container; the
        // view is returned for the fragment to attach.
        mRootView = inflater.inflate(R.layout.course_fragment_linkpurchase, null, false);
        return mRootView;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4464).isSupported) {
            return;
        }

        // Must be set before the scroll listener runs, because onScrolled divides by this value.
        mShowTitleLimit = (int) n.b(mRootView.getContext(), 150f);

        mRecyclerView = mRootView.findViewById(R.id.linkpurchase_list);
        mRootView.findViewById(R.id.linkpurchase_apply).setOnClickListener(this);
        mRootView.findViewById(R.id.back_btn).setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4490).isSupported) {
                return;
            }

            getActivity().onBackPressed();
        });
        mBeginCountDownTv = mRootView.findViewById(R.id.linkpurchase_countdown_tv);
        mEndCountDownTv = mRootView.findViewById(R.id.linkpurchase_end_tv);
        mTitle = mRootView.findViewById(R.id.linkpurchase_title);
        // On API 21 and later, the value from n.e is added to the title's existing top padding;
        // the other three paddings are kept.
        int statusBarHeight = n.e(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mTitle.setPadding(mTitle.getPaddingLeft(), statusBarHeight + mTitle.getPaddingTop(),
                    mTitle.getPaddingRight(), mTitle.getPaddingBottom());
        }
        mErrorView = mRootView.findViewById(R.id.linkpurchase_error);
        // Retry runs the whole load again with the request that is already built.
        mErrorView.setRetryClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4489).isSupported) {
                return;
            }

            initData(null);
        });
        // The adapter gets the same link schema string that onCourseChangeClick later puts in the
        // intent when other groups exist.
        mAdapter = new LinkPurchaseAdapter(getContext(), "//class/activity");
        mAdapter.setSelectListener(this);
        mAdapter.setCardListener(this);
        mAdapter.setItemListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // The decoration reads the adapter to decide its spacing, so it is created after the
        // adapter exists.
        mRecyclerView.addItemDecoration(new LinkPurchaseListDecoration(mAdapter));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fades the title in as the list scrolls. Alpha is the absolute top offset of the first
        // child, capped at mShowTitleLimit, divided by that limit. With a limit of 300 px and a
        // top of -150, alpha is 0.5; at -300 or beyond, alpha is 1.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 4493).isSupported) {
                    return;
                }

                // An empty list has no child whose offset could drive the fade.
                if (recyclerView.getChildCount() < 1) {
                    return;
                }
                View firstChild = recyclerView.getChildAt(0);
                // The child's identity hash is stored as a view tag on the RecyclerView, so it
                // survives across scroll events without an extra field.
                final int hashCode = firstChild.hashCode();
                Object firstChildTag = recyclerView.getTag(R.id.course_linkpurchase_first_child);
                int firstChildTagHash = firstChildTag == null ? 0 : (Integer) firstChildTag;

                // only the first child seen at the top drives the title fade
                if (firstChildTagHash != 0 && firstChildTagHash != hashCode) {
                    return;
                }

                // The first time this runs, whichever view is child 0 becomes the one that is
                // tracked.
                if (firstChildTagHash == 0) {
                    recyclerView.setTag(R.id.course_linkpurchase_first_child, hashCode);
                }

                mTitle.setAlpha(Math.min(Math.abs(firstChild.getTop()), mShowTitleLimit)
                        / (float) mShowTitleLimit);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4465).isSupported) {
            return;
        }

        // The intent is parsed only while mRequest is still null. Any exception, such as a missing
        // activity_id making parseLong throw, leaves mRequest null and is reported as a params
        // error.
        if (getActivity() != null && getActivity().getIntent() != null) {
            if (mRequest == null) {
                try {
                    Intent intent = getActivity().getIntent();
                    mTitleValue = intent.getStringExtra("title");
                    mTitle.setText(mTitleValue);
                    mActivityId = Long.parseLong(intent.getStringExtra("activity_id"));
                    String sourceBankeIds = intent.getStringExtra("source_banke_ids");
                    // source_banke_ids is parsed as a JSON array of strings. When the extra is
                    // absent, Gson returns null and the toArray call throws into the catch below.
                    List<String> bankeIds = new Gson().fromJson(sourceBankeIds, new TypeToken<List<String>>() {
                    }.getType());
                    mRequest = new LinkPurchaseRequest(mActivityId, bankeIds.toArray(new String[0]));
                } catch (Exception e) {
                    MonitorReporter.sendEvent("pay", "linkpurchase_params_error", 0, null);
                }
            }
        }
        // A null Single means there is nothing to load, so the method returns before the loading
        // dialog is shown.
        Single<LinkPurchaseResponse> single = CourseProvider.getInstance().getLinkPurchase(mRequest);
        if (single == null) {
            return;
        }
        showPureLoadingDialog();
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4488).isSupported) {
                                return;
                            }

                            // The response can arrive after the fragment is destroyed; in that
                            // case the result is dropped without touching any views.
                            if (isDestroyed()) {
                                return;
                            }
                            mResponse = response;
                            // The adapter receives the whole response before its items. The item
                            // list built below also contains the response as one of its items.
                            mAdapter.setResponse(mResponse);
                            mErrorView.hide();
                            dismissPureLoadingDialog();
                            // Time info is handled before the list is built, so the expiry overlay
                            // and countdown start even when the page list turns out to be empty.
                            handleTimeInfo(mResponse.getTimeInfo());
                            // Page 0 is always shown first after a load, whatever page index the
                            // server response carried.
                            List<TypedItem> items = handleInitData(mResponse, 0);
                            if (items != null) {
                                mAdapter.setItems(items);
                                // The background comes from the page just selected by
                                // handleInitData, which set the page index to 0.
                                setRecyclerViewBg(mResponse.getPages().get(mResponse.getPageIndex()));
                            }
                        },
                        error -> {
                            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 4487).isSupported) {
                                return;
                            }

                            // A failure shows the network-error image and text. The retry button
                            // on that view calls initData again.
                            dismissPureLoadingDialog();
                            mErrorView.setImageResource(R.drawable.ic_network_error);
                            mErrorView.setText(getResources().getString(R.string.network_error));
                            mErrorView.showError();
                        });
    }

    private void handleTimeInfo(LinkPurchaseTimeInfo timeInfo) {
        if (PatchProxy.proxy(new Object[]{timeInfo}, this, changeQuickRedirect, false, 4466).isSupported) {
            return;
        }

        // The expiry state is set first, then the countdown chain starts. With null info, the
        // expiry view is left as it is and the countdown holder is hidden.
        handleActivityTimeout(timeInfo);
        handleActivityCountdown(timeInfo);
    }

    private void handleActivityTimeout(LinkPurchaseTimeInfo timeInfo) {
        if (PatchProxy.proxy(new Object[]{timeInfo}, this, changeQuickRedirect, false, 4467).isSupported) {
            return;
        }

        if (timeInfo == null) {
            return;
        }
        int activityProgress = timeInfo.getActivityProgress();
        // Progress values 4 and 5 are treated as an ended activity. Any other value hides the
        // error view and leaves the page usable.
        boolean activityTimeout = (activityProgress == 4) || (activityProgress == 5);
        showActivityTimeout(activityTimeout);
    }

    private void showActivityTimeout(boolean timeout) {
        if (PatchProxy.proxy(new Object[]{new Byte(timeout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4468).isSupported) {
            return;
        }

        if (timeout) {
            ((CourseProvider2) GraphHolder.getGraph()).getCourseHost().refreshCourses();
            mErrorView.setImageResource(R.drawable.course_linkpurchase_activity_timeout);
            mErrorView.setText("活动已过期，如有疑问请联系您的辅导老师~");
            mErrorView.showLoading();
        } else {
            mErrorView.hide();
        }
    }

    private void handleActivityCountdown(LinkPurchaseTimeInfo timeInfo) {
        if (PatchProxy.proxy(new Object[]{timeInfo}, this, changeQuickRedirect, false, 4469).isSupported) {
            return;
        }

        // Without time info, no timers start and the countdown area is removed from the layout.
        if (timeInfo == null) {
            if (mRootView != null) {
                mRootView.findViewById(R.id.linkpurchase_countdown_holder).setVisibility(View.GONE);
            }
            return;
        }
        mBeginCountdownLeftTime = timeInfo.getCountDownLeftTime();
        mBeginActivityLeftTime = timeInfo.getBeginLeftTime();
        mEndCountdownLeftTime = timeInfo.getCountDownEndTime();
        mEndActivityLeftTime = timeInfo.getEndLeftTime();
        // CountDownTimer takes milliseconds, so 90 seconds becomes 90000 ms and ticks about once
        // per second. Only this first timer starts here; the rest start from each timer's
        // onFinish.
        mBeginTickCountdownTimer = new BeginTickCountdown(mBeginCountdownLeftTime * 1000, MILLISECOND);
        mBeginTickCountdownTimer.start();
    }

    private List<TypedItem> handleInitData(final LinkPurchaseResponse response, int pageIndex) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response, new Integer(pageIndex)}, this, changeQuickRedirect, false, 4470);
        if (result.isSupported) {
            return (List<TypedItem>) result.result;
        }

        // Returns null when there is no response or the page list is empty. initData then skips
        // setItems, so the adapter keeps what it had.
        if (response == null || a_2.a(response.getPages())) {
            return null;
        }
        // The index is stored before anything else, because the click and price handlers read the
        // current page through getPageIndex.
        response.setPageIndex(pageIndex);

        List<TypedItem> items = new ArrayList<>();
        LinkPurchasePage page = response.getPages().get(pageIndex);
        if (page == null) {
            return null;
        }
        // The bar shows the page's stored default prices. These change whenever a price response
        // is written back, so returning to a page shows its last fetched price.
        setPrice(page.getDefaultTotalPrice(), page.getDefaultPayPrice());
        items.add(page.getHeadImage());
        items.add(response);
        if (!a_2.a(page.getBankes())) {
            for (int i = 0; i < page.getBankes().size(); i++) {
                LinkPurchaseBankes bankes = page.getBankes().get(i);
                // Every group on the page gets the page's shared icon URL before it is added.
                bankes.setIconUrl(page.getBankesIconUrl());
                items.add(bankes);
                // getQuantity() is used as the index of the group's chosen card. onClick and
                // onAladdinSelected read the same index, and onActivityResult writes it.
                // onActivityResult also expects each group item to be followed directly by its
                // card, which this order guarantees.
                items.add(bankes.getCards().get(bankes.getQuantity()));
                if (bankes.getCards().size() > 1) {
                    // The extra row is added only when a group has more than one card to choose
                    // from.
                    items.add(new LinkPurchaseBankeItem(bankes));
                }
            }
        }
        if (page.getAladdinLampBanke() != null) {
            // On every rebuild, the boolean selected flag is re-derived from the add-on's select
            // status.
            page.getAladdinLampBanke().setSelected(page.getAladdinLampBanke().getSelectStatus() == SelectStatus.SelectStatusSelected);
            items.add(page.getAladdinLampBanke());
        }
        // The tail item maps the tail info to the title, the tail image URL to the subtitle and
        // the mid image URL to the tip.
        LinkPurchaseTextItem textItem = new LinkPurchaseTextItem();
        textItem.setTitle(page.getTailInfo());
        textItem.setSubtitle(page.getTailImageUrl());
        textItem.setTip(page.getMidImageUrl());
        items.add(textItem);

        return items;
    }

    private void setPrice(int totalPrice, int payPrice) {
        if (PatchProxy.proxy(new Object[]{new Integer(totalPrice), new Integer(payPrice)}, this, changeQuickRedirect, false, 4471).isSupported) {
            return;
        }

        // The bottom bar is made visible on first use. Both prices are in cents and are formatted
        // by PriceUtils.
        mRootView.findViewById(R.id.linkpurchase_bottom_holder).setVisibility(View.VISIBLE);
        TextView priceTv = mRootView.findViewById(R.id.linkpurchase_price);
        String payPriceStr = PriceUtils.formatCents(payPrice);
        String totalPriceStr = PriceUtils.formatCents(totalPrice);
        String priceStr;
        // The original price is shown after the pay price only when the two formatted strings
        // differ.
        if (PriceUtils.isDifferent(payPriceStr, totalPriceStr)) {
            priceStr = "￥" + payPriceStr + " " + "￥" + totalPriceStr;
        } else {
            priceStr = "￥" + payPriceStr;
        }
        SpannableString priceSpannable = new SpannableString(priceStr);
        int payPriceColor = Color.parseColor("#FFFE5959");
        ForegroundColorSpan payPriceColorSpan = new ForegroundColorSpan(payPriceColor);
        int totalPriceColor = Color.parseColor("#FFC7C7C7");
        ForegroundColorSpan totalPriceColorSpan = new ForegroundColorSpan(totalPriceColor);
        StrikethroughSpan totalPriceStrikeSpan = new StrikethroughSpan();
        RelativeSizeSpan payPriceSizeSpan = new RelativeSizeSpan(1.6f);
        StyleSpan payPriceBoldSpan = new StyleSpan(Typeface.BOLD);
        // Color and bold cover the ￥ sign plus the pay digits, which is the first
        // payPriceStr.length() + 1 characters.
        priceSpannable.setSpan(payPriceColorSpan, 0, payPriceStr.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceSpannable.setSpan(payPriceBoldSpan, 0, payPriceStr.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The size span starts at 1, so the ￥ sign keeps the normal size while the digits are
        // enlarged 1.6 times.
        priceSpannable.setSpan(payPriceSizeSpan, 1, payPriceStr.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (PriceUtils.isDifferent(payPriceStr, totalPriceStr)) {
            // The total part starts after the ￥ sign, the pay digits and the space, and it runs to
            // the end. For pay "99" and total "199", the text "￥99 ￥199" has 8 characters: spans
            // 0–3 for pay and 4–8 for total.
            priceSpannable.setSpan(totalPriceColorSpan, payPriceStr.length() + 2,
                    payPriceStr.length() + totalPriceStr.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceSpannable.setSpan(totalPriceStrikeSpan, payPriceStr.length() + 2,
                    payPriceStr.length() + totalPriceStr.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        Typeface tf;
        // Any failure to load the bundled font falls back to the default typeface.
        try {
            tf = ResourcesCompat.getFont(getContext(), R.font.din_font);
        } catch (Exception e) {
            tf = Typeface.DEFAULT;
        }
        priceTv.setTypeface(tf);
        priceTv.setVisibility(View.VISIBLE);
        priceTv.setText(priceSpannable);
    }

    private void setRecyclerViewBg(LinkPurchasePage page) {
        if (PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, 4472).isSupported) {
            return;
        }

        if (page == null) {
            return;
        }
        // The page color string is parsed as is and applied to the list background.
        String bgColor = page.getBkColor();
        int bgInt = Color.parseColor(bgColor);
        mRecyclerView.setBackgroundColor(bgInt);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4473).isSupported) {
            return;
        }

        // Taps that come too soon after the last one, or with no network, return without doing
        // anything.
        if (!ClickIntervalChecker.isIntervalElapsed()) return;
        if (!NetHelper.checkNetwork(true)) return;
        // Looking up the tag prevents a second purchase fragment while one is attached. onResult
        // removes it, which allows the next tap.
        if (getChildFragmentManager().findFragmentByTag(CourseBuyTransparentFragment.class.getSimpleName()) == null) {
            mCourseBuyFragment = new CourseBuyTransparentFragment();
            final Bundle bundle = new Bundle();
            CourseBuyBean courseBuyBean = new CourseBuyBean();
            List<BankePair> bankeIds = new ArrayList<>();
            // 添加套餐课号
            if (mResponse != null && mResponse.getPages() != null) {
                // Each group with cards contributes the card at its quantity index, the same one
                // handleInitData displays; groups with no cards are skipped.
                LinkPurchasePage page = mResponse.getPages().get(mResponse.getPageIndex());
                List<LinkPurchaseBankes> bankesList = page.getBankes();
                if (bankesList != null && bankesList.size() > 0) {
                    for (int i = 0; i < bankesList.size(); i++) {
                        List<SelectedCourseCard> courseCards = bankesList.get(i).getCards();
                        if (a_2.a(courseCards)) {
                            continue;
                        }
                        SelectedCourseCard card = courseCards.get(bankesList.get(i).getQuantity());
                        bankeIds.add(new BankePair(card.getBankeId(), card.getXiaobanId()));
                    }
                }
                // 添加阿拉丁课
                LinkPurchaseAladdin aladdin = page.getAladdinLampBanke();
                // The add-on is bought only when it is selected and has a card; its first card is
                // used.
                if (aladdin != null && aladdin.getSelected() && !a_2.a(aladdin.getCourseCards())) {
                    SelectedCourseCard card = aladdin.getCourseCards().get(0);
                    bankeIds.add(new BankePair(card.getBankeId(), card.getXiaobanId()));
                }
            }
            courseBuyBean.setBankeIds(bankeIds);
            // The bean travels to the purchase fragment in its arguments, keyed by the bean's
            // simple class name.
            bundle.putSerializable(CourseBuyBean.class.getSimpleName(), courseBuyBean);
            mCourseBuyFragment.setArguments(bundle);
            mCourseBuyFragment.setListener(new CourseBuyListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int getWhereTo() {
                    return 2;
                }

                @Override
                public Map<String, Object> getTeaEventParams() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4494);
                    if (result.isSupported) {
                        return (Map) result.result;
                    }

                    // Tags the purchase analytics with the entry source.
                    return Collections.singletonMap("enter_from", "xubao");
                }

                @Override
                public void onResult(int code) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 4495).isSupported) {
                        return;
                    }

                    // The isAdded check comes first, because getChildFragmentManager throws on a
                    // fragment that is not attached.
                    if (isAdded() && getChildFragmentManager().findFragmentByTag(CourseBuyTransparentFragment.class.getSimpleName()) != null) {
                        getChildFragmentManager()
                                .beginTransaction()
                                .remove(mCourseBuyFragment)
                                .commitNowAllowingStateLoss();
                    }
                }

                @Override
                public List<Completable> buildTasks(CourseBuyTaskFactory factory) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{factory}, this, changeQuickRedirect, false, 4496);
                    if (result.isSupported) {
                        return (List<Completable>) result.result;
                    }

                    // The purchase fragment receives the tasks in this order: schedule-conflict
                    // check, then checkout.
                    return Arrays.asList(factory.createScheduleConflict(), factory.createCheckoutProduct());
                }
            });
            // Committed synchronously, so the tag lookup on the next tap already sees the
            // fragment. Allowing state loss lets the commit happen after state has been saved.
            getChildFragmentManager()
                    .beginTransaction()
                    .add(mCourseBuyFragment, CourseBuyTransparentFragment.class.getSimpleName())
                    .commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onPageSelected(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 4474).isSupported) {
            return;
        }

        // Selecting the page already shown does nothing. Otherwise handleInitData moves the page
        // index and the list is replaced.
        if (mResponse != null && mResponse.getPageIndex() != index) {
            mAdapter.setItems(handleInitData(mResponse, index));
        }
    }

    /**
     * Parsed from the intent in initData. It is sent with every price request from
     * onActivityResult and onAladdinSelected.
     */
    private long mActivityId;

    @Override
    public void onCourseChangeClick(LinkPurchaseBankes bankes) {
        if (PatchProxy.proxy(new Object[]{bankes}, this, changeQuickRedirect, false, 4475).isSupported) {
            return;
        }

        if (!ClickIntervalChecker.isIntervalElapsed()) return;
        TeaEventSender.sendEvent("choose_other_banke");
        // More than one group on the current page means other groups are available to swap with.
        // The link schema extra is added only in that case.
        boolean hasMoreBanke = false;
        if (mResponse != null && !a_2.a(mResponse.getPages())) {
            LinkPurchasePage page = mResponse.getPages().get(mResponse.getPageIndex());
            if (!a_2.a(page.getBankes()) && page.getBankes().size() > 1) {
                hasMoreBanke = true;
            }
        }
        Intent intent = new Intent(getContext(), LinkPurchaseSelectActivity.class);
        // The clicked group is passed whole; the result comes back under the same key and is
        // handled in onActivityResult.
        intent.putExtra(LinkPurchaseBankes.class.getSimpleName(), bankes);
        if (hasMoreBanke) {
            // 有其他可互换套餐时传入
            intent.putExtra("link_schema", "//class/activity");
        }
        // The page color and title are passed so the selection screen can match this page.
        intent.putExtra("color",  mResponse.getPages().get(mResponse.getPageIndex()).getBkColor());
        intent.putExtra("title", mTitleValue);
        startActivityForResult(intent, REQUEST_CODE_LINK_PURCHASE_SELECT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 4476).isSupported) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data and a group is handled. The index extra falls back
        // to the group's current quantity.
        if (resultCode == Activity.RESULT_OK && data != null) {
            final LinkPurchaseBankes selected = data.getParcelableExtra(LinkPurchaseBankes.class.getSimpleName());
            if (selected == null) return;
            int index = data.getIntExtra("index", selected.getQuantity());
            List<TypedItem> items = mAdapter.getItems();
            if (!a_2.a(items) && selected != null) {
                List<String> referredBankeIds = new ArrayList<>();
                int changePos = -1;
                // Walks the item list in adjacent pairs. A group followed by its card contributes
                // one course id, and a selected add-on contributes its first card. The add-on is
                // followed by the tail item, so the nextIndex bound still reaches it.
                for (int i = 0; i < items.size(); i++) {
                    int nextIndex = i + 1;
                    if (nextIndex < items.size()) {
                        TypedItem part = items.get(i);
                        TypedItem nextPart = items.get(nextIndex);
                        if (part instanceof LinkPurchaseBankes && nextPart instanceof CourseCard) {
                            final LinkPurchaseBankes bankes = (LinkPurchaseBankes) part;
                            // Groups are matched by term. The matched group contributes the newly
                            // picked card and records its position; every other group keeps the
                            // card currently shown.
                            if (bankes.getTerm().equals(selected.getTerm())) {
                                referredBankeIds.add(selected.getCards().get(index).getBankeId());
                                changePos = i;
                            } else {
                                referredBankeIds.add(((CourseCard) nextPart).getBankeId());
                            }
                        } else if (part instanceof LinkPurchaseAladdin) {
                            final LinkPurchaseAladdin aladdin = (LinkPurchaseAladdin) part;
                            if (aladdin.getSelected() && !a_2.a(aladdin.getCourseCards())) {
                                referredBankeIds.add(aladdin.getCourseCards().get(0).getBankeId());
                            }
                        }
                    }
                }
                // The same id list is passed as both arguments here. onAladdinSelected instead
                // builds two lists that differ by the add-on card.
                Single<LinkPurchasePriceResponse> single = CourseProvider.getInstance().getLinkPurchasePrice(new LinkPurchasePriceRequest(referredBankeIds, referredBankeIds, mActivityId));
                showLoadingDialog();
                // Copied into an effectively final local so that the lambda below can capture it.
                int finalChangePos = changePos;
                single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                            if (PatchProxy.proxy(new Object[]{new Integer(finalChangePos), items, new Integer(index), selected, response}, this, changeQuickRedirect, false, 4486).isSupported) {
                                return;
                            }

                            dismissLoadingDialog();
                            // Nothing changes until the price succeeds. Then the group's quantity
                            // and the card row after it are replaced, the new prices are stored in
                            // the page and the bar is redrawn. Only the card row is notified.
                            if (finalChangePos != -1 && items.size() > finalChangePos + 1) {
                                ((LinkPurchaseBankes) items.get(finalChangePos)).setQuantity(index);
                                items.set(finalChangePos + 1, selected.getCards().get(index));
                                LinkPurchasePage page = mResponse.getPages().get(mResponse.getPageIndex());
                                page.setDefaultTotalPrice(response.getTotalPrice());
                                page.setDefaultPayPrice(response.getPayPrice());
                                page.setDefaultPromotions(response.getPromotions());
                                setPrice(page.getDefaultTotalPrice(), page.getDefaultPayPrice());
                                mAdapter.notifyItemChanged(finalChangePos + 1);
                            }
                        }
                        , error -> {
                            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 4485).isSupported) {
                                return;
                            }

                            // On failure, only the dialog is dismissed, so the previous card and
                            // price stay.
                            dismissLoadingDialog();
                        });
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4477).isSupported) {
            return;
        }

        // All four timers are cancelled, because each onFinish would otherwise start the next. The
        // isAdded checks in the timers cover ticks that were already queued.
        super.onDestroy();
        if (mBeginTickCountdownTimer != null) {
            mBeginTickCountdownTimer.cancel();
            mBeginTickCountdownTimer = null;
        }
        if (mBeginActivityCountdownTimer != null) {
            mBeginActivityCountdownTimer.cancel();
            mBeginActivityCountdownTimer = null;
        }
        if (mEndTickCountdownTimer != null) {
            mEndTickCountdownTimer.cancel();
            mEndTickCountdownTimer = null;
        }
        if (mEndActivityCountdownTimer != null) {
            mEndActivityCountdownTimer.cancel();
            mEndActivityCountdownTimer = null;
        }
    }

    public static String formatLeftTime(long millis) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(millis)}, null, changeQuickRedirect, true, 4478);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Splits the milliseconds into hours, minutes and seconds by subtraction. 3,725,000 ms
        // gives "01:02:05". Hours are not wrapped at 24, so 90,000,000 ms gives "25:00:00".
        long hours = millis / HOUR_IN_MILLISECOND;
        millis -= HOUR_IN_MILLISECOND * hours;
        long minutes = millis / MINUTE_IN_MILLISECOND;
        millis -= MINUTE_IN_MILLISECOND * minutes;
        long seconds = millis / MILLISECOND;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    public SpannableStringBuilder formatSpannableLeftTime(long millis) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(millis)}, this, changeQuickRedirect, false, 4479);
        if (result.isSupported) {
            return (SpannableStringBuilder) result.result;
        }

        // Uses the same split as formatLeftTime. Each part is padded to two digits and wrapped in
        // its own rounded background span between the fixed prefix and suffix.
        long hours = millis / HOUR_IN_MILLISECOND;
        millis -= HOUR_IN_MILLISECOND * hours;
        long minutes = millis / MINUTE_IN_MILLISECOND;
        millis -= MINUTE_IN_MILLISECOND * minutes;
        long seconds = millis / MILLISECOND;
        SpannableStringBuilder builder = new SpannableStringBuilder("活动将于");
        addTimeSpan(builder, String.format("%02d", hours));
        builder.append(":");
        addTimeSpan(builder, String.format("%02d", minutes));
        builder.append(":");
        addTimeSpan(builder, String.format("%02d", seconds));
        builder.append("后结束");
        // Applied after every append, so the bold span covers the whole builder, rounded parts
        // included.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Appends the time part, then spans exactly the characters just added. The start offset is the
     * builder length minus the part's length.
     */
    private void addTimeSpan(SpannableStringBuilder builder, String time) {
        if (PatchProxy.proxy(new Object[]{builder, time}, this, changeQuickRedirect, false, 4480).isSupported) {
            return;
        }

        builder.append(time);
        // The padding comes from n.b on 2f. Twice that value is passed as the span's second size
        // argument.
        int padding = (int) n.b(mRootView.getContext(), 2f);
        RoundBackgroundSpan backgroundSpan = new RoundBackgroundSpan("#FFFFFF", "#FF4D4D", padding, padding * 2, 10);
        builder.setSpan(backgroundSpan, builder.length() - time.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Applies a price response that has been accepted. It sets the add-on's flag, refreshes its
     * view, stores the prices in the current page for later rebuilds and redraws the bar.
     */
    final void updatePrice(LinkPurchasePriceResponse response, boolean selected, @NotNull LinkPurchaseAladdinView aladdinView, @org.jetbrains.annotations.Nullable LinkPurchaseAladdin aladdin) {
        if (PatchProxy.proxy(new Object[]{response, new Byte(selected ? (byte) 1 : (byte) 0), aladdinView, aladdin}, this, changeQuickRedirect, false, 4482).isSupported) {
            return;
        }

        if (aladdin != null) {
            aladdin.setSelected(selected);
        }
        aladdinView.setData(aladdin);
        LinkPurchasePage page = mResponse.getPages().get(mResponse.getPageIndex());
        page.setDefaultTotalPrice(response.getTotalPrice());
        page.setDefaultPayPrice(response.getPayPrice());
        page.setDefaultPromotions(response.getPromotions());
        setPrice(page.getDefaultTotalPrice(), page.getDefaultPayPrice());
    }

    @Override
    public void onAladdinSelected(boolean selected, @NotNull final LinkPurchaseAladdinView aladdinView, final @org.jetbrains.annotations.Nullable LinkPurchaseAladdin aladdin) {
        if (PatchProxy.proxy(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0), aladdinView, aladdin}, this, changeQuickRedirect, false, 4481).isSupported) {
            return;
        }

        // Builds two id lists from the chosen card of each group. The add-on card joins the first
        // list when selected and the second when deselected. With groups A and B, selecting add-on
        // C gives [A,B,C] and [A,B]; deselecting it gives [A,B] and [A,B,C].
        List<String> referredBankeIds = new ArrayList<>();
        List<String> referrerBankeIds = new ArrayList<>();
        if (mResponse != null && mResponse.getPages() != null) {
            LinkPurchasePage page = mResponse.getPages().get(mResponse.getPageIndex());
            List<LinkPurchaseBankes> bankesList = page.getBankes();
            if (bankesList != null && bankesList.size() > 0) {
                for (int i = 0; i < bankesList.size(); i++) {
                    List<SelectedCourseCard> courseCards = bankesList.get(i).getCards();
                    if (a_2.a(courseCards)) {
                        continue;
                    }
                    SelectedCourseCard card = courseCards.get(bankesList.get(i).getQuantity());
                    referredBankeIds.add(card.getBankeId());
                    referrerBankeIds.add(card.getBankeId());
                }
            }
            if (aladdin != null && !a_2.a(aladdin.getCourseCards())) {
                SelectedCourseCard card = aladdin.getCourseCards().get(0);
                if (selected) {
                    referredBankeIds.add(card.getBankeId());
                } else {
                    referrerBankeIds.add(card.getBankeId());
                }
            }
        }
        // The loading dialog stays up until the price request succeeds or fails.
        Single<LinkPurchasePriceResponse> single = CourseProvider.getInstance().getLinkPurchasePrice(new LinkPurchasePriceRequest(referredBankeIds, referrerBankeIds, mActivityId));
        showLoadingDialog();
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    if (PatchProxy.proxy(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0), aladdinView, aladdin, response}, this, changeQuickRedirect, false, 4484).isSupported) {
                        return;
                    }

                    dismissLoadingDialog();
                    if (response == null) {
                        return;
                    }
                    // When the response carries a promotion alert message, the new price waits for
                    // the user. Confirming applies it; cancelling leaves the add-on flag, its view
                    // and the prices as they were.
                    if (response.getPromotionAlert() != null && !TextUtils.isEmpty(response.getPromotionAlert().getAlertMessage())) {
                        CommonDialog dialog = new CommonDialog();
                        dialog.setDialogType(2)
                                .setLeftBtnText("取消")
                                .setRightBtnText("确定")
                                .setTitle("提示")
                                .setContent(response.getPromotionAlert().getAlertMessage())
                                .setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onLeftClick() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4497).isSupported) {
                                            return;
                                        }

                                        super.onLeftClick();
                                        dialog.dismissAllowingStateLoss();
                                    }

                                    @Override
                                    public void onRightClick() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4498).isSupported) {
                                            return;
                                        }

                                        super.onRightClick();
                                        dialog.dismissAllowingStateLoss();
                                        updatePrice(response, selected, aladdinView, aladdin);
                                    }
                                })
                                .show(getFragmentManager());
                    } else {
                        // With no alert, the response is applied at once.
                        updatePrice(response, selected, aladdinView, aladdin);
                    }
                }
                , error -> {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 4483).isSupported) {
                        return;
                    }

                    // On failure, only the dialog is dismissed, so the add-on keeps its previous
                    // state.
                    dismissLoadingDialog();
                });
    }

    /**
     * First phase. Each tick shows the server's time hint and sends one analytics event; on finish
     * it starts the begin-activity countdown.
     */
    private class BeginTickCountdown extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Per-instance flag, so the show event is sent once, on the first tick of this timer.
         */
        private boolean hasReported = false;

        public BeginTickCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 4501).isSupported) {
                return;
            }

            if (!isAdded()) {
                return;
            }
            if (!hasReported) {
                HashMap<String, Object> args = new HashMap<>() ;
                args.put("is_countdown", "no");
                TeaEventSender.sendEvent("not_ready_for_sell_show", args);
                hasReported = true;
            }
            // The hint is shown only when the response, its time info and a non-empty hint are all
            // present.
            if (mResponse != null && mResponse.getTimeInfo() != null && !TextUtils.isEmpty(mResponse.getTimeInfo().getTimeHint()) &&  mBeginCountDownTv != null) {
                mBeginCountDownTv.setText(mResponse.getTimeInfo().getTimeHint());
            }
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4502).isSupported) {
                return;
            }

            if (!isAdded()) {
                return;
            }
            // The next phase runs for mBeginActivityLeftTime seconds, converted to milliseconds.
            mBeginActivityCountdownTimer = new BeginActivityCountdown(mBeginActivityLeftTime * 1000, MILLISECOND);
            mBeginActivityCountdownTimer.start();
        }
    }

    /**
     * Second phase. It counts down to the activity start on screen, then hides the countdown area
     * and starts the end tick phase.
     */
    private class BeginActivityCountdown extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;

        private boolean hasReported = false;

        public BeginActivityCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 4499).isSupported) {
                return;
            }

            if (!isAdded()) {
                return;
            }

            // Reported once per instance; is_countdown is "yes" here, unlike the first phase.
            if (!hasReported) {
                HashMap<String, Object> args = new HashMap<>() ;
                args.put("is_countdown", "yes");
                TeaEventSender.sendEvent("not_ready_for_sell_show", args);
                hasReported = true;
            }
            if (mBeginCountDownTv != null) {
                // The start message with hours, minutes and seconds is built each tick, with the
                // time in the pay-price red.
                String leftTimeStr = LinkPurchaseFragment.formatLeftTime(millisUntilFinished);
                if (TextUtils.isEmpty(leftTimeStr)) {
                    return;
                }
                String activityBeginCountdown = "活动将于 %s 后开始";
                final String formattedCountdown = String.format(activityBeginCountdown, leftTimeStr);
                SpannableString formattedStr = new SpannableString(formattedCountdown);
                // The time is located with indexOf. The prefix holds no digits, so the first match
                // is the time that was inserted.
                formattedStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFE5959")),
                        formattedCountdown.indexOf(leftTimeStr), formattedCountdown.indexOf(leftTimeStr)+ leftTimeStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mBeginCountDownTv.setText(formattedStr);
            }
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4500).isSupported) {
                return;
            }

            if (!isAdded()) {
                return;
            }
            if (mRootView != null) {
                mRootView.findViewById(R.id.linkpurchase_countdown_holder).setVisibility(View.GONE);
            }
            // The end phase starts right after the start countdown is removed from the layout.
            mEndTickCountdownTimer = new EndTickCountdown(mEndCountdownLeftTime * 1000, MILLISECOND);
            mEndTickCountdownTimer.start();
        }
    }

    /**
     * Third phase. It only waits: the ticks do nothing, and on finish it shows the end text and
     * starts the last countdown.
     */
    private class EndTickCountdown extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;

        public EndTickCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4505).isSupported) {
                return;
            }

            if (!isAdded()) {
                return;
            }
            // The end text is made visible before the final timer starts writing into it.
            mEndCountDownTv.setVisibility(View.VISIBLE);
            mEndActivityCountdownTimer = new EndActivityCountdown(mEndActivityLeftTime * 1000, MILLISECOND);
            mEndActivityCountdownTimer.start();
        }
    }


    /**
     * Last phase. Each tick shows the bold "ends in" time from formatSpannableLeftTime; on finish
     * it hides that text and shows the expiry state.
     */
    private class EndActivityCountdown extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;

        public EndActivityCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 4503).isSupported) {
                return;
            }

            if (!isAdded()) {
                return;
            }
            if (mEndCountDownTv != null) {
                mEndCountDownTv.setText(formatSpannableLeftTime(millisUntilFinished));
            }
        }
        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4504).isSupported) {
                return;
            }

            if (!isAdded()) {
                return;
            }

            // Showing the expiry state here also asks the course host to refresh its courses, as
            // on a load whose progress was already 4 or 5.
            mEndCountDownTv.setVisibility(View.GONE);
            // 活动结束，显示过期提示
            showActivityTimeout(true);
        }
    }
}
