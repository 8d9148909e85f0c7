/*
 * Builds MagicIndicator parts for a ViewPager tab strip: one shared line indicator and one title
 * view per page. Both factories use the stored context for dp-to-pixel conversion. The title
 * factory reads the page label by index and wires a click that switches the pager to that page.
 */
package com.dorromex.yiguo.widget

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.viewpager.widget.ViewPager

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class MyPagerTitleView(internal var context: Context) {

    //自定义 LinePagerIndicator
    fun getLinePagerIndicator(): LinePagerIndicator {
        val linePagerIndicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws the line at the lineWidth set below rather than stretching it to the
        // title.
        linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
        // Sizes are given in dp and converted by screen density, e.g. 3 dp becomes 9 px at density
        // 3.
        linePagerIndicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
        linePagerIndicator.lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
        linePagerIndicator.roundRadius = UIUtil.dip2px(context, 4.0).toFloat()
        linePagerIndicator.startInterpolator = AccelerateInterpolator()
        linePagerIndicator.endInterpolator = DecelerateInterpolator(3.0f)
        linePagerIndicator.setColors(Color.parseColor("#333333"))

        return linePagerIndicator
    }


    fun getSimplePagerTitleView(
        mDataList: List<String>,
        viewpager: ViewPager,
        index: Int
    ): MySimplePagerTitleView {

        val simplePagerTitleView = ScaleTransitionPagerTitleView(context) as MySimplePagerTitleView
        // index must be a valid position in mDataList, otherwise the lookup throws
        // IndexOutOfBoundsException.
        simplePagerTitleView.text = mDataList[index]
        simplePagerTitleView.textSize = 20f
        simplePagerTitleView.normalColor = Color.parseColor("#666666")
        simplePagerTitleView.selectedColor = Color.parseColor("#333333")
        // The listener captures index, so tapping this title moves the pager to the matching page.
        simplePagerTitleView.setOnClickListener { viewpager.currentItem = index }
        return simplePagerTitleView
    }

}
