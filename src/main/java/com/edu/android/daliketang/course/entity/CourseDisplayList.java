/*
 * Builds the flat list of typed items a course page shows, along with its title and filter
 * options. Callers append content through addModules, addCards, addDoubleCards and addBanner, and
 * every one of them mutates the single items list that getItems returns directly. addBanner
 * inserts at the head, so banner and diamond entries land before anything added earlier. Card
 * pairs become DoubleCourseCard rows whose index counts from 1 within each call or module.
 */
package com.edu.android.daliketang.course.entity;

import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.banner.BannerInfo;
import com.edu.android.course.api.model.CollectionFilterInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class CourseDisplayList {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String title;
    /**
     * Shared by every add method, and getItems hands out this same list, so changes a caller makes
     * to it show here.
     */
    private List<TypedItem> items = new ArrayList<>();

    //过滤条件项
    private CollectionFilterInfo filterInfo;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<TypedItem> getItems() {
        return items;
    }

    /**
     * 把复合模块数据内容，在前端单独展示
     */
    public void addModules(List<CourseModule> modules) {
        // If a patch handles the call, it replaces this whole body.
        if (PatchProxy.proxy(new Object[]{modules}, this, changeQuickRedirect, false, 4115).isSupported) {
            return;
        }
        for (CourseModule courseModule : modules) {
            // A module's own entry is added ahead of its cards only when it asks for its name to
            // be shown.
            if (courseModule.isDisplayModuleName()) {
                items.add(courseModule);
            }

            // Style 2 lays cards out two per row. Any other style adds each card as its own item.
            if (courseModule.getDisplayStyle() == 2) {
                List<CourseCard> lists = courseModule.getCardList();
                int cardSize = lists.size();
                // Row numbers restart at 1 for each module.
                int index = 1;
                {
                    // 每两张卡片合成一行
                    for (int i = 0; i < cardSize; i += 2) {
                        DoubleCourseCard item = new DoubleCourseCard();
                        item.title = lists.get(i).getLabel2();
                        item.subtitle = lists.get(i).getDescription();
                        item.leftCard = lists.get(i);
                        // With an odd count the last row keeps a null rightCard. For example, 5
                        // cards give rows (0,1), (2,3) and (4), indexed 1 to 3.
                        if ((i + 1) < cardSize) {
                            item.rightCard = lists.get(i + 1);
                        }
                        item.index = index;
                        index++;
                        items.add(item);
                    }
                }

            } else {
                items.addAll(courseModule.getCardList());
            }

        }
    }

    public CollectionFilterInfo getFilterInfo() {
        return filterInfo;
    }

    public void setFilterInfo(CollectionFilterInfo filterInfo) {
        this.filterInfo = filterInfo;
    }

    public void addCards(List<CourseCard> courseCards) {
        if (PatchProxy.proxy(new Object[]{courseCards}, this, changeQuickRedirect, false, 4116).isSupported) {
            return;
        }
        items.addAll(courseCards);
    }

    public CourseDisplayList addBanner(BannerInfo bannerInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bannerInfo}, this, changeQuickRedirect, false, 4117);

        if (proxyResult.isSupported) {
            return (CourseDisplayList) proxyResult.result;
        }
        // Tracks where the diamond entry goes: right after the banner when one was inserted,
        // otherwise at the head.
        int position = 0;
        if (bannerInfo.getBannerList() == null || bannerInfo.getBannerList().size() == 0) {
            position = 0;
        } else {
            items.add(0, bannerInfo);
            position = 1;
        }
        if (bannerInfo.getDiamondBannerList() != null && bannerInfo.getDiamondBannerList().size() > 0) {
            DiamondInfo diamondInfo = new DiamondInfo();
            diamondInfo.setBannerItems(bannerInfo.getDiamondBannerList());
            // With both lists non-empty, items becomes [banner, diamond, ...earlier items]. With
            // only diamonds it becomes [diamond, ...].
            items.add(position, diamondInfo);
        }
        return this;
    }

    public void addDoubleCards(List<CourseCard> courseList) {
        if (PatchProxy.proxy(new Object[]{courseList}, this, changeQuickRedirect, false, 4118).isSupported) {
            return;
        }
        // A null list adds nothing, and an empty list adds nothing because the loop never runs.
        if (courseList == null) {
            return;
        }

        int index = 1;
        int cardSize = courseList.size();
        {
            // Same pairing as in addModules: the left card supplies the row's title and subtitle.
            for (int i = 0; i < cardSize; i += 2) {
                DoubleCourseCard item = new DoubleCourseCard();
                item.title = courseList.get(i).getLabel2();
                item.subtitle = courseList.get(i).getDescription();
                item.leftCard = courseList.get(i);
                if ((i + 1) < cardSize) {
                    item.rightCard = courseList.get(i + 1);
                }
                item.index = index;
                index++;
                items.add(item);
            }
        }
    }

}
