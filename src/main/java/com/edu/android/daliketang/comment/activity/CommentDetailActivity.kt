/*
 * Shows the comment detail screen for the `//comment/detail` route. It places a
 * `CommentDetailFragment` in the fragment container, gives the fragment a copy of the launching
 * intent's extras as its arguments and sets the screen title.
 */
package com.edu.android.daliketang.comment.activity

import android.os.Bundle

import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.comment.R
import com.edu.classroom.comment.ui.fragment.CommentDetailFragment

@RouteUri("//comment/detail")
class CommentDetailActivity : BaseActivity() {

    override fun setupContent() {
        setContentView(R.layout.fragment_activity)
        val fragment = CommentDetailFragment()

        val bundle = intent.extras
        // The `Bundle` copy constructor gives the fragment its own arguments bundle, holding the
        // same entries as the intent extras.
        fragment.arguments = Bundle(bundle)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, fragment, "comment_detail_fragment")
            commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "查看评价"
    }
}
