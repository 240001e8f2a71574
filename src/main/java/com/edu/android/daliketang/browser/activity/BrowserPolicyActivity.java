/*
 * Shows a web page in a bottom-anchored, dialog-style activity with a close button and a confirm
 * button. onPrepare reads the launching intent, sizes the window and hosts a BrowserFragment that
 * reports back through the BrowserCallback methods. initViews binds the title and the buttons, and
 * shouldLoadData fills their text from the fields onPrepare stored. Confirming finishes with
 * RESULT_OK, while closing finishes without a result, leaving Android's default RESULT_CANCELED.
 */
package com.edu.android.daliketang.browser.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.common.utility.n;
import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.browser.R;
import com.edu.android.daliketang.browser.callback.BrowserCallback;
import com.edu.android.utils.ClickIntervalChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@RouteUri("//browser/webviewdialog")
public class BrowserPolicyActivity extends BaseActivity implements BrowserCallback {

    public static ChangeQuickRedirect changeRedirect4;
    private BrowserFragment fragment;
    private ImageView closeButton;
    private TextView titleView2;
    private TextView confirmButton;

    private boolean bottomBarVisible = false;
    private int dialogHeight = 0; // 1:屏幕1/2 2:屏幕3/4
    private String title;
    //底部按钮内容
    private String bottomBarText = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // As in the other proxied methods, a supported proxy bypasses the body, and here that also
        // skips super.onCreate.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeRedirect4, false, 3689).isSupported) {
            return;
        }
        setSlideEnabled(false);
        // Slide is turned off and the enter animation is set before super.onCreate, so the page
        // rises from the bottom.
        overridePendingTransition(R.anim.browser_activity_slide_bottom_in, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPrepare() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect4, false, 3690).isSupported) {
            return;
        }
        setContentView(R.layout.browser_dialog_activity);

        Bundle fragmentArg = new Bundle();
        Intent intent = getIntent();
        // Without an intent the fields keep their defaults: no title, a hidden bottom bar and
        // MATCH_PARENT height. A missing extra still makes bottomBarText null, which
        // shouldLoadData treats like empty.
        if (intent != null) {
            fragmentArg.putString("url", intent.getStringExtra("url"));
            title = intent.getStringExtra("title");
            bottomBarVisible = intent.getBooleanExtra("bottom_bar_visible", false);
            dialogHeight = intent.getIntExtra("dialog_height", 0);
            bottomBarText = intent.getStringExtra("bottom_bar_text");
        }

        if (getWindow() != null) {
            int screenHeight = n.b(getApplicationContext());
            int dialogHeightPx = ViewGroup.LayoutParams.MATCH_PARENT;
            // 1 gives half and 2 three quarters of screenHeight; any other value, including the
            // default 0, leaves dialogHeightPx at MATCH_PARENT. Multiplying before dividing keeps precision:
            // 1922 * 3 / 4 = 1441, whereas 1922 / 4 * 3 = 1440.
            switch (dialogHeight) {
                case 1:
                    dialogHeightPx = screenHeight / 2;
                    break;
                case 2:
                    dialogHeightPx = screenHeight * 3 / 4;
                    break;
                default:
                    break;
            }
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeightPx);
            getWindow().setGravity(Gravity.BOTTOM);
        }

        fragment = new BrowserFragment();
        // The activity is passed as the fragment's page-load listener, which is why it implements
        // BrowserCallback.
        fragment.setOnPageLoadListener(this);
        fragment.setArguments(fragmentArg);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, "browser_fragment");
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // was saved, where commit would throw IllegalStateException.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect4, false, 3691).isSupported) {
            return;
        }

        closeButton = (ImageView) findViewById(R.id.close);
        titleView2 = (TextView) findViewById(R.id.title);
        confirmButton = (TextView) findViewById(R.id.sure);
        closeButton.setOnClickListener(this::onCloseClick);
        confirmButton.setOnClickListener(this::wrapWithSlideLayout);

    }


    private void onCloseClick(final View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeRedirect4, false, 3698).isSupported) {
            return;
        }
        finish();
    }

    private void wrapWithSlideLayout(final View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeRedirect4, false, 3697).isSupported) {
            return;
        }
        // Taps that arrive while ClickIntervalChecker.isIntervalElapsed() is false are dropped
        // without setting a result or finishing.
        if (!ClickIntervalChecker.isIntervalElapsed()) {
            return;
        }
        // The result must be set before finish so the caller's onActivityResult receives
        // RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect4, false, 3692).isSupported) {
            return;
        }
        // Back is handed entirely to the fragment and super.onBackPressed is not called, so
        // pressing back does not by itself finish the activity here.
        fragment.onBackBtnClick();
    }

    @Override
    public void initData2() {

    }

    @Override
    public boolean shouldLoadData(Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeRedirect4, false, 3693);
        if (result.isSupported) {

            return (Boolean) result.result;
        }

        // Relies on onPrepare having stored title and bottomBarText, and on initViews having bound
        // titleView2 and confirmButton. An empty or missing title falls back to browser_title.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.browser_title);
        }
        titleView2.setText(title);

        if (!TextUtils.isEmpty(bottomBarText)) {
            confirmButton.setText(bottomBarText);
        } else {
            confirmButton.setText("同意并继续");
        }
        return false;
    }

    @Override
    public AssetManager getAssets() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect4, false, 3694);
        if (result.isSupported) {

            return (AssetManager) result.result;
        }

        // Assets come from the activity's Resources object rather than from the base context
        // implementation.
        return getResources().getAssets();
    }

    @Override
    public void hideShareButton() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect4, false, 3695).isSupported) {
            return;
        }
        // Despite the callback name, this only reveals the confirm button, and only when the
        // intent asked for a visible bottom bar; it never hides anything.
        if (bottomBarVisible) {
            confirmButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (PatchProxy.proxy(new Object[]{intent, new Integer(requestCode), options}, this, changeRedirect4, false, 3696).isSupported) {
            return;
        }
        super.startActivityForResult(intent, requestCode, options);

        // Overriding after super.startActivityForResult applies the slide-out animation to the
        // transition just started.
        overridePendingTransition(0, R.anim.browser_activity_slide_bottom_out);

    }

    @Override
    public boolean clearPreviousActivity() {
        return true;
    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void exitFullScreen() {

    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect4, false, 3699).isSupported) {
            return;
        }
        // The stop is routed through BrowserStopHook.dispatchStop, which calls onStopOriginal and
        // may then dispatch a pre-draw pass.
        BrowserStopHook.dispatchStop(this);
    }

    public void onStopOriginal() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect4, false, 3700).isSupported) {
            return;
        }

        // super.onStop must run on this path, because Android throws SuperNotCalledException when
        // an activity's onStop skips it.
        super.onStop();
    }


}
