/*
 * Backs an image-picking grid. getCount adds one trailing cell while fewer than nine images are
 * held. getView draws each listed image with a delete mark, and the extra cell as the upload
 * button; removing the image is left to the listener.
 */
package com.dorromex.yiguo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dorromex.yiguo.R
import com.luck.picture.lib.entity.LocalMedia

/**
 * Grid of picked images for a GridView; a cell after the last image adds more, up to nine. A
 * tap on an image's delete mark is reported with its position.
 */
class Album2Adapter(private val context: Context, private val list: MutableList<LocalMedia>?) : BaseAdapter() {
    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(i: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * A null list counts as empty, so the grid then shows only the upload cell.
     */
    private val size get() = list?.size ?: 0

    /**
     * Example: 3 images give 4 cells, the fourth being the upload cell; 9 images give exactly 9
     * cells and no upload cell.
     */
    override fun getCount() = if (size < 9) size + 1 else size

    /**
     * The upload cell lies past the end of the list, so getItem returns null for it.
     */
    override fun getItem(position: Int): Any? = list?.getOrNull(position)

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_album2, parent, false)
        val image = view.findViewById<ImageView>(R.id.iv_img)
        val delete = view.findViewById<ImageView>(R.id.iv_del)
        if (position < size) {
            // Loads the compressed file when there is one and the original path otherwise.
            Glide.with(context).load(list!![position].compressPath ?: list[position].path).into(image)
            delete.visibility = View.VISIBLE
            // The listener is set again on every bind because a recycled cell still carries the
            // listener of the position it showed before.
            delete.setOnClickListener { onItemClickListener?.onItemClick(position) }
        } else {
            image.setImageResource(R.mipmap.com_btn_upload)
            delete.visibility = View.GONE
        }
        return view
    }
}
