/*
 * Keeps a reusable supply of WebViews. preload fills an idle list up to the pool size; obtain
 * hands out an idle view after pointing its ContextProxy at the caller's context, or builds a new
 * one; recycle clears and destroys a finished view. preloadUrl starts a view loading ahead of time
 * and parks it in a URL map that obtainForUrl takes from. Reuse can be turned off for one pool
 * through setEnabled, or for every pool through static flags that checkRecyclable sets from a
 * saved preference or the WebView's Chrome version. attach must run before anything reads the
 * application context.
 */
package com.bytedance.ttwebview.pool;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewPool<WV extends WebView> {

    /**
     * Number of idle views preload aims for; changed through setPoolSize.
     */
    private int mPoolSize = 1;
    private int mMaxPoolSize = 2;
    private boolean mEnabled = true;
    private WebViewFactory<WV> mFactory;
    /**
     * Null until attach runs, so preload, obtain(null), getPrefs and every view creation need
     * attach first.
     */
    private WeakReference<Context> mAppContext;
    private WebViewPoolListener<WV> mListener;

    private List<WV> mIdleViews;
    /**
     * Weak references to the views obtain has handed out; removeFromAll drops a recycled view and
     * prunes cleared entries.
     */
    private List<WeakReference<WV>> mAllViews;
    private Map<String, WV> mViewsByUrl;

    /**
     * Static, so one decision blocks reuse and preloadUrl for every pool in the process.
     */
    private static boolean sDisableReuse;
    private static boolean sRecyclableChecked;

    /**
     * The default factory calls viewClass's public (Context) constructor by reflection; a
     * reflection failure is printed and create returns null.
     */
    public WebViewPool(final Class<? extends WV> viewClass) {
        mFactory = new WebViewFactory<WV>() {
            @Override
            public WV create(Context context) {
                try {
                    return viewClass.getConstructor(Context.class).newInstance(context);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        mIdleViews = new ArrayList<>();
        mAllViews = new ArrayList<>();
        mViewsByUrl = new ConcurrentHashMap<>();
    }

    protected void attach(Context context) {
        mAppContext = new WeakReference<>(context.getApplicationContext());
    }

    public boolean getEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * Creates only the shortfall: with pool size 2 and one idle view the loop runs once, for i =
     * 1. A null view from the factory is skipped, so the list can stay short.
     */
    public WebViewPool<WV> preload() {
        int size = mIdleViews.size();
        for (int i = size; i < mPoolSize; i++) {
            WV view = createView(mAppContext.get());
            if (view != null) {
                mIdleViews.add(view);
            }
        }
        return this;
    }

    /**
     * The ContextProxy wrapper is what lets rebindContext swap the view's base context later.
     */
    private WV createView(Context context) {
        ContextProxy proxy = new ContextProxy(context);
        WV view = mFactory.create(proxy);
        if (mListener != null) {
            mListener.onCreate(view);
        }
        checkRecyclable(view);
        return view;
    }

    public void setFactory(WebViewFactory<WV> factory) {
        if (factory != null) {
            mFactory = factory;
        }
    }

    /**
     * Reuses the first idle view only while this pool is enabled and reuse is not blocked
     * process-wide; every returned view is tracked in mAllViews.
     */
    public WV obtain(Context context) {
        if (context == null) {
            context = mAppContext.get();
        }
        WV webView = null;
        boolean reused = false;
        if (getEnabled() && !sDisableReuse) {
            // The lock is the class object, shared by every pool instance and by removeFromAll.
            synchronized (WebViewPool.class) {
                if (mIdleViews.size() > 0) {
                    webView = mIdleViews.get(0);
                    mIdleViews.remove(0);
                    reused = true;
                }
            }
        }
        if (!reused) {
            webView = createView(new ContextProxy(context));
        } else {
            rebindContext(webView, context);
        }
        synchronized (WebViewPool.class) {
            mAllViews.add(new WeakReference<WV>(webView));
        }
        if (mListener != null) {
            mListener.onObtain(webView);
        }
        return webView;
    }

    /**
     * The view is untracked and destroyed, not put back in the idle list.
     */
    public void recycle(WV webView) {
        removeFromAll(webView);
        resetView(webView);
        webView.destroy();
        if (mListener != null) {
            mListener.onRecycle(webView);
        }
    }

    private void resetView(WebView webView) {
        // Runs before the clearing steps, so it sees the URL the view held when it was handed
        // back.
        disableRecycle(webView);
        webView.stopLoading();
        webView.removeAllViews();
        webView.clearHistory();
        webView.loadUrl("");
    }

    /**
     * While the pool is enabled, a view whose current URL is exactly about:blank turns the pool
     * off and saves recyclable=false, which a later checkRecyclable run reads to block reuse.
     */
    private void disableRecycle(WebView webView) {
        if (!getEnabled()) {
            return;
        }
        if (webView == null) {
            return;
        }
        if (!"about:blank".equals(webView.getUrl())) {
            return;
        }
        setEnabled(false);
        SharedPreferences preferences = getPrefs();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("recyclable", false);
        editor.apply();
    }

    private void removeFromAll(WV webView) {
        if (webView == null) {
            return;
        }
        try {
            synchronized (WebViewPool.class) {
                Iterator<WeakReference<WV>> iterator = mAllViews.iterator();
                while (iterator.hasNext()) {
                    WebView current = iterator.next().get();
                    if (current == null) {
                        iterator.remove();
                        continue;
                    }
                    if (current.equals(webView)) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void preloadUrl(String url) {
        if (sDisableReuse) {
            return;
        }
        if (hasPreloaded(url)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WV webView = obtain(null);
        if (webView == null) {
            return;
        }
        webView.loadUrl(url);
        mViewsByUrl.put(url, webView);
    }

    public boolean hasPreloaded(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return mViewsByUrl.get(url) != null;
    }

    /**
     * A parked view is removed from the map and rebound without a new load; otherwise a view from
     * obtain loads the URL now. An empty URL gives null.
     */
    public WV obtainForUrl(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        WV webView = null;
        if (mViewsByUrl.containsKey(url)) {
            webView = mViewsByUrl.get(url);
            mViewsByUrl.remove(url);
        }
        if (webView == null) {
            webView = obtain(context);
            if (webView != null) {
                webView.loadUrl(url);
            }
        } else {
            rebindContext(webView, context);
        }
        return webView;
    }

    private SharedPreferences getPrefs() {
        return mAppContext.get().getSharedPreferences("WebViewPoolPreferences", Context.MODE_PRIVATE);
    }

    public void setPoolSize(int poolSize) {
        mPoolSize = poolSize;
    }

    private void rebindContext(WebView webView, Context context) {
        if (webView == null) {
            return;
        }
        Context current = webView.getContext();
        if (current instanceof ContextProxy) {
            ((ContextProxy) current).setBaseContext(context);
        }
    }

    /**
     * A saved recyclable=false blocks reuse at once; a null view returns without marking the check
     * done, so the next created view retries it.
     */
    private void checkRecyclable(WebView webView) {
        if (sRecyclableChecked) {
            return;
        }
        SharedPreferences preferences = getPrefs();
        if (!preferences.getBoolean("recyclable", true)) {
            sDisableReuse = true;
            sRecyclableChecked = true;
            return;
        }
        if (webView == null) {
            return;
        }
        sRecyclableChecked = true;
        // The greedy pattern captures the major version after the last Chrome/ token:
        // Chrome/61.0.3163.98 gives 61, inside 59 to 63, so reuse is blocked; Chrome/58.0 gives 58
        // and leaves it on.
        String ua = webView.getSettings().getUserAgentString();
        // Reuse is disabled for WebViews based on Chrome 59 to 63
        Matcher matcher = Pattern.compile(".*Chrome/(\\d+)\\..*").matcher(ua);
        // A user agent without a Chrome token leaves reuse as it was, yet the check still counts
        // as done.
        if (!matcher.matches()) {
            return;
        }
        String chromeVersion = matcher.group(1);
        try {
            int version = Integer.valueOf(chromeVersion);
            sDisableReuse = version >= 59 && version <= 63;
        } catch (Exception e) {}
    }
}
