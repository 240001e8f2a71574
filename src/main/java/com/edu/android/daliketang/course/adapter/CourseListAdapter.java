/*
 * Maps RecyclerView view-type codes to the item views of a course list. The ViewGroup overload
 * only takes the container's context and defers to the public Context overload, which other
 * adapters such as LinkPurchaseAdapter also call for codes they do not handle. Most views get full
 * width and wrapped height, the banner type additionally gets equal side margins and the listener
 * stored through setOnItemClickListener. Any code not matched falls through to a
 * PlaceholderItemView, so creation never fails on an unknown type.
 */
package com.edu.android.daliketang.course.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.n;
import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.BaseRecycleViewAdapter;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.banner.CourseBannerView;
import com.edu.android.daliketang.course.widget.AdSpaceView;
import com.edu.android.daliketang.course.widget.CourseDataView;
import com.edu.android.daliketang.course.widget.DiamondListView;
import com.edu.android.daliketang.course.widget.DoubleQualityClassView;
import com.edu.android.daliketang.course.widget.EmptyCourseView;
import com.edu.android.daliketang.course.widget.ExperienceCardView;
import com.edu.android.daliketang.course.widget.ExperienceSignCardView;
import com.edu.android.daliketang.course.widget.ExperienceTipCardView;
import com.edu.android.daliketang.course.widget.ModuleTitleView;
import com.edu.android.daliketang.course.widget.NoMoreView;
import com.edu.android.daliketang.course.widget.PlaceholderItemView;
import com.edu.android.daliketang.course.widget.SingleTeacherCard;
import com.edu.android.daliketang.course.widget.card.CollectCardView;
import com.edu.android.daliketang.course.widget.card.CourseCardView;
import com.edu.android.daliketang.course.widget.card.DoubleTeacherCardView;
import com.edu.android.daliketang.course.widget.card.VideoCardView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CourseListAdapter extends BaseRecycleViewAdapter<TypedItem> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Read only when a banner view is created, so it must be set before banner items are built; a
     * later change does not reach banners that already exist.
     */
    private CourseBannerView.OnBannerSelectListener bannerSelectListener;

    /**
     * Despite its name, this sets only the listener given to CourseBannerView instances.
     */
    public void setOnItemClickListener(CourseBannerView.OnBannerSelectListener listener) {
        this.bannerSelectListener = listener;
    }

    @Override
    public AdapterItemView<TypedItem> createItemView(ViewGroup viewGroup, int i) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{viewGroup, Integer.valueOf(i)}, this, patchRedirect, false, 4067);
        if (patchProxyResult.isSupported) {
            return (AdapterItemView) patchProxyResult.result;
        }
        // Views are built from the container's context, so they match its theme.
        return createItemView(viewGroup.getContext(), i);
    }

    public AdapterItemView<TypedItem> createItemView(Context context, int i) {
        AdapterItemView itemView;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, Integer.valueOf(i)}, this, patchRedirect, false, 4068);
        if (patchProxyResult.isSupported) {
            return (AdapterItemView) patchProxyResult.result;
        }
        // Codes form groups: 5 and 6 experience cards, 666 to 668 tip, diamond list and no-more
        // footer, 1 to 10 course card kinds, 100 to 103 banner, module title and empty views.
        if (i == 5) {
            ExperienceCardView experienceCardView = new ExperienceCardView(context);
            // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height, the same pair used for most
            // types below.
            experienceCardView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            itemView = experienceCardView;
        } else if (i == 6) {
            // Unlike the other types, this card is created without layout params.
            itemView = new ExperienceSignCardView(context);
        } else {
            if (i == 666) {
                ExperienceTipCardView experienceTipCardView = new ExperienceTipCardView(context);
                experienceTipCardView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                itemView = experienceTipCardView;
            } else if (i == 667) {
                DiamondListView diamondListView = new DiamondListView(context);
                diamondListView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                itemView = diamondListView;
            } else if (i == 668) {
                NoMoreView noMoreView = new NoMoreView(context);
                noMoreView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                itemView = noMoreView;
            } else {
                // Codes 5 and 6 are taken above, so this switch only sees the other codes from 1
                // to 10.
                switch (i) {
                    case 1: {
                        CollectCardView collectCardView = new CollectCardView(context);
                        collectCardView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                        itemView = collectCardView;
                        break;
                    }
                    case 2: {
                        DoubleTeacherCardView doubleTeacherCardView = new DoubleTeacherCardView(context);
                        doubleTeacherCardView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                        itemView = doubleTeacherCardView;
                        break;
                    }
                    case 3: {
                        SingleTeacherCard singleTeacherCard = new SingleTeacherCard(context);
                        singleTeacherCard.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                        itemView = singleTeacherCard;
                        break;
                    }
                    case 4: {
                        CourseDataView courseDataView = new CourseDataView(context, null);
                        courseDataView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                        itemView = courseDataView;
                        break;
                    }
                    case 7: {
                        AdSpaceView adSpaceView = new AdSpaceView(context);
                        adSpaceView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                        itemView = adSpaceView;
                        break;
                    }
                    case 8: {
                        CourseCardView courseCardView = new CourseCardView(context);
                        courseCardView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                        itemView = courseCardView;
                        break;
                    }
                    case 9: {
                        VideoCardView videoCardView = new VideoCardView(context);
                        videoCardView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                        itemView = videoCardView;
                        break;
                    }
                    case 10: {
                        DoubleQualityClassView doubleQualityClassView = new DoubleQualityClassView(context);
                        doubleQualityClassView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                        itemView = doubleQualityClassView;
                        break;
                    }
                    default:
                        // Reached for every code outside 1 to 10 that was not matched above.
                        switch (i) {
                            case 100: {
                                CourseBannerView courseBannerView = new CourseBannerView(context);
                                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -2);
                                // The left margin is the int value of n.b for the context and 16,
                                // and the right margin copies it, so the banner is inset equally
                                // on both sides.
                                layoutParams.leftMargin = (int) n.b(context, 16.0f);
                                layoutParams.rightMargin = layoutParams.leftMargin;
                                courseBannerView.setLayoutParams(layoutParams);
                                // Passes whatever listener is stored now, possibly null if
                                // setOnItemClickListener was never called.
                                courseBannerView.setOnBannerSelectListener(this.bannerSelectListener);
                                itemView = courseBannerView;
                                break;
                            }
                            case 101: {
                                ModuleTitleView moduleTitleView = new ModuleTitleView(context);
                                moduleTitleView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                                itemView = moduleTitleView;
                                break;
                            }
                            // Codes 102 and 103 produce the same empty view; any difference
                            // between them must come from the bound data.
                            case 102:
                            case 103: {
                                EmptyCourseView emptyCourseView = new EmptyCourseView(context);
                                emptyCourseView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                                itemView = emptyCourseView;
                                break;
                            }
                            default:
                                // Any other code, for example 0 or an unhandled code forwarded by
                                // another adapter such as 11307, gets a placeholder instead of an
                                // exception.
                                itemView = new PlaceholderItemView(context, null);
                                break;
                        }
                }
            }
        }
        // Every branch assigns itemView, so a non-null view is always returned unless the patch
        // path returns early.
        return itemView;
    }
}
