/*
 * Pages honor rank lists, giving each page a fresh HonorRankFragment whose type argument comes
 * from pageTypes: type 1 is the gold rank and type 2 is the other list. The binder and honor name
 * are set as fragment properties, while the type goes in the arguments bundle.
 */
package com.edu.android.daliketang.mycourse.honor

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.edu.android.daliketang.mycourse.R

class HonorPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val nameBind: HonorNameBinder,
    private val argHonorName: String,
    private val honorType: Int
) : FragmentStatePagerAdapter(fm) {

    private val pageTypes: List<Int>

    init {
        // Honor type 7 only has the gold rank page
        pageTypes = if (honorType == 7) {
            listOf(1)
        } else {
            listOf(1, 2)
        }
    }

    override fun getItem(position: Int): Fragment {
        val honorRankFragment = HonorRankFragment()
        honorRankFragment.listener = nameBind
        honorRankFragment.honorName = argHonorName
        val args = Bundle()
        args.putInt("type", pageTypes[position])
        honorRankFragment.arguments = args
        return honorRankFragment
    }

    override fun getCount(): Int {
        return pageTypes.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Type 1 is titled with gold_rank; for the other page an empty argHonorName gives
        // king_rank, and a name such as "X" gives "X榜".
        return if (pageTypes[position] == 1)
            context.getString(R.string.gold_rank)
        else
            if (argHonorName.isEmpty()) context.getString(R.string.king_rank)
            else argHonorName + "榜"
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
        return POSITION_NONE
    }

}
