/*
 * Shows MusicSong items in a RecyclerView and turns taps into selection callbacks. Each bind reads
 * the song's selected and playing flags and styles its row. A playing row shows a progress bar and
 * dims its views. A selected row that is not playing gets a bold, focused name. The adapter keeps
 * currentMusic, the song last bound as selected or last tapped. A tap clears that song's flag,
 * toggles the tapped song and reports the new state to the listener; onClick itself rebinds no
 * row.
 */
package com.edu.android.daliketang.videohomework.ui.music

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.base.videohomwork.model.MusicSong
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.utils.VideoUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

internal class MusicListApdater : ListAdapter<MusicSong, RecyclerView.ViewHolder>(MusicItemDiff()) {
    /**
     * 输出回调
     */
    private var listener: OnSongSelectedListener? = null
    /**
     * 当前被选中的音乐
     */
    private var currentMusic: MusicSong? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates MusicSongViewHolder,
        // whatever the view type.
        bindItem(holder as MusicSongViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createSongViewHolder(parent, viewType)
    }

    fun setListener(listener:OnSongSelectedListener) {
        this.listener = listener
    }

    /**
     * 初始化holder
     */
    fun createSongViewHolder(parent: ViewGroup, viewType: Int): MusicSongViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_music, parent, false)
        return MusicSongViewHolder(itemView)
    }

    /**
     * 填充item信息
     */
    fun bindItem(holder: MusicListApdater.MusicSongViewHolder, position: Int) {
        val model = currentList[position]
        model?.apply {
            // Binding a selected song records it as currentMusic, so a later tap on another row
            // can clear this song's flag.
            if (selected){
                currentMusic = this
            }
            // While playing, the background is marked selected even if the song is not, so the
            // border below also shows; the name keeps whatever bold or focus state it had before.
            if (playing) {
                holder.itemView.findViewById<ProgressBar>(R.id.progress)?. apply {
                    visibility = View.VISIBLE
                }

                holder.itemView.findViewById<TextView>(R.id.musicDuration)?. apply {
                    alpha = 0.8f
                }

                holder.itemView.findViewById<TextView>(R.id.musicName)?. apply {
                    alpha = 0.8f
                    text = name
                }

                holder.itemView.findViewById<SimpleDraweeView>(R.id.musicItemBg)?.apply {
                    alpha = 0.8f
                    isSelected = true
                }
            } else {
                holder.itemView.findViewById<ProgressBar>(R.id.progress)?. apply {
                    visibility = View.GONE
                }
                holder.itemView.findViewById<TextView>(R.id.musicDuration)?. apply {
                    alpha = 1.0f
                }

                holder.itemView.findViewById<TextView>(R.id.musicName)?. apply {
                    alpha = 1.0f
                }

                holder.itemView.findViewById<SimpleDraweeView>(R.id.musicItemBg)?.apply {
                    alpha = 1.0f
                    isSelected = selected
                }

                // The name is set again here; only a selected song gets a bold typeface and
                // becomes focusable, and then it requests focus.
                holder.itemView.findViewById<TextView>(R.id.musicName)?. apply {
                    text = name
                    isSelected = selected
                    if (selected) {
                        typeface = Typeface.DEFAULT_BOLD
                        isFocusable = true
                        requestFocus()
                    } else {
                        typeface = Typeface.DEFAULT
                        isFocusable = false
                    }
                }
            }

            holder.itemView.run {
                val radius = resources.getDimension(R.dimen.video_homework_music_item_radius)
                holder.itemView?.findViewById<SimpleDraweeView>(R.id.musicItemBg)?.apply {
                    // isSelected was set above from playing or selected, so any playing or
                    // selected row gets a bordered outline with rounded corners; every other row
                    // gets the corners alone.
                    if(isSelected) {
                        hierarchy.setRoundingParams(RoundingParams().apply {
                            setBorder(holder.itemView.resources.getColor(R.color.video_homework_border_color), holder.itemView.resources.getDimension(R.dimen.video_homework_border_width))
                            setCornersRadius(radius)
                        })
                    }else {
                        hierarchy.setRoundingParams(RoundingParams().apply {
                            setCornersRadius(radius)
                        })
                    }
                }

            }

            holder.itemView?.findViewById<SimpleDraweeView>(R.id.musicItemBg)?.setImageURI(coverUrl)
            holder.itemView?.findViewById<TextView>(R.id.musicDuration)?. apply {
                text = VideoUtils.formatDuration(model.duration)
            }

            // A new listener is attached on every bind, so the click always acts on the song bound
            // last to this row.
            holder.itemView.setOnClickListener(SongClickListener(model, this@MusicListApdater, holder))
        }
    }

    private class SongClickListener(
        private val song: MusicSong,
        private val adapter: MusicListApdater,
        private val holder: MusicSongViewHolder,
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // Identity check: tapping A then B clears A and selects B, and tapping B again skips
            // the clear, so the toggle below deselects B while currentMusic stays B.
            if (adapter.currentMusic != null && adapter.currentMusic !== song){
                adapter.currentMusic?.selected = false
            }
            adapter.currentMusic = song
            song.selected = !song.selected
            // The listener receives the state after the toggle, so false means the tap deselected
            // this song.
            adapter.listener?.onSongSelected(song.selected, song)
        }

    }

    interface OnSongSelectedListener {
        fun onSongSelected(selected: Boolean, song: MusicSong)
    }

    class MusicItemDiff : DiffUtil.ItemCallback<MusicSong>() {
        fun isSameItem(oldItem: MusicSong, newItem: MusicSong): Boolean {
            // Items match only when they are the same object, so a list of fresh copies of the
            // same songs is treated as entirely new items.
            return oldItem === newItem
        }

        fun isSameContent(oldItem: MusicSong, newItem: MusicSong): Boolean {
            // Content matches when equals holds and the selected flags agree; the playing flag is
            // not compared here.
            return oldItem == newItem && oldItem.selected == newItem.selected
        }

        override fun areItemsTheSame(oldItem: MusicSong, newItem: MusicSong): Boolean {
            return isSameItem(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItem: MusicSong, newItem: MusicSong): Boolean {
            return isSameContent(oldItem, newItem)
        }
    }

    class MusicSongViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView)

    /**
     * Resets both flags on the tracked song only and forgets it; other songs keep their flags, and
     * no row is rebound here.
     */
    fun clearCurrentMusic() {
        currentMusic?.selected = false
        currentMusic?.playing = false
        currentMusic = null
    }
}
