/*
 * Shows a list of course cards passed in through the host activity's Intent, lets the user pick
 * one, and returns the pick to the caller through the activity result. onCreateView inflates the
 * root, initView builds the adapter and RecyclerView on that root, and initData then fills the
 * adapter, so the three must run in that order. The fragment is the adapter's click listener.
 * onClick reads the tapped view's tag as a CourseCard and finds its position in the source data.
 * The result carries that index and the whole source data back, and the activity closes.
 */
package com.edu.android.daliketang.course.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.framwork.core.b.a_2;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.adapter.LinkPurchaseSelectAdapter;
import com.edu.android.daliketang.course.entity.CourseCard;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseBankes;
import com.edu.android.utils.ClickIntervalChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LinkPurchaseSelectFragment extends BaseFragment implements View.OnClickListener {
    private View mRootView;
    private RecyclerView mRecyclerView;
    private LinkPurchaseSelectAdapter mAdapter;
    /**
     * The card data from the Intent. onClick searches it again by banke id, and it is returned
     * unchanged in the result.
     */
    private LinkPurchaseBankes mSourceData;
    private String linkSchema;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4574);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Inflated with no parent, so layout parameters set on the layout's root element are not
        // applied.
        mRootView = inflater.inflate(R.layout.course_fragment_linkpurchase_select, null, false);
        return mRootView;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4575).isSupported) {
            return;
        }
        // The fragment itself is passed as the listener, so clicks on rows reach onClick.
        mAdapter = new LinkPurchaseSelectAdapter(this);
        mRecyclerView = mRootView.findViewById(R.id.course_linkpurchase_select_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4576).isSupported) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null || activity.getIntent() == null) {
            return;
        }
        Intent intent = activity.getIntent();
        // An optional color string for the root background. Color.parseColor throws
        // IllegalArgumentException if the string is not a color it can parse.
        String color = intent.getStringExtra("color");
        if (!TextUtils.isEmpty(color)) {
            mRootView.setBackgroundColor(Color.parseColor(color));
        }
        // The data is stored under the simple class name; onClick uses the same key for the
        // result.
        mSourceData = intent.getParcelableExtra(LinkPurchaseBankes.class.getSimpleName());
        // Closes the screen when there is no data or when a_2.a holds for its card list.
        if (mSourceData == null || a_2.a(mSourceData.getCards())) {
            activity.finish();
            return;
        }
        linkSchema = intent.getStringExtra("link_schema");
        // Copies the card list so the adapter holds its own list, separate from mSourceData's.
        ArrayList list = new ArrayList<>(mSourceData.getCards());
        mAdapter.setItems(list);
        mAdapter.setSelectData(mRecyclerView, mSourceData, linkSchema);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4577).isSupported) {
            return;
        }
        if (!ClickIntervalChecker.isIntervalElapsed()) {
            return;
        }
        // Taps are ignored when the tag is null or the fragment is detached.
        CourseCard card = (CourseCard) v.getTag();
        if (card == null || getActivity() == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Course id and name are added to the event only when base info exists; otherwise the
        // event is sent with no parameters.
        if (card.getBankeBaseInfo() != null) {
            params.put("course_id", card.getBankeBaseInfo().getBankeId());
            params.put("course_name", card.getBankeBaseInfo().getBankeName());
        }
        TeaEventSender.sendEvent("lianbao_confirm_banke", params);

        // Returns the index of the first source card with the same banke id; for cards [A, B, C],
        // tapping B returns index 1. If no card matches, the activity stays open and no result is
        // set.
        for (int i = 0; i < mSourceData.getCards().size(); i++) {
            if (((CourseCard) mSourceData.getCards().get(i)).getBankeId().equals(card.getBankeId())) {
                Intent intent = new Intent();
                intent.putExtra("index", i);
                intent.putExtra(LinkPurchaseBankes.class.getSimpleName(), mSourceData);

                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            }
        }


    }
}
