/*
 * Decides whether a touched view hierarchy sits at its scroll top or bottom. The two point-based
 * checks walk down from the given view to the visible child under the point, using the hit test to
 * move the point into each child's coordinates. They stop early when a visible view can still
 * scroll or a child is tagged "fixed". The single-view scroll checks use canScrollVertically on
 * API 14 and later, and fall back to list positions or scrollY below that.
 */
package com.scwang.smartrefresh.layout.g;

import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

/**
 * 滚动边界检测工具
 */
public class d {

    /**
     * 递归方式判断是否在顶部
     * 使用递归的方式，不进判断当前点的坐标是否在 View 的可触摸范围，尽可能地向下层找寻存在的触摸点。
     * 比如我们在空白 View 区域按下，有可能在其下层存在 mRefreshContent，而此 RefreshContent 已经滚动顶部。
     * @param content 需要检测的View
     * @param point 需要检测View顶部的坐标
     * @return 是否在顶部
     */
    public static boolean a(@NonNull View content, PointF point) {
        // A visible view that can still scroll up is not at the top, whatever lies under it; an
        // invisible scrollable view falls through to its children.
        if (a(content) && content.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (content instanceof ViewGroup && point != null) {
            ViewGroup group = (ViewGroup) content;
            int count = group.getChildCount();
            PointF pPoint = new PointF();
            // Children are tried from the highest index down, so the one drawn on top wins, and
            // only the first hit is followed.
            for (int i = count; i > 0; i--) {
                View view = group.getChildAt(i - 1);
                if (a(group, view, point.x, point.y, pPoint)) {
                    // A child tagged "fixed" blocks the gesture outright.
                    if ("fixed".equals(view.getTag())) {
                        return false;
                    }
                    // The point is shifted into the child's space for the recursive call, then
                    // shifted back so the caller's PointF ends unchanged.
                    point.offset(pPoint.x,pPoint.y);
                    boolean result = a(view, point);
                    point.offset(-pPoint.x,-pPoint.y);
                    return result;
                }
            }
        }
        // A leaf view, or a group with no visible child under the point, counts as at the top.
        return true;
    }

    /**
     * 递归方式判断是否在底部
     * 使用递归的方式，不进判断当前点的坐标是否在 View 的可触摸范围，尽可能地向下层找寻存在的触摸点。
     * @param content 需要检测的View
     * @param point 需要检测View底部的坐标
     * @param onlyScrollBottom 是否仅检测下拉
     * @return 是否在底部
     */
    public static boolean a(@NonNull View content, PointF point, boolean onlyScrollBottom) {
        if (b(content) && content.getVisibility() == View.VISIBLE) {
            return false;
        }
        // Descent is also skipped when e.b(content) is true.
        if (content instanceof ViewGroup && point != null && !e.b(content)) {
            ViewGroup group = (ViewGroup) content;
            int count = group.getChildCount();
            PointF pPoint = new PointF();
            // Unlike the top check, children are tried from the first index up.
            for (int i = 0; i < count; i++) {
                View view = group.getChildAt(i);
                if (a(group, view, point.x, point.y, pPoint)) {
                    if ("fixed".equals(view.getTag())) {
                        return false;
                    }
                    point.offset(pPoint.x,pPoint.y);
                    boolean result = a(view, point, onlyScrollBottom);
                    point.offset(-pPoint.x,-pPoint.y);
                    return result;
                }
            }
        }
        // With onlyScrollBottom set, a leaf or unmatched group counts as at the bottom; otherwise
        // the result is the up-scroll check on this view.
        return onlyScrollBottom || a(content);
    }

    /**
     * 检测是否还能向上滚动
     * @param content 需要检测的View
     * @return 是否还能向上滚动
     */
    public static boolean a(@NonNull View content) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (content instanceof AbsListView) {
                ViewGroup group = ((ViewGroup) content);
                AbsListView listView = ((AbsListView) content);
                // An empty list reports false. A list can scroll up when an item past position 0
                // is first visible, or the first child's top lies above the top padding.
                return group.getChildCount() > 0
                        && (listView.getFirstVisiblePosition() > 0
                        || group.getChildAt(0).getTop() < content.getPaddingTop());
            } else {
                return content.getScrollY() > 0;
            }
        } else {
            // A negative direction asks about scrolling up.
            return content.canScrollVertically(-1);
        }
    }

    /**
     * 检测是否还能向下滚动
     * @param content 需要检测的View
     * @return 是否还能向下滚动
     */
    public static boolean b(@NonNull View content) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (content instanceof AbsListView) {
                ViewGroup group = ((ViewGroup) content);
                AbsListView listView = ((AbsListView) content);
                int childCount = group.getChildCount();
                // An empty list reports false.
                return childCount > 0 && (listView.getLastVisiblePosition() < childCount - 1
                        || group.getChildAt(childCount - 1).getBottom() > content.getPaddingBottom());
            } else {
                return content.getScrollY() < 0;
            }
        } else {
            // A positive direction asks about scrolling down.
            return content.canScrollVertically(1);
        }
    }

    /**
     * 检测坐标触摸点是否在子View中
     * @param group 父ViewGroup
     * @param child 子View
     * @param x x坐标值
     * @param y y坐标值
     * @param point 坐标缓存
     * @return 是否包含坐标值
     */
    public static boolean a(@NonNull View group, @NonNull View child, float x, float y, PointF point) {
        // Children that are invisible or gone never match the point.
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        float[] localXY = new float[]{x, y};
        // Converts to the child's local space: add the parent's scroll, subtract the child's
        // offset. For x=50, scrollX=0 and left=20, localX is 30, which is inside a child 100 wide.
        localXY[0] += group.getScrollX() - child.getLeft();
        localXY[1] += group.getScrollY() - child.getTop();
        boolean isPointInChild = localXY[0] >= 0 && localXY[1] >= 0
                && localXY[0] < child.getWidth()
                && localXY[1] < child.getHeight();
        if (isPointInChild && point != null) {
            // Stores the delta from parent to child coordinates, here 30 - 50 = -20, which callers
            // add to the point before recursing.
            point.set(localXY[0] - x, localXY[1] - y);
        }
        return isPointInChild;
    }

}
