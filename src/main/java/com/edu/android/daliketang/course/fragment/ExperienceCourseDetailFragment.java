/*
 * Shows the detail page of one experience course: it reads course and teacher ids from the host
 * activity's intent, fetches the detail once on an io thread and renders it on the main thread
 * into two lists. One list holds the teacher's name and introductions; the other holds the course
 * header followed by its detail images. A bottom button either opens a time-selection dialog or
 * routes to the course tab once signed up. Login, logout and purchase callbacks reload the page or
 * patch the cached response, and the single request subscription is disposed when the fragment is
 * destroyed. Every method first asks PatchProxy and returns early, without running its body, when
 * the result reports itself supported.
 */
package com.edu.android.daliketang.course.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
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

import com.bytedance.common.utility.ToastUtils;
import com.bytedance.router.Router;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.helper.NetHelper;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.module.depend.CourseDepend;
import com.edu.android.common.recylcerview.RecyclerViewAdapter;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.course.api.model.Teacher;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.ExperienceCourseDetailRequest;
import com.edu.android.daliketang.course.entity.detail.CourseDetailInfo;
import com.edu.android.daliketang.course.entity.detail.DetailImageItem;
import com.edu.android.daliketang.course.entity.experiencedetail.TeacherIntroduction;
import com.edu.android.daliketang.course.entity.experiencedetail.TeacherNameAndSchool;
import com.edu.android.daliketang.course.provider.CourseProvider;
import com.edu.android.daliketang.course.provider.entity.ExperienceCourseDetailResponse;
import com.edu.android.daliketang.course.widget.ExperienceCourseSelectTimeDialog;
import com.edu.android.daliketang.course.widget.TeacherIntroductionView;
import com.edu.android.daliketang.course.widget.TeacherNameSchoolView;
import com.edu.android.daliketang.course.widget.DetailImageView;
import com.edu.android.daliketang.course.widget.CourseExperienceView;
import com.edu.android.network.exception.ApiServerException;
import com.edu.android.utils.ResourceUtils;
import com.edu.android.utils.ClickIntervalChecker;
import com.edu.android.widget.EmptyErrorView;
import com.edu.android.widget.LoadingView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registered as a course-change listener from onCreate and as an account listener from initView;
 * both registrations are dropped in onDestroyView.
 */
