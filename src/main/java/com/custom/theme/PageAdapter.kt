/*
 * Pager adapter for the full-size preview overlay. Each page is a freshly inflated view whose
 * image Picasso loads from the shared previewImages list, and the page view itself serves as the
 * pager's item key.
 */
package com.custom.theme

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.squareup.picasso.Picasso

/**
 * The full-size previews in the pager of the preview overlay. Tapping a page closes the overlay.
 */
class PageAdapter(private val manager: AppManager) : PagerAdapter() {

    /**
     * Read once here; since previewImages sorts the names, page i shows the same file as header
     * thumbnail i.
     */
    private val images = previewImages(manager.activity)

    override fun getCount() = images.size

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(container.context).inflate(R.layout.preview_full, container, false)
        Picasso.get().load(images[position]).into(page.findViewById<ImageView>(R.id.preview))
        page.setOnClickListener { manager.onClose() }

        // inflate was told not to attach, so the page is added here and removed again in
        // destroyItem.
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}

/**
 * The preview images in assets/res/ (the files whose names start with "preview"), as Picasso loads
 * them. The header and the pager show the same list, so a thumbnail's index is its page.
 */
internal fun previewImages(context: Context) =
    context.assets.list("res")!!.filter { it.startsWith("preview") }.sorted()
        .map { "file:///android_asset/res/$it" }
