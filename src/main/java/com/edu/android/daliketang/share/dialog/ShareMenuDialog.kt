/*
 * Shows a share menu as a DialogFragment, with one entry per displayable item in a ShareInfo, and
 * hands the tapped item to ShareDispatcher. onCreate sets the dialog style and onCreateView
 * inflates the layout. onViewCreated logs a share_dialog_show event, lays out the row of entries
 * and wires the clicks. If shareInfo or shareListener is missing, it logs an error code and
 * dismisses instead. A tap reaches share(), which notifies the listener, dismisses the dialog and
 * starts the share. Most methods first offer the call to PatchProxy and return early when a patch
 * handles it.
 */
package com.edu.android.daliketang.share.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bytedance.common.utility.n
import com.bytedance.framwork.core.monitor.c
import com.edu.android.common.activity.BaseDialogFragment
import com.edu.android.course.api.bean.ShareInfo
import com.edu.android.course.api.bean.ShareItem
import com.edu.android.daliketang.share.R
import com.edu.android.daliketang.share.ShareListener
import com.edu.android.daliketang.share.bean.BaseMessage
import com.edu.android.daliketang.share.bean.ImageMessage
import com.edu.android.daliketang.share.bean.SocializeResources
import com.edu.android.daliketang.share.bean.WebPageMessage
import com.edu.android.daliketang.share.bitmap.ShareDispatcher
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.jetbrains.anko.dip
import org.json.JSONObject

