/*
 * Shows one scrolling list of course cards for a page type read from the fragment arguments. It
 * loads the list through CourseProvider as an RxJava Single, optionally zipped with a banner, and
 * hands the items to the BaseRefreshFragment adapter. Scroll, attach and lifecycle callbacks drive
 * two side jobs: impression events sent through TeaEventSender, deduplicated against the
 * visibleItems set, and autoplay of one shared VideoPlayView that is moved into whichever fully
 * visible video card is chosen. initData must run before loadData, because it fills pageType, id
 * and channel, which getCardListObservable and the banner request read. mCurPosition records which
 * adapter position currently hosts the player, with -1 meaning none, and the nested ItemDecoration
 * spaces each item by its own view type and the one above it.
 */
package com.edu.android.daliketang.course.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.ToastUtils;
import com.bytedance.router.RouteBuilder;
import com.bytedance.router.Router;
import com.edu.android.common.adapter.BaseRecycleViewAdapter;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.banner.BannerInfo;
import com.edu.android.common.banner.BannerItemView;
import com.edu.android.common.banner.CourseBannerView;
import com.edu.android.common.crash.AppLaunchMonitor;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.fragment.BaseRefreshFragment;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.module.depend.CourseDepend;
import com.edu.android.common.network.NetworkMonitor;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.common.utils.UrlOpener;
import com.edu.android.course.api.model.BannerItem;
import com.edu.android.course.api.model.Card;
import com.edu.android.course.api.model.SaleInfo;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.adapter.CourseListAdapter;
import com.edu.android.daliketang.course.callback.FragmentVisibilityListener;
import com.edu.android.daliketang.course.entity.CourseCard;
import com.edu.android.daliketang.course.entity.CourseChannel;
import com.edu.android.daliketang.course.entity.CourseDisplayList;
import com.edu.android.daliketang.course.entity.NoMore;
import com.edu.android.daliketang.course.provider.AuthCodeCache;
import com.edu.android.daliketang.course.provider.CourseProvider;
import com.edu.android.daliketang.course.utils.VisibilityDispatcher;
import com.edu.android.daliketang.course.utils.NetworkAwareVideoPlayer;
import com.edu.android.daliketang.course.widget.card.VideoCardView;
import com.edu.android.daliketang.videoplayer.control.smallvideo.VideoPlayView;
import com.edu.android.utils.ClickIntervalChecker;
import com.edu.basecommon.plugincommon.common.ListUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 课程列表页
 */
