/*
 * Fetches the album of the member named by member_id and passes the list of AlbumListBean entries
 * to the photo view. The request is signed with the current user token.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.UserInfoBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.LookPhotoContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class LookPhotoPresenter(context: Context) : BasePresenter<LookPhotoContract.View>(context), LookPhotoContract.Presenter{
    override fun getData(member_id: String) {
        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("member_id",member_id)
        OkGo.post<BaseResponse<List<UserInfoBean.AlbumListBean>>>("https://backend.example/index.php//Api/Index/get_member_album_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<UserInfoBean.AlbumListBean>>>(mContext, true) {
                    override fun onSuccess(response: BaseResponse<List<UserInfoBean.AlbumListBean>>?) {
                        if (mRootView != null && response != null) {
                            val data = response!!.data
                            // An album with no photos arrives as an empty list and still reaches
                            // setData.
                            if (data != null) {
                                mRootView!!.setData(data)
                            }
                        }
                    }
                })
    }

}
