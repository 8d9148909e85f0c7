/*
 * Plays a video in a MyJzvdStd player. The video URL and the thumbnail URL come from intent
 * extras, and the thumbnail is loaded with Glide. Back presses go to JZVideoPlayer first, and
 * pausing releases all players. The presenter is attached at construction and detached in
 * onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import cn.jzvd.JZVideoPlayer
import com.bumptech.glide.Glide
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.VideoplayContract
import com.dorromex.yiguo.mvp.presenter.VideoplayPresenter
import com.dorromex.yiguo.utils.MyJzvdStd
import kotlinx.android.synthetic.main.activity_videoplay.*
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick

class VideoplayActivity : BaseActivity(), VideoplayContract.View {

    override fun start() {
    }

    override fun setData(info: String) {
    }

    private val mPresenter by lazy { VideoplayPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
    }

    override fun initData() {
        //准备参数
        var topimgs = intent.getStringExtra("video_thumb")
        val title = intent.getStringExtra("video_url")
        val jzvdStd:MyJzvdStd =  find(R.id.videoplayer)
        // Passes the video_url extra, held in title, as the first setUp argument.
        jzvdStd.setUp(title, 0, "")


        Glide.with(this).load(topimgs).into(jzvdStd.thumbImageView)
    }

    override fun onBackPressed() {
        // When JZVideoPlayer.backPress() returns true, the press is consumed and the activity
        // stays open.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releasing here stops playback whenever the activity is paused, not only when it is
        // destroyed.
        JZVideoPlayer.releaseAllVideos()

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_videoplay
    }
}
