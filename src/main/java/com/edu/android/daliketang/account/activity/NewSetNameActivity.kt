/*
 * Shows a bottom-anchored screen whose navigation graph starts at password setup or name entry,
 * depending on the is_set_password extra. onPrepare sets the layout, chooses the start destination
 * and sizes the window. finish() plays the exit animation and opens the pending to_page route,
 * taking over that step from the login screen when it routes here.
 */
package com.edu.android.daliketang.account.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup

import androidx.navigation.fragment.NavHostFragment

import com.bytedance.common.utility.n
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.interceptor.ClassroomNameInterceptor
import com.edu.android.daliketang.account.R
import com.edu.android.utils.ResourceUtils

@RouteUri("//account/setname")
class NewSetNameActivity : BaseActivity() {
    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean = false


    override fun initViews() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        this.transitionType = 1
        super.onCreate(savedInstanceState)
        this.applyTransition(R.anim.push_bottom_in, 0)
    }

    override fun onPrepare() {
        this.setContentView(R.layout.account_set_name_act)

        // Defaults to name entry when the intent or the extra is missing.
        var isSetPassword = false
        intent?.let {
            isSetPassword = it.getBooleanExtra("is_set_password", false)
        }
        val hostFragment =
            supportFragmentManager.findFragmentById(R.id.navHostFragmentContainer) as NavHostFragment?
        hostFragment?.let { fragment ->
            val navController = fragment.navController
            navController?.let {
                // The start destination is chosen on the inflated graph before setGraph, so the
                // chosen fragment is the first one shown.
                val navGraph = it.navInflater.inflate(R.navigation.account_set_name_navigation)
                if (isSetPassword) {
                    navGraph.setStartDestination(R.id.firstSetPasswordFragment)
                } else {
                    navGraph.setStartDestination(R.id.setNameFragment)
                }
                it.setGraph(navGraph)
            }
        }

        val window = this.getWindow()
        if (window != null) {
            val height = n.b(BaseApplication.getInstance())
            val marginHeight = ResourceUtils.dpToPx(39f)
            // Leaves a 39dp gap above the bottom-aligned window. For example, a height of 2000 px
            // at 3x density gives 2000 - 117 = 1883 px.
            val params = height - marginHeight
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, params)
            window.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onBackPressed() {
        // Back always goes through finish(), so to_page still opens when the user leaves.
        finish()
    }

    override fun finish() {
        super.finish()
        applyTransition(0, R.anim.push_bottom_out)

        val routeString = intent?.getStringExtra("to_page")
        // An empty or unknown route opens nothing. A found route is removed once opened so it is
        // not opened again.
        if (!TextUtils.isEmpty(routeString)) {
            val routeBuilder = ClassroomNameInterceptor.getInstance().getRoute(routeString)
            if (routeBuilder != null) {
                RouteOpener.openRoute(this, routeBuilder)
                ClassroomNameInterceptor.getInstance().removeRoute(routeString)
            }
        }
    }

    // The injected stop handler calls back into callSuperOnStop().
    override fun onStop() {
        NewSetNameActivityInjector.hookPreDraw(this)
    }

    /**
     * onStop never calls super itself, so the base onStop runs only through this method.
     */
    fun callSuperOnStop() {
        super.onStop()
    }
}
