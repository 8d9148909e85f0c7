/*
 * Shows a swipeable full-screen viewer over a list of home feed items passed in through the
 * intent, opening at the tapped position. initView builds one page per item, showing either an
 * image or a video player with its thumbnail. It hands the pages to a ViewPager adapter and keeps
 * a "position/total" title in sync as pages change. The presenter is attached when the instance is
 * constructed and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.MyImageAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.HomeChildBean
import com.dorromex.yiguo.mvp.contract.LookHomeImagContract
import com.dorromex.yiguo.mvp.presenter.LookHomeImagPresenter
import com.dorromex.yiguo.utils.MyJzvdStd
import com.dorromex.yiguo.utils.XImage
import kotlinx.android.synthetic.main.activity_look_home_imag.*
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick

//大图
class LookHomeImagActivity : BaseActivity(), LookHomeImagContract.View {
    private val mPresenter: LookHomeImagPresenter by lazy { LookHomeImagPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: String) {
    }

    override fun start() {
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        // The index falls back to 0 when the extra is absent, but the list extra must be present
        // and be a MutableList of DynamicListBean, or the cast throws.
        var index = intent.getIntExtra("index", 0)
        var list = intent.getSerializableExtra("list") as MutableList<HomeChildBean.DynamicListBean>
        var viewsList = ArrayList<View>()
        // Every page is inflated up front, before the pager is shown.
        for (i in list.indices) {
            var view = View.inflate(this, R.layout.home_big_img, null)
            var iv = view.find<ImageView>(R.id.iv_img)
            var vv = view.find<MyJzvdStd>(R.id.vv)
            // Only type "1" is treated as an image; any other value goes to the video branch.
            if (list[i].type == "1") {
                iv.visibility = View.VISIBLE
                vv.visibility = View.GONE
                XImage.loadImage(iv, list[i].img_url)
            } else {
                vv.visibility = View.VISIBLE
                iv.visibility = View.GONE
                vv.setUp(list[i].img_url, 0, "");
                Glide.with(this).load(list[i].img_url_thumb)
                    .into(vv.thumbImageView)
            }
            viewsList.add(view)
        }
        var adapter = MyImageAdapter(viewsList)
        vp.adapter = adapter
        vp.currentItem = index
        // The title is one-based, so index 2 in a list of 5 shows "3/5".
        tv_title.text = "${index + 1}/${viewsList.size}"
        // Only onPageSelected acts. Its total uses list.size, which equals the page count because
        // one page is built per item.
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                //页面切换后调用
                tv_title.text = "${position + 1}/${list.size}"
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

    }

    override fun layoutId(): Int {
        return R.layout.activity_look_home_imag
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
