/*
 * Shows the user's invitation code and its image, fetched through a presenter, and lets the user
 * copy the code or open a share screen. Construction attaches the presenter, initData sends the
 * request, and the presenter reports back through setData, which fills the screen. onDestroy
 * detaches the presenter.
 */
package com.dorromex.yiguo.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.YQBean
import com.dorromex.yiguo.mvp.contract.InviteFriendsContract
import com.dorromex.yiguo.mvp.presenter.InviteFriendsPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.XImage
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_invite_friends.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class InviteFriendsActivity : BaseActivity(),InviteFriendsContract.View {
    private val mPresenter by lazy { InviteFriendsPresenter(this) }

    init {
        // Touching mPresenter here forces the lazy presenter to be built and attached during
        // construction, before any lifecycle callback uses it.
        mPresenter.attachView(this)
    }
    /**
     * Called by the presenter with the fetched result; url and urliamge keep the invitation link
     * and image address beside the displayed values.
     */
    override fun setData(info: YQBean) {
        code.text = info.invitation_code
        urliamge = info.invitation_code_img
        url = info.invitation_url
        XImage.loadImage(iange_code, info.invitation_code_img)
    }
    var url = ""
    var urliamge = ""
    override fun layoutId(): Int {
        return R.layout.activity_invite_friends
    }
    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "邀请好友"
        iv_iamge.visibility = View.VISIBLE
    }

    override fun initData() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        // The stored user token is the only parameter, and the response arrives later through
        // setData.
        mPresenter.getData("/Api/Invite/get_invite",params)
        // The icon and the yq button lead to the same share screen.
        iv_iamge.onClick {
            startActivity<ShareDialogActivity>()
        }
        yq.onClick {
            startActivity<ShareDialogActivity>()
        }
    }
    override fun start() {
        copy.onClick {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies whatever text the code view holds now, so before setData runs this is the
            // layout's initial text.
            cmb.primaryClip = ClipData.newPlainText("copy from demo", code.getText())
            ToastUtils.myToast("复制成功")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
