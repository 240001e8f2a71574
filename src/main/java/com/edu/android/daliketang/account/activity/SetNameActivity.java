/*
 * Shows the name-setting fragment in a bottom-anchored window that the router can open directly.
 * It uses the same layout and window sizing as LoginActivity. On finish it tells IAccountService
 * that the classroom set-name window has been shown. When the intent's to_page extra names a
 * cached route, it then jumps there. Unlike LoginActivity's finish, no login check guards the jump
 * and no exit animation is set.
 */
package com.edu.android.daliketang.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.common.utility.n;
import com.bytedance.router.annotation.RouteUri;
import com.bytedance.router.b_2;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.module.ModuleManager;
import com.edu.android.common.module.account.IAccountService;
import com.edu.android.common.router.RouteCache;
import com.edu.android.common.utils.DensityUtils;
import com.edu.android.daliketang.account.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @desc : 课程设置昵称弹窗 通过router直接调起 activity
 */
@RouteUri
public class SetNameActivity extends BaseActivity {
    /**
     * Robust hook consulted by each PatchProxy guard; when a patch exists for a method, the patch
     * runs and the method returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean handleSavedInstanceState(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1726, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1726, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Set before super.onCreate so the base class already has it; unlike LoginActivity,
        // setNeedTranslucentForm is not called.
        needTransparentStatusBar = 1;
        super.onCreate(savedInstanceState);
        // Slides in from the bottom; finish sets no matching exit animation.
        setTransitionAnimation(R.anim.push_bottom_in, 0);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1727, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1727, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.account_login_container);

        if (getWindow() != null) {
            // The height is n.b's value for the application context, less 39 dp in pixels. For
            // example, 2000 − 117 = 1883 when 39 dp is 117 px. The window spans the full width and
            // sits at the bottom.
            int h = n.b(BaseApplication.getInstance()) - DensityUtils.dpToPx(39.0F);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, h);
            getWindow().setGravity(Gravity.BOTTOM);
        }

        // A new NameSetFragment with an empty arguments bundle, tagged nameset_fragment rather
        // than the name_set_fragment tag that LoginActivity uses.
        NameSetFragment nameSetFragment = new NameSetFragment();
        Bundle arguments = new Bundle();
        nameSetFragment.setArguments(arguments);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.b(R.id.account_fragment_container, nameSetFragment, "nameset_fragment");
        fragmentTransaction.c();
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1728, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1728, new Class[0], Void.TYPE);
            return;
        }
        super.finish();
        // Runs on every finish, after super.finish, whichever way the page was closed.
        ModuleManager.getService(IAccountService.class).setClassRoomSetnameWindowShow();
        Intent intent = getIntent();
        if (intent != null) {
            String finishKey = intent.getStringExtra("to_page");
            if (!TextUtils.isEmpty(finishKey)) {
                // The jump runs before the RouteCache entry is removed, the reverse of
                // LoginActivity's order. A missing or empty key, or a cache miss, ends without
                // navigating.
                b_2 schemaJump = RouteCache.getInstance().get(finishKey);
                if (schemaJump != null) {
                    PageJumper.jump(this, schemaJump);
                    RouteCache.getInstance().remove(finishKey);
                }
            }
        }
    }

    @Override
    public void initTitleBar() {

    }
}
