/*
 * Shows express_comment_success_layout and offers three ways out. The title bar back icon goes
 * through the activity's back handling, back_tv finishes the activity, and view_comment swaps a
 * new ExpressCommentFragment into fragment_container. It shares the activity-scoped
 * ExpressCommentViewModel with the host.
 */
package com.edu.android.daliketang.mine.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.widget.CommonTitleBar
import com.edu.android.daliketang.mine.R
import com.edu.android.daliketang.mine.viewmdoel.ExpressCommentViewModel

class ExpressCommentSuccessFragment : BaseFragment() {
    private val model : ExpressCommentViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null root and attachToRoot false, the bare layout is returned, and the layout
        // params on its root element are not resolved against the container.
        return inflater.inflate(R.layout.express_comment_success_layout, null, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        requireView()?.findViewById<CommonTitleBar>(R.id.title_bar)?.let {
            it.setBackIconDefault()
            it.setBackClickListener {
                // When the host is ExpressCommentActivity, this runs its fragment back hooks and
                // hides the keyboard, whereas back_tv finishes at once.
                activity?.onBackPressed()
            }
        }
        requireView().findViewById<TextView>(R.id.back_tv).setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.view_comment).setOnClickListener {
            // 替换 fragment
            val newFragment = ExpressCommentFragment()
            // commitNow applies the replacement synchronously. No tag is given, so a lookup by
            // express_comment_fragment will not find the new fragment.
            activity?.supportFragmentManager?.beginTransaction()?.replace(
                R.id.fragment_container,
                newFragment
            )?.commitNow()
        }
    }

}
