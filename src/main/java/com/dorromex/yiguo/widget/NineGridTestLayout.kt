/*
 * Lays image children out in a fixed three-column grid of square cells with a 4 dp gap. setUrlList
 * rebuilds the children from scratch, onMeasure sizes the cells from the width it is given, and
 * onLayout places child i at column i % 3 and row i / 3.
 */
package com.dorromex.yiguo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.dorromex.yiguo.utils.LookBigImgActivity
import com.dorromex.yiguo.utils.XImage
import org.jetbrains.anko.startActivity

/**
 * A post's images in rows of three square cells, at most nine unless setIsShowAll(true); a tap
 * opens them full screen at the tapped one.
 */
class NineGridTestLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    private var showAll = false
    private val gap = (4 * resources.displayMetrics.density).toInt()

    /**
     * Only setUrlList reads this flag, so it must be set before the list.
     */
    fun setIsShowAll(isShowAll: Boolean) {
        showAll = isShowAll
    }

    fun setUrlList(urlList: List<String>) {
        removeAllViews()
        val urls = ArrayList(urlList)
        for (i in 0 until if (showAll) urls.size else minOf(urls.size, 9)) {
            val iv = ImageView(context)
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            XImage.loadImage(iv, urls[i])
            // The viewer gets the whole list, even past nine images, and opens at the tapped
            // index.
            iv.setOnClickListener { context.startActivity<LookBigImgActivity>("imgBeen" to urls, "position" to i) }
            addView(iv)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // With a width of 300 px and a 4 px gap, cells are 97 px; five images make two rows, 2*97
        // + 4 = 198 px tall.
        val cell = (width - 2 * gap) / 3
        val rows = (childCount + 2) / 3
        val spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) getChildAt(i).measure(spec, spec)
        // No images give zero height, and the parent's height spec is not used.
        setMeasuredDimension(width, if (rows == 0) 0 else rows * cell + (rows - 1) * gap)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // With those numbers, child 4 lands in column 1, row 1: x = y = 97 + 4 = 101.
            val x = i % 3 * (child.measuredWidth + gap)
            val y = i / 3 * (child.measuredHeight + gap)
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
        }
    }
}
