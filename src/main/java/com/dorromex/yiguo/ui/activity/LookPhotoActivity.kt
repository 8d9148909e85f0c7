/*
 * Shows a member's album as swipeable pages titled "position/total". initView reads the member id
 * and start index from the intent and requests the album. The presenter answers through setData,
 * which fills the pager and updates the title on each swipe. A payment event repeats the request.
 * Pager videos are released on pause and may handle a back press before the activity closes.
 */
package com.dorromex.yiguo.ui.activity

import androidx.viewpager.widget.ViewPager

import cn.jzvd.JZVideoPlayer

import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.AdapterViewpager
import com.dorromex.yiguo.base.BaseActivity3
import com.dorromex.yiguo.bean.UserInfoBean
import com.dorromex.yiguo.mvp.contract.LookPhotoContract
import com.dorromex.yiguo.mvp.presenter.LookPhotoPresenter
import com.dorromex.yiguo.utils.eventBus.MessageEvent

import kotlinx.android.synthetic.main.activity_look_photo.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

class LookPhotoActivity : BaseActivity3(), LookPhotoContract.View {


    /**
     * Created lazily, but the init block below touches it during construction, so the presenter is
     * attached before any lifecycle callback runs.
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
    var adapter: AdapterViewpager? = null

    override fun initView() {

        // The !! throws if the caller leaves out "member_id", so every launch must supply it.
        member_id = intent.getStringExtra("member_id")!!
        index = intent.getIntExtra("index", 0)
        iv_left.onClick {
            finish()
        }
        mPresenter.getData(member_id)

    }

    override fun setData(info: List<UserInfoBean.AlbumListBean>) {

        adapter = AdapterViewpager(this, info, vp)
        vp.adapter = adapter
        // Set by hand because the listener below is added after currentItem is set, so it does not
        // report the starting page; for index 2 and five items this reads "3/5".
        tv_title.text = "${index + 1}/${info.size}"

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
        // If the video player handles the back press itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Stops any video still playing in the pager once the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView();
    }


}
