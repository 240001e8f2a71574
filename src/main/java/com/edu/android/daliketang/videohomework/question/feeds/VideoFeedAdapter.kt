/*
 * Feeds a ViewPager with one VideoPlayFragment per VideoHwInfo and passes each page its own item
 * plus the shared question title as fragment arguments. The page count follows dataList.
 * setDataList swaps the list and notifies the pager, and because getItemPosition reports every
 * page as gone, all pages are rebuilt from the new list instead of being matched by position.
 * Every method first asks PatchProxy with the shared changeQuickRedirect. When the proxy reports
 * isSupported, the method returns the proxy's result in place of its own body.
 */
package com.edu.android.daliketang.videohomework.question.feeds

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.bytedance.article.common.monitor.stack.b
import com.edu.android.common.activity.BaseFragment
import com.edu.android.daliketang.videohomework.VideoPlayFragment
import com.edu.android.exam.api.VideoHwInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class VideoFeedAdapter(fm: FragmentManager, dataList: List<VideoHwInfo>, questionTitle: String) :
    FragmentStatePagerAdapter(fm) {

    /**
     * Replaced in init by the constructor argument and later by setDataList; the list is stored as
     * given and read by getCount and createFragment.
     */
    private var dataList: List<VideoHwInfo> = ArrayList()
    private var questionTitle = ""

    init {
        this.dataList = dataList
        this.questionTitle = questionTitle
    }

    override fun getItem(i: Int): Fragment {
        return createFragment(i)
    }

    /**
     * Called through getItem for each page the pager needs. position must be below dataList.size,
     * which holds while the pager asks only for positions under getCount; otherwise
     * dataList[position] throws.
     */
    fun createFragment(position: Int): BaseFragment {
        val result = PatchProxy.proxy(
            arrayOf<Any>(
                Integer.valueOf(
                    position
                )
            ), this, changeQuickRedirect, false, 16665
        )
        if (result.isSupported) {
            return result.result as BaseFragment
        }
        val templateFragment = VideoPlayFragment()
        val args = Bundle()
        // Each page gets its own item under the "data" key and the same title under "title", and
        // no other state.
        args.putParcelable("data", this.dataList[position])
        args.putString("title", this.questionTitle)
        templateFragment.setArguments(args)
        return templateFragment
    }

    // POSITION_NONE makes every page be recreated after notifyDataSetChanged().
    override fun getItemPosition(`object`: Any): Int {
        val result = PatchProxy.proxy(arrayOf(`object`), this, changeQuickRedirect, false, 16666)
        if (result.isSupported) {
            return result.result as Int
        }
        return PagerAdapter.POSITION_NONE
    }

    override fun getCount(): Int {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16667)
        // With an empty list this returns 0 and the pager shows no pages.
        return if (result.isSupported) {
            result.result as Int
        } else this.dataList.size
    }

    fun setDataList(dataList: List<VideoHwInfo>) {
        if (PatchProxy.proxy(arrayOf<Any>(dataList), this, changeQuickRedirect, false, 16668).isSupported) {
            return
        }
        // The list must be replaced before notifyDataSetChanged so getCount and the rebuilt pages
        // read the new items; going from 3 items to 5, for example, makes the pager ask for five
        // pages, all created afresh.
        this.dataList = dataList
        notifyDataSetChanged()
    }

    /**
     * This and destroyItem defer to FragmentStatePagerAdapter, which queues fragment adds and
     * removals in a transaction that finishUpdate commits.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val result = PatchProxy.proxy(
            arrayOf<Any>(
                container,
                Integer.valueOf(position)
            ), this, changeQuickRedirect, false, 16669
        )
        if (result.isSupported) {
            return result.result
        }
        return super.instantiateItem(container, position)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (PatchProxy.proxy(
                arrayOf(
                    container,
                    Integer.valueOf(position),
                    obj
                ), this, changeQuickRedirect, false, 16670
            ).isSupported
        ) {
            return
        }
        super.destroyItem(container, position, obj)
    }

    override fun finishUpdate(container: ViewGroup) {
        if (PatchProxy.proxy(arrayOf<Any>(container), this, changeQuickRedirect, false, 16671).isSupported) {
            return
        }
        // Report failures of the pending fragment transaction instead of crashing.
        try {
            super.finishUpdate(container)
        } catch (ex: Exception) {
            b.a(ex, "VideoFeedAdapter---Fragment already added: VideoFeedAdapter")
        }

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
