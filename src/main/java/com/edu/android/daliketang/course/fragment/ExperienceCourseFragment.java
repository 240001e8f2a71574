/*
 * Shows the experience-course list for one grade in a pull-to-refresh list and opens a course's
 * detail page when a card is tapped. The grade comes from the fragment arguments in initData,
 * which shows the loading view and calls loadData. loadData fetches on an IO thread, delivers on
 * the main thread and hands the items to setData. Login, logout and course-purchase callbacks
 * rewrite the list in place. Listeners are paired by lifecycle: the course listener is added in
 * onCreate and removed in onDestroy, and the account listener is registered in initData and
 * unregistered in onDestroyView.
 */
package com.edu.android.daliketang.course.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.n;
import com.bytedance.router.h;
import com.edu.android.common.adapter.BaseRecycleViewAdapter;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.BaseRefreshFragment;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.module.depend.CourseDepend;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.course.api.model.Card;
import com.edu.android.course.api.model.Teacher;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.adapter.CourseListAdapter;
import com.edu.android.daliketang.course.entity.CourseCard;
import com.edu.android.daliketang.course.entity.CourseDisplayList;
import com.edu.android.daliketang.course.entity.NoMore;
import com.edu.android.daliketang.course.provider.CourseProvider;
import com.edu.android.utils.ClickIntervalChecker;
import com.edu.android.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExperienceCourseFragment extends BaseRefreshFragment<TypedItem> implements CourseDepend.CourseChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys for arguments and router parameters; initData and onItemClick use the same strings as
     * literals, so a change here must be made there too.
     */
    public static final String GRADE_ID = "grade_id";
    public static final String BANKE_ID = "banke_id";
    public static final String BANXING_ID = "banxing_id";
    public static final String EXPERIENCE_TITLE = "title";
    public static final String TEACHER_ID = "teacher_id";
    protected String gradeId;
    /**
     * Holds the subscription of the latest loadData request, so that a newer request or view
     * teardown can cancel it.
     */
    private Disposable disposable;
    /**
     * Set to true only in onCreate and cleared after the first non-empty load or in onDestroyView.
     * A view rebuilt from the back stack therefore never sends the list-show event again.
     */
    private boolean isFirstEnter = false;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Every method except onDestroy first asks PatchProxy whether a replacement handles the
        // call, and returns at once if it does.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4443).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        CourseDepend courseDepend = ModuleLocator.getInstance(CourseDepend.class);
        if (courseDepend != null) {
            courseDepend.addOnCourseChangeListener(this);
        }

        this.isFirstEnter = true;
    }

    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4444).isSupported) {
            return;
        }
        super.initView();
        // Computes three pixel values once; the decoration below captures them.
        final int smallMargin = (int)n.b(this.getContext(), 6.0F);
        final int mediumMargin = (int)n.b(this.getContext(), 10.0F);
        final int largeMargin = (int)n.b(this.getContext(), 12.0F);
        this.recyclerView.setItemAnimator((RecyclerView.ItemAnimator)null);
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 4459).isSupported) {
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);
                int childLayoutPosition1 = parent.getChildLayoutPosition(view);
                // The first row gets a small bottom gap, the second row none, and every later row
                // a top offset of largeMargin - mediumMargin - smallMargin. If those come out as
                // 36, 30 and 18 pixels, the offset is -12, which pulls each later row up over the
                // one before it.
                if (childLayoutPosition1 == 0) {
                    outRect.bottom = ResourceUtils.dpToPx(2.0F);
                } else if (childLayoutPosition1 > 1) {
                    outRect.top = largeMargin - mediumMargin - smallMargin;
                }

            }
        });
    }

    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4445).isSupported) {
            return;
        }
        // Sends the refresh event before reloading, so it is counted even if the request fails.
        TeaEventSender.sendEvent("public_class_list_refresh");
        this.loadData();
    }

    public BaseRecycleViewAdapter<TypedItem> createAdapter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4446);
        return (BaseRecycleViewAdapter)(proxyResult.isSupported ? (BaseRecycleViewAdapter)proxyResult.result : new CourseListAdapter());
    }

    public void initData(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4447).isSupported) {
            return;
        }
        // Without arguments nothing loads and gradeId stays null, but the account listener is
        // still registered.
        if (this.getArguments() != null) {
            this.gradeId = this.getArguments().getString("grade_id");
            this.showLoadView();
            this.loadData();
        }
        ModuleLocator.getInstance(AccountDepend.class).registerAccountListener(this.accountListener);
    }

    public void loadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4448).isSupported) {
            return;
        }
        // Cancels any request still running, so an older response cannot overwrite the list after
        // a newer request.
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        CourseProvider.getInstance().getExperienceCourses(this.gradeId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<CourseDisplayList>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSubscribe(Disposable d) {
                if (PatchProxy.proxy(new Object[]{d}, this, changeQuickRedirect, false, 4460).isSupported) {
                    return;
                }
                ExperienceCourseFragment.this.disposable = d;
            }

            public void onSuccess(CourseDisplayList courseCardList) {
                this.handleSuccess(courseCardList);
            }

            public void handleSuccess(CourseDisplayList data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4461).isSupported) {
                    return;
                }
                // The list-show event fires only on the first non-empty result after onCreate.
                if (!data.getItems().isEmpty() && ExperienceCourseFragment.this.isFirstEnter) {
                    ExperienceCourseFragment.this.isFirstEnter = false;
                    TeaEventSender.sendEvent("public_class_list_show");
                }

                // A NoMore footer item is added only when there are real items. An empty result
                // reaches setData with no footer.
                if (data.getItems() != null && data.getItems().size() > 0) {
                    ((List)data.getItems()).add(new NoMore());
                }

                ExperienceCourseFragment.this.setData(data.getItems());
                // The title comes from the response; setCTitle ignores empty titles.
                ExperienceCourseFragment.this.setCTitle(data.getTitle());
            }

            public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 4462).isSupported) {
                    return;
                }
                // On any error the list is set to null.
                ExperienceCourseFragment.this.setData((List)null);
            }
        });
    }

    public void loadMore(int page) {
    }

    public void onItemClick(View view, TypedItem item) {
        if (PatchProxy.proxy(new Object[]{view, item}, this, changeQuickRedirect, false, 4449).isSupported) {
            return;
        }
        // Ignores taps that come too soon after the previous tap.
        if (!ClickIntervalChecker.isIntervalElapsed()) {
            return;
        }
        // Assumes the tapped item is a CourseCard. A missing banxing id or teacher list becomes an
        // empty string, and only the first teacher is sent.
        CourseCard cardJumpWidget = (CourseCard)item;
        String banxingId = "";
        if (cardJumpWidget.getBankeBaseInfo() != null && !TextUtils.isEmpty(cardJumpWidget.getBankeBaseInfo().getBanxingId())) {
            banxingId = cardJumpWidget.getBankeBaseInfo().getBanxingId();
        }

        String teacherId = "";
        if (cardJumpWidget.getTeacherList() != null && !cardJumpWidget.getTeacherList().isEmpty()) {
            teacherId = ((Teacher)cardJumpWidget.getTeacherList().get(0)).getTeacherId();
        }

        h.a(this.getContext(), "//course/experience_course_detail").a("banxing_id", banxingId).a("grade_id", this.gradeId).a("teacher_id", teacherId).a("banke_id", cardJumpWidget.getBankeId()).a();
        // The click-area event is sent only when the tapped view's tag has non-empty text, and it
        // goes out after navigation has started.
        if (!TextUtils.isEmpty(view.getTag().toString())) {
            Map<String,Object> params = new HashMap<>();
            params.put("click_area",view.getTag().toString());
            TeaEventSender.sendEvent("public_class_list_click",params);
        }
    }

    private void setCTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 4450).isSupported) {
            return;
        }
        Activity activity;
        // The title is set only when it is non-empty and the fragment is still attached.
        if (!TextUtils.isEmpty(title) && (activity = this.getActivity()) != null) {
            activity.setTitle(title);
        }

    }

    public void showEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4451).isSupported) {
            return;
        }
        this.errorView.setImageResource(R.drawable.ic_empty);
        // Sets the empty-state image and text, roughly "courses are being prepared, stay tuned",
        // before the base class shows the view.
        this.errorView.setText("课程准备中，敬请期待");
        super.showEmptyView();
    }

    public void showErrorView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4452).isSupported) {
            return;
        }
        this.errorView.setImageResource(R.drawable.ic_network_error);
        // Sets the error image and the text "network error" before the base class shows the view.
        this.errorView.setText("网络异常");
        super.showErrorView();
    }

    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4453).isSupported) {
            return;
        }
        // Cancels the request in flight so its callbacks do not touch a destroyed view.
        this.isFirstEnter = false;
        if (this.disposable != null) {
            this.disposable.dispose();
        }

        ModuleLocator.getInstance(AccountDepend.class).unRegisterAccountListener(this.accountListener);
        super.onDestroyView();
    }

    public void onDestroy() {
        CourseDepend courseDepend = ModuleLocator.getInstance(CourseDepend.class);
        if (courseDepend != null) {
            courseDepend.removeOnCourseChangeListener(this);
        }
        super.onDestroy();
    }

    /**
     * Login and logout both reload the whole list from the top.
     */
    private AccountDepend.AccountListener accountListener = new AccountDepend.AccountListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onLogin() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4457).isSupported) {
                return;
            }
            ExperienceCourseFragment.this.refreshCourseList();
        }

        public void onLogout() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4458).isSupported) {
                return;
            }
            ExperienceCourseFragment.this.refreshCourseList();
        }
    };

    public void refreshCourseList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4454).isSupported) {
            return;
        }
        // Clears the items and scrolls to the top before reloading, so old cards are not shown
        // under the loading view.
        this.adapter.setItems((List)null);
        this.recyclerView.scrollToPosition(0);
        this.showLoadView();
        this.loadData();
    }

    public void onCoursePurchased(String... banxingIds) {
        if (PatchProxy.proxy(new Object[]{banxingIds}, this, changeQuickRedirect, false, 4455).isSupported) {
            return;
        }
        // Marks purchased courses without a reload. Each adapter item that is a Card is compared
        // with every passed id; the first id equal to the card's banke id replaces that card with
        // a copy flagged as signed up, and the inner loop stops. For example, with ids {"a","b"}
        // and items [card a, card c, NoMore], only index 0 is replaced. Using a copy leaves the
        // old card object unchanged.
        if (this.adapter != null) {
            List<TypedItem> list = this.adapter.getItems();

            for (int index = 0; index < list.size(); ++index) {
                TypedItem item = (TypedItem) list.get(index);
                if (item instanceof Card) {
                    CourseCard card = (CourseCard) item;
                    String[] purchasedIds = banxingIds;
                    int idCount = banxingIds.length;

                    for (int idIndex = 0; idIndex < idCount; ++idIndex) {
                        String banxingId = purchasedIds[idIndex];
                        if (banxingId.equals(card.getBankeId())) {
                            CourseCard copiedCard = card.copyCard();
                            copiedCard.setExperienceSignUp(true);
                            this.adapter.setItem(index, copiedCard);
                            break;
                        }
                    }
                }
            }
        }

    }
}
