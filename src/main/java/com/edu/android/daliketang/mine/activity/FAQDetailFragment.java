/*
 * Shows one FAQ entry and records whether the reader found it useful. newInstance stores the
 * FAQList under "data" and onCreate reads it back, finishing the host activity if it is missing.
 * onCreateView inflates the layout into the view field, initView binds widgets from that field and
 * attaches the listeners, and initData writes the question name and answer text. The done and no
 * buttons share isClickFeedBack, so only the first accepted click on either sends a
 * feedback_useful_click event; the service button sends its own event and asks MineDepend to open
 * customer service.
 */
package com.edu.android.daliketang.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.n;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.MineDepend;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.mine.R;
import com.edu.android.daliketang.mine.bean.FAQList;
import com.edu.android.utils.ClickIntervalChecker;
import com.edu.android.widget.UrlSpanTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class FAQDetailFragment extends BaseFragment {

  public static ChangeQuickRedirect changeQuickRedirect;
  private static final String regex = "(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
  public static final String ARG_PARAM = "data";

  private TextView title;
  private UrlSpanTextView content;
  private TextView done;
  private TextView no;
  private LinearLayout imgContainer;
  private int paddingBottom;
  private TextView service;
  private FAQList faqList;
  private View view;
  /**
   * Set by whichever of done or no is accepted first; from then on both buttons refuse further
   * feedback.
   */
  private boolean isClickFeedBack=false;

  public static FAQDetailFragment newInstance(FAQList ads) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{ads}, null, changeQuickRedirect, true, 9653);
      if (result.isSupported) {

          return (FAQDetailFragment) result.result;

      } else {
          FAQDetailFragment fragment = new FAQDetailFragment();
          Bundle args = new Bundle();
          // Stored under "data", the same value as ARG_PARAM, which onCreate uses to read it back.
          args.putParcelable("data", ads);
          fragment.setArguments(args);
          return fragment;
      }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9654).isSupported) {
      return;
    } else {
      super.onCreate(savedInstanceState);
      if (getArguments() != null) {
        faqList = getArguments().getParcelable(ARG_PARAM);
      }
      // With no FAQList the host activity is finished; initData also returns early in this case.
      if (faqList == null) {
        getActivity().finish();
      }
    }
  }

  @Override
  public void initView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9655).isSupported) {
      return;
    } else {
      paddingBottom = (int) n.b(getContext(), 20.0F);
      title = view.findViewById(R.id.title);

      content = (UrlSpanTextView) view.findViewById(R.id.content);
      done = (TextView) view.findViewById(R.id.done);
      no = (TextView) view.findViewById(R.id.no);
      service = (TextView) view.findViewById(R.id.service);

      imgContainer = (LinearLayout) view.findViewById(R.id.imgContainer);
      done.setOnClickListener(v -> {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9661).isSupported) {
          return;
        } else {
          // A click rejected by ClickIntervalChecker neither sends an event nor sets the flag, so
          // it can be repeated later.
          if(!ClickIntervalChecker.isIntervalElapsed()) {
            return;
          }
          if(isClickFeedBack)
          {
            n.a(getContext(),"不可重复提交");
            return ;
          }
          // The event goes out first, reporting is_useful=true. The flag then blocks both buttons,
          // and setSelected marks done as the chosen answer.
          onCanUseTea(true);
          isClickFeedBack=true;
          n.a(getContext(), "感谢反馈");
          done.setSelected(true);
        }
      });
      // Mirror of done with is_useful=false. Example: clicking no and then done sends only the
      // false event, and done gets the repeat-submit message.
      no.setOnClickListener(v -> {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9660).isSupported) {
          return;
        } else {
          if(!ClickIntervalChecker.isIntervalElapsed()) {
            return;
          }
          if(isClickFeedBack)
          {
            n.a(getContext(),"不可重复提交");
            return ;
          }
          onCanUseTea(false);
          isClickFeedBack=true;

          n.a(getContext(), "感谢反馈");
          no.setSelected(true);
        }
      });
      // Not gated by isClickFeedBack, so it works any number of times. If ModuleLocator yields no
      // MineDepend, only the event is sent.
      service.setOnClickListener(v -> {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9659).isSupported) {
          return;
        } else {
          if(!ClickIntervalChecker.isIntervalElapsed()) {
            return;
          }
          Map<String, Object> param = new HashMap<>();
          param.put("enter_from", "FAQ");

          TeaEventSender.sendEvent("custom_service_phone_click", param);
          MineDepend mineDepend = ModuleLocator.getInstance(MineDepend.class);
          if(mineDepend != null) {
            mineDepend.gotoCustomerService(getActivity());
          }
        }
      });
    }
  }

  /**
   * Builds the event map from faqList's type and question fields, so faqList is expected to be set
   * from the arguments by the time either button is clicked.
   */
  private void onCanUseTea(boolean useful)
  {
    // The boolean is passed to PatchProxy boxed as a Byte: 1 for true, 0 for false.
    if (PatchProxy.proxy(new Object[]{new Byte(useful ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9656).isSupported) {
      return;
    } else {
      Map<String, Object> param = new HashMap<>();

      param.put("is_useful", useful);
      param.put("type_id", faqList.getTypeId());
      param.put("type_name", faqList.getTypeName());
      param.put("question_id", faqList.getQuestionId());
      param.put("question_name", faqList.getQuestionName());
      TeaEventSender.sendEvent("feedback_useful_click", param);
    }
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9657).isSupported) {
      return;
    } else {
      if (faqList == null) {
        return;
      }
      // content is a UrlSpanTextView and receives the answer text from getValue().
      title.setText(faqList.getQuestionName());
      content.setText(faqList.getValue());
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9658);
    if (result.isSupported) {
      return (View) result.result;
    } else{
      // The inflated root is kept in view because initView looks up every widget through it, so
      // this must run before initView.
      view=inflater.inflate(R.layout.mine_fragment_faqdetail, container, false);
      return view;
    }
  }

}
