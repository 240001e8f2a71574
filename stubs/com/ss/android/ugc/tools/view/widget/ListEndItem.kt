// Stand-in for the tools SDK's sticker item widget (com.ss.android.ugc.tools.view.widget.ListEndItem, the name its
// callers use), outside code that can't be had: what a sticker list's view holder binds on its item view (a
// FilterItemView): the sticker's image and name, a loading look while the sticker downloads (the item dimmed) and the
// selected border. Called members only.
package com.ss.android.ugc.tools.view.widget

import android.widget.ImageView

class ListEndItem(val view: FilterItemView) {
    val imageView: ImageView
        get() = view.getImageView()

    var text: CharSequence? = null
        set(value) {
            field = value
            view.setText(value)
        }

    fun setLoading(loading: Boolean) {
        view.alpha = if (loading) 0.5f else 1f
    }

    fun setSelected(selected: Boolean) = view.setCustomSelected(selected)
}
