/*
 * Hosts the login flow as a bottom-anchored window whose single container swaps between the login,
 * name-setting, user-agreement and privacy-policy fragments. initView puts the login fragment in
 * place first, and the public show methods swap the container's content, with currentFragment
 * recording which one is visible. onBackPressed reads that field to decide whether Back returns to
 * the login fragment or closes the page. Entry, close and sub-page views are reported through
 * ReportUtils with an enter_from source. After a login, finish jumps to a route cached under the
 * intent's to_page key.
 */
package com.edu.android.daliketang.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.n;
import com.bytedance.router.annotation.RouteUri;
import com.bytedance.router.b_2;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.config.WebUrlConfig;
import com.edu.android.common.module.ModuleManager;
import com.edu.android.common.module.account.IAccountService;
import com.edu.android.common.router.RouteCache;
import com.edu.android.common.utils.DensityUtils;
import com.edu.android.common.utils.ReportUtils;
import com.edu.android.daliketang.account.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页
 */
@RouteUri("//account/login")
public class LoginActivity extends BaseActivity {
    /**
     * Robust hook read by the PatchProxy guard at the top of each method. When a patch is present
     * for that method, the call goes to the patch and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 登录页
     */
    private LoginFragment loginFragment;
    /**
     * The two web fragments are created on first display and then reused, so their url and title
     * arguments are fixed at creation.
     */
    private WebFragment agreementFragment;
    private WebFragment privacyFragment;
    private NameSetFragment nameSetFragment;

    /**
     * 当前显示的fragment
     */
    private Fragment currentFragment;

    /**
     * Source page taken from the intent's enter_from extra and sent with both the show and close
     * events. It becomes "" when the extra is missing or empty, and stays null only when there is
     * no intent.
     */
    private String enterFrom;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1614, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1614, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Both display flags are set before super.onCreate, so they are already in place while the
        // base class runs its creation step.
        needTransparentStatusBar = 1;
        setNeedTranslucentForm(false);
        super.onCreate(savedInstanceState);
        // Slides in from the bottom on entry; finish pairs this with push_bottom_out on exit.
        setTransitionAnimation(R.anim.push_bottom_in, 0);
        Intent intent = getIntent();

        // The map stays empty when there is no intent, so auth_login_show is then sent without an
        // enter_from entry.
        Map<String, Object> paramsMap = new HashMap<>();
        if (intent != null) {
            enterFrom = intent.getStringExtra("enter_from");
            if (TextUtils.isEmpty(enterFrom)) {
                enterFrom = "";
            }
            paramsMap.put("enter_from", enterFrom);
        }
        ReportUtils.onEvent("auth_login_show", paramsMap);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1615, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1615, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public boolean handleSavedInstanceState(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1616, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1616, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.account_login_container);