public class CourseListFragment extends BaseRefreshFragment<TypedItem> implements CourseBannerView.OnBannerSelectListener,
        CourseDepend.CourseChangeListener, FragmentVisibilityListener, VideoPlayView.OnCompleteListener {

    /**
     * Argument keys read in initData; the type 101 click branch in onItemClick writes several of
     * them to open another list page.
     */
    public static final String ARGS_FRAGMENT_TYPE = "fragment_type";
    public static final String ARGS_GRADE_ID = "grade_id";
    public static final String ARGS_GRADE_NAME = "grade_name";
    public static final String ARGS_COLLECTION_ID = "collection_id";
    public static final String ARGS_COLLECTION_NAME = "collection_name";
    //CourseChannel
    public static final String ARGS_CHANNEL = "channel";
    public static final String ARGS_BANNER = "banner";
    /**
     * 传id
     */
    public static final String ARGS_ID = "id";
    /**
     * 背景色
     */
    public static final String ARGS_ENABLE_BACKGROUND_COLOR = "enable_background_color";

    /**
     * 第一个item的顶部间距
     */
    public static final String ARGS_FIRST_MARGIN_TOP = "first_item_margin_top";

    /**
     * Marks pageType; the values this class matches are 1, 2, 3, 4 and 10.
     */
    public @interface PageType {
    }

    /**
     * Last list that was loaded or restored; AuthCodeCache stores it in onSaveInstanceState, and a
     * load error resets it to null.
     */
    private CourseDisplayList mCourseListInstance;
    /**
     * True while this page is the selected tab; scroll and attach callbacks report impressions
     * only while it is set, and page type 4 sets it in initData without waiting for
     * onPageSelected.
     */
    private boolean mSelected = false;
    /**
     * Set in onStop and cleared in onResume, so a resume that follows a stop reports the visible
     * cards again.
     */
    private boolean isStop = false;
    private boolean enableBackgroundColor = false;
    private boolean showBanner = false;
    /**
     * Chooses the data source in getCardListObservable, the page name in initData and the empty
     * text in showEmptyView; it stays 0 when the argument is missing.
     */
    @PageType
    private int pageType;
    protected String gradeId;
    private String gradeName;
    protected String id;
    private String title;
    private CourseChannel channel;
    /**
     * Subscription of the most recent loadData call only; onDestroyView disposes it.
     */
    private Disposable disposable;
    /**
     * Read from AccountDepend in restoreData; with id it forms the AuthCodeCache key used on save
     * and restore.
     */
    private String userId;
    private ItemDecoration itemDecoration;
    /**
     * Created in initData and released in onDestroyView; its single VideoPlayView is detached from
     * one card and attached to another instead of creating one per card.
     */
    private NetworkAwareVideoPlayer mVideoPlayerManager;

    /**
     * Only ever set to true, in setData, when a loaded item has view type 9; every video method
     * returns early while it is false.
     */
    private boolean hasVideoCard = false;
    /**
     * Adapter position of the card now holding the player, or -1; startPlay compares against it to
     * avoid restarting the same card.
     */
    private int mCurPosition = -1;
    /**
     * Last value passed to setUserVisibleHint; onResume and onFragmentVisible run the banner only
     * when it is true.
     */
    private boolean isVisibleToUser = false;
    /**
     * Items already reported as impressions; null means the next onEventCard() call reports every
     * visible item.
     */
    private Set<TypedItem> visibleItems;
    //"category_list", "teacher_course" or "album_list"
    private String pageName;
    /**
     * Notified only after a network load succeeds, not when the list is restored from the cache.
     */
    private DataLoadedListener dataLoadedListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers for course change callbacks such as onCoursePurchased; onDestroyView
        // unregisters.
        super.onCreate(savedInstanceState);
        CourseDepend courseDepend = ModuleLocator.getInstance(CourseDepend.class);
        if (courseDepend != null) {
            courseDepend.addOnCourseChangeListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only page types 1 and 2 save state: the id goes into the bundle and the list into
        // AuthCodeCache, which restoreData reads back when both ids match.
        if (pageType == 1 || pageType == 2) {
            outState.putString(ARGS_ID, id);
            AuthCodeCache.INSTANCE.storeOrRemove(userId, id, mCourseListInstance);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initView() {
        super.initView();

        // Making the root focusable and focused lets it receive key events; the listener consumes
        // back only when the player reports completed and leaves every other key to normal
        // handling.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && mVideoPlayerManager.getVideoPlayView().isCompleted()) {
                //退出全屏
                mVideoPlayerManager.getVideoPlayView().exitFullScreen();
                return true;
            }
            return false;
        });

        // initData later writes itemDecoration.firstItemMarginTop, so this must run before
        // initData.
        itemDecoration = new ItemDecoration();
        itemDecoration.setupSpacing(adapter, getContext());
        // Without an item animator, the setItem replacements in onCoursePurchased and full data
        // swaps are applied without RecyclerView animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(itemDecoration);

        // Starts empty rather than null, so before onPageSelected only cards not yet recorded are
        // reported on scroll idle.
        visibleItems = new HashSet<>();

        // Until the first drag, each card is reported as its view attaches; this path does not add
        // to visibleItems, so the first drag records the visible range to stop the idle path from
        // reporting those cards again.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (mSelected) {
                    onEventCard(view);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // firstScrollIdle stays true until the first drag; scrollingDown keeps the sign of the
            // last non-zero dy and guides which video card autoplay picks.
            private boolean firstScrollIdle = true;
            private boolean scrollingDown = false;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the list moved toward later items; dy of 0 leaves the
                // previous direction in place.
                if (dy > 0) {
                    scrollingDown = true;
                } else if (dy < 0) {
                    scrollingDown = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Pages that are not the selected tab ignore scroll state, so hidden tabs neither
                // report nor autoplay.
                if (!mSelected) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //首次拖动时记录当前可见的卡片，之后不再通过子View附加回调上报
                    if (firstScrollIdle) {
                        // Snapshot of the range visible at the first drag, so the next idle diff
                        // in onEventCard() skips cards the attach listener already reported.
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        if (firstVisibleItemPosition != -1 && lastVisibleItemPosition != -1) {
                            visibleItems = new HashSet<>();
                            for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
                                visibleItems.add(adapter.getItem(position));
                            }
                        }

                        // Removes every child attach listener on this RecyclerView, not only the
                        // one added above, so after the first drag reporting happens only on
                        // scroll idle.
                        recyclerView.clearOnChildAttachStateChangeListeners();
                        firstScrollIdle = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Posted, so the visible-range lookups in onScrollIdle run after the work
                    // already queued on the view's thread.
                    recyclerView.post(this::onScrollIdle);
                }
            }

            private void onScrollIdle() {
                // Reports newly visible cards first, then picks a video card in the direction of
                // the last scroll.
                onEventCard();
                playVideo(scrollingDown);
            }
        });
        VisibilityDispatcher.INSTANCE.addListener(this);

    }

    /*视频相关*/

    @Override
    public void onComplete() {
        // After a video ends, the player is reset and detached and mCurPosition is cleared, so the
        // same card can start again; startPlay returns early while the position still matches.
        VideoPlayView vp = mVideoPlayerManager.getVideoPlayView();
        vp.initRenderer();
        removeVideoView(vp);
        mCurPosition = -1;
    }

    /**
     * Picks one video card whose whole height is on screen: for a visible range 3..7 with full
     * video cards at 4 and 6, scrolling down picks 4 and scrolling up picks 6. With none, the
     * player is reset and detached. It passes true to startPlay, so autoplay is skipped on a
     * connected non-Wi-Fi network.
     */
    private void playVideo(boolean isScrollDown) {
        if (!hasVideoCard) {
            return;
        }

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (firstVisibleItemPosition == -1 || lastVisibleItemPosition == -1) {
            return;
        }
        List<Integer> list = new ArrayList<>();
        for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
            // 视频卡片
            if (adapter.getItemViewType(position) == 9) {
                try {
                    VideoCardView view = (VideoCardView) layoutManager.findViewByPosition(position);
                    int viewHeight = view.getHeight();
                    Rect visibleRect = new Rect();
                    view.getLocalVisibleRect(visibleRect);
                    // A local visible rect running from 0 to the full height means nothing is
                    // clipped: a 300px card showing 0..300 qualifies, while one showing 40..300
                    // has its top cut off and does not.
                    if (visibleRect.top == 0
                            && visibleRect.bottom == viewHeight) {
                        list.add(position);
                    }
                } catch (Exception e) {
                }
            }
        }
        if (!hasVideoCard) {
            return;
        }
        int suitablePosition = -1;
        if (!list.isEmpty()) {
            // The last scroll direction chooses the card nearest the edge the list moved toward.
            if (!isScrollDown) {
                suitablePosition = list.get(list.size() - 1);
            } else {
                suitablePosition = list.get(0);
            }
        }
        if (suitablePosition != -1) {
            try {
                // Any failure while starting is swallowed, so a bad card leaves the previous
                // player state in place.
                startPlay(suitablePosition, true);
            } catch (Exception e) {
            }
        } else {
            // No fully visible video card remains, so the player stops, leaves its card and
            // mCurPosition returns to -1.
            VideoPlayView vp = mVideoPlayerManager.getVideoPlayView();
            vp.reset();
            vp.initRenderer();
            removeVideoView(vp);
            mCurPosition = -1;
        }
    }

    @Override
    public boolean onFragmentBackPressed() {
        return super.onFragmentBackPressed();
    }

    /**
     * AUTO visibility changes (pause/resume, onFragmentVisible) keep the player attached and
     * mCurPosition set, so a later AUTO show can resume again. A USER hide detaches the
     * player and clears the position.
     */
    private void onViewVisible(boolean isVisible, VisibleType visibleType) {
        if (!hasVideoCard) {
            return;
        }
        if (!isVisible) {
            //不可见时处理正在使用的播放器
            if (mCurPosition != -1) {
                try {
                    VideoPlayView vp = mVideoPlayerManager.getVideoPlayView();
                    // mCurPosition is cleared even when no player view is returned, so no stale
                    // position remains after a USER hide.
                    if (vp != null) {
                        if (visibleType == VisibleType.AUTO) {
                            vp.pause();
                            return;
                        }
                        removeVideoView(vp);
                        vp.initRenderer();
                    }
                    mCurPosition = -1;
                } catch (Exception e) {

                }
            }
        } else {
            // Only AUTO shows resume, and only when a position was kept by an earlier AUTO hide;
            // after a USER hide, playback restarts only through playVideo on the next scroll idle
            // or setData.
            if (visibleType == VisibleType.AUTO) {
                VideoPlayView vp = mVideoPlayerManager.getVideoPlayView();
                if (mCurPosition != -1 && vp != null) {
                    vp.resume();
                }
            }
        }
    }

    /**
     * When isMobileConnected is true and the device is connected but not on Wi-Fi, it returns
     * without playing; taps pass false after the user accepts mobile data. Otherwise it detaches
     * the player from any previous card, fills it from the card's H5Banner, inserts it into this
     * card's container, counts a watch and restarts playback.
     */
    private void startPlay(int position, boolean isMobileConnected) {
        if (mCurPosition == position) {
            return;
        }
        if (isMobileConnected
                && NetworkMonitor.isConnected()
                && !NetworkMonitor.getNetworkType().isWifi()) {
            return;
        }
        // Null when the position is not laid out, for example after the list scrolled on.
        VideoCardView view = (VideoCardView) layoutManager.findViewByPosition(position);
        if (view == null) {
            return;
        }
        try {
            VideoPlayView vp = mVideoPlayerManager.getVideoPlayView();
            // A View can have only one parent, so the player must leave its previous card before
            // addView, or addView throws IllegalStateException.
            if (mCurPosition != -1) {
                vp.reset();
                vp.initRenderer();
                removeVideoView(vp);
                mCurPosition = -1;
            }
            vp.initContainer();
            // The item at a type 9 position must be a CourseCard whose H5Banner supplies the
            // cover, floating cover, title, link and video id.
            CourseCard card = (CourseCard) adapter.getItem(position);
            vp.setCoverData(card.getH5Banner().getVideoCover());
            vp.setActivityCoverData(card.getH5Banner().getVideoFloatingCover(), card.getH5Banner().getMobileHyperlink());
            vp.setTitle(card.getH5Banner().getTitle());
            vp.setCompleteData(card.getH5Banner().getTitle(), card.getH5Banner().getMobileHyperlink());
            vp.setVideoId(card.getH5Banner().getVideoUri());
            //将播放器添加到卡片的视频容器
            view.getVideoContainer().addView(vp, 1);
            //记录观看数
            CourseProvider.getInstance().addWatchCount(card.getH5Banner().getVideoUri());
            // stop before start makes playback begin from a fresh state even if the player was
            // already running.
            vp.stop();
            vp.start();
            // Set only after every step succeeded; an exception partway leaves it at -1 if the
            // previous card had been torn down.
            mCurPosition = position;
        } catch (Exception e) {
            Logger.d("exception", e.getMessage());
        }
    }

    /**
     * Detaches only when the parent is a FrameLayout; under any other parent type the player stays
     * where it is.
     */
    private void removeVideoView(View vp) {
        if (vp == null) {
            return;
        }
        ViewParent parent = vp.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(vp);
        }
    }

    /* 视频相关 end*/

    @Override
    public void refresh() {
        // Pull-to-refresh reloads the whole list; the current items stay until the new result or
        // error arrives.
        loadData();
    }

    /**
     * Does nothing: each page comes from a single request, with no paging.
     */
    @Override
    public void loadMore(int page) {
    }

    @Override
    public BaseRecycleViewAdapter<TypedItem> createAdapter() {
        CourseListAdapter adapter = new CourseListAdapter();
        // Clicks on list items come back to this fragment and are handled in onItemClick.
        adapter.setOnItemClickListener((CourseBannerView.OnBannerSelectListener) this);
        return adapter;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The player is created before the arguments are read, and the fragment becomes its
        // completion listener, so onComplete runs after each video.
        mVideoPlayerManager = new NetworkAwareVideoPlayer(getContext());
        mVideoPlayerManager.getVideoPlayView().setOnCompleteListener(this);
        if (getArguments() != null) {
            // A missing type gives 0, which matches no case here or in getCardListObservable, so
            // loadData then returns without subscribing.
            pageType = getArguments().getInt(ARGS_FRAGMENT_TYPE);
            gradeId = getArguments().getString(ARGS_GRADE_ID);
            gradeName = getArguments().getString(ARGS_GRADE_NAME);
            channel = getArguments().getParcelable(ARGS_CHANNEL);
            id = getArguments().getString(ARGS_ID);
            title = getArguments().getString(ARGS_COLLECTION_NAME);
            showBanner = getArguments().getBoolean(ARGS_BANNER, false);
            enableBackgroundColor = getArguments().getBoolean(ARGS_ENABLE_BACKGROUND_COLOR, false);
            if (enableBackgroundColor) {
                rootView.setBackgroundColor(Color.parseColor("#F6F6F6"));
            }

            // The argument is stored as it stands in pixels, not converted from dp; without it,
            // the 16dp default from setupSpacing remains.
            itemDecoration.firstItemMarginTop = getArguments().getInt(ARGS_FIRST_MARGIN_TOP, itemDecoration.firstItemMarginTop);


            // pageName is sent as enter_from and as the impression position; types 10 and any
            // other value leave it null.
            switch (pageType) {
                case 4:
                    pageName = "album_list";
                    mSelected = true;
                    break;
                case 1:
                case 2:
                    pageName = "category_list";
                    break;
                case 3:
                    pageName = "teacher_course";
                    break;
                default:
                    break;
            }
        }

        // Fresh pages and cache misses show the loading view and fetch; a cache hit skips the
        // network entirely.
        if (!restoreData(savedInstanceState)) {
            showLoadView();
            loadData();
        }
    }

    /**
     * Always reads userId first, even without saved state, because onSaveInstanceState and the
     * cache lookup key on it. It restores only when the saved id equals the current argument id
     * and AuthCodeCache has a list for that user and id. Any exception falls back to false, so the
     * page loads fresh.
     */
    private boolean restoreData(Bundle savedInstanceState) {
        try {
            AccountDepend accountDepend = ModuleLocator.getInstance(AccountDepend.class);
            if (accountDepend != null) {
                userId = accountDepend.getUserId();
            }

            if (savedInstanceState == null) {
                return false;
            }

            String restoredId = savedInstanceState.getString(ARGS_ID);
            CourseDisplayList courseDisplayList = AuthCodeCache.INSTANCE.lookup(userId, restoredId);
            if (TextUtils.equals(restoredId, id) && courseDisplayList != null) {
                mCourseListInstance = courseDisplayList;
                // Restored lists are not given another NoMore item; the cached list already
                // carries the one added on the original load.
                setData(courseDisplayList.getItems());
                setCTitle(courseDisplayList.getTitle());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    @Override
    public void loadData() {
        // Null for page types without a source; nothing is subscribed then.
        Single<CourseDisplayList> single = getCardListObservable();
        if (single == null) {
            return;
        }


        if (showBanner) {
            // Both requests run on io and CourseDisplayList::addBanner merges the results; zip
            // fails as soon as either source fails, so a banner error sends the whole page to
            // onError. channel must be non-null whenever the banner argument is true.
            single = Single.zip(single.subscribeOn(Schedulers.io()), CourseProvider.getInstance().getBanner(gradeId, channel.getSubjectId()).subscribeOn(Schedulers.io()), CourseDisplayList::addBanner);
        }
        // Work runs on io, and results arrive on the main thread, where setData touches views.
        single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<CourseDisplayList>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Only the latest subscription is kept; an earlier one still running is
                        // not disposed here.
                        CourseListFragment.this.disposable = disposable;
                    }

                    @Override
                    public void onSuccess(CourseDisplayList courseDisplayList) {
                        mCourseListInstance = courseDisplayList;
                        // NoMore is appended only to a non-empty list, so empty results stay
                        // empty. The same list object is cached later, so the cache holds the
                        // NoMore item too.
                        if (courseDisplayList.getItems() != null && courseDisplayList.getItems().size() > 0) {
                            courseDisplayList.getItems().add(new NoMore());
                        }
                        setData(courseDisplayList.getItems());
                        setCTitle(courseDisplayList.getTitle());
                        AppLaunchMonitor.INSTANCE.onMainDataLoaded();

                        if (dataLoadedListener != null) {
                            dataLoadedListener.onCourseListLoaded(mCourseListInstance);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failure clears the cached list and passes null to setData.
                        mCourseListInstance = null;
                        setData(null);
                        AppLaunchMonitor.INSTANCE.onMainDataError();
                    }
                });

    }

    /**
     * Maps pageType to a CourseProvider request: 1 recommended, 2 one channel with an empty third
     * argument, 3 a teacher, 4 a collection, 10 a channel with "10" as the third argument; any
     * other type yields null.
     */
    public Single<CourseDisplayList> getCardListObservable() {
        Single<CourseDisplayList> observable = null;
        switch (pageType) {
            case 1:
                //推荐课
                observable = CourseProvider.getInstance().getRecommendCourses(gradeId, id);
                break;
            case 2:
                //更多某科
                observable = CourseProvider.getInstance().getChannelCourses(gradeId, id, "");
                break;
            case 3:
                //老师课
                observable = CourseProvider.getInstance().getTeacherCourses(id);
                break;
            case 4:
                //专辑
                observable = CourseProvider.getInstance().getCollectionCourses(id);
                break;
            case 10:
                observable = CourseProvider.getInstance().getChannelCourses(gradeId, id, pageType + "");
            default:
                break;
        }
        return observable;
    }


    /**
     * recycler切换到这个tab
     */
    public void onPageSelected(boolean selected) {
        // Selecting the tab clears visibleItems to null, so onEventCard() reports every currently
        // visible card again; deselecting only clears the flag.
        this.mSelected = selected;
        if (mSelected) {
            //把队列清空
            visibleItems = null;
            onEventCard();
        }
    }


    @Override
    public void onItemClick(View view, TypedItem item) {
        // Taps that arrive before ClickIntervalChecker's interval has elapsed are dropped.
        if (!ClickIntervalChecker.isIntervalElapsed()) {
            return;
        }
        // Types 2 and 3 open course detail; on the album page (type 4) the collection id and title
        // are added.
        if ((item.getItemType() == 3) || (item.getItemType() == 2)) {
            //课程详情
            CourseCard card = (CourseCard) item;
            RouteBuilder builder = Router.buildRoute(getContext(), "//course/course_detail")
                    .withParam("banke_id", card.getBankeId())
                    .withParam("grade_id", gradeId)
                    .withParam("grade_name", gradeName)
                    .withParam("channel", channel)
                    .withParam("enter_from", pageName);
            if (pageType == 4) {
                builder.withParam("collection_id", id).withParam("collection_name", title);
            }
            builder.open();


        } else if (item.getItemType() == 1) {
            //专辑列表页
            CourseCard card = (CourseCard) item;
            // Type 1 opens the collection list for that card, with enter_from fixed to "category".
            Router.buildRoute(getContext(), "//course/collection_course")
                    .withParam("collection_id", card.getCollectionId())
                    .withParam("collection_name", card.getTitle())
                    .withParam("grade_id", gradeId)
                    .withParam("grade_name", gradeName)
                    .withParam("channel", channel)
                    .withParam("enter_from", "category")
                    .open();
        } else if (item.getItemType() == 100) {
            // Banner clicks act only when the clicked view is a BannerItemView with a non-empty
            // link; the click event is sent after the link is opened.
            if (view instanceof BannerItemView) {
                BannerItem bannerItem = ((BannerItemView) view).getBannerItem();
                String url = bannerItem.getMobileHyperlink();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Bundle args = new Bundle();
                args.putString("grade_id", gradeId);
                args.putString("grade_name", gradeName);
                args.putParcelable("channel", channel);
                args.putString("enter_from", "banner");
                UrlOpener.openUrl(url, args);
                onEventBanner(bannerItem);
            }
        } else if (item.getItemType() == 4) {
            // Type 4 needs a logged-in user; otherwise it opens login and returns without opening
            // the test page or sending the event.
            AccountDepend accountDepend = ModuleLocator.getInstance(AccountDepend.class);
            if (!accountDepend.isLogin()) {
                ModuleLocator.getInstance(AccountDepend.class).gotoLogin(getActivity(), "feed", "");
                return;
            }
            Router.buildRoute(getContext(), "//exam/AbilityTest/notice")
                    .withParam("channel_id", channel.getChannelId())
                    .open();
            TeaEventSender.sendEvent("course_list_click_ability_test");

        } else if (item.getItemType() == 5) {
            //免费单课
            CourseCard card = (CourseCard) item;
            // Type 5 opens the experience-course page with the grade and the card title.
            Router.buildRoute(getContext(), "//course/experience_course")
                    .withParam("grade_id", gradeId)
                    .withParam("title", card.getTitle())
                    .open();

            TeaEventSender.sendEvent("public_class_album_click");
        } else if (item.getItemType() == 9) {
            // Type 9 is a user-started play. On a connected non-Wi-Fi network a dialog asks first,
            // and choosing to continue shows a data warning and calls startPlay with false to
            // bypass the Wi-Fi check. The position is taken before the dialog opens.
            int position = layoutManager.getPosition(view);
            //播放视频
            if (NetworkMonitor.isConnected() && !NetworkMonitor.getNetworkType().isWifi()) {
                //非wifi环境提示
                CommonDialog dialog = new CommonDialog();
                dialog.setDialogType(2)
                        .setTitle("正在非WiFi网络，是否继续播放")
                        .setLeftBtnText("暂不播放").setRightBtnText("继续播放")
                        .setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
                            @Override
                            public void onLeftClick() {
                                dialog.dismissAllowingStateLoss();
                            }

                            @Override
                            public void onRightClick() {
                                ToastUtils.showToast(BaseApplication.getInstance(), "当前正在使用移动数据播放，请注意流量");
                                dialog.dismissAllowingStateLoss();
                                startPlay(position, false);
                            }
                        }).show(getChildFragmentManager());
            } else {
                startPlay(position, false);
            }
        } else if (item.getItemType() == 8) {
            //活动
            CourseCard card = (CourseCard) item;
            // Type 8 sends the dynamic module click with module_type "banke" and then opens the
            // card's H5Banner link.
            onEvent(card, "banke");
            Bundle args = new Bundle();
            args.putString("grade_id", gradeId);
            args.putString("grade_name", gradeName);
            args.putParcelable("channel", channel);

            args.putString("enter_from", "actvity_card");
            UrlOpener.openUrl(card.getH5Banner().getMobileHyperlink(), args);
        } else if (item.getItemType() == 101) {
            // Type 101 opens another list page with fragment type 10, banner off and background
            // colour on, using the argument keys initData reads.
            TeaEventSender.sendEvent("syk_view_more_click");
            Bundle args = new Bundle();
            args.putInt(ARGS_FRAGMENT_TYPE, 10);
            args.putString(ARGS_GRADE_ID, gradeId);
            args.putString(ARGS_GRADE_NAME, gradeName);
            args.putParcelable(ARGS_CHANNEL, channel);
            args.putBoolean(ARGS_BANNER, false);
            args.putBoolean(ARGS_ENABLE_BACKGROUND_COLOR, true);
            Router.buildRoute(getContext(), "//course/quality/list")
                    .a(args)
                    .open();
        } else if (item.getItemType() == 10) {
            // Type 10 opens course detail like types 2 and 3 but never adds collection parameters.
            CourseCard card = (CourseCard) item;
            Router.buildRoute(getContext(), "//course/course_detail")
                    .withParam("banke_id", card.getBankeId())
                    .withParam("grade_id", gradeId)
                    .withParam("grade_name", gradeName)
                    .withParam("channel", channel)
                    .withParam("enter_from", pageName)
                    .open();
        }
    }


    /**
     * If reading a card field throws, the parameters collected so far are still sent.
     */
    private void onEvent(CourseCard card, String moduleType) {
        Map<String, Object> params = new HashMap<>();
        try {

            params.put("module_name", card.getDescription());
            params.put("module_id", card.getLabel2());
            params.put("target_url", card.getH5Banner().getMobileHyperlink());
            params.put("module_type", moduleType);
        } catch (Exception e) {
        }
        TeaEventSender.sendEvent("dynamic_module_click", params);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The banner scrolls only when the page is both resumed and visible to the user; otherwise
        // it is stopped explicitly.
        if (showBanner && isVisibleToUser) {
            startOrStopBannerScroll(true);
        } else if (showBanner) {
            startOrStopBannerScroll(false);
        }

        // onStop cleared visibleItems, so this resend reports every visible card after returning
        // to the page.
        if (mSelected && isStop) {
            onEventCard();
        }

        isStop = false;

        // An AUTO show resumes a player that an AUTO hide paused and left attached.
        onViewVisible(true, VisibleType.AUTO);
    }


    @Override
    public void onPause() {
        super.onPause();
        // An AUTO hide pauses the player but keeps mCurPosition, so onResume can continue the same
        // video.
        onViewVisible(false, VisibleType.AUTO);
        if (showBanner) {
            startOrStopBannerScroll(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        startOrStopBannerScroll(isVisibleToUser);
        // A USER hide detaches the player and clears mCurPosition; a USER show does not restart
        // it.
        onViewVisible(isVisibleToUser, VisibleType.USER);
    }

    /**
     * Acts on the first item of view type 100 only, and the loop stops there even if that banner's
     * view is not laid out, in which case nothing happens. The guard lets setUserVisibleHint call
     * this before the list exists.
     */
    private void startOrStopBannerScroll(boolean isStart) {
        if (adapter == null || layoutManager == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            // 只处理第一个banner
            if (adapter.getItemViewType(i) == 100) {
                try {
                    CourseBannerView banner = (CourseBannerView) layoutManager.findViewByPosition(i);
                    if (isStart) {
                        if (banner != null) {
                            banner.startAutoScroll();
                        }
                    } else {
                        if (banner != null) {
                            banner.stopAutoScroll();
                        }
                    }
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    @Override
    public void onFragmentVisible(boolean visible) {
        // The banner follows outer visibility only while the page is visible to the user; the
        // player always receives the AUTO change.
        if (isVisibleToUser) {
            startOrStopBannerScroll(visible);
        }
        onViewVisible(visible, VisibleType.AUTO);
    }

    @Override
    public void onBannerSelect(int index, BannerInfo bannerInfo) {
        // index must be below the banner list size. The type comes from the link text: a link
        // containing "course/detail" gives "detail", and one with neither pattern gives "other".
        // Failures are reported to ExceptionMonitor instead of being thrown.
        if (bannerInfo != null && !ListUtils.isEmpty(bannerInfo.getBannerList()) && bannerInfo.getBannerList().size() > index) {
            try {
                BannerItem item = (BannerItem) bannerInfo.getBannerList().get(index);
                Map<String, Object> params = new HashMap<>();
                params.put("banner_id", item.getBannerId());
                params.put("banner_name", item.getBannerName());
                params.put("category_name", channel.getChannelName());
                params.put("tab_name", "选课");
                if (item.getMobileHyperlink().contains("course/collection")) {
                    params.put("type", "album");
                } else if (item.getMobileHyperlink().contains("course/detail")) {
                    params.put("type", "detail");
                } else {
                    params.put("type", "other");
                }
                params.put("url", item.getMobileHyperlink());
                TeaEventSender.sendEvent("banner_impr", params);
            } catch (Exception e) {
                ExceptionMonitor.reportException(e, "course_banner_select");
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
        //退出默认重置队列
        visibleItems = null;
    }

    /**
     * 设置课程列表title
     */
    private void setCTitle(String title) {
        // The title is kept even when empty, because impressions send it as album_name; the
        // activity title changes only for non-empty text and an attached activity.
        this.title = title;
        if (!TextUtils.isEmpty(title) && getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    @Override
    public void showEmptyView() {
        errorView.setImageResource(R.drawable.ic_empty_course);
        // The empty text depends on the page type: teacher pages (3) and subject pages (2) get
        // their own messages, and all others a generic one.
        if (pageType == 3) {
            errorView.setText("老师暂无正在售卖的课程,\n去看看其他老师吧~");
        } else if (pageType == 2) {
            errorView.setText("当前学科暂未开设课程\n敬请期待~");
        } else {
            errorView.setText("暂无课程，敬请期待~");
        }

        super.showEmptyView();
    }

    @Override
    public void showErrorView() {
        errorView.setImageResource(R.drawable.ic_network_error);
        errorView.setText("网络异常");
        super.showErrorView();
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a pending load from reaching onSuccess after the views are gone; the
        // player is released last, after both listeners are removed.
        if (disposable != null) {
            disposable.dispose();
        }
        CourseDepend courseDepend = ModuleLocator.getInstance(CourseDepend.class);
        if (courseDepend != null) {
            courseDepend.removeOnCourseChangeListener(this);
        }
        VisibilityDispatcher.INSTANCE.removeListener(this);
        mVideoPlayerManager.release();
        super.onDestroyView();
    }

    private void onEventCard(View view) {
        try {
            // -1 for a view without an adapter position, which is skipped; this path reports one
            // card and leaves visibleItems unchanged.
            int position = recyclerView.getChildAdapterPosition(view);
            if (position == -1) {
                return;
            }
            onEventCard((TypedItem) adapter.getItem(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports only cards new since the last call: with visibleItems {A,B,C} and B,C,D,E now
     * visible, D and E are reported and the set becomes {B,C,D,E}. Membership uses the items'
     * equals and hashCode, and a null set reports everything.
     */
    private void onEventCard() {
        try {
            if (layoutManager != null && adapter != null) {
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (firstVisibleItemPosition != -1 && lastVisibleItemPosition != -1) {
                    Set<TypedItem> newVisibleItems = new HashSet<>();
                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        TypedItem item = adapter.getItem(i);
                        newVisibleItems.add(item);
                        if (visibleItems == null || !visibleItems.contains(item)) {
                            onEventCard(item);
                        }
                    }
                    //更新列表数据
                    visibleItems = newVisibleItems;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * visible type
     */
    public enum VisibleType {
        /**
         * 用户显示
         */
        USER,
        /**
         * 自动显示
         */
        AUTO,
    }


    /**
     * 上报卡片数据
     */
    private void onEventCard(TypedItem item) {
        // Starts from the grade and channel parameters, then adds fields by item type; types
        // without a case leave event null and send nothing.
        Map<String, Object> params = getTeaParams();
        String event = null;
        switch (item.getItemType()) {
            case 1:
                event = "album_impr";
                // Only on the album page (type 4) do album impressions carry this page's own id
                // and title as album_id and album_name.
                if (pageType == 4) {
                    //在专辑列表页专辑显示中需要传album_id和album_name 2个参数
                    params.put("album_id", id);
                    params.put("album_name", title);
                }
                break;
            case 2:
            case 3:
                event = "course_impr";
                // Types 2 and 3 must be Card instances; the same parameter keys used by the click
                // branches identify the course.
                Card card = (Card) item;
                if (pageType == 4) {
                    params.put("album_id", id);
                    params.put("album_name", title);
                }
                params.put("position", pageName);
                params.put("course_id", card.getBankeId());
                params.put("course_name", card.getTitle());
                if (card.getBankeBaseInfo() != null) {
                    // putAll overwrites any key already present, such as one from getTeaParams,
                    // with the value from the base info.
                    params.putAll(card.getBankeBaseInfo().buildTeaParams());
                }
                break;
            case 9:
                // Types 9, 7 and 8 share one event and differ only in module_type: video, ad and
                // banke; a failed cast or field read still sends whatever was collected.
                event = "dynamic_module_show";
                try {
                    CourseCard card1 = (CourseCard) item;
                    params.put("module_name", card1.getDescription());
                    params.put("module_id", card1.getLabel2());
                    params.put("target_url", card1.getH5Banner().getMobileHyperlink());
                    params.put("module_type", "video");
                } catch (Exception e) {

                }
                break;
            case 7:
                event = "dynamic_module_show";
                try {
                    CourseCard card2 = (CourseCard) item;
                    params.put("module_name", card2.getDescription());
                    params.put("module_id", card2.getLabel2());
                    params.put("target_url", card2.getH5Banner().getMobileHyperlink());
                    params.put("module_type", "ad");
                } catch (Exception e) {

                }
                break;
            case 8:
                event = "dynamic_module_show";
                try {
                    CourseCard card3 = (CourseCard) item;
                    params.put("module_name", card3.getDescription());
                    params.put("module_id", card3.getLabel2());
                    params.put("target_url", card3.getH5Banner().getMobileHyperlink());
                    params.put("module_type", "banke");
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(event)) {
            TeaEventSender.sendEvent(event, params);
        }
    }


    /**
     * Grade fields are always present, even if null; the four channel fields are added only when a
     * channel was passed.
     */
    private Map<String, Object> getTeaParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("grade_id", gradeId);
        params.put("grade_name", gradeName);
        if (channel != null) {
            params.put("category_id", channel.getChannelId());
            params.put("category_name", channel.getChannelName());
            params.put("subject_id", channel.getSubjectId());
            params.put("subject_name", channel.getSubjectName());
        }
        return params;
    }

    private void onEventBanner(BannerItem item) {
        Map<String, Object> params = new HashMap<>();
        params.put("banner_id", item.getBannerId());
        params.put("banner_name", item.getBannerName());
        // Uses the same link-to-type rule as onBannerSelect; channel must be non-null here, since
        // no guard is taken.
        if (item.getMobileHyperlink().contains("course/collection")) {
            params.put("type", "album");
        } else if (item.getMobileHyperlink().contains("course/detail")) {
            params.put("type", "detail");
        } else {
            params.put("type", "other");
        }
        params.put("category_name", channel.getChannelName());
        params.put("tab_name", "选课");
        TeaEventSender.sendEvent("cilck_banner", params);
    }

    @Override
    public void onCoursePurchased(String... bankeIds) {
        if (adapter == null) {
            return;
        }

        List<TypedItem> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            TypedItem item = items.get(i);
            // Matched by instanceof Card but then cast to CourseCard, so every Card in the list
            // must be a CourseCard.
            if (item instanceof Card) {
                CourseCard card = (CourseCard) item;
                for (String bankeId : bankeIds) {
                    if (bankeId.equals(card.getBankeId())) {
                        CourseCard copiedCard = card.copyCard();
                        SaleInfo saleInfo = new SaleInfo();
                        saleInfo.setSaleState(1);
                        saleInfo.setSaleText("已购买");
                        copiedCard.setSaleInfo(saleInfo);
                        adapter.setItem(i, copiedCard);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setData(List<TypedItem> itemList) {
        // The scan for view type 9 runs before the base setData so hasVideoCard is ready; a null
        // list skips it.
        if (itemList != null) {
            for (TypedItem item : itemList) {
                if (item.getItemType() == 9) {
                    hasVideoCard = true;
                }
            }
        }

        super.setData(itemList);
        if (hasVideoCard) {
            // Posted, so the first fully visible video card is chosen after the new items are laid
            // out, with the direction fixed as downward.
            recyclerView.post(() -> {
                playVideo(true);
            });
        }
    }

    public void refreshCourseList() {
        // Clears the list and returns to the top before reloading, so old cards are not shown
        // during the load.
        adapter.setItems((List<TypedItem>) null);
        recyclerView.scrollToPosition(0);
        showLoadView();
        loadData();
    }

    public void setDataLoadedListener(DataLoadedListener dataLoadedListener) {
        this.dataLoadedListener = dataLoadedListener;
    }

    public interface DataLoadedListener {
        void onCourseListLoaded(CourseDisplayList courseDisplayList);
    }

    /**
     * Offsets depend on the item's own view type and, for most types, on the type just above it;
     * all sizes are pixels computed from dp in setupSpacing.
     */
    private static class ItemDecoration extends RecyclerView.ItemDecoration {

        private int marginMedium;
        private int smallMargin;
        private int bottomMargin;
        // 间隔 12
        private int itemMargin;
        // 重叠 10
        private int overlapMargin;
        // 24
        private int sectionTopMargin;
        // 60
        private int extraTopMargin;
        // 第一个item的顶部间距 16
        private int firstItemMarginTop;
        // 查看更多之后的顶部间距 9
        private int afterViewMoreMargin;
        // 6
        private int tinyMargin;
        private BaseRecycleViewAdapter<TypedItem> adapter;

        /**
         * Converts each dp size to pixels with ToastUtils.dip2Px; initData may later replace
         * firstItemMarginTop with an argument value.
         */
        private void setupSpacing(BaseRecycleViewAdapter<TypedItem> adapter, Context context) {
            this.adapter = adapter;
            sectionTopMargin = (int) ToastUtils.dip2Px(context, 24);
            marginMedium = (int) ToastUtils.dip2Px(context, 16);
            smallMargin = (int) ToastUtils.dip2Px(context, 8);
            tinyMargin = (int) ToastUtils.dip2Px(context, 6);
            overlapMargin = (int) ToastUtils.dip2Px(context, 10);
            firstItemMarginTop = (int) ToastUtils.dip2Px(context, 16);
            extraTopMargin = (int) ToastUtils.dip2Px(context, 60);
            itemMargin = (int) ToastUtils.dip2Px(context, 12);
            afterViewMoreMargin = (int) ToastUtils.dip2Px(context, 9);
            bottomMargin = (int) ToastUtils.dip2Px(context, 20);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Views without an adapter position, such as ones being removed, get no offset.
            int position = parent.getChildAdapterPosition(view);
            if (position == -1) {
                return;
            }
            int viewType = adapter.getItemViewType(position);
            switch (viewType) {
                // Types 4 and 100 get a top offset only when they are first in the list.
                case 4:
                case 100:
                    if (position == 0) {
                        outRect.top = firstItemMarginTop;
                    }
                    break;
                // Card types subtract tinyMargin from the top: first gives 16-6 = 10dp, after a
                // banner or type 4 gives 12-6 = 6dp, after type 101 gives 9-6 = 3dp, and after
                // another card gives 12-10-6 = -4dp, which draws the card 4dp into the space of
                // the one above.
                case 1:
                case 2:
                case 3:
                case 5:
                case 8:
                case 9:
                    if (position == 0) {
                        outRect.top = firstItemMarginTop - tinyMargin;
                    } else if (position >= 1) {
                        int viewTypePrevious = adapter.getItemViewType(position - 1);
                        if (viewTypePrevious == 100) {
                            outRect.top = itemMargin - tinyMargin;
                        } else if (viewTypePrevious == 4) {
                            outRect.top = itemMargin - tinyMargin;
                        } else if (viewTypePrevious == 1
                                || viewTypePrevious == 2
                                || viewTypePrevious == 3
                                || viewTypePrevious == 5
                                || viewTypePrevious == 9
                                || viewTypePrevious == 8) {
                            outRect.top = itemMargin - overlapMargin - tinyMargin;
                        } else if (viewTypePrevious == 101) {
                            outRect.top = afterViewMoreMargin - tinyMargin;
                        } else if (viewTypePrevious == 667) {
                            outRect.top = itemMargin - tinyMargin;
                        }
                    }
                    // The last card gets a 12-10 = 2dp bottom offset.
                    if (position == adapter.getItemCount() - 1) {
                        outRect.bottom = itemMargin - overlapMargin;
                    }
                    break;
                case 667:
                    if (position != 0) {
                        // Type 667 gets 12+8 = 20dp above it, or 16dp when first.
                        outRect.top = itemMargin + smallMargin;
                    } else {
                        outRect.top = firstItemMarginTop;
                    }
                    break;
                case 668: {
                    // Type 668 gets 2dp after a card and 12dp after types 100, 667 or 7, no top
                    // offset after any other type, and always a 20dp bottom.
                    int viewTypePrevious = adapter.getItemViewType(position - 1);
                    if (viewTypePrevious == 1
                            || viewTypePrevious == 2
                            || viewTypePrevious == 3
                            || viewTypePrevious == 5
                            || viewTypePrevious == 6
                            || viewTypePrevious == 9
                            || viewTypePrevious == 8) {
                        outRect.top = itemMargin - overlapMargin;
                    } else if (viewTypePrevious == 100
                            || viewTypePrevious == 667
                            || viewTypePrevious == 7) {
                        outRect.top = itemMargin;
                    }
                    outRect.bottom = bottomMargin;
                    break;
                }
                case 7:
                    // Type 7 gets 16dp when first, 12-10+8 = 10dp after a card, 20dp after types
                    // 100, 667, 101 or 7, and a 12dp bottom when last.
                    if (position == 0) {
                        outRect.top = firstItemMarginTop;
                    } else {
                        int viewTypePrevious = adapter.getItemViewType(position - 1);
                        if (viewTypePrevious == 1
                                || viewTypePrevious == 2
                                || viewTypePrevious == 3
                                || viewTypePrevious == 5
                                || viewTypePrevious == 6
                                || viewTypePrevious == 9
                                || viewTypePrevious == 8) {
                            outRect.top = itemMargin - overlapMargin + smallMargin;
                        } else if (viewTypePrevious == 100
                                || viewTypePrevious == 667
                                || viewTypePrevious == 101
                                || viewTypePrevious == 7) {
                            outRect.top = itemMargin + smallMargin;
                        }
                    }
                    if (position == adapter.getItemCount() - 1) {
                        outRect.bottom = itemMargin;
                    }
                    break;
                case 10:
                    // Type 10 gets 16dp when first and 9dp right after type 101; otherwise no
                    // offset.
                    if (position == 0) {
                        outRect.top = firstItemMarginTop;
                    } else if (adapter.getItemViewType(position - 1) == 101) {
                        outRect.top = afterViewMoreMargin;
                    }
                    break;
                case 101:
                    // Type 101 starts from a 24dp top, which becomes 16dp when first and 24-10 =
                    // 14dp after a card; any other previous type keeps 24dp.
                    outRect.set(0, sectionTopMargin, 0, 0);
                    if (position == 0) {
                        outRect.top = firstItemMarginTop;
                    } else if (position >= 1) {
                        int viewTypePrevious = adapter.getItemViewType(position - 1);
                        if (viewTypePrevious == 1
                                || viewTypePrevious == 2
                                || viewTypePrevious == 3
                                || viewTypePrevious == 5
                                || viewTypePrevious == 9
                                || viewTypePrevious == 8) {
                            outRect.top = sectionTopMargin - overlapMargin;
                        } else if (viewTypePrevious == 7) {
                            outRect.top = sectionTopMargin;
                        }
                    }
                    break;
                case 102:
                    // Type 102 always gets a 60dp top and nothing else.
                    outRect.top = extraTopMargin;
                    break;
                default:
                    break;
            }
        }
    }
}
