/*
 * Keeps one static stack of page names shared by all callers until clear empties it; navigate adds
 * or trims entries and getPreviousPage reads the one just below the top.
 */
package com.android.ttcjpaysdk.base;

import android.text.TextUtils;

import java.util.Stack;

public class PageStack {
    private static Stack<String> pages = new Stack();

    // Pushes a new page, or pops back down to the page if it is already on the stack.
    public static void navigate(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        int search = search(str);
        if (search == -1) {
            push(str);
        } else if (search > 1) {
            while (!str.equals(peek()) && !isEmpty()) {
                pop();
            }
        }
    }

    public static String getPreviousPage() {
        if (pages.size() > 1) {
            return pages.get(pages.size() - 2);
        }
        return null;
    }

    private static int search(String str) {
        return pages.search(str);
    }

    private static String pop() {
        return pages.isEmpty() ? null : pages.pop();
    }

    private static String peek() {
        return pages.isEmpty() ? null : pages.peek();
    }

    private static void push(String str) {
        pages.push(str);
    }

    public static boolean isEmpty() {
        return pages.isEmpty();
    }

    public static void clear() {
        pages.clear();
    }
}
