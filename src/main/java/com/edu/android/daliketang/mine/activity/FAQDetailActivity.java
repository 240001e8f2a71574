/*
 * Hosts a single FAQDetailFragment for the "//mine/faqDetail" route. onPrepare sets the layout and
 * initViews sets the title. shouldLoadData builds the fragment from the Intent's "data" FAQList,
 * unless one tagged "faq_detail_frgamnet" already exists, and places it in R.id.container. onStop
 * hands off to FAQDetailActivityHook.dispatchPreDraw instead of calling super.onStop, and
 * onStopSuper is the method here that reaches super.onStop.
 */
package com.edu.android.daliketang.mine.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.mine.R;
import com.edu.android.daliketang.mine.bean.FAQList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@RouteUri("//mine/faqDetail")
public class FAQDetailActivity extends BaseActivity {

  public static ChangeQuickRedirect patchRedirect;

  @Override
  public void onPrepare() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9647).isSupported) {
      return;
    } else {
      this.setContentView(R.layout.mine_activity_faqdetail);
    }
  }

  @Override
  public void initViews() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9648).isSupported) {
      return;
    } else {
      this.setTitleText("问题解答");
    }
  }

  @Override
  public void onStop() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9650).isSupported) {
      return;
    }

    FAQDetailActivityHook.dispatchPreDraw(this);
  }

  public void onStopSuper() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9651).isSupported) {
      return;
    } else {
      super.onStop();
    }
  }

  private Fragment currentFragment;

  @Override
  public boolean shouldLoadData(Bundle savedInstanceState) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 9649);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // Looking up the tag first means a fragment restored after recreation is reused rather than a
    // second one being added.
    currentFragment = getSupportFragmentManager().findFragmentByTag("faq_detail_frgamnet");
    if (currentFragment == null) {
      currentFragment = FAQDetailFragment
          .newInstance((FAQList) getIntent().getParcelableExtra("data"));
      final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.container, currentFragment, "faq_detail_frgamnet");
      // commitAllowingStateLoss lets the commit proceed even after the activity's state has been
      // saved. The cost is that the transaction may be missing on a later restore.
      transaction.commitAllowingStateLoss();
    }
    // Always true once the patch check passes, whether the fragment was found or newly created.
    return true;
  }
}
