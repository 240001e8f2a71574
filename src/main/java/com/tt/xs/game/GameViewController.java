/*
 * Builds and tears down the Android views around a game. These are a KeyboardLayout that holds the
 * game and is added to an external contentView or to the activity's content, an optional start
 * button, a draggable debug console handle with an FPS info view, and a keyboard input view whose
 * text is sent to the JS core. The host supplies the MiniAppContext, the start action and the
 * debug flag. attachViews must run before enableDebug and showStartButton, because those need the
 * layouts. createFpsMonitor must run before enableDebug, or the info view is never placed. destroy
 * detaches both layouts on the UI thread and clears every view field.
 */
package com.tt.xs.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.edu.android.daliketang.R;
import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.monitor.FpsMonitor;
import com.tt.xs.miniapp.monitor.MonitorInfoView;
import com.tt.xs.miniapp.util.KeyboardUtil;
import com.tt.xs.miniapp.util.StartGameUtil;
import com.tt.xs.miniapp.util.ThreadUtil;
import com.tt.xs.miniapp.view.WindowSizeFrameLayout;
import com.tt.xs.miniapp.view.dialog.KeyboardDialog;
import com.tt.xs.miniapp.view.keyboard.KeyboardInputView;
import com.tt.xs.miniapp.view.keyboard.KeyboardLayout;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.util.UIUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制游戏的 view 操作
 */
public class GameViewController implements WindowSizeFrameLayout.WindowSizeListener {

    /**
     * 外部传入的 contentView
     */
    public static WeakReference<View> contentViewRef;

    /**
     * 承载键盘输入 view 的 layout
     */
    private KeyboardLayout inputLayout;
    /**
     * 游戏的基础layout，所有View都加到上面
     * 没有外部 contentView 时加到 activity 的 content 上
     */
    private KeyboardLayout gameLayout;

    //键盘
    private KeyboardInputView keyboardInputView;

    /**
     * 启动button
     */
    private Button startGameButton;
    /**
     * 调试日志入口
     */
    private ImageView debugConsoleView;
    /**
     * 监控信息显示view
     */
    private MonitorInfoView infoTextView;

    /**
     * 主机接口
     */
    private final GameViewHost host;

    /**
     * Read once at construction from StartGameUtil. When false, no start button is ever created.
     */
    private final boolean enabled;

    public GameViewController(@NonNull GameViewHost host) {
        this.host = host;
        this.enabled = StartGameUtil.isStartButtonEnabled();
    }

    public boolean isEnabled() {
        return enabled;
    }

    private MiniAppContext getMiniAppContext() {
        return host.getMiniAppContext();
    }

    private Activity getActivity() {
        // Can return null. Every view-building method checks for this and returns early.
        return getMiniAppContext().getCurrentActivity();
    }

    private Context getAppContext() {
        return MiniAppManager.getInst().getApplicationContext();
    }

    /**
     * True only when a reference was set, its view has not been collected, and that view is a
     * ViewGroup that can take children.
     */
    private boolean hasContentView() {
        if (contentViewRef == null) {
            return false;
        }
        if (contentViewRef.get() == null) {
            return false;
        }
        if (!(contentViewRef.get() instanceof ViewGroup)) {
            return false;
        }
        return true;
    }

