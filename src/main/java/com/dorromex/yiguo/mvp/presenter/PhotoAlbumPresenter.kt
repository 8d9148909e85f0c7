/*
 * Loads a member's album list. getData posts the current user's token and the target member_id to
 * a fixed endpoint. Once OkGo parses the reply into a list of UserInfoBean.AlbumListBean, the list
 * is passed to the view's setData.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.UserInfoBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.PhotoAlbumContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class PhotoAlbumPresenter(context: Context) : BasePresenter<PhotoAlbumContract.View>(context), PhotoAlbumContract.Presenter {

    override fun getData(member_id: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("member_id", member_id)
        OkGo.post<BaseResponse<MutableList<UserInfoBean.AlbumListBean>>>("https://backend.example/index.php//Api/Index/get_member_album_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MutableList<UserInfoBean.AlbumListBean>>>(mContext) {
                    override fun onSuccess(response: BaseResponse<MutableList<UserInfoBean.AlbumListBean>>?) {
                        // Nothing reaches the view if it has been released or if the response or
                        // its data is null, so a reply without data causes no setData call.
                        if (mRootView != null && response != null) {
                            response.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }


}