@SuppressLint("AndroidXValidFragment")
class ShareMenuDialog @JvmOverloads constructor(private val shareInfo: ShareInfo?,
                                                private val shareType: Int,
                                                private val shareListener: ShareListener?,
                                                private var enterFrom:String = "unknown")
    : BaseDialogFragment() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Does nothing once the fragment has no activity. The !! on shareListener holds because
     * entries are only built in onViewCreated when the listener is non-null.
     */
    private fun share(shareItem: ShareItem) {
        if (PatchProxy.proxy(arrayOf(shareItem), this, changeQuickRedirect, false, 15099).isSupported) {
            return
        }
        if (activity == null) {
            return
        }
        shareListener!!.onStart(shareItem.socializeType, shareItem.url)
        dismissAllowingStateLoss()
        // shareType 2 sends the item as an ImageMessage; any other value, including the default 1,
        // sends a WebPageMessage.
        val message: BaseMessage = if (shareType == 2) ImageMessage(shareItem) else WebPageMessage(shareItem)
        ShareDispatcher.startShare(requireActivity(), shareItem.socializeType, message, shareListener)

    }

    /**
     * The no-argument constructor, used when the framework re-creates the fragment, leaves
     * shareInfo and shareListener null, so onViewCreated logs code 1 and dismisses.
     */
    constructor() : this(null, null)

    /**
     * Sets shareType to 1, so a web-page message is sent, and leaves enterFrom as "unknown".
     */
    constructor(info: ShareInfo?, listener: ShareListener?) : this(info, 1, listener)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 15096)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as View
        } else inflater.inflate(R.layout.share_dialog_share_menu, container, false)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 15097).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // The style is set here, before the dialog itself is created, so the share_menu_dialog
        // theme applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.share_menu_dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 15098).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // Both values are required; without a listener, share() would throw on its !! unwrap.
        if (null != shareInfo && shareListener != null) {
            try {
                val extra = JSONObject()
                extra.put("enter_from", enterFrom)
                val dialogEvent = JSONObject()
                // 0 marks a normal show. The else branch reports 1 for a null shareInfo and 2 when
                // only the listener is null.
                dialogEvent.put("share_dialog_show", 0)
                c.a("share", dialogEvent, null, extra)

            } catch (e: Exception) {
            }

            // Only types 1 to 4 are counted here, so this count drives the spacing; a type 5 entry
            // is still shown below but not counted.
            val supportShareMap = ArrayList<ShareItem>()
            shareInfo.items.forEach {
                if (it.socializeType >= 1 && it.socializeType <= 4) {
                    supportShareMap.add(it)
                }
            }

            // Worked example: with 4 counted items, l is 5 and the width taken is dip(366). At
            // density 2 with n.a giving 1440, that is (1440 - 732) / 4 = 177px, above the 48px
            // floor. The integer division drops any remainder.
            val marginLeft = if (supportShareMap.size > 1) {
                val l = supportShareMap.size + 1
                val space = (n.a(context) - view.context.dip(l * 62 + 56)) / (l - 1)
                Math.max(space, view.context.dip(24))
            } else {
                view.context.dip(24)
            }

            // Walks all items rather than the filtered list and skips types without an icon. index
            // is the position in shareInfo.items, so a skipped first item leaves the first visible
            // entry with a left margin.
            shareInfo.items.forEachIndexed { index, it ->
                if (!SocializeResources.ICONS.containsKey(it.socializeType)) return@forEachIndexed
                requireView().findViewById<HorizontalScrollView>(R.id.panelScrollView).visibility = View.VISIBLE
                if (it.socializeType == 5) {
                    // Inflating against panelLayout with attachToRoot false gives the view
                    // LinearLayout margin params, which are cast and edited before addView.
                    val copyItem = LayoutInflater.from(view.context).inflate(R.layout.share_view_panel_item, requireView().findViewById(R.id.panelLayout) as LinearLayout, false)
                    (copyItem.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = if (index == 0) 0 else marginLeft
                    requireView().findViewById<LinearLayout>(R.id.panelLayout).addView(copyItem)
                    // These !! unwraps hold because ICONS has the key, checked above, and labels
                    // holds the same keys 1 to 5.
                    copyItem.findViewById<ImageView>(R.id.ivSocializeIcon).setImageResource(SocializeResources.ICONS[it.socializeType]!!)
                    copyItem.findViewById<TextView>(R.id.tvSocializeName).text = SocializeResources.labels[it.socializeType]!!
                    copyItem.setOnClickListener(ShareItemClickListener(it, this,view,marginLeft))
                } else {
                    val socializeItem = LayoutInflater.from(view.context).inflate(R.layout.share_view_panel_item, requireView().findViewById(R.id.panelLayout) as LinearLayout, false)
                    (socializeItem.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = if (index == 0) 0 else marginLeft
                    requireView().findViewById<LinearLayout>(R.id.panelLayout).addView(socializeItem)
                    socializeItem.findViewById<ImageView>(R.id.ivSocializeIcon).setImageResource(SocializeResources.ICONS[it.socializeType]!!)
                    socializeItem.findViewById<TextView>(R.id.tvSocializeName).text = SocializeResources.labels[it.socializeType]!!
                    socializeItem.setOnClickListener(ShareItemClickListener(it, this,view,marginLeft))
                }
            }

            // A tap anywhere on the outer view dismisses the dialog.
            view.setOnClickListener { dismiss() }
            // consume clicks on the panel so they don't reach the dismissing outer view
            requireView().findViewById<LinearLayout>(R.id.rootView).setOnClickListener { }
            requireView().findViewById<TextView>(R.id.cancelBtn).setOnClickListener { dismiss() }

        } else {
            try {
                val dialogEvent = JSONObject()
                dialogEvent.put("share_dialog_show", if(shareInfo==null) 1 else 2)
                val extra = JSONObject()
                extra.put("enter_from", enterFrom)
                c.a("share", dialogEvent, null, extra)

            } catch (e: Exception) {
            }
            // With nothing valid to show, the event is logged first and the dialog is then closed.
            dismiss()
        }
    }

    /**
     * A nested class, so onClick may call the dialog's private share() method.
     */
    private class ShareItemClickListener internal constructor(private val item: ShareItem,
                                                              private val dialog: ShareMenuDialog,
                                                              private val view: View,
                                                              private val margin: Int) : View.OnClickListener {

        override fun onClick(view: View) {
            // This class uses its own patchRedirect field instead of the dialog's
            // changeQuickRedirect.
            if (PatchProxy.proxy(arrayOf<Any>(view), this, patchRedirect, false, 15104).isSupported) {
                return
            }
            dialog.share(item)

        }

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15103).isSupported) {
            return
        }
        super.onDestroyView()
    }
}
