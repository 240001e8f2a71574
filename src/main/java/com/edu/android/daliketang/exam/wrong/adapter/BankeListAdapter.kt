/*
 * Shows a list of BankeInfo rows, each with a name and a bracketed wrong-question count, and
 * reports taps to a BankeItemClickListener. setBankeList replaces the whole backing list and
 * redraws every row. onBindViewHolder hands each entry to ViewHolder.bind, which makes selected
 * entries bold and gives them a leading icon. Each holder sets its click handler once and reports
 * whichever entry was bound to it last.
 */
package com.edu.android.daliketang.exam.wrong.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.wrong.entity.BankeInfo
import org.jetbrains.anko.g

class BankeListAdapter(private val itemClickListener: BankeItemClickListener) : RecyclerView.Adapter<BankeListAdapter.ViewHolder>() {
    /**
     * Public and mutable, so direct edits do not appear until notifyDataSetChanged runs, which
     * setBankeList does.
     */
    val bankeList = ArrayList<BankeInfo>()

    override fun getItemCount(): Int = bankeList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val res = ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.exam_layout_banke_item, parent, false),
                itemClickListener
        )
        return res
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(bankeList[position])
    }

    fun setBankeList(list: List<BankeInfo>) {
        // Clearing before adding makes this a full replacement, so passing an empty list empties
        // the view.
        this.bankeList.clear()
        this.bankeList.addAll(list)
        notifyDataSetChanged()
    }

    class ViewHolder(view: View, val itemClickListener: BankeItemClickListener) : RecyclerView.ViewHolder(view) {
        /**
         * Set by bind and read by the click handler, so a tap reports the entry last bound to this
         * holder.
         */
        private lateinit var banke: BankeInfo

        private val bankeNameView: TextView = view.findViewById(R.id.tvBankeName)
        private val questionCountView: TextView = view.findViewById(R.id.tvQuestionCount)

        @SuppressLint("SetTextI18n")
        fun bind(banke: BankeInfo) {
            this.banke = banke
            // The first item gets a larger top padding
            val marginDp = if (adapterPosition == 0) 16 else 12
            // Padding is set on every bind, so a recycled holder drops its old value: for example,
            // row 0 gets 16 dp and every later row gets 12 dp, using adapterPosition at bind time.
            itemView.setPadding(0, marginDp.dpToPx(), 0, 0)

            bankeNameView.text = banke.bankeName
            questionCountView.text = "(${banke.wrongQuestionNum})"
            // Both branches set the typeface and the drawable, because a recycled holder would
            // otherwise keep the style of its previous entry.
            if (banke.selected) {
                bankeNameView.typeface = Typeface.DEFAULT_BOLD
                questionCountView.typeface = Typeface.DEFAULT_BOLD
                bankeNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.exam_wrong_questions_banke_all_icon, 0, 0, 0)
            } else {
                bankeNameView.typeface = Typeface.DEFAULT
                questionCountView.typeface = Typeface.DEFAULT
                bankeNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }

        /**
         * Used by bind for the top padding; the result comes from g.a, given the item view's
         * context and this number.
         */
        private fun Int.dpToPx(): Int {
            return g.a(itemView.context, this)
        }

        init {
            // Registered once, at creation. banke must be bound before a tap, because reading an
            // unset lateinit property throws.
            view.setOnClickListener {
                itemClickListener.onBankeClick(banke)
            }
        }
    }

    interface BankeItemClickListener {
        fun onBankeClick(banke: BankeInfo)
    }
}
