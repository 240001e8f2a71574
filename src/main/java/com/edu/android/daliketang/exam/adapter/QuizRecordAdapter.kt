/*
 * Supplies four pager pages of quiz records, one for each ClassQuizRecordViewModel.Type in the
 * order of types. Each page is a fresh QuizListFragment that receives its type's v value under
 * "quiz_list_type". getPageTitle maps the same type to its string resource.
 */
package com.edu.android.daliketang.exam.adapter

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.fragment.QuizListFragment
import com.edu.android.daliketang.exam.viewmodel.ClassQuizRecordViewModel

class QuizRecordAdapter (
    private val context: Context,
    fm: FragmentManager
): FragmentStatePagerAdapter(fm) {
    /**
     * This order fixes the tab order and which type each position's fragment and title use.
     */
    private var types = listOf(
        ClassQuizRecordViewModel.Type.ALL, ClassQuizRecordViewModel.Type.WRONG,
        ClassQuizRecordViewModel.Type.RIGHT, ClassQuizRecordViewModel.Type.UNFINISHED
    )

    override fun getItem(position: Int): Fragment {
        return QuizListFragment().apply {
            arguments = Bundle().apply {
                putInt("quiz_list_type", types[position].v)
            }
        }
    }

    /**
     * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so all
     * fragments are recreated.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getCount(): Int {
        return types.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (types[position]) {
            ClassQuizRecordViewModel.Type.ALL -> context.getString(R.string.quiz_all)
            ClassQuizRecordViewModel.Type.RIGHT -> context.getString(R.string.quiz_right)
            ClassQuizRecordViewModel.Type.WRONG -> context.getString(R.string.quiz_wrong)
            ClassQuizRecordViewModel.Type.UNFINISHED -> context.getString(R.string.quiz_unfinished)
        }
    }
}
