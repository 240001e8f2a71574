/*
 * Hosts a web page screen. It reads intent extras whose keys match those BrowserRouteHandler sets,
 * passes the page settings to a BrowserFragment placed in fragment_container, and adjusts the
 * title bar, orientation, keyboard height handling and status bar from them. The title bar's right
 * button can become a share entry, set up from share_* query parameters in scheme_data or by
 * setupShare, and tapping it opens a ShareMenuDialog with one link per channel. It also hosts
 * full-screen views, saves base64 images and routes onStop through BrowserEnterHook. Most methods
 * first ask PatchProxy and, when the result isSupported, return that result instead of running
 * their own body.
 */
package com.edu.android.daliketang.browser.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.common.utility.n;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.common.config.AppConstants;
import com.edu.android.common.depends.GraphHolder;
import com.edu.android.common.flavor.AppProperties;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.PraiseDepend;
import com.edu.android.common.utils.EventLogger;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.common.widget.CommonTitleBar;
import com.edu.android.common.widget.PlayerCallback;
import com.edu.android.course.api.bean.ShareInfo;
import com.edu.android.course.api.bean.ShareItem;
import com.edu.android.daliketang.browser.R;
import com.edu.android.daliketang.browser.utils.ContentHeightAdjuster;
import com.edu.android.daliketang.share.ShareEventReporter;
import com.edu.android.daliketang.share.dialog.ShareMenuDialog;
import com.edu.android.mycourse.api.CourseProvider2;
import com.edu.android.utils.ClickIntervalChecker;
import com.edu.android.utils.external.ImageSaver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@RouteUri("//browser/webview")
public class BrowserActivity extends BaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect13;

    /**
     * Created in onPrepare; onBackPressed calls it, so a back press relies on onPrepare having
     * run.
     */
    private BrowserFragment fragment;
    private FrameLayout fragmentContainer;
    /**
     * Holds the views given to showFullScreen until exitFullScreen hides and empties it.
     */
    private FrameLayout fullScreenContainer;
    /**
     * Comes from the title extra; shouldLoadData falls back to browser_title when it is empty, and
     * showShareMenu reports it as page_title.
     */
    private String title;
    /**
     * Stays "other" unless the intent has an enter_from key; a key with a null value makes it
     * null.
     */
    private String enterFrom = "other";
    /**
     * Kept so onBackPressed can refresh courses for plan-study pages; null when the url extra is
     * absent.
     */
    private String url = "";
    /**
     * True only when has_keyboard was set; then ContentHeightAdjuster is attached in onPrepare and
     * detached on back press.
     */
    private Boolean hasKeyboard = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect13, false, 3670).isSupported) {
            return;
        }
        com.bytedance.webx.seclink.a_2.a(this, "" + AppConstants.appId, "", "");
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // fragmentContainer is assigned only in onPrepare, so this branch needs onPrepare to
            // have run by now; dropping the BELOW rule lets the page take the space of the hidden
            // title bar.
            if (intent.getBooleanExtra("hide_header", false)) {
                ((RelativeLayout.LayoutParams) this.fragmentContainer.getLayoutParams()).removeRule(RelativeLayout.BELOW);
                this.titleBarContainer.setVisibility(View.GONE);
            }
            // A header_style that BrowserRouteHandler could not parse arrives as 0 and changes
            // nothing; only 1 turns the light status bar off.
            if (intent.getIntExtra("header_style", 0) == 1) {
                setLightStatusBar(false);
            }
        }
    }

    @Override
    public void onPrepare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect13, false, 3671).isSupported) {
            return;
        }
        setContentView(R.layout.fragment_activity);

        this.fragmentContainer = findViewById(R.id.fragment_container);
        this.fullScreenContainer = findViewById(R.id.fullScreenContainer);
        // Only on the "local" channel, n.a is called with one of two strings chosen by whether
        // TTWebSdk reports its own web view.
        if ("local".equals(AppProperties.getInstance().getChannel())) {
            if (TTWebSdk.isTTWebView()) {
                n.a(getApplicationContext(), "");
            } else {
                n.a(getApplicationContext(), "\u4f7f\u7528\u7cfb\u7edf\u5185\u6838");
            }
        }

        fragment = new BrowserFragment();
        Bundle args = new Bundle();
        Intent intent = getIntent();
        if (intent != null) {
            String orientation = intent.getStringExtra("orientation");
            if (!TextUtils.isEmpty(orientation)) {
                // Only "portrait" and "landscape" lock the orientation; any other value keeps the
                // current one.
                switch (orientation) {
                    case "portrait":
                        setRequestedOrientation(
                                android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    case "landscape":
                        setRequestedOrientation(
                                android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                }
            }
            hasKeyboard = intent.getBooleanExtra("has_keyboard", false);
            if (hasKeyboard) {
                ContentHeightAdjuster.attach(this);
            }

            // url is read twice: once for this field and once for the fragment's arguments.
            url = intent.getStringExtra("url");
            args.putString("url", intent.getStringExtra("url"));
            title = intent.getStringExtra("title");
            // The route passes is_support_slide as its raw query text, so it is compared as a
            // string and only exactly "1" enables sliding.
            boolean isSupportSlide = TextUtils.equals("1", intent.getStringExtra("is_support_slide"));
            setSlideable(isSupportSlide);
            args.putBoolean("bottom_bar_visible", intent.getBooleanExtra("bottom_bar_visible", false));
            args.putInt("bottom_bar_type", intent.getIntExtra("bottom_bar_type",0));
            // The bottom bar text reuses the page title, with an empty string in place of null.
            args.putString("bottom_bar_text", TextUtils.isEmpty(title) ? "" : title);
            args.putBoolean("enable_safe_check", intent.getBooleanExtra("enable_safe_check", false));
            if (intent.getExtras().containsKey("enter_from")) {
                enterFrom = intent.getStringExtra("enter_from");
            }
            args.putString("enter_from", enterFrom);
        }

        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, "browser_fragment");
        // commitAllowingStateLoss lets the fragment be added even after the state was saved, at
        // the cost of losing this transaction if the activity is later restored from that state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Each call adds one more child; exitFullScreen removes all of them at once.
     */
    public void showFullScreen(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect13, false, 3672).isSupported) {
            return;
        }
        if (this.titleBarContainer != null) {
            this.titleBarContainer.setVisibility(View.GONE);
        }
        fullScreenContainer.setVisibility(View.VISIBLE);
        fullScreenContainer.addView(view);
    }

    public void exitFullScreen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect13, false, 3673).isSupported) {
            return;
        }
        if (this.titleBarContainer != null) {
            this.titleBarContainer.setVisibility(View.VISIBLE);
        }
        fullScreenContainer.setVisibility(View.GONE);
        fullScreenContainer.removeAllViews();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect13, false, 3674).isSupported) {
            return;
        }
        // super.onBackPressed is not called, so leaving the screen is up to
        // fragment.onBackBtnClick.
        fragment.onBackBtnClick();
        if (hasKeyboard) {
            ContentHeightAdjuster.detach();
        }
        // The course refresh runs after the fragment has handled the press, for any url that
        // contains plan-study.
        if (url != null && url.contains("plan-study")) {
            ((CourseProvider2) GraphHolder.getGraph()).getCourseHost().refreshCourses();
        }
    }

    @Override
    public boolean shouldLoadData(Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect13, false, 3675);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // The title falls back to the browser_title string when the extra is null or empty, before
        // the share setup reads the intent.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.browser_title);
        }
        setTitleText(title);
        loadShareFromScheme();
        return false;
    }

    @Override
    public void initData2() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public boolean clearPreviousActivity() {
        return true;
    }

    @Override
    public AssetManager getAssets() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect13, false, 3676);
        // Returns the asset manager of getResources rather than calling super.getAssets.
        return proxy.isSupported ? (AssetManager) proxy.result : getResources().getAssets();
    }

    /**
     * Assumes titleBarContainer is a CommonTitleBar; the cast throws ClassCastException otherwise.
     */
    public void hideShareButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect13, false, 3677).isSupported) {
            return;
        }
        ((CommonTitleBar) this.titleBarContainer).setRightTextVisibility(View.GONE);
    }

    public void setupShare(final String shareTitle, final String shareDesc,
                           final String shareUrl, final String shareImage,
                           final JSONObject extra, final int menuStyle) {
        // The share arguments are captured by the listener below, so the menu opened on a later
        // tap uses the values given to this call.
        if (PatchProxy.proxy(new Object[]{shareTitle, shareDesc, shareUrl, shareImage, extra, menuStyle}, this, changeQuickRedirect13, false, 3678).isSupported) {
            return;
        }
        ((CommonTitleBar) this.titleBarContainer).setRightTextVisibility(View.VISIBLE);
        ((CommonTitleBar) this.titleBarContainer).setRightTextBackgroundRes(0);
        ((CommonTitleBar) this.titleBarContainer).setRightTextDrawableRes(R.drawable.share_btn_icon);
        ((CommonTitleBar) this.titleBarContainer).setListener(new PlayerCallback.EmptyPlayerCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3685).isSupported) {
                    return;
                }
                // Taps are dropped whenever ClickIntervalChecker.isIntervalElapsed returns false,
                // which keeps rapid repeats from opening several menus.
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return;
                }

                showShareMenu(shareTitle, shareDesc, shareUrl, shareImage, extra, menuStyle);
            }
        });
    }

    /**
     * Builds five ShareItems, typed 1 to 5 in the order weixin, weixin moments, qq, qzone and copy
     * link, reports share_entrance_click, and shows the dialog with a reporter that may offer a
     * praise dialog after a successful share.
     */
    public void showShareMenu(String shareTitle, String shareDesc, String shareUrl, String shareImage, JSONObject extra, int menuStyle) {
        if (PatchProxy.proxy(new Object[]{shareTitle, shareDesc, shareUrl, shareImage, extra, menuStyle}, this, changeQuickRedirect13, false, 3679).isSupported) {
            return;
        }
        ArrayList<ShareItem> items = new ArrayList<>();
        // Each channel link starts as shareUrl and changes only for phase-report links; shareUrl
        // must be non-null because contains is called on it.
        String weixin = shareUrl, weixinMoments = shareUrl, qq = shareUrl, qzone = shareUrl, copyLink = shareUrl;

        if (shareUrl.contains("phase-report")) {
            try {
                Uri uri = Uri.parse(shareUrl);
                Uri.Builder weixinBuilder = Uri.parse(shareUrl).buildUpon();
                Uri.Builder weixinMomentsBuilder = Uri.parse(shareUrl).buildUpon();
                Uri.Builder qqBuilder = Uri.parse(shareUrl).buildUpon();
                Uri.Builder qzoneBuilder = Uri.parse(shareUrl).buildUpon();
                Uri.Builder copyLinkBuilder = Uri.parse(shareUrl).buildUpon();

                // ori_source is appended only when it is absent or empty, so an existing source is
                // kept for every channel; for example /phase-report?id=7 becomes
                // /phase-report?id=7&ori_source=qq for the qq item.
                if (uri.getQueryParameter("ori_source") == null || uri.getQueryParameter("ori_source").isEmpty()) {
                    weixinBuilder.appendQueryParameter("ori_source", "weixin");
                    weixinMomentsBuilder.appendQueryParameter("ori_source", "weixin_moments");
                    qqBuilder.appendQueryParameter("ori_source", "qq");
                    qzoneBuilder.appendQueryParameter("ori_source", "qzone");
                    copyLinkBuilder.appendQueryParameter("ori_source", "copy_link");
                }

                // If anything above throws before these assignments, all five links stay as the
                // plain shareUrl.
                weixin = weixinBuilder.toString();
                weixinMoments = weixinMomentsBuilder.toString();
                qq = qqBuilder.toString();
                qzone = qzoneBuilder.toString();
                copyLink = copyLinkBuilder.toString();

            } catch (Exception e) {
                // Give up
            }
        }

        items.add(new ShareItem(1, shareTitle, shareDesc, shareImage, weixin));
        items.add(new ShareItem(2, shareTitle, shareDesc, shareImage, weixinMoments));
        items.add(new ShareItem(3, shareTitle, shareDesc, shareImage, qq));
        items.add(new ShareItem(4, shareTitle, shareDesc, shareImage, qzone));
        items.add(new ShareItem(5, shareTitle, shareDesc, shareImage, copyLink));
        ShareInfo shareInfo = new ShareInfo(items);
        // A non-null extra is the caller's own object and is modified in place by the puts below.
        if (extra == null) {
            extra = new JSONObject();
        }
        try {
            // enter_from is overwritten with an empty string before the event is sent.
            extra.put("page_title", title);
            extra.put("page_url", shareUrl);
            extra.put("enter_from", "");
            TeaEventSender.sendEvent("share_entrance_click", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String from = extra.optString("enter_from");

        // The reporter receives the same extra object that was just sent with the event.
        ShareEventReporter report = new ShareEventReporter(this, extra) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(int itemType) {
                if (PatchProxy.proxy(new Object[]{new Integer(itemType)}, this, changeQuickRedirect, false, 3686).isSupported) {
                    return;
                }
                super.onSuccess(itemType);
                // The share result can arrive after the user has left; a destroyed or finishing
                // activity shows nothing.
                if (BrowserActivity.this.isDestroyed() || BrowserActivity.this.isFinishing()) {
                    return;
                }
                if (!from.equals("keci_report")) {
                    return;
                }
                // new Handler() binds to the calling thread's Looper, so onSuccess must run on a
                // thread that has one; the praise dialog follows 2000 ms later.
                new Handler().postDelayed(this::showPraiseDialog, 2000);
            }

            private void showPraiseDialog() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3687).isSupported) {
                    return;
                }
                PraiseDepend praiseDepend = ModuleLocator.getInstance(PraiseDepend.class);
                // With no PraiseDepend module registered, no dialog is shown.
                if (praiseDepend == null) {
                    return;
                }
                praiseDepend.tryShowPraiseDialog(BrowserActivity.this, "keci_report");
            }
        };

        ShareMenuDialog shareMenuDialog = new ShareMenuDialog(shareInfo, menuStyle, report);

        shareMenuDialog.show(getSupportFragmentManager(), "ShareMenuDialog");
    }

    /**
     * Reads share settings from the query of scheme_data, which holds the whole incoming URI, and
     * sets up sharing only when both share_title and share_desc are non-empty.
     */
    private void loadShareFromScheme() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect13, false, 3680).isSupported) {
            return;
        }
        Intent intent = getIntent();
        String schemeData = intent.getStringExtra("scheme_data");
        String url = intent.getStringExtra("url");
        // Both extras are required because url is the fallback share link.
        if (TextUtils.isEmpty(schemeData) || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(schemeData);
        String shareTitle = uri.getQueryParameter("share_title");
        String shareDesc = uri.getQueryParameter("share_desc");
        String shareUrl = uri.getQueryParameter("share_url");
        String shareIconUrl = uri.getQueryParameter("share_icon_url");
        if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareDesc)) {
            return;
        }
        // For example, with share_title and share_desc set but no share_url, the page url is
        // shared; a missing share_icon_url becomes an empty image. No extra is passed and menu
        // style 1 is used.
        setupShare(shareTitle, shareDesc, TextUtils.isEmpty(shareUrl) ? url : shareUrl, TextUtils.isEmpty(shareIconUrl) ? "" : shareIconUrl, null, 1);
    }

    @Override
    public boolean isImmersiveEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect13, false, 3681);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Defaults to true when the intent lacks is_support_full_screen_flag.
        return this.getIntent().getBooleanExtra("is_support_full_screen_flag", true);
    }




    //保存图片到本地
    public Boolean saveImage(String base64Image, Boolean noticeAlbum) {
        // Accepts a data URI or bare base64 text and returns whether ImageSaver wrote the file;
        // base64Image and noticeAlbum must be non-null, the latter because it is unboxed.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{base64Image, noticeAlbum}, this, changeQuickRedirect13, false, 3682);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        Long startTime = SystemClock.uptimeMillis();
        // Everything after the first comma is decoded, so data:image/png;base64,AAAA decodes AAAA;
        // without a comma indexOf gives -1 and the whole string is decoded. Invalid base64 makes
        // Base64.decode throw IllegalArgumentException.
        byte[] decodedString = Base64.decode(base64Image.substring(base64Image.indexOf(",") + 1), Base64.DEFAULT);
        JSONObject args = new JSONObject();
        try {
            args.put("", base64Image);
            args.put("noticeAlbum", noticeAlbum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Boolean saveSuccess;
        // When noticeAlbum is true, each save gets a timestamped file name, and a media-scanner
        // broadcast for that file is sent whether or not the save succeeded.
        if (noticeAlbum) {
            //是否通知相册
            String imagePath = "/data/data/" +
                    this.getApplicationContext().getPackageName() +
                    "" + System.currentTimeMillis() + ".jpg";
            saveSuccess = ImageSaver.save(imagePath, decodedString);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(imagePath)));
            this.sendBroadcast(intent);
        } else {
            // Otherwise the same fixed file name is used on every call.
            saveSuccess = ImageSaver.save("/data/data/" +
                    this.getApplicationContext().getPackageName() +
                    "/DCIM/\u8c46\u8c46\u72d0/periodReport.jpg", decodedString);
        }
        // errType is 0 on success and 1 on failure; the log gets the start time and the elapsed
        // milliseconds.
        int errType = 0;
        if(!saveSuccess){
            errType = 1;
        }
        EventLogger.INSTANCE.logSavePeriodReportShare(errType, startTime, SystemClock.uptimeMillis() - startTime, args, null, -1);
        return saveSuccess;
    }


    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect13, false, 3683).isSupported) {
            return;
        }
        // super.onStop is reached only through superOnStop. Android throws SuperNotCalledException
        // when onStop returns without super.onStop having run, so this call must lead to
        // superOnStop before it returns.
        BrowserEnterHook.dispatchEnter(this);
    }

    /**
     * Lets code outside this class run the inherited onStop at the point it chooses.
     */
    public void superOnStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect13, false, 3684).isSupported) {
            return;
        }
        super.onStop();
    }


}