    /**
     * 绑定 views
     * 游戏的基础layout，所有View都加到上面
     * 没有外部 contentView 时加到 activity 的 content 上
     */
    public void attachViews() {
        // Without an activity no layouts are created, so every later init method also returns
        // early because the layouts are null.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        inputLayout = new KeyboardLayout(activity);
        //gameView布局
        gameLayout = new KeyboardLayout(activity);

        // An external contentView takes the layout with default parameters and brings it to the
        // front. Otherwise it fills android.R.id.content. If content is not a ViewGroup, the
        // layout is not attached at all.
        if (hasContentView()) {
            ((ViewGroup) contentViewRef.get()).addView(gameLayout);
            ((ViewGroup) contentViewRef.get()).bringChildToFront(gameLayout);
        } else {
            View content = activity.findViewById(android.R.id.content);
            if (content instanceof ViewGroup) {
                ((ViewGroup) content).addView(gameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        // gameLayout becomes the context's root view even when it could not be attached.
        getMiniAppContext().setRootView(gameLayout);

        // KeyboardDialog is given inputLayout. Both layouts report size changes to this object,
        // and onWindowSizeChanged ignores them.
        KeyboardDialog.setKeyboardLayout(inputLayout);
        inputLayout.setWindowSizeListener(this);
        gameLayout.setWindowSizeListener(this);

        initStartButton();
        initKeyboardInput();
    }

    /**
     * 初始化页面开始按钮
     */
    private void initStartButton() {
        AppBrandLogger.d("tma_XSGameView", "initStartGameView ");
        Activity activity = getActivity();
        // Beyond needing both layouts, the button is only built when the start button is enabled.
        if (activity == null || inputLayout == null || gameLayout == null || !enabled) {
            return;
        }
        startGameButton = new Button(activity);
        startGameButton.setText(activity.getResources().getString(R.string.xs_microapp_m_startgame));
        startGameButton.setBackgroundResource(R.drawable.xs_microapp_m_start_game_bg);
        startGameButton.setTextColor(Color.parseColor("#FFFFFF"));
        // Starts hidden until showStartButton is called. A click starts the game through the host
        // and hides the button again.
        startGameButton.setVisibility(View.GONE);
        startGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.startGame();
                startGameButton.setVisibility(View.GONE);
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        gameLayout.addView(startGameButton, lp);
    }

    /**
     * 开启调试功能
     */
    public void enableDebug() {
        Activity activity = getActivity();
        // Debug views are only added when the host reports debug enabled and attachViews has built
        // the layouts.
        if (activity == null || inputLayout == null || gameLayout == null || !isDebugMode()) {
            return;
        }

        // The debug web view is set up in gameLayout before the console handle is added on top of
        // it.
        getMiniAppContext().getDebugWebViewControl().initDebugWebView(activity, gameLayout);
        initDebugConsole();
    }

    /**
     * 初始化调试console
     */
    private void initDebugConsole() {
        Activity activity = getActivity();
        if (activity == null || inputLayout == null || gameLayout == null) {
            return;
        }
        debugConsoleView = new ImageView(activity);
        debugConsoleView.setImageResource(R.drawable.xs_microapp_m_vconsole);
        debugConsoleView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        final int rightMarginPx = (int) UIUtils.dpToPx(getAppContext(), 10);
        final int bottomMarginPx = (int) UIUtils.dpToPx(getAppContext(), 200);
        final int widthPx = (int) UIUtils.dpToPx(getAppContext(), 102);
        FrameLayout.LayoutParams rightCenterLp = new FrameLayout.LayoutParams(widthPx,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The handle sits at the bottom-end corner, placed by right and bottom margins, which the
        // drag handler below changes.
        rightCenterLp.gravity = Gravity.END | Gravity.BOTTOM;
        rightCenterLp.rightMargin = rightMarginPx;
        rightCenterLp.bottomMargin = bottomMarginPx;

        gameLayout.addView(debugConsoleView, rightCenterLp);
        debugConsoleView.setOnTouchListener(new View.OnTouchListener() {
            // initialRight and initialBottom hold the margins at the start of each drag. params is
            // a separate LayoutParams reused for every move.
            private int initialRight = rightMarginPx;
            private int initialBottom = bottomMarginPx;
            private int downX, downY;
            private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPx,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            {
                params.gravity = Gravity.END | Gravity.BOTTOM;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Adding the view's left and top turns view-local touch points into parent
                // coordinates. This keeps the drag steady as the view itself moves.
                int currentX = (int) event.getX() + v.getLeft();
                int currentY = (int) event.getY() + v.getTop();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = currentX;
                        downY = currentY;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP: {
                        int deltaX = currentX - downX;
                        int deltaY = currentY - downY;
                        // A finger moving left (negative deltaX) grows the right margin. Each
                        // margin is clamped to 0 through the layout size minus the view size. For
                        // example, with initialRight 20, a 50px move left gives 70, and a 50px
                        // move right gives -30, clamped to 0.
                        params.rightMargin =
                                Math.min(gameLayout.getWidth() - v.getWidth(), Math.max(0, initialRight - deltaX));
                        params.bottomMargin =
                                Math.min(gameLayout.getHeight() - v.getHeight(), Math.max(0, initialBottom - deltaY));
                        gameLayout.updateViewLayout(debugConsoleView, params);
                        // On release the new margins become the start of the next drag. Movement
                        // under 5px on both axes also counts as a tap and toggles the console.
                        if (MotionEvent.ACTION_UP == event.getAction()) {
                            initialRight = params.rightMargin;
                            initialBottom = params.bottomMargin;
                            // 移动距离很小时视为点击
                            if (Math.abs(deltaX) < 5 && Math.abs(deltaY) < 5) {
                                getMiniAppContext().getDebugWebViewControl().toggleConsole();
                            }
                        }
                        break;
                    }
                }
                // Returning true consumes the whole gesture, so the handle receives every move and
                // the release.
                return true;
            }
        });

        // The info view is only placed if createFpsMonitor already built it with an activity. It
        // gets black text on a mostly transparent white background at the bottom-start corner.
        if (infoTextView != null) {
            infoTextView.setTextColor(Color.BLACK);
            infoTextView.setBackgroundColor(0x2fffffff);
            FrameLayout.LayoutParams infoLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            infoLp.gravity = Gravity.START | Gravity.BOTTOM;
            infoLp.leftMargin = (int) UIUtils.dpToPx(getAppContext(), 10);
            infoLp.bottomMargin = (int) UIUtils.dpToPx(getAppContext(), 15);
            gameLayout.addView(infoTextView, infoLp);
        }
    }

    /**
     * 当前是否启动debug模式
     */
    private boolean isDebugMode() {
        return host.isDebugEnabled();
    }

    /**
     * 创建监控并绑定信息显示 view
     */
    public FpsMonitor createFpsMonitor() {
        // The monitor is returned even without an activity; in that case no info view is attached
        // to it.
        final FpsMonitor monitor = new FpsMonitor(getMiniAppContext(),
                Choreographer.getInstance(), 1000);
        Activity activity = getActivity();
        if (activity != null) {
            infoTextView = new MonitorInfoView(activity);
            monitor.attachView(infoTextView);
        }
        return monitor;
    }

    public void initKeyboardInput() {
        AppBrandLogger.d("tma_XSGameView", "initKeyBoardInputView ");
        Activity activity = getActivity();
        if (activity == null || inputLayout == null || gameLayout == null) {
            return;
        }
        keyboardInputView = new KeyboardInputView(activity);
        // Spans the screen width from UIUtils along the bottom of inputLayout. It stays hidden
        // until shown elsewhere.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(UIUtils.getScreenWidth(getAppContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        keyboardInputView.setVisibility(View.GONE);
        inputLayout.addView(keyboardInputView, lp);
        // When the keyboard dialog closes, the current text is sent to the JS core as
        // onKeyboardComplete.
        KeyboardDialog.setDismissCallback(new KeyboardDialog.DismissCallback() {
            @Override
            public void onDismiss() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("value", keyboardInputView.editText.getText().toString());
                } catch (JSONException e) {
                    AppBrandLogger.e("tma_XSGameView", e);
                }
                getMiniAppContext().getJsBridge().sendMsgToJsCore("onKeyboardComplete", obj.toString());
            }
        });
        keyboardInputView.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits made while inputLayout reports the keyboard inactive are not sent to the
                // JS core.
                if (!inputLayout.isKeyboardActive()) {
                    return;
                }
                JSONObject obj = new JSONObject();
                try {
                    obj.put("value", keyboardInputView.editText.getText());
                } catch (JSONException e) {
                    AppBrandLogger.e("tma_XSGameView", e);
                }
                getMiniAppContext().getJsBridge().sendMsgToJsCore("onKeyboardInput", obj.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Only acts while the input view is visible. Repeat calls after it is hidden send no
        // second onKeyboardComplete.
        if (keyboardInputView != null && keyboardInputView.getVisibility() != View.GONE) {
            KeyboardUtil.hideSoftKeyboard(keyboardInputView.editText, getAppContext());
            keyboardInputView.setVisibility(View.GONE);
            AppBrandLogger.i("tma_XSGameView", "keyboardInputView不为空");
            JSONObject obj = new JSONObject();
            try {
                obj.put("value", keyboardInputView.editText.getText().toString());
            } catch (JSONException e) {
                AppBrandLogger.e("tma_XSGameView", e);
            }
            getMiniAppContext().getJsBridge().sendMsgToJsCore("onKeyboardComplete", obj.toString());
        }
    }

    @Override
    public void onWindowSizeChanged(int w, int h) {
    }

    /**
     * 显示时收起键盘，调试模式下显示调试入口
     */
    public void onShow() {
        // Posted to the UI thread because it changes view visibility. Outside debug mode the debug
        // views keep whatever visibility they had.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
                if (isDebugMode()) {
                    if (debugConsoleView != null) {
                        debugConsoleView.setVisibility(View.VISIBLE);
                    }
                    if (infoTextView != null) {
                        infoTextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 隐藏时收起键盘
     */
    public void onHide() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
            }
        });
    }

    /**
     * 游戏销毁
     */
    public void destroy() {
        // Runs on the UI thread. It resets the keyboard dialog, destroys the debug web view,
        // removes both layouts from whatever parent holds them, and clears the root view and all
        // view fields, so a later attachViews starts again from scratch.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeyboardDialog.reset();
                getMiniAppContext().getDebugWebViewControl().destroyWebView();

                if (inputLayout != null) {
                    ViewParent parent = inputLayout.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(inputLayout);
                    }
                }
                if (gameLayout != null) {
                    ViewParent parent = gameLayout.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(gameLayout);
                    }
                }
                getMiniAppContext().setRootView(null);
                inputLayout = null;
                gameLayout = null;
                keyboardInputView = null;
                startGameButton = null;
                debugConsoleView = null;
                infoTextView = null;
            }
        });
    }

    /**
     * 显示开始按钮
     */
    public void showStartButton() {
        // Does nothing if the button was never created, for example when the start button is
        // disabled or there was no activity.
        if (startGameButton != null) {
            startGameButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Supplied by the game view: the MiniAppContext used for the activity, the JS bridge and the
     * debug control, the action run by the start button, and the debug-mode check.
     */
    public interface GameViewHost {
        MiniAppContext getMiniAppContext();

        void startGame();

        boolean isDebugEnabled();
    }
}
