/*
 * Full-screen share sheet that lets the user send an invite link to WeChat, Moments, QQ or QZone.
 * initData asks the presenter for the user's invite info using their token, and the presenter
 * hands the result back through setData, which stores the invitation URL. Each share button then
 * builds a OnekeyShare with fixed title and text, the app logo and that URL. A share tapped before
 * setData runs sends an empty link.
 */
package com.dorromex.yiguo.ui.activity

import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
import android.view.ViewGroup

import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity1
import com.dorromex.yiguo.bean.YQBean
import com.dorromex.yiguo.mvp.contract.ShareDialogContract
import com.dorromex.yiguo.mvp.presenter.ShareDialogPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.lzy.okgo.model.HttpParams
import com.mob.MobSDK

import kotlinx.android.synthetic.main.activity_share_dialog.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class ShareDialogActivity : BaseActivity1(), ShareDialogContract.View {
    /**
     * The init block reads this delegate, so the presenter is created and attached at
     * construction; onDestroy detaches it.
     */
    private val mPresenter by lazy { ShareDialogPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Empty until setData runs, and used as both the title link and the share link.
     */
    var url = ""

    override fun setData(info: YQBean) {
        url = info.invitation_url;
    }

    override fun initView() {
        try {
            // Any exception is ignored so the window layout below is still applied.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (e: Exception) {

        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * 分享
     */
    private fun showShare(platform: String?) {
        val oks = OnekeyShare();
        // The platform is set only when one is given.
        if (platform != null) {
            oks.setPlatform(platform)
        }
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle("您的好友邀请您加入异果啦!");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("来异果，遇见你的开心果");
        //获取app图标
        val openRawResource = resources.openRawResource(R.mipmap.logo_zhu)
        // The logo is decoded again on every share tap.
        oks.setImageData(BitmapFactory.decodeStream(openRawResource))
        // url在微信、易信、微博、QQ和QQ空间中使用
        oks.setUrl(url);

        // 启动分享GUI
        oks.show(MobSDK.getContext());
    }

    override fun initData() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        // The response arrives through setData rather than as a return value.
        mPresenter.getData("/Api/Invite/get_invite", params)


        cl.onClick { finish() }
        wx.onClick { showShare(Wechat.NAME) }
        pyq.onClick { showShare(WechatMoments.NAME) }
        qq.onClick { showShare(QQ.NAME) }
        qqk.onClick { showShare(QZone.NAME) }
        cancle.onClick { finish() }
        // This button only shows a toast and shares nothing.
        wb.onClick { ToastUtils.myToast("暂时没有开通功能") }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView();
    }

    override fun layoutId(): Int = R.layout.activity_share_dialog

    override fun start() {
    }
}
