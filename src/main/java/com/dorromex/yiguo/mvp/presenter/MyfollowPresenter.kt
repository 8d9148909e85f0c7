/*
 * Loads lists of followed members and sends follow requests for MyfollowContract.View. Both
 * methods put the token from AccountUtils into their params, post to fixed endpoints with mContext
 * as the tag, and hand results to the view only when the view and the needed field are non-null.
 * Neither method keeps state between calls.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.MyFollowBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.MyfollowContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MyfollowPresenter (context: Context):BasePresenter<MyfollowContract.View>(context),
             MyfollowContract.Presenter {


    /**
     * p is sent unchanged under key p, and the presenter keeps no count of it, so the caller
     * chooses each value.
     */
    override fun getData(p: Int) {

        val params = HttpParams()
        // The token is read at call time, so a token change applies from the next request onward.
        params.put("token", AccountUtils.getUserToken())
        params.put("p",p)
        OkGo.post<BaseResponse<List<MyFollowBean>>>("https://api.backend.example/index.php//Api/Follow/get_follow_list")
                      .tag(mContext)
                      .params(params)
                      .execute(object : JsonCallback<BaseResponse<List<MyFollowBean>>>(mContext) {
                          override fun onSuccess(t: BaseResponse<List<MyFollowBean>>?) {
                              mRootView?.let { mRootView ->
                                  t?.let { it ->
                                      it.data?.let { content -> mRootView.setData(content) }

                                  }

                              }
                          }
                      })


    }

    override fun follow(member_id: String) {
        val params = HttpParams()
        params.put("token",AccountUtils.getUserToken())
        params.put("member_id",member_id)
        // type is fixed at 1 for every request this method makes.
        params.put("type",1)

        OkGo.post<BaseResponse<Void>>("https://api.backend.example/index.php//Api/Follow/follow")
                      .tag(mContext)
                      .params(params)
                      .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                          override fun onSuccess(t: BaseResponse<Void>?) {
                              mRootView?.let { mRootView ->
                                  t?.let { it ->
                                      it.info?.let { content -> mRootView.follow(content) }

                                  }

                              }

                          }
                      })



    }
}
