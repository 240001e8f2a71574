/*
 * Shows a dialog that lists time slots for an experience course, lets the user pick one and signs
 * them up by creating an order. newInstance packs the banke id and the Interval list into the
 * fragment arguments. onCreateView inflates the layout, initView looks up the views, and initData
 * reads the arguments, fills the SelectTimeAdapter and wires the click handlers. The selection
 * lives in two places that the item click handler keeps in step: the focus flag on each Interval,
 * which the adapter draws, and selectPosition, which the sign-up button reads. Sign-up calls
 * createOrder, which runs the request off the main thread and keeps the loading dialog up until a
 * result arrives.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.ToastUtils;
import com.edu.android.common.activity.BaseDialogFragment;
import com.edu.android.common.manager.adapter.BaseAdapter;
import com.edu.android.common.manager.adapter.BaseViewHolder;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.CourseDepend;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.Interval;
import com.edu.android.daliketang.course.entity.experiencedetail.CreateConfirmOrderRequest;
import com.edu.android.daliketang.course.provider.CourseProvider;
import com.edu.android.daliketang.course.provider.entity.ExperienceCourseOrderResponse;
import com.edu.android.network.exception.ApiServerException;
import com.edu.android.utils.ClickIntervalChecker;
import com.edu.android.utils.ResourceUtils;
import com.edu.android.widget.LoadingDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class ExperienceCourseSelectTimeDialog extends BaseDialogFragment {

    /**
     * Shared by the PatchProxy.proxy guard at the top of each method; when that call reports
     * isSupported, the method returns at once, using result.result as its return value where it
     * has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String DATA = "data";
    private static final String BANKE_ID = "banke_id";
    private List<Interval> intervalList;
    private RecyclerView recyclerView;
    private SelectTimeAdapter adapter;
    /**
     * Index of the chosen slot in intervalList, or -1 when none is chosen; -1 keeps the sign-up
     * button disabled and makes a tap on it show a toast instead of ordering.
     */
    private int selectPosition = -1;
    private ImageView ivClose;
    private View view;
    private TextView tvSignUp;
    private View outsideView;
    /**
     * Read from the arguments with an empty-string default; paySuccess reports this id, while the
     * order itself uses the selected Interval's own banke id.
     */
    private String bankeId;
    /**
     * Created on the first show and reused afterwards, so dismissLoadingDialog does nothing until
     * showLoadingDialog has created it once.
     */
    private LoadingDialog mLoadingDialog;

    public void showLoadingDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5728).isSupported) {
            return;
        }
        Context context = getContext();
        // With no context the fragment is not attached, so no dialog is shown;
        // dismissLoadingDialog still copes because it checks for null.
        if (context == null) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(context);
        }
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5729).isSupported) {
            return;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The list is cast to ArrayList for putParcelableArrayList, so the caller must pass an
     * ArrayList of Parcelable Interval objects or the cast throws ClassCastException; keeping both
     * values in the arguments lets them survive fragment recreation.
     */
    public static ExperienceCourseSelectTimeDialog newInstance(String bankeId, List<Interval> intervalList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bankeId, intervalList}, null, changeQuickRedirect, true, 5730);
        if (result.isSupported) {
            return (ExperienceCourseSelectTimeDialog) result.result;
        }
        ExperienceCourseSelectTimeDialog dialog = new ExperienceCourseSelectTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString(BANKE_ID, bankeId);
        bundle.putParcelableArrayList(DATA, (ArrayList<? extends Parcelable>) intervalList);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5731).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.share_menu_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 5732);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Touching outside the window does not dismiss the dialog; the close icon is the way out,
        // and taps on outsideView only log an event.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        // Order matters: initView needs the inflated view to find its children, and initData needs
        // those children to attach the adapter and listeners.
        view = inflater.inflate(R.layout.course_dialog_select_time, container, false);
        initView();
        initData();
        return view;
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5733).isSupported) {
            return;
        }
        TeaEventSender.sendEvent("public_class_time_show");

        // Both reads rely on the arguments set by newInstance; without them, or without the list,
        // these calls throw NullPointerException.
        intervalList = getArguments().getParcelableArrayList(DATA);
        bankeId = getArguments().getString(BANKE_ID, "");
        int length = intervalList.size();
        // There is no break, so the last focused interval wins: focus flags [false, true, true]
        // give selectPosition 2, and no focused interval leaves it at -1.
        for (int i = 0; i < length; i++) {
            if (intervalList.get(i).isFocus()) {
                selectPosition = i;
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 5742).isSupported) {
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except the first gets a 12dp gap above it, so the list starts flush
                // with its top edge.
                int position = parent.getChildLayoutPosition(view);
                if (position == 0) {
                    return;
                }
                outRect.top = ResourceUtils.dpToPx(12.0F);
            }
        });
        adapter = new SelectTimeAdapter();
        recyclerView.setAdapter(adapter);
        // Logs the tap with the slot's text and index, then moves focus to the tapped slot and
        // redraws the list.
        adapter.setItemClickListener(position -> {
            if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 5740).isSupported) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("click_area", intervalList.get(position).getTimeText());
            params.put("sort", position);
            TeaEventSender.sendEvent("public_class_time_click", params);

            // Tapping the slot that already has focus returns here without changing or redrawing
            // anything.
            for (int i = 0; i < intervalList.size(); i++) {
                if (i == position && intervalList.get(i).isFocus()) {
                    return;
                }
            }
            // Clears focus on every other interval and sets it on the tapped one; for example,
            // tapping index 1 in a three-item list leaves focus only on index 1 and sets
            // selectPosition to 1.
            for (int i = 0; i < intervalList.size(); i++) {
                if (i != position) {
                    intervalList.get(i).setFocus(false);
                } else {
                    selectPosition = i;
                    intervalList.get(i).setFocus(true);
                }
            }
            // The same list object goes back to the adapter so the rows are rebound with the new
            // focus flags.
            adapter.setData(intervalList);
            if (selectPosition == -1) {
                tvSignUp.setEnabled(false);
            } else {
                tvSignUp.setEnabled(true);
            }
        });
        adapter.setData(intervalList);

        ivClose.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5739).isSupported) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("click_area", "关闭按钮");
            TeaEventSender.sendEvent("public_class_time_click", params);

            dismissAllowingStateLoss();
        });
        // Sets the starting state; when a slot was already focused, the button keeps its default
        // state.
        if (selectPosition == -1) {
            tvSignUp.setEnabled(false);
        }

        tvSignUp.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5738).isSupported) {
                return;
            }
            // Taps are ignored while ClickIntervalChecker reports that the interval has not
            // elapsed, so rapid repeats do not send several order requests.
            if (!ClickIntervalChecker.isIntervalElapsed()) return;


            if (selectPosition == -1) {
                ToastUtils.showToast(getContext(), "请选择上课时间");
                return;
            }
            Map<String, Object> clickParams = new HashMap<>();
            clickParams.put("click_area", "确认报名");
            clickParams.put("sort", selectPosition);
            TeaEventSender.sendEvent("public_class_time_click", clickParams);

            // The order uses the banke id of the chosen Interval, not the dialog-level bankeId.
            createOrder(intervalList.get(selectPosition).getBankeId());
        });

        // Only logs the tap; it neither dismisses the dialog nor changes the selection.
        outsideView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 5737).isSupported) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("click_area", "蒙层区域");
            TeaEventSender.sendEvent("public_class_time_click", params);
        });
    }

    private void createOrder(String bankeID) {
        if (PatchProxy.proxy(new Object[]{bankeID}, this, changeQuickRedirect, false, 5734).isSupported) {
            return;
        }
        // The loading dialog stays up until onSuccess or onError dismisses it.
        showLoadingDialog();
        CreateConfirmOrderRequest confirmOrderRequest = new CreateConfirmOrderRequest(1, bankeID);
        // The request runs on the io scheduler and the observer on the main thread, which the
        // toasts and dismiss calls below require.
        CourseProvider.getInstance().createConfirmOrder(confirmOrderRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ExperienceCourseOrderResponse>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ExperienceCourseOrderResponse experienceCourseOrderResponse) {
                        if (PatchProxy.proxy(new Object[]{experienceCourseOrderResponse}, this, changeQuickRedirect, false, 5743).isSupported) {
                            return;
                        }
                        dismissLoadingDialog();
                        // A missing response or order detail shows the generic service-error
                        // toast, and the dialog stays open so the user can try again.
                        if (experienceCourseOrderResponse == null || experienceCourseOrderResponse.getOrderDetail() == null) {
                            ToastUtils.showToast(getActivity(), "服务错误，请稍后重试");
                            return;
                        }

                        // Only a response without pay info counts as a completed sign-up: it logs
                        // the success event with the order id, notifies purchase listeners, closes
                        // the dialog and shows the success toast. A response with pay info gets
                        // the error toast instead.
                        if (experienceCourseOrderResponse.getPayInfo() == null) {
                            Map<String, Object> successParams = new HashMap<>();
                            successParams.put("order_id", experienceCourseOrderResponse.getOrderDetail().getOrderId());
                            TeaEventSender.sendEvent("public_class_success_show", successParams);

                            paySuccess();
                            dismissAllowingStateLoss();
                            ToastUtils.showToast(getActivity(), "报名成功，去看一下课程安排吧~");
                        } else {
                            ToastUtils.showToast(getActivity(), "服务错误，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 5744).isSupported) {
                            return;
                        }
                        dismissLoadingDialog();
                        // ApiServerException and null errors produce no toast here; any other
                        // error shows its message.
                        if (e == null || e instanceof ApiServerException) {
                            return;
                        }
                        ToastUtils.showToast(getActivity(), e.getMessage());
                    }
                });
    }

    private void paySuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5735).isSupported) {
            return;
        }
        // When a CourseDepend is registered, it is told that the dialog's bankeId was purchased,
        // passed as a one-element array; with none registered nothing happens.
        CourseDepend courseDepend = ModuleLocator.getInstance(CourseDepend.class);
        if (courseDepend != null) {
            List<String> list = new ArrayList<>();
            list.add(bankeId);
            courseDepend.onCoursePurchased(list.toArray(new String[0]));
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5736).isSupported) {
            return;
        }
        ivClose = view.findViewById(R.id.dialog_close);
        recyclerView = view.findViewById(R.id.time_recycler);
        tvSignUp = view.findViewById(R.id.sign_up);
        outsideView = view.findViewById(R.id.outside);
    }

    /**
     * Renders each Interval as a selectable row and reports taps as adapter positions through
     * ItemClickListener; the selection state itself is owned by the dialog.
     */
    public static class SelectTimeAdapter extends BaseAdapter<Interval, SelectTimeAdapter.SelectTimeViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SelectTimeAdapter() {
            super(R.layout.course_select_time_item);
        }

        @Override
        public void bindData(@NonNull SelectTimeViewHolder holder, Interval data) {
            bindItem(holder, data);
        }

        public void bindItem(@NonNull SelectTimeViewHolder holder, Interval interval) {
            if (PatchProxy.proxy(new Object[]{holder, interval}, this, changeQuickRedirect, false, 5745).isSupported) {
                return;
            }
            // Each bind first resets visibility, enabled and selected state, because holders are
            // recycled and would otherwise keep the look of a full or focused row bound earlier.
            holder.fullTag.setVisibility(View.INVISIBLE);
            holder.title.setEnabled(true);
            holder.container.setEnabled(true);
            holder.container.setSelected(false);

            if (!TextUtils.isEmpty(interval.getTimeText())) {
                holder.title.setText(interval.getTimeText());
            }
            // A full interval is drawn with a disabled container and title and with the full tag
            // visible.
            if (interval.isFull()) {
                holder.container.setEnabled(false);
                holder.title.setEnabled(false);
                holder.fullTag.setVisibility(View.VISIBLE);
            }

            if (interval.isFocus()) {
                holder.container.setSelected(true);
            }
            // A new listener is set on each bind; it reads the holder's adapter position at tap
            // time, so the reported index follows any item moves.
            holder.container.setOnClickListener(v -> this.handleItemClick(holder, v));
        }

        private void handleItemClick(@NonNull SelectTimeViewHolder holder, View v) {
            if (PatchProxy.proxy(new Object[]{holder, v}, this, changeQuickRedirect, false, 5746).isSupported) {
                return;
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.getAdapterPosition());
            }
        }

        /**
         * Keeps the row's container, title and full tag views so binding does not look them up
         * again.
         */
        public static class SelectTimeViewHolder extends BaseViewHolder {

            public FrameLayout container;
            public TextView title;
            public ImageView fullTag;

            public SelectTimeViewHolder(@NonNull View view) {
                super(view);
                container = view.findViewById(R.id.container);
                title = view.findViewById(R.id.title);
                fullTag = view.findViewById(R.id.full_tag);
            }
        }

        public interface ItemClickListener {
            void onItemClick(int position);
        }

        private ItemClickListener itemClickListener;

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }
}
