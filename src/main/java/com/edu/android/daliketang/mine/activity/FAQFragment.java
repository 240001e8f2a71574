/*
 * Lists FAQ entries in a RecyclerView. onCreate copies the parcelable list stored under the "data"
 * argument into the data field, and onCreateView inflates mine_fragment_faq_list into view.
 * initView finds the list in that view and attaches a FAQAdapter with a FullyLinearLayoutManager,
 * and initData then hands the data list to that adapter.
 */
package com.edu.android.daliketang.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.android.common.activity.BaseFragment;
import com.edu.android.daliketang.mine.R;
import com.edu.android.daliketang.mine.adapter.FAQAdapter;
import com.edu.android.daliketang.mine.bean.FAQList;
import com.edu.android.daliketang.mine.servicecenter.FullyLinearLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class FAQFragment extends BaseFragment {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Holds "data", the argument key under which onCreate finds the FAQ list.
   */
  public static final String ARG_COLUMN_COUNT = "data";
  private RecyclerView recyclerView;
  private FAQAdapter faqAdapter;
  private View view;
  /**
   * Created empty with the fragment and only appended to, so it stays non-null even without
   * arguments; this same list object is what initData passes to the adapter.
   */
  private List<FAQList> data = new ArrayList<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
      if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9662).isSupported) {
          return;
      } else {
          super.onCreate(savedInstanceState);
          if (getArguments() != null) {
              // addAll appends, so the entries read here are added to whatever the list already
              // holds.
              data.addAll(getArguments().getParcelableArrayList(ARG_COLUMN_COUNT));
          }
      }
  }

  @Override
  public void initView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9663).isSupported) {
      return;
    } else {
      // The lookup goes through view, so onCreateView must have run first.
      recyclerView = (RecyclerView) view.findViewById(R.id.list);
      recyclerView.setLayoutManager(new FullyLinearLayoutManager(getContext()));
      faqAdapter = new FAQAdapter();
      recyclerView.setAdapter(faqAdapter);
    }
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9664).isSupported) {
      return;
    } else {
      // faqAdapter is created in initView, so initView must run before this call.
      faqAdapter.setData(data);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9665);
    if (result.isSupported) {
      return (View) result.result;
    } else{
      view=inflater.inflate(R.layout.mine_fragment_faq_list, container, false);
      return view;
    }
  }
}
