/*
 * Shows a member's album in a pager with a "position/total" title, using AdapterViewpager22 for
 * the pages. initView takes the member id and start index from the intent and asks the presenter
 * for the album. setData then builds the adapter, jumps to the start index and updates the title
 * as pages change. A payment event on the bus repeats the request. Video playback is released on
 * pause and may handle a back press before the activity closes.
 */
package com.dorromex.yiguo.ui.activity

import androidx.viewpager.widget.ViewPager

import cn.jzvd.JZVideoPlayer

import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.AdapterViewpager22
import com.dorromex.yiguo.base.BaseActivity3
import com.dorromex.yiguo.bean.UserInfoBean
import com.dorromex.yiguo.mvp.contract.LookPhotoContract
import com.dorromex.yiguo.mvp.presenter.LookPhotoPresenter
import com.dorromex.yiguo.utils.eventBus.MessageEvent

import kotlinx.android.synthetic.main.activity_look_photo.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

class LookPhotoActivity2 : BaseActivity3(), LookPhotoContract.View {


    /**
     * Lazy, yet the init block touches it during construction, so attaching happens before
     * initView calls getData.
     */
    private val mPresenter by lazy { LookPhotoPresenter(this) }
    override fun layoutId(): Int {

        return R.layout.activity_look_photo
    }

    init {
        mPresenter.attachView(this)
    }

    var member_id = ""
    var index = 0
    var lists: List<UserInfoBean.AlbumListBean>? = null
    var adapter: AdapterViewpager22? = null

    override fun initView() {

        // Throws through !! when the intent has no "member_id".
        member_id = intent.getStringExtra("member_id")!!
        index = intent.getIntExtra("index", 0)
        iv_left.onClick {
            finish()
        }
        mPresenter.getData(member_id)

    }

    override fun setData(info: List<UserInfoBean.AlbumListBean>) {

        adapter = AdapterViewpager22(this, info, vp)
        vp.adapter = adapter
        // Written directly because the page listener is registered only after currentItem is set;
        // index 0 with four items shows "1/4".
        tv_title.text = "${index + 1}/${info.size}"

        // Keeps one page on each side of the shown page built while swiping.
        vp.offscreenPageLimit = 1
        vp.currentItem = index

        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

                tv_title.text = "${position + 1}/${info.size}"

            }
        })


    }

    override fun initData() {

    }

    override fun useEventBus(): Boolean {
        return true
    }

    // Reload the album once a payment has gone through
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.mesage == "支付成功") {

            mPresenter.getData(member_id)
        }

    }

    override fun start() {
    }

    override fun onBackPressed() {
        // A true result means the player handled the back press, so the activity is not finished.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        JZVideoPlayer.releaseAllVideos();
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView();
    }


}
