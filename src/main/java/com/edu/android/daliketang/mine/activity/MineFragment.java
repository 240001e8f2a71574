package com.edu.android.daliketang.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.banner.BannerInfo;
import com.edu.android.common.banner.BannerItemView;
import com.edu.android.common.banner.CourseBannerView;
import com.edu.android.common.depends.Marker;
import com.edu.android.common.depends.ViewModelFactory;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.poll.PollingMessageManager;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.common.utils.UrlOpener;
import com.edu.android.course.api.model.BannerItem;
import com.edu.android.daliketang.mine.EVAuditSettingData;
import com.edu.android.daliketang.mine.MineAuditSettings;
import com.edu.android.daliketang.mine.MineSettings;
import com.edu.android.daliketang.mine.R;
import com.edu.android.daliketang.mine.banner.BannerListener;
import com.edu.android.daliketang.mine.banner.BannerLoader;
import com.edu.android.daliketang.mine.uiview.MineItemView;
import com.edu.android.daliketang.mine.uiview.QuestionnaireItemView;
import com.edu.android.daliketang.mine.util.ARScanManager;
import com.edu.android.daliketang.mine.viewmdoel.MyGoldCountViewModel;
import com.edu.android.settings.SettingsManager;
import com.edu.android.utils.ClickIntervalChecker;
import com.edu.android.widget.LoadingView;
import com.bytedance.common.utility.CollectionUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * Page for the user's own account: login header, item list, notice badge and a banner. Every
 * listener registered in onCreateView, initView or initData is removed again in onDestroyView.
 */
public class MineFragment extends BaseFragment implements CourseBannerView.OnBannerSelectListener, Marker, ARScanManager.ARScanListener, BannerListener {
  public static final String TAG = "MineFragment";
  public static ChangeQuickRedirect changeQuickRedirect;

  private SimpleDraweeView mProfileView;

  private LinearLayout mUnLoginStateContainer;

  private MineItemView mMineOrderView;

  private MineItemView mMyCouponsView;

  private MineItemView mExchangeView;

  private MineItemView mSettingsView;

  private MineItemView mDebugItemView;

  private MineItemView mAbilityTestView;

  private MineItemView mUserServiceView;

  // 登录部分
  private RelativeLayout mLoginStateContainer;

  private TextView mLoginState;

  private TextView mLoginDesc;

  private boolean mIsLogin;

  private CommonDialog mCallCommonDialog;

  private CourseBannerView mBannerView;

  // 金币余额
  private MineItemView mGoldView;

  // 消息
  private MineItemView mNoticeView;

  @Inject
  protected ViewModelFactory<MyGoldCountViewModel> mViewModelFactory;

  // 扫描
  private ImageView mARScan;
  LoadingView loadingView;

  private ViewStub questionnaireStub;

  private QuestionnaireItemView questionnaireView;

  FrameLayout loadingViewBg;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // When a Robust patch handles this call, its result is returned and the body below is skipped.
    // Every proxied method here follows this pattern.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9704);
    if (result.isSupported) {
      return (View) result.result;
    }
    View view = inflater.inflate(R.layout.mine_activity, container, false);
    loadingView = view.findViewById(R.id.mloadingView);
    loadingViewBg = view.findViewById(R.id.loadingViewBg);
    mLoginStateContainer = view.findViewById(R.id.login_state_layout);
    mProfileView = view.findViewById(R.id.profile_head);
    mUnLoginStateContainer = view.findViewById(R.id.unlogin_state_container);
    mMineOrderView = view.findViewById(R.id.mine_order);
    mMyCouponsView = view.findViewById(R.id.mine_coupons);
    mExchangeView = view.findViewById(R.id.mine_exchange);
    mSettingsView = view.findViewById(R.id.mine_settings);
    mDebugItemView = view.findViewById(R.id.settings_debug);

    mUserServiceView = view.findViewById(R.id.mine_user_service);

    mLoginState = view.findViewById(R.id.login_state);
    mLoginDesc = view.findViewById(R.id.login_desc);
    // 金币余额
    mGoldView = view.findViewById(R.id.mine_gold);
    // 消息
    mNoticeView = view.findViewById(R.id.mine_notice);

    // banner
    mBannerView = view.findViewById(R.id.banner);
    mBannerView.setOnBannerSelectListener(this);

