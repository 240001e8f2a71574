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
import com.edu.android.common.api.ApiServiceHolder;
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
import com.edu.android.daliketang.mine.datacenter.QuestionnaireCenter;
import com.edu.android.daliketang.mine.linkchat.LinkChatApiService;
import com.edu.android.daliketang.mine.linkchat.MeV1GetLinkchatUrlResponse;
import com.edu.android.daliketang.mine.questionnaire.QuestionnaireEntranceInfo;
import com.edu.android.daliketang.mine.uiview.MineItemView;
import com.edu.android.daliketang.mine.uiview.QuestionnaireItemView;
import com.edu.android.daliketang.mine.util.ARScanManager;
import com.edu.android.daliketang.mine.viewmdoel.MyGoldCountViewModel;
import com.edu.android.settings.SettingsConfig;
import com.edu.android.settings.SettingsManager;
import com.edu.android.utils.ClickIntervalChecker;
import com.edu.android.utils.NotificationUtils;
import com.edu.android.utils.external.ExternalUtils;
import com.edu.android.widget.LoadingView;
import com.bytedance.common.utility.CollectionUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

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
    // A new view's stub; the entry is inflated from it when it shows.
    questionnaireStub = view.findViewById(R.id.questionnaire_stub);
    questionnaireView = null;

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
    // Header tap. Logged-in users open profile editing; the base class sends logged-out users to
    // login.
    mLoginStateContainer.setOnClickListener(new LoginCheckClickListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      void performAction() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9724).isSupported) {
          return;
        }
        com.bytedance.router.h.a(getActivity(), "//mine/profileEdit").a();
        TeaEventSender.sendEvent("enter_profile_edit");
      }
    });

    // Order list entry. It is login-gated by the base class, and the event is sent after opening the
    // list.
    mMineOrderView.setOnClickListener(new LoginCheckClickListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      void performAction() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9725).isSupported) {
          return;
        }
        com.bytedance.router.h.a(getActivity(), "//pay/order/list").a();
        TeaEventSender.sendEvent("enter_order_list");
      }
    });

    // Coupon entry. It is hidden together with gold when disableCoins is 1, and login-gated when
    // shown.
    mMyCouponsView.setOnClickListener(new LoginCheckClickListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      void performAction() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9726).isSupported) {
          return;
        }
        com.bytedance.router.h.a(getActivity(), "//pay/coupon/valid").a();
        TeaEventSender.sendEvent("enter_coupons_valid");
      }
    });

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
    // Exchange entry. It is visible only when the exchange switch is 1 and still requires login.
    mExchangeView.setOnClickListener(new LoginCheckClickListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      void performAction() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9727).isSupported) {
          return;
        }
        // Opens the redemption page in the web view with its header hidden.
        com.bytedance.router.h.a(getActivity(), "//browser/webview").a("url", "https://www.edu-site.example/h5/pages/redemption/index").a("hide_header", true).a("header_style", 1).a();
        TeaEventSender.sendEvent("voucher_redeem");
      }
    });

    // Settings entry, login-gated. It uses the fragment's mActivity field rather than getActivity().
    mSettingsView.setOnClickListener(new LoginCheckClickListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      void performAction() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9728).isSupported) {
          return;
        }
        com.bytedance.router.h.a(mActivity, "//mine/setting").a();
        TeaEventSender.sendEvent("enter_mine_setting");
      }
    });

    // Customer service entry. It shows a loading overlay, then requests the chat link; the
    // observer below receives the result.
    mUserServiceView.setOnClickListener(new LoginCheckClickListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      void performAction() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9729).isSupported) {
          return;
        }
        TeaEventSender.sendEvent("custom_center_entrance_click");
        // 0 is View.VISIBLE. The overlay stays up until the observer reports success or error.
        loadingViewBg.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        ApiServiceHolder.getInstance().getService(LinkChatApiService.class).getLinkChatUrlData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Object>() {
          public static ChangeQuickRedirect patchRedirect;

          // Handles the customer service link request started above. Both outcomes hide the
          // loading overlay.
          @Override
          public void onSubscribe(@NonNull Disposable disposable) {
          }

          @Override
          public void onSuccess(@NonNull Object data) {
            // The result is expected to be a MeV1GetLinkchatUrlResponse. Any other type throws
            // ClassCastException.
            this.showLinkChat((MeV1GetLinkchatUrlResponse) data);
          }

          @Override
          public void onError(@NonNull Throwable e) {
            if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 9730).isSupported) {
              return;
            }
            // 8 is View.GONE. It hides the overlay shown when the request started, so the page is
            // usable again.
            loadingView.setVisibility(View.GONE);
            loadingViewBg.setVisibility(View.GONE);
            com.bytedance.common.utility.n.a(getActivity(), "网络请求失败，请退出重试");
          }

          public void showLinkChat(@NonNull MeV1GetLinkchatUrlResponse data) {
            if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 9731).isSupported) {
              return;
            }
            loadingView.setVisibility(View.GONE);
            loadingViewBg.setVisibility(View.GONE);
            // The returned link passes through ExternalUtils.processUrl before it is opened with
            // keyboard support.
            com.bytedance.router.h.a(getActivity(), "//browser/webview").a("url", ExternalUtils.processUrl(data.getLinkChatUrl())).a("has_keyboard", true).a("enter_from", "customer_service").a("title", "豆豆狐").a();
          }
        });
      }
    });

    mDebugItemView.setVisibility(View.GONE);

    // 金币
    // Gold balance entry, login-gated. The target page is chosen by SettingsConfig on every click.
    mGoldView.setOnClickListener(new LoginCheckClickListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      void performAction() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9732).isSupported) {
          return;
        }
        // This check runs on every click, so a settings change takes effect without recreating the
        // fragment.
        if (SettingsConfig.isGoldmallFlutter()) {
          com.bytedance.router.h.a(getActivity(), "//flutter/container").a("flutter_route", "goldmall_list").a();
        } else {
          com.bytedance.router.h.a(getActivity(), "//goldmall/list").a();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("enter_from", "mytab");
        TeaEventSender.sendEvent("enter_coin_mall", params);
      }
    });

    // 消息
    // Notice item, reached only when logged in. It reports the unread count and notification
    // permission.
    mNoticeView.setOnClickListener(new LoginCheckClickListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      void performAction() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9733).isSupported) {
          return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Reads the count at click time, using the same type key 20000 as the badge.
        params.put("msg_num", PollingMessageManager.instance.getUnreadCount(20000));
        // Sent as the string "yes" or "no", not as a boolean.
        params.put("push_permission", NotificationUtils.isNotificationEnabled(getActivity()) ? "yes" : "no");
        TeaEventSender.sendEvent("msg_box_click", params);
        com.bytedance.router.h.a(getActivity(), "//site_letters").a("referer_type", 2).a(10001);
      }
    });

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
    // Its tap opens the page of the entry shown.
    QuestionnaireCenter.Companion.get().getDistinctQuestionnaireShow().observe(getViewLifecycleOwner(), show -> {
      if (show) {
        if (questionnaireView == null) {
          questionnaireView = (QuestionnaireItemView) questionnaireStub.inflate();
          questionnaireView.setOnClickListener(v -> {
            QuestionnaireEntranceInfo info = QuestionnaireCenter.Companion.get().getQuestionnaireInfo();
            if (info != null) {
              UrlOpener.openUrl(info.getHrefUrl());
            }
          });
        }
        questionnaireView.setData(QuestionnaireCenter.Companion.get().getQuestionnaireInfo());
        questionnaireView.setVisibility(View.VISIBLE);
      } else if (questionnaireView != null) {
        questionnaireView.setVisibility(View.GONE);
      }
    });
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
