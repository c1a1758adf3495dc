/*
 * RecyclerView adapter whose item 0 is always the header and whose other items depend on two
 * fields. A non-empty themes list wins; otherwise loading picks the loading or empty placeholder.
 * createHeader builds the header's fixed content and thumbnail listeners once per view holder,
 * while bindHeader refreshes the values taken from AppManager on every bind. Clicks go back to
 * AppManager: apply, the menu, a full preview at a thumbnail's index, or a theme's store page.
 */
package com.custom.theme

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import kotlin.math.max

/**
 * The list of the main screen: the full-width header, then a loading item until the theme data
 * arrives, an empty item when it failed, or one item per theme (two to a row).
 */
class ThemeAdapter(private val manager: AppManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val previews = previewImages(manager.activity)
    private var themes: List<Theme> = emptyList()
    /**
     * Starts true so that, before set is first called, position 1 shows the loading item.
     */
    private var loading = true

    fun set(list: List<Theme>) {
        themes = list
        loading = false
        // The item count can change from 2 to 1 + themes.size, so the whole list is rebound.
        notifyDataSetChanged()
    }

    /**
     * The caller notifies the change.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * Header plus at least one item: no themes gives 2 (header and placeholder), four themes give
     * 5.
     */
    override fun getItemCount() = 1 + max(1, themes.size)

    override fun getItemViewType(position: Int) = when {
        position == 0 -> HEADER
        // Checked before loading, so themes already set keep showing even if setLoading(true) is
        // called.
        themes.isNotEmpty() -> THEME
        loading -> LOADING
        else -> EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            HEADER -> R.layout.upper_layout
            THEME -> R.layout.theme
            LOADING -> R.layout.loading
            else -> R.layout.empty
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        // Done at creation, not binding, so rebinding the header does not add its thumbnails a
        // second time.
        if (viewType == HEADER) createHeader(view)

        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView

        when (holder.itemViewType) {
            HEADER -> bindHeader(view)
            THEME -> {
                // Minus one because the header takes position 0.
                val theme = themes[position - 1]

                Picasso.get().load(theme.image).into(view.findViewById<ImageView>(R.id.preview))
                view.findViewById<TextView>(R.id.name).text = theme.name
                view.setOnClickListener { manager.playStore(theme.packageName) }
            }
        }
    }

    /**
     * What the header shows whatever the data: the cover, the logo, the buttons and the previews.
     */
    private fun createHeader(view: View) {
        Picasso.get().load("file:///android_asset/res/cover.webp")
            .into(view.findViewById<ImageView>(R.id.cover))
        view.findViewById<ImageView>(R.id.logo).setImageResource(R.mipmap.application_icon)

        view.findViewById<View>(R.id.btn_apply).setOnClickListener { manager.apply() }
        view.findViewById<View>(R.id.more).setOnClickListener { manager.openMenuLayout(it, true) }

        val list = view.findViewById<LinearLayout>(R.id.previews)
        previews.forEachIndexed { index, image ->
            val preview = LayoutInflater.from(view.context).inflate(R.layout.preview, list, false)
            Picasso.get().load(image).into(preview.findViewById<ImageView>(R.id.preview))
            preview.setOnClickListener { manager.fullPreview(index) }
            list.addView(preview)
        }
    }

    /**
     * What the loaded data changes: the download count and the apply button's look.
     */
    private fun bindHeader(view: View) {
        view.findViewById<TextView>(R.id.downloads).text = manager.dlcount.toString()
        // Dimmed while the launcher that applies the theme is not installed; a tap still tries.
        view.findViewById<View>(R.id.btn_apply).alpha = if (manager.isInstalled()) 1f else 0.5f
    }

    internal companion object {
        const val HEADER = 0
        const val LOADING = 1
        const val THEME = 2
        const val EMPTY = 3
    }
}