        if (getWindow() != null) {
            // The window height is the value n.b gives for the application context, minus 39 dp in
            // pixels. For example, if n.b returns 2000 and 39 dp converts to 117 px, the height is
            // 1883. The width matches the parent and the gravity pins the window to the bottom.
            int h = n.b(BaseApplication.getInstance()) - DensityUtils.dpToPx(39.0F);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, h);
            getWindow().setGravity(Gravity.BOTTOM);
        }

        // The login fragment gets an empty arguments bundle and goes into
        // account_fragment_container under the tag login_fragment, the same container and tag that
        // showLoginFragment uses later.
        loginFragment = new LoginFragment();
        Bundle arguments = new Bundle();
        loginFragment.setArguments(arguments);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.b(R.id.account_fragment_container, loginFragment, "login_fragment");
        fragmentTransaction.c();
        // currentFragment must follow every swap, because onBackPressed compares it by reference
        // against the two web fragments.
        currentFragment = loginFragment;
    }

    @Override
    public void initTitleBar() {

    }

    @Override
    public void initData() {

    }

    /**
     * Shows the name-setting fragment in the same container and reuses the instance across calls.
     * It reports name_settting_show with enter_from fixed to "mine" instead of the page's own
     * enterFrom. Back from this fragment closes the whole page rather than returning to login.
     */
    public void showNameSetFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1617, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1617, new Class[0], Void.TYPE);
            return;
        }
        if (nameSetFragment == null) {
            nameSetFragment = new NameSetFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.b(R.id.account_fragment_container, nameSetFragment, "name_set_fragment");
        fragmentTransaction.c();
        currentFragment = nameSetFragment;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("enter_from", "mine");
        ReportUtils.onEvent("name_settting_show", paramsMap);
    }

    /**
     * Shows the user-agreement page, whose url and title are set only when the fragment is first
     * created. Every call reports enter_user_agreement with enter_from "login".
     */
    public void showAgreementFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1618, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1618, new Class[0], Void.TYPE);
            return;
        }
        if (agreementFragment == null) {
            agreementFragment = new WebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", WebUrlConfig.USER_AGREEMENT_URL);
            bundle.putString("title", "用户协议");
            agreementFragment.setArguments(bundle);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.b(R.id.account_fragment_container, agreementFragment, "agreement_set_fragment");
        fragmentTransaction.c();
        currentFragment = agreementFragment;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("enter_from", "login");
        ReportUtils.onEvent("enter_user_agreement", paramsMap);
    }

    /**
     * Follows the same create-once pattern for the privacy-policy page, but sends no analytics
     * event.
     */
    public void showPrivacyFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1619, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1619, new Class[0], Void.TYPE);
            return;
        }
        if (privacyFragment == null) {
            privacyFragment = new WebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", WebUrlConfig.PRIVACY_POLICY_URL);
            bundle.putString("title", "隐私政策");
            privacyFragment.setArguments(bundle);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.b(R.id.account_fragment_container, privacyFragment, "privacy_fragment");
        fragmentTransaction.c();
        currentFragment = privacyFragment;
    }

    /**
     * initView normally creates the login fragment already; a fallback instance made here gets no
     * arguments bundle.
     */
    public void showLoginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1620, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1620, new Class[0], Void.TYPE);
            return;
        }
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.b(R.id.account_fragment_container, loginFragment, "login_fragment");
        fragmentTransaction.c();
        currentFragment = loginFragment;
    }

    /**
     * On the agreement or privacy page, Back swaps to the login fragment and keeps the page open.
     * On the login or name-setting fragment, it runs the default Back handling and reports
     * auth_login_close with enterFrom.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1621, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1621, new Class[0], Void.TYPE);
            return;
        }
        if (currentFragment == agreementFragment || currentFragment == privacyFragment) {
            showLoginFragment();
        } else {
            super.onBackPressed();
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("enter_from", enterFrom);
            ReportUtils.onEvent("auth_login_close", paramsMap);
        }
    }

    /**
     * Ends the page and sets the slide-out exit animation. It returns early, with no onward jump,
     * when IAccountService reports no logged-in user.
     */
    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1622, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1622, new Class[0], Void.TYPE);
            return;
        }
        super.finish();
        Logger.d("LoginActivity", "finish");
        setTransitionAnimation(0, R.anim.push_bottom_out);
        IAccountService userManager = ModuleManager.getService(IAccountService.class);
        if (!userManager.isLogin()) {
            return;
        }
        // 登录后跳转到 to_page 指定的页面
        Intent intent = getIntent();
        // The to_page extra is a key into RouteCache. The entry is removed before PageJumper.jump,
        // so a cached route is followed at most once. A missing or empty key, or a cache miss,
        // ends without a jump.
        if (intent != null) {
            String finishKey = intent.getStringExtra("to_page");
            if (!TextUtils.isEmpty(finishKey)) {
                b_2 schemaJump = RouteCache.getInstance().get(finishKey);
                if (schemaJump != null) {
                    RouteCache.getInstance().remove(finishKey);
                    PageJumper.jump(this, schemaJump);
                }
            }
        }
    }
}
