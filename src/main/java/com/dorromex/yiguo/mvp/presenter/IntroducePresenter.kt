/*
 * Requests an IntroduceBean from a fixed endpoint using only the account token, and passes it to
 * the view's setData when the view, response and data are all non-null.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.IntroduceBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.IntroduceContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class IntroducePresenter(context: Context) : BasePresenter<IntroduceContract.View>(context),IntroduceContract.Presenter{
    /**
     * Takes no arguments, so every call sends the same request for the current token.
     */
    override fun getData() {
        val params=HttpParams()
        params.put("token",AccountUtils.getUserToken())
        OkGo.post<BaseResponse<IntroduceBean>>("https://api.backend.example/index.php//Api/Public/get_fruit_value")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<IntroduceBean>>(mContext)
                {
                    override fun onSuccess(t: BaseResponse<IntroduceBean>?) {
                        if(mRootView==null||t==null)return
                        // When data is null the view receives no call and no error is signalled
                        // here.
                        if(t!!.data==null)return
                        mRootView?.setData(t.data!!)
                    }
                })
    }
}
