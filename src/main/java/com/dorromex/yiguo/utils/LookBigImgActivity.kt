/*
 * Builds one ImageView per URL from the intent, hands the views to a ViewPager through
 * MyImageAdapter, and keeps the title showing the page number.
 */
package com.dorromex.yiguo.utils

import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.MyImageAdapter
import com.dorromex.yiguo.base.BaseActivity3
import kotlinx.android.synthetic.main.activity_look_home_imag.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Full-screen pages of the image URLs in "imgBeen", opened at "position", with a one-based counter.
 */
class LookBigImgActivity : BaseActivity3() {
    override fun layoutId() = R.layout.activity_look_home_imag

    override fun initView() {
        iv_left.onClick { finish() }
        val views = ArrayList<View>()
        // A missing extra gives no pages instead of a crash.
        for (url in intent.getStringArrayListExtra("imgBeen") ?: arrayListOf<String>()) {
            val iv = ImageView(this)
            XImage.loadImage(iv, url)
            views.add(iv)
        }
        vp.adapter = MyImageAdapter(views)
        vp.currentItem = intent.getIntExtra("position", 0)
        // The counter reads currentItem back instead of the extra, so it matches the page the
        // pager actually opened; position 2 of five URLs shows "3/5".
        tv_title.text = "${vp.currentItem + 1}/${views.size}"
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tv_title.text = "${position + 1}/${views.size}"
            }
        })
    }

    /**
     * All the work happens in initView, so this hook and start have nothing to do.
     */
    override fun initData() {
    }

    override fun start() {
    }
}