public class ExperienceCourseDetailFragment extends BaseFragment implements
    AccountDepend.AccountListener, CourseDepend.CourseChangeListener {

  /**
   * Passed into every PatchProxy.proxy call in this class, including those in the lambdas and
   * anonymous inner classes.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  protected View rootView;
  protected CoordinatorLayout coordinatorLayout;
  private View titleLayout;
  private TextView tvTitle;
  private ImageView ivBackIcon;
  private SimpleDraweeView teacherImageView;
  protected AppBarLayout appBarLayout;
  /**
   * The four ids are copied from the activity intent in initData and may be null if the extras are
   * absent. banxingId, gradeId and teacherId build the detail request; bankeId is only used for
   * the dialog and for matching purchased course ids.
   */
  private String teacherId;
  private String gradeId;
  private String banxingId;
  private String bankeId;
  protected RecyclerView recyclerView;
  protected RecyclerViewAdapter adapter;
  protected LinearLayoutManager layoutManager;
  private TextView tvApply;
  /**
   * Null until the first successful load. The apply button shows a toast instead of acting while
   * it is null, and onCoursePurchased ignores events until it is set.
   */
  private ExperienceCourseDetailResponse response;
  private EmptyErrorView errorView;
  private LoadingView loadingView;
  /**
   * Holds only the latest request's subscription, so onDestroy disposes at most one in-flight
   * load.
   */
  private Disposable disposable;
  /**
   * Set by onLogin so that the reload it triggers opens the time dialog when the user is still not
   * signed up; setData clears it after every successful render.
   */
  private boolean isNewLogin = false;
  private RecyclerView teacherInfoRecyclerView;
  protected RecyclerViewAdapter teacherInfoAdapter;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4411).isSupported) {
      return;
    }
    super.onCreate(savedInstanceState);
    // The locator may return null, so registration is skipped in that case; the matching removal
    // in onDestroyView repeats the same null check.
    CourseDepend courseDepend = ModuleLocator.getInstance(CourseDepend.class);
    if (courseDepend != null) {
      courseDepend.addOnCourseChangeListener(this);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    PatchProxyResult proxyResult = PatchProxy
        .proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect,
            false, 4412);
    if (proxyResult.isSupported) {
      return (View) proxyResult.result;
    }
    // attachToRoot is false because the fragment machinery attaches the returned view itself;
    // rootView is kept for the lookups in initView.
    rootView = inflater.inflate(R.layout.course_experience_fragment_detail, container, false);
    return rootView;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public void initView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4413).isSupported) {
      return;
    }
    coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
    titleLayout = rootView.findViewById(R.id.title_layout);
    tvTitle = rootView.findViewById(R.id.detail_title);
    ivBackIcon = rootView.findViewById(R.id.back_icon);
    teacherImageView = rootView.findViewById(R.id.teacher_image);
    appBarLayout = rootView.findViewById(R.id.app_bar);
    recyclerView = rootView.findViewById(R.id.refresh_recycler_view);
    tvApply = rootView.findViewById(R.id.apply_btn);
    errorView = rootView.findViewById(R.id.error_view_layout);
    loadingView = rootView.findViewById(R.id.loading_view);

    teacherInfoRecyclerView = rootView.findViewById(R.id.recycler_teacher_info_view);


    layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);
    // Only sends an analytics event tagged with the avatar click area; it does not navigate.
    teacherImageView.setOnClickListener(v -> {
      if (PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 4435).isSupported) {
        return;
      }
      Map<String, Object> map = new HashMap<>();
      map.put("click_area", "老师头像");
      TeaEventSender.sendEvent("public_class_detail_click", map);
    });
    // Position 0 is the course header and position 1 the first detail image (see setData), so only
    // the first image is pushed down by 8dp to leave room for the divider drawn in onDraw.
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
          @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (PatchProxy
            .proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false,
                4437)
            .isSupported) {
          return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
          return;
        }
        if (position == 1) {
          outRect.set(0, ResourceUtils.dpToPx(8), 0, 0);
        }
      }

      @Override
      public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
          @NonNull RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{c, parent, state}, this, changeQuickRedirect, false, 4438)
            .isSupported) {
          return;
        }
        super.onDraw(c, parent, state);
        final int childSize = parent.getChildCount();
        // 这里只看需要显示分割线的部分
        for (int i = 0; i < childSize && i <= 1; i++) {
          final View child = parent.getChildAt(i);
          final int position = parent.getChildAdapterPosition(child);
          if (position == 1) {

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(
                getContext().getResources().getColor(R.color.course_outline_divider3_color));
            // The rectangle passed to drawRect spans the padded width horizontally and runs
            // vertically from 8dp above the child's top to its top. This fills the gap reserved in
            // getItemOffsets with the divider colour.
            float left = child.getTop() - ResourceUtils.dpToPx(8);
            float top = parent.getPaddingLeft();
            float right = child.getTop();
            float bottom = parent.getWidth() - parent.getPaddingRight();
            c.drawRect(top, left, bottom, right, paint);
          }
        }
      }
    });
    // Binders must be registered before the adapter is attached and before setItems is called, or
    // items would have no view type to bind to.
    adapter = new RecyclerViewAdapter();
    registerViewBinder();
    recyclerView.setAdapter(adapter);

    LinearLayoutManager teacherInfoLayoutManager = new LinearLayoutManager(getContext());
    teacherInfoRecyclerView.setLayoutManager(teacherInfoLayoutManager);
    teacherInfoRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
          @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (PatchProxy
            .proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false,
                4439)
            .isSupported) {
          return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
          return;
        }
        // Every teacher row after the first (the name row) gets an 8dp gap, so the introductions
        // are spaced from the name and from each other.
        if (position > 0) {
          outRect.set(0, ResourceUtils.dpToPx(8), 0, 0);
        }
      }
    });
    teacherInfoAdapter = new RecyclerViewAdapter();
    registerTeacherInfoViewBinder();
    teacherInfoRecyclerView.setAdapter(teacherInfoAdapter);
    teacherInfoRecyclerView.setOnClickListener(v->{
      if (PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 4434).isSupported) {
        return;
      }
      Map<String, Object> map = new HashMap<>();
      map.put("click_area", "老师介绍区");
      TeaEventSender.sendEvent("public_class_detail_click", map);
    });


    // The title bar is padded by the status bar height so its content sits below the status bar.
    int statusBarHeight = ToastUtils.getStatusBarHeight(getContext());
    titleLayout.setPadding(0, statusBarHeight, 0, 0);
    // Returning true consumes every touch on the title bar, so touches on it never reach the
    // scrolling content underneath.
    titleLayout.setOnTouchListener((v, event) -> true);
    ivBackIcon.setOnClickListener(v -> {
      if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4433).isSupported) {
        return;
      }
      getActivity().onBackPressed();
    });
    // The app bar's fixed height is grown by the same status bar height so the added title padding
    // does not shrink its visible content; requestLayout applies the new height.
    appBarLayout.getLayoutParams().height += statusBarHeight;
    appBarLayout.requestLayout();

    // Threshold in pixels: status bar height plus 70dp converted for this screen's density.
    float alphaThresholdOffset = statusBarHeight + ToastUtils.dip2Px(getContext(), 70.0F);
    // 随 AppBar 折叠程度调整标题栏的显示与透明度
    appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, i) -> {
      if (PatchProxy.proxy(
          new Object[]{alphaThresholdOffset, layout, i}, this, changeQuickRedirect, false,
          4432).isSupported) {
        return;
      }
      // An offset of 0 means the app bar is fully expanded, which hides the title bar; any scroll
      // shows it.
      titleLayout.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
      if (i <= alphaThresholdOffset) {
        titleLayout.setAlpha(i / alphaThresholdOffset);
      } else {
        titleLayout.setAlpha(1f);
      }
      // The alpha set here is the one that remains after the branch above. For example, an app bar
      // 300px tall with a 100px title bar at offset -100 gives 100 / 200 = 0.5; when fully
      // collapsed, |i| equals that difference and alpha reaches 1.
      float alpha = Math.abs((float) i) / (appBarLayout.getMeasuredHeight() - titleLayout.getMeasuredHeight());
      titleLayout.setAlpha(alpha);
    });

    tvApply.setOnClickListener(v -> {
      if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4431).isSupported) {
        return;
      }
      // Checks run in this order: click throttle, then login (which redirects to login and stops),
      // then network, then whether a response has loaded. Only a signed-up response routes to the
      // course tab; otherwise the time dialog opens.
      if (!ClickIntervalChecker.isIntervalElapsed()) {
        return;
      }
      if (!ModuleLocator.getInstance(AccountDepend.class).isLogin()) {
        ModuleLocator.getInstance(AccountDepend.class)
            .gotoLogin(getActivity(), "experience_course_detail", "");
        return;
      }
      if (!NetHelper.checkNetwork(true)) {
        return;
      }
      if (response != null) {
        if (response.getExperienceSignUp()) {
          Map<String, Object> map = new HashMap<>();
          map.put("click_area", "已报名，点此看课表");
          TeaEventSender.sendEvent("public_class_detail_click", map);
          Router.buildRoute(getActivity(), "//launch").withParam("mycourseTab", true).open();
        } else {
          showSelectTimeDialog();
        }
      } else {
        ToastUtils.showToast(getContext(), "数据有误，请退出页面重进");
      }

    });

    // Retry is ignored while offline; otherwise the error view is hidden before reloading so the
    // loading view shows alone.
    errorView.setRetryClickListener(v -> {
      if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4430).isSupported) {
        return;
      }
      if (!NetHelper.checkNetwork(true)) {
        return;
      }
      errorView.setVisibility(View.GONE);
      loadData();
    });
    ModuleLocator.getInstance(AccountDepend.class).registerAccountListener(this);
  }


  /**
   * Dereferences response, so callers must ensure it is non-null. The apply button checks this,
   * and setData only calls it after checking the same object.
   */
  private void showSelectTimeDialog() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4414).isSupported) {
      return;
    }
    Map<String, Object> map = new HashMap<>();
    map.put("click_area", "立即报名");
    TeaEventSender.sendEvent("public_class_detail_click", map);
    ExperienceCourseSelectTimeDialog
        .newInstance(bankeId, response.getIntervalList())
        .show(getChildFragmentManager(), "dialog");
  }

  private void registerViewBinder() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4415).isSupported) {
      return;
    }
    // The numeric arguments are the ids these binders are constructed with; the header item and
    // the image items rely on these two binders.
    adapter.registerBinder(new CourseExperienceView.CourseExperienceAdapter(10));
    adapter.registerBinder(new DetailImageView.DetailImageAdapter(13));
  }

  private void registerTeacherInfoViewBinder() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4416).isSupported) {
      return;
    }
    teacherInfoAdapter.registerBinder(new TeacherNameSchoolView.TeacherNameSchoolAdapter(1));
    teacherInfoAdapter.registerBinder(new TeacherIntroductionView.IntroductionAdapter(2));
  }

  @Override
  public void initSkin() {
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4417)
        .isSupported) {
      return;
    }
    // Reads extras from the host activity's intent rather than fragment arguments, so the fragment
    // depends on that activity's launch extras.
    Intent intent = getActivity().getIntent();
    banxingId = intent.getStringExtra("banxing_id");
    gradeId = intent.getStringExtra("grade_id");
    teacherId = intent.getStringExtra("teacher_id");
    bankeId = intent.getStringExtra("banke_id");

    loadData();

  }

  private void loadData() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4418).isSupported) {
      return;
    }
    // The loading view is shown before subscribing and hidden in both onSuccess and onError.
    loadingView.setVisibility(View.VISIBLE);
    CourseProvider.getInstance()
        .getExperienceCourseDetail(new ExperienceCourseDetailRequest(banxingId, gradeId, teacherId))
        .map(detail -> {
          PatchProxyResult proxyResult = PatchProxy
              .proxy(new Object[]{detail}, null, changeQuickRedirect, true, 4429);
          if (proxyResult.isSupported) {
            return (ExperienceCourseDetailResponse) proxyResult.result;
          }
          // Throwing inside map turns a missing body or missing course detail into onError, which
          // shows the network error view and toasts "data empty".
          if (detail == null || detail.getBankeDetail() == null) {
            throw new Exception("data empty");
          }
          // 移除无效的图片信息，其余图片提前交给图片管线加载
          Iterator<DetailImageItem> iterator = detail.getBankeDetail().getDetailImageList().iterator();
          while (iterator.hasNext()) {
            DetailImageItem item = iterator.next();
            if (DetailImageItem.isInvalid(item)) {
              iterator.remove();
            } else {
              // Prefetching to disk cache starts downloads early on the io thread so the image
              // rows bind faster once shown.
              com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline()
                  .prefetchToDiskCache(ImageRequest.fromUri(item.getImageUrl()), null);
            }
          }
          return detail;
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new SingleObserver<ExperienceCourseDetailResponse>() {
              @Override
              public void onSubscribe(Disposable d) {
                if (PatchProxy.proxy(new Object[]{d}, this, changeQuickRedirect, false, 4440)
                    .isSupported) {
                  return;
                }
                // Each loadData call disposes the previous request before replacing this, so
                // onDestroy only needs to dispose the most recent request.
                if (disposable != null) {
                  disposable.dispose();
                }
                disposable = d;
              }

              @Override
              public void onSuccess(ExperienceCourseDetailResponse result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 4441)
                    .isSupported) {
                  return;
                }
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);
                // The response is stored before rendering, so the apply button and purchase
                // callbacks see the same object that setData displays.
                response = result;
                setData(response);
              }

              @Override
              public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 4442)
                    .isSupported) {
                  return;
                }
                loadingView.setVisibility(View.GONE);
                showErrorView();
                // Server-side API errors show only the error view; any other throwable, such as
                // the "data empty" exception, also toasts its message.
                if (e != null && !(e instanceof ApiServerException)) {
                  ToastUtils.showToast(getContext(), e.getMessage());
                }
              }
            });
  }

  private void setData(ExperienceCourseDetailResponse response) {
    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4419)
        .isSupported) {
      return;
    }
    // The loader already rejects a null response or course detail, so the else branch only runs if
    // setData is called some other way; it then shows the empty state in place of the content.
    if (response != null && response.getBankeDetail() != null) {
      TeaEventSender.sendEvent("public_class_detail_show");
      CourseDetailInfo detailInfo = response.getBankeDetail();
      Teacher teacher = null;
      // Only the first teacher in the list is shown, both as the header image and in the teacher
      // info list.
      if (detailInfo.getTeacherList() != null && !detailInfo.getTeacherList().isEmpty()) {
        teacher = detailInfo.getTeacherList().get(0);
        teacherImageView.setImageURI(teacher.getBustUrl());
      }
      if (teacher != null) {
        List teacherList = new ArrayList();
        teacherList.add(new TeacherNameAndSchool(teacher.getName(), teacher.getLabel()));
        if (teacher.getIntroductionList() != null) {
          // At most four introductions are added after the name row. For example, six
          // introductions produce five rows: the name row plus the first four introductions.
          for (int i = 0; i < 4 && i < teacher.getIntroductionList().size(); i++) {
            teacherList.add(new TeacherIntroduction(teacher.getIntroductionList().get(i)));
          }
        }
        teacherInfoAdapter.setItems(teacherList);
      }
      // The course detail goes first so it takes position 0, which the item decoration relies on
      // to place the divider above position 1.
      List list = new ArrayList<>();
      list.add(detailInfo);
      list.addAll(detailInfo.getDetailImageList());
      adapter.setItems(list);
      tvApply.setVisibility(View.VISIBLE);
      if (response.getExperienceSignUp()) {
        tvApply.setText("已报名，点此看课表");
      } else {
        tvApply.setText("立即报名");
        // A reload triggered by onLogin opens the dialog straight away for a user who is not yet
        // signed up.
        if (isNewLogin) {
          showSelectTimeDialog();
        }
      }
      // Cleared on both branches, so only the first successful render after a login can open the
      // dialog.
      isNewLogin = false;

    } else {
      showEmptyView();
      loadingView.setVisibility(View.GONE);
      coordinatorLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Reuses the error view with the empty image and text; it shows the empty state rather than the
   * error state.
   */
  public void showEmptyView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4420).isSupported) {
      return;
    }
    errorView.setVisibility(View.VISIBLE);
    errorView.setImageResource(R.drawable.ic_empty);
    errorView.setText("课程准备中，敬请期待");
    errorView.showEmptyState();
  }

  /**
   * Called from onError for any failure, including the "data empty" case thrown in loadData.
   */
  public void showErrorView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4421).isSupported) {
      return;
    }
    errorView.setVisibility(View.VISIBLE);
    errorView.setImageResource(R.drawable.ic_network_error);
    errorView.setText("网络异常");
    errorView.showErrorState();
  }


  /**
   * Adds nothing beyond the patch check and the superclass call.
   */
  @Override
  public void onResume() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4422).isSupported) {
      return;
    }
    super.onResume();
  }


  /**
   * Adds nothing beyond the patch check and the superclass call.
   */
  @Override
  public void onStop() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4423).isSupported) {
      return;
    }
    super.onStop();

  }


  /**
   * Removes the listeners before the superclass call so no course or account callback reaches this
   * fragment after its views are torn down.
   */
  @Override
  public void onDestroyView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4424).isSupported) {
      return;
    }
    CourseDepend courseDepend = ModuleLocator.getInstance(CourseDepend.class);
    if (courseDepend != null) {
      courseDepend.removeOnCourseChangeListener(this);
    }
    ModuleLocator.getInstance(AccountDepend.class).unRegisterAccountListener(this);
    super.onDestroyView();
  }

  /**
   * Disposing the last subscription stops an unfinished load from touching views after
   * destruction; earlier subscriptions were already disposed in onSubscribe.
   */
  @Override
  public void onDestroy() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4425).isSupported) {
      return;
    }
    super.onDestroy();
    if (disposable != null) {
      disposable.dispose();
    }
  }

  /**
   * Updates the cached response and the button label in place without reloading; the label changes
   * to "signed up, tap to view schedule". A non-matching id list leaves the button unchanged.
   */
  @Override
  public void onCoursePurchased(String... courseIds) {
    if (PatchProxy.proxy(new Object[]{courseIds}, this, changeQuickRedirect, false, 4426)
        .isSupported) {
      return;
    }
    if (response == null) {
      return;
    }
    for (String id : courseIds) {
      if (id.equals(bankeId)) {
        response.setExperienceSignUp(true);
        tvApply.setText("已报名，点此看课表");
      }
    }
  }

  /**
   * Marks the login so the reloaded data can open the time dialog (see setData), then refetches.
   */
  @Override
  public void onLogin() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4427).isSupported) {
      return;
    }
    isNewLogin = true;
    loadData();
  }

  /**
   * Reloads without setting isNewLogin, so the page refreshes but no dialog opens.
   */
  @Override
  public void onLogout() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4428).isSupported) {
      return;
    }
    loadData();
  }

}
