/*
 * Shows a blurred frame of a video, and when the user taps it, plays the video in place. initData
 * reads video_url, record_id and type from the intent. The tap hides the preview, sends a
 * destroy_photo request through VideoSeePresenter and starts the JZVideoPlayer. The presenter is
 * attached at construction and detached in onDestroy, and players are released on every pause.
 */
package com.dorromex.yiguo.ui.activity

import android.view.View

import com.bumptech.glide.Glide
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity4
import com.dorromex.yiguo.mvp.contract.VideoSeeContract
import com.dorromex.yiguo.mvp.presenter.VideoSeePresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.XImage
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_video_see.*

import org.jetbrains.anko.sdk27.coroutines.onClick

import cn.jzvd.JZVideoPlayer

class VideoSeeActivity : BaseActivity4(), VideoSeeContract.View {
    var state_video = 0
    private val mPresenter: VideoSeePresenter by lazy { VideoSeePresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "视频"
    }

    /**
     * An object-storage processing query appended to the video URL so image loaders get a still
     * frame; it is not added when the URL already carries those snapshot parameters.
     */
    var hz = "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto"
    override fun initData() {
        // All three extras must be present; a missing one throws here, before any view is set up.
        videoUrl = intent.getStringExtra("video_url")!!
        record_id = intent.getStringExtra("record_id")!!
        type = intent.getStringExtra("type")!!
        if (videoUrl != null && videoUrl.contains("t_1000,m_fast"))
            XImage.loadImageBlur(iv_img, videoUrl)
        else
            XImage.loadImageBlur(iv_img, videoUrl + hz)
        rl.onClick {
            rl.visibility = View.GONE
            jz_video.visibility = View.VISIBLE
            //销毁照片
            val params = HttpParams()
            params.put("token", AccountUtils.getUserToken())
            // Type "2" sends the id as record_id to the Show endpoint; any other type sends it as
            // asked_id, together with the type, to the Appointment endpoint.
            if (type == "2") {
                params.put("record_id", record_id)
                mPresenter.getData("/Api/Show/destroy_photo", params)
            } else {
                params.put("asked_id", record_id)
                params.put("type", type)
                mPresenter.getData("/Api/Appointment/destroy_photo", params)
            }

            jz_video.setUp(videoUrl, 0, "")
            if (videoUrl != null && videoUrl.contains("t_1000,m_fast"))
                Glide.with(this@VideoSeeActivity).load(videoUrl).into(jz_video.thumbImageView)
            else
                Glide.with(this@VideoSeeActivity).load(videoUrl + hz).into(jz_video.thumbImageView)

            jz_video.startVideo()
        }
        jz_video.setOnStatePlayingListener {
            finish()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_video_see
    }

    override fun start() {

    }

    override fun setData(info: String) {

    }

    var record_id = ""
    var type="2"
    var videoUrl = ""
    override fun onBackPressed() {
        // If the player consumes the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        JZVideoPlayer.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