    // Cleared in onDestroyView so the manager stops holding this fragment after its views are
    // gone.
    ARScanManager.getInstance().setListener(this);
    return view;
  }

  private void gotoLogin() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9705).isSupported) {
      return;
    }
    ModuleLocator.getInstance(AccountDepend.class).gotoLogin(getActivity(), "mine", "");
  }

  @Override
  public void initView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9706).isSupported) {
      return;
    }
    // Must run before any click: it sets mIsLogin, which LoginCheckClickListener reads to decide
    // between login and the action.
    userInfoViewInit();
    BannerLoader.INSTANCE.addListener(this);
    mLoginStateContainer.setOnClickListener(new MineFragment$3(this));

    mMineOrderView.setOnClickListener(new MineFragment$4(this));

    mMyCouponsView.setOnClickListener(new MineFragment$5(this));

    int isShow = SettingsManager.getService(MineSettings.class).getExchangeShowSwitch().getExchangeShowSwitch();
    EVAuditSettingData data = SettingsManager.getService(MineAuditSettings.class).getSettingsData();
    // A null disableCoins counts as 0. Gold and coupons are hidden only when the setting is
    // exactly 1.
    int isOnlyShowCoins = data.getDisableCoins() != null ? data.getDisableCoins() : 0;
    if (isOnlyShowCoins == 1) {
      mGoldView.setVisibility(View.GONE);
      mMyCouponsView.setVisibility(View.GONE);
    } else {
      mGoldView.setVisibility(View.VISIBLE);
      mMyCouponsView.setVisibility(View.VISIBLE);
    }

    // Only a switch value of 1 shows the exchange item. Any other value, including 0, hides it.
    mExchangeView.setVisibility(isShow == 1 ? View.VISIBLE : View.GONE);
    mExchangeView.setOnClickListener(new MineFragment$6(this));

    mSettingsView.setOnClickListener(new MineFragment$7(this));

    mUserServiceView.setOnClickListener(new MineFragment$8(this));

    mDebugItemView.setVisibility(View.GONE);

    // 金币
    mGoldView.setOnClickListener(new MineFragment$9(this));

    // 消息
    mNoticeView.setOnClickListener(new MineFragment$10(this));

    // Seeds the badge with the current count. Later changes arrive through messageListener, which
    // reads the same type key 20000, so keep the two keys in step.
    mNoticeView.setNoticeCount(PollingMessageManager.instance.getUnreadCount(20000));
    PollingMessageManager.instance.getListeners().add(messageListener);

    mBannerView.setOnItemClickListener((view, position) -> {
      if (PatchProxy.proxy(new Object[]{view, position}, null, changeQuickRedirect, true, 9715).isSupported) {
        return;
      }
      // Only a BannerItemView carries a BannerItem. Clicks on other views are ignored.
      if (!(view instanceof BannerItemView)) {
        return;
      }
      BannerItem bannerItem = ((BannerItemView) view).getBannerItem();
      String url = bannerItem.getMobileHyperlink();
      // An item with no link is neither tracked nor opened.
      if (TextUtils.isEmpty(url)) {
        return;
      }
      Map<String, Object> params = new HashMap<>();
      params.put("banner_id", bannerItem.getBannerId());
      params.put("banner_name", bannerItem.getBannerName());
      params.put("category_name", "我的");
      params.put("tab_name", "我的");
      // Checked in order, so a link containing both paths reports "album". For example,
      // ".../course/detail/5" gives "detail" and any other link gives "other".
      if (bannerItem.getMobileHyperlink().contains("course/collection")) {
        params.put("type", "album");
      } else if (bannerItem.getMobileHyperlink().contains("course/detail")) {
        params.put("type", "detail");
      } else {
        params.put("type", "other");
      }
      params.put("url", bannerItem.getMobileHyperlink());
      TeaEventSender.sendEvent("click_banner", params);
      Bundle bundle = new Bundle();
      bundle.putString("channel", "我的");
      bundle.putString("enter_from", "banner");
      UrlOpener.openUrl(url, bundle);
    });
  }

  private PollingMessageManager.MessageListener messageListener = new PollingMessageManager.MessageListener() {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onUnreadChanged(@NotNull HashMap<Integer, Integer> typeMap) {
      if (PatchProxy.proxy(new Object[]{typeMap}, this, patchRedirect, false, 9722).isSupported) {
        return;
      }
      // Polling callbacks can arrive after the fragment is detached. In that case the badge is
      // left untouched.
      if (getActivity() != null && isAdded()) {
        // A missing key means no unread messages, so the badge shows 0.
        Integer count = typeMap.get(20000);
        mNoticeView.setNoticeCount(count == null ? 0 : count);
      }
    }

    @Override
    public void onReset() {
      if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9723).isSupported) {
        return;
      }
      if (getActivity() != null && isAdded()) {
        mNoticeView.setNoticeCount(0);
      }
    }
  };

  private void openProject(View v) {
    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9716).isSupported) {
      return;
    }
    // Taps that come too soon after the previous one are dropped.
    if (!ClickIntervalChecker.isIntervalElapsed()) {
      return;
    }
    com.bytedance.router.h.a(mActivity, "//project/project").a();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    // The boolean is boxed as Byte 1 or 0 for the patch argument array.
    if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9707).isSupported) {
      return;
    }
    super.onHiddenChanged(hidden);
    // Show and hide don't trigger onResume, so the banner is refreshed and auto-scroll restarted
    // here as well.
    if (!hidden) {
      BannerLoader.INSTANCE.fetchBanner(false);
      mBannerView.startAutoScroll();
    } else {
      mBannerView.stopAutoScroll();
    }
  }

  @Override
  public void onResume() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9708).isSupported) {
      return;
    }
    super.onResume();
    String userId = ModuleLocator.getInstance(
        AccountDepend.class).getUserId();

    // Refreshes login state whenever the page returns, for example after coming back from the
    // login screen.
    userInfoViewInit();
    mBannerView.startAutoScroll();
    BannerLoader.INSTANCE.fetchBanner(false);
  }

  @Override
  public void onPause() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9709).isSupported) {
      return;
    }
    super.onPause();
    mBannerView.stopAutoScroll();
  }

  // Sends the user to login first when not logged in, otherwise runs the action.
  abstract class LoginCheckClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;

    abstract void performAction();

    @Override
    public void onClick(View v) {
      if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 9734).isSupported) {
        return;
      }
      // The interval check comes first, so a fast double tap can't open the login page twice.
      if (!ClickIntervalChecker.isIntervalElapsed()) {
        return;
      }
      // This uses the mIsLogin value cached by the last userInfoViewInit call, not a fresh account
      // query.
      if (interceptUnLogin()) {
        gotoLogin();
      } else {
        performAction();
      }
    }
  }

  /**
   * Sets mIsLogin and the header. Called from initView, onResume and both account callbacks.
   */
  private void userInfoViewInit() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9710).isSupported) {
      return;
    }
    mIsLogin = ModuleLocator.getInstance(
        AccountDepend.class).isLogin();
    if (mIsLogin) {
      String userName = ModuleLocator.getInstance(
          AccountDepend.class).getUserName();
      mLoginState.setText(userName);
      mLoginDesc.setText("编辑个人资料");

      mProfileView.setImageURI(ModuleLocator
	          .getInstance(AccountDepend.class)
	          .getUserAvatar());
    } else {
      mLoginState.setText("登录/注册");
      mLoginDesc.setText("登录/注册后使用更多功能");
      mProfileView.setImageURI("");
    }
  }

  /**
   * Returns true when the cached state says the user is logged out.
   */
  private boolean interceptUnLogin() {
    return !mIsLogin;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9711).isSupported) {
      return;
    }
    // 监听账号变化
    ModuleLocator.getInstance(
        AccountDepend.class).registerAccountListener(accountListener);
  }

  /**
   * Keeps the header and mIsLogin in step when the account changes while the page is open.
   */
  private AccountDepend.AccountListener accountListener = new AccountDepend.AccountListener() {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onLogout() {
      if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9721).isSupported) {
        return;
      }
      userInfoViewInit();
    }

    @Override
    public void onLogin() {
      if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9720).isSupported) {
        return;
      }
      userInfoViewInit();
    }
  };

  @Override
  public void onDestroyView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9712).isSupported) {
      return;
    }
    // Each removal here matches an earlier registration. Leaving one out keeps this fragment
    // reachable from that shared instance after its views are destroyed.
    BannerLoader.INSTANCE.removeListener(this);
    super.onDestroyView();
    ARScanManager.getInstance().setListener(null);

    PollingMessageManager.instance.getListeners().remove(messageListener);
    if (mCallCommonDialog != null) {
      mCallCommonDialog = null;
    }
    ModuleLocator.getInstance(
        AccountDepend.class).unRegisterAccountListener(accountListener);
  }

  @Override
  public void onBannerArrive(@Nullable BannerInfo mBanner) {
    if (PatchProxy.proxy(new Object[]{mBanner}, this, changeQuickRedirect, false, 9713).isSupported) {
      return;
    }
    // A null banner or an empty list hides the banner view entirely.
    if (mBanner == null || CollectionUtils.isEmpty(mBanner.getBannerList())) {
      mBannerView.setVisibility(View.GONE);
    } else {
      mBannerView.setVisibility(View.VISIBLE);
      mBannerView.setData(mBanner);
    }
  }

  @Override
  public void showARScan(boolean isShow) {
  }

  @Override
  public void onBannerSelect(int position, BannerInfo mBanner) {
    if (PatchProxy.proxy(new Object[]{position, mBanner}, this, changeQuickRedirect, false, 9714).isSupported) {
      return;
    }
    // The position must index into the list. For example, position 3 on a list of 3 items is
    // skipped.
    if (mBanner == null || CollectionUtils.isEmpty(mBanner.getBannerList()) || mBanner.getBannerList().size() <= position) {
      return;
    }
    // An exception from the cast or a null link is caught here with the tag "mine_banner_select",
    // so impression tracking can't break banner selection.
    try {
      BannerItem bannerItem = (BannerItem) mBanner.getBannerList().get(position);
      Map<String, Object> params = new HashMap<>();
      params.put("banner_id", bannerItem.getBannerId());
      params.put("banner_name", bannerItem.getBannerName());
      params.put("category_name", "我的");
      params.put("tab_name", "我的");
      if (bannerItem.getMobileHyperlink().contains("course/collection")) {
        params.put("type", "album");
      } else if (bannerItem.getMobileHyperlink().contains("course/detail")) {
        params.put("type", "detail");
      } else {
        params.put("type", "other");
      }
      params.put("url", bannerItem.getMobileHyperlink());
      TeaEventSender.sendEvent("banner_impr", params);
    } catch (Exception e) {
      com.bytedance.article.common.monitor.stack.b.a(e, "mine_banner_select");
    }
  }

}
