/*
 * Creates the indicator line and per-page titles for a ViewPager tab strip. It follows the same
 * steps as MyPagerTitleView but uses a lighter unselected title color and returns the
 * MySimplePagerTitleView2 type. Each title's text comes from the list by index, and tapping it
 * selects that pager page.
 */
package com.dorromex.yiguo.widget

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.viewpager.widget.ViewPager

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class MyPagerTitleView2(internal var context: Context) {

    //自定义 LinePagerIndicator
    fun getLinePagerIndicator(): LinePagerIndicator {
        val linePagerIndicator = LinePagerIndicator(context)
        linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
        linePagerIndicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
        linePagerIndicator.lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
        linePagerIndicator.roundRadius = UIUtil.dip2px(context, 4.0).toFloat()
        linePagerIndicator.startInterpolator = AccelerateInterpolator()
        linePagerIndicator.endInterpolator = DecelerateInterpolator(3.0f)
        // The selected title uses the same color, so the line matches the active tab's text.
        linePagerIndicator.setColors(Color.parseColor("#333333"))

        return linePagerIndicator
    }


    fun getSimplePagerTitleView(
        mDataList: List<String>,
        viewpager: ViewPager,
        index: Int
    ): MySimplePagerTitleView2 {

        val simplePagerTitleView = ScaleTransitionPagerTitleView2(context) as MySimplePagerTitleView2
        // An index outside mDataList throws here before any styling is applied.
        simplePagerTitleView.text = mDataList[index]
        simplePagerTitleView.textSize = 20f
        simplePagerTitleView.normalColor = Color.parseColor("#828282")
        simplePagerTitleView.selectedColor = Color.parseColor("#333333")
        // Each call captures its own index, so every title is bound to its own page.
        simplePagerTitleView.setOnClickListener { viewpager.currentItem = index }
        return simplePagerTitleView
    }

}
