/*
 * Keeps a stack of FlutterPage objects for one host, built by FlutterPageFactory from a route
 * name, and forwards lifecycle calls and activity results to the current page. The first route
 * comes from the intent's flutter_route extra. pushPage runs attach, onCreate and pushRoute2
 * before the page joins the stack, and popPage runs onLeave, popRoute2 and onHide, then makes the
 * next page down current.
 */
package com.edu.flutter_biz.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Stack;

public class FlutterPageManager {

    private String route;

    private Stack<FlutterPage> pageStack = new Stack<>();

    private FlutterPage currentPage;

    private Activity activity;

    private Fragment fragment;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void initFromIntent(@Nullable Bundle savedInstanceState) {
        // Needs setActivity first; with no activity, nothing is pushed.
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                if (intent.getExtras() != null && intent.getExtras().containsKey("flutter_route")) {
                    route = intent.getExtras().getString("flutter_route");
                }
            }

            pushPage(route);
        }
    }

    public void leaveCurrent() {
        if (currentPage != null) {
            // Only calls onDestroy on the current page; the stack and currentPage stay as they
            // are.
            currentPage.onDestroy();
        }
    }

    public void showCurrent() {
        if (currentPage != null) {
            currentPage.onShow();
        }
    }

    public void resumeCurrent() {
        if (currentPage != null) {
            currentPage.onResume();
        }
    }

    public void pauseCurrent() {
        if (currentPage != null) {
            currentPage.onPause();
        }
    }

    public void clearAll() {
        // Pops one page at a time, so every page gets its leave, route pop and hide calls before
        // the host references are cleared.
        while (!pageStack.empty()) {
            popPage();
        }

        activity = null;
        fragment = null;
    }

    public void popPage() {
        if (pageStack.empty()) {
            return;
        }

        FlutterPage page = pageStack.pop();
        if (page != null) {
            page.onLeave();
            page.popRoute2();
            page.onHide();
        }

        if (pageStack.isEmpty()) {
            currentPage = null;
        } else {
            //恢复上一个页面
            currentPage = pageStack.peek();
        }
    }

    public void pushPage(String route) {
        // currentPage is replaced even when the factory returns null for an unknown route, which
        // leaves no current page while earlier pages stay on the stack.
        currentPage = FlutterPageFactory.createPage(this, route);
        if (currentPage != null) {
            currentPage.attach(activity);
            currentPage.onCreate(null);
            currentPage.pushRoute2();
            pageStack.push(currentPage);
        }
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentPage != null) {
            currentPage.onActivityResult(requestCode, resultCode, data);
        }
    }

    public FlutterPage getCurrentPage() {
        return currentPage;
    }
}
