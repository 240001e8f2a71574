/*
 * Shows a teacher's profile screen. initView reads a teacher or teacher id from the host
 * activity's intent, binds the views and wires the fading title, spring zoom of the header image,
 * back button and tab pager. initData shows any teacher passed in and then calls loadData.
 * loadData fetches the teacher detail from CourseProvider on an IO thread and, back on the main
 * thread, fills the header, tags and pager pages and sends an enter_teacher_profile event, or
 * shows the error view, whose retry repeats both loads. Most methods first return early when
 * PatchProxy reports the call as supported.
 */
package com.edu.android.daliketang.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.common.utility.n;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.helper.NetHelper;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.course.api.model.Teacher;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.adapter.TeacherProfilePageAdapter;
import com.edu.android.daliketang.course.entity.TeacherDetail;
import com.edu.android.daliketang.course.provider.CourseProvider;
import com.edu.android.daliketang.course.widget.SameWeightTitlePageIndicator;
import com.edu.android.widget.EmptyErrorView;
import com.edu.android.widget.SSViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.AppBarLayoutSpringBehavior;
import com.google.android.material.appbar.CollapsingToolbarLayout;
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

/**
 *
 * 老师简历页面
 *
 * */
public class TeacherProfileFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Inflated in onCreateView and used by initView for every findViewById, so initView must run
     * after onCreateView.
     */
    private ViewGroup mRootView;
    /**
     * Taken from the parceled teacher when present, else from the teacher_id extra; stays null
     * when there is no activity or intent, and is then passed as null to the page adapter and the
     * request.
     */
    private String mTeacherId;

    private View titleLayout;
    private TextView tvTitle;
    private SSViewPager viewPager;
    private FlexboxLayout tagGridLayout;
    private View profileHeadView;
    private TextView tvName;
    private SimpleDraweeView avatarView;
    private SameWeightTitlePageIndicator indicator;
    private TeacherProfilePageAdapter pageAdapter;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout toolbarLayout;
    private View loadingView;
    private View coordinatorLayout;
    private EmptyErrorView errorView;
    private String enterFrom;
    /**
     * Starts as the intent's teacher, if any, and is replaced by the fetched TeacherDetail on
     * success, which onEventProfile and setData then read.
     */
    private Teacher teacher;
    /**
     * Holds the running request so onDestroyView can dispose it; a retry overwrites it with the
     * newer request.
     */
    private Disposable disposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4784);
        if (result.isSupported) {
            return (View) result.result;
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        this.mRootView = (ViewGroup) inflater.inflate(R.layout.course_fragment_teacher_profile, container, false);
        return this.mRootView;
    }

    @Override
    public void initSkin() {

    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4785).isSupported) {
            return;
        }
        // Prefers a full Teacher parcel so the header can be drawn before the network result
        // arrives; only the id is needed for loading.
        if (this.getActivity() != null && this.getActivity().getIntent() != null) {
            Intent intent = this.getActivity().getIntent();
            this.teacher = intent.getParcelableExtra("teacher");
            if (this.teacher == null) {
                this.mTeacherId = intent.getStringExtra("teacher_id");
            } else {
                this.mTeacherId = this.teacher.getTeacherId();
            }

            this.enterFrom = intent.getStringExtra("enter_from");
        }
        final int statusBarHeight = n.e(this.getContext());
        this.titleLayout = this.mRootView.findViewById(R.id.title_layout);
        // Top padding equal to the status bar height keeps the title row below the status bar.
        this.titleLayout.setPadding(0, statusBarHeight, 0, 0);
        this.tvTitle = (TextView) this.mRootView.findViewById(R.id.detail_title);

        this.viewPager = (SSViewPager) this.mRootView.findViewById(R.id.view_pager);
        this.tagGridLayout = (FlexboxLayout) this.mRootView.findViewById(R.id.teacher_tag_grid);
        this.profileHeadView = this.mRootView.findViewById(R.id.profile_head_view);
        this.tvName = (TextView) this.mRootView.findViewById(R.id.teacher_name);
        this.avatarView = (SimpleDraweeView) this.mRootView.findViewById(R.id.teacher_avatar);
        this.indicator = (SameWeightTitlePageIndicator) this.mRootView.findViewById(R.id.view_pager_indicator);
        this.pageAdapter = new TeacherProfilePageAdapter(this.getChildFragmentManager(), this.mTeacherId);
        this.viewPager.setAdapter(this.pageAdapter);
        this.indicator.setViewPager(this.viewPager);

        this.appBarLayout = (AppBarLayout) this.mRootView.findViewById(R.id.app_bar_layout);
        // Fades the title row in as the app bar collapses.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (PatchProxy.proxy(new Object[]{statusBarHeight, appBarLayout, verticalOffset}, this, changeQuickRedirect, false, 4796).isSupported) {
                return;
            }

            // verticalOffset is zero or negative, so its absolute value is the distance scrolled.
            // The divisor is the scroll needed to bring the indicator up under the title row and
            // status bar, so alpha reaches 1 there. Example: indicator top 600, title height 150,
            // status bar 50 gives 400, and an offset of -200 gives alpha 0.5.
            float alpha = (float)Math.abs(verticalOffset) / (float)(indicator.getTop() - titleLayout.getMeasuredHeight() - statusBarHeight);
            titleLayout.setAlpha(alpha);
        });
        final ImageView headImageView = (ImageView) mRootView.findViewById(R.id.head_image_view);

        final float scaleBase = n.b(headImageView.getContext(), 109);
        // Posted so the avatar has been laid out; before layout getLeft and getWidth would be
        // zero.
        headImageView.post(() -> {
            if (PatchProxy.proxy(new Object[]{headImageView}, this, changeQuickRedirect, false, 4795).isSupported) {
                return;
            }

            // The pivot at the avatar's horizontal centre and the top edge makes the zoom grow
            // downward and outward around the avatar.
            headImageView.setPivotX(avatarView.getLeft() + avatarView.getWidth() * 0.5f);
            headImageView.setPivotY(0);
        });
        AppBarLayoutSpringBehavior springBehavior = (AppBarLayoutSpringBehavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        // The behavior is only present if the layout declares it, so the spring callback is
        // skipped otherwise.
        if (springBehavior != null) {
            springBehavior.setSpringOffsetCallback(new AppBarLayoutSpringBehavior.a_2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void a(int y) {
                    if (PatchProxy.proxy(new Object[]{y}, this, changeQuickRedirect, false, 4799).isSupported) {
                        return;
                    }

                    // scaleBase is a float, so the division is not truncated; for example, with
                    // scaleBase 300 and y 150 the scale is 1.5, and y 0 restores the original
                    // size.
                    float scale = 1 + y / scaleBase;
                    headImageView.setScaleX(scale);
                    headImageView.setScaleY(scale);
                }

                @Override
                public boolean b(int y) {
                    // Returns true only while y is below MAX_SPRING.
                    return y < springBehavior.MAX_SPRING;
                }
            });
        }

        this.toolbarLayout = (CollapsingToolbarLayout)this.mRootView.findViewById(R.id.toolbar_layout);
        // Adds the status bar height to the collapsed height so the collapsed toolbar still clears
        // the status bar after the title row's top padding.
        int minHeight = statusBarHeight + toolbarLayout.getMinimumHeight();
        toolbarLayout.setMinimumHeight(minHeight);

        this.mRootView.findViewById(R.id.back_icon).setOnClickListener((view) -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4794).isSupported) {
                return;
            }

            // getActivity is called without a null check, so this relies on the click arriving
            // while the fragment is attached.
            this.getActivity().onBackPressed();
        });

        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 4800).isSupported) {
                    return;
                }

                TeacherProfileFragment.this.pageAdapter.notifyPageSelected(position);
            }
        });
        // The page change listener is not called for the page shown first, so the adapter is told
        // about page 0 directly.
        this.pageAdapter.notifyPageSelected(0);
        this.errorView = (EmptyErrorView) this.mRootView.findViewById(R.id.error_view_layout);
        this.errorView.setImageResource(R.drawable.ic_network_error);
        this.errorView.setText("网络异常");
        this.errorView.setRetryClickListener((view) -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4793).isSupported) {
                return;
            }

            // With no network the error view stays visible and nothing is reloaded.
            if (!NetHelper.checkNetwork(true)) {
                return;
            }
            errorView.setVisibility(View.GONE);
            this.loadData();
            // Reloads the pager's own pages as well as the header data, since both depend on the
            // network.
            this.pageAdapter.reloadData();
        });
        this.loadingView = this.mRootView.findViewById(R.id.loading_view);
        this.coordinatorLayout = this.mRootView.findViewById(R.id.coordinator_layout);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4786).isSupported) {
            return;
        }
        // Draws the parceled teacher at once; loadData later redraws it from the fetched detail.
        if (this.teacher != null) {
            this.setTeacherInfo(this.teacher);
        }

        this.loadData();
    }

    private void loadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4787).isSupported) {
            return;
        }
        this.loadingView.setVisibility(View.VISIBLE);
        // The request runs on an IO thread and its results are delivered on the main thread, which
        // the view updates in the observer need.
        CourseProvider.getInstance().getTeacherInfo(this.mTeacherId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSubscribe(Disposable d) {
                if (PatchProxy.proxy(new Object[]{d}, this, changeQuickRedirect, false, 4801).isSupported) {
                    return;
                }
                // Kept so the request can be cancelled when the view is destroyed, preventing
                // callbacks on views that no longer exist.
                TeacherProfileFragment.this.disposable = d;
            }

            @Override
            public void onSuccess(Object o) {
                // The result is cast to TeacherDetail without a check, so the provider's Single is
                // expected to emit that type.
                this.showDetail((TeacherDetail)o);
            }

            public void showDetail(TeacherDetail item) {
                if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 4802).isSupported) {
                    return;
                }
                TeacherProfileFragment.this.coordinatorLayout.setVisibility(View.VISIBLE);
                TeacherProfileFragment.this.errorView.setVisibility(View.GONE);
                TeacherProfileFragment.this.loadingView.setVisibility(View.GONE);
                // Storing the detail as teacher must happen before setData and onEventProfile,
                // which both read this field.
                TeacherProfileFragment.this.teacher = item;
                TeacherProfileFragment.this.setData(item);
                TeacherProfileFragment.this.onEventProfile();
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 4803).isSupported) {
                    return;
                }
                e.printStackTrace();
                // Only the error and loading views change here; coordinatorLayout keeps whatever
                // visibility it had.
                TeacherProfileFragment.this.errorView.showErrorState();
                TeacherProfileFragment.this.loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void onEventProfile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4788).isSupported) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("enter_from", this.enterFrom);
        // Reads the fetched teacher, so this is only called after a successful load.
        paramsMap.put("teacher_id", this.teacher.getTeacherId());
        paramsMap.put("teacher_name", this.teacher.getName());
        TeaEventSender.sendEvent("enter_teacher_profile", paramsMap);
    }

    private void setData(TeacherDetail detail) {
        if (PatchProxy.proxy(new Object[]{detail}, this, changeQuickRedirect, false, 4789).isSupported) {
            return;
        }
        // Passes the teacher field, which showDetail has just set to the same detail object.
        this.setTeacherInfo(this.teacher);
        this.addTeacherTags(detail.getTeacherTags());
        this.pageAdapter.setTeacherData(detail.getIntroduction(), detail.getCertificate());
    }

    private void setTeacherInfo(Teacher teacher) {
        if (PatchProxy.proxy(new Object[]{teacher}, this, changeQuickRedirect, false, 4790).isSupported) {
            return;
        }
        this.avatarView.setImageURI(teacher.getAvatarUrl());
        this.tvTitle.setText(teacher.getName());
        this.tvName.setText(teacher.getName());
    }

    private void addTeacherTags(List<String> tags) {
        if (PatchProxy.proxy(new Object[]{tags}, this, changeQuickRedirect, false, 4791).isSupported) {
            return;
        }
        // A null or empty list adds no views; otherwise each tag is appended after any tags
        // already in the layout.
        if (tags != null && tags.size() != 0) {
            int paddingPx = (int) n.b(this.getContext(), (float) 24);

            for (String tag : tags) {
                // Inflated with no parent, so its layout parameters come from addView below
                // instead of the layout file.
                TextView textView = (TextView)this.getLayoutInflater().inflate(R.layout.course_view_teacher_tag, (ViewGroup)null);
                textView.setText(tag);
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for the width, and paddingPx is used
                // as the tag's fixed height.
                this.tagGridLayout.addView(textView, new ViewGroup.LayoutParams(-2, paddingPx));
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4792).isSupported) {
            return;
        }
        // Copied to a local before the null check and dispose; disposing before
        // super.onDestroyView stops a late result from reaching views of the destroyed fragment.
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }

        super.onDestroyView();
    }
}
