/*
 * Shows a list of Keci items in a RecyclerView, each with its title, the cover of its first Keshi
 * and a status marker, and keeps track of one selected item. onBindViewHolder draws the selected
 * row with an animated doingView and a bold title. Every other row gets an icon or a text chosen
 * by videoClassStatus. A click goes through KeciClickListener, which accepts only items whose
 * keciOpenStatus is 3, stores the position in the adapter, redraws all rows and then tells the
 * OnKeciSelectedListener. The list changes only through setKeciList, and the selected position
 * only through setSelectedPosition, which the click path also uses.
 */
package com.edu.android.daliketang.mycourse.adapter

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.common.utility.n as ToastUtils
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.Keci
import com.edu.android.mycourse.api.model.Keshi
import com.facebook.drawee.view.SimpleDraweeView

class QualityDetailAdapter constructor(private val context: Context, private val keciId: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Index into keciList of the highlighted row; -1 means no row is highlighted, because no bound
     * position can equal it.
     */
    private var selectedPosition = -1
    private var listener: OnKeciSelectedListener? = null
    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Only stores the index; the caller must then call notifyDataSetChanged, as KeciClickListener
     * does, for the rows to be redrawn.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun setListener(listener: OnKeciSelectedListener?) {
        this.listener = listener
    }

    fun getListener(): OnKeciSelectedListener? {
        return listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val keshiView =
            LayoutInflater.from(context).inflate(R.layout.course_album_item_layout, parent, false)
        // The holder adds no fields, so onBindViewHolder looks up every child view with
        // findViewById on each bind.
        return object : RecyclerView.ViewHolder(keshiView) {}
    }

    val keciList: MutableList<Keci> = ArrayList()

    override fun getItemCount(): Int {
        return keciList.size
    }

    /**
     * Copies the given items into the adapter's own list; selectedPosition is not reset, so it
     * keeps pointing at the same index in the new list.
     */
    fun setKeciList(keciList: List<Keci>) {
        this.keciList.clear()
        this.keciList.addAll(keciList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val keci: Keci = keciList[position]
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.titleView).text = keci.keciName
        // Each Keci needs at least one Keshi, and the cover shown is the first one's.
        val keshi: Keshi = keci.keshiList[0]
        itemView.findViewById<SimpleDraweeView>(R.id.imageView).setImageURI(keshi.coverUrl)
        // Rows are recycled, so every status marker is hidden first and only the one that applies
        // is shown again below.
        itemView.findViewById<ImageView>(R.id.inPremiereView).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.toWatchedView).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.doneView).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.premiereTimeText).visibility = View.GONE
        if (selectedPosition == position) {
            itemView.findViewById<ImageView>(R.id.doingView).visibility = View.VISIBLE
            (itemView.findViewById<ImageView>(R.id.doingView).drawable as AnimationDrawable).start()
            itemView.findViewById<TextView>(R.id.titleView)
                .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            itemView.findViewById<TextView>(R.id.titleView)
                .setTextColor(ContextCompat.getColor(itemView.context, R.color.font_color_f5))
        } else {
            // Status 1 shows the status text, and 2, 3 and 4 show toWatchedView, inPremiereView
            // and doneView; a null status or any other value leaves all markers hidden.
            when (keci.videoClassStatusDesc?.videoClassStatus) {
                1 -> {
                    itemView.findViewById<TextView>(R.id.premiereTimeText).text =
                        keci.videoClassStatusDesc!!.statusDesc
                    itemView.findViewById<TextView>(R.id.premiereTimeText).visibility = View.VISIBLE
                }
                2 -> {
                    itemView.findViewById<ImageView>(R.id.toWatchedView).visibility = View.VISIBLE
                }
                3 -> {
                    itemView.findViewById<ImageView>(R.id.inPremiereView).visibility = View.VISIBLE
                }
                4 -> {
                    itemView.findViewById<ImageView>(R.id.doneView).visibility = View.VISIBLE
                }
            }
            itemView.findViewById<ImageView>(R.id.doingView).visibility = View.GONE
            (itemView.findViewById<ImageView>(R.id.doingView).drawable as AnimationDrawable).stop()
            itemView.findViewById<TextView>(R.id.titleView)
                .setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            itemView.findViewById<TextView>(R.id.titleView).setTextColor(ContextCompat.getColor(itemView.context, R.color.font_color_f0))
        }
        // The position is captured at bind time, and each bind replaces the previous click
        // listener with a fresh one.
        itemView.setOnClickListener(KeciClickListener(itemView, this, keci, position))
    }

    interface OnKeciSelectedListener {
        fun onKeciSelected(keci: Keci)
    }

    private class KeciClickListener internal constructor(
        private val view: View,
        private val adapter: QualityDetailAdapter,
        private val keci: Keci,
        private val position: Int
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // Only items with keciOpenStatus 3 can be selected; for any other value a message is
            // passed to ToastUtils.a and the selection stays unchanged.
            if (keci.keciOpenStatus != 3) {
                ToastUtils.a(view.context, "未到首播时间")
                return
            }
            adapter.setSelectedPosition(position)
            // A full refresh redraws both the newly selected row and the one selected before, e.g.
            // moving from 2 to 5 rebinds both rows.
            adapter.notifyDataSetChanged()

            val listener: OnKeciSelectedListener? = adapter.getListener()
            // The listener is told after the redraw is requested; with no listener set, the
            // selection still changes.
            listener?.onKeciSelected(keci)
        }
    }
}
