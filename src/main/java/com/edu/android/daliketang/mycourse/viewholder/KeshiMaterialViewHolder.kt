/*
 * Binds one course material row to its icon, title, size and time views, and on a tap sends the
 * row to a preview chosen by material type. bind stores the url, cover url, title, type and the
 * two ids in fields that the click listener set up in init reads later, so bind must run before
 * the row is tapped. The companion's openPreview can also be called directly, with fromSchema
 * marking that entry path.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.n
import com.bytedance.router.h
import com.edu.android.common.network.NetworkMonitor
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.Material
import com.edu.android.daliketang.mycourse.widget.MaterialImageView
import kotlinx.android.extensions.LayoutContainer

class KeshiMaterialViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private lateinit var url: String
    private var coverUrl: String? = null
    private lateinit var title: String
    private lateinit var materialType: Material.Type
    /**
     * Created on the first findViewById2 call; maps view ids to the views found in containerView.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private lateinit var bankeId: String
    private lateinit var nodeId: String

    init {
        itemView.setOnClickListener {
            // coverUrl is passed as the courseWareId argument; the lateinit fields throw if they
            // are read before bind has run.
            Navigator.openPreview(materialType, itemView, title, url, coverUrl, bankeId, nodeId)
        }
    }

    fun bind(coverUrl: String?, name: String, time: String, size: String, url: String, type: Material.Type, bankeId: String, nodeId: String) {
        this.coverUrl = coverUrl
        this.title = name
        this.url = url
        this.materialType = type
        this.bankeId = bankeId
        this.nodeId = nodeId
        val iconRes = getIconRes(type)
        findViewById2<ImageView>(R.id.imageView2)!!.setImageResource(iconRes)
        this.findViewById2<TextView>(R.id.titleView)!!.text = name
        this.findViewById2<TextView>(R.id.sizeView)!!.text = size
        this.findViewById2<TextView>(R.id.timeView)!!.text = time
        // TextUtils.isEmpty collapses the time view to GONE for an empty time string, so the row
        // leaves no space for it.
        this.findViewById2<TextView>(R.id.timeView)!!.visibility = if (TextUtils.isEmpty(time)) View.GONE else View.VISIBLE
    }

    /**
     * Courseware and PDF share the ic_pdf icon, and each other type has its own drawable.
     */
    private fun getIconRes(type: Material.Type) = when (type) {
        Material.Type.MaterialTypePDF -> R.drawable.ic_pdf
        Material.Type.MaterialTypeAudio -> R.drawable.ic_audio
        Material.Type.MaterialTypeVideo -> R.drawable.ic_video
        Material.Type.MaterialTypeCourseware -> R.drawable.ic_pdf
        Material.Type.MaterialTypePic -> R.drawable.ic_pic
    }

    // Looks up views in the container and caches them by id.
    fun <T : View> findViewById2(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null stored for an id that is not in the layout reads back as null, so that id is
        // searched again on every call.
        if (view == null) {
            view = containerView.findViewById(id)
            viewCache!![id] = view
        }
        // Unchecked cast, so the type argument must match the view's real class or a
        // ClassCastException comes where the result is used.
        return view as T?
    }

    companion object Navigator {
        @JvmStatic
        fun openPreview(type: Material.Type, item: View, title: String, url: String, courseWareId: String?, bankeId: String, nodeId: String, fromSchema: Boolean = false) {
            // Every branch derives enter_from the same way: "schema" when fromSchema is true, else
            // "material_list" when bankeId equals nodeId, else "folder". For example, bankeId "7"
            // with nodeId "7" gives "material_list", and with nodeId "9" it gives "folder".
            when (type) {
                Material.Type.MaterialTypeCourseware -> {
                    // Only this branch adds course_ware_id; apart from that it uses the PDF
                    // branch's path and keys.
                    h.a(item.context, "//pdf/preview/")
                            .a("course_ware_id", courseWareId)
                            .a("title", title)
                            .a("url", url)
                            .a("bankeId", bankeId)
                            .a("nodeId", nodeId)
                            .a("enter_from", if (fromSchema) "schema" else if (TextUtils.equals(bankeId, nodeId)) "material_list" else "folder")
                            .a()
                }
                Material.Type.MaterialTypePDF -> {
                    h.a(item.context, "//pdf/preview/")
                            .a("title", title)
                            .a("url", url)
                            .a("bankeId", bankeId)
                            .a("nodeId", nodeId)
                            .a("enter_from", if (fromSchema) "schema" else if (TextUtils.equals(bankeId, nodeId)) "material_list" else "folder")
                            .a()
                }
                Material.Type.MaterialTypeVideo -> {
                    // Sends url under the key "vid" and leaves out bankeId, unlike the other
                    // branches.
                    h.a(item.context, "//material/video")
                            .a("title", title)
                            .a("vid", url)
                            .a("nodeId", nodeId)
                            .a("enter_from", if (fromSchema) "schema" else if (TextUtils.equals(bankeId, nodeId)) "material_list" else "folder")
                            .a()
                }
                Material.Type.MaterialTypeAudio -> {
                    h.a(item.context, "//material/audio")
                            .a("title", title)
                            .a("url", url)
                            .a("bankeId", bankeId)
                            .a("nodeId", nodeId)
                            .a("enter_from", if (fromSchema) "schema" else if (TextUtils.equals(bankeId, nodeId)) "material_list" else "folder")
                            .a()
                }
                Material.Type.MaterialTypePic -> {
                    // With no connection, n.a is called with the context and a message string, and
                    // no image is shown.
                    if (!NetworkMonitor.isConnected()) {
                        n.a(item.context, "当前网络不可用，请检查网络设置")
                    } else {
                        // The image view is added to the android.R.id.content container found from
                        // the item's root view, so it lies over the current screen rather than
                        // inside the list.
                        val imageView = MaterialImageView(item.context, url, bankeId, nodeId, if (fromSchema) "schema" else if (TextUtils.equals(bankeId, nodeId)) "material_list" else "folder")
                        (item.rootView.findViewById<View>(android.R.id.content) as ViewGroup).addView(imageView)
                    }
                }
            }
        }
    }
}
